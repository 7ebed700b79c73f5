/*
 * Runs the goal-creation wizard from start to finish against the in-process backend state and
 * checks what it records. Each test signs in a fresh user, walks the wizard with the GoalTestBase
 * helpers, and then checks the backend's goal and user objects and the intents each screen
 * started. The wallet test builds each later screen from the intent the previous screen launched:
 * payment, then motive, then detail page, then motive reader. Its steps therefore have to run in
 * this order.
 */
package com.sybevik.jhqd.goal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.Backend;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.goal.advanced.GoalStartMoneyMenuActivity;
import com.sybevik.jhqd.view.activity.goal.advanced.GoalStartMoneyNewActivity;
import com.sybevik.jhqd.view.activity.goal.motive.GoalMotiveContentActivity;
import com.sybevik.jhqd.view.activity.goal.motive.GoalMotiveCreateActivity;

import org.junit.Test;

/** G1 + P2 + G7: the wizard from the home "+" to the checkout and the declaration. */
public class GoalCreateTest extends GoalTestBase {

    /** ... then G7: the declaration the payment opens; the detail page writes a week of reminders to the device's calendar, shows the declaration and opens it to read. */
    @Test
    public void walletPaymentCreatesTheGoalThenTheDeclaration() {
        State.User u = newUser("123456");
        // The stored pay password is the MD5 of the same string that createGoalFromWallet types
        // into the wallet dialog below, so the two values must match.
        u.payPwd = Backend.md5("112233");
        // The balance of 150 covers the wizard's 100 yuan amount, and the balance check below
        // expects 150 - 100 = 50 to be left.
        u.balance = 150;
        login(u);
        GoalStartMoneyNewActivity m = createGoalFromWallet("每天跑步五公里", "112233");
        Intent motive = next(m, GoalMotiveCreateActivity.class);
        State.Goal g = goalTitled("每天跑步五公里");
        assertTrue(g.paid);
        // The 30 target days and 9 days off are the settings screen's values taken unchanged, and
        // payMoney is the money screen's default of 100.
        assertEquals(30, g.targetDays);
        assertEquals(9, g.holidayDays);
        assertEquals(100.0, g.payMoney, 0.001);
        assertEquals(50.0, u.balance, 0.001);
        // The motive screen must get the payNo of the goal's own paid order, not some other order.
        assertEquals(g.payNo, motive.getStringExtra("payNo"));

        GoalMotiveCreateActivity c = start(GoalMotiveCreateActivity.class, motive);
        ((EditText) c.findViewById(R.id.et_motive_content)).setText("为了更健康的身体");
        click(c, R.id.rb_motive_one);
        click(c, R.id.btn_motive_create);
        // Waiting until the screen is finishing lets the saved motive reach the backend before
        // g.motive and g.isMotive are read.
        waitFor(c::isFinishing);
        assertEquals("为了更健康的身体", g.motive);
        assertEquals(1, g.isMotive);
        GoalOtherContentActivity d = start(GoalOtherContentActivity.class, next(c, GoalOtherContentActivity.class));
        waitFor(() -> shown(d.getWindow().getDecorView(), "为了更健康的身体") != null);
        // waitFor polls the calendar provider until exactly seven rows exist, and every one of
        // them must carry the reminder prefix followed by the goal's title.
        waitFor(() -> calendarEvents().size() == 7);
        assertTrue(calendarEvents().values().stream().allMatch(e -> "签到提醒-每天跑步五公里".equals(e.getAsString("title"))));
        clickField(d, "text_motive");
        GoalMotiveContentActivity r = start(GoalMotiveContentActivity.class, next(d, GoalMotiveContentActivity.class));
        waitFor(() -> shown(r.getWindow().getDecorView(), "为了更健康的身体") != null);
    }

    @Test
    public void alipayEndsUnpaidAndStaysOnTheMoneyScreen() {
        State.User u = newUser("123456");
        login(u);
        GoalStartMoneyNewActivity m = wizard("每天读书一小时");
        pickPayType(R.id.ly_zfb);
        // Picking the Alipay row still posts insertChallengeInfo, so the goal is stored, but no
        // payment completes here and it stays unpaid.
        waitFor(() -> requested("insertChallengeInfo"));
        // The 500 ms idle gives the money screen time to close if it were going to, so the
        // isFinishing check means something.
        idle(500);
        assertFalse(m.isFinishing());
        State.Goal g = goalTitled("每天读书一小时");
        assertFalse(g.paid);
    }

    @Test
    public void theMoneyMenuTakesItsPreselectedAmount() {
        State.User u = newUser("123456");
        login(u);
        GoalStartMoneyNewActivity m = wizard("每天早起");
        idle(600);
        click(m, R.id.ly_goal_money);
        GoalStartMoneyMenuActivity menu = start(GoalStartMoneyMenuActivity.class, next(m, GoalStartMoneyMenuActivity.class));
        idle(600);
        click(menu, R.id.btn_goal_confirm);
        assertTrue(menu.isFinishing());
        // The menu is confirmed without choosing an amount, so it must return the preselected 100
        // in goal_new_money; 0 is only the fallback for a missing extra.
        assertEquals(100.0, shadowOf(menu).getResultIntent().getDoubleExtra("goal_new_money", 0), 0.001);
    }
}
