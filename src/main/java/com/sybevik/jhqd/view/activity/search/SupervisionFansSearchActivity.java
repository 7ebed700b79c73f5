/*
 * Lists, page by page, the users who follow the current user, with an invite button on each row
 * that asks them to supervise a challenge. initData loads page 1 with an empty name term, and
 * loadMore raises pageNum and requests the next page. On success, page 1 replaces the list and
 * later pages append to it. A failed later page rolls pageNum back. A collapsible search header is
 * measured shortly after inflation, and two animators are built from that height. Tapping the
 * header collapses it and opens SupervisonSearchActivity, and onResume expands it again.
 */
package com.sybevik.jhqd.view.activity.search;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.user.UserInfoBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.supervision.SupervisionPresenter;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.interfaces.supervision.ISupervisionView;

import java.util.List;
import java.util.Map;

public class SupervisionFansSearchActivity extends BaseListActivity<SupervisionPresenter> implements ISupervisionView, View.OnClickListener {

    private LinearLayout ly_header_root;
    private RelativeLayout rl_searth;

    /**
     * Set to an empty string in initData and not changed elsewhere in this activity. It is sent as
     * userName on every page request.
     */
    private String shareContent;
    private LoadingDialog loadingDialog;
    private int challengeId;
    /**
     * Main-thread handler, used only to delay measuring the header.
     */
    private Handler handler = new Handler();
    private ValueAnimator valueAnimatorDown;
    private ValueAnimator valueAnimatorTop;
    /**
     * Full header height, 0 until measured. Both animator ranges are fixed from it when they are
     * created.
     */
    private int heanderViewShowHeight;

    /**
     * 初始化animator
     */
    private void initHeanderAnim() {
        // Both animators last 1000 ms and share one listener class that writes the animated value
        // as the header height. With a height of 120, for example, the down animator runs 0 to 120
        // and the top animator runs 120 to 0. This must run after heanderViewShowHeight is set, or
        // both ranges collapse to 0 to 0.
        int animTime = 1000;
        valueAnimatorDown = ValueAnimator.ofInt(0, heanderViewShowHeight);
        valueAnimatorDown.setDuration(animTime);
        valueAnimatorDown.addUpdateListener(new OnAnimatorUpdateListener());
        valueAnimatorTop = ValueAnimator.ofInt(heanderViewShowHeight, 0);
        valueAnimatorTop.setDuration(animTime);
        valueAnimatorTop.addUpdateListener(new OnAnimatorUpdateListener());
    }

    @Override
    protected int setHeaderView() {
        return R.layout.layout_header_searth;
    }

    @Override
    protected void getHeaderView(View headerView) {
        ly_header_root = (LinearLayout) headerView.findViewById(R.id.ly_search_header);
        rl_searth = (RelativeLayout) headerView.findViewById(R.id.rl_searth);
        rl_searth.setOnClickListener(this);
        // The 20 ms delay lets the header be laid out first, since getHeight returns 0 before
        // layout.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                heanderViewShowHeight = ly_header_root.getHeight();
                initHeanderAnim();
            }
        }, 20);
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int position, int type) {
        return new ViewHolder(view);
    }

    @Override
    public int getItemView(int position, int type) {
        return R.layout.item_search_supervision;
    }

    @Override
    protected SupervisionPresenter initPresenter() {
        return new SupervisionPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_supervision_fans;
    }

    @Override
    protected String setTitleText() {
        return "搜索粉丝";
    }

    @Override
    protected boolean isRefresh() {
        return false;
    }

    @Override
    public void loadMore() {
        // The page is raised before the request. A failure other than 205 on a page above 1 lowers
        // it again in onRequestFinal.
        pageNum++;
        searchFans();
    }

    @Override
    public void initView() {
        super.initView();
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        challengeId=getInt("challengeId",0);
        shareContent = "";
        // Starting at page 1 makes the first response clear the list before adding to it.
        pageNum = 1;
        searchFans();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The animators exist only after the delayed measurement or a header tap, so an early
        // onResume skips this. Later resumes, such as returning from the search screen, expand the
        // header from 0 back to full height.
        if (valueAnimatorDown != null) {
            valueAnimatorDown.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_searth:
                // A tap that arrives before the delayed measurement has run measures the header
                // here, so the collapse animator gets a real height.
                if (heanderViewShowHeight == 0) {
                    heanderViewShowHeight = ly_header_root.getHeight();
                    initHeanderAnim();
                }

                // The collapse starts as the search screen opens with custom transitions, and the
                // challenge id is forwarded to it.
                valueAnimatorTop.start();
                Bundle bundle = new Bundle();
                bundle.putInt("challengeId",challengeId);
                startActivity(SupervisonSearchActivity.class, bundle);
                overridePendingTransition(R.anim.search_int_anim, R.anim.search_out_anim);

                break;
        }
    }

    @Override
    public void getItemData(int position, BaseViewHolder holder, int type) {
        UserInfoBean userInfoBean = (UserInfoBean) data.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.text_nick_name.setCompoundDrawables(null, null, UserInfoUtils.getUserSex(this, userInfoBean.getUserSex()), null);
        GlideUtils.showCircleImage(viewHolder.img_icon, userInfoBean.getUserAvatar());
        UserInfoUtils.showUserItem(userInfoBean, viewHolder.text_nick_name, viewHolder.text_account, viewHolder.text_nick);
        viewHolder.btn_invite.setVisibility(View.VISIBLE);
        viewHolder.text_search_title.setVisibility(View.GONE);
        viewHolder.ly_search_content.setVisibility(View.VISIBLE);
        // An isInvited of 1 shows a gray label on a transparent background with its click listener
        // removed, so tapping does nothing. Any other value shows the active button wired to
        // invite this row's user.
        if (userInfoBean.getIsInvited() == 1) {
            viewHolder.btn_invite.setText("已邀请");
            viewHolder.btn_invite.setBackgroundResource(R.color.transparent);
            viewHolder.btn_invite.setTextColor(getResources().getColor(R.color.text_gray));
            viewHolder.btn_invite.setOnClickListener(null);
        } else {
            viewHolder.btn_invite.setText("邀请");
            viewHolder.btn_invite.setBackgroundResource(R.drawable.bg_invite_click);
            viewHolder.btn_invite.setTextColor(getResources().getColor(R.color.white));
            viewHolder.btn_invite.setOnClickListener(new OnSupervisionClick(userInfoBean));
        }
        viewHolder.text_search_title.setVisibility(View.GONE);

    }

    /**
     * Holds one row's views, looked up by id in initItemView.
     */
    private class ViewHolder extends BaseViewHolder {


        private ImageView img_icon;//粉丝用户头像
        private TextView text_nick_name;//粉丝用户昵称
        private TextView text_account;//粉丝用户备注
        private TextView btn_invite;//是否显示已邀请，显示邀请
        private TextView text_nick;
        private LinearLayout ly_search_content;
        private TextView text_search_title;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            ly_search_content = (LinearLayout) view.findViewById(R.id.ly_search_content);
            text_search_title = (TextView) view.findViewById(R.id.text_search_title);
            img_icon = (ImageView) view.findViewById(R.id.img_icon);
            text_nick_name = (TextView) view.findViewById(R.id.text_nick_name);
            text_account = (TextView) view.findViewById(R.id.text_account);
            btn_invite = (TextView) view.findViewById(R.id.btn_invite);
            text_nick = (TextView) view.findViewById(R.id.text_nick);
        }
    }

    /**
     * Shows the dialog and sends the invite with the challenge id, applyType 1, a fixed
     * description and the target user. The dialog is dismissed in onRequestFinal, and a success
     * closes the activity.
     */
    private void superviseInvit(int applyUserId) {
        loadingDialog.showLoadingDialog();
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        params.put("applyType", 1);
        params.put("applyDesc", "邀请你成为我的监督人");
        params.put("applyUserId", applyUserId);
        RequestAction.superviseInvit.setParams(params);
        sendRequest(RequestAction.superviseInvit);

    }

    /**
     * Captures the row's user so the tap invites that user.
     */
    private class OnSupervisionClick implements View.OnClickListener {
        private UserInfoBean userInfoBean;

        private OnSupervisionClick(UserInfoBean userInfoBean) {
            this.userInfoBean = userInfoBean;
        }

        @Override
        public void onClick(View v) {
            superviseInvit(userInfoBean.getUserId());
        }
    }

    /**
     * 搜索粉丝
     */
    private void searchFans() {
        // Sends the current pageNum and term without showing a loading overlay. The outcome
        // arrives in onRequestSuccess or onRequestFinal.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pageNum);
        params.put("userName", shareContent);
        params.put("challengeId", challengeId);
        RequestAction.fuzzySearchFromFollowedMeUsers.setParams(params);
        sendRequest(RequestAction.fuzzySearchFromFollowedMeUsers);

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id, cast to int, is used as the index into data, and the chosen user's profile
        // opens with their userId.
        UserInfoBean userInfoBean = (UserInfoBean) data.get((int) id);
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userInfoBean.getUserId());
        startActivity(OthersContentActivity.class, bundle);
    }


    @SuppressWarnings("unchecked")
    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case fuzzySearchFromFollowedMeUsers:
                List<UserInfoBean> list = (List<UserInfoBean>) success.getHttpBean().getObject();
                // Page 1 replaces the list and later pages are appended. loadSuccess then runs for
                // either case.
                if (pageNum == 1) {
                    clearAll();
                }
                addAll(list);
                loadSuccess();
                break;
            case superviseInvit:
                ToastUtils.INSTANCE.showSuccessToast(this, success.getHttpBean().getMessage());
                // A successful invite shows the server message and closes this screen.
                finish();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        switch (finals.getRequestAction()) {
            case fuzzySearchFromFollowedMeUsers:
                // On 205 the footer is set to its all-loaded state, and on the first page the
                // error page shows the server message. Any other failure code lowers a raised page
                // again and shows a long toast.
                if (finals.getHttpBean().getStatusCode() == 205) {
                    baseListView.footView.onFootViewAll();
                    if (pageNum == 1) {
                        showErrorLoadingByNoClick(finals.getHttpBean().getMessage());
                    }
                } else {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    showLongToast(finals.getHttpBean().getMessage());
                }
                break;
            case superviseInvit:
                // The dialog always closes. Status 205 shows no toast, and any other failure shows
                // the server message.
                loadingDialog.dismissLoadingDialog();
                if (finals.getHttpBean().getStatusCode() != 205) {
                    ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                }
                break;
        }
    }

    private class OnAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Each frame writes the animated value as the header's layout height, and
            // requestLayout applies it.
            int i = (int) animation.getAnimatedValue();
            ly_header_root.getLayoutParams().height = i;
            ly_header_root.requestLayout();
        }
    }
}
