/*
 * Fails a zero-amount goal, opens its detail page, and starts the next stage for 0 yuan. The
 * detail page gets the goal id from GoalContentSession, not from the intent, so the session has to
 * be filled before the activity starts. The start screen is prefilled from the old goal, and it
 * must finish the selectCreateChallengeLowerPay and goalMoneyStyle requests before the amount is
 * entered.
 */
package com.sybevik.jhqd.goal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.goal.GoalStartActivity;
import com.sybevik.jhqd.view.activity.goal.motive.GoalMotiveCreateActivity;

import java.util.List;

import org.junit.Test;

/** G2 + P2: the next stage of a failed zero-amount goal, prefilled from it and paid through userPayFor0. */
public class GoalRestartTest extends GoalTestBase {

    @Test
    public void restartAFailedGoalForFree() {
        State.User u = newUser("123456");
        login(u);
        State.Goal old = paidGoal(u, "每天写日记", 0);
        synchronized (backend.state) {
            backend.state.failGoal(old, 1, backend.state.now());
        }
        // the failed goal's detail page: 继续目标,开启下个阶段
        GoalContentSession.getSession().put("challengeId", old.id);
        GoalOtherContentActivity d = start(GoalOtherContentActivity.class, new Intent());
        waitFor(() -> shown(d.getWindow().getDecorView(), "开启下个阶段") != null);
        clickField(d, "fl_reward");
        GoalStartActivity s = start(GoalStartActivity.class, next(d, GoalStartActivity.class));
        waitFor(() -> "每天写日记".equals(((EditText) s.findViewById(R.id.et_name)).getText().toString())
                && requested("selectCreateChallengeLowerPay") && requested("goalMoneyStyle"));
        idle(300);
        // the user's own amount: 0
        ((RadioButton) s.findViewById(R.id.rb_money_seven)).setChecked(true);
        ((EditText) s.findViewById(R.id.et_money)).setText("0");
        click(s, R.id.btn_start);
        waitFor(s::isFinishing);
        Intent motive = next(s, GoalMotiveCreateActivity.class);
        assertTrue(requested("userPayFor0"));
        List<State.Goal> stages;
        synchronized (backend.state) {
            // group returns the goals that share old.groupId. paidGoal set groupId to the goal's
            // own id, so the new stage must have joined that group.
            stages = backend.state.group(old.groupId);
        }
        assertEquals(2, stages.size());
        // Index 1 is taken as the new stage. It has status 0, repeatNum 2 (one more than the first
        // stage's 1), and lastChallengeId pointing back at the failed goal.
        State.Goal now = stages.get(1);
        assertEquals(0, now.status);
        assertEquals(2, now.repeatNum);
        assertEquals(old.id, now.lastChallengeId);
        assertEquals(0.0, now.payMoney, 0);
        assertEquals(30, now.targetDays);
        assertEquals(now.payNo, motive.getStringExtra("payNo"));
    }
}
