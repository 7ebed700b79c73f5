/*
 * Follows the owner of a going goal from the check-in issue screen to the video recorder and
 * presses record. The goal and check-in come from VideoPlayerTest.videoSign, and the owner is
 * signed in through its helper. Adding media opens a popup whose video entry leads to the
 * recorder's intent. That intent is then started by hand. One touch-down on the record button must
 * end in the licence error toast, with the close button still visible.
 */
package com.sybevik.jhqd.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sybevik.jhqd.AppTestBase;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.server.State;
import com.sybevik.jhqd.utils.file.FileInit;
import com.sybevik.jhqd.video.view.activity.VideoRecordActivity;
import com.sybevik.jhqd.view.activity.sign.SignIssueActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** S3: a check-in's video starts at the recorder, which the LiteAV licence refuses. */
public class VideoRecordTest extends AppTestBase {

    @Test
    public void s3_recordingAVideoForACheckInEndsInTheLicenceError() throws Exception {
        State.Sign sign = VideoPlayerTest.videoSign(newUser("abc123"));
        State.User owner;
        synchronized (backend.state) {
            // The owner is looked up from the check-in's userId under the backend lock.
            owner = backend.state.users.get(sign.userId);
        }
        VideoPlayerTest.loggedIn(owner);
        // External storage is marked mounted before FileInit's createVideo runs, so that call and
        // the screens after it find storage available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        new FileInit().createVideo();
        Intent intent = new Intent();
        // The extras name the check-in type 1, the check-in's goal and its title.
        intent.putExtra("sign_type", 1);
        intent.putExtra("challengeId", sign.challengeId);
        intent.putExtra("SignTitle", "每天跑步");
        SignIssueActivity issue = start(SignIssueActivity.class, intent);
        assertReachable(issue, R.id.img_add, "");
        click(issue, R.id.img_add);
        View popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.ly_video).performClick();
        idle(100);
        // The recorder's intent is only recorded, not launched, so the test starts the recorder
        // itself with that same intent.
        Intent next = nextStarted(issue);
        assertEquals(VideoRecordActivity.class.getName(), next.getComponent().getClassName());

        VideoRecordActivity record = start(VideoRecordActivity.class, next);
        View button = record.findViewById(R.id.compose_record_btn);
        assertReachable(record, R.id.compose_record_btn, "");
        assertReachable(record, R.id.text_touch_shot, "按住拍");
        assertReachable(record, R.id.ly_music, "音乐");
        long t = SystemClock.uptimeMillis();
        // Only a touch-down is sent, so no release follows the press.
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        idle(100);
        // The toast must match exactly, including error code -5 and the licence check failure.
        assertEquals("录制失败，错误码：-5；错误原因：录制失败，授权校验失败", ShadowToast.getTextOfLatestToast());
        // The close button stays visible after the failure, so the user can still leave the
        // recorder.
        assertEquals(View.VISIBLE, record.findViewById(R.id.img_close).getVisibility());
    }
}
