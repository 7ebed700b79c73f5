/*
 * Drives the settings screen as a signed-in user reaches it, through the "me" tab's 更多 menu, using
 * helpers from Signed. The first test puts a 40000-byte file in the image cache and checks the
 * size the screen shows. It then clears the cache, opens the time zone notice and the about
 * screen. The second test flips the push switch, waits until the app's stored user info matches,
 * and checks that the switch keeps that state.
 */
package com.sybevik.jhqd.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.view.activity.settings.AboutActivity;
import com.sybevik.jhqd.view.activity.settings.SettingsActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** X1: settings, reached from the "me" tab's 更多 menu: clear the image cache, the time zone notice, about. */
public class SettingsTest extends Signed {

    @Test
    public void clearsTheCacheShowsTheTimeZoneNoticeAndAbout() throws Exception {
        signIn();
        File cached = new File(AppConstant.CACHE_IMG_PATH, "old.jpg");
        // Creates the cache directory first so that the write below does not fail when the app has
        // not made it yet.
        cached.getParentFile().mkdirs();
        // 40000 bytes is 40000 / 1024 = 39.0625 K, which the screen shows to two decimals as
        // 39.06K.
        Files.write(cached.toPath(), new byte[40000]);
        SettingsActivity settings = fromMoreMenu("设置", SettingsActivity.class);
        TextView size = settings.findViewById(R.id.text_cache);
        assertEquals("39.06K", size.getText().toString());

        click(settings, R.id.ly_cache);
        // Clearing does not finish within the click, so the test polls the label until it reads 0B
        // before checking the file.
        waitFor(() -> "0B".equals(size.getText().toString()));
        assertFalse(cached.exists());

        // The previous click on this screen falls inside its double-click guard, so tap idles past
        // the guard first.
        tap(settings, R.id.ly_time_zone);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertTrue(withText(notice.getWindow().getDecorView(), "暂不支持设置时区") != null);
        notice.dismiss();

        tap(settings, R.id.ly_guanyu);
        // The about screen is built from the intent the settings screen queued, since the test
        // runs each activity itself.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(settings).getNextStartedActivity())
                .setup().get();
        assertTrue(((TextView) about.findViewById(R.id.text_version)).getText().toString().startsWith("版本号："));
    }

    @Test
    public void aNoticeSwitchIsSetByTheServerAndStaysSo() {
        signIn();
        SettingsActivity settings = fromMoreMenu("设置", SettingsActivity.class);
        CompoundButton push = settings.findViewById(R.id.cb_push);
        // Inverting whatever the switch starts at lets the test hold for either default.
        boolean on = !push.isChecked();
        push.setChecked(on);
        // The change makes a server round trip; the stored flag becomes 1 for on and 0 for off.
        waitFor(() -> MvpAppliaction.getInstance().getUserInfo().getReceiveNotification() == (on ? 1 : 0));
        // Idles further so that a late refresh that reset the switch would show up in the
        // assertion below.
        idle(100);
        assertEquals(on, push.isChecked());
    }
}
