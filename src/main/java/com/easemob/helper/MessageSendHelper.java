/*
 * Builds outgoing chat messages of each kind, tags them with a chat type and extra attributes, and
 * hands them to the EMClient chat manager to send. It also runs message revocation on both sides.
 * The sender sends a CMD message that carries the revoked id, and the receiver uses that id to
 * remove the local copy and build a replacement hint. Every public method returns the message it
 * built, or null when it stops early.
 */
package com.easemob.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

import java.io.File;
import java.util.Map;

public class MessageSendHelper {

    /**
     * Lazy holder singleton: the instance is created only when the nested class is first loaded,
     * and JVM class initialisation makes that creation happen once even under concurrent calls.
     */
    public static MessageSendHelper getInstance(){ return OnMessagSendHelper.messageSendHelper;}
    private static class OnMessagSendHelper{

        private static MessageSendHelper messageSendHelper=new MessageSendHelper();
    }

    private void MessageSendHelper(){}


    // 2 = group chat, 3 = chat room, anything else stays a single chat
    private void setMessageType(int messageType, EMMessage message){
        if(messageType == 2){
            message.setChatType(EMMessage.ChatType.GroupChat);
        }else if(messageType == 3){
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
    }

    /**
     * Integer values become int attributes; anything else is stored through toString, so Boolean
     * true becomes "true" and 5L becomes "5". Entries with a null value or an empty key are
     * skipped. The map itself must be non-null.
     */
    private synchronized void setEMMessageParams(EMMessage message,Map<String, Object> map){
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value == null || TextUtils.isEmpty(key)) {
                continue;
            }
            if (value instanceof Integer) {
                message.setAttribute(key, ((Integer) value).intValue());
            } else {
                message.setAttribute(key, value.toString());
            }
        }
    }

    /**
     * Attributes and chat type are set before sendMessage so they travel with the message. Any
     * exception on the way, including a null map, is swallowed and reported as a null return.
     */
    public EMMessage createTxtSendMessage(String content, String toChatUsername, int chatType,Map<String, Object> map ){
        EMMessage message=null;
        try {
             message = EMMessage.createTxtSendMessage(content, toChatUsername);
            setEMMessageParams(message, map);
            setMessageType(chatType, message);
            EMClient.getInstance().chatManager().sendMessage(message);
        }catch (Exception e){
            message = null;
        }
        return message;
    }

    /**
     * Resends the same object, so the attributes and chat type it already has are kept.
     */
    public EMMessage againTxtSendMessage(EMMessage message ){
        EMClient.getInstance().chatManager().sendMessage(message);
        return message;
    }

    public EMMessage createVoiceSendMessage(String filePath, int length,String toChatUsername, int chatType,Map<String, Object> map ){
        // Unlike the text sender, there is no try block here, so exceptions from building or
        // sending reach the caller.
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, toChatUsername);
        setEMMessageParams(message, map);
        setMessageType(chatType, message);
        EMClient.getInstance().chatManager().sendMessage(message);
        return message;
    }

    public EMMessage createVideoSendMessage(String videoPath, String thumbPath, int videoLength,String toChatUsername, int chatType ){
        // This sender and the file sender take no attribute map, so their messages carry only the
        // chat type.
        EMMessage message = EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername);
        setMessageType(chatType, message);
        EMClient.getInstance().chatManager().sendMessage(message);
        return message;
    }

    public EMMessage createImageSendMessage(String imagePath, boolean sendOriginalImage,String toChatUsername, int chatType,Map<String, Object> map ){
        EMMessage message = null;
        File file = new File(imagePath);
        // A path with no file on disk returns null before any message is built or sent.
        if (!file.exists()) {
            return null;
        }else{
            message = EMMessage.createImageSendMessage(imagePath, sendOriginalImage, toChatUsername);
            setEMMessageParams(message, map);
            setMessageType(chatType, message);
            EMClient.getInstance().chatManager().sendMessage(message);
        }
        return  message;
    }

    public EMMessage createLocationSendMessage(double latitude, double longitude, String locationAddress,   String toChatUsername, int chatType,Map<String, Object> map){
        EMMessage message=EMMessage.createLocationSendMessage(latitude,longitude,locationAddress,toChatUsername);
        setEMMessageParams(message, map);
        setMessageType(chatType, message);
        EMClient.getInstance().chatManager().sendMessage(message);
        return message;
    }

    public EMMessage createFileSendMessage(String filePath, String toChatUsername, int chatType) {
        EMMessage message = EMMessage.createFileSendMessage(filePath, toChatUsername);
        setMessageType(chatType, message);
        EMClient.getInstance().chatManager().sendMessage(message);
        return message;
    }

    public EMMessage sendRevokeMessage(Context context, EMMessage message){

        // The conversation is looked up by the recipient, which fits a message this side sent.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(message.getTo());
        if(conversation == null)
            return null;



        // A revoke needs the message to have reached SUCCESS and to be at most 120000 ms old. For
        // example, a message sent 125000 ms ago gives 125000 > 120000 and is refused with a toast.
        if (message.status() != EMMessage.Status.SUCCESS) {
            Toast.makeText(context, "消息未发送成功，撤回失败", Toast.LENGTH_SHORT).show();
            return null;
        } else {
            //消息时间超过120秒，无法撤回
            long time = System.currentTimeMillis() - message.getMsgTime();
            if (time > 120 * 1000) {
                Toast.makeText(context, "消息超过2分钟，无法撤回", Toast.LENGTH_SHORT).show();
                return null;
            }else {
                String msgId = message.getMsgId();
                // The CMD message copies the original's chat type and recipient. The receiver
                // finds the target through the easemob_revoke_message_id attribute.
                EMMessage msg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                //支持单聊和群聊，默认单聊，群聊时设置群聊类型
                if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                    msg.setChatType(EMMessage.ChatType.GroupChat);
                } else if (message.getChatType() == EMMessage.ChatType.ChatRoom) {
                    msg.setChatType(EMMessage.ChatType.ChatRoom);
                }

                msg.setTo(message.getTo());
                EMCmdMessageBody body = new EMCmdMessageBody("!()[对方撤回一条消息]");
                msg.addBody(body);

                msg.setAttribute("easemob_revoke_message_id", msgId);
                msg.setAttribute("easemob_revoke", true);

                EMClient.getInstance().chatManager().sendMessage(msg);

                //创建一条文本消息，作为消息撤回的提示，这个自己决定，也可以不要
                EMTextMessageBody revokeBody = new EMTextMessageBody("!()[对方撤回一条消息]");
                EMMessage.createSendMessage(EMMessage.Type.TXT);
                message.addBody(revokeBody);

                //从数据库中删除旧消息
                conversation.removeMessage(msgId);

                return message;
            }
        }
    }


    public EMMessage receiveRevokeMessage(EMMessage message){
        // On the receiving side a single chat is keyed by the sender, a group or room by its id.
        String conversationId = message.getChatType() != EMMessage.ChatType.Chat ? message.getTo() : message.getFrom();
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(conversationId);
        if(conversation == null)
            return null;

        // The null default means a CMD message without the id attribute returns null and changes
        // nothing.
        String revokeId = message.getStringAttribute("easemob_revoke_message_id", null);

        if(revokeId == null)
            return null;
        //在本地找到此消息
        EMMessage original = conversation.getMessage(revokeId, true);
        // Only the original sender may revoke. If the original is not found locally, the method
        // still removes the id and returns a hint.
        if (original != null && (original.getFrom() == null || !original.getFrom().equals(message.getFrom())))
            return null;
        conversation.removeMessage(revokeId);

        // The hint is marked RECEIVE and reuses the revoked message's id, so it has the same id as
        // the message that was removed.
        EMMessage revokeHit = EMMessage.createTxtSendMessage( "!()[对方撤回一条消息]", message.getFrom());
        revokeHit.setDirection(EMMessage.Direct.RECEIVE);
        revokeHit.setMsgId(revokeId);

        return revokeHit;
    }

    //发送cmd命令
    public EMMessage createSendMessage(String cmdAction, String toChatUsername, int chatType){
        // This sends a bare command: the action string is the only payload and no attributes are
        // set.
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        setMessageType(chatType, cmdMsg);
        EMCmdMessageBody cmdBody = new EMCmdMessageBody(cmdAction);

        cmdMsg.setTo(toChatUsername);
        cmdMsg.addBody(cmdBody);
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
        return cmdMsg;
    }

    //发送文字消息，并附带扩展属性
    public EMMessage createSendMessage(String messageContent, Map<String,String> parames,String toChatUsername, int chatType){
        EMMessage message = EMMessage.createTxtSendMessage(messageContent, toChatUsername);
        setMessageType(chatType, message);

        // Unlike setEMMessageParams, nothing here skips entries: every value is stored as a
        // string, and a null map or null entry throws.
        for (Map.Entry<String, String> entry : parames.entrySet()) {
            String key = entry.getKey().toString();
            Object value = entry.getValue();
            message.setAttribute(key, value.toString());
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        return message;
    }
}
