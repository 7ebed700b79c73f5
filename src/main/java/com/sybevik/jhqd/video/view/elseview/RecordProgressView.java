package com.sybevik.jhqd.video.view.elseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 分段录制进度条：已录好的片段、当前片段、最短时间标记，片段之间画白色间隔
 */
public class RecordProgressView extends View {

    private Paint mPaint = new Paint();
    private int mMaxDuration = 1;
    private int mMinDuration;
    private int mProgress;
    private List<Integer> mClipList = new ArrayList<>();//每段结束时的总时长

    public RecordProgressView(Context context) {
        this(context, null);
    }

    public RecordProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
    }

    public void setMaxDuration(int maxDuration) {
        mMaxDuration = maxDuration <= 0 ? 1 : maxDuration;
    }

    public void setMinDuration(int minDuration) {
        mMinDuration = minDuration;
    }

    /**
     * 当前片段录到的时长（毫秒）
     */
    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    /**
     * 一段视频录制完成
     */
    public void clipComplete() {
        mClipList.add(getLastClipEnd() + mProgress);
        mProgress = 0;
        invalidate();
    }

    /**
     * 删除最后一段
     */
    public void deleteLast() {
        if (mClipList.size() > 0) {
            mClipList.remove(mClipList.size() - 1);
        }
        mProgress = 0;
        invalidate();
    }

    public void release() {
        mClipList.clear();
        mProgress = 0;
    }

    private int getLastClipEnd() {
        return mClipList.isEmpty() ? 0 : mClipList.get(mClipList.size() - 1);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        float end = (getLastClipEnd() + mProgress) * width / (float) mMaxDuration;
        mPaint.setColor(Color.parseColor("#FF4081"));
        canvas.drawRect(0, 0, Math.min(end, width), height, mPaint);
        mPaint.setColor(Color.WHITE);
        for (int clipEnd : mClipList) {
            float x = clipEnd * width / (float) mMaxDuration;
            canvas.drawRect(x - 2, 0, x, height, mPaint);
        }
        float minX = mMinDuration * width / (float) mMaxDuration;
        canvas.drawRect(minX, 0, minX + 2, height, mPaint);
    }
}
