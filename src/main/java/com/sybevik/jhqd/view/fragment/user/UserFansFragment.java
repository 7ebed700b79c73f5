/*
 * Shows a paged list of the users who follow the current user, or a name-filtered search of that
 * list, and lets the user follow any of them back from their row. refresh, loadMore and searchFans
 * set pageNum and searchStr, then send a request through sendRequest. The replies arrive in
 * onRequestSuccess or onRequestFinal, which switch on the request action to clear the list on page
 * 1, append rows and end the loading state. A follow click stores its row in attentionMap before
 * the request goes out, and the follow reply finds the row there by user id to mark it followed.
 * Tapping a row opens that user's profile, or, when the host activity carries a share bean, passes
 * the user and bean to the chat screen through MessageSession.
 */
package com.sybevik.jhqd.view.fragment.user;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.bean.UmengShareBean;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.easemob.EaseChatActivity;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.user.UserContactsPresenter;
import com.sybevik.jhqd.session.MessageSession;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.user.UserContactsActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.fragment.base.BaseListFragment;
import com.sybevik.jhqd.view.interfaces.user.IUserContactsView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * pageNum, data, addAll, clearAll and loadSuccess come from BaseListFragment; this class supplies
 * the requests and the row binding.
 */
public class UserFansFragment extends BaseListFragment<UserContactsPresenter> implements IUserContactsView {

    private LoadingDialog loadingDialog;

    /**
     * Rows whose follow request has been sent, keyed by list position; an entry is removed when
     * the success reply for that user is handled.
     */
    private Map<Integer, UserInfoBeanNew> attentionMap = new HashMap<>();
    /**
     * Copied from UserContactsActivity in initData; when it is non-null, a row tap forwards the
     * user into chat instead of opening a profile.
     */
    private UmengShareBean umengShareBean;
    /**
     * Null means plain list mode; any non-null value, even an empty one, keeps loadMore on the
     * search request until refresh resets it to null.
     */
    private String searchStr;

    @Override
    protected UserContactsPresenter initPresenter() {
        return new UserContactsPresenter(this);
    }

    @Override
    protected int setFragmentViewContent() {
        return R.layout.layout_default_no_title_list_view;
    }

    @Override
    protected void refresh() {
        // Pull-to-refresh always goes back to the unfiltered fans list from page 1, dropping any
        // active search.
        pageNum = 1;
        searchStr = null;
        selectFansOperation();
    }

    @Override
    public void loadMore() {
        // The page is raised before the request; onRequestFinal lowers it again on a non-205
        // failure, so the next loadMore asks for the same page.
        ++pageNum;
        if (searchStr != null) {
            searchFans();
        } else {
            selectFansOperation();
        }
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        loadingDialog = new LoadingDialog(activity);
        baseListView.listView.setDividerHeight(0);
    }

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_attention;
    }

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return new ViewHolder(itemView);
    }

    @Override
    protected void initData() {
        // Casts the host activity, so this fragment must be attached to UserContactsActivity or
        // the cast throws.
        umengShareBean = ((UserContactsActivity) activity).umengShareBean;
        showLoading();
        selectFansOperation();
    }

    private void selectFansOperation() {
        selectFollowedMeUsers();
    }

    private void selectFollowedMeUsers() {
        // Signed token parameters plus the page number, with no filter, so the reply is one page
        // of the current user's followers.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pageNum);
        RequestAction.selectFollowedMeUsers.setParams(params);
        sendRequest(RequestAction.selectFollowedMeUsers);
    }

    private GoalInfoBean goalInfoBean;

    /**
     * Starts a new search at page 1, so its reply replaces the list rather than appending to it.
     */
    public void searchFans(String searchStr) {
        pageNum = 1;
        this.searchStr = searchStr;
        searchFans();
    }

    public void searchFans() {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pageNum);
        // A null or empty search text is sent as an empty userName rather than being left out.
        params.put("userName", TextUtils.isEmpty(searchStr) ? "" : searchStr);
        params.put("challengeId", goalInfoBean.getChallengeId());
        RequestAction.fuzzySearchFromFollowedMeUsers.setParams(params);
        sendRequest(RequestAction.fuzzySearchFromFollowedMeUsers);
    }

    private void superviseInvit(int id) {
       // A stored count of zero for this challenge shows an error toast and sends nothing.
       int count = MvpAppliaction.getInstance().goalJianduDao.queryGoalJianduNumber(goalInfoBean.getChallengeId());//查询邀请的监督人人数
       if (count == 0) {
           ToastUtils.INSTANCE.showErrorToast(activity, "邀请监督人人数已达今日上限");
       } else {
           loadingDialog.showLoadingDialog();
           Map<String, Object> params = SignUtils.getParametersToken();
           params.put("challengeId", goalInfoBean.getChallengeId());
           params.put("applyType", 1);
           params.put("applyDesc", "邀请你成为我的监督人");
           params.put("applyUserId", id);
           RequestAction.superviseInvit.setParams(params);

           // Goes straight through RetrofitManage with its own callback, so this reply never
           // reaches onRequestSuccess or onRequestFinal and the dialog must be dismissed in both
           // branches here.
           RetrofitManage.getInstance().sendRequest(RequestAction.superviseInvit, new RetrofitManage.OnHttpResponse() {
               @Override
               public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                   loadingDialog.dismissLoadingDialog();
                   ToastUtils.INSTANCE.showSuccessToast(activity, responseSuccessAction.getHttpBean().getMessage());//提示成功
                   // Each successful invitation adds 1 to the locally stored count for the
                   // challenge.
                   MvpAppliaction.getInstance().goalJianduDao.addGoalJianduNumber(goalInfoBean.getChallengeId(),1);
               }

               @Override
               public void httpFinal(ResponseFinalAction responseFinalAction) {
                   loadingDialog.dismissLoadingDialog();
                   // A 205 failure closes the dialog without a toast; any other status shows the
                   // server message.
                   if (responseFinalAction.getHttpBean().getStatusCode() != 205) {
                       ToastUtils.INSTANCE.showErrorToast(activity, responseFinalAction.getHttpBean().getMessage());
                   }
               }
           });
       }
    }

    @Override
    public void getItemData(int position, final BaseViewHolder baseViewHolder, int itemType) {
        // Each row is read from the inherited data list and cast to UserInfoBeanNew; the section
        // title is always hidden in this list.
        final UserInfoBeanNew userInfoBean = (UserInfoBeanNew) data.get(position);
        final ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        viewHolder.text_attention_title.setVisibility(View.GONE);
        //显示用户信息
        UserInfoUtils.showUserItem(userInfoBean, viewHolder.text_attention_name, viewHolder.text_attention_sign, viewHolder.text_nick);

        // Visibility and name colour are set in both branches because rows are recycled, and a
        // previous row's VIP styling would otherwise carry over.
        if (VipUtils.isVip(userInfoBean.getVipExpireTime())) {//是vip
            viewHolder.ly_vip.setVisibility(View.VISIBLE);
            viewHolder.text_attention_name.setTextColor(ContextCompat.getColor(getContext(), R.color.user_vip_color));
        } else {
            viewHolder.ly_vip.setVisibility(View.GONE);
            viewHolder.text_attention_name.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        }
        viewHolder.text_attention_name.setCompoundDrawables(null, null, UserInfoUtils.getUserSex(activity, userInfoBean.getUserSex()), null);
        //头像
        GlideUtils.showCircleImage(viewHolder.img_attention_icon, userInfoBean.getUserAvatar());

        // Three button states: the current user's own row is blank and inert; isFollowed 0 gets a
        // clickable follow button whose listener carries isFollow 0; anything else shows the
        // followed label. Clearing the listener in the inert branches stops a recycled view from
        // keeping an earlier row's click.
        if (userInfoBean.getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId()) {//如果是用户本身的用户列表不显示关注
            viewHolder.text_attention_more.setBackgroundResource(R.color.transparent);
            viewHolder.text_attention_more.setText("");
            viewHolder.text_attention_more.setTextColor(getResources().getColor(R.color.text_gray));
            viewHolder.text_attention_more.setOnClickListener(null);
        } else if (userInfoBean.getIsFollowed() == 0) {
            viewHolder.text_attention_more.setBackgroundResource(R.drawable.bg_fans_click);
            viewHolder.text_attention_more.setTextColor(getResources().getColor(R.color.white));
            viewHolder.text_attention_more.setText("关注");
            viewHolder.text_attention_more.setOnClickListener(new OnAttentionClicks(position, userInfoBean, 0));
        } else {
            viewHolder.text_attention_more.setBackgroundResource(R.color.transparent);
            viewHolder.text_attention_more.setText("已关注");
            viewHolder.text_attention_more.setTextColor(getResources().getColor(R.color.text_gray));
            viewHolder.text_attention_more.setOnClickListener(null);
        }
    }



    /**
     * Holds the views of one item_attention row, looked up once in initItemView and reused by
     * getItemData.
     */
    private class ViewHolder extends BaseViewHolder {
        private TextView text_attention_title;
        private ImageView img_attention_icon;
        private TextView text_attention_name;
        private TextView text_attention_sign;
        private TextView text_attention_more;
        private TextView text_nick;
        //vip
        private LinearLayout ly_vip;


        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            text_attention_title = (TextView) itemView.findViewById(R.id.text_attention_title);
            img_attention_icon = (ImageView) itemView.findViewById(R.id.img_attention_icon);
            ly_vip = (LinearLayout) itemView.findViewById(R.id.ly_vip);
            text_attention_name = (TextView) itemView.findViewById(R.id.text_attention_name);
            text_attention_sign = (TextView) itemView.findViewById(R.id.text_attention_sign);
            text_attention_more = (TextView) itemView.findViewById(R.id.text_attention_more);
            text_nick = (TextView) itemView.findViewById(R.id.text_nick);
        }
    }


    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        // Without a share bean, opens OthersContentActivity with the tapped userId. With one, puts
        // the user and bean into MessageSession, brings an existing EaseChatActivity forward or
        // starts a new one, then finishes the contacts activity and this host so Back does not
        // return to the list.
        UserInfoBeanNew userInfoBean = (UserInfoBeanNew) data.get(position);
        if (umengShareBean == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("userId", userInfoBean.getUserId());
            startActivity(OthersContentActivity.class, bundle);
        } else {
            MessageSession.getSession().put("UserInfoBean", userInfoBean);
            MessageSession.getSession().put("umengShareBean", umengShareBean);
            if (ActivityCollector.isContain(EaseChatActivity.class)) {
                ActivityCollector.startBackActivity(EaseChatActivity.class);
            } else {
                startActivity(EaseChatActivity.class);
            }
            ActivityCollector.finishByActivity(UserContactsActivity.class);
            activity.finish();
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        // The loading dialog is dismissed for every action, follow replies included.
        super.onRequestSuccess(success);
        loadingDialog.dismissLoadingDialog();
        switch (success.getRequestAction()) {
            case selectFollowedMeUsers:
                // Page 1 replaces the list and later pages append: refresh sets pageNum to 1, so
                // its reply clears first, while a loadMore to page 2 adds below.
                if (pageNum == 1)
                    clearAll();
                List<UserInfoBeanNew> fansList = (List<UserInfoBeanNew>) success.getHttpBean().getObject();
                addAll(fansList);
                loadSuccess();
                break;

            case userFollowAnOther:
                // The reply object is the followed user's id. The current user's follow count goes
                // up by 1, then the pending entry for that id is marked followed, the list is
                // redrawn if the flag changed, and the entry is removed. The break right after the
                // remove ends the loop before the changed map is iterated again.
                int userid = (int) success.getHttpBean().getObject();
                MvpAppliaction.getInstance().getUserInfo().setFollowNum(MvpAppliaction.getInstance().getUserInfo().getFollowNum() + 1);
                for (Map.Entry<Integer, UserInfoBeanNew> entry : attentionMap.entrySet()) {
                    if (entry.getValue().getUserId() == userid) {
                        if (entry.getValue().getIsFollowed() != 1) {
                            entry.getValue().setIsFollowed(1);
                            notifyDataChange();
                        }
                        // the map is keyed by list position
                        attentionMap.remove(entry.getKey());
                        break;
                    }
                }
                break;
            case fuzzySearchFromFollowedMeUsers:
                // Same paging as the plain list: page 1 replaces, later pages append.
                List<UserInfoBeanNew> listBeans = (List<UserInfoBeanNew>) success.getHttpBean().getObject();
                if (pageNum == 1)
                    clearAll();
                addAll(listBeans);
                loadSuccess();
                break;
        }

    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        loadingDialog.dismissLoadingDialog();
        switch (finals.getRequestAction()) {
            case userFollowAnOther:
            // Follow and unfollow failures only show the server message.
            case userUnFollowAnOther:
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case fuzzySearchFromFollowedMeUsers:
            case selectFollowedMeUsers:
                // Status 205 is handled apart from other failures: it neither rolls the page back
                // nor shows a toast. Example: a loadMore from page 2 to 3 that fails with another
                // status returns pageNum to 2 and shows the message.
                if (finals.getHttpBean().getStatusCode() != 205) {
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    showLongToast(finals.getHttpBean().getMessage());
                }
                showErrorLoadingFinals(finals);
                break;

        }
    }

    @Override
    protected void showErrorLoadingFinals(ResponseFinalAction finals) {
        // Only a 205 on page 1 shows the inline message without a retry click; a 205 on a later
        // page leaves the list as it is.
        if (finals.getHttpBean().getStatusCode() == 205 && pageNum == 1) {
            showErrorLoadingByNoClick(finals.getHttpBean().getMessage());
        }
    }

    /**
     * Holds the views of a search-result row; btn_invite is bound to the btn_weiguan view id.
     */
    private class ViewHolderTwo extends BaseViewHolder {
        private LinearLayout ly_search_content;
        private TextView text_search_title, text_nick_name, btn_invite, text_account, text_nick;
        private ImageView img_icon;
        private LinearLayout ly_vip;

        public ViewHolderTwo(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ly_search_content = (LinearLayout) itemView.findViewById(R.id.ly_search_content);
            text_search_title = (TextView) itemView.findViewById(R.id.text_search_title);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            text_nick_name = (TextView) itemView.findViewById(R.id.text_nick_name);
            text_account = (TextView) itemView.findViewById(R.id.text_account);
            btn_invite = (TextView) itemView.findViewById(R.id.btn_weiguan);
            text_nick = (TextView) itemView.findViewById(R.id.text_nick);
            ly_vip = (LinearLayout) itemView.findViewById(R.id.ly_vip);
        }
    }



    /**
     * Captures position, row bean and isFollow when the row is bound, so a click acts on the row
     * as it was drawn.
     */
    private class OnAttentionClicks extends NoDoubleClickListener {

        int position;
        UserInfoBeanNew userInfoBeanNew;
        int isFollow;

        private OnAttentionClicks(int position, UserInfoBeanNew userInfoBeanNew, int isFollow) {
            this.position = position;
            this.userInfoBeanNew = userInfoBeanNew;
            this.isFollow = isFollow;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // Stored under its position before sending, replacing any earlier pending entry for
            // that position, so the success reply can find it by user id.
            attentionMap.put(position, userInfoBeanNew);
            userFollowAnOther(userInfoBeanNew.getUserId(), isFollow);
        }

        private void userFollowAnOther(int id, int isFollow) {
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("followUserId", id);
            // isFollow 0 sends a follow request and any other value an unfollow; both go through
            // sendRequest, so their replies reach onRequestSuccess and onRequestFinal.
            if (isFollow == 0) {
                RequestAction.userFollowAnOther.setParams(params);
                sendRequest(RequestAction.userFollowAnOther);
            } else {
                RequestAction.userUnFollowAnOther.setParams(params);
                sendRequest(RequestAction.userUnFollowAnOther);
            }
        }
    }
}
