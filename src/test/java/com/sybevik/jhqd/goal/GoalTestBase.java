package com.sybevik.jhqd.goal;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.goal.advanced.GoalStartMoneyNewActivity;
import com.sybevik.jhqd.view.activity.goal.advanced.GoalStartSettingsActivity;
import com.sybevik.jhqd.view.activity.goal.advanced.GoalStartTitleActivity;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;
import com.sybevik.jhqd.view.activity.webview.GoalStartWebviewActivity;

import java.util.Map;
import java.util.TreeMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The goal tests: the app logged in as a backend user, and the next screen a screen starts. */
public abstract class GoalTestBase extends AppTestBase {

    static void login(State.User u) {
        signIn(u);
    }

    /** Home "+" → agreement → title → settings (30 days, 9 off) → money screen (100 yuan). */
    static GoalStartMoneyNewActivity wizard(String title) {
        HomeActivityByJhqd home = start(HomeActivityByJhqd.class, new Intent());
        click(home, R.id.img_hone_goal_plus);
        GoalStartWebviewActivity web = start(GoalStartWebviewActivity.class, next(home, GoalStartWebviewActivity.class));
        click(web, R.id.btn_ok);
        GoalStartTitleActivity t = start(GoalStartTitleActivity.class, next(web, GoalStartTitleActivity.class));
        ((EditText) t.findViewById(R.id.et_name)).setText(title);
        click(t, R.id.btn_next);
        GoalStartSettingsActivity s = start(GoalStartSettingsActivity.class, next(t, GoalStartSettingsActivity.class));
        click(s, R.id.btn_time_go);
        GoalStartMoneyNewActivity m = start(GoalStartMoneyNewActivity.class, next(s, GoalStartMoneyNewActivity.class));
        click(m, R.id.btn_goal_start);
        return m;
    }

    static void pickPayType(int id) {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        p.getContentView().findViewById(id).performClick();
        idle(100);
    }

    /** The signed-in user (with a pay password and 100 yuan or more) creates a goal through the wizard and pays from the wallet; returns the money screen once it closes. */
    public static GoalStartMoneyNewActivity createGoalFromWallet(String title, String payPwd) {
        GoalStartMoneyNewActivity m = wizard(title);
        pickPayType(R.id.ly_balance);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.user_account_pwd_text) != null);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.user_account_pwd_text)).setText(payPwd);
        waitFor(m::isFinishing);
        return m;
    }

    public static State.Goal goalTitled(String title) {
        synchronized (backend.state) {
            for (State.Goal g : backend.state.goals.values())
                if (title.equals(g.title))
                    return g;
        }
        return null;
    }

    /** A goal the user has paid for (30 days, 9 off), started today. */
    static State.Goal paidGoal(State.User u, String title, double money) {
        synchronized (backend.state) {
            State st = backend.state;
            State.Goal g = new State.Goal();
            g.id = st.nextId();
            g.userId = u.id;
            g.title = title;
            g.targetDays = 30;
            g.holidayDays = g.surplusHolidays = 9;
            g.payMoney = money;
            g.isSupervise = 1;
            g.groupId = g.id;
            g.repeatNum = 1;
            g.token = "t" + g.id;
            st.goals.put(g.id, g);
            State.Order o = st.newOrder(u, "goal", g.id, money, 0);
            o.status = 1;
            g.payNo = o.payNo;
            st.startGoal(g);
            return g;
        }
    }

    /** A text view under v (on screen or in a list row) whose text contains s. */
    static TextView shown(View v, String s) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(s))
            return (TextView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = shown(((ViewGroup) v).getChildAt(i), s);
                if (t != null)
                    return t;
            }
        return null;
    }

    /** A screen's own field (a view it bound from a list header, a dialog it holds). */
    static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
            try {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        throw new IllegalArgumentException(name);
    }

    /** Clicks a view the screen keeps in a field. */
    static void clickField(Object screen, String name) {
        ((View) field(screen, name)).performClick();
        idle(100);
    }

    /** The intent as the system delivers it to the started screen: through a Parcel (extras are copies, not the sender's objects). */
    static Intent delivered(Intent i) {
        android.os.Parcel p = android.os.Parcel.obtain();
        i.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent out = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return out;
    }

    /** The events in the device's calendar by id, in the order they were made. */
    static Map<Long, ContentValues> calendarEvents() {
        Map<Long, ContentValues> events = new TreeMap<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.android.calendar/events"), null, null, null, null)) {
            while (c.moveToNext()) {
                ContentValues v = new ContentValues();
                DatabaseUtils.cursorRowToContentValues(c, v);
                events.put(v.getAsLong("_id"), v);
            }
        }
        return events;
    }

    /** The first activity of the given class that a has started since the last look. */
    static Intent next(Activity a, Class<?> expected) {
        Intent i;
        do {
            i = nextStarted(a);
            assertTrue(expected.getSimpleName() + " not started from " + a, i != null);
        } while (i.getComponent() == null || !expected.getName().equals(i.getComponent().getClassName()));
        return i;
    }
}
