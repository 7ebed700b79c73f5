/*
 * Holds the motion-effect marks, each a long array, in one lazily created process-wide instance.
 * clearMarkInfoList empties the list so the next edit session starts without marks.
 */
package com.sybevik.jhqd.video.view.elseview.video_edit_lvjing;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态特效的标记（特效类型、开始时间、结束时间），退出编辑时清空
 */
public class MotionViewInfoManager {

    private static MotionViewInfoManager sInstance;

    private List<long[]> markInfoList = new ArrayList<>();

    private MotionViewInfoManager() {
    }

    /**
     * Synchronized so two threads calling for the first time cannot create two instances.
     */
    public static synchronized MotionViewInfoManager getInstance() {
        if (sInstance == null) {
            sInstance = new MotionViewInfoManager();
        }
        return sInstance;
    }

    public void clearMarkInfoList() {
        markInfoList.clear();
    }
}
