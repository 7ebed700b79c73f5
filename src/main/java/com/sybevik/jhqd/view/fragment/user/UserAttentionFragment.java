/*
 * Shows the people the current user follows as a list grouped and sorted by the first pinyin
 * letter of each name, with a side bar that jumps to a letter. The integer status, set through
 * getInstance before the view is built, picks the mode. In mode 0 the list comes from
 * selectMyFollowedUsers, and tapping a row opens a profile or, when the host carries a share bean,
 * hands the chosen user to chat. In mode 1 the list is a challenge-scoped fuzzy search, and each
 * row's button sends a watch or supervise invite after a blacklist check. Server replies come back
 * through onRequestSuccess and onRequestFinal, which refill the adapter or show a toast.
 */
package com.sybevik.jhqd.view.fragment.user;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.easemob.helper.MessageSendHelper;
import com.umeng.bean.UmengShareBean;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.ContactsAdapter;
import com.sybevik.jhqd.adapter.SupervisionAdapter;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.easemob.EaseChatActivity;
import com.sybevik.jhqd.function.AttentionPinyinComparator;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.user.UserContactsPresenter;
import com.sybevik.jhqd.session.MessageSession;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.ValidateUtil;
import com.sybevik.jhqd.view.activity.attention.FansListActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.search.SupervisionSearchNewActivity;
import com.sybevik.jhqd.view.activity.user.UserContactsActivity;
import com.sybevik.jhqd.view.baseview.BaseListView;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.elseview.sortlist.CharacterParser;
import com.sybevik.jhqd.view.elseview.sortlist.SideBar;
import com.sybevik.jhqd.view.fragment.base.BaseFragment;
import com.sybevik.jhqd.view.interfaces.user.IUserContactsView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserAttentionFragment extends BaseFragment<UserContactsPresenter> implements IUserContactsView, AdapterView.OnItemClickListener {

    private BaseListView default_list_view;
    private SideBar side_bar;
    private TextView sort_dialog;
    /**
     * Starts empty and is handed to the adapter in initView; each successful list response
     * replaces this reference with the server's list.
     */
    private List<UserInfoBeanNew> sourceDataList = new ArrayList<>();
    private ContactsAdapter adapter;
    private CharacterParser characterParser;
    private AttentionPinyinComparator pinyinCAomparator;
    private LoadingDialog loadingDialog;
    private UmengShareBean umengShareBean;

    /**
     * Read by initView, initData and the click handlers, so it must be set before the fragment's
     * view is created; the adapter type is fixed at that point.
     */
    private int status; // 0 - 1
    private GoalInfoBean goalInfoBean;

    /**
     * Acts only while a letter is highlighted (choose != -1): it clears the bar's background,
     * marks no letter chosen, redraws it and hides the floating letter view if one is attached.
     */
    public void hindBar() {
        if (side_bar.choose != -1){
            side_bar.setBackgroundDrawable(new ColorDrawable(0x00000000));
            side_bar.choose = -1;
            side_bar.invalidate();
            if (side_bar.mTextDialog != null){
                side_bar.mTextDialog.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sets the mode and goal on this same instance and returns it for chaining. Mode 1 needs the
     * goal here because initView passes its challenge id to SupervisionAdapter before initData
     * replaces the goal with the host activity's.
     */
    public UserAttentionFragment getInstance(int status, GoalInfoBean goalInfoBean){
        this.status = status;
        this.goalInfoBean = goalInfoBean;
        return this;
    }

    /**
     * Sets only the mode, which is enough for mode 0, where the goal is not read while building
     * the view.
     */
    public UserAttentionFragment getInstance(int status){
        this.status = status;
        return this;
    }

    @Override
    protected UserContactsPresenter initPresenter() {
        return new UserContactsPresenter(this);
    }

    @Override
    protected int setFragmentViewContent() {
        return R.layout.fragment_user_sort;
    }

    @Override
    protected void initView(View parentView) {
        loadingDialog = new LoadingDialog(activity);

        characterParser = CharacterParser.getInstance();
        pinyinCAomparator = new AttentionPinyinComparator();

        default_list_view = parentView.findViewById(R.id.default_list_view);
        side_bar = parentView.findViewById(R.id.side_bar);
        sort_dialog = parentView.findViewById(R.id.sort_dialog);
        // The side bar shows the touched letter in sort_dialog while the finger is on it.
        side_bar.setTextView(sort_dialog);
        side_bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // The adapter returns -1 when no row starts with the touched letter, and the list
                // then stays where it is.
                if(position != -1){
                    default_list_view.listView.setSelection(position);
                }
            }
        });

        default_list_view.listView.setDividerHeight(0);

        // 不加载更多
        default_list_view.setLoadMore(false);

        // SupervisionAdapter is stored in the ContactsAdapter field, so it is a subclass. Row
        // clicks and side-bar lookups go through the same field in both modes.
        if (status == 0){
            adapter = new ContactsAdapter(activity, sourceDataList);
        } else if (status == 1){
            // Reads goalInfoBean at view creation, so in mode 1 the two-argument getInstance must
            // have been called first.
            adapter = new SupervisionAdapter(activity, goalInfoBean.getChallengeId(), sourceDataList, new OnSupervisionClick());
        }
        default_list_view.listView.setAdapter(adapter);
        // 取消刷新
        default_list_view.setRefresh(false);
        default_list_view.listView.setOnItemClickListener(this);
    }

    /**
     * 为ListView填充数据
     */
    private void filledData(){
        // Gives every user a sort letter from the first character of their name's pinyin,
        // upper-cased and passed through ValidateUtil.getHead. A pinyin of "li" yields "L". An
        // empty pinyin leaves sortString as "" and passes that on. This must run before the list
        // is sorted in onRequestSuccess.
        for (int i = 0; i < sourceDataList.size(); i++) {
            String pinyin = characterParser.getSelling(UserInfoUtils.getUserName(sourceDataList.get(i)));
            String sortString = "";
            if (TextUtils.isEmpty(pinyin)){

            }else {
                sortString = pinyin.substring(0, 1).toUpperCase();
            }
            sourceDataList.get(i).setSortLetters(ValidateUtil.getHead(sortString));
        }
    }

    @Override
    protected void initData() {
        // The dialog stays up until a success or final callback for the request dismisses it.
        loadingDialog.showLoadingDialog();
        // Each branch casts the host activity to a specific type, so mode 0 must live in
        // UserContactsActivity and mode 1 in SupervisionSearchNewActivity, or the cast throws. A
        // null share bean in mode 0 means plain browsing rather than sharing.
        if (status == 0){
            // 获取对应分享的文章信息
            umengShareBean = ((UserContactsActivity)activity).umengShareBean;
            // 查询自己关注的人
            selectUserFromMyContactBook();
        } else if (status == 1){
            // 获取对应的目标
            goalInfoBean = ((SupervisionSearchNewActivity)activity).goalInfoBean;
            // 搜索关注的人
            searchAttention("");
        }
    }

    // 搜索关注的人
    public void searchAttention(String content){
        // Public, so the host can rerun the search with typed text. It always asks for page 1, and
        // empty or null text is sent as an empty userName, which is how initData loads the full
        // list.
        loadingDialog.showLoadingDialog();
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", 1);
        params.put("userName", TextUtils.isEmpty(content) ? "" : content);
        params.put("challengeId", goalInfoBean.getChallengeId());
        // Parameters are stored on the shared RequestAction constant, so they must be set just
        // before sendRequest, which reads them.
        RequestAction.fuzzySearchFromMyFollowedUsers.setParams(params);
        sendRequest(RequestAction.fuzzySearchFromMyFollowedUsers);
    }

    /**
     * Keeps the clicked user, the invite kind and the button between the async steps, so a second
     * click before the first reply finishes overwrites what the first reply will act on.
     */
    private class OnSupervisionClick implements SupervisionAdapter.OnSupervisionClick {
        private UserInfoBeanNew userInfoBeanNew;
        /**
         * Shadows the fragment's status. Here 0 means a supervision invite and 1 means an invite
         * to watch, as chosen in yaoqing.
         */
        private int status;
        private TextView textView;

        @Override
        public void onAttentionClick(UserInfoBeanNew userInfoBeanNew, View v, int status) {
            this.userInfoBeanNew = userInfoBeanNew;
            this.status = status;
            textView = (TextView) v;
            loadingDialog.showLoadingDialog();
            // 查询是否在对方黑名单中
            selectUserRelationIsBlack(userInfoBeanNew.getUserId(), new onBlackListOnHttpResponse());
        }

        /**
         * Sends the tapped user's id as blackUserId through RetrofitManage directly, so the reply
         * goes to the given listener instead of the fragment's onRequest callbacks.
         */
        private void selectUserRelationIsBlack(int userid, RetrofitManage.OnHttpResponse onHttpResponse) {
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("blackUserId", userid);
            RequestAction.selectUserRelationIsBlack.setParams(params);
            RetrofitManage.getInstance().sendRequest(RequestAction.selectUserRelationIsBlack, onHttpResponse);
        }

        /**
         * A success reply goes straight to the invite. A final reply with code 207 carries an int:
         * 1 means the current user is on the other side's blacklist and is refused with a toast,
         * and any other value still invites. Every other code shows the server's message.
         */
        private class onBlackListOnHttpResponse implements RetrofitManage.OnHttpResponse{

            @Override
            public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                // 邀请
                yaoqing();
            }

            @Override
            public void httpFinal(ResponseFinalAction responseFinalAction) {
                loadingDialog.dismissLoadingDialog();
                if (responseFinalAction.getHttpBean().getStatusCode() == 207) {
                    // Assumes that with code 207 the reply object is a boxed integer.
                    int type = (int) responseFinalAction.getHttpBean().getObject();
                    if (type == 1) {
                        ToastUtils.INSTANCE.showErrorToast(getContext(),
                                "你在对方的黑名单中，不能邀请他来围观");
                    } else {
                        // 如果不在对方黑名单中，直接邀请
                        yaoqing();
                    }
                } else {
                    ToastUtils.INSTANCE.showErrorToast(getContext(), responseFinalAction.getHttpBean().getMessage());
                }
            }
        }

        /**
         * For an invite to watch the button is set to "invited" and disabled as soon as the
         * message is sent. For a supervision invite this happens only when the server accepts it.
         */
        private void yaoqing(){
            loadingDialog.dismissLoadingDialog();
            // Tests the inner class's status, the kind passed from the adapter click, not the
            // fragment's mode.
            if (status == 0){
                // 邀请监督
                superviseInvit(userInfoBeanNew.getUserId(), textView);
            } else if (status == 1){
                // 邀请围观
                sendYaoqingMessage(userInfoBeanNew);
                showInvited(textView);
            }
        }

        // 邀请围观
        private void sendYaoqingMessage(UserInfoBeanNew userInfoBeanNew) {
            // 添加邀请信息
            Map<String, Object> easeParams = new HashMap<>();
            // The sender fields come from the logged-in user held by the application, and the
            // friend fields come from the tapped row.
            easeParams.put("userId", MvpAppliaction.getInstance().getUserInfo().getUserId());
            easeParams.put("userAvatar", MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
            easeParams.put("userNick", UserInfoUtils.getUserName(MvpAppliaction.getInstance().getUserInfo()));

            easeParams.put("friendId", userInfoBeanNew.getUserId());
            easeParams.put("friendAvatar", userInfoBeanNew.getUserAvatar());
            easeParams.put("friendNick", userInfoBeanNew.getUserNick());

            // 1 表示目标分享
            easeParams.put("umengShareBean_type", 1);

            // The default wording invites the friend to watch someone's goal. The branch below
            // replaces both strings when the goal's owner is the current user, turning it into a
            // request to watch and supervise.
            String yaoqing_str = "我发现了一个目标【" + goalInfoBean.getTitle() + "】挺有意思，希望你也来围观(〃'▽'〃)";
            String yaoqing_content_str = "内容有趣值得点赞，还可以坐等分钱哦ヾ(◍°∇°◍)ﾉﾞ！";

            if (goalInfoBean.getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
                yaoqing_str = "我诚挚的邀请你来围观和监督我的目标【" + goalInfoBean.getTitle() + "】";
                yaoqing_content_str = "希望你能严格监督我\u0669(\u0e51\u275b\u1d17\u275b\u0e51)\u06f6。\n" +
                        " 如果完成不了，我的挑战金就给你啦( \u2022 \u0300\u03c9\u2022\u0301 )\u2727。";
            }

            easeParams.put("umengShareBean_content", yaoqing_content_str);
            easeParams.put("umengShareBean_id", goalInfoBean.getChallengeId());
            easeParams.put("umengShareBean_img", goalInfoBean.getUserAvatar());
            easeParams.put("umengShareBean_title", yaoqing_str);

            // 向对方发送消息
            MessageSendHelper.getInstance().createTxtSendMessage("!()[来自分享的消息]", userInfoBeanNew.getHxUserName(), 1, easeParams);
            // 将对方是否邀请的状态改为已邀请
            userInfoBeanNew.setIsYaoqing(1);
            // Reports the invite to the server through the fragment's sendRequest.
            // onRequestSuccess and onRequestFinal have no case for yaoqingBack, so its reply only
            // reaches the base class.
            yaoqingBack();
            // 添加邀请记录到邀请数据库
            MvpAppliaction.getInstance().goalYaoqingDao.addGoalYaoqingNumber(goalInfoBean.getChallengeId(), 1);
            ((SupervisionSearchNewActivity)activity).showYaoqing();
        }

        // 回传邀请
        private void yaoqingBack() {
            // Only the challenge id is sent with the token.
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("challengeId", goalInfoBean.getChallengeId());
            RequestAction.yaoqingBack.setParams(params);
            sendRequest(RequestAction.yaoqingBack);
        }
    }

    /**
     * Turns the invite button into a gray, transparent, disabled "invited" label so it cannot be
     * tapped again.
     */
    private void showInvited(TextView textView){
        textView.setText("已邀请");
        textView.setTextColor(getResources().getColor(R.color.text_gray));
        textView.setBackgroundResource(R.color.transparent);
        textView.setEnabled(false);
    }

    // 邀请监督接口
    private void superviseInvit(int userid, final TextView inviteView){
        // 查询当前目标能够邀请的人数
        int number = MvpAppliaction.getInstance().goalJianduDao.queryGoalJianduNumber(goalInfoBean.getChallengeId());
        // The local DAO count for this challenge is treated as the remaining invites for today. At
        // 0 no request is sent and a limit toast is shown.
        if (number == 0){
            ToastUtils.INSTANCE.showErrorToast(activity,"邀请监督人人数已达今日上限");
        } else {
            loadingDialog.showLoadingDialog();
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("challengeId", goalInfoBean.getChallengeId());
            // applyType 1 and the fixed description mark the apply as a supervision invite to
            // applyUserId.
            params.put("applyType", 1);
            params.put("applyDesc", "邀请你成为我的监督人");
            params.put("applyUserId", userid);

            RequestAction.superviseInvit.setParams(params);
            // On success the button is disabled, the local count is updated by 1 and the host
            // refreshes its invite display. If that leaves the stored count at 0, every row is
            // redrawn, not just the tapped one.
            RetrofitManage.getInstance().sendRequest(RequestAction.superviseInvit, new RetrofitManage.OnHttpResponse() {
                @Override
                public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                    loadingDialog.dismissLoadingDialog();
                    ToastUtils.INSTANCE.showSuccessToast(activity, responseSuccessAction.getHttpBean().getMessage());
                    showInvited(inviteView);
                    // 添加邀请记录到邀请数据库
                    MvpAppliaction.getInstance().goalJianduDao.addGoalJianduNumber(goalInfoBean.getChallengeId(), 1);

                    ((SupervisionSearchNewActivity)activity).showYaoqing();
                    if (MvpAppliaction.getInstance().goalJianduDao.queryGoalJianduNumber(goalInfoBean.getChallengeId()) == 0){
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void httpFinal(ResponseFinalAction responseFinalAction) {
                    loadingDialog.dismissLoadingDialog();
                    // Code 205 ends the request with no error toast, and any other failure code
                    // shows the server's message.
                    if (responseFinalAction.getHttpBean().getStatusCode() != 205){
                        ToastUtils.INSTANCE.showErrorToast(activity, responseFinalAction.getHttpBean().getMessage());
                    }
                }
            });
        }

    }

    // 查询自己关注的人
    private void selectUserFromMyContactBook(){
        // Sends only the token parameters, with no paging.
        Map<String, Object> params = SignUtils.getParametersToken();
        RequestAction.selectMyFollowedUsers.setParams(params);
        sendRequest(RequestAction.selectMyFollowedUsers);
    }

    //当前时间
    private long currentTime;
    //上一次点击的时间
    private long lastClickTime = 0;
    /**
     * Drops a tap that comes within MIN_CLICK_DELAY_TIME of the last accepted one. lastClickTime
     * moves only on an accepted tap, so dropped taps do not extend the window. With a delay of
     * 500, taps at 1000, 1300 and 1600 ms run, are dropped and run again (1600 − 1000 = 600).
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //记录当前点击的时间
        currentTime = System.currentTimeMillis();
        //判断两次点击事件的间隔是否>500毫秒
        if (currentTime - lastClickTime > AppConstant.MIN_CLICK_DELAY_TIME){
            lastClickTime = currentTime;
            //执行点击事件
            onNoDoubleItemCLick(parent, view, position, id);
        }
    }

    /**
     * Without a share bean both modes open the tapped user's profile, taking the user id from the
     * adapter's list at the row position.
     */
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position,
                                    long id){
        if (status == 0){
            // With a share bean the tapped user and the share are stored in MessageSession for the
            // chat screen. That user is looked up in sourceDataList by the row id, not by
            // position.
            if (umengShareBean == null){
                Bundle bundle = new Bundle();
                int userid = adapter.list.get(position).getUserId();
                bundle.putInt("userId", userid);
                startActivity(OthersContentActivity.class, bundle);
            } else {
                // 用于会话聊天
                MessageSession.getSession().put("UserInfoBean", sourceDataList.get((int) id));
                MessageSession.getSession().put("umengShareBean", umengShareBean);
                // Brings back a chat screen already in the activity stack instead of opening a
                // second one, then closes the host so the share flow ends.
                if (ActivityCollector.isContain(EaseChatActivity.class)){
                    ActivityCollector.startBackActivity(EaseChatActivity.class);
                } else {
                    startActivity(EaseChatActivity.class);
                }
                activity.finish();
            }
        } else if (status == 1){
            Bundle bundle = new Bundle();
            int userid = adapter.list.get(position).getUserId();
            bundle.putInt("userId", userid);
            startActivity(OthersContentActivity.class, bundle);
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Only ly_root is handled. It opens the fans list with the current share bean, which may
        // be null, and attentionType 1.
        switch (v.getId()){
            case R.id.ly_root:
                Bundle bundle = new Bundle();
                bundle.putParcelable("umengShareBean", umengShareBean);
                bundle.putInt("attentionType", 1);
                startActivity(FansListActivity.class, bundle);
                break;
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        // Both list requests are handled the same way: take the server's list, set sort letters,
        // sort with the pinyin comparator and hand the list to the adapter. Sort letters have to
        // be set before sorting.
        switch (success.getRequestAction()){
            case selectMyFollowedUsers:
                // Assumes the reply object is a List of UserInfoBeanNew; the cast is unchecked.
                sourceDataList = (List<UserInfoBeanNew>) success.getHttpBean().getObject();
                // 根据a-z进行排序源数据
                filledData();
                Collections.sort(sourceDataList, pinyinCAomparator);
                adapter.updateListView(sourceDataList);
                loadingDialog.dismissLoadingDialog();
                break;
            case fuzzySearchFromMyFollowedUsers:
                sourceDataList = (List<UserInfoBeanNew>) success.getHttpBean().getObject();
                // 根据a-z进行排序源数据
                filledData();
                Collections.sort(sourceDataList, pinyinCAomparator);
                adapter.updateListView(sourceDataList);
                loadingDialog.dismissLoadingDialog();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        // For the followed-users request, code 205 is shown as "you follow no one yet" and any
        // other code shows the server message. For the search, only 205 gets a "no match" toast
        // and other failures stay silent here. Both close the loading dialog.
        switch (finals.getRequestAction()){
            case selectMyFollowedUsers:
                loadingDialog.dismissLoadingDialog();
                if (finals.getHttpBean().getStatusCode() != 205){
                    showShortToast(finals.getHttpBean().getMessage());
                } else {
                    ToastUtils.INSTANCE.showErrorToast(activity, "你还没有关注任何人");
                }
                break;
            case fuzzySearchFromMyFollowedUsers:
                loadingDialog.dismissLoadingDialog();
                if (finals.getHttpBean().getStatusCode() == 205){
                    ToastUtils.INSTANCE.showErrorToast(activity, "搜索不到你想要的人");
                }
                break;
        }
    }

}
