/*
 * Shows the chat history with one user, with the message and function areas hidden, and lets that
 * history be deleted. The user comes from the "UserInfoBean" parcelable, and its HX user name keys
 * the conversation lookup, both history loads and the delete. Messages are EMMessage items in
 * data: loadData fills the list at start and scrolls to the newest, and pulling down (refresh)
 * puts older ones in front. EaseChatViewType builds and binds each row, while getItemViewType
 * picks the row type from message type, direction and text. The message callbacks have no effect,
 * so the list changes only through these loads.
 */
package com.sybevik.jhqd.view.activity.message;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.helper.MessageReceiveHelper;
import com.easemob.view.view.EditTexts;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.db.message.MessageTopDao;
import com.sybevik.jhqd.easemob.viewholder.EaseChatViewType;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.base.BaseListActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.util.List;

/**
 * 聊天消息页面
 */
public class EaseListActivity extends BaseListActivity<DefaultPresenter>  implements IBaseView {
    private LinearLayout ly_message,function_layout,speaker_ly;
    private EditTexts editTexts;
    private TextView speaker_text;
    private PromptDialog promptDialog;
    private EaseChatViewType easeChatViewType;
    private UserInfoBeanNew userInfoBeanNew;
    private String userName;
    /**
     * Passed unchanged to getMoreMessage and loadMoreMsgFromDB in every load; nothing else changes
     * it.
     */
    private int pageNum = 10;
    private boolean isBlack = true;
    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_easechat_list;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    public void initView() {
        super.initView();
        ly_message = (LinearLayout) findViewById(R.id.ly_message);
        function_layout = (LinearLayout) findViewById(R.id.function_layout);
        editTexts = (EditTexts) findViewById(R.id.text_msg_edit);
        speaker_ly = (LinearLayout) findViewById(R.id.speaker_ly);
        speaker_text = (TextView) findViewById(R.id.speaker_text);
        baseListView.listView.setDividerHeight(0);
        baseListView.listView.setSelector(R.color.transparent);
        baseListView.listView.setBackgroundResource(R.color.main_color_tow);
        baseListView.headerView.setStartRefresh("下拉加载更多记录");
        baseListView.headerView.setIngRefresh("正在加载更多记录");
        baseListView.headerView.setEndRefresh("加载聊天记录完成");
        baseListView.headerView.setGoRefresh("松开加载更多记录");
        promptDialog = new PromptDialog(this);
    }

    @Override
    public int getViewTypeCount() {
        // Stays above 124, the largest value getItemViewType returns.
        return 200;
    }

    @Override
    protected void refresh() {
        // With nothing loaded there is no oldest message to page back from, so the pull-down just
        // closes.
        if(data.size() == 0)
            baseListView.closeRefreshView();
        else {
            // Loads messages older than the oldest one shown, data.get(0).
            List list = MessageReceiveHelper.getInstance().loadMoreMsgFromDB((EMMessage) data.get(0), pageNum);
            if (list != null && list.size() != 0) {
                // Index of the last older message. Example: 10 older rows put ahead of 25 shown
                // give a 35-row list and selection 9, the row right before the ones the user was
                // reading.
                int i = list.size() - 1;
                list.addAll(data);
                data = list;
                loadSuccess();
                baseListView.listView.setSelection(i);
            } else
                baseListView.closeRefreshView();
        }
    }

    @Override
    protected boolean isLoadMore() {
        return false;
    }

    @Override
    protected void initData() {
        hideSoftInputFromWindow(editTexts);
        ly_message.setVisibility(View.GONE);
        function_layout.setVisibility(View.GONE);
        mTitleView.setRightImageResource(R.drawable.selector_delete);
        mTitleView.setRightImageClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                promptDialog.showPromptDialog(false,false,false,"",
                        "确定删除与该好友的全部聊天记录？","删除","取消",new PromptDialog.OnPromptClickListener() {
                            @Override
                            public void onDetermine() {
                                // On success, the conversation's MessageTopDao entry is removed
                                // and the page closes; on failure the page stays open with an
                                // error toast.
                                if(MessageReceiveHelper.getInstance().deleteConversation(userName,false)){
                                    ToastUtils.INSTANCE.showSuccessToast(EaseListActivity.this,"删除成功");
                                    MessageTopDao messageDao = new MessageTopDao();
                                    messageDao.deleteMessageTop(userName);
                                    finish();
                                }else
                                    ToastUtils.INSTANCE.showErrorToast(EaseListActivity.this,"删除失败");
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        });
        userInfoBeanNew = (UserInfoBeanNew) getParcelable("UserInfoBean");
        // Without the user there is no conversation key, so the page closes and the else branch
        // never runs.
        if (userInfoBeanNew == null)
            finish();
        else {
            userName = userInfoBeanNew.getHxUserName();
            mTitleView.setTitleText(UserInfoUtils.getUserName(userInfoBeanNew));
            mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_IMG_TITLE);
            addMessageListener();
            editTexts.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus)
                        showSoftInputFromWindow(editTexts);
                    else
                        hideSoftInputFromWindow(editTexts);
                    function_layout.setVisibility(View.GONE);
                }
            });
            easeChatViewType = new EaseChatViewType(this, baseListAdapter, speaker_ly, speaker_text, getWindowWidth());
            EMConversation conversation = EMClient.getInstance().chatManager().getConversation(userName);
            // The avatar URL comes from the last message: attribute friendAvatar if it was sent,
            // userAvatar if it was received, "0" when the attribute is missing.
            EMMessage message = conversation == null ? null : conversation.getLastMessage();
            if(message != null) {
                String url;
                if(message.direct() == EMMessage.Direct.SEND)
                    url = message.getStringAttribute("friendAvatar", "0");
                else
                    url = message.getStringAttribute("userAvatar", "0");
                easeChatViewType.setUserUrl(url);
            }
            loadData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Null when initData closed the page early for lack of a user.
        if(easeChatViewType != null)
            easeChatViewType.stopVoicePlay();
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        EMMessage message = (EMMessage)data.get(position);
        String time = null;
        // A time label appears only when this message is at least 180000 ms (3 minutes) after the
        // one above; row 0 never gets one. Example: 10:00:00 followed by 10:03:00 shows
        // "10:03:00", while 10:02:59 shows no label.
        if(position > 0 && message.getMsgTime() - ((EMMessage) data.get(position-1)).getMsgTime() >= 180000)
            time = DateUtils.format(message.getMsgTime(),"HH:mm:ss");
        easeChatViewType.getItemData(position,message,baseViewHolder,time,getWindowWidth());
    }

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return easeChatViewType.getViewHolder(itemView, itemType);
    }

    @Override
    public int getItemView(int position, int itemType) {
        return easeChatViewType.getItemView(itemType);
    }

    @Override
    public int getItemViewType(int position) {
        EMMessage message = (EMMessage) data.get(position);
        // Each case maps sent and received messages to a pair of types; text equal to
        // "!()[来自分享的消息]" gets its own pair (124 sent, 123 received). FILE keeps this 104, and any
        // type not listed becomes 106.
        int ret = 104;
        switch (message.getType()){
            case TXT:
                if(((EMTextMessageBody)message.getBody()).getMessage().equals("!()[来自分享的消息]"))
                    ret = message.direct() == EMMessage.Direct.SEND ? 124 : 123;
                else
                    ret = message.direct() == EMMessage.Direct.SEND ? 100 : 106;
                break;
            case VOICE:
                ret = message.direct() == EMMessage.Direct.SEND ? 101 : 107;
                break;
            case IMAGE:
                ret = message.direct() == EMMessage.Direct.SEND ? 102 : 108;
                break;
            case LOCATION:
                ret = message.direct() == EMMessage.Direct.SEND ? 103 : 109;
                break;
            case FILE:
                // file messages keep the default type
                if (message.direct() == EMMessage.Direct.SEND) {}
                break;
            case VIDEO:
                ret = message.direct() == EMMessage.Direct.SEND ? 105 : 111;
                break;
            default:
                ret = 106;
                break;
        }
        return ret;
    }


    @Override
    protected void onMessageReceived(List<EMMessage> messages) {

    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        if(messages != null && messages.size() == 0) {}
    }

    @Override
    public void onMessageReadAckReceived(List messages) {

    }

    @Override
    public void onMessageDeliveryAckReceived(List message) {

    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {

    }

    private void loadData() {
        List<EMMessage> list = MessageReceiveHelper.getInstance().getMoreMessage(userName, pageNum);
        // A null or empty history clears the list, so no rows from before are left.
        if (list != null && list.size() > 0)
            addAll(list);
        else
            clearAll();
        loadSuccess();
        // Selecting the last row scrolls the list to the newest message.
        if (list != null && list.size() > 0)
            baseListView.listView.setSelection(baseListAdapter.getCount() - 1);
    }
}
