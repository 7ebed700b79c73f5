/*
 * Drives the home activity against the in-process backend and checks what it requests at start-up
 * and what it opens, reading the backend's request log and state. The private helpers read
 * backend.log under the backend.state lock. They match a request by its path followed by a space
 * and by the token it carried. For that reason each test first signs a fresh user in with
 * SignedIn.as and keeps the token, which tells its own requests apart from those of other tests.
 * Seeded data is written under the same lock before the activity starts. The shared
 * latestVersionNo is reset in a finally block so that later tests see no newer version.
 */
package com.sybevik.jhqd.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.SharedPreferencesUtils;
import com.sybevik.jhqd.view.activity.goal.fugou.GoalFugouFinalOneActivity;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;
import com.sybevik.jhqd.view.elseview.AppUploadPopupwindow;
import com.sybevik.jhqd.view.elseview.UserOneStartPopupwindowByJhqd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** H2: the home shell, its four tabs and the work done at each login (the update download, each ended goal warned of once); H3: the first-run tour. */
public class HomeTest extends AppTestBase {

    /**
     * True once any logged request to this path carried this token. Because the path must be
     * followed by a space, a path cannot match a longer path that merely begins with it.
     */
    private static boolean sent(String path, String token) {
        synchronized (backend.state) {
            return backend.log.stream().anyMatch(l -> l.startsWith(path + " ") && l.contains("token=" + token));
        }
    }

    /**
     * Counts every matching request instead of stopping at the first one, so a test can tell one
     * start's request from two starts' requests.
     */
    private static long count(String path, String token) {
        synchronized (backend.state) {
            return backend.log.stream().filter(l -> l.startsWith(path + " ") && l.contains("token=" + token)).count();
        }
    }

    /**
     * The most recent popup Robolectric recorded for the application, whether or not it is still
     * showing. It is null if no popup was ever created.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** An activity notice (selectNewActivity) the backend offers from now on. */
    private static State.Info activityNotice(String title) {
        // Added under the lock, so the home screen finds it in its next selectNewActivity answer.
        // The id comes from nextId, so a test can later look for it in the callbacks.
        synchronized (backend.state) {
            State.Info i = new State.Info();
            i.id = backend.state.nextId();
            i.title = title;
            i.intro = "参加活动赢金币";
            backend.state.infos.add(i);
            return i;
        }
    }

    @Test
    public void homeDoesTheLoginWorkAndOpensEachTab() {
        State.User u = newUser("123456");
        u.loginTimes = 2;
        Seed.goalWithSign(backend, u, "背单词一百个", "今天背完了");
        // The user id in the title makes the text unique to this test, so the tab check cannot
        // pass on another test's notice.
        State.Info notice = activityNotice("春季打卡活动" + u.id);
        String token = SignedIn.as(backend, u);

        HomeActivityByJhqd a = start(HomeActivityByJhqd.class, new Intent());
        // Waits for these two requests first; by then the other start-up requests below are all
        // expected to have gone out with the same token.
        waitFor(() -> sent("activityPushCallBack", token) && sent("selectChallengeListForLoginWarn", token));
        for (String p : Arrays.asList("myUserInfo", "selectOssUploadConfig", "selectCommentTips", "selectUserGoldNum",
                "selectNewActivity"))
            assertTrue(p, sent(p, token));
        // The version check is matched by its path alone, since no token is looked for in it.
        assertTrue(requested("androidVersionUp"));
        // All four tabs draw into this one container, so each check below reads its visible texts
        // after a tab is clicked.
        View tabs = a.findViewById(R.id.fl_fragment);
        assertTrue(Seed.texts(tabs).containsAll(Arrays.asList("最新", "推荐", "关注")));

        // Each tab click is followed by a wait for text that only that tab shows: the seeded goal
        // title, the notice title, then the user's nick.
        click(a, R.id.ly_change);
        waitFor(() -> Seed.texts(tabs).contains("背单词一百个"));
        click(a, R.id.ly_message);
        waitFor(() -> Seed.texts(tabs).contains(notice.title));
        click(a, R.id.ly_user);
        waitFor(() -> Seed.texts(tabs).contains(u.nick));
        // The notice title is gone once the user tab is open, so the message tab's content is no
        // longer visible.
        assertFalse(Seed.texts(tabs).contains(notice.title));
        click(a, R.id.ly_goal);
        // Checked at once without waiting, because the goal tab's labels were already present at
        // start-up.
        assertTrue(Seed.texts(tabs).contains("推荐"));
    }

    @Test
    public void anActivityNoticeIsShownAndConfirmedOnce() {
        State.User u = newUser("123456");
        u.loginTimes = 3;
        State.Info notice = activityNotice("夏季打卡活动" + u.id);
        String token = SignedIn.as(backend, u);
        start(HomeActivityByJhqd.class, new Intent());
        // The first start sends the notice's confirmation callback.
        waitFor(() -> sent("activityPushCallBack", token));
        HomeActivityByJhqd again = start(HomeActivityByJhqd.class, new Intent());
        // Two selectNewActivity requests show that the second start also fetched the notice.
        waitFor(() -> count("selectNewActivity", token) == 2);
        // Gives a second confirmation time to arrive before the count is checked.
        idle(1000);
        assertEquals(1, count("activityPushCallBack", token));
        synchronized (backend.state) {
            // The single confirmation names this notice by its id.
            assertTrue(backend.state.callbacks.stream().anyMatch(c -> c.startsWith("activityPushCallBack ")
                    && c.contains("informationId=" + notice.id)));
        }
        assertNotNull(again);
    }

    @Test
    public void loginShowsTheUpdateAndTheEndedGoalsPages() throws Exception {
        State.User u = newUser("123456");
        State.Goal g = Seed.goalWithSign(backend, u, "早起打卡", "六点起床");
        synchronized (backend.state) {
            // Ends the seeded goal as failed, so the login warning has an ended goal to report.
            backend.state.failGoal(g, 1, backend.state.now());
            // Set high so the version check reports a newer package. It is reset in the finally
            // block because the backend state is shared.
            backend.state.latestVersionNo = 999;
        }
        String token = SignedIn.as(backend, u);
        try {
            HomeActivityByJhqd a = start(HomeActivityByJhqd.class, new Intent());
            waitFor(() -> sent("selectChallengeListForLoginWarn", token));
            Intent next = null;
            // Polls up to 40 times at 100 ms, about four seconds, and drops any started intent
            // that is not the retrospective screen.
            for (int i = 0; i < 40 && next == null; i++) {
                idle(100);
                next = nextStarted(a);
                if (next != null && !GoalFugouFinalOneActivity.class.getName().equals(next.getComponent().getClassName()))
                    next = null;
            }
            assertNotNull("the failed goal's retrospective opens", next);
            // The retrospective is opened for the failed goal's id, with isSuccess 0 marking the
            // failure.
            assertEquals(g.id, next.getExtras().getInt("challengeId"));
            assertEquals(0, next.getExtras().getInt("isSuccess"));
            waitFor(() -> popup() instanceof AppUploadPopupwindow);
            assertTrue(popup().isShowing());
            // 确定 downloads the package the backend names and saves it
            File apk = new File(AppConstant.APK_PATH + "DaMuBiao_" + (AppUtils.getVersionCode() + 1) + ".apk");
            idle(300);
            assertReachable(popup().getContentView(), R.id.btn_ok, "确定");
            popup().getContentView().findViewById(R.id.btn_ok).performClick();
            Intent install = null;
            // Allows up to 100 polls of 100 ms, about ten seconds, for the download to finish and
            // the installer intent to be started.
            for (int i = 0; i < 100 && install == null; i++) {
                idle(100);
                install = nextStarted(a);
            }
            // then asks the installer for that file, through the app's FileProvider
            assertNotNull("the installer is asked", install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            assertEquals("com.sybevik.jhqd.fileProvider", install.getData().getAuthority());
            // The content URI must point at the saved file by name.
            assertTrue(install.getData().getPath().endsWith("/" + apk.getName()));
            synchronized (backend.state) {
                // The saved file must hold exactly the bytes the backend serves at latestDownUrl.
                assertTrue(Arrays.equals(Files.readAllBytes(backend.files.resolve(backend.state.latestDownUrl)),
                        Files.readAllBytes(apk.toPath())));
            }
            assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
            // the next start warns of no ended goal again
            HomeActivityByJhqd again = start(HomeActivityByJhqd.class, new Intent());
            // The second start's warning request has been sent once the count reaches 2.
            waitFor(() -> count("selectChallengeListForLoginWarn", token) == 2);
            // Gives any delayed start time to happen before all started intents are drained and
            // checked.
            idle(1500);
            for (Intent i; (i = nextStarted(again)) != null; )
                assertFalse(i.getComponent().getClassName().contains("Fugou"));
        } finally {
            synchronized (backend.state) {
                // Puts the shared version number back so other tests see no update.
                backend.state.latestVersionNo = 0;
            }
        }
    }

    @Test
    public void noEndedGoalsAndNoNewVersionLeaveTheUserHome() {
        String token = SignedIn.as(backend, newUser("123456"));
        HomeActivityByJhqd a = start(HomeActivityByJhqd.class, new Intent());
        // Both start-up checks must have been answered before the test looks for what they opened.
        waitFor(() -> sent("selectChallengeListForLoginWarn", token) && requested("androidVersionUp"));
        // Leaves time for any delayed screen or popup before the checks.
        idle(1500);
        Intent next;
        // Drains every started intent; none may be a retrospective screen.
        while ((next = nextStarted(a)) != null)
            assertFalse(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Fugou"));
        assertFalse(popup() instanceof AppUploadPopupwindow);
        assertFalse(a.isFinishing());
    }

    @Test
    public void firstRunTourWalksToTheChallengeTabAndComesOnce() {
        new SharedPreferencesUtils().saveInt(AppConstant.IS_ONE_HOME, 0); // a fresh install
        new SharedPreferencesUtils().saveInt(AppConstant.IS_LOGIN_NUMBER, 0); // (no rating offer yet)
        State.User u = newUser("123456");
        String token = SignedIn.as(backend, u);
        HomeActivityByJhqd a = start(HomeActivityByJhqd.class, new Intent());
        // The tour is read right after start with no wait, so it must be shown as the activity
        // starts.
        PopupWindow tour = popup();
        assertTrue(tour instanceof UserOneStartPopupwindowByJhqd && tour.isShowing());
        View v = tour.getContentView();
        // Clicks the tour's five steps in this order, with 600 ms after each. fl_root advances the
        // tour, and the named views are the steps that act on the screen.
        for (int id : new int[]{R.id.fl_root, R.id.fl_root, R.id.view_weiguan, R.id.fl_root, R.id.view_goal}) {
            assertReachable(v, id, "");
            v.findViewById(id).performClick();
            idle(600);
        }
        // The tour's walk leaves the challenge tab selected.
        assertTrue(a.findViewById(R.id.ly_change).isSelected());
        waitFor(() -> sent("onLookerForChallenge", token));
        synchronized (backend.state) {
            assertNotNull("the tour's step onlooks the official goal", backend.state.onlook(508702, u.id));
        }
        // One more tap on the root after the last step closes the tour.
        v.findViewById(R.id.fl_root).performClick();
        assertFalse(tour.isShowing());

        start(HomeActivityByJhqd.class, new Intent());
        // On a second start, the latest popup is either the old, dismissed tour or something else,
        // so no new tour was created.
        assertTrue(popup() == tour || !(popup() instanceof UserOneStartPopupwindowByJhqd));
    }
}
