/*
 * Base for the app's fragments. It ties each page's layout, presenter, helper, loading view, usage
 * statistics and chat message hooks to the fragment lifecycle. onCreateView inflates the subclass
 * layout. onViewCreated then runs initProperties, which builds the helper and presenter and finds
 * the title and loading views, and after that runs initView and tries the lazy first load through
 * onVisible. A non-empty statisticsId means a statistics session is open: resume, show or pager
 * visibility opens one, and pause, hide or invisibility closes it. Network results pass through
 * OnOnHttpResponse into onRequestSuccess and onRequestFinal, and onDestroy releases the helper and
 * presenter.
 */
package com.sybevik.jhqd.view.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.chat.EMMessage;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.app.AppShowBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.function.RxBus;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.StatisticsUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.utils.gson.GsonUtils;
import com.sybevik.jhqd.view.activity.base.BaseHelper;
import com.sybevik.jhqd.view.baseview.LoadingView;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.MyTitleViewNew;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.elseview.OnLookersDialog;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * fragment基類
 * <p>
 * 所有繼承於此的fragment,均可以使用initView生成佈局，會初始化刷新佈局的控制檔案，由其在onViewCreated中操作
 */
public abstract class BaseFragment<T extends BasePresenter> extends Fragment implements View.OnClickListener, IBaseView {

    /**
     * Host activity, captured in onAttach. It stays null until the fragment is attached, and the
     * title back button and the on-looker dialogs use it.
     */
    protected Activity activity;
    /**
     * fragment和viewpager配合的解决方案
     */
    protected boolean isVisible;
    // 在這裡用一個boolean型的值讓我們知道這個頁面有沒有被初始化
    protected boolean isPrepared;
    /**
     * Set true after initData has run once and never reset here, so a recreated view does not
     * reload data through onVisible.
     */
    protected boolean isLoaded;

    /**
     * Rebuilt in every initProperties call and set to null in onDestroy, which is why every
     * wrapper below checks it for null first.
     */
    private BaseHelper helper;// 基樣,很多方法均在此中實現

    protected MyTitleView mTitleView;
    protected MyTitleViewNew mTitleViewNew;
    /**
     * Taken from whichever title view is present, or from default_loading_view. It may be null, so
     * each show or hide method checks it.
     */
    private LoadingView loadingView;

    protected ViewGroup root;
    /**
     * Replaced by the helper's metrics object in initProperties. Until then it is an empty
     * instance.
     */
    protected DisplayMetrics outMetrics = new DisplayMetrics();

    /**
     * Id of the open statistics session, built as userId + "_" + system time. For example, user
     * "42" gives "42_" followed by the time. It is set back to null when the session is closed.
     */
    private String statisticsId;
    /**
     * Written only by onHiddenChanged, so it stays false for fragments that are never hidden or
     * shown through a transaction.
     */
    private boolean isShow;//是否显示

    /**
     * Created by initPresenter in initProperties and set to null in onDestroy.
     */
    protected T presenter;
    // 生命周期状态：1 onResume，2 onStop，3 onDestroy，4 onPause，5 onStart
    protected int cycleType;

    /**
     * 給表題设置内容
     */
    protected String setTitleText() {
        // Default is an empty title. Subclasses override it to fill the title bar during
        // initProperties.
        return "";
    }

    @Override
    public void onResume() {
        // The state is recorded before super so that code running during the callback already sees
        // the new value.
        cycleType = 1;
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName());
        //统计
        if ((isShow || isVisible) && TextUtils.isEmpty(statisticsId)) {
            // A session opens here only if the page was shown through onHiddenChanged or is the
            // visible pager page, and no session is already open. This keeps a session that
            // onViewCreated or setUserVisibleHint opened from being duplicated.
            statisticsId = MvpAppliaction.getInstance().getUserInfo().getUserId() + "_" + DateUtils.getSystemTime();
            StatisticsUtils.getInstance().onResume(statisticsId, getClass().getSimpleName());
        }
    }

    @Override
    public void onPause() {
        cycleType = 4;
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
        //统计
        if ((isShow || isVisible) && !TextUtils.isEmpty(statisticsId)) {
            // Closes the session and clears the id, so the next resume opens a new one.
            StatisticsUtils.getInstance().onPause(statisticsId);
            statisticsId = null;
        }
    }

    /**
     * 替换Fragment时调用
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Kept so that onResume and onPause apply their statistics rules only while the page is
        // shown.
        isShow = !hidden;//是否显示
        if (hidden) {
            //统计
            if (!TextUtils.isEmpty(statisticsId)) {
                StatisticsUtils.getInstance().onPause(statisticsId);
                statisticsId = null;
            }
        } else {
            //统计
            if (TextUtils.isEmpty(statisticsId)) {
                statisticsId = MvpAppliaction.getInstance().getUserInfo().getUserId() + "_" + DateUtils.getSystemTime();
                StatisticsUtils.getInstance().onResume(statisticsId, getClass().getSimpleName());
            }
        }
    }

    /**
     * viewpager配合fragment使用时，在显示时调用此方法
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // This is the only place isVisible changes. onVisible needs it to be true before initData
        // can run.
        isVisible = isVisibleToUser;

        if (isVisibleToUser) {
            // If the view is not ready yet, this call does nothing. onViewCreated calls onVisible
            // again once isPrepared is true.
            onVisible();

            //统计
            statisticsId = MvpAppliaction.getInstance().getUserInfo().getUserId() + "_" + DateUtils.getSystemTime();
            // This path assigns a new id whenever the page becomes visible, without the empty
            // check that the other paths use.
            StatisticsUtils.getInstance().onResume(statisticsId, getClass().getSimpleName());

        } else {
            // Hook for subclasses, called each time the pager hides this page.
            onInvisible();

            //统计
            if (!TextUtils.isEmpty(statisticsId)) {
                StatisticsUtils.getInstance().onPause(statisticsId);
                statisticsId = null;
            }
        }

    }

    @Override
    public void onStart() {
        // Set before super, like the other lifecycle markers. The error display methods only
        // compare this value against 3 (destroyed).
        cycleType = 5;
        super.onStart();


    }

    @Override
    public void onStop() {
        cycleType = 2;
        super.onStop();


    }

    /**
     * Empty default for IBaseView. Subclasses that care about the chat login result override it.
     */
    @Override
    public void loginEasemob(boolean success) {

    }

    /**
     * The layout id comes from setFragmentViewContent. It is inflated with attachToRoot false
     * because the fragment manager adds the view itself.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 为这个界面设定一个view
        return inflater.inflate(setFragmentViewContent(), container, false);
    }

    // 在这个方法里初始化加载数据
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // Must come before initView so that the presenter, helper, title view and loading view
        // already exist when the subclass builds its UI.
        initProperties(view);
        initView(view);

        // Set before the onVisible call below, so a page already marked visible by the pager loads
        // now.
        isPrepared = true;

        //统计
        onVisible();
        // Opens a statistics session, if none is open, when the fragment is visible to the user and
        // was never shown through onHiddenChanged, or is the visible pager page.
        if (((!isShow && getUserVisibleHint()) || isVisible) && TextUtils.isEmpty(statisticsId)) {
            // Opens a session with the same id format used in onResume and onHiddenChanged.
            statisticsId = MvpAppliaction.getInstance().getUserInfo().getUserId() + "_" + DateUtils.getSystemTime();
            StatisticsUtils.getInstance().onResume(statisticsId, getClass().getSimpleName());
        }
    }

    /**
     * Loads only when both flags are set. For example, if setUserVisibleHint(true) arrives before
     * the view exists, nothing happens; then onViewCreated sets isPrepared, calls this again, and
     * initData runs. Because isVisible is only set by setUserVisibleHint, a page outside a pager
     * never reaches initData through this path.
     */
    protected void onVisible() {
        if (isVisible && isPrepared) {
            // Runs on every visible transition. initData below runs only the first time.
            getVisible();
            if (!isLoaded) {
                initData();
                isLoaded = true;
            }
        }
    }

    /**
     * Hook called each time the prepared page becomes visible.
     */
    protected void getVisible() {
    }

    protected void onInvisible() {
    }

    /**
     * 增加EaseMob的“消息监听”，自主控制时候调用
     */
    protected void addMessageListener() {
        // Delegates to the helper. It does nothing before initProperties and after onDestroy.
        if (helper != null)
            helper.addMessageListener();
    }

    /**
     * 删除EaseMob的“消息监听”，自主控制时候调用
     */
    protected void removeMessageListener() {
        if (helper != null)
            helper.removeMessageListener();
    }

    /**
     * Time of the last accepted click, in epoch milliseconds.
     */
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        // Rejected clicks leave lastClickTime unchanged, so the delay is always measured from the
        // last click that was accepted, not from the last tap.
        if (currentTime - lastClickTime > AppConstant.MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    /**
     * 不會重複時的點擊事件,同意出
     */
    protected void onNoDoubleClick(View v) {

    }

    /**
     * 注册Easemob的监听函数
     */
    protected void registeredEasemob() {
        //"EaseMob新航參考"，當要用“消息監聽”時使用，需要在baseactivity中定義helpers
        if (helper != null)
            helper.setOnEasemobMessage(new BaseHelper.OnEasemobMessage() {
                // Each of the five helper callbacks forwards to a protected hook that does nothing
                // by default, so a subclass overrides only the messages it needs.
                @Override
                public void onEasemobMessageReceived(List<EMMessage> messages) {
                    onMessageReceived(messages);
                }

                @Override
                public void onEasemobCmdMessageReceived(List<EMMessage> messages) {
                    onCmdMessageReceived(messages);
                }

                @Override
                public void onEasemobMessageReadAckReceived(List<EMMessage> messages) {
                    onMessageReadAckReceived(messages);
                }

                @Override
                public void onEasemobMessageDeliveryAckReceived(List<EMMessage> messages) {
                    onMessageDeliveryAckReceived(messages);
                }

                @Override
                public void onEasemobMessageChanged(EMMessage message, Object change) {
                    onMessageChanged(message, change);
                }
            });
    }

    /**
     * 接收新消息，一定要用此方法（自己控制）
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
     * Does nothing when the helper is gone, for example after onDestroy.
     */
    protected void hideSoftInputFromWindow(View need) {
        if (helper != null)
            helper.hideSoftInputFromWindow(need);
    }

    protected void showSoftInputFromWindow(View need) {
        if (helper != null)
            helper.showSoftInputFromWindow(need);
    }

    /**
     * Tears down any earlier helper and presenter before building new ones, because onViewCreated
     * can run again when the view is recreated. initPresenter must return a non-null presenter,
     * because the next steps call it directly.
     */
    private void initProperties(View root) {
        removeMessageListener();
        if (presenter != null) {
            presenter.onDestory();
        }
        if (helper != null) {
            helper.onDestory();
        }
        // The helper gets the activity current at this point, so initProperties needs the fragment
        // to be attached.
        helper = new BaseFragmentHelper(getActivity(), this);
        presenter = initPresenter();
        // Routes every HTTP result from this presenter through OnOnHttpResponse below.
        presenter.setOnHttpResponse(new OnOnHttpResponse());// 设置网络请求回调
        this.root = (ViewGroup) root;
        // Title views are chosen in order: MyTitleView first, then MyTitleViewNew, and otherwise a
        // standalone default_loading_view. The loading view comes from whichever is found.
        mTitleView = (MyTitleView) root.findViewById(R.id.default_title_view);
        mTitleViewNew = (MyTitleViewNew) root.findViewById(R.id.default_title_view_new);
        if (mTitleView != null) {
            mTitleView.setTitleBarHeight(MvpAppliaction.getInstance().titleBarHeight);
            loadingView = mTitleView.getLoadingView();
            // 设置表头内容
            mTitleView.setTitleText(setTitleText());
        } else if (mTitleViewNew != null) {
            mTitleViewNew.setTitleBarHeight(MvpAppliaction.getInstance().titleBarHeight);
            loadingView = mTitleViewNew.getLoadingView();
            // 设置表头内容
            mTitleViewNew.setTitleText(setTitleText());
            // The back arrow finishes the host activity only if it was visible at the time this
            // runs. Showing it later does not attach the listener.
            if (mTitleViewNew.getTitle_left_img().getVisibility() == View.VISIBLE) {
                mTitleViewNew.getTitle_left_img().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activity.finish();
                    }
                });
            }
        } else {
            loadingView = (LoadingView) root.findViewById(R.id.default_loading_view);
        }
        // Shares the helper's metrics object, so getWindowWidth and getWindowHeight and outMetrics
        // come from the same source.
        outMetrics = helper.outMetrics;
        registeredEasemob();
    }

    protected boolean isDefaultVisible() {
        return true;
    }

    public LoadingView getLoadingView() {
        return loadingView;
    }

    public void setLoadingView(LoadingView loadingView) {
        this.loadingView = loadingView;
    }

    /**
     * 将标题栏移除
     */
    protected void goneTitleView() {
        // Precondition: the layout contains default_title_view. This method uses mTitleView
        // without a null check.
        mTitleView.goneTitleView();
    }

    /**
     * Shows the loading view with the default loading string resource.
     */
    protected void showLoading() {
        if (loadingView != null)
            loadingView.showLoading(getResources().getString(R.string.header_hint_loading));
    }

    protected void showLoading(String str) {
        if (loadingView != null)
            loadingView.showLoading(str);
    }

    protected void showErrorLoading(String error, View.OnClickListener onClickListener) {
        // cycleType 3 means onDestroy has run, so late network errors do not touch the UI of a
        // destroyed page.
        if (loadingView != null && cycleType != 3) {
            loadingView.closeLoadingView();
            loadingView.showErrorPrompt(error);
            loadingView.setErrorClickListener(onClickListener);
        }
    }

    protected void showErrorLoading(String error, int resId, View.OnClickListener onClickListener) {
        if (loadingView != null && cycleType != 3) {
            loadingView.closeLoadingView();
            loadingView.showErrorPrompt(resId, error);
            loadingView.setErrorClickListener(onClickListener);
        }
    }

    protected void showErrorLoadingAndBtn(String error, String btnStr, View.OnClickListener onClickListener) {
        if (loadingView != null && cycleType != 3) {
            // Any exception from the loading view is reported to Bugly instead of crashing the
            // page.
            try {
                loadingView.closeLoadingView();
                loadingView.showErrorPromptAndBtn(error, btnStr, onClickListener);
            } catch (Exception e) {
                // addSuppressed exists only from API 19 (KITKAT), so older devices report the
                // exception without the extra note.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    e.addSuppressed(new Throwable("loadingview 显示错误，错误信息如下："));
                }
                CrashReport.postCatchedException(e);//上传错误信息到bugly
            }
        }
    }

    protected void showErrorLoadingByNoClick(String error) {
        // Passes a null listener, so the error prompt has no click action.
        showErrorLoading(error, null);
    }

    protected void showErrorLoadingByDefaultClick(String error) {
        // Tapping the error prompt calls refresh, which subclasses override to reload.
        showErrorLoading(error, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                BaseFragment.this.refresh();
            }
        });
    }

    protected void showErrorBtnLoading(String error, String btnstr, View.OnClickListener onClickListener) {
        if (loadingView != null && cycleType != 3) {
            loadingView.closeLoadingView();
            // Uses the button variant of the prompt, with the button text and listener set in the
            // next call.
            loadingView.showErrorBtnPrompt(error);
            loadingView.setErrorBtnClickListener(btnstr, onClickListener);
        }
    }

    protected void showErrorBtnLoadingByDefaultClick(String error, String btnstr) {
        showErrorBtnLoading(error, btnstr, new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                BaseFragment.this.refresh();
            }
        });
    }

    protected void hiddenLoading() {
        if (loadingView != null)
            loadingView.hiddenLoadingView();
    }

    protected void closeLoading() {
        if (loadingView != null)
            loadingView.closeLoadingView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored here so that code after a detach can still refer to the activity it was attached
        // to.
        activity = getActivity();
    }

    //Get Method-------------------------------------------------------------------
    //发送请求
    protected Subscription sendRequest(RequestAction requestAction) {
        // Returns null when there is no presenter or model, for example after onDestroy, so
        // callers must allow a null Subscription.
        if (presenter == null || presenter.mModel == null)
            return null;
        return presenter.mModel.sendRequest(requestAction);
    }

    protected void refresh() {

    }

    protected void onRequestSuccess(ResponseSuccessAction responseAction) {

    }

    protected void onRequestFinal(ResponseFinalAction responseAction) {
        // 以下涉及到网络操作都要处理的逻辑
        if (responseAction.getHttpBean().getStatusCode() == -1) {
            // Handles status code -1 for every request: the error prompt gets a refresh button
            // that shows loading and then calls refresh. It only does this while attached, because
            // it reads the button text from the activity's resources.
            if (getActivity() != null) {
                showErrorLoadingAndBtn(responseAction.getHttpBean().getMessage(),
                        getActivity().getResources().getString(R.string.refresh_btn), new NoDoubleClickListener() {
                            @Override
                            public void onNoDoubleClick(View v) {
                                BaseFragment.this.showLoading();
                                BaseFragment.this.refresh();
                            }
                        });
            }

        }
    }

    protected void setIsClick(boolean isClick) {
        if (helper != null)
            helper.setIsClick(isClick);
    }

    /**
     * Shared callback for the presenter. It first applies the on-looker rules and then hands the
     * result to the overridable onRequestSuccess or onRequestFinal.
     */
    private class OnOnHttpResponse implements RetrofitManage.OnHttpResponse {

        @Override
        public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
            if (responseSuccessAction.getRequestAction() == RequestAction.onLookerForChallenge) {
                // Reads the integer "isFlag" from the response's ext JSON to choose between
                // raising and lowering the stored on-looker count.
                int isFlag = GsonUtils.getInstance().getAsInteger(responseSuccessAction.getHttpBean().getExt().toString(), "isFlag");
                if (isFlag == 0) {
                    // The count is capped by AppUtils.maxUserOnLookerNum. For example, with a
                    // count of 3 and a maximum of 5 it becomes 4; at 5 it stays 5. The dialog
                    // below is shown either way.
                    if (MvpAppliaction.getInstance().getUserInfo().getOnLookNum() < AppUtils.maxUserOnLookerNum())//超过最大数目就不會再加
                        MvpAppliaction.getInstance().getUserInfo().setOnLookNum(MvpAppliaction.getInstance().getUserInfo().getOnLookNum() + 1);
                    // If the activity is null, this return also skips the RxBus post and
                    // onRequestSuccess for this response.
                    if (activity == null)
                        return;
                    new OnLookersDialog(activity).showOnLooker(true, null);
                } else {
                    // Decrements without a lower bound.
                    MvpAppliaction.getInstance().getUserInfo().setOnLookNum(MvpAppliaction.getInstance().getUserInfo().getOnLookNum() - 1);
                }
                // Tells RxBus subscribers that app display state changed, after either branch.
                RxBus.getDefault().post(new AppShowBean(0));
            }
            onRequestSuccess(responseSuccessAction);
        }

        @Override
        public void httpFinal(ResponseFinalAction responseFinalAction) {
            // The on-looker limit is 30 for VIP users and 15 otherwise. For example, a non-VIP
            // user whose count is already 15 gets the limit dialog, and onRequestFinal is not
            // called.
            int count = VipUtils.isVip() ? 30 : 15;
            if (responseFinalAction.getRequestAction() == RequestAction.onLookerForChallenge && MvpAppliaction.getInstance().getUserInfo().getOnLookNum() >= count) {
                new OnLookersDialog(activity).showOnLooker(false, null);
            } else {
                onRequestFinal(responseFinalAction);
            }
        }
    }

    //获取基样数据Method---------------------------------------------------------------------------
    protected int getWindowHeight() {
        // Returns 0 when the helper is gone. The same pattern returns the default (or null) in
        // each getter below.
        return helper == null ? 0 : helper.getWindowHeight();
    }

    protected int getWindowWidth() {
        return helper == null ? 0 : helper.getWindowWidth();
    }

    //获取Bundle数据
    protected Bundle getBundle() {
        // Returns null before initProperties and after onDestroy.
        return helper == null ? null : helper.getBundle();
    }

    /**
     * 获取int类型数据
     */
    protected int getInt(String key, int defaultData) {
        return helper == null ? defaultData : helper.getInt(key, defaultData);
    }

    /**
     * 获取String类型数据
     */
    protected String getString(String key, String defaultData) {
        return helper == null ? defaultData : helper.getString(key, defaultData);
    }

    /**
     * 获取boolean类型数据
     */
    protected boolean getBoolean(String key, boolean defaultData) {
        return helper == null ? defaultData : helper.getBoolean(key, defaultData);
    }

    /**
     * 获取double类型数据
     */
    protected double getDouble(String key, double defaultData) {
        return helper == null ? defaultData : helper.getDouble(key, defaultData);
    }

    /**
     * 获取float类型数据
     */
    protected float getFloat(String key, float defaultData) {
        return helper == null ? defaultData : helper.getFloat(key, defaultData);
    }

    /**
     * 获取IntegerArrayList数据
     */
    protected ArrayList<Integer> getIntegerArrayList(String key) {
        return helper == null ? null : helper.getIntegerArrayList(key);
    }

    /**
     * 获取Parcelable数据
     */
    protected Parcelable getParcelable(String key) {
        return helper == null ? null : helper.getParcelable(key);
    }

    /**
     * 获取Parcelable数据
     */
    protected ArrayList<? extends Parcelable> getParcelableList(String key) {
        return helper == null ? null : helper.getParcelableList(key);
    }

    //启动方法区-------------------------------------------------------------------------------------
    public void toSetNetWork() {
        // Opens the system settings screen through the standard settings action and the Fragment's
        // own startActivity(Intent).
        Intent intent = new Intent("android.settings.SETTINGS");
        startActivity(intent);
    }

    /**
     * 启动代码不传数据
     */
    public void startActivity(Class<?> c) {
        // Every launch and toast method below does nothing when the helper is null.
        if (helper != null)
            helper.startActivity(c);
    }

    /**
     * 启动代码可传数据
     */
    public void startActivity(Class<?> c, Bundle bundle) {
        if (helper != null)
            helper.startActivity(c, bundle);
    }

    public void startActivityForResult(Class<?> c, int requestCode) {
        if (helper != null)
            helper.startActivityForResult(c, requestCode);
    }

    public void startActivityForResult(Class<?> c, Bundle bundle,
                                       int requestCode) {
        if (helper != null)
            helper.startActivityForResult(c, bundle, requestCode);
    }

    /**
     * 吐司提示方法
     */
    public void showShortToast(String str) {
        if (helper != null)
            helper.showShortToast(str);
    }

    public void showLongToast(String str) {
        if (helper != null)
            helper.showLongToast(str);
    }

    @Override
    public void onDestroy() {
        // Marks the page destroyed first, so error display calls that arrive during teardown are
        // ignored.
        cycleType = 3;
        // Must run before the helper is destroyed and set to null, because it goes through the
        // helper.
        removeMessageListener();
        if (presenter != null) {
            presenter.onDestory();
        }
        // Setting these to null makes sendRequest return null and turns the helper wrappers into
        // no-ops from here on.
        presenter = null;
        if (helper != null) {
            helper.onDestory();
        }
        helper = null;

        super.onDestroy();

        // If the application supplies a LeakCanary RefWatcher, it watches this fragment from now
        // on.
        RefWatcher refWatcher = MvpAppliaction.getInstance().getRefWatcher();
        if (refWatcher != null)
            refWatcher.watch(this);
    }

    /**
     * Called once per instance, on the first transition where the page is both prepared and
     * visible to the user.
     */
    protected abstract void initData();

    /**
     * 使用MVP构架时，初始化Presenter
     */
    protected abstract T initPresenter();

    /**
     * Called right after initProperties, so presenter, helper, title and loading views are ready
     * to use.
     */
    protected abstract void initView(View view);

    /**
     * Layout resource id inflated in onCreateView. For a title or loading view to be found, the
     * layout must contain one of the ids looked up in initProperties.
     */
    protected abstract int setFragmentViewContent();

}
