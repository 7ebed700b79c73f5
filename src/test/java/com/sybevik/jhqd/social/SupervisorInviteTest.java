/*
 * Checks the owner's side of supervision. With two users following each other, the supervision
 * settings screen gets a goal bean with a 20 commission rate. Its confirm button must store
 * isSupervise 1 and that rate on the goal before it opens the supervisor search screen. There the
 * friend must appear with an invite button, and tapping it must store a pending invite for him
 * with applyType 1 and status 0.
 */
package com.sybevik.jhqd.social;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.goal.GoalJianduSettingsActivity;
import com.sybevik.jhqd.view.activity.search.SupervisionSearchNewActivity;

import org.junit.Test;

/** C8 set the supervisor's share of my goal, then invite a friend to supervise it. */
public class SupervisorInviteTest extends SocialTestBase {

    @Test
    public void setShareThenInviteAFriendToSupervise() {
        State.User me = newUser("123456");
        State.User him = newUser("123456");
        State.Goal g = goalOf(me, "每天早起六点");
        // Both follow relations are seeded, and the search screen below is expected to list him.
        startFollowing(me, him);
        startFollowing(him, me);
        loginApp(me);

        GoalInfoBean bean = new GoalInfoBean();
        bean.setChallengeId(g.id);
        bean.setUserId(me.id);
        bean.setTitle(g.title);
        bean.setPayMoney(g.payMoney);
        bean.setCommissionRate(20);
        GoalJianduSettingsActivity settings = start(GoalJianduSettingsActivity.class,
                new Intent().putExtra("GoalInfoBean", bean));
        tap(settings, R.id.btn_goal_supervision);
        // The backend goal must carry both the supervise flag and the rate from the bean before
        // the next screen is awaited.
        waitFor(() -> inState(() -> g.isSupervise == 1 && g.commissionRate == 20));
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextStarted(settings)) != null); // the screen opens when the reply arrives
        Intent next = started[0];
        assertEquals(SupervisionSearchNewActivity.class.getName(), next.getComponent().getClassName());

        Activity search = start(SupervisionSearchNewActivity.class, next);
        waitFor(() -> shows(search, him.nick) && shows(search, "邀请监督"));
        // Clicks the first shown 邀请监督 button, which is expected to be in him's row.
        clickText(search.getWindow().getDecorView(), "邀请监督");
        waitFor(() -> inState(() -> backend.state.supervises.stream().anyMatch(s -> s.challengeId == g.id && s.userId == him.id && s.applyType == 1 && s.status == 0)));
    }
}
