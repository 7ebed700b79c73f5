/*
 * Checks the settings screen reached from the 我的目标 notices. Turning the like switch off is saved
 * both in the app's user info and on the backend. Pinning writes only to the local MessageTopDao:
 * the count of logged settings requests taken before pinning must be unchanged after it.
 */
package com.sybevik.jhqd.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Switch;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.db.message.MessageTopDao;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.message.MessageSettingsActivity;
import com.sybevik.jhqd.view.activity.message.MessageUserTargetActivity;

import org.junit.Test;

/** M3: the notice screen's settings turn like notices off on the server; pinning stays on the phone. */
public class MessageSettingsTest extends ChatTestBase {

    /**
     * Counts logged userSetNoticeSettings calls; the trailing space keeps out longer names that
     * share the prefix.
     */
    private static long noticeRequests() {
        synchronized (backend.state) {
            return backend.log.stream().filter(l -> l.startsWith("userSetNoticeSettings ")).count();
        }
    }

    @Test
    public void likeNoticesOffIsSavedOnTheServerAndPinningStaysLocal() {
        State.User u = newUser("123456");
        ChatLogin.signIn(backend, u);
        // Likes start enabled in the app's user info, so the switch opens checked.
        MvpAppliaction.getInstance().getUserInfo().setMyTargetZan(1);
        UserInfoBeanNew target = new UserInfoBeanNew();
        target.setUserName("system_mytarget");
        target.setHxUserName("system_mytarget");
        target.setUserNick("我的目标");
        // The notices screen gets the system_mytarget account as "UserInfoBean".
        MessageUserTargetActivity notices = open(MessageUserTargetActivity.class, new Intent().putExtra("UserInfoBean", target));
        click(notices, R.id.title_right_img);
        MessageSettingsActivity settings = open(MessageSettingsActivity.class, shadowOf(notices).getNextStartedActivityForResult().intent);
        Switch praise = settings.findViewById(R.id.cb_praise);
        assertTrue(praise.isChecked());

        praise.performClick();
        // Once the app's user info shows likes off, the server must hold myTargetZan 0 and still
        // have myTargetOnLooker at 1.
        waitFor(() -> MvpAppliaction.getInstance().getUserInfo().getMyTargetZan() == 0);
        synchronized (backend.state) {
            assertEquals(Integer.valueOf(0), u.notice.get("myTargetZan"));
            assertEquals(Integer.valueOf(1), u.notice.get("myTargetOnLooker"));
        }

        // Toggling pin on and then off must change only MessageTopDao and send no new settings
        // request.
        long sent = noticeRequests();
        settings.findViewById(R.id.cb_message_top).performClick();
        idle(300);
        assertTrue(new MessageTopDao().isQueryUser("system_mytarget"));
        assertEquals(sent, noticeRequests());
        settings.findViewById(R.id.cb_message_top).performClick();
        assertFalse(new MessageTopDao().isQueryUser("system_mytarget"));
    }
}
