// Stand-in for the Tencent LiteAV player SDK (not served by any registry): no picture, events as a player gives them, own code.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * startPlay reports "prepared" (2013) on the main thread, then "play begin" (2004) once playing: at once with auto play,
 * else on resume(). Nothing is decoded or shown.
 */
public class TXVodPlayer {
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    public static final int PLAY_EVT_VOD_PLAY_PREPARED = 2013;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private TXVodPlayConfig config;
    private TXCloudVideoView playerView;
    private String playUrl;
    private boolean playing;
    private boolean autoPlay = true;
    private boolean mute;

    public TXVodPlayer(Context context) {
    }

    public void setConfig(TXVodPlayConfig config) {
        // The config is kept but never read, so nothing is cached; the real player caches played
        // files in the folder it names.
        this.config = config;
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRenderMode(int mode) {
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    public int startPlay(String playUrl) {
        if (playUrl == null || playUrl.isEmpty()) {
            return -1;
        }
        this.playUrl = playUrl;
        playing = false;
        post(PLAY_EVT_VOD_PLAY_PREPARED);
        if (autoPlay) {
            resume();
        }
        return 0;
    }

    private void post(final int event) {
        final String url = playUrl;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && url.equals(playUrl)) {
                    listener.onPlayEvent(TXVodPlayer.this, event, new Bundle());
                }
            }
        });
    }

    /**
     * clearLastFrame is ignored here; the real player blanks the view's last picture when it is
     * true.
     */
    public int stopPlay(boolean clearLastFrame) {
        playUrl = null;
        playing = false;
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        if (playUrl != null && !playing) {
            playing = true;
            post(PLAY_EVT_PLAY_BEGIN);
        }
    }

    public boolean isPlaying() {
        return playing;
    }
}
