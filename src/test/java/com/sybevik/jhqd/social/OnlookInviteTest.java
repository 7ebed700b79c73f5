/*
 * As the goal's owner, invites a mutual follower to onlook a goal from the invitation list. The
 * test waits for the backend's yaoqingBack callback for that goal and for the button to read
 * "已邀请". It then logs the chat client in as the friend and checks that his conversation with the
 * owner holds a message carrying the goal id.
 */
package com.sybevik.jhqd.social;

import android.app.Activity;
import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.circusee.OnlookerYaoqingListActivity;

import org.junit.Test;

/** C7 invite a friend to onlook my goal: he gets the goal card in chat and the server counts the invitation. */
public class OnlookInviteTest extends SocialTestBase {

    @Test
    public void inviteAFriendToOnlookMyGoal() {
        State.User me = newUser("123456");
        State.User him = newUser("123456");
        State.Goal g = goalOf(me, "每天做俯卧撑");
        // The mutual follow is the relationship this test relies on for him to be listed as an
        // invitee.
        startFollowing(me, him);
        startFollowing(him, me);
        loginApp(me);
        // The chat login as the owner lets the invitation be sent as a chat message.
        ShareIntoChatTest.chatLogin(me);

        // The screen takes a hand-built GoalInfoBean holding the goal id, owner and title, not an
        // id to load.
        GoalInfoBean bean = new GoalInfoBean();
        bean.setChallengeId(g.id);
        bean.setUserId(me.id);
        bean.setTitle(g.title);
        Activity a = start(OnlookerYaoqingListActivity.class, new Intent().putExtra("GoalInfoBean", bean));
        waitFor(() -> shows(a, him.nick) && shows(a, "邀请围观"));
        clickText(a.getWindow().getDecorView(), "邀请围观");
        waitFor(() -> inState(() -> backend.state.callbacks.stream()
                .anyMatch(c -> c.startsWith("yaoqingBack ") && c.contains("challengeId=" + g.id))));
        waitFor(() -> shows(a, "已邀请"));

        ShareIntoChatTest.chatLogin(him);
        // getIntAttribute defaults to 0, so messages without the attribute never match a real goal
        // id.
        waitFor(() -> EMClient.getInstance().chatManager().getConversation(me.hxUserName).getAllMessages().stream()
                .anyMatch(m -> m.getIntAttribute("umengShareBean_id", 0) == g.id));
    }
}
