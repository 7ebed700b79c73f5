package com.sybevik.jhqd.video.view.elseview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 背景音乐下载按钮：state 1 未下载，2 下载中（按进度填充背景），3 已下载
 */
public class MusicDownBtn extends TextView {

    private Paint mPaint = new Paint();
    private int mNormalColor = Color.parseColor("#6C7B8B");
    private int mProgress;
    private int mState = 1;

    public MusicDownBtn(Context context) {
        this(context, null);
    }

    public MusicDownBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    public void setNormalColor(int color) {
        mNormalColor = color;
        invalidate();
    }

    public void setState(int state) {
        mState = state;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setColor(mNormalColor);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        if (mState == 2) {
            mPaint.setColor(Color.parseColor("#FF4081"));
            canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
        }
        super.onDraw(canvas);
    }
}
