/*
 * Tests the goal settings screen in three ways: setting a reminder time with privacy and
 * supervision options, reloading a stored supervision rate, and renaming a goal from the user's
 * own page. Each test seeds a paid goal, opens settings from the intent the previous screen
 * launched, and passes that intent through delivered so the extras arrive as parcel copies. At the
 * end it reads the goal object in the backend state to see what was saved. Reminder checks compare
 * the CalendarDao record with the rows in the calendar provider.
 */
package com.sybevik.jhqd.goal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.TimePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.calendar.CalendarGoalBean;
import com.sybevik.jhqd.bean.calendar.CalendarOneBean;
import com.sybevik.jhqd.db.dao.CalendarDao;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.goal.GoalSettingsActivity;
import com.sybevik.jhqd.view.activity.user.UserContentActivity;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * G6 + G10: from the detail page, open the goal's settings, set a 07:30 check-in reminder with the time picker
 * (seven days of events in the device calendar, kept in CalendarDao), hide the check-ins, turn supervision off, save.
 */
public class GoalSettingsTest extends GoalTestBase {

    @Test
    public void setACheckInReminderAndHideTheCheckIns() {
        State.User u = newUser("123456");
        login(u);
        State.Goal g = paidGoal(u, "每天练琴半小时", 100);
        GoalContentSession.getSession().put("challengeId", g.id);
        GoalOtherContentActivity d = start(GoalOtherContentActivity.class, new Intent());
        waitFor(() -> shown(d.getWindow().getDecorView(), "每天练琴半小时") != null);
        clickField(d, "img_supervision_setting");
        GoalSettingsActivity s = start(GoalSettingsActivity.class, delivered(next(d, GoalSettingsActivity.class)));
        // The test waits for the CalendarDao row because the expected first reminder below is
        // derived from the remind time already stored for this goal.
        waitFor(() -> requested("selectIsUpdateChallengeTit") && new CalendarDao().queryById(g.id) != null);

        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(new CalendarDao().queryById(g.id).getRemindTime());
        // The stored reminder keeps its date and is moved to 07:30, then converted with
        // DateUtils.UTCToCST, which is the value the saved remind time must equal.
        at.set(Calendar.HOUR_OF_DAY, 7);
        at.set(Calendar.MINUTE, 30);
        long first = DateUtils.UTCToCST(at.getTimeInMillis());
        click(s, R.id.ly_time);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // updateTime sets the dialog's hour and minute directly, and the positive button then
        // delivers them to the screen as a user's pick would.
        picker.updateTime(7, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "07:30".equals(((TextView) s.findViewById(R.id.text_time)).getText().toString()));
        // The label can show 07:30 before the CalendarDao record is rewritten, so the test polls
        // until the stored remind time equals the computed one.
        waitFor(() -> new CalendarDao().queryById(g.id).getRemindTime() == first);
        Map<Long, ContentValues> events = calendarEvents();
        assertEquals(7, events.size());
        CalendarGoalBean kept = new CalendarDao().queryById(g.id);
        assertEquals(0, kept.getIsRemind());
        // Each CalendarOneBean kept for the goal must name an existing calendar event with the
        // reminder title and a dtstart equal to its own stored time.
        for (CalendarOneBean one : kept.getCalendarOneBeans()) {
            ContentValues e = events.get(one.getEventId());
            assertEquals("签到提醒-每天练琴半小时", e.getAsString("title"));
            assertEquals(one.getRamindTime(), (long) e.getAsLong("dtstart"));
        }
        // calendarEvents is a TreeMap keyed by event id, so the first value is the lowest id, and
        // it must start at the first reminder.
        assertEquals(first, (long) events.values().iterator().next().getAsLong("dtstart"));

        idle(600);
        click(s, R.id.ly_sign_gongkai_two);
        idle(600);
        ((android.widget.RadioButton) s.findViewById(R.id.rb_goal_supervision_one)).setChecked(true);
        click(s, R.id.btn_goal_supervision);
        waitFor(s::isFinishing);
        // Saving must record isOpen 2, from the second visibility option tapped, and isSupervise
        // 0, from the first supervision radio button.
        assertEquals(2, g.isOpen);
        assertEquals(0, g.isSupervise);
    }

    @Test
    public void theStoredSupervisionRateIsShownAndKept() {
        State.User u = newUser("123456");
        login(u);
        State.Goal g = paidGoal(u, "每天跑步五公里", 100);
        synchronized (backend.state) {
            // The rate is set under the state lock before the screen loads. Settings must then
            // check the second supervision option and put the seek bar at 30.
            g.commissionRate = 30;
        }
        GoalContentSession.getSession().put("challengeId", g.id);
        GoalOtherContentActivity d = start(GoalOtherContentActivity.class, new Intent());
        waitFor(() -> shown(d.getWindow().getDecorView(), "每天跑步五公里") != null);
        clickField(d, "img_supervision_setting");
        GoalSettingsActivity s = start(GoalSettingsActivity.class, delivered(next(d, GoalSettingsActivity.class)));
        waitFor(() -> ((android.widget.RadioButton) s.findViewById(R.id.rb_goal_supervision_tow)).isChecked());
        assertEquals(30, ((android.widget.SeekBar) s.findViewById(R.id.sb_goal_supervision)).getProgress());
        idle(600);
        click(s, R.id.btn_goal_supervision);
        waitFor(s::isFinishing);
        // The test saves without touching the seek bar, so the same 30 must be written back.
        assertEquals(30, g.commissionRate);
    }

    @Test
    public void aGoalRenamedFromMyPageShowsItsNewTitleThere() {
        State.User u = newUser("123456");
        login(u);
        State.Goal g = paidGoal(u, "每天读书一小时", 100);
        UserContentActivity page = start(UserContentActivity.class, new Intent());
        android.view.View root = page.getWindow().getDecorView();
        android.widget.ListView list = page.findViewById(R.id.base_list_view);
        waitFor(() -> requested("myChallengesListForIng"));
        // setSelection scrolls past the list header so that the goal rows are laid out and can be
        // found by their text.
        list.setSelection(list.getHeaderViewsCount()); // the goal rows below the page's header
        waitFor(() -> shown(root, "每天读书一小时") != null);
        android.view.View row = shown(root, "每天读书一小时");
        while (!(row.getParent() instanceof android.widget.ListView))
            row = (android.view.View) row.getParent();
        // The row's share icon opens a popup menu. The 编辑目标 text sits inside a cell whose parent
        // takes the click that starts the settings screen.
        row.findViewById(R.id.img_close_success_share).performClick();
        idle(100);
        ((android.view.View) shown(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView(), "编辑目标").getParent()).performClick(); // the menu cell
        Intent open = next(page, GoalSettingsActivity.class);
        GoalSettingsActivity s = start(GoalSettingsActivity.class, delivered(open));
        waitFor(() -> s.findViewById(R.id.ly_goal_title).getVisibility() == android.view.View.VISIBLE);
        ((android.widget.EditText) s.findViewById(R.id.et_name)).setText("每天读书两小时");
        idle(600);
        click(s, R.id.btn_goal_supervision);
        // A rename is confirmed in a dialog before the settings screen finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_determine).performClick();
        waitFor(s::isFinishing);
        assertEquals("每天读书两小时", g.title);
        // The settings screen's result code and intent are handed to the page through
        // receiveResult. After a reload the list must show the new title.
        shadowOf(page).receiveResult(open, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
        idle(100);
        list.setSelection(list.getHeaderViewsCount());
        waitFor(() -> shown(root, "每天读书两小时") != null);
    }
}
