/*
 * Loads a recorded video into a new TXVideoEditer shared through the VideoEditerWrapper singleton
 * and runs its processing pass while a loading dialog shows percent progress. setLoadVideoFilePath
 * shows the dialog, creates the editer, registers a call-state listener and calls loadVideo, which
 * reads the file's info on a new thread and, back on the main thread, either reports an error or
 * calls startProcess to request thumbnails and start processing. Thumbnails go into the wrapper as
 * they arrive. Completion, a failure or a ringing or off-hook call notifies the listener and
 * dismisses, and dismiss cancels the editer and unregisters the phone listener; failure paths also
 * clear the wrapper.
 */
package com.sybevik.jhqd.video.view.elseview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.video.view.VideoEditerWrapper;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoRecordLoadingDialog extends AlertDialog implements DialogInterface.OnKeyListener {

    private OnLoadVideoListener onLoadVideoListener;
    private View root;
    private TextView text_tips, text_pro;
    private ImageView img_loading;
    private Animation animation;
    private LinearInterpolator linearInterpolator;
    /**
     * Starts true and is set false by showDialog; nothing in this class sets it true again.
     */
    private boolean isBackDismiss = true;

    private TXPhoneStateListener mPhoneListener;
    private TXVideoEditer mTXVideoEditer;
    private String mInVideoPath;
    private boolean mGenerateSuccess;

    /**
     * Values emitted by loadVideo's observable and switched on in its subscriber.
     */
    private final int LOAD_VIDEO_SUCCESS = 0;
    private final int LOAD_VIDEO_ERROR = -1;

    public VideoRecordLoadingDialog(Context context, OnLoadVideoListener onLoadVideoListener) {
        super(context, R.style.default_dialog_style);
        this.onLoadVideoListener = onLoadVideoListener;
        initView(context);
    }

    private void initView(Context context) {
        // Registered at construction so every key event reaches onKey from the start.
        setOnKeyListener(this);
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
        boolean isConsume = false;
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // Back only closes the dialog while isBackDismiss is still true, clearing the
                // shared wrapper first; after showDialog has run, back presses are swallowed for
                // the rest of the dialog's life.
                if (isBackDismiss) {
                    VideoEditerWrapper.getInstance().clear();
                    dismiss();
                }
            }
            // Every key-down is consumed, whether or not it closed the dialog.
            isConsume = true;
        }
        return isConsume;
    }

    public void showDialog() {
        isBackDismiss = false;
        text_tips.setText("正在处理视频……");
        text_pro.setVisibility(View.INVISIBLE);
        img_loading.startAnimation(animation);
        setCanceledOnTouchOutside(false);
        show();
        // Called after show() so the inflated layout replaces the content AlertDialog sets up when
        // it is first created.
        setContentView(root);
    }

    /**
     * Shows the dialog if needed, then starts a new load. Each call creates a new editer, but the
     * phone listener is registered only once until the dialog is dismissed.
     */
    public void setLoadVideoFilePath(String filePath) {
        if (!isShowing()) {
            showDialog();
        }

        // Must be stored before initVideoListener, which passes it to the new editer, and before
        // loadVideo, which reads the file's info from it.
        mInVideoPath = filePath;
        initVideoListener();
        initPhoneListener();

        text_pro.setVisibility(View.VISIBLE);
        String proStr = 0 + "%";
        text_pro.setText(proStr);

        loadVideo();
    }

    private void initVideoListener() {
        // A new editer per load replaces any earlier one both in this field and in the shared
        // wrapper, so the wrapper holds the editer for the latest path.
        mTXVideoEditer = new TXVideoEditer(getContext());
        mTXVideoEditer.setVideoPath(mInVideoPath);

        VideoEditerWrapper editerWrapper = VideoEditerWrapper.getInstance();
        editerWrapper.setEditer(mTXVideoEditer);
    }

    private void loadVideo() {
        Observable.create(new Observable.OnSubscribe<Integer>() {
            @Override
            public void call(Subscriber<? super Integer> subscriber) {
                // A null info result is mapped to LOAD_VIDEO_ERROR; otherwise the info is stored
                // in the wrapper, where startProcess later reads its duration.
                TXVideoEditConstants.TXVideoInfo txVideoInfo = TXVideoInfoReader.getInstance().getVideoFileInfo(mInVideoPath);
                if (txVideoInfo == null) {
                    subscriber.onNext(LOAD_VIDEO_ERROR);
                } else {
                    VideoEditerWrapper.getInstance().setTXVideoInfo(txVideoInfo);
                    subscriber.onNext(LOAD_VIDEO_SUCCESS);
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        switch (integer) {
                            case LOAD_VIDEO_ERROR:
                                // Every null info result is reported with this one fixed message,
                                // then the wrapper is cleared and the dialog closed.
                                onLoadVideoListener.onError("暂不支持Android 4.3以下的系统");
                                VideoEditerWrapper.getInstance().clear();
                                dismiss();
                                break;
                            case LOAD_VIDEO_SUCCESS:
                                startProcess();
                                break;
                        }

                    }
                });

    }

    private void startProcess() {
        String proStr = 0 + "%";
        text_pro.setText(proStr);
        mTXVideoEditer.setVideoProcessListener(new OnVideoProcessListener());
        // The cast applies to duration before the integer division, so a duration of 12345 gives
        // 12 thumbnails and anything under 1000 gives 0.
        int thumbnailCount = (int) VideoEditerWrapper.getInstance().getTXVideoInfo().duration / 1000;
        TXVideoEditConstants.TXThumbnail thumbnail = new TXVideoEditConstants.TXThumbnail();
        thumbnail.count = thumbnailCount;
        // Each thumbnail is requested at 100 by 100.
        thumbnail.width = 100;
        thumbnail.height = 100;
        mTXVideoEditer.setThumbnail(thumbnail);
        mTXVideoEditer.setThumbnailListener(mThumbnailListener);
        // Both listeners are attached before processVideo so the first progress and thumbnail
        // callbacks are caught.
        mTXVideoEditer.processVideo();
    }

    private TXVideoEditer.TXThumbnailListener mThumbnailListener = new TXVideoEditer.TXThumbnailListener() {
        @Override
        public void onThumbnail(int index, long timeMs, Bitmap bitmap) {
            // Stored in the wrapper keyed by the thumbnail's time, not its index.
            VideoEditerWrapper.getInstance().addThumbnailBitmap(timeMs, bitmap);
        }
    };

    private class OnVideoProcessListener implements TXVideoEditer.TXVideoProcessListener {
        @Override
        public void onProcessProgress(float progress) {
            // Scaled and truncated to a whole percent: 0.456 becomes 45 and is shown as "45%".
            int pro = (int) (100 * progress);
            String string = pro + "%";
            text_pro.setText(string);
        }

        @Override
        public void onProcessComplete(TXVideoEditConstants.TXGenerateResult txGenerateResult) {
            // On success the flag is set before notifying, so a later call-state change no longer
            // takes the error path, the wrapper keeps its editer, info and thumbnails, and the
            // path returned is the input path; a failure forwards descMsg and clears the wrapper.
            if (txGenerateResult.retCode == 0) {
                mGenerateSuccess = true;
                onLoadVideoListener.onSuccess(mInVideoPath);
                dismiss();
            } else {
                onLoadVideoListener.onError(txGenerateResult.descMsg);
                VideoEditerWrapper.getInstance().clear();
                dismiss();
            }
        }
    }


    @Override
    public void dismiss() {
        // The editer is cancelled on every dismiss, whether processing finished or not.
        if (null != mTXVideoEditer)
            mTXVideoEditer.cancel();
        // The listener is unregistered and dropped so the next initPhoneListener call registers a
        // new one.
        if (mPhoneListener != null) {
            TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
            }
            mPhoneListener = null;
        }
        super.dismiss();
    }

    /**
     * The listener is created and registered at most once until the dialog is dismissed. Without a telephony service,
     * calls are not watched at all.
     */
    private void initPhoneListener() {
        if (mPhoneListener == null) {
            mPhoneListener = new TXPhoneStateListener();
            TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

    }

    private class TXPhoneStateListener extends PhoneStateListener {
        public TXPhoneStateListener() {
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Only ringing and off-hook states act, and only before processing has succeeded; the
            // idle state is ignored.
            switch (state) {
                case TelephonyManager.CALL_STATE_OFFHOOK:
                case TelephonyManager.CALL_STATE_RINGING:
                    if (!mGenerateSuccess) {
                        VideoEditerWrapper.getInstance().clear();
                        if (null != mTXVideoEditer)
                            mTXVideoEditer.cancel();
                        onLoadVideoListener.onError("有电话接入，请重试");
                        VideoEditerWrapper.getInstance().clear();
                        dismiss();
                    }
                    break;
            }
        }
    }


    /**
     * Implemented by the caller; onSuccess gets the input path, onError a display text or the
     * SDK's message.
     */
    public interface OnLoadVideoListener {
        void onSuccess(String filePath);

        void onError(String errorStr);
    }


}
