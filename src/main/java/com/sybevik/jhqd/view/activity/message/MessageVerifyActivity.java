/*
 * Shows the verification messages of one chat account as a newest-first list, and lets the user
 * agree to or reject supervision invitations, supervision applications and challenge failures
 * declared by a supervisor. Messages come from the chat store through MessageReceiveHelper, and
 * each row is parsed into a ChatCircuseeBean whose tag decides what the row's button shows and
 * does. A button press opens a PromptDialog whose two choices send an agree or reject request
 * through RetrofitManage. Each HTTP callback rewrites the bean's tag, writes it back into the
 * message's keyMsg attribute and calls updateMessage, which persists the message and rebinds the
 * matching row so it shows a settled label. The list is reloaded on every onResume, paged toward
 * older messages by loadMore, and extended live by onMessageReceived.
 */
package com.sybevik.jhqd.view.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.helper.MessageReceiveHelper;
import com.easemob.helper.MessageSendHelper;
import com.hyphenate.chat.EMMessage;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.chat.ChatCircuseeBean;
import com.sybevik.jhqd.bean.chat.ZixunBean;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.easemob.EaseReceiveHelper;
import com.sybevik.jhqd.easemob.window.EasemobWindow;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.message.MessagePresenter;
import com.sybevik.jhqd.session.MessageSession;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.MultimediaUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.gson.GsonUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.message.IMessageView;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list rows are EMMessage objects held in the base class's data list, kept newest first. Each
 * row's tag moves from an actionable state to a settled one: inviteSupervise becomes
 * agreeSupervise or rejectSupervise, applySupervise becomes applySuperviseYes or applySuperviseNo,
 * and challengeFailBySupervise becomes applyDecideYes or applyDecideNo. Any of the three becomes
 * applySuperviseError when the server answers with status 208.
 */
public class MessageVerifyActivity extends BaseListActivity<MessagePresenter> implements IMessageView, AdapterView.OnItemLongClickListener {

    /**
     * Count passed to both getMoreMessage and loadMoreMsgFromDB, so the first load and every later
     * page ask for 10 messages.
     */
    private int num = 10;
    /**
     * Chat account name of the conversation partner, taken from the UserInfoBean extra in
     * initData. It selects the conversation in loadChatData and filters incoming messages by
     * sender in onMessageReceived.
     */
    private String username;
    /**
     * Pop-up shown at a row on long press; it receives the message and the adapter.
     */
    private EasemobWindow easemobWindow;
    /**
     * Shown before every agree or reject request and dismissed in each success and httpFinal
     * branch of the response handlers.
     */
    private LoadingDialog loadingDialog;
    private PromptDialog promptDialog;
    /**
     * Parcel read in initData. It is forwarded unchanged to MessageSettingsActivity under the same
     * key, "UserInfoBean".
     */
    private UserInfoBeanNew userInfoBeanNew;

    /**
     * Request code for VerifyContentActivity; onActivityResult acts only when the result carries
     * this code together with RESULT_OK.
     */
    private final int VERIFY_CONTENT = 2016;

    /**
     * Every row uses the same layout and holder type, so the position and type arguments are
     * ignored.
     */
    @Override
    public BaseViewHolder getViewHolder(View inflate, int postion, int type) {
        return new ViewHolder(inflate);
    }

    @Override
    public int getItemView(int position, int type) {
        return R.layout.item_message_verify;
    }

    @Override
    protected MessagePresenter initPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_default_list_view;
    }

    @Override
    protected String setTitleText() {
        return "验证消息";
    }

    @Override
    protected boolean isLoadMore() {
        return true;
    }

    /**
     * Pull-to-refresh is off and refresh() below is empty; new data reaches the list only through
     * onResume, loadMore and onMessageReceived.
     */
    @Override
    protected boolean isRefresh() {
        return false;
    }

    /**
     * Pages toward older messages. The anchor is the last item of data, which is the oldest
     * because the list is sorted newest first, so data is assumed to hold at least one message
     * when this runs. Each new batch is sorted on its own and then appended, which keeps the whole
     * list newest first only while every batch is older than what is already shown.
     */
    @Override
    public void loadMore() {
        List<EMMessage> listAll = MessageReceiveHelper.getInstance().loadMoreMsgFromDB((EMMessage) data.get(data.size() - 1), num);
        // A null or empty batch means nothing older remains, so the footer switches to its "all
        // loaded" state instead of calling loadSuccess.
        if (listAll == null || listAll.size() == 0) {
            baseListView.footView.onFootViewAll();
        } else {
            sortConversationByLastChatTime(listAll);
            addAll(listAll);
            loadSuccess();
        }
    }

    @Override
    protected void refresh() {

    }

    /**
     * Sets a back-arrow title with a settings icon. The header texts replace the default pull
     * labels with wording about loading more chat history.
     */
    @Override
    public void initView() {
        super.initView();
        loadingDialog = new LoadingDialog(this);
        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_IMG_TITLE);
        mTitleView.setRightImageResource(R.drawable.selector_settings);
        //设置
        mTitleView.setRightImageClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                // The settings screen gets the same user parcel this screen received, under the
                // same key.
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                startActivity(MessageSettingsActivity.class, bundle);
            }
        });
        baseListView.headerView.setStartRefresh("下拉加载更多记录");
        baseListView.headerView.setIngRefresh("正在加载更多记录");
        baseListView.headerView.setEndRefresh("加载聊天记录完成");
        baseListView.headerView.setGoRefresh("松开加载更多记录");
    }

    /**
     * Dividers are removed and this activity becomes the long-click handler. username must be set
     * here before onResume triggers loadChatData, because loadChatData passes it to
     * getMoreMessage. showLoading stays up until loadChatData either fills the list or shows the
     * empty state.
     */
    @Override
    protected void initData() {
        baseListView.listView.setDividerHeight(0);
        baseListView.listView.setOnItemLongClickListener(this);
        easemobWindow = new EasemobWindow(this);
        promptDialog = new PromptDialog(this);
        userInfoBeanNew = (UserInfoBeanNew) getParcelable("UserInfoBean");
        username = userInfoBeanNew.getHxUserName();
        addMessageListener();
        showLoading();
    }

    /**
     * Reloading on every resume picks up messages whose tags changed while another screen was in
     * front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadChatData();
    }

    /**
     * Replaces the whole list with the newest page of this conversation. clearAll runs only on the
     * non-empty path, after sorting, so the list never shows the new batch mixed with older
     * entries.
     */
    private void loadChatData() {
        List<EMMessage> listAll = MessageReceiveHelper.getInstance().getMoreMessage(username, num);
        if (listAll == null || listAll.size() == 0) {
            // An empty or null result shows the "no verification messages" state, which the user
            // cannot tap to retry.
            showErrorLoadingByNoClick("暂无验证消息");
        } else {
            sortConversationByLastChatTime(listAll);
            clearAll();
            addAll(listAll);
            loadSuccess();
        }
    }

    //对会话进行排序
    private void sortConversationByLastChatTime(List<EMMessage> conversationList) {
        // Newest first: for message times 200 and 100 the comparator returns -1 for (200, 100), so
        // 200 comes first. Equal times return 0, and Collections.sort is stable, so such messages
        // keep their loaded order. Comparing with < and > avoids turning a long difference into an
        // int.
        Collections.sort(conversationList, new Comparator<EMMessage>() {
            @Override
            public int compare(final EMMessage o1, final EMMessage o2) {
                return o1.getMsgTime() < o2.getMsgTime() ? 1 : o1.getMsgTime() > o2.getMsgTime() ? -1 : 0;
            }
        });
    }

    @Override
    public void getItemData(int i, BaseViewHolder baseViewHolder, int type) {
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        EMMessage emMessage = (EMMessage) data.get(i);
        ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
        // Rows whose message cannot be parsed into a bean are left as the recycled view had them.
        if (chatCircuseeBean != null) {
            viewHolder.text_content.setText(chatCircuseeBean.getData().getContent());
            // Re-enabling on every bind undoes the setEnabled(false) from the dialog listener once
            // updateMessage rebinds the row.
            viewHolder.text_yes.setEnabled(true);
            // Tapping the avatar opens the sender's profile through OnUserContentClick, using the
            // user id from the bean.
            viewHolder.img_icon.setOnClickListener(new OnUserContentClick(chatCircuseeBean.getData().getUserId()));
            viewHolder.text_username.setText(chatCircuseeBean.getData().getUserNick());
            GlideUtils.showCircleImage(viewHolder.img_icon, chatCircuseeBean.getData().getUserAvatar());
            viewHolder.text_time.setText(DateUtils.getTimeReduction(chatCircuseeBean.getData().getDateTime()));
            viewHolder.text_content_two.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(chatCircuseeBean.getTag())) {
                switch (chatCircuseeBean.getTag()) {
                    // The three actionable tags share one look: an enabled "agree" button whose
                    // OnInvitationClick later picks the dialog text and the request from the tag.
                    case "inviteSupervise":
                        viewHolder.text_yes.setText("同意");
                        viewHolder.text_yes.setTextColor(getResources().getColor(R.color.white));
                        viewHolder.text_yes.setBackgroundResource(R.drawable.bg_default_one_btn);
                        viewHolder.text_yes.setOnClickListener(new OnInvitationClick(emMessage));
                        break;
                    case "applySupervise":
                        viewHolder.text_yes.setText("同意");
                        viewHolder.text_yes.setTextColor(getResources().getColor(R.color.white));
                        viewHolder.text_yes.setBackgroundResource(R.drawable.bg_default_one_btn);
                        viewHolder.text_yes.setOnClickListener(new OnInvitationClick(emMessage));
                        break;
                    case "challengeFailBySupervise":
                        viewHolder.text_yes.setText("同意");
                        viewHolder.text_yes.setTextColor(getResources().getColor(R.color.white));
                        viewHolder.text_yes.setBackgroundResource(R.drawable.bg_default_one_btn);
                        viewHolder.text_yes.setOnClickListener(new OnInvitationClick(emMessage));
                        break;
                    // From here to default, each tag is a settled state. The button loses its
                    // background and click handler and shows a grey label: agreed for
                    // agreeSupervise, applySuperviseYes, applyDecideYes and applySuperviseEnd;
                    // rejected for rejectSupervise, applySuperviseNo, applyDecideNo and
                    // applySuperviseFinal; expired for applySuperviseError.
                    case "rejectSupervise":
                        viewHolder.text_yes.setBackgroundResource(R.color.transparent);
                        viewHolder.text_yes.setTextColor(getResources().getColor(R.color.text_gray));
                        viewHolder.text_yes.setOnClickListener(null);
                        viewHolder.text_yes.setText("已拒绝");
                        break;
                    case "agreeSupervise":
                        viewHolder.text_yes.setBackgroundResource(R.color.transparent);
                        viewHolder.text_yes.setTextColor(getResources().getColor(R.color.text_gray));
                        viewHolder.text_yes.setOnClickListener(null);
                        viewHolder.text_yes.setText("已同意");
                        break;
                    case "applySuperviseYes":
                        viewHolder.text_yes.setBackgroundResource(R.color.transparent);
                        viewHolder.text_yes.setTextColor(getResources().getColor(R.color.text_gray));
                        viewHolder.text_yes.setOnClickListener(null);
                        viewHolder.text_yes.setText("已同意");
                        break;
                    case "applySuperviseNo":
                        viewHolder.text_yes.setBackgroundResource(R.color.transparent);
                        viewHolder.text_yes.setTextColor(getResources().getColor(R.color.text_gray));
                        viewHolder.text_yes.setOnClickListener(null);
                        viewHolder.text_yes.setText("已拒绝");
                        break;
                    case "applyDecideYes":
                        viewHolder.text_yes.setBackgroundResource(R.color.transparent);
                        viewHolder.text_yes.setTextColor(getResources().getColor(R.color.text_gray));
                        viewHolder.text_yes.setOnClickListener(null);
                        viewHolder.text_yes.setText("已同意");
                        break;
                    case "applyDecideNo":
                        viewHolder.text_yes.setBackgroundResource(R.color.transparent);
                        viewHolder.text_yes.setTextColor(getResources().getColor(R.color.text_gray));
                        viewHolder.text_yes.setOnClickListener(null);
                        viewHolder.text_yes.setText("已拒绝");
                        break;
                    case "applySuperviseEnd":
                        viewHolder.text_yes.setBackgroundResource(R.color.transparent);
                        viewHolder.text_yes.setTextColor(getResources().getColor(R.color.text_gray));
                        viewHolder.text_yes.setOnClickListener(null);
                        viewHolder.text_yes.setText("已同意");
                        break;
                    case "applySuperviseFinal":
                        viewHolder.text_yes.setBackgroundResource(R.color.transparent);
                        viewHolder.text_yes.setTextColor(getResources().getColor(R.color.text_gray));
                        viewHolder.text_yes.setOnClickListener(null);
                        viewHolder.text_yes.setText("已拒绝");
                        break;
                    case "applySuperviseError":
                        viewHolder.text_yes.setBackgroundResource(R.color.transparent);
                        viewHolder.text_yes.setTextColor(getResources().getColor(R.color.text_gray));
                        viewHolder.text_yes.setOnClickListener(null);
                        viewHolder.text_yes.setText("已失效");
                        break;
                    // delSupervise shows no button label. The bean's msg, when not empty, appears
                    // on the second content line after the prefix "留言：".
                    case "delSupervise":
                        viewHolder.text_yes.setBackgroundResource(R.color.transparent);
                        viewHolder.text_yes.setTextColor(getResources().getColor(R.color.text_gray));
                        viewHolder.text_yes.setOnClickListener(null);
                        viewHolder.text_yes.setText("");
                        if (!TextUtils.isEmpty(chatCircuseeBean.getData().getMsg())) {
                            viewHolder.text_content_two.setVisibility(View.VISIBLE);
                            viewHolder.text_content_two.setText("留言：" + chatCircuseeBean.getData().getMsg());
                        }
                        break;
                    // Unknown tags get an inert, blank button, so a recycled row never keeps an
                    // old handler.
                    default:
                        viewHolder.text_yes.setBackgroundResource(R.color.transparent);
                        viewHolder.text_yes.setTextColor(getResources().getColor(R.color.text_gray));
                        viewHolder.text_yes.setOnClickListener(null);
                        viewHolder.text_yes.setText("");
                        break;
                }
            }
        }
    }

    private class ViewHolder extends BaseViewHolder {

        private ImageView img_icon;
        private TextView text_username, text_content, text_content_two, text_yes, text_time;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Looks up the row's six views; getItemData uses these fields directly.
         */
        @Override
        public void initItemView(View itemView) {
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            text_username = (TextView) itemView.findViewById(R.id.text_username);
            text_content = (TextView) itemView.findViewById(R.id.text_content);
            text_content_two = (TextView) itemView.findViewById(R.id.text_content_two);
            text_yes = (TextView) itemView.findViewById(R.id.text_yes);
            text_time = (TextView) itemView.findViewById(R.id.text_time);

        }
    }

    /**
     * Opens OthersContentActivity with the given id in the "userId" extra. The id is fixed when
     * the row is bound.
     */
    private class OnUserContentClick extends NoDoubleClickListener {

        private int userid;

        OnUserContentClick(int userid) {
            this.userid = userid;
        }

        @Override
        public void onNoDoubleClick(View v) {
            Bundle bundle = new Bundle();
            bundle.putInt("userId", userid);
            startActivity(OthersContentActivity.class, bundle);
        }
    }

    /**
     * Handles the "agree" button of an actionable row. The click only opens a confirmation dialog;
     * the request is sent from that dialog's listener.
     */
    private class OnInvitationClick extends NoDoubleClickListener {

        private TextView btn;

        private EMMessage emMessage;

        private OnInvitationClick(EMMessage emMessage) {
            this.emMessage = emMessage;
        }

        @Override
        public void onNoDoubleClick(View v) {
            btn = (TextView) v;
            ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
            switch (v.getId()) {
                case R.id.text_yes://同意
                    String content = "";
                    // Dialog text by tag: applySupervise and challengeFailBySupervise get fixed
                    // warnings, inviteSupervise shows the bean's own content. Any other tag leaves
                    // the text empty.
                    switch (chatCircuseeBean.getTag()) {
                        case "applySupervise":
                            content = "一旦设置TA为监督人将无法修改，监督人可以判定你的目标失败，请谨慎选择";
                            break;
                        case "inviteSupervise":
                            content = chatCircuseeBean.getData().getContent();
                            break;
                        case "challengeFailBySupervise":
                            content = "监督人判定你的挑战失败，如果同意将失去你所有的挑战金和获得的打赏";
                            break;
                    }
                    // The dialog's confirm button is labelled agree and its cancel button reject.
                    // Both buttons lead to a request, so cancel here means rejecting, not
                    // dismissing.
                    promptDialog.showPromptDialog(false, false, true, "提示", content, "同意", "拒绝", new OnProDialogListener(btn, emMessage));
                    break;
            }
        }

        /**
         * Sends the request that matches the user's choice. Both callbacks disable the button and
         * show the loading dialog before the request, so the same row cannot be submitted twice
         * while the call is pending.
         */
        private class OnProDialogListener implements PromptDialog.OnPromptClickListener {

            TextView btn;
            EMMessage emMessage;

            OnProDialogListener(TextView btn, EMMessage emMessage) {
                this.btn = btn;
                this.emMessage = emMessage;
            }

            @Override
            public void onDetermine() {
                btn.setEnabled(false);
                loadingDialog.showLoadingDialog();
                ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
                switch (chatCircuseeBean.getTag()) {
                    case "inviteSupervise":
                        // The type argument is 1 for an invitation and 0 for an application. It
                        // picks the userId sent and the agreeType or rejectType value. A matching
                        // response handler is attached so it writes the right settled tag.
                        setYesInvitation(chatCircuseeBean, 1, new OnMessageYaoqingHttp(btn, emMessage));
                        break;
                    case "applySupervise":
                        setYesInvitation(chatCircuseeBean, 0, new OnMessageShenqingHttp(btn, emMessage));
                        break;
                    case "challengeFailBySupervise":
                        agreeSuperviseActionChallengeFail(chatCircuseeBean, new OnMessageShibaiHttp(emMessage));
                        break;
                }
            }

            @Override
            public void onCancel() {
                // Mirrors onDetermine but calls the reject variants. A tag outside the three cases
                // sends nothing, and the loading dialog stays open.
                btn.setEnabled(false);
                loadingDialog.showLoadingDialog();
                ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
                switch (chatCircuseeBean.getTag()) {
                    case "inviteSupervise":
                        setNoInvitation(chatCircuseeBean, 1, new OnMessageYaoqingHttp(btn, emMessage));
                        break;
                    case "applySupervise":
                        setNoInvitation(chatCircuseeBean, 0, new OnMessageShenqingHttp(btn, emMessage));
                        break;
                    case "challengeFailBySupervise":
                        rejectSuperviseActionChallengeFail(chatCircuseeBean, new OnMessageShibaiHttp(emMessage));
                        break;
                }
            }
        }

        /**
         * Response handler for the invitation flow. It only acts on the agreeChallengeSupervise
         * and rejectChallengeSupervise actions.
         */
        private class OnMessageYaoqingHttp implements RetrofitManage.OnHttpResponse {

            private TextView btn;

            private EMMessage emMessage;

            OnMessageYaoqingHttp(TextView btn, EMMessage emMessage) {
                this.btn = btn;
                this.emMessage = emMessage;
            }

            @Override
            public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                // The bean is re-parsed from the message. The new tag goes back into the keyMsg
                // attribute as JSON, and updateMessage makes the change persist and refresh the
                // row.
                ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
                switch (responseSuccessAction.getRequestAction()) {
                    case agreeChallengeSupervise://同意
                        if (chatCircuseeBean != null) {
                            chatCircuseeBean.setTag("agreeSupervise");
                            String json = GsonUtils.getInstance().toJson(chatCircuseeBean);
                            emMessage.setAttribute("keyMsg", json);
                            updateMessage(emMessage);
                        }
                        // After agreeing, a fixed greeting goes to the inviter through
                        // sendJianduMessage, using the account name, id, nickname and avatar
                        // stored in the bean.
                        String yaoqing_str = "我已经就是你的监督人啦，请努力完成目标哦！我会严格监督你的(●'◡'●)\n你希望我从哪些方面 或 具体怎么样来监督你完成目标呢？";
                        sendJianduMessage(chatCircuseeBean.getData().getHxUserName(), chatCircuseeBean.getData().getUserId(), chatCircuseeBean.getData().getUserNick(), chatCircuseeBean.getData().getUserAvatar(), yaoqing_str);
                        loadingDialog.dismissLoadingDialog();
                        showLongToast(responseSuccessAction.getHttpBean().getMessage());
                        break;
                    // A rejection only updates the tag; no chat message is sent.
                    case rejectChallengeSupervise://拒绝
                        if (chatCircuseeBean != null) {
                            chatCircuseeBean.setTag("rejectSupervise");
                            String json = GsonUtils.getInstance().toJson(chatCircuseeBean);
                            emMessage.setAttribute("keyMsg", json);
                            updateMessage(emMessage);
                        }
                        loadingDialog.dismissLoadingDialog();
                        showLongToast(responseSuccessAction.getHttpBean().getMessage());
                        break;
                }
            }

            @Override
            public void httpFinal(ResponseFinalAction responseFinalAction) {
                switch (responseFinalAction.getRequestAction()) {
                    case agreeChallengeSupervise:
                    case rejectChallengeSupervise:
                        if (responseFinalAction.getHttpBean().getStatusCode() == 208) {
                            messageShixiao(emMessage);
                        }
                        loadingDialog.dismissLoadingDialog();
                        showLongToast(responseFinalAction.getHttpBean().getMessage());
                        break;
                }
            }
        }

        /**
         * Response handler for the application flow. It matches the invitation handler except for
         * its settled tags, applySuperviseYes and applySuperviseNo, and the greeting text it
         * sends.
         */
        private class OnMessageShenqingHttp implements RetrofitManage.OnHttpResponse {

            private TextView btn;

            private EMMessage emMessage;

            OnMessageShenqingHttp(TextView btn, EMMessage emMessage) {
                this.btn = btn;
                this.emMessage = emMessage;
            }

            @Override
            public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                // The bean is re-parsed from the message before its tag changes.
                ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
                switch (responseSuccessAction.getRequestAction()) {
                    case agreeChallengeSupervise://同意
                        if (chatCircuseeBean != null) {
                            chatCircuseeBean.setTag("applySuperviseYes");
                            String json = GsonUtils.getInstance().toJson(chatCircuseeBean);
                            emMessage.setAttribute("keyMsg", json);
                            updateMessage(emMessage);
                        }
                        // The greeting goes to the applicant, whose chat account and profile come
                        // from the bean.
                        String yaoqing_str = "你已经是我目标的监督人了，在未来的日子里面请好好监督我~\n你希望我的签到内容是什么样的以便你来监督我呢？";
                        sendJianduMessage(chatCircuseeBean.getData().getHxUserName(), chatCircuseeBean.getData().getUserId(), chatCircuseeBean.getData().getUserNick(), chatCircuseeBean.getData().getUserAvatar(), yaoqing_str);
                        loadingDialog.dismissLoadingDialog();
                        showLongToast(responseSuccessAction.getHttpBean().getMessage());
                        break;
                    case rejectChallengeSupervise://拒绝
                        if (chatCircuseeBean != null) {
                            chatCircuseeBean.setTag("applySuperviseNo");
                            String json = GsonUtils.getInstance().toJson(chatCircuseeBean);
                            emMessage.setAttribute("keyMsg", json);
                            updateMessage(emMessage);
                        }
                        loadingDialog.dismissLoadingDialog();
                        showLongToast(responseSuccessAction.getHttpBean().getMessage());
                        break;
                }
            }

            @Override
            public void httpFinal(ResponseFinalAction responseFinalAction) {
                switch (responseFinalAction.getRequestAction()) {
                    case agreeChallengeSupervise:
                    case rejectChallengeSupervise:
                        if (responseFinalAction.getHttpBean().getStatusCode() == 208) {
                            messageShixiao(emMessage);
                        }
                        loadingDialog.dismissLoadingDialog();
                        showLongToast(responseFinalAction.getHttpBean().getMessage());
                        break;
                }
            }
        }

        /**
         * Response handler for a supervisor's ruling that a challenge failed. Agreeing can trigger
         * one more request and moves to another screen.
         */
        private class OnMessageShibaiHttp implements RetrofitManage.OnHttpResponse {

            private EMMessage emMessage;

            OnMessageShibaiHttp(EMMessage emMessage) {
                this.emMessage = emMessage;
            }

            @Override
            public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
                switch (responseSuccessAction.getRequestAction()) {
                    // If the current user's getFinalGoalNum() is 0, a selectNewUserRudder request
                    // with type 6 is sent through the activity's own sendRequest, so its reply
                    // arrives in onRequestSuccess and not in this handler.
                    case agreeSuperviseActionChallengeFail: //监督人/挑战失败/同意
                        if (MvpAppliaction.getInstance().getUserInfo().getFinalGoalNum() == 0) {
                            Map<String, Object> params = SignUtils.getParametersToken();
                            params.put("type", 6);
                            RequestAction.selectNewUserRudder.setParams(params);
                            sendRequest(RequestAction.selectNewUserRudder);
                        }
                        if (chatCircuseeBean != null) {
                            chatCircuseeBean.setTag("applyDecideYes");
                            String json = GsonUtils.getInstance().toJson(chatCircuseeBean);
                            emMessage.setAttribute("keyMsg", json);
                            updateMessage(emMessage);
                        }
                        // The success payload is read as a GoalInfoBean. Its challenge id, title
                        // and repeat count are handed to presenter.backGoToGoalFugou after the tag
                        // is saved and the loading dialog is closed.
                        GoalInfoBean goalInfoBean = (GoalInfoBean) responseSuccessAction.getHttpBean().getObject();
                        loadingDialog.dismissLoadingDialog();
                        showLongToast(responseSuccessAction.getHttpBean().getMessage());
                        presenter.backGoToGoalFugou(MessageVerifyActivity.this, goalInfoBean.getChallengeId(), goalInfoBean.getTitle(), goalInfoBean.getRepeatNum());
                        break;
                    // A rejection only updates the tag to applyDecideNo and reports the server's
                    // message.
                    case rejectSuperviseActionChallengeFail://监督人/挑战失败/拒绝
                        if (chatCircuseeBean != null) {
                            chatCircuseeBean.setTag("applyDecideNo");
                            String json = GsonUtils.getInstance().toJson(chatCircuseeBean);
                            emMessage.setAttribute("keyMsg", json);
                            updateMessage(emMessage);
                        }
                        loadingDialog.dismissLoadingDialog();
                        showLongToast(responseSuccessAction.getHttpBean().getMessage());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void httpFinal(ResponseFinalAction responseFinalAction) {
                switch (responseFinalAction.getRequestAction()) {
                    case agreeSuperviseActionChallengeFail:
                    case rejectSuperviseActionChallengeFail:
                        if (responseFinalAction.getHttpBean().getStatusCode() == 208) {
                            messageShixiao(emMessage);
                        }
                        loadingDialog.dismissLoadingDialog();
                        showLongToast(responseFinalAction.getHttpBean().getMessage());
                        break;
                }
            }
        }

        // 将消息标记为已失效
        private void messageShixiao(EMMessage emMessage) {
            ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
            if (chatCircuseeBean != null) {
                chatCircuseeBean.setTag("applySuperviseError");
                String json = GsonUtils.getInstance().toJson(chatCircuseeBean);
                emMessage.setAttribute("keyMsg", json);
                updateMessage(emMessage);
            }
        }
    }

    @Override
    public void onNoDoubleItemCLick(AdapterView<?> adapterView, View view, int i, long l) {
        EMMessage emMessage = (EMMessage) data.get(i);
        MessageSession.getSession().putMessage("1", emMessage);
        startActivityForResult(VerifyContentActivity.class, VERIFY_CONTENT);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        EMMessage emMessage = (EMMessage) data.get((int) l);
        easemobWindow.showAtLocation(view, emMessage, baseListAdapter);
        return true;
    }

    /**
     * Sends a text message to friendHxName. The extension map carries the current user's id,
     * avatar and display name from UserInfoUtils, along with the friend's id, avatar and nickname.
     */
    private void sendJianduMessage(String friendHxName, int friendId, String friendNick, String friendAvatar, String content) {
        Map<String, Object> easeParams = new HashMap<>();
        easeParams.put("userId", MvpAppliaction.getInstance().getUserInfo().getUserId());
        easeParams.put("userAvatar", MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
        easeParams.put("userNick", UserInfoUtils.getUserName(MvpAppliaction.getInstance().getUserInfo()));
        easeParams.put("friendId", friendId);
        easeParams.put("friendAvatar", friendAvatar);
        easeParams.put("friendNick", friendNick);
        MessageSendHelper.getInstance().createTxtSendMessage(content, friendHxName, 1, easeParams);
    }

    /**
     * 对邀请的回复
     * type 0-申请成功监督者，1-邀请成功监督者
     */
    private void setYesInvitation(ChatCircuseeBean chatCircuseeBean, int type, RetrofitManage.OnHttpResponse onHttpResponse) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("userId", type == 1 ? MvpAppliaction.getInstance().getUserInfo().getUserId() : chatCircuseeBean.getData().getUserId());
        params.put("challengeId", chatCircuseeBean.getData().getChallengeId());
        params.put("agreeType", type);
        RequestAction.agreeChallengeSupervise.setParams(params);
        RetrofitManage.getInstance().sendRequest(RequestAction.agreeChallengeSupervise, onHttpResponse);
    }

    /**
     * 对邀请的拒绝
     * type   0-申请成功监督者，1-邀请成功监督者
     */
    private void setNoInvitation(ChatCircuseeBean chatCircuseeBean, int type, RetrofitManage.OnHttpResponse onHttpResponse) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", chatCircuseeBean.getData().getChallengeId());
        params.put("userId", type == 1 ? MvpAppliaction.getInstance().getUserInfo().getUserId() : chatCircuseeBean.getData().getUserId());
        params.put("rejectType", type);
        RequestAction.rejectChallengeSupervise.setParams(params);
        RetrofitManage.getInstance().sendRequest(RequestAction.rejectChallengeSupervise, onHttpResponse);
    }

    /**
     * 监督人/挑战失败/同意
     */
    private void agreeSuperviseActionChallengeFail(ChatCircuseeBean chatCircuseeBean, RetrofitManage.OnHttpResponse onHttpResponse) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", chatCircuseeBean.getData().getChallengeId());
        params.put("userId", chatCircuseeBean.getData().getUserId());
        RequestAction.agreeSuperviseActionChallengeFail.setParams(params);
        RetrofitManage.getInstance().sendRequest(RequestAction.agreeSuperviseActionChallengeFail, onHttpResponse);
    }

    /**
     * 监督人/挑战失败/拒绝
     */
    private void rejectSuperviseActionChallengeFail(ChatCircuseeBean chatCircuseeBean, RetrofitManage.OnHttpResponse onHttpResponse) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", chatCircuseeBean.getData().getChallengeId());
        params.put("actionUserId", chatCircuseeBean.getData().getUserId());
        RequestAction.rejectSuperviseActionChallengeFail.setParams(params);
        RetrofitManage.getInstance().sendRequest(RequestAction.rejectSuperviseActionChallengeFail, onHttpResponse);
    }

    @Override
    protected void onMessageReceived(List<EMMessage> list) {
        // Every message in the batch from this account is inserted and marked read. If any was
        // found, the hint check is skipped.
        boolean found = false;
        // Only messages whose sender equals username belong here. Each is put at index 0, which
        // keeps the list newest first without re-sorting, and the list is refreshed after each
        // insert.
        for (EMMessage emMessage : list) {
            String to = emMessage.getFrom();
            if (to.equals(username)) {
                data.add(0, emMessage);
                MessageReceiveHelper.getInstance().markMessageAsRead(emMessage);
                notifyDataChange();
                found = true;
            }
        }
        if (found) {
            return;
        }
        // isMessageHinit decides from the batch and username whether toMessageHinit plays the
        // incoming-message hint.
        if (EaseReceiveHelper.getInstance().isMessageHinit(list, username)) {
            MultimediaUtils.getInstance().toMessageHinit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == VERIFY_CONTENT && resultCode == RESULT_OK) {
            EMMessage emMessage = MessageSession.getSession().getMessage("1");
            updateMessage(emMessage);
            if (data != null) {
                // A missing challengeId reads as 0, and then no navigation happens. Only a
                // positive id together with its title and repeat count goes on to
                // backGoToGoalFugou.
                int challgenId = data.getIntExtra("challengeId", 0);
                if (challgenId > 0) {
                    String title = data.getStringExtra("title");
                    int repeatNum = data.getIntExtra("repeatNum", 0);
                    presenter.backGoToGoalFugou(MessageVerifyActivity.this, challgenId, title, repeatNum);
                }
            }
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectNewUserRudder:
                ZixunBean zixunBean = (ZixunBean) success.getHttpBean().getObject();
                EaseReceiveHelper.getInstance().showHuodongMessage(zixunBean);
                ActivityCollector.refreshHomeMessageNum();
                break;
        }
    }

    //更新某条数据
    private void updateMessage(EMMessage thisEmMessage) {
        if (MessageReceiveHelper.getInstance().updatemessage(thisEmMessage)) {
            for (int i = 0; i < data.size(); i++) {
                EMMessage emMessage = (EMMessage) data.get(i);
                if (emMessage.getMsgId().equals(thisEmMessage.getMsgId())) {
                    data.set(i, thisEmMessage);
                    notifyDataChange();
                    break;
                }
            }
        }
    }
}
