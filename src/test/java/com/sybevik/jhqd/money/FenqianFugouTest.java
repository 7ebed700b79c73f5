/*
 * Exercises two screens for ended goals against the backend: sharing money out to onlookers after
 * a success, and the three-step retrospective after a failure. The sharing test seeds the goal's
 * status and two onlook rows under the backend lock, pays from balance through the popup and
 * password dialog, and then checks the balances. The retrospective test feeds each step's started
 * intent into the next and checks that the final request carries all three answers. Both tests use
 * loggedIn and goal from MoneyTestBase to create the signed-in user and the goal.
 */
package com.sybevik.jhqd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.change.ChangeChallengeBean;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.fenqian.GoalFenqianActivity;
import com.sybevik.jhqd.view.activity.goal.fugou.GoalFugouFinalOneActivity;
import com.sybevik.jhqd.view.activity.goal.fugou.GoalFugouFinalThreeActivity;
import com.sybevik.jhqd.view.activity.goal.fugou.GoalFugouFinalTwoActivity;
import com.sybevik.jhqd.view.activity.goal.fugou.GoalFugouOverActivity;

import org.junit.Test;

/** G12 share money out to the onlookers after a success; G11 write a retrospective after a failed goal. */
public class FenqianFugouTest extends MoneyTestBase {

    @Test
    public void shareOutToTheOnlookersAfterSuccess() {
        // Sharing 10 here is expected to leave this user's balance at 40 and credit each onlooker
        // with 4.
        State.User u = loggedIn(50, "123456", 0);
        State.Goal g = goal(u, 10);
        State.User one = newUser("123456"), two = newUser("123456");
        synchronized (backend.state) {
            // Status 1 sets up the success case this screen is opened for.
            g.status = 1;
            // Two onlook rows are added directly, so the screen's tips should count 2 onlookers.
            for (State.User x : new State.User[]{one, two}) {
                State.Onlook o = new State.Onlook();
                o.challengeId = g.id;
                o.userId = x.id;
                o.time = backend.state.now();
                backend.state.onlooks.add(o);
            }
        }
        ChangeChallengeBean bean = new ChangeChallengeBean();
        bean.setChallengeId(g.id);
        GoalFenqianActivity a = start(GoalFenqianActivity.class, new Intent().putExtra("changeChallengeBean", bean));
        // Waiting for the onlooker count shows that the screen has loaded the goal's data before
        // the form is filled in.
        waitFor(() -> text(a, R.id.text_tips).contains("2人围观"));
        ((EditText) a.findViewById(R.id.et_money)).setText("10");
        ((EditText) a.findViewById(R.id.et_tips)).setText("谢谢大家");
        click(a, R.id.btn_money);
        // Chooses to pay from the balance, which leads to the password dialog.
        popup().findViewById(R.id.ly_balance).performClick();
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.user_account_pwd_text) != null);
        typePwd("123456");
        // The screen finishing marks the payment as done before the balances are read.
        waitFor(a::isFinishing);
        synchronized (backend.state) {
            assertEquals(40, u.balance, 0);
            assertEquals(4, one.balance, 0);
            assertEquals(4, two.fenbalance, 0);
        }
    }

    @Test
    public void retrospectiveOfAFailedGoalInThreeSteps() {
        State.User u = loggedIn(0, null, 0);
        State.Goal g = goal(u, 10);
        synchronized (backend.state) {
            // Status -1 sets up the failed goal that the retrospective follows.
            g.status = -1;
        }
        Intent first = new Intent().putExtra("title", g.title).putExtra("challengeId", g.id);
        GoalFugouFinalOneActivity one = start(GoalFugouFinalOneActivity.class, first);
        assertTrue(text(one, R.id.text_title).contains(g.title));
        ((EditText) one.findViewById(R.id.et_content)).setText("加班太多");
        click(one, R.id.btn_next);
        // Each step passes its answers on in the intent it starts, so that intent is used to start
        // the next step.
        GoalFugouFinalTwoActivity two = start(GoalFugouFinalTwoActivity.class, nextStarted(one));
        ((EditText) two.findViewById(R.id.et_content)).setText("早点睡");
        click(two, R.id.btn_next);
        GoalFugouFinalThreeActivity three = start(GoalFugouFinalThreeActivity.class, nextStarted(two));
        ((EditText) three.findViewById(R.id.et_content)).setText("身体更好了");
        // Marks the request log so that requestedSince only sees requests made after the final
        // tap.
        int m = mark();
        click(three, R.id.btn_next);
        waitFor(three::isFinishing);
        Intent over = nextStarted(three);
        assertEquals(GoalFugouOverActivity.class.getName(), over.getComponent().getClassName());
        assertTrue(requestedSince(m, "replayRecord"));
        synchronized (backend.state) {
            // The last callback recorded must hold the goal id and all three answers.
            String sent = backend.state.callbacks.get(backend.state.callbacks.size() - 1);
            assertTrue(sent.contains("challengeId=" + g.id) && sent.contains("加班太多") && sent.contains("早点睡")
                    && sent.contains("身体更好了"));
        }
    }
}
