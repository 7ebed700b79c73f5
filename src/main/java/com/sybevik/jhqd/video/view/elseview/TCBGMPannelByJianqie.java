package com.sybevik.jhqd.video.view.elseview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 编辑页的背景音乐剪切面板：拖动选择背景音乐的开始、结束时间，确定
 */
public class TCBGMPannelByJianqie extends LinearLayout {

    private TextView text_music_name, text_start_time;
    private SeekBar sb_start, sb_end;
    private int mBgmDuration;
    private BGMChangeListener mBGMChangeListener;

    public TCBGMPannelByJianqie(Context context) {
        this(context, null);
    }

    public TCBGMPannelByJianqie(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#CC000000"));
        text_music_name = createText(context, "");
        addView(text_music_name);
        text_start_time = createText(context, "");
        addView(text_start_time);
        sb_start = createRangeBar(context);
        addView(sb_start);
        sb_end = createRangeBar(context);
        addView(sb_end);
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

    private SeekBar createRangeBar(Context context) {
        SeekBar seekBar = new SeekBar(context);
        seekBar.setMax(100);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (sb_end.getProgress() < sb_start.getProgress()) {
                    seekBar.setProgress(seekBar == sb_start ? sb_end.getProgress() : sb_start.getProgress());
                }
                if (mBGMChangeListener != null) {
                    mBGMChangeListener.onBGMTimeChanged(mBgmDuration * (long) sb_start.getProgress() / 100, mBgmDuration * (long) sb_end.getProgress() / 100);
                }
            }
        });
        return seekBar;
    }

    public void setOnBGMChangeListener(BGMChangeListener listener) {
        mBGMChangeListener = listener;
    }

    public void setBgmDuration(int duration) {
        mBgmDuration = duration;
    }

    public void setCutRange(long startTime, long endTime) {
        if (mBgmDuration > 0) {
            sb_start.setProgress((int) (startTime * 100 / mBgmDuration));
            sb_end.setProgress((int) (endTime * 100 / mBgmDuration));
        }
        updateBGMStartTime(startTime);
    }

    public void setMusicName(String musicName) {
        text_music_name.setText(musicName);
    }

    /**
     * 显示背景音乐的开始时间
     */
    public void updateBGMStartTime(long startTime) {
        long second = startTime / 1000;
        text_start_time.setText(String.format("从%02d:%02d开始", second / 60, second % 60));
    }

    public interface BGMChangeListener {
        void onBGMTimeChanged(long startTime, long endTime);

        void onClickConfirm();
    }
}
