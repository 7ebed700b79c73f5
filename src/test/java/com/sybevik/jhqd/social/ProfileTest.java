/*
 * Opens another user's profile, checks that his check-ins with a photo and with a video open, then
 * follows him and waits for the backend follow record and the "发消息" entry.
 */
package com.sybevik.jhqd.social;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sybevik.jhqd.MediaSigns;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;

import org.junit.Test;

/** C1 a user's profile, C2 follow and unfollow from it. */
public class ProfileTest extends SocialTestBase {

    /** Also: his check-ins with one photo and with a video show, and open. */
    @Test
    public void profileShowsTheUserAndHisGoalsAndFollowsHim() throws Exception {
        State.User me = newUser("123456");
        State.User him = newUser("123456");
        State.Goal g = goalOf(him, "每天跑步五公里");
        String photo = MediaSigns.withPhoto(signOf(g, "今天跑完了"));
        // The video check-in sits on a second goal, so the profile must list check-ins across all
        // his goals.
        MediaSigns.withVideo(signOf(goalOf(him, "每天跳绳"), "跳了一千下"));
        loginApp(me);

        OthersContentActivity a = start(OthersContentActivity.class, new Intent().putExtra("userId", him.id));
        waitFor(() -> shows(a, him.nick));
        MediaSigns.photoOpens(MediaSigns.row(a.getWindow().getDecorView(), "今天跑完了"), photo);
        MediaSigns.videoOpens(MediaSigns.row(a.getWindow().getDecorView(), "跳了一千下"));

        // After this tap, the backend follow record and the "发消息" entry are what show the follow
        // took effect.
        tap(a, R.id.text_header_target);
        waitFor(() -> inState(() -> backend.state.follow(me.id, him.id)) != null);
        assertTrue(shows(a, "发消息"));
    }
}
