/*
 * Covers the receiving side of supervision. Requests and failure declarations are posted straight
 * to the backend as another user, then answered through the verification notice list. The helpers
 * find laid-out rows by their visible text, pick a row's 同意 button while it still reads 同意, and
 * click a button in whichever shown dialog has a 同意 confirm button. The first test reaches the
 * list through the home screen's message tab after a chat login. The second opens the list
 * directly and walks through a rejection, an acceptance, a stale acceptance, and both answers to a
 * declared failure, checking each in backend state and by the row's new label.
 */
package com.sybevik.jhqd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.helper.EasemobHelper;
import com.hyphenate.chat.EMClient;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;
import com.sybevik.jhqd.view.activity.message.MessageVerifyActivity;
import com.sybevik.jhqd.view.activity.message.VerifyContentActivity;
import com.sybevik.jhqd.view.fragment.message.MessageFragment;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** C10 answer supervision requests and declared failures from the verification notices of the message tab. */
public class SupervisionAnswerTest extends SocialTestBase {
    /** u's request to supervise g as the server holds it. */
    static State.Supervise request(State.Goal g, State.User u) {
        // Yields the first matching request, or null when u has none, with the stream run under
        // the backend state lock.
        return inState(() -> backend.state.supervises.stream().filter(s -> s.challengeId == g.id && s.userId == u.id)
                .findFirst().orElse(null));
    }

    /** The list row (a laid-out child) showing all the given texts. */
    static View row(ListView list, String... texts) {
        // Only laid-out children are checked, so rows not yet laid out are never found, and null
        // means no such row shows every text.
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            boolean all = true;
            for (String t : texts)
                all &= shows(v, t);
            if (all)
                return v;
        }
        return null;
    }

    /** The 同意 button of a row showing text that is still to be answered. */
    static TextView agree(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a text_yes view yield null here and are skipped.
            TextView yes = list.getChildAt(i).findViewById(R.id.text_yes);
            // An answered row shows another label on this button, so only a pending row is picked;
            // null when none is left.
            if (yes != null && shows(list.getChildAt(i), text) && "同意".equals(yes.getText().toString()))
                return yes;
        }
        return null;
    }

    /** Taps 同意 in the row showing text, then the prompt's button (btn_determine agrees, btn_cancle rejects). */
    static void answer(ListView list, String text, int button) {
        idle(550);
        // Throws NullPointerException when no pending row shows text, which fails the test here.
        agree(list, text).performClick();
        idle(550);
        android.app.Dialog prompt = null;
        // Keeps the last dialog that is still showing and whose btn_determine reads 同意, skipping
        // any other dialog left open.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d.findViewById(R.id.btn_determine) != null
                    && "同意".equals(((TextView) d.findViewById(R.id.btn_determine)).getText().toString()))
                prompt = d;
        // prompt is null if no such dialog appeared, which fails the test at this call.
        prompt.findViewById(button).performClick();
        idle(100);
    }

    @Test
    public void invitedFriendAcceptsFromTheMessageTab() throws Exception {
        State.User owner = newUser("123456");
        State.User friend = newUser("123456");
        State.Goal g = goalOf(owner, "每天早睡");
        // Clears the chat session and the flag before home opens, so the wait below needs the chat
        // client's current user to become friend.
        EasemobHelper.logout();
        AppConstant.IS_EASE_SUCCESS = false;
        loginApp(friend);
        HomeActivityByJhqd home = open(HomeActivityByJhqd.class, new Intent());
        waitFor(() -> friend.hxUserName.equals(EMClient.getInstance().getCurrentUser()));
        // The invitation is posted as owner with applyType 1 and names friend as applyUserId; a
        // 200 statusCode is asserted before any screen reacts.
        assertEquals(200, post(owner, "superviseInvit", "challengeId", g.id, "applyType", 1,
                "applyDesc", "邀请你成为我的监督人", "applyUserId", friend.id).get("statusCode").getAsInt());

        click(home, R.id.ly_message);
        View tab = null;
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof MessageFragment)
                tab = f.getView();
        // A second local holds the tab's view because the lambdas below need an effectively final
        // variable.
        View messages = tab;
        waitFor(() -> shows(messages, "验证消息"));
        clickText(messages, "验证消息");
        // Clicking the notice entry only fires an intent, so the verify screen is opened by hand
        // from it once its class is checked.
        Intent next = nextStarted(home);
        assertEquals(MessageVerifyActivity.class.getName(), next.getComponent().getClassName());

        MessageVerifyActivity verify = open(MessageVerifyActivity.class, next);
        ListView list = (ListView) firstList(verify.getWindow().getDecorView());
        waitFor(() -> row(list, owner.nick, "每天早睡") != null);
        answer(list, "每天早睡", R.id.btn_determine);
        // Both supervisorOf calls run under one lock, so they see the same state.
        waitFor(() -> inState(() -> backend.state.supervisorOf(g.id) != null && backend.state.supervisorOf(g.id).userId == friend.id));
        // The row label changes only after the reply returns, so it is awaited separately from the
        // backend check.
        waitFor(() -> row(list, "每天早睡", "已同意") != null);
    }

    @Test
    public void rejectStaleRequestAndDeclaredFailureAnswers() throws Exception {
        State.User owner = newUser("123456");
        State.User c = newUser("123456");
        State.User d = newUser("123456");
        State.User e = newUser("123456");
        State.Goal g = goalOf(owner, "每天背单词");
        loginApp(owner);
        // The owner is also logged into chat, using the share test's helper.
        ShareIntoChatTest.chatLogin(owner);
        // Three users each apply with applyType 0, and all three requests stay pending until they
        // are answered below.
        for (State.User u : new State.User[]{c, d, e})
            assertEquals(200, post(u, "superviseApply", "challengeId", g.id, "applyType", 0, "applyDesc", u.nick + "想监督你").get("statusCode").getAsInt());

        // The verify screen receives a user bean whose user name and chat name are both
        // system_verify.
        UserInfoBeanNew verifyAccount = new UserInfoBeanNew();
        verifyAccount.setUserName("system_verify");
        verifyAccount.setHxUserName("system_verify");
        MessageVerifyActivity verify = open(MessageVerifyActivity.class, new Intent().putExtra("UserInfoBean", verifyAccount));
        ListView list = (ListView) firstList(verify.getWindow().getDecorView());
        // All three applicant rows must be laid out before answering, because row and agree see
        // only laid-out children.
        waitFor(() -> row(list, c.nick) != null && row(list, d.nick) != null && row(list, e.nick) != null);

        // the prompt's second button rejects; agreeing to one applicant makes the other's request stale (208)
        answer(list, c.nick, R.id.btn_cancle);
        // The rejected request must reach status 2 in backend state, and its row must read 已拒绝.
        waitFor(() -> request(g, c).status == 2 && row(list, c.nick, "已拒绝") != null);
        answer(list, d.nick, R.id.btn_determine);
        waitFor(() -> request(g, d).status == 1 && row(list, d.nick, "已同意") != null);
        answer(list, e.nick, R.id.btn_determine);
        // Only the row label is awaited for e; the asserts below show its request left at 0 and d
        // still the supervisor.
        waitFor(() -> row(list, e.nick, "已失效") != null);
        assertEquals(0, request(g, e).status);
        assertEquals(d.id, (int) inState(() -> backend.state.supervisorOf(g.id).userId));

        // the supervisor declares the goal failed: rejected on the notice's own screen, the goal goes on
        assertEquals(200, post(d, "superviseActionChallengeFail", "challengeId", g.id, "actionDesc", "三天没签到").get("statusCode").getAsInt());
        // The declaration arrives as a new notice row whose text contains 判定你的目标.
        waitFor(() -> row(list, "判定你的目标") != null);
        clickText(list, "判定你的目标");
        // The notice opens its detail for a result, so the intent is taken from the for-result
        // queue and reused when the result is delivered.
        Intent open = shadowOf(verify).getNextStartedActivityForResult().intent;
        VerifyContentActivity content = open(VerifyContentActivity.class, open);
        assertTrue(shows(content, "三天没签到"));
        // btn_no rejects the declaration, and the detail screen then finishes.
        tap(content, R.id.btn_no);
        waitFor(content::isFinishing);
        // The detail screen's result is handed to verify by hand, with the same request intent, so
        // that the list can refresh its row.
        shadowOf(verify).receiveResult(open, Activity.RESULT_OK, shadowOf(content).getResultIntent());
        waitFor(() -> row(list, "判定你的目标", "已拒绝") != null);
        // The goal keeps status 0, and the declaration is stored with status 2.
        assertTrue(inState(() -> g.status == 0 && backend.state.failRequests.stream().anyMatch(f -> f.challengeId == g.id && f.status == 2)));

        // declared again and agreed from the list: the goal fails and the replay screen opens
        assertEquals(200, post(d, "superviseActionChallengeFail", "challengeId", g.id, "actionDesc", "又没签到").get("statusCode").getAsInt());
        // Waits for a row with this text whose button still reads 同意, so the row answered earlier
        // is not picked.
        waitFor(() -> agree(list, "判定你的目标") != null);
        answer(list, "判定你的目标", R.id.btn_determine);
        // A status of -1 marks the goal as failed in backend state.
        waitFor(() -> inState(() -> g.status == -1));
        Intent[] fugou = new Intent[1];
        // Each poll stores the next started intent in a one-element array, which the lambda can
        // assign, and stops at the replay screen; other intents are drained and dropped.
        waitFor(() -> (fugou[0] = nextStarted(verify)) != null && fugou[0].getComponent().getClassName().endsWith("GoalFugouFinalOneActivity"));
        // The replay screen must be opened for this goal through the challengeId extra.
        assertEquals(g.id, fugou[0].getIntExtra("challengeId", 0));
    }
}
