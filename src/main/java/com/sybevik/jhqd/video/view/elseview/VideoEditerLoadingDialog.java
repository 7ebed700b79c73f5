/*
 * Modal progress dialog for generating an edited video with TXVideoEditer. showDialog shows a
 * spinning loader and turns off back dismissal. setLoadVideoFilePath shows the dialog if needed,
 * shows a 0% label and installs a generate listener that updates the percentage. On success the
 * shared EffectEditer is cleared and the result is passed on; on failure an error text is built
 * from retCode and passed on.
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
import com.sybevik.jhqd.video.utils.EffectEditer;
import com.sybevik.jhqd.video.view.VideoEditerWrapper;

public class VideoEditerLoadingDialog extends AlertDialog implements DialogInterface.OnKeyListener{
    private View root;
    private Animation animation;
    private TextView text_tips;
    private TextView text_pro;
    private ImageView img_loading;
    private LinearInterpolator linearInterpolator;
    /**
     * Starts true and only showDialog sets it to false; nothing here sets it back, so back can
     * dismiss only before the first showDialog.
     */
    private boolean isBackDismiss = true;
    private OnLoadVideoListener onLoadVideoListener;

    public VideoEditerLoadingDialog(Context context,OnLoadVideoListener onLoadVideoListener) {
        super(context, R.style.default_dialog_style);
        this.onLoadVideoListener = onLoadVideoListener;
        initView(context);
    }

    private void initView(Context context) {
        setOnKeyListener(this);

        root = View.inflate(context, R.layout.dialog_video_loading, null);
        text_tips = root.findViewById(R.id.text_tips);
        text_pro = root.findViewById(R.id.text_pro);
        img_loading = root.findViewById(R.id.img_loading);
        animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // All key-downs are consumed whether or not back dismisses the dialog; key-ups return
        // false.
        boolean result = false;
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            result = true;
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:

                    if(isBackDismiss){
                        // The shared editor wrapper is cleared before dismissing, so a back-out
                        // leaves no editing state behind.
                        VideoEditerWrapper.getInstance().clear();
                        dismiss();
                    }
            }
        }
        return result;
    }

    public void showDialog(){
        isBackDismiss = false;
        text_tips.setText("正在处理视频……");
        text_pro.setVisibility(View.INVISIBLE);
        img_loading.startAnimation(animation);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        show();
        // Content is set after show() so the AlertDialog's own layout does not replace root.
        setContentView(root);
    }

    public void setLoadVideoFilePath(TXVideoEditer mTXVideoEditer) {
        // Works on a hidden dialog too: it shows the dialog first, then switches the label to a
        // visible 0%.
        if(!isShowing()){
            showDialog();
        }
        text_pro.setVisibility(View.VISIBLE);
        text_pro.setText("0%");
        // This only registers the callbacks on the given editer; starting generation is up to the
        // caller.
        setVideoGenerateListener(mTXVideoEditer);
    }

    private void setVideoGenerateListener(TXVideoEditer mTXVideoEditer) {
        mTXVideoEditer.setVideoGenerateListener(new TXVideoEditer.TXVideoGenerateListener() {
            @Override
            public void onGenerateProgress(float progress) {
                // The fraction is truncated, so 0.999 shows "99%".
                int num= (int) (progress*100);
                text_pro.setText(num+"%");
            }

            @Override
            public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result) {
                if (result.retCode == 0) {
                    // The shared effect state is cleared only after a successful generation.
                    EffectEditer.getInstance().clear();
                    onLoadVideoListener.onSuccess(result);
                } else {
                    String desc = "视频编辑失败，提示信息:";
                    // retCode -1 and -5 get fixed texts appended to the prefix, and any other
                    // non-zero code appends the SDK's descMsg; for example -5 gives
                    // "视频编辑失败，提示信息:licence校验失败".
                    switch (result.retCode){
                        case -1:
                            desc += "视频编辑失败";
                            break;
                        case -5:
                            desc += "licence校验失败";
                            break;
                        default:
                            desc += result.descMsg;
                            break;
                    }
                    onLoadVideoListener.onError(desc);
                }
            }
        });
    }

    public interface OnLoadVideoListener {
        void onSuccess(TXVideoEditConstants.TXGenerateResult result);
        void onError(String error);
    }
}
