/*
 * Shows one goal's detail screen, which can be the viewer's own goal or another user's. The header
 * holds the owner, title, money, onlookers and supervisor state, and the list below mixes stage
 * headers with sign-in rows. onResume resolves challengeId and asks GoalPresenter for the goal.
 * The success callback stores goalInfoBean, fills the header through insertHeaderGoalInfo and
 * starts selectSignInfoList, which can chain requests stage by stage. Buttons are wired to
 * OnSupervisionClick and OnSignClick codes chosen from the goal's status and viewType. Appending
 * and rewarding pay by balance with a password dialog, or through PayService or WeixinPayPort.
 */
package com.sybevik.jhqd.view.activity.goal;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.utils.DisplayUtil;
import com.umeng.UmengShare;
import com.umeng.bean.UmengShareBean;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseSignListViewHolder;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.appliaction.PermissionsChecker;
import com.sybevik.jhqd.bean.goal.ChallengeInfoBean;
import com.sybevik.jhqd.bean.goal.GoalEvaluationBean;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.goal.GoalRequestBean;
import com.sybevik.jhqd.bean.pay.PayInfoBean;
import com.sybevik.jhqd.bean.sign.NewSignInfoBean;
import com.sybevik.jhqd.bean.sign.SignInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.easemob.EaseChatActivity;
import com.sybevik.jhqd.easemob.EaseReceiveHelper;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.interfaces.OnItemSignClickListener;
import com.sybevik.jhqd.presenter.goal.GoalPresenter;
import com.sybevik.jhqd.service.apay.PayService;
import com.sybevik.jhqd.service.weixinpay.WeixinPayPort;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.session.MessageSession;
import com.sybevik.jhqd.session.PasswordSession;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.CalendarUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UmengUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.utils.gson.GsonUtils;
import com.sybevik.jhqd.video.VideoListPalyer;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.circusee.OnlookerListActivity;
import com.sybevik.jhqd.view.activity.circusee.OnlookerYaoqingListActivity;
import com.sybevik.jhqd.view.activity.evaluation.EditCommentActivity;
import com.sybevik.jhqd.view.activity.goal.fugou.GoalFugouFinalOneActivity;
import com.sybevik.jhqd.view.activity.goal.motive.GoalMotiveContentActivity;
import com.sybevik.jhqd.view.activity.gold.GoldJiaqiActivity;
import com.sybevik.jhqd.view.activity.index.HomeActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.reward.AddPriceListActivity;
import com.sybevik.jhqd.view.activity.reward.RewardListActivity;
import com.sybevik.jhqd.view.activity.search.SupervisionSearchNewActivity;
import com.sybevik.jhqd.view.activity.settings.PayPwdSettingsActvity;
import com.sybevik.jhqd.view.activity.sign.SignIssueActivity;
import com.sybevik.jhqd.view.activity.sign.SignViewPagerActivity;
import com.sybevik.jhqd.view.activity.supervision.SupervisionApplyActivity;
import com.sybevik.jhqd.view.activity.user.UserContactsActivity;
import com.sybevik.jhqd.view.activity.webview.GoalStartWebviewActivity;
import com.sybevik.jhqd.view.baseview.BaseOnScollListener;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.baseview.dialog.PwdDialog;
import com.sybevik.jhqd.view.elseview.AddMoneyPopupwindow;
import com.sybevik.jhqd.view.elseview.GoalMenuPopupwindow;
import com.sybevik.jhqd.view.elseview.GoalPaixuPopupwindow;
import com.sybevik.jhqd.view.elseview.GoalStartPopupwindow;
import com.sybevik.jhqd.view.elseview.OneRegisterPopupwindow;
import com.sybevik.jhqd.view.elseview.PayTypePopupwindow;
import com.sybevik.jhqd.view.elseview.RewardMoneyPopupwindow;
import com.sybevik.jhqd.view.interfaces.goal.IGoalView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 查看其他人的目标详情界面
 */
public class GoalOtherContentActivity extends BaseListActivity<GoalPresenter> implements
        IGoalView {
    /**
     * Supervisor row views filled by showJianduStatus; the name, price and content texts take
     * different meanings depending on the state code passed there.
     */
    private TextView text_supervision_name;
    private TextView text_supervision_price;
    private TextView text_supervision_content;
    private ImageView img_supervision_icon, img_supervision_setting;//签约监督人（监督人，被监督人），点击编辑设置
    private ImageView img_more;//更多设置
    private LinearLayout ly_supervision;//签约监督人
    private LinearLayout ly_supervision_yes;//查看申请监督人
    private TextView text_supervision_yes;//是否申请资格(申请监督人，我也是监督人，字体显示判断)

    private ImageView img_user_icon;//用户头像
    private LinearLayout ly_vip_two;//vip图标
    private TextView text_user_name, text_user_target, text_attention;//用户基本信息 名称、个人目标、关注按钮
    private TextView text_is_open, text_status, text_ps;//是否公开，标题文字，状态：进行中，已成功，已失败
    private TextView text_goal_number, text_reward_weiguan, text_goal_price, text_reward_price;//签到天数，
    // 赏金五元，打赏365元，追加2000元，圈围观5人

    private TextView text_motive;//查看目标动机
    /**
     * Declared as EditText but only receives the goal title through setText in
     * insertHeaderGoalInfo.
     */
    private EditText text_title;//目标标题

    private LinearLayout ly_add_price;//追加价格
    private LinearLayout ly_reward_price, ly_reward_weiguan;//打赏365元，圈围观5人

    private PromptDialog promptDialog;//提示对话框
    private LinearLayout ly_root;
    private TextView text_final_content;//阶段目标描述：保持习惯，可设立更高
    private FrameLayout fl_reward;//底部的点击事件
    private TextView btn_onlookers, btn_reward;//底部按钮
    private View view_is_open, price_view;//用于该目标是否公开 和 不公开的隐藏显示操控，和第一期和追加金额的显示光标
    private LinearLayout ly_money;

    /**
     * Created in initData and bound to the list there; onPause pauses any playing row through it,
     * so it must exist before the first onPause.
     */
    private VideoListPalyer videoListPalyer; //进行视频播放的控制类

    /**
     * Id of the goal shown, set from the deep link, from GoalContentSession or from the latest
     * selectChallengeInfo response; refresh sends whatever value it holds, 0 included.
     */
    private int challengeId;
    /**
     * Null until the first successful selectChallengeInfo; the header and bottom buttons get their
     * listeners only after that response, and those handlers read this bean.
     */
    private GoalInfoBean goalInfoBean;

    /**
     * Stage order of the list: 1 walks stages from repeatCount down to 1, any other value walks
     * from 1 up to repeatNum; changed only by the sort popup.
     */
    private int listIndex = 1;
    /**
     * Non-empty when the screen is opened right after a payment; it is sent with the first detail
     * request, drives the calendar entry and the post-start prompts, and is then set to an empty
     * string so later refreshes skip that path.
     */
    private String payNo;//支付流水号
    private GoalPaixuPopupwindow goalPaixuPopupwindow;//目标排序弹框
    private GoalStartPopupwindow goalStartPopupwindow;

    /**
     * Vertical padding in dp for the bottom button on other users' finished goals; the owner's
     * finished goals use 3 dp instead.
     */
    private int paddingHeight = 10;
    /**
     * Stage number sent by selectSignInfoList; a chained request moves it down or up by one
     * depending on listIndex.
     */
    private int jieduanNum;

    private LoadingDialog loadingDialog;
    private RewardMoneyPopupwindow rewardMoneyPopupwindow;//打赏
    private GoalMenuPopupwindow goalMenuPopupwindow;//自己的菜单（编辑目标和动态列表）陌生人，没有编辑目标
    private AddMoneyPopupwindow addMoneyPopupwindow;
    /**
     * Created on the first balance payment and reused; its type and PayInfoBean are read back when
     * a password is submitted or retried.
     */
    private PwdDialog pwdDialog;
    private PayTypePopupwindow payTypePopupwindow;
    /**
     * Last PayInfoBean returned by an append or reward request; the retry after a wrong password
     * shows it again.
     */
    private PayInfoBean payInfoBean;
    /**
     * Amount typed into the append or reward popup; copied into the PayInfoBean before the
     * password dialog, so the dialog shows what the user entered.
     */
    private double thisMoney;
    /**
     * Request code shared by the calendar permission request and the GoalSettingsActivity result;
     * the two are told apart by which callback receives them.
     */
    private final int goal_settings = 123;
    private int duihuan_jiaqi_code = 1000;//兑换假期

    /**
     * When true, onResume reloads the goal; a successful detail load sets it false, and opening
     * the motive, sign-in or supervisor-invite screens sets it true again so returning from them
     * reloads.
     */
    private boolean isResumeRefresh = true;

    /**
     * Stays -1 until the first detail response, then becomes 1 for another user's goal and 0 for
     * one's own; sent as noReadHoliday and overwritten by the sort popup.
     */
    private int isShowXiujia = -1;//决定是否显示休假的标识
    /**
     * Day offset for the calendar reminder, only set on the post-payment path: 0 while today's
     * sign-in is open, 1 when the next sign-in is tomorrow, 2 after a holiday day.
     */
    private int moreDay = 0;//+日期
    /**
     * Read by the userPayForBalance success toast to say whether money was appended or rewarded.
     */
    private int payType = 0;//1:追加 2:打赏
    /**
     * Local broadcast manager used to register and later unregister the payment receiver.
     */
    private LocalBroadcastManager lbm;
    private CommoditySpecPopupWindowReceiver commoditySpecPopupWindowReceiver;//支付返回数据广播接收

    /**
     * 请求权限兼容版本
     */
    private PermissionsChecker mPermissionsChecker;
    /**
     * Permissions from PERMISSIONS that are still missing, or null when all are held; only null
     * lets the calendar entry be written.
     */
    private String[] shenqingPERMISSIONS;//声明需要申请的权限
    private static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR,
    };//日历读取权限:读取日历和写入日历，

    /**
     * Rows for the title-bar menu popup, each a label plus a second string handed to
     * GoalMenuPopupwindow; the onItem switch matches on the label.
     */
    private List<String[]> list;

    /**
     * 检查日历权限，有权限时创建目标日历提醒
     */
    protected void checkAuthorityByCalendarCreate() {
        // Created lazily; onRequestPermissionsResult reuses this instance, so this method has to
        // run before that callback can arrive.
        if (mPermissionsChecker == null) {
            mPermissionsChecker = new PermissionsChecker();
        }
        shenqingPERMISSIONS = mPermissionsChecker.lacksPermissions(this,
                PERMISSIONS);//配置获取数据权限
        //如果缺少权限，则开始如数权限判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && shenqingPERMISSIONS != null) {
            // On Android M and later with permissions missing, the request is made and the entry
            // is deferred to onRequestPermissionsResult; below M there are no runtime permissions,
            // so the entry is written straight away.
            ActivityCompat.requestPermissions(this, shenqingPERMISSIONS, goal_settings);
        } else {
            // The reminder uses the goal id and title, the target time parsed with
            // DateUtils.FORMAT, a random time of day from CalendarUtils, and moreDay as the day
            // offset.
            CalendarUtils.createCalendarByGoal(this, goalInfoBean.getChallengeId
                            (), goalInfoBean.getTitle(),
                    DateUtils.getTimeLong(goalInfoBean.getTargetTime(), DateUtils.FORMAT), CalendarUtils
                            .getThisDayRandomTime(), moreDay);
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults
    ) {
        // Checks all permissions again instead of reading grantResults, so the entry is written
        // only when both calendar permissions are now held and the request came from the calendar
        // path.
        shenqingPERMISSIONS = mPermissionsChecker.lacksPermissions(this,
                PERMISSIONS);//配置获取数据权限
        if (shenqingPERMISSIONS == null && requestCode == goal_settings) {
            CalendarUtils.createCalendarByGoal(this, goalInfoBean.getChallengeId()
                    , goalInfoBean.getTitle(),
                    DateUtils.getTimeLong(goalInfoBean.getTargetTime(), DateUtils.FORMAT), CalendarUtils
                            .getThisDayRandomTime(), moreDay);
        }
    }

    @Override
    protected GoalPresenter initPresenter() {
        return new GoalPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_time_list;
    }

    @Override
    protected String setTitleText() {
        return "目标详情";
    }

    @Override
    public BaseViewHolder getViewHolder(View itemView, int position, int viewType) {
        // viewType 1 is a stage header row and anything else is a sign-in row; getItemViewType and
        // getItemView must use the same numbering.
        if (viewType == 1) {
            return new ViewHolderTwo(itemView);
        } else {
            return new ViewHolder(itemView);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Rows are typed by element class: a SignInfoBean is 0, and anything else is 1, which
        // means the ChallengeInfoBean stage headers added in the sign-list callbacks.
        if (data.get(position) instanceof SignInfoBean) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getItemView(int position, int viewType) {
        if (viewType == 1) {
            return R.layout.item_goal_sign_title;
        } else {
            return R.layout.item_sign_time_list;
        }
    }

    @Override
    protected int setHeaderView() {
        return R.layout.header_target;
    }

    @Override
    protected void getHeaderView(View headerView) {
        // Header widgets are looked up and wired here, before any goal data has arrived.
        initHeander(headerView);
    }

    @Override
    public void initView() {
        // super.initView runs first so that mTitleView and baseListView exist for the calls below.
        super.initView();
        text_final_content = (TextView) findViewById(R.id.text_final_content);
        btn_onlookers = (TextView) findViewById(R.id.btn_onlookers);
        btn_reward = (TextView) findViewById(R.id.btn_reward);
        fl_reward = (FrameLayout) findViewById(R.id.fl_reward);
        ly_money = (LinearLayout) findViewById(R.id.ly_money);

        //支持动态修改布局
        View root_view = View.inflate(this, R.layout.view_sign_list_title, null);
        // The owner's avatar, name, description and follow button sit in a layout placed inside
        // the title bar, not in the list header.
        img_user_icon = (ImageView) root_view.findViewById(R.id.img_user_icon);
        ly_vip_two = (LinearLayout) root_view.findViewById(R.id.ly_vip_two);

        text_user_name = (TextView) root_view.findViewById(R.id.text_user_name);
        text_user_target = (TextView) root_view.findViewById(R.id.text_user_target);
        text_attention = (TextView) root_view.findViewById(R.id.text_attention);

        text_user_name.setTextColor(ContextCompat.getColor(this, R.color.white));
        text_user_target.setTextColor(ContextCompat.getColor(this, R.color.white));
        mTitleView.setCustomLayout(root_view);
        mTitleView.setTitleTextColor(getResources().getColor(R.color.white));

        // Hidden until the goal turns out to be another user's; insertHeaderGoalInfo shows it for
        // viewType 2 and 3 in-progress goals, and a click runs code 3, the reward flow.
        ly_money.setVisibility(View.GONE);
        ly_money.setOnClickListener(new OnSupervisionClick(3));

        // Both callbacks are empty, so this listener is registered but reacts to nothing.
        baseListView.getOnScollListener().setOnScollNewListener(new BaseOnScollListener
                .OnScollNewListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });
    }

    @Override
    protected void initData() {
        // The player is bound to the list before any rows load so that video rows can be driven
        // through it.
        videoListPalyer = new VideoListPalyer();
        videoListPalyer.init(baseListView);

        // A payNo extra marks an arrival right after paying for a goal; in that case the cached
        // user's allowed sign count goes up by one locally.
        payNo = getString("payNo", "");
        if (!TextUtils.isEmpty(payNo)) {
            MvpAppliaction.getInstance().getUserInfo().setAllowSignNum(MvpAppliaction.getInstance()
                    .getUserInfo().getAllowSignNum() + 1);
        }
        baseListView.listView.setSelector(R.color.transparent);
        baseListView.listView.setDividerHeight(0);

        payTypePopupwindow = new PayTypePopupwindow(this);
        addMoneyPopupwindow = new AddMoneyPopupwindow(this);
        //微信支付广播
        lbm = LocalBroadcastManager.getInstance(this);
        // The WeixinPayPort result arrives as a local broadcast with this action; onDestroy
        // unregisters the receiver.
        commoditySpecPopupWindowReceiver = new CommoditySpecPopupWindowReceiver();
        IntentFilter filter = new IntentFilter("WEIXIN_PAY_BACK_TYPE");
        lbm.registerReceiver(commoditySpecPopupWindowReceiver, filter);
        //支付宝支付回调
        PayService.getInstance().setListener(new PayService.PayListener() {
            @Override
            public void onPaySuccess(String payResult) {
                // Both PayService outcomes only close the loading dialog and toast the provider's
                // message; unlike a balance payment they do not call refresh.
                if (loadingDialog != null) {
                    loadingDialog.dismissLoadingDialog();
                }
                ToastUtils.INSTANCE.showSuccessToast(GoalOtherContentActivity.this,payResult);
            }

            @Override
            public void onPayError(String payResult) {
                if (loadingDialog != null) {
                    loadingDialog.dismissLoadingDialog();
                }
                ToastUtils.INSTANCE.showErrorToast(GoalOtherContentActivity.this,payResult);
            }
        });
        // The loading placeholder stays until selectChallengeInfo succeeds or fails.
        showLoading("正在加载目标详情，请稍候……");
    }

    @Override
    protected void onResume() {
        super.onResume();
        //解析标签参数
        Uri uri = getIntent().getData();
        // A deep link's challengeId is used only for a logged-in user (userId > 0); with no login
        // the login screen opens and this activity finishes before any request.
        if (uri != null) {
            String goalId = uri.getQueryParameter("challengeId");
            if (MvpAppliaction.getInstance().getUserInfo() != null && MvpAppliaction.getInstance().getUserInfo().getUserId() > 0 && !TextUtils.isEmpty(goalId)) {
                try {
                    challengeId = Integer.parseInt(goalId);
                } catch (NumberFormatException e) {
                    // A non-numeric id falls through to the session value.
                }
            } else if (MvpAppliaction.getInstance().getUserInfo() == null || MvpAppliaction.getInstance().getUserInfo().getUserId() <= 0) {
                VersionUtils.startUserLoginActivity(this);
                finish();
                return;
            }
        }
        // The session id is used only when no payNo is pending and nothing has set a positive id;
        // with a payNo, the request goes out with the payNo and whatever id is held.
        if (TextUtils.isEmpty(payNo) && challengeId <= 0) {
            challengeId = GoalContentSession.getSession().get("challengeId");
        }
        //从其他界面返回时，按标识决定是否重新请求
        if (isResumeRefresh) {
            // After the first successful load this is skipped until some action sets
            // isResumeRefresh again, so returning from other screens keeps the current list.
            refresh();
        }
    }


    @Override
    protected void refresh() {
        // Only resets paging and asks for the detail; the sign list is requested from the detail
        // success callback, not here.
        pageNum = 1;
        if (presenter != null) {
            presenter.selectChallengeInfo(challengeId, payNo);
        }
    }

    @Override
    public void loadMore() {
        // Asks for the next page of the current stage jieduanNum; if that request fails,
        // onRequestFinal steps pageNum back.
        pageNum++;
        selectSignInfoList();
    }

    //初始化头文件
    private void initHeander(View headerView) {
        ly_root = (LinearLayout) headerView.findViewById(R.id.ly_root);
        img_more = (ImageView) headerView.findViewById(R.id.img_more);
        text_is_open = (TextView) headerView.findViewById(R.id.text_is_open);
        view_is_open = headerView.findViewById(R.id.view_is_open);
        text_status = (TextView) headerView.findViewById(R.id.text_status);


        text_motive = (TextView) headerView.findViewById(R.id.text_motive);
        text_title = (EditText) headerView.findViewById(R.id.text_title);
        text_ps = (TextView) headerView.findViewById(R.id.text_ps);
        text_goal_price = (TextView) headerView.findViewById(R.id.text_goal_price);
        text_goal_number = (TextView) headerView.findViewById(R.id.text_goal_number);

        ly_add_price = (LinearLayout) headerView.findViewById(R.id.ly_add_price);
        ly_reward_price = (LinearLayout) headerView.findViewById(R.id.ly_reward_price);
        price_view = headerView.findViewById(R.id.price_view);

        ly_reward_weiguan = (LinearLayout) headerView.findViewById(R.id.ly_reward_weiguan);
        text_reward_price = (TextView) headerView.findViewById(R.id.text_reward_price);
        text_reward_weiguan = (TextView) headerView.findViewById(R.id.text_reward_weiguan);


        ly_supervision = (LinearLayout) headerView.findViewById(R.id.ly_supervision);
        text_supervision_yes = (TextView) headerView.findViewById(R.id.text_supervision_yes);
        ly_supervision_yes = (LinearLayout) headerView.findViewById(R.id.ly_supervision_yes);
        img_supervision_setting = (ImageView) headerView.findViewById(R.id
                .img_supervision_setting);
        img_supervision_icon = (ImageView) headerView.findViewById(R.id.img_supervision_icon);
        text_supervision_name = (TextView) headerView.findViewById(R.id.text_supervision_name);
        text_supervision_price = (TextView) headerView.findViewById(R.id
                .text_supervision_price);
        text_supervision_content = (TextView) headerView.findViewById(R.id
                .text_supervision_content);


        // These four views use the activity's own onNoDoubleClick switch, which is keyed by view
        // id.
        ly_reward_weiguan.setOnClickListener(this);
        text_motive.setOnClickListener(this);
        ly_reward_price.setOnClickListener(this);
        ly_add_price.setOnClickListener(this);

        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_IMG_TITLE);//返回图标
        mTitleView.setRightImageResource(R.drawable.selector_goal_enum);//枚举图标titile弹框

        mTitleView.setLeftImageResource(R.drawable.selector_goal_back);

        // The menu list is built at click time because the owner check needs goalInfoBean; before
        // the detail has loaded a tap does nothing.
        mTitleView.setRightImageClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                if (goalInfoBean != null) {
                    if (list == null) {
                        list = new ArrayList<>();
                    }
                    // Owner-only entries come first, then the stage entry everyone gets, then the
                    // owner-only holiday exchange.
                    if (goalInfoBean.getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
                        list.add(new String[]{"邀请围观", "2130837971"});
                        list.add(new String[]{"编辑目标", "2130837979"});
                    }
                    list.add(new String[]{"阶段详情", "2130837988"});

                    if (goalInfoBean.getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId()) {//只有自己的目标，才有这个权限
                        list.add(new String[]{"兑换假期", "2130837975"});
                    }

                    // The popup is built once, from the list as it stood on the first click, and
                    // is reused on later taps.
                    if (goalMenuPopupwindow == null) {
                        goalMenuPopupwindow = new GoalMenuPopupwindow(GoalOtherContentActivity
                                .this, list, new GoalMenuPopupwindow
                                .OnGoalMenuClickListener() {
                            @Override
                            public void onItem(String status) {
                                // Dispatch matches on the label text put into the list, so
                                // renaming an entry means changing both places.
                                switch (status) {
                                    case "兑换假期": {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                                        bundle.putString("goal_title", goalInfoBean.getTitle());
                                        startActivityForResult(GoldJiaqiActivity.class, bundle,
                                                duihuan_jiaqi_code);
                                        break;
                                    }
                                    case "阶段详情": {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                                        bundle.putInt("groupChallengeId", goalInfoBean
                                                .getGroupChallengeId());
                                        startActivity(GoalAllActivity.class, bundle);
                                        break;
                                    }
                                    case "编辑目标":
                                        startGoalSettings();
                                        break;
                                    case "邀请围观": {
                                        Bundle bundle = new Bundle();
                                        bundle.putParcelable("GoalInfoBean", goalInfoBean);
                                        startActivity(OnlookerYaoqingListActivity.class, bundle);
                                        break;
                                    }
                                    case "取消目标":
                                        EaseReceiveHelper.getInstance().startAdminEasechatActivity
                                                (GoalOtherContentActivity.this);
                                        break;
                                }
                            }

                            @Override
                            public void onShare(SHARE_MEDIA share_media) {
                                // The owner's nickname, stake and avatar plus the challenge token
                                // go to UmengUtils; the start of a share is recorded as type 6
                                // with the chosen platform.
                                UmengUtils.getInstance(GoalOtherContentActivity.this).shareGoal
                                        (GoalOtherContentActivity.this, share_media,
                                                goalInfoBean.getUserId(), goalInfoBean
                                                        .getUserNick(), goalInfoBean.getPayMoney(),
                                                goalInfoBean.getUserAvatar(), goalInfoBean
                                                        .getChallengeToken(), new UMShareListener()
                                        {
                                            @Override
                                            public void onStart(SHARE_MEDIA share_media) {
                                                presenter.shareRecord(6, share_media);
                                            }

                                            @Override
                                            public void onResult(SHARE_MEDIA share_media) {

                                            }

                                            @Override
                                            public void onError(
                                                    SHARE_MEDIA share_media,
                                                    Throwable throwable
                                            ) {
                                                ToastUtils.INSTANCE.showLongToast
                                                        (GoalOtherContentActivity
                                                                .this, throwable.getMessage());
                                            }

                                            @Override
                                            public void onCancel(SHARE_MEDIA share_media) {

                                            }
                                        });
                            }

                            @Override
                            public void onSMS() {
                                // The SMS text is first person for the owner and third person with
                                // the nickname for others; both include the stake.
                                String shareTitle;
                                if (goalInfoBean.getUserId() == MvpAppliaction.getInstance()
                                        .getUserInfo().getUserId()) {
                                    shareTitle = "我在" + AppUtils.getAppName() + "用" +
                                            goalInfoBean.getPayMoney() + "元定了个目标，失败我的钱" +
                                            "就无偿给你！快来围观我吧！";
                                } else {
                                    shareTitle = AppUtils.getAppName() + " | " + goalInfoBean
                                            .getUserNick() +
                                            "在" + AppUtils.getAppName() + "用" +
                                            goalInfoBean
                                                    .getPayMoney() + "元定了个目标，失败这钱就无偿给你！快来围观吧！";
                                }
                                // The app-name download line is appended to either text, and the
                                // share is recorded with arguments 6 and 6.
                                AppUtils.sendSMS(shareTitle + AppUtils.getAppName() +
                                        "下载地址http://a.app.qq.com/o/simple.jsp?pkgname=com.sybevik.jhqd");
                                presenter.shareRecord(6, 6);
                            }

                            @Override
                            public void onMessage() {
                                // In-app sharing builds an UmengShareBean whose url field carries
                                // the challenge token, with message_type 1 and the challenge id,
                                // and hands it to the contacts picker.
                                Bundle bundle = new Bundle();
                                String shareTitle;
                                if (goalInfoBean.getUserId() == MvpAppliaction.getInstance()
                                        .getUserInfo().getUserId()) {
                                    shareTitle = "我在" + AppUtils.getAppName() +
                                            "用" +
                                            goalInfoBean.getPayMoney() + "元定了个目标，失败我的钱" +
                                            "就无偿给你！快来围观我吧！";
                                } else {
                                    shareTitle = AppUtils.getAppName() +
                                            " | " + goalInfoBean
                                            .getUserNick() +
                                            "在" + AppUtils.getAppName() + "用" +
                                            goalInfoBean
                                                    .getPayMoney() + "元定了个目标，失败这钱就无偿给你！快来围观吧！";
                                }
                                String shareContent = "帮助越多，给你的钱越多";
                                UmengShareBean umengShareBean = new UmengShareBean();
                                umengShareBean.setUrl(goalInfoBean
                                        .getChallengeToken());/*需要的是token*/
                                umengShareBean.setTitle(shareTitle);
                                umengShareBean.setContent(shareContent);
                                umengShareBean.setMessage_type(1);
                                umengShareBean.setId(goalInfoBean.getChallengeId());
                                // The image here is the current viewer's avatar, whereas the
                                // post-payment share uses the goal owner's.
                                umengShareBean.setImg(GlideUtils.checkImageUrl(MvpAppliaction
                                        .getInstance().getUserInfo()
                                        .getUserAvatar(), true));
                                bundle.putParcelable("umengShareBean",
                                        umengShareBean);
                                startActivity(UserContactsActivity.class, bundle);
                            }
                        });
                    }
                    goalMenuPopupwindow.show(root);
                }
            }
        });
        // Opens goal settings; the gear is shown only to the owner, as set in
        // insertHeaderGoalInfo.
        img_supervision_setting.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                startGoalSettings();
            }
        });
    }

    private void startGoalSettings() {
        // Opens settings only for an in-progress goal (status 0) owned by the viewer; a finished
        // goal gets an error toast and another user's goal gets nothing. Requires goalInfoBean to
        // be loaded.
        if (goalInfoBean.getStatus() != 0) {
            ToastUtils.INSTANCE.showErrorToast(this,"只有进行中的目标才可以编辑");
        } else {
            if (goalInfoBean.getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
                Bundle bundle = new Bundle();
                // Copies the editable fields into a request bean, converting the target time to a
                // long with DateUtils.FORMAT; the answer comes back in onActivityResult under
                // goal_settings.
                GoalRequestBean goalRequestBean = new GoalRequestBean();
                goalRequestBean.setTitle(goalInfoBean.getTitle());
                goalRequestBean.setChallengeId(goalInfoBean.getChallengeId());
                goalRequestBean.setIsOpen(goalInfoBean.getIsOpen());
                goalRequestBean.setIsSupervise(goalInfoBean.getIsSupervise());
                goalRequestBean.setCommissionRate(goalInfoBean.getCommissionRate());
                goalRequestBean.setPayMoney(goalInfoBean.getPayMoney());
                goalRequestBean.setTargetTime(DateUtils.getTimeLong(goalInfoBean.getTargetTime(), DateUtils.FORMAT));
                bundle.putParcelable("GoalRequestBean", goalRequestBean);
                startActivityForResult(GoalSettingsActivity.class, bundle, goal_settings);
            }
        }
    }

    private void backGoToGoalFugou() {
        // Passes title, id and repeatNum from the goal currently held; when called from
        // onActivityResult, the refresh started just before has not answered yet.
        if (goalInfoBean != null) {
            Bundle bundle = new Bundle();
            bundle.putString("title", goalInfoBean.getTitle());
            bundle.putInt("challengeId", goalInfoBean.getChallengeId());
            bundle.putInt("repeatNum", goalInfoBean.getRepeatNum());
            startActivity(GoalFugouFinalOneActivity.class, bundle);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data, or with a code other than RESULT_OK, are ignored.
        if (data != null) {
            if (resultCode == RESULT_OK) {
                if (requestCode == goal_settings) {
                    // When is_give_goal is 1 the goal is reloaded and the follow-up screen opens;
                    // otherwise the returned public and supervision flags are applied locally at
                    // once, then reloaded.
                    int is_give_goal = data.getIntExtra("is_give_goal", 0);
                    if (is_give_goal == 1) {
                        if (loadingDialog == null) {
                            loadingDialog = new LoadingDialog(this);
                        }
                        loadingDialog.showLoadingDialog();
                        refresh();
                        backGoToGoalFugou();
                    } else {
                        GoalRequestBean goalRequestBean = data.getParcelableExtra
                                ("GoalRequestBean");
                        if (goalRequestBean != null && goalInfoBean != null) {
                            int isOpen = goalRequestBean.getIsOpen();
                            goalInfoBean.setIsSupervise(goalRequestBean.getIsSupervise());
                            goalInfoBean.setIsOpen(goalRequestBean.getIsOpen());
                            text_is_open.setVisibility(View.VISIBLE);
                            view_is_open.setVisibility(View.VISIBLE);
                            // isOpen 0 shows 公开 and any other value shows 不公开, the same mapping
                            // insertHeaderGoalInfo uses.
                            if (isOpen == 0) {
                                text_is_open.setText("公开");
                            } else {
                                text_is_open.setText("不公开");
                            }
                            // Supervision 0 shows the no-supervisor state; otherwise the new
                            // commission rate is stored first, because showJianduStatus(1) prints
                            // money derived from goalInfoBean.
                            if (goalRequestBean.getIsSupervise() == 0) {
                                showJianduStatus(0);
                            } else {
                                goalInfoBean.setCommissionRate(goalRequestBean.getCommissionRate());
                                showJianduStatus(1);
                            }
                            // This local update is provisional; the refresh response replaces
                            // goalInfoBean with the server copy.
                            showLoading();
                            refresh();
                            ToastUtils.INSTANCE.showSuccessToast(this,"修改成功");
                        }
                    }
                }
                /*金币兑换*/
                else if (requestCode == duihuan_jiaqi_code) {
                }
            }
        }
    }


    /**
     * 插入该用户目标信息
     *
     * @param goalInfoBean
     */
    private void insertHeaderGoalInfo(GoalInfoBean goalInfoBean) {
        // Fills the title-bar user block and every header field from one response, then wires the
        // bottom buttons by status (0 in progress, 1 success, -1 failure) and by viewType. Runs
        // after every detail load, so each load replaces the listeners.
        GlideUtils.showCircleImage(img_user_icon, goalInfoBean.getUserAvatar());
        img_user_icon.setOnClickListener(new OnUserContentClickListener(goalInfoBean
                .getUserId()));
        // The VIP badge depends only on the expiry time passed to VipUtils.
        if (VipUtils.isVip(goalInfoBean.getVipExpireTime())) {
            ly_vip_two.setVisibility(View.VISIBLE);
        } else {
            ly_vip_two.setVisibility(View.GONE);
        }
        text_user_name.setText(UserInfoUtils.getUserName(goalInfoBean));
        // The description line is hidden when empty, and a null description is shown as empty
        // text.
        text_user_target.setVisibility(TextUtils.isEmpty(goalInfoBean.getSelfDesc()) ? View.GONE
                : View.VISIBLE);
        text_user_target.setText(goalInfoBean.getSelfDesc() == null ? "" : goalInfoBean
                .getSelfDesc());
        text_attention.setOnClickListener(new OnUserAttentionClickListener(goalInfoBean.getUserId
                ()));

        // viewType 1 always shows the visibility label, the motive (with a prompt when empty) and
        // the reward and price rows; other view types show the motive only when it is set and
        // isMotive is 1.
        if (goalInfoBean.getViewType() == 1) {
            view_is_open.setVisibility(View.VISIBLE);
            text_is_open.setVisibility(View.VISIBLE);
            if (goalInfoBean.getIsOpen() == 0) {
                text_is_open.setText("公开");
            } else {
                text_is_open.setText("不公开");
            }
            text_motive.setVisibility(View.VISIBLE);
            String signContent = goalInfoBean.getMotive();
            if (!TextUtils.isEmpty(signContent)) {
                // The newline alternation removes every newline, for example a\n\nb becomes ab;
                // the space pattern then removes runs of two to six spaces, so a   b becomes ab
                // while single spaces stay.
                signContent = Pattern.compile("\n\n\n\n\n\n\n|\n\n\n\n\n\n|\n\n\n\n\n|\n\n\n\n|\n\n\n|\n\n|\n").matcher
                        (signContent).replaceAll("");//<br/>
                signContent = Pattern.compile("      " + "|" +
                        "     " + "|" + "    " + "|" + "   " + "|" + "  " + "").matcher
                        (signContent).replaceAll("");
                text_motive.setText(signContent);
            } else {
                text_motive.setText("点击进行设置目标动机");
            }
            ly_reward_price.setVisibility(View.VISIBLE);//围观和打赏
            price_view.setVisibility(View.VISIBLE);
        } else {//判断是否需要显示，并且该目标不是本人目标
            text_is_open.setVisibility(View.GONE);
            view_is_open.setVisibility(View.GONE);
            ly_reward_price.setVisibility(View.GONE);//围观和打赏
            price_view.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(goalInfoBean.getMotive()) && goalInfoBean.getIsMotive() == 1) {
                text_motive.setVisibility(View.VISIBLE);
                String signContent = goalInfoBean.getMotive();
                signContent = Pattern.compile("\n\n\n\n\n\n\n|\n\n\n\n\n\n|\n\n\n\n\n|\n\n\n\n|" +
                        "\n\n\n|\n\n|\n").matcher
                        (signContent).replaceAll("");//<br/>
                signContent = Pattern.compile("      " + "|" +
                        "     " + "|" + "    " + "|" + "   " + "|" + "  " + "").matcher
                        (signContent).replaceAll("");


                text_motive.setText(signContent);
            } else {
                text_motive.setVisibility(View.GONE);
            }
        }
        text_title.setText(goalInfoBean.getTitle() + "");
        // The tips text is rendered as HTML.
        text_ps.setText(Html.fromHtml(goalInfoBean.getChallengeTips()));
        // The stake shown is the first payment plus the appended money, for example 100 and 50
        // give the sum 150.
        text_goal_price.setText("￥" + (goalInfoBean.getPayMoney() + goalInfoBean.getAppendMoney()));
        // Sign progress shown as signed days over target days, for example 12/30.
        text_goal_number.setText(goalInfoBean.getZ_signDays() + "/" + goalInfoBean.getZ_targetDays());//签到天数
        text_reward_price.setText("￥" + goalInfoBean.getRewardMoney());//打赏金额
        // The owner sees getZ_onLookerCount and others see getOnLookerCount; only the owner gets a
        // click from the supervisor row to settings.
        if (MvpAppliaction.getInstance().getUserInfo().getUserId() == goalInfoBean.getUserId()) {
            text_reward_weiguan.setText(goalInfoBean.getZ_onLookerCount() + "");//总目标围观数
            ly_supervision.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    startGoalSettings();
                }
            });
        } else {
            text_reward_weiguan.setText(goalInfoBean.getOnLookerCount() + "");//总目标围观数
        }
        img_supervision_setting.setVisibility(MvpAppliaction.getInstance().getUserInfo()
                .getUserId() == goalInfoBean.getUserId() ? View.VISIBLE : View.GONE);
        ly_supervision.setVisibility(View.VISIBLE);

        // With no supervision the state is 0. With supervision but no supervisor yet, viewType 1,
        // 2 and 3 map to states 1, 3 and 4. With a supervisor the owner gets state 2 and others
        // state 5. The success and failure branches below redo this with their own mapping.
        if (goalInfoBean.getIsSupervise() == 0) {
            showJianduStatus(0);
        } else if (goalInfoBean.getIsSupervise() == 1) {
            if (goalInfoBean.getSuperviseUser() == null) {
                if (goalInfoBean.getViewType() == 1) {//显示监督人信息
                    showJianduStatus(1);
                } else if (goalInfoBean.getViewType() == 2) {
                    showJianduStatus(3);
                } else if (goalInfoBean.getViewType() == 3) {
                    showJianduStatus(4);
                }
            } else {//隐藏，显示监督谁的
                showJianduStatus(MvpAppliaction
                        .getInstance().getUserInfo().getUserId() == goalInfoBean
                        .getUserId() ? 2 : 5);
            }
        }

        if (goalInfoBean.getStatus() == 0) {//监督人 0:没有监督，1:立即监督，2:已有监督人,3:立即申请 4:隐藏，5:显示监督谁的，6，取消监督
            /*进行中*/
            mTitleView.setTitleColorResource(R.color.main_color);
            ly_root.setBackgroundResource(R.color.main_color);
            // In progress, the reward frame appends money (code 1) and the header takes the main
            // colour.
            fl_reward.setOnClickListener(new OnSupervisionClick(1));
            text_status.setText("[进行中]");
            if (goalInfoBean.getViewType() == 1) {
                btn_onlookers.setVisibility(View.VISIBLE);
                btn_reward.setText("￥追加挑战金");
                // For a goal starting tomorrow the sign button is always disabled; isTodaySign 3
                // labels it as a holiday and any other value as signing tomorrow.
                if (goalInfoBean.getIsTomStart() == 1) {//休假逻辑
                    if (goalInfoBean.getIsTodaySign() == 3) {
                        btn_onlookers.setText("明日已休假");
                        btn_onlookers.setEnabled(false);
                        btn_onlookers.setOnClickListener(null);
                    } else if (goalInfoBean.getSurplusHolidays() > 0) {
                        btn_onlookers.setText("明天签到");
                        btn_onlookers.setEnabled(false);
                        btn_onlookers.setOnClickListener(null);
                    } else {
                        btn_onlookers.setText("明天签到");
                        btn_onlookers.setEnabled(false);
                        btn_onlookers.setOnClickListener(null);
                    }
                } else {
                    // Otherwise isTodaySign decides: 1 enables signing (code 0), 2 disables it
                    // with a label that depends on remaining holidays, 3 disables it as a holiday;
                    // other values leave the button as it was.
                    switch (goalInfoBean.getIsTodaySign()) {/*判断是否签到*/
                        case 1://1:签到 2:今日已签到 3:休息日，不需要签到
                            /*今日未签到*/
                            btn_onlookers.setEnabled(true);
                            btn_onlookers.setOnClickListener(new OnSupervisionClick(0));
                            btn_onlookers.setText("签到");
                            break;
                        case 2:
                            /*已签到*/
                            btn_onlookers.setText(goalInfoBean.getSurplusHolidays() > 0 ? "今天已签到" : "明天可签到");
                            btn_onlookers.setEnabled(false);
                            btn_onlookers.setOnClickListener(null);
                            break;
                        case 3:/*休假日*/
                            btn_onlookers.setText("明日已休假");
                            btn_onlookers.setOnClickListener(null);
                            btn_onlookers.setEnabled(false);
                            break;
                    }
                }

            } else if (goalInfoBean.getViewType() == 2) {
                btn_onlookers.setVisibility(View.VISIBLE);
                // The onlook button switches between cancel (code 7, grey) and onlook (code 2,
                // white); the onLookerForChallenge success handler repeats the same styling.
                if (goalInfoBean.getIsOnLooker() == 1) {
                    btn_onlookers.setText("取消围观");
                    btn_onlookers.setOnClickListener(new OnSupervisionClick(7));
                    btn_onlookers.setTextColor(getResources().getColor(R.color.text_gray));
                    btn_onlookers.setBackgroundResource(R.drawable.bg_default_click_two);

                } else {
                    btn_onlookers.setText("围观");
                    btn_onlookers.setOnClickListener(new OnSupervisionClick(2));
                    btn_onlookers.setTextColor(getResources().getColor(R.color.white));
                    btn_onlookers.setBackgroundResource(R.drawable.bg_sign_two_btn);

                }

                // Other users get the money row for rewarding and can start the same goal from the
                // reward frame (code 11).
                ly_money.setVisibility(View.VISIBLE);
                btn_reward.setText("定此目标");
                fl_reward.setOnClickListener(new OnSupervisionClick(11));
            } else if (goalInfoBean.getViewType() == 3) {/*非围观非自己*/
                btn_onlookers.setVisibility(View.VISIBLE);
                // isAction 0 offers 判定失败 (code 4); any other value shows a waiting label with no
                // listener.
                if (goalInfoBean.getIsAction() == 0) {
                    btn_onlookers.setText("判定失败");
                    btn_onlookers.setOnClickListener(new OnSupervisionClick(4));
                } else {
                    btn_onlookers.setText("等待同意");
                    btn_onlookers.setOnClickListener(null);

                }
                ly_money.setVisibility(View.VISIBLE);
                btn_reward.setText("定此目标");
                fl_reward.setOnClickListener(new OnSupervisionClick(11));
            }
        } else if (goalInfoBean.getStatus() == 1) {
            /*成功*/
            mTitleView.setTitleColorResource(R.color.balance_green);
            // Success: the supervisor row is set to state 4 without a supervisor or 5 with one,
            // and its clicks and the gear are then removed.
            text_status.setText("[成功]");
            ly_root.setBackgroundResource(R.color.balance_green);
            ly_supervision.setVisibility(View.VISIBLE);
            if (goalInfoBean.getIsSupervise() == 0) {
                showJianduStatus(0);
            } else if (goalInfoBean.getIsSupervise() == 1) {
                if (goalInfoBean.getSuperviseUser() == null) {
                    showJianduStatus(4);
                } else {
                    showJianduStatus(5);
                }
            }
            ly_supervision_yes.setOnClickListener(null);
            ly_supervision.setOnClickListener(null);
            img_supervision_setting.setVisibility(View.GONE);
            fl_reward.setBackgroundResource(R.drawable.bg_sign_two_btn);
            if (goalInfoBean.getViewType() == 1) {
                text_final_content.setVisibility(View.VISIBLE);
                text_final_content.setText("保持习惯、可设立更高目标");
                btn_onlookers.setVisibility(View.GONE);
                // When isReStarted is 1 the label shows stage repeatNum + 1 with no click, for
                // example repeatNum 2 gives 第3阶段; otherwise the frame opens the next stage with
                // code 10.
                if (goalInfoBean.getIsReStarted() == 1) {
                    btn_reward.setText("已经开始第" + (goalInfoBean.getRepeatNum() + 1) + "阶段");
                    fl_reward.setOnClickListener(null);

                } else {
                    btn_reward.setText("继续目标,开启下个阶段");
                    fl_reward.setOnClickListener(new OnSupervisionClick(10));
                }
                // The owner's finished-goal button uses 3 dp vertical padding; other users'
                // buttons use paddingHeight.
                btn_reward.setPadding(0, DisplayUtil.dip2px(this, 3), 0, DisplayUtil.dip2px(this, 3));
            } else if (goalInfoBean.getViewType() == 2) {
                text_final_content.setVisibility(View.GONE);
                btn_onlookers.setVisibility(View.GONE);
                btn_reward.setText("我也挑战");
                btn_reward.setPadding(0, DisplayUtil.dip2px(this, paddingHeight), 0, DisplayUtil.dip2px(this, paddingHeight));
                fl_reward.setOnClickListener(new OnSupervisionClick(9));
            } else if (goalInfoBean.getViewType() == 3) {
                text_final_content.setVisibility(View.GONE);
                btn_onlookers.setVisibility(View.GONE);
                btn_reward.setText("我也挑战");
                btn_reward.setPadding(0, DisplayUtil.dip2px(this, paddingHeight), 0, DisplayUtil.dip2px(this, paddingHeight));
                fl_reward.setOnClickListener(new OnSupervisionClick(9));
            }


        } else if (goalInfoBean.getStatus() == -1) {
            /*失败*/
            mTitleView.setTitleColorResource(R.color.main_red);
            // Failure: with a supervisor the row uses state 6, which hides the name and shows only
            // the price. failType 0, 1 and 2 pick the reason text, and any other value keeps
            // 系统判定失败.
            text_status.setText("[失败]");
            ly_root.setBackgroundResource(R.color.main_red);
            ly_supervision.setVisibility(View.VISIBLE);
            if (goalInfoBean.getIsSupervise() == 0) {
                showJianduStatus(0);
            } else if (goalInfoBean.getIsSupervise() == 1) {
                if (goalInfoBean.getSuperviseUser() == null) {
                    showJianduStatus(4);
                } else {
                    showJianduStatus(6);
                }
            }
            String failTYpeStr = "系统判定失败";
            switch (goalInfoBean.getFailType()) {
                case 0:
                    failTYpeStr = "漏签，系统判定失败";
                    break;
                case 1:
                    failTYpeStr = "监督人判定失败";
                    break;
                case 2:
                    failTYpeStr = "主动放弃";
                    break;
            }
            ly_supervision_yes.setOnClickListener(null);
            ly_supervision.setOnClickListener(null);
            text_supervision_content.setText("失败原因：" + failTYpeStr);
            img_supervision_setting.setVisibility(View.GONE);
            fl_reward.setBackgroundResource(R.drawable.bg_sign_three_btn);
            if (goalInfoBean.getViewType() == 1) {
                btn_reward.setPadding(0, DisplayUtil.dip2px(GoalOtherContentActivity.this, 3), 0, DisplayUtil.dip2px(GoalOtherContentActivity.this, 3));
                btn_onlookers.setVisibility(View.GONE);
                if (goalInfoBean.getIsReStarted() == 1) {
                    btn_reward.setText("已经开始第" + (goalInfoBean.getRepeatNum() + 1) + "阶段");
                    fl_reward.setOnClickListener(null);
                    text_final_content.setVisibility(View.INVISIBLE);
                } else {
                    text_final_content.setVisibility(View.VISIBLE);
                    DecimalFormat df = new DecimalFormat("0.0");
                    // The redeemable amount is 20% of the stake plus appended money, printed with
                    // one decimal, for example (100 + 50) × 0.2 = 30.0; the frame then opens the
                    // next stage with code 5.
                    text_final_content.setText("下个阶段达成后可以赎回" + df.format((goalInfoBean.getPayMoney() + goalInfoBean.getAppendMoney()) * 0.2) + "元挑战金");
                    btn_reward.setText("继续目标,开启下个阶段");
                    fl_reward.setOnClickListener(new OnSupervisionClick(5));
                }
            } else if (goalInfoBean.getViewType() == 2) {
                // On a failed goal, other users can start the same goal from the left button (11)
                // and open a chat with the owner from the reward frame (8).
                text_final_content.setVisibility(View.GONE);
                btn_onlookers.setVisibility(View.VISIBLE);
                btn_onlookers.setText("定此目标");
                btn_onlookers.setOnClickListener(new OnSupervisionClick(11));
                btn_reward.setPadding(0, DisplayUtil.dip2px(this, paddingHeight), 0, DisplayUtil.dip2px(GoalOtherContentActivity.this, paddingHeight));
                btn_reward.setText("安慰TA");
                fl_reward.setOnClickListener(new OnSupervisionClick(8));
            } else if (goalInfoBean.getViewType() == 3) {
                btn_onlookers.setVisibility(View.VISIBLE);
                btn_onlookers.setText("定此目标");
                btn_onlookers.setOnClickListener(new OnSupervisionClick(11));
                text_final_content.setVisibility(View.GONE);
                btn_reward.setText("安慰TA");
                btn_reward.setPadding(0, DisplayUtil.dip2px(GoalOtherContentActivity.this, paddingHeight), 0, DisplayUtil.dip2px(GoalOtherContentActivity.this, paddingHeight));
                fl_reward.setOnClickListener(new OnSupervisionClick(8));
            }
        }
    }

    /**
     * 显示监督人的状态
     *
     * @param status
     */
    private void showJianduStatus(int status) {
        // Sets the supervisor row for one state code: 0 no supervisor, 1 invite, 2 owner with
        // supervisor, 3 apply, 4 hide the whole row, 5 supervised goal seen by another user, 6
        // failed goal. States 2 and 5 read getSuperviseUser. An unknown code changes nothing.
        switch (status) {
            case 0:
                /*现在没有监督人*/
                ly_supervision_yes.setVisibility(View.INVISIBLE);
                text_supervision_yes.setVisibility(View.VISIBLE);
                break;
            case 1:
                /*立即监督*/
                img_more.setVisibility(View.VISIBLE);
                ly_supervision_yes.setVisibility(View.VISIBLE);
                text_supervision_yes.setVisibility(View.GONE);
                img_supervision_icon.setVisibility(View.GONE);
                text_supervision_name.setText("邀请监督人");
                text_supervision_name.setCompoundDrawables(null, null, null, null);
                // The price text comes from UserInfoUtils.getJianduMoneyToString(goalInfoBean), so
                // goalInfoBean must already be set.
                text_supervision_price.setText("￥" + UserInfoUtils.getJianduMoneyToString
                        (goalInfoBean));
                ly_supervision_yes.setOnClickListener(new OnSignClick(0));
                break;
            case 2:
                /*已有监督人*/
                ly_supervision_yes.setVisibility(View.VISIBLE);//显示按钮
                text_supervision_yes.setVisibility(View.GONE);
                img_more.setVisibility(View.GONE);
                ly_supervision_yes.setOnClickListener(new OnSignClick(3));
                img_supervision_icon.setVisibility(View.VISIBLE);
                GlideUtils.showCircleImage(img_supervision_icon, goalInfoBean
                        .getSuperviseUser().getUserAvatar());
                text_supervision_name.setText(goalInfoBean.getSuperviseUser().getUserNick());
                text_supervision_name.setCompoundDrawables(null, null,
                        UserInfoUtils.getUserSex(this, goalInfoBean.getSuperviseUser()
                                .getUserSex()), null);
                text_supervision_price.setText("￥" + UserInfoUtils
                        .getJianduMoneyToString(goalInfoBean));
                break;
            case 3:
                /*立即申请*/
                ly_supervision_yes.setVisibility(View.VISIBLE);
                text_supervision_yes.setVisibility(View.GONE);
                img_supervision_icon.setVisibility(View.GONE);
                text_supervision_name.setCompoundDrawables(null, null, null, null);
                // isApply 0 lets the row open the apply screen (OnSignClick 1); isApply 1 shows
                // the waiting text and disables the row.
                if (goalInfoBean.getIsApply() == 0) {
                    text_supervision_name.setText("申请成为监督人");
                    img_more.setVisibility(View.VISIBLE);
                    ly_supervision_yes.setOnClickListener(new OnSignClick(1));
                } else if (goalInfoBean.getIsApply() == 1) {
                    text_supervision_name.setText("你已经申请过监督人，请等待");
                    img_more.setVisibility(View.GONE);
                    ly_supervision_yes.setEnabled(false);
                }
                text_supervision_price.setText("￥" + UserInfoUtils
                        .getJianduMoneyToString(goalInfoBean));
                break;
            case 4:
                /*不用显示*/
                ly_supervision.setVisibility(View.GONE);
                break;
            case 5:
                /*已有监督人*/
                ly_supervision_yes.setVisibility(View.VISIBLE);//显示按钮
                text_supervision_yes.setVisibility(View.GONE);
                ly_supervision.setEnabled(false);
                img_more.setVisibility(View.GONE);
                ly_supervision_yes.setOnClickListener(new OnSignClick(2));
                img_supervision_icon.setVisibility(View.VISIBLE);
                GlideUtils.showCircleImage(img_supervision_icon, goalInfoBean
                        .getSuperviseUser().getUserAvatar());
                text_supervision_name.setText(goalInfoBean.getSuperviseUser().getUserNick());
                text_supervision_name.setCompoundDrawables(null, null,
                        UserInfoUtils.getUserSex(this, goalInfoBean.getSuperviseUser()
                                .getUserSex()), null);
                text_supervision_price.setText("￥" + UserInfoUtils
                        .getJianduMoneyToString(goalInfoBean));
                break;
            case 6:
                /*失败的目标，显示监督人*/
                ly_supervision_yes.setVisibility(View.VISIBLE);//显示无按钮
                text_supervision_yes.setVisibility(View.GONE);
                ly_supervision.setEnabled(false);
                img_more.setVisibility(View.GONE);
                ly_supervision_yes.setOnClickListener(null);
                img_supervision_icon.setVisibility(View.GONE);
                text_supervision_name.setVisibility(View.GONE);
                text_supervision_price.setText("￥" + UserInfoUtils
                        .getJianduMoneyToString(goalInfoBean));
                break;
        }
    }

    /**
     * 获取item_view
     *
     * @param position
     * @param holder
     * @param type
     */
    @Override
    public void getItemData(int position, BaseViewHolder holder, int type) {
        // Binds a sign-in row (type 0) or a stage header row (type 1), with the types coming from
        // getItemViewType.
        if (type == 0) {
            SignInfoBean signInfoBean = (SignInfoBean) data.get(position);
            ViewHolder realHolder = (ViewHolder) holder;
            realHolder.img_icon.setVisibility(View.GONE);
            realHolder.text_name.setVisibility(View.GONE);
            realHolder.text_time.setVisibility(View.VISIBLE);
            String statusStr = "";
            // signType 0 and 3 are both labelled 签到 and 2 is labelled 休假; any other value leaves
            // the suffix empty, for example (第5天).
            switch (signInfoBean.getSignType()) {
                case 0:
                    statusStr = "签到";
                    break;
                case 2:
                    statusStr = "休假";
                    break;
                case 3:
                    statusStr = "签到";
                    break;
            }//0:没有签到，1:成功，2:第一次休假，3:补签 , showSignDays
            // The row time is the reduced creation time followed by the day number and the label.
            realHolder.text_time.setText(DateUtils.getTimeReduction(signInfoBean.getCreateTime()) + "(第" + signInfoBean.getShowSignDays() + "天" + statusStr + ")");
            realHolder.img_zan1.setSelected(signInfoBean.getIsZan() == 1);
            realHolder.text_zan1.setText(signInfoBean.getSignZanNum() + "");

            // Each bind creates fresh like and comment listeners that carry this row's bean and
            // position.
            realHolder.ly_zan1.setOnClickListener(new OnItemGoalCommentListener(signInfoBean, position));
            realHolder.text_comment1.setText(signInfoBean.getSignReplyNum() + "");
            realHolder.ly_comment1.setOnClickListener(new OnGoalCommentsClick(signInfoBean
                    .getSignId(), signInfoBean.getChallengeId()));

            //进行签到处理操作
            realHolder.itemGoalSignView.showGoalContentSign(signInfoBean);
            // The title click is cleared after showGoalContentSign, so this order has to be kept.
            realHolder.itemGoalSignView.text_sign_title().setOnClickListener(null);//去除标题点击事件

            // Content priority: a closed sign shows an empty state, otherwise a video if present,
            // otherwise the image attachments.
            if (signInfoBean.getIsClose() == 1) {
                realHolder.itemGoalSignView.showSignEmpty();
            } else if (signInfoBean.getVodInfo() != null) {
                //视频处理及各种后期动作
                if (TextUtils.isEmpty(signInfoBean.getVodInfo().getVodUrl())) {
                    String videoFilePath = AppUtils.querySignVideoFilePath(signInfoBean
                            .getSignId());
                    if (!TextUtils.isEmpty(videoFilePath)) {
                        String videoId = signInfoBean.getVodInfo().getFileId();
                        signInfoBean.setVodInfo(UserInfoUtils
                                .getVideoFilePathByVodInfo(videoFilePath));
                        signInfoBean.getVodInfo().setFileId(videoId);
                    }
                }
                realHolder.itemGoalSignView.showSignVideo(signInfoBean.getSignId(), signInfoBean
                        .getVodInfo());
            } else {
                realHolder.itemGoalSignView.showSignImage(this, null, signInfoBean
                        .getSignAttachInfoList());
            }
        } else if (type == 1) {
            ViewHolderTwo holderTwo = (ViewHolderTwo) holder;
            ChallengeInfoBean challengeInfo = (ChallengeInfoBean) data.get(position);
            // Only a stage header at position 0 shows the sort control; later headers keep its
            // space with INVISIBLE.
            if (position == 0) {
                holderTwo.ly_paixu.setVisibility(View.VISIBLE);
                holderTwo.ly_paixu.setOnClickListener(new OnPaixuCheckedChangeListener());
            } else {
                holderTwo.ly_paixu.setVisibility(View.INVISIBLE);
            }
            // The stage equal to the goal's repeatNum is labelled 本阶段 and others 第N阶段; isOpen 2
            // appends a red 未公开 through Html.fromHtml.
            if (challengeInfo.getRepeatNum() == goalInfoBean.getRepeatNum()) {
                holderTwo.text_jieduan.setText(Html.fromHtml("本阶段" + (challengeInfo.getIsOpen() == 2 ? "<font " +
                        "color='#FF0000'> (未公开)</>" : "")));
            } else {
                holderTwo.text_jieduan.setText(Html.fromHtml("第" + challengeInfo.getRepeatNum() + "阶段" + (challengeInfo
                        .getIsOpen() == 2 ? "<font " +
                        "color='#FF0000'> (未公开)</>" : "")));
            }

            holderTwo.text_time.setText("[" + challengeInfo.getStartTime() + " ~ " + challengeInfo
                    .getTargetTime() + "]");
        }
    }

    /**
     * 点击事件触发
     *
     * @param id
     */
    @Override
    public void onNoDoubleClick(View id) {
        Bundle bundle = new Bundle();
        // Dispatches on the id of the clicked view.
        switch (id.getId()) {
            /*目标动机*/
            case R.id.text_motive:
                bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                // motiveType is 1 for viewType 1 with no motive yet, 0 for viewType 1 with a
                // motive, and 2 for other viewers.
                bundle.putInt("motiveType", goalInfoBean.getViewType() == 1 ? (TextUtils.isEmpty
                        (goalInfoBean.getMotive()) ? 1 : 0) : 2);
                startActivity(GoalMotiveContentActivity.class, bundle);
                isResumeRefresh = true;
                break;
            case R.id.ly_add_price:
                bundle.putDouble("addMoney", goalInfoBean.getAppendMoney());//加价金额
                bundle.putDouble("payMoney", goalInfoBean.getPayMoney());//首次挑战金
                bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                startActivity(AddPriceListActivity.class, bundle);
                break;
            case R.id.ly_reward_weiguan:
            /*围观用户*/
                if (goalInfoBean != null) {
                    // challenge_type 2 lists the owner's onlookers and 1 another user's; the stage
                    // ids, owner id and goal status go along with it.
                    if (MvpAppliaction.getInstance().getUserInfo().getUserId() == goalInfoBean.getUserId()) {
                        bundle.putInt("challenge_type", 2);//目标围观点击查看我的围观列表
                    } else {
                        bundle.putInt("challenge_type", 1);//查看他人围观列表
                    }
                    bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                    bundle.putInt("groupChallengeId", goalInfoBean.getGroupChallengeId());
                    bundle.putInt("userId", goalInfoBean.getUserId());
                    bundle.putInt("goalStatus", goalInfoBean.getStatus());
                    startActivity(OnlookerListActivity.class, bundle);
                }
                break;
            case R.id.ly_reward_price:
            /*打赏列表*/
                bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                startActivity(RewardListActivity.class, bundle);
                break;
            case R.id.text_goal_jieduan_all:/*全部阶段*/
                bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                bundle.putInt("groupChallengeId", goalInfoBean.getGroupChallengeId());
                startActivity(GoalAllActivity.class, bundle);
                break;
        }
    }

    /**
     * 列表单击点击事件-查看目标文件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        // id is used as an index into data; a negative id, as list headers and footers report, is
        // ignored.
        if (id >= 0) {
            int dataId = (int) id;
            // A sign row with a nonzero sign id opens the sign pager; a stage header opens the
            // stage list.
            if (data.get(dataId) instanceof SignInfoBean) {
                SignInfoBean signInfoBean = (SignInfoBean) data.get(dataId);
                if (signInfoBean != null && signInfoBean.getSignId() != 0) {
                    /*签到列表界面*/
                    Bundle bundle = new Bundle();
                    bundle.putInt("sign_id", signInfoBean.getSignId());
                    bundle.putInt("isGoStatus", 1);
                    startActivity(SignViewPagerActivity.class, bundle);
                }
            } else {/*阶段详情*/
                ChallengeInfoBean signInfoBean = (ChallengeInfoBean) data.get(dataId);
                Bundle bundle = new Bundle();
                bundle.putInt("challengeId", signInfoBean.getChallengeId());
                bundle.putInt("groupChallengeId", signInfoBean.getGroupChallengeId());
                startActivity(GoalAllActivity.class, bundle);
            }
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        // Several requests share this one success callback, so it dispatches on the request
        // action.
        switch (success.getRequestAction()) {
            case selectIsFollow:
                // selectIsFollow returns 1 when the owner is already followed; on one's own goal
                // the button stays hidden either way.
                int isFollow = (int) success.getHttpBean().getObject();
                if (goalInfoBean.getUserId() == MvpAppliaction.getInstance().getUserInfo()
                        .getUserId()) {
                    text_attention.setVisibility(View.GONE);
                } else {
                    text_attention.setVisibility(isFollow == 1 ? View.GONE : View.VISIBLE);
                }
                break;
            case userFollowAnOther:
                text_attention.setVisibility(View.GONE);
                // The follow count is only raised locally in the cached user info.
                MvpAppliaction.getInstance().getUserInfo().setFollowNum(MvpAppliaction
                        .getInstance().getUserInfo().getFollowNum() + 1);
                ToastUtils.INSTANCE.showSuccessToast(this,"关注成功");
                break;
            /*目标详细内容*/
            case selectChallengeInfo:
                if (loadingDialog != null) {
                    loadingDialog.dismissLoadingDialog();
                }
                // Stores the goal and reports the view with the from extra. It then resets the
                // stage cursor and holiday flag, runs the post-payment steps, and finally loads
                // the list and fills the header.
                goalInfoBean = (GoalInfoBean) success.getHttpBean().getObject();
                presenter.challengeInfoCallBack(goalInfoBean.getChallengeId(), getInt("from", 0));
                // The stage cursor starts at repeatCount when listing newest first (listIndex 1)
                // and at 1 otherwise; for example repeatCount 3 starts at stage 3.
                jieduanNum = listIndex == 1 ? goalInfoBean.getRepeatCount() : 1;
                challengeId = goalInfoBean.getChallengeId();
                if (goalInfoBean.getUserId() != MvpAppliaction.getInstance().getUserInfo()
                        .getUserId()) {
                    presenter.selectIsFollow(goalInfoBean.getUserId());
                    // The holiday flag is defaulted only while it is still -1, so later loads keep
                    // the sort popup's choice.
                    if (isShowXiujia == -1) {
                        isShowXiujia = 1;
                    }
                } else {
                    text_attention.setVisibility(View.GONE);
                    if (isShowXiujia == -1) {
                        isShowXiujia = 0;
                    }
                }
                //从支付页面跳转过来时执行
                if (!TextUtils.isEmpty(payNo)) {
                    /*判断休假*/
                    if (goalInfoBean.getIsTomStart() == 1) {//休假逻辑
                        // moreDay example: a goal starting tomorrow gets 2 if isTodaySign is 3,
                        // else 1; a running goal gets 0, 1 or 2 for isTodaySign 1, 2 or 3.
                        moreDay = goalInfoBean.getIsTodaySign() == 3 ? 2 : 1;
                    } else {
                        switch (goalInfoBean.getIsTodaySign()) {/*判断是否签到*/
                            case 1:
                                /*今日未签到*/
                                moreDay = 0;
                                break;
                            case 2:
                                /*已签到,明天签到*/
                                moreDay = 1;
                                break;
                            case 3:/*休假日*/
                                moreDay = 2;
                                break;
                        }
                    }

                    /*添加日历*/
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Calendar permission checks and entry creation run on a new thread.
                            checkAuthorityByCalendarCreate();
                        }
                    }).start();

                    // On a first goal start the share popup shows, and closing it may lead to the
                    // new-user guide. Otherwise is_BuFuZaiZhan 1 offers a return home, and other
                    // cases try the guide and toast success only if it did not appear.
                    if (AppUtils.isOneStartGoal()) {
                        if (goalStartPopupwindow == null) {
                            goalStartPopupwindow = new GoalStartPopupwindow(this);
                        }

                        // The dismiss listener is set before showing, so any dismissal of the
                        // popup checks for the new-user guide.
                        goalStartPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                /*判断是否弹框签约签约 弹框*/
                                isShowStartGoal();
                            }
                        });
                        goalStartPopupwindow.showAtLocation(root, getInt("is_BuFuZaiZhan", 0), new GoalStartPopupwindow.OnGoalClickListener() {
                            @Override
                            public void onSearch() {
                                // This share uses stake plus appended plus reward money and
                                // records type 1; a finished share is reported back through
                                // challengeShareBack.
                                UmengUtils.getInstance(GoalOtherContentActivity.this)
                                        .shareGoal(GoalOtherContentActivity.this, goalInfoBean.getUserId(), goalInfoBean.getUserNick(),
                                                goalInfoBean.getPayMoney() + goalInfoBean
                                                        .getAppendMoney() + goalInfoBean
                                                        .getRewardMoney(), goalInfoBean.getUserAvatar(), goalInfoBean
                                                        .getChallengeToken(),
                                                new UmengShare.OnUMShareListener() {
                                                    @Override
                                                    public void onStart(SHARE_MEDIA shareMedia) {
                                                        presenter.shareRecord(1, shareMedia);
                                                    }

                                                    @Override
                                                    public void onResult(SHARE_MEDIA shareMedia) {
                                                        showLongToast("分享成功");
                                                        presenter.challengeShareBack(goalInfoBean.getChallengeId());
                                                    }

                                                    @Override
                                                    public void onError(SHARE_MEDIA shareMedia,
                                                                        Throwable throwable) {
                                                        showLongToast(throwable.getMessage());
                                                    }

                                                    @Override
                                                    public void onCancel(SHARE_MEDIA shareMedia) {

                                                    }

                                                    @Override
                                                    public void onEaseMessage(UmengShareBean umengShareBean) {
                                                        Bundle bundle = new Bundle();
                                                        umengShareBean.setMessage_type(1);
                                                        umengShareBean.setId(goalInfoBean.getChallengeId());
                                                        // Unlike the menu share, the image here is the goal
                                                        // owner's avatar.
                                                        umengShareBean.setImg(goalInfoBean.getUserAvatar());
                                                        bundle.putParcelable("umengShareBean",
                                                                umengShareBean);
                                                        startActivity(UserContactsActivity.class, bundle);
                                                    }

                                                    @Override
                                                    public void onSMS(UmengShareBean umengShareBean) {
                                                        AppUtils.sendSMS("我在" + AppUtils.getAppName() + "定了个目标，快来监督我，" + AppUtils.getAppName() + "下载地址"
                                                                + "http://a.app.qq.com/o/simple.jsp?pkgname=com.sybevik.jhqd");
                                                        presenter.shareRecord(1, 6);
                                                    }
                                                });
                            }

                            @Override
                            public void onCancel() {
                                // Cancelling calls ActivityCollector.finishAll with HomeActivity
                                // only when is_BuFuZaiZhan is 1.
                                if (getInt("is_BuFuZaiZhan", 0) == 1) {
                                    ActivityCollector.finishAll(HomeActivity.class);
                                }
                            }
                        });

                    } else {
                        if (getInt("is_BuFuZaiZhan", 0) == 1) {
                            if (promptDialog == null) {
                                promptDialog = new PromptDialog(this);
                            }
                            promptDialog.showPromptDialog(true, false, false, "", "目标设立成功，回首页查看下个目标", "返回首页", "取消", new PromptDialog
                                    .OnPromptClickListener() {
                                @Override
                                public void onDetermine() {
                                    //返回首页
                                    ActivityCollector.finishAll(HomeActivity.class);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        } else {
                            /*判断是否弹框签约签约 弹框*/
                            if (!isShowStartGoal()) {
                                ToastUtils.INSTANCE.showSuccessToast(GoalOtherContentActivity.this,"发起目标成功");
                            }
                        }
                    }
                    // The resolved id goes into GoalContentSession for later resumes without
                    // payNo, and payNo is emptied so the post-payment steps run only once.
                    challengeId = goalInfoBean.getChallengeId();
                    GoalContentSession.getSession().put("challengeId", challengeId);
                    payNo = "";/*设置为空字符*/
                }
                // The list always starts again from page 1 of the current stage cursor.
                pageNum = 1;
                selectSignInfoList();
                insertHeaderGoalInfo(goalInfoBean);

                // Later resumes do not reload until an action sets the flag again.
                isResumeRefresh = false;
                break;
            /*签到数据列表*/
            case selectSignInfoList:
                if (loadingDialog != null) {
                    loadingDialog.dismissLoadingDialog();
                }
                // Clears only on page 1 when jieduanNum equals repeatNum (listIndex 1) or equals 1
                // (any other order), so rows from chained stage requests are appended.
                if (pageNum == 1 && (((listIndex == 1 ? jieduanNum == goalInfoBean.getRepeatNum()
                        : jieduanNum == 1)))) {
                    clearAll();
                }

                NewSignInfoBean signInfoBeanList = (NewSignInfoBean) success.getHttpBean().getObject();
                // The stage's ChallengeInfoBean is added before its sign rows, giving the
                // header-then-rows order that the item types depend on.
                if (signInfoBeanList.getChallengeInfo() != null) {
                    data.add(signInfoBeanList.getChallengeInfo());
                }
                addAll(signInfoBeanList.getSignInfoList());

                loadSuccess();
                break;
            // Both money requests return a PayInfoBean; payType records which one it was so the
            // balance success toast can say appended or rewarded.
            case insertChallengeReward:
                payType = 2;//走打赏逻辑
                payBalance((PayInfoBean) success.getHttpBean().getObject(), payType);
                break;
            case insertChallengeAppend:
                payType = 1;//走追加逻辑
                payBalance((PayInfoBean) success.getHttpBean().getObject(), payType);
                break;
            case updateChallengeForTargetTime:
                showShortToast(success.getHttpBean().getMessage());
                refresh();
                break;
            // The onlook toggle is applied locally by flipping isOnLooker and moving the count by
            // one, for example 5 becomes 6, without a reload.
            case onLookerForChallenge:
                btn_onlookers.setEnabled(true);
                if (goalInfoBean.getIsOnLooker() == 1) {
                    goalInfoBean.setIsOnLooker(0);
                    goalInfoBean.setOnLookerCount(goalInfoBean.getOnLookerCount() - 1);
                } else {
                    goalInfoBean.setIsOnLooker(1);
                    goalInfoBean.setOnLookerCount(goalInfoBean.getOnLookerCount() + 1);
                }
                if (goalInfoBean.getIsOnLooker() == 1) {
                    btn_onlookers.setText("取消围观");
                    btn_onlookers.setOnClickListener(new OnSupervisionClick(7));
                    btn_onlookers.setTextColor(getResources().getColor(R.color.text_gray));
                    btn_onlookers.setBackgroundResource(R.drawable.bg_default_click_two);
                    /*打开弹框*/
                    if (promptDialog == null) {
                        promptDialog = new PromptDialog(this);
                    }
                    // Becoming an onlooker also shows an explanatory dialog.
                    promptDialog.showPromptDialog(true, true, true, "围观成功", "当你对挑战者的互动、关心、帮助（以评论，" +
                            "私信的形式）越多，则你能获得的奖励越多", "我知道了", null, null);
                } else {
                    btn_onlookers.setText("围观");
                    btn_onlookers.setOnClickListener(new OnSupervisionClick(2));
                    btn_onlookers.setTextColor(getResources().getColor(R.color.white));
                    btn_onlookers.setBackgroundResource(R.drawable.bg_sign_two_btn);

                }
                break;
            case userPayForBalance:
                // A finished balance payment re-enables the frame, closes the dialogs and reloads
                // so the new totals show.
                fl_reward.setEnabled(true);
                pwdDialog.dismiss();
                //请求刷新界面
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showSuccessToast(this,payType == 1 ? "追加成功" : "打赏成功");
                refresh();
                break;
        }
    }

    /**
     * 新注册用户弹出引导框，返回是否已弹出
     */
    private boolean isShowStartGoal() {
        // Shows the new-user guide when DateUtils.isOneRegister is true and the user has fewer
        // than 3 targets (2 shows it, 3 does not). Returns whether it showed, so callers can skip
        // their own success toast. Choosing start opens the start web view and finishes this
        // screen.
        boolean isShow = false;
        if (DateUtils.isOneRegister() && MvpAppliaction.getInstance().getUserInfo().getTotalTarget() < 3) {
            OneRegisterPopupwindow oneRegisterPopupwindow = new OneRegisterPopupwindow(this);
            oneRegisterPopupwindow.show(root, new OneRegisterPopupwindow.OnOneRegisterClickListener() {
                @Override
                public void onStart() {
                    GoalOtherContentActivity.this.startActivity(GoalStartWebviewActivity.class);
                    GoalOtherContentActivity.this.finish();
                }

                @Override
                public void onDismiss() {

                }
            });
            isShow = true;
        }
        return isShow;
    }

    /**
     * 支付请求返回处理
     */
    private void payBalance(PayInfoBean payInfoBeans, int insertCode) {
        // Routes on the bean's payType: 1 hands orderStr to PayService, 2 hands the bean to
        // WeixinPayPort, 0 pays by balance. Results for 1 and 2 come back through the listener set
        // in initData and the broadcast receiver.
        if (payInfoBeans != null) {
            payInfoBean = payInfoBeans;
            if (payInfoBean.getPayType() == 1) {
                //支付宝支付
                PayService.getInstance().pay(this, payInfoBean.getOrderStr());

            } else if (payInfoBean.getPayType() == 2) {
                //微信支付
                WeixinPayPort.getInstance().weixinPay(this, payInfoBean);
            } else if (payInfoBean.getPayType() == 0) {
                /*余额支付*/
                if (loadingDialog != null) {
                    loadingDialog.dismissLoadingDialog();
                }
                // Without a payment password, the user is offered the password settings screen,
                // with PasswordSession pointed back at this activity.
                if (MvpAppliaction.getInstance().getUserInfo().getIsPayPwd() == 0) {
                    if (promptDialog == null) {
                        promptDialog = new PromptDialog(GoalOtherContentActivity.this);
                    }
                    promptDialog.showPromptDialog(false, false, true, "提示",
                            "您未设置支付密码，是否前往设置支付密码？", "前往设置", "取消", new PromptDialog
                                    .OnPromptClickListener() {
                                @Override
                                public void onDetermine() {
                                    //跳转
                                    PasswordSession.getSession().putPayStatusType(1);
                                    PasswordSession.getSession().putPayPwdActivity
                                            (GoalOtherContentActivity.class);
                                    startActivity(PayPwdSettingsActvity.class);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else {
                    if (pwdDialog == null) {
                        pwdDialog = new PwdDialog(GoalOtherContentActivity.this, new PwdDialog
                                .OnPwdClickListener() {
                            @Override
                            public void wangjiPwd() {
                                //前往找回密码
                                PasswordSession.getSession().putPayStatusType(2);
                                PasswordSession.getSession().putPayPwdActivity(GoalOtherContentActivity.class);
                                startActivity(PayPwdSettingsActvity.class);
                            }
                        });
                    }
                    // Puts the amount the user typed onto the bean before showing it.
                    payInfoBean.setMoney(thisMoney);
                    pwdDialog.showPwdDialog(payInfoBean, insertCode, new PwdDialog
                            .PwdDialogListener() {
                        @Override
                        public void onDetermine(String s) {
                            loadingDialog.showLoadingDialog();
                            presenter.userPayForBalance(pwdDialog.getType(), pwdDialog
                                    .getPayInfoBean().getPayNo(), s);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }

            }
        }
    }

    @Override
    protected boolean isShowOnLooker() {
        return false;
    }

    /**
     * 阶段列表数据
     */
    private void selectSignInfoList() {
        // Requests one page of one stage, sending challenge and group ids, the stage cursor
        // jieduanNum, the page, the order and the holiday flag; needs goalInfoBean, so it can only
        // run after a detail load.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", goalInfoBean.getChallengeId());
        params.put("groupChallengeId", goalInfoBean.getGroupChallengeId());
        params.put("repeatNum", jieduanNum);
        params.put("pageNum", pageNum);
        params.put("listIndex", listIndex);
        params.put("noReadHoliday", isShowXiujia);
        RequestAction.selectSignInfoList.setParams(params);
        sendRequest(RequestAction.selectSignInfoList);
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        // Failure side of the same requests, again dispatched on the request action.
        switch (finals.getRequestAction()) {
            case selectIsFollow:
                // When the follow state cannot be read, the follow button stays hidden.
                text_attention.setVisibility(View.GONE);
                break;
            case userFollowAnOther:
                ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());
                break;
            case selectChallengeInfo:
                if (loadingDialog != null) {
                    loadingDialog.dismissLoadingDialog();
                }
                // A failed detail load disables both bottom actions and shows an error with a
                // refresh button.
                btn_onlookers.setEnabled(false);
                fl_reward.setEnabled(false);
                showErrorBtnLoadingByDefaultClick(finals.getHttpBean().getMessage(), "刷新");
                break;
            case selectSignInfoList:
                if (loadingDialog != null) {
                    loadingDialog.dismissLoadingDialog();
                }
                // A 205 status carries a stage payload that is parsed here by hand. The chain then
                // requests the next stage, down for listIndex 1 and up otherwise, until it reaches
                // stage 1 or repeatNum. There the list is finalized and the footer marked
                // complete; for example listIndex 1 from stage 3 requests 2, then 1, then stops.
                if (finals.getHttpBean().getStatusCode() == 205) {
                    if (pageNum == 1) {
                        if ((listIndex == 1 ? jieduanNum == goalInfoBean.getRepeatNum()
                        : jieduanNum == 1)) {
                        clearAll();
                        }
                    }
                    if (finals.getHttpBean().getObject() != null) {
                        String json = finals.getHttpBean().getObject().toString();
                        try {
                            NewSignInfoBean signInfoBeanList = GsonUtils.getInstance().fromJson
                                    (json, NewSignInfoBean.class);
                            if (signInfoBeanList.getChallengeInfo() !=
                                    null) {
                                data.add(signInfoBeanList.getChallengeInfo());
                            }
                            //判断是否继续请求下一个阶段
                            if (listIndex == 1 ? jieduanNum != 1 : jieduanNum != goalInfoBean
                                    .getRepeatNum()) {

                                jieduanNum = listIndex == 1 ? jieduanNum - 1 : jieduanNum + 1;
                                pageNum = 1;
                                selectSignInfoList();
                            } else {
                                notifyDataChange();
                                closeLoading();
                                if (isRefresh()) {
                                    baseListView.closeRefreshView();
                                }
                                baseListView.footView.onFootViewAll();
                            }
                        } catch (Exception e) {
                            showErrorLoadingByNoClick(finals.getHttpBean().getMessage());
                        }
                    }
                } else {
                    // Any other failure undoes the page increment from loadMore so the same page
                    // can be asked for again.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    showErrorLoadingByNoClick(finals.getHttpBean().getMessage());
                }
                break;
            case insertChallengeReward:
                // A reward failure also closes the reward popup and re-enables the buttons, then
                // falls through to the append case's shared dismiss and error toast.
                rewardMoneyPopupwindow.dismiss();
                btn_onlookers.setEnabled(true);
                fl_reward.setEnabled(true);
            case insertChallengeAppend:
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());
                break;
            case updateChallengeForTargetTime:
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case onLookerForChallenge:
                btn_onlookers.setEnabled(true);
                ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());
                break;
            case userPayForBalance:
                loadingDialog.dismissLoadingDialog();
                // Status 212 leads to the wrong-password prompt: the dialog is cleared and closed,
                // and the prompt offers recovery or a retry that reopens it with the same bean and
                // type.
                if (finals.getHttpBean().getStatusCode() == 212) {
                    pwdDialog.clearEdit();
                    pwdDialog.dismiss();
                    if (promptDialog == null) {
                        promptDialog = new PromptDialog(this);
                    }
                    promptDialog.showPromptDialog(true, false, false, "", "支付密码错误", "忘记密码", "重试", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            //进入找回密码界面
                            PasswordSession.getSession().putPayStatusType(2);
                            PasswordSession.getSession().putPayPwdActivity
                                    (GoalOtherContentActivity.class);
                            startActivity(PayPwdSettingsActvity.class);
                        }

                        @Override
                        public void onCancel() {
                            payInfoBean.setMoney(thisMoney);
                            pwdDialog.showPwdDialog(payInfoBean, pwdDialog.getType(), new PwdDialog.PwdDialogListener() {
                                @Override
                                public void onDetermine(String s) {
                                    loadingDialog.showLoadingDialog();
                                    presenter.userPayForBalance(pwdDialog.getType(),
                                            pwdDialog.getPayInfoBean().getPayNo(), s);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    });
                } else {
                    // Any other balance failure closes the dialog and shows the server message.
                    pwdDialog.dismiss();
                    ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());
                }
                break;
        }
    }

    /**
     * Overridden with an empty body; failures are shown by onRequestFinal instead.
     */
    @Override
    protected void showErrorLoadingFinals(ResponseFinalAction param) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses any playing video in the list when the screen leaves the foreground.
        videoListPalyer.pauseVideo(baseListView.listView);

    }

    @Override
    protected void onDestroy() {
        // Exceptions from unregistering are swallowed so that the UMShareAPI release and
        // super.onDestroy still run.
        try {
            lbm.unregisterReceiver(commoditySpecPopupWindowReceiver);
            PayService.getInstance().removeListener();
        } catch (Exception e) {
            //无操作
        }
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    /**
     * 创建item_View
     */
    private class ViewHolder extends BaseSignListViewHolder {
        private ImageView img_icon;
        private TextView text_name;
        private TextView text_time;
        private ImageView img_zan1;
        private TextView text_zan1;
        private TextView text_comment1;
        private LinearLayout ly_zan1;
        private LinearLayout ly_comment1;

        private ViewHolder(View view) {
            // Passes the window width and a sign-operation listener to the shared sign-row holder;
            // the fields are looked up in initItemView.
            super(view, getWindowWidth(), GoalOtherContentActivity.this, new
                    OnItemSignOperationListener());
        }

        @Override
        public void initItemView(View view) {
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
            text_name = (TextView) view.findViewById(R.id.text_name);
            text_time = (TextView) view.findViewById(R.id.text_time);
            img_zan1 = (ImageView) view.findViewById(R.id.img_zan1);
            text_zan1 = (TextView) view.findViewById(R.id.text_zan1);
            text_comment1 = (TextView) view.findViewById(R.id.text_comment1);
            ly_zan1 = (LinearLayout) view.findViewById(R.id.ly_zan1);
            ly_comment1 = (LinearLayout) view.findViewById(R.id.ly_comment1);
        }
    }


    /**
     * 阶段header
     */
    private class ViewHolderTwo extends BaseViewHolder {
        TextView text_jieduan;
        TextView text_time;
        LinearLayout ly_paixu;

        ViewHolderTwo(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            text_jieduan = (TextView) view.findViewById(R.id.text_jieduan);
            text_time = (TextView) view.findViewById(R.id.text_time);
            ly_paixu = (LinearLayout) view.findViewById(R.id.ly_paixu);
        }
    }

    /**
     * 签到接口回调处理
     */
    private class OnItemSignOperationListener implements OnItemSignClickListener {


        @Override
        public void onZanSuccess(int position) {
            // Mirrors a successful like into the row's bean so that a rebind keeps the selected
            // state and count.
            SignInfoBean signInfoBean = (SignInfoBean) data.get(position);
            if (signInfoBean != null) {
                signInfoBean.setIsZan(1);
                signInfoBean.setSignZanNum(signInfoBean.getSignZanNum() + 1);
                data.set(position, signInfoBean);
            }
        }

        @Override
        public void onOnLookerSuccess(int position) {

        }

        @Override
        public void onOnClearLookerSuccess(int position) {

        }

    }

    /**
     * 查看用户详细信息
     */
    private class OnUserContentClickListener extends NoDoubleClickListener {
        private int userid;

        OnUserContentClickListener(int userid) {
            this.userid = userid;
        }

        @Override
        public void onNoDoubleClick(View view) {
            // Opens the profile of the user id captured when the listener was made.
            Bundle bundle = new Bundle();
            bundle.putInt("userId", userid);
            startActivity(OthersContentActivity.class, bundle);
        }
    }

    /**
     * 关注用户监听器
     */
    private class OnUserAttentionClickListener extends NoDoubleClickListener {
        private int userid;

        OnUserAttentionClickListener(int userid) {
            this.userid = userid;
        }

        @Override
        public void onNoDoubleClick(View view) {
            // Follows the captured user; on success the button hides and the local follow count
            // goes up.
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("followUserId", userid);
            RequestAction.userFollowAnOther.setParams(params);
            sendRequest(RequestAction.userFollowAnOther);
        }
    }

    /**
     * 签到点赞
     */
    private class OnItemGoalCommentListener extends NoDoubleClickListener {
        /**
         * Time of this listener's last like request, used to drop taps less than 1000 ms apart.
         */
        long zanTime;
        int position;
        SignInfoBean signInfoBean;
        LinearLayout ly_zan;

        OnItemGoalCommentListener(SignInfoBean signInfoBean, int position) {
            this.position = position;
            this.signInfoBean = signInfoBean;
        }

        @Override
        public void onNoDoubleClick(View view) {
            // The icon is read as child 0 of the clicked layout, and the count is child 1.
            ly_zan = (LinearLayout) view;
            ImageView img_zan = (ImageView) ly_zan.getChildAt(0);
            // Only an unliked row sends a request, at most one per second per listener; for
            // example a second tap 400 ms later is ignored.
            if (!img_zan.isSelected() && DateUtils.getSystemTime() - zanTime >= 1000) {
                zanTime = DateUtils.getSystemTime();
                Map<String, Object> params = SignUtils.getParametersToken();
                params.put("challengeId", goalInfoBean.getChallengeId());
                params.put("signId", signInfoBean.getSignId());
                RequestAction.signZan.setParams(params);
                RetrofitManage.getInstance().sendRequest(RequestAction.signZan, new
                        OnGoalCommentOnHttpResponse());
            }
        }


        private class OnGoalCommentOnHttpResponse implements RetrofitManage.OnHttpResponse {

            @Override
            public void httpSuccess(ResponseSuccessAction success) {
                switch (success.getRequestAction()) {
                    case signZan:
                        // On success the row is updated in place and the like is reported to the
                        // presenter, without reloading the list.
                        ImageView img_zan = (ImageView) ly_zan.getChildAt(0);
                        TextView text_zan = (TextView) ly_zan.getChildAt(1);
                        img_zan.setSelected(true);
                        signInfoBean.setIsZan(1);
                        signInfoBean.setSignZanNum(signInfoBean.getSignZanNum() + 1);
                        text_zan.setText("" + signInfoBean.getSignZanNum());
                        data.set(position, signInfoBean);
                        presenter.signZanCallBack(signInfoBean.getSignId(), 0);
                        break;
                }
            }

            @Override
            public void httpFinal(ResponseFinalAction finals) {
                switch (finals.getRequestAction()) {
                    case signZan:
                        ToastUtils.INSTANCE.showErrorToast(GoalOtherContentActivity.this,finals.getHttpBean().getMessage());
                        break;
                }
            }
        }
    }

    /**
     * 回复列表监听
     */
    private class OnGoalCommentsClick extends NoDoubleClickListener {
        private int signId, challengeId;

        OnGoalCommentsClick(int signId, int challengeId) {
            this.signId = signId;
            this.challengeId = challengeId;
        }

        @Override
        public void onNoDoubleClick(View view) {
            // Opens the comment editor for this sign, with the goal owner as the target user.
            Bundle bundle = new Bundle();
            bundle.putInt("sign_id", signId);
            bundle.putInt("from", 0);
            GoalEvaluationBean goalEvaluationBean = new GoalEvaluationBean();
            goalEvaluationBean.setChallengeId(challengeId);
            goalEvaluationBean.setSignId(signId);
            goalEvaluationBean.setUserId(goalInfoBean.getUserId());
            bundle.putParcelable("GoalEvaluationBean", goalEvaluationBean);
            startActivity(EditCommentActivity.class, bundle);
        }
    }

    private class OnPaixuCheckedChangeListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            if (goalInfoBean != null) {
                if (goalPaixuPopupwindow == null) {
                    goalPaixuPopupwindow = new GoalPaixuPopupwindow(GoalOtherContentActivity
                            .this, new GoalPaixuPopupwindow.OnPaixuListener() {
                        @Override
                        public void onPaixu(int status, int bl) {
                            // Picking a different order or holiday flag resets the stage cursor
                            // and page and reloads the list; picking the same values does nothing.
                            if (listIndex != status || bl != isShowXiujia) {
                                listIndex = status;
                                isShowXiujia = bl;
                                jieduanNum = listIndex == 1 ? goalInfoBean.getRepeatCount() : 1;
                                pageNum = 1;
                                selectSignInfoList();
                            }
                        }
                    });
                }
                goalPaixuPopupwindow.show(root, listIndex, isShowXiujia);
            }
        }
    }

    /**
     * 底部按钮点击事件
     * 包括签到、追加金额、围观等
     */
    private class OnSupervisionClick extends NoDoubleClickListener {
        /**
         * Action code fixed at construction: 0 sign, 1 append, 2 onlook, 3 reward, 4 judge
         * failure, 5 and 10 next stage with goal_Type 1 or 2, 7 cancel onlook, 8 chat, 9 and 11
         * start the same goal.
         */
        private int status;

        private OnSupervisionClick(int status) {
            this.status = status;
        }

        @Override
        public void onNoDoubleClick(View view) {
            Bundle bundle = new Bundle();
            switch (status) {
                //签到
                case 0:

                    if (goalInfoBean != null) {
                        /*签到界面*/
                        if (goalInfoBean.getSurplusHolidays() > 0) {
                            // sign_type is 0 when holidays remain and 1 otherwise; the goal bean,
                            // motive and remaining holidays go along so the sign screen has what
                            // it needs.
                            bundle.putInt("sign_type", 0);
                        } else {
                            bundle.putInt("sign_type", 1);
                        }
                        bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                        bundle.putParcelable("GoalInfoBean", goalInfoBean);
                        bundle.putString("SignTitle", goalInfoBean.getTitle());
                        bundle.putString("motiveContent", goalInfoBean.getMotive());
                        bundle.putInt("Surplus_Holidays", goalInfoBean.getSurplusHolidays());


                        startActivity(SignIssueActivity.class, bundle);
                        isResumeRefresh = true;
                    }
                    break;
                //追加金额
                case 1:
                    // The frame stays disabled while the popup is open and is enabled again on
                    // cancel or dismiss, so one tap cannot start two flows.
                    fl_reward.setEnabled(false);
                    addMoneyPopupwindow.showAtLocation(rootGroup, new AddMoneyPopupwindow.OnCustomClickListener() {
                        @Override
                        public void onDetermine(double money) {
                            // Amounts below 1 are rejected, for example 0.5; a valid amount opens
                            // the pay-type picker, whose choice is sent with insertChallengeAppend
                            // and answered in onRequestSuccess.
                            if (money >= 1) {
                                thisMoney = money;
                                payTypePopupwindow.showGoalStart(root, new PayTypePopupwindow
                                        .OnPayTypeClistener
                                        () {
                                    @Override
                                    public void onTiems(int payType) {
                                        addMoneyPopupwindow.dismiss();
                                        //进行支付
                                        if (loadingDialog == null) {
                                            loadingDialog = new LoadingDialog
                                                    (GoalOtherContentActivity
                                                            .this);
                                        }
                                        loadingDialog.showLoadingDialog();
                                        presenter.insertChallengeAppend(goalInfoBean
                                                .getChallengeId(), thisMoney, payType);

                                    }
                                });
                            } else {
                                showLongToast("请输入大于1的金额");
                            }
                        }

                        @Override
                        public void onCancel() {
                            fl_reward.setEnabled(true);
                        }
                    });

                    // The dismiss listener is set after showing and replaces the previous one on
                    // each tap.
                    addMoneyPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            fl_reward.setEnabled(true);
                        }
                    });
                    break;
                /*围观*/
                case 2:
                    // Disabled until onLookerForChallenge succeeds or fails; 0 asks to onlook,
                    // while code 7 below sends 1 to cancel.
                    btn_onlookers.setEnabled(false);
                    presenter.onLookerForChallenge(challengeId, 0);
                    break;
                case 3:/*打赏*/
                    if (goalInfoBean != null) {
                        fl_reward.setEnabled(false);
                        if (rewardMoneyPopupwindow == null) {
                            rewardMoneyPopupwindow = new RewardMoneyPopupwindow
                                    (GoalOtherContentActivity
                                            .this);
                        }
                        rewardMoneyPopupwindow.showAtLocation(rootGroup, new
                                RewardMoneyPopupwindow
                                        .OnCustomClickListener() {
                                    @Override
                                    public void onDetermine(double money) {
                                        if (money >= 1) {
                                            thisMoney = money;
                                            payTypePopupwindow.show(root, null, new PayTypePopupwindow.OnPayTypeClistener() {
                                                @Override
                                                public void onTiems(int payType) {
                                                    rewardMoneyPopupwindow.dismiss();
                                                    if (loadingDialog == null) {
                                                        loadingDialog = new LoadingDialog
                                                                (GoalOtherContentActivity.this);
                                                    }
                                                    loadingDialog.showLoadingDialog();
                                                    // The reward request carries a fixed message
                                                    // containing the amount, for example 5.0 for a
                                                    // reward of 5.
                                                    presenter.insertChallengeReward
                                                            (thisMoney, goalInfoBean
                                                                    .getChallengeId(), payType,
                                                                    "我打赏了你" + thisMoney + "元，挑战成功后自动领取！");
                                                }
                                            });
                                        } else {
                                            showLongToast("请输入大于1的金额");
                                        }
                                    }

                                    @Override
                                    public void onCancel() {
                                        fl_reward.setEnabled(true);
                                    }
                                });
                        rewardMoneyPopupwindow.setOnDismissListener(new PopupWindow
                                .OnDismissListener() {
                            @Override
                            public void onDismiss() {
                                fl_reward.setEnabled(true);
                            }
                        });
                    }
                    break;
                //判定失败
                case 4:
                    // applyStatus 3 opens the apply screen for a failure judgement on the current
                    // challengeId.
                    bundle.putInt("applyStatus", 3);
                    bundle.putInt("challengeId", challengeId);
                    startActivity(SupervisionApplyActivity.class, bundle);
                    break;
                case 5:
                    /*开启下个阶段*/
                    bundle.putInt("goal_Type", 1);
                    bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                    bundle.putInt("repeatNum", goalInfoBean.getRepeatNum());
                    startActivity(GoalStartActivity.class, bundle);
                    break;
                case 7:
                    //取消围观
                    btn_onlookers.setEnabled(false);
                    presenter.onLookerForChallenge(challengeId, 1);
                    break;
                case 8:
                    //安慰失败的目标
                    UserInfoBeanNew userInfoBean = new UserInfoBeanNew();
                    // The chat partner is built from the goal owner's fields and put into
                    // MessageSession before EaseChatActivity starts.
                    userInfoBean.setHxUserName(goalInfoBean
                            .getHxUsername());
                    userInfoBean.setUserId(goalInfoBean.getUserId());
                    userInfoBean.setUserName(goalInfoBean
                            .getUserName());
                    userInfoBean.setUserAvatar(goalInfoBean.getUserAvatar());
                    userInfoBean.setUserNick(goalInfoBean.getUserNick());
                    MessageSession.getSession().put("UserInfoBean",
                            userInfoBean);
                    //点击聊天，直接跳转单聊界面

                    startActivity(EaseChatActivity.class);
                    break;
                case 9:
                    //我也挑战成功的目标和失败的目标 -- 定此目标
                case 11:
                    // Codes 9 and 11 share this branch: start the same goal with its id and title
                    // passed along.
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("hitChallengeId", goalInfoBean.getChallengeId());
                    bundle2.putInt("start_goal_xiangtong", 1);
                    bundle2.putString("start_goal_xiangtong_name", goalInfoBean.getTitle());
                    startActivity(GoalStartWebviewActivity.class, bundle2);
                    break;
                //开启下个阶段
                case 10:
                    bundle.putInt("goal_Type", 2);
                    bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                    bundle.putInt("repeatNum", goalInfoBean.getRepeatNum());
                    startActivity(GoalStartActivity.class, bundle);
                    break;
            }
        }
    }

    /**
     * 点击监督人操作
     */
    private class OnSignClick extends NoDoubleClickListener {

        private int status;

        private OnSignClick(int status) {
            this.status = status;
        }

        @Override
        public void onNoDoubleClick(View view) {
            Bundle bundle = new Bundle();
            switch (status) {
                // Codes: 0 invite, which opens GoalJianduSettingsActivity when
                // AppUtils.isYaoqingJiandu holds for this id and the search screen otherwise; 1
                // apply; 2 and 3 open goal settings.
                case 0:
                    //邀请监督人界面
                    bundle.putParcelable("GoalInfoBean", goalInfoBean);
                    if (AppUtils.isYaoqingJiandu(goalInfoBean.getChallengeId())) {
                        startActivity(GoalJianduSettingsActivity.class, bundle);
                        isResumeRefresh = true;
                    } else {
                        /*其他正常目标通过*/
                        startActivity(SupervisionSearchNewActivity.class, bundle);
                    }

                    break;
                case 1:
                    //申请监督人界面
                    bundle.putInt("applyStatus", 0);
                    bundle.putParcelable("GoalInfoBean", goalInfoBean);
                    startActivity(SupervisionApplyActivity.class, bundle);
                    break;
                case 2:
                    startGoalSettings();
                    break;
                case 3:
                    //监督设置
                    startGoalSettings();
                    break;

            }
        }
    }


    /**
     * 微信支付结果广播接收
     */

    private class CommoditySpecPopupWindowReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // weixinPayByType 0 is a success, -2 a cancel, and -1 a failure shown with
            // weixinPayByStr or a fallback text; a missing extra defaults to -1.
            if ("WEIXIN_PAY_BACK_TYPE".equals(action)) {
                int payResult_Code = intent.getIntExtra("weixinPayByType", -1);
                if (loadingDialog != null) {
                    loadingDialog.dismissLoadingDialog();
                }
                if (payResult_Code == 0) {
                    ToastUtils.INSTANCE.showSuccessToast(GoalOtherContentActivity.this,"支付成功");
                } else if (payResult_Code == -2) {
                    //取消支付
                    ToastUtils.INSTANCE.showErrorToast(GoalOtherContentActivity.this,"取消支付");
                } else if (payResult_Code == -1) {
                    //错误支付
                    String payResultStr = intent.getStringExtra("weixinPayByStr");
                    if (TextUtils.isEmpty(payResultStr)) {
                        payResultStr = "未知错误";
                    }
                    ToastUtils.INSTANCE.showErrorToast(GoalOtherContentActivity.this,payResultStr);
                }
            }
        }
    }
}
