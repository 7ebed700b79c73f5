// Stand-in for the Tencent LiteAV UGC SDK (not served by any registry): a device/renderer stand-in, own code.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * processVideo hands out the thumbnails asked for and reports success; generateVideo answers the licence
 * error (see TXUGCBase). Results come on the main thread. No preview is drawn.
 */
public class TXVideoEditer {
    public interface TXVideoProcessListener {
        void onProcessProgress(float progress);

        void onProcessComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    public interface TXVideoPreviewListener {
        void onPreviewProgress(int time);

        void onPreviewFinished();
    }

    public interface TXThumbnailListener {
        void onThumbnail(int index, long timeMs, Bitmap bitmap);
    }

    private String videoPath;
    private long duration;
    private long cutStart;
    private long cutEnd;
    private TXVideoProcessListener processListener;
    private TXVideoGenerateListener generateListener;
    private TXVideoEditConstants.TXThumbnail thumbnail;
    private TXThumbnailListener thumbnailListener;
    private TXVideoPreviewListener previewListener;
    private boolean cancelled;

    public TXVideoEditer(Context context) {
    }

    public int setVideoPath(String videoPath) {
        long length = StandInVideo.duration(videoPath);
        if (length < 0) {
            return -100001;
        }
        this.videoPath = videoPath;
        this.duration = length;
        return 0;
    }

    /** A slideshow of the pictures, 3 s each. */
    public int setPictureList(java.util.List<Bitmap> bitmapList, int fps) {
        // The bitmaps and fps are not used, and only the count sets the length, e.g. 4 pictures
        // give 12000 ms; the real editor builds the slideshow from the pictures and fps given.
        if (bitmapList == null || bitmapList.isEmpty()) {
            return -1;
        }
        this.videoPath = "";
        this.duration = bitmapList.size() * 3000L;
        return 0;
    }

    public void initWithPreview(TXVideoEditConstants.TXPreviewParam param) {
    }

    public void setVideoProcessListener(TXVideoProcessListener listener) {
        this.processListener = listener;
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        this.generateListener = listener;
    }

    /** Kept; the preview shows no picture and reports nothing. */
    public void setTXVideoPreviewListener(TXVideoPreviewListener listener) {
        this.previewListener = listener;
    }

    public void setThumbnail(TXVideoEditConstants.TXThumbnail thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setThumbnailListener(TXThumbnailListener listener) {
        this.thumbnailListener = listener;
    }

    private static TXVideoEditConstants.TXGenerateResult result(boolean ok) {
        TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
        result.retCode = ok ? TXVideoEditConstants.GENERATE_RESULT_OK : TXVideoEditConstants.GENERATE_RESULT_FAILED;
        result.descMsg = ok ? "success" : "no video";
        return result;
    }

    public void processVideo() {
        cancelled = false;
        final boolean ok = videoPath != null;
        StandInVideo.post(new Runnable() {
            @Override
            public void run() {
                if (cancelled) {
                    return;
                }
                if (ok && thumbnail != null && thumbnailListener != null) {
                    // The thumbnails are grey frames at evenly spaced times, e.g. a 10 s video
                    // with count 5 gives 0, 2000, 4000, 6000 and 8000 ms; the real editor decodes
                    // those frames from the video.
                    for (int i = 0; i < thumbnail.count; i++) {
                        thumbnailListener.onThumbnail(i, duration * i / thumbnail.count,
                                StandInVideo.frame(thumbnail.width, thumbnail.height));
                    }
                }
                if (processListener != null) {
                    processListener.onProcessProgress(1f);
                    processListener.onProcessComplete(result(ok));
                }
            }
        });
    }

    public void generateVideo(int videoCompressed, String videoOutputPath) {
        cancelled = false;
        final TXVideoEditConstants.TXGenerateResult result = result(false);
        result.retCode = TXUGCBase.LICENCE_REFUSED;
        result.descMsg = "licence verify failed";
        StandInVideo.post(new Runnable() {
            @Override
            public void run() {
                if (generateListener != null && !cancelled) {
                    generateListener.onGenerateComplete(result);
                }
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }

    public void release() {
        processListener = null;
        generateListener = null;
        thumbnailListener = null;
    }

    public void setCutFromTime(long startTime, long endTime) {
        cutStart = startTime;
        cutEnd = endTime;
    }

    public void startPlayFromTime(long startTime, long endTime) {
    }

    public void stopPlay() {
    }

    public int setBGM(String path) {
        return path == null || StandInVideo.duration(path) >= 0 ? 0 : -1;
    }

    public void setBGMStartTime(long startTime, long endTime) {
    }

    public void setBGMVolume(float volume) {
    }

    public void setVideoVolume(float volume) {
    }

    public void setVideoBitrate(int bitrate) {
    }

    public void setTailWaterMark(Bitmap bitmap, TXVideoEditConstants.TXRect rect, int duration) {
    }
}
