/*
 * Checks three ways a check-in is refused or redirected, and in each case the backend state is
 * checked afterwards. An edit that empties the text must leave the screen open, show the screen's
 * own message and keep the old content. A second new check-in on the same day must show a toast,
 * open nothing and store nothing. A check-in on a goal whose status the test sets to 1 must finish
 * and open the goal page without storing a sign. newCheckIn is shared by the last two cases.
 */
package com.sybevik.jhqd.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.sign.SignIssueActivity;
import com.sybevik.jhqd.view.activity.sign.SignViewPagerActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Check-in rules and error paths: an empty edit, a second check-in on one day, a check-in on an ended goal. */
public class SignRulesTest extends AppTestBase {

    /**
     * newCheckIn starts the issue screen as a new check-in for the goal, types the text and taps
     * save. It returns without waiting, so each caller waits for its own outcome.
     */
    static SignIssueActivity newCheckIn(State.Goal g, String text) {
        SignIssueActivity issue = start(SignIssueActivity.class,
                new Intent().putExtra("sign_type", 0).putExtra("challengeId", g.id));
        ((EditText) issue.findViewById(R.id.et_sign_content)).setText(text);
        issue.findViewById(R.id.title_right_btn).performClick();
        return issue;
    }

    @Test
    public void anEditThatEmptiesTheCheckInShowsTheScreensMessage() {
        State.Goal g = SignInTest.userWithGoal(10, 2);
        State.Sign s = SignInTest.signedToday(g, "原来的三行字");
        SignViewPagerActivity pager = start(SignViewPagerActivity.class, new Intent().putExtra("sign_id", s.id));
        waitFor(() -> SignInTest.findText(pager.getWindow().getDecorView(), "编辑签到") != null);
        click(pager, R.id.text_title_right_menu);
        SignIssueActivity issue = start(SignIssueActivity.class, nextStarted(pager));

        ((EditText) issue.findViewById(R.id.et_sign_content)).setText("");
        issue.findViewById(R.id.title_right_btn).performClick();
        // The toast is read after a short idle, not through waitFor, so it must be shown by the
        // time the main looper has run.
        idle(300);
        assertEquals("编辑内容至少有一张图片或者一个视频或者3个字以上", ShadowToast.getTextOfLatestToast());
        // The screen stays open and the stored content is unchanged, which shows the empty edit
        // was stopped before reaching the backend.
        assertFalse(issue.isFinishing());
        synchronized (backend.state) {
            assertEquals("原来的三行字", s.content);
        }
    }

    @Test
    public void aSecondCheckInOnOneDayIsRefused() {
        State.Goal g = SignInTest.userWithGoal(10, 2);
        State.Sign first = SignInTest.signedToday(g, "上午已经签过");
        SignIssueActivity issue = newCheckIn(g, "下午又来签到");
        waitFor(() -> "今天已经签到了".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(issue.isFinishing());
        // A null next intent means the refusal opened no other screen.
        assertNull(nextStarted(issue));
        synchronized (backend.state) {
            // lastSign still returns the morning check-in, so no second sign was stored for the
            // day.
            assertEquals(first, backend.state.lastSign(g.id));
        }
    }

    @Test
    public void aCheckInOnAnEndedGoalOpensTheGoalPage() {
        State.Goal g = SignInTest.userWithGoal(10, 2);
        synchronized (backend.state) {
            // Status 1 is how this test ends the goal; it is written under the state lock because
            // the backend reads the same object.
            g.status = 1;
        }
        SignIssueActivity issue = newCheckIn(g, "目标结束后签到");
        waitFor(issue::isFinishing);
        assertEquals(GoalOtherContentActivity.class.getName(), nextStarted(issue).getComponent().getClassName());
        synchronized (backend.state) {
            // No sign is stored, so the redirect happened instead of a check-in.
            assertNull(backend.state.lastSign(g.id));
        }
    }
}
