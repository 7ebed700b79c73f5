/*
 * Shows one goal challenge as a header built from a GoalInfoBean above a paged list of its sign
 * records, with bottom and header actions for signing, onlooking, supervision, appending or
 * rewarding money, sharing and starting further stages. refresh asks the presenter for the goal
 * info. Its success in onRequestSuccess resets paging, requests page 1 of the sign list and fills
 * the header, while loadMore requests later pages. insertHeaderGoalInfo picks each click listener
 * from the goal's status and viewType. Append and reward orders both end in payBalance, and
 * results come back through presenter callbacks, a PayService listener or a local broadcast.
 */
package com.sybevik.jhqd.view.activity.goal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.utils.DisplayUtil;
import com.umeng.UmengShare;
import com.umeng.bean.UmengShareBean;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseSignListViewHolder;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalEvaluationBean;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.pay.PayInfoBean;
import com.sybevik.jhqd.bean.sign.SignInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.easemob.EaseChatActivity;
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
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UmengUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.circusee.OnlookerListActivity;
import com.sybevik.jhqd.view.activity.evaluation.EditCommentActivity;
import com.sybevik.jhqd.view.activity.goal.motive.GoalMotiveContentActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.reward.AddPriceListActivity;
import com.sybevik.jhqd.view.activity.reward.RewardListActivity;
import com.sybevik.jhqd.view.activity.search.SupervisionSearchNewActivity;
import com.sybevik.jhqd.view.activity.settings.PayPwdSettingsActvity;
import com.sybevik.jhqd.view.activity.sign.SignIssueActivity;
import com.sybevik.jhqd.view.activity.sign.SignViewPagerActivity;
import com.sybevik.jhqd.view.activity.supervision.SupervisionApplyActivity;
import com.sybevik.jhqd.view.activity.user.UserContactsActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.baseview.dialog.PwdDialog;
import com.sybevik.jhqd.view.elseview.AddMoneyPopupwindow;
import com.sybevik.jhqd.view.elseview.GoalStartPopupwindow;
import com.sybevik.jhqd.view.elseview.PayTypePopupwindow;
import com.sybevik.jhqd.view.elseview.RewardMoneyPopupwindow;
import com.sybevik.jhqd.view.interfaces.goal.IGoalView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * 描述：目标详情
 */

public class GoalContentActivity extends BaseListActivity<GoalPresenter> implements IGoalView {
    /**
     * Amount panel made visible only for viewType 2 and 3 in the in-progress state. Its click runs
     * the reward flow (OnSupervisionClick status 3) and is wired once in initView.
     */
    private LinearLayout ly_money;
    /**
     * Fixed list index passed to every selectSignInfoList call, both from loadMore and after the
     * goal info loads.
     */
    private int listIndex = 1;
    private GoalStartPopupwindow goalStartPopupwindow;
    /**
     * Created in initData and reused for every append. OnSupervisionClick status 1 opens it.
     */
    private AddMoneyPopupwindow addMoneyPopupwindow;
    //加载框
    private LoadingDialog loadingDialog;
    //自定义打赏金额
    private RewardMoneyPopupwindow rewardMoneyPopupwindow;

    /**
     * Lets the user choose how to pay. The type its callback returns is passed to
     * insertChallengeAppend or insertChallengeReward.
     */
    private PayTypePopupwindow payTypePopupwindow;

    /**
     * Created lazily on the first balance payment and kept for retries. The type given to
     * showPwdDialog is read back through getType when the password is submitted.
     */
    private PwdDialog pwdDialog;

    /**
     * Payment number taken from the launching extras. While it is non-empty, onResume does not
     * load challengeId from the session and refresh queries with it. The first goal-info success
     * replaces it with the returned challengeId and clears it.
     */
    private String payNo;

    /**
     * Last amount entered in the append or reward popup. payBalance and the wrong-password retry
     * copy it into payInfoBean before showing the password dialog.
     */
    private double thisMoney;
    private final int payStatusType = 3;
    /**
     * Registered in initData for the WEIXIN_PAY_BACK_TYPE action and unregistered in onDestroy.
     */
    private CommoditySpecPopupWindowReceiver commoditySpecPopupWindowReceiver;
    private LocalBroadcastManager lbm;
    /**
     * Created on first need and shared by the onlook notice, the password prompts and the
     * supervisor invite prompt.
     */
    private PromptDialog promptDialog;
    /**
     * Last PayInfoBean handed to payBalance. The wrong-password retry in onRequestFinal reuses it.
     */
    private PayInfoBean payInfoBean;
    /**
     * 页面布局
     */
    //头部基本内容
    //布局
    private LinearLayout ly_root;
    private TextView text_motive;
    private ImageView img_icon;
    private TextView text_vacation;
    private TextView text_title;
    //状态
    private TextView text_status;
    //时间
    private TextView text_content;
    //累计打卡天数
    private TextView text_leiji_number;
    //目标共几阶段
    private TextView text_goal_jieduan_all;
    private LinearLayout ly_add_price;
    //挑战金额
    private TextView text_goal_price;
    //打卡数/目标数
    private TextView text_goal_number;

    private TextView text_final_content;

    //打赏金
    private LinearLayout ly_reward_price;
    private TextView text_reward_price;
    //围观
    private FrameLayout fl_reward;
    private TextView text_reward_weiguan;
    private LinearLayout ly_reward_weiguan;
    private TextView btn_reward;
    private TextView btn_onlookers;
    //监督人
    private TextView text_supervision_yes;
    private ImageView img_supervision_icon;
    private TextView text_supervision_name;
    private TextView text_supervision_price;
    private TextView text_supervision_content;
    private LinearLayout ly_supervision_yes;

    private TextView text_ps;
    /**
     * Null until the first selectChallengeInfo success. It is replaced on every later success and
     * changed locally when onlooking is toggled.
     */
    private GoalInfoBean goalInfoBean;

    /**
     * 关联id
     */
    private int challengeId;
    /**
     * Vertical padding in dp for the bottom button in the viewType 2 and 3 success and failure
     * states. The viewType 1 versions of those states use 3 dp instead.
     */
    private int paddingHeight = 10;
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
    public BaseViewHolder getViewHolder(View v, int position, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    public int getItemView(int position, int viewType) {
        return R.layout.item_sign_time_list;
    }

    @Override
    protected int setHeaderView() {
        return R.layout.header_target_two;
    }

    /**
     * Header views are bound once here. Their contents are filled later by insertHeaderGoalInfo,
     * after goal info arrives.
     */
    @Override
    protected void getHeaderView(View header) {
        initHeander(header);
    }

    /**
     * super.initView runs first so the base views exist before these lookups. These views come
     * from the activity layout, not from the list header.
     */
    @Override
    public void initView() {
        super.initView();
        ly_money = (LinearLayout) findViewById(R.id.ly_money);
        text_final_content = (TextView) findViewById(R.id.text_final_content);
        btn_onlookers = (TextView) findViewById(R.id.btn_onlookers);
        btn_reward = (TextView) findViewById(R.id.btn_reward);
        fl_reward = (FrameLayout) findViewById(R.id.fl_reward);
        rewardMoneyPopupwindow = new RewardMoneyPopupwindow(this);
        // Stays hidden until insertHeaderGoalInfo reaches a viewType that shows the amount panel.
        ly_money.setVisibility(View.GONE);
        ly_money.setOnClickListener(new OnSupervisionClick(3));
    }

    /**
     * Sets up the payment plumbing before the first load. This covers the pay-type and append
     * popups, the local broadcast receiver for WeixinPayPort results, and a PayService listener
     * that closes the loading dialog and toasts the outcome.
     */
    @Override
    protected void initData() {
        // An absent extra gives the empty default. The checks in onResume and onRequestSuccess
        // treat that as no pending payment.
        payNo = getString("payNo", "");
        baseListView.listView.setSelector(R.color.transparent);
        baseListView.listView.setDividerHeight(0);
        payTypePopupwindow = new PayTypePopupwindow(this);
        addMoneyPopupwindow=new AddMoneyPopupwindow(this);
        lbm = LocalBroadcastManager.getInstance(this);
        commoditySpecPopupWindowReceiver = new CommoditySpecPopupWindowReceiver();
        IntentFilter filter = new IntentFilter("WEIXIN_PAY_BACK_TYPE");
        lbm.registerReceiver(commoditySpecPopupWindowReceiver, filter);
        // The PayService singleton holds this listener until onDestroy calls removeListener.
        // loadingDialog stays null until a payment starts, hence the null checks.
        PayService.getInstance().setListener(new PayService.PayListener() {
            @Override
            public void onPaySuccess(String successStr) {
                if (loadingDialog != null) {
                    loadingDialog.dismissLoadingDialog();
                }
                ToastUtils.INSTANCE.showSuccessToast(GoalContentActivity.this, successStr);
            }

            @Override
            public void onPayError(String errStr) {
                if (loadingDialog != null) {
                    loadingDialog.dismissLoadingDialog();
                }
                ToastUtils.INSTANCE.showErrorToast(GoalContentActivity.this, errStr);
            }
        });
        showLoading("正在加载目标详情，请稍候……");
    }

    /**
     * Resolves challengeId before each refresh. A deep-link URI is used if the user is logged in
     * and the link carries challengeId. With no logged-in user it opens login and finishes,
     * skipping the refresh. Without a payment number, an id still unset falls back to the value
     * saved in GoalContentSession.
     */
    @Override
    protected void onResume() {
        super.onResume();
//        判断深层链接数据
        /***********************************通过DeepLink方式调用****************************************/
        Uri uri = getIntent().getData();
        if (uri != null) {
            String queryChallengeId = uri.getQueryParameter("challengeId");
//            判断当前用户是否登陆，登陆之后跳转
            if (MvpAppliaction.getInstance().getUserInfo() != null && MvpAppliaction.getInstance().getUserInfo().getUserId() > 0 && !TextUtils.isEmpty(queryChallengeId)) {
                challengeId = Integer.parseInt(queryChallengeId);
            } else if (MvpAppliaction.getInstance().getUserInfo() == null || MvpAppliaction.getInstance().getUserInfo().getUserId() <= 0) {
                VersionUtils.startUserLoginActivity(GoalContentActivity.this);
                finish();
                // Returning here keeps refresh from running on an activity that is finishing.
                return;
            }
        }
        // A pending payNo means the id will come from the goal-info response instead, so the
        // session value is skipped.
        if (TextUtils.isEmpty(payNo)) {
            if (challengeId <= 0) {
                challengeId = GoalContentSession.getSession().get("challengeId");
            }
        }
        // Refresh runs only while the flag is set. onRequestSuccess clears it after each goal-info
        // load, and opening the motive or sign-issue screens sets it again, so returning from
        // those reloads the goal.
        if (isResumeRefresh) {
            refresh();
        }
    }

    /**
     * Initialised with the instance, so it is already true on the first onResume.
     */
    private boolean isResumeRefresh = true;

    /**
     * 刷新数据
     */
    @Override
    protected void refresh() {
        // Only the goal info is requested here. The page-1 sign list follows from onRequestSuccess
        // once the goal arrives, and pageNum is reset again there.
        pageNum = 1;
        if (presenter != null) {
            presenter.selectChallengeInfo(challengeId,payNo,1);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void loadMore() {
        // pageNum is advanced before the request. onRequestFinal steps it back when a later page
        // fails with a status other than 205, so a retry asks for the same page. Example: on page
        // 2, loadMore asks for 3, and a failure returns pageNum to 2.
        pageNum++;
        if (presenter != null) {
            presenter.selectSignInfoList(challengeId,pageNum,listIndex);
        }
    }

    /**
     * 初始化布局
     */
    private void initHeander(View view) {
        // Binds the header views once and sends clicks on the stage count, avatar, reward price,
        // onlooker row and append price row to this activity's onNoDoubleClick. The title bar's
        // right image becomes the share button.
        ly_root = (LinearLayout) view.findViewById(R.id.ly_root);
        text_motive = (TextView) view.findViewById(R.id.text_motive);
        img_icon = (ImageView) view.findViewById(R.id.img_icon);
        text_vacation = (TextView) view.findViewById(R.id.text_vacation);
        text_status = (TextView) view.findViewById(R.id.text_status);
        text_title = (TextView) view.findViewById(R.id.text_title);
        text_content = (TextView) view.findViewById(R.id.text_content);
        text_leiji_number = (TextView) view.findViewById(R.id.text_leiji_number);
        text_goal_jieduan_all = (TextView) view.findViewById(R.id.text_goal_jieduan_all);

        text_ps = (TextView) view.findViewById(R.id.text_ps);
        text_goal_price = (TextView) view.findViewById(R.id.text_goal_price);
        text_goal_number = (TextView) view.findViewById(R.id.text_goal_number);
        ly_add_price = (LinearLayout) view.findViewById(R.id.ly_add_price);
        ly_reward_price = (LinearLayout) view.findViewById(R.id.ly_reward_price);
        ly_reward_weiguan = (LinearLayout) view.findViewById(R.id.ly_reward_weiguan);

        text_reward_price = (TextView) view.findViewById(R.id.text_reward_price);
        text_reward_weiguan = (TextView) view.findViewById(R.id.text_reward_weiguan);
        //监督人
        text_supervision_yes = (TextView) view.findViewById(R.id.text_supervision_yes);
        ly_supervision_yes = (LinearLayout) view.findViewById(R.id.ly_supervision_yes);
        img_supervision_icon = (ImageView) view.findViewById(R.id.img_supervision_icon);
        text_supervision_name = (TextView) view.findViewById(R.id.text_supervision_name);
        text_supervision_price = (TextView) view.findViewById(R.id.text_supervision_price);
        text_supervision_content = (TextView) view.findViewById(R.id.text_supervision_content);

        ly_reward_weiguan.setOnClickListener(this);
        text_goal_jieduan_all.setOnClickListener(this);
        img_icon.setOnClickListener(this);

        ly_reward_price.setOnClickListener(this);
        ly_add_price.setOnClickListener(this);
        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_IMG_TITLE);
        mTitleView.setRightImageResource(R.drawable.selector_goal_share);
        mTitleView.setLeftImageResource(R.drawable.selector_goal_back);
        mTitleView.setRightImageClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // Sharing is ignored until goal info has loaded, because every share field is read
                // from goalInfoBean.
                if (goalInfoBean == null) {
                    return;
                }
                // The amount passed is the whole sum payMoney + appendMoney + rewardMoney. For 50,
                // 30 and 20 it passes 100.
                UmengUtils.getInstance(GoalContentActivity.this).shareGoal(GoalContentActivity.this, goalInfoBean.getUserId(),
                        goalInfoBean.getUserNick(),goalInfoBean.getPayMoney()+goalInfoBean.getAppendMoney()+goalInfoBean.getRewardMoney(),
                        goalInfoBean.getUserAvatar(), goalInfoBean.getChallengeToken(), new UmengShare.OnUMShareListener() {
                    @Override
                    public void onEaseMessage(UmengShareBean umengShareBean) {

                        // Share to in-app contacts. The share bean is tagged with message type 1,
                        // the challenge id and the goal user's avatar, then handed to
                        // UserContactsActivity.
                        Bundle bundle = new Bundle();
                        umengShareBean.setMessage_type(1);
                        umengShareBean.setId(goalInfoBean.getChallengeId());
                        umengShareBean.setImg(goalInfoBean.getUserAvatar());
                        bundle.putParcelable("umengShareBean", umengShareBean);
                        startActivity(UserContactsActivity.class, bundle);
                    }

                    @Override
                    public void onSMS(UmengShareBean umengShareBean) {
                        // The SMS text includes the app name twice. This share is recorded with
                        // the fixed pair 4 and 6, while platform shares in onStart pass 4 and the
                        // SHARE_MEDIA value.
                        AppUtils.sendSMS("我在" +AppUtils.getAppName()+ "定了个目标，快来监督我，" + AppUtils.getAppName() + "下载地址http://a.app.qq.com/o/simple.jsp?pkgname=com.sybevik.jhqd");
                        //                        记录分享
                        presenter.shareRecord(4, 6);
                    }

                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        presenter.shareRecord(4, share_media);
                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Only a completed share reports back to the server, through
                        // challengeShareBack with this goal's id.
                        showLongToast("分享成功");
                        presenter.challengeShareBack(goalInfoBean.getChallengeId());
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        showLongToast(throwable.getMessage());
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {
                    }
                });
            }
        });

    }

    /**
     * 填充头部目标信息
     *
     * @param goalInfoBean
     */
    private void insertHeaderGoalInfo(GoalInfoBean goalInfoBean) {
        // Fills the header and bottom buttons from one GoalInfoBean and picks every click
        // listener, so it runs after each goal-info load. viewType 1 is the branch with the reward
        // list, append and sign buttons. viewType 2 adds onlooking and applying as supervisor.
        // viewType 3 has the judge-fail button. Status 0, 1 and -1 select the in-progress, success
        // and failure layouts. A view a branch leaves untouched keeps its earlier state, which is
        // why each branch sets visibility and listeners explicitly.
        GlideUtils.showCircleImage(img_icon, goalInfoBean.getUserAvatar());
        text_goal_jieduan_all.setText("共" + goalInfoBean.getRepeatCount() + "个阶段");

        mTitleView.setTitleText(goalInfoBean.getTitle());
        // For viewType 1 the title gets an icon chosen by isOpen 0, 1 or 2, and the motive line is
        // always shown.
        if (goalInfoBean.getViewType() == 1) {
            Drawable drawable=null;
            if (goalInfoBean.getIsOpen() == 0) {
                drawable = getResources().getDrawable(R.drawable.ic_goal_content_public);
            } else if (goalInfoBean.getIsOpen() == 1) {
                drawable = getResources().getDrawable(R.drawable.ic_goal_content_propected);
            } else if (goalInfoBean.getIsOpen() == 2) {
                drawable = getResources().getDrawable(R.drawable.ic_goal_content_private);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            text_title.setCompoundDrawables(drawable, null, null, null);
            text_motive.setVisibility(View.VISIBLE);
            if (goalInfoBean.getStatus() == 0) {
                text_motive.setOnClickListener(this);
                // In progress, the line stays clickable even with an empty motive. onNoDoubleClick
                // then opens the motive screen with motiveType 1.
                text_motive.setText("目标动机：" + (TextUtils.isEmpty(goalInfoBean.getMotive()) ? "点击进行设置目标动机" : goalInfoBean.getMotive()));
            } else {
                // Outside the in-progress state, an empty motive shows a fixed text with no
                // listener, so there is nothing to open.
                if (TextUtils.isEmpty(goalInfoBean.getMotive())) {
                    text_motive.setOnClickListener(null);
                    text_motive.setText("目标动机：没有设置目标动机");
                } else {
                    text_motive.setOnClickListener(this);
                    text_motive.setText("目标动机：" + goalInfoBean.getMotive());
                }
            }
            ly_reward_price.setVisibility(View.VISIBLE);
        } else {
            // Other viewTypes hide the reward list row, and isMotive 0 hides the motive line
            // entirely.
            ly_reward_price.setVisibility(View.GONE);
            if (goalInfoBean.getIsMotive() == 0) {
                text_motive.setVisibility(View.GONE);
            } else {
                text_motive.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(goalInfoBean.getMotive())) {
                    text_motive.setOnClickListener(null);
                    text_motive.setText("目标动机：没有设置目标动机");
                } else {
                    text_motive.setOnClickListener(this);
                    text_motive.setText("目标动机：" + goalInfoBean.getMotive());
                }
            }


        }
        text_title.setText(" " + UserInfoUtils.getUserName(goalInfoBean));
        text_ps.setText(Html.fromHtml(goalInfoBean.getChallengeTips()));
        // The challenge amount shown excludes rewards: it is payMoney + appendMoney only.
        text_goal_price.setText("￥"+(goalInfoBean.getPayMoney()+goalInfoBean.getAppendMoney()));
        text_goal_number.setText(goalInfoBean.getSignDays() + "/" + goalInfoBean.getTargetDays());
        text_reward_price.setText("￥"+goalInfoBean.getRewardMoney());
        text_reward_weiguan.setText(goalInfoBean.getOnLookerCount() + "");

        // isSupervise 0 shows the no-supervisor text. isSupervise 1 without a supervisor offers
        // inviting (viewType 1) or applying (viewType 2), and hides both views for viewType 3.
        // With a supervisor it shows avatar, nick and sex icon, and opens the supervisor's page.
        // The success and failure branches below re-evaluate this visibility.
        if (goalInfoBean.getIsSupervise()== 0) {
            ly_supervision_yes.setVisibility(View.GONE);
            text_supervision_yes.setVisibility(View.VISIBLE);
        } else if (goalInfoBean.getIsSupervise() == 1) {
            if (goalInfoBean.getSuperviseUser() == null) {
                if (goalInfoBean.getViewType() == 1) {
                    ly_supervision_yes.setVisibility(View.VISIBLE);
                    text_supervision_yes.setVisibility(View.GONE);
                    text_supervision_name.setText("邀请监督人");
                    text_supervision_name.setCompoundDrawables(null, null, null, null);
                    ly_supervision_yes.setOnClickListener(new OnSignClick(0, goalInfoBean));
                    text_supervision_price.setText("￥" + UserInfoUtils.getJianduMoneyToString(goalInfoBean));
                } else if (goalInfoBean.getViewType() == 2) {
                    ly_supervision_yes.setVisibility(View.VISIBLE);
                    text_supervision_yes.setVisibility(View.GONE);
                    //            监督人姓名
                    text_supervision_name.setCompoundDrawables(null, null, null, null);
                    // isApply 1 shows the waiting text and removes the listener, so no second
                    // application can start from here.
                    if (goalInfoBean.getIsApply() == 0) {
                        text_supervision_name.setText("申请成为监督人");
                        ly_supervision_yes.setOnClickListener(new OnSignClick(1, goalInfoBean));
                    } else if (goalInfoBean.getIsApply() == 1) {
                        text_supervision_name.setText("你已经申请过监督人，请等待");
                        ly_supervision_yes.setOnClickListener(null);
                    }
                    //            监督人挑战金
                    text_supervision_price.setText("￥" + UserInfoUtils.getJianduMoneyToString(goalInfoBean));
                } else if (goalInfoBean.getViewType() == 3) {
                    ly_supervision_yes.setVisibility(View.GONE);
                    text_supervision_yes.setVisibility(View.GONE);
                }
            } else {
                ly_supervision_yes.setVisibility(View.VISIBLE);
                text_supervision_yes.setVisibility(View.GONE);
                //               跳到监督人页面
                ly_supervision_yes.setOnClickListener(new OnSignClick(2, goalInfoBean));
                GlideUtils.showCircleImage(img_supervision_icon, goalInfoBean.getSuperviseUser().getUserAvatar());
                text_supervision_name.setText(goalInfoBean.getSuperviseUser().getUserNick());
                text_supervision_name.setCompoundDrawables(null, null, UserInfoUtils.getUserSex(GoalContentActivity.this, goalInfoBean.getSuperviseUser().getUserSex()), null);
                text_supervision_price.setText("￥" + UserInfoUtils.getJianduMoneyToString(goalInfoBean));
            }
        }
        text_leiji_number.setText("累计坚持" + goalInfoBean.getZ_signDays() + "天   共计" + goalInfoBean.getZ_onLookerCount() + "人围观");
        mTitleView.setTitleTextColor(getResources().getColor(R.color.white));
        // In progress: date range, days kept and stage label, then the bottom buttons. fl_reward
        // starts as the append action (status 1), and viewTypes 2 and 3 replace it with the
        // same-goal start (status 11).
        if (goalInfoBean.getStatus() == 0) {
            //判断当前目标的是不是自己
            Spanned timeStr;
            // Remaining holidays appear only when the goal's userId equals the logged-in user's
            // id. getUserInfo is dereferenced directly, so this path expects a logged-in user.
            if (goalInfoBean.getUserId()==MvpAppliaction.getInstance().getUserInfo().getUserId()) {
                timeStr = Html.fromHtml("已坚持 " + goalInfoBean.getSignDays() + " 天   剩余假期  " + goalInfoBean.getSurplusHolidays() + "  天");
            } else {
                timeStr = Html.fromHtml("已坚持 " + goalInfoBean.getSignDays() + " 天 ");
            }
            text_content.setText(goalInfoBean.getStartTime() + " ~ " + goalInfoBean.getTargetTime() + " (" + goalInfoBean.getTargetDays() + "天)");

            text_vacation.setText(timeStr);
            mTitleView.setTitleColorResource(R.color.main_color);
            text_status.setText("第" + goalInfoBean.getRepeatNum() + "阶段【进行中】");
            ly_root.setBackgroundResource(R.color.main_color);
            fl_reward.setOnClickListener(new OnSupervisionClick(1));
            if (goalInfoBean.getViewType() == 1) {
                btn_onlookers.setVisibility(View.VISIBLE);
                btn_reward.setText("￥追加挑战金");
                // With isTomStart 1 only isTodaySign 3 disables the button. Any other value gives
                // an enabled already-signed button (status 6) while holidays remain, and a
                // disabled next-day button when none are left.
                if (goalInfoBean.getIsTomStart() == 1) {
                    if (goalInfoBean.getIsTodaySign() == 3) {
                        btn_onlookers.setText("明日已休假");
                        btn_onlookers.setEnabled(false);
                        btn_onlookers.setOnClickListener(null);
                    } else {
                        if (goalInfoBean.getSurplusHolidays() > 0) {
                            btn_onlookers.setText("今天已签到");
                            btn_onlookers.setEnabled(true);
                            btn_onlookers.setOnClickListener(new OnSupervisionClick(6));
                        } else {
                            btn_onlookers.setText("明天签到");
                            btn_onlookers.setEnabled(false);
                            btn_onlookers.setOnClickListener(null);
                        }
                    }
                } else {
                    // isTodaySign 1 allows signing (status 0), 2 behaves like the already-signed
                    // case above, and 3 is disabled. Any other value leaves the button as it was.
                    switch (goalInfoBean.getIsTodaySign()) {
                        case 1:
                            btn_onlookers.setEnabled(true);
                            btn_onlookers.setOnClickListener(new OnSupervisionClick(0));
                            btn_onlookers.setText("签到");

                            break;
                        case 2:
                            if (goalInfoBean.getSurplusHolidays() > 0) {
                                btn_onlookers.setText("今天已签到");
                                btn_onlookers.setOnClickListener(new OnSupervisionClick(6));
                                btn_onlookers.setEnabled(true);
                            } else {
                                btn_onlookers.setText("明天签到");
                                btn_onlookers.setOnClickListener(null);
                                btn_onlookers.setEnabled(false);
                            }
                            break;
                        case 3:
                            btn_onlookers.setText("明日已休假");
                            btn_onlookers.setOnClickListener(null);
                            btn_onlookers.setEnabled(false);
                            break;
                    }
                }
            } else if (goalInfoBean.getViewType() == 2) {
                btn_onlookers.setVisibility(View.VISIBLE);
                // Onlook toggle. onRequestSuccess flips the same text, colours and listener after
                // the server confirms.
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
                ly_money.setVisibility(View.VISIBLE);
                btn_reward.setText("定此目标");
                fl_reward.setOnClickListener(new OnSupervisionClick(11));
            } else if (goalInfoBean.getViewType() == 3) {
                btn_onlookers.setVisibility(View.VISIBLE);
                // isAction 0 offers the judge-fail request (status 4). Otherwise the button shows
                // a waiting text and has no listener.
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
            // Success state: no vacation text and green colours. Supervisor visibility is
            // re-evaluated, which hides both supervisor views when none is set, overriding the
            // invite or apply row chosen above.
            text_content.setText(goalInfoBean.getStartTime() + " ~ " + goalInfoBean.getTargetTime() + " (" + goalInfoBean.getTargetDays() + "天)");
            text_vacation.setText("");
            mTitleView.setTitleColorResource(R.color.balance_green);
            text_status.setText("第" + goalInfoBean.getRepeatNum() + "阶段 【挑战成功】");
            ly_root.setBackgroundResource(R.color.balance_green);

            //            监督人
            if (goalInfoBean.getIsSupervise() == 0) {
                ly_supervision_yes.setVisibility(View.GONE);
                text_supervision_yes.setVisibility(View.VISIBLE);
            } else if (goalInfoBean.getIsSupervise() == 1) {
                if (goalInfoBean.getSuperviseUser() == null) {
                    ly_supervision_yes.setVisibility(View.GONE);
                    text_supervision_yes.setVisibility(View.GONE);
                } else {
                    ly_supervision_yes.setVisibility(View.VISIBLE);
                    text_supervision_yes.setVisibility(View.GONE);

                }
            }
            fl_reward.setBackgroundResource(R.drawable.bg_sign_two_btn);
            if (goalInfoBean.getViewType() == 1) {
                text_final_content.setVisibility(View.VISIBLE);
                text_final_content.setText("保持习惯、可设立更高目标");
                btn_onlookers.setVisibility(View.GONE);
                // With isReStarted 1 the button only shows the next stage number, repeatNum + 1
                // (after stage 2 it names stage 3), and has no listener. Otherwise it starts the
                // next stage with goal_Type 2 (status 10).
                if (goalInfoBean.getIsReStarted() == 1) {
                    btn_reward.setText("已经开始第" + (goalInfoBean.getRepeatNum() + 1) + "阶段");
                    fl_reward.setOnClickListener(null);
                } else {
                    btn_reward.setText("继续目标,开启下个阶段");
                    fl_reward.setOnClickListener(new OnSupervisionClick(10));
                }
                // viewType 1 uses 3 dp of vertical padding here, the other viewTypes use
                // paddingHeight.
                btn_reward.setPadding(0, DisplayUtil.dip2px(this, 3), 0, DisplayUtil.dip2px(this, 3));
            } else if (goalInfoBean.getViewType() == 2) {
                text_final_content.setVisibility(View.GONE);
                btn_onlookers.setVisibility(View.GONE);
                btn_reward.setText("我也挑战");
                btn_reward.setPadding(0, DisplayUtil.dip2px(this, paddingHeight), 0, DisplayUtil.dip2px(this, paddingHeight));
                // viewTypes 2 and 3 both start a same-goal challenge. Status 9 runs the same code
                // as 11.
                fl_reward.setOnClickListener(new OnSupervisionClick(9));
            } else if (goalInfoBean.getViewType() == 3) {
                text_final_content.setVisibility(View.GONE);
                btn_onlookers.setVisibility(View.GONE);
                btn_reward.setText("我也挑战");
                btn_reward.setPadding(0, DisplayUtil.dip2px(this, paddingHeight), 0, DisplayUtil.dip2px(this, paddingHeight));
                fl_reward.setOnClickListener(new OnSupervisionClick(9));
            }
        } else if (goalInfoBean.getStatus() == -1) {
            // Failure state: same layout as success but in red, with the failure reason added.
            text_content.setText(goalInfoBean.getStartTime() + " ~ " + goalInfoBean.getTargetTime() + " (" + goalInfoBean.getTargetDays() + "天)");
            text_vacation.setText("");
            mTitleView.setTitleColorResource(R.color.main_red);
            text_status.setText("第" + goalInfoBean.getRepeatNum() + "阶段 【挑战失败】");
            ly_root.setBackgroundResource(R.color.main_red);

            //            监督人
            if (goalInfoBean.getIsSupervise() == 0) {
                ly_supervision_yes.setVisibility(View.GONE);
                text_supervision_yes.setVisibility(View.VISIBLE);
            } else if (goalInfoBean.getIsSupervise() == 1) {
                if (goalInfoBean.getSuperviseUser() == null) {
                    ly_supervision_yes.setVisibility(View.GONE);
                    text_supervision_yes.setVisibility(View.GONE);
                } else {
                    ly_supervision_yes.setVisibility(View.VISIBLE);
                    text_supervision_yes.setVisibility(View.GONE);
                }
            }
            String failStr = "系统判定失败";
            // failType 0, 1 and 2 pick their own reason. Any other value keeps the default
            // system-failure text.
            switch (goalInfoBean.getFailType()) {
                //                系统
                case 0:
                    failStr = "漏签，系统判定失败";
                    break;
                //                监督人
                case 1:
                    failStr = "监督人判定失败";
                    break;
                //                用户
                case 2:
                    failStr = "主动放弃";
                    break;
            }
            // Once the goal has failed, the supervisor row opens nothing, even when a supervisor
            // is shown.
            ly_supervision_yes.setOnClickListener(null);
            text_supervision_content.setText("失败原因：" + failStr);
            fl_reward.setBackgroundResource(R.drawable.bg_sign_three_btn);
            if (goalInfoBean.getViewType() == 1) {
                btn_reward.setPadding(0, DisplayUtil.dip2px(this, 3), 0, DisplayUtil.dip2px(this, 3));
                btn_onlookers.setVisibility(View.GONE);
                if (goalInfoBean.getIsReStarted() == 1) {
                    btn_reward.setText("已经开始第" + (goalInfoBean.getRepeatNum() + 1) + "阶段");
                    fl_reward.setOnClickListener(null);
                    // INVISIBLE rather than GONE keeps the text's space in the layout.
                    text_final_content.setVisibility(View.INVISIBLE);
                } else {
                    text_final_content.setVisibility(View.VISIBLE);
                    // Shows 20% of payMoney + appendMoney to one decimal. For 50 + 30 that is 80 ×
                    // 0.2 = 16, shown as ￥16.0. The button then starts the next stage with
                    // goal_Type 1 (status 5).
                    DecimalFormat df = new DecimalFormat("0.0");
                    text_final_content.setText("下个阶段达成后可以赎回￥" + df.format((goalInfoBean.getPayMoney()+goalInfoBean.getAppendMoney()) * 0.2) + "挑战金");
                    btn_reward.setText("继续目标,开启下个阶段");
                    fl_reward.setOnClickListener(new OnSupervisionClick(5));
                }
            } else if (goalInfoBean.getViewType() == 2) {
                text_final_content.setVisibility(View.GONE);
                btn_onlookers.setVisibility(View.GONE);
                btn_reward.setPadding(0, DisplayUtil.dip2px(this, paddingHeight), 0, DisplayUtil.dip2px(this, paddingHeight));
                // viewTypes 2 and 3 open a chat with the goal's user (status 8).
                btn_reward.setText("安慰TA");
                fl_reward.setOnClickListener(new OnSupervisionClick(8));
            } else if (goalInfoBean.getViewType() == 3) {
                btn_onlookers.setVisibility(View.GONE);
                text_final_content.setVisibility(View.GONE);
                btn_reward.setText("安慰TA");
                btn_reward.setPadding(0, DisplayUtil.dip2px(this, paddingHeight), 0, DisplayUtil.dip2px(this, paddingHeight));
                fl_reward.setOnClickListener(new OnSupervisionClick(8));
            }
        }
    }

    /**
     * 处理item的实体类
     *
     * @param position
     * @param baseViewHolder
     */
    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int viewType) {
        // Binds one sign row. Avatar and name come from goalInfoBean, not the row, so every row
        // shows the goal's user. goalInfoBean is set before the sign list is requested. The time
        // line joins the reduced create time, the day number and a type label.
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        SignInfoBean signInfoBean = (SignInfoBean) data.get(position);
        GlideUtils.showCircleImage(viewHolder.img_icon, goalInfoBean.getUserAvatar());
        viewHolder.text_name.setText(UserInfoUtils.getUserName(goalInfoBean));
        viewHolder.text_time.setVisibility(View.VISIBLE);
        String signTypeStr = "";
        // signType 0 and 3 share one label and 2 has its own. Any other value leaves the label
        // empty, so day 5 of type 1 ends with "(第5天)".
        switch (signInfoBean.getSignType()) {
            // 签到
            case 0:
                signTypeStr = "签到";
                break;
            // 休假
            case 2:
                signTypeStr = "休假";
                break;
            case 3:
                signTypeStr = "签到";
                break;
        }
        viewHolder.text_time.setText(DateUtils.getTimeReduction(signInfoBean.getCreateTime()) + "(第" + signInfoBean.getSignDays() + "天" + signTypeStr + ")");
        // isZan 1 shows the icon selected, which also stops OnItemGoalCommentListener from sending
        // another request.
        viewHolder.img_zan1.setSelected(signInfoBean.getIsZan() == 1 ? true : false);
        viewHolder.text_zan1.setText(signInfoBean.getSignZanNum() + "");
        // A new listener is made on every bind, so its one-second throttle starts from zero
        // whenever the row is rebound.
        viewHolder.ly_zan1.setOnClickListener(new OnItemGoalCommentListener(signInfoBean, position));
        viewHolder.text_comment1.setText(signInfoBean.getSignReplyNum() + "");
        viewHolder.ly_comment1.setOnClickListener(new OnGoalCommentsClick(signInfoBean.getSignId(), signInfoBean.getChallengeId()));
        viewHolder.itemGoalSignView.showGoalContentSign(signInfoBean);
        // isClose 1 shows the empty placeholder instead of media. Otherwise a row with vodInfo
        // shows video, and the rest show their attachment images.
        if (signInfoBean.getIsClose() == 1) {
            viewHolder.itemGoalSignView.showSignEmpty();
        } else {
            if(signInfoBean.getVodInfo()!=null){
//                视频签到
                viewHolder.itemGoalSignView.showSignVideo(signInfoBean.getSignId(),signInfoBean.getVodInfo());
            }else {
                viewHolder.itemGoalSignView.showSignImage(this,null, signInfoBean.getSignAttachInfoList());
            }

        }
    }

    /**
     * Handles the header views registered in initHeander by view id. Each case packs the goal ids
     * it needs into a Bundle and opens the matching screen.
     */
    @Override
    public void onNoDoubleClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.img_icon:
                //                头像点击,跳转到他人主页
                bundle.putInt("userId", goalInfoBean.getUserId());
                startActivity(OthersContentActivity.class, bundle);
                break;
            // motiveType is 1 when viewType 1 is in progress with no motive, 0 when it has one,
            // and 2 in every other case. isResumeRefresh is set so the goal reloads on return.
            case R.id.text_motive:
                bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                int motiveType;
                if (goalInfoBean.getViewType() == 1) {
                    if (goalInfoBean.getStatus() == 0) {
                        if (TextUtils.isEmpty(goalInfoBean.getMotive())) {
                            //                            没有动机
                            motiveType = 1;
                        } else {
                            //                            有动机 去修改
                            motiveType = 0;
                        }
                    } else {
                        motiveType = 2;
                    }
                } else {
                    //                    预览，不能修改
                    motiveType = 2;
                }
                bundle.putInt("motiveType", motiveType);
                startActivity(GoalMotiveContentActivity.class, bundle);
                isResumeRefresh = true;
                break;
            case R.id.ly_reward_weiguan:
                if (goalInfoBean != null) {
                    bundle.putInt("challenge_type", 2);
                    bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                    bundle.putInt("groupChallengeId", goalInfoBean.getGroupChallengeId());
                    //目标的发起者
                    bundle.putInt("userId", goalInfoBean.getUserId());
                    //目标状态
                    bundle.putInt("goalStatus", goalInfoBean.getStatus());
                    startActivity(OnlookerListActivity.class, bundle);
                }
                break;
            case R.id.ly_reward_price:
                bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                startActivity(RewardListActivity.class, bundle);
                break;
            // AddPriceListActivity receives the append and pay amounts separately, not their sum.
            case R.id.ly_add_price:
                bundle.putDouble("addMoney", goalInfoBean.getAppendMoney());
                bundle.putDouble("payMoney",goalInfoBean.getPayMoney());
                bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                startActivity(AddPriceListActivity.class, bundle);
                break;
            case R.id.text_goal_jieduan_all:
                bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                bundle.putInt("groupChallengeId", goalInfoBean.getGroupChallengeId());
                startActivity(GoalAllActivity.class, bundle);
                break;
        }
    }

    /**
     * Uses the row id, not position, as the index into data. A negative id is ignored, and rows
     * with signId 0 do not open the pager.
     */
    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        if (id >= 0) {
            SignInfoBean signInfoBean = (SignInfoBean) data.get((int) id);
            if (signInfoBean != null && signInfoBean.getSignId() != 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("sign_id", signInfoBean.getSignId());
                bundle.putInt("isGoStatus", 1);
                startActivity(SignViewPagerActivity.class, bundle);
            }
        }
    }

    /**
     * Row holder for the sign list. The base holder gets the window width, this activity and an
     * OnItemSignOperationListener. initItemView looks up the fields that getItemData fills.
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

        private ViewHolder(View v) {
            super(v, getWindowWidth(), GoalContentActivity.this, new OnItemSignOperationListener());
        }

        @Override
        public void initItemView(View v) {
            img_icon = (ImageView) v.findViewById(R.id.img_icon);
            text_name = (TextView) v.findViewById(R.id.text_name);
            text_time = (TextView) v.findViewById(R.id.text_time);

            img_zan1 = (ImageView) v.findViewById(R.id.img_zan1);
            text_zan1 = (TextView) v.findViewById(R.id.text_zan1);
            text_comment1 = (TextView) v.findViewById(R.id.text_comment1);

            ly_zan1 = (LinearLayout) v.findViewById(R.id.ly_zan1);
            ly_comment1 = (LinearLayout) v.findViewById(R.id.ly_comment1);

        }

    }

    /**
     * Receives row operations from BaseSignListViewHolder. Only onZanSuccess acts: it updates the
     * row's model in data without rebinding the view.
     */
    private class OnItemSignOperationListener implements OnItemSignClickListener {

        @Override
        public void onZanSuccess(int position) {
            SignInfoBean signInfoBean = (SignInfoBean) data.get(position);
            if (signInfoBean != null) {
                signInfoBean.setIsZan(1);
                // Raises the count by one, so 7 becomes 8. data.set writes the same object back at
                // position.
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
     * Opens the comment editor for one sign. signId and challengeId are captured at bind time,
     * while the user id is read from goalInfoBean at click time.
     */
    private class OnGoalCommentsClick extends NoDoubleClickListener {
        private int signId;
        private int challengeId;

        OnGoalCommentsClick(int signId, int challengeId) {
            this.signId = signId;
            this.challengeId = challengeId;
        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("sign_id", signId);
            GoalEvaluationBean goalEvaluationBean = new GoalEvaluationBean();
            goalEvaluationBean.setChallengeId(challengeId);
            goalEvaluationBean.setSignId(signId);
            goalEvaluationBean.setUserId(goalInfoBean.getUserId());
            bundle.putParcelable("GoalEvaluationBean", goalEvaluationBean);
            startActivity(EditCommentActivity.class, bundle);
        }
    }

    /**
     * Throttled sender of the signZan request for one row. The clicked LinearLayout is kept in
     * ly_zan so the response updates that exact view.
     */
    private class OnItemGoalCommentListener extends NoDoubleClickListener {
        /**
         * Time of the last request from this listener. It starts at 0, so the first click always
         * passes the time check.
         */
        long zanTime;
        LinearLayout ly_zan;
        int position;
        SignInfoBean signInfoBean;

        OnItemGoalCommentListener(SignInfoBean signInfoBean, int position) {
            this.position = position;
            this.signInfoBean = signInfoBean;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // Expects child 0 of the row layout to be the icon and child 1 the count text. The
            // response handler reads the same indices.
            ly_zan = (LinearLayout) v;
            ImageView img_zan = (ImageView) ly_zan.getChildAt(0);
            // Sends only when the icon is not selected and at least 1000 ms have passed since this
            // listener's last send. A click at 5400 after one at 5000 is dropped.
            if (!img_zan.isSelected() && DateUtils.getSystemTime() - zanTime >= 1000) {
                zanTime = DateUtils.getSystemTime();
                Map<String, Object> params = SignUtils.getParametersToken();
                params.put("challengeId", goalInfoBean.getChallengeId());
                params.put("signId", signInfoBean.getSignId());
                // RequestAction.signZan is a shared value. Its params are set just before sending
                // so the request carries this row's ids.
                RequestAction.signZan.setParams(params);
                RetrofitManage.getInstance().sendRequest(RequestAction.signZan, new OnGoalCommentOnHttpResponse());
            }
        }

        /**
         * Updates the row only after signZan succeeds: it selects the icon, raises the count by
         * one and stores the bean back into data. A failure only shows the server message.
         */
        private class OnGoalCommentOnHttpResponse implements RetrofitManage.OnHttpResponse {

            @Override
            public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                switch (responseSuccessAction.getRequestAction()) {
                    case signZan:
                        ImageView img_zan = (ImageView) ly_zan.getChildAt(0);
                        TextView text_zan = (TextView) ly_zan.getChildAt(1);
                        img_zan.setSelected(true);
                        signInfoBean.setIsZan(1);
                        signInfoBean.setSignZanNum(signInfoBean.getSignZanNum() + 1);
                        text_zan.setText(signInfoBean.getSignZanNum() + "");
                        data.set(position, signInfoBean);
                        break;
                }
            }

            @Override
            public void httpFinal(ResponseFinalAction responseFinalAction) {
                switch (responseFinalAction.getRequestAction()) {
                    case signZan:
                        ToastUtils.INSTANCE.showErrorToast(GoalContentActivity.this, responseFinalAction.getHttpBean().getMessage());
                        break;
                }
            }
        }
    }

    @Override
    protected boolean isShowOnLooker() {
        return false;
    }

    /**
     * 请求成功回调
     *
     * @param success
     */
    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        // Dispatches presenter results by RequestAction after the base class has handled them.
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            // Goal info drives the rest of a load. With a pending payNo the returned challengeId
            // is adopted and saved to GoalContentSession for later resumes. The sign list then
            // restarts at page 1 and the header is filled. isResumeRefresh goes false so plain
            // resumes do not reload.
            case selectChallengeInfo:
                goalInfoBean = (GoalInfoBean) success.getHttpBean().getObject();
                if (!TextUtils.isEmpty(payNo)) {
                    challengeId = goalInfoBean.getChallengeId();
                    GoalContentSession.getSession().put("challengeId", challengeId);
                    payNo = "";
                }
                pageNum=1;
                presenter.selectSignInfoList(challengeId,pageNum, listIndex);
                insertHeaderGoalInfo(goalInfoBean);
                isResumeRefresh = false;
                break;
            case selectSignInfoListForSingle:
                List<SignInfoBean> signInfoBeans = (List<SignInfoBean>) success.getHttpBean().getObject();
                // Page 1 replaces the list contents, later pages append to them.
                if (pageNum == 1) {
                    clearAll();
                }
                addAll(signInfoBeans);
                loadSuccess();
                break;
            // Append and reward orders both go to payBalance. payType records which one (1 for
            // append, 2 for reward) so the password dialog type and the success toast match.
            case insertChallengeAppend:
                payType = 1;
                payBalance((PayInfoBean) success.getHttpBean().getObject(), payType);
                break;
            case insertChallengeReward:
                payType = 2;
                payBalance((PayInfoBean) success.getHttpBean().getObject(), payType);
                break;

            // A changed target time reloads the whole goal.
            case updateChallengeForTargetTime:
                showShortToast(success.getHttpBean().getMessage());
                refresh();
                break;
            // Flips isOnLooker locally instead of reloading and moves the count by one, so 12
            // becomes 13 on joining. Joining also shows an explanatory notice, and the button
            // takes the leave action (status 7).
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
                    if (promptDialog == null) {
                        promptDialog = new PromptDialog(this);
                    }
                    promptDialog.showPromptDialog(true, true, true, "围观成功", "当你对挑战者的互动、关心、帮助（点赞，评论，私信等）越多，则挑战者失败时你能分享的挑战金越多", "我知道了", null, null);
                } else {
                    btn_onlookers.setText("围观");
                    btn_onlookers.setOnClickListener(new OnSupervisionClick(2));
                    btn_onlookers.setTextColor(getResources().getColor(R.color.white));
                    btn_onlookers.setBackgroundResource(R.drawable.bg_sign_two_btn);
                }
                break;
            // Balance payment done: re-enables fl_reward, closes both dialogs and reloads the goal
            // so the new amounts show.
            case userPayForBalance:
                fl_reward.setEnabled(true);
                pwdDialog.dismiss();
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showSuccessToast(this, payType == 1 ? "追加成功" : "打赏成功");
                refresh();
                break;
        }
    }

    @Override
    protected void showErrorLoadingFinals(ResponseFinalAction finals) {

    }

    /**
     * 请求失败回调
     *
     * @param finals
     */
    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        // Failure handling per RequestAction, after the base class has handled the failure.
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case selectChallengeInfo:
                // A failed goal load disables both bottom buttons and shows an error with a
                // refresh action.
                btn_onlookers.setEnabled(false);
                fl_reward.setEnabled(false);
                showErrorBtnLoadingByDefaultClick(finals.getHttpBean().getMessage(), "刷新");
                break;
            case selectSignInfoListForSingle:
                // Status 205 shows no error and turns off the more text, and any other status
                // shows the message. On page 1 the list is emptied either way. On later pages only
                // a non-205 failure steps pageNum back.
                if (finals.getHttpBean().getStatusCode() != 205) {
                    showErrorLoadingByNoClick(finals.getHttpBean().getMessage());
                } else if (finals.getHttpBean().getStatusCode() == 205) {
                    baseListView.showMoreText(false);
                }
                if (pageNum == 1) {
                    clearAll();
                    loadSuccess();
                } else if (finals.getHttpBean().getStatusCode() != 205) {
                    pageNum--;
                }
                break;
            // No break here: the reward case falls into the append case, so both close the loading
            // dialog and toast the message. Only the reward case also closes its popup and
            // re-enables the buttons.
            case insertChallengeReward:
                rewardMoneyPopupwindow.dismiss();
                btn_onlookers.setEnabled(true);
                fl_reward.setEnabled(true);
            case insertChallengeAppend:
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                break;
            case updateChallengeForTargetTime:
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case onLookerForChallenge:
                btn_onlookers.setEnabled(true);
                break;
            case userPayForBalance:
                loadingDialog.dismissLoadingDialog();
                // Status 212 opens a retry prompt and clears the typed entry. Retry reopens the
                // password dialog with thisMoney and the previous type. The other button opens the
                // password setup with status type 2. Any other status closes the dialog and toasts
                // the server message.
                if (finals.getHttpBean().getStatusCode() != 212) {
                    pwdDialog.dismiss();
                    ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                } else {
                    pwdDialog.clearEdit();
                    pwdDialog.dismiss();
                    if (promptDialog == null) {
                        promptDialog = new PromptDialog(this);
                    }
                    promptDialog.showPromptDialog(true, false, false, "", "支付密码错误", "重试", "忘记密码", new PromptDialog.OnPromptClickListener() {

                        @Override
                        public void onDetermine() {
                            payInfoBean.setMoney(thisMoney);
                            pwdDialog.showPwdDialog(payInfoBean, pwdDialog.getType(), new PwdDialog.PwdDialogListener() {
                                @Override
                                public void onDetermine(String payPwd) {
                                    loadingDialog.showLoadingDialog();
                                    presenter.userPayForBalance(pwdDialog.getType(), pwdDialog.getPayInfoBean().getPayNo(), payPwd);
                                }

                                @Override
                                public void onCancel() {
                                }

                            });
                        }

                        @Override
                        public void onCancel() {
                            //                    忘记密码
                            PasswordSession.getSession().putPayStatusType(2);
                            PasswordSession.getSession().putPayPwdActivity(GoalContentActivity.class);
                            startActivity(PayPwdSettingsActvity.class);
                        }
                    });
                }
                break;
        }
    }

    /**
     * 1 after an append order and 2 after a reward order. The userPayForBalance success toast
     * reads it.
     */
    private int payType = 0;

    /**
     * Routes a created order by its payType: 1 hands the order string to PayService, 2 passes the
     * bean to WeixinPayPort and 0 pays from balance. A null bean does nothing. Balance payment
     * needs a payment password. Without one (getIsPayPwd 0) the user is offered the setup screen
     * with status type 1. Otherwise the password dialog opens with insert as its type, and
     * confirming sends userPayForBalance, whose result returns to onRequestSuccess or
     * onRequestFinal.
     */
    private void payBalance(PayInfoBean payInfoBeans, int insert) {
        if (payInfoBeans != null) {
            payInfoBean = payInfoBeans;
            if (payInfoBean.getPayType() == 1) {
                PayService.getInstance().pay(this, payInfoBean.getOrderStr());
            } else if (payInfoBean.getPayType() == 2) {
                WeixinPayPort.getInstance().weixinPay(this, payInfoBean);
            } else if (payInfoBean.getPayType() == 0) {
//                余额支付
                if (loadingDialog != null) {
                    loadingDialog.dismissLoadingDialog();
                }
                if (MvpAppliaction.getInstance().getUserInfo().getIsPayPwd() == 0) {
                    if (promptDialog == null) {
                        promptDialog = new PromptDialog(this);
                    }
                    promptDialog.showPromptDialog(false, false, true, "提示", "您未设置支付密码，是否前往设置支付密码？", "前往设置", "取消", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
//                    跳转到支付密码设置界面
                            PasswordSession.getSession().putPayStatusType(1);
                            // PasswordSession records the status type and this activity class
                            // before the settings screen opens.
                            PasswordSession.getSession().putPayPwdActivity(GoalContentActivity.class);
                            startActivity(PayPwdSettingsActvity.class);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                } else {
                    if (pwdDialog == null) {
                        pwdDialog = new PwdDialog(this, new PwdDialog.OnPwdClickListener() {
                            @Override
                            public void wangjiPwd() {
                                //                    忘记密码
                                PasswordSession.getSession().putPayStatusType(2);
                                PasswordSession.getSession().putPayPwdActivity(GoalContentActivity.class);
                                startActivity(PayPwdSettingsActvity.class);
                            }
                        });
                    }
                    // The amount entered in the popup is written into the bean the dialog shows.
                    payInfoBean.setMoney(thisMoney);
                    pwdDialog.showPwdDialog(payInfoBean, insert, new PwdDialog.PwdDialogListener() {
                        @Override
                        public void onDetermine(String payPwd) {
                            loadingDialog.showLoadingDialog();
                            presenter.userPayForBalance(pwdDialog.getType(),pwdDialog.getPayInfoBean().getPayNo(),payPwd);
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
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * An exception from unregistering or listener removal skips the rest of that block but does
     * not stop the share release or super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        try {
            lbm.unregisterReceiver(commoditySpecPopupWindowReceiver);
            PayService.getInstance().removeListener();
        } catch (Exception e) {
        }
        UMShareAPI.get(this).release();
        super.onDestroy();
    }

    /**
     * Handles payment results broadcast locally as WEIXIN_PAY_BACK_TYPE. weixinPayByType 0 toasts
     * success and -2 cancellation. -1 toasts weixinPayByStr, or a fallback text when that is
     * empty. A missing extra defaults to -1, and any other value only closes the loading dialog.
     */
    private class CommoditySpecPopupWindowReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("WEIXIN_PAY_BACK_TYPE".equals(intent.getAction())) {
                int type = intent.getIntExtra("weixinPayByType", -1);
                if (loadingDialog != null) {
                    loadingDialog.dismissLoadingDialog();
                }
                if (type == 0) {
                    ToastUtils.INSTANCE.showSuccessToast(GoalContentActivity.this, "支付成功");
                } else if (type == -2) {
                    ToastUtils.INSTANCE.showErrorToast(GoalContentActivity.this, "取消支付");
                } else if (type == -1) {
                    String str = intent.getStringExtra("weixinPayByStr");
                    if (TextUtils.isEmpty(str)) {
                        str = "未知错误";
                    }
                    ToastUtils.INSTANCE.showErrorToast(GoalContentActivity.this, str);
                }
            }
        }
    }


    /**
     * Supervisor-row actions keyed by status. 0 prompts and then opens the supervisor search, 1
     * opens the apply screen with applyStatus 0, and 2 opens the supervisor's user page. It reads
     * the bean passed in when the header was filled.
     */
    private class OnSignClick extends NoDoubleClickListener {
        private int status;
        private GoalInfoBean goalInfoBeans;

        private OnSignClick(int status, GoalInfoBean goalInfoBean) {
            this.status = status;
            goalInfoBeans = goalInfoBean;
        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            switch (status) {
                case 0:
                    //发起人
//                    实现邀请监督人功能
                    if (promptDialog == null) {
                        promptDialog = new PromptDialog(GoalContentActivity.this);
                    }
                    promptDialog.showPromptDialog(false, false, true, "提示", "设置监督人后，监督人有权判定你的目标失败（需要目标发起人同意）", "去邀请", "取消", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("GoalInfoBean", goalInfoBeans);
                            startActivity(SupervisionSearchNewActivity.class, bundle);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    break;
                case 1:
                    //非发起人
//                    申请监督人
                    bundle.putInt("applyStatus", 0);
                    bundle.putParcelable("GoalInfoBean", goalInfoBeans);
                    startActivity(SupervisionApplyActivity.class, bundle);
                    break;
                //                进入监督人页面
                case 2:
                    bundle.putInt("userId", goalInfoBeans.getSuperviseUser().getUserId());
                    startActivity(OthersContentActivity.class, bundle);
                    break;
            }
        }
    }

    /**
     * Header and bottom-button actions keyed by the status int given by insertHeaderGoalInfo or
     * initView. Cases 9 and 11 share one body, and the two sign cases set isResumeRefresh so the
     * goal reloads on return.
     */
    private class OnSupervisionClick extends NoDoubleClickListener {
        private int status;

        private OnSupervisionClick(int status) {
            this.status = status;
        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            switch (status) {
                case 0:
                    //                签到
                    if (goalInfoBean != null) {
                        // sign_type is 0 while holidays remain and 1 when none are left. Status 6
                        // passes 2 with the same extras.
                        if (goalInfoBean.getSurplusHolidays() > 0) {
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
                case 1:
//                    追加挑战
                    fl_reward.setEnabled(false);
                    addMoneyPopupwindow.showAtLocation(rootGroup,new AddMoneyPopupwindow.OnCustomClickListener() {
                        @Override
                        public void onDetermine(double money) {
                            // Amounts below 1 are refused and 1 itself is accepted. An accepted
                            // amount is stored in thisMoney for the later password dialog.
                            if (money < 1) {
                                showLongToast("请输入大于1的金额");
                            } else {
                                thisMoney = money;
                                payTypePopupwindow.showGoalStart(root, new PayTypePopupwindow.OnPayTypeClistener() {
                                    @Override
                                    public void onTiems(int type) {
                                        // The amount popup closes only after a pay type is chosen.
                                        // The loading dialog is created on first use and shown
                                        // while the append request runs.
                                        addMoneyPopupwindow.dismiss();
                                        if (loadingDialog == null) {
                                            loadingDialog = new LoadingDialog(GoalContentActivity.this);
                                        }
                                        loadingDialog.showLoadingDialog();
                                        presenter.insertChallengeAppend(goalInfoBean.getChallengeId(), thisMoney, type);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancel() {
                            fl_reward.setEnabled(true);
                        }
                    });
                    addMoneyPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            fl_reward.setEnabled(true);
                        }
                    });
                    break;
                case 2:
//                    围观
                    btn_onlookers.setEnabled(false);
                    // Flag 0 joins onlooking and status 7 sends 1 to leave. The button stays
                    // disabled until onRequestSuccess or onRequestFinal re-enables it.
                    presenter.onLookerForChallenge(challengeId, 0);
                    break;
                case 3:
                    //进行中状态
//                    打赏
                    fl_reward.setEnabled(false);
                    // Reward flow, shaped like the append case. The pay-type popup opens through
                    // show, and the request carries a message built from the amount, so 5.0 puts
                    // "5.0" into the text.
                    rewardMoneyPopupwindow.showAtLocation(rootGroup, new RewardMoneyPopupwindow.OnCustomClickListener() {
                        @Override
                        public void onDetermine(double money) {
                            if (money < 1) {
                                showLongToast("请输入大于1的金额");
                            } else {
                                thisMoney = money;
                                payTypePopupwindow.show(root, null, new PayTypePopupwindow.OnPayTypeClistener() {
                                    @Override
                                    public void onTiems(int type) {
                                        rewardMoneyPopupwindow.dismiss();
                                        if (loadingDialog == null) {
                                            loadingDialog = new LoadingDialog(GoalContentActivity.this);
                                        }
                                        loadingDialog.showLoadingDialog();
                                        presenter.insertChallengeReward(thisMoney, goalInfoBean.getChallengeId(), type, "我打赏了你" + thisMoney + "元，挑战成功后自动领取！");
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancel() {
                            fl_reward.setEnabled(true);
                        }
                    });
                    rewardMoneyPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            fl_reward.setEnabled(true);
                        }
                    });
                    break;
                case 4:
//                    判定失败
                    bundle.putInt("applyStatus", 3);
                    bundle.putInt("challengeId",challengeId);
                    startActivity(SupervisionApplyActivity.class, bundle);
                    break;
                case 5:
                    //                    失败状态
//                    开启下个阶段
                    bundle.putInt("goal_Type", 1);
                    bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                    bundle.putInt("repeatNum", goalInfoBean.getRepeatNum());
                    startActivity(GoalStartActivity.class, bundle);
                    break;
                case 6:
//                    已经签到
                    if (goalInfoBean != null) {
                        bundle.putInt("sign_type", 2);
                        bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                        bundle.putParcelable("GoalInfoBean", goalInfoBean);
                        bundle.putString("SignTitle", goalInfoBean.getTitle());
                        bundle.putString("motiveContent", goalInfoBean.getMotive());
                        bundle.putInt("Surplus_Holidays", goalInfoBean.getSurplusHolidays());
                        startActivity(SignIssueActivity.class, bundle);
                        isResumeRefresh = true;
                    }
                    break;
                case 7:
                    btn_onlookers.setEnabled(false);
                    presenter.onLookerForChallenge(challengeId, 1);
                    break;
                case 8:
//                    安慰TA
                    //           聊天界面
                    UserInfoBeanNew userInfoBeanNew = new UserInfoBeanNew();
                    userInfoBeanNew.setHxUserName(goalInfoBean.getHxUsername());
                    userInfoBeanNew.setUserId(goalInfoBean.getUserId());
                    userInfoBeanNew.setUserName(goalInfoBean.getUserName());
                    userInfoBeanNew.setUserAvatar(goalInfoBean.getUserAvatar());
                    userInfoBeanNew.setUserNick(goalInfoBean.getUserNick());
                    MessageSession.getSession().put("UserInfoBean", userInfoBeanNew);
                    startActivity(EaseChatActivity.class);
                    break;
                case 9:
//                    我也挑战---相通挑战
                case 11:
                    // Passes this goal's id as hitChallengeId, the start_goal_xiangtong flag 1 and
                    // the goal title to GoalStartActivity.
                    bundle = new Bundle();
                    bundle.putInt("hitChallengeId", goalInfoBean.getChallengeId());
                    bundle.putInt("start_goal_xiangtong", 1);
                    bundle.putString("start_goal_xiangtong_name",goalInfoBean.getTitle());
                    startActivity(GoalStartActivity.class,bundle);
                    break;

                case 10:
//                    开启下一个阶段
                    bundle.putInt("goal_Type", 2);
                    bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                    bundle.putInt("repeatNum", goalInfoBean.getRepeatNum());
                    startActivity(GoalStartActivity.class, bundle);
                    break;
            }
        }
    }

}
