/*
 * Shows upload status as a row with a tip text, an optional cover image and a progress bar.
 * Callers choose a showUpload overload to set the text with or without a cover, then pass progress
 * to showUploadPro. All three constructors inflate the same layout into this LinearLayout.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.utils.GlideUtils;

public class VideoUploadProView extends LinearLayout {

    private TextView text_video_tips;
    private ImageView img_video_cover;
    private ProgressBar pb_video_pro;

    public VideoUploadProView(Context context) {
        super(context);
        initView(context);
    }

    public VideoUploadProView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoUploadProView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the parent attaches the inflated children directly to this view, so root
        // is this view itself.
        View root = View.inflate(context, R.layout.layout_video_upload_pro, this);
        text_video_tips = (TextView) root.findViewById(R.id.text_video_tips);
        img_video_cover = (ImageView) root.findViewById(R.id.img_video_cover);
        pb_video_pro = (ProgressBar) root.findViewById(R.id.pb_video_pro);
    }

    //显示上传提示
    public void showUpload(String videoTips, String videoUrl) {
        text_video_tips.setText(videoTips);
        // The cover is made visible again because the text-only overload may have hidden it.
        img_video_cover.setVisibility(VISIBLE);
        GlideUtils.showImage(img_video_cover, videoUrl, GlideUtils.IMAGE_CENTER_TYPE_FIT);
    }

    public void showUpload(String videoTips) {
        text_video_tips.setText(videoTips);
        // GONE rather than INVISIBLE, so the missing cover takes up no space in the row.
        img_video_cover.setVisibility(GONE);
    }

    //上传进度0-100
    public void showUploadPro(int pro) {
        // Out-of-range values are clamped before reaching the bar: for example, -5 becomes 0 and
        // 130 becomes 100.
        if (pro < 0) pro = 0;
        if (pro > 100) pro = 100;
        pb_video_pro.setProgress(pro);
    }

}
