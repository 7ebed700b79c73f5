/*
 * Seeds three paid goals for one user, marks one succeeded and one failed directly in the backend
 * state, and then reaches the goal list through the me tab's popup menu. The list's view pager has
 * one page per state. Page 0 must show the goal still in progress and not the failed one. Pages 1
 * and 2 show the succeeded goal and the failed goal.
 */
package com.sybevik.jhqd.goal;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.circusee.UserGoalActivity;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** G4: "我的目标", from the me tab's menu, lists my goals by state: in progress, succeeded, failed. */
public class GoalHistoryTest extends GoalTestBase {

    @Test
    public void myGoalsByState() {
        State.User u = newUser("123456");
        login(u);
        paidGoal(u, "坚持跳绳", 10);
        State.Goal won = paidGoal(u, "坚持冥想", 10);
        State.Goal lost = paidGoal(u, "坚持不熬夜", 10);
        // The state is changed under the lock on backend.state, the same lock that paidGoal and
        // goalTitled take.
        synchronized (backend.state) {
            backend.state.succeedGoal(won);
            backend.state.failGoal(lost, 1, backend.state.now());
        }
        // the me tab's menu: 我的目标(N)
        HomeActivityByJhqd home = start(HomeActivityByJhqd.class, new Intent());
        click(home, R.id.ly_user);
        waitFor(() -> home.findViewById(R.id.text_header_more) != null);
        click(home, R.id.text_header_more);
        View item = shown(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "我的目标");
        // The matched text view may not carry the click itself, so the loop climbs its parents
        // until it reaches the view with a listener.
        while (!item.hasOnClickListeners())
            item = (View) item.getParent();
        item.performClick();
        idle(100);
        UserGoalActivity a = start(UserGoalActivity.class, next(home, UserGoalActivity.class));
        waitFor(() -> shown(a.getWindow().getDecorView(), "坚持跳绳") != null);
        assertNull(shown(a.getWindow().getDecorView(), "坚持不熬夜"));
        ViewPager pager = a.findViewById(R.id.my_fragment_viewpager_view);
        pager.setCurrentItem(1);
        waitFor(() -> shown(a.getWindow().getDecorView(), "坚持冥想") != null);
        pager.setCurrentItem(2);
        waitFor(() -> shown(a.getWindow().getDecorView(), "坚持不熬夜") != null);
    }
}
