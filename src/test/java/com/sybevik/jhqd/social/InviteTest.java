/*
 * Logs in a user with one queued red packet of 2.5 and exercises the invite screen. The screen
 * must show the invite code, and sharing through the 微信 entry must reach the backend as a
 * shareRecord callback with shareType 13 and the user's token. Opening a packet raises the balance
 * to 2.5 and shows the amount in a popup. A second open shows the invite prompt dialog and leaves
 * the balance unchanged.
 */
package com.sybevik.jhqd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.hongbao.HongbaoIndexActivity;
import com.sybevik.jhqd.view.activity.user.UserInviteActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** C13 share my invite code, then open red packets: one waiting, then none left. */
public class InviteTest extends SocialTestBase {

    @Test
    public void shareInviteCodeThenOpenARedPacket() {
        State.User me = newUser("123456");
        synchronized (backend.state) {
            // A mutable list is used because opening a packet takes it off this queue, which is
            // why the second open finds none.
            backend.state.redPackets.put(me.id, new java.util.ArrayList<>(java.util.List.of(2.5)));
        }
        loginApp(me);

        UserInviteActivity invite = start(UserInviteActivity.class, new Intent());
        // The invite code shown is the user id written in hexadecimal.
        assertTrue(shows(invite, Integer.toHexString(me.id)));
        tap(invite, R.id.btn_yaoqing);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "微信");
        // The token is found by looking up the tokens map entry whose value is this user's id, so
        // the callback is tied to the logged-in user.
        waitFor(() -> inState(() -> backend.state.callbacks.stream().anyMatch(c -> c.startsWith("shareRecord ")
                && c.contains("shareType=13") && c.contains("token=" + backend.state.tokens.entrySet().stream()
                .filter(e -> e.getValue() == me.id).findFirst().get().getKey()))));

        tap(invite, R.id.text_hongbao);
        Intent i = nextStarted(invite);
        assertEquals(HongbaoIndexActivity.class.getName(), i.getComponent().getClassName());
        Activity hongbao = start(HongbaoIndexActivity.class, i);
        tap(hongbao, R.id.img_chai);
        waitFor(() -> inState(() -> me.balance) == 2.5);
        waitFor(() -> shows(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView(), "2.5"));

        tap(hongbao, R.id.img_chai);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "去邀请好友前来发目标"));
        // The balance stays at 2.5, compared with a small delta because it is a double.
        assertEquals(2.5, inState(() -> me.balance), 0.001);
    }
}
