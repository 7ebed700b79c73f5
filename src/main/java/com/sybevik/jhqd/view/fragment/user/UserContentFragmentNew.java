/*
 * The signed-in user's own home page: a header filled from the application-wide user info, and a
 * list below it with three tabs. The tabs are in-progress goals, goals the user onlooks (with
 * current and history sub-tabs) and a fixed feature grid. selectCheckMenu records the chosen tab
 * in enumStatus, weiguan_status and pageNum, then calls showMenu. showMenu either replays that
 * tab's cache list or sends a paged request, and onRequestSuccess and onRequestFinal fill data and
 * the cache and re-enable the tab buttons that selectCheckMenu disabled. The tab bar exists twice,
 * once inside the list header and once floating (ly_check_root), and the scroll listener swaps
 * between them as the header scrolls away. Row click listeners open other screens; results come
 * back through onActivityResult, which uses settingPosition to patch the row, and an RxBus
 * subscription refreshes header numbers until onDestroy.
 */
package com.sybevik.jhqd.view.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.helper.MessageReceiveHelper;
import com.umeng.bean.UmengShareBean;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseSignListViewHolder;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.app.AppShowBean;
import com.sybevik.jhqd.bean.change.ChangeChallengeBean;
import com.sybevik.jhqd.bean.chat.ChatCircuseeBean;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.goal.GoalRequestBean;
import com.sybevik.jhqd.bean.gold.SongGoldBean;
import com.sybevik.jhqd.bean.sign.SignInfoBean;
import com.sybevik.jhqd.bean.user.UserAlbumBean;
import com.sybevik.jhqd.bean.user.UserContentDataBean;
import com.sybevik.jhqd.function.RxBus;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.interfaces.OnItemSignClickListener;
import com.sybevik.jhqd.interfaces.OnUserContentClickListener;
import com.sybevik.jhqd.presenter.user.UserContentPresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.ColorUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UmengUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.view.activity.attention.AttentionListActivity;
import com.sybevik.jhqd.view.activity.attention.FansListActivity;
import com.sybevik.jhqd.view.activity.balance.BalanceIndexActivity;
import com.sybevik.jhqd.view.activity.circusee.OnlookerListActivity;
import com.sybevik.jhqd.view.activity.circusee.OnlookerYaoqingListActivity;
import com.sybevik.jhqd.view.activity.circusee.UserGoalActivity;
import com.sybevik.jhqd.view.activity.fenqian.GoalFenqianActivity;
import com.sybevik.jhqd.view.activity.goal.GoalAllActivity;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.goal.GoalSettingsActivity;
import com.sybevik.jhqd.view.activity.goal.GoalStartActivity;
import com.sybevik.jhqd.view.activity.gold.GoldIndexActivity;
import com.sybevik.jhqd.view.activity.gold.GoldJiaqiActivity;
import com.sybevik.jhqd.view.activity.settings.HelpListActivity;
import com.sybevik.jhqd.view.activity.settings.OpinionActivity;
import com.sybevik.jhqd.view.activity.settings.SettingsActivity;
import com.sybevik.jhqd.view.activity.sign.SignIssueActivity;
import com.sybevik.jhqd.view.activity.user.UserContactsActivity;
import com.sybevik.jhqd.view.activity.user.UserInviteActivity;
import com.sybevik.jhqd.view.activity.user.UserPhotoActivity;
import com.sybevik.jhqd.view.activity.user.UserUpdateDataActivity;
import com.sybevik.jhqd.view.activity.user.UserVideoActivity;
import com.sybevik.jhqd.view.activity.vip.VipIndexActivity;
import com.sybevik.jhqd.view.activity.webview.DefaultUrlActivity;
import com.sybevik.jhqd.view.activity.webview.GoalStartWebviewActivity;
import com.sybevik.jhqd.view.baseview.AlwaysMarqueeTextView;
import com.sybevik.jhqd.view.baseview.BasePtrFrameLayout;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.OnScollListener;
import com.sybevik.jhqd.view.baseview.dialog.ListPopupWindow;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.elseview.GoalMenuPopupwindow;
import com.sybevik.jhqd.view.elseview.StartGoalHintPopupWindow;
import com.sybevik.jhqd.view.elseview.photoview.LookImageActivity;
import com.sybevik.jhqd.view.fragment.base.BaseListFragment;
import com.sybevik.jhqd.view.interfaces.user.IUserContentView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 我的首页内容页面
 */
public class UserContentFragmentNew extends BaseListFragment<UserContentPresenter>
        implements BasePtrFrameLayout.OnDispatchTouchEvent, IUserContentView {
    private ImageView img_back;
    private ImageView img_icon_backage;
    private LinearLayout ly_company;
    private LinearLayout ly_header_root;
    private LinearLayout ly_check_root;
    private LinearLayout ly_vip;
    private LinearLayout ly_header;
    private ImageView img_vip;
    private TextView show_attention_me_circle;
    private LinearLayout ly_school;
    private ImageView img_user_icon;
    private View show_one_update_data;
    private View show_one_update_data_1;
    private TextView text_header_target;
    private TextView text_header_balance;
    private ImageView text_header_more;
    private TextView text_user_account;
    private TextView text_user_nick;
    private TextView text_user_signature;
    private TextView text_user_attention;
    private TextView text_user_fans;
    private TextView text_user_zan;
    private TextView text_sex_age;
    private TextView text_address;
    private TextView text_vocation;
    private TextView text_sex;
    private TextView btn_open_vip;
    /**
     * Spinners for the three header tabs. The *_1 copies belong to the floating tab bar in the
     * fragment layout, and each pair is shown and hidden together while that tab's request is
     * running.
     */
    private ProgressBar bar_check_one;
    private ProgressBar bar_check_two;
    private ProgressBar bar_check_three;
    private ProgressBar bar_check_one_1;
    private ProgressBar bar_check_two_1;
    private ProgressBar bar_check_three_1;
    /**
     * Tab labels in the header tab bar. Their *_1 twins in the floating bar get the same text
     * wherever a count changes, so both bars stay in step.
     */
    private TextView text_check_one;
    private TextView text_check_two;
    private TextView text_check_three;
    private TextView text_check_one_1;
    private TextView text_check_two_1;
    private TextView text_check_three_1;
    private AlwaysMarqueeTextView text_school;
    private AlwaysMarqueeTextView text_company;
    private LinearLayout ly_check_one;
    private LinearLayout ly_check_two;
    private LinearLayout ly_check_three;
    private LinearLayout ly_check_one_1;
    private LinearLayout ly_check_two_1;
    private LinearLayout ly_check_three_1;
    private LinearLayout ly_weiguan;
    private LinearLayout ly_this_weiguan;
    private LinearLayout ly_over_weiguan;
    private TextView text_this_weiguan;
    private TextView text_over_weiguan;
    /**
     * Created lazily by showStartGoalHintPop and pointed at btn_start_goal; dismissed when the
     * fragment is hidden or a non-empty list is shown.
     */
    private StartGoalHintPopupWindow startGoalHintPopupWindow;
    //个人信息
    private View headerView;
    /**
     * Scroll distance in pixels at which the header's upper part has left the screen. It is
     * measured 200 ms after getHeaderData and stays 0 until then. It is read by
     * handleTitleBarColorEvaluate for the title fade, by hintHeaderView to choose INVISIBLE or
     * GONE, and by scrollHeaderListView as the distance to scroll.
     */
    private int headViewHeight;
    /**
     * Created in initData and cancelled and cleared in every onResume. Case 5 of
     * OnGongnengClickListener starts it only while it is still non-null.
     */
    private TimeCount mTimeCount;
    /**
     * Becomes 1 when mTimeCount finishes; onResume then posts insertUserGoldRecordCallBack(9). A
     * failed callback resets it to 0.
     */
    private int isSuccessPinglun;

    /**
     * Must run before the header is bound: getHeaderView reads isShowBackImg once to decide
     * whether img_back, which finishes the host activity, is visible.
     */
    public void showBackImg() {
        this.isShowBackImg = true;
    }

    private TextView btn_start_goal;
    /**
     * Per-tab copies of the rows last loaded. showMenu replays the matching list instead of
     * sending a request when on page 1 without a forced refresh. The beans are the same objects
     * that go into data, so changing a bean in one place changes it in both. Index-based edits in
     * onActivityResult and insertOnLookerNum depend on this list keeping the same order as data.
     */
    private List<ChangeChallengeBean> goalCacheList = new ArrayList<>();
    private List<GoalInfoBean> circuseeThisCacheList = new ArrayList();
    private List<GoalInfoBean> circuseeOverCacheList = new ArrayList();
    /**
     * Replaced by the album response, or by a new empty list when that request fails; then added
     * to data as one row.
     */
    private List<UserAlbumBean> photoCacheList = new ArrayList<>();
    /**
     * Empty list added to data as the only row of the feature tab. It is neither a
     * ChangeChallengeBean nor a GoalInfoBean, so getItemViewType maps it to type 2, the feature
     * grid.
     */
    private List<Integer> gongnengList = new ArrayList<>(1);
    /**
     * Active tab: 0 in-progress goals, 1 onlooked goals, 2 feature grid. loadMore, showMenu and
     * selectCheckMenu all branch on it.
     */
    private int enumStatus = 0;
    private ListPopupWindow listPopupWindow;
    private PromptDialog promptDialog;
    private boolean isShowBackImg;
    /**
     * Menu entries for GoalMenuPopupwindow. They are built on the first share click and reused by
     * every row afterwards.
     */
    private List<String[]> list;
    /**
     * 0 while the first visible list item is the header, 1 otherwise. When scrolling stops with 0,
     * hintHeaderView runs so the floating bars go away.
     */
    private int isHeader = 0;
    /**
     * Set when a screen that can change goals is opened; onResume then reloads the in-progress tab
     * from the server. selectCheckMenu clears it.
     */
    private boolean isRefreshGoal;
    /**
     * Onlook sub-tab: 0 shows goals being onlooked now, 1 shows the history list.
     */
    private int weiguan_status;
    /**
     * Filled by the selectUserGoldRecordForProgress response; a successful
     * insertUserGoldRecordCallBack sets its _9 field to 1.
     */
    private SongGoldBean songGoldBean;
    /**
     * Subscriptions of the three paged list requests. Each is kept so that a new request of the
     * same kind can unsubscribe the previous one first.
     */
    private Subscription myChallengesListForIngSub;
    private Subscription myOnlookerChallengesSub;
    private Subscription myOnLookerChallengesForHistorySub;
    private Subscription appShowSub;

    /**
     * Must match the three values getItemViewType can return: 0 goal row, 1 onlooked goal row, 2
     * grid or album row.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    protected boolean isRefresh() {
        return false;
    }

    @Override
    public void initUserContentData(List<UserContentDataBean> userContentDataBeens) {

    }

    @Override
    protected UserContentPresenter initPresenter() {
        return new UserContentPresenter(this);
    }

    @Override
    protected int setFragmentViewContent() {
        return R.layout.fragment_user_content_new;
    }

    @Override
    protected int setHeaderView() {
        return R.layout.header_user_home_content;
    }

    /**
     * Receives the inflated header layout. It binds the header views, sends most of their clicks
     * to this fragment's onNoDoubleClick, fills them through getHeaderData, and then applies VIP
     * styling and onlook counts. selectCheckMenu, called from initData, uses header views such as
     * ly_check_one and ly_weiguan, so this binding has to happen before initData runs.
     */
    @Override
    protected void getHeaderView(View headerView) {
        //个人信息
        this.headerView = headerView;

        ly_vip = (LinearLayout) headerView.findViewById(R.id.ly_vip);
        img_vip = (ImageView) headerView.findViewById(R.id.img_vip);
        btn_open_vip = (TextView) headerView.findViewById(R.id.btn_open_vip);
        ly_header_root = (LinearLayout) headerView.findViewById(R.id.ly_header_root);
        img_back = (ImageView) headerView.findViewById(R.id.img_back);
        ly_header = (LinearLayout) headerView.findViewById(R.id.ly_header);
        ly_school = (LinearLayout) headerView.findViewById(R.id.ly_school);
        ly_company = (LinearLayout) headerView.findViewById(R.id.ly_company);
        text_school = (AlwaysMarqueeTextView) headerView.findViewById(R.id.text_school);
        text_company = (AlwaysMarqueeTextView) headerView.findViewById(R.id.text_company);
        img_user_icon = (ImageView) headerView.findViewById(R.id.img_user_icon);
        text_header_target = (TextView) headerView.findViewById(R.id.text_header_target);
        text_header_balance = (TextView) headerView.findViewById(R.id.text_header_balance);
        text_header_more = (ImageView) headerView.findViewById(R.id.text_header_more);
        text_user_nick = (TextView) headerView.findViewById(R.id.text_user_nick);
        text_user_account = (TextView) headerView.findViewById(R.id.text_user_account);
        text_user_signature = (TextView) headerView.findViewById(R.id.text_user_signature);
        text_user_attention = (TextView) headerView.findViewById(R.id.text_user_attention);
        text_user_fans = (TextView) headerView.findViewById(R.id.text_user_fans);
        text_user_zan = (TextView) headerView.findViewById(R.id.text_user_zan);
        text_sex_age = (TextView) headerView.findViewById(R.id.text_sex_age);
        text_address = (TextView) headerView.findViewById(R.id.text_address);
        text_vocation = (TextView) headerView.findViewById(R.id.text_vocation);
        text_sex = (TextView) headerView.findViewById(R.id.text_sex);
        ly_check_one = (LinearLayout) headerView.findViewById(R.id.ly_check_one);
        ly_check_two = (LinearLayout) headerView.findViewById(R.id.ly_check_two);
        ly_check_three = (LinearLayout) headerView.findViewById(R.id.ly_check_three);
        text_check_one = (TextView) headerView.findViewById(R.id.text_check_one);
        text_check_two = (TextView) headerView.findViewById(R.id.text_check_two);
        text_check_three = (TextView) headerView.findViewById(R.id.text_check_three);
        bar_check_one = (ProgressBar) headerView.findViewById(R.id.bar_check_one);
        bar_check_two = (ProgressBar) headerView.findViewById(R.id.bar_check_two);
        bar_check_three = (ProgressBar) headerView.findViewById(R.id.bar_check_three);
        img_icon_backage = (ImageView) headerView.findViewById(R.id.img_icon_backage);
        show_attention_me_circle = (TextView) headerView.findViewById(R.id.show_attention_me_circle);
        show_one_update_data = headerView.findViewById(R.id.show_one_update_data);

        //围观
        ly_this_weiguan = (LinearLayout) headerView.findViewById(R.id.ly_this_weiguan);
        ly_over_weiguan = (LinearLayout) headerView.findViewById(R.id.ly_over_weiguan);
        text_this_weiguan = (TextView) headerView.findViewById(R.id.text_this_weiguan);
        text_over_weiguan = (TextView) headerView.findViewById(R.id.text_over_weiguan);
        ly_weiguan = (LinearLayout) headerView.findViewById(R.id.ly_weiguan);
        // The current/history sub-tab row starts hidden; selectCheckMenu shows it only for the
        // onlook branches.
        ly_weiguan.setVisibility(View.GONE);


        // All these clicks reach onNoDoubleClick, which tells the sources apart by view id.
        ly_this_weiguan.setOnClickListener(this);
        ly_over_weiguan.setOnClickListener(this);
        img_user_icon.setOnClickListener(this);
        text_header_target.setOnClickListener(this);
        text_header_balance.setOnClickListener(this);
        text_header_more.setOnClickListener(this);
        text_user_zan.setOnClickListener(this);
        text_user_fans.setOnClickListener(this);
        text_user_attention.setOnClickListener(this);
        ly_check_one.setOnClickListener(this);
        ly_check_two.setOnClickListener(this);
        ly_check_three.setOnClickListener(this);
        img_back.setOnClickListener(this);
        text_sex_age.setOnClickListener(this);
        text_address.setOnClickListener(this);
        text_vocation.setOnClickListener(this);
        text_sex.setOnClickListener(this);
        text_user_signature.setOnClickListener(this);
        text_school.setOnClickListener(this);
        text_company.setOnClickListener(this);
        btn_open_vip.setOnClickListener(new OnUserVipClicklistener());
        // Header spinners stay hidden until showMenu or selectCheckMenu starts a request for their
        // tab.
        bar_check_one.setVisibility(View.GONE);
        bar_check_two.setVisibility(View.GONE);
        bar_check_three.setVisibility(View.GONE);
        // Fills the texts and schedules the delayed layout measurements before the back button and
        // VIP parts are set.
        getHeaderData();
        // Reads the flag set by showBackImg; calling showBackImg after this point has no effect on
        // the header.
        img_back.setVisibility(isShowBackImg ? View.VISIBLE : View.GONE);

        showVip();

        // Onlook counts for the two sub-tabs, taken from the cached user info; type 0 RxBus events
        // refresh them later.
        text_this_weiguan.setText(MvpAppliaction.getInstance().getUserInfo().getOnLookNum() + "");
        text_over_weiguan.setText(MvpAppliaction.getInstance().getUserInfo().getOnLookHistoryNum() + "");
    }


    /**
     * Switches the header between its VIP and non-VIP look. VIP users get the badge, a VIP-colored
     * nickname and a nickname click that opens the VIP screen for vip_code. Others get the
     * open-VIP button, a white nickname and a nickname click that opens profile editing for
     * backcode_data. It runs again from onActivityResult(vip_code) and from onResume when the user
     * is a VIP.
     */
    private void showVip() {
        if (VipUtils.isVip()) {

            //用户昵称
            text_user_nick.setTextColor(ContextCompat.getColor(getContext(), R.color.user_vip_color));
            text_user_nick.setOnClickListener(new OnUserVipClicklistener());

            //个人中心VIP标志
            ly_vip.setOnClickListener(new OnUserVipClicklistener());

            ly_vip.setVisibility(View.VISIBLE);

            btn_open_vip.setVisibility(View.GONE);

            img_vip.setVisibility(View.VISIBLE);

        } else {

            ly_vip.setVisibility(View.GONE);

            btn_open_vip.setVisibility(View.VISIBLE);

            img_vip.setVisibility(View.GONE);

            text_user_nick.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
            // NoDoubleClickListener routes the tap to onNoDoubleClick; the profile editor returns
            // backcode_data, which rebuilds the header.
            text_user_nick.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    startActivityForResult(UserUpdateDataActivity.class, backcode_data);
                }
            });
        }
    }

    /**
     * Copies the application user info into the header views. It runs once while the header is
     * bound and again when profile editing returns RESULT_OK.
     */
    private void getHeaderData() {
        // Red marker shown until the gold entry of the feature grid is opened, which calls
        // AppUtils.setOneUpdateUserData.
        if (AppUtils.isOneUpdateUserData()) {
            show_one_update_data.setVisibility(View.VISIBLE);
        } else {
            show_one_update_data.setVisibility(View.GONE);
        }
        // From Lollipop on, the header is pushed down by titleBarHeight. Below Lollipop no padding
        // is added, and the delayed headViewHeight calculation and hintHeaderView subtract or
        // allow for titleBarHeight instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ly_header.setPadding(0, MvpAppliaction.getInstance().titleBarHeight, 0, 0);
        } else {
            ly_header.setPadding(0, 0, 0, 0);
        }
        // The avatar is drawn a second time as a faint backdrop behind the header; 0.1 alpha keeps
        // the text readable over it.
        GlideUtils.showImage(img_icon_backage, MvpAppliaction.getInstance().getUserInfo().getUserAvatar(), GlideUtils.IMAGE_CENTER_TYPE_FIT);
        img_icon_backage.setAlpha(0.1f);
        // Runs 20 ms later so ly_header has been laid out and getHeight returns its real size. If
        // the header is shorter than the window width, the backdrop gets a negative bottom margin
        // equal to the difference. For example, a 600 px header on a 1080 px wide window gives a
        // bottomMargin of -480. Otherwise the backdrop height is pinned to the header height.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int bottomMargin = ly_header.getHeight() - getWindowWidth();
                if (bottomMargin < 0) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img_icon_backage.getLayoutParams();
                    layoutParams.bottomMargin = bottomMargin;
                    img_icon_backage.setLayoutParams(layoutParams);
                } else {
                    img_icon_backage.setMaxHeight(ly_header.getHeight());
                    img_icon_backage.setMinimumHeight(ly_header.getHeight());
                }
            }
        }, 20);
        // Runs 200 ms later, after the floating tab bar from initView has a measured height. It
        // computes headViewHeight as the header root height minus the title view and floating tab
        // bar heights, for example 900 - 150 - 120 = 630. Below Lollipop, where no top padding was
        // added, titleBarHeight is subtracted as well.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                headViewHeight = ly_header_root.getHeight() - mTitleView.getHeight() - ly_check_root.getHeight();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    headViewHeight = headViewHeight - MvpAppliaction.getInstance().titleBarHeight;
                }
            }
        }, 200);
        // Circular avatar in the header; its click opens the profile editor.
        GlideUtils.showCircleImage(img_user_icon, MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
        text_header_target.setText("推荐领现金");
        //账号
        if (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getUserName())) {
            text_user_account.setVisibility(View.GONE);
        } else {
            text_user_account.setVisibility(View.VISIBLE);
            text_user_account.setText("账号：" + MvpAppliaction.getInstance().getUserInfo().getUserName());
        }
        text_header_balance.setText("余额");
        // Nickname is enlarged with two nested big tags and followed by the alias when the alias
        // is not empty.
        text_user_nick.setText(Html.fromHtml("<big><big>" + MvpAppliaction.getInstance().getUserInfo().getUserNick() +
                "</big></big> " + (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getUserAlias()) ? "" : MvpAppliaction.getInstance().getUserInfo().getUserAlias())));
        text_user_signature.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getSelfDesc())) {
            text_user_signature.setText(MvpAppliaction.getInstance().getUserInfo().getSelfDesc());
        } else {
            text_user_signature.setText("暂时还没有想好个性签名");
        }
        // UserInfoUtils.getOptimizeNum formats the follow, fan and like counts before each is
        // wrapped in the same enlarged markup.
        text_user_attention.setText(Html.fromHtml("<big><big>" + UserInfoUtils.getOptimizeNum(MvpAppliaction.getInstance().getUserInfo().getFollowNum()) + "</big></big> 关注"));
        text_user_fans.setText(Html.fromHtml("<big><big>" + UserInfoUtils.getOptimizeNum(MvpAppliaction.getInstance().getUserInfo().getFansNum()) + "</big></big> 粉丝"));
        text_user_zan.setText(Html.fromHtml("<big><big>" + UserInfoUtils.getOptimizeNum(MvpAppliaction.getInstance().getUserInfo().getZanNum()) + "</big></big> 获赞"));
        // Same labels as initData writes into the floating bar, so both bars show the same
        // numbers.
        text_check_one.setText("进行中 " + MvpAppliaction.getInstance().getUserInfo().getCgNum());
        text_check_two.setText("围观 " + MvpAppliaction.getInstance().getUserInfo().getOnLookNum());
        text_check_three.setText("高级功能");
        // Age tag. Its background is chosen by sex: 0 blue, 1 red, any other value green.
        text_sex_age.setText(" " + MvpAppliaction.getInstance().getUserInfo().getUserAge() + "岁");
        if (MvpAppliaction.getInstance().getUserInfo().getUserSex() == 0)
            text_sex_age.setBackgroundResource(R.drawable.bg_user_data_tag_blue);
        else if (MvpAppliaction.getInstance().getUserInfo().getUserSex() == 1)
            text_sex_age.setBackgroundResource(R.drawable.bg_user_data_tag_red);
        else
            text_sex_age.setBackgroundResource(R.drawable.bg_user_data_tag_green);
        text_sex_age.setCompoundDrawables(UserInfoUtils.getUserSexByHome(getContext(), MvpAppliaction.getInstance().getUserInfo().getUserSex()), null, null, null);

        // City tag: violet with the area text, or gray with a placeholder when the area is empty.
        if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getAreaStr())) {
            text_address.setBackgroundResource(R.drawable.bg_user_data_tag_violet);
            text_address.setText(MvpAppliaction.getInstance().getUserInfo().getAreaStr());
        } else {
            text_address.setBackgroundResource(R.drawable.bg_user_data_tag_gray);
            text_address.setText("城市未填写");
        }
        // The separate text_sex tag is shown only when sex is 2.
        if (MvpAppliaction.getInstance().getUserInfo().getUserSex() == 2) {
            text_sex.setVisibility(View.VISIBLE);
        } else {
            text_sex.setVisibility(View.GONE);
        }
        // Job tag: shows the job when present, otherwise a gray placeholder.
        if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getJob())) {
            text_vocation.setVisibility(View.VISIBLE);
            text_vocation.setText(MvpAppliaction.getInstance().getUserInfo().getJob());
        } else {
            text_vocation.setBackgroundResource(R.drawable.bg_user_data_tag_gray);
            text_vocation.setText("职业未填写");
        }
        // Builds the school line. School and degree give "school | degree", only one of them gives
        // that one, and neither gives null, which hides ly_school. For example, school "A" with an
        // empty degree shows just "A".
        String schoolStr = null;
        if (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getSchool())) {
            if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getDegree())) {
                schoolStr = MvpAppliaction.getInstance().getUserInfo().getDegree();
            }
        } else {
            schoolStr = MvpAppliaction.getInstance().getUserInfo().getSchool();
            if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getDegree())) {
                schoolStr = schoolStr + " | " + MvpAppliaction.getInstance().getUserInfo().getDegree();
            }
        }
        if (TextUtils.isEmpty(schoolStr)) {
            ly_school.setVisibility(View.GONE);
        } else {
            ly_school.setVisibility(View.VISIBLE);
            text_school.setText(schoolStr);
        }
        // Same rule for the work line, combining company with job degree; ly_company is hidden
        // when both are empty.
        String vocationStr = null;
        if (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getCompany())) {
            if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getJobDegree())) {
                vocationStr = MvpAppliaction.getInstance().getUserInfo().getJobDegree();
            }
        } else {
            vocationStr = MvpAppliaction.getInstance().getUserInfo().getCompany();
            if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getJobDegree())) {
                vocationStr = vocationStr + " | " + MvpAppliaction.getInstance().getUserInfo().getJobDegree();
            }
        }
        if (TextUtils.isEmpty(vocationStr)) {
            ly_company.setVisibility(View.GONE);
        } else {
            ly_company.setVisibility(View.VISIBLE);
            text_company.setText(vocationStr);
        }
    }

    /**
     * Binds the floating tab bar and the start-goal button from the fragment layout and sets the
     * list's look, then calls initData. super.initView runs first because it supplies baseListView
     * and mTitleView used below.
     */
    @Override
    protected void initView(View view) {
        super.initView(view);
        show_one_update_data_1 = view.findViewById(R.id.show_one_update_data_1);
        ly_check_root = (LinearLayout) view.findViewById(R.id.ly_check_root);
        ly_check_one_1 = (LinearLayout) view.findViewById(R.id.ly_check_one_1);
        ly_check_two_1 = (LinearLayout) view.findViewById(R.id.ly_check_two_1);
        ly_check_three_1 = (LinearLayout) view.findViewById(R.id.ly_check_three_1);
        text_check_one_1 = (TextView) view.findViewById(R.id.text_check_one_1);
        text_check_two_1 = (TextView) view.findViewById(R.id.text_check_two_1);
        text_check_three_1 = (TextView) view.findViewById(R.id.text_check_three_1);
        bar_check_one_1 = (ProgressBar) view.findViewById(R.id.bar_check_one_1);
        bar_check_two_1 = (ProgressBar) view.findViewById(R.id.bar_check_two_1);
        bar_check_three_1 = (ProgressBar) view.findViewById(R.id.bar_check_three_1);
        btn_start_goal = (TextView) view.findViewById(R.id.btn_start_goal);
        btn_start_goal.setOnClickListener(this);
        ly_check_one_1.setOnClickListener(this);
        ly_check_two_1.setOnClickListener(this);
        ly_check_three_1.setOnClickListener(this);
        bar_check_one_1.setVisibility(View.GONE);
        bar_check_two_1.setVisibility(View.GONE);
        bar_check_three_1.setVisibility(View.GONE);
        // One popup instance is reused by the header "more" button.
        listPopupWindow = new ListPopupWindow(getContext());
        // No dividers and a transparent selector, so row layouts draw their own separators and
        // pressed states.
        baseListView.listView.setDividerHeight(0);
        baseListView.listView.setSelector(R.color.transparent);
        baseListView.listView.setBackgroundResource(R.color.white);

        // Title bar without a back button; it stays hidden or transparent until the header scrolls
        // away.
        mTitleView.setTitleMode(MyTitleView.TitleMode.NO_BACK_TITLE);
        // INVISIBLE rather than GONE keeps the floating bar measured, so the delayed
        // headViewHeight calculation can read its height.
        ly_check_root.setVisibility(View.INVISIBLE);

        // The title shows the user's display name only when user info is present.
        if (MvpAppliaction.getInstance().getUserInfo() != null)
            mTitleView.setTitleText(UserInfoUtils.getUserName(MvpAppliaction.getInstance().getUserInfo()));

        // Clearing the listener stops taps on the title bar from doing anything.
        mTitleView.setOnClickListener(null);

        // initData loads the first tab, so it needs both the header views and the floating bar
        // views bound by now.
        initData();
    }

    /**
     * Refreshes the floating bar labels, then wires the scroll listener that drives the title bar
     * and floating tab bar. It opens the in-progress tab, subscribes to RxBus updates, and
     * requests the gold progress record.
     */
    @Override
    protected void initData() {
        // Same red marker as in the header, shown on the floating bar while the profile-update
        // flag is set.
        if (AppUtils.isOneUpdateUserData()) {
            show_one_update_data_1.setVisibility(View.VISIBLE);
        } else {
            show_one_update_data_1.setVisibility(View.GONE);
        }
        // Counts come from the cached user info; updateIngGoalNumber and RxBus events rewrite them
        // later.
        text_check_one_1.setText("进行中 " + MvpAppliaction.getInstance().getUserInfo().getCgNum());
        text_check_two_1.setText("围观 " + MvpAppliaction.getInstance().getUserInfo().getOnLookNum());
        text_check_three_1.setText("高级功能");
        // The base list's scroll listener reports state and position changes here.
        baseListView.getOnScollListener().setSidingStatusListener(new OnScollListener.SidingStatusListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // 0: 滚动停止
                if (scrollState == 0) {
                    if (isHeader == 0) {
                        hintHeaderView();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The scroll position decides which tab bar shows. With the header on top and
                // every item fitting on screen (e.g. 3 visible of 3 total), the floating bars
                // hide. With the header scrolled off and more items than fit, they show. In every
                // case the title bar color is then recalculated from the header's window position.
                isHeader = firstVisibleItem == 0 ? 0 : 1;
                if (firstVisibleItem == 0 && totalItemCount == visibleItemCount) {
                    hintHeaderView();
                } else if (firstVisibleItem != 0 && totalItemCount != visibleItemCount) {
                    showHeaderView();
                }
                handleTitleBarColorEvaluate(getHeaderLocationHeight());
            }
        });
        // The first selection runs with enumStatus 0, so the ly_check_one branch forces a server
        // load of the in-progress goals.
        selectCheckMenu(R.id.ly_check_one);
        // Subscribes to RxBus AppShowBean events that keep the header counts current.
        selectWeiguanAndFans();
        // Rewrites the fan count from user info, which may have changed since the header was
        // filled.
        updateFansNumber();

        // Total time and tick interval are both 15 s, so the timer is one 15-second wait ending in
        // onFinish.
        mTimeCount = new TimeCount(15000, 15000);
        // Fetches the gold progress record that onRequestSuccess stores in songGoldBean.
        selectUserGoldRecordForProgress();
    }

    /**
     * Sends a token-only request; the response is stored in songGoldBean by onRequestSuccess.
     */
    public void selectUserGoldRecordForProgress() {
        Map<String, Object> map = SignUtils.getParametersToken();
        RequestAction.selectUserGoldRecordForProgress.setParams(map);
        sendRequest(RequestAction.selectUserGoldRecordForProgress);
    }

    /**
     * Countdown for the rating reward. When it finishes it marks isSuccessPinglun, which onResume
     * turns into a gold callback request. onTick is left empty.
     */
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Also called directly by onRequestFinal when the gold callback fails, after which
            // that handler resets the flag to 0.
            isSuccessPinglun = 1;
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }
    }

    /**
     * Stores the in-progress goal count in user info and rewrites both in-progress tab labels;
     * called after a goal is stopped.
     */
    private void updateIngGoalNumber(int number) {
        MvpAppliaction.getInstance().getUserInfo().setCgNum(number);
        text_check_one_1.setText("进行中 " + MvpAppliaction.getInstance().getUserInfo().getCgNum());
        text_check_one.setText("进行中 " + MvpAppliaction.getInstance().getUserInfo().getCgNum());
    }

    /**
     * Public so outside callers can refresh the fan count.
     */
    public void updateFansNumber() {
        // The null check lets this run before the header has been bound.
        if (text_user_fans != null)
            text_user_fans.setText(Html.fromHtml("<big><big>" + MvpAppliaction.getInstance().getUserInfo().getFansNum() + "</big></big> 粉丝"));
    }

    /**
     * Listens for RxBus AppShowBean events on the main thread and updates views from the current
     * user info, picking what to update by getAppShowType. Type 0 updates onlook counts, 2 the
     * in-progress count and goal list, 3 the follow count, and 4 the profile fields.
     * onBackpressureBuffer queues events that arrive faster than the main thread handles them. The
     * subscription is stored so onDestroy can end it.
     */
    private void selectWeiguanAndFans() {
        appShowSub = RxBus.getDefault().register(AppShowBean.class).onBackpressureBuffer().observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<AppShowBean>() {
            @Override
            public void call(AppShowBean appShowBean) {
                // Type 0 refreshes every onlook count, in both tab bars and in the sub-tab row.
                if (appShowBean.getAppShowType() == 0) {
                    if (text_check_two != null)
                        text_check_two.setText("围观 " + MvpAppliaction.getInstance().getUserInfo().getOnLookNum());

                    if (text_check_two_1 != null)
                        text_check_two_1.setText("围观 " + MvpAppliaction.getInstance().getUserInfo().getOnLookNum());

                    if (text_this_weiguan != null)
                        text_this_weiguan.setText(MvpAppliaction.getInstance().getUserInfo().getOnLookNum() + "");
                    if (text_over_weiguan != null)
                        text_over_weiguan.setText(MvpAppliaction.getInstance().getUserInfo().getOnLookHistoryNum() + "");
                } else if (appShowBean.getAppShowType() == 2) {
                    // Type 2 refreshes the in-progress count and reselects that tab. If it is
                    // already active, enumStatus 0 makes selectCheckMenu reload from the server;
                    // otherwise the cached list is shown.
                    if (text_check_one_1 != null)
                        text_check_one_1.setText("进行中 " + MvpAppliaction.getInstance().getUserInfo().getCgNum());
                    if (text_check_one != null)
                        text_check_one.setText("进行中 " + MvpAppliaction.getInstance().getUserInfo().getCgNum());
                    selectCheckMenu(R.id.ly_check_one);
                } else if (appShowBean.getAppShowType() == 3) {
                    // Type 3 updates only the follow count.
                    text_user_attention.setText(Html.fromHtml("<big><big>" + UserInfoUtils.getOptimizeNum(MvpAppliaction.getInstance().getUserInfo().getFollowNum()) + "</big></big> 关注"));
                } else if (appShowBean.getAppShowType() == 4) {
                    // Type 4 rebuilds the profile fields. It returns when the fragment has no
                    // context, since the color and drawable lookups below need one.
                    if (getContext() == null) {
                        return;
                    }
                    // Errors from the backdrop image load are swallowed so the text fields below
                    // still update.
                    try {
                        GlideUtils.showImage(img_icon_backage, MvpAppliaction.getInstance().getUserInfo().getUserAvatar(), GlideUtils.IMAGE_CENTER_TYPE_FIT);
                    } catch (Exception e) {
                    }
                    //账号
                    if (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getUserName())) {
                        // The rest repeats getHeaderData's field rules without the layout and
                        // count parts.
                        text_user_account.setVisibility(View.GONE);
                    } else {
                        text_user_account.setVisibility(View.VISIBLE);
                        text_user_account.setText("账号：" + MvpAppliaction.getInstance().getUserInfo().getUserName());
                    }
                    text_user_nick.setText(Html.fromHtml("<big><big>" + MvpAppliaction.getInstance().getUserInfo().getUserNick() +
                            "</big></big> " + (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getUserAlias()) ? "" : MvpAppliaction.getInstance().getUserInfo().getUserAlias())));

                    if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getSelfDesc())) {
                        text_user_signature.setText(MvpAppliaction.getInstance().getUserInfo().getSelfDesc());
                    } else {
                        text_user_signature.setText("暂时还没有想好个性签名");
                    }
                    text_sex_age.setText(" " + MvpAppliaction.getInstance().getUserInfo().getUserAge() + "岁");
                    if (MvpAppliaction.getInstance().getUserInfo().getUserSex() == 0)
                        text_sex_age.setBackgroundResource(R.drawable.bg_user_data_tag_blue);
                    else if (MvpAppliaction.getInstance().getUserInfo().getUserSex() == 1)
                        text_sex_age.setBackgroundResource(R.drawable.bg_user_data_tag_red);
                    else
                        text_sex_age.setBackgroundResource(R.drawable.bg_user_data_tag_green);
                    text_sex_age.setCompoundDrawables(UserInfoUtils.getUserSexByHome(getContext(), MvpAppliaction.getInstance().getUserInfo().getUserSex()), null, null, null);

                    if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getAreaStr())) {
                        text_address.setBackgroundResource(R.drawable.bg_user_data_tag_violet);
                        text_address.setText(MvpAppliaction.getInstance().getUserInfo().getAreaStr());
                    } else {
                        text_address.setBackgroundResource(R.drawable.bg_user_data_tag_gray);
                        text_address.setText("城市未填写");
                    }
                    if (MvpAppliaction.getInstance().getUserInfo().getUserSex() == 2) {
                        text_sex.setVisibility(View.VISIBLE);
                    } else {
                        text_sex.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getJob())) {
                        text_vocation.setVisibility(View.VISIBLE);
                        text_vocation.setText(MvpAppliaction.getInstance().getUserInfo().getJob());
                    } else {
                        text_vocation.setBackgroundResource(R.drawable.bg_user_data_tag_gray);
                        text_vocation.setText("职业未填写");
                    }
                    String schoolStr = null;
                    if (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getSchool())) {
                        if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getDegree())) {
                            schoolStr = MvpAppliaction.getInstance().getUserInfo().getDegree();
                        }
                    } else {
                        schoolStr = MvpAppliaction.getInstance().getUserInfo().getSchool();
                        if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getDegree())) {
                            schoolStr = schoolStr + " | " + MvpAppliaction.getInstance().getUserInfo().getDegree();
                        }
                    }
                    if (TextUtils.isEmpty(schoolStr)) {
                        ly_school.setVisibility(View.GONE);
                    } else {
                        ly_school.setVisibility(View.VISIBLE);
                        text_school.setText(schoolStr);
                    }
                    String vocationStr = null;
                    if (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getCompany())) {
                        if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getJobDegree())) {
                            vocationStr = MvpAppliaction.getInstance().getUserInfo().getJobDegree();
                        }
                    } else {
                        vocationStr = MvpAppliaction.getInstance().getUserInfo().getCompany();
                        if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getJobDegree())) {
                            vocationStr = vocationStr + " | " + MvpAppliaction.getInstance().getUserInfo().getJobDegree();
                        }
                    }
                    if (TextUtils.isEmpty(vocationStr)) {
                        ly_company.setVisibility(View.GONE);
                    } else {
                        ly_company.setVisibility(View.VISIBLE);
                        text_company.setText(vocationStr);
                    }
                }
            }
        });
    }

    /**
     * Ends the RxBus subscription before the views go away, so later events no longer reach this
     * fragment.
     */
    @Override
    public void onDestroy() {
        // Nulling the field makes a second onDestroy skip the unsubscribe.
        if (appShowSub != null) {
            appShowSub.unsubscribe();
            appShowSub = null;
        }
        super.onDestroy();
    }

    /**
     * Hiding the fragment dismisses the start-goal hint popup. Showing it again brings the hint
     * back only while btn_start_goal is visible, that is, while the in-progress list is empty.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A popup left open would stay on screen over whatever the activity shows next.
        if (hidden) {
            if (startGoalHintPopupWindow != null)
                startGoalHintPopupWindow.dismiss();
        } else {
            // showGoalStartView makes the button visible only for an empty goal list, so
            // visibility tells whether the hint applies.
            if (btn_start_goal.getVisibility() == View.VISIBLE) {
                showStartGoalHintPop();
            }
        }
    }

    /**
     * @详解: 展示发布目标提示
     */
    private void showStartGoalHintPop() {
        // The popup is created on first use and then reused.
        if (startGoalHintPopupWindow == null)
            startGoalHintPopupWindow = new StartGoalHintPopupWindow(activity);
        // Shows it only when not already showing, and only while AppUtils.isActivityRunning
        // reports the activity as running, so no window is attached to a finishing activity.
        if (!startGoalHintPopupWindow.isShowing() && AppUtils.isActivityRunning(activity))
            startGoalHintPopupWindow.showAtLocation(btn_start_goal);
    }

    /**
     * @详解: 隐藏发布目标提示
     */
    public void hineStartGoalHintPop() {
        // Only a popup that was actually created needs to be dismissed.
        if (startGoalHintPopupWindow != null)
            startGoalHintPopupWindow.dismiss();
    }

    /**
     * Called by the list for the next page, and also called by onRequestSuccess right after every
     * page-1 result, so page 2 is requested at once. showMenu(true) skips the cache and, since
     * pageNum is past 1, appends without clearing. The feature tab (2) has no pages, so it only
     * hides the more text.
     */
    @Override
    public void loadMore() {
        // enumStatus 0 and 1 are paged server lists.
        if (enumStatus != 2) {
            pageNum++;
            showMenu(true);
        } else {
            baseListView.showMoreText(false);
        }
    }

    /**
     * Picks the holder class for each row type returned by getItemViewType.
     */
    public BaseViewHolder getViewHolder(View view, int position, int itemViewType) {
        return itemViewType == 0 ? new GoalViewHolder(view) : (itemViewType == 1 ? new OnLookerViewHolder(view) : new GongnengViewHolder(view));
    }

    /**
     * Layout for each row type: 0 item_change, 1 item_home_goal, 2 item_user_gongneng.
     */
    public int getItemView(int position, int itemViewType) {
        return itemViewType == 0 ? R.layout.item_change : (itemViewType == 1 ? R.layout.item_home_goal : R.layout.item_user_gongneng);
    }

    /**
     * Row type comes from the runtime class of each data item, so one data list can hold any tab's
     * rows. Lists such as gongnengList or photoCacheList fall to type 2.
     */
    public int getItemViewType(int position) {
        Object obj = data.get(position);
        if (obj instanceof ChangeChallengeBean) {
            return 0;
        } else if (obj instanceof GoalInfoBean) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Binds one row by type. Every bind first hides and unhooks the list footer's button; only a
     * goal row turns it back on. The footer button is therefore visible only while goal rows are
     * being shown.
     */
    public void getItemData(final int position, BaseViewHolder baseViewHolder, int itemViewType) {
        baseListView.footView.getBtn_def().setVisibility(View.GONE);
        baseListView.footView.getBtn_def().setOnClickListener(null);
        // Each case casts the holder and the data item to the classes that getItemViewType and
        // getViewHolder pair with that type.
        switch (itemViewType) {
            case 0:
                GoalViewHolder goalViewHolder = (GoalViewHolder) baseViewHolder;
                final ChangeChallengeBean changeChallengeBean = (ChangeChallengeBean) data.get(position);
                goalViewHolder.text_name.setText(changeChallengeBean.getTitle());
                // Likes and onlooker counts are formatted with getOptimizeNum.
                goalViewHolder.text_zan.setText("赞 " + UserInfoUtils.getOptimizeNum(changeChallengeBean.getZ_zanCount()));

                // Onlookers not yet seen are shown as a bold "+N" marker plus up to four avatar
                // icons. With none unseen, only the total onlooker count is shown.
                goalViewHolder.ly_weiguan_icon.setVisibility(View.GONE);
                if (changeChallengeBean.getNoSelectOnLookerCount() == 0) {
                    goalViewHolder.text_circusee_new.setVisibility(View.GONE);
                    goalViewHolder.ly_weiguan_icon.setVisibility(View.GONE);
                    goalViewHolder.text_circusee.setText("围观 " + UserInfoUtils.getOptimizeNum(changeChallengeBean.getZ_onLookerCount()));
                } else {
                    // The unseen count comes from NoSelectOnLookerCount, which insertOnLookerNum
                    // raises and OnGoalWeiguanClick resets.
                    goalViewHolder.text_circusee_new.setVisibility(View.VISIBLE);
                    goalViewHolder.text_circusee_new.setText("【+" + UserInfoUtils.getOptimizeNum(changeChallengeBean.getNoSelectOnLookerCount()) + "】");
                    goalViewHolder.text_circusee_new.getPaint().setFakeBoldText(true);
                    // Avatars arrive as one comma-separated string that insertOnLookerNum appends
                    // to.
                    String onLookerUserAvatar = changeChallengeBean.getOnlookerUserAvatars();
                    goalViewHolder.text_circusee.setText("");
                    goalViewHolder.ly_weiguan_icon.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(onLookerUserAvatar)) {
                        // With five URLs such as "a,b,c,d,e" the first three icons load and fade
                        // in, and the fourth is only made visible without loading an image. Two or
                        // one URL show that many icons and hide the rest.
                        String[] urls = onLookerUserAvatar.split(",");
                        if (urls.length >= 3) {
                            if (urls.length >= 4)
                                goalViewHolder.img_weiguan_icon_four.setVisibility(View.VISIBLE);
                            else
                                goalViewHolder.img_weiguan_icon_four.setVisibility(View.GONE);
                            GlideUtils.showCircleImage(goalViewHolder.img_weiguan_icon_one, urls[0]);
                            GlideUtils.showCircleImage(goalViewHolder.img_weiguan_icon_two, urls[1]);
                            GlideUtils.showCircleImage(goalViewHolder.img_weiguan_icon_three, urls[2]);
                            showImageAdim(goalViewHolder.img_weiguan_icon_one, goalViewHolder.img_weiguan_icon_two, goalViewHolder.img_weiguan_icon_three);
                        } else if (urls.length == 2) {
                            GlideUtils.showCircleImage(goalViewHolder.img_weiguan_icon_one, urls[0]);
                            GlideUtils.showCircleImage(goalViewHolder.img_weiguan_icon_two, urls[1]);
                            showImageAdim(goalViewHolder.img_weiguan_icon_one, goalViewHolder.img_weiguan_icon_two);
                            goalViewHolder.img_weiguan_icon_three.setVisibility(View.GONE);
                            goalViewHolder.img_weiguan_icon_four.setVisibility(View.GONE);
                        } else if (urls.length == 1) {
                            GlideUtils.showCircleImage(goalViewHolder.img_weiguan_icon_one, urls[0]);
                            showImageAdim(goalViewHolder.img_weiguan_icon_one);
                            goalViewHolder.img_weiguan_icon_two.setVisibility(View.GONE);
                            goalViewHolder.img_weiguan_icon_three.setVisibility(View.GONE);
                            goalViewHolder.img_weiguan_icon_four.setVisibility(View.GONE);
                        } else {
                            // Reached when split returns nothing, for example a string made only
                            // of commas; the whole icon row is then hidden.
                            goalViewHolder.ly_weiguan_icon.setVisibility(View.GONE);
                        }
                    }
                }
                // Opening the onlooker list clears the unseen marker in both the row and the bean.
                goalViewHolder.ly_circusee.setOnClickListener(new OnGoalWeiguanClick(changeChallengeBean, goalViewHolder));
                // Progress text and bar use sign days over target days: 12 of 30 shows "12/30"
                // with a bar max of 30 and progress of 12.
                goalViewHolder.text_time.setText("进度：" + changeChallengeBean.getZ_signDays() + "/" + changeChallengeBean.getZ_targetDays());
                goalViewHolder.pb_bar.setMax(changeChallengeBean.getZ_targetDays());
                goalViewHolder.pb_bar.setProgress(changeChallengeBean.getZ_signDays());
                goalViewHolder.btn_change.setTextColor(getResources().getColor(R.color.white));

                // A goal row is on screen, so the footer's start-goal button is shown and routed
                // to onNoDoubleClick.
                baseListView.footView.getBtn_def().setVisibility(View.VISIBLE);
                baseListView.footView.getBtn_def().setOnClickListener(this);
                goalViewHolder.img_hongbao.setVisibility(View.GONE);
                // The red-packet listener is set on every bind; only the success branch below can
                // make the icon visible.
                goalViewHolder.img_hongbao.setOnClickListener(new OnFenqianClickListener(position));
                // Goal status picks the row's look and actions: -1 failed stage, 0 stage in
                // progress, 1 successful stage.
                switch (changeChallengeBean.getStatus()) {
                    case -1://本阶段失败
                        goalViewHolder.img_close_success_share.setVisibility(View.GONE);
                        goalViewHolder.img_goal_status.setVisibility(View.VISIBLE);
                        goalViewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_bar_change_blue));
                        goalViewHolder.text_vacation.setCompoundDrawables(null, null, null, null);
                        goalViewHolder.text_vacation.setTextColor(getResources().getColor(R.color.main_red));
                        goalViewHolder.text_vacation.setText("本阶段已失败");
                        goalViewHolder.text_vacation.setOnClickListener(null);
                        // The close icon of a finished stage opens the two-step stop dialog in
                        // OnGoalRemoveClick.
                        goalViewHolder.img_close_success_final.setOnClickListener(new OnGoalRemoveClick(position, changeChallengeBean));
                        goalViewHolder.img_close_success_final.setVisibility(View.VISIBLE);
                        goalViewHolder.img_goal_status.setImageResource(R.drawable.ic_chang_blue);
                        goalViewHolder.btn_change.setBackgroundResource(R.drawable.bg_change_item_btn_blue);
                        goalViewHolder.btn_change.setVisibility(View.VISIBLE);
                        // "Again" on a failed stage opens GoalStartActivity with goal_Type 1
                        // through OnChangeItemClick(2).
                        goalViewHolder.btn_change.setText("再来一次");
                        goalViewHolder.btn_change.setOnClickListener(new OnChangeItemClick(2, changeChallengeBean));
                        goalViewHolder.btn_change.setEnabled(true);
                        break;
                    // In-progress rows get the share/menu icon, and their holiday text shows
                    // remaining holidays and opens OnGoalVacation dialogs. The button depends on
                    // isTomStart and isTodaySign.
                    case 0://本阶段进行中
                        goalViewHolder.img_close_success_share.setVisibility(View.VISIBLE);
                        goalViewHolder.img_close_success_share.setOnClickListener(new OnShareClick(position));
                        goalViewHolder.img_goal_status.setVisibility(View.VISIBLE);
                        goalViewHolder.text_vacation.setText(" 剩余假期" + changeChallengeBean.getSurplusHolidays() + "天");
                        // Default holiday click is type 3, an info dialog; the branches below
                        // replace it when another dialog applies.
                        goalViewHolder.text_vacation.setOnClickListener(new OnGoalVacation(3, changeChallengeBean.getSurplusHolidays()));
                        goalViewHolder.text_vacation.setTextColor(getResources().getColor(R.color.bg_edit_comment_send_text));
                        Drawable draw = getResources().getDrawable(R.drawable.ic_item_change_jiaqi);
                        draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
                        goalViewHolder.text_vacation.setCompoundDrawables(draw, null, null, null);
                        goalViewHolder.img_close_success_final.setVisibility(View.INVISIBLE);
                        goalViewHolder.btn_change.setVisibility(View.VISIBLE);
                        // isTomStart 1 shows a disabled "starts tomorrow" button with a
                        // transparent background.
                        if (changeChallengeBean.getIsTomStart() == 1) {
                            goalViewHolder.img_goal_status.setImageResource(R.drawable.ic_change_success);
                            goalViewHolder.btn_change.setBackgroundResource(R.drawable.bg_change_item_btn);
                            goalViewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_bar_change_green));
                            goalViewHolder.btn_change.setTextColor(getResources().getColor(R.color.item_change_color_one));
                            goalViewHolder.btn_change.setText("明天开始");
                            goalViewHolder.btn_change.setBackgroundResource(R.color.transparent);
                            goalViewHolder.btn_change.setOnClickListener(null);
                            goalViewHolder.btn_change.setEnabled(false);
                            // isTodaySign 3 opens the "tomorrow already on holiday" dialog (type
                            // 2). Otherwise the booking dialog (type 1) is offered only while
                            // holidays remain, and with none the type-3 listener stays.
                            if (changeChallengeBean.getIsTodaySign() == 3) {
                                goalViewHolder.text_vacation.setOnClickListener(new OnGoalVacation(2, changeChallengeBean.getSurplusHolidays()));
                            } else {
                                if (changeChallengeBean.getSurplusHolidays() > 0)
                                    goalViewHolder.text_vacation.setOnClickListener(new OnGoalVacation(1, changeChallengeBean.getSurplusHolidays(), changeChallengeBean));
                            }
                        } else {
                            // isTodaySign decides the button when the goal has already started.
                            switch (changeChallengeBean.getIsTodaySign()) {
                                // 1 gives a red, enabled sign-in button that opens
                                // SignIssueActivity through OnChangeItemClick(-1).
                                case 1:
                                    goalViewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_bar_change_red));
                                    goalViewHolder.btn_change.setBackgroundResource(R.drawable.bg_change_item_btn_red);
                                    goalViewHolder.img_goal_status.setImageResource(R.drawable.ic_change_final);
                                    goalViewHolder.btn_change.setOnClickListener(new OnChangeItemClick(-1, changeChallengeBean));
                                    goalViewHolder.btn_change.setEnabled(true);
                                    goalViewHolder.btn_change.setText("签到");
                                    goalViewHolder.text_vacation.setOnClickListener(new OnGoalVacation(3, changeChallengeBean.getSurplusHolidays(), changeChallengeBean));
                                    break;
                                // 2 gives a disabled, done-for-today button; the holiday text
                                // offers the booking dialog.
                                case 2:
                                    goalViewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_bar_change_green));
                                    goalViewHolder.img_goal_status.setImageResource(R.drawable.ic_change_success);
                                    goalViewHolder.btn_change.setTextColor(getResources().getColor(R.color.item_change_color_one));
                                    goalViewHolder.btn_change.setBackgroundResource(R.color.transparent);
                                    goalViewHolder.btn_change.setOnClickListener(null);
                                    goalViewHolder.btn_change.setEnabled(false);
                                    goalViewHolder.btn_change.setText("今日已完成");
                                    goalViewHolder.text_vacation.setOnClickListener(new OnGoalVacation(1, changeChallengeBean.getSurplusHolidays(), changeChallengeBean));
                                    break;
                                // 3 gives the same disabled button, but the holiday text opens the
                                // type-2 dialog.
                                case 3:
                                    goalViewHolder.text_vacation.setOnClickListener(new OnGoalVacation(2, changeChallengeBean.getSurplusHolidays()));
                                    goalViewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_bar_change_green));
                                    goalViewHolder.img_goal_status.setImageResource(R.drawable.ic_change_success);
                                    goalViewHolder.btn_change.setText("今日已完成");
                                    goalViewHolder.btn_change.setOnClickListener(null);
                                    goalViewHolder.btn_change.setEnabled(false);
                                    goalViewHolder.btn_change.setTextColor(getResources().getColor(R.color.item_change_color_one));
                                    goalViewHolder.btn_change.setBackgroundResource(R.color.transparent);
                                    break;
                            }
                        }
                        break;
                    // A successful stage can still offer "again" for the next stage and the
                    // red-packet split.
                    case 1://本阶段成功
                        // The red packet shows only when the goal has at least one onlooker and
                        // FenCOunt is not 1. For example, 2 seen plus 1 unseen onlookers with
                        // FenCOunt 0 shows it. onActivityResult sets FenCOunt to 1 after a split,
                        // which hides it on the next bind.
                        if (changeChallengeBean.getOnLookerCount() + changeChallengeBean.getNoSelectOnLookerCount() == 0 || changeChallengeBean.getFenCOunt() == 1) {
                            goalViewHolder.img_hongbao.setVisibility(View.GONE);
                        } else {
                            goalViewHolder.img_hongbao.setVisibility(View.VISIBLE);
                        }
                        // Successful stages have no share menu; the close icon and "again" button
                        // take their place.
                        goalViewHolder.img_close_success_share.setVisibility(View.GONE);
                        goalViewHolder.pb_bar.setProgressDrawable(getResources().getDrawable(R.drawable.ic_bar_change_yellow));
                        goalViewHolder.text_vacation.setCompoundDrawables(null, null, null, null);
                        goalViewHolder.text_vacation.setText("本阶段已成功");
                        goalViewHolder.text_vacation.setOnClickListener(null);
                        goalViewHolder.text_vacation.setTextColor(getResources().getColor(R.color.goal_success_color));
                        goalViewHolder.img_close_success_final.setOnClickListener(new OnGoalRemoveClick(position, changeChallengeBean));
                        goalViewHolder.img_close_success_final.setVisibility(View.VISIBLE);
                        goalViewHolder.img_goal_status.setImageResource(R.drawable.ic_goal_success_icon);
                        goalViewHolder.btn_change.setBackgroundResource(R.drawable.bg_change_item_btn_yellow);
                        goalViewHolder.btn_change.setVisibility(View.VISIBLE);
                        goalViewHolder.btn_change.setText("再来一次");
                        goalViewHolder.btn_change.setOnClickListener(new OnChangeItemClick(1, changeChallengeBean));
                        goalViewHolder.btn_change.setEnabled(true);
                        break;
                }
                break;
            // Onlooked-goal rows: VIP styling, name and avatar linking to the owner's page, plus
            // the shared sign and comment views of BaseSignListViewHolder.
            case 1:
                OnLookerViewHolder lookerViewHolder = (OnLookerViewHolder) baseViewHolder;
                final GoalInfoBean goalInfoBeanByOnLooker = (GoalInfoBean) data.get(position);
                // VIP is judged from this goal owner's expiry time, not from the signed-in user.
                if (VipUtils.isVip(goalInfoBeanByOnLooker.getVipExpireTime())) {
                    lookerViewHolder.ly_vip.setVisibility(View.VISIBLE);
                    lookerViewHolder.text_name.setTextColor(ContextCompat.getColor(getContext(), R.color.user_vip_color));
                } else {
                    lookerViewHolder.ly_vip.setVisibility(View.GONE);
                    lookerViewHolder.text_name.setTextColor(ContextCompat.getColor(getContext(), R.color.text_gray));
                }
                lookerViewHolder.text_name.setText(UserInfoUtils.getUserName(goalInfoBeanByOnLooker));
                // Every row in this tab is a goal the user onlooks, so the bean is marked as
                // onlooked before the sign view reads it.
                goalInfoBeanByOnLooker.setIsOnLooker(1);

                GlideUtils.showCircleImage(lookerViewHolder.img_icon, goalInfoBeanByOnLooker.getUserAvatar());
                // Name and avatar both open the owner's content page through
                // OnUserContentClickListener.
                lookerViewHolder.text_name.setOnClickListener(new OnUserContentClickListener(activity, goalInfoBeanByOnLooker.getUserId()));
                lookerViewHolder.img_icon.setOnClickListener(new OnUserContentClickListener(activity, goalInfoBeanByOnLooker.getUserId()));

                // The holder's item views receive the bean and its row position.
                lookerViewHolder.itemGoalSignView.showSignContent(goalInfoBeanByOnLooker);
                lookerViewHolder.itemGoalCommentView.HomeByGoalItemOther(position, goalInfoBeanByOnLooker);

                // The last sign-in decides the media area. A missing or closed sign shows the
                // empty state, a video shows the player, and anything else shows its attached
                // images.
                SignInfoBean signInfoBean = goalInfoBeanByOnLooker.getLastSignInfo();
                if (signInfoBean == null || signInfoBean.getIsClose() == 1) {
                    lookerViewHolder.itemGoalSignView.showSignEmpty();
                } else {
                    if (signInfoBean.getVodInfo() != null) {
                        lookerViewHolder.itemGoalSignView.showSignVideo(signInfoBean.getSignId(), signInfoBean.getVodInfo());
                    } else {
                        lookerViewHolder.itemGoalSignView.showSignImage(null, this, signInfoBean.getSignAttachInfoList());
                    }
                }
                break;
            // The feature grid: each entry gets an OnGongnengClickListener type, and the album and
            // video entries show counts from user info.
            case 2:
                GongnengViewHolder gongnengViewHolder = (GongnengViewHolder) baseViewHolder;
                // Red marker on the gold entry while the profile-update flag is set.
                gongnengViewHolder.show_one_update_data_2.setVisibility(AppUtils.isOneUpdateUserData() ? View.VISIBLE : View.GONE);
                // The marker view is passed only while it is showing, so the click can hide every
                // copy and persist the flag.
                gongnengViewHolder.ly_jinbi.setOnClickListener(new OnGongnengClickListener(1, AppUtils.isOneUpdateUserData() ? gongnengViewHolder.show_one_update_data_2 : null));
                gongnengViewHolder.ly_vip.setOnClickListener(new OnGongnengClickListener(2));
                gongnengViewHolder.ly_photo.setOnClickListener(new OnGongnengClickListener(3));
                gongnengViewHolder.ly_hongbao.setOnClickListener(new OnGongnengClickListener(4));
                gongnengViewHolder.ly_zhengwen.setOnClickListener(new OnGongnengClickListener(7));
                // Counts are read from user info on each bind, so a rebind after returning from
                // the album screen picks up new numbers.
                gongnengViewHolder.text_photo.setText("相册 " + MvpAppliaction.getInstance().getUserInfo().getAlbumNum());
                gongnengViewHolder.text_video.setText("视频 " + MvpAppliaction.getInstance().getUserInfo().getVodNum());
                gongnengViewHolder.ly_help.setOnClickListener(new OnGongnengClickListener(6));
                gongnengViewHolder.ly_video.setOnClickListener(new OnGongnengClickListener(8));
                break;
            default:
                break;
        }
    }

    /**
     * 首次出现
     * @param image_one
     */
    private void showImageAdim(final ImageView... image_one) {
        // Fades up to three avatar icons in one after another. All given icons are first made
        // invisible, then the first fades in at once, the second after 500 ms and the third after
        // 1000 ms, each over 500 ms. Icons past the third are left invisible.
        for (ImageView view : image_one)
            view.setVisibility(View.INVISIBLE);
        // Each fade clears any earlier animation first, so a recycled row restarts cleanly.
        if (image_one[0] != null) {
            final ImageView img_one = image_one[0];
            AlphaAnimation hiddenAnimation = new AlphaAnimation(0.0f, 1.0f);
            hiddenAnimation.setDuration(500);
            img_one.setVisibility(View.VISIBLE);
            img_one.clearAnimation();
            img_one.startAnimation(hiddenAnimation);
        }
        // The delayed steps hold the ImageView itself; if the row is rebound in the meantime, the
        // fade still runs on that view.
        if (image_one.length > 1) {
            final ImageView img_one = image_one[1];
            // One-argument calls stop after the first fade; the second fade needs at least two
            // icons.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (img_one != null) {
                        AlphaAnimation hiddenAnimation = new AlphaAnimation(0.0f, 1.0f);
                        hiddenAnimation.setDuration(500);
                        img_one.setVisibility(View.VISIBLE);
                        img_one.clearAnimation();
                        img_one.startAnimation(hiddenAnimation);
                    }
                }
            }, 500);
            // Third icon, only when three were passed.
            if (image_one.length > 2) {
                final ImageView img_two = image_one[2];
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (img_two != null) {
                            AlphaAnimation hiddenAnimation = new AlphaAnimation(0.0f, 1.0f);
                            hiddenAnimation.setDuration(500);
                            img_two.setVisibility(View.VISIBLE);
                            img_two.clearAnimation();
                            img_two.startAnimation(hiddenAnimation);
                        }
                    }
                }, 1000);
            }
        }
    }

    /**
     * Row taps open goal details, but only for goal rows; other row types are ignored.
     */
    public void onNoDoubleItemCLick(AdapterView<?> adapterView, View view, int position, long id) {
        // The row id, not the list position, is used as the index into data.
        int positions = (int) id;
        if (data.get(positions) instanceof ChangeChallengeBean) {
            ChangeChallengeBean changeChallengeBean = (ChangeChallengeBean) data.get(positions);
            // In-progress goals pass their id through GoalContentSession to
            // GoalOtherContentActivity; finished ones pass challenge and group ids in a Bundle to
            // GoalAllActivity.
            if (changeChallengeBean.getStatus() == 0) {
                GoalContentSession.getSession().put("challengeId", changeChallengeBean.getChallengeId());
                startActivity(GoalOtherContentActivity.class);
            } else {
                // GoalAllActivity reads both ids from the Bundle.
                Bundle bundle = new Bundle();
                bundle.putInt("challengeId", changeChallengeBean.getChallengeId());
                bundle.putInt("groupChallengeId", changeChallengeBean.getGroupChallengeId());
                startActivity(GoalAllActivity.class, bundle);
            }
        }
    }

    /**
     * Returns false for every touch event passed in by BasePtrFrameLayout.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Views of one item_change goal row, filled by getItemData case 0 and read back by
     * OnGoalWeiguanClick to clear the unseen marker.
     */
    private class GoalViewHolder extends BaseViewHolder {
        private ImageView img_goal_status;
        private AlwaysMarqueeTextView text_name;
        private TextView text_time;
        private TextView text_vacation;
        private TextView text_circusee_new;
        private TextView text_circusee;
        private TextView text_zan;
        private ImageView img_hongbao;
        private ProgressBar pb_bar;
        private TextView btn_change;
        private ImageView img_close_success_final;
        private ImageView img_close_success_share;
        private LinearLayout ly_circusee;
        //围观人的图标
        private LinearLayout ly_weiguan_icon;
        private ImageView img_weiguan_icon_one;
        private ImageView img_weiguan_icon_two;
        private ImageView img_weiguan_icon_three;
        private ImageView img_weiguan_icon_four;


        /**
         * Private: only getViewHolder creates it.
         */
        private GoalViewHolder(View view) {
            super(view);
        }

        /**
         * text_name is bound to the text_title id.
         */
        public void initItemView(View view) {
            img_goal_status = (ImageView) view.findViewById(R.id.img_goal_status);
            text_name = (AlwaysMarqueeTextView) view.findViewById(R.id.text_title);
            text_vacation = (TextView) view.findViewById(R.id.text_vacation);
            text_circusee_new = (TextView) view.findViewById(R.id.text_circusee_new);
            text_circusee = (TextView) view.findViewById(R.id.text_circusee);
            text_zan = (TextView) view.findViewById(R.id.text_zan);
            btn_change = (TextView) view.findViewById(R.id.btn_change);
            pb_bar = (ProgressBar) view.findViewById(R.id.pb_bar);
            text_time = (TextView) view.findViewById(R.id.text_time);
            img_close_success_final = (ImageView) view.findViewById(R.id.img_close_success_final);
            ly_weiguan_icon = (LinearLayout) view.findViewById(R.id.ly_weiguan_icon);
            ly_circusee = (LinearLayout) view.findViewById(R.id.ly_circusee);
            img_hongbao = (ImageView) view.findViewById(R.id.img_hongbao);
            img_close_success_share = (ImageView) view.findViewById(R.id.img_close_success_share);

            img_weiguan_icon_one = (ImageView) view.findViewById(R.id.img_weiguan_icon_one);
            img_weiguan_icon_two = (ImageView) view.findViewById(R.id.img_weiguan_icon_two);
            img_weiguan_icon_three = (ImageView) view.findViewById(R.id.img_weiguan_icon_three);
            img_weiguan_icon_four = (ImageView) view.findViewById(R.id.img_weiguan_icon_four);
        }
    }


    /**
     * Opens the onlooker list of a goal with challenge_type 2, the owner's user id and the goal
     * status, then clears the unseen marker. It keeps the holder so the marker can be cleared on
     * screen without a rebind.
     */
    private class OnGoalWeiguanClick extends NoDoubleClickListener {
        ChangeChallengeBean changeChallengeBean;
        GoalViewHolder viewHolder;

        private OnGoalWeiguanClick(ChangeChallengeBean changeChallengeBean, GoalViewHolder goalViewHolder) {
            this.changeChallengeBean = changeChallengeBean;
            this.viewHolder = goalViewHolder;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // OnlookerListActivity receives the group and challenge ids and the signed-in user's
            // id.
            Bundle bundle = new Bundle();
            bundle.putInt("challenge_type", 2);
            bundle.putInt("groupChallengeId", changeChallengeBean.getGroupChallengeId());
            bundle.putInt("challengeId", changeChallengeBean.getChallengeId());
            bundle.putInt("userId", MvpAppliaction.getInstance().getUserInfo().getUserId());
            bundle.putInt("goalStatus", changeChallengeBean.getStatus());
            startActivity(OnlookerListActivity.class, bundle);

            // Runs only when unseen onlookers exist; the bean is reset as well so later binds keep
            // the marker cleared.
            if (changeChallengeBean.getNoSelectOnLookerCount() > 0) {
                viewHolder.text_circusee_new.setText("");
                viewHolder.ly_weiguan_icon.setVisibility(View.GONE);
                viewHolder.text_circusee.setText("围观 " + UserInfoUtils.getOptimizeNum(changeChallengeBean.getZ_onLookerCount()));
                // The bean is shared with goalCacheList, so the cleared state also survives a tab
                // switch.
                changeChallengeBean.setNoSelectOnLookerCount(0);
                changeChallengeBean.setOnlookerUserAvatars("");
            }
        }
    }

    /**
     * @详解: 点击相册
     */
    private class OnPhotoClickListener extends NoDoubleClickListener {
        /**
         * Album entries whose paths go to the image viewer.
         */
        List<UserAlbumBean> photos;

        OnPhotoClickListener(List<UserAlbumBean> list) {
            this.photos = list;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // An empty or null album does nothing.
            if (photos == null || photos.size() == 0)
                return;
            Bundle bundle = new Bundle();
            // Collects at most the first 9 entries, skipping nulls and empty paths.
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < (photos.size() > 9 ? 9 : photos.size()); i++) {
                if (photos.get(i) == null || TextUtils.isEmpty(photos.get(i).getImgPath()))
                    continue;
                list.add(photos.get(i).getImgPath());
            }
            bundle.putStringArrayList("BUNDLE_KEY_IMAGEURLS", list);

            // Converts the tapped image view into a start index. The layout is a leading block of
            // 1, 2 or 3 images, chosen by count mod 3, followed by rows of three. With 7 images
            // (1+3+3), img_three_one_one is index 1 and img_three_two_one is index 4. With 5
            // images (2+3), img_three_one_one is index 2.
            switch (v.getId()) {
                case R.id.img_one:
                case R.id.img_hour_one:
                case R.id.img_ver_one:
                    bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 0);
                    break;
                case R.id.img_hour_two:
                case R.id.img_ver_two:
                    bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 1);
                    break;
                case R.id.img_ver_three:
                    bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 2);
                    break;
                // First row of three: its starting index equals the size of the leading block.
                case R.id.img_three_one_one:
                    switch (list.size()) {
                        case 4:
                        case 7:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 1);
                            break;
                        case 5:
                        case 8:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 2);
                            break;
                        case 6:
                        case 9:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 3);
                            break;
                    }
                    break;
                case R.id.img_three_one_two:
                    switch (list.size()) {
                        case 4:
                        case 7:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 2);
                            break;
                        case 5:
                        case 8:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 3);
                            break;
                        case 6:
                        case 9:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 4);
                            break;
                    }
                    break;
                case R.id.img_three_one_three:
                    switch (list.size()) {
                        case 4:
                        case 7:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 3);
                            break;
                        case 5:
                        case 8:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 4);
                            break;
                        case 6:
                        case 9:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 5);
                            break;
                    }
                    break;
                // Second row of three exists only for 7 to 9 images. An unmatched size leaves no
                // position in the bundle.
                case R.id.img_three_two_one:
                    switch (list.size()) {
                        case 7:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 4);
                            break;
                        case 8:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 5);
                            break;
                        case 9:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 6);
                            break;
                    }
                    break;
                case R.id.img_three_two_two:
                    switch (list.size()) {
                        case 7:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 5);
                            break;
                        case 8:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 6);
                            break;
                        case 9:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 7);
                            break;
                    }
                    break;
                case R.id.img_three_two_three:
                    switch (list.size()) {
                        case 7:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 6);
                            break;
                        case 8:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 7);
                            break;
                        case 9:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 8);
                            break;
                    }
                    break;
            }

            // Image viewer opens with the custom enter animation and no exit animation for this
            // screen.
            startActivity(LookImageActivity.class, bundle);
            activity.overridePendingTransition(R.anim.image_in_anim, 0);
        }
    }

    /**
     * Views of the item_user_gongneng feature grid, bound in getItemData case 2.
     */
    private class GongnengViewHolder extends BaseViewHolder {
        private LinearLayout ly_jinbi;
        private LinearLayout ly_vip;
        private LinearLayout ly_photo;
        private LinearLayout ly_hongbao;
        private LinearLayout ly_zhengwen;
        private TextView text_photo;
        private TextView text_video;
        private LinearLayout ly_help;
        private LinearLayout ly_video;
        private View show_one_update_data_2;

        private GongnengViewHolder(View view) {
            super(view);
        }

        public void initItemView(View view) {
            ly_jinbi = (LinearLayout) view.findViewById(R.id.ly_jinbi);
            ly_vip = (LinearLayout) view.findViewById(R.id.ly_vip);
            ly_photo = (LinearLayout) view.findViewById(R.id.ly_photo);
            ly_hongbao = (LinearLayout) view.findViewById(R.id.ly_hongbao);
            ly_zhengwen = (LinearLayout) view.findViewById(R.id.ly_zhengwen);
            ly_help = (LinearLayout) view.findViewById(R.id.ly_help);
            ly_video = (LinearLayout) view.findViewById(R.id.ly_video);
            text_photo = (TextView) view.findViewById(R.id.text_photo);
            text_video = (TextView) view.findViewById(R.id.text_video);
            show_one_update_data_2 = view.findViewById(R.id.show_one_update_data_2);
        }
    }

    /**
     * @详解: 相册 Holder
     */
    private class PhotoViewHolder extends BaseViewHolder {
        /**
         * Image slots for the album layouts: one full image, two side by side, one large plus two
         * small, and two rows of three.
         */
        private ImageView img_one;
        private ImageView img_hour_one;
        private ImageView img_hour_two;
        private ImageView img_ver_one;
        private ImageView img_ver_two;
        private ImageView img_ver_three;
        private ImageView img_three_one_one;
        private ImageView img_three_one_two;
        private ImageView img_three_one_three;
        private ImageView img_three_two_one;
        private ImageView img_three_two_two;
        private ImageView img_three_two_three;
        private RelativeLayout rl_photo_more;
        private LinearLayout ly_hour_two;
        private LinearLayout ly_ver_three;
        private LinearLayout ly_hour_three_one;
        private LinearLayout ly_hour_three_two;

        /**
         * Private: only code inside this fragment can create it.
         */
        private PhotoViewHolder(View view) {
            super(view);
        }

        public void initItemView(View view) {
            rl_photo_more = (RelativeLayout) view.findViewById(R.id.rl_photo_more);
            ly_hour_two = (LinearLayout) view.findViewById(R.id.ly_hour_two);
            ly_ver_three = (LinearLayout) view.findViewById(R.id.ly_ver_three);
            ly_hour_three_one = (LinearLayout) view.findViewById(R.id.ly_hour_three_one);
            ly_hour_three_two = (LinearLayout) view.findViewById(R.id.ly_hour_three_two);
            img_one = (ImageView) view.findViewById(R.id.img_one);
            img_hour_one = (ImageView) view.findViewById(R.id.img_hour_one);
            img_hour_two = (ImageView) view.findViewById(R.id.img_hour_two);
            img_ver_one = (ImageView) view.findViewById(R.id.img_ver_one);
            img_ver_two = (ImageView) view.findViewById(R.id.img_ver_two);
            img_ver_three = (ImageView) view.findViewById(R.id.img_ver_three);
            img_three_one_one = (ImageView) view.findViewById(R.id.img_three_one_one);
            img_three_one_two = (ImageView) view.findViewById(R.id.img_three_one_two);
            img_three_one_three = (ImageView) view.findViewById(R.id.img_three_one_three);
            img_three_two_one = (ImageView) view.findViewById(R.id.img_three_two_one);
            img_three_two_two = (ImageView) view.findViewById(R.id.img_three_two_two);
            img_three_two_three = (ImageView) view.findViewById(R.id.img_three_two_three);
        }
    }

    /**
     * @详解: 展示一张
     */
    private void showOneImage(PhotoViewHolder photoViewHolder, UserAlbumBean albumBean) {
        // One image is shown square at full window width.
        photoViewHolder.img_one.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = photoViewHolder.img_one.getLayoutParams();
        layoutParams.height = getWindowWidth();
        GlideUtils.showImage(photoViewHolder.img_one, albumBean.getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
    }


    /**
     * @详解: 展示两张图片
     */
    private void showTwoImage(PhotoViewHolder photoViewHolder, UserAlbumBean... albumBean) {
        // Two images sit side by side, each half the window width tall: 1080 px gives 540 px.
        photoViewHolder.ly_hour_two.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = photoViewHolder.img_hour_one.getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = photoViewHolder.img_hour_two.getLayoutParams();
        layoutParams.height = getWindowWidth() / 2;
        layoutParams2.height = getWindowWidth() / 2;
        GlideUtils.showImage(photoViewHolder.img_hour_one, albumBean[0].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
        GlideUtils.showImage(photoViewHolder.img_hour_two, albumBean[1].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
    }

    /**
     * @详解: 展示3张图片
     */
    private void showThreeImage(PhotoViewHolder photoViewHolder, UserAlbumBean... albumBean) {
        // One large image plus two small ones. With a 1080 px window the first is 1080 / 3 * 2 =
        // 720 px tall and the others 360 px; integer division rounds down before the multiply.
        photoViewHolder.ly_ver_three.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = photoViewHolder.img_ver_one.getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = photoViewHolder.img_ver_two.getLayoutParams();
        ViewGroup.LayoutParams layoutParams3 = photoViewHolder.img_ver_three.getLayoutParams();
        // Heights are written into the existing LayoutParams objects.
        layoutParams.height = getWindowWidth() / 3 * 2;
        layoutParams2.height = getWindowWidth() / 3;
        layoutParams3.height = getWindowWidth() / 3;

        GlideUtils.showImage(photoViewHolder.img_ver_one, albumBean[0].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
        GlideUtils.showImage(photoViewHolder.img_ver_two, albumBean[1].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
        GlideUtils.showImage(photoViewHolder.img_ver_three, albumBean[2].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
    }

    /**
     * A row of three equal tiles, each one third of the window width tall.
     */
    private void showHourThreeOneImage(PhotoViewHolder photoViewHolder, UserAlbumBean... albumBean) {
        photoViewHolder.ly_hour_three_one.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = photoViewHolder.img_three_one_one.getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = photoViewHolder.img_three_one_two.getLayoutParams();
        ViewGroup.LayoutParams layoutParams3 = photoViewHolder.img_three_one_three.getLayoutParams();
        layoutParams.height = getWindowWidth() / 3;
        layoutParams2.height = getWindowWidth() / 3;
        layoutParams3.height = getWindowWidth() / 3;

        GlideUtils.showImage(photoViewHolder.img_three_one_one, albumBean[0].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
        GlideUtils.showImage(photoViewHolder.img_three_one_two, albumBean[1].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
        GlideUtils.showImage(photoViewHolder.img_three_one_three, albumBean[2].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
    }

    /**
     * Second row of three; unlike the others it uses IMAGE_CENTER_TYPE_FIT.
     */
    private void showHourThreeTwoImage(PhotoViewHolder photoViewHolder, UserAlbumBean... albumBean) {
        photoViewHolder.ly_hour_three_two.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = photoViewHolder.img_three_two_one.getLayoutParams();
        ViewGroup.LayoutParams layoutParams2 = photoViewHolder.img_three_two_two.getLayoutParams();
        ViewGroup.LayoutParams layoutParams3 = photoViewHolder.img_three_two_three.getLayoutParams();
        layoutParams.height = getWindowWidth() / 3;
        layoutParams2.height = getWindowWidth() / 3;
        layoutParams3.height = getWindowWidth() / 3;

        // The callers must pass three beans, since indexes 0 to 2 are read.
        GlideUtils.showImage(photoViewHolder.img_three_two_one, albumBean[0].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_FIT);
        GlideUtils.showImage(photoViewHolder.img_three_two_two, albumBean[1].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_FIT);
        GlideUtils.showImage(photoViewHolder.img_three_two_three, albumBean[2].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_FIT);
    }


    /**
     * @详解: 添加单个围观者
     */

    public void insertOnLookerNum(ChatCircuseeBean circuseeBean) {
        // Records one new onlooker on a goal: raises the unseen and total counts and appends the
        // avatar to the comma list. It updates data and redraws when goal rows are showing;
        // otherwise only the cached goal list is updated.
        int changeid = circuseeBean.getData().getChallengeId();
        // The first item's class tells whether the goal tab is on screen; every item is then
        // treated as a goal row.
        if (data.size() > 0 && data.get(0) instanceof ChangeChallengeBean) {
            for (int i = 0; i < data.size(); i++) {
                ChangeChallengeBean changeChallengeBean = (ChangeChallengeBean) data.get(i);
                if (changeChallengeBean.getChallengeId() == changeid) {
                    changeChallengeBean.setNoSelectOnLookerCount(changeChallengeBean.getNoSelectOnLookerCount() + 1);
                    changeChallengeBean.setZ_onLookerCount(changeChallengeBean.getZ_onLookerCount() + 1);
                    // The first avatar becomes the whole string; later ones are appended, e.g.
                    // "a,b" plus "c" gives "a,b,c".
                    if (TextUtils.isEmpty(changeChallengeBean.getOnlookerUserAvatars())) {
                        changeChallengeBean.setOnlookerUserAvatars(circuseeBean.getData().getOnLookerUserAvatar());
                    } else {
                        changeChallengeBean.setOnlookerUserAvatars(changeChallengeBean.getOnlookerUserAvatars() + "," + circuseeBean.getData().getOnLookerUserAvatar());
                    }
                    // The cache is kept at the same index as data.
                    if (goalCacheList.get(i) != null)
                        goalCacheList.set(i, changeChallengeBean);
                    // The loop stops at the first goal with a matching id.
                    notifyDataChange();
                    break;
                }
            }
        } else if (goalCacheList.size() > 0) {
            // Goal tab hidden: the cached bean is updated so the marker appears when showMenu
            // replays the cache.
            for (ChangeChallengeBean changeChallengeBean : goalCacheList) {
                if (changeChallengeBean.getChallengeId() == changeid) {
                    changeChallengeBean.setNoSelectOnLookerCount(changeChallengeBean.getNoSelectOnLookerCount() + 1);
                    changeChallengeBean.setZ_onLookerCount(changeChallengeBean.getZ_onLookerCount() + 1);
                    if (TextUtils.isEmpty(changeChallengeBean.getOnlookerUserAvatars())) {
                        changeChallengeBean.setOnlookerUserAvatars(circuseeBean.getData().getOnLookerUserAvatar());
                    } else {
                        changeChallengeBean.setOnlookerUserAvatars(changeChallengeBean.getOnlookerUserAvatars() + "," + circuseeBean.getData().getOnLookerUserAvatar());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Onlooked-goal row holder. BaseSignListViewHolder receives the window width, the activity and
     * a listener that keeps data in step with like and onlook actions.
     */
    private class OnLookerViewHolder extends BaseSignListViewHolder {
        private LinearLayout ly_vip;
        private ImageView img_icon;
        private TextView text_name;
        private TextView text_time;

        private OnLookerViewHolder(View view) {
            // Each holder gets its own OnItemSignOperationListener.
            super(view, getWindowWidth(), activity, new OnItemSignOperationListener());
        }

        public void initItemView(View view) {
            ly_vip = (LinearLayout) view.findViewById(R.id.ly_vip);
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
            text_name = (TextView) view.findViewById(R.id.text_name);
            text_time = (TextView) view.findViewById(R.id.text_time);
        }
    }

    /**
     * Mirrors the results of actions taken inside a sign row back into the GoalInfoBean at that
     * row's position. None of these methods calls notifyDataChange; they keep data correct for the
     * next bind.
     */
    private class OnItemSignOperationListener implements OnItemSignClickListener {
        @Override
        public void onZanSuccess(int position) {
            // A like marks the last sign-in as liked and raises its like count by one.
            GoalInfoBean challengeDetailBean = (GoalInfoBean) data.get(position);
            if (challengeDetailBean != null && challengeDetailBean.getLastSignInfo() != null) {
                SignInfoBean signInfoBean = challengeDetailBean.getLastSignInfo();
                signInfoBean.setIsZan(1);
                signInfoBean.setSignZanNum(signInfoBean.getSignZanNum() + 1);
                data.set(position, challengeDetailBean);
            }
        }

        @Override
        public void onOnLookerSuccess(int position) {
            // Onlooking raises the goal's onlooker count; cancelling lowers it.
            GoalInfoBean challengeDetailBean = (GoalInfoBean) data.get(position);
            if (challengeDetailBean != null) {
                challengeDetailBean.setIsOnLooker(1);
                challengeDetailBean.setOnLookerCount(challengeDetailBean.getOnLookerCount() + 1);
                data.set(position, challengeDetailBean);
            }
        }

        @Override
        public void onOnClearLookerSuccess(int position) {
            // The count is lowered by one without any lower bound.
            GoalInfoBean challengeDetailBean = (GoalInfoBean) data.get(position);
            if (challengeDetailBean != null) {
                challengeDetailBean.setIsOnLooker(0);
                challengeDetailBean.setOnLookerCount(challengeDetailBean.getOnLookerCount() - 1);
                data.set(position, challengeDetailBean);
            }
        }
    }

    /**
     * Opens the VIP screen for a result, so showVip runs again when it returns RESULT_OK.
     */
    private class OnUserVipClicklistener extends NoDoubleClickListener {
        @Override
        public void onNoDoubleClick(View v) {
            startActivityForResult(VipIndexActivity.class, vip_code);
        }
    }

    /**
     * Request codes for the screens opened for a result; onActivityResult switches on them.
     */
    private final int backcode_data = 2018;
    private final int backcode_photo = 2019;
    private final int gongkai_code = 2020;
    private final int fenqian_code = 2021;
    private final int vip_code = 2022;
    private final int duihuan_jiaqi_code = 2023;

    /**
     * Applies results from screens opened for a result; anything other than RESULT_OK is ignored.
     * Goal edits use settingPosition, which the click that opened the screen set. They patch the
     * bean in data when the in-progress tab is selected, and in goalCacheList otherwise.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed screens change nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // After profile editing the header is rebuilt from user info and the floating bar
                // labels are rewritten.
                case backcode_data:
                    text_check_one_1.setText("进行中 " + MvpAppliaction.getInstance().getUserInfo().getCgNum());
                    text_check_two_1.setText("围观 " + MvpAppliaction.getInstance().getUserInfo().getOnLookNum());
                    text_check_three_1.setText("高级功能");
                    getHeaderData();
                    break;
                // Returning from the album only redraws when the feature tab is selected.
                case backcode_photo:
                    text_check_three.setText("高级功能");
                    text_check_three_1.setText("高级功能");
                    // The selected state of the header tab stands for the active tab.
                    if (ly_check_three.isSelected()) {
                        notifyDataChange();
                    }
                    break;
                // VIP purchase may have changed status, so the header VIP look is recomputed.
                case vip_code:
                    showVip();
                    break;
                // Buying holidays reloads the goal tab, or replays its cache when another tab was
                // active.
                case duihuan_jiaqi_code:
                    selectCheckMenu(R.id.ly_check_one);
                    break;
                // A red-packet split sets FenCOunt to 1 on the goal so its red-packet icon is
                // hidden on the next bind.
                case fenqian_code:
                    // If settingPosition no longer fits the list, or the item is not a goal, the
                    // exception is caught below.
                    try {
                        if (ly_check_one.isSelected()) {
                            ((ChangeChallengeBean) this.data.get(settingPosition)).setFenCOunt(1);
                            notifyDataChange();
                        } else {
                            if (!goalCacheList.isEmpty()) {
                                goalCacheList.get(settingPosition).setFenCOunt(1);
                            }
                        }
                    } catch (Exception e) {
                        // On such an error the goal tab is reloaded, but only while it is showing.
                        if (ly_check_one.isSelected())
                            selectCheckMenu(R.id.ly_check_one);
                    }
                    // The success toast is posted 50 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.INSTANCE.showSuccessToast(getContext(), "分钱成功");
                        }
                    }, 50);
                    break;
                // The goal settings screen returns either a give-up flag or an edited request
                // bean.
                case gongkai_code:
                    if (data != null) {
                        // is_give_goal 1 marks the goal at settingPosition with status -1, which
                        // binds it as a failed stage.
                        if (data.getIntExtra("is_give_goal", 0) == 1) {
                            try {
                                if (ly_check_one.isSelected()) {
                                    ((ChangeChallengeBean) this.data.get(settingPosition)).setStatus(-1);
                                    notifyDataChange();
                                } else {
                                    if (!goalCacheList.isEmpty()) {
                                        goalCacheList.get(settingPosition).setStatus(-1);
                                    }
                                }
                            } catch (Exception e) {
                                if (ly_check_one.isSelected())
                                    selectCheckMenu(R.id.ly_check_one);
                            }
                            break;
                        } else {
                            // Without the flag, a non-empty title in the returned GoalRequestBean
                            // replaces the goal's title.
                            GoalRequestBean goalRequestBean = data.getParcelableExtra("GoalRequestBean");
                            // An empty title leaves the goal unchanged.
                            if (!TextUtils.isEmpty(goalRequestBean.getTitle())) {
                                try {
                                    if (ly_check_one.isSelected()) {
                                        ChangeChallengeBean changeChallengeBean = ((ChangeChallengeBean) this.data.get(settingPosition));
                                        changeChallengeBean.setTitle(goalRequestBean.getTitle());
                                        notifyDataChange();
                                    } else {
                                        if (!goalCacheList.isEmpty()) {
                                            ChangeChallengeBean changeChallengeBean = goalCacheList.get(settingPosition);
                                            changeChallengeBean.setTitle((goalRequestBean.getTitle()));
                                        }
                                    }
                                } catch (Exception e) {
                                    if (ly_check_one.isSelected())
                                        selectCheckMenu(R.id.ly_check_one);
                                }
                            }
                        }
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Labels of the goal menu popup. onItem compares the clicked label with these strings, so they
     * must match the texts in list exactly.
     */
    private final String yaoqing_str = "邀请围观";
    private final String naozhong_str = "设置提醒";
    private final String bianji_str = "编辑目标";
    private final String jinbi_str = "兑换假期";

    /**
     * Stops a finished goal after two dialogs. The row is removed from data and goalCacheList as
     * soon as the request is sent. OnGoalWeiguanOnHttpResponse puts it back at the bound position
     * if the server rejects it.
     */
    private class OnGoalRemoveClick extends NoDoubleClickListener {
        int position;
        ChangeChallengeBean changeChallengeBean;

        private OnGoalRemoveClick(int position, ChangeChallengeBean changeChallengeBean) {
            this.position = position;
            this.changeChallengeBean = changeChallengeBean;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // One PromptDialog is shared by this listener and OnGoalVacation.
            if (promptDialog == null)
                promptDialog = new PromptDialog(getContext());
            // The first dialog shows how many days were kept; confirming replaces it with an
            // explanation, and only that second confirm sends the request.
            promptDialog.showPromptDialog(true, false, true, "是否暂时中止该目标", "已经累计坚持了" + changeChallengeBean.getZ_signDays() + "天，确定要暂时中止吗？", "暂时中止", "取消",
                    R.drawable.bg_dialog_new_prompt_cancle_btn, R.drawable.bg_dialog_new_prompt_cancle_btn, new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            // The second dialog has no cancel action, so its confirm is the only
                            // way to send the request.
                            promptDialog.showPromptDialog(true, true, false, "", "以后可以去个人中心->目标->成功/失败 中重新开启目标", "好的", "", new PromptDialog.OnPromptClickListener() {
                                @Override
                                public void onDetermine() {
                                    // updateChallengeEndForIsAction needs the token parameters and
                                    // the goal id.
                                    Map<String, Object> map = SignUtils.getParametersToken();
                                    map.put("challengeId", changeChallengeBean.getChallengeId());
                                    RequestAction.updateChallengeEndForIsAction.setParams(map);
                                    // RetrofitManage is called directly, so the result goes to
                                    // this listener instead of the fragment's onRequestSuccess.
                                    RetrofitManage.getInstance().sendRequest(RequestAction.updateChallengeEndForIsAction, new OnGoalWeiguanOnHttpResponse(position));
                                    // Removal by object works because the same bean instance is
                                    // held in both lists.
                                    data.remove(changeChallengeBean);
                                    if (goalCacheList != null) {
                                        goalCacheList.remove(changeChallengeBean);
                                    }
                                    notifyDataChange();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });

                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }

        /**
         * Handles the stop request for the goal removed at the given position.
         */
        private class OnGoalWeiguanOnHttpResponse implements RetrofitManage.OnHttpResponse {
            int position;

            OnGoalWeiguanOnHttpResponse(int position) {
                this.position = position;
            }

            @Override
            public void httpSuccess(ResponseSuccessAction success) {
                switch (success.getRequestAction()) {
                    case updateChallengeEndForIsAction:
                        // A successful stop lowers the in-progress count in user info by one;
                        // updateIngGoalNumber then rewrites both labels.
                        MvpAppliaction.getInstance().getUserInfo().setCgNum(MvpAppliaction.getInstance().getUserInfo().getCgNum() - 1);
                        // When the last goal is gone, the more text is hidden and the start-goal
                        // button and hint appear.
                        if (data.size() == 0) {
                            baseListView.showMoreText(false);
                            showGoalStartView();
                        }
                        updateIngGoalNumber(MvpAppliaction.getInstance().getUserInfo().getCgNum());
                        break;
                }
            }

            @Override
            public void httpFinal(ResponseFinalAction finals) {
                switch (finals.getRequestAction()) {
                    case updateChallengeEndForIsAction:
                        // Status 215 gets the same empty-list handling as success but does not
                        // lower the count. Any other status shows the server message and puts the
                        // bean back into data and goalCacheList at the position it had when bound.
                        if (finals.getHttpBean().getStatusCode() == 215) {
                            if (data.size() == 0) {
                                baseListView.showMoreText(false);
                                showGoalStartView();
                            }
                        } else {
                            ToastUtils.INSTANCE.showErrorToast(activity, finals.getHttpBean().getMessage());
                            data.add(position, changeChallengeBean);
                            if (goalCacheList != null) {
                                goalCacheList.add(position, changeChallengeBean);
                            }
                            notifyDataChange();
                        }
                        break;
                }
            }
        }
    }

    /**
     * Shows the holiday dialogs of a goal row. type picks the dialog, vacation is the number of
     * holidays left, and the bean is needed only by type 1.
     */
    private class OnGoalVacation extends NoDoubleClickListener {
        private int type;
        private int vacation;
        private ChangeChallengeBean changeChallengeBean;

        /**
         * For dialogs that do not open the sign screen (types 0, 2 and the default).
         */
        private OnGoalVacation(int type, int vacation) {
            this.vacation = vacation;
            this.type = type;
        }

        /**
         * Type 1 reads changeChallengeBean when its confirm button opens SignIssueActivity, so it
         * must be built with this constructor, as every type-1 call site here is.
         */
        private OnGoalVacation(int type, int vacation, ChangeChallengeBean changeChallengeBean) {
            this.vacation = vacation;
            this.type = type;
            this.changeChallengeBean = changeChallengeBean;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // Without an activity no dialog can be shown.
            if (activity == null)
                return;
            if (promptDialog == null)
                promptDialog = new PromptDialog(activity);
            // With no holidays left, any type becomes type 0, the "used up" dialog.
            if (vacation == 0) {
                type = 0;
            }
            // Types 0 and 2 and the default show information with one button; type 1 offers
            // booking.
            switch (type) {
                case 0:
                    promptDialog.showPromptDialog(true, true, true, "你的假期已用完", "当你需要休假时，则当天不签到即可，系统会自动进行休假并扣除一天休假时间。\n当你自己设定的休假天数用完且没有完成目标并签到的，则会判定目标失败。", "我知道了", null, null);
                    break;
                // Confirming opens SignIssueActivity with sign_type 2 and the goal's title, motive
                // and holidays left.
                case 1:
                    promptDialog.showPromptDialog(true, false, true, "剩余休假" + vacation + "天", "当你需要休假时，则当天不签到即可，系统会自动进行休假并扣除一天休假时间。\n当你自己设定的休假天数用完且没有完成目标并签到的，则会判定目标失败。", "预约休假", "我知道了", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            Bundle bundle = new Bundle();
                            bundle.putInt("sign_type", 2);
                            bundle.putInt("challengeId", changeChallengeBean.getChallengeId());
                            bundle.putParcelable("changeChallengeBean", changeChallengeBean);
                            bundle.putString("SignTitle", changeChallengeBean.getTitle());
                            bundle.putString("motiveContent", changeChallengeBean.getMotive());
                            bundle.putInt("Surplus_Holidays", changeChallengeBean.getSurplusHolidays());
                            startActivity(SignIssueActivity.class, bundle);
                            isRefresh = true;
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    break;
                // Type 2 is used when isTodaySign is 3.
                case 2:
                    promptDialog.showPromptDialog(true, true, true, "明日已经休假", "当你需要休假时，则当天不签到即可，系统会自动进行休假并扣除一天休假时间。\n当你自己设定的休假天数用完且没有完成目标并签到的，则会判定目标失败。", "我知道了", null, null);
                    break;
                // Type 3 and any other type show the remaining count with one button.
                default:
                    promptDialog.showPromptDialog(true, true, true, "剩余休假" + vacation + "天", "当你需要休假时，则当天不签到即可，系统会自动进行休假并扣除一天休假时间。\n当你自己设定的休假天数用完且没有完成目标并签到的，则会判定目标失败。", "我知道了", null, null);
                    break;
            }
        }
    }

    /**
     * Actions of a goal row's main button. statusNumber 1 starts the next stage, 2 starts over, 3
     * books a holiday, and -1 signs in. Each sets isRefreshGoal so onResume reloads the goal tab
     * afterwards.
     */
    private class OnChangeItemClick extends NoDoubleClickListener {
        private int statusNumber;
        private ChangeChallengeBean changeChallengeBean;

        private OnChangeItemClick(int statusNumber, ChangeChallengeBean changeChallengeBean) {
            this.statusNumber = statusNumber;
            this.changeChallengeBean = changeChallengeBean;
        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            // Unknown values do nothing.
            switch (statusNumber) {
                // Next stage after success: goal_Type 2 with the goal id and repeat count.
                case 1://开启下一个阶段
                    bundle.putInt("goal_Type", 2);
                    bundle.putInt("challengeId", changeChallengeBean.getChallengeId());
                    bundle.putInt("repeatNum", changeChallengeBean.getRepeatNum());
                    startActivity(GoalStartActivity.class, bundle);
                    isRefreshGoal = true;
                    break;
                // Restart after failure: goal_Type 1 with the same extras.
                case 2://重新开始
                    bundle.putInt("goal_Type", 1);
                    bundle.putInt("challengeId", changeChallengeBean.getChallengeId());
                    bundle.putInt("repeatNum", changeChallengeBean.getRepeatNum());
                    startActivity(GoalStartActivity.class, bundle);
                    isRefreshGoal = true;
                    break;
                // Holiday booking, with the same extras as the booking dialog's confirm in
                // OnGoalVacation.
                case 3://预约休假
                    bundle.putInt("sign_type", 2);
                    bundle.putInt("challengeId", changeChallengeBean.getChallengeId());
                    bundle.putParcelable("changeChallengeBean", changeChallengeBean);
                    bundle.putString("SignTitle", changeChallengeBean.getTitle());
                    bundle.putString("motiveContent", changeChallengeBean.getMotive());
                    bundle.putInt("Surplus_Holidays", changeChallengeBean.getSurplusHolidays());
                    startActivity(SignIssueActivity.class, bundle);
                    isRefreshGoal = true;
                    break;
                // Signing in: sign_type is 0 while holidays remain and 1 when none are left.
                case -1:
                    // For example, 2 holidays left gives sign_type 0 and 0 left gives 1.
                    if (changeChallengeBean.getSurplusHolidays() > 0) {
                        bundle.putInt("sign_type", 0);
                    } else {
                        bundle.putInt("sign_type", 1);
                    }
                    bundle.putInt("challengeId", changeChallengeBean.getChallengeId());
                    bundle.putParcelable("changeChallengeBean", changeChallengeBean);
                    bundle.putString("SignTitle", changeChallengeBean.getTitle());
                    bundle.putString("motiveContent", changeChallengeBean.getMotive());
                    bundle.putInt("Surplus_Holidays", changeChallengeBean.getSurplusHolidays());
                    startActivity(SignIssueActivity.class, bundle);
                    isRefreshGoal = true;
                    break;
            }
        }
    }

    /**
     * Data index of the goal whose split or settings screen was opened last. fenqian_code and
     * gongkai_code results both read it, so the most recent such click decides which row is
     * patched.
     */
    private int settingPosition;

    /**
     * Opens the red-packet split screen for the goal bound at the given position.
     */
    private class OnFenqianClickListener extends NoDoubleClickListener {
        ChangeChallengeBean changeChallengeBean;
        int position;

        OnFenqianClickListener(int position) {
            this.position = position;
            // The bean is captured when the row is bound, not when it is clicked.
            this.changeChallengeBean = (ChangeChallengeBean) data.get(position);
        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("changeChallengeBean", changeChallengeBean);
            // The position is stored for onActivityResult(fenqian_code).
            startActivityForResult(GoalFenqianActivity.class, bundle, fenqian_code);
            settingPosition = position;
        }
    }

    /**
     * Share icon of an in-progress goal. It opens a menu popup (edit, invite onlookers, reminder,
     * buy holidays) that also offers contact, SMS and media sharing. The popup is created once per
     * listener and reused.
     */
    private class OnShareClick extends NoDoubleClickListener {
        int position;
        ChangeChallengeBean changeChallengeBean;
        /**
         * Created on the first click of this row's share icon.
         */
        GoalMenuPopupwindow goalMenuPopupwindow;

        OnShareClick(int position) {
            this.position = position;
            this.changeChallengeBean = (ChangeChallengeBean) data.get(position);
        }

        @Override
        public void onNoDoubleClick(final View v) {
            // A row bound without a bean does nothing.
            if (changeChallengeBean != null) {
                // The shared menu list is built once for all rows; each entry pairs a label with a
                // second string handed to the popup.
                if (list == null) {
                    list = new ArrayList<>();
                    list.add(new String[]{"编辑目标", "2130837979"});
                    list.add(new String[]{"邀请围观", "2130837971"});
                    list.add(new String[]{"设置提醒", "2130837976"});
                    list.add(new String[]{"兑换假期", "2130837975"});
                }
                // The popup and its callbacks capture this listener's bean and position.
                if (goalMenuPopupwindow == null) {
                    goalMenuPopupwindow = new GoalMenuPopupwindow(getContext(), list, new GoalMenuPopupwindow.OnGoalMenuClickListener() {
                        @Override
                        public void onItem(String str) {
                            // The clicked label chooses the action; the labels match the final
                            // string fields.
                            switch (str) {
                                // Invite: builds a GoalInfoBean from the signed-in user and this
                                // goal, and passes it to the invite list.
                                case yaoqing_str:
                                    Bundle bundle = new Bundle();
                                    GoalInfoBean goalInfoBean = new GoalInfoBean();
                                    goalInfoBean.setUserId(MvpAppliaction.getInstance().getUserInfo().getUserId());
                                    goalInfoBean.setUserAvatar(MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
                                    goalInfoBean.setChallengeId(changeChallengeBean.getChallengeId());
                                    goalInfoBean.setTitle(changeChallengeBean.getTitle());
                                    goalInfoBean.setPayMoney(changeChallengeBean.getPayMoney());
                                    bundle.putParcelable("GoalInfoBean", goalInfoBean);
                                    startActivity(OnlookerYaoqingListActivity.class, bundle);
                                    break;
                                // A failure from AppUtils.setNaozhong tells the user to set the
                                // alarm manually.
                                case naozhong_str:
                                    if (!AppUtils.setNaozhong(activity)) {
                                        ToastUtils.INSTANCE.showErrorToast(getContext(), "请自行在你手机自带的闹钟里设置闹钟提醒");
                                    }
                                    break;
                                // Edit: sends the current open, supervise, commission, amount and
                                // title settings to GoalSettingsActivity. The result comes back as
                                // gongkai_code.
                                case bianji_str:
                                    Bundle bundle1 = new Bundle();

                                    GoalRequestBean goalRequestBean = new GoalRequestBean();
                                    goalRequestBean.setChallengeId(changeChallengeBean.getChallengeId());
                                    goalRequestBean.setIsOpen(changeChallengeBean.getIsOpen());
                                    goalRequestBean.setIsSupervise(changeChallengeBean.getIsSupervise());
                                    goalRequestBean.setCommissionRate(changeChallengeBean.getCommissionRate());
                                    goalRequestBean.setPayMoney(changeChallengeBean.getRealPayMoney());
                                    goalRequestBean.setTitle(changeChallengeBean.getTitle());
                                    bundle1.putParcelable("GoalRequestBean", goalRequestBean);

                                    startActivityForResult(GoalSettingsActivity.class, bundle1, gongkai_code);
                                    // Stored for onActivityResult(gongkai_code), which patches the
                                    // row at this index.
                                    settingPosition = position;
                                    break;
                                // Buy holidays: the result code duihuan_jiaqi_code makes
                                // onActivityResult reselect the goal tab.
                                case jinbi_str:
                                    Bundle bundle2 = new Bundle();
                                    bundle2.putString("goal_title", changeChallengeBean.getTitle());
                                    bundle2.putInt("challengeId", changeChallengeBean.getChallengeId());
                                    startActivityForResult(GoldJiaqiActivity.class, bundle2, duihuan_jiaqi_code);
                                    break;
                            }
                        }

                        // Sending to contacts: builds a share bean from the goal's amount, share
                        // URL and id and the user's avatar, and opens the contacts screen.
                        @Override
                        public void onMessage() {
                            Bundle bundle = new Bundle();
                            DecimalFormat df = new DecimalFormat("0.##");
                            // The title puts the app name and the goal's pay amount into a fixed
                            // sentence.
                            String title = "我在" + AppUtils.getAppName() + "用" +
                                    changeChallengeBean.getPayMoney() + "元定了个目标，失败我的钱就无偿给你！快来围观我吧！";
                            String content = "帮助越多，给你的钱越多";

                            // message_type 1 and the goal id go along with the share link.
                            UmengShareBean umengShareBean = new UmengShareBean();
                            umengShareBean.setUrl(changeChallengeBean.getShareUrl());
                            umengShareBean.setTitle(title);
                            umengShareBean.setContent(content);
                            umengShareBean.setMessage_type(1);
                            umengShareBean.setId(changeChallengeBean.getChallengeId());
                            umengShareBean.setImg(GlideUtils.checkImageUrl(MvpAppliaction.getInstance().getUserInfo()
                                    .getUserAvatar(), true));
                            bundle.putParcelable("umengShareBean", umengShareBean);

                            startActivity(UserContactsActivity.class, bundle);

                        }

                        // The SMS text is fixed apart from the app name; the share is then
                        // recorded through the presenter.
                        @Override
                        public void onSMS() {
                            AppUtils.sendSMS("我在" + AppUtils.getAppName() + "定了个目标，快来监督我，" + AppUtils.getAppName() + "下载地址http://a.app.qq.com/o/simple.jsp?pkgname=com.example.app");
                            ((UserContentPresenter) presenter).shareRecord(6, 6);
                        }

                        // Media sharing goes through UmengUtils.shareGoal with the user's id, name
                        // and avatar and the goal's reward and link.
                        @Override
                        public void onShare(SHARE_MEDIA share_media) {
                            UmengUtils.getInstance(activity).shareGoal(activity,share_media,
                                    MvpAppliaction.getInstance().getUserInfo().getUserId(),
                                    UserInfoUtils.getUserName(MvpAppliaction.getInstance().getUserInfo()),
                                    changeChallengeBean.getZ_rewardMoney(),
                                    MvpAppliaction.getInstance().getUserInfo().getUserAvatar(),
                                    changeChallengeBean.getShareUrl(),new UMShareListener(){

                                        // The share is recorded as soon as it starts, whatever its
                                        // later result.
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {
                                            ((UserContentPresenter) presenter).shareRecord(6, share_media);
                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {

                                        }

                                        // Share errors show the throwable's message in a long
                                        // toast.
                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                            ToastUtils.INSTANCE.showLongToast(getContext(), throwable.getMessage());
                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {

                                        }
                                    });
                        }
                    });
                }
                // The popup is anchored to the fragment's root view.
                goalMenuPopupwindow.show(root);
            }
        }
    }

    /**
     * Clicks in the feature grid, chosen by type. Type 1 also gets the marker view so it can clear
     * every copy of the profile-update marker.
     */
    private class OnGongnengClickListener extends NoDoubleClickListener {
        int type;
        /**
         * Non-null only for type 1 while the marker is showing.
         */
        View dian;

        OnGongnengClickListener(int type) {
            this.type = type;
        }

        OnGongnengClickListener(int type, View dian) {
            this.type = type;
            this.dian = dian;
        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            switch (type) {
                // Opening gold also clears the three profile-update markers and persists that
                // through AppUtils.setOneUpdateUserData.
                case 1:
                    startActivity(GoldIndexActivity.class);
                    // When the marker was not passed, the flag is not touched.
                    if (dian != null) {
                        dian.setVisibility(View.GONE);
                        show_one_update_data.setVisibility(View.GONE);
                        show_one_update_data_1.setVisibility(View.GONE);
                        AppUtils.setOneUpdateUserData();
                    }
                    break;
                case 2:
                    startActivity(VipIndexActivity.class);
                    break;
                case 3:
                    bundle.putInt("userId",MvpAppliaction.getInstance().getUserInfo().getUserId());
                    startActivityForResult(UserPhotoActivity.class, bundle, backcode_photo);
                    break;
                case 4:
                    startActivity(UserInviteActivity.class);
                    break;
                // Starting mTimeCount before opening the rating screen arms the 15-second reward;
                // with no timer nothing happens.
                case 5:
                    if (mTimeCount != null) {
                        mTimeCount.start();
                        AppUtils.goPingfen(activity);
                    }
                    break;
                case 6:
                    startActivity(HelpListActivity.class);
                    break;
                // Opens a fixed information page in the web view; the base address can be
                // overridden by the api.base.url system property.
                case 7:
                    bundle.putString("defaultUrl", System.getProperty("api.base.url", "https://apis.app.example/") + "v2/periphery/selectInformationInfo?infoId=1279");
                    startActivity(DefaultUrlActivity.class, bundle);
                    break;
                // The video screen gets the user id and the video count from user info.
                case 8:
                    bundle.putInt("userId",MvpAppliaction.getInstance().getUserInfo().getUserId());
                    bundle.putInt("user_photo_num", MvpAppliaction.getInstance().getUserInfo().getVodNum());
                    startActivity(UserVideoActivity.class, bundle);
                    break;
            }
        }
    }

    /**
     * Handles clicks from the header, the floating bar, the start-goal buttons and the "more"
     * menu, telling them apart by view id.
     */
    @Override
    public void onNoDoubleClick(View v) {
        Bundle bundle = new Bundle();
        // The Bundle is used only by the fans branch.
        switch (v.getId()) {
            // Back arrow, visible only after showBackImg, finishes the host activity.
            case R.id.img_back:
                activity.finish();
                break;
            // Avatar and every profile tag open the editor for backcode_data.
            case R.id.img_user_icon:
            case R.id.text_sex:
            case R.id.text_user_signature:
            case R.id.text_sex_age:
            case R.id.text_address:
            case R.id.text_vocation:
            case R.id.text_school:
            case R.id.text_company:
                startActivityForResult(UserUpdateDataActivity.class, backcode_data);
                break;
            // Both tab bars and the onlook sub-tabs go through selectCheckMenu, which treats
            // matching ids alike.
            case R.id.ly_check_one_1:
            case R.id.ly_check_two_1:
            case R.id.ly_check_three_1:
            case R.id.ly_check_one:
            case R.id.ly_check_two:
            case R.id.ly_check_three:
            case R.id.ly_this_weiguan:
            case R.id.ly_over_weiguan:
                selectCheckMenu(v.getId());
                break;
            // Footer button and empty-state button both start a new goal. They dismiss the hint
            // first and set isRefreshGoal so the list reloads on return.
            case R.id.btn_def:
            case R.id.btn_start_goal:
                hineStartGoalHintPop();
                startActivity(GoalStartWebviewActivity.class);
                isRefreshGoal = true;
                break;
            case R.id.text_header_target:
                startActivity(UserInviteActivity.class);
                break;
            // The menu shows the total goal count in the "my goals" entry; item 0 opens the editor
            // for a result.
            case R.id.text_header_more:
                String[] items = {"编辑资料", "我的目标(" + MvpAppliaction.getInstance().getUserInfo().getTotalTarget() + ")", "使用帮助", "意见反馈", "设置"};
                listPopupWindow.showPopupwindow(false, root, items, new ListPopupWindow.OnListItemClickListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onItems(int item, Object itemName) {
                        switch (item) {
                            case 0:
                                startActivityForResult(UserUpdateDataActivity.class, backcode_data);
                                break;
                            case 1:
                                Bundle bundle = new Bundle();
                                bundle.putInt("circuseeType", 0);
                                bundle.putInt("goalType", 0);
                                startActivity(UserGoalActivity.class, bundle);
                                break;
                            case 2:
                                startActivity(HelpListActivity.class);
                                break;
                            case 3:
                                startActivity(OpinionActivity.class);
                                break;
                            case 4:
                                startActivity(SettingsActivity.class);
                                break;
                        }
                    }

                    @Override
                    public String onItemShow(int item, Object itemName, View itemView) {
                        // Item 0 shows its red dot while the profile-update flag is set.
                        if (item == 0 && AppUtils.isOneUpdateUserData()) {
                            itemView.findViewById(R.id.view_red).setVisibility(View.VISIBLE);
                        }
                        return itemName.toString();
                    }
                });
                break;
            case R.id.text_user_attention:
                startActivity(AttentionListActivity.class);
                break;
            // Opening fans marks the system_silence conversation read and passes the unseen fan
            // count, which is then reset and its circle hidden.
            case R.id.text_user_fans:
                // The message helper may not exist yet.
                if (MessageReceiveHelper.getInstance() != null) {
                    MessageReceiveHelper.getInstance().markAllMessagesAsRead("system_silence");
                }
                bundle.putInt("attentionType", 1);
                bundle.putInt("newFansNum", MvpAppliaction.getInstance().newFansNum);
                startActivity(FansListActivity.class, bundle);
                // Reset after the extra is written, so the fans screen still receives the old
                // count.
                MvpAppliaction.getInstance().newFansNum = 0;
                show_attention_me_circle.setVisibility(View.GONE);
                break;
            // Likes open a web page for this user; the base address comes from the oss.base.url
            // property.
            case R.id.text_user_zan:
                Bundle bundle1 = new Bundle();
                bundle1.putString("defaultUrl", System.getProperty("oss.base.url", "http://oss.app.example/") + "smalltarget/app/page/nianzhong/index.html?userId=" + MvpAppliaction.getInstance().getUserInfo().getUserId());
                startActivity(DefaultUrlActivity.class, bundle1);
                break;
            case R.id.text_header_balance:
                startActivity(BalanceIndexActivity.class);
                break;
        }
    }

    /**
     * On each return to the fragment: hides the keyboard and reloads goals if a goal screen was
     * opened. It also refreshes VIP styling, pays the rating reward if due, and drops the rating
     * timer.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Hides any keyboard left open on root.
        hideSoftInputFromWindow(root);
        // enumStatus is set to 0 first because selectCheckMenu's goal branch forces a server
        // request only when that tab is already active. Otherwise it would replay the cache.
        if (isRefreshGoal) {
            enumStatus = 0;
            selectCheckMenu(R.id.ly_check_one);
        }
        // Only VIP users are refreshed here; non-VIP styling changes through
        // onActivityResult(vip_code).
        if (VipUtils.isVip()) {
            showVip();
        }
        // The reward request is posted 500 ms later.
        if (isSuccessPinglun == 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    insertUserGoldRecordCallBack(9);
                }
            }, 500);
        }
        // Every resume cancels and clears the timer, so case 5 of OnGongnengClickListener can
        // start it only before the first resume.
        if (mTimeCount != null) {
            mTimeCount.cancel();
            mTimeCount = null;
        }
    }

    /**
     * Reports a gold-earning event of the given type; type 9 is the rating reward. Success adds 25
     * to the gold count and marks songGoldBean; failure shows the server message.
     */
    public void insertUserGoldRecordCallBack(int recordType) {
        Map<String, Object> map = SignUtils.getParametersToken();
        map.put("type", recordType);
        RequestAction.insertUserGoldRecordCallBack.setParams(map);
        sendRequest(RequestAction.insertUserGoldRecordCallBack);
    }

    /**
     * Hides the title bar and floating tab bar once the header is back at the top. Below Lollipop
     * the header's top is at or above titleBarHeight; from Lollipop on it is exactly 0.
     */
    private void hintHeaderView() {
        int height = getHeaderLocationHeight();
        // The two version tests follow the padding rule of getHeaderData: only Lollipop and later
        // pad the header by titleBarHeight.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && height <= MvpAppliaction.getInstance().titleBarHeight
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && height == 0) {
            // Until headViewHeight is measured, INVISIBLE keeps ly_check_root's height readable;
            // after that GONE frees its space.
            if (headViewHeight == 0) {
                mTitleView.setVisibility(View.INVISIBLE);
                ly_check_root.setVisibility(View.INVISIBLE);
            } else {
                mTitleView.setVisibility(View.GONE);
                ly_check_root.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Same position test as hintHeaderView, but shows both bars with the solid title colors.
     */
    private void showHeaderView() {
        int height = getHeaderLocationHeight();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && height <= MvpAppliaction.getInstance().titleBarHeight
                || Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && height == 0) {
            mTitleView.setVisibility(View.VISIBLE);
            ly_check_root.setVisibility(View.VISIBLE);
            mTitleView.setTitleColorResource(R.color.main_color_tow);
            mTitleView.setTitleTextColor(getResources().getColor(R.color.title_color_text));
        }
    }

    /**
     * Switches tabs. It disables every tab button until notifyDataChange or a request callback
     * turns them back on, so two switches cannot overlap. Tapping the active tab forces a server
     * reload; switching to another tab replays its cache when there is one. For example, from
     * enumStatus 0 tapping ly_check_two sets enumStatus 1 and shows the onlook cache.
     */
    private void selectCheckMenu(int id) {
        boolean isRefresh = false;
        isRefreshGoal = false;
        // Tab buttons stay disabled until the list is redrawn.
        ly_check_one.setEnabled(false);
        ly_check_two.setEnabled(false);
        ly_check_three.setEnabled(false);
        ly_check_one_1.setEnabled(false);
        ly_check_two_1.setEnabled(false);
        ly_check_three_1.setEnabled(false);

        // The sub-tab row is hidden first; only the onlook branches show it again.
        ly_weiguan.setVisibility(View.GONE);
        ly_this_weiguan.setEnabled(false);
        ly_over_weiguan.setEnabled(false);
        switch (id) {
            // Goal tab: both bars mark it, and a reload spinner appears only when it was already
            // active.
            case R.id.ly_check_one:
            case R.id.ly_check_one_1:
                ly_check_one.setSelected(true);
                ly_check_two.setSelected(false);
                ly_check_three.setSelected(false);
                ly_check_one_1.setSelected(true);
                ly_check_two_1.setSelected(false);
                ly_check_three_1.setSelected(false);
                // enumStatus already 0 means a repeat tap, so the goal list is reloaded.
                if (enumStatus == 0) {
                    bar_check_one.setVisibility(View.VISIBLE);
                    bar_check_one_1.setVisibility(View.VISIBLE);
                    isRefresh = true;
                } else {
                    enumStatus = 0;
                }
                break;
            // Onlook tab keeps the remembered sub-tab selection.
            case R.id.ly_check_two:
            case R.id.ly_check_two_1:
                ly_check_one.setSelected(false);
                ly_check_two.setSelected(true);
                ly_check_three.setSelected(false);
                ly_check_one_1.setSelected(false);
                ly_check_two_1.setSelected(true);
                ly_check_three_1.setSelected(false);

                ly_weiguan.setVisibility(View.VISIBLE);
                if (weiguan_status == 0) {
                    ly_this_weiguan.setSelected(true);
                    ly_over_weiguan.setSelected(false);
                } else {
                    ly_this_weiguan.setSelected(false);
                    ly_over_weiguan.setSelected(true);
                }

                // Repeat tap reloads; arriving from another tab uses the cache.
                if (enumStatus == 1) {
                    isRefresh = true;
                } else {
                    isRefresh = false;
                    enumStatus = 1;
                }
                break;
            // Feature tab: showMenu builds its grid row locally without any request.
            case R.id.ly_check_three:
            case R.id.ly_check_three_1:
                ly_check_one.setSelected(false);
                ly_check_two.setSelected(false);
                ly_check_three.setSelected(true);
                ly_check_one_1.setSelected(false);
                ly_check_two_1.setSelected(false);
                ly_check_three_1.setSelected(true);
                if (enumStatus == 2) {
                    isRefresh = true;
                } else {
                    isRefresh = false;
                    enumStatus = 2;
                }
                break;
            // Current-onlook sub-tab: tapping it again reloads, coming from history shows the
            // cache. weiguan_status changes only while the onlook tab is already active.
            case R.id.ly_this_weiguan:
                ly_check_one.setSelected(false);
                ly_check_two.setSelected(true);
                ly_check_three.setSelected(false);
                ly_check_one_1.setSelected(false);
                ly_check_two_1.setSelected(true);
                ly_check_three_1.setSelected(false);
                ly_weiguan.setVisibility(View.VISIBLE);
                ly_this_weiguan.setSelected(true);
                ly_over_weiguan.setSelected(false);
                // The sub-tab row is visible only in the onlook tab, so enumStatus is normally 1
                // here.
                if (enumStatus == 1) {
                    if (weiguan_status == 0) {
                        isRefresh = true;
                    } else {
                        isRefresh = false;
                    }
                    weiguan_status = 0;
                }
                enumStatus = 1;
                break;
            // History sub-tab, mirroring the branch above with weiguan_status 1.
            case R.id.ly_over_weiguan:
                ly_check_one.setSelected(false);
                ly_check_two.setSelected(true);
                ly_check_three.setSelected(false);
                ly_check_one_1.setSelected(false);
                ly_check_two_1.setSelected(true);
                ly_check_three_1.setSelected(false);
                ly_weiguan.setVisibility(View.VISIBLE);
                ly_this_weiguan.setSelected(false);
                ly_over_weiguan.setSelected(true);
                if (enumStatus == 1) {
                    if (weiguan_status == 1) {
                        isRefresh = true;
                    } else {
                        isRefresh = false;
                    }
                    weiguan_status = 1;
                }
                enumStatus = 1;
                break;
        }
        // Every tab switch starts again from page 1.
        pageNum = 1;
        showMenu(isRefresh);
    }

    /**
     * Redraws the list, then re-enables both tab bars and the sub-tabs that selectCheckMenu
     * disabled.
     */
    protected void notifyDataChange() {
        super.notifyDataChange();
        ly_check_one.setEnabled(true);
        ly_check_two.setEnabled(true);
        ly_check_three.setEnabled(true);
        ly_check_one_1.setEnabled(true);
        ly_check_two_1.setEnabled(true);
        ly_check_three_1.setEnabled(true);
        ly_this_weiguan.setEnabled(true);
        ly_over_weiguan.setEnabled(true);
    }

    /**
     * Fills the list for the active tab. On page 1 without a forced refresh, a non-empty cache is
     * replayed. Otherwise page 1 clears the list and shows the footer loader, then the spinners go
     * on and the request is sent. The feature tab builds its single grid row.
     */
    private void showMenu(boolean isRefresh) {
        // Goal tab uses goalCacheList and myChallengesListForIng.
        if (enumStatus == 0) {
            // Replaying the cache still scrolls the tab bar to the top through getTopListView.
            if (goalCacheList != null && goalCacheList.size() > 0 && pageNum == 1 && !isRefresh) {
                clearAll();
                addAll(goalCacheList);
                notifyDataChange();
                closeLoading();
                getTopListView();
            } else {
                // Later pages append, so only page 1 clears the list.
                if (pageNum == 1) {
                    clearAll();
                    baseListView.footView.onFootView();
                    notifyDataChange();
                }
                bar_check_one.setVisibility(View.VISIBLE);
                bar_check_one_1.setVisibility(View.VISIBLE);
                myChallengesListForIng();
            }
        } else if (enumStatus == 1) {
            // Onlook lists have no start-goal button.
            hintGoalStartView();
            // Current onlooks use circuseeThisCacheList; history uses circuseeOverCacheList.
            if (weiguan_status == 0) {
                //正在围观
                if (circuseeThisCacheList != null && circuseeThisCacheList.size() > 0 && pageNum == 1 && !isRefresh) {
                    clearAll();
                    addAll(circuseeThisCacheList);
                    notifyDataChange();
                    closeLoading();
                    getTopListView();
                } else {
                    if (pageNum == 1) {
                        clearAll();
                        baseListView.footView.onFootView();
                        notifyDataChange();
                    }
                    bar_check_two.setVisibility(View.VISIBLE);
                    bar_check_two_1.setVisibility(View.VISIBLE);
                    myThisOnlookerChallenges();
                }
            } else {
                //围观过
                if (circuseeOverCacheList != null && circuseeOverCacheList.size() > 0 && pageNum == 1 && !isRefresh) {
                    clearAll();
                    addAll(circuseeOverCacheList);
                    notifyDataChange();
                    closeLoading();
                    getTopListView();
                } else {
                    if (pageNum == 1) {
                        clearAll();
                        baseListView.footView.onFootView();
                        notifyDataChange();
                    }
                    bar_check_two.setVisibility(View.VISIBLE);
                    bar_check_two_1.setVisibility(View.VISIBLE);
                    myOverOnlookerChallenges();
                }
            }
        } else {
            // Feature tab: one gongnengList row, no paging, and the more text hidden.
            hintGoalStartView();
            clearAll();
            data.add(gongnengList);
            notifyDataChange();
            closeLoading();
            getTopListView();

            // Hint hiding and the top scroll run a second time here.
            hintGoalStartView();
            baseListView.showMoreText(false);
            getTopListView();
        }
    }

    /**
     * Hides the empty-state button, the footer start button and the hint popup.
     */
    private void hintGoalStartView() {
        btn_start_goal.setVisibility(View.INVISIBLE);
        baseListView.footView.getBtn_def().setVisibility(View.GONE);
        // Errors while dismissing the popup are swallowed.
        try {
            if (startGoalHintPopupWindow != null)
                if (startGoalHintPopupWindow.isShowing()) {
                    startGoalHintPopupWindow.dismiss();
                }
        } catch (Exception e) {

        }
    }

    /**
     * Empty goal list: shows the start-goal button and its hint while visible; while hidden only
     * the hint is dismissed.
     */
    private void showGoalStartView() {
        // onHiddenChanged brings the hint back when the fragment is shown again.
        if (!isHidden()) {
            btn_start_goal.setVisibility(View.VISIBLE);
            baseListView.footView.getBtn_def().setVisibility(View.GONE);
            showStartGoalHintPop();
        } else {
            hineStartGoalHintPop();
        }
    }

    /**
     * On page 1, if the user had scrolled past the header (floating bar visible), the new list is
     * scrolled so the header's tab bar sits at the top again.
     */
    private void getTopListView() {
        // Later pages never move the list.
        if (pageNum == 1 && ly_check_root.getVisibility() == View.VISIBLE) {
            scrollHeaderListView();
        }
    }

    /**
     * Jumps to the first row, then 30 ms later scrolls down by headViewHeight so the header's own
     * tab bar replaces the floating copy.
     */
    private void scrollHeaderListView() {
        // setSelection(0) starts from a known position before the relative scroll.
        baseListView.listView.setSelection(0);
        // The delay lets the list lay out after setSelection before scrolling.
        baseListView.listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // AbsListView.scrollListBy exists from KITKAT on.
                    if (baseListView.listView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        baseListView.listView.scrollListBy(headViewHeight);
                    } else {
                        // Before KITKAT the list's trackMotionScroll is called through AppUtils
                        // with negative deltas, e.g. -630, -630 to move down 630 px.
                        AppUtils.getListViewScrollByY(listView, "trackMotionScroll", new Object[]{-headViewHeight, -headViewHeight}, new Class[]{int.class, int.class});
                    }
                    // The header's tab bar is now on screen, so the floating bar and title are
                    // hidden.
                    ly_check_root.setVisibility(View.GONE);
                    mTitleView.setVisibility(View.GONE);
                } catch (Exception e) {
                }
            }
        }, 30);
    }

    /**
     * Returns the header's y position in the window; it becomes negative as the header scrolls
     * above the top.
     */
    private int getHeaderLocationHeight() {
        int[] location = new int[2];
        headerView.getLocationInWindow(location);
        return location[1];
    }

    /**
     * Fades the title bar in as the header scrolls away. With headViewHeight 630, a position of
     * -420 gives 420 / 630 ≈ 0.67. Anything under a third (210 px) stays transparent, and from 630
     * on the bar is solid and the floating tab bar appears. While headViewHeight is still 0, any
     * upward scroll counts as fully scrolled.
     */
    private void handleTitleBarColorEvaluate(int locationHeight) {
        // Zero or positive positions leave the bars to hintHeaderView and showHeaderView.
        if (locationHeight < 0) {
            float meiyong = Math.abs(locationHeight) * 1.0f;
            // Fraction of the header scrolled out, passed to ColorUtils to blend from transparent
            // to the title colors.
            float precent = meiyong / headViewHeight;
            if (meiyong >= headViewHeight) {
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setTitleColorResource(R.color.main_color_tow);
                mTitleView.setTitleTextColor(getResources().getColor(R.color.title_color_text));
                ly_check_root.setVisibility(View.VISIBLE);
            } else if (meiyong < headViewHeight) {
                // headViewHeight / 3 is integer division, so 630 gives 210.
                if (meiyong < headViewHeight / 3)
                    precent = 0;
                ly_check_root.setVisibility(View.INVISIBLE);
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.setTitleColor(ColorUtils.getNewColorByStartEndColor(getContext(), precent, R.color.transparent, R.color.main_color_tow));
                mTitleView.setTitleTextColor(ColorUtils.getNewColorByStartEndColor(getContext(), precent, R.color.transparent, R.color.title_color_text));
            }
        }
    }

    /**
     * Requests page 1 of the user's own album. onRequestSuccess shows the result as one row and
     * turns paging off.
     */
    protected void selectMyPhoto() {
        Map<String, Object> map = SignUtils.getParametersToken();
        map.put("pageNum", 1);
        map.put("userId", MvpAppliaction.getInstance().getUserInfo().getUserId());
        RequestAction.selectAlbumList.setParams(map);
        sendRequest(RequestAction.selectAlbumList);
    }

    /**
     * Requests the current page of in-progress goals. Any earlier request of this kind is
     * unsubscribed first, so its response cannot land in the new list.
     */
    protected void myChallengesListForIng() {
        // The previous subscription is dropped before the new one is stored.
        if (this.myChallengesListForIngSub != null) {
            this.myChallengesListForIngSub.unsubscribe();
        }

        Map<String, Object> map = SignUtils.getParametersToken();
        map.put("pageNum", pageNum);
        RequestAction.myChallengesListForIng.setParams(map);
        this.myChallengesListForIngSub = sendRequest(RequestAction.myChallengesListForIng);
    }

    /**
     * Same pattern for the current-onlook list.
     */
    protected void myThisOnlookerChallenges() {
        if (this.myOnlookerChallengesSub != null) {
            this.myOnlookerChallengesSub.unsubscribe();
        }
        Map<String, Object> map = SignUtils.getParametersToken();
        map.put("pageNum", pageNum);
        RequestAction.myOnlookerChallenges.setParams(map);
        this.myOnlookerChallengesSub = sendRequest(RequestAction.myOnlookerChallenges);
    }

    /**
     * Same pattern for the onlook history list.
     */
    protected void myOverOnlookerChallenges() {
        if (this.myOnLookerChallengesForHistorySub != null) {
            this.myOnLookerChallengesForHistorySub.unsubscribe();
        }
        Map<String, Object> map = SignUtils.getParametersToken();
        map.put("pageNum", pageNum);
        RequestAction.myOnLookerChallengesForHistory.setParams(map);
        this.myOnLookerChallengesForHistorySub = sendRequest(RequestAction.myOnLookerChallengesForHistory);
    }

    /**
     * Applies successful responses by request. Page-1 results clear the list, the cache and the
     * start-goal view, and each page is then appended to both. After every page-1 result loadMore
     * asks for page 2 at once. The tab buttons are re-enabled at the end.
     */
    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        // The base handling runs before this fragment's own handling.
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectUserGoldRecordForProgress:
                // Keeps the progress record for the later reward update.
                songGoldBean = (SongGoldBean) success.getHttpBean().getObject();
                break;
            // Page-1 goal results also refresh the cache that showMenu replays.
            case myChallengesListForIng:
                List<ChangeChallengeBean> list = (List<ChangeChallengeBean>) success.getHttpBean().getObject();
                // Later pages are appended to what is already shown.
                if (pageNum == 1) {
                    clearAll();
                    goalCacheList.clear();
                    hintGoalStartView();
                }
                addAll(list);
                goalCacheList.addAll(list);
                notifyDataChange();
                closeLoading();
                bar_check_one.setVisibility(View.GONE);
                bar_check_one_1.setVisibility(View.GONE);
                getTopListView();
                // Loading page 2 straight after page 1 means an empty page 2 ends up in
                // onRequestFinal with status 205.
                if (pageNum == 1) {
                    loadMore();
                }
                break;
            // Onlook results follow the same steps with their own cache and spinners.
            case myOnlookerChallenges:
                List<GoalInfoBean> list1 = (List<GoalInfoBean>) success.getHttpBean().getObject();
                if (pageNum == 1) {
                    clearAll();
                    circuseeThisCacheList.clear();
                    hintGoalStartView();
                }
                addAll(list1);
                circuseeThisCacheList.addAll(list1);
                notifyDataChange();
                closeLoading();
                bar_check_two.setVisibility(View.GONE);
                bar_check_two_1.setVisibility(View.GONE);
                getTopListView();
                if (pageNum == 1) {
                    loadMore();
                }
                break;
            case myOnLookerChallengesForHistory:
                List<GoalInfoBean> list2 = (List<GoalInfoBean>) success.getHttpBean().getObject();
                if (pageNum == 1) {
                    clearAll();
                    circuseeOverCacheList.clear();
                    hintGoalStartView();
                }
                addAll(list2);
                circuseeOverCacheList.addAll(list2);
                notifyDataChange();
                closeLoading();
                bar_check_two.setVisibility(View.GONE);
                bar_check_two_1.setVisibility(View.GONE);
                getTopListView();
                if (pageNum == 1) {
                    loadMore();
                }
                break;
            // The album response is shown as one list row, with no start view and no paging.
            case selectAlbumList:
                photoCacheList = (List<UserAlbumBean>) success.getHttpBean().getObject();
                clearAll();
                data.add(photoCacheList);
                hintGoalStartView();
                notifyDataChange();
                closeLoading();
                bar_check_three.setVisibility(View.GONE);
                bar_check_three_1.setVisibility(View.GONE);
                baseListView.showMoreText(false);
                getTopListView();
                break;
            // The rating reward adds 25 to the app's gold count and marks songGoldBean's _9 field.
            case insertUserGoldRecordCallBack:
                MvpAppliaction.getInstance().setJinbiNum(MvpAppliaction.getInstance().getJinbiNum() + 25);
                songGoldBean.set_9(1);
                notifyDataChange();
                break;
        }
        // The tab buttons disabled by selectCheckMenu are turned back on, including for requests
        // that do not redraw the list.
        ly_check_one.setEnabled(true);
        ly_check_two.setEnabled(true);
        ly_check_three.setEnabled(true);
        ly_check_one_1.setEnabled(true);
        ly_check_two_1.setEnabled(true);
        ly_check_three_1.setEnabled(true);
    }

    /**
     * Handles non-success responses by request. For paged lists, status 205 keeps what is shown;
     * any other status steps the page back, clears the list and hides the more text. A failed
     * reward shows the server message and disarms the reward.
     */
    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            // Goal list finals: spinners off, then the page rules below.
            case myChallengesListForIng:
                bar_check_one.setVisibility(View.GONE);
                bar_check_one_1.setVisibility(View.GONE);
                // Any status other than 205 rolls the page back, e.g. a failed page 3 returns
                // pageNum to 2.
                if (pageNum > 1 && finals.getHttpBean().getStatusCode() != 205) {
                    pageNum--;
                }
                // Status 205 leaves the list as is. After a page-1 list of 5 goals, the automatic
                // page-2 request returns 205 and the 5 goals stay.
                if (finals.getHttpBean().getStatusCode() != 205)
                    clearAll();
                // Status 205 on page 1 means no goals at all, so the start-goal button and hint
                // appear.
                if (pageNum == 1 && finals.getHttpBean().getStatusCode() == 205) {
                    showGoalStartView();
                }
                notifyDataChange();
                closeLoading();
                getTopListView();
                baseListView.showMoreText(false);
                break;
            // Onlook finals: a non-205 status also clears the cache, so the next visit asks the
            // server again.
            case myOnlookerChallenges:
                bar_check_two_1.setVisibility(View.GONE);
                bar_check_two.setVisibility(View.GONE);
                // Status 205 keeps the list and page as they are.
                if (finals.getHttpBean().getStatusCode() != 205) {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    clearAll();
                    circuseeThisCacheList.clear();
                    baseListView.showMoreText(false);
                }
                notifyDataChange();
                closeLoading();
                getTopListView();
                hintGoalStartView();
                break;
            // History finals mirror the current-onlook handling with circuseeOverCacheList.
            case myOnLookerChallengesForHistory:
                bar_check_two_1.setVisibility(View.GONE);
                bar_check_two.setVisibility(View.GONE);
                if (finals.getHttpBean().getStatusCode() != 205) {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    clearAll();
                    circuseeOverCacheList.clear();
                    baseListView.showMoreText(false);
                }
                notifyDataChange();
                closeLoading();
                getTopListView();
                hintGoalStartView();
                break;
            // A failed album request still adds one empty album row, so the feature tab area is
            // not left blank.
            case selectAlbumList:
                bar_check_three.setVisibility(View.GONE);
                bar_check_three_1.setVisibility(View.GONE);
                clearAll();
                photoCacheList = new ArrayList<>();
                data.add(photoCacheList);
                hintGoalStartView();
                notifyDataChange();
                closeLoading();
                getTopListView();
                baseListView.showMoreText(false);
                break;
            // A failed reward is not retried on the next resume.
            case insertUserGoldRecordCallBack:
                ToastUtils.INSTANCE.showErrorToast(getContext(), finals.getHttpBean().getMessage());
                // onFinish sets isSuccessPinglun to 1, and the next line puts it back to 0.
                if (mTimeCount != null)
                    mTimeCount.onFinish();
                isSuccessPinglun = 0;
                break;
        }
        // Tab buttons are re-enabled after every final response as well.
        ly_check_one.setEnabled(true);
        ly_check_two.setEnabled(true);
        ly_check_three.setEnabled(true);
        ly_check_one_1.setEnabled(true);
        ly_check_two_1.setEnabled(true);
        ly_check_three_1.setEnabled(true);
    }
}
