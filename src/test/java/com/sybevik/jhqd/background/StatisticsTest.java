package com.sybevik.jhqd.background;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.utils.StatisticsUtils;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;

import org.junit.Test;

/** B7: the screens a user saw are stored when the app is left with double-back and uploaded (appUseLogs) at the next home. */
public class StatisticsTest extends AppTestBase {

    @Test
    public void screenTimesAreUploadedAtTheNextStart() {
        State.User u = SessionTest.signedIn();
        // what MvpAppliaction.onCreate does at a process start (the app object outlives one test here)
        StatisticsUtils.getInstance().init();
        HomeActivityByJhqd home = start(HomeActivityByJhqd.class, new Intent());
        idle(300);
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle(1000);

        start(HomeActivityByJhqd.class, new Intent());
        waitFor(() -> {
            synchronized (backend.state) {
                return backend.log.stream().anyMatch(l -> l.startsWith("appUseLogs ") && l.contains("userId=" + u.id + ","));
            }
        });
        synchronized (backend.state) {
            String upload = backend.log.stream().filter(l -> l.startsWith("appUseLogs ") && l.contains("userId=" + u.id + ",")).findFirst().get();
            assertTrue(upload, upload.contains("pages[0].prePageName=start_activity"));
            assertTrue(upload, upload.contains("curPageName=HomeActivityByJhqd"));
            assertTrue(upload, upload.contains("nexPageName=end_activity"));
        }
    }
}
