/*
 * Holds the selected filter position in one lazily created process-wide instance.
 * clearCurrentPosition sets it back to 0 for the next edit session.
 */
package com.sybevik.jhqd.video.view.elseview.video_edit_lvjing;

/**
 * 当前选中的滤镜位置，退出编辑时清空
 */
public class StaticFilterViewInfoManager {

    private static StaticFilterViewInfoManager sInstance;

    private int currentPosition;

    private StaticFilterViewInfoManager() {
    }

    public static synchronized StaticFilterViewInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new StaticFilterViewInfoManager();
        }
        return sInstance;
    }

    public void clearCurrentPosition() {
        currentPosition = 0;
    }
}
