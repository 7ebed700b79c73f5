// Stand-in for the Tencent LiteAV UGC SDK (not served by any registry): a device/renderer stand-in, own code.
package com.tencent.ugc;

import android.graphics.Bitmap;

import java.io.File;

public class TXVideoInfoReader {
    private static final TXVideoInfoReader INSTANCE = new TXVideoInfoReader();
    private int request;

    public interface OnSampleProgrocess {
        void sampleProcess(int number, Bitmap bitmap);
    }

    public static TXVideoInfoReader getInstance() {
        return INSTANCE;
    }

    /** Null when there is no such file; a 720x1280 video of the stored length otherwise. */
    public TXVideoEditConstants.TXVideoInfo getVideoFileInfo(String videoPath) {
        long duration = StandInVideo.duration(videoPath);
        if (duration < 0) {
            return null;
        }
        TXVideoEditConstants.TXVideoInfo info = new TXVideoEditConstants.TXVideoInfo();
        info.duration = duration;
        info.fileSize = new File(videoPath).length();
        info.width = 720;
        info.height = 1280;
        info.fps = 20;
        info.coverImage = StandInVideo.frame(72, 128);
        return info;
    }

    public Bitmap getSampleImage(long time, String videoPath) {
        return StandInVideo.duration(videoPath) < 0 ? null : StandInVideo.frame(72, 128);
    }

    /** Drops the frames that getSampleImages has not handed on yet. */
    public void cancel() {
        request++;
    }

    /** Hands count plain frames to the listener on the main thread. */
    public void getSampleImages(final int count, String videoPath, final OnSampleProgrocess listener) {
        if (StandInVideo.duration(videoPath) < 0) {
            return;
        }
        final int mine = ++request;
        StandInVideo.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < count && mine == request; i++) {
                    listener.sampleProcess(i, StandInVideo.frame(72, 128));
                }
            }
        });
    }
}
