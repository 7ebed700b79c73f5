/*
 * Turns Hyphenate chat messages into app data and keeps unread counts, all through the EMClient
 * singleton. getChatCircuseeBean is the shared parser: it turns extension attributes into a
 * ChatCircuseeBean. The like and sign-success checks pass each unread message of one conversation,
 * fetched by getUnreadMessages, through that parser and test its tag. Other methods build messages
 * locally, mark them unread and save them into the system conversation. The only mutable state is
 * the isXiujia flag on the singleton, so clearing it with getNoIsXiujia lasts for the rest of the
 * process.
 */
package com.sybevik.jhqd.easemob;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.easemob.constant.EaseConstant;
import com.easemob.helper.MessageReceiveHelper;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.chat.ChatCircuseeBean;
import com.sybevik.jhqd.bean.chat.ZixunBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.db.message.MessageUserDao;
import com.sybevik.jhqd.session.MessageSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 环信消息接收帮助类：解析系统消息（扩展属性 tag + data），未读数，小助手会话，活动消息
 */
public class EaseReceiveHelper {

    /**
     * Created lazily under the class lock in getInstance, so every caller shares one isXiujia
     * flag.
     */
    private static EaseReceiveHelper easeReceiveHelper;

    /**
     * 本次app生命周期内是否还可以弹出休假（签到提醒）框
     */
    private boolean isXiujia = true;

    /**
     * One Gson instance is reused for every parse.
     */
    private Gson gson = new Gson();

    private EaseReceiveHelper() {
    }

    public static synchronized EaseReceiveHelper getInstance() {
        if (easeReceiveHelper == null) {
            easeReceiveHelper = new EaseReceiveHelper();
        }
        return easeReceiveHelper;
    }

    /**
     * 解析系统消息：tag 为扩展属性 tag，data 为扩展属性 data（JSON），另带发送者昵称和头像；
     * 没有 tag 的消息（普通聊天）返回 null
     */
    public ChatCircuseeBean getChatCircuseeBean(EMMessage emMessage) {
        // A null message gives null, the same result as a message without a tag.
        if (emMessage == null) {
            return null;
        }
        // 已处理的验证消息：页面把整个bean（新的tag）写回 keyMsg
        String keyMsg = emMessage.getStringAttribute(EaseConstant.keyMsg, null);
        // When keyMsg is present it takes precedence: its JSON becomes the bean, and tag and data
        // are not read at all.
        if (!TextUtils.isEmpty(keyMsg)) {
            return gson.fromJson(keyMsg, ChatCircuseeBean.class);
        }
        String tag = emMessage.getStringAttribute(EaseConstant.system_tag, null);
        // Messages without system_tag are ordinary chat, and their null result is how callers tell
        // the two apart.
        if (TextUtils.isEmpty(tag)) {
            return null;
        }
        try {
            // The separate attributes are first assembled into one JSON object shaped like {tag,
            // data, userNick, userAvatar}, so Gson can map them onto ChatCircuseeBean in one pass.
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("tag", tag);
            String data = emMessage.getStringAttribute(EaseConstant.system_data, null);
            if (!TextUtils.isEmpty(data)) {
                // data is parsed as JSON rather than added as text, so an object such as {"id":1}
                // nests under data instead of becoming a quoted string.
                jsonObject.add("data", new JsonParser().parse(data));
            }
            // A missing nick or avatar is added as a JSON null, which leaves that bean field null.
            jsonObject.addProperty("userNick", emMessage.getStringAttribute("userNick", null));
            jsonObject.addProperty("userAvatar", emMessage.getStringAttribute("userAvatar", null));
            return gson.fromJson(jsonObject, ChatCircuseeBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 新消息是否需要提示音：有一条不是静默消息且所在会话没有设置免打扰即提示
     */
    public boolean isMessageHinit(List<EMMessage> messages, String username) {
        // A null list means no sound.
        if (messages == null) {
            return false;
        }
        MessageUserDao messageUserDao = new MessageUserDao();
        for (EMMessage message : messages) {
            String name = message.getUserName();
            // Messages in the system_silence conversation, and messages flagged
            // em_ignore_notification, never trigger a sound.
            if (EaseConstant.system_silence.equals(name) || message.getBooleanAttribute(EaseConstant.em_ignore_notification, false)) {
                continue;
            }
            // A stored value of 0 for the sender counts as not muted. The first such message
            // returns true without checking the rest.
            if (messageUserDao.queryUserDisturbing(name) == 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * 所有会话的未读消息数（静默消息不算）
     */
    public int getMessageNum() {
        int num = 0;
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        for (Map.Entry<String, EMConversation> entry : conversations.entrySet()) {
            // Example: unread counts of 2, 5 and 3, where the 3 belongs to system_silence, give 7.
            if (!EaseConstant.system_silence.equals(entry.getKey())) {
                num += entry.getValue().getUnreadMsgCount();
            }
        }
        return num;
    }

    /**
     * 未读的点赞消息数（我的目标里 tag 为 getZan 的未读消息）
     */
    public int getMessageZanNum() {
        int num = 0;
        // Only the system_mytarget conversation is scanned, and each unread message is fully
        // parsed just to read its tag.
        for (EMMessage message : getUnreadMessages(EaseConstant.system_mytarget)) {
            ChatCircuseeBean bean = getChatCircuseeBean(message);
            if (bean != null && EaseConstant.getZan.equals(bean.getTag())) {
                num++;
            }
        }
        return num;
    }

    /**
     * 未读的评论消息数
     */
    public int getMessageCommentNum() {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(EaseConstant.system_reply);
        // A conversation that does not exist yet counts as 0.
        return conversation == null ? 0 : conversation.getUnreadMsgCount();
    }

    /**
     * 是否要弹出签到提醒框：未读的目标消息里有签到成功消息，且本次还没弹过
     */
    public boolean getIsXiujia() {
        // Once getNoIsXiujia has run, this returns false for the life of the singleton, even if
        // new sign-success messages arrive.
        if (!isXiujia) {
            return false;
        }
        // Both target conversations are scanned, and the first sign-success tag found ends the
        // search with true.
        String[] names = {EaseConstant.system_mytarget, EaseConstant.system_mytarget2};
        for (String name : names) {
            for (EMMessage message : getUnreadMessages(name)) {
                ChatCircuseeBean bean = getChatCircuseeBean(message);
                if (bean != null && EaseConstant.signSuccess.equals(bean.getTag())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 设置整个app生命周期不再弹框
     */
    public void getNoIsXiujia() {
        // Nothing in this class sets the flag back to true.
        isXiujia = false;
    }

    private List<EMMessage> getUnreadMessages(String username) {
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
        // A missing conversation, or one with no unread messages, gives a fresh empty list, so
        // callers can loop without null checks.
        if (conversation == null || conversation.getUnreadMsgCount() == 0) {
            return new ArrayList<EMMessage>();
        }
        int unread = conversation.getUnreadMsgCount();
        // MessageReceiveHelper is asked with unread - 1; for three unread messages that is 2.
        List<EMMessage> list = MessageReceiveHelper.getInstance().getMoreMessage(username, unread - 1);
        if (list == null) {
            return new ArrayList<EMMessage>();
        }
        // Keeps the last unread entries. With unread 3 and five messages returned, subList(2, 5)
        // keeps the final three; a list of 3 or fewer is returned whole.
        return list.size() > unread ? list.subList(list.size() - unread, list.size()) : list;
    }

    /**
     * 打开小助手（官方管理员）聊天
     */
    public void startAdminEasechatActivity(Context context) {
        UserInfoBeanNew userInfo = new UserInfoBeanNew();
        // The helper chat opens as a fixed user: AppConstant.ADMIN_ID, with system_message as both
        // the user name and the chat user name.
        userInfo.setUserId(AppConstant.ADMIN_ID);
        userInfo.setUserName(EaseConstant.system_message);
        userInfo.setHxUserName(EaseConstant.system_message);
        userInfo.setUserNick("小助手");
        // The user info reaches the chat screen through MessageSession under the key UserInfoBean,
        // not through the intent, so it must be stored before startActivity.
        MessageSession.getSession().put("UserInfoBean", userInfo);
        Bundle bundle = new Bundle();
        // easeType 1 is the only extra put into the intent.
        bundle.putInt("easeType", 1);
        Intent intent = new Intent(context, EaseChatActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 在系统消息会话里加入一条活动（资讯）消息
     */
    public void showHuodongMessage(ZixunBean zixunBean) {
        if (zixunBean == null) {
            return;
        }
        // The message is built locally as if it came in from the system account; it is only saved,
        // and no send call is made.
        EMMessage message = createSystemMessage(zixunBean.getTitle());
        message.setAttribute("umengShareBean_type", 3);
        message.setAttribute("umengShareBean_id", zixunBean.getInformationId());
        // A null title, picture or intro is stored as an empty string, so the attribute is always
        // present as text.
        message.setAttribute("umengShareBean_title", zixunBean.getTitle() == null ? "" : zixunBean.getTitle());
        message.setAttribute("umengShareBean_img", zixunBean.getPic() == null ? "" : zixunBean.getPic());
        message.setAttribute("UmengShareBean_tips", zixunBean.getIntro() == null ? "" : zixunBean.getIntro());
        // saveMessage writes the unread message into local storage through the chat manager.
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    /**
     * 新用户第一次登录时加入一条使用说明消息
     */
    public void addShiYongShuoMingMessage() {
        // Built the same way as the activity message, but with only type 3 and a fixed title; it
        // has no id, picture or intro.
        EMMessage message = createSystemMessage("常见问题点这里");
        message.setAttribute("umengShareBean_type", 3);
        message.setAttribute("umengShareBean_title", "常见问题点这里");
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    private EMMessage createSystemMessage(String content) {
        // createReceiveMessage makes the message appear as received rather than as sent by the
        // current user.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody(content == null ? "" : content));
        message.setFrom(EaseConstant.system_message);
        // The recipient is set only when a user is logged in; otherwise the to field is left
        // unset.
        if (MvpAppliaction.getInstance().getUserInfo() != null) {
            message.setTo(MvpAppliaction.getInstance().getUserInfo().getHxUserName());
        }
        // Timestamped now, so it sorts as the newest message in its conversation.
        message.setMsgTime(System.currentTimeMillis());
        // Marked unread, so it counts toward unread totals such as getMessageNum.
        message.setUnread(true);
        return message;
    }
}
