/*
 * Drives help and feedback from the more menu as a signed-in user. The help list comes from the
 * backend, and an entry opens a web view whose URL the backend answers with the entry's text.
 * Feedback is refused when empty, then sent with one picked image, and both the text and the
 * image's upload key must reach the backend. findList returns the first list view found
 * depth-first, and get reads a URL's body as UTF-8.
 */
package com.sybevik.jhqd.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.view.activity.settings.HelpContentActivity;
import com.sybevik.jhqd.view.activity.settings.HelpListActivity;
import com.sybevik.jhqd.view.activity.settings.OpinionActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** X2: help entries and their answers, feedback with images, the service number. */
public class HelpTest extends Signed {

    @Test
    public void readsAHelpEntryServedByTheBackend() throws Exception {
        signIn();
        HelpListActivity list = fromMoreMenu("使用帮助", HelpListActivity.class);
        ListView rows = findList(list.getWindow().getDecorView());
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        View first = withText(list.getWindow().getDecorView(), "什么是围观？");
        assertTrue(first != null);

        // getChildAt takes the index among the shown children, so the first visible position is
        // subtracted from the adapter position.
        int pos = rows.getPositionForView(first);
        rows.performItemClick(rows.getChildAt(pos - rows.getFirstVisiblePosition()), pos, rows.getItemIdAtPosition(pos));
        idle(100);
        // The next started intent is built into the answer screen and taken through its full
        // setup.
        HelpContentActivity answer = Robolectric.buildActivity(HelpContentActivity.class, shadowOf(list).getNextStartedActivity())
                .setup().get();
        String url = shadowOf((WebView) answer.findViewById(R.id.wv_default)).getLastLoadedUrl();
        // The web view loads the help answer page from the backend's queryHelpQuestionInfo path.
        assertTrue(url, url.startsWith(backend.url() + "v2/periphery/queryHelpQuestionInfo?"));
        // Fetching that same URL directly must return the answer text.
        assertTrue(get(url).contains("围观别人的目标"));
    }

    @Test
    public void sendsFeedbackWithAnImageAndRefusesAnEmptyOne() throws Exception {
        State.User u = signIn();
        OpinionActivity opinion = fromMoreMenu("意见反馈", OpinionActivity.class);
        TextView tips = opinion.findViewById(R.id.text_tips);
        // The tips line becomes visible once the service number has been loaded.
        waitFor(() -> tips.getVisibility() == View.VISIBLE);
        assertTrue(tips.getText().toString().endsWith(backend.state.kefuNumber));

        tap(opinion, R.id.btn_commit);
        // An empty commit only shows a toast and sends nothing.
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast());

        // A real 40×30 PNG is written into the app's image cache, so the picker result can name an
        // existing file; the user id keeps the name distinct.
        File photo = new File(AppConstant.CACHE_IMG_PATH, "feedback_" + u.id + ".png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(opinion, R.id.ib_image);
        // The latest popup is the image source chooser, and ly_image picks from the album.
        View album = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ly_image);
        album.performClick();
        // The picker started for a result is answered directly with the chosen paths under
        // "select_result".
        Intent picker = shadowOf(opinion).getNextStartedActivityForResult().intent;
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(java.util.List.of(photo.getPath())));
        shadowOf(opinion).receiveResult(picker, Activity.RESULT_OK, picked);
        // After one image is picked the counter reads 1/4.
        assertEquals("1/4", ((TextView) opinion.findViewById(R.id.tv_commit_image_count)).getText().toString());

        ((EditText) opinion.findViewById(R.id.et_content)).setText("签到页面能不能加个夜间模式");
        tap(opinion, R.id.btn_commit);
        waitFor(opinion::isFinishing);
        State.Feedback f;
        synchronized (backend.state) {
            // Takes this user's first feedback from the backend.
            f = backend.state.feedbacks.stream().filter(x -> x.userId == u.id).findFirst().get();
        }
        assertEquals("签到页面能不能加个夜间模式", f.content);
        // Pulls the imgPath value out of the JSON images string; with no match, replaceAll returns
        // the whole string, which the next assertion then shows.
        String key = f.images.replaceAll(".*\"imgPath\":\"([^\"]+)\".*", "$1");
        assertTrue(key, key.startsWith("smalltarget/app/image/feedbook/"));
        assertTrue(key, uploaded(key));
    }

    /**
     * Checks the root first, then children in order, depth-first, and returns null if no ListView
     * is found.
     */
    static ListView findList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((android.view.ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    static String get(String url) throws Exception {
        // openStream sends a plain GET; the stream is closed after the body is read.
        try (java.io.InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
