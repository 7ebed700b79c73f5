/*
 * Shows the logged-in user's followed users as a list sorted by first letter, with a side letter
 * bar that jumps to a letter's first row. A status value picks one of two modes: 0 for contacts,
 * where a tap opens a profile or sends a pending share into chat, and 1 for inviting users to a
 * goal, where a row button first runs a blacklist check and then either sends a supervisor request
 * or a chat invitation. getInstance must set status, and for mode 1 the goal, before initView and
 * initData read them. Each successful load replaces the list, fills its sort letters, sorts it and
 * hands it to the adapter.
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

/**
 * Responses to requests sent with sendRequest are handled in onRequestSuccess and onRequestFinal,
 * matched by their request action; the blacklist check and supervisor invite use their own
 * callbacks instead.
 */
public class UserFriendFragment extends BaseFragment<UserContactsPresenter> implements IUserContactsView, AdapterView.OnItemClickListener {
    /**
     * Time in milliseconds of the last accepted item click; starting at 0 lets the first click
     * through.
     */
    private long lastClickTime = 0;
    /**
     * Replaced by a new list on each successful load rather than filled in place, so the adapter
     * only sees new data through updateListView.
     */
    private List<UserInfoBeanNew> sourceDataList = new ArrayList<>();
    private ContactsAdapter adapter;
    private BaseListView default_list_view;
    private SideBar side_bar;
    private TextView sort_dialog;
    private CharacterParser characterParser;
    private AttentionPinyinComparator pinyinCAomparator;
    /**
     * 0 selects contacts mode and 1 goal-invite mode; initView, initData and item clicks all
     * branch on it.
     */
    private int status;
    private LoadingDialog loadingDialog;
    private GoalInfoBean goalInfoBean;
    private UmengShareBean umengShareBean;

    /**
     * Sets fields on this same fragment and returns it, so it is chained after construction; mode
     * 1 needs the goal here because initView reads its challenge id before initData replaces it
     * from the host activity.
     */
    public UserFriendFragment getInstance(int status, GoalInfoBean goalInfoBean) {
        this.status = status;
        this.goalInfoBean = goalInfoBean;
        return this;
    }

    public UserFriendFragment getInstance(int status) {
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
        default_list_view = (BaseListView) parentView.findViewById(R.id.default_list_view);
        side_bar = (SideBar) parentView.findViewById(R.id.side_bar);
        sort_dialog = (TextView) parentView.findViewById(R.id.sort_dialog);
        side_bar.setTextView(sort_dialog);

        //设置右侧触摸监听
        side_bar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                if(position != -1){
                    default_list_view.listView.setSelection(position);
                }
            }
        });

        // Dividers, load-more and refresh are all off, so the list holds a single page, which
        // matches searchAttention always asking for page 1.
        default_list_view.listView.setDividerHeight(0);
        default_list_view.setLoadMore(false);

        // SupervisionAdapter is assigned to a ContactsAdapter field, so mode 1 keeps the contacts
        // layout and adds the goal's challenge id and a callback for the row's invite button.
        if (status == 0) {
            adapter = new ContactsAdapter(activity, sourceDataList);
        } else if (status == 1) {
            adapter = new SupervisionAdapter(activity, goalInfoBean.getChallengeId(), sourceDataList, new OnSupervisionClick());
        }

        default_list_view.listView.setAdapter(adapter);
        default_list_view.setRefresh(false);
        default_list_view.listView.setOnItemClickListener(this);
    }

    /**
     * Keeps the last tapped user, button and invite kind in fields so the asynchronous blacklist
     * callback can finish that invite; a later tap replaces them.
     */
    private class OnSupervisionClick implements SupervisionAdapter.OnSupervisionClick {
        private UserInfoBeanNew userInfoBeanNew;
        /**
         * Invite kind passed by the adapter, separate from the fragment's status: 0 leads to
         * superviseInvit and 1 to a chat invitation.
         */
        private int status;
        private TextView textView;

        @Override
        public void onAttentionClick(UserInfoBeanNew userInfoBeanNew, View v, int status) {
            this.userInfoBeanNew = userInfoBeanNew;
            this.status = status;
            this.textView = (TextView) v;
            loadingDialog.showLoadingDialog();
            // Every invite starts with the blacklist check; the loading dialog shown here is
            // closed in yaoqing or in the failure callback.
            selectUserRelationIsBlack(userInfoBeanNew.getUserId(), new onBlackListOnHttpResponse());
        }

        /**
         * Puts the user id into the shared request action's params and sends it with the given
         * callback, so the result goes to onBlackListOnHttpResponse rather than onRequestSuccess.
         */
        private void selectUserRelationIsBlack(int userid, RetrofitManage.OnHttpResponse onHttpResponse) {
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("blackUserId", userid);
            RequestAction.selectUserRelationIsBlack.setParams(params);
            RetrofitManage.getInstance().sendRequest(RequestAction.selectUserRelationIsBlack, onHttpResponse);
        }

        /**
         * Runs after the blacklist check passes; it closes the dialog first because superviseInvit
         * opens its own.
         */
        private void yaoqing() {
            loadingDialog.dismissLoadingDialog();
            if (status == 0) {
                superviseInvit(userInfoBeanNew.getUserId(), textView);
            } else if (status == 1) {
                sendYaoqingMessage(userInfoBeanNew);
                // The button is marked as invited and disabled as soon as the message is sent; a
                // supervisor invite marks it only when the server accepts it.
                showInvited(textView);
            }
        }

        //邀请添加监督人
        private void sendYaoqingMessage(UserInfoBeanNew userInfoBeanNew) {
            Map<String, Object> easeParams = new HashMap<>();
            easeParams.put("userId", MvpAppliaction.getInstance().getUserInfo().getUserId());
            easeParams.put("userAvatar", MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
            easeParams.put("userNick", UserInfoUtils.getUserName(MvpAppliaction.getInstance().getUserInfo()));

            easeParams.put("friendId", userInfoBeanNew.getUserId());
            easeParams.put("friendAvatar", userInfoBeanNew.getUserAvatar());
            easeParams.put("friendNick", userInfoBeanNew.getUserNick());

            easeParams.put("umengShareBean_type", 1);
            String yaoqing_str = "我发现了一个目标【" + goalInfoBean.getTitle() + "】挺有意思，希望你也来围观(〃'▽'〃)";
            String yaoqing_content_str = "内容有趣值得点赞，还可以坐等分钱哦ヾ(◍°∇°◍)ﾉﾞ！";
            // When the logged-in user owns the goal, both texts are swapped for the owner's
            // invitation wording.
            if (goalInfoBean.getUserId() == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
                yaoqing_str = "我诚挚的邀请你来围观和监督我的目标【" + goalInfoBean.getTitle() + "】";
                yaoqing_content_str = "希望你能严格监督我٩(๑❛ᴗ❛๑)۶。\n 如果完成不了，我的挑战金就给你啦( \u2022 \u0300\u03c9\u2022\u0301 )\u2727。";
            }
            easeParams.put("umengShareBean_content", yaoqing_content_str);
            easeParams.put("umengShareBean_id", goalInfoBean.getChallengeId());
            easeParams.put("umengShareBean_img", goalInfoBean.getUserAvatar());
            easeParams.put("umengShareBean_title", yaoqing_str);
            MessageSendHelper.getInstance().createTxtSendMessage("!()[来自分享的消息]", userInfoBeanNew.getHxUserName(), 1, easeParams);

            userInfoBeanNew.setIsYaoqing(1);//正在邀请

            yaoqingBack();
            //邀请记录添加到本地
            MvpAppliaction.getInstance().goalYaoqingDao.addGoalYaoqingNumber(goalInfoBean.getChallengeId(), 1);
            ((SupervisionSearchNewActivity) activity).showYaoqing();
        }

        /**
         * Sent through the fragment's sendRequest, but onRequestSuccess and onRequestFinal have no
         * case for it, so its result only reaches the base class.
         */
        private void yaoqingBack() {
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("challengeId", goalInfoBean.getChallengeId());
            RequestAction.yaoqingBack.setParams(params);
            sendRequest(RequestAction.yaoqingBack);
        }

        private class onBlackListOnHttpResponse implements RetrofitManage.OnHttpResponse {

            @Override
            public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                yaoqing();
            }

            @Override
            public void httpFinal(ResponseFinalAction responseFinalAction) {
                loadingDialog.dismissLoadingDialog();
                // On 207 the response object is read as an Integer: 1 blocks the invite with a
                // toast and any other value continues to yaoqing, as a success does; every other
                // status code shows the server's message.
                if (responseFinalAction.getHttpBean().getStatusCode() == 207) {
                    if ((Integer)responseFinalAction.getHttpBean().getObject() == 1) {
                        ToastUtils.INSTANCE.showErrorToast(getContext(), "你在对方的黑名单中，不能邀请他来围观");
                    } else {
                        yaoqing();
                    }
                } else {
                    ToastUtils.INSTANCE.showErrorToast(getContext(), responseFinalAction.getHttpBean().getMessage());
                }
            }
        }
    }
    /**
     * For each user, converts the display name to pinyin, uppercases its first character and
     * stores ValidateUtil.getHead of it as the sort letter; for example pinyin "zhang" gives "Z"
     * before getHead. Empty pinyin passes "". It must run before the sort in onRequestSuccess.
     */
    private void filledData() {
        for (int i=0; i<sourceDataList.size(); i++){
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(UserInfoUtils.getUserName(sourceDataList.get(i)));
            String sortString;
            if (TextUtils.isEmpty(pinyin)){
                sortString = "";
            }else {
                sortString = pinyin.substring(0, 1).toUpperCase();
            }
            sourceDataList.get(i).setSortLetters(ValidateUtil.getHead(sortString));
        }
    }

    @Override
    protected void initData() {
        loadingDialog.showLoadingDialog();
        if (status == 0) {
            umengShareBean = ((UserContactsActivity)activity).umengShareBean;
            selectUserFromMyContactBook();
        } else if (status == 1) {
            goalInfoBean = ((SupervisionSearchNewActivity)activity).goalInfoBean;
            searchAttention("");
        }
    }

    /**
     * Null or empty content is sent as "", and only page 1 is requested; the result is handled
     * under fuzzySearchFromMyFollowedUsers.
     */
    public void searchAttention(String content) {
        loadingDialog.showLoadingDialog();
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", 1);
        params.put("userName", TextUtils.isEmpty(content)?"":content);
        params.put("challengeId", goalInfoBean.getChallengeId());
        RequestAction.fuzzySearchFromMyFollowedUsers.setParams(params);
        sendRequest(RequestAction.fuzzySearchFromMyFollowedUsers);
    }

    /**
     * Disabling the button stops the same user from being invited twice from this row.
     */
    private void showInvited(TextView textView) {
        textView.setText("已邀请");
        textView.setTextColor(getResources().getColor(R.color.text_gray));
        textView.setBackgroundResource(R.color.transparent);
        textView.setEnabled(false);
    }

    /**
     * A local remaining count of 0 for this goal stops the request before it is sent; otherwise a
     * supervisor application of type 1 goes to the given user.
     */
    private void superviseInvit(int id, final TextView inviteView) {
        //判断本地邀请人数记录,今日剩余次数为0则不给予邀请
        int restNumber = MvpAppliaction.getInstance().goalJianduDao.queryGoalJianduNumber(goalInfoBean.getChallengeId());
        if (restNumber == 0) {
            ToastUtils.INSTANCE.showErrorToast(activity, "邀请监督人人数已达今日上限");
        } else {
            loadingDialog.showLoadingDialog();
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("challengeId", goalInfoBean.getChallengeId());
            params.put("applyType", 1);
            params.put("applyDesc", "邀请你成为我的监督人");
            params.put("applyUserId", id);
            RequestAction.superviseInvit.setParams(params);
            RetrofitManage.getInstance().sendRequest(RequestAction.superviseInvit, new RetrofitManage.OnHttpResponse() {
                @Override
                public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                    loadingDialog.dismissLoadingDialog();
                    ToastUtils.INSTANCE.showSuccessToast(activity, responseSuccessAction.getHttpBean().getMessage());
                    showInvited(inviteView);
                    //邀请记录添加到本地
                    MvpAppliaction.getInstance().goalJianduDao.addGoalJianduNumber(goalInfoBean.getChallengeId(), 1);
                    ((SupervisionSearchNewActivity)activity).showYaoqing();
                    // After the invite is recorded, if the local query now returns 0, every row is
                    // redrawn.
                    if (MvpAppliaction.getInstance().goalJianduDao.queryGoalJianduNumber(goalInfoBean.getChallengeId()) == 0) {
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void httpFinal(ResponseFinalAction responseFinalAction) {
                    loadingDialog.dismissLoadingDialog();
                    // A 205 status closes the dialog without a toast; any other failure shows the
                    // server's message.
                    if (responseFinalAction.getHttpBean().getStatusCode() != 205) {
                        ToastUtils.INSTANCE.showErrorToast(activity, responseFinalAction.getHttpBean().getMessage());
                    }
                }
            });
        }
    }

    //关注联系人
    private void selectUserFromMyContactBook() {
        Map<String, Object> params = SignUtils.getParametersToken();
        RequestAction.selectMyFollowedUsers.setParams(params);
        sendRequest(RequestAction.selectMyFollowedUsers);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > AppConstant.MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleItemCLick(parent, view, position, id);
        }
    }

    /**
     * Mode 1, and mode 0 without a pending share, open the tapped user's profile; mode 0 with a
     * share bean puts the user and the bean in MessageSession for the chat screen, then finishes
     * the host activity.
     */
    public void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        if (status == 0) {
            if (umengShareBean == null) {
                Bundle bundle = new Bundle();
                int userid = adapter.list.get(position).getUserId();
                bundle.putInt("userId", userid);
                startActivity(OthersContentActivity.class, bundle);
            } else {
                MessageSession.getSession().put("UserInfoBean", sourceDataList.get((int) id));
                MessageSession.getSession().put("umengShareBean", umengShareBean);
                // Goes back to a chat activity already in the stack instead of starting a second
                // one.
                if (ActivityCollector.isContain(EaseChatActivity.class)) {
                    ActivityCollector.startBackActivity(EaseChatActivity.class);
                } else {
                    startActivity(EaseChatActivity.class);
                }
                activity.finish();
            }
        } else if (status == 1) {
            Bundle bundle = new Bundle();
            int userid = adapter.list.get(position).getUserId();
            bundle.putInt("userId", userid);
            startActivity(OthersContentActivity.class, bundle);
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Opens the fans list with attentionType 1, passing the current share bean along.
        switch (v.getId()) {
            case R.id.ly_root:
                Bundle bundle = new Bundle();
                bundle.putParcelable("umengShareBean", umengShareBean);
                bundle.putInt("attentionType", 1);
                startActivity(FansListActivity.class, bundle);
                break;
        }
    }

    /**
     * Both list requests are handled the same way: the response object is cast to a user list,
     * given sort letters, sorted with the pinyin comparator, pushed to the adapter, and the dialog
     * is closed.
     */
    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectMyFollowedUsers:
                sourceDataList = (List<UserInfoBeanNew>)success.getHttpBean().getObject();
                filledData();
                Collections.sort(sourceDataList, pinyinCAomparator);
                adapter.updateListView(sourceDataList);
                loadingDialog.dismissLoadingDialog();
                break;
            case fuzzySearchFromMyFollowedUsers:
                sourceDataList = (List<UserInfoBeanNew>)success.getHttpBean().getObject();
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
        switch (finals.getRequestAction()) {
            case selectMyFollowedUsers:
                loadingDialog.dismissLoadingDialog();
                if (finals.getHttpBean().getStatusCode() != 205) {
                    showShortToast(finals.getHttpBean().getMessage());
                } else {
                    ToastUtils.INSTANCE.showErrorToast(activity, "你还没有关注任何人");
                }
                break;
            case fuzzySearchFromMyFollowedUsers:
                loadingDialog.dismissLoadingDialog();
                if (finals.getHttpBean().getStatusCode() == 205) {
                    ToastUtils.INSTANCE.showErrorToast(activity, "搜索不到你想要的人");
                }
                break;
        }
    }

    /**
     * Acts only while a letter is selected: it clears the selection to -1, makes the bar
     * transparent, redraws it and hides the letter popup if there is one.
     */
    public void hindBar() {
        if (side_bar.choose != -1) {
            side_bar.setBackgroundDrawable(new ColorDrawable(0x00000000));
            side_bar.choose = -1;
            side_bar.invalidate();
            if (side_bar.mTextDialog != null) {
                side_bar.mTextDialog.setVisibility(View.INVISIBLE);
            }
        }
    }

}
