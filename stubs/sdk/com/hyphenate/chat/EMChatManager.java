// Stand-in for the Hyphenate (Easemob) chat SDK 3.x (not served by any registry): small in-process chat, own code.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations are kept per user for the whole run. Sending stores the message in the sender's conversation and a
 * received copy in the receiver's; when the receiver is the user logged in here, the message listeners hear it at once.
 * CMD messages are not stored, only delivered.
 */
public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> store = new HashMap<String, Map<String, EMConversation>>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager() {
    }

    private synchronized Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> map = store.get(user);
        if (map == null) {
            map = new LinkedHashMap<String, EMConversation>();
            store.put(user, map);
        }
        return map;
    }

    private synchronized EMConversation conversation(String owner, String peer) {
        Map<String, EMConversation> map = conversationsOf(owner);
        EMConversation conversation = map.get(peer);
        if (conversation == null) {
            conversation = new EMConversation(peer);
            map.put(peer, conversation);
        }
        return conversation;
    }

    private String currentUser() {
        return EMClient.getInstance().getCurrentUser();
    }

    /** A message whose sender was set to another user (setFrom) is delivered as coming from that user. */
    public void sendMessage(EMMessage message) {
        if (message.getFrom() == null) {
            message.setFrom(currentUser());
        }
        if (message.getFrom() == null || message.getTo() == null) {
            message.setStatus(EMMessage.Status.FAIL);
            if (message.callback() != null) {
                message.callback().onError(201, "User is not logged in");
            }
            return;
        }
        boolean cmd = message.getType() == EMMessage.Type.CMD;
        EMMessage copy = message.receivedCopy();
        if (!cmd) {
            EMConversation mine = conversation(message.getFrom(), message.getTo());
            if (mine.getMessage(message.getMsgId(), false) == null) {
                mine.add(message);
            }
            EMConversation theirs = conversation(message.getTo(), message.getFrom());
            if (theirs.getMessage(copy.getMsgId(), false) == null) {
                theirs.add(copy);
            }
        }
        message.setStatus(EMMessage.Status.SUCCESS);
        if (message.callback() != null) {
            message.callback().onSuccess();
        }
        if (message.getTo().equals(currentUser())) {
            List<EMMessage> list = Collections.singletonList(copy);
            for (EMMessageListener listener : listeners) {
                if (cmd) {
                    listener.onCmdMessageReceived(list);
                } else {
                    listener.onMessageReceived(list);
                }
            }
        }
    }

    /** Keeps a message in the current user's conversation without sending it. */
    public void saveMessage(EMMessage message) {
        if (currentUser() != null && message.getUserName() != null) {
            conversation(currentUser(), message.getUserName()).add(message);
        }
    }

    public boolean updateMessage(EMMessage message) {
        EMConversation conversation = getConversation(message.getUserName());
        return conversation != null && conversation.updateMessage(message);
    }

    /** The current user's conversation with username, or null when there is none. */
    public synchronized EMConversation getConversation(String username) {
        String user = currentUser();
        return user == null || username == null ? null : conversationsOf(user).get(username);
    }

    public synchronized EMConversation getConversation(String username, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation conversation = getConversation(username);
        if (conversation == null && createIfNotExists && currentUser() != null) {
            conversation = conversation(currentUser(), username);
        }
        return conversation;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        String user = currentUser();
        return user == null ? new LinkedHashMap<String, EMConversation>()
                : new LinkedHashMap<String, EMConversation>(conversationsOf(user));
    }

    public synchronized boolean deleteConversation(String username, boolean deleteMessages) {
        String user = currentUser();
        return user != null && conversationsOf(user).remove(username) != null;
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    public EMMessage getMessage(String messageId) {
        for (EMConversation conversation : getAllConversations().values()) {
            EMMessage message = conversation.getMessage(messageId, false);
            if (message != null) {
                return message;
            }
        }
        return null;
    }

    public void setVoiceMessageListened(EMMessage message) {
        message.setListened(true);
    }

    /** Attachments are local files already; the download succeeds at once. */
    public void downloadAttachment(EMMessage message) {
        if (message.callback() != null) {
            message.callback().onSuccess();
        }
    }

    /** Everything is in memory already. */
    public void loadAllConversations() {
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /** Marks the message read here and acknowledged in the sender's copy; the sender's listeners hear it when the sender is logged in here. */
    public void ackMessageRead(String to, String messageId) throws HyphenateException {
        String user = currentUser();
        if (user == null) {
            throw new HyphenateException(201, "User is not logged in");
        }
        EMConversation mine = conversationsOf(user).get(to);
        if (mine != null) {
            mine.markMessageAsRead(messageId);
        }
        EMConversation theirs = conversationsOf(to).get(user);
        EMMessage original = theirs == null ? null : theirs.getMessage(messageId, false);
        if (original != null) {
            original.setAcked(true);
            if (to.equals(user)) {
                List<EMMessage> list = new ArrayList<EMMessage>(Collections.singletonList(original));
                for (EMMessageListener listener : listeners) {
                    listener.onMessageRead(list);
                }
            }
        }
    }
}
