/*
 * Searches the signed-in user's followed users and followers for one goal, and lets the user
 * invite one of them as a supervisor. initData reads the GoalInfoBean and a starting query from
 * the launch extras, fills the box with the query and searches at once; later searches come from
 * the search button. A search result replaces the list with followed users first and followers
 * after, and tags the first item of each group so that getItemData can draw a group header.
 * Tapping a row opens that user's page, and the invite button sends superviseInvit for the goal's
 * challenge and closes the screen when it succeeds.
 */
package com.sybevik.jhqd.view.activity.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.search.SearchAllBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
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
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.interfaces.supervision.ISupervisionView;

import java.util.Map;

public class SupervisionFansAndAttentionSearchActivity extends BaseListActivity<SupervisionPresenter> implements ISupervisionView {

    private ImageView img_back;
    private EditText et_content;
    private TextView text_search;
    private LinearLayout ly_search_title_root;
    private LoadingDialog loadingDialog;
    /**
     * Comes from the launch extras; both searchFans and superviseInvit read its challenge id, so
     * the screen needs this extra to be present.
     */
    private GoalInfoBean goalInfoBean;
    /**
     * The query sent to the server. It starts as the shareContent extra, empty by default, and
     * changes only when the search button is pressed with text in the box.
     */
    private String shareContent;

    /**
     * Marker values stored in selfDesc of the first user in each result group; getItemData
     * compares against them by equality to decide which header, if any, a row shows.
     */
    private String fans = "!()[粉丝&fans]";
    private String attention = "!()[关注&attention]";

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_search_supervision;
    }

    @Override
    protected SupervisionPresenter initPresenter() {
        return new SupervisionPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_search_supervision;
    }

    @Override
    protected String setTitleText() {
        return "搜索粉丝和关注";
    }

    /**
     * Refresh and load-more are both off, so the list holds only the page that one search returns,
     * and loadMore stays empty.
     */
    @Override
    protected boolean isRefresh() {
        return false;
    }

    @Override
    protected boolean isLoadMore() {
        return false;
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void initView() {
        super.initView();
        ly_search_title_root = (LinearLayout) findViewById(R.id.ly_search_title_root);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ly_search_title_root.getLayoutParams();
        layoutParams.topMargin = MvpAppliaction.getInstance().titleBarHeight;
        img_back = (ImageView) findViewById(R.id.img_back);
        et_content = (EditText) findViewById(R.id.et_content);
        text_search = (TextView) findViewById(R.id.text_search);
        img_back.setOnClickListener(this);
        text_search.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);

    }

    @Override
    protected void initData() {

        goalInfoBean = (GoalInfoBean) getParcelable("GoalInfoBean");
        shareContent = getString("shareContent", "");
        et_content.setText(shareContent);
        // This first search runs even when shareContent is empty, while the button path refuses an
        // empty query.
        searchFans();
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.text_search:
                if (TextUtils.isEmpty(et_content.getText())) {
                    showShortToast(" 请输入搜索内容");
                } else {
                    shareContent = et_content.getText().toString();
                    searchFans();
                }
                break;
        }
    }

    @Override
    public void checkError(String srror) {

    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {

        UserInfoBeanNew userInfoBeanNew = (UserInfoBeanNew) data.get(position);

        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        viewHolder.text_nick_name.setText(UserInfoUtils.getUserName(userInfoBeanNew) + " ");
        viewHolder.text_nick_name.setCompoundDrawables(null, null, UserInfoUtils.getUserSex(this, userInfoBeanNew.getUserSex()), null);
        GlideUtils.showCircleImage(viewHolder.img_icon, userInfoBeanNew.getUserAvatar());
        viewHolder.text_account.setText("账号-" + userInfoBeanNew.getUserName());
        // Each bind first hides the header and shows the content row; the selfDesc check below
        // shows the header again only on group-first rows, so a reused holder never keeps an old
        // header.
        viewHolder.btn_invite.setVisibility(View.VISIBLE);
        viewHolder.text_search_title.setVisibility(View.GONE);
        viewHolder.ly_search_content.setVisibility(View.VISIBLE);

        // Users already invited (isInvited equals 1) get a gray label with its click listener
        // removed. Others get a clickable invite button bound to this row's user, which replaces
        // any listener left from the row the holder showed before.
        if (userInfoBeanNew.getIsInvited() == 1) {
            viewHolder.btn_invite.setText("已邀请");
            viewHolder.btn_invite.setBackgroundResource(R.color.transparent);
            viewHolder.btn_invite.setTextColor(getResources().getColor(R.color.text_gray));
            viewHolder.btn_invite.setOnClickListener(null);
        } else {
            viewHolder.btn_invite.setText("邀请");
            viewHolder.btn_invite.setBackgroundResource(R.drawable.bg_invite_click);
            viewHolder.btn_invite.setTextColor(getResources().getColor(R.color.white));
            viewHolder.btn_invite.setOnClickListener(new OnSupervisionClick(userInfoBeanNew));
        }


        // Only group-first rows match. For example, 2 followed users and 3 followers give 5 rows:
        // row 0 shows the follow header, row 2 shows the fans header, and rows 1, 3 and 4 show
        // none.
        if (attention.equals(userInfoBeanNew.getSelfDesc())) {
            viewHolder.text_search_title.setVisibility(View.VISIBLE);
            viewHolder.text_search_title.setText("关注");
        } else if (fans.equals(userInfoBeanNew.getSelfDesc())) {
            viewHolder.text_search_title.setVisibility(View.VISIBLE);
            viewHolder.text_search_title.setText("粉丝");
        } else {
            viewHolder.text_search_title.setVisibility(View.GONE);
        }

    }

    /**
     * Holds the user of the row it was made for, so a tap invites that user even after the holder
     * is reused for another row.
     */
    private class OnSupervisionClick extends NoDoubleClickListener {

        private UserInfoBeanNew userInfoBeanNew;

        private OnSupervisionClick(UserInfoBeanNew userInfoBeanNew) {
            this.userInfoBeanNew = userInfoBeanNew;
        }

        @Override
        public void onNoDoubleClick(View v) {
            superviseInvit(userInfoBeanNew.getUserId());
        }
    }


    private void superviseInvit(int id) {
        // The dialog shown here is dismissed in the superviseInvit branch of onRequestFinal.
        loadingDialog.showLoadingDialog();
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", goalInfoBean.getChallengeId());
        // applyType 1 with a fixed description; applyUserId is the id of the user being invited.
        params.put("applyType", 1);
        params.put("applyDesc", "邀请你成为我的监督人");
        params.put("applyUserId", id);
        RequestAction.superviseInvit.setParams(params);
        sendRequest(RequestAction.superviseInvit);
    }

    private void searchFans() {
        // pageNum comes from the list base class; with load-more off, nothing here advances it.
        showLoading();
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pageNum);
        params.put("userName", shareContent);
        params.put("challengeId", goalInfoBean.getChallengeId());
        RequestAction.fuzzySearchFromAllFollowedUsers.setParams(params);
        sendRequest(RequestAction.fuzzySearchFromAllFollowedUsers);
    }


    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        UserInfoBeanNew userInfoBeanNew = (UserInfoBeanNew) data.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userInfoBeanNew.getUserId());
        startActivity(OthersContentActivity.class, bundle);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case fuzzySearchFromAllFollowedUsers:
                SearchAllBean searchAllBean = (SearchAllBean) success.getHttpBean().getObject();
                // The list is cleared before the adds, so each search replaces the earlier
                // results; a null or empty group adds nothing.
                clearAll();
                if (searchAllBean.getMyFollowedUsers() != null && searchAllBean.getMyFollowedUsers().size() > 0) {
                    // Changes the first bean of the group itself, so the marker travels with the
                    // data into getItemData.
                    searchAllBean.getMyFollowedUsers().get(0).setSelfDesc(attention);
                    addAll(searchAllBean.getMyFollowedUsers());
                }
                if (searchAllBean.getFollowedMeUsers() != null && searchAllBean.getFollowedMeUsers().size() > 0) {
                    searchAllBean.getFollowedMeUsers().get(0).setSelfDesc(fans);
                    addAll(searchAllBean.getFollowedMeUsers());
                }
                loadSuccess();
                break;
            case superviseInvit:
                ToastUtils.INSTANCE.showSuccessToast(this, success.getHttpBean().getMessage());
                // After a successful invite the screen closes right after the success toast.
                finish();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        switch (finals.getRequestAction()) {
            case fuzzySearchFromAllFollowedUsers:
                // Status 205 counts as no more data: the footer shows its all-loaded state, and on
                // page 1 a non-clickable error view shows the server message. Any other failure
                // shows only a long toast.
                if (finals.getHttpBean().getStatusCode() == 205) {
                    baseListView.footView.onFootViewAll();
                    if (pageNum == 1) {
                        showErrorLoadingByNoClick(finals.getHttpBean().getMessage());
                    }
                } else {
                    showLongToast(finals.getHttpBean().getMessage());
                }
                break;
            case superviseInvit:
                loadingDialog.dismissLoadingDialog();
                // For invites, status 205 gets no error toast; any other code shows the server
                // message as an error toast.
                if (finals.getHttpBean().getStatusCode() != 205) {
                    ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                }
                break;
        }
    }

    private class ViewHolder extends BaseViewHolder {

        private ImageView img_icon;
        private TextView text_nick_name;
        private TextView text_account;
        private TextView btn_invite;
        private TextView text_search_title;
        private LinearLayout ly_search_content;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ly_search_content = (LinearLayout)itemView.findViewById(R.id.ly_search_content);
            text_search_title = (TextView)itemView.findViewById(R.id.text_search_title);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            text_nick_name = (TextView) itemView.findViewById(R.id.text_nick_name);
            text_account = (TextView) itemView.findViewById(R.id.text_account);
            // btn_invite is bound to the view whose id is btn_weiguan in the item layout.
            btn_invite = (TextView) itemView.findViewById(R.id.btn_weiguan);
        }
    }
}
