package com.sybevik.jhqd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.video.view.activity.VideoPlayerActivity;
import com.sybevik.jhqd.view.elseview.photoview.LookImageActivity;

import java.nio.file.Files;
import java.nio.file.Path;

import org.robolectric.RuntimeEnvironment;

/** Check-ins with one photo or a video, as the app's uploads leave them in the backend, and how their rows show them. */
public final class MediaSigns {

    private MediaSigns() {
    }

    /** One photo, its size in its name as the lists read it. */
    public static String withPhoto(State.Sign s) {
        return withPhoto(s, "600_900");
    }

    public static String withPhoto(State.Sign s, String size) {
        synchronized (AppTestBase.backend.state) {
            State.Attach a = new State.Attach();
            a.id = AppTestBase.backend.state.nextId();
            a.type = 1;
            a.url = "smalltarget/app/image/sign/" + a.id + "_" + size + ".jpg";
            s.attaches.add(a);
            return a.url;
        }
    }

    /** A video uploaded for the check-in (the upload's call-back done). */
    public static void withVideo(State.Sign s) throws Exception {
        synchronized (AppTestBase.backend.state) {
            State st = AppTestBase.backend.state;
            State.Video v = new State.Video();
            v.fileId = "vod" + st.nextId();
            v.objectKey = "smalltarget/app/video/" + v.fileId + ".mp4";
            v.userId = s.userId;
            Path file = st.files.resolve(v.objectKey);
            Files.createDirectories(file.getParent());
            Files.write(file, new byte[]{0, 0, 0, 24});
            st.videos.put(v.fileId, v);
            s.isVod = 1;
            s.vodFileId = v.fileId;
            v.signId = s.id;
        }
    }

    /** The row a list under root makes (as its adapter binds it) for the check-in showing this text, once loaded. */
    public static View row(View root, String text) {
        View[] row = new View[1];
        AppTestBase.waitFor(() -> {
            for (ListView lv : lists(root, new java.util.ArrayList<>()))
                for (int i = 0; i < lv.getAdapter().getCount(); i++)
                    if (holds(row[0] = lv.getAdapter().getView(i, null, lv), text))
                        return true;
            return false;
        });
        return row[0];
    }

    /** The row shows the one photo in its sized frame; a tap opens it full screen. */
    public static void photoOpens(View row, String url) {
        View photo = row.findViewById(R.id.img_sign_icon_one);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertTrue(photo.getParent() instanceof FrameLayout && photo.getLayoutParams().width > 0);
        started();
        photo.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LookImageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(url, open.getStringArrayListExtra("BUNDLE_KEY_IMAGEURLS").get(0));
    }

    /** The row shows the video; its play button plays it in place, and a tap on the playing video opens the player. */
    public static Intent videoOpens(View row) {
        View frame = row.findViewById(R.id.fl_sign_video), video = row.findViewById(R.id.tvv_video);
        assertEquals(View.VISIBLE, frame.getVisibility());
        row.findViewById(R.id.img_video_player).performClick();
        AppTestBase.waitFor(() -> video.getVisibility() == View.VISIBLE);
        started();
        video.performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    /** Forgets the screens started so far. */
    private static void started() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null)
            ;
    }

    private static java.util.List<ListView> lists(View v, java.util.List<ListView> out) {
        if (v instanceof ListView && ((ListView) v).getAdapter() != null)
            out.add((ListView) v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                lists(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    private static boolean holds(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text))
            return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (holds(((ViewGroup) v).getChildAt(i), text))
                    return true;
        return false;
    }
}
