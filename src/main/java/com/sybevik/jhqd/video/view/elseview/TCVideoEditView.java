/*
 * Lets the user pick a cut range of a video: a row of thumbnails sits above two seek bars scaled 0
 * to 1000, and each bar's position is turned into milliseconds of the duration set by
 * setMediaFileInfo. Touching either bar sends onCutChangeKeyDown to the listener. Releasing a bar
 * first stops the end bar from lying before the start bar, then reports the start and end times
 * with onCutChangeKeyUp.
 */
package com.sybevik.jhqd.video.view.elseview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.sybevik.jhqd.video.widget.VideoEdit;
import com.tencent.ugc.TXVideoEditConstants;

/**
 * 视频剪切条：一排缩略图，下面两个滑杆选择剪切的开始、结束时间（毫秒）
 */
public class TCVideoEditView extends LinearLayout {

    private LinearLayout ly_thumbnail;
    private SeekBar sb_from, sb_to;
    private long mDuration;
    private int mCount;
    private VideoEdit.OnCutChangeListener mCutChangeListener;

    public TCVideoEditView(Context context) {
        this(context, null);
    }

    public TCVideoEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        ly_thumbnail = new LinearLayout(context);
        // The thumbnail row is 50dp high; multiplying by density converts it to pixels, e.g. 150
        // px at density 3.
        addView(ly_thumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (50 * context.getResources().getDisplayMetrics().density)));
        sb_from = createBar(context, 0);
        addView(sb_from);
        // The end bar starts at 1000, the full length, so a fresh view selects the whole video.
        sb_to = createBar(context, 1000);
        addView(sb_to);
    }

    private SeekBar createBar(Context context, int progress) {
        SeekBar seekBar = new SeekBar(context);
        // Progress is in thousandths of the duration; getSegmentFrom and getSegmentTo divide by
        // this same 1000.
        seekBar.setMax(1000);
        seekBar.setProgress(progress);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mCutChangeListener != null) {
                    mCutChangeListener.onCutChangeKeyDown();
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // If the bars have crossed, the bar just released snaps onto the other one. For
                // example, with the start at 700 and the end released at 300, the end moves to
                // 700, giving an empty range instead of an inverted one.
                if (sb_to.getProgress() < sb_from.getProgress()) {
                    seekBar.setProgress(seekBar == sb_from ? sb_to.getProgress() : sb_from.getProgress());
                }
                if (mCutChangeListener != null) {
                    mCutChangeListener.onCutChangeKeyUp(getSegmentFrom(), getSegmentTo(), 0);
                }
            }
        });
        return seekBar;
    }

    /**
     * 缩略图数量
     */
    public void setCount(int count) {
        mCount = count;
    }

    /**
     * Each thumbnail gets width 0 and weight 1, so all added images share the row width equally.
     */
    public void addBitmap(int index, Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bitmap);
        ly_thumbnail.addView(imageView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void setMediaFileInfo(TXVideoEditConstants.TXVideoInfo videoInfo) {
        // A null info leaves the duration at 0, so both segment getters then return 0.
        mDuration = videoInfo == null ? 0 : videoInfo.duration;
    }

    public void setCutChangeListener(VideoEdit.OnCutChangeListener listener) {
        mCutChangeListener = listener;
    }

    public int getSegmentFrom() {
        // mDuration is long, so the product is computed in long before the division; e.g. 60000 ms
        // at progress 250 gives 15000.
        return (int) (mDuration * sb_from.getProgress() / 1000);
    }

    public int getSegmentTo() {
        return (int) (mDuration * sb_to.getProgress() / 1000);
    }
}
