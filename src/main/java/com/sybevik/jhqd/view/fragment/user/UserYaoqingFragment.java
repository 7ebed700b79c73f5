/*
 * Shows a paged list of users to invite to a goal, either as supervisors (status 0) or as friends
 * to watch it (status 1). Loading picks one of four endpoints by status and by whether a search
 * string is set; every reply comes back to onRequestSuccess or onRequestFinal, which fill the list
 * or roll back pageNum. Each row shows a supervise button and a watch button only while the local
 * DAO count for the goal's challengeId is non-zero. A tap first checks the blacklist relation,
 * then either posts a supervise invite or sends a chat message and marks the user invited.
 * getInstance must set status and goalInfoBean before loading, and the host activity must be a
 * SupervisionSearchNewActivity.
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

import com.easemob.helper.MessageSendHelper;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.user.UserContactsPresenter;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.VipUtils;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.search.SupervisionSearchNewActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.fragment.base.BaseListFragment;
import com.sybevik.jhqd.view.interfaces.user.IUserContactsView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 邀请监督人/围观的用户列表
 */
public class UserYaoqingFragment extends BaseListFragment<UserContactsPresenter> implements IUserContactsView {

    /**
     * Null or empty selects the full-list endpoints. Only searchUser sets it and nothing here
     * clears it, so once it is non-empty, refresh and loadMore keep paging the search endpoint.
     */
    private String searchStr;

    private int status;//0 邀请监督人  1 邀请好友
    /**
     * Read without null checks by searchFans, getItemData and every invite path, so getInstance
     * must have set it before the list loads or binds.
     */
    private GoalInfoBean goalInfoBean;
    /**
     * Created in initView; searchUser, the button click and superviseInvit show it, and each
     * response path dismisses it.
     */
    private LoadingDialog loadingDialog;

    /**
     * Sets fields on this same object and returns it rather than building a new fragment; the
     * values are not put in an arguments Bundle, so they exist only in this instance.
     */
    public UserYaoqingFragment getInstance(int status, GoalInfoBean goalInfoBean) {
        this.status = status;
        this.goalInfoBean = goalInfoBean;
        return this;
    }

    @Override
    protected UserContactsPresenter initPresenter() {
        return new UserContactsPresenter(this);
    }

    @Override
    protected int setFragmentViewContent() {
        return R.layout.layout_default_no_title_list_view;
    }

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_search_supervision;
    }

    @Override
    protected void refresh() {
        // Resetting to 1 makes onRequestSuccess clear the old rows before adding the new page.
        pageNum = 1;
        //先进行数据获取
        selectYaoqingUserList();
    }

    @Override
    public void loadMore() {
        // Incremented before the request; onRequestFinal takes it back on most failures so that
        // the next loadMore asks for the same page again.
        pageNum++;
        selectYaoqingUserList();
    }

    /**
     * Holds the views of item_search_supervision so that getItemData can fill them without looking
     * them up again.
     */
    private class ViewHolderTwo extends BaseViewHolder {

        private LinearLayout ly_search_content;
        private TextView text_search_title;
        private ImageView img_icon;
        private TextView text_nick_name;
        private TextView text_account;
        private TextView btn_jiandu;
        private TextView btn_weiguan;
        private TextView text_nick;
        private LinearLayout ly_vip;

        private ViewHolderTwo(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            ly_search_content = (LinearLayout) itemView.findViewById(R.id.ly_search_content);
            text_search_title = (TextView) itemView.findViewById(R.id.text_search_title);
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            text_nick_name = (TextView) itemView.findViewById(R.id.text_nick_name);
            text_account = (TextView) itemView.findViewById(R.id.text_account);
            btn_jiandu = (TextView) itemView.findViewById(R.id.btn_jiandu);
            btn_weiguan = (TextView) itemView.findViewById(R.id.btn_weiguan);
            text_nick = (TextView) itemView.findViewById(R.id.text_nick);
            ly_vip = (LinearLayout) itemView.findViewById(R.id.ly_vip);
        }
    }

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return new ViewHolderTwo(itemView);
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);

        // Built here so that it exists before initData or searchUser sends a request whose
        // response dismisses it.
        loadingDialog = new LoadingDialog(activity);

        baseListView.listView.setDividerHeight(0);
    }

    @Override
    protected void initData() {
        // This is the base list's own loading view; loadingDialog is a separate dialog.
        showLoading();
        selectYaoqingUserList();
    }

    /**
     * 先对邀请好友进行查询
     */
    private void selectYaoqingUserList() {
        //根据搜索数据获取相对应的数据内容
        if (!TextUtils.isEmpty(searchStr)) {
            // Example: status 0 with searchStr "abc" calls indexSearchUserList with keyword "abc";
            // status 1 with no search string calls selectFollowedMeUsers. Any other status sends
            // nothing.
            if (status == 0) {
                inviteOnLookerBySearch();
            } else if (status == 1) {
                searchFans();
            }
        } else {
            if (status == 1) {
                selectFollowedMeUsers();
            } else if (status == 0) {
                inviteOnLookerByAll();
            }
        }
    }

    //粉丝
    private void selectFollowedMeUsers() {
        Map<String, Object> map = SignUtils.getParametersToken();
        map.put("pageNum", pageNum);
        // The params are stored on the shared RequestAction value, so setParams must come before
        // sendRequest; the reply is later matched by the same action in onRequestSuccess.
        RequestAction.selectFollowedMeUsers.setParams(map);
        sendRequest(RequestAction.selectFollowedMeUsers);
    }

    /**
     * Goes straight to the search endpoints even when searchStr is empty, and then sends "" as the
     * keyword. Later refresh or loadMore calls with an empty string use the full lists instead.
     */
    public void searchUser(String searchStr) {
        this.pageNum = 1;
        this.searchStr = searchStr;
        loadingDialog.showLoadingDialog();
        if (status == 0) {
            inviteOnLookerBySearch();
        } else if (status == 1) {
            searchFans();
        }
    }

    private void searchFans() {
        Map<String, Object> map = SignUtils.getParametersToken();
        map.put("pageNum", pageNum);
        // Putting "" in place of null keeps the userName key in every request.
        map.put("userName", TextUtils.isEmpty(searchStr) ? "" : searchStr);
        // Of the four list requests, only the fan search sends the goal's challengeId.
        map.put("challengeId", goalInfoBean.getChallengeId());
        RequestAction.fuzzySearchFromFollowedMeUsers.setParams(map);
        sendRequest(RequestAction.fuzzySearchFromFollowedMeUsers);
    }

    //监督人
    private void inviteOnLookerByAll() {
        Map<String, Object> map = SignUtils.getParametersToken();
        map.put("pageNum", pageNum);
        RequestAction.inviteOnLooker.setParams(map);
        sendRequest(RequestAction.inviteOnLooker);
    }

    //监督人
    private void inviteOnLookerBySearch() {
        Map<String, Object> map = SignUtils.getParametersToken();
        map.put("keyword", TextUtils.isEmpty(searchStr) ? "" : searchStr);
        map.put("pageNum", pageNum);
        RequestAction.indexSearchUserList.setParams(map);
        sendRequest(RequestAction.indexSearchUserList);
    }

    @Override
    public void getItemData(int postion, BaseViewHolder holder, int itemViewType) {
        // data is the base list filled by addAll in onRequestSuccess, so every element is a
        // UserInfoBeanNew.
        final UserInfoBeanNew userInfoBeanNew = (UserInfoBeanNew) data.get(postion);

        ViewHolderTwo viewHolderTwo = (ViewHolderTwo) holder;

        // VIP rows show the badge and a VIP-colored nickname. Both branches set both values
        // because recycled rows keep the last values they were given.
        if (VipUtils.isVip(userInfoBeanNew.getVipExpireTime())) {
            viewHolderTwo.ly_vip.setVisibility(View.VISIBLE);
            viewHolderTwo.text_nick_name.setTextColor(ContextCompat.getColor(getContext(), R.color.user_vip_color));
        } else {
            viewHolderTwo.ly_vip.setVisibility(View.GONE);
            viewHolderTwo.text_nick_name.setTextColor(ContextCompat.getColor(getContext(), R.color.black));
        }

        // The sex icon goes in the end (right) slot of the nickname, and the other slots are
        // cleared.
        viewHolderTwo.text_nick_name.setCompoundDrawables(null, null, UserInfoUtils.getUserSex(activity, userInfoBeanNew.getUserSex()), null);

        //加载头像信息
        GlideUtils.showCircleImage(viewHolderTwo.img_icon, userInfoBeanNew.getUserAvatar());
        UserInfoUtils.showUserItem(userInfoBeanNew, viewHolderTwo.text_nick_name, viewHolderTwo.text_account, viewHolderTwo.text_nick);
        viewHolderTwo.text_search_title.setVisibility(View.GONE);

        viewHolderTwo.ly_search_content.setVisibility(View.VISIBLE);

        //设置监督邀请的数量和按钮
        if (MvpAppliaction.getInstance().goalJianduDao.queryGoalJianduNumber(goalInfoBean.getChallengeId()) == 0) {
            // The DAO is queried on every bind, so once the count reaches 0 the next
            // notifyDataChange hides this button on every row.
            viewHolderTwo.btn_jiandu.setVisibility(View.GONE);
        } else {
            viewHolderTwo.btn_jiandu.setVisibility(View.VISIBLE);
            // superviseInvit sets isInvited to 1 after a successful request, so the row is drawn
            // as invited when it is redrawn.
            if (userInfoBeanNew.getIsInvited() == 1) {
                //已邀请
                viewHolderTwo.btn_jiandu.setText("已邀请");
                viewHolderTwo.btn_jiandu.setBackgroundResource(R.color.transparent);
                viewHolderTwo.btn_jiandu.setTextColor(getResources().getColor(R.color.text_gray));
                // Clears any listener a recycled row still holds from another user.
                viewHolderTwo.btn_jiandu.setOnClickListener(null);
            }else{
                //点击邀请监督人，向后台发送数据
                viewHolderTwo.btn_jiandu.setText("邀请监督");
                viewHolderTwo.btn_jiandu.setBackgroundResource(R.drawable.bg_yaoqing_click);
                viewHolderTwo.btn_jiandu.setTextColor(getResources().getColor(R.color.white));
                // Undoes the setEnabled(false) that yaoqing may have left on this recycled button.
                viewHolderTwo.btn_jiandu.setEnabled(true);
                viewHolderTwo.btn_jiandu.setOnClickListener(new OnSupervisionClick(userInfoBeanNew, 0));
            }
        }


        //设置邀请围观的点击事件和数量
        if (MvpAppliaction.getInstance().goalYaoqingDao.queryGoalYaoqingNumber(goalInfoBean.getChallengeId()) == 0) {
            // Same rule as the supervise button, but using the watch-invite count from
            // goalYaoqingDao.
            viewHolderTwo.btn_weiguan.setVisibility(View.GONE);
        } else {
            viewHolderTwo.btn_weiguan.setVisibility(View.VISIBLE);
            // sendYaoqingMessage sets isYaoqing to 1 locally, so redrawing keeps the invited look.
            if (userInfoBeanNew.getIsYaoqing() == 1) {
                //已邀请
                viewHolderTwo.btn_weiguan.setText("已邀请");
                viewHolderTwo.btn_weiguan.setBackgroundResource(R.color.transparent);
                viewHolderTwo.btn_weiguan.setTextColor(getResources().getColor(R.color.text_gray));
                viewHolderTwo.btn_weiguan.setOnClickListener(null);
            } else {
                //点击邀请围观人，向后台发送数据
                viewHolderTwo.btn_weiguan.setText("邀请围观");
                viewHolderTwo.btn_weiguan.setBackgroundResource(R.drawable.bg_invite_click);
                viewHolderTwo.btn_weiguan.setTextColor(getResources().getColor(R.color.white));
                viewHolderTwo.btn_weiguan.setEnabled(true);
                viewHolderTwo.btn_weiguan.setOnClickListener(new OnSupervisionClick(userInfoBeanNew, 1));
            }
        }

        viewHolderTwo.text_search_title.setVisibility(View.GONE);
    }

    /**
     * Runs the invite flow for one row: the blacklist check, then yaoqing, which hands off to
     * superviseInvit or sendYaoqingMessage. NoDoubleClickListener filters repeated taps.
     */
    private class OnSupervisionClick extends NoDoubleClickListener {
        private UserInfoBeanNew userInfoBeanNew;
        /**
         * Saved at tap time so that yaoqing can restyle the exact button that was pressed.
         */
        private TextView textView;
        /**
         * Marks which button was tapped (0 supervise, 1 watch). This is separate from the
         * fragment's status, which selects the list.
         */
        private int status;

        /**
         * @param status          0 监督人邀请  1 好友邀请
         */
        private OnSupervisionClick(UserInfoBeanNew userInfoBeanNew, int status) {
            this.userInfoBeanNew = userInfoBeanNew;
            this.status = status;
        }

        @Override
        public void onNoDoubleClick(View v) {
            // The cast holds because this listener is attached only to the TextView buttons in
            // getItemData.
            textView = (TextView) v;
            loadingDialog.showLoadingDialog();
            //调用后台的判断是否屏蔽对方
            selectUserRelationIsBlack(userInfoBeanNew.getUserId(), new onBlackListOnHttpResponse());
        }

        //查询自己是否在对方的黑名单中
        private void selectUserRelationIsBlack(int userid, RetrofitManage.OnHttpResponse onHttpResponse) {
            Map<String, Object> map = SignUtils.getParametersToken();

            // blackUserId is the tapped row's user id.
            map.put("blackUserId", userid);

            RequestAction.selectUserRelationIsBlack.setParams(map);

            // The reply goes to the given callback, not through the fragment's own sendRequest.
            RetrofitManage.getInstance().sendRequest(RequestAction.selectUserRelationIsBlack, onHttpResponse);
        }

        private class onBlackListOnHttpResponse implements RetrofitManage.OnHttpResponse {

            @Override
            public void httpSuccess(ResponseSuccessAction success) {
                // On success the invite goes ahead at once; yaoqing dismisses the dialog.
                yaoqing();
            }

            @Override
            public void httpFinal(ResponseFinalAction finals) {
                loadingDialog.dismissLoadingDialog();
                // Example: code 207 with object 1 shows the blacklist toast and sends no invite;
                // code 207 with any other object invites anyway; any other code shows the server
                // message.
                if (finals.getHttpBean().getStatusCode() == 207) {
                    if ((Integer) finals.getHttpBean().getObject() == 1) {
                        ToastUtils.INSTANCE.showErrorToast(getContext(), "你在对方的黑名单中，不能邀请他来围观");
                    } else {
                        yaoqing();
                    }
                } else {
                    ToastUtils.INSTANCE.showErrorToast(getContext(), finals.getHttpBean().getMessage());
                }
            }
        }

        /**
         * The clicked button takes the invited look and is disabled as soon as the invite is
         * dispatched. For status 0 the row is redrawn only after the superviseInvit response.
         */
        private void yaoqing() {
            // Dismissed here, but superviseInvit shows the dialog again for its own request.
            loadingDialog.dismissLoadingDialog();
            if (status == 0) {
                // The return skips the restyle below, so a supervise invite that is refused or
                // fails leaves the button tappable.
                superviseInvit(userInfoBeanNew);
                return;
            } else if (status == 1) {
                sendYaoqingMessage(userInfoBeanNew);
            }
            textView.setText("已邀请");
            textView.setTextColor(getResources().getColor(R.color.text_gray));
            textView.setBackgroundResource(R.color.transparent);
            textView.setEnabled(false);
        }

        /**
         * 缓存邀请人信息，并向对方发送消息
         */
        private void sendYaoqingMessage(UserInfoBeanNew userInfoBeanNew) {
            //设置扩展信息
            Map<String, Object> map = new HashMap<>();
            // The extension map carries the sender's id, avatar and display name, then the
            // target's, so the receiving side can show both.
            map.put("userId", MvpAppliaction.getInstance().getUserInfo().getUserId());
            map.put("userAvatar", MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
            map.put("userNick", UserInfoUtils.getUserName(MvpAppliaction.getInstance().getUserInfo()));
            //目标信息
            map.put("friendId", userInfoBeanNew.getUserId());
            map.put("friendAvatar", userInfoBeanNew.getUserAvatar());
            map.put("friendNick", userInfoBeanNew.getUserNick());

            //分享的目标信息，用于直接点击目标
            map.put("umengShareBean_type", 1);

            // Default text for inviting someone to watch another person's goal; the branch below
            // swaps in different text when the goal belongs to the current user.
            String yaoqing_str = "我发现了一个目标【" + goalInfoBean.getTitle() + "】挺有意思，希望你也来围观(〃'▽'〃)";
            String yaoqing_content_str = "内容有趣值得点赞，还可以坐等分钱哦ヾ(◍°∇°◍)ﾉﾞ！";

            //如果是自己的目标，使用另外一种提交
            if (goalInfoBean.getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
                // Own-goal text, which invites the user both to watch and to supervise.
                yaoqing_str = "我诚挚的邀请你来围观和监督我的目标【" + goalInfoBean.getTitle() + "】";
                yaoqing_content_str = "希望你能严格监督我٩(๑❛ᴗ❛๑)۶。\n 如果完成不了，我的挑战金就给你啦( \u2022 \u0300\u03c9\u2022\u0301 )\u2727。";
            }

            //回调数据
            map.put("umengShareBean_content", yaoqing_content_str);
            // The share fields carry the goal's challengeId, avatar and title in the message
            // extras.
            map.put("umengShareBean_id", goalInfoBean.getChallengeId());
            map.put("umengShareBean_img", goalInfoBean.getUserAvatar());
            map.put("umengShareBean_title", yaoqing_str);

            //创建消息
            MessageSendHelper.getInstance().createTxtSendMessage("!()[来自分享的消息]",
                    userInfoBeanNew.getHxUserName(), 1, map);

            //标记为已邀请
            userInfoBeanNew.setIsYaoqing(1);

            // Posted only after the message has been created and the user marked invited.
            yaoqingBack();

            //设置邀请好友的数量
            MvpAppliaction.getInstance().goalYaoqingDao.addGoalYaoqingNumber(goalInfoBean.getChallengeId(), 1);
            ((SupervisionSearchNewActivity) activity).showYaoqing();
        }

        //邀请消息发送后通知后台
        private void yaoqingBack() {
            // Sends only the token parameters. Its reply passes through onRequestSuccess, which
            // just dismisses the dialog because no case matches it.
            Map<String, Object> map = SignUtils.getParametersToken();
            RequestAction.yaoqingBack.setParams(map);

            sendRequest(RequestAction.yaoqingBack);
        }
    }

    /**
     * 邀请监督人
     */
    private void superviseInvit(final UserInfoBeanNew userInfoBeanNew) {

        // Checked again at click time because the count may have changed since the row was bound;
        // at 0 the user gets the daily-limit toast and nothing is sent.
        if (MvpAppliaction.getInstance().goalJianduDao.queryGoalJianduNumber(goalInfoBean.getChallengeId()) == 0) {
            ToastUtils.INSTANCE.showErrorToast(activity, "邀请监督人人数已达今日上限");
            return;
        }


        loadingDialog.showLoadingDialog();

        Map<String, Object> map = SignUtils.getParametersToken();
        map.put("challengeId", goalInfoBean.getChallengeId());
        // applyType 1 and applyDesc go with applyUserId, the tapped user, and the goal's
        // challengeId.
        map.put("applyType", 1);
        map.put("applyDesc", "邀请你成为我的监督人");
        map.put("applyUserId", userInfoBeanNew.getUserId());
        RequestAction.superviseInvit.setParams(map);

        RetrofitManage.getInstance().sendRequest(RequestAction.superviseInvit, new RetrofitManage.OnHttpResponse() {
            @Override
            public void httpSuccess(ResponseSuccessAction success) {
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showSuccessToast(activity, success.getHttpBean()
                        .getMessage());
                // Updates the local count before showYaoqing; the cast requires the host to be
                // SupervisionSearchNewActivity.
                MvpAppliaction.getInstance().goalJianduDao.addGoalJianduNumber(goalInfoBean.getChallengeId(), 1);
                ((SupervisionSearchNewActivity) activity).showYaoqing();
                // With isInvited set to 1, the redraw that follows shows this row as invited.
                userInfoBeanNew.setIsInvited(1);
                notifyDataChange();

                //今日邀请数已用完时刷新列表
                if (MvpAppliaction.getInstance().goalJianduDao.queryGoalJianduNumber(goalInfoBean.getChallengeId()) == 0) {
                    // When the count reaches zero the whole list is redrawn, so every row
                    // hides its supervise button together.
                    notifyDataChange();
                }
            }

            @Override
            public void httpFinal(ResponseFinalAction finals) {
                loadingDialog.dismissLoadingDialog();

                // Status 205 ends the request without a toast; any other failure shows the server
                // message.
                if (finals.getHttpBean().getStatusCode() != 205) {
                    ToastUtils.INSTANCE.showErrorToast(activity, finals.getHttpBean().getMessage());
                }
            }
        });
    }

    /**
     * item点击事件
     */
    @Override
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        // Opens the tapped user's profile and passes only their userId.
        UserInfoBeanNew userInfoBeanNew = (UserInfoBeanNew) data.get(position);
        Bundle bundle = new Bundle();
        bundle.putInt("userId", userInfoBeanNew.getUserId());
        startActivity(OthersContentActivity.class, bundle);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        // Runs for every reply sent through the fragment, including yaoqingBack, which has no case
        // below.
        loadingDialog.dismissLoadingDialog();
        switch (success.getRequestAction()) {
            case selectFollowedMeUsers://粉丝
                // On page 1 the list is replaced; on later pages the rows are appended.
                if (pageNum == 1) {
                    clearAll();
                }
                addAll((List<UserInfoBeanNew>) success.getHttpBean().getObject());
                loadSuccess();
                break;
            case fuzzySearchFromFollowedMeUsers:
                if (pageNum == 1) {
                    data.clear();
                }
                addAll((List<UserInfoBeanNew>) success.getHttpBean().getObject());
                loadSuccess();
                break;
            case inviteOnLooker:
                if (pageNum == 1) {
                    data.clear();
                }
                addAll((List<UserInfoBeanNew>) success.getHttpBean().getObject());
                loadSuccess();
                break;
            case indexSearchUserList:
                if (pageNum == 1) {
                    data.clear();
                }
                addAll((List<UserInfoBeanNew>) success.getHttpBean().getObject());
                loadSuccess();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        loadingDialog.dismissLoadingDialog();
        switch (finals.getRequestAction()) {
            case selectFollowedMeUsers:
            case inviteOnLooker://监督人列表请求
                // On page 1, code 205 shows the message in the error view. On later pages nothing
                // is shown and pageNum is kept.
                if (finals.getHttpBean().getStatusCode() == 205) {
                    if (pageNum == 1) {
                        showErrorLoadingByNoClick(finals.getHttpBean().getMessage());
                    }
                } else {
                    // Example: when page 3 fails, pageNum drops back to 2, so the next loadMore
                    // asks for page 3 again.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    showErrorLoadingByNoClick(finals.getHttpBean().getMessage());
                }
                break;
            case fuzzySearchFromFollowedMeUsers:
            case indexSearchUserList:
                // Search failures roll back the same way except on 205, then report through the
                // override below rather than the error view.
                if (pageNum > 1 && finals.getHttpBean().getStatusCode() != 205) {
                    pageNum--;
                }
                showErrorLoadingFinals(finals);
                break;
        }
    }

    @Override
    protected void showErrorLoadingFinals(ResponseFinalAction finals) {
        // For searches, code 205 on page 1 shows a no-results toast; any other code shows the
        // server message.
        if (finals.getHttpBean().getStatusCode() == 205) {
            if (pageNum == 1) {
                ToastUtils.INSTANCE.showErrorToast(activity, "搜索不到你想要的人");
            }
        } else {
            ToastUtils.INSTANCE.showErrorToast(activity, finals.getHttpBean().getMessage());
        }
    }
}
