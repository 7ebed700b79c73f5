/*
 * Provides the shared base for the app's screens: onCreate fixes portrait orientation, optionally
 * goes fullscreen, sets the subclass layout, then runs initialize, initView and initData in that
 * order, so subclass code can rely on the presenter, baseHelper, title bar and loading view
 * already being set up. initialize also subscribes to two RxBus streams, one for Easemob error
 * events and one for screenshot-share events, and routes BaseHelper's message callbacks to
 * overridable no-op hooks. Every HTTP result from the presenter passes through the inner
 * OnOnHttpResponse, which handles the onLookerForChallenge request itself before forwarding to
 * onRequestSuccess or onRequestFinal. cycleType records the last lifecycle callback and gates
 * screenshot sharing, and onDestroy runs finishActivity, which unsubscribes and releases the
 * presenter and helper, after which the baseHelper-guarded wrappers do nothing or return their
 * defaults.
 */
package com.sybevik.jhqd.view.activity.base;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMMessage;
import com.sybevik.skin.base.BaseSkinActivity;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.app.AppShowBean;
import com.sybevik.jhqd.bean.chat.EasemobBean;
import com.sybevik.jhqd.db.oss.OssDao;
import com.sybevik.jhqd.function.RxBus;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.push.getui.GetTuiUtils;
import com.sybevik.jhqd.push.xiaomi.MiPushUtils;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.StatisticsUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UmengUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.utils.gson.GsonUtils;
import com.sybevik.jhqd.view.baseview.LoadingView;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.MyTitleViewNew;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.elseview.OnLookersDialog;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Activity基类
 */

public abstract class BaseActivity<T extends BasePresenter> extends BaseSkinActivity implements IBaseView, View.OnClickListener {
    //****************** 公用属性 ***************//
    //   - 基本View属性
    public LayoutInflater inflater;       // 加载器
    /**
     * Created in initialize and set back to null in finishActivity; every wrapper below checks it
     * for null, so calls made after destruction do nothing or return the supplied default.
     */
    private BaseHelper baseHelper;               // 基础类
    /**
     * Both roots are taken from baseHelper in initialize; rootGroup also supplies the window token
     * used to hide the keyboard in finishActivity.
     */
    protected ViewGroup rootGroup;               // 跟布局
    protected ViewGroup root;                    // 跟布局
    /**
     * Read in initialize, which runs inside onCreate, so a subclass must set it to false in a
     * field initializer or before calling super.onCreate to skip AppUtils.setStatusBarTextColor.
     */
    protected boolean isStatusToolBarColor = true; // 状态栏颜色

    //   - 标题布局
    protected MyTitleView mTitleView;         // 自定义标题栏
    /**
     * At most one title view is configured: initialize prefers mTitleView and only looks at
     * mTitleViewNew when default_title_view is not found in the layout.
     */
    protected MyTitleViewNew mTitleViewNew;         // 自定义标题栏

    //   - Loading动画
    private LoadingView loadingView;              // 加载动画

    //   - Presenter
    protected T presenter;                   //多数情况下 一个activity使用一个presenter

    /**
     * Created lazily by the Easemob dialogs and reused, so a second error event arriving while it
     * is showing does not open another dialog; finishActivity drops the reference.
     */
    private PromptDialog promptDialog;  //环信

    /**
     * Built on the first getOssDao call and kept for the life of this activity instance.
     */
    private OssDao ossDao;             //oss操作

    //环信
    protected Subscription subscriptionEase;
    //截图
    protected Subscription subscriptionscreenshot;

    /**
     * True while a screenshot share is being set up and for one second after it starts, so further
     * screenshot events in that window are ignored.
     */
    private boolean isLoadJietu;

    /**
     * Rebuilt on each onResume as the user id, an underscore and DateUtils.getSystemTime(), and
     * passed to StatisticsUtils again in onPause, so both calls for one visible period share the
     * same id.
     */
    private String statisticsId;

    /**
     * activity 状态：0 创建 1 恢复 2 停止 3 销毁 4 暂停 5 重启
     */
    protected int cycleType;

    /**
     * 避免快速点击非
     */
    private long lastClickTime = 0L;
    /**
     * 快速点击时间差距
     */
    private static final long TIME_CHAR = 500;


    /*************** 需重写的方法或抽象方法 **************/
    /**
     * 加载布局
     */
    protected abstract int setContentView();

    /**
     * 初始化布局
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();


    /**
     * initPresenter
     */
    protected abstract T initPresenter();


    /**
     * 获取标题
     */
    protected abstract String setTitleText();


    /**
     * 是否全屏展示，默认非全屏
     */
    protected boolean isFullWindow() {
        // onCreate checks this before setContentView, because requestWindowFeature is only
        // accepted before content is added to the window.
        return false;
    }


    /**
     * 是否默认显示，默认显示
     */
    protected boolean isDefaultVisible() {
        return true;
    }


    /**
     * 环信登陆成功
     */
    @Override
    public void loginEasemob(boolean isLogin) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 0 marks "created"; the screenshot handler accepts events only while cycleType is 0 or 1.
        cycleType = 0;
        //设置全屏
        if (isFullWindow()) {
            // Must precede the setContentView call below, or the window feature request is
            // rejected.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Sets the layout id returned by the subclass; the findViewById calls in initialize depend
        // on this layout being in place first.
        setContentView(setContentView());
        // initialize runs before initView and initData so subclass code can already use presenter,
        // inflater, root and loadingView.
        initialize();
        initView();
        initData();
    }


    /**
     * 是否初始化使用onLooker
     */
    protected boolean isShowOnLooker() {
        // Consulted in httpSuccess; returning false only suppresses the on-looker dialog, while
        // the user's on-look count is still incremented.
        return true;
    }

    @Override
    protected void onResume() {
        // 1 marks "resumed", which re-enables screenshot sharing after a pause.
        cycleType = 1;
        super.onResume();

        MobclickAgent.onResume(this);
        // The page is keyed by the full class name, and onPause ends the same name, so start and
        // end pair up per screen.
        MobclickAgent.onPageStart(this.getClass().getName());

        // A fresh id on every resume, so each foreground period is tracked as its own session.
        statisticsId = MvpAppliaction.getInstance().getUserInfo().getUserId() + "_" + DateUtils.getSystemTime();
        StatisticsUtils.getInstance().onResume(statisticsId, this.getClass().getSimpleName());
    }

    @Override
    protected void onPause() {
        // 4 marks "paused"; from here screenshot events are ignored until onResume sets 1 again.
        cycleType = 4;
        super.onPause();

        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd(this.getClass().getName());

        // Uses the id built in the matching onResume to close that session.
        StatisticsUtils.getInstance().onPause(statisticsId);

    }

    @Override
    protected void onRestart() {
        // 5 marks "restarted"; onResume follows and sets 1.
        cycleType = 5;
        super.onRestart();
    }

    @Override
    protected void onStop() {
        // 2 marks "stopped".
        cycleType = 2;
        super.onStop();
    }


    /*****************
     * 初始化加载 公用方法
     ************************/
    private void initialize() {
        if (isStatusToolBarColor) {
            AppUtils.setStatusBarTextColor(this);
        }

        // initPresenter must not return null: setOnHttpResponse is called on it at once, and that
        // call routes every response for this screen through OnOnHttpResponse.
        presenter = initPresenter();
        presenter.setOnHttpResponse(new OnOnHttpResponse());
        baseHelper = new BaseHelper(this);
        // Registers this screen with ActivityCollector; finishActivity removes it, and
        // checkActivityTop uses the collection to decide which screen shows the Easemob dialogs.
        ActivityCollector.addActivity(this);
        rootGroup = baseHelper.getRootGroup();
        root = baseHelper.getRoot();
        inflater = baseHelper.getInflater();
        // ***标题栏功能*** //
        try {
            // A cast here throws if an id exists with a different view type; the catch then falls
            // back to the standalone loading view.
            mTitleView = (MyTitleView) findViewById(R.id.default_title_view);
            mTitleViewNew = (MyTitleViewNew) findViewById(R.id.default_title_view_new);
            if (mTitleView != null) {
                // The application-wide height is filled by getStatusBarHeight only once a window
                // gains focus, which happens after onCreate.
                mTitleView.setTitleBarHeight(MvpAppliaction.getInstance().titleBarHeight);
                loadingView = mTitleView.getLoadingView();
                mTitleView.setTitleText(setTitleText());
            } else if (mTitleViewNew != null) {
                mTitleViewNew.setTitleBarHeight(MvpAppliaction.getInstance().titleBarHeight);
                loadingView = mTitleViewNew.getLoadingView();
                mTitleViewNew.setTitleText(setTitleText());
                // The back arrow is wired to finish only if it is visible at this moment; making
                // it visible later leaves it without this listener.
                if (mTitleViewNew.getTitle_left_img().getVisibility() == View.VISIBLE) {
                    mTitleViewNew.getTitle_left_img().setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            finish();
                        }
                    });
                }
            } else {
                // Without a title view the loading view comes straight from the layout and may be
                // null, which is why every loading helper checks it.
                loadingView = (LoadingView) findViewById(R.id.default_loading_view);
            }
        } catch (Exception e) {
            loadingView = (LoadingView) findViewById(R.id.default_loading_view);
        }
        // Subscribes to Easemob error events first, then installs the message callback on
        // baseHelper.
        registerEasemob();
        registeredEasemob();
        //截图分享
        subscriptionscreenshot = RxBus.getDefault().register(AppShowBean.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<AppShowBean>() {
                    @Override
                    public void call(AppShowBean appShowBean) {
                        // Only type 1 events act, only when no share is in progress, and only
                        // while this screen is created or resumed; since every open BaseActivity
                        // subscribes, paused or stopped screens behind the current one do not
                        // react to the same event.
                        if (!isLoadJietu && appShowBean.getAppShowType() == 1 && (cycleType == 0 || cycleType == 1)) {
                            // Set before decoding; each failure path below clears it again so a
                            // later screenshot can still be shared.
                            isLoadJietu = true;
                            Bitmap bitmap;
                            try {
                                // The file at the screenshot path is decoded through BitmapUtils
                                // with 480 and 720 as the requested size; a null bitmap or any
                                // exception ends handling without sharing.
                                bitmap = BitmapUtils.decodeSampledBitmapFromFile(appShowBean.getScreenshotPath(), 480, 720);
                                if (null == bitmap) {
                                    isLoadJietu = false;
                                    return;
                                }
                            } catch (Exception e) {
                                isLoadJietu = false;
                                return;
                            }

                            // Shares the decoded bitmap through UmengUtils with a fixed title and
                            // a text built from the app name; the listener only reports progress
                            // and does not touch isLoadJietu.
                            UmengUtils.getInstance(BaseActivity.this).shareImage(BaseActivity.this, "分享截图给好友", "分享一个" + AppUtils.getAppName() + "图片给你", bitmap, new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {
                                            // The share record is sent to the presenter when
                                            // sharing starts, so it is recorded even if the share
                                            // later fails or is cancelled.
                                            presenter.shareRecord(8, share_media);
                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {
                                            ToastUtils.INSTANCE.showShortToast(BaseActivity.this, "分享成功");
                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            ToastUtils.INSTANCE.showShortToast(BaseActivity.this, throwable.getMessage());
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {
                                            // A cancelled share is reported with the same wording
                                            // as a failure.
                                            ToastUtils.INSTANCE.showShortToast(BaseActivity.this, "分享失败");
                                        }
                                    }
                            );

                            // The Handler is created on the main thread (observeOn mainThread
                            // above), so the reset runs there one second later, independent of
                            // when the share completes.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isLoadJietu = false;
                                }
                            }, 1000);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding results lets UMShareAPI finish share flows that went through another
        // activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets UMShareAPI keep its pending share state across the activity being recreated.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View v) {
        // Throttles clicks: with lastClickTime 1000, a click at 1400 (400 ms later) is dropped,
        // while one at 1501 passes and becomes the new reference; lastClickTime starts at 0, so
        // the first click always passes.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > TIME_CHAR) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    /**
     * Hook for subclasses that register this activity as a view's click listener; it receives only
     * the clicks that pass the 500 ms throttle.
     */
    protected void onNoDoubleClick(View v) {

    }

    /**
     * RxBus 注册环信错误事件
     */
    private void registerEasemob() {
        // Events are buffered under backpressure and delivered on the main thread, so the dialog
        // code below runs on the UI thread.
        subscriptionEase = RxBus.getDefault().register(EasemobBean.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<EasemobBean>() {
                    @Override
                    public void call(EasemobBean easemobBean) {
                        // Error 207 opens the account-deleted dialog; 206 and every other code
                        // cause no action here.
                        if (easemobBean.getError() == 207) {
                            showEaseDeleteDialog("您的账号已被系统删除，请用其他账号登录");
                        } else if (easemobBean.getError() == 206) {
                        }
                    }
                });
    }

    /**
     * 登陆/重新登录 Dialog  (未使用)
     * 环信被后台清除
     */
    private void showEaseLoginDialog(String error) {
        // Every open screen receives the same bus event, so only the topmost one shows the dialog.
        if (ActivityCollector.checkActivityTop(this)) {
            if (promptDialog == null) {
                promptDialog = new PromptDialog(BaseActivity.this);
            }
            if (!promptDialog.isShowing()) {
                // Unbinds the push alias "push_name_" plus user id from both push utilities before
                // asking; onSuccess below binds the same alias again.
                MiPushUtils.unsetUserAccount(this, "push_name_" + MvpAppliaction.getInstance().getUserInfo().getUserId());
                GetTuiUtils.unBindAlias("push_name_" + MvpAppliaction.getInstance().getUserInfo().getUserId(), false);
                promptDialog.showPromptDialog(false,
                        false,
                        true,
                        "提示",
                        error,
                        "重新登录",
                        "退出",
                        new PromptDialog.OnPromptClickListener() {
                            @Override
                            public void onDetermine() {
                                if (presenter != null) {
                                    // Logs in again with the stored Easemob user name; both
                                    // callbacks switch to the UI thread with runOnUiThread before
                                    // touching views or the presenter.
                                    presenter.loginEasemob(MvpAppliaction.getInstance().getUserInfo().getHxUserName(), new EMCallBack() {
                                        @Override
                                        public void onSuccess() {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // After a successful login the message callback is
                                                    // installed again and the user info is reloaded
                                                    // through the presenter.
                                                    registeredEasemob();
                                                    String pushName = "push_name_" + MvpAppliaction.getInstance().getUserInfo().getUserId();
                                                    MiPushUtils.setUserAccount(BaseActivity.this, pushName);
                                                    GetTuiUtils.bindAlias(pushName);
                                                    presenter.myUserInfo();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onError(int i, String s) {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // On login failure the user is marked logged out,
                                                    // the record is stored through the presenter, the
                                                    // login screen opens and every tracked activity is
                                                    // finished.
                                                    MvpAppliaction.getInstance().getUserInfo().setIsLoginOut(1);
                                                    presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                                                    showShortToast("登陆失败");
                                                    VersionUtils.startUserLoginActivity(BaseActivity.this);
                                                    ActivityCollector.finishAll();
                                                }
                                            });
                                        }

                                        @Override
                                        public void onProgress(int i, String s) {

                                        }
                                    });
                                }
                            }

                            @Override
                            public void onCancel() {
                                MvpAppliaction.getInstance().getUserInfo().setIsLoginOut(1);
                                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                                presenter.loginOutEasemob();
                                VersionUtils.startUserLoginActivity(BaseActivity.this);
                                ActivityCollector.finishAll();
                            }
                        });
            }
        }
    }

    // 帐号已被删除
    private void showEaseDeleteDialog(String error) {
        // Same top-of-stack gate as above, so a single dialog appears across all open screens.
        if (ActivityCollector.checkActivityTop(this)) {
            if (promptDialog == null) {
                promptDialog = new PromptDialog(BaseActivity.this);
            }
            if (!promptDialog.isShowing()) {
                // Both buttons run the same logout sequence: mark the user logged out, store it,
                // sign out of Easemob, open the login screen, then finish every tracked activity.
                promptDialog.showPromptDialog(false,
                        false,
                        true,
                        "提示",
                        error,
                        "重新登录",
                        "退出",
                        new PromptDialog.OnPromptClickListener() {
                            @Override
                            public void onDetermine() {
                                MvpAppliaction.getInstance().getUserInfo().setIsLoginOut(1);
                                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                                presenter.loginOutEasemob();
                                VersionUtils.startUserLoginActivity(BaseActivity.this);
                                ActivityCollector.finishAll();
                            }

                            @Override
                            public void onCancel() {
                                MvpAppliaction.getInstance().getUserInfo().setIsLoginOut(1);
                                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                                presenter.loginOutEasemob();
                                VersionUtils.startUserLoginActivity(BaseActivity.this);
                                ActivityCollector.finishAll();
                            }
                        });
            }
        }
    }


    /**********************
     * 添加、移除 能监听到消息接收事件的listene.
     *****************************/
    public void addMessageListener() {
        // Delegates to baseHelper; does nothing after finishActivity has cleared it.
        if (baseHelper != null) {
            baseHelper.addMessageListener();
        }
    }

    public void removeMessageListener() {
        if (baseHelper != null) {
            baseHelper.removeMessageListener();
        }
    }

    /**
     * Replaces BaseHelper's callback with one forwarding each event to the overridable hooks
     * below; called from initialize and again after a successful re-login.
     */
    public void registeredEasemob() {
        if (baseHelper != null) {
            baseHelper.setOnEasemobMessage(new BaseHelper.OnEasemobMessage() {
                @Override
                public void onEasemobMessageReceived(List<EMMessage> messages) {
                    BaseActivity.this.onMessageReceived(messages);
                }

                @Override
                public void onEasemobCmdMessageReceived(List<EMMessage> messages) {
                    BaseActivity.this.onCmdMessageReceived(messages);
                }

                @Override
                public void onEasemobMessageReadAckReceived(List<EMMessage> messages) {
                    BaseActivity.this.onMessageReadAckReceived(messages);
                }

                @Override
                public void onEasemobMessageDeliveryAckReceived(List<EMMessage> messages) {
                    BaseActivity.this.onMessageDeliveryAckReceived(messages);
                }

                @Override
                public void onEasemobMessageChanged(EMMessage message, Object change) {
                    BaseActivity.this.onMessageChanged(message, change);
                }
            });
        }
    }

    /**
     * Default no-op; subclasses override the hooks they need, and each receives the batch passed
     * by BaseHelper.
     */
    protected void onMessageReceived(List<EMMessage> messages) {

    }

    protected void onCmdMessageReceived(List<EMMessage> messages) {

    }

    protected void onMessageReadAckReceived(List<EMMessage> messages) {

    }

    protected void onMessageDeliveryAckReceived(List<EMMessage> messages) {

    }

    protected void onMessageChanged(EMMessage message, Object change) {

    }


    /**
     * 双重锁定 单例模式
     */
    protected synchronized OssDao getOssDao() {
        // One OssDao per activity instance, created on the first call; later calls return the same
        // object.
        if (ossDao == null) {
            synchronized (OssDao.class) {
                if (ossDao == null) {
                    ossDao = new OssDao();
                }
            }
        }
        return ossDao;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Fills the shared title bar height once, the first time any screen gains focus while
            // the stored value is zero or less; screens created later read it in initialize.
            getStatusBarHeight();
        }
    }

    public void getStatusBarHeight() {
        if (MvpAppliaction.getInstance().titleBarHeight <= 0) {
            MvpAppliaction.getInstance().titleBarHeight = AppUtils.getTopBarHeight();
        }
    }

    /****************
     * 一些单例的封装 方便使用时少调用实例
     *****************/
    protected void hideSoftInputFromWindow(View v) {
        if (baseHelper != null) {
            baseHelper.hideSoftInputFromWindow(v);
        }
    }

    protected void showSoftInputFromWindow(View v) {
        if (baseHelper != null) {
            baseHelper.showSoftInputFromWindow(v);
        }
    }


    protected void toSetNetWork() {
        // Opens the general system settings screen through its action string, not the Wi-Fi page
        // specifically.
        Intent wifiSettingsIntent = new Intent("android.settings.SETTINGS");
        startActivity(wifiSettingsIntent);
    }

    /**
     * 构建 网络请求
     */
    protected void sendRequest(RequestAction requesteAction) {
        // Requests sent after finishActivity are silently dropped because baseHelper is null.
        if (baseHelper != null) {
            baseHelper.sendRequest(requesteAction);
        }
    }

    /**
     * 刷新重置按钮重置(重写)
     */
    protected void refresh() {

    }

    /*****************************************
     * 动画状态相关操作
     *********************************************/

    /**
     * 直接隐藏 返回View
     */
    protected void goneTitleView() {
        // Acts on mTitleView only, so the layout must contain default_title_view when this is
        // called.
        mTitleView.goneTitleView();
    }

    protected void showLoading() {
        if (loadingView != null) {
            // Uses the header_hint_loading string as the default loading text.
            loadingView.showLoading(getResources().getString(R.string.header_hint_loading));
        }
    }

    protected void showLoading(String s) {
        if (loadingView != null) {
            loadingView.showLoading(s);
        }
    }

    protected void showErrorLoading(String s, View.OnClickListener onErrorClickListener) {
        if (loadingView != null) {
            // Closes the spinner before showing the prompt; showErrorLoadingByNoClick passes a
            // null listener through to setErrorClickListener.
            loadingView.closeLoadingView();
            loadingView.showErrorPrompt(s);
            loadingView.setErrorClickListener(onErrorClickListener);
        }
    }

    protected void showErrorLoadingAndBtn(String errorStr, String btnStr, View.OnClickListener onBtnClickListener, View.OnClickListener onErrorClickListener) {
        if (loadingView != null) {
            // Unlike showErrorLoading, this does not close the spinner first; onRequestFinal calls
            // closeLoading before it.
            loadingView.showErrorPromptAndBtn(errorStr, btnStr, onBtnClickListener);
            loadingView.setErrorClickListener(onErrorClickListener);
        }
    }

    protected void showErrorLoadingByNoClick(String s) {
        showErrorLoading(s, null);
    }

    protected void showErrorLoadingByDefaultClick(String s) {
        // The default retry calls refresh, which subclasses override to reload their data.
        showErrorLoading(s, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                refresh();
            }
        });
    }

    protected void showErrorBtnLoading(String s, String str, View.OnClickListener onClickListener) {
        if (loadingView != null) {
            loadingView.showErrorBtnPrompt(s);
            loadingView.setErrorBtnClickListener(str, onClickListener);
        }
    }

    protected void showErrorBtnLoadingByDefaultClick(String s, String str) {
        // Closes the spinner first, then shows the error with a button whose click calls refresh.
        closeLoading();
        showErrorBtnLoading(s, str, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                refresh();
            }
        });
    }


    protected void closeLoading() {
        if (loadingView != null) {
            loadingView.closeLoadingView();
        }
    }

    protected DisplayMetrics getDisplayMerics() {
        // Returns null once baseHelper has been released.
        return baseHelper != null ? baseHelper.outMetrics : null;
    }

    protected int getWindowHeight() {
        // Falls back to 1 rather than 0 once baseHelper is gone, so a caller dividing by the
        // result never divides by zero.
        return baseHelper != null ? baseHelper.getWindowHeight() : 1;
    }

    protected int getWindowWidth() {
        return baseHelper != null ? baseHelper.getWindowWidth() : 1;
    }

    //************** 点击跳转 *******************//
    protected void startActivity(Class clazz) {
        // Same as the two-argument form with no extras.
        startActivity(clazz, null);
    }

    protected void startActivity(Class<?> clazz, Bundle bundle) {
        if (baseHelper != null) {
            baseHelper.startActivity(clazz, bundle);
        }

    }

    //************** startActivityForResult for Result *******************//
    protected void startActivityForResult(Class<?> clazz, int requestCode) {
        if (baseHelper != null) {
            baseHelper.startActivityForResult(clazz, requestCode);
        }
    }

    protected void startActivityForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        if (baseHelper != null) {
            baseHelper.startActivityForResult(clazz, bundle, requestCode);
        }
    }

    // ************** 获取bundle ***************//
    protected Bundle getBundle() {
        // After baseHelper is released, the extras are read straight from the launching intent.
        return baseHelper != null ? baseHelper.getBundle() : getIntent().getExtras();
    }

    // ************** 获取bundle点内容 *************//
    protected ArrayList<String> getStringArrayList(String key) {
        // Each typed getter below returns null or the supplied default once baseHelper is gone.
        return baseHelper != null ? baseHelper.getStringArrayList(key) : null;
    }

    protected ArrayList<Integer> getIntegerArrayList(String key) {
        return baseHelper != null ? baseHelper.getIntegerArrayList(key) : null;
    }

    protected int getInt(String key, int defValue) {
        return baseHelper != null ? baseHelper.getInt(key, defValue) : defValue;
    }

    protected String getString(String key, String defValue) {
        return baseHelper != null ? baseHelper.getString(key, defValue) : defValue;
    }

    protected boolean getBoolean(String key, boolean defValue) {
        return baseHelper != null ? baseHelper.getBoolean(key, defValue) : defValue;
    }

    protected double getDouble(String key, double defValue) {
        return baseHelper != null ? baseHelper.getDouble(key, defValue) : defValue;
    }

    protected float getFloat(String key, float defValue) {
        return baseHelper != null ? baseHelper.getFloat(key, defValue) : defValue;
    }

    protected Parcelable getParcelable(String key) {
        return baseHelper != null ? baseHelper.getParcelable(key) : null;
    }

    protected ArrayList<? extends Parcelable> getParcelableList(String key) {
        return baseHelper != null ? baseHelper.getParcelableList(key) : null;
    }

    /**
     * 避免快速点击(默认为快速点击)
     *
     * @param isClick
     */
    protected void setIsClick(boolean isClick) {
        // Toggles BaseHelper's fast-click guard, which is on by default according to the comment
        // above.
        if (baseHelper != null) {
            baseHelper.setIsClick(isClick);
        }
    }


    /**
     * onRequestSuccess
     */
    protected void onRequestSuccess(ResponseSuccessAction responseSuccessAction) {
    }


    /**
     * onRequestFinal
     */
    protected void onRequestFinal(ResponseFinalAction failAction) {
        // Only status code -1 is handled here: the spinner closes and the error message shows with
        // a refresh button that shows the spinner again and calls refresh, while tapping the error
        // area itself does nothing; other codes are left to subclasses.
        if (failAction.getHttpBean().getStatusCode() == -1) {
            closeLoading();
            showErrorLoadingAndBtn(failAction.getHttpBean().getMessage(), getResources().getString(R.string.refresh_btn), new NoDoubleClickListener() {

                @Override
                public void onNoDoubleClick(View v) {
                    showLoading();
                    refresh();
                }
            }, new NoDoubleClickListener() {

                @Override
                public void onNoDoubleClick(View v) {
                }
            });
        }
    }

    // ************ 一些公用的方法(可继续添加) *************
    protected void showShortToast(String s) {
        if (baseHelper != null) {
            baseHelper.showShortToast(s);
        }
    }

    protected void showLongToast(String s) {
        if (baseHelper != null) {
            baseHelper.showLongToast(s);
        }
    }


    // 结束方法
    public void finishActivity() {
        // Hides the keyboard using the root's window token, before the views go away.
        if (rootGroup != null) {
            //强制隐藏键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootGroup.getWindowToken(), 0);
        }

        // Stops BaseHelper's message listener so message events no longer reach this screen.
        removeMessageListener();

        ToastUtils.INSTANCE.cancelToast();

        //除去该activity
        ActivityCollector.removeActivity(this);

        //弹窗重置
        promptDialog = null;

        //RxBus 解除绑定
        if (subscriptionEase != null && !subscriptionEase.isUnsubscribed()) {
            // Unsubscribing stops RxBus from calling into this activity after it is destroyed.
            subscriptionEase.unsubscribe();
        }
        if (subscriptionscreenshot != null && !subscriptionscreenshot.isUnsubscribed()) {
            subscriptionscreenshot.unsubscribe();
        }

        if (presenter != null) {
            // Lets the presenter release its own resources before the reference is dropped.
            presenter.onDestory();
        }
        presenter = null;

        if (baseHelper != null) {
            // Released last, after the presenter; from here every baseHelper-guarded wrapper is a
            // no-op.
            baseHelper.releaseActivity();
        }
        baseHelper = null;
    }

    @Override
    protected void onDestroy() {
        // 3 marks "destroyed"; cleanup in finishActivity runs before super.onDestroy.
        cycleType = 3;
        finishActivity();
        super.onDestroy();

        // When the application supplies a LeakCanary RefWatcher, this activity is watched so it is
        // reported if it stays reachable after destruction.
        RefWatcher refWatcher = MvpAppliaction.getInstance().getRefWatcher();
        if (refWatcher != null) {
            refWatcher.watch(this);
        }
    }


    /**
     * Installed on the presenter in initialize; every HTTP success and final result for this
     * screen passes through here.
     */
    private class OnOnHttpResponse implements RetrofitManage.OnHttpResponse {
        @Override
        public void httpSuccess(ResponseSuccessAction successAction) {
            if (successAction.getRequestAction() == RequestAction.onLookerForChallenge) {
                // Reads the integer "isFlag" from the JSON text of the response's ext field.
                int status = GsonUtils.getInstance().getAsInteger(successAction.getHttpBean().getExt().toString(), "isFlag");
                if (status == 0) {
                    // With flag 0 the on-look count rises only while it is below
                    // AppUtils.maxUserOnLookerNum(): if that limit were 3 and the count 2, the
                    // count becomes 3 and the dialog may show, while a further flag-0 success does
                    // nothing; any other flag lowers the count by one.
                    if (MvpAppliaction.getInstance().getUserInfo().getOnLookNum() < AppUtils.maxUserOnLookerNum()) {
                        MvpAppliaction.getInstance().getUserInfo().setOnLookNum(MvpAppliaction.getInstance().getUserInfo().getOnLookNum() + 1);
                        OnLookersDialog promptDialog = new OnLookersDialog(BaseActivity.this);
                        if (isShowOnLooker()) {
                            promptDialog.showOnLooker(true, null);
                        }
                    }
                } else {
                    MvpAppliaction.getInstance().getUserInfo().setOnLookNum(MvpAppliaction.getInstance().getUserInfo().getOnLookNum() - 1);
                }
                // Posts a type 0 AppShowBean after every onLookerForChallenge success; the
                // screenshot handler acts only on type 1, so this event does not start a share.
                RxBus.getDefault().post(new AppShowBean(0));
            }
            // Every success, including onLookerForChallenge, is also passed to onRequestSuccess.
            BaseActivity.this.onRequestSuccess(successAction);
        }


        @Override
        public void httpFinal(ResponseFinalAction finalAction) {
            // Final results for onLookerForChallenge never reach onRequestFinal: at or above the
            // limit the on-looker dialog shows its false variant, below it only status code 218
            // shows the server message, and other codes show nothing.
            if (finalAction.getRequestAction() == RequestAction.onLookerForChallenge) {
                OnLookersDialog promptDialog = new OnLookersDialog(BaseActivity.this);
                if (MvpAppliaction.getInstance().getUserInfo().getOnLookNum() >= AppUtils.maxUserOnLookerNum()) {
                    promptDialog.showOnLooker(false, null);
                } else {
                    if (finalAction.getHttpBean().getStatusCode() == 218) {
                        promptDialog.showNoComment(1, finalAction.getHttpBean().getMessage(), null);
                    }
                }
            } else {
                // All other requests go to onRequestFinal, whose default handles status code -1.
                BaseActivity.this.onRequestFinal(finalAction);
            }
        }
    }
}
