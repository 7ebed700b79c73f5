/*
 * Drives the goal page through two wallet payments, adding money to one's own goal and tipping
 * someone else's goal, and one refused tip, then checks both the backend state and the lists that
 * show the money afterwards. openGoal stores the goal id in the session, starts the page and waits
 * for its info request. payFromWallet fills the popup's amount, chooses the wallet as the payment
 * method and types the pay password into the dialog that opens. Backend fields are read only
 * inside synchronized (backend.state), the lock the base helpers also take.
 */
package com.sybevik.jhqd.money;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.reward.AddPriceListActivity;
import com.sybevik.jhqd.view.activity.reward.RewardListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** G8 add money to my goal, G9 tip someone's goal: from the goal page, paid from the wallet. */
public class GoalMoneyTest extends MoneyTestBase {

    private static GoalOtherContentActivity openGoal(State.Goal g) {
        int m = mark();
        // The page takes the goal id from this session and not from the intent, so the id must be
        // stored before the start; the mark is taken first so that requests sent earlier don't
        // count.
        GoalContentSession.getSession().put("challengeId", g.id);
        GoalOtherContentActivity a = start(GoalOtherContentActivity.class, new Intent());
        waitFor(() -> requestedSince(m, "selectChallengeInfo"));
        // After selectChallengeInfo has gone out, the extra 500 ms lets its answer reach the views
        // before the caller clicks them.
        idle(500);
        return a;
    }

    private static void payFromWallet(String amountField, String amount) {
        View p = popup();
        ((EditText) p.findViewById(amountField.equals("add") ? R.id.et_add_money : R.id.et_reward_money)).setText(amount);
        p.findViewById(R.id.btn_reward_pay).performClick();
        idle(100);
        // Once pay is pressed, the latest popup is the payment method chooser, and ly_balance pays
        // from the wallet.
        popup().findViewById(R.id.ly_balance).performClick();
        // The password field only exists once the dialog is up, so typing earlier would hit a null
        // view.
        waitFor(() -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.user_account_pwd_text) != null);
        typePwd("123456");
    }

    @Test
    public void addMoneyToMyGoalAndSeeItInTheList() {
        State.User u = loggedIn(100, "123456", 0);
        State.Goal g = goal(u, 10);
        GoalOtherContentActivity a = openGoal(g);
        click(a, R.id.fl_reward);
        payFromWallet("add", "20");
        waitFor(() -> {
            synchronized (backend.state) {
                return g.appendMoney == 20;
            }
        });
        synchronized (backend.state) {
            // The wallet drops from 100 by the 20 added: 100 − 20 = 80.
            assertEquals(80, u.balance, 0);
        }
        idle(500);
        a.findViewById(R.id.base_list_view).findViewById(R.id.ly_add_price).performClick(); // the list header's row
        Intent list = nextStarted(a);
        // Other activities may have been started in the meantime, so intents are skipped until the
        // one for AddPriceListActivity.
        while (list != null && !list.getComponent().getClassName().equals(AddPriceListActivity.class.getName()))
            list = nextStarted(a);
        AddPriceListActivity l = start(AddPriceListActivity.class, list);
        ListView rows = l.findViewById(R.id.base_list_view);
        // Amounts are listed with ￥ and one decimal, so the 20 added appears as "￥20.0".
        waitFor(() -> find(rows, "￥20.0") != null);
    }

    @Test
    public void tipSomeonesGoalAndSeeTheTipList() {
        State.User owner = newUser("123456");
        State.Goal g = goal(owner, 10);
        State.User u = loggedIn(50, "123456", 0);
        GoalOtherContentActivity a = openGoal(g);
        // The tip entry has to be visible on another user's goal before it can be clicked.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ly_money).getVisibility());
        click(a, R.id.ly_money);
        payFromWallet("reward", "6");
        waitFor(() -> {
            synchronized (backend.state) {
                return g.rewardMoney == 6;
            }
        });
        synchronized (backend.state) {
            assertEquals(44, u.balance, 0);
            // The tipper pays 50 − 6 = 44, and the whole 6 reaches the goal's owner.
            assertEquals(6, owner.balance, 0);
        }
        idle(500);
        // The tip list gets the goal id as an intent extra, unlike the goal page, which reads it
        // from the session.
        RewardListActivity l = start(RewardListActivity.class, new Intent().putExtra("challengeId", g.id));
        ListView rows = l.findViewById(R.id.base_list_view);
        waitFor(() -> find(rows, u.nick) != null);
        assertTrue(find(rows, "￥6.0") != null);
    }

    @Test
    public void aTipThatIsNoNumberAsksForAnAmountAndPaysNothing() {
        State.User owner = newUser("123456");
        State.Goal g = goal(owner, 10);
        State.User u = loggedIn(50, "123456", 0);
        GoalOtherContentActivity a = openGoal(g);
        click(a, R.id.ly_money);
        View p = popup();
        ((EditText) p.findViewById(R.id.et_reward_money)).setText(".");
        p.findViewById(R.id.btn_reward_pay).performClick();
        idle(100);
        assertEquals("请输入大于1的金额", ShadowToast.getTextOfLatestToast());
        // The same popup is still the latest, so no payment chooser was opened.
        assertSame(p, popup());
        synchronized (backend.state) {
            assertEquals(0, g.rewardMoney, 0);
            assertEquals(50, u.balance, 0);
        }
    }
}
