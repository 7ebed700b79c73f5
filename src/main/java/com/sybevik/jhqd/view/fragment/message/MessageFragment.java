/*
 * Shows the chat SDK's local conversations as the message tab, rebuilding the whole list through
 * loadConversations whenever the tab is first built, resumed, shown again, refreshed, reconnected
 * or told of new messages. loadConversations drops empty conversations, puts pinned ids first in
 * pin order and the rest newest first, then replaces the BaseListFragment data list. getItemData
 * and the click handler both derive the peer's name, avatar and id from the last message through
 * getUserInfo. A tap routes system accounts to their notification screens and everyone else to the
 * chat screen, then marks that conversation read.
 */
package com.sybevik.jhqd.view.fragment.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.constant.EaseConstant;
import com.easemob.helper.MessageReceiveHelper;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.bean.chat.ChatCircuseeBean;
import com.sybevik.jhqd.bean.chat.MessageTopBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.db.message.MessageTopDao;
import com.sybevik.jhqd.easemob.EaseChatActivity;
import com.sybevik.jhqd.easemob.EaseReceiveHelper;
import com.sybevik.jhqd.presenter.message.MessagePresenter;
import com.sybevik.jhqd.session.MessageSession;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.view.activity.message.EaseListActivity;
import com.sybevik.jhqd.view.activity.message.MessageCommentActivity;
import com.sybevik.jhqd.view.activity.message.MessageListActivity;
import com.sybevik.jhqd.view.activity.message.MessageOnLookerActivity;
import com.sybevik.jhqd.view.activity.message.MessageUserTargetActivity;
import com.sybevik.jhqd.view.activity.message.MessageVerifyActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.fragment.base.BaseListFragment;
import com.sybevik.jhqd.view.interfaces.message.IMessageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 首页消息tab：环信的会话列表（系统通知和好友聊天），置顶的在前，其余按最后一条消息时间倒序
 * <p>
 * 点击系统通知按账号进入对应的通知页面，点击好友进入聊天
 */
public class MessageFragment extends BaseListFragment<MessagePresenter> implements IMessageView {

    /**
     * Fixed-size view over EaseConstant.systems, used only as the catch-all test for system
     * accounts that no earlier branch of the click handler matched.
     */
    private List<String> systemList = Arrays.asList(EaseConstant.systems);
    private TextView text_network;//聊天服务器未连接的提示

    @Override
    protected MessagePresenter initPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected int setFragmentViewContent() {
        return R.layout.layout_default_list_view;
    }

    @Override
    protected String setTitleText() {
        return "消息";
    }

    @Override
    protected boolean isLoadMore() {
        // All conversations come from local storage in one pass, so the list has no paging.
        return false;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        if (mTitleView != null) {
            // The title view may be absent, hence the null check before switching it to the
            // no-back-button mode.
            mTitleView.setTitleMode(MyTitleView.TitleMode.NO_BACK_TITLE);
        }
        // 列表头部：聊天服务器连接失败的提示，默认隐藏
        LinearLayout ly_network = new LinearLayout(getContext());
        text_network = new TextView(getContext());
        text_network.setText("聊天服务器连接失败，消息可能无法及时收到");
        text_network.setGravity(Gravity.CENTER);
        text_network.setBackgroundColor(0xfffff0f0);
        text_network.setTextColor(0xffe64340);
        int padding = (int) (10 * getResources().getDisplayMetrics().density);
        text_network.setPadding(padding, padding, padding, padding);
        text_network.setVisibility(View.GONE);
        ly_network.addView(text_network, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Added as a non-selectable header; the ListView reports a header row's id as -1, which is
        // why the click handler ignores negative ids.
        baseListView.listView.addHeaderView(ly_network, null, false);
        // 首页tab用show/hide切换，收不到setUserVisibleHint，在这里加载（同UserContentFragmentNew）
        initData();
        // isLoaded gates onResume and onHiddenChanged, so neither reloads before this first load
        // has run.
        isLoaded = true;
    }

    @Override
    protected void initData() {
        addMessageListener();
        loadConversations();
    }

    /**
     * 环信连接状态变化：未连接时显示提示，连接成功后隐藏提示并刷新会话
     */
    public void easeNetWorkView(boolean isConnected) {
        // text_network is created in initView; a connection callback arriving before that does
        // nothing, including skipping the reload.
        if (text_network == null) {
            return;
        }
        text_network.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        if (isConnected) {
            // After a reconnect the local store may hold conversations that arrived meanwhile, so
            // the list is rebuilt.
            loadConversations();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 从通知或聊天页面回来，未读数可能已变化
        if (isLoaded && !isHidden()) {
            loadConversations();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isLoaded) {
            loadConversations();
        }
    }

    @Override
    protected void onMessageReceived(List<EMMessage> messages) {
        // Any incoming batch rebuilds the whole list rather than updating one row, keeping order
        // and unread counts consistent.
        loadConversations();
    }

    @Override
    protected void refresh() {
        loadConversations();
    }

    /**
     * 读取本地所有会话，去掉没有消息的会话后排序显示
     */
    private void loadConversations() {
        List<EMConversation> conversations = new ArrayList<>();
        // If reading conversations throws, the list stays empty and the "暂无消息" state is shown
        // instead of a crash.
        try {
            for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
                // Filtering out conversations with no last message guarantees a non-null last
                // message in the comparator, getUserInfo and getItemData.
                if (conversation.getLastMessage() != null) {
                    conversations.add(conversation);
                }
            }
        } catch (Exception e) {
            // 环信还没有登录
        }
        // 置顶顺序：固定的系统通知（EaseConstant.getMessageTop的顺序），再是用户置顶的会话
        final List<String> topList = new ArrayList<>(EaseConstant.getMessageTop());
        List<MessageTopBean> messageTopBeans = new MessageTopDao().queryMessageTop();
        // A null result means no user pins; an id present both as a system pin and a user pin
        // sorts by its first, system, position since indexOf returns the first match.
        if (messageTopBeans != null) {
            for (MessageTopBean messageTopBean : messageTopBeans) {
                topList.add(messageTopBean.getUsername());
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation o1, EMConversation o2) {
                // indexOf gives -1 for an unpinned conversation and the pin position otherwise.
                int top1 = topList.indexOf(o1.conversationId());
                int top2 = topList.indexOf(o2.conversationId());
                if (top1 != top2) {
                    // Example with topList [A, B]: A against unpinned C gives top1 0, top2 -1, so
                    // A sorts first; A against B returns -1; two unpinned ids both give -1 and
                    // fall through to time.
                    if (top1 < 0 || top2 < 0) {
                        return top1 < 0 ? 1 : -1;
                    }
                    return top1 < top2 ? -1 : 1;
                }
                long time1 = o1.getLastMessage().getMsgTime();
                long time2 = o2.getLastMessage().getMsgTime();
                // Compared rather than subtracted so large timestamps cannot overflow; the newer
                // message sorts first, e.g. times 2000 and 1000 give -1.
                return time1 == time2 ? 0 : (time1 > time2 ? -1 : 1);
            }
        });
        // The data list is replaced wholesale, so rows never duplicate across reloads.
        clearAll();
        addAll(conversations);
        // The empty branch refreshes the adapter itself so stale rows disappear, shows the empty
        // text and closes the pull-to-refresh indicator.
        if (conversations.size() == 0) {
            notifyDataChange();
            showErrorLoadingByNoClick("暂无消息");
            baseListView.closeRefreshView();
        } else {
            loadSuccess();
        }
    }

    /**
     * 会话对方的信息：系统账号（system_开头）取消息内容中的昵称头像，好友取消息附带的用户信息
     * （自己发的消息带friend*，收到的消息带user*）
     */
    private UserInfoBeanNew getUserInfo(EMConversation conversation) {
        // Callers must pass a conversation with a last message; loadConversations ensures this.
        EMMessage lastMessage = conversation.getLastMessage();
        UserInfoBeanNew userInfo = new UserInfoBeanNew();
        userInfo.setUserName(conversation.conversationId());
        userInfo.setHxUserName(conversation.conversationId());
        // Accounts prefixed system_ carry display data inside the message body; when none is found
        // the avatar is null and the nick falls back to "系统消息".
        if (conversation.conversationId().startsWith("system_")) {
            ChatCircuseeBean chatCircuseeBean = EaseReceiveHelper.getInstance().getChatCircuseeBean(lastMessage);
            userInfo.setUserAvatar(chatCircuseeBean != null ? chatCircuseeBean.getUserAvatar() : null);
            userInfo.setUserNick(chatCircuseeBean != null && !TextUtils.isEmpty(chatCircuseeBean.getUserNick()) ? chatCircuseeBean.getUserNick() : "系统消息");
        } else if (lastMessage.direct() == EMMessage.Direct.SEND) {
            userInfo.setUserId(lastMessage.getIntAttribute("friendId", 0));
            userInfo.setUserAvatar(lastMessage.getStringAttribute("friendAvatar", null));
            userInfo.setUserNick(lastMessage.getStringAttribute("friendNick", conversation.conversationId()));
        } else {
            userInfo.setUserId(lastMessage.getIntAttribute("userId", 0));
            userInfo.setUserAvatar(lastMessage.getStringAttribute("userAvatar", null));
            userInfo.setUserNick(lastMessage.getStringAttribute("userNick", conversation.conversationId()));
        }
        return userInfo;
    }

    @Override
    public int getItemView(int position, int itemType) {
        return R.layout.item_message;
    }

    @Override
    public BaseViewHolder getViewHolder(View itemView, int postion, int itemType) {
        return new ViewHolder(itemView);
    }

    @Override
    public void getItemData(int position, BaseViewHolder baseViewHolder, int itemType) {
        // The data list only ever holds EMConversation objects, added by loadConversations.
        EMConversation conversation = (EMConversation) data.get(position);
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        UserInfoBeanNew userInfo = getUserInfo(conversation);
        EMMessage lastMessage = conversation.getLastMessage();
        GlideUtils.showCircleImage(viewHolder.img_icon, userInfo.getUserAvatar());
        viewHolder.text_name.setText(userInfo.getUserNick());
        // getMsgType turns the last message into its preview text.
        String content = MessageReceiveHelper.getInstance().getMsgType(lastMessage);
        // 分享消息显示为可读的文字
        if ("!()[来自分享的消息]".equals(content)) {
            content = "分享了一个挑战";
        }
        viewHolder.text_content.setText(content);
        viewHolder.text_time.setText(DateUtils.format(lastMessage.getMsgTime(), "MM-dd HH:mm"));
        int unread = conversation.getUnreadMsgCount();
        // Example: 150 unread shows "99+", 7 shows "7", and 0 hides the badge.
        viewHolder.text_msg_num.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
        viewHolder.text_msg_num.setText(unread > 99 ? "99+" : String.valueOf(unread));
    }

    /**
     * 系统通知按账号进入对应页面（和通知栏的跳转一致），好友进入聊天
     */
    @Override
    protected void onNoDoubleItemCLick(AdapterView<?> parent, View view, int position, long id) {
        if (id < 0) {
            return;
        }
        // The row id is used directly as the index into data.
        EMConversation conversation = (EMConversation) data.get((int) id);
        String username = conversation.conversationId();
        int unread = conversation.getUnreadMsgCount();
        UserInfoBeanNew userInfo = getUserInfo(conversation);
        Bundle bundle = new Bundle();
        bundle.putParcelable("UserInfoBean", userInfo);
        // Unread counts go under different keys per screen: "new_message_num" for reply and
        // onlooker, "msgCount" for the target screens.
        if (username.equals(EaseConstant.system_myonlooker) || username.equals(EaseConstant.system_reply)) {
            bundle.putInt("new_message_num", unread);
            startActivity(username.equals(EaseConstant.system_reply) ? MessageCommentActivity.class : MessageOnLookerActivity.class, bundle);
        } else if (username.equals(EaseConstant.system_mytarget) || username.equals(EaseConstant.system_mytarget2)) {
            bundle.putInt("msgCount", unread);
            startActivity(MessageUserTargetActivity.class, bundle);
        } else if (username.equals(EaseConstant.system_balance) || username.equals(EaseConstant.system_message_brother)) {
            startActivity(MessageListActivity.class, bundle);
        } else if (username.equals(EaseConstant.system_verify)) {
            startActivity(MessageVerifyActivity.class, bundle);
        } else if (systemList.contains(username)) {
            // 其他系统通知只能查看记录
            startActivity(EaseListActivity.class, bundle);
        } else {
            // 聊天页面从MessageSession取对方信息；system_message为客服消息
            MessageSession.getSession().put("UserInfoBean", userInfo);
            // Only the system_message account gets easeType 1; every other chat opens with no
            // easeType.
            if (username.equals(EaseConstant.system_message)) {
                bundle.putInt("easeType", 1);
            }
            startActivity(EaseChatActivity.class, bundle);
        }
        // Runs after every branch, so the unread badge is gone when this tab next reloads on
        // resume.
        MessageReceiveHelper.getInstance().markAllMessagesAsRead(username);
    }

    /**
     * Row views of item_message, looked up once in initItemView and reused on each bind.
     */
    private class ViewHolder extends BaseViewHolder {
        private ImageView img_icon;
        private TextView text_name, text_content, text_time, text_msg_num;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View itemView) {
            img_icon = (ImageView) itemView.findViewById(R.id.img_icon);
            text_name = (TextView) itemView.findViewById(R.id.text_name);
            text_content = (TextView) itemView.findViewById(R.id.text_content);
            text_time = (TextView) itemView.findViewById(R.id.text_time);
            text_msg_num = (TextView) itemView.findViewById(R.id.text_msg_num);
        }
    }
}
