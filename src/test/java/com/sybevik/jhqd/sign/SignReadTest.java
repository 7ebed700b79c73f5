/*
 * Drives a reader and an owner through one check-in in the pager. The first test posts a check-in
 * with a photo, switches to another user and finds the row in the home feed. It then follows the
 * intent the click produces into the pager, opens the photo and likes the check-in until the
 * backend records one like. The second test starts the pager directly by sign id as the owner. It
 * follows the edit intent into the issue screen and saves new text, which must land on the shared
 * backend record.
 */
package com.sybevik.jhqd.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.MediaSigns;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;
import com.sybevik.jhqd.view.activity.sign.SignIssueActivity;
import com.sybevik.jhqd.view.activity.sign.SignViewPagerActivity;

import java.util.Set;

import org.junit.Test;

/** S5/S6/S4: another user reads a check-in (with one photo) in the pager from the home feed and likes it; its owner edits it. */
public class SignReadTest extends AppTestBase {

    @Test
    public void anotherUserReadsAndLikes() {
        State.Goal g = SignInTest.userWithGoal(10, 2);
        // The goal id is appended so the feed search below matches this row and no other
        // check-in's text.
        State.Sign s = SignInTest.signedToday(g, "第一天跑了五公里" + g.id);
        String photo = MediaSigns.withPhoto(s);
        // The check-in was created while the first user was logged in, so it belongs to that user
        // and not to this reader.
        SignInTest.userWithGoal(5, 0); // the reader, logged in now

        HomeActivityByJhqd home = start(HomeActivityByJhqd.class, new Intent());
        View[] row = new View[1];
        // A one-element array lets the lambda hand the found row out, since captured locals must
        // be effectively final.
        waitFor(() -> (row[0] = SignInTest.findText(home.getWindow().getDecorView(), s.content)) != null);
        row[0].performClick();
        idle(100);
        // The click only records an intent; the test reads it and starts the pager itself with
        // that same intent.
        Intent open = nextStarted(home);
        assertEquals(SignViewPagerActivity.class.getName(), open.getComponent().getClassName());

        SignViewPagerActivity pager = start(SignViewPagerActivity.class, open);
        // Seeing "点赞 0" confirms the pager loaded the check-in before any like, so the later wait
        // for exactly one like is meaningful.
        waitFor(() -> SignInTest.findText(pager.getWindow().getDecorView(), "点赞 0") != null);
        MediaSigns.photoOpens(MediaSigns.row(pager.getWindow().getDecorView(), s.content), photo);
        idle(550);
        click(pager, R.id.ly_zan);
        waitFor(() -> {
            synchronized (backend.state) {
                // getOrDefault with an empty set keeps the condition false, rather than throwing,
                // until the first like for this sign exists.
                return backend.state.signZans.getOrDefault(s.id, Set.of()).size() == 1;
            }
        });

    }

    @Test
    public void ownerEditsACheckIn() {
        State.Goal g = SignInTest.userWithGoal(10, 2);
        State.Sign s = SignInTest.signedToday(g, "原来的内容");
        // Only the owner is logged in here, so the pager is opened by sign id without passing
        // through the feed.
        Intent open = new Intent().putExtra("sign_id", s.id);
        SignViewPagerActivity pager = start(SignViewPagerActivity.class, open);
        waitFor(() -> SignInTest.findText(pager.getWindow().getDecorView(), "编辑签到") != null);
        click(pager, R.id.text_title_right_menu);
        Intent edit = nextStarted(pager);
        // The edit path passes sign_type 3, while newCheckIn in SignRulesTest starts a new
        // check-in with 0.
        assertEquals(3, edit.getExtras().getInt("sign_type"));

        SignIssueActivity issue = start(SignIssueActivity.class, edit);
        ((EditText) issue.findViewById(R.id.et_sign_content)).setText("改过的内容");
        issue.findViewById(R.id.title_right_btn).performClick();
        // The issue screen finishes only after the save has gone through.
        waitFor(issue::isFinishing);
        synchronized (backend.state) {
            // s is the object the backend holds, so its fields show the saved edit directly, read
            // under the state lock.
            assertEquals("改过的内容", s.content);
            assertTrue(s.editTime > 0);
        }
    }
}
