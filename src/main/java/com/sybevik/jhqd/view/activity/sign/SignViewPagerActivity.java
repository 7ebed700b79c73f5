/*
 * Shows one sign-in entry of a goal in a swipeable pager and puts the sign owner's header, like,
 * comment, reward and share actions around it. A selectSignInfo (or onlooker) request sent from
 * initData returns in onRequestSuccess, fills goalInfoBean and signMap, and only then does
 * initHeaderView build the pager. Pages run from the newest sign day at position 0 to day 1 at the
 * last position, and signMap maps a sign day to its sign id so each SignListFragment knows which
 * sign to load. Reward payments start in the reward popup and come back by one of three routes:
 * PayService's listener, the local broadcast receiver, or the balance-password flow in
 * onRequestSuccess and onRequestFinal.
 */
package com.sybevik.jhqd.view.activity.sign;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.utils.DisplayUtil;
import com.umeng.UmengShare;
import com.umeng.bean.UmengShareBean;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.change.SelectSignInfo;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.pay.PayInfoBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.sign.SignPresenter;
import com.sybevik.jhqd.service.apay.PayService;
import com.sybevik.jhqd.service.weixinpay.WeixinPayPort;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.session.PasswordSession;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UmengUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.report.ReportContentActivity;
import com.sybevik.jhqd.view.activity.settings.PayPwdSettingsActvity;
import com.sybevik.jhqd.view.activity.user.UserContactsActivity;
import com.sybevik.jhqd.view.activity.webview.GoalStartWebviewActivity;
import com.sybevik.jhqd.view.baseview.AlwaysMarqueeTextView;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.baseview.dialog.PwdDialog;
import com.sybevik.jhqd.view.elseview.GoalMenuPopupwindow;
import com.sybevik.jhqd.view.elseview.PayTypePopupwindow;
import com.sybevik.jhqd.view.elseview.RewardMoneyPopupwindow;
import com.sybevik.jhqd.view.elseview.SignHintDialog;
import com.sybevik.jhqd.view.elseview.SignViewPager;
import com.sybevik.jhqd.view.fragment.sign.SignListFragment;
import com.sybevik.jhqd.view.interfaces.sign.ISignView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class SignViewPagerActivity extends BaseActivity<SignPresenter> implements ISignView {
    /**
     * Menu labels double as the switch keys in the goal menu's onItem, so each popup entry's first
     * string must equal one of these constants for its click to do anything.
     */
    private final String str_goal = "目标详情";
    private final String str_jubao = "举报";
    private final String ste_goal_start = "我也挑战";
    private final String ste_duihuan = "假期兑换";
    /**
     * Menu entries for the title popup, each a label plus a numeric string; built lazily on the
     * first menu click and reused afterwards.
     */
    private List<String[]> list;
    private SignViewPager vp_sign_content;

    public TextView text_comment_num, text_zan_num;

    public ImageView img_zan;
    private ImageView img_user_icon;
    public TextView text_zan;
    private TextView text_user_target, text_attention;
    private AlwaysMarqueeTextView text_user_name;
    public RelativeLayout ly_comment_zan_header;
    public LinearLayout ly_comment_list, ly_zan_list;
    private LinearLayout ly_zan, ly_vip, ly_vip_two;
    private LoadingDialog loadingDialog;

    private GoalInfoBean goalInfoBean;
    /**
     * Read from the "from" extra; in the like callback a value of 1 sends 2 to signZanCallBack,
     * any other value sends 0.
     */
    private int from;
    /**
     * Sign id from the "sign_id" extra, defaulting to 0; every selectSignInfo request in this
     * screen asks for this id.
     */
    private int thisSignId;

    private GoalMenuPopupwindow goalMenuPopupwindow;

    private RewardMoneyPopupwindow rewardMoneyPopupwindow;
    private PayInfoBean payInfoBean;
    private PromptDialog promptDialog;
    private PwdDialog pwdDialog;
    private PayTypePopupwindow payTypePopupwindow;

    private TextView text_comment_tips;
    private LinearLayout ly_money, ly_share, ly_comment;
    private LinearLayout ly_root;
    private SignFragmentAdapter signFragmentAdapter;
    private LocalBroadcastManager lbm;
    private CommoditySpecPopupWindowReceiver commoditySpecPopupWindowReceiver;
    /**
     * Reward amount kept between the amount popup and the payment callbacks, because the pay-type
     * listener and the balance password dialog run later and need the same figure.
     */
    private double dashangMoney;

    /**
     * Maps a sign day number to its sign id. For example, if sign day 7 has id 501, with previous
     * id 500 and next id 502, the map holds 7→501, 6→500 and 8→502 after loading.
     */
    private Map<Integer, Integer> signMap = new HashMap<>();

    /**
     * Replaces the goal shown in the header; later header refreshes and actions read this object.
     */
    public void setGoalInfoBean(GoalInfoBean goalInfoBean) {
        this.goalInfoBean = goalInfoBean;
    }

    public int getFrom() {
        return from;
    }

    /**
     * Height of the title view, which is 0 until it has been laid out.
     */
    public int getTitleHeight() {
        return mTitleView.getHeight();
    }

    /**
     * Records the sign id for a sign day so that onPageSelected and SignFragmentAdapter.getItem
     * can give it to the matching page; an existing entry for the same day is overwritten.
     */
    public void setSignMap(int index,int signid) {
        this.signMap.put(index,signid);
    }

    @Override
    public void OnEditSignError(String message) {
        ToastUtils.INSTANCE.showErrorToast(this, message);
    }

    @Override
    protected SignPresenter initPresenter() {
        return new SignPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_sign_viewpager;
    }



    @Override
    protected String setTitleText() {
        return "签到详情";
    }


    /**
     * Turns swiping of the pager on or off; onPageSelected uses it to block swiping until the
     * current page's fragment has loaded.
     */
    public void setViewPagerSceroll(boolean isenable){
        vp_sign_content.setSlide(isenable);
    }

    /**
     * Needs goalInfoBean with its last sign info set, so it only runs after a successful
     * selectSignInfo response. It fills the title header and counters, then builds the pager and
     * its page listener.
     */
    protected void initHeaderView() {
        GlideUtils.showCircleImage(img_user_icon, goalInfoBean.getUserAvatar());
        // VIP styling comes from the sign author's expiry time, not from the goal owner's data.
        if (VipUtils.isVip(goalInfoBean.getLastSignInfo().getSignUserInfo().getVipExpireTime())) {
            ly_vip.setVisibility(View.VISIBLE);
            text_user_name.setTextColor(ContextCompat.getColor(this, R.color.user_vip_color));
        } else {
            ly_vip.setVisibility(View.GONE);
            text_user_name.setTextColor(ContextCompat.getColor(this, R.color.black));
        }
        text_user_name.setText(UserInfoUtils.getUserName(goalInfoBean));
        text_user_name.setOnClickListener(new OnUserIconClickListener(goalInfoBean.getUserId()));
        img_user_icon.setOnClickListener(new OnUserIconClickListener(goalInfoBean.getUserId()));
        // Counters go through getOptimizeNum to get a shortened form, while refreshView writes the
        // raw like count into text_zan.
        text_comment_num.setText("评论 " + UserInfoUtils.getOptimizeNum(goalInfoBean.getLastSignInfo().getSignReplyNum()));
        text_zan_num.setText("点赞 " + UserInfoUtils.getOptimizeNum(goalInfoBean.getLastSignInfo().getSignZanNum()));
        ly_comment_list.setSelected(true);
        ly_comment_list.setOnClickListener(this);
        ly_zan_list.setOnClickListener(this);

        // userStr stays null unless the sign author has a non-empty self description, so the
        // target line is hidden for both null and empty text.
        String userStr = null;
        if (!TextUtils.isEmpty(goalInfoBean.getLastSignInfo().getSignUserInfo().getSelfDesc())) {
            userStr = goalInfoBean.getLastSignInfo().getSignUserInfo().getSelfDesc();
        }

        if (TextUtils.isEmpty(userStr)) {
            text_user_target.setVisibility(View.GONE);
        } else {
            text_user_target.setVisibility(View.VISIBLE);
            text_user_target.setText(userStr);
        }

        text_zan.setText(UserInfoUtils.getOptimizeNum(goalInfoBean.getLastSignInfo().getSignZanNum()));
        img_zan.setSelected(goalInfoBean.getLastSignInfo().getIsZan() == 1);

        // Own sign gives mode 3 (edit button). Otherwise the sign author's follow flag picks mode
        // 2 (follow button) when it is 0, or mode 1 (no button) for any other value.
        if (goalInfoBean.getLastSignInfo().getSignUserInfo().getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
            btnAttentionType(3);
        } else {
            if (goalInfoBean.getLastSignInfo().getSignUserInfo().getIsFollowed() == 0) {
                btnAttentionType(2);
            } else {
                btnAttentionType(1);
            }
        }
        vp_sign_content = (SignViewPager) findViewById(R.id.vp_sign_content);
        // The adapter reads goalInfoBean.getSignDays() when it is constructed, so the page count
        // is fixed here; a later change in sign days needs a new adapter.
        signFragmentAdapter = new SignFragmentAdapter(getSupportFragmentManager());
        vp_sign_content.setAdapter(signFragmentAdapter);
        // Keeps one page on each side of the current one alive, so neighbouring fragments are
        // created through getItem before the user swipes to them.
        vp_sign_content.setOffscreenPageLimit(1);
        // Position is the count of days back from the newest sign. With 10 sign days and the
        // loaded sign on day 7, the pager opens at position 3.
        vp_sign_content.setCurrentItem(goalInfoBean.getSignDays() - goalInfoBean.getLastSignInfo().getSignDays());
        vp_sign_content.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Fires only when this callback and the previous one both report zero offset and
                // zero pixels, meaning the user dragged against an edge without moving. position1
                // starts at -1, so the very first callback never shows a toast.
                if (positionOffset == 0 && positionOffsetPixels == 0 && positionOffset1 == 0 && positionOffsetPixels1 == 0 && position1 != -1) {
                    // Position 0 is the newest sign; the message changes when the adapter has only
                    // one page, since then there is nothing to swipe to in either direction.
                    if (position == 0 && position1 == 0) {
                        if (signFragmentAdapter!=null&&signFragmentAdapter.getCount()==1)
                            ToastUtils.INSTANCE.showErrorToast(SignViewPagerActivity.this, "该目标只有一天签到");
                        else
                            ToastUtils.INSTANCE.showErrorToast(SignViewPagerActivity.this, "已经是最新签到了");
                    } else if (position == goalInfoBean.getSignDays() - 1 && position1 == goalInfoBean.getSignDays() - 1) {
                        // The last position (signDays - 1) holds sign day 1, the earliest sign.
                        ToastUtils.INSTANCE.showErrorToast(SignViewPagerActivity.this, "本目标没有更早的签到了");
                    }
                }
                // Saves this callback's values for the edge check on the next callback.
                position1 = position;
                positionOffset1 = positionOffset;
                positionOffsetPixels1 = positionOffsetPixels;
            }

            @Override
            public void onPageSelected(int position) {
               // Turns the page position back into a sign day: with 10 sign days, position 3 is
               // day 7.
               int index = goalInfoBean.getSignDays() - position ;
                if (signMap.get(index) != null) {
                    // getItem returns the cached fragment for the position, so this is the same
                    // instance the pager is showing.
                    SignListFragment signListFragment = (SignListFragment) signFragmentAdapter.getItem(position);
                    if (signListFragment != null) {
                        signListFragment.setSignId(signMap.get(index));
                        // Swiping stays disabled until this fragment reports a successful load. If
                        // it has already loaded, its goal data replaces goalInfoBean and the
                        // header counters and follow state are redrawn.
                        setViewPagerSceroll(signListFragment.isLoadSuccess());
                        if (signListFragment.isLoadSuccess()){
                            goalInfoBean = signListFragment.getGoalInfoBean();
                            refreshView();
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Previous onPageScrolled values used for edge detection; -1 means no callback has happened
     * yet.
     */
    private float positionOffset1 = -1;
    private int positionOffsetPixels1 = -1;
    private int position1 = -1;

    /**
     * Redraws only the counters, like state and follow/edit mode from goalInfoBean; the avatar,
     * name and pager are left as they are.
     */
    public void refreshView() {
        text_comment_num.setText("评论 " + UserInfoUtils.getOptimizeNum(goalInfoBean.getLastSignInfo().getSignReplyNum()));
        text_zan_num.setText("点赞 " + UserInfoUtils.getOptimizeNum(goalInfoBean.getLastSignInfo().getSignZanNum()));
        // Unlike initHeaderView, the like count here is shown raw, without getOptimizeNum.
        text_zan.setText("" + goalInfoBean.getLastSignInfo().getSignZanNum());
        img_zan.setSelected(goalInfoBean.getLastSignInfo().getIsZan() == 1);
        if (goalInfoBean.getLastSignInfo().getSignUserInfo().getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
            btnAttentionType(3);
        } else {
            if (goalInfoBean.getLastSignInfo().getSignUserInfo().getIsFollowed() == 0) {
                btnAttentionType(2);
            } else {
                btnAttentionType(1);
            }
        }
    }

    /**
     * Finds the bottom action bar and the comment/like list tabs, then builds the custom title.
     * The user header widgets (avatar, name, VIP badge, follow button) live in an inflated layout
     * that is placed inside the title view.
     */
    @Override
    public void initView() {
        ly_root = (LinearLayout) findViewById(R.id.ly_root);
        text_comment_tips = (TextView) findViewById(R.id.text_comment_tips);
        ly_comment_zan_header = (RelativeLayout) findViewById(R.id.ly_comment_zan_header);
        ly_comment_list = (LinearLayout) findViewById(R.id.ly_comment_list);
        ly_zan_list = (LinearLayout) findViewById(R.id.ly_zan_list);
        text_comment_num = (TextView) findViewById(R.id.text_comment_num);
        text_zan_num = (TextView) findViewById(R.id.text_zan_num);
        text_zan = (TextView) findViewById(R.id.text_zan);
        img_zan = (ImageView) findViewById(R.id.img_zan);
        ly_zan = (LinearLayout) findViewById(R.id.ly_zan);
        ly_money = (LinearLayout) findViewById(R.id.ly_money);
        ly_comment = (LinearLayout) findViewById(R.id.ly_comment);
        ly_share = (LinearLayout) findViewById(R.id.ly_share);
        ly_zan.setOnClickListener(this);
        ly_money.setOnClickListener(this);
        ly_comment.setOnClickListener(this);
        ly_share.setOnClickListener(this);

        // The reward popup and loading dialog are created here, before initData, because the
        // payment callbacks registered there dismiss loadingDialog.
        rewardMoneyPopupwindow = new RewardMoneyPopupwindow(this);
        loadingDialog = new LoadingDialog(this);
        View view = View.inflate(this, R.layout.view_sign_list_title, null);
        ly_vip = (LinearLayout) view.findViewById(R.id.ly_vip);
        ly_vip_two = (LinearLayout) view.findViewById(R.id.ly_vip_two);
        ly_vip.setVisibility(View.GONE);
        img_user_icon = (ImageView) view.findViewById(R.id.img_user_icon);
        text_user_name = (AlwaysMarqueeTextView) view.findViewById(R.id.text_user_name);
        text_user_target = (TextView) view.findViewById(R.id.text_user_target);
        text_attention = (TextView) view.findViewById(R.id.text_attention);
        // The follow button always gets white text on the red background; btnAttentionType only
        // changes its visibility, text and click handler.
        text_attention.setTextColor(getResources().getColor(R.color.white));
        text_attention.setBackgroundResource(R.drawable.bg_user_content_header_menu_red);
        mTitleView.setLeftImageResource(R.drawable.ic_sign_list_back);
        // Shrinks the right margin of the title's menu image to 7dp, converted to pixels for the
        // current screen density.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTitleView.getImg_title_right_menu().getLayoutParams();
        layoutParams.rightMargin = DisplayUtil.dip2px(this, 7);
        mTitleView.setCustomLayout(view);
        mTitleView.setTitleColor(getResources().getColor(R.color.white));
        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_IMG_TITLE);
        mTitleView.setRightImageResource(R.drawable.ic_goal_enum_black_two);
        // The menu needs the last sign and its author. Clicks before the sign has loaded do
        // nothing, which also keeps the list from being built without the owner check.
        mTitleView.setRightImageClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (goalInfoBean != null && goalInfoBean.getLastSignInfo() != null && goalInfoBean.getLastSignInfo().getSignUserInfo() != null) {
                    if (list == null) {
                        list = new ArrayList<>();
                        list.add(new String[]{str_jubao, "2130837978"});
                        list.add(new String[]{str_goal, "2130837988"});
                        // the owner's extra entry is added only once, together with the menu list
                        if (goalInfoBean.getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
                            list.add(new String[]{ste_duihuan, "2130837975"});
                        }
                    }
                    // The popup is created once with the list and listeners; later clicks only
                    // show it again, so the menu entries stay fixed for the activity's life.
                    if (goalMenuPopupwindow == null)
                        goalMenuPopupwindow = new GoalMenuPopupwindow(SignViewPagerActivity.this, list, new GoalMenuPopupwindow.OnGoalMenuClickListener() {
                            @Override
                            public void onItem(String content) {
                                // Switches on the label text of the clicked entry.
                                switch (content) {
                                    case ste_goal_start:
                                        Bundle bundle1 = new Bundle();
                                        bundle1.putInt("start_goal_xiangtong", 1);
                                        bundle1.putInt("hitChallengeId", goalInfoBean.getChallengeId());
                                        bundle1.putString("start_goal_xiangtong_name", goalInfoBean.getTitle());
                                        startActivity(GoalStartWebviewActivity.class, bundle1);
                                        break;
                                    case str_jubao:
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("userId", goalInfoBean.getLastSignInfo().getSignUserInfo().getUserId()); // 签到人的userid 被举报
                                        startActivity(ReportContentActivity.class, bundle);
                                        break;
                                    case str_goal:
                                        // The goal detail screen reads the challenge id from
                                        // GoalContentSession, so it must be stored before the
                                        // activity starts.
                                        GoalContentSession.getSession().put("challengeId", goalInfoBean.getLastSignInfo().getChallengeId());
                                        startActivity(GoalOtherContentActivity.class);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public void onMessage() {
                                // Builds a share bean for sending the goal to a contact in the
                                // app. The challenge token is used as the URL, the type is 1, and
                                // the image is the current user's avatar rather than the goal
                                // owner's.
                                Bundle bundle = new Bundle();
                                // The sentence includes the goal's pay money as the amount the
                                // user has staked.
                                String title = "我在" + AppUtils.getAppName() + "用" + goalInfoBean.getPayMoney() + "元定了个目标，失败我的钱就无偿给你！快来围观我吧！";
                                String content = "帮助越多，给你的钱越多";
                                UmengShareBean shareBean = new UmengShareBean();
                                shareBean.setUrl(goalInfoBean.getChallengeToken());
                                shareBean.setTitle(title);
                                shareBean.setContent(content);
                                shareBean.setMessage_type(1);
                                shareBean.setId(goalInfoBean.getChallengeId());
                                shareBean.setImg(GlideUtils.checkImageUrl(MvpAppliaction.getInstance().getUserInfo().getUserAvatar(), true));
                                bundle.putParcelable("umengShareBean", shareBean);
                                startActivity(UserContactsActivity.class, bundle);
                            }

                            @Override
                            public void onSMS() {
                                String share = "我在" + AppUtils.getAppName() + "定了个目标，快来监督我，"+AppUtils.getAppName()+"下载地址http://a.app.qq.com/o/simple.jsp?pkgname=com.sybevik.jhqd";
                                AppUtils.sendSMS(share);
                                // Records the SMS share with the same first argument (6) as the
                                // other goal-menu shares.
                                presenter.shareRecord(6, 6);
                            }

                            @Override
                            public void onShare(SHARE_MEDIA platform) {
                                // Shares the goal to the chosen Umeng platform, using the goal
                                // owner's id, the current user's name, the pay money, the owner's
                                // avatar and the challenge token.
                                UmengUtils.getInstance(SignViewPagerActivity.this).shareGoal(SignViewPagerActivity.this, platform, goalInfoBean.getUserId(), UserInfoUtils.getUserName(MvpAppliaction.getInstance().getUserInfo()), goalInfoBean.getPayMoney(), goalInfoBean.getUserAvatar(), goalInfoBean.getChallengeToken(),new UMShareListener(){
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {
                                        // The share is recorded as soon as it starts, not when it
                                        // succeeds.
                                        presenter.shareRecord(6, share_media);
                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {

                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                        // Share errors show the throwable's message as a long
                                        // toast; results and cancels are not handled.
                                        ToastUtils.INSTANCE.showLongToast(SignViewPagerActivity.this, throwable.getMessage());
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {

                                    }
                                });
                            }
                        });
                    goalMenuPopupwindow.show(root);
                }
            }
        });
        // Waits 200 ms so the title has been laid out before its height is read. The top padding
        // is the title root's height plus the app's stored title bar height, so the content starts
        // below the title.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                ly_root.setPadding(0, mTitleView.getRootTitle().getHeight() + MvpAppliaction.getInstance().titleBarHeight, 0, 0);
            }
        }, 200);
    }

    /**
     * Shares the current sign. The amount sent is appended + pay + reward money, for example 50 +
     * 100 + 20 = 170. Nothing happens if no goal or last sign is loaded.
     */
    private void shareSign() {
        if (goalInfoBean != null && goalInfoBean.getLastSignInfo() != null) {
            UmengUtils.getInstance(this).shareSign(
                    this,
                    goalInfoBean.getUserId(),
                    goalInfoBean.getUserNick(),
                    goalInfoBean.getTitle(),
                    goalInfoBean.getAppendMoney() + goalInfoBean.getPayMoney() + goalInfoBean.getRewardMoney(),
                    goalInfoBean.getLastSignInfo().getSignDays(),
                    goalInfoBean.getUserAvatar(),
                    goalInfoBean.getLastSignInfo().getSignToken(),
                    new UmengShare.OnUMShareListener() {
                        @Override
                        public void onEaseMessage(UmengShareBean umengShareBean) {
                            // Sends the sign to a contact in the app, forcing type 1 and using the
                            // challenge id and the goal owner's avatar in the bean handed back by
                            // the share helper.
                            Bundle bundle = new Bundle();
                            umengShareBean.setMessage_type(1);
                            umengShareBean.setId(goalInfoBean.getChallengeId());
                            umengShareBean.setImg(goalInfoBean.getUserAvatar());
                            bundle.putParcelable("umengShareBean", umengShareBean);
                            startActivity(UserContactsActivity.class, bundle);
                        }

                        @Override
                        public void onSMS(UmengShareBean shareBean) {
                            String share = "我在" + AppUtils.getAppName() + "定了个目标，快来监督我，"+AppUtils.getAppName()+"下载地址http://a.app.qq.com/o/simple.jsp?pkgname=com.sybevik.jhqd";
                            AppUtils.sendSMS(share);
                            // Sign shares are recorded with first argument 5, while goal-menu
                            // shares use 6.
                            presenter.shareRecord(5, 6);
                        }

                        @Override
                        public void onStart(SHARE_MEDIA platform) {
                            // As with goal shares, the record is sent when the share starts.
                            presenter.shareRecord(5, platform);
                        }

                        @Override
                        public void onResult(SHARE_MEDIA platform) {
                            // Only a successful result reports the share back to the server for
                            // this challenge and shows the success toast.
                            presenter.challengeShareBack(goalInfoBean.getChallengeId());
                            showLongToast("分享成功");
                        }

                        @Override
                        public void onError(SHARE_MEDIA platform, Throwable t) {
                            showLongToast(t.getMessage());
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA platform) {
                        }
                    });
        }
    }

    /**
     * Order matters: dialogs, the pay popup, the WeChat-pay broadcast receiver and the PayService
     * listener are all set up before the first request is sent. That way every payment callback
     * has its receiver, and loadingDialog (created in initView) exists.
     */
    @Override
    protected void initData() {
        String commentTips;
        Random rand = new Random();
        // Picks the comment hint. An empty tips list gives the default text, one tip uses index 0,
        // and with 5 tips nextInt(5) picks an index from 0 to 4.
        if (MvpAppliaction.getInstance().commentTipsList.size() == 0) {
            commentTips = "写评论";
        } else if (MvpAppliaction.getInstance().commentTipsList.size() == 1) {
            int randNum = 0;
            commentTips = MvpAppliaction.getInstance().commentTipsList.get(randNum);
        } else {
            int randNum = rand.nextInt(MvpAppliaction.getInstance().commentTipsList.size());
            commentTips = MvpAppliaction.getInstance().commentTipsList.get(randNum);
        }
        text_comment_tips.setHint(commentTips);
        promptDialog = new PromptDialog(this);
        // Extras default to 0 when absent.
        from = getInt("from", 0);
        thisSignId = getInt("sign_id", 0);
        payTypePopupwindow = new PayTypePopupwindow(this);
        // Local broadcasts with this action come back from the WeChat pay flow and are handled by
        // CommoditySpecPopupWindowReceiver.
        lbm = LocalBroadcastManager.getInstance(this);
        commoditySpecPopupWindowReceiver = new CommoditySpecPopupWindowReceiver();
        IntentFilter filter = new IntentFilter("WEIXIN_PAY_BACK_TYPE");
        lbm.registerReceiver(commoditySpecPopupWindowReceiver, filter);
        // Handles results from the PayService route (pay type 1); both outcomes close the loading
        // dialog started during payment.
        PayService.getInstance().setListener(new PayService.PayListener() {
            @Override
            public void onPaySuccess(String message) {
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showSuccessToast(SignViewPagerActivity.this, message);
            }

            @Override
            public void onPayError(String message) {
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(SignViewPagerActivity.this, message);
            }
        });
        // In onlooker mode with a non-zero challenge id, the onlooker request is sent first; its
        // success or failure handler then loads the sign. In every other case the sign is loaded
        // directly. The loading view is closed by the selectSignInfo success handler.
        showLoading();
        if (getInt("isGoalWeiguan", 0) == 1) {
            if (getInt("challengeId", 0) != 0) {
                presenter.onLookerForChallenge(getInt("challengeId", 0), 0);
            }
        } else {
            presenter.selectSignInfo(thisSignId);
        }

    }

    /**
     * True until the window first gains focus, so the sign hint dialog is considered only once per
     * activity instance.
     */
    private boolean isShowActivity = true;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus is used because the dialog needs an attached window. The flag is cleared even when
        // the hint is not shown, so it is not checked again.
        if (hasFocus && isShowActivity) {
            if (AppUtils.isOneSignHint()) {
                SignHintDialog signHintDialog = new SignHintDialog(this);
                signHintDialog.showDialog();
            }
            isShowActivity = false;
        }
    }

    /**
     * Reloads the sign given by thisSignId; onRequestSuccess and onRequestFinal both use it after
     * an onlooker request.
     */
    private void selectSignInfo() {
        if (presenter != null)
            presenter.selectSignInfo(thisSignId);
    }

    /**
     * Dispatches the bottom bar and list tab clicks. Comment, comment-list and like-list clicks go
     * to the fragment of the current page, so they need the adapter built by initHeaderView.
     */
    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ly_share:
                shareSign();
                break;
            case R.id.ly_comment:
                signFragmentAdapter.getItem(vp_sign_content.getCurrentItem()).commentSign();
                break;
            case R.id.ly_zan:
                // Sends a like only when the current sign is not liked yet. Otherwise, or if
                // nothing is loaded, the like icon is just kept selected. The counter changes in
                // onRequestSuccess.
                if (presenter != null && goalInfoBean != null && goalInfoBean.getLastSignInfo().getIsZan() != 1) {
                    presenter.signZan(goalInfoBean.getChallengeId(), goalInfoBean.getLastSignInfo().getSignId());
                } else {
                    img_zan.setSelected(true);
                }
                break;
            case R.id.ly_money:
                // Owners cannot reward their own challenge; the method returns before the popup is
                // shown.
                if (goalInfoBean.getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
                    showLongToast("不能打赏自己的挑战");
                    return;
                }
                rewardMoneyPopupwindow.showAtLocation(rootGroup, new RewardMoneyPopupwindow.OnCustomClickListener() {
                    @Override
                    public void onDetermine(double money) {
                        // Amounts below 1 are rejected: 0.5 shows a toast, while 1 and above
                        // continue to the pay-type choice.
                        if (money < 1) {
                            showLongToast("请输入大于1的金额");
                        } else {
                            // Saved in a field because the pay-type callback and the balance
                            // password dialog run later and use this value.
                            dashangMoney = money;
                            payTypePopupwindow.show(root, null, new PayTypePopupwindow.OnPayTypeClistener() {
                                @Override
                                public void onTiems(int pay) {
                                    rewardMoneyPopupwindow.dismiss();
                                    loadingDialog.showLoadingDialog();
                                    // The reward request carries the amount, the challenge, the
                                    // chosen pay type and a description built from the amount; its
                                    // response picks the payment route in onRequestSuccess.
                                    presenter.insertChallengeReward(dashangMoney, goalInfoBean.getChallengeId(), pay, "打赏：" + dashangMoney);
                                    // 支付类型 0:余额,1:支付宝,2:微信
                                }
                            });
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                break;
            case R.id.ly_comment_list:
                signFragmentAdapter.getItem(vp_sign_content.getCurrentItem()).selectCommitList();
                break;
            case R.id.ly_zan_list:
                signFragmentAdapter.getItem(vp_sign_content.getCurrentItem()).selectZanList();
                break;
        }
    }

    /**
     * Handles each request's success and updates local state to match it without reloading the
     * sign, except for the onlooker case.
     */
    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case signZan:
                // The check guards against counting the same like twice: the count goes up by one
                // (12 becomes 13), the flag is set, and the server callback is sent only for a
                // sign not already liked.
                if (goalInfoBean.getLastSignInfo().getIsZan() != 1) {
                    goalInfoBean.getLastSignInfo().setSignZanNum(goalInfoBean.getLastSignInfo().getSignZanNum() + 1);
                    goalInfoBean.getLastSignInfo().setIsZan(1);
                    img_zan.setSelected(true);
                    text_zan.setText("" + goalInfoBean.getLastSignInfo().getSignZanNum());
                    presenter.signZanCallBack(goalInfoBean.getLastSignInfo().getSignId(), from == 1 ? 2 : 0);
                }
                break;
            case selectSignInfo:
                closeLoading();
                // The response holds the challenge and the sign separately; the sign is attached
                // as the goal's last sign so the rest of the screen reads one object.
                SelectSignInfo selectSignInfo = (SelectSignInfo) success.getHttpBean().getObject();
                goalInfoBean = selectSignInfo.getChallengeInfo();
                goalInfoBean.setLastSignInfo(selectSignInfo.getSignInfo());
                // Stores the loaded sign under its day number, and its next and previous sign ids
                // under day + 1 and day - 1 when they are positive. A loaded day 7 therefore
                // covers pages for days 6, 7 and 8.
                signMap.put(goalInfoBean.getLastSignInfo().getSignDays(), goalInfoBean.getLastSignInfo().getSignId());
                if (goalInfoBean.getLastSignInfo().getNextSignId() > 0) {
                    signMap.put(goalInfoBean.getLastSignInfo().getSignDays() + 1, goalInfoBean.getLastSignInfo().getNextSignId());
                }
                if (goalInfoBean.getLastSignInfo().getPreSignId() > 0) {
                    signMap.put(goalInfoBean.getLastSignInfo().getSignDays() - 1, goalInfoBean.getLastSignInfo().getPreSignId());
                }
                // Builds the header and the pager now that goalInfoBean exists; each successful
                // load builds a new adapter.
                initHeaderView();
                break;
            case userPayForBalance:
                pwdDialog.dismiss();
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showSuccessToast(this, "打赏成功");
                break;
            // Flips the onlooker flag between 1 and 0 (when a goal is loaded) and then loads the
            // sign.
            case onLookerForChallenge:
                if (goalInfoBean != null)
                    goalInfoBean.setIsOnLooker(goalInfoBean.getIsOnLooker() != 1 ? 1 : 0);
                selectSignInfo();
                break;
            // Follow success hides the follow button and raises the cached follow count of the
            // current user; unfollow shows the button again and lowers it.
            case userFollowAnOther:
                btnAttentionType(1);
                ToastUtils.INSTANCE.showSuccessToast(this, "关注成功");
                MvpAppliaction.getInstance().getUserInfo().setFollowNum(MvpAppliaction.getInstance().getUserInfo().getFollowNum() + 1);
                break;
            case userUnFollowAnOther:
                btnAttentionType(2);
                MvpAppliaction.getInstance().getUserInfo().setFollowNum(MvpAppliaction.getInstance().getUserInfo().getFollowNum() - 1);
                break;
            // Chooses the payment route from the server's pay type: 1 goes to PayService with the
            // order string, 2 to WeixinPayPort, and 0 to the account balance.
            case insertChallengeReward:
                loadingDialog.dismissLoadingDialog();
                payInfoBean = (PayInfoBean) success.getHttpBean().getObject();
                if (payInfoBean.getPayType() == 1) {
                    PayService.getInstance().pay(this, payInfoBean.getOrderStr());
                } else if (payInfoBean.getPayType() == 2) {
                    WeixinPayPort.getInstance().weixinPay(this, payInfoBean);
                } else if (payInfoBean.getPayType() == 0) {
                    // A balance payment with no pay password set offers to open the password
                    // settings, marking the status type 1 and this activity as the screen to
                    // return to.
                    if (MvpAppliaction.getInstance().getUserInfo().getIsPayPwd() == 0) {
                        if (pwdDialog != null)
                            pwdDialog.dismiss();
                        promptDialog.showPromptDialog(false, false, true, "提示", "您未设置支付密码，是否前往设置支付密码？", "前往设置", "取消", new PromptDialog.OnPromptClickListener() {
                            @Override
                            public void onDetermine() {
                                PasswordSession.getSession().putPayStatusType(1);
                                PasswordSession.getSession().putPayPwdActivity(SignViewPagerActivity.class);
                                startActivity(PayPwdSettingsActvity.class);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    } else {
                        // The password dialog is created once and reused; its forget link opens
                        // the password settings with status type 2.
                        if (pwdDialog == null) {
                            pwdDialog = new PwdDialog(this, new PwdDialog.OnPwdClickListener() {
                                @Override
                                public void wangjiPwd() {
                                    PasswordSession.getSession().putPayStatusType(2);
                                    PasswordSession.getSession().putPayPwdActivity(SignViewPagerActivity.class);
                                    startActivity(PayPwdSettingsActvity.class);
                                }
                            });
                        }
                        // The dialog shows the locally chosen reward amount, which overwrites the
                        // money in the server's pay info.
                        payInfoBean.setMoney(dashangMoney);
                        pwdDialog.showPwdDialog(payInfoBean, 2, new PwdDialog.PwdDialogListener() {
                            @Override
                            public void onDetermine(String pwd) {
                                if (loadingDialog == null) {
                                    loadingDialog = new LoadingDialog(SignViewPagerActivity.this);
                                }
                                loadingDialog.showLoadingDialog();
                                // Pays with the pay number held by the dialog's pay info together
                                // with the typed password; the result comes back as
                                // userPayForBalance.
                                presenter.userPayForBalance(2, pwdDialog.getPayInfoBean().getPayNo(), pwd);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }
                break;
        }
    }

    /**
     * Supplies one SignListFragment per sign day and keeps each one in a map by position, so the
     * activity can reach the current page's fragment through getItem.
     */
    private class SignFragmentAdapter extends FragmentPagerAdapter {

        /**
         * Evaluated when the adapter is constructed, so goalInfoBean must already be non-null; the
         * count does not change afterwards.
         */
        private int count = goalInfoBean.getSignDays();
        /**
         * Position-to-fragment cache; entries are never removed, so each position keeps the same
         * fragment for the adapter's life.
         */
        private Map<Integer, SignListFragment> fragments = new HashMap<>();

        private SignFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        /**
         * Creates a fragment on first request and hands it the sign id for its day, if signMap
         * knows it. Later requests for the same position return the cached instance without
         * updating its id, which onPageSelected does instead.
         */
        @Override
        public SignListFragment getItem(int position) {
            if (fragments.get(position) == null) {
                SignListFragment signListFragment = new SignListFragment();
                int index = goalInfoBean.getSignDays() - position;
                if (signMap.get(index) != null) {
                    signListFragment.setSignId(signMap.get(index));
                }
                fragments.put(position, signListFragment);
            }
            return fragments.get(position);
        }

        /**
         * The empty body skips FragmentPagerAdapter's detach, so pages that leave the offscreen
         * range keep their fragments, which stay the same objects as in the cache.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
        }
    }

    /**
     * Sets the header for a follow state: 1 means followed (button hidden), 2 means not followed
     * (button shown), 3 means own sign (edit button). Modes 1 and 2 also write the flag into the
     * sign author's info, and other values change nothing.
     */
    public void btnAttentionType(int attentionType) {
        if (attentionType == 1) {
            text_attention.setVisibility(View.GONE);
            goalInfoBean.getLastSignInfo().getSignUserInfo().setIsFollowed(1);
        } else if (attentionType == 2) {
            text_attention.setVisibility(View.VISIBLE);
            text_attention.setText("+ 关注");
            // The click handler gets the author's id and 0, which makes it send a follow request.
            text_attention.setOnClickListener(new OnAttentionClicks(goalInfoBean.getLastSignInfo().getSignUserInfo().getUserId(), 0));
            goalInfoBean.getLastSignInfo().getSignUserInfo().setIsFollowed(0);
        } else if (attentionType == 3) {
            text_attention.setVisibility(View.GONE);
            // Own signs swap the title's right menu image for a text button that edits the current
            // page's sign.
            mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_TEXT_TITLE);
            mTitleView.setRightTextContent("编辑签到");
            mTitleView.setRightTextColor(getResources().getColor(R.color.bg_default_text_click_four));
            mTitleView.setRightTextClick(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    signFragmentAdapter.getItem(vp_sign_content.getCurrentItem()).editSignContent();
                }
            });
        }
    }

    /**
     * Handles each request's failure and rolls back or reports the failed action.
     */
    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            // A failed like clears the like icon and then falls through to the shared error toast,
            // because there is no break between these cases.
            case signZan:
                img_zan.setSelected(false);
            case onLookerForChallenge:
            case userUnFollowAnOther:
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                // The sign is still loaded after a failed onlooker request.
                if (finals.getRequestAction() == RequestAction.onLookerForChallenge)
                    selectSignInfo();
                break;
            // A failed sign load closes the screen only when no goal was loaded before; after an
            // earlier success the current data stays shown.
            case selectSignInfo:
                showLongToast(finals.getHttpBean().getMessage());
                if (goalInfoBean == null)
                    finish();
                break;
            case userPayForBalance:
                loadingDialog.dismissLoadingDialog();
                // Status code 212 is handled as a wrong password: the input is cleared, and a
                // prompt offers forget-password (status type 2) or retry. Retry reopens the
                // password dialog with its previous type and the same pay info.
                if (finals.getHttpBean().getStatusCode() == 212) {
                    pwdDialog.clearEdit();
                    pwdDialog.dismiss();
                    if (promptDialog == null)
                        promptDialog = new PromptDialog(this);
                    promptDialog.showPromptDialog(true, false, false, "", "支付密码错误", "忘记密码", "重试", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {//忘记密码
                            PasswordSession.getSession().putPayStatusType(2);
                            PasswordSession.getSession().putPayPwdActivity(SignViewPagerActivity.class);
                            startActivity(PayPwdSettingsActvity.class);
                        }

                        @Override
                        public void onCancel() { //重试
                            pwdDialog.showPwdDialog(payInfoBean, pwdDialog.getType(), new PwdDialog.PwdDialogListener() {
                                @Override
                                public void onDetermine(String pwd) {
                                    loadingDialog.showLoadingDialog();
                                    presenter.userPayForBalance(2, pwdDialog.getPayInfoBean().getPayNo(), pwd);
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                        }
                    });
                } else {
                    // Any other balance-payment failure closes the password dialog and shows the
                    // server message.
                    pwdDialog.dismiss();
                    ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                }
                break;
            // A failed reward order shows the server message and closes the loading dialog opened
            // when the pay type was picked.
            case insertChallengeReward:
                showLongToast(finals.getHttpBean().getMessage());
                loadingDialog.dismissLoadingDialog();
                break;
        }
    }


    /**
     * Opens the profile of the user whose id was given at construction; the avatar and the name
     * share this listener type.
     */
    private class OnUserIconClickListener extends NoDoubleClickListener {
        private int userId;

        OnUserIconClickListener(int userid) {
            this.userId = userid;
        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("userId", userId);
            startActivity(OthersContentActivity.class, bundle);
        }
    }

    /**
     * Sends a follow request when isFollow is 0 and an unfollow request otherwise, for the given
     * user; the result arrives in onRequestSuccess or onRequestFinal.
     */
    private class OnAttentionClicks extends NoDoubleClickListener {
        int userId, isFollow;

        private OnAttentionClicks(int userId, int isFollow) {
            this.userId = userId;
            this.isFollow = isFollow;
        }

        @Override
        public void onNoDoubleClick(View v) {
            userFollowAnOther(userId, isFollow);
        }

        private void userFollowAnOther(int userId, int isFollow) {
            // Parameters start from the token map provided by SignUtils, with the target user's id
            // added.
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("followUserId", userId);          //被关注的用户id
            if (isFollow == 0) {
                // The parameters are stored on the shared RequestAction constant just before
                // sending, so they must be set right before each sendRequest.
                RequestAction.userFollowAnOther.setParams(params);
                sendRequest(RequestAction.userFollowAnOther);
            } else {
                RequestAction.userUnFollowAnOther.setParams(params);
                sendRequest(RequestAction.userUnFollowAnOther);
            }
        }
    }

    /**
     * Releases the pay listener and the local receiver registered in initData. Exceptions are
     * caught so super.onDestroy still runs if either call throws.
     */
    @Override
    protected void onDestroy() {
        try {
            PayService.getInstance().removeListener();
            lbm.unregisterReceiver(commoditySpecPopupWindowReceiver);
            signFragmentAdapter = null;
        } catch (Exception e) {

        }
        super.onDestroy();
    }

    /**
     * Receives WEIXIN_PAY_BACK_TYPE broadcasts and turns the result code into a toast, always
     * closing the loading dialog first.
     */
    private class CommoditySpecPopupWindowReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("WEIXIN_PAY_BACK_TYPE".equals(intent.getAction())) {
                // A missing extra defaults to -1 and is treated as an error. Code 0 means success,
                // -2 means cancelled, and any other code only closes the loading dialog.
                int type = intent.getIntExtra("weixinPayByType", -1);
                loadingDialog.dismissLoadingDialog();
                if (type == 0) {
                    ToastUtils.INSTANCE.showSuccessToast(SignViewPagerActivity.this, "支付成功");
                } else if (type == -2) {
                    ToastUtils.INSTANCE.showErrorToast(SignViewPagerActivity.this, "取消支付");
                } else if (type == -1) {
                    String str = intent.getStringExtra("weixinPayByStr");
                    // Falls back to a generic error text when the broadcast carries no message or
                    // an empty one.
                    if (TextUtils.isEmpty(str)) {
                        str = "未知错误";
                    }
                    ToastUtils.INSTANCE.showErrorToast(SignViewPagerActivity.this, str);
                }
            }
        }
    }
}
