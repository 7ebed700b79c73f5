// Stand-in for the Tencent LiteAV UGC SDK (not served by any registry): a device/renderer stand-in, own code.
package com.tencent.ugc;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

/**
 * A camera that records nothing to see: time runs by the (main looper's) uptime clock, each part is a small file,
 * progress is reported every 100 ms while recording, and stopRecord writes the video (and its cover) where startRecord
 * was told, then reports onRecordComplete with that path. Reaching maxDuration stops the recording.
 */
public class TXUGCRecord {
    private static TXUGCRecord instance;

    private final File partsDir;
    private final TXUGCPartsManager partsManager = new TXUGCPartsManager();
    private TXRecordCommon.ITXVideoRecordListener listener;
    private TXRecordCommon.TXUGCCustomConfig config = new TXRecordCommon.TXUGCCustomConfig();
    private String videoPath;
    private String coverPath;
    private long partStart = -1;
    private int partCount;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (partStart < 0) {
                return;
            }
            long progress = currentDuration();
            if (listener != null) {
                listener.onRecordProgress(progress);
            }
            if (progress >= config.maxDuration) {
                stopRecord();
            } else {
                StandInVideo.postDelayed(this, 100);
            }
        }
    };

    private TXUGCRecord(Context context) {
        partsDir = new File(context.getCacheDir(), "TXUGCParts");
    }

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) {
            instance = new TXUGCRecord(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        this.listener = listener;
    }

    public int startCameraCustomPreview(TXRecordCommon.TXUGCCustomConfig config, TXCloudVideoView view) {
        this.config = config;
        return 0;
    }

    public void stopCameraPreview() {
    }

    private long currentDuration() {
        return partsManager.getDuration() + (partStart < 0 ? 0 : SystemClock.uptimeMillis() - partStart);
    }

    private void startPart() {
        partStart = SystemClock.uptimeMillis();
        StandInVideo.postDelayed(tick, 100);
    }

    private void endPart() {
        StandInVideo.removeCallbacks(tick);
        long duration = SystemClock.uptimeMillis() - partStart;
        partStart = -1;
        String path = new File(partsDir, "part_" + (++partCount) + ".mp4").getPath();
        StandInVideo.write(path, duration);
        partsManager.add(path, duration);
    }

    public int startRecord(String videoFilePath, String coverPath) {
        if (this.videoPath != null) {
            return -1;
        }
        if (videoFilePath == null || videoFilePath.isEmpty()) {
            return -2;
        }
        this.videoPath = videoFilePath;
        this.coverPath = coverPath;
        startPart();
        return 0;
    }

    public int stopRecord() {
        if (videoPath == null) {
            return -1;
        }
        if (partStart >= 0) {
            endPart();
        }
        final TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        if (StandInVideo.write(videoPath, partsManager.getDuration())) {
            StandInVideo.writeCover(coverPath);
            result.retCode = TXRecordCommon.RECORD_RESULT_OK;
            result.descMsg = "record success";
            result.videoPath = videoPath;
            result.coverPath = coverPath;
        } else {
            result.retCode = TXRecordCommon.RECORD_RESULT_FAILED;
            result.descMsg = "cannot write " + videoPath;
        }
        videoPath = null;
        coverPath = null;
        final TXRecordCommon.ITXVideoRecordListener target = listener;
        StandInVideo.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onRecordComplete(result);
                }
            }
        });
        return 0;
    }

    /** Ends the current part; the listener hears event 1 (a part is done). */
    public boolean pauseRecord() {
        if (partStart < 0) {
            return false;
        }
        endPart();
        final TXRecordCommon.ITXVideoRecordListener target = listener;
        StandInVideo.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onRecordEvent(TXRecordCommon.EVT_ID_PAUSE, new Bundle());
                }
            }
        });
        return true;
    }

    public boolean resumeRecord() {
        if (videoPath == null || partStart >= 0) {
            return false;
        }
        startPart();
        return true;
    }

    public void release() {
        StandInVideo.removeCallbacks(tick);
        partStart = -1;
        videoPath = null;
        listener = null;
    }

    public TXUGCPartsManager getPartsManager() {
        return partsManager;
    }

    public void setMute(boolean mute) {
    }

    public void setHomeOrientation(int orientation) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setAspectRatio(int ratio) {
    }

    public void setRecordSpeed(int speed) {
    }

    public void setBeautyDepth(int style, int beautyLevel, int whiteLevel, int ruddyLevel) {
    }

    public void setFaceScaleLevel(int level) {
    }

    public void setEyeScaleLevel(int level) {
    }

    public void setFaceVLevel(int level) {
    }

    public void setFaceShortLevel(int level) {
    }

    public void setChinLevel(int level) {
    }

    public void setNoseSlimLevel(int level) {
    }

    public void setFilter(android.graphics.Bitmap bmp) {
    }

    public void setSpecialRatio(float ratio) {
    }

    public boolean setGreenScreenFile(String path, boolean isLoop) {
        return path == null || new File(path).isFile();
    }

    public void setMotionTmpl(String path) {
    }

    /** The music's length in ms, or -1 when there is no such file. */
    public int setBGM(String path) {
        return (int) StandInVideo.duration(path);
    }

    public boolean playBGMFromTime(int startTime, int endTime) {
        return true;
    }

    public boolean pauseBGM() {
        return true;
    }

    public boolean resumeBGM() {
        return true;
    }

    public boolean stopBGM() {
        return true;
    }

    public boolean setBGMVolume(float volume) {
        return true;
    }

    public boolean setMicVolume(float volume) {
        return true;
    }

    public void setReverb(int type) {
    }

    public void setVoiceChangerType(int type) {
    }

    public void switchCamera(boolean isFront) {
    }

    public boolean toggleTorch(boolean enable) {
        return true;
    }

    /** Hands back a plain grey frame on the main thread. */
    public void snapshot(final TXRecordCommon.ITXSnapshotListener listener) {
        StandInVideo.post(new Runnable() {
            @Override
            public void run() {
                listener.onSnapshot(StandInVideo.frame(360, 640));
            }
        });
    }
}
