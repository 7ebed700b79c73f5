/*
 * Covers backend pages shown in DefaultUrlActivity's web view, and saving an image from
 * LookImageActivity. Pages are reached either through the about screen or by starting
 * DefaultUrlActivity directly with a defaultUrl extra, through screen and page.
 * lastLoadAtFullProgress reports progress 100 to the web view's chrome client, then reads back the
 * script URL the activity loads in response. The token test loads the same path from the backend's
 * host and from 127.0.0.2. The save tests name the image once by its file store key and once by
 * the full address the backend serves it at.
 */
package com.sybevik.jhqd.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.view.activity.settings.AboutActivity;
import com.sybevik.jhqd.view.activity.webview.DefaultUrlActivity;
import com.sybevik.jhqd.view.elseview.photoview.LookImageActivity;
import com.umeng.bean.UmengShareBean;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** X3: an in-app web page served by the backend, and a full-screen image saved to the phone. */
public class WebPageTest extends Signed {

    @Test
    public void aboutUsOpensThePageTheBackendServes() throws Exception {
        signIn();
        AboutActivity about = start(AboutActivity.class, new Intent());
        tap(about, R.id.rl_contact);
        DefaultUrlActivity page = Robolectric.buildActivity(DefaultUrlActivity.class, shadowOf(about).getNextStartedActivity())
                .setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.wv_default)).getLastLoadedUrl();
        // The URL doubles as the failure message, so a wrong address shows in the report.
        assertTrue(url, url.startsWith(backend.url()));
        // Fetches the same URL from the backend directly to confirm it is the about-us page.
        assertTrue(HelpTest.get(url).contains("关于我们"));
    }

    @Test
    public void onlyTheBackendsOwnPageIsGivenTheSessionToken() {
        signIn();
        String own = aboutPage();
        assertTrue(lastLoadAtFullProgress(page(own)).startsWith("javascript:resUsToken("));
        // The same path on a host other than the backend's gets only hideDown, with no token
        // handed to the page.
        assertEquals("javascript:hideDown()", lastLoadAtFullProgress(page(own.replace("127.0.0.1", "127.0.0.2"))));
    }

    @Test
    public void thePagesShareCallFromItsScriptThreadOpensTheShareBoard() throws Exception {
        signIn();
        // The page's script reaches the bridge as window.appnative, so the bridge is looked up
        // under that name.
        Object bridge = shadowOf(page(aboutPage())).getJavascriptInterface("appnative");
        Method sharePage = bridge.getClass().getMethod("sharePage", String.class, String.class);
        // Invoking by reflection from here needs access granted, because the bridge's class need
        // not be public.
        sharePage.setAccessible(true);
        // A one-slot array lets the thread's lambda hand any failure back to the test thread.
        Throwable[] thrown = new Throwable[1];
        // window.appnative.sharePage(...) runs on the web view's script thread, not the main thread.
        Thread script = new Thread(() -> {
            try {
                sharePage.invoke(bridge, "title", "content");
            } catch (Throwable e) {
                thrown[0] = e;
            }
        });
        script.start();
        // Joining guarantees that thrown[0] holds its final value before the assertion reads it.
        script.join();
        assertNull(thrown[0]);
        // The share board is shown through the main looper, so the test idles before looking for
        // the dialog.
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSharedPageWithoutAQueryGetsItsAppParametersAsOne() {
        signIn();
        String own = aboutPage();
        DefaultUrlActivity page = screen(own);
        tap(page, R.id.img_title_right_menu);
        ListView board = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        board.performItemClick(null, 5, 5); // 站内私信, after the five platforms
        UmengShareBean shared = shadowOf(page).getNextStartedActivity().getParcelableExtra("umengShareBean");
        // The about-page URL has no "?", so the app's parameters begin the query with "?" rather
        // than being joined with "&".
        assertEquals(own + "?device=0&packageName=com.sampleco.targetlist", shared.getUrl());
    }

    /** The backend's about-us page, which the about screen opens. */
    private static String aboutPage() {
        return backend.url() + "v1/userCenter/queryAboutUsInfo";
    }

    /** DefaultUrlActivity showing the page. */
    private static DefaultUrlActivity screen(String url) {
        return start(DefaultUrlActivity.class, new Intent(RuntimeEnvironment.getApplication(), DefaultUrlActivity.class)
                .putExtra("defaultUrl", url));
    }

    /** DefaultUrlActivity showing the page: its web view. */
    private static WebView page(String url) {
        return screen(url).findViewById(R.id.wv_default);
    }

    /** The web view's last load once its progress reaches 100. */
    private static String lastLoadAtFullProgress(WebView wv) {
        // Reports the end of loading the way the web view would, which makes the activity load its
        // follow-up javascript: URL.
        shadowOf(wv).getWebChromeClient().onProgressChanged(wv, 100);
        return shadowOf(wv).getLastLoadedUrl();
    }

    @Test
    public void savesAFullScreenImageFromTheFileStore() throws Exception {
        savesAFullScreenImage(false);
    }

    @Test
    public void savesAFullScreenImageGivenByItsFullAddress() throws Exception {
        savesAFullScreenImage(true);
    }

    /** The image is given by its file store key, or by the full address the store serves it at. */
    private static void savesAFullScreenImage(boolean fullAddress) throws Exception {
        signIn();
        // nanoTime keeps the key distinct between the two save tests that share backend.files.
        String key = "smalltarget/app/image/sign/look_" + System.nanoTime() + ".png";
        Path served = backend.files.resolve(key);
        Files.createDirectories(served.getParent());
        Files.write(served, new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // Makes sure the directory the app saves images into exists.
        new File(AppConstant.SAVE_IMG_PATH).mkdirs();

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookImageActivity.class)
                .putStringArrayListExtra("BUNDLE_KEY_IMAGEURLS", new ArrayList<>(List.of(fullAddress ? backend.url() + key : key)))
                .putExtra("BUNDLE_KEY_IMAGEPOSITION", 0);
        LookImageActivity look = start(LookImageActivity.class, intent);
        // The screen has just started, so tap waits out its double-click guard before pressing
        // save.
        tap(look, R.id.img_save);
        View save = withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "保存图片");
        // The text may sit inside the clickable row, so the loop climbs parents until it reaches
        // the view holding the click listener.
        while (!save.hasOnClickListeners()) {
            save = (View) save.getParent();
        }
        save.performClick();
        // The download runs in the background; waiting for any toast starting with 图片下载 catches
        // success or failure, and the assertion below then shows the toast text if it failed.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("图片下载"));
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("图片下载成功,保存地址："));
        // The success toast ends with the saved file's path, which is cut out after the fixed
        // prefix.
        File saved = new File(toast.substring("图片下载成功,保存地址：".length()));
        // The saved copy must match the served bytes exactly.
        assertArrayEquals(Files.readAllBytes(served), Files.readAllBytes(saved.toPath()));
    }
}
