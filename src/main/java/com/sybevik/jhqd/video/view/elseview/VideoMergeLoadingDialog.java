/*
 * Shows a loading dialog while a list of video files is joined into one output file by a
 * TXVideoJoiner on a background thread, with percent progress, then hands the output path or an
 * error text to an OnLoadVideoListener. showDialog stores the list, starts the spinner, shows the
 * dialog and calls startJoin. The joiner listener updates the percentage and, on completion,
 * notifies the caller and dismisses. The overridden dismiss runs cancelJoin first, so closing
 * before success cancels the joiner, and a back press asks for confirmation before dismissing.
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
import android.widget.Toast;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoJoiner;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.video.VideoFileInfoBean;
import com.sybevik.jhqd.video.utils.VideoUtil;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;

import java.util.ArrayList;
import java.util.List;

public class VideoMergeLoadingDialog extends AlertDialog implements DialogInterface.OnKeyListener {

    private OnLoadVideoListener onLoadVideoListener;
    private View root;
    private TextView text_tips, text_pro;
    private ImageView img_loading;
    private Animation animation;
    private LinearInterpolator linearInterpolator;
    private Context context;

    private TXVideoJoiner mTXVideoJoiner;
    private List<String> mVideoSourceList;
    private String mOutputPath;
    /**
     * Set only after a result code of 0 has been reported; cancelJoin reads it, so the dismiss
     * that follows a successful join neither shows the cancel toast nor cancels the joiner.
     */
    private boolean mGenerateSuccess;
    private List<VideoFileInfoBean> mTCVideoFileInfoList;

    public VideoMergeLoadingDialog(Context context, OnLoadVideoListener onLoadVideoListener) {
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
        // Pivots at half the image's width and height so the spinner turns in place; with the
        // linear interpolator, infinite repeat and 1000 ms duration it makes one even turn per
        // second.
        animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        linearInterpolator = new LinearInterpolator();
        animation.setInterpolator(linearInterpolator);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setDuration(1000);

        setOnKeyListener(this);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        boolean isConsume = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                PromptDialog promptDialog = new PromptDialog(context);
                // Back asks for confirmation instead of closing at once; confirming calls dismiss,
                // which cancels an unfinished join through cancelJoin, while the empty cancel
                // handler leaves the merge running.
                promptDialog.showPromptDialog(false, false, false,
                        "",
                        "确定终止视频合并？",
                        "确定",
                        "取消",
                        new PromptDialog.OnPromptClickListener() {
                            @Override
                            public void onDetermine() {
                                dismiss();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
            // every key press is consumed while merging
            isConsume = true;
        }
        return isConsume;
    }

    public void showDialog(List<VideoFileInfoBean> list) {
        // Kept in a field because startJoin's worker thread reads it later; a null list would fail
        // there on that thread, and an empty list yields an empty path list.
        mTCVideoFileInfoList = list;
        text_tips.setText("正在处理……");
        text_pro.setVisibility(View.INVISIBLE);
        img_loading.startAnimation(animation);
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        show();
        // Called after show() so the inflated layout replaces the content AlertDialog sets up when
        // it is first created.
        setContentView(root);
        startJoin();
    }

    private void startJoin() {
        // The percentage text is made visible but blank until the first progress callback fills
        // it.
        text_pro.setVisibility(View.VISIBLE);
        text_pro.setText("");
        // The joiner is built and started off the calling thread; since mTXVideoJoiner is assigned
        // inside this runnable, a dismiss that comes first still sees it null, which cancelJoin
        // checks for.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mTXVideoJoiner = new TXVideoJoiner(getContext());

                mVideoSourceList = new ArrayList<>();
                // One path per bean, copied in list order.
                for (int i = 0; i < mTCVideoFileInfoList.size(); i++) {
                    mVideoSourceList.add(mTCVideoFileInfoList.get(i).getFilePath());
                }

                mTXVideoJoiner.setVideoPathList(mVideoSourceList);
                mTXVideoJoiner.setVideoJoinerListener(mJoinerListener);
                // Kept in a field so onJoinComplete can hand the same path to onSuccess.
                mOutputPath = VideoUtil.getVideoOkPath();
                mTXVideoJoiner.joinVideo(2, mOutputPath);
            }
        }).start();
    }

    private TXVideoJoiner.TXVideoJoinerListener mJoinerListener = new TXVideoJoiner.TXVideoJoinerListener() {
        @Override
        public void onJoinProgress(float progress) {
            // Scaled and truncated to a whole percent: 0.456 becomes 45 and is shown as "45%".
            int pro = (int) (progress * 100);
            String string = pro + "%";
            text_pro.setText(string);
        }

        @Override
        public void onJoinComplete(final TXVideoEditConstants.TXJoinerResult result) {
            // A code of 0 is success, -5 gets its own licence message and every other code a
            // generic failure text; the position of default among the cases does not change which
            // branch runs.
            switch (result.retCode) {
                case 0:
                    onLoadVideoListener.onSuccess(mOutputPath);
                    mGenerateSuccess = true;
                    break;
                default:
                    String desc = "视频合成失败";
                    onLoadVideoListener.onError(desc);
                    break;
                case -5:
                    String descr = "licence校验失败";
                    onLoadVideoListener.onError(descr);
                    break;
            }
            // The dialog closes after every outcome, which also runs cancelJoin through the
            // overridden dismiss.
            dismiss();
        }
    };

    private void cancelJoin() {
        // Only before success: the toast is shown and the joiner is cancelled if the worker thread
        // has already created it.
        if (!mGenerateSuccess) {
            Toast.makeText(getContext(), "取消合并", Toast.LENGTH_SHORT).show();
            if (null != mTXVideoJoiner) mTXVideoJoiner.cancel();
        }
    }

    @Override
    public void dismiss() {
        // Running the cancel check first means every way of closing, confirmed back press or
        // completion, passes through it.
        cancelJoin();
        super.dismiss();
    }

    /**
     * Called from onJoinComplete: onSuccess with the output path, onError with a display text.
     */
    public interface OnLoadVideoListener {
        void onSuccess(String filePath);

        void onError(String errorStr);
    }


}
