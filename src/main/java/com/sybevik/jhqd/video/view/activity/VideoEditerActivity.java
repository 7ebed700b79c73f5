/*
 * Runs the editing screen for a recorded clip. It plays a looping preview through the shared
 * TXVideoEditer held by VideoEditerWrapper, lets the user pick, trim and balance background music,
 * opens the effect, filter and speed screens, and generates the final video. The EffectEditer
 * singleton mirrors every background-music setting so the two music panels reopen with the last
 * values. mCurrentState decides whether stop, cancel and phone callbacks touch the editor.
 * Pressing next calls startGenerateVideo; the loading dialog's callback runs createThumbFile on a
 * new thread, and its main-thread result stores the video and cover paths in SignVideoSession and
 * releases the editor.
 */
package com.sybevik.jhqd.video.view.activity;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.bean.video.BGMBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.presenter.video.VideoPresenter;
import com.sybevik.jhqd.session.SignVideoSession;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.file.FileUtils;
import com.sybevik.jhqd.video.PlayState;
import com.sybevik.jhqd.video.utils.EffectEditer;
import com.sybevik.jhqd.video.utils.VideoUtil;
import com.sybevik.jhqd.video.view.IVideoView;
import com.sybevik.jhqd.video.view.VideoEditerWrapper;
import com.sybevik.jhqd.video.view.elseview.TCBGMPannelByJianqie;
import com.sybevik.jhqd.video.view.elseview.TCBGMPannelByShengyin;
import com.sybevik.jhqd.video.view.elseview.VideoEditerLoadingDialog;
import com.sybevik.jhqd.video.view.elseview.video_edit_lvjing.MotionViewInfoManager;
import com.sybevik.jhqd.video.view.elseview.video_edit_lvjing.StaticFilterViewInfoManager;
import com.sybevik.jhqd.video.view.elseview.video_edit_time.TimeViewInfoManager;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.sign.SignIssueActivity;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoEditerActivity extends BaseActivity<VideoPresenter> implements IVideoView {
    /**
     * Holds one PlayState value. stopPlay, stopGenerate, onPause and the phone listener all branch
     * on it, so any new call into the editor must also update it.
     */
    private int                              mCurrentState; // 视频预览状态
    /**
     * Defaults to -1 when the intent has no "resolution"; startGenerateVideo turns -1, 0, 1 and 2
     * into the quality argument passed to generateVideo.
     */
    private int                              mVideoResolution = -1; //视频分辨率
    /**
     * 0 means no custom bitrate; it is applied only in the -1 resolution branch.
     */
    private int                              mCustomBitrate; // 自定义码率
    /**
     * Set once in initData; it is the end of every preview range and of the cut used for
     * generation.
     */
    private long                             mVideoDuration; // 视频剪切后的时长

    private KeyguardManager                  mKeyguardManager;

    /**
     * Defaults to 4; the value 3 makes the cover step delete mRecordProcessedPath after
     * generation.
     */
    private int                              mVideoFrom;
    private String                           mRecordProcessedPath;

    private BGMBean bgmBean;

    private TXVideoEditer                    mTXVideoEditer;

    private LinearLayout   ly_music_crop,ly_music_voice,ly_music_url,ly_video_texiao,ly_video_icon, ly_icon_lvjing,ly_icon_sudu;
    private RelativeLayout rl_bottom;
    private TCBGMPannelByJianqie tc_record_bgm_pannel_jianqie;
    private TCBGMPannelByShengyin tc_record_bgm_pannel_shengyin;
    private ImageView img_music,img_back;

    private FrameLayout                      mVideoPlayerLayout;

    /// 视频输出路径
    private String                           mVideoOutputPath;
    /**
     * Set from the cover result, which is null when the cover could not be written.
     */
    private String                           mCoverImagePath;
    /**
     * Written on the cover thread only after the JPEG is flushed; this field, not mCoverImagePath,
     * is what goes into the session.
     */
    private String                           mVideoCoverPath;

    /**
     * Registered with the wrapper in onResume and removed in onPause, so preview callbacks reach
     * this screen only while it is in the foreground.
     */
    private OnAddTXVideoPreviewListenerWrapper  onAddTXVideoPreviewListenerWrapper;

    /**
     * Created at most once in initPhoneListener and unregistered in onDestroy.
     */
    private OnPhoneStateListener             mPhoneListener;

    private boolean                          mPublish;

    /**
     * Its two callbacks and stopGenerate are the places that re-enable the next button after a
     * generation starts.
     */
    private VideoEditerLoadingDialog videoEditerLoadingDialog;

    private RelativeLayout rl_top;

    /**
     * Built on the first back press and reused afterwards.
     */
    private PromptDialog promptDialog;


    private TextView btn_next;

    @Override
    protected VideoPresenter initPresenter() {
        return new VideoPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_video_edit;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected boolean isFullWindow() {
        return true;
    }

    @Override
    protected void initView() {
        img_music = findViewById(R.id.img_music);
        mVideoPlayerLayout = findViewById(R.id.fl_video_edit);
        img_back = findViewById(R.id.img_back);
        btn_next = findViewById(R.id.btn_next);
        //功能按钮
        ly_music_crop = findViewById(R.id.ly_music_crop);
        ly_music_voice = findViewById(R.id.ly_music_voice);
        ly_music_url = findViewById(R.id.ly_music_url);
        ly_video_texiao = findViewById(R.id.ly_video_texiao);
        ly_video_icon = findViewById(R.id.ly_video_icon);
        ly_icon_lvjing = findViewById(R.id.ly_icon_lvjing);
        ly_icon_sudu = findViewById(R.id.ly_icon_sudu);

        tc_record_bgm_pannel_jianqie = findViewById(R.id.tc_record_bgm_pannel_jianqie);
        tc_record_bgm_pannel_shengyin = findViewById(R.id.tc_record_bgm_pannel_shengyin);

        rl_top = findViewById(R.id.rl_top);
        rl_bottom = findViewById(R.id.rl_bottom);

        ly_icon_sudu.setOnClickListener(this);
        img_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
        ly_music_crop.setOnClickListener(this);
        ly_music_voice.setOnClickListener(this);
        ly_music_url.setOnClickListener(this);
        ly_video_texiao.setOnClickListener(this);
        ly_video_icon.setOnClickListener(this);
        ly_icon_lvjing.setOnClickListener(this);

        // Trim panel: each time change goes straight to the live editor and is also copied into
        // EffectEditer, which showJianqieBGM reads back when the panel is opened again.
        tc_record_bgm_pannel_jianqie.setOnBGMChangeListener(new TCBGMPannelByJianqie.BGMChangeListener() {

            @Override
            public void onBGMTimeChanged(long start, long end) {
                // The editor is fetched from the wrapper on every change instead of from
                // mTXVideoEditer, so it matches whatever instance the wrapper currently holds.
                TXVideoEditer txVideoEditer = VideoEditerWrapper.getInstance().getEditer();
                txVideoEditer.setBGMStartTime(start,end);
                EffectEditer mEffectEditer = EffectEditer.getInstance();
                mEffectEditer.setBgmStartTime(start);
                mEffectEditer.setBgmEndTime(end);
                if (tc_record_bgm_pannel_jianqie != null) {
                    tc_record_bgm_pannel_jianqie.updateBGMStartTime(start);
                }
            }

            @Override
            public void onClickConfirm() {
                // Playback restarts from 0 so the newly trimmed music range is heard from its
                // start.
                restartPlay();
                hideJianqieBGM();
            }
        });

        // Volume panel: like the trim panel, each value is written both to EffectEditer, so it can
        // be restored later, and to the live editor, so it is heard right away.
        tc_record_bgm_pannel_shengyin.setOnBGMChangeListener(new TCBGMPannelByShengyin.BGMChangeListener() {
            @Override
            public void onMicVolumeChanged(float volume) {
                EffectEditer.getInstance().setVideoVolume(volume);
                TXVideoEditer txVideoEditer = VideoEditerWrapper.getInstance().getEditer();
                txVideoEditer.setVideoVolume(volume);
            }

            @Override
            public void onBGMVolumChanged(float volume) {
                EffectEditer.getInstance().setBgmVolume(volume);
                TXVideoEditer txVideoEditer = VideoEditerWrapper.getInstance().getEditer();
                txVideoEditer.setBGMVolume(volume);
            }

            @Override
            public void onClickConfirm() {
                hideShengyinBGM();
            }
        });

        // The dialog receives the editor in startGenerateVideo and reports the outcome of
        // generation here.
        videoEditerLoadingDialog = new VideoEditerLoadingDialog(this, new VideoEditerLoadingDialog.OnLoadVideoListener() {
            @Override
            public void onSuccess(TXVideoEditConstants.TXGenerateResult result) {
                // createThumbFile only schedules background work, so the state is reset and next
                // is re-enabled before the cover file exists.
                createThumbFile(result);
                mCurrentState = PlayState.STATE_NONE;
                btn_next.setEnabled(true);
            }

            @Override
            public void onError(String errorStr) {
                ToastUtils.INSTANCE.showErrorToast(VideoEditerActivity.this,errorStr);
                mCurrentState = PlayState.STATE_NONE;
                btn_next.setEnabled(true);
            }
        });

    }

    @Override
    protected void initData() {

        // The editor, video info and cut times come from the wrapper singleton, which the previous
        // screen must have filled.
        VideoEditerWrapper videoEditerWrapper = VideoEditerWrapper.getInstance();
        onAddTXVideoPreviewListenerWrapper = new OnAddTXVideoPreviewListenerWrapper();

        mTXVideoEditer = videoEditerWrapper.getEditer();
        mRecordProcessedPath = getString("key_video_editer_path","");

        // Without an editor, video info or source path there is nothing to preview, so the screen
        // shows a toast and closes before any player or listener is set up.
        if (mTXVideoEditer == null || videoEditerWrapper.getTXVideoInfo() == null || TextUtils.isEmpty(mRecordProcessedPath)) {
            Toast.makeText(this, "状态异常，结束编辑", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }


        long mCutterStartTime = videoEditerWrapper.getCutterStartTime();

        long mCutterEndTime = videoEditerWrapper.getCutterEndTime();

        // A zero-length cut means no trim was made, so the full duration is used. Example: cut
        // 2000 to 7000 gives 5000, and the preview and generation both run from 0 to 5000.
        if (mCutterEndTime - mCutterStartTime == 0) {
            mVideoDuration = videoEditerWrapper.getTXVideoInfo().duration;

        } else {
            // 保存开始结束时间
            mVideoDuration = mCutterEndTime - mCutterStartTime;
        }
        // The range starts at 0 because the duration already covers only the cut span.
        mTXVideoEditer.setCutFromTime(0, mVideoDuration);

        // A missing "VIDEO_BGM" extra gives an empty BGMBean, so later calls such as getMusicId
        // and getCoverPicUrl have an object to work on.
        if (getParcelable("VIDEO_BGM") == null){
            bgmBean = new BGMBean();
        }else {
            bgmBean = (BGMBean) getParcelable("VIDEO_BGM");
        }

        mVideoFrom = getInt("type",4);
        mVideoResolution = getInt("resolution",-1);
        mCustomBitrate = getInt("record_config_bite_rate",0);
        mRecordProcessedPath = getIntent().getStringExtra("key_video_editer_path");
        initPhoneListener();
        initPlayerLayout();
        // Used in onResume to skip playback while the lock screen restricts input.
        mKeyguardManager = (KeyguardManager) getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        // The music icon switches to a round cover only when the bean has a cover URL; otherwise
        // the layout's image is kept.
        if (!TextUtils.isEmpty(bgmBean.getCoverPicUrl())){
            GlideUtils.showCircleImage(img_music,bgmBean.getCoverPicUrl());
        }

    }


    /**
     * The null check means repeated calls register only one listener.
     */
    private void initPhoneListener() {
        if (null == mPhoneListener) {
            mPhoneListener = new OnPhoneStateListener();
            TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(
                    Service.TELEPHONY_SERVICE);
            if (tm != null) {
                // Only call-state changes are requested, which is all OnPhoneStateListener
                // handles.
                tm.listen(mPhoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }
    }

    /**
     * Binds the editor's preview to mVideoPlayerLayout. It runs again after an effect screen
     * returns and after a new music track loads, so the preview is re-attached to this screen.
     */
    private void initPlayerLayout() {
        TXVideoEditConstants.TXPreviewParam param = new TXVideoEditConstants.TXPreviewParam();
        param.videoView = mVideoPlayerLayout;
        param.renderMode = 2;
        mTXVideoEditer.initWithPreview(param);
    }

    private void showJianqieBGM() {
        // With no music loaded there is nothing to trim, so the chooser opens with request code 3;
        // onActivityResult then loads the pick and calls this method again.
        if (TextUtils.isEmpty(EffectEditer.getInstance().getBgmPath())) {
            chooseBGM(3);
        } else {
            EffectEditer mEffectEditer = EffectEditer.getInstance();
            // The panel is filled from EffectEditer, so it shows the last confirmed range, length
            // and name.
            tc_record_bgm_pannel_jianqie.setVisibility(View.VISIBLE);
            tc_record_bgm_pannel_jianqie.setBgmDuration(mEffectEditer.getBgmDuration());
            tc_record_bgm_pannel_jianqie.setCutRange(mEffectEditer.getBgmStartTime(), mEffectEditer.getBgmEndTime());
            tc_record_bgm_pannel_jianqie.setMusicName(mEffectEditer.getBgmName());

            // The top and bottom bars are hidden while the panel is open; hideJianqieBGM shows
            // them again.
            rl_top.setVisibility(View.INVISIBLE);
            rl_bottom.setVisibility(View.INVISIBLE);
        }
    }

    private void hideJianqieBGM() {
        tc_record_bgm_pannel_jianqie.setVisibility(View.INVISIBLE);
        rl_top.setVisibility(View.VISIBLE);
        rl_bottom.setVisibility(View.VISIBLE);
    }

    private void showShengyinBGM() {
        // Same flow as the trim panel, using request code 4 so the volume panel reopens after a
        // pick.
        if (TextUtils.isEmpty(EffectEditer.getInstance().getBgmPath())){
            chooseBGM(4);
        }else {
            EffectEditer mEffectEditer = EffectEditer.getInstance();
            tc_record_bgm_pannel_shengyin.setVisibility(View.VISIBLE);
            tc_record_bgm_pannel_shengyin.setVideoVolume(mEffectEditer.getVideoVolume());
            tc_record_bgm_pannel_shengyin.setBgmVolume(mEffectEditer.getBgmVolume());
            tc_record_bgm_pannel_shengyin.setMusicName(mEffectEditer.getBgmName());

            rl_top.setVisibility(View.INVISIBLE);
            rl_bottom.setVisibility(View.INVISIBLE);
        }



    }

    private void hideShengyinBGM() {
        tc_record_bgm_pannel_shengyin.setVisibility(View.INVISIBLE);

        rl_top.setVisibility(View.VISIBLE);
        rl_bottom.setVisibility(View.VISIBLE);
    }

    /**
     * The request code tells onActivityResult which panel, if any, to reopen after the pick.
     */
    private void chooseBGM(int requestCode) {
        Intent intent = new Intent(this, BGMSelectActivity.class);
        // The current music id is passed along so the chooser can mark the track already in use.
        intent.putExtra("bgm_position",bgmBean.getMusicId());
        startActivityForResult(intent,requestCode);
    }


    @Override
    protected void onNoDoubleClick(View view) {
        super.onNoDoubleClick(view);
        switch (view.getId()){
            case R.id.img_back:
                back();
                break;
            case R.id.btn_next:
                // Disabling next blocks a second generation while one runs; the dialog callbacks
                // or stopGenerate enable it again.
                btn_next.setEnabled(false);
                mPublish = true;

                startGenerateVideo();


                break;
            case R.id.ly_music_crop:
                showJianqieBGM();
                break;
            case R.id.ly_music_voice:
                showShengyinBGM();
                break;
            case R.id.ly_music_url:
                // Code 1 only loads the picked track and opens no panel.
                chooseBGM(1);
                break;
            case R.id.ly_video_texiao://特效
                // The effect, filter and speed buttons all open VideoEffectActivity with request
                // code 2 and differ only in "fragment_type" (2, 4 and 3).
                Intent intent = new Intent(this, VideoEffectActivity.class);
                intent.putExtra("fragment_type",2);
                startActivityForResult(intent,2);
                break;
            case R.id.ly_icon_lvjing://滤镜
                Intent intent2 = new Intent(this, VideoEffectActivity.class);
                intent2.putExtra("fragment_type",4);
                startActivityForResult(intent2,2);
                break;
            case R.id.ly_icon_sudu://速度
                Intent intent3 = new Intent(this, VideoEffectActivity.class);
                intent3.putExtra("fragment_type",3);
                startActivityForResult(intent3,2);
                break;


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 1, 3 and 4 come from chooseBGM, and code 2 comes from the effect screens.
        switch (requestCode){
            case 1:
            case 3:
            case 4:
                // The result is read whatever the result code is; a missing intent, missing bean
                // or empty file path leaves the current music unchanged.
                if (data != null) {
                    bgmBean =data.getParcelableExtra("bgm_bean");
                    // The field is replaced before the check, so a null bean from the chooser
                    // stays in bgmBean.
                    if (bgmBean != null && !TextUtils.isEmpty(bgmBean.getFilePath())) {
                        loadBgm();
                        // The panel that led to the chooser opens again now that EffectEditer has
                        // a music path.
                        if (requestCode == 3) {
                            showJianqieBGM();
                        }else if (requestCode == 4){
                            showShengyinBGM();
                        }
                    }
                }
                break;
            case 2:
                // After the effect screen the preview is bound to this screen's layout again.
                initPlayerLayout();
                break;
            default:
                break;
        }

    }


    private void loadBgm() {
        // The path is saved in the wrapper before the editor is checked, so it is recorded even if
        // loading stops early.
        VideoEditerWrapper.getInstance().saveBGM(bgmBean.getFilePath());
        TXVideoEditer mTXVideoEditer = VideoEditerWrapper.getInstance().getEditer();
        if (mTXVideoEditer == null) {
            ToastUtils.INSTANCE.showErrorToast(this,"视频编辑失败,请重试");
            return;
        }
        // A non-zero return from setBGM means the file was rejected; the error toast names MP3 or
        // M4A as the accepted formats.
        int ret = mTXVideoEditer.setBGM(bgmBean.getFilePath());
        if (ret != 0) {
            ToastUtils.INSTANCE.showErrorToast(this,"视频编辑失败,背景音仅支持MP3或M4A格式背景");
        } else {
            try {
                GlideUtils.showCircleImage(img_music,bgmBean.getCoverPicUrl());
                // 获得背景音乐的总时长
                MediaPlayer mediaPlayer = new MediaPlayer();
                // The track length comes from a throwaway MediaPlayer, which the finally block
                // always releases, even if setDataSource or prepare throws.
                int mBgmDuration;
                try {
                    mediaPlayer.setDataSource(bgmBean.getFilePath());
                    mediaPlayer.prepare();
                    mBgmDuration = mediaPlayer.getDuration();
                } finally {
                    mediaPlayer.release();
                }
                // 背景音设置开始结束时间和音量大小
                mTXVideoEditer.setBGMStartTime(0, mBgmDuration);
                // A new track always starts over its full length with music and original sound
                // both at 0.5. Example: a 180000 track gives a range of 0 to 180000.
                mTXVideoEditer.setBGMVolume(0.5f);
                mTXVideoEditer.setVideoVolume(0.5f);

                // 保存到EffectEditer里面，设置下一个视图的初始化值
                EffectEditer mEffectEditer = EffectEditer.getInstance();
                // These values are the ones the trim and volume panels read when they open.
                mEffectEditer.setBgmPath(bgmBean.getFilePath());
                mEffectEditer.setBgmPos(bgmBean.getMusicId());
                mEffectEditer.setBgmVolume(0.5f);
                mEffectEditer.setBgmDuration(mBgmDuration);
                mEffectEditer.setBgmStartTime(0);
                mEffectEditer.setBgmEndTime(mBgmDuration);
                mEffectEditer.setBgmName(bgmBean.getMusicName());
            } catch (IOException e) {
                // An IOException from reading the file leaves the editor's music set but not
                // copied into EffectEditer.
                e.printStackTrace();
                ToastUtils.INSTANCE.showErrorToast(this,"视频编辑失败,请重试");
            }
            // Runs after success or an IOException, but not when setBGM returns an error.
            initPlayerLayout();
        }
    }

    /**
     * 开始视频合成
     */
    private void startGenerateVideo() {
        // Playback is stopped before the state becomes STATE_GENERATE, because from then on
        // stopPlay no longer reaches the editor.
        stopPlay();
        // The state changes to STATE_GENERATE only after stopPlay, so stopPlay still reaches the
        // editor for this last stop.
        videoEditerLoadingDialog.showDialog();
        mCurrentState = PlayState.STATE_GENERATE;

        // Each generation writes to a new path from VideoUtil; createThumbFile and saveVideoToDCIM
        // read it later.
        mVideoOutputPath = VideoUtil.getVideoOkPath();
        mTXVideoEditer.setCutFromTime(0, mVideoDuration);
        // Passing the editor lets the dialog receive the generation result and call back onSuccess
        // or onError.
        videoEditerLoadingDialog.setLoadVideoFilePath(mTXVideoEditer);

        // Mapping: -1 gives quality 3, using the custom bitrate when it is non-zero; 0 gives 0; 1
        // gives 2; 2 gives 3.
        if (mVideoResolution == -1) {
            if (mCustomBitrate != 0) {
                mTXVideoEditer.setVideoBitrate(mCustomBitrate);
            }
            mTXVideoEditer.generateVideo(3, mVideoOutputPath);
        } else if (mVideoResolution == 0) {
            mTXVideoEditer.generateVideo(0, mVideoOutputPath);
        } else if (mVideoResolution == 1) {
            mTXVideoEditer.generateVideo(2, mVideoOutputPath);
        } else if (mVideoResolution == 2) {
            mTXVideoEditer.generateVideo(3, mVideoOutputPath);
        }


    }



    /*
     * 添加片尾水印
     */
    private void addTailWaterMark() {
        VideoEditerWrapper videoEditerWrapper = VideoEditerWrapper.getInstance();
        TXVideoEditConstants.TXVideoInfo info = videoEditerWrapper.getTXVideoInfo();
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_video_watermark);
        // Width divided by height of the watermark image, used to get its height from its width.
        float swh = (float) bitmap.getWidth() / bitmap.getHeight();

        TXVideoEditConstants.TXRect rect = new TXVideoEditConstants.TXRect();
        // The watermark is half the video's width. x and y center it. Example: a 720x1280 video
        // and a 200x100 image (ratio 2) give x = (720 - 360) / 1440 = 0.25 and a height of 180, so
        // y = (1280 - 180) / 2560 ≈ 0.43.
        rect.width = 0.5f;
        rect.x = (info.width - info.width * rect.width) / (info.width * 2.0f);
        rect.y = (info.height - info.width * rect.width / swh) / (info.height * 2.0f);
        mTXVideoEditer.setTailWaterMark(bitmap, rect, 3);
    }

    /**
     * 播放视频
     */
    public void startPlay(long startTime, long endTime) {
        // Every shown caller passes 0 and mVideoDuration, so playback always covers the whole cut
        // clip.
        mTXVideoEditer.startPlayFromTime(startTime, endTime);
        mCurrentState = PlayState.STATE_PLAY;
    }

    public void restartPlay() {
        // Stopping first means playback restarts even if a preview is already running.
        stopPlay();
        startPlay(0, mVideoDuration);
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        // Only the play, resume, pause and stop states reach the editor. When idle or generating,
        // nothing happens here, so lifecycle and phone callbacks cannot stop a generation in progress.
        if (mCurrentState == PlayState.STATE_RESUME
                || mCurrentState == PlayState.STATE_PLAY
                || mCurrentState == PlayState.STATE_STOP
                || mCurrentState == PlayState.STATE_PAUSE) {
            // The state becomes STATE_STOP, which still passes this check, so a second call stops
            // the editor again.
            mTXVideoEditer.stopPlay();
            mCurrentState = PlayState.STATE_STOP;
        }
    }

    ///////////////////////////////////////////////////////////////////////////////
    //
    //                        封面逻辑
    //
    ///////////////////////////////////////////////////////////////////////////////

    private void createThumbFile(final TXVideoEditConstants.TXGenerateResult result) {
        // The result fields are copied into finals so the main-thread subscriber can pass them to
        // startPreviewActivity.
        final String messag = result.descMsg;
        final int code = result.retCode;
        // Emits the saved cover path, or null when the output file is missing, no frame can be
        // read, or writing fails; onNext is called exactly once in each case.
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                File file = new File(mVideoOutputPath);
                // Without an output file no cover can be taken, so null is emitted.
                if (!file.exists()) {
                    subscriber.onNext(null);
                    return;
                }
                TXVideoInfoReader tx = TXVideoInfoReader.getInstance();
                // The frame at time 0 of the generated video becomes the cover.
                Bitmap bitmap = tx.getSampleImage(0, mVideoOutputPath);
                if (bitmap == null) {
                    subscriber.onNext(null);
                    return;
                } else {
                    /**
                     * Save the screenshot to the specified path
                     */
                    String videoName = file.getAbsolutePath();
                    // The base name is cut out only when the path has both a slash and a dot.
                    // Example: ".../abc.mp4" becomes "abc", which is saved as "abc.jpg".
                    if (videoName.lastIndexOf(".") != -1 && videoName.lastIndexOf("/") != -1) {
                        videoName = videoName.substring(videoName.lastIndexOf("/") + 1, videoName.lastIndexOf("."));
                    }
                    // The cover directory is created on demand; mkdirs does nothing if it already
                    // exists.
                    File f  = new File(AppConstant.VIDEO_COVER_PATH);
                    if (!f.exists()) {
                        f.mkdirs();
                    }

                    String fileName = videoName + ".jpg";
                    File mediaFile = new File(f, fileName);
                    FileOutputStream fos = null;
                    try {
                        fos = new FileOutputStream(mediaFile);
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        fos.flush();
                        fos.close();
                        // The field is set before onNext, so saveVideoToDCIM on the main thread
                        // already sees it.
                        mVideoCoverPath = mediaFile.getAbsolutePath();
                    } catch (FileNotFoundException e) {
                        subscriber.onNext(null);
                        return;
                    } catch (IOException e) {
                        subscriber.onNext(null);
                        return;
                    } finally {
                        // Closes the stream on the error paths; after a successful write it closes
                        // it a second time, and any exception from that is ignored.
                        if (fos != null) {
                            try {
                                fos.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                    subscriber.onNext(mediaFile.getAbsolutePath());

                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // Source type 3 means the intermediate recording is deleted once the cover
                        // step ends.
                        if (mVideoFrom == 3) {
                            FileUtils.deleteFile(mRecordProcessedPath);
                        }
                        startPreviewActivity(messag, code, s);
                    }
                });
    }

    /**
     * Runs on the main thread. The order matters: the dialog closes, the session gets the paths,
     * and clearConfig releases the editor last, after nothing else reads it.
     */
    private void startPreviewActivity(String message, int code, String thumbPath) {
        videoEditerLoadingDialog.dismiss();
        mCoverImagePath = thumbPath;
        saveVideoToDCIM();
        clearConfig();

    }

    /**
     * 将视频和封面路径保存到签到视频会话中
     */
    private void saveVideoToDCIM(){
        // The session is updated only if the generated file exists; any exception is printed and
        // the screen stays where it is.
        File fileVideoOk = new File(mVideoOutputPath);

        if(fileVideoOk.exists()){
            try {
                SignVideoSession.getSession().setSignVideoFilePath(mVideoOutputPath);
                SignVideoSession.getSession().setSignVideoCoverFilePath(mVideoCoverPath);
                // A music id of 0 or less (for example the empty default bean) is not written to
                // the session.
                if (bgmBean.getMusicId()>0){
                    SignVideoSession.getSession().setMusicId(bgmBean.getMusicId());
                }
                // Returns to SignIssueActivity only when it is already in the activity stack;
                // otherwise no navigation happens here.
                if (ActivityCollector.isContain(SignIssueActivity.class)) {
                    ActivityCollector.startBackActivity(SignIssueActivity.class);
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * 构建输出媒体文件的通用MediaMetadata
     * @param saveFile 指定输出媒体文件
     * @return MediaMetadata
     */
    private ContentValues initCommonContentValues(File saveFile) {
        // Both date columns use one time reading, so they match. SIZE comes from File.length,
        // which is 0 for a missing file.
        ContentValues values = new ContentValues();
        final long timeMillis = System.currentTimeMillis();
        values.put(MediaStore.MediaColumns.TITLE, saveFile.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, saveFile.getName());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, timeMillis);
        values.put(MediaStore.MediaColumns.DATE_ADDED, timeMillis);
        values.put(MediaStore.MediaColumns.DATA, saveFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, saveFile.length());
        return values;
    }

    /**
     * 关联视频封面至媒体数据库
     * @param videoFile 视频文件路径
     * @param thumb 封面路径
     */
    private void insertVideoThumb(String videoFile, String thumb) {
        // Finds the video's row by matching the DATA column to the file path, so the file must
        // already be in the media store.
        Cursor videoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Video.Media._ID }, String.format("%s = ?", MediaStore.MediaColumns.DATA), new String[] { videoFile }, null);
        if (videoCursor != null) {
            if (videoCursor.moveToFirst()) {
                // Only the first matching row is used; if there is none, no thumbnail is inserted.
                String videoId = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                ContentValues thumbValues = new ContentValues();
                thumbValues.put(MediaStore.Video.Thumbnails.DATA, thumb);
                thumbValues.put(MediaStore.Video.Thumbnails.VIDEO_ID, videoId);
                thumbValues.put(MediaStore.Video.Thumbnails.KIND, MediaStore.Video.Thumbnails.MINI_KIND);
                Bitmap bitmap;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                bitmap = BitmapFactory.decodeFile(thumb, options);
                if (bitmap != null) {
                    thumbValues.put(MediaStore.Video.Thumbnails.WIDTH, bitmap.getWidth());
                    thumbValues.put(MediaStore.Video.Thumbnails.HEIGHT, bitmap.getHeight());
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
                getContentResolver().insert(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, thumbValues);
            }
            // The cursor is closed whether or not a row was found.
            videoCursor.close();
        }
    }

    private void clearConfig() {
        if (mTXVideoEditer != null) {
            // The generate listener is cleared before release so no late callback reaches this
            // finishing screen.
            mTXVideoEditer.setVideoGenerateListener(null);
            mTXVideoEditer.release();
        }
        // The wrapper and the effect, time and filter singletons are reset so the next editing
        // session starts empty.
        VideoEditerWrapper.getInstance().clear();
        MotionViewInfoManager.getInstance().clearMarkInfoList();
        TimeViewInfoManager.getInstance().clearEffect();
        StaticFilterViewInfoManager.getInstance().clearCurrentPosition();
    }


    private void stopGenerate() {
        // Cancelling only applies during generation. The state goes back to STATE_NONE so
        // stopPlay and the next button behave as idle.
        if (mCurrentState == PlayState.STATE_GENERATE){
            // The dialog closes and the state resets before cancel is called on the editor.
            videoEditerLoadingDialog.dismiss();
            Toast.makeText(this, "取消视频生成", Toast.LENGTH_SHORT).show();
            mCurrentState = PlayState.STATE_NONE;
            btn_next.setEnabled(true);
            if (mTXVideoEditer != null) {
                mTXVideoEditer.cancel();
            }
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    private void back(){
        // The prompt only offers a choice. onDetermine leaves editing untouched, and onCancel
        // discards everything and closes the screen.
        if (promptDialog == null){
            promptDialog = new PromptDialog(this);
        }
        promptDialog.showPromptDialog(false,false,false,"提示", "确认放弃当前编辑的内容?","点错了","放弃",new PromptDialog.OnPromptClickListener() {
            @Override
            public void onDetermine() {

            }

            @Override
            public void onCancel() {
                // The editor and shared effect state are released before finish, so nothing
                // carries over into the next session.
                clearConfig();
                finish();
            }
        });
    }

    private class OnPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            switch (state) {
                // Playback stops while a call rings or is active and restarts from 0 once the line
                // is idle, unless a video is being generated.
                case TelephonyManager.CALL_STATE_IDLE: // 空闲
                    if (mCurrentState != PlayState.STATE_GENERATE) {
                        restartPlay();
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING: // 响铃
                    stopPlay();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK: // 摘机
                    stopPlay();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the lock screen restricts input, playback does not start and the preview listener
        // is not registered.
        if (!mKeyguardManager.inKeyguardRestrictedInputMode()) {
            VideoEditerWrapper.getInstance().addTXVideoPreviewListenerWrapper(onAddTXVideoPreviewListenerWrapper);
            restartPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering first keeps the preview-finished callback from restarting playback after
        // the screen leaves the foreground.
        VideoEditerWrapper.getInstance().removeTXVideoPreviewListenerWrapper(onAddTXVideoPreviewListenerWrapper);
        stopPlay();
        // stopPlay does nothing while generating, so this cancel is what stops a generation when
        // the screen pauses.
        if (mCurrentState == PlayState.STATE_GENERATE){
            stopGenerate();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // LISTEN_NONE removes the call-state listener registered in initPhoneListener.
        if (null != mPhoneListener) {
            TelephonyManager tm = (TelephonyManager) getApplicationContext().getSystemService(Service.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(mPhoneListener, PhoneStateListener.LISTEN_NONE);
            }
        }
    }

    private class OnAddTXVideoPreviewListenerWrapper implements VideoEditerWrapper.TXVideoPreviewListenerWrapper {
        @Override
        public void onPreviewProgressWrapper(int time) {
        }

        @Override
        public void onPreviewFinishedWrapper() {
            // When the preview reaches the end it restarts from 0, which keeps the clip looping.
            stopPlay();
            startPlay(0, mVideoDuration);
        }
    }

}
