// Stand-in for the Tencent LiteAV UGC SDK (not served by any registry): a device/renderer stand-in, own code.
package com.tencent.ugc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Joining writes one video as long as all the sources together. */
public class TXVideoJoiner {
    public interface TXVideoJoinerListener {
        void onJoinProgress(float progress);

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
        long total = 0;
        for (String path : sources) {
            total += Math.max(0, StandInVideo.duration(path));
        }
        final TXVideoEditConstants.TXJoinerResult result = new TXVideoEditConstants.TXJoinerResult();
        boolean ok = !sources.isEmpty() && StandInVideo.write(videoOutputPath, total);
        result.retCode = ok ? TXVideoEditConstants.JOIN_RESULT_OK : TXVideoEditConstants.JOIN_RESULT_FAILED;
        result.descMsg = ok ? "join success" : "join failed";
        StandInVideo.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !cancelled) {
                    listener.onJoinProgress(1f);
                    listener.onJoinComplete(result);
                }
            }
        });
    }

    public void cancel() {
        cancelled = true;
    }
}
