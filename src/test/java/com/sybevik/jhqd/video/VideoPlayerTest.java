/*
 * Plays a check-in video as a user other than its owner. videoSign builds, under the backend lock,
 * a paid goal running for 21 days whose first day is done by a check-in with a video. One test
 * opens the player from the home feed row, waits for the content and the end of loading, then
 * likes and comments and checks that both the backend and the counters shown follow. The other
 * test deletes the check-in after the row's intent is taken and expects the deletion toast and no
 * like stored. confirmDataUse clears the data-use dialog when it appears.
 */
package com.sybevik.jhqd.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.MediaSigns;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.video.view.activity.VideoPlayerActivity;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** S7: watching a check-in video. */
public class VideoPlayerTest extends AppTestBase {

    static State.User loggedIn(State.User u) {
        // Returns the same user so that creating and signing in fit in one expression.
        signIn(u);
        return u;
    }

    /** A going goal of the owner with one check-in that carries an uploaded video. */
    static State.Sign videoSign(State.User owner) throws Exception {
        // The goal and its check-in are added in one locked step, so the backend never sees the
        // goal without its check-in.
        synchronized (backend.state) {
            State st = backend.state;
            State.Goal g = new State.Goal();
            g.id = st.nextId();
            g.userId = owner.id;
            g.groupId = g.id;
            g.repeatNum = 1;
            g.title = "每天跑步";
            g.targetDays = 21;
            // The chained assignment starts both holiday counters at 2.
            g.holidayDays = g.surplusHolidays = 2;
            g.payMoney = 10;
            g.paid = true;
            g.createTime = st.now();
            g.startDay = State.dayStart(st.now());
            // The end lies 21 whole days after the start of today, matching targetDays; for
            // example, a start at day start D ends at D + 21 * State.DAY.
            g.endTime = g.startDay + 21 * State.DAY;
            st.goals.put(g.id, g);
            State.Sign s = new State.Sign();
            s.id = st.nextId();
            s.challengeId = g.id;
            s.userId = owner.id;
            s.day = 1;
            s.title = g.title;
            s.content = "跑了五公里";
            s.createTime = st.now();
            // The token is derived from the id, so id 7 gives "t7" and each check-in gets its own
            // token.
            s.token = "t" + s.id;
            MediaSigns.withVideo(s);
            st.signs.put(s.id, s);
            // Day 1 is marked done to match s.day above.
            g.doneDays.add(1);
            return s;
        }
    }

    /** S7: another user plays a check-in's video in the home feed and taps it to open the player, likes and comments on it. */
    @Test
    public void s7_anotherUserWatchesLikesAndCommentsACheckInVideo() throws Exception {
        State.Sign sign = videoSign(newUser("abc123"));
        // The owner and the viewer are separate users, and only the viewer is signed in.
        State.User viewer = loggedIn(newUser("abc123"));
        HomeActivityByJhqd home = start(HomeActivityByJhqd.class, new Intent());
        // The player gets the intent that tapping this check-in's row in the home feed would send,
        // with the row found by its content text.
        VideoPlayerActivity player = start(VideoPlayerActivity.class, MediaSigns.videoOpens(MediaSigns.row(home.getWindow().getDecorView(), sign.content)));
        TextView content = player.findViewById(R.id.text_sign_content);
        waitFor(() -> "跑了五公里".equals(content.getText().toString()));
        confirmDataUse();
        waitFor(() -> player.findViewById(R.id.img_video_loading).getVisibility() == View.GONE);

        click(player, R.id.ly_sign_zan);
        // A check-in with no likes yet has no entry, so getOrDefault with an empty set reads that
        // as not liked.
        waitFor(() -> backend.state.signZans.getOrDefault(sign.id, java.util.Set.of()).contains(viewer.id));
        assertEquals("1", ((TextView) player.findViewById(R.id.text_sign_zan)).getText().toString());

        idle(500);
        click(player, R.id.ly_sign_pinglun);
        waitFor(() -> player.findViewById(R.id.text_comment) != null);
        player.findViewById(R.id.text_comment).performClick();
        idle(300);
        // The comment box opens in a popup window outside the activity's views, so it is taken
        // from the application's latest popup.
        View popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) popup.findViewById(R.id.et_comment)).setText("加油！");
        popup.findViewById(R.id.img_send).performClick();
        // The match needs this check-in, this viewer and the exact text, so no other comment can
        // satisfy it.
        waitFor(() -> backend.state.comments.values().stream()
                .anyMatch(c -> c.signId == sign.id && c.userId == viewer.id && "加油！".equals(c.content)));
        waitFor(() -> "1条".equals(((TextView) player.findViewById(R.id.text_comment_num)).getText().toString()));
    }

    /** The owner deletes the check-in before the viewer opens its video: the player says so, and a tap on the like changes nothing. */
    @Test
    public void s7_aCheckInDeletedMeanwhileIsReportedAndItsLikeDoesNothing() throws Exception {
        State.Sign sign = videoSign(newUser("abc123"));
        loggedIn(newUser("abc123"));
        HomeActivityByJhqd home = start(HomeActivityByJhqd.class, new Intent());
        // The intent is taken while the check-in still shows in the feed; only afterwards is it
        // marked deleted.
        Intent open = MediaSigns.videoOpens(MediaSigns.row(home.getWindow().getDecorView(), sign.content));
        synchronized (backend.state) {
            sign.deleted = true;
        }
        VideoPlayerActivity player = start(VideoPlayerActivity.class, open);
        waitFor(() -> "签到已删除".equals(ShadowToast.getTextOfLatestToast()));

        click(player, R.id.ly_sign_zan);
        idle(300);
        // The check-in must have no like entry at all, not just an empty one.
        assertFalse(backend.state.signZans.containsKey(sign.id));
    }

    /** On a mobile network the player asks before using data; the user agrees. */
    static void confirmDataUse() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        // The confirm button is clicked only if the latest dialog is showing and has that button,
        // so other dialogs and the no-dialog case are left alone.
        if (d != null && d.isShowing() && d.findViewById(R.id.btn_determine) != null) {
            d.findViewById(R.id.btn_determine).performClick();
            idle(100);
        }
    }
}
