/*
 * Runs a camera screen that previews, records video in segments and takes still photos, with
 * settings for speed, aspect ratio, beauty, sound effects and background music. A TXUGCRecord
 * instance is created on first need in startCameraPreview or startRecord and shared by every
 * handler. Each handler null-checks it because onDestroy releases it and sets it to null. The
 * flags mRecording and mPause decide whether the record button starts, resumes or pauses, and what
 * back and delete-part do. nextStep stops recording, onRecordComplete passes the file to the
 * loading dialog, and that dialog's success callback opens VideoEditerActivity with the path and
 * the chosen BGMBean.
 */
package com.sybevik.jhqd.video.view.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;
import com.umeng.socialize.UMShareAPI;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.video.BGMBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.presenter.video.VideoPresenter;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.video.view.IVideoView;
import com.sybevik.jhqd.video.view.elseview.ComposeRecordBtn;
import com.sybevik.jhqd.video.view.elseview.RecordProgressView;
import com.sybevik.jhqd.video.view.elseview.SoundEffectsSettingPannel;
import com.sybevik.jhqd.video.view.elseview.TCBGMPannel2;
import com.sybevik.jhqd.video.view.elseview.VideoRecordLoadingDialog;
import com.sybevik.jhqd.video.widget.BeautySettingPannel;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.AlwaysMarqueeTextView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity : 视频录制
 */
public class VideoRecordActivity extends BaseActivity<VideoPresenter> implements IVideoView {

    /**
     * 当前是否正在录制视频
     */
    private boolean mRecording = false;
    /**
     * 是否在录制中进行暂停
     */
    private boolean mPause = false;
    /**
     * 跳转下一页面
     */
    private ImageView img_next;
    /**
     * 返回上一页面
     */
    private ImageView img_close;
    /**
     * 跳转上传页面按钮
     */
    private RelativeLayout ly_photo;
    /**
     * 设置背景音乐の名称
     */
    private AlwaysMarqueeTextView text_music_name;
    /**
     * 音效设置按钮
     */
    private ImageView img_yinxiao;
    /**
     * True while the aspect strip layout_aspect_select is slid in. scaleDisplay flips it, and
     * onRecordStart clears it after hiding the strip.
     */
    private boolean mAspectSelectShow = false;
    /**
     * True selects the front camera. It is passed to the preview config and to switchCamera, and
     * the torch menu is shown only when it is false.
     */
    private boolean mFront = true;
    /**
     * Reset to false on every camera flip. toggleTorch sends the negated value to the recorder and
     * then flips this flag.
     */
    private boolean mIsTorchOpen = false;
    /**
     * Created on first use in requestAudioFocus and kept, so abandonAudioFocus can release focus
     * with the same manager and listener.
     */
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mOnAudioFocusListener;
    /**
     * Speed index from the radio group, 0 for slowest up to 4 for fastest. The default 2 matches
     * the normal button checked in initData. It is applied only at start or resume, and restored
     * after previewBGM forces 2.
     */
    private int mRecordSpeed = 2;
    /**
     * Initial aspect index, copied into mCurrentAspectRatio in initData. The value 0 is shown as
     * 16:9 by setSelectAspect.
     */
    private int mAspectRatio = 0;
    /**
     * Passed unchanged to setHomeOrientation when the preview starts.
     */
    private int mHomeOrientation = 1;
    /**
     * Passed unchanged to setRenderRotation when the preview starts.
     */
    private int mRenderRotation = 0;
    /**
     * 录制的最小时间
     */
    private int mMinDuration = 3 * 1000;
    /**
     * 录制的最大时间
     */
    private int mMaxDuration = 15 * 1000;
    /**
     * 当前视频的 缩放比例
     */
    private int mCurrentAspectRatio;
    /**
     * Guards startCameraPreview so the config and effects are applied once per recorder instance.
     * onDestroy clears it when the recorder is released.
     */
    private boolean mStartPreview = false;
    /**
     * An empty BGMBean means no music. Every method tests for music by checking whether
     * getFilePath() is empty. The bean is also handed to the editor page on success.
     */
    private BGMBean bgmBean;//背景音乐
    /**
     * Start of the music range chosen on the panel, passed to playBGMFromTime at start, at resume
     * and during preview. onActivityResult resets it to 0.
     */
    private long mBGMStartTime;
    /**
     * End of the music range. onActivityResult sets it to the full duration returned by setBGM, so
     * a new track initially plays whole.
     */
    private long mBgmEndTime;
    /**
     * Return value of setBGM, used as the initial range end and the panel's duration.
     */
    private int mBGMDuration;
    /**
     * Path of the track last loaded for recording. resumeRecord compares it with bgmBean so the
     * same track resumes instead of reloading. pauseRecord pauses music only when this is
     * non-empty.
     */
    private String mBGMPlayingPath;
    private ImageView mIvSnapshotPhoto;//照片预览
    private RelativeLayout ly_music;
    private LinearLayout ly_menu;
    private LinearLayout record_layout;//底部控制区域
    private RecordProgressView record_progress_view;//动态显示的录制进度UI
    private ImageView btn_delete_last_part;//删除合成中的上一段视频按钮
    private LinearLayout record_right_panel;
    private LinearLayout record_left_panel;//底部控制按钮区域
    private LinearLayout layout_record_mode_selector;//底部控制区域切换录制 拍照主题文本背景
    private RelativeLayout layout_aspect_select;//16/9 4/3  1/1
    private View view_record_mode_instruction;
    private TXCloudVideoView video_view;//腾讯视频播放预览辅助view
    /**
     * Fires the start, pause and photo callbacks set in setOnRecordButtonListener. Its mode (1 to
     * 3) is set by the mode-selector texts.
     */
    private ComposeRecordBtn compose_record_btn;//合成自定义录制按钮 点击  按下  拍照等状态监听
    private PromptDialog promptDialog;//提示工具的 Dialog
    /**
     * Built once in initData. onRecordComplete gives it the video path, and its callbacks either
     * open the editor or show the error.
     */
    private VideoRecordLoadingDialog videoLoadingDialog;//加载中
    private BeautySettingPannel bsp_meiyan;//美颜
    /**
     * Obtained through TXUGCRecord.getInstance on the application context. It is null until the
     * preview or the first recording, and null again after onDestroy.
     */
    private TXUGCRecord mTXCameraRecord;
    private LinearLayout ly_menu_fanzhuan_shot;//翻转镜头
    private LinearLayout ly_menu_video_sudu;//速度
    private LinearLayout ly_menu_meiyan;//美颜
    private LinearLayout ly_menu_pingbi;//拍摄尺寸
    private LinearLayout ly_menu_shangguangdeng;//手电筒 打开/关闭 {@link #toggleTorch()}
    private LinearLayout ly_1_1;
    private LinearLayout ly_4_3;
    private LinearLayout ly_16_9;
    private ImageView img_menu_fanzhuan_shot;
    private ImageView img_menu_video_sudu;
    private ImageView img_menu_meiyan;
    private ImageView img_menu_pingbi;
    private ImageView img_menu_shanguangdeng;//手电筒
    private TextView text_menu_fanzhuan_shot;
    private TextView text_menu_video_sudu;
    private TextView text_menu_meiyan;
    private TextView text_menu_pingbi;//拍摄尺寸
    private TextView text_menu_shanguangdeng;
    private TCBGMPannel2 mTCBGMPannel;//音乐选择
    private SoundEffectsSettingPannel sesp_yinpin;
    private RadioGroup rg_record_speed;//速度模式
    private RadioButton mRbFast;//很快
    private RadioButton mRbFastest;//极快
    private RadioButton mRbNormal;//正常
    private RadioButton mRbSlow;//很慢
    private RadioButton mRbSloweset;//极慢
    private TextView mTextTakePhoto;//拍照
    private TextView mTextClickStart;//点击拍摄
    private TextView mTextTouchShot;//长按拍摄
    /**
     * Created on the first photo, and only when notification volume is non-zero. It is reused for
     * later shots and released in onDestroy.
     */
    private MediaPlayer mShootMediaPlayer = null;                             //拍照的音效

    /**
     * Keeps every beauty setting from the panel so startCameraPreview can apply them all to a
     * newly started preview. OnBeautyParamsChangeListener updates one field per change.
     */
    private BeautySettingPannel.BeautyParams mBeautyParams = new BeautySettingPannel.BeautyParams();  //美颜参数，用于临时存储设置

    /**
     * Message codes read by MyHandler; the success message carries the snapshot Bitmap in obj.
     */
    private final static int MSG_TAKE_PHOTO_SUCCESS = 1;
    private final static int MSG_TAKE_PHOTO_FAIL = 2;

    /**
     * Blocks a second snapshot while one is in progress. It is set in onTakePhotoStart and cleared
     * when the thumbnail animation ends.
     */
    private boolean mIsTakingPhoto = false;//是否正在拍照

    /**
     * The no-argument Handler binds to the looper of the thread that runs this field initializer,
     * which is the thread constructing the activity.
     */
    private MyHandler mMyHandler = new MyHandler();

    /**
     * Moves snapshot results onto the handler's thread so showSnapshotPhoto can touch views and
     * start animators.
     */
    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TAKE_PHOTO_SUCCESS:
                    // obj was set to the snapshot bitmap in onSnapshot before sending.
                    Bitmap bitmap = (Bitmap) msg.obj;
                    showSnapshotPhoto(bitmap);
                    break;
                case MSG_TAKE_PHOTO_FAIL:
                    Toast.makeText(VideoRecordActivity.this, getResources().getString(R.string.activity_video_record_take_photo_fail), Toast.LENGTH_SHORT).show();
                    mIsTakingPhoto = true;
                    break;
            }
        }
    }

    /**
     * 获取当前界面所属的布局资源文件
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_video_record;
    }

    @Override
    protected VideoPresenter initPresenter() {
        // The presenter receives this activity as its IVideoView.
        return new VideoPresenter(this);
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected boolean isFullWindow() {
        return true;
    }

    /**
     * 初始化控件View
     */
    @Override
    protected void initView() {
        // Looks up every view before initData uses them. All click listeners point at the
        // activity, and the handled ids are dispatched in onNoDoubleClick.
        img_close = findViewById(R.id.img_close);
        ly_photo = findViewById(R.id.ly_photo);
        text_music_name = findViewById(R.id.text_music_name);
        img_yinxiao = findViewById(R.id.img_yinxiao);
        mIvSnapshotPhoto = findViewById(R.id.iv_snapshot_photo);
        layout_aspect_select = findViewById(R.id.layout_aspect_select);
        ly_1_1 = findViewById(R.id.ly_1_1);
        ly_4_3 = findViewById(R.id.ly_4_3);
        ly_16_9 = findViewById(R.id.ly_16_9);
        record_progress_view = findViewById(R.id.record_progress_view);
        record_layout = findViewById(R.id.record_layout);
        btn_delete_last_part = findViewById(R.id.btn_delete_last_part);
        record_right_panel = findViewById(R.id.record_right_panel);
        record_left_panel = findViewById(R.id.record_left_panel);
        layout_record_mode_selector = findViewById(R.id.layout_record_mode_selector);
        view_record_mode_instruction = findViewById(R.id.view_record_mode_instruction);
        video_view = findViewById(R.id.video_view);
        compose_record_btn = findViewById(R.id.compose_record_btn);
        img_next = findViewById(R.id.img_next);
        bsp_meiyan = findViewById(R.id.bsp_meiyan);
        ly_menu_fanzhuan_shot = findViewById(R.id.ly_menu_fanzhuan_shot);
        ly_menu_video_sudu = findViewById(R.id.ly_menu_video_sudu);
        ly_menu_meiyan = findViewById(R.id.ly_menu_meiyan);
        ly_menu_pingbi = findViewById(R.id.ly_menu_pingbi);
        ly_menu_shangguangdeng = findViewById(R.id.ly_menu_shangguangdeng);
        // The five menu slots use generic one-to-five ids; the field names say which control each
        // slot holds.
        img_menu_fanzhuan_shot = findViewById(R.id.img_menu_one);
        img_menu_video_sudu = findViewById(R.id.img_menu_two);
        img_menu_meiyan = findViewById(R.id.img_menu_three);
        img_menu_pingbi = findViewById(R.id.img_menu_four);
        img_menu_shanguangdeng = findViewById(R.id.img_menu_five);
        text_menu_fanzhuan_shot = findViewById(R.id.text_menu_one);
        text_menu_video_sudu = findViewById(R.id.text_menu_two);
        text_menu_meiyan = findViewById(R.id.text_menu_three);
        text_menu_pingbi = findViewById(R.id.text_menu_four);
        text_menu_shanguangdeng = findViewById(R.id.text_menu_five);
        mTCBGMPannel = findViewById(R.id.tc_record_bgm_pannel);
        sesp_yinpin = findViewById(R.id.sound_effects_setting_pannel);
        rg_record_speed = findViewById(R.id.rg_record_speed);
        mRbFast = findViewById(R.id.rb_fast);
        mRbFastest = findViewById(R.id.rb_fastest);
        mRbNormal = findViewById(R.id.rb_normal);
        mRbSlow = findViewById(R.id.rb_slow);
        mRbSloweset = findViewById(R.id.rb_slowest);
        mTextTakePhoto = findViewById(R.id.text_take_photo);
        mTextClickStart = findViewById(R.id.text_click_shot);
        mTextTouchShot = findViewById(R.id.text_touch_shot);
        ly_music = findViewById(R.id.ly_music);
        ly_menu = findViewById(R.id.ly_menu);
        // These ids are the cases handled in onNoDoubleClick. The three mode texts get their own
        // listener in initData instead.
        ly_music.setOnClickListener(this);
        img_yinxiao.setOnClickListener(this);
        img_close.setOnClickListener(this);
        ly_menu_fanzhuan_shot.setOnClickListener(this);
        ly_menu_video_sudu.setOnClickListener(this);
        ly_menu_meiyan.setOnClickListener(this);
        ly_menu_pingbi.setOnClickListener(this);
        ly_menu_shangguangdeng.setOnClickListener(this);
        img_next.setOnClickListener(this);
        ly_1_1.setOnClickListener(this);
        ly_4_3.setOnClickListener(this);
        ly_16_9.setOnClickListener(this);
        ly_photo.setOnClickListener(this);
        btn_delete_last_part.setOnClickListener(this);
    }

    /**
     * 初始化数据以及 监听响应回调
     */
    @Override
    protected void initData() {
        // Starts with an empty bean so each getFilePath() check treats the screen as having no
        // music.
        bgmBean = new BGMBean();
        promptDialog = new PromptDialog(this);
        //开启硬件解码
        video_view.enableHardwareDecode(true);
        // Next and delete-last-part stay hidden until onRecordProgress reports at least the
        // minimum duration.
        img_next.setVisibility(View.GONE);
        btn_delete_last_part.setVisibility(View.GONE);
        bsp_meiyan.setBeautyParamsChangeListener(new OnBeautyParamsChangeListener());//美颜工具监听回调
        setOnRecordButtonListener();//录制按钮监听
        setOnBGMChangeListener();//视频背景音乐设置
        setSoundEffectsSettingPannelListener();//音效设置
        // The torch only applies to the rear camera, so its menu is hidden while mFront is true.
        ly_menu_shangguangdeng.setVisibility(mFront ? View.GONE : View.VISIBLE);//手电筒 仅后置摄像头时显示
        // The normal button is checked before the change listener is installed. The listener does
        // not see this first check, so its highlight is set here by hand.
        mRbNormal.setChecked(true);
        mRbNormal.setBackgroundDrawable(getResources().getDrawable(R.drawable.record_mid_bg));//正常速度按钮设置选中背景
        setOnCheckedChangeListener();
        // Click-to-shoot starts selected. The mode listener computes the selector's slide from
        // whichever text is currently selected.
        mTextClickStart.setSelected(true);
        mTextTakePhoto.setOnClickListener(new OnRecordModeSelectTextsOnClickListener());//拍照片 切换
        mTextClickStart.setOnClickListener(new OnRecordModeSelectTextsOnClickListener());//视频 切换
        mTextTouchShot.setOnClickListener(new OnRecordModeSelectTextsOnClickListener());//长按 切换
        // The recorder's aspect is taken from mCurrentAspectRatio at preview start, so the initial
        // value is copied here first.
        mCurrentAspectRatio = mAspectRatio;
        // Uses the same 3000 ms minimum and 15000 ms maximum that startCameraPreview passes to the
        // recorder config.
        record_progress_view.setMaxDuration(mMaxDuration);//最大录制时间
        record_progress_view.setMinDuration(mMinDuration);//最小录制时间
        //录制完成后的加载弹窗
        videoLoadingDialog = new VideoRecordLoadingDialog(this, new VideoRecordLoadingDialog.OnLoadVideoListener() {
            @Override
            public void onSuccess(String videoFilePath) {
                Bundle bundle = new Bundle();
                // These keys and the type value 4 are what the editor page reads for the recorded
                // path and music.
                bundle.putString("key_video_editer_path", videoFilePath);
                bundle.putParcelable("VIDEO_BGM", bgmBean);
                bundle.putInt("type", 4);
                startActivity(VideoEditerActivity.class, bundle);
                img_next.setEnabled(true);
            }

            @Override
            public void onError(String errorStr) {
                ToastUtils.INSTANCE.showErrorToast(VideoRecordActivity.this, errorStr);
                img_next.setEnabled(true);
            }
        });
    }

    /**
     * 页面可见时刷新比例显示并开启预览
     */
    @Override
    protected void onStart() {
        // Runs each time the screen becomes visible. Without permissions, hasPermission sends a
        // request, and onRequestPermissionsResult starts the preview once everything is granted.
        super.onStart();
        setSelectAspect();
        if (hasPermission()) {
            startCameraPreview();//开启相机预览
        }
    }

    /**
     * 请求授权 camera 和 voice使用权限
     */
    private boolean hasPermission() {
        // Below Android 6.0 permissions are granted at install, so the method returns true without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//Build.VERSION_CODES.M 安卓6.0
            List<String> permissions = new ArrayList<>();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
            // Only the missing permissions are requested, and false is returned so onStart skips
            // the preview until the result arrives.
            if (permissions.size() != 0) {
                // Request code 100 is the case matched in onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, permissions.toArray(new String[0]), 100);//100 则是自定义的 请求code onRequestPermissionsResult() 回调可进行校验检查
                return false;
            }
        }
        return true;
    }

    /**
     * 重新选择录制的尺寸比例 16/9 4/3 1/1
     *
     * @param targetScale 尺寸比例 0:16/9 1:4/3 2:1/1
     */
    private void selectAnotherAspect(int targetScale) {
        // Taps are ignored until the recorder exists. scaleDisplay is called first because the
        // strip is open whenever its buttons can be tapped, so this toggles it closed.
        if (null != mTXCameraRecord) {
            scaleDisplay();//收起比例选择栏
            // Only 0, 1 and 2 reach the recorder. For example, ly_1_1 passes 2, which calls
            // setAspectRatio(2), and setSelectAspect then shows the 1:1 icon and label.
            mCurrentAspectRatio = targetScale;
            if (mCurrentAspectRatio == 0) {
                mTXCameraRecord.setAspectRatio(0);
            } else if (mCurrentAspectRatio == 1) {
                mTXCameraRecord.setAspectRatio(1);
            } else if (mCurrentAspectRatio == 2) {
                mTXCameraRecord.setAspectRatio(2);
            }
            setSelectAspect();//更新比例按钮显示
        }
    }

    /**
     * 设置视频尺寸之后 根据类型重新设置 页面展示的UI
     */
    private void setSelectAspect() {
        // 0 maps to 16:9 and 2 maps to 1:1; any other value, including 1, falls through to 4:3.
        int res;
        String content;
        if (mCurrentAspectRatio == 0) {
            res = R.drawable.selector_aspect169;
            content = "16:9";
        } else if (mCurrentAspectRatio == 2) {
            res = R.drawable.selector_aspect11;
            content = "1:1";
        } else {
            img_menu_pingbi.setImageResource(R.drawable.selector_aspect43);
            res = R.drawable.selector_aspect43;
            content = "4:3";
        }
        img_menu_pingbi.setImageResource(res);
        text_menu_pingbi.setText(content);
    }

    /**
     * 开启腾讯观看预览界面 必要的地方
     */
    private void startCameraPreview() {
        // The flag is set before the null check, so a failed getInstance still blocks later
        // attempts until onDestroy clears it.
        if (!mStartPreview) {
            mStartPreview = true;
            if (null == mTXCameraRecord) {
                mTXCameraRecord = TXUGCRecord.getInstance(getApplicationContext());
            }
            if (mTXCameraRecord == null) {
                ToastUtils.INSTANCE.showErrorToast(this, "初始化失败，请重试");
            } else {
                // The listener is attached at preview start so progress and event callbacks reach
                // the UI. startRecord attaches a fresh one again.
                mTXCameraRecord.setVideoRecordListener(new OnITXVideoRecordListener());//录制事件监听回调
                // Durations and camera side come from the fields, so the recorder enforces the
                // same 3 s to 15 s range as the progress view.
                TXRecordCommon.TXUGCCustomConfig customConfig = new TXRecordCommon.TXUGCCustomConfig();
                customConfig.minDuration = mMinDuration;//至少录制几秒钟
                customConfig.maxDuration = mMaxDuration;//最多录制几秒钟
                customConfig.isFront = mFront;//是否默认打开前置摄像头
                customConfig.needEdit = true;
                mTXCameraRecord.setMute(false);//录制时不静音
                mTXCameraRecord.setHomeOrientation(mHomeOrientation);//录制"Home键"方位
                mTXCameraRecord.setRenderRotation(mRenderRotation); //视频画面渲染方向(角度)
                mTXCameraRecord.startCameraCustomPreview(customConfig, video_view);//启动自定义视频采集功能
                // Aspect, beauty, filter, green screen and motion settings are applied after
                // startCameraCustomPreview, from the stored mCurrentAspectRatio and mBeautyParams,
                // so a restarted preview keeps earlier choices.
                mTXCameraRecord.setAspectRatio(mCurrentAspectRatio);//设置默认显示的 视频比例
                mTXCameraRecord.setBeautyDepth(mBeautyParams.mBeautyStyle, mBeautyParams.mBeautyLevel, mBeautyParams.mWhiteLevel, mBeautyParams.mRuddyLevel);//设置美颜 色彩
                mTXCameraRecord.setFaceScaleLevel(mBeautyParams.mFaceSlimLevel);//瘦脸
                mTXCameraRecord.setEyeScaleLevel(mBeautyParams.mBigEyeLevel);//眼部 大小控制
                mTXCameraRecord.setFilter(mBeautyParams.mFilterBmp);//滤镜
                mTXCameraRecord.setGreenScreenFile(mBeautyParams.mGreenFile, true);//绿幕背景
                mTXCameraRecord.setMotionTmpl(mBeautyParams.mMotionTmplPath);//动效
                mTXCameraRecord.setFaceShortLevel(mBeautyParams.mFaceShortLevel);//更多美颜
                mTXCameraRecord.setFaceVLevel(mBeautyParams.mFaceVLevel);//更多美颜
                mTXCameraRecord.setChinLevel(mBeautyParams.mChinSlimLevel);//更多美颜
                mTXCameraRecord.setNoseSlimLevel(mBeautyParams.mNoseScaleLevel);//鼻翼瘦鼻
            }
        }
    }

    // 隐藏背景音乐面板
    private void hideBgmPannel() {
        // Reverses showBgmPannel, restoring the close button, bottom controls, mode selector,
        // music button and menu.
        img_close.setVisibility(View.VISIBLE);    //左上方X按钮，显示出来
        mTCBGMPannel.setVisibility(View.GONE);  //“配乐”面板，消失
        record_layout.setVisibility(View.VISIBLE);//底部控制区域，可视
        layout_record_mode_selector.setVisibility(View.VISIBLE);  //让录制模式选择：视频、照片、长按三选项显示出来
        view_record_mode_instruction.setVisibility(View.VISIBLE);  //录制模式指示，显示

        ly_music.setVisibility(View.VISIBLE);    //“配乐”按钮，可视
        ly_menu.setVisibility(View.VISIBLE);  //菜单按钮，可视
    }

    private void setOnCheckedChangeListener() {
        // Each case highlights the checked button, clears the other four backgrounds and stores an
        // index from 0 to 4. The two end buttons use left and right drawables, the middle three a
        // mid drawable. Nothing reaches the recorder until the next start or resume.
        rg_record_speed.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_slowest:
                        mRbSloweset.setBackgroundDrawable(getResources().getDrawable(R.drawable.record_left_bg));
                        mRbFastest.setBackgroundDrawable(null);
                        mRbFast.setBackgroundDrawable(null);
                        mRbNormal.setBackgroundDrawable(null);
                        mRbSlow.setBackgroundDrawable(null);
                        mRecordSpeed = 0;
                        break;
                    case R.id.rb_slow:
                        mRbSlow.setBackgroundDrawable(getResources().getDrawable(R.drawable.record_mid_bg));
                        mRbFastest.setBackgroundDrawable(null);
                        mRbFast.setBackgroundDrawable(null);
                        mRbNormal.setBackgroundDrawable(null);
                        mRbSloweset.setBackgroundDrawable(null);
                        mRecordSpeed = 1;
                        break;
                    case R.id.rb_normal:
                        mRbNormal.setBackgroundDrawable(getResources().getDrawable(R.drawable.record_mid_bg));
                        mRbFastest.setBackgroundDrawable(null);
                        mRbFast.setBackgroundDrawable(null);
                        mRbSlow.setBackgroundDrawable(null);
                        mRbSloweset.setBackgroundDrawable(null);
                        mRecordSpeed = 2;
                        break;
                    case R.id.rb_fast:
                        mRbFast.setBackgroundDrawable(getResources().getDrawable(R.drawable.record_mid_bg));
                        mRbFastest.setBackgroundDrawable(null);
                        mRbNormal.setBackgroundDrawable(null);
                        mRbSlow.setBackgroundDrawable(null);
                        mRbSloweset.setBackgroundDrawable(null);
                        mRecordSpeed = 3;
                        break;
                    case R.id.rb_fastest:
                        mRbFastest.setBackgroundDrawable(getResources().getDrawable(R.drawable.record_right_bg));
                        mRbFast.setBackgroundDrawable(null);
                        mRbNormal.setBackgroundDrawable(null);
                        mRbSlow.setBackgroundDrawable(null);
                        mRbSloweset.setBackgroundDrawable(null);
                        mRecordSpeed = 4;
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 音频设置监听回调
     */
    private void setSoundEffectsSettingPannelListener() {
        // Each callback forwards straight to the recorder when it exists. Changes made before the
        // recorder is created are not stored anywhere, so they are not replayed later.
        sesp_yinpin.setSoundEffectsSettingPannelListener(new SoundEffectsSettingPannel.SoundEffectsSettingPannelListener() {
            @Override
            public void onMicVolumeChanged(float volume) {
                if (mTXCameraRecord != null) {
                    mTXCameraRecord.setMicVolume(volume);
                }
            }

            @Override
            public void onClickConfirm() {
                hideSoundEffectPannel();
            }

            @Override
            public void onClickVoiceChanger(int type) {
                if (mTXCameraRecord != null) {
                    mTXCameraRecord.setVoiceChangerType(type);
                }
            }

            @Override
            public void onClickReverb(int type) {
                if (mTXCameraRecord != null) {
                    mTXCameraRecord.setReverb(type);
                }
            }
        });
    }

    /**
     * Record controls become INVISIBLE so the layout keeps its space, while the music button and
     * menu are removed with GONE. hideSoundEffectPannel restores the same views.
     */
    private void showSoundEffectPannel() {
        img_close.setVisibility(View.INVISIBLE);
        record_layout.setVisibility(View.INVISIBLE);
        layout_record_mode_selector.setVisibility(View.INVISIBLE);  //让录制模式选择：视频、照片、长按三选项消失
        view_record_mode_instruction.setVisibility(View.INVISIBLE);  //录制模式指示，消失

        sesp_yinpin.setVisibility(View.VISIBLE);
        ly_music.setVisibility(View.GONE);
        ly_menu.setVisibility(View.GONE);
    }

    private void hideSoundEffectPannel() {
        img_close.setVisibility(View.VISIBLE);
        record_layout.setVisibility(View.VISIBLE);
        layout_record_mode_selector.setVisibility(View.VISIBLE);  //让录制模式选择：视频、照片、长按三选项显示
        view_record_mode_instruction.setVisibility(View.VISIBLE);  //录制模式指示，显示

        sesp_yinpin.setVisibility(View.GONE);
        ly_music.setVisibility(View.VISIBLE);
        ly_menu.setVisibility(View.VISIBLE);
    }

    //设置音乐管理、预览是否直接播放音乐 监听回调
    private void setOnBGMChangeListener() {
        // Links the music panel to the recorder: volume and range changes apply at once, and
        // replace, delete and confirm go to the picker, the clear dialog or the panel-closing
        // path.
        mTCBGMPannel.setOnBGMChangeListener(new TCBGMPannel2.BGMChangeListener() {
            @Override
            public void onBGMVolumChanged(float volume) {
                if (mTXCameraRecord != null) {
                    mTXCameraRecord.setBGMVolume(volume);
                }
            }

            @Override
            public void onBGMTimeChanged(long start, long end) {
                // The range is stored only when the recorder exists. Playback restarts from the
                // new range so the user hears the cut, and the same values are reused when
                // recording starts or resumes.
                if (mTXCameraRecord != null) {
                    mBGMStartTime = start;
                    mBgmEndTime = end;
                    mTXCameraRecord.playBGMFromTime((int) start, (int) end);
                }
            }

            @Override
            public void onClickReplace() {
                chooseBGM();
            }

            @Override
            public void onClickDelete() {
                prepareToDeleteBGM();
            }

            @Override
            public void onClickConfirm() {
                // Closing the panel stops the preview playback, which also restores the chosen
                // speed, then shows the track name on the music button.
                hideBgmPannel();
                stopPreviewBGM();
                text_music_name.setText(bgmBean.getMusicName());
            }
        });
    }

    /**
     * 停止预览背景音乐并恢复录制速度
     */
    private void stopPreviewBGM() {
        // Acts only when a track is chosen. The speed is restored because previewBGM sets it to 2
        // before playing.
        if (null != mTXCameraRecord && !TextUtils.isEmpty(this.bgmBean.getFilePath())) {
            mTXCameraRecord.stopBGM();
            mTXCameraRecord.setRecordSpeed(mRecordSpeed);
        }
    }

    /**
     * 确定清除背景音乐
     */
    private void prepareToDeleteBGM() {
        // Confirming replaces bgmBean with an empty bean so every path check sees no music. The
        // recorder's track is stopped and unloaded, and both name displays are reset.
        promptDialog.showPromptDialog(true,
                false,
                false,
                "",
                "确定清楚已添加的背景音乐？",
                "清除",
                "取消",
                new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onDetermine() {
                        bgmBean = new BGMBean();
                        if (mTXCameraRecord != null) {
                            mTXCameraRecord.stopBGM();
                            mTXCameraRecord.setBGM(null);
                        }
                        mTCBGMPannel.setMusicName("");//重置面板显示的音乐名
                        text_music_name.setText("选择音乐");
                        hideBgmPannel();
                    }
                    @Override
                    public void onCancel() {

                    }
                });
    }

    //选择和切换BGM
    private void chooseBGM() {
        // The current music id is passed so the picker can mark it. The result comes back in
        // onActivityResult under request code 1.
        Intent intent = new Intent(VideoRecordActivity.this, BGMSelectActivity.class);
        intent.putExtra("bgm_position", this.bgmBean.getMusicId());
        startActivityForResult(intent, 1);
    }

    /**
     * 视频录制 拍照等监听回调
     */
    private void setOnRecordButtonListener() {
        compose_record_btn.setOnRecordButtonListener(new ComposeRecordBtn.IRecordButtonListener() {
            @Override
            public void onRecordStart() {
                // The aspect strip is closed before recording so it does not cover the preview.
                if (mAspectSelectShow) {
                    hideAspectSelectAnim();
                    mAspectSelectShow = !mAspectSelectShow;
                }
                // A new recording starts when not recording, or when the recorder holds no parts.
                // Otherwise the tap resumes only if paused, and does nothing while already
                // recording. Speed is applied before startRecord so the first segment uses it.
                if (!mRecording || (null != mTXCameraRecord && 0 == mTXCameraRecord.getPartsManager().getPartsPathList().size())) {
                    if (mTXCameraRecord != null) {
                        mTXCameraRecord.setRecordSpeed(mRecordSpeed);
                    }
                    startRecord();//启动录制
                } else {
                    if (mPause) {
                        resumeRecord();
                    }
                }
            }

            @Override
            public void onRecordPause() {
                // Pauses only an active, unpaused recording; the same method is also used for
                // focus loss and completion.
                if (mRecording && !mPause) {
                    pauseRecord();
                }
            }

            @Override
            public void onTakePhotoStart() {
                // Ignores taps while a snapshot is pending. The flag is cleared in the thumbnail
                // animation's end callback.
                if (!mIsTakingPhoto) {
                    mIsTakingPhoto = true;
                    AudioManager meng = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    if (meng != null) {
                        // The shutter sound plays only when the notification stream volume is
                        // non-zero. If MediaPlayer.create returns null, the photo is still taken
                        // silently.
                        int volume = meng.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                        if (volume != 0) {
                            if (mShootMediaPlayer == null) {
                                mShootMediaPlayer = MediaPlayer.create(VideoRecordActivity.this, Uri.parse("file:///system/media/audio/ui/camera_click.ogg"));
                            }
                            if (mShootMediaPlayer != null) {
                                mShootMediaPlayer.start();
                            }
                        }
                    }
                    if (mTXCameraRecord != null) {
                        mTXCameraRecord.snapshot(new TXRecordCommon.ITXSnapshotListener() {
                            @Override
                            public void onSnapshot(Bitmap bmp) {
                                // The bitmap is saved to the device gallery under a
                                // millisecond-timestamp name before it is posted for the thumbnail
                                // animation.
                                String fileName = System.currentTimeMillis() + ".jpg";
                                MediaStore.Images.Media.insertImage(getContentResolver(), bmp, fileName, null);

                                // The recorder's callback thread is not relied on for view work,
                                // so the bitmap is routed through mMyHandler.
                                Message msg = new Message();
                                msg.what = MSG_TAKE_PHOTO_SUCCESS;
                                msg.obj = bmp;
                                mMyHandler.sendMessage(msg);
                            }
                        });
                    }
                }
            }

            @Override
            public void onTakePhotoFinish() {

            }
        });
    }

    /**
     * 拍照后照片缩小移到右上角并渐隐的动画
     */
    private void showSnapshotPhoto(Bitmap bitmap) {
        // The view is reset to full size at its origin with a 0,0 pivot, so scaling keeps the
        // top-left corner fixed and the translation alone places the thumbnail.
        mIvSnapshotPhoto.setVisibility(View.VISIBLE);

        float fx = 0.0f;//拍照图片 开始动画的时候的X坐标
        float fy = 0.0f;//拍照图片 开始动画的时候的Y坐标

        mIvSnapshotPhoto.setTranslationX(fx);//改为默认开始的X坐标
        mIvSnapshotPhoto.setTranslationY(fy);
        mIvSnapshotPhoto.setScaleX(1.0f);//改为默认缩放比例
        mIvSnapshotPhoto.setScaleY(1.0f);
        mIvSnapshotPhoto.setPivotX(0.0f);//缩放的锚点
        mIvSnapshotPhoto.setPivotY(0.0f);
        mIvSnapshotPhoto.setAlpha(1f);
        mIvSnapshotPhoto.setImageBitmap(bitmap);//预览图片 imageView 加载图片

        DisplayMetrics dm;//屏幕显示信息

        float endWidth = 80.0f;//最后固定的宽度(dp)
        float endX;//在目标位置的 X 坐标
        float endY;//在目标位置的 Y 坐标

        {
            dm = getResources().getDisplayMetrics();
            float dx = dm.widthPixels;
            float px = mIvSnapshotPhoto.getWidth();//图片本身的宽度

            float dd = getResources().getDisplayMetrics().density;
            /**
             * 缩放比例 在 dp这个长度基础上, 最后的宽度 和 现在图片宽度的比例
             */
            float fs = (endWidth * dd) / px;

            endX = dx - (40 * dd) - (endWidth * dd);//放到目标（右上角）位置的X坐标
            endY = (40 * dd);//放到目标（右上角）位置的Y坐标

            float fXDelta = endX - fx;//最后目标位置的X坐标 在屏幕的位置 减去 开始动画的X坐标
            float fYDelta = endY - fy;

            ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(mIvSnapshotPhoto, "scaleX", 1.0f, fs);
            ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(mIvSnapshotPhoto, "scaleY", 1.0f, fs);
            ObjectAnimator animatorTranslationX = ObjectAnimator.ofFloat(mIvSnapshotPhoto, "translationX", fx, fXDelta);
            ObjectAnimator animatorTranslationY = ObjectAnimator.ofFloat(mIvSnapshotPhoto, "translationY", fy, fYDelta);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(500);
            animatorSet.setInterpolator(new DecelerateInterpolator());   //减速
            animatorSet.play(animatorScaleX).with(animatorScaleY)
                    .with(animatorTranslationX).with(animatorTranslationY);

            //创建渐隐动画
            ObjectAnimator animatorFadeOut = ObjectAnimator.ofFloat(mIvSnapshotPhoto, "alpha", 1.0f, 1.0f, 0.0f);
            AnimatorSet animatorSet2 = new AnimatorSet();
            animatorSet2.setDuration(500);
            animatorSet2.setInterpolator(new LinearInterpolator());   //匀速
            animatorSet2.play(animatorFadeOut);

            // The move and scale run together for 500 ms, then the fade runs for 500 ms, so one
            // photo takes about one second before the next is allowed.
            AnimatorSet animatorSet3 = new AnimatorSet();
            animatorSet3.play(animatorSet);
            animatorSet3.play(animatorSet2).after(animatorSet);
            animatorSet3.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    mIvSnapshotPhoto.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Hides the thumbnail, confirms the save and lets the next photo be taken.
                    mIvSnapshotPhoto.setVisibility(View.INVISIBLE);
                    Toast.makeText(VideoRecordActivity.this, getResources().getString(R.string.activity_video_record_take_photo_success), Toast.LENGTH_SHORT).show();
                    mIsTakingPhoto = false;
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
            animatorSet3.start();
        }
    }

    /**
     * 继续上次和前段拍摄的内容
     */
    private void resumeRecord() {
        // Delete-last-part is disabled while a segment is recording; pauseRecord enables it again.
        btn_delete_last_part.setImageResource(R.drawable.ugc_delete_last_part_disable);
        btn_delete_last_part.setEnabled(false);
        ly_music.setVisibility(View.VISIBLE);
        mPause = false;
        if (null != mTXCameraRecord) {
            // Speed is reapplied on every resume so a change made while paused affects the new
            // segment.
            mTXCameraRecord.setRecordSpeed(mRecordSpeed);
            mTXCameraRecord.resumeRecord();
            if (!TextUtils.isEmpty(bgmBean.getFilePath())) {
                // If the track is the one already loaded, playback continues from the pause point.
                // If it was changed while paused, the new file is loaded and played from the
                // stored range, and mBGMPlayingPath is updated.
                if (null != mBGMPlayingPath && bgmBean.getFilePath().equals(mBGMPlayingPath)) {
                    mTXCameraRecord.resumeBGM();
                } else {
                    mBGMDuration = mTXCameraRecord.setBGM(bgmBean.getFilePath());
                    mTXCameraRecord.playBGMFromTime((int) mBGMStartTime, (int) mBgmEndTime);
                    mBGMPlayingPath = bgmBean.getFilePath();
                }
            }
        }
        // Focus is requested again because pauseRecord gave it up.
        requestAudioFocus();
        rg_record_speed.setVisibility(View.INVISIBLE);
        record_left_panel.setVisibility(View.INVISIBLE);
        record_right_panel.setVisibility(View.INVISIBLE);
        layout_record_mode_selector.setVisibility(View.INVISIBLE);
        view_record_mode_instruction.setVisibility(View.INVISIBLE);
        ly_menu.setVisibility(View.GONE);
        ly_music.setVisibility(View.GONE);
    }

    /**
     * 开始视频录制
     */
    private void startRecord() {
        // The recorder is created here as well, in case recording starts before the preview
        // created it.
        if (mTXCameraRecord == null) {
            mTXCameraRecord = TXUGCRecord.getInstance(getApplicationContext());
        }
        if (mTXCameraRecord == null) {
            Toast.makeText(getApplicationContext(), "录制失败,请重试", Toast.LENGTH_SHORT).show();
            return;
        }
        // An empty path means the output folder could not be created. The local code 2018 then
        // takes the failure branch with its own message.
        String vpath = getCustomVideoOutputPath();
        int result;
        if (TextUtils.isEmpty(vpath)) {
            result = 2018;//创建视频文件失败
        } else {
            // The cover shares the video's name with .jpg, for example SampleApp_Video_<now>.mp4
            // becomes SampleApp_Video_<now>.jpg.
            String coverPath = vpath.replace(".mp4", ".jpg");
            mTXCameraRecord.setVideoRecordListener(new OnITXVideoRecordListener());//录制事件监听回调
            result = mTXCameraRecord.startRecord(vpath, coverPath);
        }

        String error = null;
        // Maps the return code to a message resource for the failure toast. Code 0 also gets a
        // message, but only non-zero codes are shown.
        switch (result) {
            case 0:
                error = getResources().getString(R.string.tc_video_record_activity_start_record_start_record_ok);
                break;
            case -4:
                error = getResources().getString(R.string.tc_video_record_activity_start_record_start_record_err_not_init);
                break;
            case -1:
                error = getResources().getString(R.string.tc_video_record_activity_start_record_start_record_err_is_in_recording);
                break;
            case -2:
                error = getResources().getString(R.string.tc_video_record_activity_start_record_start_record_err_video_path_is_empty);
                break;
            case -3:
                error = getResources().getString(R.string.tc_video_record_activity_start_record_start_record_err_api_is_lower_than_18);
                break;
            case -5:
                error = getResources().getString(R.string.tc_video_record_activity_start_record_start_record_err_licence_verification_failed);
                break;
            case 2018:
                error = "创建视频文件失败";
                break;
            default:
                break;
        }

        // On failure the listener is detached, recording is stopped and all controls are restored.
        // mRecording and mPause are left unchanged.
        if (result != 0) {
            Toast.makeText(getApplicationContext(), "录制失败，错误码：" + result + "；错误原因：" + error, Toast.LENGTH_SHORT).show();
            mTXCameraRecord.setVideoRecordListener(null);
            mTXCameraRecord.stopRecord();
            img_close.setVisibility(View.VISIBLE);
            record_layout.setVisibility(View.VISIBLE);
            layout_record_mode_selector.setVisibility(View.VISIBLE);
            view_record_mode_instruction.setVisibility(View.VISIBLE);
            ly_music.setVisibility(View.VISIBLE);
            ly_menu.setVisibility(View.VISIBLE);
        } else {
            img_close.setVisibility(View.INVISIBLE);
            ly_music.setVisibility(View.VISIBLE);
            ly_menu_pingbi.setEnabled(false);
            btn_delete_last_part.setImageResource(R.drawable.ugc_delete_last_part_disable);
            btn_delete_last_part.setEnabled(false);
            // A chosen track is loaded and played from the selected range together with the
            // recording. Its path is stored so pause and resume handle it.
            if (!TextUtils.isEmpty(this.bgmBean.getFilePath())) {
                mBGMDuration = mTXCameraRecord.setBGM(bgmBean.getFilePath());
                mTXCameraRecord.playBGMFromTime((int) mBGMStartTime, (int) mBgmEndTime);
                mBGMPlayingPath = bgmBean.getFilePath();
            }
            // mRecording stays true across pauses; only deleting every part resets it.
            mRecording = true;
            mPause = false;
            requestAudioFocus();
            record_right_panel.setVisibility(View.INVISIBLE);
            record_left_panel.setVisibility(View.INVISIBLE);
            layout_record_mode_selector.setVisibility(View.INVISIBLE);
            view_record_mode_instruction.setVisibility(View.INVISIBLE);
            ly_menu.setVisibility(View.GONE);
            ly_music.setVisibility(View.GONE);
            rg_record_speed.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 视频拍摄开始时候的焦点获取
     */
    private void requestAudioFocus() {
        // The manager and a single listener are created once. Any focus change other than
        // AUDIOFOCUS_GAIN, whether permanent, transient or ducking, pauses the recording, and
        // errors in that pause are only logged.
        if (mAudioManager == null) {
            mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }

        if (mOnAudioFocusListener == null) {
            mOnAudioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    try {
                        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {//长时间丢失焦点
                            pauseRecord();
                        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {//短暂性丢失焦点
                            pauseRecord();
                        } else if (focusChange != AudioManager.AUDIOFOCUS_GAIN) {//除获得焦点外均暂停
                            pauseRecord();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
        }
        if (mAudioManager != null) {
            try {
                // Requests long-term focus on the music stream; the return value is not checked.
                mAudioManager.requestAudioFocus(mOnAudioFocusListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);// 请求音频焦点
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a timestamped .mp4 path under AppConstant.VIDEO_PATH. File.mkdir creates only the
     * last folder level, so a missing parent returns null, which startRecord treats as
     * file-creation failure.
     */
    private String getCustomVideoOutputPath() {
        String now = DateUtils.getNow(DateUtils.FORMAT_FULL);
        String videoPath = AppConstant.VIDEO_PATH;
        File file = new File(videoPath);
        if (!file.exists()) {
            boolean mkdir = file.mkdir();
            if (!mkdir) {
                return null;
            }
        }
        return videoPath + "SampleApp_Video_" + now + ".mp4";
    }

    private void hideAspectSelectAnim() {
        // Slides the strip right by two divider-plus-width steps over 80 ms, then removes it with
        // GONE.
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(layout_aspect_select, "translationX", 0, 2 * (getResources().getDimension(R.dimen.ugc_aspect_divider) + getResources().getDimension(R.dimen.ugc_aspect_width)));
        showAnimator.setDuration(80);
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                layout_aspect_select.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        showAnimator.start();
    }

    private void showAspectSelectAnim() {

        // The reverse slide; the strip becomes visible at animation start so it is seen sliding
        // in.
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(layout_aspect_select, "translationX", 2 * (getResources().getDimension(R.dimen.ugc_aspect_divider) + getResources().getDimension(R.dimen.ugc_aspect_width)), 0);
        showAnimator.setDuration(80);
        showAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                layout_aspect_select.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        showAnimator.start();
    }

    /**
     * Chooses the animation from the current flag and then flips it, so the flag always matches
     * the last animation started.
     */
    private void scaleDisplay() {
        if (!mAspectSelectShow) {
            showAspectSelectAnim();
        } else {
            hideAspectSelectAnim();
        }
        mAspectSelectShow = !mAspectSelectShow;
    }

    /**
     * 设置View的监听事件已经选中或者取消的操作UI
     */
    @Override
    protected void onNoDoubleClick(View view) {
        super.onNoDoubleClick(view);
        switch (view.getId()) {
            case R.id.img_close:
                back();
                break;
            case R.id.ly_menu_fanzhuan_shot://翻转镜头
                // Flipping the camera resets the torch flag. The torch menu follows the new side
                // and is shown only for the rear camera.
                mFront = !mFront;
                mIsTorchOpen = false;
                ly_menu_shangguangdeng.setVisibility(mFront ? View.GONE : View.VISIBLE);
                if (null != mTXCameraRecord) {
                    mTXCameraRecord.switchCamera(mFront);
                }
                break;
            case R.id.ly_menu_video_sudu://速度
                // Visibility and label come from the old selected state, then the state flips.
                // From unselected, the group hides, shows the off label and becomes selected.
                // pauseRecord uses the same selected-means-hidden rule.
                rg_record_speed.setVisibility(ly_menu_video_sudu.isSelected() ? View.VISIBLE : View.INVISIBLE);
                text_menu_video_sudu.setText(ly_menu_video_sudu.isSelected() ? "速度开" : "速度关");
                ly_menu_video_sudu.setSelected(ly_menu_video_sudu.isSelected() ? false : true);
                break;
            case R.id.ly_menu_meiyan://美颜
                showEffectPannel();
                break;
            case R.id.ly_1_1: //1：1 屏幕宽高比1/1
                // ly_1_1 passes 2, ly_4_3 passes 1 and ly_16_9 passes 0, matching
                // setSelectAspect's mapping.
                selectAnotherAspect(2);
                break;
            case R.id.ly_4_3://4：3 屏幕宽高比4/3
                selectAnotherAspect(1);
                break;
            case R.id.ly_16_9://16：9 屏幕宽高比16/9
                selectAnotherAspect(0);
                break;
            case R.id.ly_menu_pingbi://屏幕尺寸比例
                scaleDisplay();
                break;
            case R.id.ly_menu_shangguangdeng://手电筒
                toggleTorch();
                break;
            case R.id.img_yinxiao://选择音效
                showSoundEffectPannel();
                break;
            case R.id.ly_music://音乐选择
                // With no music this opens the picker. Otherwise it shows the panel, reloads the
                // track and plays the stored range as a preview. The beauty panel is closed so two
                // panels never overlap.
                if (TextUtils.isEmpty(bgmBean.getFilePath())) {
                    chooseBGM();
                } else {
                    showBgmPannel();
                    if (mTXCameraRecord != null) mTXCameraRecord.setBGM(bgmBean.getFilePath());
                    previewBGM(mBGMStartTime, mBgmEndTime);
                }
                if (bsp_meiyan.getVisibility() == View.VISIBLE) {
                    bsp_meiyan.setVisibility(View.GONE);
                }
                break;
            case R.id.ly_photo:
                startActivity(VideoUploadActivity.class);
                break;
            case R.id.btn_delete_last_part:
                deleteLastPart();//删除上一段视频
                break;
            case R.id.img_next://下一个页面
                // Disabled to block repeat submits. It is enabled again by nextStep when not
                // recording, or by the loading dialog's callbacks or a failed completion.
                img_next.setEnabled(false);
                nextStep();//跳转下一个页面
                break;
            default:
                break;
        }

    }

    /**
     * 点击进入到下一个页面
     */
    private void nextStep() {
        // Nothing is stopped unless a recording exists; the button is simply re-enabled.
        if (!mRecording) {
            img_next.setEnabled(true);
        } else {
            // The dialog is shown first. stopRecord finishes asynchronously, and onRecordComplete
            // later passes the file path or error to it.
            videoLoadingDialog.showDialog();
            if (mTXCameraRecord != null) {
                mTXCameraRecord.stopBGM();//停止背景音乐
                mTXCameraRecord.stopRecord();//停止录制，结果在 onRecordComplete() 中处理
            }
            mPause = false;
            abandonAudioFocus();
            record_right_panel.setVisibility(View.VISIBLE);
            record_left_panel.setVisibility(View.VISIBLE);
            layout_record_mode_selector.setVisibility(View.VISIBLE);
            view_record_mode_instruction.setVisibility(View.VISIBLE);
            ly_music.setVisibility(View.VISIBLE);
            ly_menu.setVisibility(View.VISIBLE);
            rg_record_speed.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 删除上一段视频
     */
    private void deleteLastPart() {
        // Deleting is allowed only when not recording or paused, never during an active segment.
        if (!mRecording || mPause) {
            promptDialog.showPromptDialog(true,
                    false,
                    true,
                    "提示",
                    "确认删除上一段视频？",
                    "确定",
                    "取消",
                    new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            // The last segment is removed from both the progress bar and the
                            // recorder's parts.
                            record_progress_view.deleteLast();
                            img_next.setVisibility(View.VISIBLE);
                            if (mTXCameraRecord != null) {
                                mTXCameraRecord.getPartsManager().deleteLastPart();
                                // With no parts left, the screen returns to its fresh state: flags
                                // cleared, aspect menu re-enabled, upload entry shown, and next
                                // and delete hidden.
                                if (mTXCameraRecord.getPartsManager().getPartsPathList().size() == 0) {
                                    mRecording = false;
                                    mPause = false;
                                    ly_menu.setEnabled(false);
                                    ly_menu_pingbi.setEnabled(true);
                                    ly_photo.setVisibility(View.VISIBLE);
                                    btn_delete_last_part.setVisibility(View.GONE);
                                    img_next.setVisibility(View.GONE);
                                }
                            }
                        }
                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * 是否开启手电筒
     */
    private void toggleTorch() {
        // The negated flag is sent before flipping it, so the menu's selected state and the flag
        // always match the last request.
        if (null != mTXCameraRecord) {
            mTXCameraRecord.toggleTorch(!mIsTorchOpen);
        }
        ly_menu_shangguangdeng.setSelected(!mIsTorchOpen);
        mIsTorchOpen = !mIsTorchOpen;
    }

    /**
     * Like the sound panel, record controls become INVISIBLE while the music button and menu are
     * removed with GONE. hideBeautyPannel restores the same views.
     */
    private void showEffectPannel() {
        img_close.setVisibility(View.INVISIBLE);
        record_layout.setVisibility(View.INVISIBLE);
        layout_record_mode_selector.setVisibility(View.INVISIBLE);  //让录制模式选择：视频、照片、长按三选项消失
        view_record_mode_instruction.setVisibility(View.INVISIBLE);  //录制模式指示，消失
        bsp_meiyan.setVisibility(View.VISIBLE);
        ly_music.setVisibility(View.GONE);
        ly_menu.setVisibility(View.GONE);
    }

    private void hideBeautyPannel() {
        img_close.setVisibility(View.VISIBLE);
        record_layout.setVisibility(View.VISIBLE);
        layout_record_mode_selector.setVisibility(View.VISIBLE);  //让录制模式选择：视频、照片、长按三选项显示
        view_record_mode_instruction.setVisibility(View.VISIBLE);  //录制模式指示，显示
        bsp_meiyan.setVisibility(View.GONE);
        ly_music.setVisibility(View.VISIBLE);
        ly_menu.setVisibility(View.VISIBLE);
    }

    /**
     * 取消当前拍摄的内容
     */
    private void back() {
        // Without a recording, leftover parts are deleted and the screen closes. With one, it is
        // paused first, then confirmation is asked only if parts exist. The positive button keeps
        // the paused recording; the negative one discards all parts and closes.
        if (!mRecording) {
            deleteAllParts();
            finish();
        } else {
            if (!mPause) {
                pauseRecord();
            }

            if (mTXCameraRecord != null && mTXCameraRecord.getPartsManager().getPartsPathList().size() > 0) {
                promptDialog.showPromptDialog(false,
                        false,
                        true,
                        "取消拍摄",
                        "确认放弃当前拍摄的内容？",
                        "点错了",
                        "放弃",
                        new PromptDialog.OnPromptClickListener() {
                            @Override
                            public void onDetermine() {

                            }

                            @Override
                            public void onCancel() {
                                deleteAllParts();//删除合成中的所有段视频
                                finish();
                            }
                        });
            } else {
                finish();
            }
        }
    }

    /**
     * 假如已经开启了,暂停视频录制
     */
    private void pauseRecord() {
        // Besides user pauses, this runs on audio focus loss and after onRecordComplete succeeds.
        // It enables delete-last-part, pauses music only if a track was loaded for recording,
        // pauses the recorder and restores the controls.
        mPause = true;
        btn_delete_last_part.setImageResource(R.drawable.selector_delete_last_part);
        btn_delete_last_part.setEnabled(true);
        if (null != mTXCameraRecord) {
            if (!TextUtils.isEmpty(mBGMPlayingPath)) {
                mTXCameraRecord.pauseBGM();
            }
            mTXCameraRecord.pauseRecord();
        }
        abandonAudioFocus();
        record_right_panel.setVisibility(View.VISIBLE);
        record_left_panel.setVisibility(View.VISIBLE);
        layout_record_mode_selector.setVisibility(View.VISIBLE);
        view_record_mode_instruction.setVisibility(View.VISIBLE);
        ly_menu.setVisibility(View.VISIBLE);
        ly_music.setVisibility(View.VISIBLE);
        // Same rule as the speed menu toggle: the group stays hidden while the menu is selected.
        rg_record_speed.setVisibility(ly_menu_video_sudu.isSelected() ? View.INVISIBLE : View.VISIBLE);

        // With no recorded parts, the music button and aspect menu are shown again.
        if (mTXCameraRecord != null && mTXCameraRecord.getPartsManager().getPartsPathList().size() == 0) {
            ly_music.setVisibility(View.VISIBLE);
            ly_menu_pingbi.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Does nothing until requestAudioFocus has created the manager and listener; any exception is
     * ignored.
     */
    private void abandonAudioFocus() {
        try {
            if (mAudioManager != null && mOnAudioFocusListener != null) {
                mAudioManager.abandonAudioFocus(mOnAudioFocusListener);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 删除合成中的所有段视频
     */
    private void deleteAllParts() {
        // Clears the recorder's stored segments, used before leaving without saving.
        if (mTXCameraRecord != null) {
            mTXCameraRecord.getPartsManager().deleteAllParts();
        }
    }

    /**
     * 获取背景音乐
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded to UMShareAPI before the music check.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Code 1 is the music picker; a cancelled pick returns null data and is ignored.
        if (requestCode == 1 && data != null) {
            bgmBean = data.getParcelableExtra("bgm_bean");
            mTCBGMPannel.setMusicName(bgmBean.getMusicName());
            // If the recorder is missing, mBGMDuration keeps its previous value and the range
            // below uses it.
            if (mTXCameraRecord != null) mBGMDuration = mTXCameraRecord.setBGM(bgmBean.getFilePath());
            // The range is reset to the whole track. For a duration of 180000 the start is 0 and
            // the end 180000, and the panel's cut range and handles are reset to match.
            mBGMStartTime = 0;
            mBgmEndTime = mBGMDuration;
            mTCBGMPannel.setBgmDuration(mBGMDuration);
            mTCBGMPannel.setCutRange(0, mBgmEndTime);
            mTCBGMPannel.resetRangePos();
            showBgmPannel();
            previewBGM(mBGMStartTime, mBgmEndTime);
        }
    }

    //播放音乐
    private void previewBGM(long selectStart, long selectEnd) {
        if (!TextUtils.isEmpty(bgmBean.getFilePath())) {
            if (mTXCameraRecord != null) {
                // Speed is set to 2, the normal index, so the preview plays at normal rate;
                // stopPreviewBGM restores mRecordSpeed.
                mTXCameraRecord.setRecordSpeed(2);
                mTXCameraRecord.playBGMFromTime((int) selectStart, (int) selectEnd);
            }
        }
    }

    private void showBgmPannel() {
        // Mirrors hideBgmPannel, hiding the same views while the music panel is open.
        img_close.setVisibility(View.GONE); //左上方X按钮，消失

        mTCBGMPannel.setVisibility(View.VISIBLE);      //“配乐”面板，显示
        record_layout.setVisibility(View.INVISIBLE);//底部控制区域，消失
        layout_record_mode_selector.setVisibility(View.INVISIBLE);  //让录制模式选择：视频、照片、长按三选项消失
        view_record_mode_instruction.setVisibility(View.INVISIBLE);  //录制模式指示，消失

        ly_menu.setVisibility(View.GONE);     //菜单按钮，不可视
        ly_music.setVisibility(View.GONE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Every requested permission must be granted; one denial shows a toast and leaves the
            // preview stopped.
            case 100: {
                for (int ret : grantResults) {
                    if (ret != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.tc_video_record_activity_on_request_permissions_result_failed_to_get_permission), Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                startCameraPreview();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel first, checking beauty, then music (which also stops preview
        // playback), then sound. Only when none is open does it run the leave logic in back().
        if (bsp_meiyan.getVisibility() == View.VISIBLE) {
            hideBeautyPannel();
        } else if (mTCBGMPannel.getVisibility() == View.VISIBLE) {
            stopPreviewBGM();
            hideBgmPannel();
        } else if (sesp_yinpin.getVisibility() == View.VISIBLE) {
            hideSoundEffectPannel();
        } else {
            back();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops music and preview, detaches the listener, deletes unsaved parts and releases the
        // recorder. Nulling the field and clearing mStartPreview lets a new instance start
        // cleanly.
        super.onDestroy();
        if (record_progress_view != null)
            record_progress_view.release();
        if (mTXCameraRecord != null) {
            mTXCameraRecord.stopBGM();
            mTXCameraRecord.stopCameraPreview();
            mTXCameraRecord.setVideoRecordListener(null);
            mTXCameraRecord.getPartsManager().deleteAllParts();
            mTXCameraRecord.release();
            mTXCameraRecord = null;
            mStartPreview = false;
        }
        abandonAudioFocus();
        if (mShootMediaPlayer != null) {
            mShootMediaPlayer.release();
            mShootMediaPlayer = null;
        }
    }

    /**
     * 监听回调 实时开启显示的预览 和 拍摄进度
     */
    private class OnITXVideoRecordListener implements TXRecordCommon.ITXVideoRecordListener {
        /**
         * Turns recorder callbacks into progress bar updates, button visibility and the hand-off
         * to the loading dialog.
         */
        @Override
        public void onRecordEvent(int event, Bundle bundle) {
            // Event 1 closes the current clip on the progress bar; events 3 and 4 report that the
            // camera or microphone could not open.
            if (event == 1) {
                record_progress_view.clipComplete();//一段视频录制完成
            } else if (event == 3) {
                ToastUtils.INSTANCE.showErrorToast(VideoRecordActivity.this, "摄像头打开失败，请检查权限");
            } else if (event == 4) {
                ToastUtils.INSTANCE.showErrorToast(VideoRecordActivity.this, "麦克风打开失败，请检查权限");
            }
        }

        @Override
        public void onRecordProgress(long milliSecond) {
            if (null != record_progress_view) {
                // Progress is in milliseconds and fits an int for the 15000 ms maximum.
                record_progress_view.setProgress((int) milliSecond);
                float timeSecondFloat = (float) milliSecond / 1000;
                // mMinDuration / 1000 is integer division, giving 3. At 2.5 s next and delete stay
                // hidden and upload is shown; from 3.0 s next and delete appear and upload is
                // hidden.
                if (timeSecondFloat < mMinDuration / 1000) {
                    img_next.setVisibility(View.GONE);
                    btn_delete_last_part.setVisibility(View.GONE);
                    ly_photo.setVisibility(View.VISIBLE);
                } else {//已达到最小录制时长
                    img_next.setVisibility(View.VISIBLE);
                    btn_delete_last_part.setVisibility(View.VISIBLE);
                    ly_photo.setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
            // On a negative code the dialog closes, next is enabled again and the state counts as
            // paused, so segments can still be deleted or recording resumed.
            if (result.retCode < 0) {//录制失败
                videoLoadingDialog.dismiss();

                img_next.setEnabled(true);
                mPause = true;
                ToastUtils.INSTANCE.showErrorToast(VideoRecordActivity.this, "录制失败，原因：" + result.descMsg);
            } else {
                // On success the UI returns to the paused layout, the record button shows its
                // paused state, and the dialog receives the path to run its success or error
                // callback.
                pauseRecord();
                mPause = true;
                compose_record_btn.pauseRecord();
                videoLoadingDialog.setLoadVideoFilePath(result.videoPath);
            }
        }
    }

    /**
     * 底部录制模块切换文本监听回调
     */
    private class OnRecordModeSelectTextsOnClickListener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View view) {
            // A tap on the selected text does nothing. Otherwise the selector slides by thirds of
            // its width, sign set by direction. From click-shot to take-photo the shift is +1/3;
            // for a 900 px selector it moves right by 300 px.
            if (!view.isSelected()) {
                float diff = 0;
                switch (view.getId()) {
                    case R.id.text_take_photo:
                        if (mTextClickStart.isSelected()) {
                            diff = 1.0f / 3;
                        } else if (mTextTouchShot.isSelected()) {
                            diff = 2.0f / 3;
                        }
                        mTextTakePhoto.setSelected(true);
                        mTextClickStart.setSelected(false);
                        mTextTouchShot.setSelected(false);
                        // The record button gets mode 1 for photo, 2 for click-to-shoot and 3 for
                        // press-and-hold.
                        compose_record_btn.setRecordMode(1);//拍照
                        break;
                    case R.id.text_click_shot:
                        if (mTextTakePhoto.isSelected()) {
                            diff = -1.0f / 3;
                        } else if (mTextTouchShot.isSelected()) {
                            diff = 1.0f / 3;
                        }
                        mTextTakePhoto.setSelected(false);
                        mTextClickStart.setSelected(true);
                        mTextTouchShot.setSelected(false);
                        compose_record_btn.setRecordMode(2);//点击拍摄
                        break;
                    case R.id.text_touch_shot:
                        if (mTextTakePhoto.isSelected()) {
                            diff = -2.0f / 3;
                        } else if (mTextClickStart.isSelected()) {
                            diff = -1.0f / 3;
                        }
                        mTextTakePhoto.setSelected(false);
                        mTextClickStart.setSelected(false);
                        mTextTouchShot.setSelected(true);
                        compose_record_btn.setRecordMode(3);//长按拍摄
                        break;
                    default:
                        break;
                }
                float oriX = layout_record_mode_selector.getTranslationX();
                float newX = oriX + diff * layout_record_mode_selector.getWidth();
                ObjectAnimator animator = ObjectAnimator.ofFloat(layout_record_mode_selector, "translationX", oriX, newX);
                animator.setDuration(400);
                animator.start();
            }
        }
    }

    /**
     * 美颜工具监听回调
     */
    private class OnBeautyParamsChangeListener implements BeautySettingPannel.IOnBeautyParamsChangeListener {
        @Override
        public void onBeautyParamsChange(BeautySettingPannel.BeautyParams params, int key) {
            // Each key copies one field into mBeautyParams and applies it. Beauty, whitening and
            // ruddiness share setBeautyDepth with all four stored values, so changing one keeps
            // the others. Filter strength is divided by 10, so 5 becomes 0.5.
            switch (key) {
                case 1://美颜
                    mBeautyParams.mBeautyLevel = params.mBeautyLevel;
                    mBeautyParams.mBeautyStyle = params.mBeautyStyle;
                    if (null != mTXCameraRecord) {
                        mTXCameraRecord.setBeautyDepth(mBeautyParams.mBeautyStyle, mBeautyParams.mBeautyLevel, mBeautyParams.mWhiteLevel, mBeautyParams.mRuddyLevel);
                    }
                    break;
                case 2://美白
                    mBeautyParams.mWhiteLevel = params.mWhiteLevel;
                    if (null != mTXCameraRecord) {
                        mTXCameraRecord.setBeautyDepth(mBeautyParams.mBeautyStyle, mBeautyParams.mBeautyLevel, mBeautyParams.mWhiteLevel, mBeautyParams.mRuddyLevel);
                    }
                    break;
                case 3://瘦脸
                    mBeautyParams.mFaceSlimLevel = params.mFaceSlimLevel;
                    if (null != mTXCameraRecord) {
                        mTXCameraRecord.setFaceScaleLevel(params.mFaceSlimLevel);
                    }
                    break;
                case 4://大眼
                    mBeautyParams.mBigEyeLevel = params.mBigEyeLevel;
                    if (null != mTXCameraRecord) {
                        mTXCameraRecord.setEyeScaleLevel(params.mBigEyeLevel);
                    }
                    break;
                case 5://滤镜
                    mBeautyParams.mFilterBmp = params.mFilterBmp;
                    if (null != mTXCameraRecord) {
                        mTXCameraRecord.setFilter(params.mFilterBmp);
                    }
                    break;
                case 8://绿幕
                    mBeautyParams.mGreenFile = params.mGreenFile;
                    if (null != mTXCameraRecord) {
                        mTXCameraRecord.setGreenScreenFile(params.mGreenFile, true);
                    }
                    break;
                case 7://动效
                    mBeautyParams.mMotionTmplPath = params.mMotionTmplPath;
                    if (null != mTXCameraRecord) {
                        mTXCameraRecord.setMotionTmpl(params.mMotionTmplPath);
                    }
                    break;
                case 6://滤镜强度
                    mBeautyParams.mFilterMixLevel = params.mFilterMixLevel;
                    if (null != mTXCameraRecord) {
                        mTXCameraRecord.setSpecialRatio(params.mFilterMixLevel / 10.f);
                    }
                    break;
                case 10://红润
                    mBeautyParams.mRuddyLevel = params.mRuddyLevel;
                    if (null != mTXCameraRecord) {
                        mTXCameraRecord.setBeautyDepth(mBeautyParams.mBeautyStyle, mBeautyParams.mBeautyLevel, mBeautyParams.mWhiteLevel, mBeautyParams.mRuddyLevel);
                    }
                    break;
                case 11://瘦鼻
                    mBeautyParams.mNoseScaleLevel = params.mNoseScaleLevel;
                    if (null != mTXCameraRecord) {
                        mTXCameraRecord.setNoseSlimLevel(params.mNoseScaleLevel);
                    }
                    break;
                case 12://下巴
                    mBeautyParams.mChinSlimLevel = params.mChinSlimLevel;
                    if (null != mTXCameraRecord) {
                        mTXCameraRecord.setChinLevel(params.mChinSlimLevel);
                    }
                    break;
                case 13://V脸
                    mBeautyParams.mFaceVLevel = params.mFaceVLevel;
                    if (null != mTXCameraRecord) {
                        mTXCameraRecord.setFaceVLevel(params.mFaceVLevel);
                    }
                    break;
                case 14://短脸
                    mBeautyParams.mFaceShortLevel = params.mFaceShortLevel;
                    if (null != mTXCameraRecord) {
                        mTXCameraRecord.setFaceShortLevel(params.mFaceShortLevel);
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onClose() {
            // Closing the beauty panel restores the same controls that back-press does.
            hideBeautyPannel();
        }
    }
}
