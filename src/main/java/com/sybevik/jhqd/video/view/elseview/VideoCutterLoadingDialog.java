/*
 * Runs a video trim with TXVideoEditer behind a modal spinning loader. showDialog installs a
 * process listener, requests thumbnails, sets the cut range, starts processing and shows the
 * dialog. The listener updates a percent label and reports either success or the SDK's error text
 * through OnLoadVideoListener, recording success in mGenerateSuccess. The back key opens a confirm
 * prompt; confirming cancels the editer only while processing has not yet succeeded, then
 * dismisses.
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
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;

/**
 * 功能:视频裁剪处理弹出框
 */
public class VideoCutterLoadingDialog extends AlertDialog implements DialogInterface.OnKeyListener {
    private View root;
    private Animation animation;
    private TextView text_tips;
    private TextView text_pro;
    private ImageView img_loading;
    private LinearInterpolator linearInterpolator;
    private OnLoadVideoListener onLoadVideoListener;
    private Context context;
    /**
     * Set by showDialog; the back-key prompt uses it to cancel processing.
     */
    private TXVideoEditer mTXVideoEditer;
    //视频生成成功
    private boolean mGenerateSuccess;

    public VideoCutterLoadingDialog(Context context, OnLoadVideoListener onLoadVideoListener) {
        super(context, R.style.default_dialog_style);
        this.onLoadVideoListener = onLoadVideoListener;
        this.context = context;
        initView(context);
    }

    private void initView(Context context) {
        root = View.inflate(context, R.layout.dialog_video_loading, null);
        text_tips = root.findViewById(R.id.text_tips);
        text_pro = root.findViewById(R.id.text_pro);
        img_loading = root.findViewById(R.id.img_loading);
        // Rotates the icon about its centre through 360 degrees every 1000 ms, endlessly and at
        // constant speed because of the linear interpolator.
        animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000);

        //设置dialog拦截back键
        setOnKeyListener(this);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Every key-down is consumed by returning true, while only BACK opens the prompt; key-ups
        // return false.
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK://拦截返回按键
                    PromptDialog promptDialog = new PromptDialog(context);
                    promptDialog.showPromptDialog(false, false, false, "", "确定终止视频处理？", "确定", "取消", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            // 加载过程中取消
                            if (!mGenerateSuccess &&  mTXVideoEditer != null)
                                mTXVideoEditer.cancel();
                            dismiss();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    return true;
            }
            return true;
        }
        return false;
    }

    /**
     * 功能:显示相应的弹出框的ui
     */
    public void showDialog(TXVideoEditer mTXVideoEditer, int startTime, int endTime) {
        this.mTXVideoEditer = mTXVideoEditer;
        this.mTXVideoEditer.setVideoProcessListener(new OnTXVideoProcessListener());

        // Integer division gives one thumbnail per whole 1000 units of range; for example start
        // 2000 and end 7500 give 5500 / 1000 = 5.
        int splitCount =  (endTime - startTime) / 1000;
        TXVideoEditConstants.TXThumbnail mThumbnail = new TXVideoEditConstants.TXThumbnail();
        mThumbnail.count = splitCount;
        mThumbnail.width = 10;
        mThumbnail.height = 10;
        this.mTXVideoEditer.setThumbnail(mThumbnail);
        this.mTXVideoEditer.setCutFromTime(startTime, endTime);
        this.mTXVideoEditer.processVideo();
        text_tips.setText("正在处理……");
        // The percent label is made invisible here, and the progress callback sets its text
        // without changing its visibility.
        text_pro.setVisibility(View.INVISIBLE);
        img_loading.startAnimation(animation);
        setCanceledOnTouchOutside(true);
        // Not cancelable, so back does not dismiss directly and always goes through onKey's
        // prompt.
        setCancelable(false);
        show();
        // Set after show() so that the AlertDialog's own layout, installed when it is first shown,
        // does not replace root.
        setContentView(root);
    }

    private class OnTXVideoProcessListener implements TXVideoEditer.TXVideoProcessListener {
        @Override
        public void onProcessProgress(float progress) {
            // Progress is a fraction that is truncated to a whole percent, so 0.537 becomes "53%".
            String num = (int) (progress * 100) + "%";
            text_pro.setText(num);
        }

        @Override
        public void onProcessComplete(TXVideoEditConstants.TXGenerateResult result) {
            // A retCode of 0 means success; the dialog is not dismissed here, which is left to the
            // listener.
            if (result.retCode == 0) {
                mGenerateSuccess = true;
                onLoadVideoListener.onSuccess();
            } else {
                onLoadVideoListener.onError(result.descMsg);
            }
        }
    }

    /**
     * 功能: 监听器
     */
    public interface OnLoadVideoListener {

        void onSuccess();

        void onError(String error);
    }
}
