/*
 * Shows the screen that follows a successful sign, built from a GoalInfoBean or
 * ChangeChallengeBean passed at launch: the user's avatar and name, the goal title, and the sign
 * day and onlooker counts counting up from zero. It also shows a random encouragement line and a
 * pager of sign images. On first window focus it may show a tips popup and then either a
 * gold-share popup or a coin animation that flies to the avatar. Sharing hides the title and
 * buttons, captures the root view as a bitmap and hands it to a popup that shares through Umeng
 * and records the share through the presenter. A local sign counter can trigger server requests
 * whose replies appear as messages. A calendar permission check runs before today's calendar entry
 * for the challenge is deleted, and upload progress is taken from RxBus until the activity is
 * destroyed.
 */
package com.sybevik.jhqd.view.activity.sign;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.appliaction.PermissionsChecker;
import com.sybevik.jhqd.bean.app.AppShowBean;
import com.sybevik.jhqd.bean.change.ChangeChallengeBean;
import com.sybevik.jhqd.bean.chat.ZixunBean;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.video.VideoUploadBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.easemob.EaseReceiveHelper;
import com.sybevik.jhqd.function.RxBus;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.CalendarUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.MultimediaUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UmengUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.gold.GoldIndexActivity;
import com.sybevik.jhqd.view.activity.webview.DefaultUrlActivity;
import com.sybevik.jhqd.view.elseview.SignImageTipsPopwindow;
import com.sybevik.jhqd.view.elseview.SignShareGoldPopupwindow;
import com.sybevik.jhqd.view.elseview.SignStatusPopupwindow;
import com.sybevik.jhqd.view.elseview.VideoUploadProView;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * The views given setOnClickListener(this) in initData are the ids switched on in onNoDoubleClick;
 * the page-change callbacks are all empty.
 */
public class SignStatusActivity extends BaseActivity<DefaultPresenter> implements IBaseView, ViewPager.OnPageChangeListener {

    private SignImageTipsPopwindow signImageTipsPopwindow;
    private ImageView img_back;
    private ImageView img_share;
    private ImageView img_user_icon;
    private TextView text_user_name;
    private TextView text_goal_name;
    private TextView text_goal_day;
    private GoalInfoBean goalInfoBean;
    private LinearLayout ly_share_icon;
    private LinearLayout ly_share;
    private LinearLayout ly_share_btn;
    private RelativeLayout rl_title;
    private TextView text_chaoyue;
    private TextView text_number;
    private ViewPager img_viewpager;
    private ImgAdapter imgAdapter;
    /**
     * Set to true at the end of the first onWindowFocusChanged call, so the popups and the coin
     * animation run at most once per activity instance.
     */
    private boolean isChange = false;
    private LinearLayout ly_xingdongli;
    private TextView text_share_one;
    private TextView text_share_two;
    private TextView text_share_three;
    /**
     * Taken from whichever bean is present and left at 0 if neither was passed; used for the
     * calendar deletion and again after the permission result.
     */
    private int challengeId;
    private VideoUploadProView video_upload_pro;
    private ImageView img_code;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * A null value means no permission is missing, and onRequestPermissionsResult relies on that.
     */
    private String[] shenqingPERMISSIONS;// 申请的权限。
    //日历权限
    private static final String[] PERMISSIONS = new String[]{
            "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"
    };
    private TextView text_sign_tips;
    private LinearLayout ly_anim_one;
    private TextView text_anim_one;
    private ImageView img_anim_two;
    private ImageView img_anim_three;
    private SignStatusPopupwindow signStatusPopupwindow;
    /**
     * Used only when no GoalInfoBean was passed.
     */
    private ChangeChallengeBean changeChallengeBean;
    /**
     * Set only when a pending video cover path is found in initData; onDestroy releases it.
     */
    private Subscription videoUploadSubscription;

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_sign_status;
    }

    @Override
    protected String setTitleText() {
        return "";
    }

    @Override
    protected boolean isFullWindow() {
        return true;
    }

    /**
     * On Android M and above, if any calendar permission is missing it requests them with code 123
     * and returns without deleting; onRequestPermissionsResult calls back here once nothing is
     * missing. Otherwise, or below M where permissions are granted at install, it deletes the
     * challenge's calendar entry at once.
     */
    protected void checkAuthorityByCalendar(int challengeId) {
        if (mPermissionsChecker == null) {
            mPermissionsChecker = new PermissionsChecker();
        }
        //获取缺少的权限
        shenqingPERMISSIONS = mPermissionsChecker.lacksPermissions(this, PERMISSIONS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shenqingPERMISSIONS != null) {
            ActivityCompat.requestPermissions(this, shenqingPERMISSIONS, 123);
        } else {
            // The current system time is passed as the day to delete for.
            CalendarUtils.deleteCalendarByGoalDay(this, challengeId, DateUtils.getSystemTime());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops later upload events from touching this activity's views after it is
        // gone.
        if (videoUploadSubscription != null && !videoUploadSubscription.isUnsubscribed()) {
            videoUploadSubscription.unsubscribe();
        }
        super.onDestroy();
    }


    /**
     * Binds every view. The upload progress view starts hidden and is shown again only by initData
     * or by upload progress events.
     */
    @Override
    protected void initView() {
        text_sign_tips = findViewById(R.id.text_sign_tips);
        img_user_icon = findViewById(R.id.img_user_icon);
        img_back = findViewById(R.id.img_back);
        img_share = findViewById(R.id.img_share);
        text_user_name = findViewById(R.id.text_user_name);
        text_goal_name = findViewById(R.id.text_goal_name);
        text_goal_day = findViewById(R.id.text_goal_day);
        ly_share_icon = findViewById(R.id.ly_share_icon);
        ly_share = findViewById(R.id.ly_share);
        ly_share_btn = findViewById(R.id.ly_share_btn);
        rl_title = findViewById(R.id.rl_title);
        text_chaoyue = findViewById(R.id.text_chaoyue);
        text_number = findViewById(R.id.text_number);
        img_viewpager = findViewById(R.id.img_viewpager);
        ly_xingdongli = findViewById(R.id.ly_xingdongli);
        text_share_one = findViewById(R.id.text_share_one);
        text_share_two = findViewById(R.id.text_share_two);
        text_share_three = findViewById(R.id.text_share_three);
        img_anim_two = findViewById(R.id.img_anim_two);
        img_anim_three = findViewById(R.id.img_anim_three);
        ly_anim_one = findViewById(R.id.ly_anim_one);
        text_anim_one = findViewById(R.id.text_anim_one);
        video_upload_pro = findViewById(R.id.video_upload_pro);
        video_upload_pro.setVisibility(View.GONE);
        img_code = findViewById(R.id.img_code);

        // Each branch fills the share card with a QR image and three lines of text; the first line
        // colors the app name with an HTML font tag through Html.fromHtml.
        switch (2) {
            case 2:
                img_code.setImageResource(R.drawable.ic_share_code_jhqd);
                text_share_one.setText(Html.fromHtml("我在<font color='#fff600'>" + "计划清单" + "</font>交了笔钱挑战这个目标"));
                text_share_two.setText("如果我失败了就把钱无偿分给你");
                text_share_three.setText("长按二维码下载APP过来围观我吧！");
                break;
            case 3:
                img_code.setImageResource(R.drawable.ic_share_code_xgdk);
                text_share_one.setText(Html.fromHtml("我在<font color='#fff600'>" + AppUtils.getAppName() + "</font>交了笔钱挑战这个目标"));
                text_share_two.setText("如果我失败了就把钱无偿分给你");
                text_share_three.setText("长按二维码下载APP过来围观我吧！");
                break;
            default:
                text_share_one.setText(Html.fromHtml("我在<font color='#fff600'>" + AppUtils.getAppName() + "</font>交了笔钱挑战这个目标"));
                text_share_two.setText("如果我失败了就把钱无偿分给你");
                text_share_three.setText("长按二维码下载APP过来围观我吧！");
                break;
        }

        // Created once and reused by every saveCurrentImage call; its share callback receives the
        // chosen platform and the captured bitmap and passes both to UmengUtils.
        signStatusPopupwindow = new SignStatusPopupwindow(this, new SignStatusPopupwindow.OnSignStatusClickListener() {
            @Override
            public void onShare(SHARE_MEDIA share_media, Bitmap bitmap) {
                UmengUtils.getInstance(SignStatusActivity.this).shareImage(SignStatusActivity.this, share_media, bitmap, new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        // The share is recorded with type 2 as soon as it starts, and neither
                        // onCancel nor onError does anything further.
                        presenter.shareRecord(2, share_media);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        ToastUtils.INSTANCE.showLongToast(SignStatusActivity.this, throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                });
            }

            @Override
            public void onJinbi() {
                startActivity(GoldIndexActivity.class);
            }
        });
    }


    /**
     * Does nothing when getInt returns 1 for SIGN_STATUS. Otherwise it raises the stored sign
     * count and picks request types: 3 when is_empty_sign is 1 and AppUtils.isEmptySign() holds, 2
     * on the second sign, and 4 from the third sign on when the user has at most 5 onlookers and
     * AppUtils.isWeiguanSign() holds.
     */
    private void checkSignNumber() {
        if (getInt("SIGN_STATUS", 0) == 1) {
            return;
        }
        // The count is raised before it is read, so num already includes this sign: a first sign
        // reads 1 and sends nothing from the num branch.
        AppUtils.addSignNumber();
        int num = AppUtils.signNumber();
        // This is a separate if, not part of the chain below, so type 3 can be sent in the same
        // call as type 2 or 4; with num 2 and both conditions true, types 3 and 2 are both
        // requested.
        if (getInt("is_empty_sign", 0) == 1 && AppUtils.isEmptySign()) {
            selectNewUserRudder(3);
        }
        if (num == 2) {
            selectNewUserRudder(2);
        } else if (num >= 3) {
            int onLookNum = MvpAppliaction.getInstance().getUserInfo().getOnLookNum();
            if (onLookNum <= 5 && AppUtils.isWeiguanSign()) {//围观人数不超过5人
                selectNewUserRudder(4);
            }
        }
    }

    /**
     * Builds the signed parameter map, adds the type and stores it on the shared
     * RequestAction.selectNewUserRudder enum constant before sending. Because the parameters live
     * on that shared constant, each call replaces the previous ones; the reply is handled in
     * onRequestSuccess.
     */
    private synchronized void selectNewUserRudder(int type) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("type", type);
        RequestAction.selectNewUserRudder.setParams(params);
        sendRequest(RequestAction.selectNewUserRudder);
    }

    /**
     * The order is: post AppShowBean(2) on RxBus, run the sign counter, wire clicks and the pager,
     * read the beans, fill the header, start both counters, pick a tip, run the calendar check and
     * resume any pending upload display.
     */
    @Override
    protected void initData() {
        RxBus.getDefault().post(new AppShowBean(2));
        checkSignNumber();
        img_back.setOnClickListener(this);
        ly_share.setOnClickListener(this);
        img_share.setOnClickListener(this);
        img_user_icon.setOnClickListener(this);
        imgAdapter = new ImgAdapter();
        img_viewpager.setAdapter(imgAdapter);
        imgAdapter.notifyDataSetChanged();
        img_viewpager.addOnPageChangeListener(this);
        // Both beans are read from the launch extras, and GoalInfoBean wins when both are present.
        goalInfoBean = (GoalInfoBean) getParcelable("GoalInfoBean");
        changeChallengeBean = (ChangeChallengeBean) getParcelable("changeChallengeBean");
        GlideUtils.showCircleImage(img_user_icon, MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
        text_user_name.setText("" + UserInfoUtils.getUserName(MvpAppliaction.getInstance().getUserInfo()));
        int signDay = 0;
        int onlookercount = 0;
        if (goalInfoBean != null) {
            challengeId = goalInfoBean.getChallengeId();
            onlookercount = goalInfoBean.getZ_onLookerCount();
            text_goal_name.setText(goalInfoBean.getTitle());
            // The displayed day is one more than the bean's z_signDays, so 4 shows as 5.
            signDay = goalInfoBean.getZ_signDays() + 1;
        } else if (changeChallengeBean != null) {
            challengeId = changeChallengeBean.getChallengeId();
            onlookercount = changeChallengeBean.getZ_onLookerCount();
            text_goal_name.setText(changeChallengeBean.getTitle());
            signDay = changeChallengeBean.getZ_signDays() + 1;
        }

        // Counts from 0 up to signDay over 3000 ms. The callback wraps the number in four nested
        // big tags and appends the day suffix, and Html.fromHtml renders it.
        new NumberAnimation(text_goal_day, new OnSetText() {
            @Override
            public String setTest(double from) {
                return "<big><big><big><big>" + (int) from + "</big></big></big></big>天";
            }
        }).setNum(signDay);

        // Same counter for the onlooker total; 0 onlookers shows 0 from the first frame.
        new NumberAnimation(text_number, new OnSetText() {
            @Override
            public String setTest(double from) {
                return "<big><big><big><big>" + (int) from + "</big></big></big></big>人见证";
            }
        }).setNum(onlookercount);
        // n is 0 to 4, and 0 takes the default text.
        int n = new Random().nextInt(5);
        String tips;
        switch (n) {
            case 1:
                tips = "你比昨天更强大，告诉朋友你的进步！";
                break;
            case 2:
                tips = "你离梦想更近了一点，与朋友分享你的进步！";
                break;
            case 3:
                tips = "你又一次战胜了自己，与朋友分享你的进步！";
                break;
            case 4:
                tips = "今天也是元气满满的一天，告诉朋友你的进步！";
                break;
            default:
                tips = "你离梦想又近了一点，告诉朋友你的进步！";
                break;
        }

        text_sign_tips.setText(tips);
        // If neither bean was passed, challengeId is still 0 here.
        checkAuthorityByCalendar(challengeId);

        // A non-empty stored cover path means an upload is in progress: the bar is shown with that
        // cover and progress events are subscribed. An empty path keeps the bar hidden.
        String coverPath = getString("sign_video_upload_cover_path", "");
        if (!TextUtils.isEmpty(coverPath)) {
            video_upload_pro.setVisibility(View.VISIBLE);
            video_upload_pro.showUpload("正在上传视频…", coverPath);
            videoUpload();
        } else {
            video_upload_pro.setVisibility(View.GONE);
        }
    }

    /**
     * Registers for VideoUploadBean events on RxBus, buffers them when they arrive faster than
     * they are handled, and delivers them on the main thread so the view can be updated directly.
     */
    private void videoUpload() {
        videoUploadSubscription = RxBus.getDefault().register(VideoUploadBean.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VideoUploadBean>() {
                    @Override
                    public void call(VideoUploadBean videoUploadBean) {
                        // At 100 the success text is shown and a Handler hides the bar 2000 ms
                        // later. The lines below still run for this same event, so the bar is made
                        // visible and set to 100 before that delay ends.
                        if (videoUploadBean.getPro() == 100) {
                            video_upload_pro.showUpload("视频上传成功！");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    video_upload_pro.setVisibility(View.GONE);
                                }
                            }, 2000);
                        }
                        // Brings the bar back if something hid it, such as saveCurrentImage or the
                        // 100 percent timer, whenever another event arrives.
                        if (video_upload_pro.getVisibility() == View.GONE) {
                            video_upload_pro.setVisibility(View.VISIBLE);
                        }
                        video_upload_pro.showUploadPro(videoUploadBean.getPro());
                    }
                });
    }

    /**
     * Only code 123 is handled, and grantResults is ignored in favor of re-checking the
     * permissions. If anything is still missing, for example after a denial, nothing more happens
     * and the calendar entry is not deleted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 123) {
            // mPermissionsChecker is non-null here because checkAuthorityByCalendar creates it
            // before making the code 123 request.
            shenqingPERMISSIONS = mPermissionsChecker.lacksPermissions(this, PERMISSIONS);
            if (shenqingPERMISSIONS == null) {
                checkAuthorityByCalendar(challengeId);
            }
        }
    }

    /**
     * The block runs on the first call whether hasFocus is true or false. The window is already
     * shown by then, and the coin flight waits another 1600 ms before reading view positions.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (!isChange) {//是否运行过方法
            // The tips popup is created lazily, anchored to the root view and reused if this block
            // ever runs again.
            if (AppUtils.isOneSign()) {
                if (signImageTipsPopwindow == null) {
                    signImageTipsPopwindow = new SignImageTipsPopwindow(this);
                }
                signImageTipsPopwindow.show(root);
            }

            // A positive is_save_jinbi value is the amount shown on the badge, so 5 reads "+5g". A
            // value of 0 skips both the share popup and the animation.
            int signStatus = getInt("is_save_jinbi", 0);
            if (signStatus > 0) {
                text_anim_one.setText("+" + signStatus + "g");
                // Only one of the two runs: the gold-share popup or the sound and coin animation.
                if (AppUtils.isSignTipsJinbiShare()) {
                    //分享提示
                    SignShareGoldPopupwindow signShareGoldPopupwindow = new SignShareGoldPopupwindow(this);
                    signShareGoldPopupwindow.setOnCustomClickListener(new SignShareGoldPopupwindow.OnCustomClickListener() {
                        @Override
                        public void onShare() {
                            // Sharing from this popup takes the same screen capture path as the
                            // share buttons.
                            saveCurrentImage();
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onHelp() {
                            Bundle bundle = new Bundle();
                            // The help page address is the api.base.url system property, or its
                            // fallback base, followed by the information path and infoId.
                            bundle.putString("defaultUrl", System.getProperty("api.base.url", "https://api.checkin.example/") + "v1/information/selectInformationInfo?infoId=888");
                            startActivity(DefaultUrlActivity.class, bundle);
                        }
                    });
                    signShareGoldPopupwindow.show(root, signStatus);
                } else {
                    // Plays the success sound and fades the badge in over 700 ms; the flight
                    // starts 1600 ms later.
                    MultimediaUtils.getInstance().toVoice(R.raw.music_sign_success);
                    //动画
                    AlphaAnimation appearAnimation = new AlphaAnimation(0.0f, 1.0f);
                    appearAnimation.setDuration(700);
                    ly_anim_one.startAnimation(appearAnimation);
                    ly_anim_one.setVisibility(View.VISIBLE);
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int[] start_location = new int[2];
                            //获取第一个球的X，Y
                            img_anim_two.getLocationInWindow(start_location);
                            int[] end_location = new int[2];
                            //获取用户头像的X，Y
                            img_user_icon.getLocationInWindow(end_location);
                            //X轴的动画效果
                            int endX = end_location[0] - start_location[0];
                            //Y轴的动画效果
                            int endY = end_location[1] - start_location[1];
                            // X moves at a linear rate while Y accelerates over the same duration,
                            // so together the ball follows a curve rather than a straight line.
                            TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
                            translateAnimationX.setInterpolator(new LinearInterpolator());
                            translateAnimationX.setRepeatCount(0);//动画重复执行的次数
                            translateAnimationX.setFillAfter(true);

                            TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
                            translateAnimationY.setInterpolator(new AccelerateInterpolator());
                            translateAnimationY.setRepeatCount(0);//动画重复执行的次数
                            translateAnimationX.setFillAfter(true);

                            // Shrinks the ball to 20 percent around its own center while it moves.
                            ScaleAnimation aa_3 = new ScaleAnimation(1.0f, 0.2f, 1.0f, 0.2f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            // false means the children are not given a shared interpolator, so the
                            // X and Y moves keep their own. The set's 800 ms duration is applied
                            // to all three children.
                            AnimationSet anim = new AnimationSet(false);
                            anim.setFillAfter(false);
                            anim.addAnimation(aa_3);//缩放动画
                            anim.addAnimation(translateAnimationX);//横移动画
                            anim.addAnimation(translateAnimationY);//竖移动画
                            anim.setDuration(800);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {
                                    // Hides the text badge as soon as the ball starts flying, so
                                    // only the ball is seen moving.
                                    ly_anim_one.setVisibility(View.GONE);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // When the ball arrives it is hidden and img_anim_three spins
                                    // once around its center for 800 ms, then is hidden as well.
                                    img_anim_two.setVisibility(View.GONE);
                                    RotateAnimation anim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                                    anim.setFillAfter(false);
                                    anim.setDuration(800);
                                    anim.setInterpolator(new AccelerateInterpolator());
                                    anim.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            img_anim_three.setVisibility(View.GONE);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                    img_anim_three.setVisibility(View.VISIBLE);
                                    img_anim_three.startAnimation(anim);
                                }
                            });
                            img_anim_two.setVisibility(View.VISIBLE);
                            img_anim_two.startAnimation(anim);
                        }
                    }, 1600);
                }
            }
            // Set whichever branch ran, including when no popup or animation was shown.
            isChange = true;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Back finishes the activity, the avatar opens the gold index page, and the share icon and
     * share area both go to the screen capture.
     */
    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_user_icon:
                startActivity(GoldIndexActivity.class);
                break;
            case R.id.img_share:
            case R.id.ly_share:
                saveCurrentImage();
                break;

        }
    }

    /**
     * Hides the title, buttons, upload bar and coin badge, shows the share icon area, takes the
     * root view's drawing cache as a bitmap and opens the share popup with it. The steps before
     * the capture set what it holds and the steps after it undo part of that. Only the title and
     * buttons are shown again; the share icon area goes back to INVISIBLE, keeping its space, and
     * the upload bar returns only on the next progress event.
     */
    private void saveCurrentImage() {
        //隐藏不需要的View
        rl_title.setVisibility(View.GONE);
        ly_share_btn.setVisibility(View.GONE);
        video_upload_pro.setVisibility(View.GONE);
        ly_anim_one.setVisibility(View.GONE);
        //显示需要的View
        ly_share_icon.setVisibility(View.VISIBLE);
        root.setDrawingCacheEnabled(true);
        root.buildDrawingCache();
        Bitmap temBitmap = root.getDrawingCache();
        signStatusPopupwindow.show(root, temBitmap);
        //恢复隐藏的View
        rl_title.setVisibility(View.VISIBLE);
        ly_share_btn.setVisibility(View.VISIBLE);
        ly_share_icon.setVisibility(View.INVISIBLE);
    }

    /**
     * The base handler runs first. A selectNewUserRudder reply is read as a ZixunBean, shown as a
     * message through EaseReceiveHelper, and the home message count is refreshed; other replies
     * get only the base handling.
     */
    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectNewUserRudder:
                ZixunBean zixunBean = (ZixunBean) success.getHttpBean().getObject();
                EaseReceiveHelper.getInstance().showHuodongMessage(zixunBean);
                ActivityCollector.refreshHomeMessageNum();
                break;
        }
    }

    /**
     * Pages come from the files in GOAL_SIGN_PATH when there are any, otherwise from three
     * built-in drawables. The first time page 0 is built it shows a randomly chosen file; after
     * that each position shows its own file.
     */
    private class ImgAdapter extends PagerAdapter {
        private List<File> fileList;
        private List<Integer> resList;
        /**
         * Stays 0 until page 0 is first built from a random file and then becomes 1, so if the
         * pager builds page 0 again it shows file 0.
         */
        private int isOneLoad;

        ImgAdapter() {
            initImageList();
        }

        private void initImageList() {
            // listFiles gives null for a missing or unreadable folder; in that case, or when the
            // folder is empty, fileList stays null and the drawables are used.
            File fileImg = new File(AppConstant.GOAL_SIGN_PATH);
            File[] files = fileImg.listFiles();
            resList = new ArrayList<>();
            resList.add(R.drawable.ic_sign_success_one);
            resList.add(R.drawable.ic_sign_success_two);
            resList.add(R.drawable.ic_sign_success_three);
            if (files != null && files.length > 0) {
                fileList = Arrays.asList(files);
            }
        }

        @Override
        public int getCount() {
            // Seven files give seven pages; no files give three.
            return fileList == null ? resList.size() : fileList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Inflates a page and decodes its image at reduced cost, adds the page to the container
         * and returns the view itself, which isViewFromObject matches by identity and destroyItem
         * removes.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemview = LayoutInflater.from(SignStatusActivity.this).inflate(R.layout.item_sign_image, container, false);
            ImageView img_gif_look = itemview.findViewById(R.id.img_image);
            InputStream is;
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // RGB_565 uses 2 bytes per pixel and has no alpha channel.
            opt.inPreferredConfig = Bitmap.Config.RGB_565;
            opt.inPurgeable = true;
            opt.inInputShareable = true;
            // Decodes at half width and height, so a 1080x1920 image becomes 540x960, a quarter of
            // the pixels.
            opt.inSampleSize = 2;
            if (fileList == null) {
                is = getResources().openRawResource(resList.get(position));
            } else {
                try {
                    // The random index is in the range 0 to fileList.size() - 1.
                    if (position == 0 && isOneLoad == 0) {
                        Random rand = new Random();
                        int signSuccessType = rand.nextInt(fileList.size());
                        is = new FileInputStream(fileList.get(signSuccessType));
                        isOneLoad = 1;
                    } else {
                        is = new FileInputStream(fileList.get(position));
                    }
                } catch (Exception e) {
                    is = getResources().openRawResource(resList.get(0));
                }
            }

            // The stream is closed once decoding is done, and an IOException on close is ignored.
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
            try {
                is.close();
            } catch (IOException e) {
            }
            img_gif_look.setImageBitmap(bitmap);
            container.addView(itemview);
            return itemview;
        }
    }

    /**
     * Turns the current counter value into the HTML text to show.
     */
    private interface OnSetText {
        String setTest(double from);
    }

    /**
     * An Animation used as a timer: applyTransformation sets text instead of moving the view. Each
     * frame steps the value by oneAdd toward the target, stopping at it, so how fast it counts
     * depends on the frame rate. If the 3000 ms run ends before the target is reached, the last
     * frame jumps straight to it.
     */
    private class NumberAnimation extends Animation {
        TextView view;
        OnSetText onSetText;
        /**
         * The value currently shown; setNum resets it to 0.
         */
        double from;
        double to;
        /**
         * Its sign sets the direction: positive counts up, anything else counts down.
         */
        double cha;
        /**
         * Step added per frame; stays 1 unless setNum raises it for large targets.
         */
        int oneAdd = 1;

        private NumberAnimation(TextView v, OnSetText onSetText) {
            view = v;
            this.onSetText = onSetText;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Every frame before the end steps and shows the value. The final frame always shows
            // the exact target, even if stepping fell short.
            if (interpolatedTime < 1.0f) {
                if (from != to) { //动态显示从小到大

                    if (cha > 0) {
                        from = Math.min(from + oneAdd, to);
                    } else {
                        from = Math.max(from - oneAdd, to);
                    }
                }
                view.setText(Html.fromHtml(onSetText.setTest(from)));
            } else {
                view.setText(Html.fromHtml(onSetText.setTest(to)));
            }
        }

        /**
         * Resets the counter to 0, stores the target, chooses the step and starts the animation on
         * the view.
         */
        private void setNum(double to) {
            from = 0.00;
            this.to = to;
            cha = to - from;
            // The step grows only when to / 50 is above 3, which means a target of at least 200. A
            // target of 600 gives 600 / 50 = 12 and a step of 12 / 3 = 4; a target of 180 gives 3
            // and keeps a step of 1.
            if (to > 50) {
                int shang = (int) (to / 50.0);
                if (shang > 3) {
                    oneAdd = shang / 3;
                }
            }
            setDuration(3000);
            view.startAnimation(this);
        }
    }
}
