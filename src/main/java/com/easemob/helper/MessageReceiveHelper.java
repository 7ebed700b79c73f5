/*
 * Wraps the chat SDK's conversation calls for reading local messages. Each method looks up the
 * conversation through the chat manager by user name, then pages through it, marks messages read
 * or removes them by message id. When no conversation is found, the two paging methods return null
 * and the other calls do nothing, so callers must handle null. The single instance comes from
 * getInstance and is held by a nested class.
 */
package com.easemob.helper;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.util.ArrayList;
import java.util.List;

/**
 * 环信消息读取：分页取本地消息、已读标记、删除会话和消息
 */
public class MessageReceiveHelper {

    /**
     * The nested holder class is initialised on first access, so the instance is created lazily,
     * and class-loading rules make that creation happen once.
     */
    public static MessageReceiveHelper getInstance() {
        return OnMessageReceiveHelper.messageReceiveHelper;
    }

    private static class OnMessageReceiveHelper {
        private static MessageReceiveHelper messageReceiveHelper = new MessageReceiveHelper();
    }

    private MessageReceiveHelper() {
    }

    /**
     * 取会话最新的消息：最后一条及它之前的 pageNum 条，按时间从旧到新；没有该会话返回 null
     */
    public List<EMMessage> getMoreMessage(String username, int pageNum) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
        if (conversation == null) {
            return null;
        }
        // A conversation that exists but has no last message yields an empty list, not null.
        List<EMMessage> messages = new ArrayList<>();
        EMMessage lastMessage = conversation.getLastMessage();
        if (lastMessage != null) {
            // With pageNum 0 the list holds only the last message. With pageNum 20 it holds up to
            // 20 earlier messages loaded before the last one's id, then the last one, so at most
            // 21 in all.
            if (pageNum > 0) {
                messages.addAll(conversation.loadMoreMsgFromDB(lastMessage.getMsgId(), pageNum));
            }
            // Added after the loaded page so the newest message stays at the end of the list.
            messages.add(lastMessage);
        }
        return messages;
    }

    /**
     * 从本地库加载 message 之前（更早）的 pageSize 条消息
     */
    public List<EMMessage> loadMoreMsgFromDB(EMMessage message, int pageSize) {
        // The conversation is keyed by the message's user name, so a message whose user name has
        // no stored conversation gives null.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getUserName());
        if (conversation == null) {
            return null;
        }
        return conversation.loadMoreMsgFromDB(message.getMsgId(), pageSize);
    }

    /**
     * 通知栏显示的消息内容
     */
    public String getMsgType(EMMessage message) {
        // TXT returns the text itself. The listed media types map to fixed bracketed labels, and
        // any other type gets one generic label.
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件]";
            default:
                return "[新消息]";
        }
    }

    public void markAllMessagesAsRead(String username) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
        }
    }

    public void markMessageAsRead(EMMessage message) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getUserName());
        if (conversation != null) {
            conversation.markMessageAsRead(message.getMsgId());
        }
    }

    public void removeMessage(EMMessage message) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getUserName());
        if (conversation != null) {
            conversation.removeMessage(message.getMsgId());
        }
    }

    public boolean updatemessage(EMMessage message) {
        return EMClient.getInstance().chatManager().updateMessage(message);
    }

    public boolean deleteConversation(String username, boolean deleteMessages) {
        return EMClient.getInstance().chatManager().deleteConversation(username, deleteMessages);
    }
}
