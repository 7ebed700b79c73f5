/*
 * Exercises commenting on a check-in from SignViewPagerActivity. An owner's goal and sign are
 * seeded first, then userWithGoal runs again so that a second user, the reader, is the one logged
 * in. Each screen is started from the intent the previous one queued, and results go back through
 * receiveResult, since the test runs every activity itself. The first test writes a comment with
 * an @-mention and a photo, checks what the backend stored, then deletes the comment. The second
 * checks that a comment posted while the like tab is showing appears only on the comment tab. The
 * third has the backend refuse a reply once and checks the photo is still uploaded on the retry.
 */
package com.sybevik.jhqd.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.MediaSigns;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.goal.GoalEvaluationBean;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.evaluation.EditCommentActivity;
import com.sybevik.jhqd.view.activity.evaluation.EditEvaluationActivity;
import com.sybevik.jhqd.view.activity.sign.SignCommentAtActivity;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;
import com.sybevik.jhqd.view.activity.sign.SignViewPagerActivity;
import com.sybevik.jhqd.view.baseview.BaseListView;
import com.sybevik.jhqd.view.fragment.sign.SignCommentAtAttentionFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** S6: a reader comments on a check-in (with a video) in the pager with a photo, @-mentioning a followed user; the server keeps them, and the reader deletes it again. */
public class SignCommentTest extends AppTestBase {

    @Test
    public void commentOnACheckInAndDeleteIt() throws Exception {
        State.Goal g = SignInTest.userWithGoal(10, 2);
        State.Sign s = SignInTest.signedToday(g, "今天背了五十个单词");
        MediaSigns.withVideo(s);
        State.Goal reader = SignInTest.userWithGoal(5, 0); // the reader, logged in now, follows the check-in's owner
        // The reader follows the owner so that the owner appears in the @ picker's followed list.
        startFollowing(backend.state.users.get(reader.userId), backend.state.users.get(g.userId));
        start(HomeActivityByJhqd.class, new Intent()); // home sets up the upload (OSS) client
        // Uploading the comment's photo needs the upload configuration that home requests, so the
        // test waits for that request.
        waitFor(() -> requested("selectOssUploadConfig"));
        SignViewPagerActivity pager = start(SignViewPagerActivity.class, new Intent().putExtra("sign_id", s.id));
        View decor = pager.getWindow().getDecorView();
        // Either the empty placeholder or a reply-list request shows that the comment section has
        // loaded.
        waitFor(() -> SignInTest.findText(decor, "暂无评论，快去抢沙发吧") != null || requested("selectSignReplyListForSignDetail"));
        MediaSigns.videoOpens(MediaSigns.row(decor, s.content));

        // bottomBar is used because the page header reuses ly_comment, and findViewById could
        // return the header's copy.
        bottomBar(pager, R.id.ly_comment).performClick();
        idle(100);
        Intent open = nextStarted(pager);
        assertEquals(EditCommentActivity.class.getName(), open.getComponent().getClassName());
        EditCommentActivity edit = start(EditCommentActivity.class, open);
        ((EditText) edit.findViewById(R.id.et_release_post_content)).setText("坚持得真好明天继续");
        click(edit, R.id.img_menu_at);
        Intent pick = nextStarted(edit);
        SignCommentAtActivity at = start(SignCommentAtActivity.class, pick);
        SignCommentAtAttentionFragment followed = (SignCommentAtAttentionFragment) at.getSupportFragmentManager().getFragments().stream()
                .filter(SignCommentAtAttentionFragment.class::isInstance).findFirst().get();
        ListView people = ((BaseListView) followed.getView().findViewById(R.id.default_list_view)).listView;
        // Waits until the adapter holds at least one row besides its header and footer views.
        waitFor(() -> people.getAdapter().getCount() > people.getHeaderViewsCount() + people.getFooterViewsCount());
        int first = people.getHeaderViewsCount();
        // The first person's row sits right after the header views, so its position equals the
        // header count.
        people.performItemClick(people.getAdapter().getView(first, null, people), first, people.getAdapter().getItemId(first));
        assertTrue(at.isFinishing());
        // Hands the picker's result to the edit screen, as the system would when the picker
        // finishes.
        shadowOf(edit).receiveResult(pick, shadowOf(at).getResultCode(), shadowOf(at).getResultIntent());
        idle(510); // past the screen's double-click guard
        click(edit, R.id.img_menu_image);
        // The photo picker's result carries the chosen file paths in select_result.
        shadowOf(edit).receiveResult(nextStarted(edit), Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result",
                new ArrayList<>(List.of(SignInTest.photo("reply", 0xff00ffff)))));
        edit.findViewById(R.id.title_right_btn).performClick();
        waitFor(edit::isFinishing);
        State.Comment c;
        // Backend state is changed by the server's thread, so it is read under its lock.
        synchronized (backend.state) {
            c = backend.state.comments.values().stream().filter(x -> x.signId == s.id).findFirst().get();
            // The mention is stored in the content as <![A[, followed by the owner's id and #.
            assertTrue(c.content, c.content.contains("坚持得真好明天继续") && c.content.contains("<![A[" + g.userId + "#"));
            assertEquals(1, c.attaches.size());
        }
        // The attachment's URL is the store key, and uploaded checks that the backend received
        // that file.
        assertTrue(c.attaches.get(0).url, uploaded(c.attaches.get(0).url));
        // Passing the edit screen's result back to the pager lets it show the new comment.
        shadowOf(pager).receiveResult(open, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idle(300);

        ListView list = pager.findViewById(R.id.base_list_view); // the row below the header, as the list binds it
        // getView binds a fresh row for the first data position, the way the list would draw it.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.text_comment_content);
        assertTrue(((TextView) row).getText().toString().contains("坚持得真好明天继续"));
        row.performClick();
        idle(100);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View item = SignInTest.findText(menu.getContentView(), "删除该条评论");
        while (!item.hasOnClickListeners())
            item = (View) item.getParent();
        item.performClick();
        // Confirms the deletion in the dialog the menu item opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_determine).performClick();
        waitFor(() -> {
            synchronized (backend.state) {
                return c.deleted;
            }
        });
        idle(100);
        // After the deletion only the header and footer views remain in the adapter.
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
    }

    @Test
    public void aCommentWrittenOnTheLikeTabShowsOnTheCommentTab() throws Exception {
        State.Goal g = SignInTest.userWithGoal(10, 2);
        State.Sign s = SignInTest.signedToday(g, "今天背了五十个单词");
        // The owner's comment is posted through the API before the reader opens the pager, so the
        // comment tab already has a row to wait for.
        assertEquals(200, post(backend.state.users.get(g.userId), "insertSignReply", "signId", s.id, "content", "给自己加油")
                .get("statusCode").getAsInt());
        SignInTest.userWithGoal(5, 0); // the reader, logged in now
        SignViewPagerActivity pager = start(SignViewPagerActivity.class, new Intent().putExtra("sign_id", s.id));
        ListView list = pager.findViewById(R.id.base_list_view);
        waitFor(() -> rows(list).contains("给自己加油"));
        pager.ly_zan_list.performClick();
        waitFor(() -> requested("selectSignZanList"));
        idle(510); // past the screen's double-click guard

        bottomBar(pager, R.id.ly_comment).performClick();
        idle(100);
        Intent open = nextStarted(pager);
        assertEquals(EditCommentActivity.class.getName(), open.getComponent().getClassName());
        EditCommentActivity edit = start(EditCommentActivity.class, open);
        ((EditText) edit.findViewById(R.id.et_release_post_content)).setText("我也在背单词");
        edit.findViewById(R.id.title_right_btn).performClick();
        waitFor(edit::isFinishing);
        shadowOf(pager).receiveResult(open, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        idle(300);
        // The list now shows likes, so the new comment must not appear among them yet.
        assertFalse(rows(list).contains("我也在背单词")); // not among the likes

        pager.ly_comment_list.performClick();
        // Switching back to the comment tab must show the new comment alongside the owner's.
        waitFor(() -> rows(list).contains("我也在背单词") && rows(list).contains("给自己加油"));
    }

    @Test
    public void aReplyWithAPhotoRefusedOnceKeepsThePhotoOnTheRetry() throws Exception {
        State.Goal g = SignInTest.userWithGoal(10, 2);
        State.Sign s = SignInTest.signedToday(g, "今天背了五十个单词");
        SignInTest.userWithGoal(5, 0); // the reader, logged in now
        start(HomeActivityByJhqd.class, new Intent()); // home sets up the upload (OSS) client
        waitFor(() -> requested("selectOssUploadConfig"));
        // Only the sign, goal and owner ids are filled in, as the reply row passes them to the
        // edit screen.
        GoalEvaluationBean bean = new GoalEvaluationBean(); // as the sign list's reply row passes it
        bean.setSignId(s.id);
        bean.setChallengeId(g.id);
        bean.setUserId(g.userId);
        EditEvaluationActivity edit = start(EditEvaluationActivity.class, new Intent().putExtra("GoalEvaluationBean", bean).putExtra("sign_status", 1));
        ((EditText) edit.findViewById(R.id.et_release_post_content)).setText("加油");
        click(edit, R.id.iv_release_post_to_camera);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ly_image).performClick();
        // This picker path returns the chosen photo as the result intent's data URI rather than a
        // path list.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(SignInTest.photo("reply", 0xff00ffff)))));
        synchronized (backend.state) {
            // While noReply is set, the backend refuses insertSignReply from others.
            backend.state.users.get(g.userId).noReply = true; // the owner refuses replies for now
        }
        View publish = edit.findViewById(R.id.text_title_right_menu);
        publish.performClick();
        // Waits for the refused request and for the publish button to be enabled again before
        // retrying.
        waitFor(() -> requested("insertSignReply") && publish.isEnabled());
        synchronized (backend.state) {
            backend.state.users.get(g.userId).noReply = false;
        }
        publish.performClick();
        waitFor(edit::isFinishing);
        State.Comment c;
        synchronized (backend.state) {
            c = backend.state.comments.values().stream().filter(x -> x.signId == s.id).findFirst().get();
        }
        // The photo is embedded in the content as ![](key), with a key under
        // smalltarget/app/image/reply/.
        Matcher m = Pattern.compile("!\\[\\]\\((smalltarget/app/image/reply/[^)]+)\\)").matcher(c.content);
        assertTrue(c.content, m.find());
        assertTrue(m.group(1), uploaded(m.group(1)));
    }

    /** The texts of the list's rows, as the list binds them. */
    private static String rows(ListView list) {
        StringBuilder b = new StringBuilder();
        // Walks only the data rows, from after the header views up to the footer views.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++)
            b.append(texts(list.getAdapter().getView(i, null, list)));
        return b.toString();
    }

    /** The bottom bar's own view: the page header above it reuses some of its ids. */
    static View bottomBar(SignViewPagerActivity pager, int id) {
        // The bottom bar is ly_share's parent; scanning only its direct children skips the
        // header's views that share ids.
        ViewGroup root = (ViewGroup) pager.findViewById(R.id.ly_share).getParent();
        for (int i = 0; i < root.getChildCount(); i++)
            if (root.getChildAt(i).getId() == id)
                return root.getChildAt(i);
        // An id missing from the bar fails the test at once rather than returning null.
        throw new AssertionError("no " + id);
    }
}
