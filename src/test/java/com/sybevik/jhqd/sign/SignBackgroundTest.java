/*
 * Checks two jobs that the home screen starts in the background for a signed-in user with a goal.
 * The first test recreates what a failed check-in upload leaves behind: the photo renamed with a
 * trailing "a", and an OssDao row that pairs its path with a store key. It then opens home and
 * waits until the backend holds the bytes and the row is gone, and finally checks that the local
 * file is deleted. The second test seeds twelve background images on the backend and picks
 * DownGoalImageService out of the services home started. It runs that service, then expects the
 * first image saved locally as 0.jpga.
 */
package com.sybevik.jhqd.sign;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.db.oss.OssDao;
import com.sybevik.jhqd.db.oss.OssDbBean;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.service.down.DownGoalImageService;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** B4: an image upload that failed is queued and sent when home opens. B6: home starts the background-image prefetch. */
public class SignBackgroundTest extends AppTestBase {

    @Test
    public void aQueuedImageUploadIsSentWhenHomeOpens() throws Exception {
        SignInTest.userWithGoal(10, 2);
        // What a check-in leaves after three failed tries: the file renamed to ….jpga and a queue row.
        File failed = new File(SignInTest.photo("queued", 0xff0000ff) + "a");
        // photo returns the .jpg path; dropping the last character of failed gives it, and the
        // rename moves the file to the .jpga name.
        new File(failed.getPath().substring(0, failed.getPath().length() - 1)).renameTo(failed);
        // The bytes are kept before sending because the app deletes the local file afterwards.
        byte[] bytes = Files.readAllBytes(failed.toPath());
        String key = "smalltarget/app/image/sign/queued" + System.nanoTime() + ".jpg";
        OssDbBean row = new OssDbBean();
        row.setOsspath(key);
        row.setSdpath(failed.getPath());
        new OssDao().insertOss(row);

        start(HomeActivityByJhqd.class, new Intent());
        Path stored = backend.state.files.resolve(key);
        // Waits on both conditions, since a stored upload alone does not show that the queue row
        // was removed.
        waitFor(() -> uploaded(key) && new OssDao().queryAll().stream().noneMatch(r -> key.equals(r.getOsspath())));
        assertArrayEquals(bytes, Files.readAllBytes(stored));
        assertFalse(failed.exists());
    }

    @Test
    public void homeStartsThePrefetchOfBackgroundImages() throws Exception {
        for (int i = 0; i < 12; i++) {
            Path p = backend.state.files.resolve("smalltarget/app/image/sign_success_bg/" + i + ".jpg");
            Files.createDirectories(p.getParent());
            Files.write(p, ("bg" + i).getBytes());
        }
        SignInTest.userWithGoal(10, 2);
        HomeActivityByJhqd home = start(HomeActivityByJhqd.class, new Intent());
        idle(3100);
        Intent service = shadowOf(home).getNextStartedService();
        // Home may start other services first, so queued start intents are drained until the
        // prefetch service's intent turns up or none are left.
        while (service != null && !DownGoalImageService.class.getName().equals(service.getComponent().getClassName()))
            service = shadowOf(home).getNextStartedService();
        assertTrue(service != null);

        Robolectric.buildService(DownGoalImageService.class, service).create().startCommand(0, 1);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        File img = new File(AppConstant.GOAL_SIGN_PATH, "0.jpga");
        // The length of 3 is the size of "bg0", the first seeded image, so the wait ends only once
        // that file is fully written.
        waitFor(() -> img.isFile() && img.length() == 3 && requested("selectAdBgMark"));
        assertEquals("bg0", new String(Files.readAllBytes(img.toPath())));
    }
}
