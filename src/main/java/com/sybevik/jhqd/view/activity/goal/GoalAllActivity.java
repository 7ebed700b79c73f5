/*
 * Shows every stage of one user's goal challenge as a scrolling list under a header that holds the
 * user's profile and running totals. initData reads the ids from the extras and sends
 * selectChallengeTargetInfo. onRequestSuccess fills the header, sets up the bottom "continue" bar
 * and adds the returned stages, replacing the old rows when pageNum is 1. A scroll listener tracks
 * where the header sits in the window and fades the title bar from transparent to the main colour.
 * Row clicks open the stage content screen or the motive screen, and which one depends on the
 * stage status and whether the viewer owns the goals.
 */
package com.sybevik.jhqd.view.activity.goal;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalAllBean;
import com.sybevik.jhqd.bean.goal.GoalBodyBean;
import com.sybevik.jhqd.bean.goal.GoalHeaderBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.goal.GoalPresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.utils.ColorUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.goal.motive.GoalMotiveContentActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.OnScollListener;
import com.sybevik.jhqd.view.interfaces.goal.IGoalView;

import java.text.DecimalFormat;
import java.util.Map;

/**
 * BaseListActivity provides data, pageNum, sendRequest, addAll, clearAll and the list view; this
 * class supplies the header, the row layout and the row binding.
 */
public class GoalAllActivity extends BaseListActivity<GoalPresenter> implements IGoalView {

    /**
     * Holds the goal owner's id, or 0 when the extras do not carry one; the first response then
     * fills it from the header. It is compared with the logged-in user's id to decide which
     * actions appear.
     */
    private int userId;
    private TextView text_weiguan, text_money;
    private TextView text_days, text_zan;
    private TextView text_reward, text_final_content;
    private GoalHeaderBean goalHeaderBean;
    private LinearLayout ly_go_goal;
    private TextView text_user_name, text_goal_name, text_goal_tiem;
    private ImageView img_user_icon;
    private View headerView;
    /**
     * scrollHeight is the header's current y in the window. lastLaction keeps the last negative y
     * seen. scrollStatus goes from 0 to 1 the first time the header rises above the window top and
     * never returns to 0. headViewHeight is measured in initHeaderView.
     */
    private int headViewHeight, lastLaction, scrollStatus, scrollHeight;
    /**
     * Read from the extras and sent with every selectChallengeTargetInfo request.
     */
    private int challengeId, groupChallengeId;

    @Override
    protected boolean isRefresh() {
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        ly_go_goal = (LinearLayout) findViewById(R.id.ly_go_goal);
        text_reward = (TextView) findViewById(R.id.text_reward);
        text_final_content = (TextView) findViewById(R.id.text_final_content);
        // Removes dividers and the pressed highlight, so each row shows only its own layout.
        baseListView.listView.setDividerHeight(0);
        baseListView.listView.setSelector(R.color.transparent);
        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_TEXT_TITLE);
        mTitleView.setRightTextContent("阶段详情 ");
        Drawable more_drawable = getResources().getDrawable(R.drawable.ic_more);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set here
        // from its minimum size.
        more_drawable.setBounds(0, 0, more_drawable.getMinimumWidth(), more_drawable.getMinimumHeight());
        mTitleView.getRightTextView().setCompoundDrawables(null, null, more_drawable, null);
        mTitleView.setRightTextClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // goalHeaderBean stays null until the first response arrives, so a tap before then
                // does nothing. The id goes through GoalContentSession rather than the intent
                // extras.
                if (goalHeaderBean != null) {
                    GoalContentSession.getSession().put("challengeId", goalHeaderBean.getChallengeId());
                    startActivity(GoalOtherContentActivity.class);
                }
            }
        });
        // The title bar starts transparent and empty so that it lies over the header until the
        // user scrolls.
        initTitleBarOne();
    }

    @Override
    protected void initData() {
        // Missing extras read as 0; userId may be replaced once the header arrives.
        userId = getInt("userId", 0);
        challengeId = getInt("challengeId", 0);
        groupChallengeId = getInt("groupChallengeId", 0);
        // The loading view is closed in onRequestSuccess when this request succeeds.
        showLoading();
        selectChallengeTargetInfo();
        baseListView.getOnScollListener().setSidingStatusListener(new OnScollListener.SidingStatusListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // When scrolling stops with the header exactly at the window top (y 0), the title
                // is settled from lastLaction, the last offset seen while scrolling.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    int[] location = new int[2];
                    headerView.getLocationInWindow(location);
                    scrollHeight = location[1];
                    if (scrollHeight == 0) {
                        handleTitleBarColorEvaluate();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                int[] location = new int[2];
                headerView.getLocationInWindow(location);
                scrollHeight = location[1];
                // A negative y means part of the header has scrolled above the window top. That
                // offset is saved so the later snap decision has it once the header returns to 0.
                if (scrollHeight < 0) {
                    lastLaction = scrollHeight;
                    if (scrollStatus == 0) {
                        scrollStatus = 1;
                    }
                }
                handleTitleBarColorEvaluate();
            }
        });
    }

    private void initTitleBarOne() {
        mTitleView.setTitleColorResource(R.color.transparent);
        mTitleView.setTitleText("");
    }

    private void initTitleBarTwo() {
        mTitleView.setTitleColorResource(R.color.main_color_tow);
        if (goalHeaderBean != null) {
            mTitleView.setTitleText(goalHeaderBean.getTitle());
        }
    }

    /**
     * fraction is the share of the header scrolled out of view. With a height of 400 and y = -100,
     * fraction is 0.25: the colour is a quarter of the way from transparent to main_color_tow and
     * the text stays empty. At y = -200 (0.5) the title text appears, and at y = -400 (1.0)
     * initTitleBarTwo sets the solid colour.
     */
    private void handleTitleBarColorEvaluate() {
        if (scrollHeight < 0) {
            float media = Math.abs(scrollHeight) * 1.0f;
            float fraction = media / headViewHeight;
            if (fraction == 1.0f) {
                initTitleBarTwo();
            } else {
                mTitleView.setTitleColor(ColorUtils.getNewColorByStartEndColor(this, fraction,
                        R.color.transparent, R.color.main_color_tow));
            }
            if (fraction >= 0.5) {
                if (goalHeaderBean != null) {
                    mTitleView.setTitleText(goalHeaderBean.getTitle());
                }
            } else {
                mTitleView.setTitleText("");
            }
        } else {
            // Once the header is back at or below the top, the bar snaps by the last offset. With
            // a height of 400, the integer half is 200: lastLaction -250 gives the solid bar and
            // -150 the transparent one. Until the header has scrolled up once, nothing changes.
            if (scrollStatus == 1) {
                float media = Math.abs(lastLaction) * 1.0f;
                if (media >= headViewHeight / 2) {
                    initTitleBarTwo();
                } else {
                    initTitleBarOne();
                }
            }
        }
    }

    /**
     * The token parameters from SignUtils gain the ids and the current page, and are set on the
     * shared request action just before it is sent. The reply is handled in onRequestSuccess.
     */
    private void selectChallengeTargetInfo() {
        Map<String, Object> map = SignUtils.getParametersToken();
        map.put("challengeId", challengeId);
        map.put("groupChallengeId", groupChallengeId);
        map.put("pageNum", pageNum);
        RequestAction.selectChallengeTargetInfo.setParams(map);
        sendRequest(RequestAction.selectChallengeTargetInfo);
    }

    @Override
    protected int setHeaderView() {
        return R.layout.header_goal_all;
    }

    @Override
    protected void getHeaderView(View headerview) {
        // Kept so the scroll listener can read the header's window position.
        headerView = headerview;
        img_user_icon = (ImageView) headerview.findViewById(R.id.img_user_icon);
        text_user_name = (TextView) headerview.findViewById(R.id.text_user_name);
        text_goal_name = (TextView) headerview.findViewById(R.id.text_goal_name);
        text_goal_tiem = (TextView) headerview.findViewById(R.id.text_goal_time);
        text_days = (TextView) headerview.findViewById(R.id.text_days);
        text_weiguan = (TextView) headerview.findViewById(R.id.text_circusee);
        text_zan = (TextView) headerview.findViewById(R.id.text_zan);
        text_money = (TextView) headerview.findViewById(R.id.text_money);
    }

    /**
     * The header's height is measured here, when the first page arrives, and the scroll fractions
     * use it from then on.
     */
    private void initHeaderView() {
        if (goalHeaderBean != null) {
            headViewHeight = headerView.getHeight();
            GlideUtils.showCircleImage(img_user_icon, goalHeaderBean.getUserAvatar());
            // The nickname is shown when present; otherwise the user name is used.
            text_user_name.setText(TextUtils.isEmpty(goalHeaderBean.getUserNick()) ?
                    goalHeaderBean.getUserName() : goalHeaderBean.getUserNick());
            text_goal_name.setText(goalHeaderBean.getTitle());
            text_goal_tiem.setText(goalHeaderBean.getZ_startTime() + " ~ " + goalHeaderBean.getZ_targetTime()
                    + " (共签到:" + goalHeaderBean.getZ_signDays() + "天)");
            // Appending "" turns the number into text, so setText(CharSequence) is called rather
            // than the int overload, which expects a string resource id.
            text_days.setText(goalHeaderBean.getZ_signDays() + "");
            text_weiguan.setText(goalHeaderBean.getZ_onLookerCount() + "");
            text_zan.setText(goalHeaderBean.getZ_zanCount() + "");
            text_money.setText(goalHeaderBean.getZ_rewardMoney() + "");
        }
    }

    /**
     * Every row type uses the same holder and the same item layout.
     */
    @Override
    public BaseViewHolder getViewHolder(View view, int i, int type) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemView(int i, int type) {
        return R.layout.item_goal_all;
    }

    /**
     * Status 1 means success, -1 means failure, and any other value is treated as in progress. For
     * a stage with a motive, the owner's tap uses motiveType 0 and other viewers' taps use 2. An
     * in-progress stage with no motive lets only the owner tap, with motiveType 1. Rows are
     * recycled, so each branch sets or clears the click listener; otherwise a reused row would
     * keep the previous stage's action.
     */
    @Override
    public void getItemData(int i, BaseViewHolder baseViewHolder, int type) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        GoalBodyBean goalBodyBean = (GoalBodyBean) data.get(i);
        String goal_status_content;
        switch (goalBodyBean.getStatus()) {
            case 1://成功
                goal_status_content = "挑战成功";
                viewHolder.btn_content.setBackgroundResource(R.drawable.bg_goal_all_success);
                if (TextUtils.isEmpty(goalBodyBean.getMotive())) {
                    viewHolder.text_dongji_content.setText("未设置目标动机");
                    viewHolder.text_dongji_content.setOnClickListener(null);
                } else {
                    viewHolder.text_dongji_content.setText(goalBodyBean.getMotive());
                    if (MvpAppliaction.getInstance().getUserInfo().getUserId() == userId) {
                        viewHolder.text_dongji_content.setOnClickListener(new OnSelectGoalContentClick(goalBodyBean.getChallengeId(), 0));
                    } else {
                        viewHolder.text_dongji_content.setOnClickListener(new OnSelectGoalContentClick(goalBodyBean.getChallengeId(), 2));
                    }
                }
                break;
            case -1://失败
                goal_status_content = "挑战失败";
                viewHolder.btn_content.setBackgroundResource(R.drawable.bg_goal_all_final);
                if (TextUtils.isEmpty(goalBodyBean.getMotive())) {
                    viewHolder.text_dongji_content.setText("未设置目标动机");
                    viewHolder.text_dongji_content.setOnClickListener(null);
                } else {
                    viewHolder.text_dongji_content.setText(goalBodyBean.getMotive());
                    if (MvpAppliaction.getInstance().getUserInfo().getUserId() == userId) {
                        viewHolder.text_dongji_content.setOnClickListener(new OnSelectGoalContentClick(goalBodyBean.getChallengeId(), 0));
                    } else {
                        viewHolder.text_dongji_content.setOnClickListener(new OnSelectGoalContentClick(goalBodyBean.getChallengeId(), 2));
                    }
                }
                break;
            default://进行中
                goal_status_content = "进行中";
                viewHolder.btn_content.setBackgroundResource(R.drawable.bg_goal_all_ing);
                if (TextUtils.isEmpty(goalBodyBean.getMotive())) {
                    if (MvpAppliaction.getInstance().getUserInfo().getUserId() == userId) {
                        viewHolder.text_dongji_content.setText("点击进行设置目标动机");
                        viewHolder.text_dongji_content.setOnClickListener(new OnSelectGoalContentClick(goalBodyBean.getChallengeId(), 1));
                    } else {
                        viewHolder.text_dongji_content.setText("未设置目标动机");
                        viewHolder.text_dongji_content.setOnClickListener(null);
                    }
                } else {
                    viewHolder.text_dongji_content.setText(goalBodyBean.getMotive());
                    if (MvpAppliaction.getInstance().getUserInfo().getUserId() == userId) {
                        viewHolder.text_dongji_content.setOnClickListener(new OnSelectGoalContentClick(goalBodyBean.getChallengeId(), 0));
                    } else {
                        viewHolder.text_dongji_content.setOnClickListener(new OnSelectGoalContentClick(goalBodyBean.getChallengeId(), 2));
                    }
                }
                break;
        }
        // The label holds the stage number and the status in brackets. A red marker is added when
        // isOpen is 2, and Html.fromHtml applies the font colour.
        viewHolder.text_jieduan.setText(Html.fromHtml("第" + goalBodyBean.getRepeatNum() + "阶段 " + "【" + goal_status_content + "】" + (goalBodyBean.getIsOpen() == 2 ? "<font color='#FF0000'> (未公开)</>" : "")));
        viewHolder.text_weiguan.setText(" " + goalBodyBean.getOnLookerCount() + "人");
        viewHolder.text_zan.setText(" " + goalBodyBean.getZanCount() + "人");
        // Java adds the two amounts as numbers before joining with "", so append 10 and pay 50
        // show "60" and not "1050".
        viewHolder.text_money.setText(goalBodyBean.getAppendMoney() + goalBodyBean.getPayMoney() + "");
        viewHolder.text_days.setText(goalBodyBean.getSignDays() + "");
        viewHolder.text_time.setText(goalBodyBean.getStartTime() + " ~ " + goalBodyBean.getTargetTime());
        // The detail button always opens the content screen (type 0) for this stage's challenge.
        viewHolder.btn_content.setOnClickListener(new OnSelectGoalContentClick(goalBodyBean.getChallengeId()));
        // A private stage hides its button from anyone but the owner. The else branch makes the
        // button visible again when a row is reused.
        if (goalBodyBean.getIsOpen() == 2 && MvpAppliaction.getInstance().getUserInfo().getUserId() != userId) {
            viewHolder.btn_content.setVisibility(View.GONE);
        } else {
            viewHolder.btn_content.setVisibility(View.VISIBLE);
        }
    }

    /**
     * userId is resolved from the header before the owner check below, because that check depends
     * on it. Only page 1 sets up the bottom bar and the header and clears the old rows; later
     * pages only append.
     */
    @Override
    protected void onRequestSuccess(ResponseSuccessAction successAction) {
        super.onRequestSuccess(successAction);
        switch (successAction.getRequestAction()) {
            case selectChallengeTargetInfo://目标查询
                closeLoading();
                GoalAllBean goalAllBean = (GoalAllBean) successAction.getHttpBean().getObject();
                if ((goalAllBean.getHeader() != null) && (userId == 0)) {
                    userId = goalAllBean.getHeader().getUserId();
                }
                if (pageNum == 1) {
                    // The bottom bar appears only for the owner and is decided by the first stage
                    // in the body. Any status other than 1 or -1, or another viewer, hides it.
                    if (userId == MvpAppliaction.getInstance().getUserInfo().getUserId() &&
                            (goalAllBean.getBody() != null && goalAllBean.getBody().size() > 0)) {
                        GoalBodyBean bean = goalAllBean.getBody().get(0);
                        if (goalAllBean.getBody().get(0).getStatus() == 1) {
                            ly_go_goal.setVisibility(View.VISIBLE);
                            text_reward.setText("继续挑战");
                            ly_go_goal.setBackgroundResource(R.drawable.bg_default_click_four);
                            text_final_content.setText("保持习惯、可设立更高目标");
                            ly_go_goal.setOnClickListener(new OnSupervisionClick(1, bean));
                        } else if (goalAllBean.getBody().get(0).getStatus() == -1) {
                            ly_go_goal.setVisibility(View.VISIBLE);
                            // Shows 20% of pay plus append with one decimal: pay 50 and append 10
                            // give 60 × 0.2 = 12, shown as "12.0".
                            DecimalFormat  df = new DecimalFormat("0.0");
                            text_reward.setText("继续挑战");
                            text_final_content.setText("下个阶段达成后可以赎回"
                                    + df.format((bean.getPayMoney() + bean.getAppendMoney()) * 0.2) + "元挑战金");
                            ly_go_goal.setBackgroundResource(R.drawable.bg_default_click_five);
                            ly_go_goal.setOnClickListener(new OnSupervisionClick(-1, bean));
                        } else {
                            ly_go_goal.setVisibility(View.GONE);
                        }
                    } else {
                        ly_go_goal.setVisibility(View.GONE);
                    }
                    goalHeaderBean = goalAllBean.getHeader();
                    initHeaderView();
                    // Clearing before addAll makes a page-1 response replace the rows instead of
                    // adding to them.
                    clearAll();
                }
                addAll(goalAllBean.getBody());
                // Tells the base list that this load finished.
                loadSuccess();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finalAction) {
        // Nothing beyond the base class's handling is done for this request.
        super.onRequestFinal(finalAction);
        switch (finalAction.getRequestAction()) {
            case selectChallengeTargetInfo://目标查询
                break;
        }
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_default_list_view;
    }

    /**
     * No fixed title; the scroll handlers set the title text.
     */
    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected GoalPresenter initPresenter() {
        return new GoalPresenter(GoalAllActivity.this);
    }

    /**
     * Holds the views of one item_goal_all row; they are looked up once in initItemView.
     */
    private class ViewHolder extends BaseViewHolder {

        private TextView text_jieduan, text_weiguan, text_dongji_content, text_money;
        private TextView text_days, text_zan;
        private TextView text_time, btn_content;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            text_jieduan = (TextView) view.findViewById(R.id.text_jieduan);
            text_weiguan = (TextView) view.findViewById(R.id.text_circusee);
            text_zan = (TextView) view.findViewById(R.id.text_zan);
            text_dongji_content = (TextView) view.findViewById(R.id.text_dongji_content);
            text_money = (TextView) view.findViewById(R.id.text_money);
            text_days = (TextView) view.findViewById(R.id.text_days);
            text_time = (TextView) view.findViewById(R.id.text_time);
            btn_content = (TextView) view.findViewById(R.id.btn_content);
        }
    }

    /**
     * Opens GoalStartActivity for another stage of the same challenge, passing the challengeId and
     * repeatNum of the given stage. goal_Type is 2 after a success and 1 after a failure. It is
     * only built with status 1 or -1, and any other status would do nothing on click.
     */
    private class OnSupervisionClick extends NoDoubleClickListener {

        private int status;
        private GoalBodyBean goalBodyBean;

        private OnSupervisionClick(int status, GoalBodyBean goalBodyBean) {
            this.status = status;
            this.goalBodyBean = goalBodyBean;
        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            switch (status) {
                case 1:
                    bundle.putInt("goal_Type", 2);
                    bundle.putInt("challengeId", goalBodyBean.getChallengeId());
                    bundle.putInt("repeatNum", goalBodyBean.getRepeatNum());
                    startActivity(GoalStartActivity.class, bundle);
                    break;
                case -1:
                    bundle.putInt("goal_Type", 1);
                    bundle.putInt("challengeId", goalBodyBean.getChallengeId());
                    bundle.putInt("repeatNum", goalBodyBean.getRepeatNum());
                    startActivity(GoalStartActivity.class, bundle);
                    break;
            }
        }
    }

    /**
     * The constructor chosen sets the mode. The one-argument form (type 0) opens the stage content
     * screen through GoalContentSession. The two-argument form (type 1) opens the motive screen,
     * passing motiveType in the bundle; getItemData uses 0, 1 and 2.
     */
    private class OnSelectGoalContentClick extends NoDoubleClickListener {

        private int challengeId;
        private int type;
        private int motiveType;

        private OnSelectGoalContentClick(int challengeId) {
            this.challengeId = challengeId;
            type = 0;
        }

        private OnSelectGoalContentClick(int challengeId, int motiveType) {
            this.challengeId = challengeId;
            this.motiveType = motiveType;
            type = 1;
        }

        @Override
        public void onNoDoubleClick(View v) {
            switch (type) {
                case 0:
                    // Like the title bar's link, the id goes through the session object and not
                    // the intent extras.
                    GoalContentSession.getSession().put("challengeId", challengeId);
                    startActivity(GoalContentActivity.class);
                    break;
                case 1:
                    Bundle bundle = new Bundle();
                    bundle.putInt("challengeId", challengeId);
                    bundle.putInt("motiveType", motiveType);
                    startActivity(GoalMotiveContentActivity.class, bundle);
                    break;
            }
        }
    }
}
