/*
 * Shows another user's profile: a header with avatar, backdrop, counts, school, company and follow
 * or message buttons, above a list that switches between the user's goals, the goals they look on
 * (current or history) and their videos. initData checks the incoming userId and asks the
 * presenter for the profile. The hisUserInfo result fills the header through getHeaderData and
 * opens the first tab through selectCheckMenu. Each tab change sets status and weiguan_status,
 * then showMenu either replays a per-tab cache or requests a page. onRequestSuccess or
 * onRequestFinal then fills the list, the cache, the progress bars and tab enablement, while a
 * scroll listener fades in the title bar and a pinned copy of the tab row as the header leaves the
 * screen.
 */
package com.sybevik.jhqd.view.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.utils.DisplayUtil;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseSignListViewHolder;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.app.AppShowBean;
import com.sybevik.jhqd.bean.change.ChangeChallengeBean;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.other.OtherInfoBean;
import com.sybevik.jhqd.bean.sign.SignInfoBean;
import com.sybevik.jhqd.bean.user.UserAlbumBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.bean.user.UserVideoInfoBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.easemob.EaseChatActivity;
import com.sybevik.jhqd.function.RxBus;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.interfaces.OnItemSignClickListener;
import com.sybevik.jhqd.interfaces.OnUserContentClickListener;
import com.sybevik.jhqd.presenter.others.OthersPresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.session.MessageSession;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.ColorUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.video.view.activity.VideoPlayerActivity;
import com.sybevik.jhqd.view.activity.attention.FansListActivity;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.goal.GoalAllActivity;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.user.UserContentActivity;
import com.sybevik.jhqd.view.activity.user.UserPhotoActivity;
import com.sybevik.jhqd.view.activity.vip.VipIndexActivity;
import com.sybevik.jhqd.view.baseview.AlwaysMarqueeTextView;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.OnScollListener;
import com.sybevik.jhqd.view.elseview.photoview.LookImageActivity;
import com.sybevik.jhqd.view.interfaces.others.IOthersView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

public class OthersContentActivity extends BaseListActivity<OthersPresenter> implements IOthersView {

    /**
     * Pinned tab row from the activity layout, shown once the header has scrolled away. Its views
     * carry the _1 suffix and mirror ly_check_one/two/three in the header, so both rows are kept
     * selected and enabled alike.
     */
    private LinearLayout ly_check_root;

    /**
     * Pinned-row counterparts of the header tabs; selectCheckMenu, getHeaderData and the result
     * handlers update both sets together.
     */
    private LinearLayout ly_check_one_1, ly_check_two_1, ly_check_three_1;
    private TextView text_check_one_1, text_check_two_1, text_check_three_1;
    private ProgressBar bar_check_one_1, bar_check_two_1, bar_check_three_1;

    /**
     * Requests for the goal, current-onlooker and history-onlooker pages; showMenu unsubscribes
     * the previous one of each kind before starting a new one.
     */
    private Subscription hisChallengesListSub, hisOnLookerChallengesSub, hisOverOnlookerChallengesSub;

    /**
     * Profile id read in initData. A value of 0 means no id came in, and the viewer's own id sends
     * them to UserContentActivity instead of this page.
     */
    private int userId;
    private ImageView img_vip;
    private LinearLayout ly_header_root;
    private LinearLayout ly_header;
    private LinearLayout ly_school, ly_company;
    private ImageView img_icon_backage;
    private ImageView img_user_icon;
    private TextView text_header_target;
    private TextView text_user_zan, text_user_fans, text_user_attention;
    private ImageView img_header_balance, text_header_more;
    private TextView text_user_nick, text_user_account, text_user_signature;
    private TextView text_sex_age, text_vocation, text_address;
    private LinearLayout ly_check_one, ly_check_two, ly_check_three;
    private TextView text_check_one, text_check_two, text_check_three;
    private ProgressBar bar_check_one, bar_check_two, bar_check_three;
    /**
     * Sub-tabs inside ly_weiguan that switch the onlooker tab between the current list
     * (weiguan_status 0) and the history list (1).
     */
    private LinearLayout ly_this_weiguan, ly_over_weiguan;

    private ImageView img_back;
    private LinearLayout ly_weiguan;
    private TextView text_this_weiguan, text_over_weiguan;

    /**
     * Profile stored by the hisUserInfo result; it stays null until then, so click handlers and
     * showMenu check it before use.
     */
    private UserInfoBeanNew userInfoBeanNew;


    /**
     * Per-tab caches holding every page fetched so far. showMenu replays them when the user
     * returns to a tab, and page-one results or failures reset them. Videos are cached as rows of
     * three, the same shape the list holds.
     */
    private List<GoalInfoBean> goalCacheList = new ArrayList<>();
    private List<GoalInfoBean> circuseeThisCacheList = new ArrayList<>();
    private List<GoalInfoBean> circuseeOverCacheList = new ArrayList<>();
    private List<UserAlbumBean> photoCacheList = new ArrayList<>();
    private List<UserVideoInfoBean[]> videoCacheList = new ArrayList<>();

    private AlwaysMarqueeTextView text_company, text_school;

    /**
     * Request code for OthersSettingsActivity, started from the more button; onActivityResult
     * matches it to read the OtherInfoBean back.
     */
    private final int backcode_settings = 2018;

    /**
     * Three row types as getItemViewType returns them: 0 for the user's own goals, 1 for onlooked
     * goals, 2 for a row of up to three videos.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * Returns false for the base list's isRefresh hook; reloading a tab here happens by tapping
     * the active tab, which selectCheckMenu turns into isRefresh.
     */
    @Override
    protected boolean isRefresh() {
        return false;
    }

    @Override
    protected OthersPresenter initPresenter() {
        return new OthersPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_others_content_new;
    }

    @Override
    protected String setTitleText() {
        return "个人中心";
    }

    @Override
    protected int setHeaderView() {
        return R.layout.header_other_user_content;
    }

    /**
     * Binds the header views and registers this activity as their click listener; the ids are
     * switched on in onNoDoubleClick. The onlooker sub-tab bar and the tab progress bars start
     * hidden until a tab is chosen or a page is requested.
     */
    @Override
    protected void getHeaderView(View headerView) {
        // Kept for getHeaderLocationHeight, whose window position drives the title-bar fade and
        // the hide or show checks.
        this.headerView = headerView;

        img_vip = headerView.findViewById(R.id.img_vip);
        ly_vip = headerView.findViewById(R.id.ly_vip);
        ly_header_root = headerView.findViewById(R.id.ly_header_root);
        ly_header = headerView.findViewById(R.id.ly_header);
        ly_school = headerView.findViewById(R.id.ly_school);
        ly_company = headerView.findViewById(R.id.ly_company);
        text_school = (AlwaysMarqueeTextView) headerView.findViewById(R.id.text_school);
        text_company = (AlwaysMarqueeTextView) headerView.findViewById(R.id.text_company);
        img_user_icon = headerView.findViewById(R.id.img_user_icon);
        text_header_target = headerView.findViewById(R.id.text_header_target);
        img_header_balance = headerView.findViewById(R.id.img_header_balance);
        text_header_more = headerView.findViewById(R.id.text_header_more);
        text_user_nick = headerView.findViewById(R.id.text_user_nick);
        text_user_account = headerView.findViewById(R.id.text_user_account);
        text_user_signature = headerView.findViewById(R.id.text_user_signature);
        text_user_attention = headerView.findViewById(R.id.text_user_attention);
        text_user_fans = headerView.findViewById(R.id.text_user_fans);
        text_user_zan = headerView.findViewById(R.id.text_user_zan);
        text_sex_age = headerView.findViewById(R.id.text_sex_age);
        text_address = headerView.findViewById(R.id.text_address);
        text_vocation = headerView.findViewById(R.id.text_vocation);
        ly_check_one = headerView.findViewById(R.id.ly_check_one);
        ly_check_two = headerView.findViewById(R.id.ly_check_two);
        ly_check_three = headerView.findViewById(R.id.ly_check_three);
        text_check_one = headerView.findViewById(R.id.text_check_one);
        text_check_two = headerView.findViewById(R.id.text_check_two);
        text_check_three = headerView.findViewById(R.id.text_check_three);
        bar_check_one = headerView.findViewById(R.id.bar_check_one);
        bar_check_two = headerView.findViewById(R.id.bar_check_two);
        bar_check_three = headerView.findViewById(R.id.bar_check_three);
        img_icon_backage = (ImageView) headerView.findViewById(R.id.img_icon_backage);
        img_back = (ImageView) headerView.findViewById(R.id.img_back);
        ly_this_weiguan = (LinearLayout) headerView.findViewById(R.id.ly_this_weiguan);
        ly_over_weiguan = (LinearLayout) headerView.findViewById(R.id.ly_over_weiguan);
        text_this_weiguan = (TextView) headerView.findViewById(R.id.text_this_weiguan);
        text_over_weiguan = (TextView) headerView.findViewById(R.id.text_over_weiguan);
        ly_weiguan = (LinearLayout) headerView.findViewById(R.id.ly_weiguan);
        ly_weiguan.setVisibility(View.GONE);

        ly_this_weiguan.setOnClickListener(this);
        ly_over_weiguan.setOnClickListener(this);
        img_user_icon.setOnClickListener(this);
        text_header_target.setOnClickListener(this);
        img_header_balance.setOnClickListener(this);
        text_header_more.setOnClickListener(this);
        text_user_zan.setOnClickListener(this);
        text_user_fans.setOnClickListener(this);
        text_user_attention.setOnClickListener(this);
        ly_check_one.setOnClickListener(this);
        ly_check_two.setOnClickListener(this);
        ly_check_three.setOnClickListener(this);
        img_back.setOnClickListener(this);

        bar_check_one.setVisibility(View.GONE);
        bar_check_two.setVisibility(View.GONE);
        bar_check_three.setVisibility(View.GONE);
    }

    /**
     * Fills the header from userInfoBeanNew, so it must run only after hisUserInfo has stored the
     * profile; the bean itself is read here without a null check.
     */
    private void getHeaderData() {

        // From Lollipop on, the header reserves titleBarHeight of top padding; older versions get
        // none, which is why headViewHeight and the top checks differ by version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ly_header.setPadding(0, MvpAppliaction.getInstance().titleBarHeight, 0, 0);
        } else {
            ly_header.setPadding(0, 0, 0, 0);
        }

        // The admin account gets the ic_user_admin icon, its own nickname colour and no VIP click;
        // every other id goes through showVip.
        if (userInfoBeanNew.getUserId() == AppConstant.ADMIN_ID) {
            img_vip.setVisibility(View.VISIBLE);
            img_vip.setBackgroundResource(R.color.transparent);
            img_vip.setPadding(0, 0, 0, 0);
            img_vip.setImageResource(R.drawable.ic_user_admin);
            text_user_nick.setTextColor(ContextCompat.getColor(this, R.color.admin_text_color));
            text_user_nick.setOnClickListener(null);
        } else {
            img_vip.setVisibility(View.GONE);
            showVip();
        }

        // The backdrop shows the avatar at 10% opacity. Its sizing is posted 20 ms later so
        // ly_header has been laid out and getHeight returns a measured value.
        img_icon_backage.setAlpha(0.1f);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Activity.isDestroyed exists only from API 17, so older versions fall back to
                // isFinishing to skip the work once the page has closed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (isDestroyed()) {
                        return;
                    }
                } else {
                    if (isFinishing()) {
                        return;
                    }
                }
                // Compares header height with window width. For example a 900 px header on a 1080
                // px window gives -180, which becomes a negative bottom margin on the backdrop; a
                // header at least as tall as the width instead pins the backdrop's height to the
                // width.
                int height = ly_header.getHeight() - getWindowWidth();
                if (height < 0) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img_icon_backage.getLayoutParams();
                    layoutParams.bottomMargin = height;
                    img_icon_backage.setLayoutParams(layoutParams);
                } else {
                    img_icon_backage.setMaxHeight(getWindowWidth());
                    img_icon_backage.setMinimumHeight(getWindowWidth());
                }
                GlideUtils.showImage(img_icon_backage, userInfoBeanNew.getUserAvatar(), GlideUtils.IMAGE_CENTER_TYPE_FIT);
            }
        }, 20);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Distance the header can scroll before the pinned tab row takes over: root height
                // minus title bar and pinned row, less titleBarHeight before Lollipop. Until this
                // runs, 200 ms after getHeaderData, headViewHeight is 0.
                headViewHeight = ly_header_root.getHeight() - mTitleView.getHeight() - ly_check_root.getHeight();
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    headViewHeight = headViewHeight - MvpAppliaction.getInstance().titleBarHeight;
                }
            }
        }, 200);


        // Title text is the display name, and the right-hand title text shows the follow state.
        // Both it and the header button end in presenter.userFollow.
        mTitleView.setTitleText(UserInfoUtils.getUserName(userInfoBeanNew));
        // isFollowed is 1 when the viewer already follows this user; any other value is shown as
        // not followed.
        if (userInfoBeanNew.getIsFollowed() == 1) {
            showTitleRightGuanzhu();
        } else {
            showTitleRightNoGuanzhu();
        }

        // Passes the current isFollowed along with the id; the userFollowAnOther and
        // userUnFollowAnOther results in onRequestSuccess then update the flag and both buttons.
        mTitleView.setRightTextClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View view) {
                //关注
                presenter.userFollow(userInfoBeanNew.getUserId(), userInfoBeanNew.getIsFollowed());
            }
        });

        text_this_weiguan.setText(userInfoBeanNew.getOnLookNum() + "");
        text_over_weiguan.setText(userInfoBeanNew.getOnLookHistoryNum() + "");
        GlideUtils.showCircleImage(img_user_icon, userInfoBeanNew.getUserAvatar());
        // Following shows a message button on the plain background and hides img_header_balance.
        // Not following shows the red follow button and keeps img_header_balance visible as the
        // message entry.
        if (userInfoBeanNew.getIsFollowed() == 1) {
            img_header_balance.setVisibility(View.GONE);
            text_header_target.setText("发消息");
            text_header_target.setBackgroundResource(R.drawable.bg_user_content_header_menu);
        } else {
            img_header_balance.setVisibility(View.VISIBLE);
            text_header_target.setText("+ 关注");
            text_header_target.setBackgroundResource(R.drawable.bg_user_content_header_menu_red);
        }
        text_user_account.setVisibility(View.GONE);
        text_user_nick.setBackgroundResource(R.color.transparent);
        text_user_nick.setMinWidth(0);
        // The name is enlarged twice with Html big tags and followed by the alias when one is set;
        // onActivityResult rebuilds the same markup with a remark in place of the name.
        text_user_nick.setText(Html.fromHtml("<big><big>" + UserInfoUtils.getUserName(userInfoBeanNew) + "</big></big> " + (TextUtils.isEmpty(userInfoBeanNew.getUserAlias()) ? "" : userInfoBeanNew.getUserAlias())));
        if (!TextUtils.isEmpty(userInfoBeanNew.getSelfDesc())) {
            text_user_signature.setVisibility(View.VISIBLE);
            text_user_signature.setBackgroundResource(R.color.transparent);
            text_user_signature.setText(userInfoBeanNew.getSelfDesc());
        } else {
            text_user_signature.setVisibility(View.GONE);
        }
        // getOptimizeNum formats each count before it is wrapped in the same doubled big tags as
        // the nick.
        text_user_attention.setText(Html.fromHtml("<big><big>" + UserInfoUtils.getOptimizeNum(userInfoBeanNew.getFollowNum()) + "</big></big> 关注"));
        text_user_fans.setText(Html.fromHtml("<big><big>" + UserInfoUtils.getOptimizeNum(userInfoBeanNew.getFansNum()) + "</big></big> 粉丝"));
        text_user_zan.setText(Html.fromHtml("<big><big>" + UserInfoUtils.getOptimizeNum(userInfoBeanNew.getZanNum()) + "</big></big> 获赞"));

        // Tab labels carry counts. Goals use totalTarget, the onlooker tab adds current and
        // history counts (3 current and 5 past show 8), and videos use vodNum. The pinned row gets
        // the same text.
        text_check_one.setText("目标 " + userInfoBeanNew.getTotalTarget());
        text_check_two.setText("围观 " + (userInfoBeanNew.getOnLookNum() + userInfoBeanNew.getOnLookHistoryNum()));
        text_check_three.setText("视频 " + userInfoBeanNew.getVodNum());

        text_check_one_1.setText("目标 " + userInfoBeanNew.getTotalTarget());
        text_check_two_1.setText("围观 " + (userInfoBeanNew.getOnLookNum() + userInfoBeanNew.getOnLookHistoryNum()));
        text_check_three_1.setText("视频 " + userInfoBeanNew.getVodNum());


        text_sex_age.setText(" " + userInfoBeanNew.getUserAge() + "岁");
        // Sex 0 gets the blue tag, 1 the red tag and any other value the green one;
        // getUserSexByHome supplies the matching icon.
        if (userInfoBeanNew.getUserSex() == 0) {
            text_sex_age.setBackgroundResource(R.drawable.bg_user_data_tag_blue);
        } else if (userInfoBeanNew.getUserSex() == 1) {
            text_sex_age.setBackgroundResource(R.drawable.bg_user_data_tag_red);
        } else {
            text_sex_age.setBackgroundResource(R.drawable.bg_user_data_tag_green);
        }

        text_sex_age.setCompoundDrawables(UserInfoUtils.getUserSexByHome(this, userInfoBeanNew.getUserSex()), null, null, null);
        // An area string that is a single space counts as empty and hides the address tag.
        if (!TextUtils.isEmpty(userInfoBeanNew.getAreaStr()) && !userInfoBeanNew.getAreaStr().equals(" ")) {
            text_address.setVisibility(View.VISIBLE);
            text_address.setText(userInfoBeanNew.getAreaStr());
        } else {
            text_address.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(userInfoBeanNew.getJob())) {
            text_vocation.setVisibility(View.VISIBLE);
            text_vocation.setText(userInfoBeanNew.getJob());
        } else {
            text_vocation.setVisibility(View.GONE);
        }

        // School line is the school alone, the degree alone, or both joined by " | ". With
        // neither, ly_school is hidden. Company and job degree are combined the same way below.
        String schoolStr = null;
        if (TextUtils.isEmpty(userInfoBeanNew.getSchool())) {
            if (!TextUtils.isEmpty(userInfoBeanNew.getDegree())) {
                schoolStr = userInfoBeanNew.getDegree();
            }
        } else {
            schoolStr = userInfoBeanNew.getSchool();
            if (!TextUtils.isEmpty(userInfoBeanNew.getDegree())) {
                schoolStr = schoolStr + " | " + userInfoBeanNew.getDegree();
            }
        }
        if (TextUtils.isEmpty(schoolStr)) {
            ly_school.setVisibility(View.GONE);
        } else {
            ly_school.setVisibility(View.VISIBLE);
            text_school.setText(schoolStr);
            text_school.setBackgroundResource(R.color.transparent);
        }


        String vocationStr = null;
        if (TextUtils.isEmpty(userInfoBeanNew.getCompany())) {
            if (!TextUtils.isEmpty(userInfoBeanNew.getJobDegree())) {
                vocationStr = userInfoBeanNew.getJobDegree();
            }
        } else {
            vocationStr = userInfoBeanNew.getCompany();
            if (!TextUtils.isEmpty(userInfoBeanNew.getJobDegree())) {
                vocationStr = vocationStr + " | " + userInfoBeanNew.getJobDegree();
            }
        }
        if (TextUtils.isEmpty(vocationStr)) {
            ly_company.setVisibility(View.GONE);
        } else {
            ly_company.setVisibility(View.VISIBLE);
            text_company.setText(vocationStr);
            text_company.setBackgroundResource(R.color.transparent);
        }

    }

    /**
     * Called when the base list wants the next page. The goal and onlooker tabs bump pageNum and
     * call showMenu with isRefresh true so the cache is skipped. The video tab loads in one go, so
     * it only hides the more text. Each page-one success on those tabs calls this at once, so page
     * 2 is requested right after page 1 arrives.
     */
    @Override
    public void loadMore() {
        if (status != 2) {
            pageNum++;
            showMenu(true);
        } else {
            baseListView.showMoreText(false);
        }
    }


    /**
     * Video rows (type 2) get VideoViewHolder. Both goal types share OnLookerViewHolder, whose
     * name, icon and VIP views type 0 hides.
     */
    @Override
    public BaseViewHolder getViewHolder(View itemView, int position, int viewType) {
        if (viewType == 2) {
            return new VideoViewHolder(itemView);
        }
        return new OnLookerViewHolder(itemView);
    }

    /**
     * Types 0 and 1 share the goal item layout; any type outside 0 to 2 falls to the default
     * layout.
     */
    @Override
    public int getItemView(int position, int viewType) {
        switch (viewType) {
            case 0:
            case 1:
                return R.layout.item_home_goal;
            case 2:
                return R.layout.item_other_video;
            default:
                return R.layout.item_home_user_photo;
        }
    }

    /**
     * Goal rows are type 0 while the own-goals tab is active and type 1 otherwise; any other
     * object in the list is a video row array.
     */
    @Override
    public int getItemViewType(int position) {
        Object object = data.get(position);
        if (object instanceof GoalInfoBean) {
            return status == 0 ? 0 : 1;
        } else {
            return 2;
        }
    }

    /**
     * Binds the pinned tab row, which lives in the activity layout rather than the list header. It
     * starts INVISIBLE, keeping its space, and only appears when the scroll handlers show it. Its
     * progress bars stay hidden until showMenu starts a load.
     */
    @Override
    public void initView() {
        super.initView();
        ly_check_root = (LinearLayout) findViewById(R.id.ly_check_root);
        ly_check_one_1 = (LinearLayout) findViewById(R.id.ly_check_one_1);
        ly_check_two_1 = (LinearLayout) findViewById(R.id.ly_check_two_1);
        ly_check_three_1 = (LinearLayout) findViewById(R.id.ly_check_three_1);
        text_check_one_1 = (TextView) findViewById(R.id.text_check_one_1);
        text_check_two_1 = (TextView) findViewById(R.id.text_check_two_1);
        text_check_three_1 = (TextView) findViewById(R.id.text_check_three_1);
        bar_check_one_1 = (ProgressBar) findViewById(R.id.bar_check_one_1);
        bar_check_two_1 = (ProgressBar) findViewById(R.id.bar_check_two_1);
        bar_check_three_1 = (ProgressBar) findViewById(R.id.bar_check_three_1);
        ly_check_one_1.setOnClickListener(this);
        ly_check_two_1.setOnClickListener(this);
        ly_check_three_1.setOnClickListener(this);

        bar_check_one_1.setVisibility(View.GONE);
        bar_check_two_1.setVisibility(View.GONE);
        bar_check_three_1.setVisibility(View.GONE);

        // White background, no dividers and a transparent selector make rows sit flush with no
        // press highlight.
        baseListView.listView.setBackgroundResource(R.color.white);
        baseListView.listView.setDividerHeight(0);
        baseListView.listView.setSelector(R.color.transparent);

        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_TEXT_TITLE);

        ly_check_root.setVisibility(View.INVISIBLE);
        mTitleView.setOnClickListener(null);
    }

    /**
     * An id of 0 shows an error toast and closes the page. The viewer's own id switches to
     * UserContentActivity. Any other id shows the loading view and requests the profile, whose
     * result continues in onRequestSuccess.
     */
    @Override
    protected void initData() {
        userId = getInt("userId", 0);
        if (userId == 0) {
            Toast.makeText(this, "用户信息获取失败", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            int localUserId = MvpAppliaction.getInstance().getUserInfo().getUserId();
            if (userId == localUserId) {
                startActivity(UserContentActivity.class);
                finish();
                return;
            } else {
                showLoading();
                presenter.hisUserInfo(userId);
            }
        }

        // Scroll listener driving the header effects. isHeader records whether the list's first
        // item is on screen, so that an idle stop can hide the title bar.
        baseListView.getOnScollListener().setSidingStatusListener(new OnScollListener.SidingStatusListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // When scrolling stops with the first item visible, hintHeaderView hides the title
                // bar if the header is back at the top.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (isHeader == 0) {
                        hintHeaderView();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // When all items fit on screen with the first one visible, nothing scrolls and the
                // bar is hidden. Once the first item is gone and the list is longer than the
                // screen, showHeaderView may bring it back. Every scroll also reruns the colour
                // fade from the header's current window position.
                isHeader = (firstVisibleItem == 0) ? 0 : 1;
                if (firstVisibleItem == 0 && totalItemCount == visibleItemCount) {
                    hintHeaderView();
                } else {
                    if (firstVisibleItem != 0 && totalItemCount != visibleItemCount) {
                        showHeaderView();
                    }
                }
                int scrollHeight = getHeaderLocationHeight();
                handleTitleBarColorEvaluate(scrollHeight);
            }
        });

    }

    /**
     * Handles the result of OthersSettingsActivity. The returned OtherInfoBean carries remark,
     * dynamic flag and follow state. They are written back to userInfoBeanNew, so the next open of
     * the settings page starts from them, and the nick, header buttons and title text are redrawn.
     * A result without the bean changes nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case backcode_settings:
                    OtherInfoBean otherInfoBean = data.getParcelableExtra("OtherInfoBean");
                    if (otherInfoBean != null) {
                        // An empty remark clears the stored one, so the nick falls back to the
                        // user name.
                        if (!TextUtils.isEmpty(otherInfoBean.getFirendNick())) {
                            userInfoBeanNew.setRemark(otherInfoBean.getFirendNick());
                        } else {
                            userInfoBeanNew.setRemark("");
                        }
                        userInfoBeanNew.setDynamic(otherInfoBean.getIsNoUser());
                        userInfoBeanNew.setDynamic(otherInfoBean.getIsNoUser());
                        userInfoBeanNew.setIsFollowed(otherInfoBean.getIsAttention());

                        text_user_nick.setText(Html.fromHtml("<big><big>" + (TextUtils.isEmpty(otherInfoBean.getFirendNick()) ? UserInfoUtils.getUserName(userInfoBeanNew) : otherInfoBean.getFirendNick()) + "</big></big> " + (TextUtils.isEmpty(userInfoBeanNew.getUserAlias()) ? "" : userInfoBeanNew.getUserAlias())));

                        if (!TextUtils.isEmpty(otherInfoBean.getFirendNick())) {
                            userInfoBeanNew.setRemark(otherInfoBean.getFirendNick());
                        }
                        // Header buttons follow the returned attention flag and the title text
                        // follows the flag just stored, which is the same value.
                        if (otherInfoBean.getIsAttention() == 1) {
                            img_header_balance.setVisibility(View.GONE);
                            text_header_target.setText("发消息");
                            text_header_target.setBackgroundResource(R.drawable.bg_user_content_header_menu);
                        } else {
                            img_header_balance.setVisibility(View.VISIBLE);
                            text_header_target.setText("+ 关注");
                            text_header_target.setBackgroundResource(R.drawable.bg_user_content_header_menu_red);
                        }
                        if (userInfoBeanNew.getIsFollowed() == 1) {
                            showTitleRightGuanzhu();
                        } else {
                            showTitleRightNoGuanzhu();
                        }
                    }
                    break;
            }
        }
    }

    /************************** header ************************************************************/
    private int headViewHeight;// 头部可滚动的高度
    /**
     * List header whose window y, read by getHeaderLocationHeight, turns negative as it scrolls
     * up. It is compared with 0, or with titleBarHeight before Lollipop, to detect the top.
     * headViewHeight is the scroll distance measured in getHeaderData.
     */
    private View headerView;//头部结构

    /**
     * Fades the title bar as the header scrolls up; only a negative window y acts. fraction is the
     * distance over headViewHeight. With headViewHeight 600, y -150 is under a third (200), so
     * colours stay transparent. y -300 gives 0.5, halfway between transparent and the title
     * colours. y -600 or beyond shows the solid bar with back button, right text and the pinned
     * tab row.
     */
    private void handleTitleBarColorEvaluate(int scrollHeight) {
        if (scrollHeight < 0) {
            float scrolledHeight = Math.abs(scrollHeight) * 1.0f;
            float fraction = scrolledHeight / headViewHeight;
            // While headViewHeight is still 0, any upward scroll lands in this branch, because
            // every distance is at least 0.
            if (scrolledHeight >= headViewHeight) {
                mTitleView.setVisibility(View.VISIBLE);
                ly_check_root.setVisibility(View.VISIBLE);
                mTitleView.getLeftImageView().setVisibility(View.VISIBLE);
                mTitleView.getRightTextView().setVisibility(View.VISIBLE);
                mTitleView.setTitleColorResource(R.color.main_color_tow);
                mTitleView.setTitleTextColor(getResources().getColor(R.color.title_color_text));
            } else if (scrolledHeight < headViewHeight) {
                //超过1/3 开始改变头部颜色
                if (scrolledHeight < headViewHeight / 3) {
                    // headViewHeight / 3 is integer division, so 700 gives 233. Below that mark
                    // fraction is forced to 0. Above it fraction keeps its full value, so at the
                    // mark the colour goes from transparent straight to one third.
                    fraction = 0.0f;
                }
                // The pinned row and the bar's back button and right text stay hidden during the
                // fade, so only the tinted bar shows.
                ly_check_root.setVisibility(View.INVISIBLE);
                mTitleView.setVisibility(View.VISIBLE);
                mTitleView.getLeftImageView().setVisibility(View.GONE);
                mTitleView.getRightTextView().setVisibility(View.GONE);
                mTitleView.setTitleColor(ColorUtils.getNewColorByStartEndColor(this, fraction, R.color.transparent, R.color.main_color_tow));
                mTitleView.setTitleTextColor(ColorUtils.getNewColorByStartEndColor(this, fraction, R.color.transparent, R.color.title_color_text));
            }
        }
    }

    /**
     * 获取headView距视图顶部的高度
     */
    private int getHeaderLocationHeight() {
        // getLocationInWindow fills x then y, and only y is returned.
        int location[] = new int[2];
        headerView.getLocationInWindow(location);
        return location[1];
    }

    /**
     * 隐藏头部
     */
    private void hintHeaderView() {
        // Hides the title bar and pinned row only when the header is at the top. That means window
        // y 0 from Lollipop on, or at most titleBarHeight on older versions where the header gets
        // no top padding.
        int scrollHeight = getHeaderLocationHeight();
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && scrollHeight <= MvpAppliaction.getInstance().titleBarHeight) ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && scrollHeight == 0)) {
            mTitleView.setTitleColorResource(R.color.transparent);
            ly_check_root.setVisibility(View.INVISIBLE);
            mTitleView.setTitleTextColor(getResources().getColor(R.color.transparent));
            mTitleView.setVisibility(View.INVISIBLE);
            mTitleView.getLeftImageView().setVisibility(View.GONE);
            mTitleView.getRightTextView().setVisibility(View.GONE);
        }
    }

    /**
     * VIP state comes from VipUtils.isVip on the expiry time. A VIP gets the VIP nick colour and a
     * visible badge, and both nick and badge open VipIndexActivity. Others get a white nick with
     * no badge and no click. The admin branch in getHeaderData bypasses this.
     */
    private void showVip() {
        if (VipUtils.isVip(userInfoBeanNew.getVipExpireTime())) {
            text_user_nick.setTextColor(ContextCompat.getColor(this, R.color.user_vip_color));
            img_vip.setVisibility(View.VISIBLE);
            ly_vip.setVisibility(View.VISIBLE);
            text_user_nick.setOnClickListener(new OnOpenVipClickListener());
            ly_vip.setOnClickListener(new OnOpenVipClickListener());
        } else {
            img_vip.setVisibility(View.GONE);
            ly_vip.setVisibility(View.GONE);
            text_user_nick.setTextColor(ContextCompat.getColor(this, R.color.white));
            text_user_nick.setOnClickListener(null);
            ly_vip.setOnClickListener(null);
        }
    }

    /**
     * 0 while the list's first item is visible and 1 after; set in onScroll and read when
     * scrolling stops.
     */
    private int isHeader = 0;//是否显示在头部

    /**
     * 显示头部
     */
    private void showHeaderView() {
        // Same top test as hintHeaderView, but it shows the solid bar, back button, right text and
        // pinned row.
        int scrollHeight = getHeaderLocationHeight();
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && scrollHeight <= MvpAppliaction.getInstance().titleBarHeight) ||
                (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && scrollHeight == 0)) {
            mTitleView.setVisibility(View.VISIBLE);
            ly_check_root.setVisibility(View.VISIBLE);
            mTitleView.getLeftImageView().setVisibility(View.VISIBLE);
            mTitleView.getRightTextView().setVisibility(View.VISIBLE);
            mTitleView.setTitleColorResource(R.color.main_color_tow);
            mTitleView.setTitleTextColor(getResources().getColor(R.color.title_color_text));
        }
    }

    /************************* ui data *************************************************************/
    @Override
    public void getItemData(final int position, BaseViewHolder holder, int type) {
        // type picks the binding. Type 0 fills the user's own goals, 1 an onlooked goal with its
        // owner's avatar and name, 2 a row of up to three videos, and 3 a photo grid from a single
        // list item holding a UserAlbumBean list.
        switch (type) {
            case 0://他的目标
                // For own goals the owner is the profile user, so name, icon and VIP badge are
                // hidden and only the sign content and comment bar are shown.
                OnLookerViewHolder onLookerViewHolder = (OnLookerViewHolder) holder;
                final GoalInfoBean goalInfoBeanByOnLooker = (GoalInfoBean) data.get(position);
                onLookerViewHolder.text_name.setVisibility(View.GONE);
                onLookerViewHolder.img_icon.setVisibility(View.GONE);
                onLookerViewHolder.itemGoalSignView.showSignContent(goalInfoBeanByOnLooker);
                onLookerViewHolder.itemGoalCommentView.HomeByGoalItemOther(position, goalInfoBeanByOnLooker);
                onLookerViewHolder.ly_vip.setVisibility(View.GONE);
                SignInfoBean signInfoBean = goalInfoBeanByOnLooker.getLastSignInfo();
                // The last sign's media shows unless there is no sign or its isClose flag is 1.
                // For a video sign made by the logged-in viewer with no vodUrl yet, a local file
                // path is looked up by sign id and, when one is found, turned into the vod info
                // that is shown.
                if (signInfoBean != null && signInfoBean.getIsClose() != 1) {
                    if (signInfoBean.getVodInfo() != null) {
                        if (signInfoBean.getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
                            if (TextUtils.isEmpty(signInfoBean.getVodInfo().getVodUrl())) {
                                String querySignVideoFilePath = AppUtils.querySignVideoFilePath(signInfoBean.getSignId());
                                if (!TextUtils.isEmpty(querySignVideoFilePath)) {
                                    signInfoBean.setVodInfo(UserInfoUtils.getVideoFilePathByVodInfo(querySignVideoFilePath));
                                }
                            }
                        }
                        onLookerViewHolder.itemGoalSignView.showSignVideo(signInfoBean.getSignId(), signInfoBean.getVodInfo());
                    } else {
                        onLookerViewHolder.itemGoalSignView.showSignImage(this, null, signInfoBean.getSignAttachInfoList());
                    }
                } else {
                    onLookerViewHolder.itemGoalSignView.showSignEmpty();
                }
                break;
            case 1://围观目标
                OnLookerViewHolder otherOnLookerViewHolder = (OnLookerViewHolder) holder;
                final GoalInfoBean goalInfoBeanByOtherOnLooker = (GoalInfoBean) data.get(position);
                // Onlooked goals belong to other users, so the owner's avatar and name are shown,
                // coloured by their VIP state. Both open that user's profile through
                // OnUserContentClickListener.
                if (VipUtils.isVip(goalInfoBeanByOtherOnLooker.getVipExpireTime())) {
                    otherOnLookerViewHolder.ly_vip.setVisibility(View.VISIBLE);
                    otherOnLookerViewHolder.text_name.setTextColor(ContextCompat.getColor(this, R.color.user_vip_color));
                } else {
                    otherOnLookerViewHolder.ly_vip.setVisibility(View.GONE);
                    otherOnLookerViewHolder.text_name.setTextColor(ContextCompat.getColor(this, R.color.text_gray));
                }
                otherOnLookerViewHolder.text_name.setText(UserInfoUtils.getUserName(goalInfoBeanByOtherOnLooker));
                GlideUtils.showCircleImage(otherOnLookerViewHolder.img_icon, goalInfoBeanByOtherOnLooker.getUserAvatar());
                otherOnLookerViewHolder.img_icon.setOnClickListener(new OnUserContentClickListener(this, goalInfoBeanByOtherOnLooker.getUserId()));
                otherOnLookerViewHolder.text_name.setOnClickListener(new OnUserContentClickListener(this, goalInfoBeanByOtherOnLooker.getUserId()));
                otherOnLookerViewHolder.itemGoalSignView.showSignContent(goalInfoBeanByOtherOnLooker);
                otherOnLookerViewHolder.itemGoalCommentView.HomeByGoalItemOther(position, goalInfoBeanByOtherOnLooker);
                final SignInfoBean signInfoBean1 = goalInfoBeanByOtherOnLooker.getLastSignInfo();
                // Same media choice as type 0: video when vod info exists, else images, else the
                // empty state when there is no sign or it is closed. There is no local file lookup
                // here.
                if (signInfoBean1 != null && signInfoBean1.getIsClose() != 1) {
                    if (signInfoBean1.getVodInfo() != null) {
                        otherOnLookerViewHolder.itemGoalSignView.showSignVideo(signInfoBean1.getSignId(), signInfoBean1.getVodInfo());
                    } else {
                        otherOnLookerViewHolder.itemGoalSignView.showSignImage(this, null, signInfoBean1.getSignAttachInfoList());
                    }
                } else {
                    otherOnLookerViewHolder.itemGoalSignView.showSignEmpty();
                }
                break;
            case 2:
                // Each array slot fills one of three cells. A null slot makes the cell INVISIBLE,
                // keeping its width so the other cells stay in place. It also drops the click
                // listener, so a recycled view does not open an earlier video.
                VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
                UserVideoInfoBean[] userVideoInfoBeans = (UserVideoInfoBean[]) data.get(position);
                int i = 0;
                UserVideoInfoBean userVideoInfoBean;
                if (userVideoInfoBeans[i] != null) {
                    userVideoInfoBean = userVideoInfoBeans[i];
                    videoViewHolder.fl_video_one.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoViewHolder.fl_video_one.getLayoutParams();
                    // Cell height is a third of the window width times 4/3 in integer steps: 1080
                    // gives 360, then 480.
                    layoutParams.height = (getWindowWidth() / 3) * 4 / 3;
                    // A video with no cover URL shows the ic_user_video_audit drawable instead.
                    if (TextUtils.isEmpty(userVideoInfoBean.getCoverUrl())) {
                        GlideUtils.showImage(videoViewHolder.img_video_one, R.drawable.ic_user_video_audit, GlideUtils.IMAGE_CENTER_TYPE_CROP);
                    } else {
                        GlideUtils.showImage(videoViewHolder.img_video_one, userVideoInfoBean.getCoverUrl(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
                    }
                    // Like counts come from getSignZanNum and are formatted by getOptimizeNum.
                    videoViewHolder.text_zan_one.setText(UserInfoUtils.getOptimizeNum(userVideoInfoBean.getSignZanNum()));
                    videoViewHolder.fl_video_one.setOnClickListener(new OnVideoClickListener(userVideoInfoBean));
                } else {
                    videoViewHolder.fl_video_one.setOnClickListener(null);
                    videoViewHolder.fl_video_one.setVisibility(View.INVISIBLE);
                }
                // i steps to slots 1 and 2. Every row array is created with length 3 in the
                // selectVodList handler, so these reads stay in range.
                ++i;
                if (userVideoInfoBeans[i] != null) {
                    UserVideoInfoBean userVideoInfoBean1 = userVideoInfoBeans[i];
                    videoViewHolder.fl_video_two.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoViewHolder.fl_video_two.getLayoutParams();
                    layoutParams.height = (getWindowWidth() / 3) * 4 / 3;
                    if (TextUtils.isEmpty(userVideoInfoBean1.getCoverUrl())) {
                        GlideUtils.showImage(videoViewHolder.img_video_two, R.drawable.ic_user_video_audit, GlideUtils.IMAGE_CENTER_TYPE_CROP);
                    } else {
                        GlideUtils.showImage(videoViewHolder.img_video_two, userVideoInfoBean1.getCoverUrl(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
                    }
                    videoViewHolder.text_zan_two.setText(UserInfoUtils.getOptimizeNum(userVideoInfoBean1.getSignZanNum()));
                    videoViewHolder.fl_video_two.setOnClickListener(new OnVideoClickListener(userVideoInfoBean1));
                } else {
                    videoViewHolder.fl_video_two.setOnClickListener(null);
                    videoViewHolder.fl_video_two.setVisibility(View.INVISIBLE);
                }
                ++i;
                if (userVideoInfoBeans[i] != null) {
                    userVideoInfoBean = userVideoInfoBeans[i];
                    videoViewHolder.fl_video_three.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoViewHolder.fl_video_three.getLayoutParams();
                    layoutParams.height = (getWindowWidth() / 3) * 4 / 3;
                    if (TextUtils.isEmpty(userVideoInfoBean.getCoverUrl())) {
                        GlideUtils.showImage(videoViewHolder.img_video_three, R.drawable.ic_user_video_audit, GlideUtils.IMAGE_CENTER_TYPE_CROP);
                    } else {
                        GlideUtils.showImage(videoViewHolder.img_video_three, userVideoInfoBean.getCoverUrl(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
                    }
                    videoViewHolder.text_zan_three.setText(UserInfoUtils.getOptimizeNum(userVideoInfoBean.getSignZanNum()));
                    videoViewHolder.fl_video_three.setOnClickListener(new OnVideoClickListener(userVideoInfoBean));
                } else {
                    videoViewHolder.fl_video_three.setOnClickListener(null);
                    videoViewHolder.fl_video_three.setVisibility(View.INVISIBLE);
                }
                break;
            case 3:
                // Photo grid: the list item is the whole album list. Counts of 1 to 8 each get
                // their own mix of blocks, and 9 or more fill the largest mix with the first nine.
                // The more link opens UserPhotoActivity with the user id and album count and shows
                // only above nine photos.
                PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
                List<UserAlbumBean> photos = (List<UserAlbumBean>) data.get(position);
                photoViewHolder.rl_photo_more.setOnClickListener(new NoDoubleClickListener() {
                    @Override
                    public void onNoDoubleClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("userId", userInfoBeanNew.getUserId());
                        bundle.putInt("user_photo_num", userInfoBeanNew.getAlbumNum());
                        startActivity(UserPhotoActivity.class, bundle);
                    }
                });
                // Counts 1, 2 and 3 use a single photo, a pair and a tall trio. Counts 4, 5 and 6
                // put one row of three under those, and 7, 8 and 9+ put two rows. Each case hides
                // the blocks it does not use, since the holder may carry another layout from
                // before.
                if (photos != null && photos.size() > 0) {
                    photoViewHolder.text_photo.setText("查看更多图片");
                    photoViewHolder.rl_photo_more.setVisibility(View.VISIBLE);
                    if (photos.size() <= 9) {
                        photoViewHolder.rl_photo_more.setVisibility(View.GONE);
                    } else {
                        photoViewHolder.rl_photo_more.setVisibility(View.VISIBLE);
                    }
                    switch (photos.size()) {
                        case 1:
                            photoViewHolder.ly_hour_two.setVisibility(View.GONE);
                            photoViewHolder.ly_ver_three.setVisibility(View.GONE);
                            photoViewHolder.ly_hour_three_one.setVisibility(View.GONE);
                            photoViewHolder.ly_hour_three_two.setVisibility(View.GONE);
                            showOneImage(photoViewHolder, photos.get(0));
                            break;
                        case 2:
                            photoViewHolder.img_one.setVisibility(View.GONE);
                            photoViewHolder.ly_ver_three.setVisibility(View.GONE);
                            photoViewHolder.ly_hour_three_one.setVisibility(View.GONE);
                            photoViewHolder.ly_hour_three_two.setVisibility(View.GONE);
                            showTwoImage(photoViewHolder, photos.get(0), photos.get(1));
                            break;
                        case 3:
                            photoViewHolder.img_one.setVisibility(View.GONE);
                            photoViewHolder.ly_hour_two.setVisibility(View.GONE);
                            photoViewHolder.ly_hour_three_one.setVisibility(View.GONE);
                            photoViewHolder.ly_hour_three_two.setVisibility(View.GONE);
                            photoViewHolder.ly_ver_three.setVisibility(View.VISIBLE);
                            showThreeImage(photoViewHolder, photos.get(0), photos.get(1), photos.get(2));
                            break;
                        case 4:
                            photoViewHolder.ly_hour_two.setVisibility(View.GONE);
                            photoViewHolder.ly_ver_three.setVisibility(View.GONE);
                            photoViewHolder.ly_hour_three_two.setVisibility(View.GONE);
                            showOneImage(photoViewHolder, photos.get(0));
                            showHourThreeOneImage(photoViewHolder, photos.get(1), photos.get(2), photos.get(3));
                            break;
                        case 5:
                            photoViewHolder.img_one.setVisibility(View.GONE);
                            photoViewHolder.ly_ver_three.setVisibility(View.GONE);
                            photoViewHolder.ly_hour_three_two.setVisibility(View.GONE);
                            showTwoImage(photoViewHolder, photos.get(0), photos.get(1));
                            showHourThreeOneImage(photoViewHolder, photos.get(2), photos.get(3), photos.get(4));
                            break;
                        case 6:
                            photoViewHolder.img_one.setVisibility(View.GONE);
                            photoViewHolder.ly_hour_two.setVisibility(View.GONE);
                            photoViewHolder.ly_hour_three_two.setVisibility(View.GONE);
                            photoViewHolder.ly_ver_three.setVisibility(View.VISIBLE);
                            showThreeImage(photoViewHolder, photos.get(0), photos.get(1), photos.get(2));
                            showHourThreeOneImage(photoViewHolder, photos.get(3), photos.get(4), photos.get(5));
                            break;
                        case 7:
                            photoViewHolder.img_one.setVisibility(View.GONE);
                            photoViewHolder.ly_hour_two.setVisibility(View.GONE);
                            photoViewHolder.ly_ver_three.setVisibility(View.GONE);
                            showOneImage(photoViewHolder, photos.get(0));
                            showHourThreeOneImage(photoViewHolder, photos.get(1), photos.get(2), photos.get(3));
                            showHourThreeTwoImage(photoViewHolder, photos.get(4), photos.get(5), photos.get(6));
                            break;
                        case 8:
                            photoViewHolder.img_one.setVisibility(View.GONE);
                            photoViewHolder.ly_ver_three.setVisibility(View.GONE);
                            showTwoImage(photoViewHolder, photos.get(0), photos.get(1));
                            showHourThreeOneImage(photoViewHolder, photos.get(2), photos.get(3), photos.get(4));
                            showHourThreeTwoImage(photoViewHolder, photos.get(5), photos.get(6), photos.get(7));
                            break;
                        default:
                            photoViewHolder.img_one.setVisibility(View.GONE);
                            photoViewHolder.ly_hour_two.setVisibility(View.GONE);
                            photoViewHolder.ly_ver_three.setVisibility(View.VISIBLE);
                            showThreeImage(photoViewHolder, photos.get(0), photos.get(1), photos.get(2));
                            showHourThreeOneImage(photoViewHolder, photos.get(3), photos.get(4), photos.get(5));
                            showHourThreeTwoImage(photoViewHolder, photos.get(6), photos.get(7), photos.get(8));
                            break;
                    }
                    // Every cell gets a listener over the same list; OnPhotoClickListener works
                    // out the start index from the clicked view's id.
                    photoViewHolder.img_one.setOnClickListener(new OnPhotoClickListener(photos));
                    photoViewHolder.img_hour_one.setOnClickListener(new OnPhotoClickListener(photos));
                    photoViewHolder.img_hour_two.setOnClickListener(new OnPhotoClickListener(photos));
                    photoViewHolder.img_ver_one.setOnClickListener(new OnPhotoClickListener(photos));
                    photoViewHolder.img_ver_two.setOnClickListener(new OnPhotoClickListener(photos));
                    photoViewHolder.img_ver_three.setOnClickListener(new OnPhotoClickListener(photos));
                    photoViewHolder.img_three_one_one.setOnClickListener(new OnPhotoClickListener(photos));
                    photoViewHolder.img_three_one_two.setOnClickListener(new OnPhotoClickListener(photos));
                    photoViewHolder.img_three_one_three.setOnClickListener(new OnPhotoClickListener(photos));
                    photoViewHolder.img_three_two_one.setOnClickListener(new OnPhotoClickListener(photos));
                    photoViewHolder.img_three_two_two.setOnClickListener(new OnPhotoClickListener(photos));
                    photoViewHolder.img_three_two_three.setOnClickListener(new OnPhotoClickListener(photos));
                } else {
                    // A null or empty album hides every block and the more link.
                    photoViewHolder.img_one.setVisibility(View.GONE);
                    photoViewHolder.ly_hour_two.setVisibility(View.GONE);
                    photoViewHolder.ly_ver_three.setVisibility(View.GONE);
                    photoViewHolder.ly_ver_three.setVisibility(View.GONE);
                    photoViewHolder.ly_hour_three_one.setVisibility(View.GONE);
                    photoViewHolder.ly_hour_three_two.setVisibility(View.GONE);
                    photoViewHolder.rl_photo_more.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Item clicks react only for ids above 0 whose item is a ChangeChallengeBean. A challenge with
     * repeatNum 1 is handed over through GoalContentSession and opens GoalOtherContentActivity.
     * Any other count opens GoalAllActivity with challengeId and groupChallengeId in the bundle.
     */
    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        int positions = (int) id;
        if (positions > 0) {
            if (data.get(positions) instanceof ChangeChallengeBean) {
                final ChangeChallengeBean goalInfoBean = (ChangeChallengeBean) data.get(positions);
                if (goalInfoBean.getRepeatNum() == 1) {
                    GoalContentSession.getSession().put("challengeId", goalInfoBean.getChallengeId());
                    startActivity(GoalOtherContentActivity.class);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("challengeId", goalInfoBean.getChallengeId());
                    bundle.putInt("groupChallengeId", goalInfoBean.getGroupChallengeId());
                    startActivity(GoalAllActivity.class, bundle);
                }
            }
        }
    }

    /**
     * Active tab: 0 the user's goals, 1 onlooked goals, 2 videos; getItemViewType, loadMore and
     * showMenu branch on it. It starts at 0, so the first selectCheckMenu(ly_check_one) counts as
     * a refresh.
     */
    private int status = 0;
    /**
     * Onlooker sub-tab: 0 current, 1 history. It changes only while status is already 1 and
     * survives tab switches, so returning to the onlooker tab reopens the same sub-tab.
     */
    private int weiguan_status;

    /**
     * Single photo, its height set to the window width so the cell is as tall as the screen is
     * wide.
     */
    private void showOneImage(PhotoViewHolder photoViewHolder, UserAlbumBean userAlbumBean) {
        photoViewHolder.img_one.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = photoViewHolder.img_one.getLayoutParams();
        params.height = getWindowWidth();
        GlideUtils.showImage(photoViewHolder.img_one, userAlbumBean.getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
    }

    /**
     * Two photos, each with height half the window width; 1080 gives 540.
     */
    private void showTwoImage(PhotoViewHolder photoViewHolder, UserAlbumBean... userAlbumBeans) {
        photoViewHolder.ly_hour_two.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = photoViewHolder.img_hour_one.getLayoutParams();
        ViewGroup.LayoutParams params1 = photoViewHolder.img_hour_two.getLayoutParams();
        params.height = getWindowWidth() / 2;
        params1.height = getWindowWidth() / 2;
        GlideUtils.showImage(photoViewHolder.img_hour_one, userAlbumBeans[0].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
        GlideUtils.showImage(photoViewHolder.img_hour_two, userAlbumBeans[1].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
    }

    /**
     * Tall trio: the first photo's height is two thirds of the width and the other two a third
     * each, 720 and 360 on 1080. The two short cells together match the tall one.
     */
    private void showThreeImage(PhotoViewHolder photoViewHolder, UserAlbumBean... userAlbumBeans) {
        photoViewHolder.ly_ver_three.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = photoViewHolder.img_ver_one.getLayoutParams();
        ViewGroup.LayoutParams params1 = photoViewHolder.img_ver_two.getLayoutParams();
        ViewGroup.LayoutParams params2 = photoViewHolder.img_ver_three.getLayoutParams();
        params.height = (getWindowWidth() / 3) * 2;
        params1.height = getWindowWidth() / 3;
        params2.height = getWindowWidth() / 3;
        GlideUtils.showImage(photoViewHolder.img_ver_one, userAlbumBeans[0].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
        GlideUtils.showImage(photoViewHolder.img_ver_two, userAlbumBeans[1].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
        GlideUtils.showImage(photoViewHolder.img_ver_three, userAlbumBeans[2].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
    }

    /**
     * First row of three, each cell a third of the window width tall; it takes the varargs photos
     * in order.
     */
    private void showHourThreeOneImage(PhotoViewHolder photoViewHolder, UserAlbumBean... userAlbumBeans) {
        photoViewHolder.ly_hour_three_one.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = photoViewHolder.img_three_one_one.getLayoutParams();
        ViewGroup.LayoutParams params1 = photoViewHolder.img_three_one_two.getLayoutParams();
        ViewGroup.LayoutParams params2 = photoViewHolder.img_three_one_three.getLayoutParams();
        params.height = getWindowWidth() / 3;
        params1.height = getWindowWidth() / 3;
        params2.height = getWindowWidth() / 3;
        GlideUtils.showImage(photoViewHolder.img_three_one_one, userAlbumBeans[0].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
        GlideUtils.showImage(photoViewHolder.img_three_one_two, userAlbumBeans[1].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
        GlideUtils.showImage(photoViewHolder.img_three_one_three, userAlbumBeans[2].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
    }

    /**
     * Second row of three, sized like the first; getItemData calls it only for 7 or more photos.
     */
    private void showHourThreeTwoImage(PhotoViewHolder photoViewHolder, UserAlbumBean... userAlbumBeans) {
        photoViewHolder.ly_hour_three_two.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams params = photoViewHolder.img_three_two_one.getLayoutParams();
        ViewGroup.LayoutParams params1 = photoViewHolder.img_three_two_two.getLayoutParams();
        ViewGroup.LayoutParams params2 = photoViewHolder.img_three_two_three.getLayoutParams();
        params.height = getWindowWidth() / 3;
        params1.height = getWindowWidth() / 3;
        params2.height = getWindowWidth() / 3;
        GlideUtils.showImage(photoViewHolder.img_three_two_one, userAlbumBeans[0].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
        GlideUtils.showImage(photoViewHolder.img_three_two_two, userAlbumBeans[1].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
        GlideUtils.showImage(photoViewHolder.img_three_two_three, userAlbumBeans[2].getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
    }

    /**
     * Header click dispatch. Tab and sub-tab ids all go to selectCheckMenu, and the avatar opens
     * LookImageActivity on the single avatar URL. text_header_target follows when isFollowed is 0
     * and otherwise opens chat, while img_header_balance opens chat directly. The more button
     * opens settings for a result, and attention and fans open FansListActivity with attentionType
     * 2 and 3.
     */
    @Override
    public void onNoDoubleClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_user_icon:
                if (userInfoBeanNew != null) {
                    bundle = new Bundle();
                    ArrayList<String> bean = new ArrayList<>();
                    bean.add(userInfoBeanNew.getUserAvatar());
                    bundle.putStringArrayList("BUNDLE_KEY_IMAGEURLS", bean);
                    bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 0);
                    startActivity(LookImageActivity.class, bundle);
                    overridePendingTransition(R.anim.image_in_anim, 0);
                }
                break;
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
            case R.id.text_header_target:
                if (userInfoBeanNew != null) {
                    if (userInfoBeanNew.getIsFollowed() == 0) {
                        // Stays disabled until the follow request ends. The success and failure
                        // handlers for userFollowAnOther both enable it again, which blocks a
                        // second follow tap while one is running.
                        text_header_target.setEnabled(false);
                        presenter.userFollow(userInfoBeanNew.getUserId(), userInfoBeanNew.getIsFollowed());
                    } else {
                        //这里是发消息逻辑
                        MessageSession.getSession().put("UserInfoBean", userInfoBeanNew);
                        startActivity(EaseChatActivity.class);
                    }
                }
                break;
            case R.id.img_header_balance:
                //这里是发消息逻辑
                MessageSession.getSession().put("UserInfoBean", userInfoBeanNew);
                startActivity(EaseChatActivity.class);
                break;
            case R.id.text_header_more:
                if (userInfoBeanNew != null) {
                    // Builds the settings input from the current profile: id, dynamic flag, follow
                    // state and remark. onActivityResult reads the edited copy back under the same
                    // key.
                    OtherInfoBean otherInfoBean = new OtherInfoBean();
                    otherInfoBean.setFriendId(userInfoBeanNew.getUserId());
                    otherInfoBean.setIsNoUser(userInfoBeanNew.getDynamic());
                    otherInfoBean.setIsAttention(userInfoBeanNew.getIsFollowed());
                    otherInfoBean.setFirendNick(userInfoBeanNew.getRemark());
                    bundle = new Bundle();
                    bundle.putParcelable("OtherInfoBean", otherInfoBean);
                    startActivityForResult(OthersSettingsActivity.class, bundle, backcode_settings);
                }
                break;
            case R.id.text_user_attention:
                // Nothing opens until a profile with a non-zero id has loaded.
                if (userInfoBeanNew == null || userInfoBeanNew.getUserId() == 0) {
                    return;
                }
                bundle = new Bundle();
                bundle.putInt("userId", userInfoBeanNew.getUserId());
                bundle.putInt("attentionType", 2);
                bundle.putString("userSex", UserInfoUtils.getUserSexStatus(userInfoBeanNew.getUserSex()));
                startActivity(FansListActivity.class, bundle);
                break;
            case R.id.text_user_fans:
                if (userInfoBeanNew == null || userInfoBeanNew.getUserId() == 0) {
                    return;
                }
                bundle = new Bundle();
                bundle.putInt("userId", userInfoBeanNew.getUserId());
                bundle.putInt("attentionType", 3);
                bundle.putString("userSex", UserInfoUtils.getUserSexStatus(userInfoBeanNew.getUserSex()));
                startActivity(FansListActivity.class, bundle);
                break;
        }
    }

    /**
     * Switches tabs. It first hides the onlooker sub-tab bar, disables both sub-tabs and marks the
     * chosen tab in both rows. isRefresh is true only when the tapped tab or sub-tab is already
     * active. Tapping goals while on goals refetches, while moving from videos to goals replays
     * goalCacheList when it has items.
     */
    private void selectCheckMenu(int id) {
        boolean isRefresh = false;
        ly_weiguan.setVisibility(View.GONE);
        ly_this_weiguan.setEnabled(false);
        ly_over_weiguan.setEnabled(false);
        switch (id) {
            case R.id.ly_check_one_1:
            case R.id.ly_check_one:
                ly_check_one.setSelected(true);
                ly_check_two.setSelected(false);
                ly_check_three.setSelected(false);
                ly_check_one_1.setSelected(true);
                ly_check_two_1.setSelected(false);
                ly_check_three_1.setSelected(false);
                if (status == 0) {
                    isRefresh = true;
                }
                status = 0;
                break;
            case R.id.ly_check_two_1:
            case R.id.ly_check_two:
                ly_check_one.setSelected(false);
                ly_check_two.setSelected(true);
                ly_check_three.setSelected(false);
                ly_check_one_1.setSelected(false);
                ly_check_two_1.setSelected(true);
                ly_check_three_1.setSelected(false);
                // The sub-tab bar shows only on the onlooker tab, with the remembered sub-tab
                // marked.
                ly_weiguan.setVisibility(View.VISIBLE);
                if (weiguan_status == 0) {
                    ly_this_weiguan.setSelected(true);
                    ly_over_weiguan.setSelected(false);
                } else {
                    ly_this_weiguan.setSelected(false);
                    ly_over_weiguan.setSelected(true);
                }
                if (status == 1) {
                    isRefresh = true;
                }
                status = 1;
                break;
            case R.id.ly_check_three_1:
            case R.id.ly_check_three:
                ly_check_one.setSelected(false);
                ly_check_two.setSelected(false);
                ly_check_three.setSelected(true);
                ly_check_one_1.setSelected(false);
                ly_check_two_1.setSelected(false);
                ly_check_three_1.setSelected(true);
                if (status == 2) {
                    isRefresh = true;
                }
                status = 2;
                break;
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

                // A sub-tab tap moves weiguan_status only when the onlooker tab was already
                // active; otherwise it just opens the onlooker tab on its remembered sub-tab.
                if (status == 1) {
                    if (weiguan_status == 0) {
                        isRefresh = true;
                    }
                    weiguan_status = 0;
                }
                status = 1;
                break;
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

                if (status == 1) {
                    if (weiguan_status == 1) {
                        isRefresh = true;
                    }
                    weiguan_status = 1;
                }
                status = 1;
                break;
        }
        // Resetting pageNum makes showMenu treat this as a first page, so the cache may be used,
        // and a fetch clears the list first.
        pageNum = 1;
        showMenu(isRefresh);
    }

    /**
     * Re-enables every tab and sub-tab after the base list update; showMenu and selectCheckMenu
     * disable them while a reload or switch is running.
     */
    @Override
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
     * Shows the active tab's data. It fetches when the cache is null or empty, pageNum is not 1,
     * or isRefresh is set; otherwise it puts the cached items back, closes loading and scrolls
     * through getTopListView. A page-1 fetch first clears the list and resets the footer, and
     * every fetch shows that tab's progress bars in both rows. Nothing is requested without
     * presenter and userInfoBeanNew. Results arrive in onRequestSuccess or onRequestFinal.
     */
    private void showMenu(boolean isRefresh) {
        if (this.status == 0) {//this一:参与的目标
            if (goalCacheList == null || pageNum != 1 || isRefresh || !(goalCacheList.size() > 0)) {
                if (presenter != null && userInfoBeanNew != null) {
                    if (pageNum == 1) {
                        clearAll();
                        baseListView.footView.onFootView();
                        notifyDataChange();
                    }
                    bar_check_one.setVisibility(View.VISIBLE);
                    bar_check_one_1.setVisibility(View.VISIBLE);
                    // Drops any earlier goals request before a new page is asked for.
                    if (hisChallengesListSub != null) {
                        hisChallengesListSub.unsubscribe();
                    }
                    hisChallengesListSub = presenter.hisChallengesList(userInfoBeanNew.getUserId(), pageNum);
                }
            } else {
                clearAll();
                addAll(goalCacheList);
                notifyDataChange();
                closeLoading();
                getTopListView();
            }
        } else if (this.status == 1) {//this二:围观目标
            if (weiguan_status == 0) {
                if (circuseeThisCacheList == null || circuseeThisCacheList.size() <= 0 || pageNum != 1 || isRefresh) {
                    if (presenter != null && userInfoBeanNew != null) {
                        if (pageNum == 1) {
                            clearAll();
                            baseListView.footView.onFootView();
                            notifyDataChange();
                        }
                        bar_check_two.setVisibility(View.VISIBLE);
                        bar_check_two_1.setVisibility(View.VISIBLE);
                        if (hisOnLookerChallengesSub != null) {
                            hisOnLookerChallengesSub.unsubscribe();
                        }
                        hisOnLookerChallengesSub = presenter.hisOnLookerChallenges(userInfoBeanNew.getUserId(), pageNum);
                    }
                } else {
                    clearAll();
                    addAll(circuseeThisCacheList);
                    notifyDataChange();
                    closeLoading();
                    getTopListView();
                }
            } else {
                if (circuseeOverCacheList == null || circuseeOverCacheList.size() <= 0 || pageNum != 1 || isRefresh) {
                    if (presenter != null && userInfoBeanNew != null) {
                        if (pageNum == 1) {
                            clearAll();
                            baseListView.footView.onFootView();
                            notifyDataChange();
                        }
                        bar_check_two.setVisibility(View.VISIBLE);
                        bar_check_two_1.setVisibility(View.VISIBLE);
                        if (hisOverOnlookerChallengesSub != null) {
                            hisOverOnlookerChallengesSub.unsubscribe();
                        }
                        hisOverOnlookerChallengesSub = presenter.hisOverOnlookerChallenges(userInfoBeanNew.getUserId(), pageNum);
                    }
                } else {
                    clearAll();
                    addAll(circuseeOverCacheList);
                    notifyDataChange();
                    closeLoading();
                    getTopListView();
                }
            }
        } else if (status == 2) {//this三:视频
            if (videoCacheList == null || pageNum != 1 || isRefresh || !(videoCacheList.size() > 0)) {
                if (presenter != null && userInfoBeanNew != null) {
                    if (pageNum == 1) {
                        clearAll();
                        baseListView.footView.onFootView();
                        notifyDataChange();
                    }
                    bar_check_three.setVisibility(View.VISIBLE);
                    bar_check_three_1.setVisibility(View.VISIBLE);
                    presenter.selectVodList(userInfoBeanNew.getUserId(), pageNum);
                }
            } else {
                clearAll();
                addAll(videoCacheList);
                notifyDataChange();
                closeLoading();
                getTopListView();
            }
        } else {//this四:个人相册
            // The album is fetched whole, with no page number, and shown as a single list item.
            if (photoCacheList == null || photoCacheList.size() <= 0 || pageNum != 1 || isRefresh) {
                if (presenter != null && userInfoBeanNew != null) {
                    bar_check_three.setVisibility(View.VISIBLE);
                    bar_check_three_1.setVisibility(View.VISIBLE);
                    presenter.selectAlbumList(userInfoBeanNew.getUserId());
                }
            } else {
                clearAll();
                data.add(photoCacheList);
                notifyDataChange();
                closeLoading();
                getTopListView();
            }
        }
        // A refresh disables the six tab buttons. notifyDataChange or the result handlers enable
        // them again once data or a failure comes back.
        if (isRefresh) {
            ly_check_one.setEnabled(false);
            ly_check_two.setEnabled(false);
            ly_check_three.setEnabled(false);
            ly_check_one_1.setEnabled(false);
            ly_check_two_1.setEnabled(false);
            ly_check_three_1.setEnabled(false);
        }
    }

    /**
     * Followed look for the title's right text: "已关注" in gray on the main colour, with zero
     * margins.
     */
    private void showTitleRightGuanzhu() {
        mTitleView.setRightTextContent("已关注");
        mTitleView.setRightTextColor(getResources().getColor(R.color.text_gray));
        mTitleView.setRightTextBackgroundResource(R.color.main_color_tow);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTitleView.getRightTextView().getLayoutParams();
        layoutParams.bottomMargin = DisplayUtil.dip2px(this, 0);
        layoutParams.topMargin = DisplayUtil.dip2px(this, 0);
        layoutParams.rightMargin = DisplayUtil.dip2px(this, 0);
        mTitleView.getRightTextView().setLayoutParams(layoutParams);
    }

    /**
     * Not-followed look: "关注" in white on the red background, with 10 dp top and bottom margins
     * and a 5 dp right margin, which sets it off from the bar edges.
     */
    private void showTitleRightNoGuanzhu() {
        mTitleView.setRightTextContent("关注");
        mTitleView.setRightTextColor(getResources().getColor(R.color.white));
        mTitleView.setRightTextBackgroundResource(R.drawable.bg_user_content_header_menu_red);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mTitleView.getRightTextView().getLayoutParams();
        layoutParams.bottomMargin = DisplayUtil.dip2px(this, 10);
        layoutParams.topMargin = DisplayUtil.dip2px(this, 10);
        layoutParams.rightMargin = DisplayUtil.dip2px(this, 5);
        mTitleView.getRightTextView().setLayoutParams(layoutParams);
    }

    /**
     * Applies sign-action results to the item at the given list position by changing its
     * GoalInfoBean in place. A like sets isZan and adds one to the last sign's like count, and is
     * skipped when there is no last sign. Onlooking sets the flag and adds one to the onlooker
     * count, and clearing it resets the flag and subtracts one. The position must hold a
     * GoalInfoBean or the cast fails.
     */
    private class OnItemSignOperationListener implements OnItemSignClickListener {

        @Override
        public void onZanSuccess(int position) {
            GoalInfoBean goalInfoBean = (GoalInfoBean) data.get(position);
            if (goalInfoBean.getLastSignInfo() != null) {
                SignInfoBean signInfoBean = goalInfoBean.getLastSignInfo();
                signInfoBean.setIsZan(1);
                signInfoBean.setSignZanNum(signInfoBean.getSignZanNum() + 1);
                data.set(position, goalInfoBean);
            }
        }

        @Override
        public void onOnLookerSuccess(int position) {
            GoalInfoBean goalInfoBean = (GoalInfoBean) data.get(position);
            goalInfoBean.setIsOnLooker(1);
            goalInfoBean.setOnLookerCount(goalInfoBean.getOnLookerCount() + 1);
            data.set(position, goalInfoBean);
        }

        @Override
        public void onOnClearLookerSuccess(int position) {
            GoalInfoBean goalInfoBean = (GoalInfoBean) data.get(position);
            goalInfoBean.setIsOnLooker(0);
            goalInfoBean.setOnLookerCount(goalInfoBean.getOnLookerCount() - 1);
            data.set(position, goalInfoBean);
        }
    }

    /**
     * Goal row holder. Its base class receives the window width, this activity and a new
     * OnItemSignOperationListener for the row's sign actions. initItemView binds the owner avatar,
     * name and VIP badge, which only type 1 rows show.
     */
    private class OnLookerViewHolder extends BaseSignListViewHolder {

        private ImageView img_icon;
        private TextView text_name;
        private LinearLayout ly_vip;

        private OnLookerViewHolder(View itemView) {
            super(itemView, OthersContentActivity.this.getWindowWidth(), OthersContentActivity.this, new OnItemSignOperationListener());
        }

        @Override
        public void initItemView(View itemView) {
            img_icon = itemView.findViewById(R.id.img_icon);
            text_name = itemView.findViewById(R.id.text_name);
            ly_vip = itemView.findViewById(R.id.ly_vip);
        }

    }

    /**
     * Views for the photo grid: single image, pair, tall trio, two rows of three and the more
     * link.
     */
    private class PhotoViewHolder extends BaseViewHolder {

        private RelativeLayout rl_photo_more;
        private LinearLayout ly_hour_two;
        private LinearLayout ly_ver_three;
        private LinearLayout ly_hour_three_one;
        private LinearLayout ly_hour_three_two;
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

        private TextView text_photo;

        private PhotoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            rl_photo_more = itemView.findViewById(R.id.rl_photo_more);
            ly_hour_two = itemView.findViewById(R.id.ly_hour_two);
            ly_ver_three = itemView.findViewById(R.id.ly_ver_three);
            ly_hour_three_one = itemView.findViewById(R.id.ly_hour_three_one);
            ly_hour_three_two = itemView.findViewById(R.id.ly_hour_three_two);
            img_one = itemView.findViewById(R.id.img_one);
            img_hour_one = itemView.findViewById(R.id.img_hour_one);
            img_hour_two = itemView.findViewById(R.id.img_hour_two);
            img_ver_one = itemView.findViewById(R.id.img_ver_one);
            img_ver_two = itemView.findViewById(R.id.img_ver_two);
            img_ver_three = itemView.findViewById(R.id.img_ver_three);
            img_three_one_one = itemView.findViewById(R.id.img_three_one_one);
            img_three_one_two = itemView.findViewById(R.id.img_three_one_two);
            img_three_one_three = itemView.findViewById(R.id.img_three_one_three);
            img_three_two_one = itemView.findViewById(R.id.img_three_two_one);
            img_three_two_two = itemView.findViewById(R.id.img_three_two_two);
            img_three_two_three = itemView.findViewById(R.id.img_three_two_three);
            text_photo = itemView.findViewById(R.id.text_photo);
        }
    }

    /**
     * Three video cells, each a frame with a cover image and a like count.
     */
    private class VideoViewHolder extends BaseViewHolder {
        private FrameLayout fl_video_one;
        private FrameLayout fl_video_two;
        private FrameLayout fl_video_three;
        private ImageView img_video_one;
        private ImageView img_video_two;
        private ImageView img_video_three;
        private TextView text_zan_one;
        private TextView text_zan_two;
        private TextView text_zan_three;

        private VideoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            fl_video_one = (FrameLayout) itemView.findViewById(R.id.fl_video_one);
            fl_video_two = (FrameLayout) itemView.findViewById(R.id.fl_video_two);
            fl_video_three = (FrameLayout) itemView.findViewById(R.id.fl_video_three);
            img_video_one = (ImageView) itemView.findViewById(R.id.img_video_one);
            img_video_two = (ImageView) itemView.findViewById(R.id.img_video_two);
            img_video_three = (ImageView) itemView.findViewById(R.id.img_video_three);
            text_zan_one = (TextView) itemView.findViewById(R.id.text_zan_one);
            text_zan_two = (TextView) itemView.findViewById(R.id.text_zan_two);
            text_zan_three = (TextView) itemView.findViewById(R.id.text_zan_three);
        }
    }

    /**
     * Opens the image viewer for the album. It collects up to nine non-empty paths and picks the
     * start index from the clicked cell and how many were collected. With 5 photos the first cell
     * of the first row of three is index 2, because the pair above holds 0 and 1. With 9, the last
     * cell of the second row is 8.
     */
    private class OnPhotoClickListener extends NoDoubleClickListener {
        List<UserAlbumBean> photos;

        OnPhotoClickListener(List<UserAlbumBean> photos) {
            this.photos = photos;
        }

        @Override
        public void onNoDoubleClick(View v) {
            if (photos == null || photos.size() == 0) {
                return;
            }
            Bundle bundle = new Bundle();
            ArrayList<String> bean = new ArrayList<>();
            // The bound is min(size, 9), matching the nine cells of the largest grid.
            for (int i = 0; i < (photos.size() > 9 ? 9 : photos.size()); i++) {
                if (photos.get(i) != null && !TextUtils.isEmpty(photos.get(i).getImgPath())) {
                    bean.add(photos.get(i).getImgPath());
                }
            }
            bundle.putStringArrayList("BUNDLE_KEY_IMAGEURLS", bean);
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
                // First-row offsets: the block above holds 1, 2 or 3 photos for totals of 4 or 7,
                // 5 or 8, and 6 or 9 respectively.
                case R.id.img_three_one_one:
                    switch (bean.size()) {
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
                    switch (bean.size()) {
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
                    switch (bean.size()) {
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
                // Second-row offsets add the three of the first row, giving starts of 4, 5 and 6
                // for totals 7, 8 and 9.
                case R.id.img_three_two_one:
                    switch (bean.size()) {
                        case 7:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 4);
                            break;
                        case 8:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 5);
                            break;
                        case 9:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 6);
                            break;
                        case 4:
                            break;
                    }
                    break;
                case R.id.img_three_two_two:
                    switch (bean.size()) {
                        case 7:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 5);
                            break;
                        case 8:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 6);
                            break;
                        case 9:
                            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", 7);
                            break;
                        case 4:
                            break;
                    }
                    break;
                case R.id.img_three_two_three:
                    switch (bean.size()) {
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
            startActivity(LookImageActivity.class, bundle);
            overridePendingTransition(R.anim.image_in_anim, 0);
        }
    }

    /**
     * Opens VideoPlayerActivity for one video cell, passing its sign id under sign_id.
     */
    private class OnVideoClickListener extends NoDoubleClickListener {
        private UserVideoInfoBean userVideoInfoBean;

        private OnVideoClickListener(UserVideoInfoBean userVideoInfoBean) {
            this.userVideoInfoBean = userVideoInfoBean;
        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("sign_id", userVideoInfoBean.getSignId());
            startActivity(VideoPlayerActivity.class, bundle);
        }
    }

    /**
     * Badge container next to the nick, bound in getHeaderView and toggled by showVip.
     */
    private LinearLayout ly_vip;

    /**
     * Sends the viewer to VipIndexActivity from the nick or badge of a VIP profile.
     */
    private class OnOpenVipClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            startActivity(VipIndexActivity.class);
        }
    }

    /**
     * Handles successful requests by action. Follow results update isFollowed, the header button,
     * the title text and the logged-in user's follow count, then post AppShowBean(3) on RxBus.
     * List results append to both the list and the tab cache, reset both on page 1, hide that
     * tab's progress bars and scroll through getTopListView. hisUserInfo stores the profile, fills
     * the header and opens the goals tab.
     */
    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case userFollowAnOther:
                text_header_target.setEnabled(true);
                ToastUtils.INSTANCE.showSuccessToast(this, "关注成功");
                userInfoBeanNew.setIsFollowed(1);
                text_header_target.setText("发消息");
                img_header_balance.setVisibility(View.GONE);
                text_header_target.setBackgroundResource(R.drawable.bg_user_content_header_menu);
                // Adds one to the follow count of the logged-in user held by MvpAppliaction,
                // matching the new follow; the unfollow case below subtracts one.
                MvpAppliaction.getInstance().getUserInfo().setFollowNum(MvpAppliaction.getInstance().getUserInfo().getFollowNum() + 1);
                RxBus.getDefault().post(new AppShowBean(3));
                showTitleRightGuanzhu();
                break;
            case userUnFollowAnOther:
                userInfoBeanNew.setIsFollowed(0);
                text_header_target.setText("+ 关注");
                img_header_balance.setVisibility(View.VISIBLE);
                text_header_target.setBackgroundResource(R.drawable.bg_user_content_header_menu_red);
                MvpAppliaction.getInstance().getUserInfo().setFollowNum(MvpAppliaction.getInstance().getUserInfo().getFollowNum() - 1);
                RxBus.getDefault().post(new AppShowBean(3));
                showTitleRightNoGuanzhu();
                break;
            case hisChallengesList:
                // Each page goes into the list and goalCacheList together, so the cache mirrors
                // what has been loaded; page 1 clears both first.
                List<GoalInfoBean> goalInfoBeans = (List<GoalInfoBean>) success.getHttpBean().getObject();
                if (pageNum == 1) {
                    clearAll();
                    goalCacheList.clear();
                }
                addAll(goalInfoBeans);
                goalCacheList.addAll(goalInfoBeans);
                notifyDataChange();
                closeLoading();
                bar_check_one.setVisibility(View.GONE);
                bar_check_one_1.setVisibility(View.GONE);

                // The goals result enables all six tab buttons directly, in addition to the
                // enabling inside notifyDataChange.
                ly_check_one.setEnabled(true);
                ly_check_two.setEnabled(true);
                ly_check_three.setEnabled(true);
                ly_check_one_1.setEnabled(true);
                ly_check_two_1.setEnabled(true);
                ly_check_three_1.setEnabled(true);
                getTopListView();
                // A first page calls loadMore at once, which bumps pageNum to 2 and requests the
                // next page; that result has pageNum 2 and does not chain further.
                if (pageNum == 1) {
                    loadMore();
                }
                break;
            case hisOnLookerChallenges:
                List<GoalInfoBean> mGoalOnLookerInfoBean = (List<GoalInfoBean>) success.getHttpBean().getObject();
                if (pageNum == 1) {
                    clearAll();
                    circuseeThisCacheList.clear();
                }
                addAll(mGoalOnLookerInfoBean);
                // Same pattern for the current-onlooker list and its cache, including the
                // automatic request for page 2.
                circuseeThisCacheList.addAll(mGoalOnLookerInfoBean);
                notifyDataChange();
                closeLoading();
                bar_check_two.setVisibility(View.GONE);
                bar_check_two_1.setVisibility(View.GONE);
                getTopListView();
                if (pageNum == 1) {
                    loadMore();
                }
                break;
            case hisOnLookerChallengesForHistory:
                List<GoalInfoBean> mHitoryOnLookerinfoBean = (List<GoalInfoBean>) success.getHttpBean().getObject();
                if (pageNum == 1) {
                    clearAll();
                    circuseeOverCacheList.clear();
                }
                addAll(mHitoryOnLookerinfoBean);
                circuseeOverCacheList.addAll(mHitoryOnLookerinfoBean);
                notifyDataChange();
                closeLoading();
                bar_check_two.setVisibility(View.GONE);
                bar_check_two_1.setVisibility(View.GONE);
                getTopListView();
                if (pageNum == 1) {
                    loadMore();
                }
                break;
            case selectVodList:
                List<UserVideoInfoBean> userVideoInfoBeans = (List<UserVideoInfoBean>) success.getHttpBean().getObject();
                // Groups videos into rows of three with ceiling division. 7 videos give 7/3 = 2
                // plus 1 for the remainder, so 3 rows: [0,1,2], [3,4,5] and [6,null,null]. The
                // size checks leave trailing slots null, and getItemData hides those cells.
                int num = userVideoInfoBeans.size() / 3 + (userVideoInfoBeans.size() % 3 > 0 ? 1 : 0);
                List<UserVideoInfoBean[]> userVideoInfoBeanList = new ArrayList<>();
                for (int i = 0; i < num; i++) {
                    UserVideoInfoBean[] userVideoInfoBeans1 = new UserVideoInfoBean[3];
                    if (userVideoInfoBeans.size() > i * 3 && userVideoInfoBeans.get(i * 3) != null) {
                        userVideoInfoBeans1[0] = userVideoInfoBeans.get(i * 3);
                    }
                    if (userVideoInfoBeans.size() > i * 3 + 1 && userVideoInfoBeans.get(i * 3 + 1) != null) {
                        userVideoInfoBeans1[1] = userVideoInfoBeans.get(i * 3 + 1);
                    }
                    if (userVideoInfoBeans.size() > i * 3 + 2 && userVideoInfoBeans.get(i * 3 + 2) != null) {
                        userVideoInfoBeans1[2] = userVideoInfoBeans.get(i * 3 + 2);
                    }
                    userVideoInfoBeanList.add(userVideoInfoBeans1);
                }
                if (pageNum == 1) {
                    clearAll();
                    videoCacheList.clear();
                }
                data.addAll(userVideoInfoBeanList);
                videoCacheList.addAll(userVideoInfoBeanList);
                notifyDataChange();
                closeLoading();
                bar_check_three.setVisibility(View.GONE);
                bar_check_three_1.setVisibility(View.GONE);
                // The video list is treated as complete: the footer shows its end state and the
                // more text is hidden, matching loadMore, which does not page videos.
                baseListView.footView.onFootViewAll();

                ly_check_one.setEnabled(true);
                ly_check_two.setEnabled(true);
                ly_check_three.setEnabled(true);
                ly_check_one_1.setEnabled(true);
                ly_check_two_1.setEnabled(true);
                ly_check_three_1.setEnabled(true);

                baseListView.showMoreText(false);
                getTopListView();
                break;
            case selectAlbumList:
                // The album replaces the cache and is added as one list item holding the whole
                // list.
                photoCacheList = (List<UserAlbumBean>) success.getHttpBean().getObject();
                clearAll();
                data.add(photoCacheList);
                notifyDataChange();
                closeLoading();
                bar_check_three.setVisibility(View.GONE);
                bar_check_three_1.setVisibility(View.GONE);
                baseListView.footView.onFootViewAll();
                ly_check_one.setEnabled(true);
                ly_check_two.setEnabled(true);
                ly_check_three.setEnabled(true);
                ly_check_one_1.setEnabled(true);
                ly_check_two_1.setEnabled(true);
                ly_check_three_1.setEnabled(true);
                baseListView.showMoreText(false);
                getTopListView();
                break;
            case hisUserInfo:
                // The profile has arrived. The header is filled first because getHeaderData reads
                // it, then selectCheckMenu opens the goals tab. status starts at 0, so this counts
                // as a refresh that fetches goals page 1.
                userInfoBeanNew = (UserInfoBeanNew) success.getHttpBean().getObject();
                getHeaderData();
                selectCheckMenu(R.id.ly_check_one);
                closeLoading();
                break;
        }
    }

    /**
     * Lets a failed first load of the goals tab move to the onlooker tab once; it is cleared after
     * that first switch.
     */
    boolean isOneRefresh = true;

    /**
     * Handles requests reported through onRequestFinal, by action. Follow failures show the
     * response message, and a failed follow re-enables its button. For the paged lists, any status
     * code other than 205 steps pageNum back when it is above 1, so the next loadMore asks for the
     * same page again.
     */
    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case userFollowAnOther:
                text_header_target.setEnabled(true);
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                break;
            case userUnFollowAnOther:
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                break;
            case hisChallengesList:
                bar_check_one.setVisibility(View.GONE);
                bar_check_one_1.setVisibility(View.GONE);
                baseListView.footView.onFootViewAll();
                // On page 1 the list is cleared and, the first time only, selectCheckMenu switches
                // to the onlooker tab.
                if (pageNum == 1) {
                    clearAll();
                    if (isOneRefresh) {
                        selectCheckMenu(R.id.ly_check_two);
                        isOneRefresh = false;
                    }
                }
                notifyDataChange();
                closeLoading();

                ly_check_one.setEnabled(true);
                ly_check_two.setEnabled(true);
                ly_check_three.setEnabled(true);
                ly_check_one_1.setEnabled(true);
                ly_check_two_1.setEnabled(true);
                ly_check_three_1.setEnabled(true);

                getTopListView();
                // Example: page 3 ending with status 500 sets pageNum back to 2, so the next
                // loadMore requests page 3 again; a 205 leaves it at 3.
                if (finals.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                    pageNum--;
                }
                break;
            case hisOnLookerChallenges:
                bar_check_two_1.setVisibility(View.GONE);
                bar_check_two.setVisibility(View.GONE);
                // A status other than 205 clears the list, the current-onlooker cache and the more
                // text whatever the page. A 205 clears only the shown list, and only on page 1,
                // keeping the cache.
                if (finals.getHttpBean().getStatusCode() != 205) {
                    clearAll();
                    circuseeThisCacheList.clear();
                    baseListView.showMoreText(false);
                } else {
                    if (finals.getHttpBean().getStatusCode() == 205 && pageNum == 1) {
                        clearAll();
                    }
                }
                notifyDataChange();
                closeLoading();
                getTopListView();
                if (finals.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                    pageNum--;
                }
                break;
            case hisOnLookerChallengesForHistory:
                bar_check_two_1.setVisibility(View.GONE);
                bar_check_two.setVisibility(View.GONE);
                // Same handling for the history sub-tab and circuseeOverCacheList.
                if (finals.getHttpBean().getStatusCode() != 205) {
                    clearAll();
                    circuseeOverCacheList.clear();
                    baseListView.showMoreText(false);
                } else {
                    if (finals.getHttpBean().getStatusCode() == 205 && pageNum == 1) {
                        clearAll();
                    }
                }
                notifyDataChange();
                closeLoading();
                getTopListView();
                if (finals.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                    pageNum--;
                }
                break;
            case selectVodList:
                bar_check_three_1.setVisibility(View.GONE);
                bar_check_three.setVisibility(View.GONE);
                // A failed video load empties the list and its cache, so returning to the tab
                // fetches again.
                clearAll();
                videoCacheList.clear();
                baseListView.showMoreText(false);
                notifyDataChange();
                closeLoading();
                getTopListView();
                break;
            case selectAlbumList:
                bar_check_three.setVisibility(View.GONE);
                bar_check_three_1.setVisibility(View.GONE);
                clearAll();
                // A new empty album list becomes the cache and the single list item, giving the
                // grid its empty state.
                photoCacheList = new ArrayList<>();
                data.add(photoCacheList);
                notifyDataChange();
                closeLoading();

                ly_check_one.setEnabled(true);
                ly_check_two.setEnabled(true);
                ly_check_three.setEnabled(true);
                ly_check_one_1.setEnabled(true);
                ly_check_two_1.setEnabled(true);
                ly_check_three_1.setEnabled(true);

                getTopListView();
                break;
        }
    }


    /**
     * After a first page, while the pinned tab row is visible, jumps to the top and 30 ms later
     * scrolls down by headViewHeight, so the list lands with the header scrolled away by that
     * distance. KitKat and newer use ListView.scrollListBy, and older versions call
     * trackMotionScroll through AppUtils reflection with negative deltas. The finally block hides
     * the pinned row and title view even when the scroll throws, and later scroll events decide
     * whether to show them again.
     */
    private void getTopListView() {
        if (pageNum == 1 && ly_check_root.getVisibility() == View.VISIBLE) {
            baseListView.listView.setSelection(0);
            baseListView.listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != baseListView.listView && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            baseListView.listView.scrollListBy(headViewHeight);
                        } else {
                            //4.4以下通过反射调用trackMotionScroll滚动listview
                            AppUtils.getListViewScrollByY(listView, "trackMotionScroll", new Object[]{-headViewHeight, -headViewHeight}, new Class[]{int.class, int.class});
                        }
                    } catch (Exception e) {
                        return;
                    } finally {
                        ly_check_root.setVisibility(View.GONE);
                        mTitleView.setVisibility(View.GONE);
                    }
                }
            }, 30);
        }
    }
}
