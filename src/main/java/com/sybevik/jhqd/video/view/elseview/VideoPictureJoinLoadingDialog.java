/*
 * Shows a non-cancelable loading dialog while a caller-supplied TXVideoEditer generates a video
 * into a path taken from VideoUtil, showing percent progress and passing the path or the SDK's
 * error message to an OnLoadVideoListener. showDialog attaches the generate listener and starts
 * generation before showing the spinner. The completion callback only records the outcome and
 * notifies the listener; it does not close the dialog.
 */
package com.sybevik.jhqd.video.view.elseview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.video.utils.VideoUtil;

public class VideoPictureJoinLoadingDialog extends AlertDialog implements DialogInterface.OnKeyListener {

    private OnLoadVideoListener onLoadVideoListener;
    private View root;
    private TextView text_tips, text_pro;
    private ImageView img_loading;
    private Animation animation;
    private LinearInterpolator linearInterpolator;
    private TXVideoEditer mTXVideoEditer;
    private boolean mGenerateSuccess;
    private String filePath;

    public VideoPictureJoinLoadingDialog(Context context, OnLoadVideoListener onLoadVideoListener) {
        super(context, R.style.default_dialog_style);
        this.onLoadVideoListener = onLoadVideoListener;
        initView(context);
    }

    private void initView(Context context) {
        root = View.inflate(context, R.layout.dialog_video_loading, null);
        text_tips = root.findViewById(R.id.text_tips);
        text_pro = root.findViewById(R.id.text_pro);
        img_loading = root.findViewById(R.id.img_loading);
        animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Every key-down is consumed, and the back key additionally dismisses the dialog.
        boolean isConsume = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
            }
            isConsume = true;
        }
        return isConsume;
    }

    public void showDialog(TXVideoEditer txVideoEditer) {
        mTXVideoEditer = txVideoEditer;
        // The listener is attached before generateVideo so no progress or completion callback is
        // missed.
        mTXVideoEditer.setVideoGenerateListener(new OnTXVideoProcessListener());
        // A fresh output path is taken on each call and kept for onSuccess.
        filePath = VideoUtil.getVideoOkPath();
        mTXVideoEditer.generateVideo(3, filePath);
        text_tips.setText("正在处理……");
        text_pro.setVisibility(View.INVISIBLE);
        img_loading.startAnimation(animation);
        setCanceledOnTouchOutside(false);
        // Not cancelable, so Dialog's default back and outside-touch handling will not close it
        // during generation.
        setCancelable(false);
        show();
        // Called after show() so the inflated layout replaces the content AlertDialog sets up when
        // it is first created.
        setContentView(root);

    }

    private class OnTXVideoProcessListener implements TXVideoEditer.TXVideoGenerateListener {
        @Override
        public void onGenerateProgress(float progress) {
            // Scaled and truncated to a whole percent: 0.456 becomes 45 and is shown as "45%".
            int pro = (int) (progress * 100);
            String string = pro + "%";
            text_pro.setText(string);
        }

        @Override
        public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult txGenerateResult) {
            // Success passes the stored output path; any other code forwards the SDK's descMsg
            // unchanged.
            if (txGenerateResult.retCode == 0) {
                mGenerateSuccess = true;
                onLoadVideoListener.onSuccess(filePath);
            } else {
                mGenerateSuccess = false;
                onLoadVideoListener.onError(txGenerateResult.descMsg);
            }
        }
    }

    /**
     * Implemented by the caller; invoked from onGenerateComplete.
     */
    public interface OnLoadVideoListener {
        void onSuccess(String filePath);

        void onError(String errorStr);
    }


}
