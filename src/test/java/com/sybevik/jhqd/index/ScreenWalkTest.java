/*
 * Walks the first screens by touch on a 360 x 740 dp xhdpi device, with native graphics so views
 * get real sizes and positions. The walk goes from the launcher through login and the password
 * reset popup, then into each home tab and the user tab's header menu, and finally into a
 * check-in's viewer. After each step, assertControlsFit walks the view tree and requires every
 * shown view with a click listener to have a size and to lie inside its root. The only exception
 * is a view that some scrolling or paging ancestor can bring into view, which scrolled detects.
 */
package com.sybevik.jhqd.index;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;
import com.sybevik.jhqd.view.activity.index.LoadingActivity;
import com.sybevik.jhqd.view.activity.sign.SignViewPagerActivity;
import com.sybevik.jhqd.view.activity.user.UserLoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The first screens on a phone of 360 x 740 dp, walked by touch from the launcher. */
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest extends AppTestBase {

    @Test
    public void fromTheLauncherThroughSignInToEachTabEveryControlShowsOnTheScreen() {
        State.User u = newUser("123456");
        // The check-in belongs to a second new user, not the one who signs in, and is looked for
        // later in the home feeds.
        Seed.goalWithSign(backend, newUser("123456"), "每天跑步", "跑了五公里");
        // Started with the package's launch intent, as a tap on the launcher icon would be.
        LoadingActivity loading = start(LoadingActivity.class, RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        Intent[] next = new Intent[1];
        // The lambda assigns into the array, so the started intent is still available after the
        // wait.
        waitFor(() -> (next[0] = nextStarted(loading)) != null);
        UserLoginActivity login = start(UserLoginActivity.class, next[0]);
        assertControlsFit(login.getWindow().getDecorView());

        tapShown(login, R.id.text_forget_pwd, "忘记密码");
        PopupWindow reset = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertControlsFit(reset.getContentView().getRootView());
        assertReachable(reset.getContentView(), R.id.text_exit, "取消");
        reset.getContentView().findViewById(R.id.text_exit).performClick();

        ((EditText) login.findViewById(R.id.et_name)).setText(u.phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        tapShown(login, R.id.btn_login, "登录");
        waitFor(() -> (next[0] = nextStarted(login)) != null);
        HomeActivityByJhqd home = start(HomeActivityByJhqd.class, next[0]);
        // The tour is only checked and dismissed if it is showing, so the tab walk is not blocked
        // by it.
        PopupWindow tour = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (tour != null && tour.isShowing()) {
            assertControlsFit(tour.getContentView().getRootView());
            tour.dismiss();
        }
        // The tab ids and their labels are parallel arrays; tapShown checks that each label is on
        // screen before tapping.
        int[] tabs = {R.id.ly_change, R.id.ly_message, R.id.ly_user, R.id.ly_goal};
        String[] words = {"挑战", "消息", "我的", "目标"};
        for (int i = 0; i < tabs.length; i++) {
            tapShown(home, tabs[i], words[i]);
            idle(500);
            assertControlsFit(home.getWindow().getDecorView());
            if (tabs[i] == R.id.ly_user) {
                // Only the user tab has the header menu, so its popup is checked inside the loop.
                tapShown(home, R.id.text_header_more, "");
                PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                assertControlsFit(more.getContentView().getRootView());
                more.dismiss();
            }
        }
        // The last tab opened is the goal tab; the seeded check-in text must appear there before
        // it can be tapped.
        waitFor(() -> Seed.texts(home.getWindow().getDecorView()).contains("跑了五公里"));
        Seed.clickText(home.getWindow().getDecorView(), "跑了五公里");
        waitFor(() -> (next[0] = nextStarted(home)) != null);
        assertControlsFit(start(SignViewPagerActivity.class, next[0]).getWindow().getDecorView());
    }

    /** Each control that takes a tap has a size and lies within the window, unless a list or scroll view brings it there. */
    private static void assertControlsFit(View v) {
        // The whole window is the bounds that every control is measured against.
        View root = v.getRootView();
        // Returning here also skips every child of a hidden view.
        if (!v.isShown()) {
            return;
        }
        // Only views that take clicks are checked, since these are the ones a user must reach.
        if (v.hasOnClickListeners()) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            String name = v.getId() == View.NO_ID ? v.toString() : v.getResources().getResourceEntryName(v.getId());
            assertTrue(name + " has a size: " + texts(v), v.getWidth() > 0 && v.getHeight() > 0);
            // Example at xhdpi: the root is 720 px wide, so a 100 px control at x = 300 passes
            // (300 + 100 <= 720), while one at x = 650 fails unless scrolled is true.
            assertTrue(name + " lies on the screen: " + texts(v), scrolled(v) || (at[0] >= 0 && at[1] >= 0
                    && at[0] + v.getWidth() <= root.getWidth() && at[1] + v.getHeight() <= root.getHeight()));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                assertControlsFit(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static boolean scrolled(View v) {
        // Climbs the parent chain until the parent is no longer a View, which is the top of the
        // window.
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView
                    || p instanceof android.support.v4.view.ViewPager) {
                return true;
            }
        }
        return false;
    }
}
