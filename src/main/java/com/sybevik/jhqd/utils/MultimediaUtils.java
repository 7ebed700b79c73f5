/*
 * Plays short notification feedback: a lazily created single instance holds a vibrator and a sound
 * pool taken from the application context, and toMessageHinit combines a half-second vibration
 * with the message sound. volumeSize reports the music stream's current level as a fraction of its
 * maximum.
 */
package com.sybevik.jhqd.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;

public class MultimediaUtils {
    private Vibrator vibrator;

    private SoundPool pool;

    private static volatile MultimediaUtils instance = null;

    /**
     * Creates the instance on the first call and returns the same object afterwards, so the
     * vibrator and sound pool are set up once per process.
     */
    public static synchronized MultimediaUtils getInstance() {
        if (instance == null) {
            synchronized (MultimediaUtils.class) {
                if (instance == null) {
                    instance = new MultimediaUtils();
                }
            }
        }

        return instance;
    }

    private MultimediaUtils() {
        vibrator = (Vibrator) MvpAppliaction.getInstance().getSystemService(Context.VIBRATOR_SERVICE);

        // The pool mixes at most 10 streams on the music stream, so its sounds follow the media
        // volume.
        pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 5);
    }

    /**
     * 消息提醒
     */
    public void toMessageHinit() {
        toVibrator();
        toVoice(R.raw.message_hint);
    }

    /**
     * @param id 语音id
     */
    public void toVoice(int id) {

        // load returns a sample id at once while decoding goes on; the listener set below plays
        // that id when loading finishes.
        int sourceid = pool.load(MvpAppliaction.getInstance(), id, 0);

        pool.play(sourceid, 1, 1, 0, 0, 1);

        //加载完成回调
        pool.setOnLoadCompleteListener(new OnVoiceLoadCompleteListener(sourceid));
    }

    /**
     * 震动
     */
    public void toVibrator() {
        // The duration is in milliseconds.
        vibrator.vibrate(500);
    }

    private class OnVoiceLoadCompleteListener implements SoundPool.OnLoadCompleteListener {
        int sourceid;

        OnVoiceLoadCompleteListener(int sourceid) {
            this.sourceid = sourceid;
        }

        @Override
        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
            pool.play(sourceid, 1, 1, 0, 0, 1);
        }
    }

    /**
     * 检测当前系统音量值
     */
    public double volumeSize() {
        AudioManager audiomanage = (AudioManager) MvpAppliaction.getInstance().getSystemService(Context.AUDIO_SERVICE);
        //获取最大音乐音量
        int maxVolume = audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //获取当前音乐音量
        int currentVolume = audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Multiplying by 1.0 forces floating-point division, so a level of 7 out of 15 gives about
        // 0.467 instead of integer 0.
        return (currentVolume * 1.0) / maxVolume;
    }

}
