// Stand-in for the Tencent LiteAV UGC SDK (not served by any registry): a device/renderer stand-in, own code.
package com.tencent.ugc;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

/** A camera that shows nothing; recording is refused with the licence error (see TXUGCBase). */
public class TXUGCRecord {
    private static TXUGCRecord instance;

    private final TXUGCPartsManager partsManager = new TXUGCPartsManager();
    private TXRecordCommon.ITXVideoRecordListener listener;
    private TXRecordCommon.TXUGCCustomConfig config = new TXRecordCommon.TXUGCCustomConfig();

    private TXUGCRecord(Context context) {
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

    public int startRecord(String videoFilePath, String coverPath) {
        if (videoFilePath == null || videoFilePath.isEmpty()) {
            return -2;
        }
        return TXUGCBase.LICENCE_REFUSED;
    }

    /** Nothing is ever recording: startRecord is refused. */
    public int stopRecord() {
        return -1;
    }

    public boolean pauseRecord() {
        return false;
    }

    public boolean resumeRecord() {
        return false;
    }

    public void release() {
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

    /**
     * A null path gives true here, and any existing file is accepted without being read; the real
     * recorder loads that file as its green-screen backdrop.
     */
    public boolean setGreenScreenFile(String path, boolean isLoop) {
        return path == null || new File(path).isFile();
    }

    public void setMotionTmpl(String path) {
    }

    /** The music's length in ms, or -1 when there is no such file. */
    public int setBGM(String path) {
        return (int) StandInVideo.duration(path);
    }

    /**
     * Returns true though no music is played or mixed; the real recorder plays the music set by
     * setBGM from startTime to endTime.
     */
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
                // The size is fixed at 360 by 640, whatever the preview config asks for; the real
                // recorder hands back the camera's current frame.
                listener.onSnapshot(StandInVideo.frame(360, 640));
            }
        });
    }
}
