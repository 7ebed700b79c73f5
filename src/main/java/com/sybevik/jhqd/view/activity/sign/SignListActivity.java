/*
 * Shows one sign-in entry of a challenge: a header with the challenge and sign details, and a
 * paged list of comments below it. It also handles liking, commenting, following, watching the
 * challenge and paying a reward. SignPresenter sends the requests, and the replies come back
 * through onRequestSuccess and onRequestFinal, keyed by RequestAction. The selectSignInfo reply
 * fills signInfoBean and goalInfoBean, and initHeaderView then draws the header from them; the
 * selectSignReplyListForSignDetail reply fills the list page held in pageNum. Views are bound in
 * getHeaderView and initView before initData sends the first request. A reward passes through the
 * amount popup, the pay-type popup and insertChallengeReward, then goes to an external pay call or
 * a balance payment confirmed by password, with dashangMoney and payInfoBean carrying state
 * between the steps.
 */
package com.sybevik.jhqd.view.activity.sign;

import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.utils.DisplayUtil;
import com.umeng.UmengShareUtils;
import com.umeng.bean.UmengShareBean;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.change.SelectSignInfo;
import com.sybevik.jhqd.bean.goal.GoalEvaluationBean;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.pay.PayInfoBean;
import com.sybevik.jhqd.bean.sign.SignInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.sign.SignPresenter;
import com.sybevik.jhqd.service.apay.PayService;
import com.sybevik.jhqd.service.weixinpay.WeixinPayPort;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.session.PasswordSession;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.TextImgUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UmengUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.evaluation.EditEvaluationActivity;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.goal.motive.GoalMotiveContentActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.settings.HelpContentActivity;
import com.sybevik.jhqd.view.activity.settings.PayPwdSettingsActvity;
import com.sybevik.jhqd.view.activity.sign.sliding.HideViewUtils;
import com.sybevik.jhqd.view.activity.sign.sliding.MyEventTypeAll;
import com.sybevik.jhqd.view.activity.sign.sliding.OneDownEvent;
import com.sybevik.jhqd.view.activity.sign.sliding.OneUpEvent;
import com.sybevik.jhqd.view.activity.user.UserContactsActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.OnScollListener;
import com.sybevik.jhqd.view.baseview.dialog.ListPopupWindow;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.baseview.dialog.PwdDialog;
import com.sybevik.jhqd.view.elseview.GoalItemView;
import com.sybevik.jhqd.view.elseview.PayTypePopupwindow;
import com.sybevik.jhqd.view.elseview.RewardMoneyPopupwindow;
import com.sybevik.jhqd.view.elseview.photoview.LookImageActivity;
import com.sybevik.jhqd.view.interfaces.sign.ISignView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * List screen whose rows are GoalEvaluationBean comments; it is also the view SignPresenter
 * reports to and the click handler for most header controls.
 */
public class SignListActivity extends BaseListActivity<SignPresenter> implements ISignView, View.OnClickListener {
    /**
     * The request code passed to EditEvaluationActivity and checked in onActivityResult.
     */
    private final int attentionCode = 2017;
    /**
     * Set only by the selectSignInfo reply; it stays null until that first reply arrives, which is
     * why click handlers check it before use.
     */
    protected SignInfoBean signInfoBean;
    /**
     * Challenge that owns the sign, set with signInfoBean from the same selectSignInfo reply;
     * initHeaderView assumes both are non-null.
     */
    protected GoalInfoBean goalInfoBean;
    /**
     * Renders comment text with inline images in getItemData; one instance is shared by all rows.
     */
    protected TextImgUtils textImgUtils;
    /**
     * 打赏
     */
    protected RewardMoneyPopupwindow rewardMoneyPopupwindow;
    /**
     * Created in initView, shown by initData before the first request, and dismissed when the
     * comment list request succeeds or finishes, and around payments.
     */
    protected LoadingDialog loadingDialog;
    protected PayTypePopupwindow payTypePopupwindow;
    /**
     * Created lazily the first time a balance payment needs a password, then reused, so the retry
     * path in onRequestFinal can reopen it.
     */
    protected PwdDialog pwdDialog;
    /**
     * Shared popup for the copy-content menu on the sign text and the per-comment operations menu;
     * created in initData.
     */
    protected ListPopupWindow listPopupWindow;
    /**
     * Sign whose details and comments are loaded, read from the "sign_id" extra with default 0;
     * every request on this screen uses it.
     */
    protected int thisSignId;
    /**
     * Read from the "isGoStatus" extra; when it is 1, tapping ly_show_goal finishes this screen
     * instead of opening the challenge page again.
     */
    private int isGoStatus;
    private TextView text_sign_list_tips;
    private TextView text_sign_xiangqing;
    private TextView text_zan;
    private ImageView img_zan;
    private TextView text_motive_content;
    private TextView text_reward_day;
    private TextView text_goal_price;
    private TextView text_reward_weiguan;
    private TextView text_goal_operation;
    private RelativeLayout rl_zan;
    private RelativeLayout rl_price;
    private RelativeLayout rl_reply;
    private LinearLayout ly_show_goal;
    private LinearLayout ly_goal;
    protected LinearLayout rl_sign_operate;
    private PromptDialog promptDialog;
    private LocalBroadcastManager lbm;
    private CommoditySpecPopupWindowReceiver commoditySpecPopupWindowReceiver;
    /**
     * Holds the order from the latest insertChallengeReward reply so the wrong-password retry can
     * reopen the password dialog with it.
     */
    private PayInfoBean payInfoBean;
    /**
     * Reward amount picked in the amount popup; it is kept here because it is used later, when the
     * order is created and when the balance dialog is filled.
     */
    private double dashangMoney;
    private GoalItemView goalHeaderView;
    /**
     * Scroll direction latches: each is cleared after its animation runs and set again by the
     * opposite direction, so repeated scroll events in one direction animate only once.
     */
    private boolean isDown = true, isUp = true;
    private OnGlobalLayoutListener onGlobalLayoutListener;
    /**
     * Measured height of ly_show_goal, used as the distance for the show/hide animation; it stays
     * 0 until the first layout pass gives a positive height.
     */
    private int heanderViewShowHeight;

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        // Each comment row uses the inner ViewHolder, which binds its child views in initItemView.
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemView(int position, int itemType) {
        // One row layout serves all comments whatever the item type.
        return R.layout.item_sign_comment;
    }



    @Override
    protected SignPresenter initPresenter() {
        return new SignPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_sign_content;
    }


    @Override
    protected boolean isRefresh() {
        // Returning true enables pull-to-refresh in the base list, which calls refresh below.
        return true;
    }

    @Override
    protected String setTitleText() {
        return "签到详情";
    }


    @Override
    protected int setHeaderView() {
        return R.layout.header_sign_content;
    }

    /**
     * Header views bound in getHeaderView; initHeaderView and btnAttentionType write to them after
     * the sign data arrives.
     */
    private TextView text_attention_num ,text_goal_sign_time;
    private TextView text_attention_more;
    private LinearLayout ly_goal_motive;
    private LinearLayout ly_goal_operation;
    private LinearLayout ly_main;

    @Override
    protected void getHeaderView(View view) {
        // The header layout comes from setHeaderView, so these lookups run on the inflated header
        // view rather than on the activity.
        text_attention_num =  (TextView) view.findViewById(R.id.text_attention_num);
        text_goal_sign_time =  (TextView) view.findViewById(R.id.text_goal_sign_time);
        text_attention_more = (TextView) view.findViewById(R.id.text_attention_more);

        ly_goal = (LinearLayout) view.findViewById(R.id.ly_goal);
        // GoalItemView wraps the header's challenge card; its text_sign_content, image grid and
        // time views are reached directly through its fields.
        goalHeaderView = new GoalItemView(view);
        ly_goal.setOnClickListener(this);
        // Removes the line cap so the full sign text shows on this detail screen.
        goalHeaderView.text_sign_content.setMaxLines(Integer.MAX_VALUE);
        // getDimension returns pixels, and px2dip turns them into a number passed to setTextSize,
        // so the text matches the text_size_xx dimension on every density.
        goalHeaderView.text_sign_content.setTextSize(DisplayUtil.px2dip(this, getResources().getDimension(R.dimen.text_size_xx)));
        goalHeaderView.text_sign_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu is offered only after the sign has loaded, because the copy action
                // reads signInfoBean.getContent().
                if (signInfoBean != null) {
                    listPopupWindow.showPopupwindow(rootGroup, "操作", new String[]{"复制内容"}, new ListPopupWindow.OnListItemClickListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onItems(int item, Object itemName) {
                            switch (item) {
                                case 0:
                                    // Item 0 is the only entry, so it copies the raw sign content
                                    // to the clipboard.
                                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                    cm.setText(signInfoBean.getContent());
                                    showLongToast("签到内容复制成功");
                                    break;

                            }
                        }

                        @Override
                        public String onItemShow(int item, Object itemName, View view) {
                            return itemName.toString();
                        }
                    });
                }
            }
        });
    }
    /**
     * Fills the header from signInfoBean and goalInfoBean, so it must run only after both are set;
     * the selectSignInfo reply calls it again on every reload, which redraws the whole header.
     */
    protected void initHeaderView() {
        // One listener object is reused across reloads; it removes itself once ly_show_goal
        // reports a positive height.
        if(onGlobalLayoutListener==null)onGlobalLayoutListener = new OnGlobalLayoutListener();
        ly_show_goal.getViewTreeObserver().addOnGlobalLayoutListener(onGlobalLayoutListener);
        String content = "Tips:当你对挑战者的互动、关心、帮助（点赞，评论，私信等）越多，则挑战者失败时你能分享的挑战金越多...";
        SpannableString spannable = new SpannableString(content);
        // The span covers from the first "互动" to the last full-width closing bracket, inclusive;
        // lastIndexOf gives the bracket's index and end is exclusive, hence endindex + 1. If
        // either text is missing, no colour is applied.
        int startindex = content.indexOf("互动");
        int endindex = content.lastIndexOf("）");
        if (startindex != -1 && endindex != -1) {
            spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), startindex,
                    endindex + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        text_sign_list_tips.setMovementMethod(LinkMovementMethod.getInstance());
        text_sign_list_tips.setText(spannable);
        text_attention_num.setText("评论 " + signInfoBean.getSignReplyNum());     //评论数
        text_reward_day.setText(goalInfoBean.getSignDays() + "天");     //已签天数
        // Full prize is the base payment plus the appended amount; for example, 50 and 20 show
        // their sum, 70.
        text_goal_price.setText("￥" + (goalInfoBean.getPayMoney() + goalInfoBean.getAppendMoney()));  //全部奖金
        // Remaining days are target minus signed days; for example, 30 and 12 give "18天".
        text_reward_weiguan.setText((goalInfoBean.getTargetDays() - goalInfoBean.getSignDays()) + "天");    //剩余
        DecimalFormat df = new DecimalFormat("0.00");
        // The possible share is 60% of the base payment only, formatted to two decimals; for
        // example, payMoney 50 gives "30.00".
        text_goal_operation.setText("围观后如果Ta失败，您将有机会获得" + df.format(goalInfoBean.getPayMoney() * 0.6) + "元");

        // With viewType 1 the join-watch bar is always hidden and the motive row always shows,
        // with a prompt text when the motive is empty; other view types depend on isOnLooker and
        // isMotive.
        if(goalInfoBean.getViewType()==1){
            ly_goal_operation.setVisibility(View.GONE);
            ly_goal_motive.setVisibility(View.VISIBLE);
            text_motive_content.setText(TextUtils.isEmpty(goalInfoBean.getMotive()) ? "点击进行目标动机设置" : goalInfoBean.getMotive());
        }else{
            // An isOnLooker of 1 hides the join-watch bar; the onLookerForChallenge reply flips
            // this value and updates the same bar.
            if(goalInfoBean.getIsOnLooker() == 1){
                ly_goal_operation.setVisibility(View.GONE);
            }else{
                ly_goal_operation.setVisibility(View.VISIBLE);
            }
            if (goalInfoBean.getIsMotive() == 0) {
                ly_goal_motive.setVisibility(View.GONE);
            } else {
                ly_goal_motive.setVisibility(View.VISIBLE);
                text_motive_content.setText(goalInfoBean.getMotive());
            }
        }
        // Shows the relative creation time followed by which day of the challenge this sign was
        // made.
        text_goal_sign_time.setText(DateUtils.getTimeReduction(signInfoBean.getCreateTime()) + " (第" + signInfoBean.getSignDays() + "天签到)");
        text_zan.setText(signInfoBean.getSignZanNum() + "");// 点赞
        // The like icon's selected state reflects whether the current user has already liked the
        // sign (isZan 1).
        img_zan.setSelected(signInfoBean.getIsZan() == 1);
        goalHeaderView.text_goal_sign_time.setVisibility(View.VISIBLE);
        // The follow button has three states: hidden text for the user's own sign, "关注" when not
        // followed, "已关注" otherwise; the mapping is in btnAttentionType.
        if(signInfoBean.getSignUserInfo().getUserId() == MvpAppliaction.getInstance().userInfoBean.getUserId()){
            btnAttentionType(3);
        }else if(signInfoBean.getSignUserInfo().getIsFollowed() == 0){
            btnAttentionType(2);
        }else{
            btnAttentionType(1);
        }
        goalHeaderView.showGoalUserInfo(goalInfoBean, new GoalItemView.OnGoalUserInfoClick() {
            @Override
            public void onUserClick(Bundle bundle) {
                startActivity(OthersContentActivity.class, bundle);
            }
        });
        // An isClose of 1 replaces the text with a red blocked notice and hides the images;
        // otherwise the real content and the image grid are shown.
        if(signInfoBean.getIsClose() ==1){
            goalHeaderView.text_sign_content.setTextColor(getResources().getColor(R.color.main_red));
            goalHeaderView.text_sign_content.setText("签到内容已被系统屏蔽");
            goalHeaderView.img_sign_icon_one.setVisibility(View.GONE);
            goalHeaderView.ly_goal_img_grid.setVisibility(View.GONE);
        }else{
            goalHeaderView.text_sign_content.setTextColor(getResources().getColor(R.color.goal_gisn_time_color));
            goalHeaderView.text_sign_content.setText(signInfoBean.getContent());
            // The window width is passed so GoalItemView can size the image grid; tapping an image
            // opens the image viewer with a custom transition.
            goalHeaderView.showGoalImages(signInfoBean.getSignAttachInfoList(), getWindowWidth(), new GoalItemView.OnGoalImagesClick() {
                @Override
                public void onImgClick(Bundle bundle) {
                    startActivity(LookImageActivity.class, bundle);
                    overridePendingTransition(R.anim.image_in_anim, R.anim.image_out_anim);
                }
            });
        }

    }

    @Override
    public void initView() {
        // The base initView runs first, before these lookups.
        super.initView();
        ly_main = (LinearLayout) findViewById(R.id.ly_main);
        text_sign_list_tips = (TextView) findViewById(R.id.text_sign_list_tips);
        text_sign_xiangqing = (TextView) findViewById(R.id.text_sign_xiangqing);
        text_zan = (TextView) findViewById(R.id.text_zan);
        img_zan = (ImageView) findViewById(R.id.img_zan);

        ly_goal_motive = (LinearLayout) findViewById(R.id.ly_goal_motive);
        text_motive_content = (TextView) findViewById(R.id.text_motive_content);
        text_reward_day = (TextView) findViewById(R.id.text_reward_day);
        text_goal_price = (TextView) findViewById(R.id.text_goal_price);
        text_reward_weiguan = (TextView) findViewById(R.id.text_reward_weiguan);
        text_goal_operation = (TextView) findViewById(R.id.text_goal_operation);
        rl_sign_operate = (LinearLayout) findViewById(R.id.rl_sign_operate);

        ly_show_goal = (LinearLayout) findViewById(R.id.ly_show_goal);
        ly_goal_operation = (LinearLayout) findViewById(R.id.ly_goal_operation);

        rl_zan = (RelativeLayout) findViewById(R.id.rl_zan);
        rl_price = (RelativeLayout) findViewById(R.id.rl_price);
        rl_reply = (RelativeLayout) findViewById(R.id.rl_reply);

        text_sign_list_tips.setOnClickListener(this);
        // The details text opens the same help page as text_sign_list_tips, through
        // OnItemRootClick rather than the shared switch.
        text_sign_xiangqing.setOnClickListener(new OnItemRootClick());
        rl_zan.setOnClickListener(this);
        rl_price.setOnClickListener(this);
        rl_reply.setOnClickListener(this);
        ly_show_goal.setOnClickListener(this);
        ly_goal_motive.setOnClickListener(this);
        ly_goal_operation.setOnClickListener(this);
        rewardMoneyPopupwindow = new RewardMoneyPopupwindow(this);
        loadingDialog = new LoadingDialog(this);
        textImgUtils = new TextImgUtils();
        // This listener replaces the one set just above. It marks the icon selected at once,
        // before the server answers; the count and isZan change only in the signZan success
        // handler.
        rl_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks goalInfoBean too, because the request needs its challenge id as well as
                // the sign id.
                if (presenter != null && signInfoBean != null && signInfoBean.getIsZan() != 1&& goalInfoBean!=null) {
                    presenter.signZan(goalInfoBean.getChallengeId(), signInfoBean.getSignId());
                    img_zan.setSelected(true);
                }
            }
        });
    }

    @Override
    protected void initData() {
        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_IMG_TITLE);
        mTitleView.setRightImageResource(R.drawable.selector_goal_share_two);
        mTitleView.setRightImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //分享挑战
                // Sharing needs the challenge data, so the button does nothing before the first
                // selectSignInfo reply.
                if (goalInfoBean != null)
                    UmengUtils.getInstance(SignListActivity.this).share(SignListActivity.this, goalInfoBean, new UmengShareUtils.OnUMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            showLongToast("分享成功");
                            // After a share succeeds, the challenge id is reported back through
                            // the presenter.
                            presenter.challengeShareBack(goalInfoBean.getChallengeId());
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            showLongToast(throwable.getMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {

                        }

                        // Sharing to an in-app contact: the share bean is tagged as message type 1
                        // with the challenge id and avatar, then handed to the contacts picker.
                        @Override
                        public void onEaseMessage(UmengShareBean umengShareBean) {
                            Bundle bundle = new Bundle();
                            umengShareBean.setMessage_type(1);
                            umengShareBean.setId(goalInfoBean.getChallengeId());
                            umengShareBean.setImg(goalInfoBean.getUserAvatar());
                            bundle.putParcelable("umengShareBean", umengShareBean);
                            startActivity(UserContactsActivity.class, bundle);
                        }
                    });
            }
        });
        promptDialog = new PromptDialog(this);
        listPopupWindow = new ListPopupWindow(SignListActivity.this);

        // Both extras default to 0, so without "sign_id" the requests are sent for sign 0.
        isGoStatus = getInt("isGoStatus",0);
        thisSignId = getInt("sign_id",0);
        payTypePopupwindow = new PayTypePopupwindow(this);
        lbm = LocalBroadcastManager.getInstance(this);
        commoditySpecPopupWindowReceiver = new CommoditySpecPopupWindowReceiver();
        // Receives the pay result broadcast on the local manager; it is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter("WEIXIN_PAY_BACK_TYPE");
        lbm.registerReceiver(commoditySpecPopupWindowReceiver, filter);

        // Result callbacks for payments started through PayService.pay in the
        // insertChallengeReward reply; onDestroy removes them.
        PayService.getInstance().setListener(new PayService.PayListener() {
            @Override
            public void onPaySuccess(String info) {
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showSuccessToast(SignListActivity.this,info);
            }

            @Override
            public void onPayError(String errInfo) {
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(SignListActivity.this,errInfo);
            }
        });
        // Turns on the scroll listener's down-direction reporting so both scroll events reach
        // onEventMainThread.
        baseListView.getOnScollListener().setDownRun(true);
        baseListView.getOnScollListener().setOnEventMainThread(new OnScollListener.OnEventMainThread() {
            @Override
            public void OneUpEvent() {
                // Events are ignored while the comment list is empty, so the header does not
                // animate over an empty screen.
                if (baseListAdapter.getCount() > 0) {
                    onEventMainThread(new OneUpEvent());
                }

            }

            @Override
            public void OneDownEvent() {
                if (baseListAdapter.getCount() > 0) {
                    onEventMainThread(new OneDownEvent());
                }
            }
        });
        loadingDialog.showLoadingDialog();

        showLoading();

        // When opened with "isGoalWeiguan" 1, the join-watch request is sent first and a nonzero
        // challengeId is required; its success handler then loads the sign info, and if it fails
        // before any sign has loaded, onRequestFinal falls back to refresh.
        if(getInt("isGoalWeiguan",0)==1){
            if(getInt("challengeId",0)!=0)  presenter.onLookerForChallenge(getInt("challengeId",0),0);  //取消或加入围观
        }else{
            refresh();
        }

    }

    /**
     * 列表滑动时显示或隐藏头部
     */
    public void onEventMainThread(MyEventTypeAll e) {
        // Each direction animates ly_main by the measured header height, then lets the opposite
        // direction trigger next.
        if (e instanceof OneDownEvent) {
            if (isDown) {
                isDown = false;
                isUp = true;
                HideViewUtils.startHideOrShow(this, "DOWN", ly_main, heanderViewShowHeight);
            }
        } else if (e instanceof OneUpEvent)
            if (isUp) {
                isUp = false;
                isDown = true;
                HideViewUtils.startHideOrShow(this, "UP", ly_main, heanderViewShowHeight);
            }
        // Down-start reporting is switched off, then back on 500 ms later, so events fired during
        // the animation do not start another one right away.
        if (baseListView != null)
            baseListView.getOnScollListener().setDownStart(false);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (baseListView != null)
                    baseListView.getOnScollListener().setDownStart(true);
            }
        }, 500);
    }

    @Override
    protected void refresh() {
        // Both the sign details and the first comment page are requested; pageNum is reset first
        // so the list reply clears the old rows.
        selectSignInfo();
        pageNum = 1;
        if (presenter != null)//评论列表
            presenter.selectSignReplyListForSignDetail(thisSignId, pageNum, 0);
    }

    /**
     * 签到详情
     */
    private void selectSignInfo() {
        if (presenter != null)
            presenter.selectSignInfo(thisSignId);
    }

    @Override
    public void loadMore() {
        // The page is advanced before the request; if it fails, onRequestFinal decrements it so
        // the next try asks for the same page.
        pageNum++;
        if (presenter != null)  //评论列表更多
            presenter.selectSignReplyListForSignDetail(thisSignId, pageNum, 0);
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        final ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        // Rows are recycled, so every branch below sets each view again for this row's bean.
        final GoalEvaluationBean goalEvaluationBean = (GoalEvaluationBean) data.get(position);
        viewHolder.text_comment_name.setText(goalEvaluationBean.getUserNick() + " ");
        viewHolder.text_comment_name.setCompoundDrawables(null, null, UserInfoUtils.getUserSex(this, goalEvaluationBean.getUserSex()), null);
        GlideUtils.showCircleImage(viewHolder.img_comment_icon, goalEvaluationBean.getUserAvatar());
        viewHolder.img_comment_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("userId", goalEvaluationBean.getUserId());
                startActivity(OthersContentActivity.class, bundle);
            }
        });
        viewHolder.text_comment_time.setText(goalEvaluationBean.getCreateTime());
        // A count of zero shows a blank space instead of "0".
        viewHolder.text_zan.setText(goalEvaluationBean.getReplyZanNum() == 0 ? " " : goalEvaluationBean.getReplyZanNum() + "");

        // isZan 1 shows a selected icon with click handlers removed; -1 attaches like handlers,
        // re-enables both views (OnZanCheckLister disables them) and clears the selection.
        if (goalEvaluationBean.getIsZan() == 1) {
            viewHolder.img_zan.setSelected(true);
            viewHolder.text_zan.setOnClickListener(null);
            viewHolder.img_zan.setOnClickListener(null);
        } else if (goalEvaluationBean.getIsZan() == -1) {
            viewHolder.text_zan.setOnClickListener(new OnZanCheckLister(position));
            viewHolder.img_zan.setOnClickListener(new OnZanCheckLister(position));
            viewHolder.text_zan.setEnabled(true);
            viewHolder.img_zan.setEnabled(true);
            viewHolder.img_zan.setSelected(false);
        }
        String content = goalEvaluationBean.getContent();
        // A status of -2 shows the content in red with no reply prefix and no image rendering.
        if (goalEvaluationBean.getStatus() == -2) {   //已经删除
            viewHolder.text_comment_content.setText(content);
            viewHolder.text_comment_content.setTextColor(getResources().getColor(R.color.main_red));
        } else {
            viewHolder.text_comment_content.setTextColor(getResources().getColor(R.color.text_gray));
            // A reply starts with "回复" and the target's nickname in blue, set through
            // Html.fromHtml; a top-level comment starts empty.
            if (goalEvaluationBean.getToSignReplyInfo() != null) {
                viewHolder.text_comment_content.setText(Html.fromHtml("回复 <font color='#1fb7f5'>" + goalEvaluationBean.getToSignReplyInfo().getUserNick() + " </font>: "));
            } else {
                viewHolder.text_comment_content.setText("");
            }
            textImgUtils.showImgEvaluationText(viewHolder.text_comment_content, content, new TextImgUtils.OnTextViewImgClickLister() {
                @Override
                public void onClick(ArrayList<String> imgs, int position) {
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("BUNDLE_KEY_IMAGEURLS", imgs);
                    bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", position);
                    startActivity(LookImageActivity.class, bundle);
                    overridePendingTransition(R.anim.image_in_anim, R.anim.image_out_anim);
                }
            });

        }

        // INVISIBLE rather than GONE keeps the label's space, so rows line up whether or not it
        // shows.
        if (goalEvaluationBean.getIsSuperviseSay()==1){
            viewHolder.text_comment_supervision.setVisibility(View.VISIBLE);
        }else{
            viewHolder.text_comment_supervision.setVisibility(View.INVISIBLE);
        }
    }

    protected class ViewHolder extends BaseViewHolder {
        ImageView img_comment_icon;
        TextView text_comment_name;
        TextView text_comment_time;
        TextView text_comment_content;
        TextView text_zan;
        ImageView img_zan;
        TextView text_comment_supervision; //评论规则，是否友情提示

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            img_comment_icon = (ImageView) itemView.findViewById(R.id.img_comment_icon);
            text_comment_name = (TextView) itemView.findViewById(R.id.text_comment_name);
            text_comment_time = (TextView) itemView.findViewById(R.id.text_comment_time);
            text_comment_content = (TextView) itemView.findViewById(R.id.text_comment_content);
            text_zan = (TextView) itemView.findViewById(R.id.text_zan);
            img_zan = (ImageView) itemView.findViewById(R.id.img_zan);
            text_comment_supervision = (TextView) itemView.findViewById(R.id.text_comment_supervision);
        }
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is used as the index into data; header rows give a negative id, so taps on
        // the header are ignored.
        int dataId = (int) id;
        if (dataId >= 0) {
            final GoalEvaluationBean goalEvaluationBean = (GoalEvaluationBean) data.get(dataId);//获取实体
            // The menu entries come from one of two string arrays, chosen by whether the comment
            // is itself a reply; the switch acts on item 0, 1 or 2.
            listPopupWindow.showPopupwindow(rootGroup, "操作", goalEvaluationBean.getToSignReplyInfo() == null ? getResources().getStringArray(R.array.evaluationtype1) : getResources().getStringArray(
                    R.array.evaluationtype), new ListPopupWindow.OnListItemClickListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onItems(int item, Object itemName) {
                    switch (item) {
                        case 0:
                            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            cm.setText(goalEvaluationBean.getContent());
                            showLongToast("评论内容复制成功");
                            break;
                        case 1:
                            // Replying builds a new bean that targets this commenter (user and
                            // replyId) on the same challenge and sign; the result returns through
                            // onActivityResult.
                            Bundle bundle = new Bundle();
                            GoalEvaluationBean replyBean = new GoalEvaluationBean();
                            UserInfoBeanNew userInfoBean = new UserInfoBeanNew();
                            userInfoBean.setUserId(goalEvaluationBean.getUserId());
                            userInfoBean.setUserNick(goalEvaluationBean.getUserNick());
                            userInfoBean.setUserAvatar(goalEvaluationBean.getUserAvatar());
                            userInfoBean.setUserSex(goalEvaluationBean.getUserSex());
                            userInfoBean.setReplyId(goalEvaluationBean.getReplyId());

                            replyBean.setChallengeId(goalEvaluationBean.getChallengeId());
                            replyBean.setSignId(goalEvaluationBean.getSignId());
                            replyBean.setUserId(goalEvaluationBean.getUserId());
                            replyBean.setToSignReplyInfo(userInfoBean);

                            bundle.putInt("sign_status", 1);
                            bundle.putParcelable("GoalEvaluationBean", replyBean);
                            startActivityForResult(EditEvaluationActivity.class, bundle, attentionCode);
                            break;
                        case 2:
                            // Item 2 passes the tapped comment and this sign id to
                            // SignUserListActivity.
                            bundle = new Bundle();
                            bundle.putParcelable("GoalEvaluationBean", goalEvaluationBean);
                            bundle.putInt("sign_id", thisSignId);
                            startActivity(SignUserListActivity.class,bundle);
                            break;
                    }
                }

                @Override
                public String onItemShow(int item, Object itemName, View view) {
                    return itemName.toString();
                }
            });

        }

    }

    /**
     * Bound to one row position; the first click disables the clicked view so a fast second tap
     * does not send another like.
     */
    private class OnZanCheckLister implements View.OnClickListener {
        int position;

        OnZanCheckLister(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (v.isEnabled()) {
                setItemZan(position);
                v.setEnabled(false);
            }
        }
    }

    private void setItemZan(int position) {
        // Likes only comments with isZan -1 while both screen beans are loaded.
        GoalEvaluationBean goalEvaluationBean = (GoalEvaluationBean) data.get(position);
        if (goalEvaluationBean != null && goalEvaluationBean.getIsZan() == -1&&goalInfoBean!=null&&signInfoBean!=null) {
            //点赞
            goalEvaluationBean.setIsZan(1);
            goalEvaluationBean.setReplyZanNum(goalEvaluationBean.getReplyZanNum() + 1);
            presenter.signReplyZan(goalInfoBean.getChallengeId(), signInfoBean.getSignId(), goalEvaluationBean.getReplyId());
            notifyDataChange();
        }
    }

    private class TextChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s) && s.equals("@")) {
                showLongToast("跳转选择@的用户列表");
            }

        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Shared handler for header controls; rl_zan has its own listener, set in initView.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ly_goal:
                 if (goalInfoBean == null) break;
                 // The challenge id is handed over through GoalContentSession, not the bundle,
                 // before GoalOtherContentActivity starts.
                 GoalContentSession.getSession().put("challengeId",goalInfoBean.getChallengeId());
                 startActivity(GoalOtherContentActivity.class);
                 break;
            case R.id.ly_show_goal: //挑战者详情
                // Coming from the challenge page (isGoStatus 1), going back avoids stacking
                // another copy of it.
                if (isGoStatus == 1){ //跳转过来的；
                    finish();
                }else{
                    if(goalInfoBean!=null){
                        GoalContentSession.getSession().put("challengeId",goalInfoBean.getChallengeId());
                        startActivity(GoalOtherContentActivity.class);
                    }
                }
                break;
            case R.id.ly_goal_motive:  //动机
                if (goalInfoBean == null) break;
                Bundle motiveBundle = new Bundle();
                motiveBundle.putInt("challengeId", goalInfoBean.getChallengeId());
                // motiveType is 1 when viewType is 1 and the motive is empty, 0 when viewType is 1
                // and a motive exists, and 2 for any other viewType.
                int motiveType = 1;
                if(goalInfoBean.getViewType() == 1){
                     motiveType = TextUtils.isEmpty(goalInfoBean.getMotive())?1:0;
                }else{
                     motiveType = 2;
                }
                motiveBundle.putInt("motiveType",motiveType);
                startActivity(GoalMotiveContentActivity.class, motiveBundle);
                break;
            case R.id.ly_goal_operation:
                // Joining only applies when viewType is not 1 and the user is not already
                // watching; the reply flips isOnLooker and reloads the sign.
                if (goalInfoBean != null && goalInfoBean.getViewType() != 1) {
                    if (goalInfoBean.getIsOnLooker() == 1)
                        return;
                    else
                        presenter.onLookerForChallenge(goalInfoBean.getChallengeId(), 0);  //加入围观
                }
                break;

            case R.id.text_sign_list_tips:
                Bundle helpBundle = new Bundle();
                helpBundle.putInt("questionId", 1);
                startActivity(HelpContentActivity.class, helpBundle);
                break;
            case R.id.rl_reply:

                if (signInfoBean != null && goalInfoBean != null) {
                    Bundle bundle = new Bundle();
                    // A new top-level comment: no reply target, with the challenge owner's user
                    // id. It shares the request code with replies, so both come back through the
                    // same onActivityResult branch.
                    GoalEvaluationBean goalEvaluationBean = new GoalEvaluationBean();
                    goalEvaluationBean.setSignId(signInfoBean.getSignId());
                    goalEvaluationBean.setChallengeId(goalInfoBean.getChallengeId());
                    goalEvaluationBean.setUserId(goalInfoBean.getUserId());
                    bundle.putParcelable("GoalEvaluationBean", goalEvaluationBean);
                    bundle.putInt("sign_status", 1);
                    startActivityForResult(EditEvaluationActivity.class, bundle, attentionCode);
                }
                break;
            case R.id.rl_price:
                if (goalInfoBean == null) break;
                // Compares the challenge owner with the signed-in user held by MvpAppliaction, so
                // nobody can reward their own challenge.
                if (goalInfoBean.getUserId() == MvpAppliaction.getInstance().userInfoBean.getUserId()) {
                    showLongToast("不能打赏自己的挑战");
                } else {
                    rewardMoneyPopupwindow.showAtLocation(rootGroup, new RewardMoneyPopupwindow.OnCustomClickListener() {
                        @Override
                        public void onDetermine(double money) {
                            // Amounts under 1 are rejected; for example, 0.5 shows the toast,
                            // while 1 or 5 is stored in dashangMoney and opens the pay-type
                            // choice.
                            if (money < 1) {
                                showLongToast("请输入大于1的金额");
                            } else {
                                dashangMoney = money;
                                payTypePopupwindow.show(root, null, new PayTypePopupwindow.OnPayTypeClistener() {
                                    @Override
                                    public void onTiems(int item) {
                                        // The chosen item index is sent as the pay type, and the
                                        // description is "打赏：" followed by the amount; the loading
                                        // dialog stays up until the order reply.
                                        rewardMoneyPopupwindow.dismiss();
                                        loadingDialog.showLoadingDialog();
                                        presenter.insertChallengeReward(dashangMoney, goalInfoBean.getChallengeId(), item, "打赏：" + dashangMoney); // payType 支付类型  0零钱  1支付宝  2微信
                                    }
                                });
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });

                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // attentionCode is the request code used for both new comments and replies.
        // The returned comment is added to the end of the local list without a refetch.
        if (requestCode == attentionCode && resultCode == RESULT_OK) {
            if (intent != null) {
                // The returned comment is added without a refetch, so its fields must be complete
                // enough for getItemData.
                GoalEvaluationBean goalEvaluationBean = intent.getParcelableExtra("GoalEvaluationBean");
                data.add(goalEvaluationBean);
                loadSuccess();
            }
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectSignReplyListForSignDetail:
                loadingDialog.dismissLoadingDialog();
                // Restores the 1dp divider, which the empty first-page result sets to 0.
                baseListView.listView.setDividerHeight(DisplayUtil.dip2px(this, 1));
                List<GoalEvaluationBean> goalEvaluationBeans = (List<GoalEvaluationBean>) success.getHttpBean().getObject();
                // Page 1 replaces all rows, as after a refresh; later pages append.
                if (pageNum == 1) {
                    clearAll();
                    addAll(goalEvaluationBeans);
                    loadSuccess();
                } else {
                    addAll(goalEvaluationBeans);
                    loadSuccess();
                }
                break;
            case signZan://点赞
                // The guard keeps the count from rising twice if the sign was already marked
                // liked.
                if (signInfoBean.getIsZan() != 1) {
                    signInfoBean.setSignZanNum(signInfoBean.getSignZanNum() + 1);
                    signInfoBean.setIsZan(1);
                    img_zan.setSelected(true);
                    text_zan.setText( "" + signInfoBean.getSignZanNum());
                }
                break;
            case insertChallengeReward:  //打赏
                loadingDialog.dismissLoadingDialog();
                // Kept in the field because the wrong-password retry in onRequestFinal reopens the
                // dialog with this order.
                payInfoBean = (PayInfoBean) success.getHttpBean().getObject();
                //调用sdk
                if (payInfoBean.getPayType() == 1) { //1支付宝,2微信
                    PayService.getInstance().pay(this, payInfoBean.getOrderStr());
                } else if (payInfoBean.getPayType() == 2) {
                    WeixinPayPort.getInstance().weixinPay(this, payInfoBean);
                } else if (payInfoBean.getPayType() == 0) {  //余额
                    // Balance payment needs a payment password: if none is set, any open password
                    // dialog is closed and the user is offered the settings screen with status
                    // type 4.
                    if (MvpAppliaction.getInstance().userInfoBean.getIsPayPwd() == 0) {
                        if (pwdDialog != null)
                            pwdDialog.dismiss();
                        promptDialog.showPromptDialog(true, false, false, "", "您未设置支付密码，是否前往设置支付密码？", "前往设置", "取消", new PromptDialog.OnPromptClickListener() {
                            @Override
                            public void onDetermine() {
                                PasswordSession.getSession().putPayStatusType(4);
                                startActivity(PayPwdSettingsActvity.class);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    } else {
                        // Created on first use; its forgot-password link opens the settings screen
                        // with status type 3.
                        if (pwdDialog == null)
                            pwdDialog = new PwdDialog(this, new PwdDialog.OnPwdClickListener() {
                                @Override
                                public void wangjiPwd() {
                                    PasswordSession.getSession().putPayStatusType(3);
                                    startActivity(PayPwdSettingsActvity.class);
                                }
                            });
                        // The order's money is overwritten with the chosen amount before the
                        // dialog shows it.
                        payInfoBean.setMoney(dashangMoney);
                        pwdDialog.showPwdDialog(payInfoBean, 2, new PwdDialog.PwdDialogListener() {//显示支付密码弹框
                            @Override
                            public void onDetermine(String password) {
                                if (loadingDialog == null)
                                    loadingDialog = new LoadingDialog(SignListActivity.this);
                                loadingDialog.showLoadingDialog();
                                // Pays the order by its payNo with the typed password; the first
                                // argument, 2, matches the dialog type used above.
                                presenter.userPayForBalance(2, pwdDialog.getPayInfoBean().getPayNo(), password);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                    }

                }
                break;
            case selectSignInfo: //本界面数据初始化
                SelectSignInfo selectSignInfo = (SelectSignInfo) success.getHttpBean().getObject();
                // Both beans are replaced together and the header is redrawn from them.
                signInfoBean = selectSignInfo.getSignInfo();
                goalInfoBean =selectSignInfo.getChallengeInfo();
                initHeaderView();
                break;

            case userPayForBalance:  //用户余额支付
                // Assumes the password dialog exists, since this reply only follows its confirm
                // button.
                pwdDialog.dismiss();
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showSuccessToast(this, "打赏成功");
                break;
            case onLookerForChallenge:  //围观或取消围观
                if (goalInfoBean != null) {
                    // Flips the watch flag locally for immediate feedback, then reloads the sign;
                    // the reload redraws the header from server data.
                    goalInfoBean.setIsOnLooker(goalInfoBean.getIsOnLooker() == 1? 0 : 1);
                    ly_goal_operation.setVisibility(goalInfoBean.getIsOnLooker() == 1?View.GONE:View.VISIBLE);
                }
                selectSignInfo();
                break;
            case userFollowAnOther: //关注
                btnAttentionType(1);
                // Also raises the follow count in the app-wide user data so other screens see the
                // new total.
                MvpAppliaction.getInstance().userInfoBean.setFollowNum(MvpAppliaction.getInstance().userInfoBean.getFollowNum()+1);
                break;
        }
    }

    /**
     * Type 2 makes the button follow the challenge owner's user id (goalInfoBean) with isFollow 0,
     * which sends userFollowAnOther.
     */
    private void btnAttentionType(int type) {
        // 1：已关注  2：未关注，可关注  3：自己，不可关注
        if(type == 2){   //关注该用户
            // Types 1 and 3 both remove the click handler; they differ only in the label text.
            text_attention_more.setBackgroundResource(R.drawable.bg_fans_click);
            text_attention_more.setTextColor(getResources().getColor(R.color.white));
            text_attention_more.setText("关注");
            text_attention_more.setOnClickListener(new OnAttentionClicks(goalInfoBean.getUserId(),0));
        }else if(type == 1){
            text_attention_more.setBackgroundResource(R.color.transparent);
            text_attention_more.setText("已关注");
            text_attention_more.setTextColor(getResources().getColor(R.color.text_gray));
            text_attention_more.setOnClickListener(null);
        }else if(type==3){
            text_attention_more.setBackgroundResource(R.color.transparent);
            text_attention_more.setText("");
            text_attention_more.setTextColor(getResources().getColor(R.color.text_gray));
            text_attention_more.setOnClickListener(null);
        }

    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case selectSignReplyListForSignDetail:
                loadingDialog.dismissLoadingDialog();
                // A 205 status turns off the load-more footer; on page 1 it also hides the divider
                // and ends loading with no rows. Any other failure after page 1 steps pageNum back
                // so the same page is asked for again.
                if (finals.getHttpBean().getStatusCode() == 205) {
                    baseListView.showMoreText(false);
                    if(pageNum==1){
                        baseListView.listView.setDividerHeight(0);
                        loadSuccess();
                    }
                } else if (pageNum > 1) {
                    pageNum--;
                }
                break;
            case signZan:
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                break;
            case userUnFollowAnOther:
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                break;
            case onLookerForChallenge:
                // The sign is still loaded after a failed onlooker request at start.
                if (signInfoBean == null)
                    refresh();
                break;
            case insertChallengeReward://打赏
                showLongToast(finals.getHttpBean().getMessage());
                loadingDialog.dismissLoadingDialog();
                break;
            case selectSignInfo:
                showLongToast(finals.getHttpBean().getMessage());
                // Closes the screen only when nothing has ever loaded; a failed reload keeps the
                // earlier data on screen.
                if (signInfoBean == null && goalInfoBean == null) {
                    finish();
                }
                break;
            case userPayForBalance://打赏
                loadingDialog.dismissLoadingDialog();
                // On status 212 the dialog is cleared and closed, and a prompt offers
                // forgot-password (confirm, status type 3) or retry (cancel), which reopens the
                // dialog with the stored order and its previous type.
                if (finals.getHttpBean().getStatusCode() == 212) { // 支付密码错误
                    pwdDialog.clearEdit();
                    pwdDialog.dismiss();
                    if (promptDialog == null)
                        promptDialog = new PromptDialog(this);
                    promptDialog.showPromptDialog(true, false, false, "", "支付密码错误", "忘记密码", "重试", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            PasswordSession.getSession().putPayStatusType(3);
                            startActivity(PayPwdSettingsActvity.class);
                        }

                        @Override
                        public void onCancel() {
                            pwdDialog.showPwdDialog(payInfoBean, pwdDialog.getType(), new PwdDialog.PwdDialogListener() {//显示支付密码弹框
                                @Override
                                public void onDetermine(String password) {
                                    loadingDialog.showLoadingDialog();
                                    presenter.userPayForBalance(2, pwdDialog.getPayInfoBean().getPayNo(), password);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    });
                } else {
                    // Any other balance-payment failure just closes the dialog and shows the
                    // server message.
                    pwdDialog.dismiss();
                    ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                }
                break;
        }
    }

    /**
     * The empty body replaces the base class's error-loading display for this screen.
     */
    @Override
    protected void showErrorLoadingFinals(ResponseFinalAction finals) {
    }

    @Override
    protected void onDestroy() {
        // Exceptions from removing the pay listener or the receiver are caught, so super.onDestroy
        // always runs.
        try {
            PayService.getInstance().removeListener();
            lbm.unregisterReceiver(commoditySpecPopupWindowReceiver);
        } catch (Exception e) {
        }
        super.onDestroy();
    }

    private class OnItemRootClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Help question 1, the same page opened by tapping the tips text.
            Bundle bundle = new Bundle();;
            bundle.putInt("questionId", 1);
            startActivity(HelpContentActivity.class, bundle);
        }
    }

    class CommoditySpecPopupWindowReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The "weixinPayByType" extra defaults to -1, so a missing value is reported as an
            // unknown error; 0 means success and -2 cancelled.
            if ("WEIXIN_PAY_BACK_TYPE".equals(intent.getAction())) {
                int weixinPayType = intent.getIntExtra("weixinPayByType", -1);
                loadingDialog.dismissLoadingDialog();
                if (weixinPayType == 0) {
                    ToastUtils.INSTANCE.showSuccessToast(SignListActivity.this, "支付成功");
                } else if (weixinPayType == -2) {
                    ToastUtils.INSTANCE.showErrorToast(SignListActivity.this,"取消支付");
                } else if (weixinPayType == -1) {
                    ToastUtils.INSTANCE.showErrorToast(SignListActivity.this,"未知错误");
                }
            }
        }
    }
    private class Clickable extends ClickableSpan {
        private View.OnClickListener mListener;
        private int color;

        Clickable(View.OnClickListener listener, int color) {
            mListener = listener;
            this.color = color;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(color);
        }
    }

    private class OnAttentionClicks implements View.OnClickListener{
        int userId;
        int isFollow;
        /**
         * isFollow 0 sends a follow request, any other value an unfollow; only the follow reply
         * has a success case above.
         */
        private OnAttentionClicks( int userId,int isFollow){
            this.userId = userId;
            this.isFollow = isFollow;
        }

        @Override
        public void onClick(View v) {
            userFollowAnOther(userId,isFollow);
        }
        /**
         * 关注或者取消关注
         *
         * @param id
         * @param isFollow
         */
        private void userFollowAnOther(int id, final int isFollow) {
            // Adds the target user to the base token parameters, stores them on the RequestAction
            // constant, then sends that action through the base class.
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("followUserId", id);
            if (isFollow == 0) {
                RequestAction.userFollowAnOther.setParams(params);
                sendRequest(RequestAction.userFollowAnOther);
            } else {
                RequestAction.userUnFollowAnOther.setParams(params);
                sendRequest(RequestAction.userUnFollowAnOther);
            }

        }
    }
    private class OnGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            // Layout can report 0 before the view is measured, so the listener stays attached
            // until a positive height is read.
            heanderViewShowHeight = ly_show_goal.getHeight();
            if (heanderViewShowHeight > 0) {
                // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN); older platforms
                // only have the removeGlobalOnLayoutListener name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    ly_show_goal.getViewTreeObserver().removeOnGlobalLayoutListener(onGlobalLayoutListener);
                } else {
                    ly_show_goal.getViewTreeObserver().removeGlobalOnLayoutListener(onGlobalLayoutListener);
                }
            }
        }
    }


}
