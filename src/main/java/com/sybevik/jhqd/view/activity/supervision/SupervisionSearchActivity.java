/*
 * Lets the user find other users and invite one to supervise the challenge given by the
 * GoalInfoBean extra. The integer searchType picks which backend search selectFollowedMeUsers
 * sends. The keyboard search key, the search button, row clicks and loadMore each set searchType
 * and pageNum first, then call it. Replies arrive in onRequestSuccess and onRequestFinal, which
 * rebuild the shared data list. Rows that are not real users are UserInfoBean objects whose
 * content equals one of the marker strings; getItemViewType, getItemData and onItemClick read
 * those markers to choose layout, binding and action. Tapping an invite button sends
 * superviseInvit, and a successful reply closes the screen.
 */
package com.sybevik.jhqd.view.activity.supervision;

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
import com.sybevik.jhqd.bean.search.SearchAllBean;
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
 * 监督人搜索
 */
public class SupervisionSearchActivity
        extends BaseListActivity<SupervisionPresenter>
        implements ISupervisionView, View.OnClickListener, TextWatcher {

    private EditText et_content;
    private TextView text_search;
    private ImageView img_back;
    /**
     * Created lazily by whichever handler first starts a request, reused afterwards, and dismissed
     * in the response handlers.
     */
    private LoadingDialog loadingDialog;
    // 0 精确搜索, 1 关注中搜索, 2 粉丝中搜索, 3 搜一搜, 4 全部粉丝, 5 全部关注
    private int searchType;
    /**
     * Text of the last submitted search, kept so loadMore and the sousou row can repeat it; it is
     * not updated while the user types.
     */
    private String searchName;

    /**
     * Read from the extras in initData; its challengeId goes into every search and invite, so it
     * must be present before any request is sent.
     */
    private GoalInfoBean goalInfoBean;
    /**
     * Marker content values: sousouStr tags the fuzzy-search row (item type 1), attentionStr and
     * fansStr tag the two entry rows shown in mode 0, and attention and fans tag the section
     * headers inserted into the all-followed results. They are only compared with equals, never
     * displayed.
     */
    private String sousouStr = "!()[搜一搜]";
    private String attentionStr = "!()[关注]";
    private String fansStr = "!()[粉丝]";
    private String attention = "![][关注]";
    private String fans = "![][粉丝]";
    private LinearLayout ly_search_title_root;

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
        // Type 1 must map to the same holder class here as in getItemData, which casts
        // baseViewHolder by itemType.
        if (itemType == 1) {
            return new ViewHolderTow(itemView);
        }
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemView(int position, int itemType) {
        if (itemType == 1) {
            return R.layout.item_search_sousou;
        }
        return R.layout.item_search_supervision;
    }

    @Override
    public int getItemViewType(int position) {
        // 是否为搜一搜
        UserInfoBean userInfoBean = (UserInfoBean) data.get(position);
        // Only the sousou row uses the second layout; entry rows, headers and user rows all use
        // item_search_supervision.
        if (sousouStr.equals(userInfoBean.getContent())) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must equal the number of distinct values getItemViewType returns, 0 and 1.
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

    /**
     * Only modes 1, 2, 4 and 5 fetch further pages. Modes 0 and 3 return one result set.
     */
    @Override
    public void loadMore() {
        if (searchType != 0 && searchType != 3) {
            // pageNum is raised before the request; onRequestFinal lowers it again if that page
            // fails, so the next loadMore asks for the same page.
            pageNum++;

            selectFollowedMeUsers(searchName);
        }
    }

    @Override
    public void initView() {
        super.initView();
        ly_search_title_root = (LinearLayout) findViewById(R.id.ly_search_title_root);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                ly_search_title_root.getLayoutParams();
        // Pushes the search title bar down by the height stored in the application as
        // titleBarHeight.
        layoutParams.topMargin = MvpAppliaction.getInstance().titleBarHeight;

        et_content = (EditText) findViewById(R.id.et_content);
        text_search = (TextView) findViewById(R.id.text_search);
        img_back = (ImageView) findViewById(R.id.img_back);
        text_search.setOnClickListener(this);
        img_back.setOnClickListener(this);
        et_content.addTextChangedListener(this);
        et_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false for other actions leaves
                // them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInputFromWindow(et_content);

                    if (loadingDialog == null)
                        loadingDialog = new LoadingDialog(SupervisionSearchActivity.this);
                    loadingDialog.showLoadingDialog();
                    // A new search starts from the first page, so onRequestSuccess replaces the
                    // list instead of appending.
                    pageNum = 1;

                    // Modes 0 and 3 return one result set, so paging is off. Modes 4 and 5 (every
                    // fan, every followed user) become 2 and 1, so the typed text becomes a fuzzy
                    // search within that set. For example, after tapping the fans entry (mode 4)
                    // and typing a name, the request becomes fuzzySearchFromFollowedMeUsers with
                    // that name.
                    if (searchType == 0)
                        setLoadMore(false);
                    else if (searchType == 1) {
                        setLoadMore(true);
                    } else if (searchType == 2) {
                        setLoadMore(true);
                    } else if (searchType == 3) {
                        setLoadMore(false);
                    } else if (searchType == 4) {
                        searchType = 2;
                        setLoadMore(true);
                    } else if (searchType == 5) {
                        searchType = 1;
                        setLoadMore(true);
                    }

                    searchName = et_content.getText().toString();

                    selectFollowedMeUsers(searchName);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        // With no searchType extra the screen starts in exact-search mode 0 and shows the fans and
        // followed entry rows.
        searchType = getInt("searchType", 0);
        goalInfoBean = (GoalInfoBean) getParcelable("GoalInfoBean");
        if (searchType == 0) {
            setLoadMore(false);
            initListData();
        } else {
            setLoadMore(true);
        }
    }

    /**
     * Replaces the list with the two entry rows; their markers make onItemClick switch to mode 4
     * or 5 and make getItemData show fixed icons without an invite button.
     */
    private void initListData() {
        clearAll();
        UserInfoBean userInfoBean = new UserInfoBean();
        userInfoBean.setUserNick("邀请粉丝");
        userInfoBean.setUserName("在您的粉丝中搜索");
        userInfoBean.setContent(fansStr);

        UserInfoBean userInfoBean2 = new UserInfoBean();
        userInfoBean2.setUserNick("邀请关注人");
        userInfoBean2.setUserName("在您的关注中搜索");
        userInfoBean2.setContent(attentionStr);

        data.add(userInfoBean);
        data.add(userInfoBean2);

        loadSuccess();
    }

    private void selectFollowedMeUsers(String content) {
        // An empty name is rejected except in modes 4 and 5, which send an empty userName anyway.
        // The dialog opened by the caller is closed before the toast.
        if (TextUtils.isEmpty(content) && searchType != 4 && searchType != 5) {
            if (loadingDialog != null)
                loadingDialog.dismissLoadingDialog();
            showLongToast("请输入搜索条件");
            return;
        }
        // Signed token parameters from SignUtils form the base of every request; pageNum and
        // userName are added in every mode.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pageNum);
        params.put("userName", content);

        switch (searchType) {
            case 0:
                // Exact search across all users; its single result is handled in the
                // exactSearchFromAllUsers branch of onRequestSuccess.
                params.put("challengeId", goalInfoBean.getChallengeId());
                RequestAction.exactSearchFromAllUsers.setParams(params);
                sendRequest(RequestAction.exactSearchFromAllUsers);
                return;
            // Case 5 has no break: it blanks userName and falls through to the mode 1 request, so
            // it lists every followed user, page by page.
            case 5:
                params.put("userName", "");
            case 1:
                params.put("challengeId", goalInfoBean.getChallengeId());
                RequestAction.fuzzySearchFromMyFollowedUsers.setParams(params);
                sendRequest(RequestAction.fuzzySearchFromMyFollowedUsers);
                break;
            case 2:
            case 4:
                // Modes 2 and 4 share one request; mode 4 differs only by clearing userName to
                // list every fan.
                if (searchType == 4)
                    params.put("userName", "");
                params.put("challengeId", goalInfoBean.getChallengeId());
                RequestAction.fuzzySearchFromFollowedMeUsers.setParams(params);
                sendRequest(RequestAction.fuzzySearchFromFollowedMeUsers);
                break;
            case 3:
                // 搜一搜模糊搜索
                params.put("challengeId", goalInfoBean.getChallengeId());
                RequestAction.fuzzySearchFromAllFollowedUsers.setParams(params);
                sendRequest(RequestAction.fuzzySearchFromAllFollowedUsers);
                break;
        }

    }

    @Override
    public void getItemData(int position, final BaseViewHolder baseViewHolder, int itemType) {
        // The holder type follows itemType from getItemViewType, so the casts below agree with
        // getViewHolder.
        UserInfoBean userInfoBean = (UserInfoBean) data.get(position);
        if (itemType == 1) {
            ViewHolderTow viewHolder = (ViewHolderTow) baseViewHolder;
            // getSouSou stores the searched text in selfDesc, which this row shows.
            viewHolder.text_sousou.setText(userInfoBean.getSelfDesc());
        } else {
            ViewHolder viewHolder = (ViewHolder) baseViewHolder;
            // Entry rows show a fixed icon, no invite button and no sex icon beside the nick name.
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
            } else if (fans.equals(userInfoBean.getContent())) {
                // Section header rows reuse the user layout: the title is shown and the user
                // content area is hidden.
                viewHolder.text_search_title.setVisibility(View.VISIBLE);
                viewHolder.ly_search_content.setVisibility(View.GONE);
                viewHolder.text_search_title.setText("我的粉丝");
            } else if (attention.equals(userInfoBean.getContent())) {
                viewHolder.text_search_title.setVisibility(View.VISIBLE);
                viewHolder.ly_search_content.setVisibility(View.GONE);
                viewHolder.text_search_title.setText("我的关注");
            } else {
                // Real user rows show the content area and hide the title, undoing what a header
                // row sets on the same views.
                viewHolder.text_nick_name.setText(UserInfoUtils.getUserName(userInfoBean));

                viewHolder.text_nick_name.setCompoundDrawables(null, null,
                        UserInfoUtils.getUserSex(this, userInfoBean.getUserSex()), null);
                GlideUtils.showCircleImage(viewHolder.img_icon, userInfoBean.getUserAvatar());
                viewHolder.text_account.setText(userInfoBean.getUserName());

                viewHolder.btn_invite.setVisibility(View.VISIBLE);
                viewHolder.text_search_title.setVisibility(View.GONE);
                viewHolder.ly_search_content.setVisibility(View.VISIBLE);
                // An isInvited value of 1 shows a grey label; its listener is set to null, so
                // tapping it sends nothing. Any other value shows an active button bound to this
                // row's user.
                if (userInfoBean.getIsInvited() == 1) {
                    viewHolder.btn_invite.setText("已邀请");
                    viewHolder.btn_invite.setBackgroundResource(R.color.white);
                    viewHolder.btn_invite.setTextColor(getResources().getColor(R.color.text_gray));
                    viewHolder.btn_invite.setOnClickListener(null);
                } else {
                    viewHolder.btn_invite.setText(" 邀请 ");
                    viewHolder.btn_invite.setBackgroundResource(R.drawable.bg_invite_click);
                    viewHolder.btn_invite.setTextColor(getResources().getColor(R.color.white));
                    viewHolder.btn_invite.setOnClickListener(new OnSupervisionClick(userInfoBean));
                }

                viewHolder.text_search_title.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the row's user so the click invites that user's id; a new listener is created each
     * time an uninvited row is bound.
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
    protected boolean isLoadMore() {
        return false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows are told apart by their content marker; only rows with none of the three checked
        // markers open a profile.
        UserInfoBean userInfoBean = (UserInfoBean) data.get(position);
        if (sousouStr.equals(userInfoBean.getContent())) {
            // 搜一搜
            searchType = 3;
            pageNum = 1;
            if (loadingDialog == null)
                loadingDialog = new LoadingDialog(SupervisionSearchActivity.this);
            loadingDialog.showLoadingDialog();
            selectFollowedMeUsers(searchName);
        } else if (fansStr.equals(userInfoBean.getContent())) {
            // 我的粉丝
            searchType = 4;
            pageNum = 1;
            if (loadingDialog == null)
                loadingDialog = new LoadingDialog(SupervisionSearchActivity.this);
            loadingDialog.showLoadingDialog();
            selectFollowedMeUsers("");

        } else if (attentionStr.equals(userInfoBean.getContent())) {
            // 我的关注
            searchType = 5;

            pageNum = 1;
            if (loadingDialog == null)
                loadingDialog = new LoadingDialog(SupervisionSearchActivity.this);
            loadingDialog.showLoadingDialog();
            selectFollowedMeUsers("");
        } else {
            // Any other row opens the profile screen for its userId.
            Bundle bundle = new Bundle();
            bundle.putInt("userId", userInfoBean.getUserId());
            startActivity(OthersContentActivity.class, bundle);
        }

    }

    /**
     * Sends an invitation for the given user id to supervise the current challenge, with applyType
     * 1 and a fixed message. The reply is handled in the superviseInvit branches of
     * onRequestSuccess and onRequestFinal.
     */
    private void superviseInvit(int id) {
        if (loadingDialog == null)
            loadingDialog = new LoadingDialog(SupervisionSearchActivity.this);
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
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.text_search:
                if (loadingDialog == null)
                    loadingDialog = new LoadingDialog(SupervisionSearchActivity.this);
                loadingDialog.showLoadingDialog();
                pageNum = 1;

                // As with the keyboard search, browse modes 4 and 5 become name searches within
                // fans (2) and followed users (1).
                if (searchType == 4) {
                    searchType = 2;
                } else if (searchType == 5) {
                    searchType = 1;
                }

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
        // Clearing the field in mode 0 brings back the entry rows; in other modes the current
        // results stay.
        if (s == null || TextUtils.isEmpty(s.toString())) {
            if (searchType == 0) {
                initListData();
                pageNum = 1;
            }
        }
    }

    /**
     * Builds the marker row offering a fuzzy search; the username is kept in selfDesc for display,
     * and the bean is not a real user.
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
                // 精确搜索
                clearAll();
                // The exact match is listed first, followed by the sousou row so the user can
                // still widen the search.
                UserInfoBean userInfoBean = (UserInfoBean) success.getHttpBean().getObject();
                data.add(userInfoBean);
                data.add(getSouSou(searchName));
                loadSuccess();
                // No null check here: the exact search is only sent from the keyboard or button
                // handlers, and both create the dialog first.
                loadingDialog.dismissLoadingDialog();
                break;
            case fuzzySearchFromMyFollowedUsers:
            case fuzzySearchFromFollowedMeUsers:
            case selectFollowedMeUsers:
            case selectMyFollowedUsers:
                if (loadingDialog != null)
                    loadingDialog.dismissLoadingDialog();
                List<UserInfoBean> list = (List<UserInfoBean>) success.getHttpBean().getObject();
                // Page 1 replaces the list; later pages append. For example, loadMore on page 2
                // adds the new users below the first page.
                if (pageNum == 1) {
                    clearAll();
                }
                addAll(list);
                loadSuccess();
                break;
            case fuzzySearchFromAllFollowedUsers:
                if (loadingDialog != null)
                    loadingDialog.dismissLoadingDialog();
                SearchAllBean searchAllBean = (SearchAllBean) success.getHttpBean().getObject();
                // The all-followed result is shown as two sections: a fans header, the fans, a
                // followed header, then the followed users. It is rebuilt whole each time and
                // never paged.
                clearAll();

                UserInfoBean userInfoBean2 = new UserInfoBean();
                userInfoBean2.setContent(fans);
                data.add(userInfoBean2);
                addAll(searchAllBean.getFollowedMeUsers());

                UserInfoBean userInfoBean3 = new UserInfoBean();
                userInfoBean3.setContent(attention);
                data.add(userInfoBean3);
                addAll(searchAllBean.getMyFollowedUsers());

                loadSuccess();

                break;
            case superviseInvit:
                if (loadingDialog != null)
                    loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showSuccessToast(this, success.getHttpBean().getMessage());
                // A successful invitation closes the search screen.
                this.finish();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        switch (finals.getRequestAction()) {
            case exactSearchFromAllUsers:
                // When the exact search fails, the sousou row is still appended so a fuzzy search
                // remains available. The old rows are cleared first.
                clearAll();
                data.add(getSouSou(searchName));
                loadSuccess();
                if (loadingDialog != null)
                    loadingDialog.dismissLoadingDialog();
                break;
            case fuzzySearchFromMyFollowedUsers:
            case fuzzySearchFromFollowedMeUsers:
            case selectMyFollowedUsers:
            case fuzzySearchFromAllFollowedUsers:
                if (loadingDialog != null)
                    loadingDialog.dismissLoadingDialog();
                // Status 205 marks the footer as fully loaded and shows no toast. Other failures
                // undo the page step taken by loadMore: a failed page 3 sets pageNum back to 2, so
                // the next loadMore asks for page 3 again. The all-followed search is not paged,
                // so its pageNum is left alone.
                if (finals.getHttpBean().getStatusCode() == 205) {
                    baseListView.footView.onFootViewAll();
                }
                if (finals.getHttpBean().getStatusCode() != 205) {
                    if (pageNum > 1 && finals.getRequestAction() != RequestAction.fuzzySearchFromAllFollowedUsers) {
                        pageNum--;
                    }
                    showLongToast(finals.getHttpBean().getMessage());
                }
                break;
            case superviseInvit:
                if (loadingDialog != null)
                    loadingDialog.dismissLoadingDialog();
                // As with the searches, status 205 shows no error toast.
                if (finals.getHttpBean().getStatusCode() != 205) {
                    ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                }
                break;
        }
    }

    /**
     * Serves entry rows, section headers and user rows; getItemData toggles text_search_title and
     * ly_search_content to pick which part shows.
     */
    private class ViewHolder extends BaseViewHolder {
        private LinearLayout ly_search_content;
        private TextView text_search_title;
        private ImageView img_icon;
        private TextView text_nick_name;
        private TextView text_account;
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
            text_account = (TextView) itemView.findViewById(R.id.text_account);
            btn_invite = (TextView) itemView.findViewById(R.id.btn_invite);
        }
    }

    /**
     * Holder for the sousou row layout, which shows only the searched text.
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
}
