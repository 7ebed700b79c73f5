/*
 * Opens another user's goal page as a viewer and checks that its photo and video check-ins open.
 * It then toggles onlooking: the first tap creates an onlook record on the backend and flips the
 * button to "取消围观". While onlooking, the goal appears in the second tab of my page. The same
 * button, which still belongs to the goal page, cancels the onlook, and the record and label
 * return.
 */
package com.sybevik.jhqd.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.sybevik.jhqd.MediaSigns;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.user.UserContentActivity;

import org.junit.Test;

/** C5 onlook another's goal from its page, find it under my onlooks, then cancel. */
public class OnlookTest extends SocialTestBase {

    /**
     * The goal page reads challengeId from GoalContentSession, not from its intent, so it is
     * stored before start. Waiting for the check-in list request means the page has begun loading.
     */
    static GoalOtherContentActivity goalPage(State.Goal g) {
        GoalContentSession.getSession().put("challengeId", g.id);
        GoalOtherContentActivity a = start(GoalOtherContentActivity.class, new Intent());
        waitFor(() -> requested("selectSignInfoList"));
        return a;
    }

    /** Also: the goal page shows its check-ins with one photo and with a video, and they open. */
    @Test
    public void onlookShowsInMyOnlooksThenCancel() throws Exception {
        State.User me = newUser("123456");
        State.User him = newUser("123456");
        State.Goal g = goalOf(him, "每天读书一小时");
        String photo = MediaSigns.withPhoto(signOf(g, "读完第三章"));
        MediaSigns.withVideo(signOf(g, "读完第四章"));
        loginApp(me);

        GoalOtherContentActivity a = goalPage(g);
        MediaSigns.photoOpens(MediaSigns.row(a.getWindow().getDecorView(), "读完第三章"), photo);
        MediaSigns.videoOpens(MediaSigns.row(a.getWindow().getDecorView(), "读完第四章"));
        // lastById takes the last view with this id, since the id can occur more than once in the
        // tree.
        TextView btn = (TextView) lastById(a.getWindow().getDecorView(), R.id.btn_onlookers);
        waitFor(() -> "围观".equals(btn.getText().toString()));
        idle(550);
        btn.performClick();
        // onlook returns the record for this goal and viewer, or null when there is none.
        waitFor(() -> inState(() -> backend.state.onlook(g.id, me.id)) != null);
        waitFor(() -> "取消围观".equals(btn.getText().toString()));

        UserContentActivity page = start(UserContentActivity.class, new Intent());
        tap(page, R.id.ly_check_two);
        waitFor(() -> listHolds(page.getWindow().getDecorView(),
                o -> o instanceof GoalInfoBean && ((GoalInfoBean) o).getChallengeId() == g.id));

        idle(550);
        // btn is still the goal page's view, so this tap cancels the onlook started above.
        btn.performClick();
        waitFor(() -> inState(() -> backend.state.onlook(g.id, me.id)) == null);
        waitFor(() -> "围观".equals(btn.getText().toString()));
    }
}
