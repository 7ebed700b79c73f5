package com.sybevik.jhqd.video.view.elseview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 录制时的音效面板：话筒音量、混响类型、变声类型、确定
 */
public class SoundEffectsSettingPannel extends LinearLayout {

    private static final String[] REVERBS = {"无", "KTV", "小房间", "大会堂", "低沉", "洪亮", "金属", "磁性"};
    private static final String[] VOICE_CHANGERS = {"原声", "熊孩子", "萝莉", "大叔", "重金属", "感冒", "外国人", "困兽", "死肥仔", "强电流", "重机械", "空灵"};

    private SoundEffectsSettingPannelListener mListener;

    public SoundEffectsSettingPannel(Context context) {
        this(context, null);
    }

    public SoundEffectsSettingPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#CC000000"));
        addView(createText(context, "话筒音量"));
        SeekBar micVolume = new SeekBar(context);
        micVolume.setMax(100);
        micVolume.setProgress(100);
        micVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mListener != null) {
                    mListener.onMicVolumeChanged(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        addView(micVolume);
        addView(createText(context, "混响"));
        addView(createOptions(context, REVERBS, true));
        addView(createText(context, "变声"));
        addView(createOptions(context, VOICE_CHANGERS, false));
        TextView confirm = createText(context, "确定");
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickConfirm();
                }
            }
        });
        addView(confirm);
    }

    private TextView createText(Context context, String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(20, 10, 20, 10);
        return textView;
    }

    private View createOptions(Context context, String[] names, final boolean isReverb) {
        LinearLayout layout = new LinearLayout(context);
        for (int i = 0; i < names.length; i++) {
            final int type = i;
            TextView option = createText(context, names[i]);
            option.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener == null) {
                        return;
                    }
                    if (isReverb) {
                        mListener.onClickReverb(type);
                    } else {
                        mListener.onClickVoiceChanger(type);
                    }
                }
            });
            layout.addView(option);
        }
        android.widget.HorizontalScrollView scrollView = new android.widget.HorizontalScrollView(context);
        scrollView.addView(layout);
        return scrollView;
    }

    public void setSoundEffectsSettingPannelListener(SoundEffectsSettingPannelListener listener) {
        mListener = listener;
    }

    public interface SoundEffectsSettingPannelListener {
        void onMicVolumeChanged(float volume);

        void onClickReverb(int type);

        void onClickVoiceChanger(int type);

        void onClickConfirm();
    }
}
