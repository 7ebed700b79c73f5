package com.sybevik.jhqd.video.view.elseview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 录制按钮：模式 1 拍照，2 点击拍摄（点一下开始、再点暂停），3 长按拍摄（按下开始、松开暂停）
 */
public class ComposeRecordBtn extends View {

    private int mRecordMode = 2;
    private boolean isRecording;
    private IRecordButtonListener mIRecordButtonListener;
    private GradientDrawable mDrawable = new GradientDrawable();

    public ComposeRecordBtn(Context context) {
        this(context, null);
    }

    public ComposeRecordBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDrawable.setShape(GradientDrawable.OVAL);
        mDrawable.setColor(Color.WHITE);
        mDrawable.setStroke(8, Color.parseColor("#FF4081"));
        setBackground(mDrawable);
    }

    public void setOnRecordButtonListener(IRecordButtonListener listener) {
        mIRecordButtonListener = listener;
    }

    public void setRecordMode(int recordMode) {
        mRecordMode = recordMode;
    }

    /**
     * 外部暂停录制（例如到达最长时间）
     */
    public void pauseRecord() {
        isRecording = false;
        mDrawable.setColor(Color.WHITE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIRecordButtonListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mRecordMode == 1) {
                    mIRecordButtonListener.onTakePhotoStart();
                } else if (mRecordMode == 3) {
                    startRecord();
                } else {
                    if (isRecording) {
                        pauseRecord();
                        mIRecordButtonListener.onRecordPause();
                    } else {
                        startRecord();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mRecordMode == 1) {
                    mIRecordButtonListener.onTakePhotoFinish();
                } else if (mRecordMode == 3 && isRecording) {
                    pauseRecord();
                    mIRecordButtonListener.onRecordPause();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void startRecord() {
        isRecording = true;
        mDrawable.setColor(Color.parseColor("#FF4081"));
        mIRecordButtonListener.onRecordStart();
    }

    public interface IRecordButtonListener {
        void onRecordStart();

        void onRecordPause();

        void onTakePhotoStart();

        void onTakePhotoFinish();
    }
}
