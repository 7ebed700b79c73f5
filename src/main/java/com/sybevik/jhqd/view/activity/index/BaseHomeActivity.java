/*
 * Base home screen that subclasses finish by supplying showFragment and newFans, on top of the
 * shared presenter and request pipeline of BaseActivity. Startup work is split in two: initData
 * fires the profile, gold, OSS and comment-tip requests and sets up push. The first window focus
 * gain then logs in to Easemob chat, checks for updates and goal results, and shows the first-run
 * guide. Server replies come back through onRequestSuccess and onRequestFinal, and each action
 * there drives a follow-up: popups, calendar syncing, avatar upload to OSS, or a repeating OSS
 * refresh timer. Several fields are shared across these paths: isBack blocks the back-key exit
 * while a blocking popup is up, isShow and isXiujia limit prompts to one per instance, and
 * goalStatusBeanList carries goal results from the server into the popups and calendar sync.
 */
package com.sybevik.jhqd.view.activity.index;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tencent.bugly.crashreport.CrashReport;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.appliaction.PermissionsChecker;
import com.sybevik.jhqd.bean.app.AppVersionBean;
import com.sybevik.jhqd.bean.calendar.CalendarGoalBean;
import com.sybevik.jhqd.bean.calendar.CalendarOneBean;
import com.sybevik.jhqd.bean.chat.ChatCircuseeBean;
import com.sybevik.jhqd.bean.chat.EasemobBean;
import com.sybevik.jhqd.bean.chat.ZixunBean;
import com.sybevik.jhqd.bean.goal.GoalFugouBean;
import com.sybevik.jhqd.bean.goal.GoalStatusBean;
import com.sybevik.jhqd.bean.gold.GoldNumberBean;
import com.sybevik.jhqd.bean.gold.SongGoldBean;
import com.sybevik.jhqd.bean.network.NetworkBean;
import com.sybevik.jhqd.bean.oss.OssBean;
import com.sybevik.jhqd.bean.user.UserContentDataBean;
import com.sybevik.jhqd.bean.user.UserEditBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.db.dao.CalendarDao;
import com.sybevik.jhqd.db.dao.GoalFugouDao;
import com.sybevik.jhqd.db.dao.ZixunDao;
import com.sybevik.jhqd.db.oss.OssDbBean;
import com.sybevik.jhqd.easemob.EaseChatActivity;
import com.sybevik.jhqd.easemob.EaseReceiveHelper;
import com.sybevik.jhqd.function.RxBus;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.ossapi.OssApi;
import com.sybevik.jhqd.presenter.user.UserContentPresenter;
import com.sybevik.jhqd.push.getui.GetTuiUtils;
import com.sybevik.jhqd.push.xiaomi.MiPushUtils;
import com.sybevik.jhqd.service.down.DownGoalImageService;
import com.sybevik.jhqd.service.resident.ResidentOneService;
import com.sybevik.jhqd.session.HomeSession;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.StatisticsUploadUtils;
import com.sybevik.jhqd.utils.StatisticsUtils;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.utils.CalendarUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.LogUtils;
import com.sybevik.jhqd.utils.MultimediaUtils;
import com.sybevik.jhqd.utils.ScreenshotUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserStartUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.utils.file.FileUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.goal.GoalStartActivity;
import com.sybevik.jhqd.view.activity.goal.fugou.GoalFugouFinalOneActivity;
import com.sybevik.jhqd.view.activity.goal.fugou.GoalFugouSuccessOneActivity;
import com.sybevik.jhqd.view.activity.message.MessageListActivity;
import com.sybevik.jhqd.view.activity.message.MessageVerifyActivity;
import com.sybevik.jhqd.view.activity.settings.OpinionActivity;
import com.sybevik.jhqd.view.activity.user.register.UserPhoneLoginAccountActivity;
import com.sybevik.jhqd.view.activity.vip.VipIndexActivity;
import com.sybevik.jhqd.view.activity.webview.DefaultUrlActivity;
import com.sybevik.jhqd.view.activity.webview.GoalStartWebviewActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.elseview.AppUploadPopupwindow;
import com.sybevik.jhqd.view.elseview.GoalFinalPopupwindow;
import com.sybevik.jhqd.view.elseview.GoalSuccessPopupwindow;
import com.sybevik.jhqd.view.elseview.PingFenPopupwindow;
import com.sybevik.jhqd.view.elseview.UserOneStartPopupwindow;
import com.sybevik.jhqd.view.elseview.UserOneStartPopupwindowByJhqd;
import com.sybevik.jhqd.view.elseview.UserOneStartPopupwindowByXgdk;
import com.sybevik.jhqd.view.elseview.UserOneStartPopupwindowJsdk;
import com.sybevik.jhqd.view.elseview.ZanAndCommentPopupwindow;
import com.sybevik.jhqd.view.fragment.message.MessageFragment;
import com.sybevik.jhqd.view.interfaces.user.IUserContentView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Abstract home activity wired to UserContentPresenter; every network reply for the actions it
 * triggers is routed back into onRequestSuccess or onRequestFinal below.
 */
public abstract class BaseHomeActivity extends BaseActivity<UserContentPresenter>
        implements IUserContentView {
    protected MessageFragment messageFragment;
    /**
     * Time of the last back press, taken from DateUtils.getSystemTime; a second press within 2000
     * ms of it exits the app.
     */
    protected long exitTime = 0;
    /**
     * Set to false while a goal-result or app-update popup is showing so the back key is ignored;
     * each of those popups sets it back to true from its dismiss listener or button callbacks.
     */
    protected boolean isBack = true;
    /**
     * Created when the OSS upload config arrives; it runs for 55 minutes, ticks every 3 minutes
     * and restarts itself when it finishes.
     */
    protected TimeCount mTimeCount;
    /**
     * Fifteen-second timer started when the user leaves to rate the app; onRestart cancels it and
     * sets it back to null.
     */
    protected TimeCountByHaoping mTimeCountByHaoping;
    /**
     * One dialog instance shared by the notification prompt, the set-a-goal prompt and the
     * phone-binding prompt, created lazily by whichever runs first.
     */
    protected PromptDialog promptDialog;
    private PermissionsChecker mPermissionsChecker;
    private Subscription networkSubscription, easemobSubscription;
    /**
     * Calendar read and write permissions; checkAuthorityByCalendar requests the ones still
     * missing under request code 123.
     */
    private static final String[] PERMISSIONS = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    /**
     * Subset of PERMISSIONS still lacking, as reported by PermissionsChecker; a request is made
     * only when this is non-null on Android 6.0 or later.
     */
    private String[] shenqingPERMISSIONS;
    protected TextView text_change;
    protected View text_fans;
    protected TextView img_message_num;
    protected ZanAndCommentPopupwindow zanAndCommentPopupwindow;
    /**
     * Goal results from selectChallengeListForLoginWarn; showListGoalPop always shows and removes
     * index 0, and checkAuthorityByCalendar reads every entry to clear calendar events.
     */
    protected List<GoalStatusBean> goalStatusBeanList;
    private static final String[] PERMISSIONSByDown = new String[]{Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS};
    private String[] shenqingPERMISSIONSByDown;
    /**
     * Version info kept from the androidVersionUp reply so that isDownloadApp can show it later,
     * including after the permission result for code 124.
     */
    private AppVersionBean appVersionBean;
    protected ScreenshotUtils screenshotUtils;
    /**
     * Becomes true once showXiujia has shown its prompt; loadMessage then stops looking for
     * signSuccess messages.
     */
    private boolean isXiujia = false;
    /**
     * Set by the first showZanPopW call and not cleared anywhere in this class, so the
     * like/comment prompt is raised at most once per activity instance.
     */
    private boolean isShow = false;
    /**
     * 1 means the rating timer ran its full 15 seconds while the user was away; onRestart then
     * claims the reward, and both the success and failure replies set it back to 0.
     */
    private int isSuccessPinglun;
    /**
     * Guards the one-time startup work in onWindowFocusChanged so that later focus changes do not
     * repeat it.
     */
    protected boolean isShowActivity;

    /**
     * Repeating timer that checks OssApi.isTimeOut on every tick and asks the presenter to update
     * OSS when it reports true.
     */
    private class TimeCount extends CountDownTimer{
        TimeCount(long millisInFuture, long countDownInterval){
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restarts through the field rather than this, so whichever timer currently sits in
            // mTimeCount is started again; cancelling a timer stops it from reaching this call.
            mTimeCount.start();
        }

        @Override
        public void onTick(long l) {
            if (OssApi.getInstance().isTimeOut()) {
                if (presenter != null) {
                    presenter.updateOss();
                }
            }
        }
    }

    /**
     * Only the finish matters: reaching it means the user stayed away at least 15 seconds after
     * choosing to rate.
     */
    private class TimeCountByHaoping extends CountDownTimer {

        TimeCountByHaoping(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
            // Read in onRestart, which runs after the user returns from the rating screen.
            isSuccessPinglun = 1;
        }
    }

    @Override
    protected boolean isDefaultVisible() {
        return false;
    }

    /**
     * 切换首页显示的页面，由子类重写
     */
    protected void showFragment(int type) {
    }

    /**
     * Each request this activity sends through presenter reports back to the onRequestSuccess and
     * onRequestFinal overrides below.
     */
    @Override
    protected UserContentPresenter initPresenter() {
        return new UserContentPresenter(this);
    }

    @Override
    protected int setContentView() {
        return 0;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void initView() {

    }

    /**
     * Runs the startup requests in order: the bus subscriptions are registered first, then the
     * gold count, user info, OSS config and comment tips are fetched. Push setup, screenshot
     * watching and a delayed image-download service follow.
     */
    @Override
    protected void initData() {
        LogUtils.i("当前用户id"+MvpAppliaction.getInstance().getUserInfo().getUserId());
        // Registered before any request goes out, so network and Easemob events raised while those
        // requests are in flight are already handled.
        NoNetWork();
        //获取在拥有的金币数量
        selectUserGoldNum();
        //获取头像昵称等信息
        presenter.myUserInfo();
        presenter.selectOss();
        //获取评论提示
        presenter.selectCommentTips();
        new StatisticsUploadUtils().uploadUserAppTongji();
        // Xiaomi push registers only when the application says it should initialise; GeTui starts
        // in every case.
        if (MvpAppliaction.getInstance().shouldInit()) {
            MiPushUtils.registerPush(BaseHomeActivity.this);
        }
        GetTuiUtils.initialize();
        // Twenty seconds later GeTui is initialised a second time if Xiaomi push has not reported
        // registration by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!MvpAppliaction.getInstance().isMiPushRegister) {
                    GetTuiUtils.initialize();
                }
            }
        }, 20000);
        // Kept in a field so that onKeyDown can release it when the app exits.
        screenshotUtils = new ScreenshotUtils();
        screenshotUtils.init(BaseHomeActivity.this);
        // The image download service starts 3 seconds after initData; if starting it throws, the
        // failure is only logged and startup carries on.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent downImageService = new Intent(BaseHomeActivity.this, DownGoalImageService.class);
                    startService(downImageService);
                } catch (Exception e) {
                    LogUtils.e("无法启动下载图片的服务");
                }
            }
        }, 3000);
    }

    /**
     * Runs the one-time work on the first focus gain. By then the layout and root view exist, so
     * popups can anchor to root: Easemob login, the version check, goal results, the rating check,
     * the first-run guide and the notification prompt.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (!isShowActivity) {
                AppUtils.addLoginNumber();
                loginEase();
                presenter.androidVersionUp();
                presenter.selectChallengeListForLoginWarn();//获取目标关联的额外信息
                // The gold-record request is made only when AppUtils.isGoPingfen allows it; its
                // reply decides whether the rating popup appears.
                if (AppUtils.isGoPingfen(BaseHomeActivity.this, 1)) {//好评条件
                    presenter.selectUserGoldRecordForProgress();//是否好评了
                }
                if (AppUtils.isOneHomeUserYindao()) {
                    // The selector is the constant 2, so the guide shown is
                    // UserOneStartPopupwindowByJhqd, and finishing it switches to tab 1 through
                    // showFragment.
                    switch (2) {
                        case 0:
                            UserOneStartPopupwindow userOneStartPopupwindow = new UserOneStartPopupwindow(BaseHomeActivity.this);
                            userOneStartPopupwindow.showAtLocation(root, new UserOneStartPopupwindow.OnChangViewListener() {
                                @Override
                                public void onChange() {
                                    showFragment(2);
                                }
                            });
                            break;
                        case 1:
                            UserOneStartPopupwindowJsdk userOneStartPopupwindowJsdk = new UserOneStartPopupwindowJsdk(BaseHomeActivity.this);
                            userOneStartPopupwindowJsdk.showAtLocation(root, new UserOneStartPopupwindowJsdk.OnChangViewListener() {
                                @Override
                                public void onChange() {
                                    showFragment(1);
                                }
                            });
                            break;
                        case 2:
                            UserOneStartPopupwindowByJhqd userOneStartPopupwindowByJhqd = new UserOneStartPopupwindowByJhqd(BaseHomeActivity.this);
                            userOneStartPopupwindowByJhqd.showAtLocation(root, new UserOneStartPopupwindowByJhqd.OnChangViewListener() {
                                @Override
                                public void onChange() {
                                    showFragment(1);
                                }
                            });
                            break;
                        case 3:
                            UserOneStartPopupwindowByXgdk userOneStartPopupwindowByXgdk = new UserOneStartPopupwindowByXgdk(BaseHomeActivity.this);
                            userOneStartPopupwindowByXgdk.showAtLocation(root, new UserOneStartPopupwindowByXgdk.OnChangViewListener() {
                                @Override
                                public void onChange() {
                                    showFragment(0);
                                }
                            });
                            break;
                    }

                }
                // Users logged in at least twice get the new-activity request, whose reply is
                // handled under selectNewActivity; everyone else gets the usage-instructions
                // message instead.
                if (MvpAppliaction.getInstance().getUserInfo().getLoginTimes() >= 2) {
                    presenter.selectNewActivity();
                } else {
                    EaseReceiveHelper.getInstance().addShiYongShuoMingMessage();//添加使用说明消息
                }
                //更新邀请和监督的数字及时间
                MvpAppliaction.getInstance().goalYaoqingDao.updateYaoqingNumberAndTime();
                // Both DAOs update their counts and times on every first focus, before the
                // notification check.
                MvpAppliaction.getInstance().goalJianduDao.updateJianduNumberAndTime();
                // The notification prompt needs three things: cgNum above 0, system notifications
                // off, and AppUtils.isShowNotitacion allowing it at the current time. "Go open"
                // opens the settings, and the other button records the refusal through
                // refuseNotitacion.
                if (MvpAppliaction.getInstance().getUserInfo().getCgNum() > 0) {
                    if (!AppUtils.areNotificationsEnabled(BaseHomeActivity.this) && AppUtils.isShowNotitacion(DateUtils.getSystemTime())) {
                        if (promptDialog == null) {
                            promptDialog = new PromptDialog(BaseHomeActivity.this);
                        }
                        promptDialog.showPromptDialog(false, false, false, "", "你的消息通知没有打开，无法收到签到提醒。强烈建议你打开！", "去打开", "不要提醒", new PromptDialog.OnPromptClickListener() {
                            @Override
                            public void onDetermine() {
                                AppUtils.settingNotification(BaseHomeActivity.this);
                            }

                            @Override
                            public void onCancel() {
                                AppUtils.refuseNotitacion();
                            }
                        });
                    }
                }
                // Set last, so if anything above throws, the startup work is attempted again on
                // the next focus gain.
                isShowActivity = true;
            }
        }
    }

    /**
     * Reconnect login used by the network bus. It returns early if the app is not on top, the
     * login already succeeded, the client is connected, or the presenter, user info or hx user
     * name is missing. It also returns if reading any of that state throws. Synchronized so two
     * network events cannot start overlapping logins.
     */
    private synchronized void loginEaseMob() {
        try {
            if (!AppConstant.IS_APP_TOP || AppConstant.IS_EASE_SUCCESS || EMClient.getInstance().isConnected()
                    || presenter == null || MvpAppliaction.getInstance().getUserInfo() == null) {
                return;
            }
            if (MvpAppliaction.getInstance().getUserInfo().getHxUserName() == null) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        presenter.loginEasemob(MvpAppliaction.getInstance().getUserInfo().getHxUserName(), new EMCallBack() {
            @Override
            public void onSuccess() {
                // Groups and conversations are loaded in the callback thread; only the
                // registration and the fragment status update are moved to the UI thread.
                EMClient.getInstance().groupManager().loadAllGroups();
                EMClient.getInstance().chatManager().loadAllConversations();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        registeredEasemob();
                        if (messageFragment != null) {
                            messageFragment.easeNetWorkView(true);
                        }
                    }
                });
            }

            @Override
            public void onError(final int i, String s) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Error 204 with a non-empty token triggers registration by token; the
                        // regHuanxinByToken reply then marks the user registered and logs in
                        // again. Any other error marks the message fragment as disconnected.
                        if (i == 204 && !TextUtils.isEmpty(MvpAppliaction.getInstance().token)) {
                            presenter.regHuanxinByToken();
                        } else if (messageFragment != null) {
                            messageFragment.easeNetWorkView(false);
                        }
                    }
                });
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });
    }

    /**
     * First-focus login. If the client is already connected, it records success, tells the
     * presenter and adds the connection listener. Otherwise it logs in with a callback that
     * ignores every outcome. Any exception, such as missing user info, is swallowed.
     */
    private void loginEase() {
        try {
            if (EMClient.getInstance().isConnected()) {
                AppConstant.IS_EASE_SUCCESS = true;
                presenter.loginEasemobSuccess();
                MvpAppliaction.getInstance().addConnectionListener();

            } else {
                presenter.loginEasemob(MvpAppliaction.getInstance().getUserInfo().getHxUserName(), new EMCallBack() {
                    @Override
                    public void onSuccess() {
                    }

                    @Override
                    public void onError(int i, String s) {
                    }

                    @Override
                    public void onProgress(int i, String s) {
                    }
                });
            }
        }catch (Exception e){
        }
    }

    /**
     * Shows or hides the fans marker; INVISIBLE rather than GONE keeps its layout space.
     */
    public void isShowFans(boolean isShow) {
        text_fans.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Both subscriptions buffer events under backpressure and deliver them on the main thread;
     * they stay in fields so onDestroy can unsubscribe them.
     */
    private void NoNetWork() {
        networkSubscription = RxBus.getDefault().register(NetworkBean.class).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<NetworkBean>() {
            @Override
            public void call(NetworkBean networkBean) {
                // When the network comes back, the server time is fetched (its reply updates the
                // token) and the Easemob login is retried; losing the network only shows a long
                // toast.
                if (networkBean.isNetWork()) {
                    if (presenter != null) {
                        presenter.selectCurrentTimeStamp();
                    }
                    loginEaseMob();
                } else {
                    showLongToast("你已经进入了没有网络的异次元世界");
                }
            }
        });
        easemobSubscription = RxBus.getDefault().register(EasemobBean.class).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<EasemobBean>() {
            @Override
            public void call(EasemobBean easemobBean) {
                // Only these five error codes mark the chat view as disconnected; any other
                // EasemobBean error is ignored here.
                if ((easemobBean.getError() == 300) ||
                        (easemobBean.getError() == 302) ||
                        easemobBean.getError() == 2 ||
                        (easemobBean.getError() == 301) ||
                        (easemobBean.getError() == 303)) {
                    if (messageFragment != null) {
                        messageFragment.easeNetWorkView(false);
                    }
                }
            }
        });
    }

    /**
     * Called on a background thread after the OSS config is registered. For an avatar URL
     * containing "http:", a second thread downloads it with Glide and uploads it, which keeps
     * Glide's blocking get() off the UI thread. The method then retries every pending OSS upload
     * stored in the database.
     */
    private void uploadImage() {
        if (MvpAppliaction.getInstance().getUserInfo() != null && !TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getUserAvatar())) {
            if (MvpAppliaction.getInstance().getUserInfo().getUserAvatar().contains("http:")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String url = MvpAppliaction.getInstance().getUserInfo().getUserAvatar();
                            Bitmap bitmap = Glide.with(BaseHomeActivity.this)
                                    .load(url)
                                    .asBitmap()
                                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get();

                            // The HD variant replaces everything after the last slash with "0":
                            // for example ".../abc/132" becomes ".../abc/0". Both downloads must
                            // succeed, or the catch block below takes over.
                            url = url.substring(0, url.lastIndexOf("/")+1) + "0";

                            Bitmap hd_bitmap = Glide.with(BaseHomeActivity.this)
                                    .load(url)
                                    .asBitmap()
                                    .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                                    .get();
                            // Stays null unless the normal avatar was saved, so the HD copy is
                            // uploaded only after a successful local save of the normal one.
                            String hd_osspath = null;
                            if (bitmap != null) {
                                String filepath = AppConstant.CACHE_IMG_PATH + System.currentTimeMillis() + ".jpg";
                                String osspath;
                                String now_str = DateUtils.getNow(DateUtils.FORMAT);
                                if (BitmapUtils.saveBitmapByFile(bitmap, filepath)) {
                                    int indexOf = filepath.lastIndexOf(".");
                                    String suffix = filepath.substring(indexOf, filepath.length());
                                    // The name keeps its leading slash. With filepath
                                    // CACHE_IMG_PATH + "12345.jpg", the name is "/12345" and the
                                    // suffix ".jpg", giving the OSS key prefix + now_str +
                                    // "/12345.jpg" and the HD key prefix + now_str +
                                    // "/12345_HD.jpg".
                                    String name = filepath.substring(filepath.lastIndexOf("/"), indexOf);

                                    osspath = "smalltarget/app/image/avatar/" + now_str + name + suffix;
                                    hd_osspath = "smalltarget/app/image/avatar/" + now_str + name + "_HD" + suffix;
                                    // The user's avatar is switched to the OSS key, saved locally
                                    // and sent to the server only when this upload reports
                                    // success; a failed upload leaves the http URL in place.
                                    if(OssApi.getInstance().uploadFile(osspath, filepath)){
                                        MvpAppliaction.getInstance().getUserInfo().setUserAvatar(osspath);
                                        UserEditBean userInfoBean = new UserEditBean(MvpAppliaction.getInstance().getUserInfo());
                                        if (presenter != null) {
                                            presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                                            presenter.userInfoForEdit(userInfoBean);
                                        }
                                    }
                                }
                            }
                            if (hd_bitmap != null && !TextUtils.isEmpty(hd_osspath)) {
                                String hd_filepath = AppConstant.CACHE_IMG_PATH + System.currentTimeMillis() + "_HD.jpg";
                                if (BitmapUtils.saveBitmapByFile(hd_bitmap, hd_filepath)) {
                                    OssApi.getInstance().uploadFile(hd_osspath, hd_filepath);
                                }
                            }
                        }catch (Exception e){
                            // Any failure in either download or upload is wrapped with an extra
                            // message and reported to Bugly instead of crashing the thread.
                            String message = e.getMessage();
                            message += "上传用户微信 or QQ头像失败";
                            Exception e1 = new Exception(message);
                            CrashReport.postCatchedException(e1);
                        }
                    }
                }).start();
            }
        }

        // Each stored record whose file still exists is renamed by dropping the last character of
        // its name, for example "img.jpg_" to "img.jpg", and the original file is used if renaming
        // returns null. Records whose file is gone are left in the database.
        List<OssDbBean> ossDbBeans = getOssDao().queryAll();
        if (ossDbBeans != null && ossDbBeans.size() > 0) {
            for (OssDbBean ossDbBean : ossDbBeans) {
                String filePath = ossDbBean.getSdpath();
                File file = new File(filePath);
                if (file.exists()) {
                    String fileName = file.getName();
                    File file1 = FileUtils.renameFile(ossDbBean.getSdpath(), fileName, fileName.substring(0, fileName.length() - 1));
                    if (file1 == null) {
                        file1 = file;
                    }
                    uploadOssImage(ossDbBean, file1);
                }
            }
        }
    }

    /**
     * Makes at most three attempts; after a success the database record and the local file are
     * both deleted. After three failures both are kept, so the next uploadImage run finds the
     * record again.
     */
    private void uploadOssImage(OssDbBean ossDbBean, File file) {
        //阿里云，最多尝试三次
        if (OssApi.getInstance().uploadFile(ossDbBean.getOsspath(), file.getPath())) {//如果图片上传成功，则删除数据库保存记录和资源文件
            getOssDao().deleteOss(ossDbBean);
            file.delete();
        } else {
            if (OssApi.getInstance().uploadFile(ossDbBean.getOsspath(), file.getPath())) {//如果图片上传成功，则删除数据库保存记录和资源文件
                getOssDao().deleteOss(ossDbBean);
                file.delete();
            } else {
                if (OssApi.getInstance().uploadFile(ossDbBean.getOsspath(), file.getPath())) {//如果图片上传成功，则删除数据库保存记录和资源文件
                    getOssDao().deleteOss(ossDbBean);
                    file.delete();
                }
            }
        }
    }

    /**
     * 自动拉起评论
     */
    private void loadMessage(List<EMMessage> messages) {
        // Empty or null batches do nothing. Otherwise the badge is refreshed first, then the loop
        // counts "system_reply" messages as comments and "system_mytarget" messages tagged
        // "getZan" as likes. It adjusts fan counts from "system_silence" follow messages and
        // checks sign-in messages for the phone-binding prompt.
        if (messages == null || messages.size() == 0) {
            return;
        }
        int zanNum = 0, commentNum = 0;
        getUserMessageNum();
        ChatCircuseeBean chatCircuseeBean;
        for (EMMessage message : messages) {
            if (message.getUserName().equals("system_reply") || message.getUserName().equals("system_mytarget") || message.getUserName().equals("system_mytarget2")) {
                if (message.getUserName().equals("system_reply")) {
                    commentNum++;
                } else if (message.getUserName().equals("system_mytarget")) {
                    chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(message);
                    if (chatCircuseeBean != null) {
                        if (chatCircuseeBean.getTag().equals("getZan")) {
                            zanNum++;
                        }
                    }
                }
            }
            if (message.getUserName().equals("system_silence")) {
                chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(message);
                if (chatCircuseeBean != null) {
                    if (chatCircuseeBean.getTag().equals("userFollow")) {
                        if (chatCircuseeBean.getData().getType() == 1) {
                            if (chatCircuseeBean.getData().getFansCount() > 0) {
                                // For a new follower, the unseen-fan counter grows by the
                                // difference between the reported and the stored count. For
                                // example, stored 3 and reported 5 add 2 and store 5.
                                MvpAppliaction.getInstance().newFansNum += chatCircuseeBean.getData().getFansCount() - MvpAppliaction.getInstance().getUserInfo().getFansNum();
                                MvpAppliaction.getInstance().getUserInfo().setFansNum(chatCircuseeBean.getData().getFansCount());
                            }
                        } else if (chatCircuseeBean.getData().getType() == 0) {
                            if (chatCircuseeBean.getData().getFansCount() > 0) {
                                // An unfollow lowers the unseen-fan counter by one, never below
                                // zero. When the stored count is 1 and the server reports 0, both
                                // the counter and the stored count reset to 0.
                                if (MvpAppliaction.getInstance().newFansNum > 0) {
                                    MvpAppliaction.getInstance().newFansNum--;
                                }
                                MvpAppliaction.getInstance().getUserInfo().setFansNum(chatCircuseeBean.getData().getFansCount());
                            } else {
                                if (MvpAppliaction.getInstance().getUserInfo().getFansNum() == 1 && chatCircuseeBean.getData().getFansCount() == 0) {
                                    MvpAppliaction.getInstance().newFansNum = 0;
                                    MvpAppliaction.getInstance().getUserInfo().setFansNum(0);
                                }
                            }
                        }
                    }
                }
                // Silence messages skip the sign-in check below, since their user name can never
                // match it.
                continue;
            } else if (!isXiujia && (message.getUserName().equals("system_mytarget") || message.getUserName().equals("system_mytarget2"))) {
                ChatCircuseeBean signChatBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(message);
                if (signChatBean != null) {
                    if (signChatBean.getTag().equals("signSuccess")) {
                        //判断手机绑定和开通会员
                        showXiujia();
                    }
                }
            }
        }
        // The prompt is raised only for a batch with at least one like or comment, and only while
        // isShow is still false.
        if ((commentNum > 0 || zanNum > 0) && !isShow) {
            showZanPopW(commentNum, zanNum);
        }
    }

    /**
     * 点赞或者未读评论时候的显示
     *
     * @param commentNum
     * @param zanNum
     */
    protected void showZanPopW(final int commentNum, final int zanNum) {
        // Marked before anything else, so later calls from loadMessage and getUserMessageNum skip
        // the prompt. The popup object is built once and kept in zanAndCommentPopupwindow.
        isShow = true;
        if (zanAndCommentPopupwindow == null) {
            zanAndCommentPopupwindow = new ZanAndCommentPopupwindow(this);
        }
    }

    /**
     * Counting runs for every batch. The message sound or hint plays only when none of the chat,
     * message list or verify screens is open, and only if EaseReceiveHelper decides the batch
     * warrants it.
     */
    @Override
    protected void onMessageReceived(List<EMMessage> messages) {
        loadMessage(messages);//自动拉启评论或点赞
        if (!ActivityCollector.isContain(EaseChatActivity.class) && !ActivityCollector.isContain(MessageListActivity.class) && !ActivityCollector.isContain(MessageVerifyActivity.class)) {
            if (EaseReceiveHelper.getInstance().isMessageHinit(messages, null)) {
                MultimediaUtils.getInstance().toMessageHinit();
            }
        }
    }

    /**
     * Refreshes the badge on every resume. A stored homeType of 1 forces tab 1. Otherwise a
     * GoalStartBack flag of 1 is consumed, set back to 0 so it acts once, and shows tab 0, because
     * the constant selector 2 falls to the default branch.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getUserMessageNum();
        if (getInt("homeType", 0) == 1) {
            showFragment(1);
        } else {
            if (HomeSession.getSession().get(HomeSession.getSession().GoalStartBack) == 1) {
                HomeSession.getSession().put(HomeSession.getSession().GoalStartBack, 0);
                switch (2) {
                    case 3:
                        showFragment(1);
                        break;
                    default:
                        showFragment(0);
                        break;
                }
            }
        }
    }

    /**
     * Shows the unread total capped as text: 7 shows "7" and 150 shows "99+"; zero hides the
     * badge. One second later the like and comment counts are read again to raise the prompt if it
     * has not been shown.
     */
    public void getUserMessageNum() {
        int num = EaseReceiveHelper.getInstance().getMessageNum();
        if (num > 0) {
            img_message_num.setVisibility(View.VISIBLE);
            img_message_num.setText(num > 99 ? "99+" : "" + num);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int zanNum = EaseReceiveHelper.getInstance().getMessageZanNum();
                    int commentNum = EaseReceiveHelper.getInstance().getMessageCommentNum();
                    if ((zanNum > 0 || commentNum > 0) && !isShow) {
                        showZanPopW(commentNum, zanNum);
                    }
                }
            }, 1000);
        } else {
            img_message_num.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 依次弹出列表中目标的成功或失败弹框
     */
    private void showListGoalPop() {
        // Shows one popup for the first goal: status 1 gives the success popup, -1 gives the
        // failure popup, and any other status shows nothing and ends the chain. Each button
        // removes that goal and calls this method again for the next. The first argument is 1 for
        // the last goal and 2 when more follow; for example, a list of three gives modes 2, 2, 1.
        if (goalStatusBeanList != null && goalStatusBeanList.size() > 0) {
            final GoalStatusBean goalStatusBean = goalStatusBeanList.get(0);
            if (goalStatusBean.getStatus() == 1) {
                GoalSuccessPopupwindow rewardPop = new GoalSuccessPopupwindow(BaseHomeActivity.this);
                rewardPop.show(goalStatusBeanList.size() <= 1 ? 1 : 2, root, goalStatusBean, new GoalSuccessPopupwindow.OnGoalSuccessClickListener() {
                    @Override
                    public void onDispose(GoalStatusBean goalStatusBean) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("goal_Type", 2);
                        // Computed before the head is removed, so it is 1 whenever another goal
                        // waits behind this one.
                        bundle.putInt("is_BuFuZaiZhan", goalStatusBeanList.size() > 1 ? 1 : 0);
                        bundle.putInt("challengeId", goalStatusBean.getChallengeId());
                        bundle.putInt("repeatNum", goalStatusBean.getRepeatNum());
                        startActivity(GoalStartActivity.class, bundle);
                        if (goalStatusBeanList.size() > 0) {
                            goalStatusBeanList.remove(0);
                            if (goalStatusBeanList.size() > 0) {
                                showListGoalPop();
                            }
                        }
                        isBack = true;
                    }

                    @Override
                    public void onNodispose() {
                        if (goalStatusBeanList.size() > 0) {
                            goalStatusBeanList.remove(0);
                            if (goalStatusBeanList.size() > 0) {
                                showListGoalPop();
                            }
                        }
                        isBack = true;
                    }
                });
                rewardPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        isBack = true;
                    }
                });
                // Set after show so the back key stays blocked until a button or dismissal sets it
                // back to true.
                isBack = false;
            } else if (goalStatusBean.getStatus() == -1) {
                GoalFinalPopupwindow rewardPop = new GoalFinalPopupwindow(BaseHomeActivity.this);
                rewardPop.show(goalStatusBeanList.size() <= 1 ? 1 : 2, root, goalStatusBean, new GoalFinalPopupwindow.OnGoalFinalClickListener() {
                    @Override
                    public void onDispose(GoalStatusBean goalStatusBean) {
                        Bundle bundle = new Bundle();
                        // The failure popup passes goal_Type 1 where the success popup passes 2;
                        // both send the same challenge and repeat data to GoalStartActivity.
                        bundle.putInt("goal_Type", 1);
                        bundle.putInt("challengeId", goalStatusBean.getChallengeId());
                        bundle.putInt("repeatNum", goalStatusBean.getRepeatNum());
                        bundle.putInt("is_BuFuZaiZhan", goalStatusBeanList.size() > 1 ? 1 : 0);
                        startActivity(GoalStartActivity.class, bundle);
                        if (goalStatusBeanList.size() > 0) {
                            goalStatusBeanList.remove(0);
                            if (goalStatusBeanList.size() > 0) {
                                showListGoalPop();
                            }
                        }
                        isBack = true;
                    }

                    @Override
                    public void onNodispose() {
                        if (goalStatusBeanList.size() > 0) {
                            goalStatusBeanList.remove(0);
                            if (goalStatusBeanList.size() > 0) {
                                showListGoalPop();
                            }
                        }
                        isBack = true;
                    }

                    @Override
                    public void onLoadGoalFinalShuoMing(String urls) {
                        Bundle bundle = new Bundle();
                        bundle.putString("defaultUrl", urls);
                        startActivity(DefaultUrlActivity.class, bundle);
                    }
                });
                rewardPop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        isBack = true;
                    }
                });
                isBack = false;
            }
        }
    }

    /**
     * Handles each successful reply by its request action and casts the payload to the type that
     * action returns; the base class handling runs first.
     */
    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectUserGoldRecordForProgress:
                SongGoldBean songGoldBean = (SongGoldBean) success.getHttpBean().getObject();
                // The rating popup shows only when get_9 of the gold record is 0.
                if (songGoldBean.get_9() == 0) {
                    showPinegfenPow();
                }
                break;
            case selectNewUserRudder:
                ZixunBean zixunBean = (ZixunBean) success.getHttpBean().getObject();
                EaseReceiveHelper.getInstance().showHuodongMessage(zixunBean);
                ActivityCollector.refreshHomeMessageNum();
                break;
            case selectCommentTips:
                // Replaces the shared tip list wholesale; the failure path instead appends a
                // single default entry.
                List<String> strings = (List<String>) success.getHttpBean().getObject();
                MvpAppliaction.getInstance().commentTipsList.clear();
                MvpAppliaction.getInstance().commentTipsList.addAll(strings);
                break;
            case selectNewActivity:
                ZixunBean activityBean = (ZixunBean) success.getHttpBean().getObject();
                ZixunDao zixunDao = new ZixunDao();
                // Each activity is shown only once: its informationId is stored after display, the
                // badge is refreshed, and the server is told through activityPushCallBack.
                if (!zixunDao.isExistZixunBean(activityBean.getInformationId())) {//找不到此数据就显示
                    EaseReceiveHelper.getInstance().showHuodongMessage(activityBean);//显示
                    getUserMessageNum();
                    zixunDao.inserZixunBean(activityBean);
                    Map<String, Object> params = SignUtils.getParametersToken();
                    params.put("informationId", activityBean.getInformationId());
                    RequestAction.activityPushCallBack.setParams(params);
                    sendRequest(RequestAction.activityPushCallBack);
                }
                break;
            case insertUserGoldRecordCallBack:
                // The reward is added locally without refetching: for example 1000 gold becomes
                // 1200.
                MvpAppliaction.getInstance().setJinbiNum(MvpAppliaction.getInstance().getJinbiNum() + 200);
                ToastUtils.INSTANCE.showSuccessToast(BaseHomeActivity.this, "好评成功");
                isSuccessPinglun = 0;
                break;
            case myUserInfo:
                // Puts the user id on crash reports, stores the user in the application and
                // locally, and refreshes the badge. It may show the phone-binding prompt, and 2
                // seconds later the set-a-goal prompt if AppUtils.isShowGoGoal allows it.
                UserInfoBeanNew userInfoBean = (UserInfoBeanNew) success.getHttpBean().getObject();
                CrashReport.setUserId(userInfoBean.getUserId() + "");//在bugly上应用用户id
                MvpAppliaction.getInstance().setUserInfo(userInfoBean);
                MvpAppliaction.getInstance().uploadFailureVideo();
                if (presenter != null) {
                    presenter.insertUserInfo(userInfoBean);
                }
                getUserMessageNum();
                if (EaseReceiveHelper.getInstance().getIsXiujia()) {
                    showXiujia();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (AppUtils.isShowGoGoal()) {
                            if (promptDialog == null) {
                                promptDialog = new PromptDialog(BaseHomeActivity.this);
                            }
                            promptDialog.showPromptDialog(false, false, false, "", "已有超过数百万人在" + AppConstant.APP_NAME + "上达成了目标，他们的人生都获得了相当的成功！您是否也要加入他们设一个目标试试？或许这对你的人生有一点改变！", "设立目标", "再看看", new PromptDialog.OnPromptClickListener() {
                                @Override
                                public void onDetermine() {
                                    startActivity(GoalStartWebviewActivity.class);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    }
                }, 2000);
                break;
            case selectChallengeListForLoginWarn:
                // A null list becomes empty, so every step below can iterate it safely.
                goalStatusBeanList = (List<GoalStatusBean>) success.getHttpBean().getObject();
                if (goalStatusBeanList == null) {
                    goalStatusBeanList = new ArrayList<>();
                }
                if (goalStatusBeanList != null && goalStatusBeanList.size() > 0) {
                }
                GoalFugouDao fugouDao = new GoalFugouDao();
                List<GoalFugouBean> goalFugouBeans = fugouDao.queryAll();
                if (goalFugouBeans != null && goalFugouBeans.size() > 0) {
                }

                //请求新手导航消息
                if (MvpAppliaction.getInstance().getUserInfo().getFinalGoalNum() == 0) {
                    // A user with no failed goals on record gets new-user guide type 6 when this
                    // list holds a failure. The success check below sends type 5 the same way, so
                    // one reply can send both requests.
                    for (GoalStatusBean goalStatusBean : goalStatusBeanList) {
                        if (goalStatusBean.getStatus() == -1) {
                            Map<String, Object> params = SignUtils.getParametersToken();
                            params.put("type", 6);
                            RequestAction.selectNewUserRudder.setParams(params);
                            sendRequest(RequestAction.selectNewUserRudder);
                            break;
                        }
                    }
                }
                if (MvpAppliaction.getInstance().getUserInfo().getSuccessGoalNum() == 0) {
                    for (GoalStatusBean goalStatusBean : goalStatusBeanList) {
                        if (goalStatusBean.getStatus() == 1) {
                            Map<String, Object> params = SignUtils.getParametersToken();
                            params.put("type", 5);
                            RequestAction.selectNewUserRudder.setParams(params);
                            sendRequest(RequestAction.selectNewUserRudder);
                            break;
                        }
                    }
                }
                // Calendar sync runs before the empty check, so it happens whether or not any goal
                // result came back.
                checkAuthorityByCalendar();
                if (goalStatusBeanList.isEmpty()) {
                    break;
                }
                GoalStatusBean goalStatusBean_final = null;
                // The first goal starts as the pick, and each later failed goal replaces it if its
                // pay plus append money is higher. Successes only count when nothing is picked
                // yet. For example, [F(5), S, F(8)] picks F(8), while [S(10), F(5), F(8)] keeps
                // S(10).
                if (goalStatusBeanList.size() > 1) {
                    for (GoalStatusBean goalStatusBean : goalStatusBeanList) {
                        if (goalStatusBean.getStatus() == -1) {
                            if (goalStatusBean_final == null) {
                                goalStatusBean_final = goalStatusBean;
                            } else {
                                if ((goalStatusBean.getPayMoney()+goalStatusBean.getAppendMoney())>(goalStatusBean_final.getPayMoney()+goalStatusBean_final.getAppendMoney())){
                                    goalStatusBean_final = goalStatusBean;
                                }
                            }
                        } else {
                            if (goalStatusBean_final == null) {
                                goalStatusBean_final = goalStatusBean;
                            }
                        }
                    }
                } else {
                    goalStatusBean_final = goalStatusBeanList.get(0);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("pageNum", 1);
                bundle.putString("title", goalStatusBean_final.getTitle());
                bundle.putInt("challengeId", goalStatusBean_final.getChallengeId());
                bundle.putInt("repeatNum", goalStatusBean_final.getRepeatNum());
                bundle.putInt("isSuccess", goalStatusBean_final.getStatus() == -1 ? 0 : 1);
                // A failed pick opens the failure review with isSuccess 0; any other status opens
                // the success review with isSuccess 1.
                startActivity(goalStatusBean_final.getStatus() == -1 ? GoalFugouFinalOneActivity.class : GoalFugouSuccessOneActivity.class, bundle);

                break;
            case selectUserGoldNum:
                GoldNumberBean goldBean = (GoldNumberBean) success.getHttpBean().getObject();
                MvpAppliaction.getInstance().setJinbiNum(goldBean.getGoldNum());
                break;
            case selectCurrentTimeStamp:
                // The server time is stored before the token update, so that update runs against
                // the server clock.
                DateUtils.setServiceTime((Long) success.getHttpBean().getObject());
                presenter.updateToken(MvpAppliaction.getInstance().getUserInfo());
                break;
            case userLoginForNormal:
            case userLoginForThird:
            case userLoginForQQ:
                // After any of the three login types, the user info and OSS config are fetched
                // again.
                presenter.myUserInfo();
                presenter.updateOss();
                break;
            case selectOssUpdate:
                OssBean ossBean = (OssBean) success.getHttpBean().getObject();
                if (ossBean != null)
                    presenter.updateOss(this, ossBean);
                break;
            case selectOssUploadConfig:
                OssBean ossUpload = (OssBean) success.getHttpBean().getObject();
                // OSS is registered before the upload thread starts, so uploadImage can use it.
                // Any running refresh timer is cancelled and replaced, which keeps exactly one
                // timer alive after repeated config replies.
                presenter.registerOss(ossUpload);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        uploadImage();
                    }
                }).start();
                if (mTimeCount != null) {
                    mTimeCount.cancel();
                    mTimeCount = null;
                }
                // Runs 55 minutes with a tick roughly every 3 minutes, then restarts itself from
                // onFinish.
                mTimeCount = new TimeCount(55 * 60 * 1000, 3 * 60 * 1000);
                mTimeCount.start();
                break;
            case androidVersionUp:
                if (success.getHttpBean().getObject() != null) {
                    // The update popup appears only when there is a payload and
                    // AppUtils.isShowDownAPP approves this version at the current time.
                    if (AppUtils.isShowDownAPP(DateUtils.getSystemTime(), ((AppVersionBean) success.getHttpBean().getObject()).getVersionNo())) {
                        appVersionBean = (AppVersionBean) success.getHttpBean().getObject();
                        isDownloadApp();
                    }
                }
                break;
            case regHuanxinByToken:
                // The user is marked as registered before the login, so onCreate will not register
                // again on the next home screen.
                MvpAppliaction.getInstance().getUserInfo().setIsRegHx(1);
                presenter.loginEasemob(MvpAppliaction.getInstance().getUserInfo().getHxUserName());
                break;
            default:

                break;
        }
    }

    /**
     * Failure replies: the rating popup still shows, user info falls back to the locally stored
     * copy, calendar sync still runs, tips get one default entry, and a failed reward clears the
     * flag and shows the server message.
     */
    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        switch (finals.getRequestAction()) {
            case selectUserGoldRecordForProgress:
                showPinegfenPow();
                break;
            case myUserInfo:
                if (presenter != null) {
                    UserInfoBeanNew userInfoBean = (UserInfoBeanNew) presenter.queryUserInfo();
                    if (userInfoBean != null) {
                        MvpAppliaction.getInstance().setUserInfo(userInfoBean);
                    }
                }
                break;
            case selectChallengeListForLoginWarn:
                checkAuthorityByCalendar();
                break;
            case selectCommentTips:
                MvpAppliaction.getInstance().commentTipsList.add("写评论");
                break;
            case insertUserGoldRecordCallBack:
                isSuccessPinglun = 0;
                ToastUtils.INSTANCE.showSuccessToast(BaseHomeActivity.this, finals.getHttpBean().getMessage());
                break;
            default:

                break;
        }
    }

    /**
     * Choosing to rate starts the 15-second timer before leaving for the rating page, so onRestart
     * can tell a real visit from a quick return. The other choice opens the opinion screen with
     * type 1.
     */
    private void showPinegfenPow() {
        PingFenPopupwindow pingfenPop = new PingFenPopupwindow(BaseHomeActivity.this);
        pingfenPop.show(root, new PingFenPopupwindow.OnPingFenClickListener() {
            @Override
            public void onPingfen() {
                // A timer kept from an earlier choice is reused; start restarts its full 15
                // seconds.
                if (mTimeCountByHaoping == null) {
                    mTimeCountByHaoping = new TimeCountByHaoping(15000, 15000);
                }
                mTimeCountByHaoping.start();
                AppUtils.goPingfen(BaseHomeActivity.this);
            }

            @Override
            public void onToCao() {
                Bundle bundle = new Bundle();
                bundle.putInt("opinion_type", 1);
                startActivity(OpinionActivity.class, bundle);
            }
        });
    }

    /**
     * The reward is claimed 500 ms after returning, and only if the timer finished while the user
     * was away. The timer is then always cancelled and dropped: returning after 10 seconds cancels
     * it with the flag still 0, so no reward is requested.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isSuccessPinglun == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.insertUserGoldRecordCallBack();
                    }
                }
            }, 500);
        }
        if (mTimeCountByHaoping != null) {
            mTimeCountByHaoping.cancel();
            mTimeCountByHaoping = null;
        }
    }

    /**
     * Ends the bus subscriptions and the OSS refresh timer so neither calls back into a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both subscriptions are assigned together in NoNetWork, so the single check covers both.
        if (networkSubscription != null) {
            networkSubscription.unsubscribe();
            easemobSubscription.unsubscribe();
        }
        if (mTimeCount != null) {
            mTimeCount.cancel();
        }
    }

    @Override
    public void initUserContentData(List<UserContentDataBean> userContentDataBeen) {

    }

    /**
     * Prompts only when there is no user info or no bound phone. An open dialog is dismissed first
     * because the instance is shared. VIP users are sent to phone login with type 6 and everyone
     * else to the VIP page. The helper flag and isXiujia then keep the prompt from repeating.
     */
    private void showXiujia() {
        if (MvpAppliaction.getInstance().getUserInfo() == null || TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getPhone())) {//没有绑定手机
            if (promptDialog == null) {
                promptDialog = new PromptDialog(BaseHomeActivity.this);
            }
            if (promptDialog.isShowing()) {
                promptDialog.dismiss();
            }
            promptDialog.showPromptDialog(true, false, false, "", VipUtils.isVip() ? "你当前没有绑定手机号码。绑定后，北京时间晚上9：30会发短信给予签到提醒。" : "是否忘记了签到？开通会员并绑定手机晚上9：30会给予短信提醒签到", "去开通", "确定", new PromptDialog.OnPromptClickListener() {
                @Override
                public void onDetermine() {
                    Bundle bundle = new Bundle();
                    if (VipUtils.isVip()) {
                        bundle.putInt("phoneLoginType", 6);
                        startActivity(UserPhoneLoginAccountActivity.class, bundle);
                    } else {
                        startActivity(VipIndexActivity.class);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
            EaseReceiveHelper.getInstance().getNoIsXiujia();//设置整个app生命周期不再框框显示
            isXiujia = true;
        }
    }


    /**
     * Does nothing when no goal has stored calendar data. On Android 6.0 and later it first asks
     * for the calendar permissions with code 123, and a granted result calls this method again.
     */
    protected void checkAuthorityByCalendar() {
        // Reads all goals with stored calendar data; the work below edits device events and the
        // database together, so the two stay matched.
        final CalendarDao calendarDao = new CalendarDao();
        final List<CalendarGoalBean> calendarGoalBeanss = calendarDao.queryAll();
        if (calendarGoalBeanss == null || calendarGoalBeanss.size() == 0)
            return;
        if (mPermissionsChecker == null)
            mPermissionsChecker = new PermissionsChecker();
        shenqingPERMISSIONS = mPermissionsChecker.lacksPermissions(this, PERMISSIONS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shenqingPERMISSIONS != null) {
            ActivityCompat.requestPermissions(this, shenqingPERMISSIONS, 123);
        } else {
            // Every goal in the latest result list has its calendar events removed first, since
            // those goals have ended.
            if (goalStatusBeanList != null && goalStatusBeanList.size() > 0) {
                for (int i = 0; i < goalStatusBeanList.size(); i++) {
                    GoalStatusBean goalStatusBean = goalStatusBeanList.get(i);
                    CalendarUtils.deleteCalendarByGoal(this, goalStatusBean.getChallengeId());
                }
            }

            for (CalendarGoalBean calendarGoalBean : calendarGoalBeanss) {
                if (calendarGoalBean.getCalendarOneBeans() != null && calendarGoalBean.getCalendarOneBeans().size() > 0) {//有日历同步数据
                    // The loop walks the temp copy while removing from this one, which avoids
                    // modifying the list being iterated.
                    List<CalendarOneBean> calendarOneBeanList = new ArrayList<>(calendarGoalBean.getCalendarOneBeans());//保存于本地的don't touch
                    List<CalendarOneBean> calendarOneBeanList_temp = new ArrayList<>(calendarGoalBean.getCalendarOneBeans()); //temp桶
                    //自动添加七天的同步日历数据
                    long systmTime = DateUtils.getTime(DateUtils.FORMAT, DateUtils.getSystemTime());
                    // The newest event time starts at the current time, so new events are
                    // scheduled after whichever is later, now or the last stored event.
                    long maxTime = systmTime;//最新事件时刻
                    String name = "";
                    long ramindTime = 0;//零点开始算起的毫秒数
                    for (CalendarOneBean calendarOneBean : calendarOneBeanList_temp) {//当下事件（在备忘列表中）全部遍历
                        // Taken from the first event with a non-zero value, as milliseconds from
                        // midnight: 21:30 gives 21 x 3,600,000 + 30 x 60,000 = 77,400,000.
                        if (ramindTime == 0) {//取第一个事件的提醒时刻
                            ramindTime = DateUtils.getHour(calendarOneBean.getRamindTime()) * 60 * 60 * 1000 + DateUtils.getMin(calendarOneBean.getRamindTime()) * 60 * 1000;
                        }
                        if (!TextUtils.isEmpty(calendarOneBean.getName()) && TextUtils.isEmpty(name)) {
                            name = calendarOneBean.getName();
                        }
                        long temp_cal = DateUtils.getTime(DateUtils.FORMAT, calendarOneBean.getRamindTime());
                        if (temp_cal > maxTime) {
                            maxTime = temp_cal;
                        }
                        // Events whose time is before now are deleted from the device calendar,
                        // the database and the working list.
                        if (calendarOneBean.getRamindTime() < systmTime) {//完成了删除事件
                            CalendarUtils.deleteCalendatById(this, calendarOneBean.getEventId());
                            calendarDao.deleteOne(calendarOneBean);
                            calendarOneBeanList.remove(calendarOneBean);//don't touch后续操作在集合Don't touch桶中进行
                        }
                    }
                    // When fewer than 4 events remain, the goal is topped up to 7: with 2 left, 5
                    // are added.
                    if (calendarOneBeanList.size() < 4) {
                        int number = 7 - calendarOneBeanList.size();
                        //自动添加同步日历时刻
                        if (ramindTime == 0) {
                            // Goals whose events gave no reminder time use the app default.
                            ramindTime = AppUtils.getCalDefaultTime();
                        }
                        for (int i = 0; i < number; i++) {
                            if (i == 0) {
                                // The reminder offset is added only once, then each new event
                                // lands one more day later. With latest time M and offset R,
                                // events are created at M+R+1 day, M+R+2 days, and so on.
                                maxTime += ramindTime;
                            }
                            maxTime = maxTime + 24 * 60 * 60 * 1000;
                            long temp = CalendarUtils.addCalendar(this, name, maxTime);
                            // Only events the calendar accepted, with an id above 0, are kept in
                            // the list and the database.
                            if (temp > 0) {
                                CalendarOneBean calendarOneBean_add = new CalendarOneBean();
                                calendarOneBean_add.setEventId(temp);
                                calendarOneBean_add.setName(name);
                                calendarOneBean_add.setRamindTime(maxTime);
                                calendarOneBean_add.setCalendarGoalBean(calendarGoalBean);
                                calendarOneBeanList.add(calendarOneBean_add);//备忘设备中的增加
                                calendarDao.addOne(calendarOneBean_add);

                            }

                        }
                    }
                }
            }
        }
    }


    /**
     * Receives the answers to the runtime permission requests, checked by request code.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 123 is the calendar permission request and 124 the download request. The calendar
        // action runs again only when all were granted; the download action runs again whatever
        // was granted.
        if (requestCode == 123) {
            // Starts false for an empty result array, which Android returns when the request is
            // interrupted, so no sync runs then.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            if (granted) {
                checkAuthorityByCalendar();
            }
        } else if (requestCode == 124) {
            isDownloadApp();
        }
    }

    /**
     * Sends the token-signed gold request; the selectUserGoldNum reply stores the count in the
     * application.
     */
    public void selectUserGoldNum() {
        Map<String, Object> maps = SignUtils.getParametersToken();
        RequestAction.selectUserGoldNum.setParams(maps);
        sendRequest(RequestAction.selectUserGoldNum);
    }

    /**
     * Implemented by each concrete home screen; no code in this class calls it.
     */
    protected abstract void newFans();

    /**
     * Sets the request timeout to 30000 and registers the chat account by token when the user has
     * an hx user name, is not yet registered and has a token. Then the base class message listener
     * is added, so incoming messages reach onMessageReceived.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RetrofitManage.getInstance().setItemOut(30000);
        if (MvpAppliaction.getInstance().getUserInfo() != null) {
            if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getHxUserName()) && MvpAppliaction.getInstance().getUserInfo().getIsRegHx() == 0 && !TextUtils.isEmpty(MvpAppliaction.getInstance().token)) {
                if (presenter != null) {
                    presenter.regHuanxinByToken();
                }
            }
        }
        addMessageListener();
    }

    /**
     * Shows the update popup with the stored version info. Both buttons leave the rest to the
     * popup, and the back key is blocked until it is dismissed.
     */
    public void isDownloadApp() {
        AppUploadPopupwindow appUploadPopupwindow = new AppUploadPopupwindow(BaseHomeActivity.this);
        appUploadPopupwindow.show(root, appVersionBean, new AppUploadPopupwindow.OnPingFenClickListener() {
            @Override
            public void onCancle() {
            }

            @Override
            public void onOk(String message) {
            }
        });
        isBack = false;
        appUploadPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isBack = true;
            }
        });
    }

    /**
     * Back presses never reach super.onKeyDown, so the default finish does not run. While isBack
     * is false they do nothing. The first press shows a toast and records the time; for example, a
     * second press 1500 ms later exits, while one 2500 ms later only shows the toast again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isTrue = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isBack) {
                //显示“再点击一次退出”
                if ((DateUtils.getSystemTime() - exitTime) > 2000) {
                    showShortToast("再按一次退出应用");
                    exitTime = DateUtils.getSystemTime();

                    //结束所有栈中Activity、结束应用
                } else {
                    if (screenshotUtils != null) {
                        screenshotUtils.onDestroy();
                    }
                    //释放掉多媒体
                    UserStartUtils.getInstance().releaseMediaPlayer();
                    //退出应用时清空Toast对象
                    ToastUtils.INSTANCE.cancelToast();
                    //启动桌面常驻的服务
                    Intent intent = new Intent(this, ResidentOneService.class);
                    // The resident service is started before finishAll closes every activity, so
                    // it outlives the exit.
                    startService(intent);
                    StatisticsUtils.getInstance().onExit();
                    ActivityCollector.finishAll();
                }
            }
            isTrue = false;
        } else {
            isTrue = super.onKeyDown(keyCode, event);
        }
        return isTrue;
    }

    /**
     * Tab click listener that passes the index given at construction to showFragment, so each tab
     * switches the subclass's page.
     */
    protected class ItemTabOnClick extends NoDoubleClickListener {
        int status;

        ItemTabOnClick(int status) {
            this.status = status;
        }

        @Override
        public void onNoDoubleClick(View view) {
            showFragment(status);
        }
    }
}
