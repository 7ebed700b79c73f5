package com.sybevik.jhqd.video.view.elseview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * 录制页的配乐面板：音量、开始结束时间、替换、删除、确定
 */
public class TCBGMPannel2 extends LinearLayout {

    private TextView text_music_name;
    private SeekBar sb_volume, sb_start, sb_end;
    private int mBgmDuration;
    private BGMChangeListener mBGMChangeListener;

    public TCBGMPannel2(Context context) {
        this(context, null);
    }

    public TCBGMPannel2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#CC000000"));
        text_music_name = createText(context, "");
        addView(text_music_name);
        addView(createText(context, "音量"));
        sb_volume = new SeekBar(context);
        sb_volume.setMax(100);
        sb_volume.setProgress(50);
        sb_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mBGMChangeListener != null && fromUser) {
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
        addView(sb_volume);
        addView(createText(context, "截取"));
        sb_start = createRangeBar(context);
        addView(sb_start);
        sb_end = createRangeBar(context);
        addView(sb_end);
        resetRangePos();
        LinearLayout buttons = new LinearLayout(context);
        TextView replace = createText(context, "替换");
        replace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBGMChangeListener != null) {
                    mBGMChangeListener.onClickReplace();
                }
            }
        });
        buttons.addView(replace);
        TextView delete = createText(context, "删除");
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBGMChangeListener != null) {
                    mBGMChangeListener.onClickDelete();
                }
            }
        });
        buttons.addView(delete);
        TextView confirm = createText(context, "确定");
        confirm.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mBGMChangeListener != null) {
                    mBGMChangeListener.onClickConfirm();
                }
            }
        });
        buttons.addView(confirm);
        addView(buttons);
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

    public void setMusicName(String musicName) {
        text_music_name.setText(musicName);
    }

    public void setBgmDuration(int duration) {
        mBgmDuration = duration;
    }

    public void setCutRange(long startTime, long endTime) {
        if (mBgmDuration > 0) {
            sb_start.setProgress((int) (startTime * 100 / mBgmDuration));
            sb_end.setProgress((int) (endTime * 100 / mBgmDuration));
        }
    }

    /**
     * 截取范围恢复为整首
     */
    public void resetRangePos() {
        sb_start.setProgress(0);
        sb_end.setProgress(100);
    }

    public interface BGMChangeListener {
        void onBGMVolumChanged(float volume);

        void onBGMTimeChanged(long startTime, long endTime);

        void onClickReplace();

        void onClickDelete();

        void onClickConfirm();
    }
}
