/*
 * Drives one share flow end to end. Two backend users are seeded with a goal owned by the second;
 * the first follows him and is logged in on both the app and the chat client. The goal page's
 * share board then leads through the contacts screen into a chat. Each screen is started by hand
 * from the intent the previous one fired, after checking that intent's class name. The test ends
 * by logging the receiver into chat and polling his conversation with the sender until a message
 * carries this goal's id as umengShareBean_id.
 */
package com.sybevik.jhqd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.easemob.EaseChatActivity;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.view.activity.goal.GoalContentActivity;
import com.sybevik.jhqd.view.activity.user.UserContactsActivity;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** C11 share a goal from its page's share board into a chat with someone I follow: he receives the goal card. */
public class ShareIntoChatTest extends SocialTestBase {

    /**
     * Starts a chat-client login for u with a fixed password and ignores every callback, so
     * callers wait on a later condition instead of on the login's outcome.
     */
    static void chatLogin(State.User u) {
        EMClient.getInstance().login(u.hxUserName, "pwd", new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String error) {
            }

            public void onProgress(int progress, String status) {
            }
        });
    }

    @Test
    public void goalSharedIntoAChatReachesTheFriend() {
        State.User me = newUser("123456");
        State.User him = newUser("123456");
        State.Goal g = goalOf(him, "每天写日记");
        startFollowing(me, him);
        loginApp(me);
        chatLogin(me);

        // The goal page is told which goal to show through this session entry, so it is set before
        // the activity starts.
        GoalContentSession.getSession().put("challengeId", g.id);
        Activity goal = start(GoalContentActivity.class, new Intent());
        waitFor(() -> shows(goal, "每天写日记"));
        tap(goal, R.id.img_title_right_menu);
        // The share board is the latest shown dialog, and its private-message entry is clicked by
        // its text.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "站内私信");
        Intent i = nextStarted(goal);
        assertEquals(UserContactsActivity.class.getName(), i.getComponent().getClassName());

        Activity contacts = start(UserContactsActivity.class, i);
        waitFor(() -> shows(contacts, him.nick));
        clickText(contacts.getWindow().getDecorView(), him.nick);
        Intent chat = nextStarted(contacts);
        assertEquals(EaseChatActivity.class.getName(), chat.getComponent().getClassName());
        start(EaseChatActivity.class, chat);
        // Waits until the chat screen has sent its blacklist query to the backend before the
        // receiver logs in.
        waitFor(() -> requested("selectUserRelationIsBlack"));

        // The receiver logs in next, so the conversation keyed by me's chat name is read from his
        // side.
        chatLogin(him);
        waitFor(() -> {
            List<EMMessage> got = EMClient.getInstance().chatManager().getConversation(me.hxUserName).getAllMessages();
            // getIntAttribute falls back to 0 for messages without the attribute, so only a card
            // carrying this goal's id ends the wait.
            return got.stream().anyMatch(m -> m.getIntAttribute("umengShareBean_id", 0) == g.id);
        });
    }
}
