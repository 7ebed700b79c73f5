/*
 * Plays a voice message's local file when its row is clicked, and uses the static isPlaying flag
 * and currentPlayListener so only one message plays across all rows. A click on the message
 * already playing stops it. A click on another message stops the current one first, then playVoice
 * starts a MediaPlayer, starts the icon animation and shows the speaker hint. For a received
 * message it also marks the message listened. stopPlayVoice undoes all of this and runs on
 * completion, on failure and on a stop click.
 */
package com.easemob.model;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;

import java.io.File;

/**
 * 语音消息点击播放：同一时间只播放一条，播放时图标动画并提示扬声器播放，收到的语音播放后标为已听
 */
public class EaseChatRowVoicePlayClickListener implements View.OnClickListener {

    /**
     * Shared by every instance. It is true from just before start until some listener's
     * stopPlayVoice runs.
     */
    public static boolean isPlaying = false;
    public EMMessage message;

    /**
     * The listener that is currently playing, so another instance can stop it before starting its
     * own playback.
     */
    private static EaseChatRowVoicePlayClickListener currentPlayListener;

    private EMVoiceMessageBody voiceBody;
    private ImageView voiceIconView;
    private ImageView iv_read_status;
    private Activity activity;
    private LinearLayout speakerLy;
    private TextView speakerText;
    private MediaPlayer mediaPlayer;

    public EaseChatRowVoicePlayClickListener(EMMessage message, ImageView voiceIconView, ImageView ivReadStatus, Activity activity, LinearLayout speakerLy, TextView speakerText) {
        this.message = message;
        this.voiceBody = (EMVoiceMessageBody) message.getBody();
        this.voiceIconView = voiceIconView;
        this.iv_read_status = ivReadStatus;
        this.activity = activity;
        this.speakerLy = speakerLy;
        this.speakerText = speakerText;
    }

    @Override
    public void onClick(View v) {
        if (isPlaying) {
            // Compared by reference, so the stop toggle only applies when both listeners hold the
            // same message object.
            if (currentPlayListener != null && currentPlayListener.message == message) {
                currentPlayListener.stopPlayVoice();
                return;
            }
            if (currentPlayListener != null) {
                currentPlayListener.stopPlayVoice();
            }
        }
        String filePath = voiceBody.getLocalUrl();
        // A missing local path or file shows a toast and plays nothing.
        if (filePath != null && new File(filePath).exists()) {
            playVoice(filePath);
        } else {
            Toast.makeText(activity, "语音文件不存在", Toast.LENGTH_SHORT).show();
        }
    }

    private void playVoice(String filePath) {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Activity.AUDIO_SERVICE);
        mediaPlayer = new MediaPlayer();
        if (audioManager != null) {
            // Routes playback to the loudspeaker in normal mode, which matches the hint text shown
            // once playback starts.
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        }
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        try {
            mediaPlayer.setDataSource(filePath);
            mediaPlayer.prepare();
            // On completion, stopPlayVoice releases the player and clears the shared state.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopPlayVoice();
                }
            });
            // The shared state is set only after prepare succeeds, so a failed prepare never
            // records this listener as playing.
            isPlaying = true;
            currentPlayListener = this;
            mediaPlayer.start();
            showAnimation(true);
            if (speakerLy != null) {
                speakerLy.setVisibility(View.VISIBLE);
                speakerText.setText("正在使用扬声器播放");
            }
            // 收到的语音：标为已听，隐藏未读红点
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                if (!message.isListened()) {
                    message.setListened(true);
                    EMClient.getInstance().chatManager().setVoiceMessageListened(message);
                }
                if (iv_read_status != null) {
                    iv_read_status.setVisibility(View.INVISIBLE);
                }
            }
        } catch (Exception e) {
            // Any failure in setting up or starting releases the player and resets the icon and
            // speaker hint.
            stopPlayVoice();
        }
    }

    public void stopPlayVoice() {
        showAnimation(false);
        if (mediaPlayer != null) {
            try {
                // stop can throw when the player never reached a prepared or started state, so the
                // error is ignored and release still runs.
                mediaPlayer.stop();
            } catch (Exception e) {
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (speakerLy != null) {
            speakerLy.setVisibility(View.GONE);
        }
        isPlaying = false;
        // Clears the shared reference only if it still points here, so stopping an older listener
        // does not forget a newer one.
        if (currentPlayListener == this) {
            currentPlayListener = null;
        }
    }

    private void showAnimation(boolean start) {
        if (voiceIconView == null) {
            return;
        }
        Drawable drawable = voiceIconView.getDrawable();
        // Only animated drawables are handled. Stopping also selects frame 0, so the icon comes to
        // rest on its first image.
        if (drawable instanceof AnimationDrawable) {
            if (start) {
                ((AnimationDrawable) drawable).start();
            } else {
                ((AnimationDrawable) drawable).stop();
                ((AnimationDrawable) drawable).selectDrawable(0);
            }
        }
    }
}
