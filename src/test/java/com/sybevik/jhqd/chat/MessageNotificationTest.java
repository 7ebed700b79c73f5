package com.sybevik.jhqd.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.sybevik.jhqd.db.message.MessageUserDao;
import com.sybevik.jhqd.easemob.EaseChatActivity;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.service.message.MessageService;
import com.sybevik.jhqd.service.resident.ResidentOneService;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

/** B2: after leaving the app with back twice, a chat message posts a notification that opens the chat. */
public class MessageNotificationTest extends ChatTestBase {

    /** The user at home leaves with back twice; the resident service starts the message service. */
    void leaveHome(State.User u) {
        // Ends any previous chat login and signs u in, as home() does. Home is built with a
        // controller so the test can pause, stop and destroy it itself.
        ChatLogin.signIn(backend, u);
        ActivityController<HomeActivityByJhqd> c = Robolectric.buildActivity(HomeActivityByJhqd.class, new Intent()).setup();
        HomeActivityByJhqd home = c.get();
        home.onWindowFocusChanged(true);
        waitFor(() -> u.hxUserName.equals(EMClient.getInstance().getCurrentUser()));
        // Two back presses, as a user leaving the app would make.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // After home is torn down, the first service it started must be ResidentOneService. That
        // service is created here and destroyed after the test.
        c.pause().stop().destroy();
        Application app = RuntimeEnvironment.getApplication();
        Intent resident = shadowOf(app).getNextStartedService();
        assertEquals(ResidentOneService.class.getName(), resident.getComponent().getClassName());
        create(ResidentOneService.class, resident);
        Intent message;
        // Skips other started services until the message service's intent comes up, then creates
        // that service too.
        while ((message = shadowOf(app).getNextStartedService()) != null
                && !MessageService.class.getName().equals(message.getComponent().getClassName())) {
        }
        create(MessageService.class, message);
    }

    /** A message from another user's phone, as the chat service delivers it. */
    static void receive(State.User from, State.User to, String text) {
        // The message is addressed to `to`, with `from` set as sender and the sender's userId and
        // userNick attributes. Sending it through the in-process chat delivers it to the signed-in
        // user.
        EMMessage msg = EMMessage.createTxtSendMessage(text, to.hxUserName);
        msg.setFrom(from.hxUserName);
        msg.setAttribute("userId", from.id);
        msg.setAttribute("userNick", from.nick);
        EMClient.getInstance().chatManager().sendMessage(msg);
    }

    static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void aMessageWhileTheAppIsClosedPostsANotificationThatOpensTheChat() {
        State.User me = newUser("123456");
        State.User friend = newUser("123456");
        leaveHome(me);

        receive(friend, me, "明天一起打卡吗");
        // The notification is posted under id 1000, with the friend's nick as title and the
        // message as text. Its content intent must open EaseChatActivity.
        Notification n = notifications().getNotification(1000);
        assertEquals(friend.nick, n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("明天一起打卡吗", n.extras.getString(Notification.EXTRA_TEXT));
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(EaseChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(friend.hxUserName).getUnreadMsgCount());
    }

    @Test
    public void mutedSendersAndSystemNoticesPostNoNotification() throws Exception {
        State.User me = newUser("123456");
        State.User muted = newUser("123456");
        State.User friend = newUser("123456");
        State.Sign sign = MessageCentreTest.signOf(me, "读书一小时");
        // Mutes this sender in the local message-user store before leaving home.
        new MessageUserDao().updateUserDisturbing(muted.hxUserName, 1);
        leaveHome(me);

        receive(muted, me, "在吗");
        assertEquals(200, post(friend, "signZan", "signId", sign.id).get("statusCode").getAsInt());
        // Neither the muted chat nor the like's system notice (system_mytarget) posts a
        // notification, yet each is stored as one unread message.
        assertTrue(notifications().getAllNotifications().isEmpty());
        assertEquals(1, EMClient.getInstance().chatManager().getConversation(muted.hxUserName).getUnreadMsgCount());
        assertEquals(1, EMClient.getInstance().chatManager().getConversation("system_mytarget").getUnreadMsgCount());

        // A message from an unmuted friend still posts a notification, again under id 1000.
        receive(friend, me, "加油");
        assertEquals("加油", notifications().getNotification(1000).extras.getString(Notification.EXTRA_TEXT));
    }
}
