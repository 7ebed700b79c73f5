/*
 * Drives press-to-talk recording from a button's touch events. ACTION_DOWN starts a MediaRecorder
 * writing an AMR file and shows this view's hint. ACTION_MOVE switches the hint depending on
 * whether the finger is above the button. ACTION_UP either discards the file or stops the
 * recording and reports it. isRecording, recorder, voiceFilePath and startTime carry state between
 * these steps, and releaseRecorder is the one place the recorder is stopped and released.
 */
package com.easemob.view.view;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.util.PathUtil;

import java.io.File;

/**
 * 按住说话录音视图：按下开始录音，上滑取消，松开结束并回调录音文件和时长（秒）
 */
public class VoiceView extends RelativeLayout {

    private TextView text_hint;
    private MediaRecorder recorder;
    private String voiceFilePath;
    private long startTime;
    private boolean isRecording;

    public VoiceView(Context context) {
        super(context);
        init(context);
    }

    public VoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        text_hint = new TextView(context);
        text_hint.setTextColor(Color.WHITE);
        text_hint.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(text_hint, lp);
        setVisibility(View.INVISIBLE);
    }

    /**
     * Returns true for the down, move and up actions so the button keeps receiving the gesture.
     * Any other action discards the current recording and returns false.
     */
    public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback recorderCallback) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                startRecording();
                return true;
            case MotionEvent.ACTION_MOVE:
                // A negative y means the finger is above the touched view's top edge, which is the
                // cancel zone.
                if (event.getY() < 0) {
                    text_hint.setText("松开手指，取消发送");
                } else {
                    text_hint.setText("手指上滑，取消发送");
                }
                return true;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (event.getY() < 0) {
                    discardRecording();
                } else {
                    // The length is in whole seconds, and zero covers both a failed recording and
                    // one shorter than a second.
                    int length = stopRecoding();
                    if (length > 0) {
                        if (recorderCallback != null) {
                            recorderCallback.onVoiceRecordComplete(voiceFilePath, length);
                        }
                    } else {
                        Toast.makeText(getContext(), "录音时间太短", Toast.LENGTH_SHORT).show();
                    }
                }
                return true;
            default:
                discardRecording();
                return false;
        }
    }

    private void startRecording() {
        try {
            File dir = PathUtil.getInstance().getVoicePath();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Files are named by the current time in milliseconds inside the SDK's voice
            // directory.
            voiceFilePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
            recorder = new MediaRecorder();
            // MediaRecorder needs the source, then the format, then the encoder, with the output
            // file set before prepare. Calling these out of order throws.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setAudioChannels(1);
            recorder.setAudioSamplingRate(8000);
            recorder.setAudioEncodingBitRate(64);
            recorder.setOutputFile(voiceFilePath);
            recorder.prepare();
            recorder.start();
            isRecording = true;
            // startTime is taken only after start succeeds, so the measured length excludes setup
            // time.
            startTime = System.currentTimeMillis();
            text_hint.setText("手指上滑，取消发送");
            setVisibility(View.VISIBLE);
        } catch (Exception e) {
            // A failed setup releases whatever was created and leaves isRecording false, so a
            // following stop returns 0.
            releaseRecorder();
            Toast.makeText(getContext(), "录音失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 停止录音，返回录音时长（秒），失败返回0
     */
    private int stopRecoding() {
        // Hidden first so the view disappears even when nothing was recording.
        setVisibility(View.INVISIBLE);
        if (!isRecording) {
            return 0;
        }
        releaseRecorder();
        File file = new File(voiceFilePath);
        if (!file.exists() || file.length() == 0) {
            return 0;
        }
        // Integer division truncates: 900 ms gives 0 and 2500 ms gives 2.
        int length = (int) ((System.currentTimeMillis() - startTime) / 1000);
        // A zero length deletes the file here, so the caller's too-short branch has nothing left
        // to clean up.
        if (length <= 0) {
            file.delete();
        }
        return length;
    }

    private void discardRecording() {
        setVisibility(View.INVISIBLE);
        // Without an active recording, no file is deleted.
        if (isRecording) {
            releaseRecorder();
            if (voiceFilePath != null) {
                new File(voiceFilePath).delete();
            }
        }
    }

    private void releaseRecorder() {
        // Cleared before stopping so the recording counts as over even if stop throws.
        isRecording = false;
        if (recorder != null) {
            try {
                // stop throws when no valid audio was captured, such as right after start, and
                // release must still run.
                recorder.stop();
            } catch (Exception e) {
            }
            recorder.release();
            recorder = null;
        }
    }

    public interface EaseVoiceRecorderCallback {
        void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
    }
}
