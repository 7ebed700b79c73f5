/*
 * Drives the app's two push paths directly: a GetTuiService instance gets a client id and
 * pass-through payloads, and a MiPushBroadcastReceiver gets notification taps. The helpers build a
 * diy_notice JSON payload, hand it to one path and return the next activity the application was
 * asked to start. The tests match that activity against the screen the notice's type should open.
 * The first test also waits for the alias push_name_<userId> to be bound at the backend once a
 * client id arrives.
 */
package com.sybevik.jhqd.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.igexin.sdk.message.GTTransmitMessage;
import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.push.getui.GetTuiService;
import com.sybevik.jhqd.push.xiaomi.MiPushBroadcastReceiver;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.view.activity.goal.GoalContentActivity;
import com.sybevik.jhqd.view.activity.index.LoadingActivity;
import com.sybevik.jhqd.view.activity.sign.SignViewPagerActivity;
import com.sybevik.jhqd.view.activity.webview.DefaultUrlActivity;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** B1: the push services bind the user's alias at the server, and a pushed diy_notice opens the screen its type names. */
public class PushTest extends AppTestBase {

    /**
     * notice(1, "4711") gives {"tag":"diy_notice","data":{"type":1,"target":"4711"}}; target is
     * quoted even when numeric and is inserted without escaping, so it must not contain a quote.
     */
    static String notice(int type, String target) {
        return "{\"tag\":\"diy_notice\",\"data\":{\"type\":" + type + ",\"target\":\"" + target + "\"}}";
    }

    /**
     * Returns null when handling the payload started no activity.
     */
    static Intent getuiDelivers(String payload) {
        GetTuiService service = Robolectric.buildService(GetTuiService.class).create().get();
        GTTransmitMessage msg = new GTTransmitMessage();
        msg.setPayload(payload.getBytes(StandardCharsets.UTF_8));
        service.onReceiveMessageData(RuntimeEnvironment.getApplication(), msg);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Intent notificationTapped(String keyMsg) {
        // The payload travels as the keyMsg extra of the MiPush message.
        MiPushMessage msg = new MiPushMessage();
        msg.getExtra().put("keyMsg", keyMsg);
        new MiPushBroadcastReceiver().onNotificationMessageClicked(RuntimeEnvironment.getApplication(), msg);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void aPushedNoticeOpensItsGoalAfterTheAliasIsBound() {
        State.User u = newUser("123456");
        String token;
        synchronized (backend.state) {
            // Issued under the backend.state lock, the lock every read of the backend's state here
            // also takes.
            token = backend.state.issueToken(u);
        }
        // The user id and token go on the application object, so the alias request goes out as
        // this signed-in user.
        UserInfoBeanNew user = new UserInfoBeanNew();
        user.setUserId(u.id);
        MvpAppliaction.getInstance().userInfoBean = user;
        MvpAppliaction.getInstance().token = token;

        Robolectric.buildService(GetTuiService.class).create().get()
                .onReceiveClientId(RuntimeEnvironment.getApplication(), "getui-client-id");
        waitFor(() -> ("push_name_" + u.id).equals(u.getuiAlias));

        // With IS_APP_TOP false the pass-through opens the goal screen; the flag is restored right
        // after, since when it is true a Getui pass-through opens nothing (see noticeRouting).
        AppConstant.IS_APP_TOP = false;
        Intent opened = getuiDelivers(notice(1, "4711"));
        AppConstant.IS_APP_TOP = true;
        assertEquals(GoalContentActivity.class.getName(), opened.getComponent().getClassName());
        // The quoted target "4711" ends up as the integer challengeId in GoalContentSession.
        assertEquals(4711, GoalContentSession.getSession().get("challengeId"));
    }

    @Test
    public void noticeRouting() {
        // a tapped MiPush notification routes whether or not the app is in front
        Intent sign = notificationTapped(notice(2, "88"));
        assertEquals(SignViewPagerActivity.class.getName(), sign.getComponent().getClassName());
        // Type 2 routes to the check-in pager with the target parsed as sign_id; the default 0
        // would show a missing extra.
        assertEquals(88, sign.getIntExtra("sign_id", 0));
        Intent page = notificationTapped(notice(3, backend.url() + "v1/information/selectInformationInfo?infoId=1"));
        assertEquals(DefaultUrlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(backend.url() + "v1/information/selectInformationInfo?infoId=1", page.getStringExtra("defaultUrl"));
        // other tags and unknown types start the app
        assertEquals(LoadingActivity.class.getName(), notificationTapped("{\"tag\":\"system\"}").getComponent().getClassName());
        assertEquals(LoadingActivity.class.getName(), notificationTapped(notice(9, "1")).getComponent().getClassName());
        // a Getui pass-through while the app is in front opens nothing
        AppConstant.IS_APP_TOP = true;
        assertNull(getuiDelivers(notice(1, "4711")));
    }
}
