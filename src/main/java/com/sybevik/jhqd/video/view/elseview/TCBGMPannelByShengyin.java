package com.sybevik.jhqd.video.view.elseview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 编辑页的声音面板：原声音量、背景音乐音量（0~1）、确定
 */
public class TCBGMPannelByShengyin extends LinearLayout {

    private TextView text_music_name;
    private SeekBar sb_video_volume, sb_bgm_volume;
    private BGMChangeListener mBGMChangeListener;

    public TCBGMPannelByShengyin(Context context) {
        this(context, null);
    }

    public TCBGMPannelByShengyin(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#CC000000"));
        text_music_name = createText(context, "");
        addView(text_music_name);
        addView(createText(context, "原声"));
        sb_video_volume = createVolumeBar(context, true);
        addView(sb_video_volume);
        addView(createText(context, "配乐"));
        sb_bgm_volume = createVolumeBar(context, false);
        addView(sb_bgm_volume);
        TextView confirm = createText(context, "确定");
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBGMChangeListener != null) {
                    mBGMChangeListener.onClickConfirm();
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

    private SeekBar createVolumeBar(Context context, final boolean isMic) {
        SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mBGMChangeListener == null || !fromUser) {
                    return;
                }
                if (isMic) {
                    mBGMChangeListener.onMicVolumeChanged(progress / 100f);
                } else {
                    mBGMChangeListener.onBGMVolumChanged(progress / 100f);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return seekBar;
    }

    public void setOnBGMChangeListener(BGMChangeListener listener) {
        mBGMChangeListener = listener;
    }

    public void setVideoVolume(float volume) {
        sb_video_volume.setProgress((int) (volume * 100));
    }

    public void setBgmVolume(float volume) {
        sb_bgm_volume.setProgress((int) (volume * 100));
    }

    public void setMusicName(String musicName) {
        text_music_name.setText(musicName);
    }

    public interface BGMChangeListener {
        void onMicVolumeChanged(float volume);

        void onBGMVolumChanged(float volume);

        void onClickConfirm();
    }
}
