/*
 * Builds a translucent panel in code: a label and a seek bar for each of beauty, whitening and
 * ruddiness, then a done button. Moving any bar writes its 0 to 9 value into one shared
 * BeautyParams and passes that object, with the bar's key, to the listener, so the listener sees
 * the latest three levels together. The done button only calls onClose; the panel does not hide
 * itself.
 */
package com.sybevik.jhqd.video.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 美颜设置面板：美颜、美白、红润三个滑杆（0~9），关闭按钮
 */
public class BeautySettingPannel extends LinearLayout {

    /**
     * Keys passed to onBeautyParamsChange to tell which level just moved.
     */
    public static final int BEAUTYPARAM_BEAUTY = 1;
    public static final int BEAUTYPARAM_WHITE = 2;
    public static final int BEAUTYPARAM_RUDDY = 10;

    private BeautyParams mBeautyParams = new BeautyParams();
    private IOnBeautyParamsChangeListener mBeautyParamsChangeListener;

    public BeautySettingPannel(Context context) {
        this(context, null);
    }

    public BeautySettingPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // ARGB colour: the CC alpha makes the black background partly see-through.
        setBackgroundColor(Color.parseColor("#CC000000"));
        addSeekBar(context, "美颜", BEAUTYPARAM_BEAUTY);
        addSeekBar(context, "美白", BEAUTYPARAM_WHITE);
        addSeekBar(context, "红润", BEAUTYPARAM_RUDDY);
        TextView close = new TextView(context);
        close.setText("完成");
        close.setTextColor(Color.WHITE);
        close.setPadding(30, 20, 30, 20);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBeautyParamsChangeListener != null) {
                    mBeautyParamsChangeListener.onClose();
                }
            }
        });
        addView(close);
    }

    private void addSeekBar(Context context, String name, final int key) {
        TextView textView = new TextView(context);
        textView.setText(name);
        textView.setTextColor(Color.WHITE);
        addView(textView);
        SeekBar seekBar = new SeekBar(context);
        // Levels range from 0 to 9, ten steps.
        seekBar.setMax(9);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The key captured for each bar selects the field, and any key other than beauty
                // or white lands in mRuddyLevel. fromUser is not checked, so a programmatic
                // setProgress also updates the params and notifies the listener.
                if (key == BEAUTYPARAM_BEAUTY) {
                    mBeautyParams.mBeautyLevel = progress;
                } else if (key == BEAUTYPARAM_WHITE) {
                    mBeautyParams.mWhiteLevel = progress;
                } else {
                    mBeautyParams.mRuddyLevel = progress;
                }
                if (mBeautyParamsChangeListener != null) {
                    // The same BeautyParams instance is passed every time, so a listener that
                    // keeps it will also see later changes.
                    mBeautyParamsChangeListener.onBeautyParamsChange(mBeautyParams, key);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(seekBar);
    }

    public void setBeautyParamsChangeListener(IOnBeautyParamsChangeListener listener) {
        mBeautyParamsChangeListener = listener;
    }

    /**
     * 美颜参数
     */
    public static class BeautyParams {
        /**
         * This panel writes only the beauty, white and ruddy levels; the other fields keep these
         * defaults unless they are set elsewhere.
         */
        public int mBeautyStyle = 0;
        public int mBeautyLevel = 4;
        public int mWhiteLevel = 1;
        public int mRuddyLevel = 0;
        public int mFaceSlimLevel = 0;
        public int mBigEyeLevel = 0;
        public int mChinSlimLevel = 0;
        public int mFaceVLevel = 0;
        public int mFaceShortLevel = 0;
        public int mNoseScaleLevel = 0;
        public Bitmap mFilterBmp;
        public float mFilterMixLevel = 0;
        public String mGreenFile;
        public String mMotionTmplPath;
    }

    /**
     * onBeautyParamsChange fires on every bar movement; onClose fires when the done button is
     * clicked.
     */
    public interface IOnBeautyParamsChangeListener {
        void onBeautyParamsChange(BeautyParams params, int key);

        void onClose();
    }
}
