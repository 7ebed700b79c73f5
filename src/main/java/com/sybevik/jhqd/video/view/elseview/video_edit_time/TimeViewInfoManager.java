/*
 * Holds the current time effect and its start time in one lazily created process-wide instance.
 * clearEffect resets both to 0, the no-effect state.
 */
package com.sybevik.jhqd.video.view.elseview.video_edit_time;

/**
 * 当前的时间特效（0 无，1 倒放，2 反复，3 慢动作）和开始时间，退出编辑时清空
 */
public class TimeViewInfoManager {

    private static TimeViewInfoManager sInstance;

    private int currentEffect;
    private long startTime;

    private TimeViewInfoManager() {
    }

    public static synchronized TimeViewInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new TimeViewInfoManager();
        }
        return sInstance;
    }

    public void clearEffect() {
        currentEffect = 0;
        startTime = 0;
    }
}
