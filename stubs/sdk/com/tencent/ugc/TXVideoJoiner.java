// Stand-in for the Tencent LiteAV UGC SDK (not served by any registry): a device/renderer stand-in, own code.
package com.tencent.ugc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Joining answers the licence error (see TXUGCBase). */
public class TXVideoJoiner {
    public interface TXVideoJoinerListener {
        void onJoinProgress(float progress);

        /**
         * Gives a licence failure code through StandInVideo.post and never writes videoOutputPath
         * or reads the sources, unlike the Tencent SDK, which joins and reports progress.
         */
        void onJoinComplete(TXVideoEditConstants.TXJoinerResult result);
    }

    private List<String> sources = new ArrayList<String>();
    private TXVideoJoinerListener listener;
    private boolean cancelled;

    public TXVideoJoiner(Context context) {
    }

    public int setVideoPathList(List<String> videoSourceList) {
        for (String path : videoSourceList) {
            if (StandInVideo.duration(path) < 0) {
                return -1;
            }
        }
        sources = new ArrayList<String>(videoSourceList);
        return 0;
    }

    public void setVideoJoinerListener(TXVideoJoinerListener listener) {
        this.listener = listener;
    }

    public void joinVideo(int videoCompressed, String videoOutputPath) {
        cancelled = false;
        final TXVideoEditConstants.TXJoinerResult result = new TXVideoEditConstants.TXJoinerResult();
        result.retCode = TXUGCBase.LICENCE_REFUSED;
        result.descMsg = "licence verify failed";
        StandInVideo.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !cancelled) {
                    listener.onJoinComplete(result);
                }
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }
}
