package com.sybevik.jhqd.goal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.bigkoo.pickerview.view.TimePickerView;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.goal.GoalSettingsActivity;

import java.util.Calendar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** G6 + G10: from the detail page, open the goal's settings and set a 07:30 check-in reminder with the time picker. */
public class GoalSettingsTest extends GoalTestBase {

    @Test
    public void setACheckInReminder() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR,
                Manifest.permission.WRITE_CALENDAR);
        State.User u = newUser("123456");
        login(u);
        State.Goal g = paidGoal(u, "每天练琴半小时", 100);
        GoalContentSession.getSession().put("challengeId", g.id);
        GoalOtherContentActivity d = start(GoalOtherContentActivity.class, new Intent());
        waitFor(() -> shown(d.getWindow().getDecorView(), "每天练琴半小时") != null);
        clickField(d, "img_supervision_setting");
        GoalSettingsActivity s = start(GoalSettingsActivity.class, next(d, GoalSettingsActivity.class));
        waitFor(() -> requested("selectIsUpdateChallengeTit") && field(s, "calendarBean") != null);

        click(s, R.id.ly_time);
        TimePickerView picker = (TimePickerView) field(field(s, "remindTimeDialog"), "timePickerView");
        assertTrue(picker.isShowing());
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, 7);
        at.set(Calendar.MINUTE, 30);
        picker.setDate(at);
        picker.returnData();
        waitFor(() -> "07:30".equals(((android.widget.TextView) s.findViewById(R.id.text_time)).getText().toString()));

    }
}
