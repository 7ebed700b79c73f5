/*
 * Checks that backend events become system notices in the message tab and lead to the right notice
 * screens. Fixtures such as goals and check-ins are written straight into backend.state under its
 * lock. Events are triggered by post calls acting as other users. The recipient's home is opened,
 * with its chat login awaited, before the events are posted. openNotices waits for the account's
 * row, clicks it, checks which screen home started and opens that screen by hand; rows and row
 * then read the screen's list.
 */
package com.sybevik.jhqd.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;
import com.sybevik.jhqd.bean.goal.GoalEvaluationBean;
import com.sybevik.jhqd.view.activity.evaluation.EditCommentActivity;
import com.sybevik.jhqd.view.activity.fenqian.GoalFenqianActivity;
import com.sybevik.jhqd.view.activity.message.MessageCommentActivity;
import com.sybevik.jhqd.view.activity.message.MessageListActivity;
import com.sybevik.jhqd.view.activity.message.MessageOnLookerActivity;
import com.sybevik.jhqd.view.activity.message.MessageSettingsActivity;
import com.sybevik.jhqd.view.activity.message.MessageUserTargetActivity;
import com.sybevik.jhqd.view.activity.sign.SignUserListActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * M2: the backend's events reach the user as system notices in the message tab, each account opening its notice screen:
 * likes (我的目标), comments (评论), the goals one looks on (围观), money (余额通知).
 */
public class MessageCentreTest extends ChatTestBase {

    /** A paid goal of the owner, started today. */
    static State.Goal goalOf(State.User owner, int days, double pledge) {
        // Holds the backend state's lock while building the goal. If nextId() returns 7, the goal
        // gets groupId 7, title "每天跑步7" and token "t7". It is stored in goals before startGoal
        // runs, so it is already findable when started.
        synchronized (backend.state) {
            State.Goal g = new State.Goal();
            g.id = backend.state.nextId();
            g.userId = owner.id;
            g.groupId = g.id;
            g.repeatNum = 1;
            g.title = "每天跑步" + g.id;
            g.targetDays = days;
            g.payMoney = pledge;
            g.token = "t" + g.id;
            backend.state.goals.put(g.id, g);
            backend.state.startGoal(g);
            return g;
        }
    }

    /** The user signs in and opens home's message tab. */
    HomeActivityByJhqd messageTab(State.User u) {
        // home() returns only after the chat login, and the click then switches to the message
        // tab.
        HomeActivityByJhqd home = home(u);
        click(home, R.id.ly_message);
        return home;
    }

    /** Waits in the message tab for the notice account's row showing the text, opens it and checks the screen it leads to. */
    <T extends Activity> T openNotices(HomeActivityByJhqd home, String account, String text, Class<T> screen) {
        ListView list = EaseChatTest.messageTab(home).findViewById(R.id.base_list_view);
        // Polls until a row has both a TextView ending in the account name (marked by the "|" that
        // collect appends) and the expected text, so the notice has arrived and been listed.
        waitFor(() -> {
            for (int r = 0; r < EaseChatTest.rows(list); r++)
                if (EaseChatTest.rowText(list, r).contains(account + "|") && EaseChatTest.rowText(list, r).contains(text))
                    return true;
            return false;
        });
        // Takes the first row that holds the account, which is the row waited for as long as only
        // one row carries that account.
        int i = EaseChatTest.rowOf(list, account + "|");
        list.performItemClick(null, i + list.getHeaderViewsCount(), i);
        // Home only records the started intent; the test asserts its target class and then opens
        // that screen with the same intent.
        Intent open = nextStarted(home);
        assertEquals(screen.getName(), open.getComponent().getClassName());
        return open(screen, open);
    }

    /** The texts of a notice screen's rows, once it shows n of them. */
    static List<String> rows(Activity screen, int n) {
        ListView list = screen.findViewById(R.id.base_list_view);
        // The check is for equality, so a list that shows more than n rows does not satisfy it.
        waitFor(() -> EaseChatTest.rows(list) == n);
        List<String> out = new ArrayList<>();
        for (int r = 0; r < n; r++)
            out.add(EaseChatTest.rowText(list, r));
        return out;
    }

    /** A row's view as the list binds it. */
    static View row(Activity screen, int r) {
        ListView list = screen.findViewById(R.id.base_list_view);
        // Builds a fresh view for data row r so a test can click that row's buttons as the list
        // binds them.
        return list.getAdapter().getView(r + list.getHeaderViewsCount(), null, list);
    }

    /**
     * Each check-in gets its own 21-day goal with no pledge and is written as day 1. goalOf takes
     * the lock itself, so the sign is written in a second locked block.
     */
    static State.Sign signOf(State.User owner, String content) {
        State.Goal g = goalOf(owner, 21, 0);
        synchronized (backend.state) {
            State.Sign s = new State.Sign();
            s.id = backend.state.nextId();
            s.challengeId = g.id;
            s.userId = owner.id;
            s.day = 1;
            s.content = content;
            backend.state.signs.put(s.id, s);
            return s;
        }
    }

    @Test
    public void aLikeOnMyCheckInShowsAsANoticeInTheMessageTab() throws Exception {
        State.User owner = newUser("123456");
        State.User fan = newUser("123456");
        State.Sign sign = signOf(owner, "跑了五公里");
        HomeActivityByJhqd home = messageTab(owner);

        // The fan's like goes through the backend as an API call and must answer statusCode 200.
        assertEquals(200, post(fan, "signZan", "signId", sign.id).get("statusCode").getAsInt());
        // The like is listed under the 我的目标 account. Its screen must show one row naming the fan
        // and quoting the check-in text.
        MessageUserTargetActivity notices = openNotices(home, "我的目标", "赞了你的签到", MessageUserTargetActivity.class);
        ListView zans = notices.findViewById(R.id.base_list_view);
        waitFor(() -> EaseChatTest.rows(zans) == 1);
        String row = EaseChatTest.rowText(zans, 0);
        assertTrue(row, row.contains(fan.nick + " 赞了你的签到") && row.contains("跑了五公里"));
    }

    @Test
    public void aCommentShowsUnderCommentsAndTheReplyToItJoinsTheThread() throws Exception {
        State.User owner = newUser("123456");
        State.User reader = newUser("123456");
        State.Sign sign = signOf(owner, "跑了五公里");
        HomeActivityByJhqd home = messageTab(owner);

        assertEquals(200, post(reader, "insertSignReply", "signId", sign.id, "content", "配速多少")
                .get("statusCode").getAsInt());
        // The reader's comment is listed under the 评论 account and must show as one row.
        MessageCommentActivity notices = openNotices(home, "评论", "配速多少", MessageCommentActivity.class);
        String row = rows(notices, 1).get(0);
        assertTrue(row, row.contains(reader.nick + " 评论了你的签到") && row.contains("配速多少"));

        // Tapping the row's reply icon starts the comment editor, which is then opened from the
        // recorded intent.
        row(notices, 0).findViewById(R.id.img_comment_reply).performClick();
        Intent edit = nextStarted(notices);
        assertEquals(EditCommentActivity.class.getName(), edit.getComponent().getClassName());
        EditCommentActivity editor = open(EditCommentActivity.class, edit);
        ((EditText) editor.findViewById(R.id.et_release_post_content)).setText("六分钟一公里");
        editor.findViewById(R.id.title_right_btn).performClick();
        // Submitting the answer finishes the editor.
        waitFor(editor::isFinishing);
        State.Comment answer;
        synchronized (backend.state) {
            // The owner is a fresh user whose only comment is this answer, so the first comment by
            // the owner is the answer. It must carry the typed text and be addressed to the
            // reader.
            answer = backend.state.comments.values().stream().filter(c -> c.userId == owner.id).findFirst().get();
        }
        assertEquals("六分钟一公里", answer.content);
        assertEquals(reader.id, answer.toUserId);

        // 查看对话列表 on the answer, as the sign page opens it
        Intent dialog = new Intent().putExtra("sign_id", sign.id).putExtra("GoalEvaluationBean", new Gson().fromJson(
                "{\"userId\":" + owner.id + ",\"signId\":" + sign.id + ",\"toSignReplyInfo\":{\"userId\":" + reader.id + "}}",
                GoalEvaluationBean.class));
        // The dialog screen gets the sign id and a GoalEvaluationBean parsed from JSON naming the
        // owner, the sign and the reader being answered. Its two rows must hold both the question
        // and the answer.
        String thread = String.join("\n", rows(open(SignUserListActivity.class, dialog), 2));
        assertTrue(thread, thread.contains("配速多少") && thread.contains("六分钟一公里"));
    }

    @Test
    public void theCheckInSuccessAndFailureOfAGoalILookOnShowUnderOnlooking() throws Exception {
        State.User me = newUser("123456");
        State.User runner = newUser("123456");
        // A one-day goal and a 30-day goal by the runner, both looked on by me.
        State.Goal oneDay = goalOf(runner, 1, 0);
        State.Goal long_ = goalOf(runner, 30, 0);
        HomeActivityByJhqd home = messageTab(me);
        assertEquals(200, post(me, "onLookerForChallenge", "challengeId", oneDay.id, "isFlag", 0).get("statusCode").getAsInt());
        assertEquals(200, post(me, "onLookerForChallenge", "challengeId", long_.id, "isFlag", 0).get("statusCode").getAsInt());

        // The check-in on the one-day goal answers 206 rather than 200; the long goal is given up
        // with handFail.
        assertEquals(206, post(runner, "insertSign", "challengeId", oneDay.id, "content", "今天跑了十公里").get("statusCode").getAsInt());
        assertEquals(200, post(runner, "handFail", "challengeId", long_.id).get("statusCode").getAsInt());
        MessageOnLookerActivity notices = openNotices(home, "围观", "挑战失败", MessageOnLookerActivity.class);
        // Three onlooking notices: the check-in, the one-day goal's outcome and the long goal's
        // failure.
        String all = String.join("\n", rows(notices, 3));
        assertTrue(all, all.contains("今天跑了十公里") && all.contains("经过1天的艰苦奋战") && all.contains("挑战失败了"));
    }

    @Test
    public void deletingAllOnlookingNoticesInTheSettingsEmptiesTheList() throws Exception {
        State.User me = newUser("123456");
        State.User runner = newUser("123456");
        State.Goal g = goalOf(runner, 30, 0);
        HomeActivityByJhqd home = messageTab(me);
        assertEquals(200, post(me, "onLookerForChallenge", "challengeId", g.id, "isFlag", 0).get("statusCode").getAsInt());
        assertEquals(200, post(runner, "handFail", "challengeId", g.id).get("statusCode").getAsInt());
        MessageOnLookerActivity notices = openNotices(home, "围观", "挑战失败", MessageOnLookerActivity.class);
        // Waits for the single failure notice before deleting.
        rows(notices, 1);

        click(notices, R.id.title_right_img);
        // Settings is started for a result, and that result is delivered back by hand after back
        // is pressed.
        Intent set = shadowOf(notices).getNextStartedActivityForResult().intent;
        MessageSettingsActivity settings = open(MessageSettingsActivity.class, set);
        click(settings, R.id.ly_message);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_determine).performClick(); // 删除
        // Back is sent as a key event, and the result code and intent that settings then holds are
        // fed to the notices screen. That screen must end with no rows.
        settings.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(notices).receiveResult(set, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        rows(notices, 0);
    }

    @Test
    public void aGoldNoticeShowsUnderBalanceNoticesAndTheNextNoticeJoinsIt() throws Exception {
        State.User me = newUser("123456");
        // My own one-day goal with a pledge of 10, checked in further down.
        State.Goal g = goalOf(me, 1, 10);
        HomeActivityByJhqd home = messageTab(me);
        // A text message built like the backend's gold notice: sender system_balance, tag getGold,
        // JSON data and the account nick, sent to me through the in-process chat.
        EMMessage gold = EMMessage.createTxtSendMessage("签到奖励 +20", me.hxUserName); // as the backend posts it
        gold.setFrom("system_balance");
        gold.setAttribute("tag", "getGold");
        gold.setAttribute("data", "{\"title\":\"金币到账\",\"balance\":20,\"type\":0,\"getWhy\":\"签到奖励\",\"desc\":\"每日签到\"}");
        gold.setAttribute("userNick", "余额通知");
        EMClient.getInstance().chatManager().sendMessage(gold);
        MessageListActivity notices = openNotices(home, "余额通知", "签到奖励", MessageListActivity.class);
        assertTrue(rows(notices, 1).get(0).contains("签到奖励"));

        // Checking in on the one-day goal adds a second balance notice to the screen that is
        // already open.
        assertEquals(206, post(me, "insertSign", "challengeId", g.id, "content", "完成").get("statusCode").getAsInt());
        String all = String.join("\n", rows(notices, 2));
        assertTrue(all, all.contains("签到奖励") && all.contains("与人分享你成功的喜悦"));
    }

    @Test
    public void aTipAWithdrawalARedPacketAndMySuccessShowUnderBalanceNotices() throws Exception {
        State.User me = newUser("123456");
        State.User fan = newUser("123456");
        State.Goal g = goalOf(me, 1, 10);
        // Under the state lock, sets both users' pay password, an openId for my withdrawal, and a
        // balance of 20 for the fan.
        synchronized (backend.state) {
            me.payPwd = fan.payPwd = "pay";
            me.openId = "wx-" + me.id;
            fan.balance = 20;
        }
        HomeActivityByJhqd home = messageTab(me);

        // The tip is created with payType 3 and then paid from the fan's balance with the pay
        // password; payNo links the two calls.
        String payNo = post(fan, "insertChallengeReward", "challengeId", g.id, "rewardMoney", 5, "payType", 3)
                .getAsJsonObject("object").get("payNo").getAsString();
        assertEquals(200, post(fan, "userPayForBalance", "payNo", payNo, "payPassword", "pay").get("statusCode").getAsInt());
        assertEquals(200, post(me, "userBalanceWithdraw", "payPassword", "pay").get("statusCode").getAsInt());
        State.Goal fans = goalOf(fan, 1, 0); // a red packet from a goal I look on
        assertEquals(200, post(me, "onLookerForChallenge", "challengeId", fans.id, "isFlag", 0).get("statusCode").getAsInt());
        assertEquals(206, post(fan, "insertSign", "challengeId", fans.id, "content", "完成").get("statusCode").getAsInt());
        payNo = post(fan, "challengeSuccessFenQian", "challengeId", fans.id, "fenMoney", 10, "payType", 3, "fenDesc", "谢谢围观")
                .getAsJsonObject("object").get("payNo").getAsString();
        assertEquals(200, post(fan, "userPayForBalance", "payNo", payNo, "payPassword", "pay").get("statusCode").getAsInt());
        // Last, my own goal succeeds, which adds the success notice.
        assertEquals(206, post(me, "insertSign", "challengeId", g.id, "content", "完成").get("statusCode").getAsInt());

        MessageListActivity notices = openNotices(home, "余额通知", "挑战金退回", MessageListActivity.class);
        // Four balance notices: the tip, the withdrawal, the red packet and my success.
        List<String> rows = rows(notices, 4);
        String all = String.join("\n", rows);
        assertTrue(all, all.contains("收到打赏") && all.contains("￥5.0") && all.contains("提现到微信")
                && all.contains("谢谢围观") && all.contains("￥8.0") && all.contains("与人分享你成功的喜悦"));
        // Finds the success row by its text and taps its goal button, which must start
        // GoalFenqianActivity.
        row(notices, rows.indexOf(rows.stream().filter(r -> r.contains("与人分享")).findFirst().get()))
                .findViewById(R.id.btn_goal).performClick();
        assertEquals(GoalFenqianActivity.class.getName(), nextStarted(notices).getComponent().getClassName());
    }
}
