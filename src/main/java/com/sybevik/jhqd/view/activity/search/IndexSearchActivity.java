/*
 * Runs a keyword search over challenges and users and shows the results in one list with two row
 * kinds. Submitting with the search button or Enter resets to page 1 and sends a combined request,
 * whose challenges are added ahead of its users. The stored combined response decides where the
 * challenge header, the user header and the "more" row appear. Tapping "more" switches to
 * challenge-only paging, while scrolling to the end in combined mode pages through users only.
 * searchType, keyWord and the inherited pageNum are shared by the request helpers, the success and
 * final callbacks and the row binder.
 */
package com.sybevik.jhqd.view.activity.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.search.SearchIndexBean;
import com.sybevik.jhqd.bean.sign.SignInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.evaluation.EditEvaluationActivity;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.sign.SignListActivity;
import com.sybevik.jhqd.view.elseview.GoalItemView;
import com.sybevik.jhqd.view.elseview.photoview.LookImageActivity;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.util.List;
import java.util.Map;

public class IndexSearchActivity extends BaseListActivity<DefaultPresenter> implements IBaseView, View.OnClickListener {
    private LinearLayout ly_search_title_root;
    private ImageView img_back;
    private EditText et_content;
    private TextView text_search;
    /**
     * 1.搜索挑战 2.搜索用户
     */
    private int searchType;
    /**
     * Keyword of the last submitted search, reused by loadMore and the "more" row, so paging keeps
     * that keyword even if the field has been edited since.
     */
    private String keyWord;
    /**
     * Last combined response, kept so getItemData can find the first and last challenge rows and
     * the first user row.
     */
    private SearchIndexBean searchIndexBean;

    @Override
    public BaseViewHolder getViewHolder(View view, int position, int viewType) {
        // Type 1 maps to the user holder and type 0 to the challenge holder; this must agree with
        // getItemView below and with the values getItemViewType returns.
        return viewType == 1 ? new ViewHolder(view) : new ViewHolderTow(view);
    }

    @Override
    public int getItemView(int position, int viewType) {
        return viewType == 1 ? R.layout.item_blacklist : R.layout.item_goal;
    }

    @Override
    public int getViewTypeCount() {
        // Covers the two types, 0 and 1, that getItemViewType can return.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // View type 0 is a challenge row (item_goal) and 1 is a user row (item_blacklist).
        // In every search mode the row type follows the class of each element.
        return data.get(position) instanceof UserInfoBean ? 1 : 0;
    }

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_search_supervision;
    }

    @Override
    protected String setTitleText() {
        return "搜索";
    }

    @Override
    protected boolean isRefresh() {
        return false;
    }

    @Override
    public void loadMore() {
        // pageNum is raised before the request, and onRequestFinal may lower it again. Combined
        // mode 0 and mode 2 page through users only; challenges page only after the "more" row has
        // switched searchType to 1.
        pageNum++;
        if (searchType == 0 || searchType == 2) {
            indexSearchUserList(keyWord);
        } else {
            indexSearchChallengeList(keyWord);
        }

    }

    @Override
    public void initView() {
        super.initView();

        ly_search_title_root = (LinearLayout) findViewById(R.id.ly_search_title_root);
        LinearLayout.LayoutParams ly_params = (LinearLayout.LayoutParams) ly_search_title_root.getLayoutParams();
        // Pushes the search bar down by the title bar height stored on the application object.
        ly_params.topMargin = MvpAppliaction.getInstance().titleBarHeight;
        img_back = (ImageView) findViewById(R.id.img_back);
        et_content = (EditText) findViewById(R.id.et_content);
        text_search = (TextView) findViewById(R.id.text_search);
        text_search.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Until a search runs, the list area shows this prompt through the base class's
        // placeholder.
        showErrorLoadingByNoClick("搜索用户昵称、个性签名；挑战名称、签到内容");
        et_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the field brings the prompt back and returns to combined mode 0, so a
                // later loadMore pages users.
                if (TextUtils.isEmpty(s)) {
                    showErrorLoadingByNoClick("搜索用户昵称、个性签名；挑战名称、签到内容。");
                    searchType = 0;
                }
            }
        });
    }


    /**
     * 查询用户数据和挑战数据
     *
     * @param keyword
     */
    private void insexSearchChallengeAdnUser(String keyword) {
        // Combined request: the token parameter map plus the keyword, with no pageNum; its
        // response fills searchIndexBean in onRequestSuccess.
        Map<String, Object> map = SignUtils.getParametersToken();
        map.put("keyword", keyword);
        // Params are stored on the action constant itself, so they must be set right before
        // sendRequest; each call overwrites what the previous call stored.
        RequestAction.insexSearchChallengeAdnUser.setParams(map);
        sendRequest(RequestAction.insexSearchChallengeAdnUser);
    }

    /**
     * 只查询挑战
     *
     * @param keyword
     */
    private void indexSearchChallengeList(String keyword) {
        Map<String, Object> map = SignUtils.getParametersToken();
        map.put("keyword", keyword);
        // pageNum is the inherited counter, set to 1 by the "more" row and raised by loadMore.
        map.put("pageNum", pageNum);
        RequestAction.indexSearchChallengeList.setParams(map);
        sendRequest(RequestAction.indexSearchChallengeList);
    }

    /**
     * 只查询用户
     *
     * @param keyword
     */
    private void indexSearchUserList(String keyword) {
        Map<String, Object> map = SignUtils.getParametersToken();
        map.put("keyword", keyword);
        // Same shape as the challenge query; reached only from loadMore, in modes 0 and 2.
        map.put("pageNum", pageNum);
        RequestAction.indexSearchUserList.setParams(map);
        sendRequest(RequestAction.indexSearchUserList);
    }

    @Override
    public void getItemData(int i, BaseViewHolder mholder, int viewType) {

        if (viewType == 1) {
            ViewHolder viewHolder = (ViewHolder) mholder;
            final UserInfoBean userInfoBean = (UserInfoBean) data.get(i);
            // The user header shows on the first user row, which directly follows the
            // challenges because challenges are added first.
            if (searchType == 0 && searchIndexBean != null && searchIndexBean.getResultChallengeList() != null && i == searchIndexBean.getResultChallengeList().size()) {
                viewHolder.text_user.setVisibility(View.VISIBLE);
            } else {
                // Hiding it explicitly matters because row views are reused; a view that once held
                // the header would otherwise keep showing it.
                viewHolder.text_user.setVisibility(View.GONE);
            }
            // The appended space keeps the sex icon, drawn at the right, off the last character of
            // the name.
            viewHolder.text_blacklist_name.setText(UserInfoUtils.getUserName(userInfoBean) + " ");
            viewHolder.text_blacklist_name.setCompoundDrawables(null, null, UserInfoUtils.getUserSex(this, userInfoBean.getUserSex()), null);
            GlideUtils.showCircleImage(viewHolder.img_blacklist_icon, userInfoBean.getUserAvatar());
            // keyWhat picks the field shown under the name: 0 self description, 1 recent target, 2
            // email, 3 phone, 4 user name; any other value leaves whatever text this view had
            // before.
            if (userInfoBean.getKeyWhat() == 0) {
                viewHolder.text_blacklist_sign.setText(userInfoBean.getSelfDesc());
            } else if (userInfoBean.getKeyWhat() == 1) {
                viewHolder.text_blacklist_sign.setText(userInfoBean.getRecentTarget());
            } else if (userInfoBean.getKeyWhat() == 2) {
                viewHolder.text_blacklist_sign.setText(userInfoBean.getEmail());
            } else if (userInfoBean.getKeyWhat() == 3) {
                viewHolder.text_blacklist_sign.setText(userInfoBean.getPhone());
            } else if (userInfoBean.getKeyWhat() == 4) {
                viewHolder.text_blacklist_sign.setText(userInfoBean.getUserName());
            }
            // Only followed users show the gray "已关注" label; others get INVISIBLE rather than
            // GONE, so the row keeps its layout.
            if (userInfoBean.getIsFollowed() == 1) {
                viewHolder.text_blacklist.setVisibility(View.VISIBLE);
                viewHolder.text_blacklist.setBackgroundResource(R.color.transparent);
                viewHolder.text_blacklist.setTextColor(getResources().getColor(R.color.text_gray));
                viewHolder.text_blacklist.setText("已关注");
            } else {
                viewHolder.text_blacklist.setVisibility(View.INVISIBLE);
            }
        } else if (viewType == 0) {
            ViewHolderTow viewHolderTow = (ViewHolderTow) mholder;
            final GoalInfoBean goalInfoBean = (GoalInfoBean) data.get(i);

            // Both extras start hidden on every bind, so a reused view only shows them when the
            // checks below match.
            viewHolderTow.text_goal.setVisibility(View.GONE);
            viewHolderTow.ly_goal_more.setVisibility(View.GONE);
            // With 3 challenges and 2 users, data is [c0, c1, c2, u0, u1]: index 0 gets the
            // challenge header, c2 the "more" row and index 3 the user header. In mode 1 none of
            // these appear, because searchType is checked first.
            if (searchType == 0 && searchIndexBean != null && searchIndexBean.getResultChallengeList() != null && i == 0) {
                viewHolderTow.text_goal.setVisibility(View.VISIBLE);
            }

            // The last challenge is found by reference comparison with the last element of the
            // stored challenge list, not by index.
            if (searchType == 0 && searchIndexBean != null && searchIndexBean.getResultChallengeList() != null && searchIndexBean.getResultChallengeList().size() > 0 && searchIndexBean.getResultChallengeList().get(searchIndexBean.getResultChallengeList().size() - 1) == data.get(i)) {
                viewHolderTow.ly_goal_more.setVisibility(View.VISIBLE);
                viewHolderTow.ly_goal_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Switches to challenge-only mode at page 1, so onRequestSuccess clears
                        // the combined rows; later loadMore calls keep fetching challenges for the
                        // saved keyWord.
                        searchType = 1;
                        pageNum = 1;
                        showLoading();
                        indexSearchChallengeList(keyWord);
                    }
                });
            }

            viewHolderTow.goalItemView.showGoalUserInfo(goalInfoBean, new GoalItemView.OnGoalUserInfoClick() {
                @Override
                public void onUserClick(Bundle bundle) {
                    startActivity(OthersContentActivity.class, bundle);
                }
            });
            viewHolderTow.goalItemView.showGoalSign(goalInfoBean.getLastSignInfo(), new GoalItemView.OnGoalPraiseClick() {
                @Override
                public void onPraiseClick(SignInfoBean signInfoBean) {
                    // The updated sign is stored on the row's bean and written back at index i
                    // before the praise request goes out with the challenge id and the sign's id.
                    goalInfoBean.setLastSignInfo(signInfoBean);
                    data.set(i, goalInfoBean);
                    signZan(goalInfoBean.getChallengeId(), signInfoBean.getSignId());
                }

                @Override
                public void onCommentClick(Bundle bundle) {
                    startActivity(SignListActivity.class, bundle);
                }

                @Override
                public void onCommentIconClick(Bundle bundle) {
                    startActivity(EditEvaluationActivity.class, bundle);
                }
            });
            viewHolderTow.goalItemView.showGoalImages(goalInfoBean.getLastSignInfo(), getWindowWidth(), new GoalItemView.OnGoalImagesClick() {
                @Override
                public void onImgClick(Bundle bundle) {
                    startActivity(LookImageActivity.class, bundle);
                    overridePendingTransition(R.anim.image_in_anim, R.anim.image_out_anim);
                }
            });
            viewHolderTow.goalItemView.showGoalEvaluation(goalInfoBean.getLastSignInfo(), new GoalItemView.OnGoalCommentClick() {
                @Override
                public void onCommentIconClick(Bundle bundle) {
                    startActivity(EditEvaluationActivity.class, bundle);
                }

                @Override
                public void onCommentClick(Bundle bundle) {
                    startActivity(SignListActivity.class, bundle);
                }

                @Override
                public void onCommentContentClick(Bundle bundle) {
                    startActivity(LookImageActivity.class, bundle);
                    overridePendingTransition(R.anim.image_in_anim, R.anim.image_out_anim);
                }
            });
            viewHolderTow.goalItemView.img_zan.setEnabled(false);
            viewHolderTow.goalItemView.img_comment.setEnabled(false);
        }
    }

    /**
     * 签到赞
     *
     * @param challengeId
     * @param listIndex
     */
    public void signZan(int challengeId, int listIndex) {
        // The second argument is sent under the signId key; the only caller in this class passes
        // the sign's id.
        Map<String, Object> map = SignUtils.getParametersToken();
        map.put("challengeId", challengeId);
        map.put("signId", listIndex);
        RequestAction.signZan.setParams(map);
        sendRequest(RequestAction.signZan);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        // The row id, cast to int, is used as the index into data instead of position; the
        // element's class decides between a user profile and a challenge.
        if (data.get((int) id) instanceof UserInfoBean) {
            bundle.putInt("userId", ((UserInfoBean) data.get((int) id)).getUserId());
            startActivity(OthersContentActivity.class, bundle);
        } else {
            GoalInfoBean goalInfoBean = (GoalInfoBean) data.get((int) id);
            // The challenge id travels through GoalContentSession, not a bundle, so the next
            // activity starts with no extras.
            GoalContentSession.getSession().put("challengeId", goalInfoBean.getChallengeId());
            startActivity(GoalOtherContentActivity.class);
        }
    }

    /**
     * Holds the views of a user row (item_blacklist), including the text_user header that
     * getItemData shows only above the first user of a combined search.
     */
    private class ViewHolder extends BaseViewHolder {
        private TextView text_blacklist_name;
        private ImageView img_blacklist_icon;
        private TextView text_blacklist;
        private TextView text_blacklist_sign;
        private TextView text_user;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            text_blacklist_name = (TextView) view.findViewById(R.id.text_blacklist_name);
            img_blacklist_icon = (ImageView) view.findViewById(R.id.img_blacklist_icon);
            text_blacklist = (TextView) view.findViewById(R.id.text_blacklist);
            text_blacklist_sign = (TextView) view.findViewById(R.id.text_blacklist_sign);
            text_user = (TextView) view.findViewById(R.id.text_user);
        }
    }

    /**
     * Holds a challenge row (item_goal): the text_goal header, the ly_goal_more row and a
     * GoalItemView built over the same view to bind the challenge content.
     */
    private class ViewHolderTow extends BaseViewHolder {
        private TextView text_goal;
        private LinearLayout ly_goal_more;
        private GoalItemView goalItemView;

        public ViewHolderTow(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View view) {
            text_goal = (TextView) view.findViewById(R.id.text_goal);
            ly_goal_more = (LinearLayout) view.findViewById(R.id.ly_goal_more);
            goalItemView = new GoalItemView(view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // The keyboard is hidden before finish, while et_content still belongs to a live
                // window.
                hideSoftInputFromWindow(et_content);
                finish();
                break;
            case R.id.text_search:
                // Starts a fresh search at page 1 with an emptied list before searchContent
                // decides whether to send; an empty field still leaves the list cleared.
                pageNum = 1;
                clearAll();
                searchContent();
                hideSoftInputFromWindow(et_content);
                break;
        }
    }

    /**
     * 查找内容
     */
    private void searchContent() {
        // On an empty field only a toast is shown: nothing is sent, and keyWord and searchType
        // keep their old values.
        if (TextUtils.isEmpty(et_content.getText())) {
            showLongToast("请输入搜索条件");
        } else {
            keyWord = et_content.getText().toString();
            // Every new search starts in combined mode, whatever mode the previous one ended in.
            searchType = 0;
            showLoading();
            insexSearchChallengeAdnUser(keyWord);
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case insexSearchChallengeAdnUser:
                searchIndexBean = (SearchIndexBean) success.getHttpBean().getObject();
                // A combined search is only sent after pageNum has been set to 1, so this branch
                // always clears first.
                if (pageNum == 1)
                    clearAll();
                // Challenges go in before users, so user rows start at index challenge count,
                // which getItemData relies on to place the user header.
                addAll(searchIndexBean.getResultChallengeList());
                addAll(searchIndexBean.getResultUserList());
                loadSuccess();
                break;
            case indexSearchChallengeList:
                List<GoalInfoBean> goalInfoBeans = (List<GoalInfoBean>) success.getHttpBean().getObject();
                // Page 1 replaces the rows, which is how the "more" row swaps the combined list
                // for challenges; later pages append.
                if (pageNum == 1)
                    clearAll();
                addAll(goalInfoBeans);
                loadSuccess();
                break;
            case indexSearchUserList:
                List<UserInfoBean> userInfoBeans = (List<UserInfoBean>) success.getHttpBean().getObject();
                if (pageNum == 1)
                    clearAll();
                addAll(userInfoBeans);
                loadSuccess();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case insexSearchChallengeAdnUser:
                clearAll();
                break;
            case indexSearchChallengeList:
            case indexSearchUserList:
                // For paged queries, a page above 1 that ends with any status code other than 205
                // undoes loadMore's increment. Page 3 falls back to 2, so the next loadMore asks
                // for page 3 again.
                if (finals.getHttpBean().getStatusCode() != 205 && pageNum > 1) {
                    pageNum--;
                }
                // In both paged cases the footer is set to its all-loaded state.
                baseListView.footView.onFootViewAll();
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter pressed anywhere in the activity starts a search like the search button; only
        // key-down counts, so one press sends one search.
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
            pageNum = 1;
            clearAll();
            searchContent();
            // Returning true consumes the Enter event, so the focused view never receives it.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Hides the keyboard before the base teardown, so it does not stay open after the screen
        // closes.
        hideSoftInputFromWindow(et_content);
        super.onDestroy();
    }
}
