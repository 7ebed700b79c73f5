/*
 * Plays one raw audio clip at a time for new-user guidance, using one shared MediaPlayer held by a
 * lazily created singleton. setMediaPlayerRaw releases any earlier player and creates a new one.
 * startMediaPlayer then plays it and forwards completion, and releaseMediaPlayer frees it. Start
 * and stop do nothing while no player exists.
 */
package com.sybevik.jhqd.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * 新用户引导的语音播放（一次只放一段）
 */
public class UserStartUtils {

    private static UserStartUtils instance;

    private MediaPlayer mediaPlayer;

    /**
     * Synchronized lazy creation keeps one instance, and so one player, per process.
     */
    public static synchronized UserStartUtils getInstance() {
        if (instance == null) {
            instance = new UserStartUtils();
        }
        return instance;
    }

    /**
     * 换成 raw 资源 rawRes（先停掉正在放的）
     */
    public void setMediaPlayerRaw(Context context, int rawRes) {
        releaseMediaPlayer();
        // MediaPlayer.create returns null when the resource cannot be prepared, which turns
        // startMediaPlayer into a no-op.
        mediaPlayer = MediaPlayer.create(context, rawRes);
    }

    /**
     * 开始播放，放完回调 onCompletion
     */
    public void startMediaPlayer(final OnCompletionListener onCompletionListener) {
        if (mediaPlayer == null) {
            return;
        }
        // The listener is replaced on each start, and a null listener still installs a wrapper
        // that does nothing.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion();
                }
            }
        });
        mediaPlayer.start();
    }

    public void stopMediaPlayer() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Nulling the field makes later start, stop and release calls skip the released
            // player.
            mediaPlayer = null;
        }
    }

    public interface OnCompletionListener {
        void onCompletion();
    }
}
