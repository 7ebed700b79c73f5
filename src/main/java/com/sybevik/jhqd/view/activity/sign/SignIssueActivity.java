/*
 * Runs the screen where a user writes a new check-in (sign) or holiday entry for a challenge, or
 * edits an existing one. Each entry has a title, text, up to nine images or one video, and an
 * optional address. For new entries, initSignDB restores a local draft and a CountDownTimer
 * rewrites it every five seconds on a worker thread, until a finish helper saves it one last time
 * or removes it. sendSignContent validates the form, turns images into thumbnail and HD copies
 * with remote paths off the main thread, and calls SignPresenter. onRequestSuccess and
 * onRequestFinal then upload the files through uploadSignImage or hand the video to the
 * application uploader, and open the next screen. signType selects the mode throughout, and a
 * global layout listener shifts the root layout by the measured keyboard height.
 */
package com.sybevik.jhqd.view.activity.sign;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.utils.DisplayUtil;
import com.easemob.utils.emoji.adapter.EmojiVpAdapter;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalSuccessBean;
import com.sybevik.jhqd.bean.sign.SignAddressBean;
import com.sybevik.jhqd.bean.sign.SignAttachBean;
import com.sybevik.jhqd.bean.sign.SignCheckImageBean;
import com.sybevik.jhqd.bean.sign.SignDbBean;
import com.sybevik.jhqd.bean.sign.SignInfoBean;
import com.sybevik.jhqd.db.dao.SignSaveDao;
import com.sybevik.jhqd.db.oss.OssDbBean;
import com.sybevik.jhqd.enums.TitleViewModelMenu;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.ossapi.OssApi;
import com.sybevik.jhqd.presenter.sign.SignPresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.session.SignVideoSession;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.LogUtils;
import com.sybevik.jhqd.utils.PickLocalImageUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.file.FileUtils;
import com.sybevik.jhqd.video.view.VideoInstanceUtils;
import com.sybevik.jhqd.video.view.activity.VideoRecordActivity;
import com.sybevik.jhqd.video.view.elseview.VideoUploadShowPopupwindow;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.map.SignAddressActivity;
import com.sybevik.jhqd.view.baseview.ScrollChangView;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.elseview.FlowLayout;
import com.sybevik.jhqd.view.elseview.ImageObtainPopuwindow;
import com.sybevik.jhqd.view.elseview.SignIssueTypePopuwindow;
import com.sybevik.jhqd.view.elseview.photoview.LookImageActivity;
import com.sybevik.jhqd.view.interfaces.sign.ISignView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 签到
 */
public class SignIssueActivity extends BaseActivity<SignPresenter> implements ISignView {
    //滑动区域
    private ScrollChangView sl_sign;
    /**
     * Decor view of the window; LayoutChangeBottom registers its global layout listener on this
     * view's tree observer.
     */
    private View decorView;
    /**
     * Set to 1 each time VideoRecordActivity is started from this screen, so onResume looks in
     * SignVideoSession for a recorded file. Nothing shown resets it, so later resumes also check,
     * but they only act while the session still holds a path.
     */
    private int isEditVideo;
    private ImageObtainPopuwindow imageObtainPopuwindow;
    private PromptDialog promptDialog;
    private LoadingDialog loadingDialog;
    private VideoUploadShowPopupwindow videoUploadShowPopupwindow;
    /**
     * Draft store, created only in initSignDB, which initData calls only outside edit mode. In
     * edit mode it stays null, so removeSignBean does nothing. The instance is also the lock
     * shared by the draft write and the draft removal.
     */
    private SignSaveDao signSaveDao;
    /**
     * Set once the draft has been removed, so no later save writes it again.
     */
    private boolean isDraftRemoved;
    /**
     * Autosave timer started by initSignDB; like signSaveDao it stays null in edit mode. Both
     * finish helpers cancel it and set it to null, so no later tick can save after the screen
     * closes.
     */
    private TimeCount timeCount;
    private SignIssueTypePopuwindow signIssueTypePopuwindow;

    private LinearLayout
            ly_address;//地址选择
    private TextView text_sign_address;

    private LinearLayout ly_edit;//显示编辑框布局
    private TextView text_sign_content_num;//文字数量
    private ImageView img_show_keybard;//显示键盘

    private ViewPager vp_emoji;
    private LinearLayout ly_bottom;//发布关闭地址等布局

    //当前的根布局，主要用于检测键盘的高度，重新定位表情和工具条的位置
    private LinearLayout ly_root;
    private FrameLayout fl_emoji;//表情显示布局
    private LinearLayout ly_images;//图片上传部分

    //显示和隐藏键盘
    private InputMethodManager imm;
    //键盘的布局高度和键盘的高度
    private int rootViewHeight,keybardHeight;
    /**签到类型 3和4是编辑状态*/
    private int signType;
    /**如果是编辑数据需要传递进来*/
    private SignInfoBean editSignInfoBean;
    /**需要删除云端的视频id*/
    private String deleteVideoId;
    /**图片显示宽度*/
    private int signImageWidth;
    /**
     * Challenge key read from the "challengeId" extra, default 0. It selects the draft row and is
     * sent with new signs and holidays.
     */
    private int challengeId;
    /**显示视频布局*/
    private FrameLayout fl_video;
    /**视频显示*/
    private TXCloudVideoView vv_video;
    /**当前播放器*/
    private TXVodPlayer vodPlayer;
    /**
     * Local recorded video and its cover. A non-empty videoPath puts the screen in video mode,
     * which blocks adding images and wins over images in the draft. Both are set to null when the
     * video is deleted.
     */
    private String videoPath, videoCoverPath;
    /**
     * Music id that comes with a recording, from SignVideoSession or from the draft, and is passed
     * to the video send calls.
     */
    private int musicId;
    private ImageView
            img_sign_title,//选择标题
            img_sign_address,//签到地址选择
            img_address_close,//地址关闭
            img_sign_photo,//图片选择
            img_sign_gif,//gif选择
            img_video_close,//关闭视频
            img_sign_video,//视频选择
            img_sign_emogi;//表情

    private ImageView img_add;
    private View ib_image_gone;
    private TextView text_sign_img_num;//选择图片的数量
    private TextView text_sign_title;//标题

    private EditText et_sign_content;//编辑内容

    private LinearLayout ly_vacation;//休假显示布局
    private TextView text_vacation_time;
    private TextView text_vatation_day;

    private FlowLayout fl_images;
    private LinearLayout
            ll_point,//图标指示器
            ly_sign_tips;//小贴士
    private TextView text_sign_tips;
    private ImageView img_tips_close;
    /**是否隐藏小贴士*/
    private int isHindTips;
    /**
     * Hint for the content box in sign mode; showVacationModel puts vacationHint in its place.
     */
    private String signHint = "分享你的心得，故事和知识。\n内容越有价值得到的推荐越多。";
    private String vacationHint = "填写您的休假原因，以便后续分析在目标达成过程中有哪些阻碍。" +
            "可以做针对性的解决阻碍。";
    /**需要添加的本地图片路径*/
    private ArrayList<String> imgSdPaths = new ArrayList<>();
    /**正在发送的本地图片路径*/
    private ArrayList<String> sendingImgSdPaths = new ArrayList<>();
    /**
     * Thumbnail attachments built by sendSignContent: filePath holds the local thumbnail and
     * attachUrl the remote path. Only the remote paths go to the server first; uploadSignImage
     * uploads the files after the server replies, and a failed send clears the list.
     */
    private List<SignAttachBean> signFileBeans = new ArrayList<>();
    /**
     * Pairs of {local HD file, remote path} built next to signFileBeans. uploadSignImage uploads
     * them after the thumbnails; they are never passed to the presenter.
     */
    private List<String[]> signHDImages=new ArrayList<>();

    /**签到地址*/
    private SignAddressBean signAddressBean;

    /**
     * Lazy getter: creates the loading dialog on first use and returns the same instance
     * afterwards, so dismiss calls reach the dialog that was shown. The three getters below follow
     * the same pattern for the popups.
     */
    private synchronized LoadingDialog showLazyLoading(){
        if (loadingDialog==null){
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }

    private synchronized ImageObtainPopuwindow showLazyImagePopupwindow(){
        if (imageObtainPopuwindow==null){
            imageObtainPopuwindow = new ImageObtainPopuwindow(this);
        }
        return imageObtainPopuwindow;
    }

    private synchronized VideoUploadShowPopupwindow showLazyVideoPopupwindow(){
        if (videoUploadShowPopupwindow==null){
            videoUploadShowPopupwindow = new VideoUploadShowPopupwindow(this);
        }
        return videoUploadShowPopupwindow;
    }

    private synchronized SignIssueTypePopuwindow showLazySignTypePopupwindow(){
        if (signIssueTypePopuwindow==null){
            signIssueTypePopuwindow = new SignIssueTypePopuwindow(this);
        }
        return signIssueTypePopuwindow;
    }

    @Override
    protected SignPresenter initPresenter() {
        return new SignPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_sign_img;
    }

    @Override
    protected String setTitleText() {
        return "签到";
    }

    /**
     * When the screen comes back from VideoRecordActivity, copies the recording, cover and music
     * id left in SignVideoSession, then shows the video and plays it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isEditVideo == 1) {
            if (!TextUtils.isEmpty(SignVideoSession.getSession().getSignVideoFilePath())) {
                videoPath = SignVideoSession.getSession().getSignVideoFilePath();
                videoCoverPath = SignVideoSession.getSession().getSignVideoCoverFilePath();
                musicId = SignVideoSession.getSession().getMusicId();
                // The session is cleared after copying, so a later resume does not apply the same
                // recording again.
                SignVideoSession.getSession().cleanSession();
                // showVideo has to run first, because palyerVideo returns without playing while
                // fl_video is GONE.
                showVideo();
                palyerVideo(videoPath);
            }
        }
    }

    @Override
    protected void initView() {
        decorView = getWindow().getDecorView();

        ly_bottom =  (LinearLayout) findViewById(R.id.ly_bottom);
        ly_vacation = (LinearLayout) findViewById(R.id.ly_vacation);
        text_vatation_day =  (TextView) findViewById(R.id.text_vatation_day);
        img_add = (ImageView) findViewById(R.id.img_add);
        ly_sign_tips = (LinearLayout) findViewById(R.id.ly_sign_tips);
        img_tips_close = (ImageView) findViewById(R.id.img_tips_close);
        text_sign_tips = (TextView) findViewById(R.id.text_sign_tips);
        sl_sign = (ScrollChangView) findViewById(R.id.sl_sign);
        ly_root = (LinearLayout) findViewById(R.id.ly_root);
        fl_images = (FlowLayout) findViewById(R.id.fl_images);
        ib_image_gone = findViewById(R.id.ib_image_gone);
        text_sign_title = (TextView) findViewById(R.id.text_sign_title);
        et_sign_content = (EditText) findViewById(R.id.et_sign_content);
        text_sign_img_num = (TextView) findViewById(R.id.text_sign_img_num);
        text_sign_address = (TextView) findViewById(R.id.text_sign_address);
        text_vacation_time = (TextView) findViewById(R.id.text_vacation_time);
        ly_address = (LinearLayout) findViewById(R.id.ly_address);
        ly_edit = (LinearLayout) findViewById(R.id.ly_edit);
        img_address_close = (ImageView) findViewById(R.id.img_address_close);
        text_sign_content_num = (TextView) findViewById(R.id.text_sign_content_num);
        img_sign_photo = (ImageView) findViewById(R.id.img_sign_photo);
        img_sign_gif = (ImageView) findViewById(R.id.img_sign_gif);
        img_sign_emogi = (ImageView) findViewById(R.id.img_sign_emgio);
        img_sign_title = (ImageView) findViewById(R.id.img_sign_title);
        img_sign_address = (ImageView) findViewById(R.id.img_sign_address);
        fl_emoji = (FrameLayout) findViewById(R.id.fl_emoji);
        vp_emoji = (ViewPager) findViewById(R.id.vp_emoji);
        ll_point = (LinearLayout) findViewById(R.id.ll_point);
        img_show_keybard = (ImageView) findViewById(R.id.img_show_keybard);
        img_sign_video = (ImageView) findViewById(R.id.img_sign_video);
        fl_video = (FrameLayout) findViewById(R.id.fl_video);
        vv_video = (TXCloudVideoView) findViewById(R.id.vv_video);
        img_video_close = (ImageView) findViewById(R.id.img_video_close);


        ly_images = (LinearLayout) findViewById(R.id.ly_images);

        // The address row starts hidden. A restored draft, an edited entry or the address picker
        // makes it visible.
        ly_address.setVisibility(View.GONE);

        img_tips_close.setOnClickListener(this);
        vv_video.setOnClickListener(this);
        img_video_close.setOnClickListener(this);
        img_sign_video.setOnClickListener(this);
        img_sign_gif.setOnClickListener(this);
        img_sign_photo.setOnClickListener(this);
        img_sign_emogi.setOnClickListener(this);
        img_sign_title.setOnClickListener(this);
        img_sign_address.setOnClickListener(this);
        ly_address.setOnClickListener(this);
        img_address_close.setOnClickListener(this);
        img_add.setOnClickListener(this);
        text_sign_title.setOnClickListener(this);
        ly_edit.setOnClickListener(this);
        img_show_keybard.setOnClickListener(this);
        // Input method service used by the keyboard toggle in onNoDoubleClick.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        showSoftInputFromWindow(et_sign_content);

        initViewPager();

        // Posted so it runs after layout, when ly_bottom has its real height. The tips bar then
        // sits just above the bottom tool bar.
        ly_bottom.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ly_sign_tips.getLayoutParams();
                layoutParams.bottomMargin = ly_bottom.getHeight();
            }
        });

        // Image cell side is the window width divided by 3.4, truncated; a 1080 px window gives
        // 317 px. The add button gets the same square size so it lines up with the cells built by
        // addImageView.
        signImageWidth = (int) (getWindowWidth()/3.4);
        ViewGroup.LayoutParams layoutParams = img_add.getLayoutParams();
        layoutParams.width = signImageWidth;
        layoutParams.height = signImageWidth;

    }

    @Override
    protected void initData() {
        // Mode read with getInt, default 0: 0 and 1 are sign, 2 and 5 are holiday, 3 is edit sign,
        // 4 is edit holiday. isEditSign and sendSignContent branch on this value.
        signType = getInt("sign_type", 0);
        challengeId = getInt("challengeId", 0);
        mTitleViewNew.setTitleMode(TitleViewModelMenu.TEXT_BTN_TITLE);
        mTitleViewNew.getTitle_hour().setVisibility(View.VISIBLE);
        mTitleViewNew.setLeftTextColor(R.color.mytitle_title_color);
        mTitleViewNew.setLeftTextSize(15);
        mTitleViewNew.setLeftTextContent("取消");
        mTitleViewNew.setLeftClickListener(new OnTitleLeftClickListener());

        mTitleViewNew.setRightBtnSize(13);
        mTitleViewNew.setRightBtnPadding(10,10,5,5);
        mTitleViewNew.setRightBtnColor(R.color.bg_edit_comment_send_text);

        mTitleViewNew.setRightClickListener(new OnTitleRightClickListener());

        // Requests a tip text; onRequestSuccess writes the reply into text_sign_tips under
        // selectSignTips.
        presenter.selectSignTips();//获取新的提示小贴士

        //先初始化数据库数据
        if (!isEditSign()){
            // Draft restore and autosave run only for new entries. In edit mode the form is filled
            // from the passed SignInfoBean instead.
            initSignDB();
        }

        //刚刚打开应用显示键盘
        showSoftInputFromWindow(et_sign_content);
        // Only case 0 gets the title dropdown that switches between sign and holiday. Case 2 shows
        // the holiday form dated tomorrow, and 3 and 4 load the entry to edit. Any other value, 1
        // included, shows the plain sign form.
        switch (signType){
            case 0:
                //默认今天是签到状态，标题可切换签到和休假
                mTitleViewNew.setTitleTextRightDrawable(R.drawable.ic_down_triangle);
                mTitleViewNew.setTitleClickListener(new OnTitleClickListener());
                showSignModel();
                mTitleViewNew.setTitleText("签到 ");
                break;
            case 2:
                //明天休假状态
                showVacationModel();
                break;
            case 3:
                //编辑修改内容
                showEditSignModel();
                break;
            case 4:
                //编辑修改休假
                showEditVacationModel();
                break;
            default:
                //默认签到
                showSignModel();
                break;
        }

        //监听布局变换
        LayoutChangeBottom();
        //滑动区域大小重新监听
        sl_sign.setSizeChanged(new OnScrollSizeChangeListener());
        // The scroll view's touch listener hides the keyboard on a downward drag. The content box
        // listeners update the character count and close the emoji panel on touch.
        sl_sign.setOnTouchListener(new OnScrollTouchListener());
        et_sign_content.addTextChangedListener(new OnSignEditChangeListener());
        et_sign_content.setOnTouchListener(new OnSignEditTouchListener());
    }

    /**
     * Restores the saved draft for challengeId into the form: text with the cursor at its end,
     * title, then either the video or the local images, and the address. It then starts the
     * autosave timer, whether or not a draft was found.
     */
    private void initSignDB(){
        if (signSaveDao==null){
            signSaveDao = new SignSaveDao();
        }
        // Null when no draft exists; the form then stays empty.
        SignDbBean signDbBean = signSaveDao.querySignBean(challengeId);
        if (signDbBean!=null){
            if (!TextUtils.isEmpty(signDbBean.getContent())){
                et_sign_content.setText(signDbBean.getContent());
                et_sign_content.setSelection(signDbBean.getContent().length());
            }
            if (!TextUtils.isEmpty(signDbBean.getTitle())){
                text_sign_title.setText(signDbBean.getTitle());
            }
            // Video is checked first, and stored images are restored only when the draft has no
            // video. This matches saveSignBean, which never stores both.
            if (!TextUtils.isEmpty(signDbBean.getVideoPath())){
                videoPath = signDbBean.getVideoPath();
                videoCoverPath = signDbBean.getVideoCoverPath();
                musicId = signDbBean.getMusicId();
                //有视频文件，显示视频布局
                showVideo();
                palyerVideo(videoPath);
            }else if (signDbBean.getSignAttachInfoList()!=null&&signDbBean.getSignAttachInfoList().size()>0){
                addItemImageViewsByDb(signDbBean.getSignAttachInfoList());
            }

            if (!TextUtils.isEmpty(signDbBean.getSignAddress())){
                if (signAddressBean==null){
                    signAddressBean = new SignAddressBean();
                }
                // The bean is rebuilt from the draft's address and coordinates so that a send
                // carries the same location.
                signAddressBean.setSignAddress(signDbBean.getSignAddress());
                signAddressBean.setLoc_lat(signDbBean.getPointLat());
                signAddressBean.setLoc_long(signDbBean.getPointLon());
                ly_address.setVisibility(View.VISIBLE);
                text_sign_address.setText(signAddressBean.getSignAddress());
            }
        }

        if (timeCount==null){
            // Runs for 7,200,000 ms (two hours) with a tick every 5,000 ms (five seconds); both
            // onTick and onFinish save the draft.
            timeCount = new TimeCount(7200000,5000);
        }
        timeCount.start();
    }

    /**
     * Autosave timer; each callback starts a background save of the current form.
     */
    private class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        /**
         * Also called directly by finishThisActivity, which makes one last save before the timer
         * is cancelled.
         */
        @Override
        public void onFinish() {
            //定时结束，保存草稿
            saveSignBean();
        }
        @Override
        public void onTick(long millisUntilFinished) {
            //每5秒，保存草稿
            saveSignBean();
        }
    }

    /**
     * True only for the two edit modes, 3 and 4.
     */
    private boolean isEditSign(){
        return signType==3||signType==4;
    }

    /**
     * Closes the emoji panel when the content box is touched. Returning false lets the EditText
     * still handle the touch.
     */
    private class OnSignEditTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            isShowEmoji(0);
            return false;
        }
    }

    /**
     * Type 0 hides the emoji panel and shows the tips bar again, unless the user has closed it
     * (isHindTips is 1). Any other type shows the panel and hides the tips.
     */
    private void isShowEmoji(int type){
        if (type==0){
            //隐藏表情布局,显示小贴士
            if (isHindTips==0){
                ly_sign_tips.setVisibility(View.VISIBLE);
            }
            fl_emoji.setVisibility(View.GONE);
        }else {
            ly_sign_tips.setVisibility(View.GONE);
            fl_emoji.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called through ISignView with an error message, which is shown as a toast.
     */
    @Override
    public void OnEditSignError(String errorMsg) {
        ToastUtils.INSTANCE.showErrorToast(this,errorMsg);
    }

    /**
     * 保存修改的内容
     */
    private synchronized void saveSignBean() {
        // Builds a snapshot of the form on a new thread and writes it as the draft row for
        // challengeId. An existing row is updated in place; otherwise a new row keyed to
        // challengeId is made.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String signContent;
                String signTitle;
                // Empty fields are stored as "" rather than null.
                if (TextUtils.isEmpty(et_sign_content.getText())){
                    signContent = "";
                }else {
                    signContent = et_sign_content.getText().toString();
                }

                if (TextUtils.isEmpty(text_sign_title.getText())){
                    signTitle = "";
                }else {
                    signTitle = text_sign_title.getText().toString();
                }

                SignDbBean signDbBean = signSaveDao.querySignBean(challengeId);
                if (signDbBean==null){
                    signDbBean = new SignDbBean();
                    signDbBean.setChallengeId(challengeId);
                }

                signDbBean.setTitle(signTitle);
                signDbBean.setContent(signContent);
                //最后选择一个，如果是视频就没有了图片，反之存在图片就没有视频
                if (!TextUtils.isEmpty(videoPath)){
                    // A video clears any stored attachment list. Without a video, the local image
                    // paths are stored and the video path is set to "", so the draft never holds
                    // both.
                    signDbBean.setVideoPath(videoPath);
                    signDbBean.setVideoCoverPath(videoCoverPath);
                    signDbBean.setMusicId(musicId);
                    //有视频，就必须舍去图片
                    signDbBean.setSignAttachInfoList(null);
                }else {
                    if (imgSdPaths.size()>0){
                        //有图片，必须舍去视频
                        signDbBean.setVideoPath("");
                        signDbBean.setSignAttachInfoList(imgSdPaths);
                    }else {
                        signDbBean.setSignAttachInfoList(null);
                        signDbBean.setVideoPath("");
                    }

                }

                // Without an address, the row is reset to "" and coordinates 0, so a removed
                // address does not come back on restore.
                if (signAddressBean!=null){
                    signDbBean.setSignAddress(signAddressBean.getSignAddress());
                    signDbBean.setPointLat(signAddressBean.getLoc_lat());
                    signDbBean.setPointLon(signAddressBean.getLoc_long());
                }else {
                    signDbBean.setSignAddress("");
                    signDbBean.setPointLat(0);
                    signDbBean.setPointLon(0);
                }


                // The write and the draft removal share one lock, so a save that is still
                // running cannot bring back a removed draft.
                synchronized (signSaveDao) {
                    if (!isDraftRemoved) {
                        signSaveDao.saveOrUpdateSignBean(signDbBean);
                    }
                }
            }
        }).start();
    }

    /**
     * Marks the draft as removed and deletes its row, under the same lock as the write in
     * saveSignBean. Does nothing while signSaveDao is null, as in edit mode.
     */
    private void removeSignBean() {
       if (signSaveDao!=null){
           synchronized (signSaveDao) {
               isDraftRemoved = true;
               signSaveDao.removeSignBean(challengeId);
           }
       }
    }

    /**
     * Puts back the local paths that sendSignContent cleared after converting them, so a failed
     * send can be retried with the same images.
     */
    private void restoreSendingImages() {
        imgSdPaths.addAll(sendingImgSdPaths);
        sendingImgSdPaths.clear();
    }

    /**
     * Sets up the emoji pager and its page dots. A tapped emoji is inserted into et_sign_content
     * at the cursor.
     */
    private void initViewPager(){
        final EmojiVpAdapter adapter = new EmojiVpAdapter(this);
        vp_emoji.setAdapter(adapter);
        adapter.setOnEmojiClickListener(new EmojiVpAdapter.OnEmojiClickListener() {
            @Override
            public void onClick(String emoji) {
                try {
                    // 点击删除按钮
                    if ("del".equals(emoji)) {
                        //借助 KEYCODE_DEL 删减 et_sign_content 上的文字
                        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
                        // The "del" item becomes a delete key press, so it removes the character
                        // before the cursor as the keyboard would.
                        et_sign_content.onKeyDown(KeyEvent.KEYCODE_DEL, event);
                    } else {
                        // 在光标的位置插入表情
                        et_sign_content.getEditableText().insert(et_sign_content.getSelectionStart(), emoji);
                    }
                } catch (Exception e) {
                    // Any failure while editing the text is logged and otherwise ignored.
                    LogUtils.e(e.getMessage());
                }
            }

        });
        vp_emoji.setCurrentItem(0);
        adapter.setupWithPagerPoint(vp_emoji, ll_point);
    }

    /**
     * 为Flowlayout重新显示图片
     */
    private void refreshItemImageViews(ArrayList<String> imgNewSdPaths) {
        // Rebuilds the image cells from a list of paths. The image cells sit before the last two
        // children of fl_images, so every child except those two is removed first, then each path
        // is added at index 0.
        if (imgNewSdPaths == null || imgNewSdPaths.size() == 0) {
            return;
        }
        int indextAdd = fl_images.getChildCount();
        //图片都在前面，最后两个子布局保留
        for (int z = 0; z < indextAdd-2; z++) {
            fl_images.removeViewAt(0);
        }
        // Adding at index 0 reverses the order: paths [a, b, c] end up as cells c, b, a, followed
        // by the two kept children.
        for (int z = 0; z < imgNewSdPaths.size(); z++) {
            FrameLayout frameLayout = addImageView(imgNewSdPaths.get(z));
            fl_images.addView(frameLayout,0);
            //刷新后可能已经显示满了
            if (isFullImage()){
                img_add.setVisibility(View.INVISIBLE);
            }
        }
        // The counter shows the size of the imgSdPaths field, not of the passed list.
        text_sign_img_num.setText(imgSdPaths.size() + "/9");
    }

    /**
     * Keeps only attachments of type 1 and rebuilds the cells from their URLs.
     */
    private void refreshItemImageViews(List<SignAttachBean> imgNewSdPaths) {
        if (imgNewSdPaths == null || imgNewSdPaths.size() == 0){
            return;
        }
        ArrayList<String> imgNewSdPaths1 = new ArrayList<>();
        for (SignAttachBean signAttachBean:imgNewSdPaths){
            if (signAttachBean.getAttachType()==1){
                imgNewSdPaths1.add(signAttachBean.getAttachUrl());
            }
        }
        refreshItemImageViews(imgNewSdPaths1);
    }

    /**
     * 为Flowlayout添加图片
     */
    private void addItemImageViews(List<String> paths) {
        // Adds a cell for each new local path and appends the path to imgSdPaths, stopping once
        // the layout is full. Example: with 8 images shown and 3 picked, the first is added, the
        // layout reaches 11 children, the add button is hidden and the other two are skipped.
        if (paths == null || paths.size() == 0) {
            return;
        }
        for (int z = 0; z < paths.size(); z++) {
            if (isFullImage()) {
                return;
            }
            String item = paths.get(z);
            FrameLayout frameLayout = addImageView(item);
            fl_images.addView(frameLayout,0);
            imgSdPaths.add(item);
            if (isFullImage()){
                img_add.setVisibility(View.INVISIBLE);
            }
        }
        text_sign_img_num.setText(imgSdPaths.size() + "/9");
    }

    /**
     * 为Flowlayout添加编辑前已有的图片
     */
    private void addItemImageViewsByEdit(List<SignAttachBean> paths) {
        // Shows the entry's existing attachments of type 1. These are remote URLs and are not
        // added to imgSdPaths, so they are never converted or uploaded again.
        if (paths == null || paths.size() == 0) {
            return;
        }
        for (SignAttachBean signAttachBean:paths){
            if (signAttachBean.getAttachType()==1){
                FrameLayout frameLayout = addImageView(signAttachBean.getAttachUrl());
                fl_images.addView(frameLayout,0);
                if (isFullImage()){
                    img_add.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Here the counter uses the size of the whole attachment list.
        text_sign_img_num.setText(paths.size()+"/9");
    }

    /**
     * 为Flowlayout添加草稿中的本地图片
     */
    private void addItemImageViewsByDb(Collection<SignAttachBean> paths) {
        // Takes the type 1 attachments saved in a draft and adds them like newly picked images, so
        // they re-enter imgSdPaths.
        if (paths == null || paths.size() == 0) {
            return;
        }
        List<String> fileDBLists = new ArrayList<>();
        for (SignAttachBean signAttachBean:paths){
            if (signAttachBean.getAttachType()==1){
                fileDBLists.add(signAttachBean.getAttachUrl());
            }
        }
        addItemImageViews(fileDBLists);
    }

    /**
     * Builds one square cell: the rounded, centre-cropped image with a delete icon in its
     * top-right corner. Tapping the image opens it full screen; tapping the icon removes this cell
     * and its path through OnImageDelClickListener.
     */
    private FrameLayout addImageView(String path) {
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(signImageWidth, signImageWidth);
        // A 6 dp right margin, converted to pixels, keeps the spacing the same across screen
        // densities.
        layoutParam.rightMargin = DisplayUtil.dip2px(this, 6);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setLayoutParams(layoutParam);

        ImageView iv_image = new ImageView(this);
        GlideUtils.showRoundImage(iv_image,path,5,GlideUtils.IMAGE_CENTER_TYPE_CROP);
        iv_image.setOnClickListener(new OnImageClickListener(path));


        FrameLayout.LayoutParams lp_image_del = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_image_del.gravity = Gravity.RIGHT | Gravity.TOP;

        ImageView iv_image_del = new ImageView(this);
        iv_image_del.setImageResource(R.drawable.ic_edit_comment_image_del);
        iv_image_del.setOnClickListener(new OnImageDelClickListener(path,frameLayout));
        iv_image_del.setLayoutParams(lp_image_del);

        frameLayout.addView(iv_image);
        frameLayout.addView(iv_image_del);
        return frameLayout;
    }

    /**
     * fl_images holds the image cells plus two fixed trailing children, so 11 children means 9
     * images, the limit used everywhere else.
     */
    private boolean isFullImage() {
        return fl_images.getChildCount() == 11;
    }

    /**
     * 实现自适应键盘弹出
     */
    private void LayoutChangeBottom() {
        //获取当前根视图在窗口中可见的地方
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Recomputes the keyboard state on each layout pass. rootViewHeight is taken once, on
            // the first pass, and the keyboard height is that height minus the bottom of the
            // visible window frame.
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                // The visible frame of the window, which shrinks while the keyboard covers part of
                // it.
                ly_root.getWindowVisibleDisplayFrame(r);
                if (rootViewHeight == 0) {
                    rootViewHeight = ly_root.getHeight();
                }
                //获取根布局的高度
                int screenHeight = rootViewHeight;
                //计算出键盘的高度
                int heightDifference = screenHeight - r.bottom;
                //定义底部高度
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ly_root.getLayoutParams();
                // A gap of at least a quarter of the root height counts as an open keyboard.
                // Example: root 1800 px and visible bottom 1000 px give a gap of 800, which is at
                // least 450, so the root gets an 800 px bottom margin; a 100 px gap counts as
                // closed.
                if (heightDifference >= screenHeight / 4) {
                    //说明键盘已经弹出了  还有一种情况是软键盘切换如搜狗键盘切换到系统默认键盘
                    img_show_keybard.setVisibility(View.VISIBLE);
                    // The first measured height is stored in keybardHeight and reused afterwards;
                    // a later change in the gap does not update it.
                    if (keybardHeight == 0) {
                        // Returning early when the margin already matches avoids requesting layout
                        // again, which would run this listener once more.
                        if (layoutParams.bottomMargin == heightDifference) {
                            //如果软键盘弹出高度没有变化就不进行处理
                            return;
                        } else {
                            keybardHeight = heightDifference;
                        }
                    } else if (layoutParams.bottomMargin == keybardHeight) {
                        //如果keybardHeight还有记录并且软键盘高度没有变化也不进行处理
                        return;
                    }
                    // Lifting the root by the keyboard height keeps the bottom tool bar and the
                    // emoji panel above the keyboard.
                    layoutParams.bottomMargin = keybardHeight;
                    //Flyme系统不执行requestLayout，其他情况需要刷新，让其位置显示正常
                    if (!AppUtils.isFlyme()){
                        ly_root.requestLayout();
                    }

                } else {
                    // Keyboard closed: the keyboard button is hidden and the margin goes back to 0
                    // if it was set.
                    img_show_keybard.setVisibility(View.INVISIBLE);
                    //说明是隐藏键盘的情况
                    if (layoutParams.bottomMargin != 0) {
                        layoutParams.bottomMargin = 0;
                        if (!AppUtils.isFlyme()){
                            ly_root.requestLayout();
                        }
                    }
                }

            }
        });
    }

    /**
     * Fills the holiday edit form from the "SignInfoBean" parcel: date, title, text, address, and
     * either the existing video or the existing image cells. Without the parcel it shows an error
     * and closes at once.
     */
    private void showEditVacationModel(){
        editSignInfoBean = (SignInfoBean) getParcelable("SignInfoBean");
        if (editSignInfoBean==null){
            ToastUtils.INSTANCE.showErrorToast(this,"无法编辑");
            finish();
        }else {
            mTitleViewNew.setTitleText("编辑休假");
            mTitleViewNew.setRightBtnContent("完成");
            mTitleViewNew.setRightBtnBackground(R.drawable.bg_sign_sign_send);
            ly_vacation.setVisibility(View.VISIBLE);
            // The entry's creation time is shown as the holiday date, and the remaining-days line
            // is hidden while editing.
            StringBuilder timeStr = new StringBuilder("休假日期：");
            timeStr.append(editSignInfoBean.getCreateTime());
            text_vacation_time.setText(timeStr);
            text_vatation_day.setVisibility(View.GONE);
            text_sign_title.setText(editSignInfoBean.getTitle());
            et_sign_content.setText(editSignInfoBean.getContent());
            if (!TextUtils.isEmpty(editSignInfoBean.getSignAddress())){
                ly_address.setVisibility(View.VISIBLE);
                text_sign_address.setText(editSignInfoBean.getSignAddress());
            }
            // An entry counts as having a video only when its vodInfo has a non-empty file id;
            // otherwise the image area is shown with the stored attachments.
            if (editSignInfoBean.getVodInfo() != null&&!TextUtils.isEmpty(editSignInfoBean.getVodInfo().getFileId())) {
                showVideo();
                // Plays the remote URL from vodInfo. videoPath stays null, so checks on videoPath
                // still see no local recording.
                palyerVideo(editSignInfoBean.getVodInfo().getVideo_url_dpi());
            } else {
                showImages();
                addItemImageViewsByEdit(editSignInfoBean.getSignAttachInfoList());
            }
        }
    }

    /**
     * Same as the holiday edit form, but for a sign: the holiday row is hidden and the cursor is
     * placed after the text. Without the parcel it shows an error and closes after 100 ms.
     */
    private void showEditSignModel(){
        editSignInfoBean = (SignInfoBean) getParcelable("SignInfoBean");
        if (editSignInfoBean==null){
            ToastUtils.INSTANCE.showErrorToast(this,"无法编辑");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    finish();
                }
            },100);
        }else {
            mTitleViewNew.setTitleText("编辑签到");
            mTitleViewNew.setRightBtnContent("完成");
            mTitleViewNew.setRightBtnBackground(R.drawable.bg_sign_sign_send);
            ly_vacation.setVisibility(View.GONE);
            text_sign_title.setText(editSignInfoBean.getTitle());
            et_sign_content.setText(editSignInfoBean.getContent());
            if (!TextUtils.isEmpty(editSignInfoBean.getContent())){
                et_sign_content.setSelection(editSignInfoBean.getContent().length());
            }
            if (!TextUtils.isEmpty(editSignInfoBean.getSignAddress())){
                ly_address.setVisibility(View.VISIBLE);
                text_sign_address.setText(editSignInfoBean.getSignAddress());
            }
            if (editSignInfoBean.getVodInfo() != null&&!TextUtils.isEmpty(editSignInfoBean.getVodInfo().getFileId())) {
                showVideo();
                palyerVideo(editSignInfoBean.getVodInfo().getVideo_url_dpi());
            } else {
                showImages();
                addItemImageViewsByEdit(editSignInfoBean.getSignAttachInfoList());
            }
        }
    }

    /**
     * Puts the form in sign mode: hides the holiday row and sets the sign hint, title, button text
     * and button background.
     */
    private void showSignModel(){
        ly_vacation.setVisibility(View.GONE);
        et_sign_content.setHint(signHint);
        mTitleViewNew.setTitleText("签到");
        mTitleViewNew.setRightBtnContent("签到");
        mTitleViewNew.setRightBtnBackground(R.drawable.bg_sign_sign_send);
    }

    /**
     * Puts the form in holiday mode and fills the date row. signType 2 shows tomorrow, the current
     * time plus 86,400,000 ms (one day); signType 0 shows today; any other value leaves only the
     * label.
     */
    private void showVacationModel(){
        mTitleViewNew.setTitleText("休假");
        mTitleViewNew.setRightBtnContent("休假");
        mTitleViewNew.setRightBtnBackground(R.drawable.bg_sign_xiujia_send);
        ly_vacation.setVisibility(View.VISIBLE);
        et_sign_content.setHint(vacationHint);
        StringBuilder timeStr = new StringBuilder("休假日期：");
        if (signType == 2) {
            long timeLong = DateUtils.getSystemTime() + 86400000;
            String time = DateUtils.getNow(DateUtils.FORMAT, timeLong);
            timeStr.append(time).append(" (明天)");
        } else if (signType == 0) {
            String time = DateUtils.getNow(DateUtils.FORMAT);
            timeStr.append(time).append(" (今天)");
        }
        text_vacation_time.setText(timeStr);
        StringBuilder dayStr = new StringBuilder("今天没有完成目标时可以选择休假，将会扣除一天假期剩余");
        // The remaining-days number comes from the "Surplus_Holidays" extra, default 0.
        dayStr.append(getInt("Surplus_Holidays", 0)).append("天假期");
        text_vatation_day.setText(dayStr);
    }

    /**
     * The video and image areas exclude each other; each of these two methods shows one area and
     * hides the other.
     */
    private void showVideo(){
        fl_video.setVisibility(View.VISIBLE);
        ly_images.setVisibility(View.GONE);
    }

    private void showImages(){
        fl_video.setVisibility(View.GONE);
        ly_images.setVisibility(View.VISIBLE);
    }

    /**
     * 签到内容发送
     */
    private void sendSignContent() {
        // The send button is disabled first so it cannot be pressed again during the send. The
        // validation refusals below re-enable it, and so does a failed new entry in
        // onRequestFinal. After validation the send takes one of three paths: images, local video,
        // or text only.
        mTitleViewNew.setRightMenuEnabled(false);
        // Checks in order. Text over 50,000 characters is refused. In edit mode, an entry with no
        // old attachments, no video, no new images and fewer than 3 characters is also refused.
        if (!TextUtils.isEmpty(et_sign_content.getText()) && et_sign_content.getText().toString().length() > 50000) {
            ToastUtils.INSTANCE.showErrorToast(this, "内容不能超过50000字");
            mTitleViewNew.setRightMenuEnabled(true);
        }else if (isEditSign()&&(editSignInfoBean.getSignAttachInfoList()==null||editSignInfoBean.getSignAttachInfoList().size()==0)
                &&editSignInfoBean.getVodInfo()==null&&imgSdPaths.size()==0&&(TextUtils.isEmpty(et_sign_content.getText())||et_sign_content.getText().toString().length()<3)
                &&TextUtils.isEmpty(videoPath)){
            //编辑内容不能全没有
            ToastUtils.INSTANCE.showErrorToast(this, "编辑内容至少有一张图片或者一个视频或者3个字以上");
            mTitleViewNew.setRightMenuEnabled(true);
        }else if (imgSdPaths.size() > 0) {

            //检测图片路径是否无效或者gif超过大小
            for (int i = 0; i < imgSdPaths.size(); i++) {
                // A path without a dot, or a GIF over the size limit, is removed from imgSdPaths
                // with an error toast and the cells are rebuilt. The send then carries on with the
                // remaining images.
                if (imgSdPaths.get(i).lastIndexOf(".") == -1) {
                    imgSdPaths.remove(i);
                    refreshItemImageViews(imgSdPaths);
                    mTitleViewNew.setRightMenuEnabled(true);
                    ToastUtils.INSTANCE.showErrorToast(this, "图片地址无效，请重新选择");
                } else if (BitmapUtils.isGifImg(imgSdPaths.get(i)) && BitmapUtils.gifSizeIsOut(imgSdPaths.get(i))) {
                    imgSdPaths.remove(i);
                    refreshItemImageViews(imgSdPaths);
                    mTitleViewNew.setRightMenuEnabled(true);
                    ToastUtils.INSTANCE.showErrorToast(this, "gif图片不得超过3M");
                }
            }

            // The loading dialog stays open until onRequestSuccess or onRequestFinal dismisses it.
            showLazyLoading().showLoadingDialog(false);
            // Runs on a new thread (subscribeOn) and delivers its result on the main thread
            // (observeOn). It turns every existing local image into a thumbnail and an HD copy and
            // gives each one a remote path.
            Observable.create(new Observable.OnSubscribe<Integer>() {
                @Override
                public void call(Subscriber<? super Integer> subscriber) {
                    // Both lists are rebuilt from scratch, so a retry after a failed send does not
                    // duplicate entries.
                    signFileBeans.clear();
                    signHDImages.clear();
                    for (int i = 0; i < imgSdPaths.size(); i++) {
                        String imgFilePath = imgSdPaths.get(i);
                        // Missing files and oversized GIFs are skipped here without a message.
                        if (new File(imgFilePath).exists()){
                            if (BitmapUtils.isGifImg(imgFilePath)&&BitmapUtils.gifSizeIsOut(imgFilePath)){
                                //超过大小的gif不处理
                            }else {
                                // getBitmapName returns two target names: index 0 for the
                                // thumbnail and index 1 for the HD copy.
                                String[] newFilePaths = BitmapUtils.getBitmapName(imgSdPaths.get(i));
                                if (newFilePaths != null) {
                                    // The thumbnail is attempted up to four times. If every
                                    // attempt returns empty, the image is left out of the send.
                                    String fileThumb = BitmapUtils.getSmallBitmapByFileByThumb(imgSdPaths.get(i),newFilePaths[0]);
                                    if (TextUtils.isEmpty(fileThumb)) {
                                        fileThumb = BitmapUtils.getSmallBitmapByFileByThumb(imgSdPaths.get(i),newFilePaths[0]);
                                        if (TextUtils.isEmpty(fileThumb)) {
                                            fileThumb = BitmapUtils.getSmallBitmapByFileByThumb(imgSdPaths.get(i),newFilePaths[0]);
                                            if (TextUtils.isEmpty(fileThumb)) {
                                                fileThumb = BitmapUtils.getSmallBitmapByFileByThumb(imgSdPaths.get(i),newFilePaths[0]);
                                                if (TextUtils.isEmpty(fileThumb)) {
                                                    continue;
                                                }
                                            }
                                        }
                                    }
                                    // A remote path is "smalltarget/app/image/sign/", then the
                                    // current date in DateUtils.FORMAT, a "/" and the file name.
                                    // The thumbnail and its HD copy share the same folder.
                                    String time = DateUtils.getNow(DateUtils.FORMAT);
                                    String fileName = new File(fileThumb).getName();
                                    String ossPathPrefix = "smalltarget/app/image/sign/" + time + "/";
                                    String osspath = ossPathPrefix + fileName;
                                    //高清图片上传
                                    String fileHD = BitmapUtils.getSmallBitmapByFileByHD(imgSdPaths.get(i),newFilePaths[1]);
                                    if (!TextUtils.isEmpty(fileHD)){
                                        String fileNameHD = new File(fileHD).getName();
                                        String ossPathHD = ossPathPrefix + fileNameHD;
                                        signHDImages.add(new String[]{fileHD,ossPathHD});
                                    }
                                    SignAttachBean signFileBean = new SignAttachBean();
                                    // Type 1 is the image attachment type, the same value that the
                                    // display and filter methods check.
                                    signFileBean.setAttachType(1);
                                    signFileBean.setFilePath(fileThumb);
                                    signFileBean.setAttachUrl(osspath);
                                    // In edit mode each new attachment is tagged with the entry's
                                    // challenge and sign ids.
                                    if (isEditSign()&&editSignInfoBean!=null){
                                        signFileBean.setChallengeId(editSignInfoBean.getChallengeId());
                                        signFileBean.setSignId(editSignInfoBean.getSignId());
                                    }
                                    signFileBeans.add(signFileBean);
                                }
                            }
                        }
                    }
                    // The local paths are cleared once converted. From here on, signFileBeans
                    // holds what will be uploaded. A copy is kept so a failed send can restore them.
                    sendingImgSdPaths = new ArrayList<>(imgSdPaths);
                    imgSdPaths.clear();
                    // Emits once with null; the main-thread callback only needs the signal that
                    // conversion is done.
                    subscriber.onNext(null);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Action1<Integer>() {
                // Back on the main thread, the attachment list with its remote paths goes to the
                // presenter. The files themselves are uploaded by uploadSignImage only after the
                // server accepts.
                @Override
                public void call(Integer result) {
                    if (presenter == null) {
                        showLazyLoading().dismissLoadingDialog();
                        ToastUtils.INSTANCE.showErrorToast(SignIssueActivity.this, "上传图片失败，请重试");
                        return;
                    }
                    if (isEditSign()){
                        List<SignAttachBean> signAttachList = editSignInfoBean.getSignAttachInfoList();
                        if (signAttachList == null) {
                            signAttachList = new ArrayList<>();
                        }
                        // In edit mode the new thumbnails are appended to the entry's remaining
                        // old attachments, so the list sent holds both; a fresh list is used when
                        // the entry has none.
                        signAttachList.addAll(signFileBeans);
                        presenter.editSignContentByImg(text_sign_title.getText().toString(),et_sign_content.getText().toString(),editSignInfoBean,signAddressBean,signAttachList,deleteVideoId);
                    }else {
                        switch (signType) {
                            case 0:
                            case 1:
                                presenter.getSignByImg(text_sign_title.getText().toString(),et_sign_content.getText().toString(), challengeId, signFileBeans,signAddressBean);
                                break;
                            case 2:
                            case 5:
                                // signType 2 sends flag 1 and signType 5 sends 0, matching the
                                // tomorrow and today holiday forms.
                                presenter.insertHolidayByImg(text_sign_title.getText().toString(),et_sign_content.getText().toString(), challengeId, signFileBeans,signAddressBean,signType==2?1:0);
                                break;
                        }
                    }
                }
            });
        } else if (!TextUtils.isEmpty(videoPath)) {
            if (presenter == null) {
                showLazyLoading().dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this, "上传视频失败，请重试");
                return;
            }
            // Video path: the presenter call carries only the text, address, music id and, when
            // editing, deleteVideoId. The file itself goes to the application uploader in
            // onRequestSuccess.
            if (isEditSign()){
                showLazyLoading().showLoadingDialog(false);
                presenter.editSignContentByVideo(text_sign_title.getText().toString(),et_sign_content.getText().toString(),editSignInfoBean,signAddressBean,musicId,deleteVideoId);
            }else {
                showLazyLoading().showLoadingDialog(false);
                switch (signType) {
                    case 0:
                    case 1:
                        presenter.getSignByVideo(text_sign_title.getText().toString(),et_sign_content.getText().toString(), challengeId,signAddressBean,musicId);
                        break;
                    case 2:
                    case 5:
                        presenter.insertHolidayByVideo(text_sign_title.getText().toString(),et_sign_content.getText().toString(), challengeId,signAddressBean,signType==2?1:0,musicId);
                        break;
                }
            }
        } else {
            if (presenter == null) {
                showLazyLoading().dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this, "签到失败，请重试");
                return;
            }
            // Text-only path. In edit mode, deleteVideoId still tells the server about a video
            // removed from the entry.
            if (isEditSign()){
                showLazyLoading().showLoadingDialog(false);
                presenter.editSignContent(text_sign_title.getText().toString(),et_sign_content.getText().toString(), editSignInfoBean,signAddressBean,deleteVideoId);
            }else {
                showLazyLoading().showLoadingDialog(false);
                switch (signType) {
                    case 0:
                    case 1:
                        presenter.getSign(text_sign_title.getText().toString(),et_sign_content.getText().toString(), challengeId,signAddressBean);
                        break;
                    case 2:
                    case 5:
                        presenter.insertHoliday(text_sign_title.getText().toString(),et_sign_content.getText().toString(), challengeId,signAddressBean,signType==2?1:0);
                        break;
                }
            }
        }
    }

    /**
     * Hides the keyboard when the finger moves more than 10 px below where it first touched, but
     * only while the root margin equals the stored keyboard height, that is, while the keyboard is
     * shown.
     */
    private class OnScrollTouchListener implements View.OnTouchListener{
        private float downY;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    downY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    //隐藏掉键盘
                    if (event.getRawY()-downY>10){
                        //向下滑动
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ly_root.getLayoutParams();
                        if (layoutParams.bottomMargin==keybardHeight){
                            //隐藏键盘
                            hideSoftInputFromWindow(et_sign_content);
                        }
                    }
                    break;
            }
            // Returns false so the scroll view still scrolls.
            return false;
        }
    }

    /**
     * When the scroll area gets shorter, as when the keyboard opens, the cursor is moved back one
     * position and forward again 50 ms later so the EditText re-applies its caret. Example: a
     * caret at 10 of 20 characters goes to 9 and back to 10; at the end, 20 of 20, it goes to 19
     * and then to 20.
     */
    private class OnScrollSizeChangeListener implements ScrollChangView.SizeChanged {
        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            if (oldh > h) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (et_sign_content.getSelectionStart() > 0) {
                            et_sign_content.setSelection(et_sign_content.getSelectionStart() - 1);
                            et_sign_content.setSelection(et_sign_content.getText().length() > et_sign_content.getSelectionStart() ? et_sign_content.getSelectionStart() + 1 : et_sign_content.getSelectionStart());
                        }
                    }
                }, 50);
            }
        }
    }

    /**
     * Cancel: a new entry keeps its draft after one final save, while an edit removes the draft.
     */
    private class OnTitleLeftClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            if (!isEditSign()){
                finishThisActivity();
            }else {
                finishThisActivityByRemoveDB();
            }
        }
    }

    /**
     * The title bar's right button sends the entry.
     */
    private class OnTitleRightClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            sendSignContent();
        }
    }

    /**
     * Reacts to taps by view id; the ids are those of the views that initView registered with this
     * activity as click listener.
     */
    @Override
    public void onNoDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.img_tips_close:
                // Setting isHindTips to 1 keeps the tips bar hidden when isShowEmoji later closes
                // the emoji panel.
                ly_sign_tips.setVisibility(View.GONE);
                isHindTips = 1;
                break;
            case R.id.img_add:
                // checkAddImage decides whether more images may be added and how many.
                SignCheckImageBean signCheckImageBean = checkAddImage();
                if (signCheckImageBean.isAdd()){
                    // checkAddImage returns 9 only when nothing is attached yet, so in that case
                    // the video recorder is offered as well. Otherwise the album opens directly
                    // for the remaining count.
                    if (signCheckImageBean.getNum() == 9){
                        showLazyImagePopupwindow().show(root, new ImageObtainPopuwindow.OnImageListener() {
                            @Override
                            public void onTiems(int type) {
                                // Popup type 0 records a video; type 1 opens the album for up to 9
                                // images.
                                if (type==0){
                                    startActivity(VideoRecordActivity.class);
                                    // The flag makes onResume pick up the recording when this
                                    // screen comes back.
                                    isEditVideo = 1;
                                }else if (type==1){
                                    PickLocalImageUtils.toAlbums(SignIssueActivity.this,9);
                                }
                            }
                        });
                    }else {
                        PickLocalImageUtils.toAlbums(this,signCheckImageBean.getNum());
                    }
                }else {
                    ToastUtils.INSTANCE.showErrorToast(this,signCheckImageBean.getErrorStr());
                }
                break;
            case R.id.vv_video:
                // When editing an entry with a published video, plays its remote high-resolution
                // URL; otherwise plays the local recording, if there is one.
                if (isEditSign()&&editSignInfoBean.getVodInfo()!=null&&!TextUtils.isEmpty(editSignInfoBean.getVodInfo().getVideo_url_hdpi())){
                    showLazyVideoPopupwindow().showVideo(root,editSignInfoBean.getVodInfo().getVideo_url_hdpi());
                }else {
                    if (!TextUtils.isEmpty(videoPath)) {
                        showLazyVideoPopupwindow().showVideo(root,videoPath);
                    }
                }
                break;
            case R.id.img_video_close:
                // Nothing to delete when the edited entry's video has no file id, or when a new
                // entry has no local recording.
                if (isEditSign()&&editSignInfoBean.getVodInfo()!=null&&TextUtils.isEmpty(editSignInfoBean.getVodInfo().getFileId())
                        ||!isEditSign()&&TextUtils.isEmpty(videoPath)){
                    //已经是空的视频了，不用再删除了
                }else {
                    if (promptDialog == null) {
                        promptDialog = new PromptDialog(this);
                    }
                    // The deletion runs from onCancel; onDetermine is left empty.
                    promptDialog.showPromptDialog(false, false, false, "",
                            isEditSign()?"确定删除已发布的视频？":"确定删除已编辑好的视频？",
                            "点错了", "删除", new PromptDialog.OnPromptClickListener() {
                                @Override
                                public void onDetermine() {
                                }
                                @Override
                                public void onCancel() {
                                    //删除视频
                                    showImages();
                                    // The player is stopped before the paths are cleared, and the
                                    // image area comes back so images can be added.
                                    stopVideo();
                                    videoPath = null;
                                    videoCoverPath = null;
                                    if (isEditSign()&&editSignInfoBean.getVodInfo()!=null){
                                        // For a published video, the file id is kept in
                                        // deleteVideoId for the next send, and vodInfo is cleared
                                        // so later checks see an entry without a video.
                                        deleteVideoId = editSignInfoBean.getVodInfo().getFileId();
                                        editSignInfoBean.setVodInfo(null);
                                    }
                                }
                            });
                }
                break;
            case R.id.text_sign_title://计划标题设置
            case R.id.img_sign_title://计划标题设置
                // The current title is passed as "sign_stitle" so SignTitleActivity can start from
                // it. Request code 3 brings the new title back to onActivityResult.
                if (!TextUtils.isEmpty(text_sign_title.getText())) {
                    Bundle bundle = new Bundle();
                    bundle.putString("sign_stitle", text_sign_title.getText().toString());
                    startActivityForResult(SignTitleActivity.class, bundle, 3);
                } else {
                    startActivityForResult(SignTitleActivity.class, 3);
                }
                break;
            case R.id.ly_address:
            case R.id.img_sign_address:
                // The address cannot be changed in edit mode. Request code 2 brings the picked
                // address back.
                if (!isEditSign()){
                    startActivityForResult(SignAddressActivity.class, 2);
                }
                break;
            case R.id.img_address_close:
                if (!isEditSign()){
                    // Only the address text is blanked; the bean and its coordinates are kept.
                    if (signAddressBean!=null){
                        signAddressBean.setSignAddress("");
                    }
                    ly_address.setVisibility(View.GONE);
                }
                break;
            case R.id.img_sign_video:
                // When editing, a video requires the old images to go. If there are some, the user
                // confirms and the list is cleared before the recorder opens. Otherwise the
                // recorder opens only when there is neither a local recording nor a published
                // video.
                if (isEditSign()){
                    if (editSignInfoBean.getSignAttachInfoList()!=null&&editSignInfoBean.getSignAttachInfoList().size()>0){
                        if (promptDialog == null) {
                            promptDialog = new PromptDialog(this);
                        }
                        promptDialog.showPromptDialog(false, false, false, "",
                                "上传视频需要将原来的图片删除，确定删除原来的签到图片吗？",
                                "删除", "取消", new PromptDialog.OnPromptClickListener() {
                                    @Override
                                    public void onDetermine() {
                                        //点击确定
                                        showImages();
                                        // Clearing the entry's list also drops those images from
                                        // what the edit later sends.
                                        editSignInfoBean.getSignAttachInfoList().clear();
                                        startActivity(VideoRecordActivity.class);
                                        isEditVideo = 1;
                                    }
                                    @Override
                                    public void onCancel() {
                                    }
                                });
                    }else {
                        if (TextUtils.isEmpty(videoPath)&&(editSignInfoBean.getVodInfo()==null||TextUtils.isEmpty(editSignInfoBean.getVodInfo().getFileId()))){
                            showImages();
                            startActivity(VideoRecordActivity.class);
                            isEditVideo = 1;
                        }else {
                            ToastUtils.INSTANCE.showErrorToast(this,"先将原视频删除后再添加视频");
                        }
                    }
                }else {
                    // A new entry can record a video only when it has no images and no existing
                    // recording.
                    if (imgSdPaths.size() > 0) {
                        ToastUtils.INSTANCE.showErrorToast(this, "上传图片后无法上传视频，请先删除图片");
                    }else {
                        if (!TextUtils.isEmpty(videoPath)) {
                            ToastUtils.INSTANCE.showErrorToast(this,"先将原视频删除后再添加视频");
                        } else {
                            startActivity(VideoRecordActivity.class);
                            isEditVideo = 1;
                        }
                    }
                }
                break;
            case R.id.img_sign_gif:
                signCheckImageBean = checkAddImage();
                if (signCheckImageBean.isAdd()){
                    PickLocalImageUtils.toAlbumsByGIF(this,signCheckImageBean.getNum());
                }else {
                    ToastUtils.INSTANCE.showErrorToast(this,signCheckImageBean.getErrorStr());
                }
                break;
            case R.id.img_sign_photo:
                signCheckImageBean = checkAddImage();
                if (signCheckImageBean.isAdd()){
                    PickLocalImageUtils.toAlbums(this,signCheckImageBean.getNum());
                }else {
                    ToastUtils.INSTANCE.showErrorToast(this,signCheckImageBean.getErrorStr());
                }
                break;
            case R.id.img_sign_emgio:
                // Toggles the emoji panel. To open it, the keyboard is hidden first and the panel
                // is shown 200 ms later.
                if (fl_emoji.getVisibility() == View.VISIBLE) {
                    //隐藏表情布局
                    isShowEmoji(0);
                } else {
                    //隐藏键盘后显示表情布局
                    hideSoftInputFromWindow(et_sign_content);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isShowEmoji(1);
                        }
                    }, 200);
                }
                break;
            case R.id.img_show_keybard:
            case R.id.ly_edit:
                // hideSoftInputFromWindow returns true when it hid a keyboard that was shown; in
                // that case input is requested for the tapped view. Otherwise the keyboard opens
                // on the content box and the emoji panel closes.
                if (imm.hideSoftInputFromWindow(view.getWindowToken(), 0)) {
                    imm.showSoftInput(view, 0);
                } else {
                    showSoftInputFromWindow(et_sign_content);
                    isShowEmoji(0);
                }
                break;
        }
    }

    /**
     * Works out whether images may be added and how many, and returns an error text when they may
     * not. In edit mode the entry's remaining attachments and the new local images count together
     * against 9. In both modes a video blocks images.
     */
    private SignCheckImageBean checkAddImage(){
        SignCheckImageBean signCheckImageBean = new SignCheckImageBean();
        String error = "";
        boolean isAdd = false;
        int num = 0;
        if (isEditSign()){
            if (editSignInfoBean.getVodInfo()!=null&&!TextUtils.isEmpty(editSignInfoBean.getVodInfo().getFileId())){
                error = "无法上传图片，需要先删除原有视频";
            }else if (editSignInfoBean.getSignAttachInfoList()!=null&&editSignInfoBean.getSignAttachInfoList().size()>0){
                // Example: 4 old attachments and 2 new images give 9 − 4 = 5, then 5 − 2 = 3 more
                // allowed.
                num = 9 - editSignInfoBean.getSignAttachInfoList().size();
                if (num<=0){
                    error = "最多上传9张图片,需要先删除原有图片";
                }else {
                    num = num - imgSdPaths.size();
                    if (num<=0){
                        error = "最多上传9张图片";
                    }else {
                        isAdd = true;
                    }
                }
            }else {
                // For an edited entry without attachments, only the new local images count.
                num = 9 - imgSdPaths.size();
                if (num <= 0) {
                    error = "最多上传9张图片";
                } else {
                    isAdd = true;
                }
            }
        }else {
            // For a new entry with no video, 6 images allow 3 more, and exactly 9 refuses.
            if (TextUtils.isEmpty(videoPath)) {
                if (imgSdPaths.size() == 9) {
                    error = "最多上传9张图片";
                } else {
                    isAdd = true;
                    num = 9 - imgSdPaths.size();
                }
            } else {
                error = "已有视频了，无法上传图片";
            }
        }
        signCheckImageBean.setAdd(isAdd);
        signCheckImageBean.setNum(num);
        signCheckImageBean.setErrorStr(error);
        return signCheckImageBean;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PickLocalImageUtils.CODE_FOR_ALBUMS:
                    // Once images come back, the video button is hidden.
                    img_sign_video.setVisibility(View.GONE);
                    //添加当前内容
                    ArrayList<String> imgSdPaths = data.getStringArrayListExtra("select_result");
                    addItemImageViews(imgSdPaths);
                    break;
                case PickLocalImageUtils.CODE_FOR_CAMERA:
                    img_sign_video.setVisibility(View.GONE);
                    break;
                case 3:
                    if (data != null) {
                        // An empty result clears the title.
                        String signTitleStr = data.getStringExtra("sign_title");
                        if (TextUtils.isEmpty(signTitleStr)) {
                            text_sign_title.setText("");
                        } else {
                            text_sign_title.setText(signTitleStr);
                        }
                    }
                    break;
                case 2:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        if (bundle != null) {
                            // Address picker result, stored under "SignAddressBean".
                            signAddressBean = bundle.getParcelable("SignAddressBean");
                        }
                        if (signAddressBean != null) {
                            ly_address.setVisibility(View.VISIBLE);
                            // The stored address becomes "province·title", while only the title is
                            // displayed.
                            signAddressBean.setSignAddress(signAddressBean.getProvince() + "·" + signAddressBean.getTitle());
                            text_sign_address.setText(signAddressBean.getTitle());
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Opens the tapped image on its own in LookImageActivity, at position 0.
     */
    private class OnImageClickListener implements View.OnClickListener{
        private String filePath;

        private OnImageClickListener(String filePath) {
            this.filePath = filePath;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            ArrayList<String> photos = new ArrayList<>();
            photos.add(filePath);
            bundle.putStringArrayList("BUNDLE_KEY_IMAGEURLS", photos);
            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 0);
            startActivity(LookImageActivity.class, bundle);
            overridePendingTransition(R.anim.image_in_anim, 0);
        }
    }

    /**
     * Removes one image cell. In edit mode the path is first matched by URL against the entry's
     * old type 1 attachments: if one matches, that attachment is dropped; otherwise the path is
     * removed from the local images.
     */
    private class OnImageDelClickListener implements View.OnClickListener{
        private String filePath;
        private FrameLayout frameLayout;

        private OnImageDelClickListener(String filePath, FrameLayout frameLayout) {
            this.filePath = filePath;
            this.frameLayout = frameLayout;
        }

        @Override
        public void onClick(View v) {
            if (isEditSign()&&editSignInfoBean.getSignAttachInfoList()!=null){
                boolean isEditPath = false;
                for (SignAttachBean signAttachBean:editSignInfoBean.getSignAttachInfoList()){
                    if (signAttachBean.getAttachType()==1&&signAttachBean.getAttachUrl().equals(filePath)){
                        // The loop breaks right after the removal, so the list is not iterated
                        // further after being changed.
                        editSignInfoBean.getSignAttachInfoList().remove(signAttachBean);
                        isEditPath = true;
                        break;
                    }
                }
                if (!isEditPath){
                    imgSdPaths.remove(filePath);
                }
            }else {
                imgSdPaths.remove(filePath);
            }
            fl_images.removeView(frameLayout);
            //删除图片，保证添加图片按钮显示
            if (!isFullImage()){
                // Below 11 children there is room again, so the add button comes back.
                img_add.setVisibility(View.VISIBLE);
            }
            // The counter counts only the local images.
            text_sign_img_num.setText(imgSdPaths.size() + "/9");
        }
    }


    /**
     * Callback run on the main thread once uploadSignImage has finished all uploads.
     */
    private interface OnUploadSignImageListener{
        void onSuccess();
    }

    /**
     * Uploads the thumbnail and HD files prepared by sendSignContent on a new thread under a
     * loading dialog, then calls the listener on the main thread. When signFileBeans is empty it
     * does nothing and never calls the listener, so callers check the size first.
     */
    private void uploadSignImage(final OnUploadSignImageListener onUploadSignImageListener){
        if (signFileBeans!=null&&signFileBeans.size()>0){
            showLazyLoading().showLoadingDialog(false,"签到成功，正在上传图片");
            Observable.create(new Observable.OnSubscribe<Integer>() {
                @Override
                public void call(Subscriber<? super Integer> subscriber) {
                    Iterator<SignAttachBean> iterator = signFileBeans.iterator();
                    while (iterator.hasNext()) {
                        SignAttachBean signAttachBean = iterator.next();
                        String filepath = signAttachBean.getFilePath();
                        // A thumbnail whose file no longer exists is removed from the list and not
                        // uploaded.
                        if (!new File(filepath).exists()) {
                            iterator.remove();
                            continue;
                        }
                        //最多尝试上传三次，失败则记录到数据库
                        boolean result = OssApi.getInstance().uploadFile(signAttachBean.getAttachUrl(),filepath);
                        // A successful upload deletes the local file.
                        if (result) {
                            FileUtils.deleteFile(signAttachBean.getFilePath());
                        } else {
                            result = OssApi.getInstance().uploadFile(signAttachBean.getAttachUrl(), filepath);
                            if (result) {
                                FileUtils.deleteFile(signAttachBean.getFilePath());
                            } else
                            {
                                result = OssApi.getInstance().uploadFile(signAttachBean.getAttachUrl(),filepath);
                                if (result) {
                                    FileUtils.deleteFile(signAttachBean.getFilePath());
                                } else {
                                    // After the third failure the file is renamed by appending "a"
                                    // to its name, e.g. "img.jpg" becomes "img.jpga". The remote
                                    // path and the new local path are then stored through
                                    // getOssDao().insertOss; if the rename fails, the old path is
                                    // stored.
                                    File file = new File(filepath);
                                    String fileName = file.getName();
                                    File newFile = FileUtils.renameFile(filepath, fileName, fileName + "a");
                                    if (newFile!=null){
                                        filepath = newFile.getPath();
                                    }
                                    OssDbBean ossDbBean = new OssDbBean();
                                    ossDbBean.setOsspath(signAttachBean.getAttachUrl());
                                    ossDbBean.setSdpath(filepath);
                                    getOssDao().insertOss(ossDbBean);
                                }
                            }
                        }
                    }
                    //高清图片上传
                    if (signHDImages.size()>0){
                        // HD copies get the same three tries and the same fallback; a missing file
                        // is skipped.
                        for (String[] filepaths:signHDImages){
                            String filepath = filepaths[0];
                            if (!new File(filepath).exists()) {
                                continue;
                            }
                            String osspath = filepaths[1];
                            boolean result = OssApi.getInstance().uploadFile(filepaths[1],filepaths[0]);
                            if (result) {
                                FileUtils.deleteFile(filepath);
                            } else {
                                result = OssApi.getInstance().uploadFile(osspath, filepath);
                                if (result) {
                                    FileUtils.deleteFile(filepath);
                                } else
                                {
                                    result = OssApi.getInstance().uploadFile(osspath, filepath);
                                    if (result) {
                                        FileUtils.deleteFile(filepath);
                                    } else {
                                        File file = new File(filepath);
                                        File fileNew = FileUtils.renameFile(filepath, file.getName(),file.getName()+"a");
                                        String sdPath = filepath;
                                        if (fileNew!=null){
                                            sdPath = fileNew.getPath();
                                        }
                                        OssDbBean ossDbBean = new OssDbBean();
                                        ossDbBean.setOsspath(osspath);
                                        ossDbBean.setSdpath(sdPath);
                                        getOssDao().insertOss(ossDbBean);
                                    }
                                }
                            }
                        }
                    }
                    // Signals completion. A failed file does not stop the others or the callback.
                    subscriber.onNext(null);
                }
            }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Action1<Integer>() {
                @Override
                public void call(Integer result) {
                    // The dialog is dismissed before the listener moves on to the next screen.
                    showLazyLoading().dismissLoadingDialog();
                    onUploadSignImageListener.onSuccess();
                }
            });
        }
    }

    /**
     * Handles successful server replies by request action. Every reply first closes the loading
     * dialog.
     */
    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        showLazyLoading().dismissLoadingDialog();
        Bundle bundle = new Bundle();
        switch (success.getRequestAction()) {
            // selectSignTips: the text of the returned object becomes the tip.
            case selectSignTips:
                //获取小贴士
                text_sign_tips.setText(success.getHttpBean().getObject().toString());
                break;
            // With images, they are uploaded first and the status screen opens afterwards. Without
            // images, the status screen opens at once, and a video with an upload string is handed
            // to the application uploader. In both cases the draft is removed and the screen
            // closes.
            case insertSign://添加签到成功
                GoalSuccessBean goalSuccessBean = ((GoalSuccessBean) success.getHttpBean().getObject());
                int jinbiNum = goalSuccessBean.getAmount();
                if (signFileBeans!=null&&signFileBeans.size()>0){
                    uploadSignImage(new OnUploadSignImageListener(){
                        @Override
                        public void onSuccess() {
                            Bundle bundle = new Bundle();
                            // "is_empty_sign" set to 1 marks an entry with no text, no images and
                            // no video.
                            if (TextUtils.isEmpty(et_sign_content.getText())
                                    && (signFileBeans == null || signFileBeans.size() == 0)
                                    && TextUtils.isEmpty(videoPath)) {
                                bundle.putInt("is_empty_sign", 1);
                            }
                            bundle.putInt("is_save_jinbi", jinbiNum);
                            // GoalInfoBean and changeChallengeBean are passed on from this
                            // screen's own extras.
                            bundle.putParcelable("GoalInfoBean", getParcelable("GoalInfoBean"));
                            bundle.putParcelable("changeChallengeBean", getParcelable("changeChallengeBean"));
                            startActivity(SignStatusActivity.class, bundle);
                            finishThisActivityByRemoveDB();
                        }
                    });
                }else {
                    if (TextUtils.isEmpty(et_sign_content.getText())
                            && (signFileBeans == null || signFileBeans.size() == 0)
                            && TextUtils.isEmpty(videoPath)) {
                        bundle.putInt("is_empty_sign", 1);
                    }
                    bundle.putInt("is_save_jinbi", jinbiNum);
                    bundle.putParcelable("GoalInfoBean", getParcelable("GoalInfoBean"));
                    bundle.putParcelable("changeChallengeBean", getParcelable("changeChallengeBean"));
                    // The cover path goes to the status screen; it is null when there is no video.
                    bundle.putString("sign_video_upload_cover_path",videoCoverPath);
                    startActivity(SignStatusActivity.class, bundle);
                    if (!TextUtils.isEmpty(goalSuccessBean.getUploadSignStr())&&!TextUtils.isEmpty(videoPath)){
                        // The local path is recorded under the new sign id before the upload
                        // starts with the upload string from the reply.
                        AppUtils.addSignVideoFilePath(goalSuccessBean.getSignId(),videoPath);
                        MvpAppliaction.getInstance().startUploadVideo(goalSuccessBean.getSignId(), 1, goalSuccessBean.getUploadSignStr(), videoPath);
                    }
                    finishThisActivityByRemoveDB();
                }
                break;
            case insertHoliday://休假成功
                GoalSuccessBean goalSuccessBean2 = ((GoalSuccessBean) success.getHttpBean().getObject());
                int jinbiHoliday = 0;
                // A null reply object is accepted here and gives an amount of 0.
                if (goalSuccessBean2==null){
                    jinbiHoliday = 0;
                }else {
                    jinbiHoliday = goalSuccessBean2.getAmount();
                }
                // Same flow as insertSign, with "SIGN_STATUS" set to 1 in the bundle.
                if (signFileBeans!=null&&signFileBeans.size()>0){
                    showLazyLoading().showLoadingDialog(false,"签到成功，正在上传图片");
                    int finalJinbiHoliday = jinbiHoliday;
                    uploadSignImage(new OnUploadSignImageListener(){
                        @Override
                        public void onSuccess() {
                            Bundle bundle = new Bundle();
                            bundle.putInt("SIGN_STATUS",1);
                            bundle.putInt("is_save_jinbi", finalJinbiHoliday);
                            bundle.putParcelable("GoalInfoBean", getParcelable("GoalInfoBean"));
                            bundle.putParcelable("changeChallengeBean", getParcelable("changeChallengeBean"));
                            startActivity(SignStatusActivity.class, bundle);
                            finishThisActivityByRemoveDB();
                        }
                    });
                }else {
                    bundle.putInt("SIGN_STATUS",1);
                    bundle.putInt("is_save_jinbi", jinbiHoliday);
                    bundle.putParcelable("GoalInfoBean", getParcelable("GoalInfoBean"));
                    bundle.putParcelable("changeChallengeBean", getParcelable("changeChallengeBean"));
                    bundle.putString("sign_video_upload_cover_path",videoCoverPath);
                    startActivity(SignStatusActivity.class, bundle);
                    if (goalSuccessBean2!=null&&!TextUtils.isEmpty(goalSuccessBean2.getUploadSignStr())&&!TextUtils.isEmpty(videoPath)){
                        AppUtils.addSignVideoFilePath(goalSuccessBean2.getSignId(),videoPath);
                        // A positive sign id uploads the video against the sign with 1; otherwise
                        // it goes against the holiday id with 2.
                        if (goalSuccessBean2.getSignId()>0){
                            MvpAppliaction.getInstance().startUploadVideo(goalSuccessBean2.getSignId(), 1, goalSuccessBean2.getUploadSignStr(), videoPath);
                        }else {
                            MvpAppliaction.getInstance().startUploadVideo(goalSuccessBean2.getHolidayId(), 2, goalSuccessBean2.getUploadSignStr(), videoPath);
                        }
                    }
                    finishThisActivityByRemoveDB();
                }
                break;
            // The caller gets RESULT_OK with "EditSignStatus" 1 before any upload starts.
            case editSignContent:
                Intent intent = new Intent();
                intent.putExtra("EditSignStatus",1);
                setResult(Activity.RESULT_OK,intent);
                if (signFileBeans!=null&&signFileBeans.size()>0){
                    uploadSignImage(new OnUploadSignImageListener(){
                        @Override
                        public void onSuccess() {
                            finishThisActivityByRemoveDB();
                        }
                    });
                }else {
                    // A non-null reply object starts a video upload for the edited sign, using its
                    // upload string and videoPath.
                    if (success.getHttpBean().getObject()!=null){
                        GoalSuccessBean goalSuccessBeanEdit = ((GoalSuccessBean) success.getHttpBean().getObject());
                        AppUtils.addSignVideoFilePath(editSignInfoBean.getSignId(), videoPath);
                        MvpAppliaction.getInstance().startUploadVideo(editSignInfoBean.getSignId(), 1, goalSuccessBeanEdit.getUploadSignStr(), videoPath);
                    }
                    // In edit mode the autosave timer is null, so this only hides the keyboard and
                    // finishes.
                    finishThisActivity();
                }
                break;
        }
    }

    /**
     * Handles the final outcome of requests by request action and status code, after closing the
     * loading dialog.
     */
    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        showLazyLoading().dismissLoadingDialog();

        switch (finals.getRequestAction()) {
            case insertSign:
                // Status 206 is still handled as an accepted sign. Images are uploaded if there
                // are any, then SignSuccessActivity opens with the reply bean and amount when
                // present, and the draft is removed.
                if (finals.getHttpBean().getStatusCode()==206){
                    //状态码206时仍上传图片，并进入签到成功页
                    if (signFileBeans!=null&&signFileBeans.size()>0){
                        GoalSuccessBean successBean = null;
                        if (finals.getHttpBean().getObject()!=null){
                            successBean = ((GoalSuccessBean)finals.getHttpBean().getObject());
                        }
                        final GoalSuccessBean bean = successBean;
                        uploadSignImage(new OnUploadSignImageListener(){
                            @Override
                            public void onSuccess() {
                                Bundle bundle = new Bundle();
                                if (bean!=null){
                                    bundle.putParcelable("GoalSuccessBean",bean);
                                    bundle.putInt("is_save_jinbi", bean.getAmount());
                                }
                                startActivity(SignSuccessActivity.class,bundle);
                                finishThisActivityByRemoveDB();
                            }
                        });
                    }else {
                        Bundle bundle = new Bundle();
                        if (finals.getHttpBean().getObject()!=null){
                            GoalSuccessBean goalSuccessBean = ((GoalSuccessBean)finals.getHttpBean().getObject());
                            bundle.putParcelable("GoalSuccessBean",goalSuccessBean);
                            bundle.putInt("is_save_jinbi", goalSuccessBean.getAmount());
                        }
                        startActivity(SignSuccessActivity.class,bundle);
                        finishThisActivityByRemoveDB();
                    }
                }else if (finals.getHttpBean().getStatusCode()==210){
                    // Status 210 stores challengeId in GoalContentSession, opens
                    // GoalOtherContentActivity instead and removes the draft.
                    GoalContentSession.getSession().put("challengeId",challengeId);
                    startActivity(GoalOtherContentActivity.class);
                    finishThisActivityByRemoveDB();
                }else {
                    // Any other status re-enables sending, drops the prepared attachments and puts
                    // the local images back for a retry, then shows the server message.
                    mTitleViewNew.setRightMenuEnabled(true);
                    signFileBeans.clear();
                    restoreSendingImages();
                    ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());
                }
                break;
            // Same handling of 206 and of other statuses as insertSign; there is no 210 branch
            // here.
            case insertHoliday:
                if (finals.getHttpBean().getStatusCode()==206){
                    //状态码206时仍上传图片，并进入签到成功页
                    if (signFileBeans!=null&&signFileBeans.size()>0){
                        GoalSuccessBean successBean = null;
                        if (finals.getHttpBean().getObject()!=null){
                            successBean = ((GoalSuccessBean)finals.getHttpBean().getObject());
                        }
                        final GoalSuccessBean bean = successBean;
                        uploadSignImage(new OnUploadSignImageListener(){
                            @Override
                            public void onSuccess() {
                                Bundle bundle = new Bundle();
                                if (bean!=null){
                                    bundle.putParcelable("GoalSuccessBean",bean);
                                    bundle.putInt("is_save_jinbi", bean.getAmount());
                                }
                                startActivity(SignSuccessActivity.class,bundle);
                                finishThisActivityByRemoveDB();
                            }
                        });
                    }else {
                        Bundle bundle = new Bundle();
                        if (finals.getHttpBean().getObject()!=null){
                            GoalSuccessBean goalSuccessBean = ((GoalSuccessBean)finals.getHttpBean().getObject());
                            bundle.putParcelable("GoalSuccessBean",goalSuccessBean);
                            bundle.putInt("is_save_jinbi", goalSuccessBean.getAmount());
                        }
                        startActivity(SignSuccessActivity.class,bundle);
                        finishThisActivityByRemoveDB();
                    }
                }else {
                    mTitleViewNew.setRightMenuEnabled(true);
                    signFileBeans.clear();
                    restoreSendingImages();
                    ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());
                }
                break;
            // A finished edit request that reaches this point still gives the caller RESULT_OK,
            // with "EditSignStatus" 0, and the screen closes.
            case editSignContent:
                Intent intent = new Intent();
                intent.putExtra("EditSignStatus",0);
                setResult(Activity.RESULT_OK,intent);
                hideSoftInputFromWindow(et_sign_content);
                // The timer is stopped before finish, as the finish helpers do.
                if (timeCount != null) {
                    timeCount.cancel();
                    timeCount = null;
                }
                finish();
                break;
        }
    }

    /**
     * Player event listener bound to one player instance. Codes 2006 and 2013 resume a player that
     * is not playing, 2004 makes the video view visible while playing, and negative codes show an
     * error toast.
     */
    private class OnVodPlayListener implements ITXVodPlayListener {
        private TXVodPlayer txVodPlayer;

        private OnVodPlayListener(TXVodPlayer txVodPlayer) {
            this.txVodPlayer = txVodPlayer;
        }

        @Override
        public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
            if (event == 2006){
                if (txVodPlayer!=null&&!txVodPlayer.isPlaying()){
                    txVodPlayer.resume();
                }
            }else if (event == 2003){
                if (txVodPlayer!=null&&txVodPlayer == player&&txVodPlayer.isPlaying()){
                }
            }else if (event ==2013){
                if (txVodPlayer == player&&!txVodPlayer.isPlaying()){
                    txVodPlayer.resume();
                }
            }else if (event == 2004) {
                if (txVodPlayer!=null&&txVodPlayer.isPlaying()){
                    vv_video.setVisibility(View.VISIBLE);
                }
            } else if (event < 0) {
                // Only errors from this listener's own player are shown. Codes -2302 to -2306 each
                // have their own message, and any other code gets a generic one.
                if (txVodPlayer == player) {
                    String desc;
                    switch (event) {
                        case -2306:
                            desc = "获取点播文件信息失败";
                            break;
                        case -2305:
                            desc = "HLS解密key获取失败";
                            break;
                        case -2304:
                            desc = "h265解码失败";
                            break;
                        case -2303:
                            desc = "文件不存在";
                            break;
                        case -2302:
                            desc = "获取加速拉流地址失败";
                            break;
                        default:
                            desc = "请稍后再试";
                            break;
                    }
                    ToastUtils.INSTANCE.showErrorToast(SignIssueActivity.this,"播放失败：" + desc);
                }
            }
        }

        @Override
        public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

        }
    }

    /**
     * Plays a path or URL in the video frame at half the window width. Does nothing for an empty
     * path or while fl_video is GONE, so showVideo has to run first. Any earlier player is stopped
     * before a new one is created and stored in vodPlayer.
     */
    private void palyerVideo(String videoPath){
        if (!TextUtils.isEmpty(videoPath)&&fl_video.getVisibility()!=View.GONE){
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) vv_video.getLayoutParams();
            layoutParams.width = getWindowWidth()/2;
            vv_video.requestLayout();
            stopVideo();
            VideoInstanceUtils videoInstanceUtils = new VideoInstanceUtils();
            TXVodPlayer txVodPlayer = videoInstanceUtils.instantiateVodPlayer(this);
            vodPlayer = txVodPlayer;
            // The listener keeps this instance so it can tell its own events apart from those of
            // another player.
            txVodPlayer.setVodListener(new OnVodPlayListener(txVodPlayer));
            txVodPlayer.setPlayerView(vv_video);
            txVodPlayer.startPlay(videoPath);

        }
    }

    /**
     * Stops the current player and drops the reference. Does nothing when there is no player, so
     * repeated calls are harmless.
     */
    private void stopVideo(){
        if (vodPlayer != null) {
            vodPlayer.stopPlay(true);
            vodPlayer = null;
        }
    }

    /**
     * Playback is stopped before the base class tears the activity down.
     */
    @Override
    public void onDestroy() {
        stopVideo();
        super.onDestroy();
    }

    /**
     * Closes a new entry and keeps its draft: the direct onFinish call saves one last time, then
     * the timer is cancelled.
     */
    private void finishThisActivity(){
        hideSoftInputFromWindow(et_sign_content);
        if (timeCount != null) {
            timeCount.onFinish();
            timeCount.cancel();
            timeCount = null;
        }

        finish();
    }

    /**
     * 关闭页面并删除草稿
     */
    private void finishThisActivityByRemoveDB(){
        // Closes the screen and deletes the draft. The timer is cancelled first so no tick can
        // start another save; the isDraftRemoved flag covers a save that is already running.
        hideSoftInputFromWindow(et_sign_content);
        if (timeCount != null) {
            timeCount.cancel();
            timeCount = null;
        }
        removeSignBean();
        finish();
    }

    /**
     * Title dropdown, shown only in mode 0. Picking type 0 switches to the sign form; any other
     * type switches to the holiday form with signType 5. Picking the current mode returns early.
     */
    private class OnTitleClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            mTitleViewNew.setTitleTextRightDrawable(R.drawable.ic_up_triangle);
            showLazySignTypePopupwindow()
                    .show(root, mTitleViewNew.getHeight(), new SignIssueTypePopuwindow.OnImageListener() {
                        @Override
                        public void onTiems(int type) {
                            if (type == 0) {
                                if (signType == 0) {
                                    return;
                                }
                                showSignModel();
                                mTitleViewNew.setTitleText("签到 ");
                                signType =  0;
                            } else {
                                if (signType==5){
                                    return;
                                }
                                // showVacationModel runs while signType is still 0, so the date
                                // row reads today; signType becomes 5 only afterwards.
                                showVacationModel();
                                mTitleViewNew.setTitleText("休假 ");
                                signType = 5;
                            }
                            mTitleViewNew.setTitleTextRightDrawable(R.drawable.ic_down_triangle);
                        }
                    });
        }
    }

    /**
     * Shows the character count under the content box and hides it when the box is empty. Above
     * 5,000 characters the count turns red, while sending refuses only above 50,000.
     */
    private class OnSignEditChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                text_sign_content_num.setVisibility(View.GONE);
            } else {
                text_sign_content_num.setVisibility(View.VISIBLE);
                int num = s.toString().length();
                text_sign_content_num.setText("" + num);
                if (num > 5000) {
                    text_sign_content_num.setTextColor(getResources().getColor(R.color.red));
                } else {
                    text_sign_content_num.setTextColor(getResources().getColor(R.color.black));
                }
            }
        }
    }

    /**
     * Back key hides the keyboard and closes the screen like the cancel button: new entries keep
     * their draft and edits remove it. The event is still passed on to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            hideSoftInputFromWindow(et_sign_content);
            if (!isEditSign()){
                finishThisActivity();
            }else {
                finishThisActivityByRemoveDB();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
