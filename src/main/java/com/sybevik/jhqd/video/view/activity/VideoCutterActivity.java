/*
 * Lets the user choose a segment of at most 15 seconds from a video, generates that cut, and then
 * opens VideoEditerActivity. The input path comes from the intent. Video info is read on a new
 * thread and delivered on the main thread; once it arrives, thumbnails are sampled, the preview
 * starts and the edit view is shown. The cut listener keeps mCutterStartTime and mCutterEndTime
 * and the shared VideoEditerWrapper range current, and onResume and the preview-finished callback
 * replay that range. Lifecycle pauses and incoming or active calls cancel generation unless it has
 * already succeeded.
 */
package com.sybevik.jhqd.video.view.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.presenter.video.VideoPresenter;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.video.PlayState;
import com.sybevik.jhqd.video.view.IVideoView;
import com.sybevik.jhqd.video.view.VideoEditerWrapper;
import com.sybevik.jhqd.video.view.elseview.TCVideoEditView;
import com.sybevik.jhqd.video.view.elseview.VideoCutterLoadingDialog;
import com.sybevik.jhqd.video.widget.VideoEdit;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 功能:视频剪切
 */

public class VideoCutterActivity extends BaseActivity<VideoPresenter> implements IVideoView {

    private LoadingDialog loadingDialog;
    private PromptDialog promptDialog;
    private VideoCutterLoadingDialog videoCutterLoadingDialog;//生成视频的loading

    private ImageView mBtnBack;
    private Button mBtnNext;
    private FrameLayout mPlayer;
    private TextView mTvChoose;
    private TCVideoEditView mTCVideoEditView;

    /**
     * Playback state. It is -1 until the video loads, STATE_PLAY while the preview plays, and
     * STATE_STOP once it is stopped for pause or generation. onPause and onResume switch only
     * between the two.
     */
    private int mCurrentState = -1;
    /**
     * Created in initData and registered with the VideoEditerWrapper singleton, so other code
     * reaching the wrapper uses this same editor instance.
     */
    private TXVideoEditer mTXVideoEditer;
    private TXVideoInfoReader mTXVideoInfoReader;

    /**
     * Path read from the "key_video_editer_path" extra; it is also passed unchanged to
     * VideoEditerActivity.
     */
    private String mInVideoPath;
    /**
     * Selected range in milliseconds; onResume and the preview-finished callback replay it, so it
     * must stay in step with what the edit view reports.
     */
    private long mCutterStartTime;
    private long mCutterEndTime;

    /**
     * Remains -1 when the intent has no "resolution" extra; it is only forwarded, never read here.
     */
    private int mVideoResolution = -1;//分辨率
    /**
     * Defaults to 4 when the "type" extra is absent, and is forwarded like the resolution.
     */
    private int mVideoFrom;

    /**
     * Set by the generation dialog's callbacks; once true, cancelProcessVideo no longer cancels
     * the editor.
     */
    private boolean mGenerateSuccess;//视频生成成功

    /**
     * Added to the wrapper in onResume and removed in onPause, so preview callbacks reach this
     * screen only while it is in the foreground.
     */
    private OnTXVideoPreviewListenerWrapper onTXVideoPreviewListenerWrapper;//视频预览监听

    private VideoPhoneStateListener mPhoneListener;

    /**
     * Receives thumbnails one at a time from getSampleImages and adds each to the edit view at the
     * index given by nProgress.
     */
    private TXVideoInfoReader.OnSampleProgrocess mOnSampleProcessListener = new TXVideoInfoReader.OnSampleProgrocess() {
        public void sampleProcess(int nProgress, Bitmap image) {
            mTCVideoEditView.addBitmap(nProgress, image);
        }
    };

    private VideoEdit.OnCutChangeListener mCutChangeListener = new VideoEdit.OnCutChangeListener() {
        // While the handle is held, playback is stopped; releasing it restarts playback from the
        // new range.
        @Override
        public void onCutChangeKeyDown() {
            // 手指按着不动的时候
            mTXVideoEditer.stopPlay();
        }

        @Override
        public void onCutChangeKeyUp(long start, long end, int cutFrom) {
            // 选取时长最多15秒
            if ((end - start) > 15000L) {
                // Clamps the span to 15 s by moving the end back; e.g. start 2000 and end 20000
                // give a span of 18000, so end becomes 20000 - 3000 = 17000.
                end -= ((end - start) - 15000L);
            }
            mCutterStartTime = start;
            mCutterEndTime = end;
            mTXVideoEditer.startPlayFromTime(start, end);
            // Integer division truncates, so a 14900 ms span is shown as "14s".
            String content = "已选取" + String.valueOf((end - start) / 1000) + "s";
            mTvChoose.setText(content);
            mCurrentState = PlayState.STATE_PLAY;
            VideoEditerWrapper.getInstance().setCutterStartTime(mCutterStartTime, mCutterEndTime);
        }

        @Override
        public void onCutClick() {

        }
    };

    @Override
    protected boolean isFullWindow() {
        return true;
    }

    @Override
    protected VideoPresenter initPresenter() {
        return new VideoPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_video_cutter;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void initView() {
        // Resets the shared wrapper before this screen stores its editor, info and range in it.
        VideoEditerWrapper.getInstance().clear();

        mInVideoPath = getIntent().getStringExtra("key_video_editer_path");
        // With no path, a toast is shown and the activity finishes without looking up its views.
        if (TextUtils.isEmpty(mInVideoPath)) {
            Toast.makeText(this, "视频不能为空", Toast.LENGTH_SHORT).show();
            finish();
        }
        else {
            mVideoResolution = getIntent().getIntExtra("resolution", -1);
            mVideoFrom = getIntent().getIntExtra("type", 4);
            mBtnBack = (ImageView) findViewById(R.id.btn_back);
            mBtnNext = (Button) findViewById(R.id.btn_next);
            mPlayer = (FrameLayout) findViewById(R.id.layout_palyer);
            mTvChoose = (TextView) findViewById(R.id.tv_choose_duration);
            mTCVideoEditView = (TCVideoEditView) findViewById(R.id.video_edit_view);
            mTCVideoEditView.setCutChangeListener(mCutChangeListener);
            // Kept hidden until loadVideoSuccess has the duration and thumbnail count.
            mTCVideoEditView.setVisibility(View.GONE);
            mBtnBack.setOnClickListener(this);
            mBtnNext.setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        loadingDialog = new LoadingDialog(this);
        promptDialog = new PromptDialog(this);

        mTXVideoEditer = new TXVideoEditer(this);
        mTXVideoEditer.setVideoPath(mInVideoPath);

        mTXVideoInfoReader = TXVideoInfoReader.getInstance();

        VideoEditerWrapper mVideoEditerWrapper = VideoEditerWrapper.getInstance();
        mVideoEditerWrapper.setEditer(mTXVideoEditer);
        initPhoneListener();
        onTXVideoPreviewListenerWrapper = new OnTXVideoPreviewListenerWrapper();

        // The dialog can be shown after subscribing because observeOn posts the result to the main
        // thread, so the dismissal in the subscriber runs after this call.
        loadVideo();
        loadingDialog.showLoadingDialog(false);
    }

    private void loadVideo() {
        Observable.create(new Observable.OnSubscribe<TXVideoEditConstants.TXVideoInfo>() {
            @Override
            public void call(Subscriber<? super TXVideoEditConstants.TXVideoInfo> subscriber) {
                // Runs on a new thread, since reading file info is done off the main thread.
                TXVideoEditConstants.TXVideoInfo info = TXVideoInfoReader.getInstance().getVideoFileInfo(mInVideoPath);
                if (info != null) {
                    VideoEditerWrapper.getInstance().setTXVideoInfo(info);
                }
                // Null is still emitted so that the subscriber can show the prompt; only non-null
                // info is stored in the wrapper.
                subscriber.onNext(info);
            }
        })
        .subscribeOn(Schedulers.newThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<TXVideoEditConstants.TXVideoInfo>() {
            @Override
            public void call(TXVideoEditConstants.TXVideoInfo videoinfo) {
                loadingDialog.dismissLoadingDialog();
                // Without video info, the prompt's confirm button leaves the screen through
                // onBackPressed.
                if (videoinfo == null) {
                    promptDialog.showPromptDialog(false, true, false, "", "暂不支持Android4.3以下的系统","知道了", "",
                            new PromptDialog.OnPromptClickListener() {
                                @Override
                                public void onDetermine() {
                                    onBackPressed();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
                else {
                    loadVideoSuccess(videoinfo);
                }
            }
        });
    }

    private void loadVideoSuccess(TXVideoEditConstants.TXVideoInfo videoinfo) {
        // Duration is in milliseconds and truncated to whole seconds; one thumbnail is requested
        // for every two seconds, e.g. a 31000 ms video gives 31 s and 15 thumbnails.
        int nDuration = (int) (videoinfo.duration/1000);
        int params = nDuration / 2;
        mTXVideoInfoReader.getSampleImages(params, mInVideoPath, mOnSampleProcessListener);

        mTCVideoEditView.setMediaFileInfo(videoinfo);
        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.renderMode = 2;
        param.videoView = mPlayer;
        mTXVideoEditer.initWithPreview(param);
        // The initial range is the whole video, even though the label below shows at most 15 s.
        mCutterStartTime = 0;
        mCutterEndTime = videoinfo.duration;
        mTXVideoEditer.startPlayFromTime(0, videoinfo.duration);
        mCurrentState = PlayState.STATE_PLAY;
        // The label is capped at 15; a 40 s video shows "15s" while the preview plays 0 to 40000
        // ms until the user moves a handle.
        String content = "已选取" + String.valueOf(nDuration > 15 ? 15 : nDuration) + "s";
        mTvChoose.setText(content);

        // Uses the same count as getSampleImages so the edit view expects as many thumbnails as
        // will arrive.
        mTCVideoEditView.setCount(params);
        mTCVideoEditView.setVisibility(View.VISIBLE);
    }

    private void cancelProcessVideo() {
            // Nothing is cancelled after a successful generation, or when the editor was never
            // created.
            if (!mGenerateSuccess && mTXVideoEditer != null) {
                mTXVideoEditer.cancel();
        }
    }

    @Override
    protected void onNoDoubleClick(View view) {
        super.onNoDoubleClick(view);
        switch (view.getId()) {
            case R.id.btn_next:

                startProcess();
                break;
            case R.id.btn_back:
                // The back button calls onBackPressed, which also stops playback, and then
                // finishes the activity.
                onBackPressed();
                finish();
                break;
        }
    }

    private void startProcess() {
        mTXVideoEditer.stopPlay();
        // Marking STOP lets onResume restart the preview if the user comes back to this screen
        // without finishing generation.
        mCurrentState = PlayState.STATE_STOP;

        // The dialog is created once and reused for later taps, keeping its success and error
        // callbacks.
        if (videoCutterLoadingDialog == null) {
            videoCutterLoadingDialog = new VideoCutterLoadingDialog(this, new VideoCutterLoadingDialog.OnLoadVideoListener() {
                @Override
                public void onSuccess() {
                    mGenerateSuccess = true;
                    startEditActivity();
                }

                @Override
                public void onError(String str) {
                    mGenerateSuccess = false;
                    ToastUtils.INSTANCE.showErrorToast(VideoCutterActivity.this, str);
                }
            });

        }
        // The range passed to generation comes from the edit view's segment, limited to 15 seconds.
        int segmentFrom = mTCVideoEditView.getSegmentFrom();
        // E.g. a segment from 3000 to 25000 is sent as 3000 to 18000; this range comes from the
        // edit view, not from mCutterStartTime and mCutterEndTime.
        int segmentTo = Math.min(mTCVideoEditView.getSegmentTo(), segmentFrom + 15000);
        videoCutterLoadingDialog.showDialog(mTXVideoEditer, segmentFrom, segmentTo);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Playback is stopped only if initData has created the editor.
        if (mTXVideoEditer != null) {
            mTXVideoEditer.stopPlay();
        }
    }

    private void startEditActivity() {
        Bundle bundle = new Bundle();
        // Uses the same extra keys that initView reads, so the editor screen receives the same
        // inputs.
        bundle.putString("key_video_editer_path", mInVideoPath);
        bundle.putInt("type", mVideoFrom);
        bundle.putInt("resolution", mVideoResolution);
        startActivity(VideoEditerActivity.class, bundle);
        finish();
    }

    private void initPhoneListener() {
        // Registers only once; onDestroy unregisters it with LISTEN_NONE.
        if (mPhoneListener == null) {
            mPhoneListener = new VideoPhoneStateListener();
            TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    private class VideoPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                // Both a ringing call and an active call cancel generation; the idle state does
                // nothing.
                case TelephonyManager.CALL_STATE_RINGING: //电话来临
                case TelephonyManager.CALL_STATE_OFFHOOK: //通话中
                    cancelProcessVideo();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        VideoEditerWrapper.getInstance().addTXVideoPreviewListenerWrapper(onTXVideoPreviewListenerWrapper);
        // Replays the stored range only when onPause or startProcess stopped the preview; in the
        // -1 state, before the video has loaded, nothing is started.
        if (mCurrentState == PlayState.STATE_STOP && mTXVideoEditer != null) {
            mTXVideoEditer.startPlayFromTime(mCutterStartTime, mCutterEndTime);
            mCurrentState = PlayState.STATE_PLAY;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        VideoEditerWrapper.getInstance().removeTXVideoPreviewListenerWrapper(onTXVideoPreviewListenerWrapper);
        // Playback is stopped only if it was playing; generation is then cancelled whatever the
        // play state.
        if (mCurrentState == PlayState.STATE_PLAY && mTXVideoEditer != null) {
            mTXVideoEditer.stopPlay();
            mCurrentState = PlayState.STATE_STOP;
        }

        cancelProcessVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTXVideoInfoReader != null) {
            // Stops any thumbnail sampling still running for this video.
            mTXVideoInfoReader.cancel();
        }
        if (mPhoneListener != null) {
            TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    private class OnTXVideoPreviewListenerWrapper implements VideoEditerWrapper.TXVideoPreviewListenerWrapper {

        @Override
        public void onPreviewProgressWrapper(int time) {

        }

        @Override
        public void onPreviewFinishedWrapper() {
            // When the preview reaches the end of the range, it restarts from the start, so the
            // selection loops while this listener is registered.
            mTXVideoEditer.startPlayFromTime(mCutterStartTime, mCutterEndTime);
        }
    }

}
