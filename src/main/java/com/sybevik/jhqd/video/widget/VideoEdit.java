package com.sybevik.jhqd.video.widget;

/**
 * 自定义本地视频切割器，提供滚动控件
 */
public class VideoEdit {
    //切割变化监听器
    public interface OnCutChangeListener {
        //切割点移动改变
        void onCutChangeKeyDown();

        //切割点移动松开后切割点起始位置lOffsetXLeft 与结束位置lOffsetXRight
        void onCutChangeKeyUp(long lOffsetXLeft, long lOffsetXRight, int currPostion);

        //切割中间位置选中，播放位置
        void onCutClick();
    }
}
