/*
 * Runs an exact user search (account, phone or email) so that a user can be invited as supervisor
 * of the challenge in the GoalInfoBean passed to this screen. The list starts with two fixed entry
 * rows, one for fans and one for followed users. A search can start from the keyboard search
 * action, the Enter key or the search button. Each of these sets pageNum to 1, stores searchName
 * and calls selectFollowedMeUsers, which sends exactSearchFromAllUsers. onRequestSuccess and
 * onRequestFinal then rebuild or append to data, adding a sousou row when page 1 has no users. The
 * invite button of a user row sends superviseInvit, and the screen closes once that succeeds.
 */
package com.sybevik.jhqd.view.activity.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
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

/**
 * Shared state is pageNum, searchName, data and goalInfoBean; every request path reads them, so a
 * search must set pageNum and searchName before selectFollowedMeUsers runs.
 */
public class SupervisionAllSearchActivity extends BaseListActivity<SupervisionPresenter> implements ISupervisionView,
        View.OnClickListener, TextWatcher {
    private ImageView img_back;
    private TextView text_search;
    private EditText et_content;
    private LoadingDialog loadingDialog;
    private LinearLayout ly_search_title_root;
    private String searchName;
    private GoalInfoBean goalInfoBean;
    /**
     * These three marker values go into a UserInfoBean's content field to tag rows that are not
     * real users; getItemViewType, getItemData and onItemClick compare against them with equals,
     * so any bean whose content equals a marker is handled as that row.
     */
    private String sousouStr = "!()[搜一搜@sousou]";
    private String fansStr = "!()[粉丝&fans]";
    private String attentionStr = "!()[关注&attention]";

    @Override
    protected SupervisionPresenter initPresenter() {
        return new SupervisionPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_search_supervision;
    }

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        // Type 1 comes from getItemViewType for the sousou row only; it must match getItemView and
        // the count of 2 in getViewTypeCount.
        return itemType == 1 ? new ViewHolderTow(itemView) : new ViewHolder(itemView);
    }

    @Override
    public int getItemView(int position, int itemType) {
        return itemType == 1 ? R.layout.item_search_sousou : R.layout.item_search_supervision;
    }

    @Override
    public int getItemViewType(int position) {
        // The cast relies on data holding only UserInfoBean items, which is what initListData,
        // getSouSou and the search results add.
        UserInfoBean userInfoBean = (UserInfoBean) data.get(position);
        return sousouStr.equals(userInfoBean.getContent()) ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    protected String setTitleText() {
        return "搜索用户";
    }

    @Override
    protected boolean isRefresh() {
        return false;
    }

    @Override
    protected boolean isLoadMore() {
        return true;
    }

    /**
     * Asks for the next page using searchName from the last explicit search, not the current text;
     * if the request fails with a status other than 205, onRequestFinal lowers pageNum again.
     */
    @Override
    public void loadMore() {
        pageNum++;
        selectFollowedMeUsers(searchName);
    }

    @Override
    public void initView() {
        super.initView();
        ly_search_title_root = (LinearLayout) findViewById(R.id.ly_search_title_root);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ly_search_title_root.getLayoutParams();
        // Offsets the search bar by the title bar height kept on the application instance.
        layoutParams.topMargin = MvpAppliaction.getInstance().titleBarHeight;

        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setHint("账号/手机号/邮箱，精确搜索");

        text_search = (TextView) findViewById(R.id.text_search);
        img_back = (ImageView) findViewById(R.id.img_back);
        text_search.setOnClickListener(this);
        img_back.setOnClickListener(this);
        et_content.addTextChangedListener(this);
        loadingDialog = new LoadingDialog(this);
        // Only the search action is consumed; it shows the loading dialog, restarts at page 1 and
        // searches the current text, while other actions return false and keep their default
        // handling.
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInputFromWindow(et_content);
                    loadingDialog.showLoadingDialog();
                    pageNum = 1;
                    searchName = et_content.getText().toString();
                    selectFollowedMeUsers(searchName);
                    flag = true;
                }
                return flag;
            }
        });
    }

    @Override
    protected void initData() {
        // Read once from the launch extras; selectFollowedMeUsers, superviseInvit and onItemClick
        // all call getChallengeId on it, so the screen needs it to be present.
        goalInfoBean = (GoalInfoBean) getParcelable("GoalInfoBean");
        initListData();
        // Hides the footer's more text while only the fixed rows are shown.
        baseListView.footView.showMoreText(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean flag = false;
        // An Enter key press anywhere in the activity starts a page-1 search and is consumed; this
        // path shows no loading dialog, and key-up events and other keys go to the default
        // dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            hideSoftInputFromWindow(et_content);
            pageNum = 1;
            searchName = et_content.getText().toString();
            selectFollowedMeUsers(searchName);
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    /**
     * Clears all rows and rebuilds the two fixed entry rows; it is called from initData, when the
     * text becomes empty, and after a page-1 search that ends with status 205.
     */
    private void initListData() {
        clearAll();
        UserInfoBean userInfoBean1 = new UserInfoBean();
        userInfoBean1.setUserNick("邀请粉丝");
        userInfoBean1.setUserName("在您的粉丝中搜索");
        userInfoBean1.setContent(fansStr);

        UserInfoBean userInfoBean2 = new UserInfoBean();
        userInfoBean2.setUserNick("邀请关注人");
        userInfoBean2.setUserName("在您关注的人中搜索");
        userInfoBean2.setContent(attentionStr);

        data.add(userInfoBean1);
        data.add(userInfoBean2);
        notifyDataChange();
        closeLoading();
    }

    /**
     * 搜索平台用户
     */
    private void selectFollowedMeUsers(String content) {
        // With empty text no request is sent; the dialog is dismissed and a toast asks for input.
        if (TextUtils.isEmpty(content)) {
            if (loadingDialog != null) {
                loadingDialog.dismissLoadingDialog();
            }
            showLongToast("请输入搜索条件");
        } else {
            // The token map is extended with page, name and challenge and then stored on the
            // shared exactSearchFromAllUsers action, so the parameters must be set immediately
            // before sendRequest.
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("pageNum", pageNum);
            params.put("userName", content);
            params.put("challengeId", goalInfoBean.getChallengeId());
            RequestAction.exactSearchFromAllUsers.setParams(params);
            sendRequest(RequestAction.exactSearchFromAllUsers);
        }
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        UserInfoBean userInfoBean = (UserInfoBean) data.get(position);
        if (itemType == 1) {
            ViewHolderTow viewHolder = (ViewHolderTow) baseViewHolder;
            viewHolder.text_sousou.setText(userInfoBean.getSelfDesc());
        } else {
            ViewHolder viewHolder = (ViewHolder) baseViewHolder;
            // Fans and followed-user rows reuse the user layout with fixed icons; they hide the
            // invite button and clear the sex drawable because a recycled view may still show them
            // from a user row.
            if (fansStr.equals(userInfoBean.getContent())) {
                viewHolder.img_icon.setImageResource(R.drawable.ic_search_fans);
                viewHolder.text_nick_name.setText(userInfoBean.getUserNick());
                viewHolder.text_account.setText(userInfoBean.getUserName());
                viewHolder.btn_invite.setVisibility(View.GONE);
                viewHolder.text_nick_name.setCompoundDrawables(null, null, null, null);
            } else if (attentionStr.equals(userInfoBean.getContent())) {
                viewHolder.img_icon.setImageResource(R.drawable.ic_search_guanzhu);
                viewHolder.text_nick_name.setText(userInfoBean.getUserNick());
                viewHolder.text_account.setText(userInfoBean.getUserName());
                viewHolder.btn_invite.setVisibility(View.GONE);
                viewHolder.text_nick_name.setCompoundDrawables(null, null, null, null);
            } else {
                // The sex drawable goes at the right of the nickname.
                viewHolder.text_nick_name.setCompoundDrawables(null, null,
                        UserInfoUtils.getUserSex(this, userInfoBean.getUserSex()), null);
                GlideUtils.showCircleImage(viewHolder.img_icon, userInfoBean.getUserAvatar()); //显示头像

                //显示昵称
                UserInfoUtils.showUserItem(userInfoBean, viewHolder.text_nick_name, viewHolder.text_account,
                        viewHolder.text_nick);
                viewHolder.btn_invite.setVisibility(View.VISIBLE);//邀请按钮
                viewHolder.text_search_title.setVisibility(View.GONE);
                viewHolder.ly_search_content.setVisibility(View.VISIBLE);
                //显示邀请按钮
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
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Routes by row type: the sousou row opens the fans-and-followed search with the searched
        // name as shareContent, the two fixed rows open their own searches with the challenge id,
        // and a real user opens that user's profile by userId.
        UserInfoBean userInfoBean = (UserInfoBean) data.get(position);
        if (sousouStr.equals(userInfoBean.getContent())) {
            Bundle bundle = new Bundle();
            bundle.putString("shareContent", userInfoBean.getSelfDesc());
            bundle.putParcelable("GoalInfoBean", goalInfoBean);
            startActivity(SupervisionFansAndAttentionSearchActivity.class, bundle);
        } else if (fansStr.equals(userInfoBean.getContent())) {
            Bundle bundle = new Bundle();
            bundle.putInt("challengeId", goalInfoBean.getChallengeId());
            startActivity(SupervisionFansSearchActivity.class, bundle);
        } else if (attentionStr.equals(userInfoBean.getContent())) {
            Bundle bundle = new Bundle();
            bundle.putInt("challengeId", goalInfoBean.getChallengeId());
            startActivity(SupervisionAttentionSearchActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("userId", userInfoBean.getUserId());
            startActivity(OthersContentActivity.class, bundle);
        }
    }


    /**
     * 邀请监督人
     */
    private void superviseInvit(int id) {
        // applyType 1 and the fixed description are sent together with the invited user's id as
        // applyUserId; the result is handled under superviseInvit in the request callbacks.
        loadingDialog.showLoadingDialog();
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", goalInfoBean.getChallengeId());
        params.put("applyType", 1);
        params.put("applyDesc", "邀请你成为我的监督人");
        params.put("applyUserId", id);
        RequestAction.superviseInvit.setParams(params);
        sendRequest(RequestAction.superviseInvit);
    }

    @Override
    public void onClick(View v) {
        // The search button works like the keyboard search action: it shows the dialog, restarts
        // at page 1 and searches the current text.
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.text_search:
                loadingDialog.showLoadingDialog();
                pageNum = 1;
                searchName = et_content.getText().toString();
                selectFollowedMeUsers(searchName);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit that leaves the text empty drops earlier results and brings back the fixed
        // rows at page 1.
        if (TextUtils.isEmpty(s)) {
            initListData();
            pageNum = 1;
        }
    }

    /**
     * Builds the sousou row; the searched name goes in selfDesc, which getItemData displays and
     * onItemClick forwards as shareContent.
     */
    private UserInfoBean getSouSou(String username) {
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setContent(sousouStr);
        userInfoBean.setSelfDesc(username);
        return userInfoBean;
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case exactSearchFromAllUsers:
                // Page 1 replaces everything, including the fixed rows, and a null result on page
                // 1 leaves the sousou row alone; later pages append. Example: page 1 returns 10
                // users, so data holds 10; page 2 returns 5, so it holds 15.
                if (pageNum == 1) {
                    clearAll();
                    if (success.getHttpBean().getObject() == null) {
                        data.add(getSouSou(searchName));
                    }
                }
                if (success.getHttpBean().getObject() != null) {
                    List<UserInfoBean> userInfoBeans = (List<UserInfoBean>) success.getHttpBean().getObject();
                    data.addAll(userInfoBeans);
                }
                loadSuccess();
                loadingDialog.dismissLoadingDialog();
                break;
            case superviseInvit:
                // On a successful invite the server message is shown and the screen closes.
                ToastUtils.INSTANCE.showSuccessToast(this, success.getHttpBean().getMessage());
                finish();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case exactSearchFromAllUsers:
                // Status 205 on page 1 gives three rows: the two fixed rows plus a sousou row.
                // Otherwise a non-205 failure after page 1 steps pageNum back so the next loadMore
                // asks for the same page again (page 3 failing gives 2, so the next call requests
                // 3). In both cases the footer switches to its all-loaded state.
                if (finals.getHttpBean().getStatusCode() == 205 && pageNum == 1) {
                    initListData();
                    data.add(getSouSou(searchName));
                    notifyDataChange();
                } else {
                    if (finals.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                        pageNum--;
                    }
                    baseListView.footView.onFootViewAll();
                }
                if (loadingDialog != null) {
                    loadingDialog.dismissLoadingDialog();
                }
                break;
            case superviseInvit:
                if (loadingDialog != null) {
                    loadingDialog.dismissLoadingDialog();
                }
                // A 205 status on an invite ends without an error toast; other failures show the
                // server message.
                if (finals.getHttpBean().getStatusCode() != 205) {
                    ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                }
                break;
        }
    }

    /**
     * Holds the views of the fixed rows and the user rows; the fields are filled in initItemView,
     * and getItemData binds them.
     */
    private class ViewHolder extends BaseViewHolder {
        private LinearLayout ly_search_content;
        private ImageView img_icon;
        private TextView text_nick_name;
        private TextView text_nick;
        private TextView text_account;
        private TextView text_search_title;
        private TextView btn_invite;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ly_search_content = (LinearLayout) itemView.findViewById(R.id.ly_search_content);
            text_search_title = (TextView) itemView.findViewById(R.id.text_search_title);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            text_nick_name = (TextView) itemView.findViewById(R.id.text_nick_name);
            text_nick = (TextView) itemView.findViewById(R.id.text_nick);
            text_account = (TextView) itemView.findViewById(R.id.text_account);
            btn_invite = (TextView) itemView.findViewById(R.id.btn_invite);
        }
    }

    /**
     * Holds only the text view of the sousou row, which shows the searched name.
     */
    private class ViewHolderTow extends BaseViewHolder {
        private TextView text_sousou;

        public ViewHolderTow(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            text_sousou = (TextView) itemView.findViewById(R.id.text_sousou);
        }
    }

    /**
     * Keeps the bean bound to the row, so a click invites the user that row showed when it was
     * bound.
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

    @Override
    protected void onDestroy() {
        // Hides the soft keyboard from the search field before the base teardown runs.
        hideSoftInputFromWindow(et_content);
        super.onDestroy();
    }

}
