/*
 * Keeps the chosen background music and the music and video volumes in one process-wide instance,
 * so an editing panel can read back earlier choices when it reopens. The accessors are plain
 * getters and setters, with no checks or change notices. clear returns every field to its initial
 * value.
 */
package com.sybevik.jhqd.video.utils;

/**
 * 视频编辑中的背景音乐和音量设置，面板重新打开时用来恢复
 */
public class EffectEditer {

    private static EffectEditer effectEditer;

    private String bgmPath;
    private String bgmName;
    /**
     * -1 is the position for no music selected, and clear restores it.
     */
    private int bgmPos = -1;
    private int bgmDuration;
    private long bgmStartTime;
    private long bgmEndTime;
    /**
     * Both volumes start at 0.5. clear repeats these defaults, so a change here must also be made
     * there.
     */
    private float bgmVolume = 0.5f;
    private float videoVolume = 0.5f;

    private EffectEditer() {
    }

    public static synchronized EffectEditer getInstance() {
        if (effectEditer == null) {
            effectEditer = new EffectEditer();
        }
        return effectEditer;
    }

    /**
     * 清空所有设置（视频生成后）
     */
    public void clear() {
        // Nothing is cleared automatically. Until this runs, settings carry over into the next
        // edit.
        bgmPath = null;
        bgmName = null;
        bgmPos = -1;
        bgmDuration = 0;
        bgmStartTime = 0;
        bgmEndTime = 0;
        bgmVolume = 0.5f;
        videoVolume = 0.5f;
    }

    public String getBgmPath() {
        return bgmPath;
    }

    public void setBgmPath(String bgmPath) {
        this.bgmPath = bgmPath;
    }

    public String getBgmName() {
        return bgmName;
    }

    public void setBgmName(String bgmName) {
        this.bgmName = bgmName;
    }

    public int getBgmPos() {
        return bgmPos;
    }

    public void setBgmPos(int bgmPos) {
        this.bgmPos = bgmPos;
    }

    public int getBgmDuration() {
        return bgmDuration;
    }

    public void setBgmDuration(int bgmDuration) {
        this.bgmDuration = bgmDuration;
    }

    public long getBgmStartTime() {
        return bgmStartTime;
    }

    public void setBgmStartTime(long bgmStartTime) {
        this.bgmStartTime = bgmStartTime;
    }

    public long getBgmEndTime() {
        return bgmEndTime;
    }

    public void setBgmEndTime(long bgmEndTime) {
        this.bgmEndTime = bgmEndTime;
    }

    public float getBgmVolume() {
        return bgmVolume;
    }

    public void setBgmVolume(float bgmVolume) {
        this.bgmVolume = bgmVolume;
    }

    public float getVideoVolume() {
        return videoVolume;
    }

    public void setVideoVolume(float videoVolume) {
        this.videoVolume = videoVolume;
    }
}
