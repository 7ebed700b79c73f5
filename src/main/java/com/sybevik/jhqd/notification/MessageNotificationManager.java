/*
 * Turns a batch of received chat messages into a single system notification that opens the
 * matching screen when tapped. showMessage sets the shared title, content and bitmap fields,
 * builds the tap intent and marks the relevant conversations as read, then calls
 * createNotificationManager. createNotificationManager reads those fields to build and post the
 * notification. The fields therefore have to be filled before createNotificationManager runs, and
 * they keep their last values between calls. Every notification is posted under NOTIFICATION_ID,
 * so a newer one replaces the one already shown.
 */
package com.sybevik.jhqd.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.easemob.constant.EaseConstant;
import com.easemob.helper.MessageReceiveHelper;
import com.hyphenate.chat.EMMessage;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.chat.ChatCircuseeBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.easemob.EaseChatActivity;
import com.sybevik.jhqd.easemob.EaseReceiveHelper;
import com.sybevik.jhqd.session.MessageSession;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.view.activity.message.MessageCommentActivity;
import com.sybevik.jhqd.view.activity.message.MessageListActivity;
import com.sybevik.jhqd.view.activity.message.MessageOnLookerActivity;
import com.sybevik.jhqd.view.activity.message.MessageUserTargetActivity;
import com.sybevik.jhqd.view.activity.message.MessageVerifyActivity;

import java.util.Arrays;
import java.util.List;

public class MessageNotificationManager {
    public static final int NOTIFICATION_ID = 1000;
    public static final int NOTIFICATION_ID_1 = 2016;
    public static final int NOTIFICATION_ID_2 = 2017;
    public static final int NOTIFICATION_ID_3 = 2018;
    public static final int NOTIFICATION_ID_4 = 2019;
    public static final int NOTIFICATION_ID_5 = 2020;
    /**
     * Starts empty and keeps the previous title until a later showMessage call sets a new one.
     */
    private String title = "";
    private String content;
    private Bitmap bitmap;
    private Notification.Builder mBuilder;
    /**
     * Built lazily from EaseConstant.systems the first time a single message is handled; it holds
     * the sender names that count as system accounts.
     */
    private List<String> systemList;

    public void showMessage(Context context, List<EMMessage> emMessages) {
        if (emMessages == null || emMessages.size() == 0) {
            return;
        }

        Intent intentClick;
        Bundle bundle = new Bundle();
        // With several messages, for example 3, the text becomes "你有3条未读消息". Tapping opens the
        // home activity with homeType 1, and each sender's conversation is marked read.
        if (emMessages.size() > 1) {
            title = "新消息";
            content = "你有" + emMessages.size() + "条未读消息";
            bundle.putInt("homeType", 1);
            intentClick = new Intent(context, VersionUtils.getHomeActivityClass());
            for (EMMessage emMessage : emMessages) {
                MessageReceiveHelper.getInstance().markAllMessagesAsRead(emMessage.getUserName());
            }
        } else {
            //只有一条消息
            EMMessage emMessage = emMessages.get(0);
            content = MessageReceiveHelper.getInstance().getMsgType(emMessage);
            if("!()[来自分享的消息]".equals(content)) {
                content = "对方分享了一个挑战给你";
            }
            // Arrays.asList returns a fixed-size view of the array, so this list is only read and
            // never changed.
            if (systemList == null || systemList.size() == 0) {
                systemList = Arrays.asList(EaseConstant.systems);
            }
            if (systemList.contains(emMessage.getUserName())) {
                // A system message that carries em_ignore_notification=true ends the method right
                // here. No notification is shown and the conversation is not marked as read.
                if (emMessage.getBooleanAttribute("em_ignore_notification", false)) {
                    return;
                }
                ChatCircuseeBean ccb = EaseReceiveHelper.getInstance().getChatCircuseeBean(emMessage);
                // Uses the nickname from the message's ChatCircuseeBean when there is one;
                // otherwise the title falls back to "系统消息".
                title = ccb != null && !TextUtils.isEmpty(ccb.getUserNick()) ? ccb.getUserNick() : "系统消息";
                UserInfoBeanNew userInfo = new UserInfoBeanNew();
                userInfo.setUserName(emMessage.getUserName());
                userInfo.setHxUserName(emMessage.getUserName());
                userInfo.setUserAvatar(ccb != null ? ccb.getUserAvatar() : null);
                userInfo.setUserNick(ccb != null ? ccb.getUserNick() : null);
                bundle.putParcelable("UserInfoBean", userInfo);
                Class cla;
                // Picks the target screen by system account name. The two target accounts both
                // open MessageUserTargetActivity with msgCount 1. Any system name not listed here
                // opens the home activity with homeType 1.
                if (emMessage.getUserName().equals("system_myonlooker")) {
                    bundle.putInt("new_message_num", 1);
                    cla = MessageOnLookerActivity.class;
                } else if (emMessage.getUserName().equals("system_mytarget")) {
                    bundle.putInt("msgCount", 1);
                    cla = MessageUserTargetActivity.class;
                } else if (emMessage.getUserName().equals("system_mytarget2")) {
                    bundle.putInt("msgCount", 1);
                    cla = MessageUserTargetActivity.class;
                } else if (emMessage.getUserName().equals("system_reply")) {
                    bundle.putInt("new_message_num", 1);
                    cla = MessageCommentActivity.class;
                } else if (emMessage.getUserName().equals("system_balance")) {
                    cla = MessageListActivity.class;
                } else if (emMessage.getUserName().equals("system_verify")) {
                    cla = MessageVerifyActivity.class;
                } else if (emMessage.getUserName().equals("system_message")) {
                    // The chat screen gets the user from MessageSession as well as from the
                    // bundle; the ordinary chat branch below uses MessageSession in the same way.
                    MessageSession.getSession().put("UserInfoBean", userInfo);
                    bundle.putInt("easeType", 1);
                    cla = EaseChatActivity.class;
                } else if (emMessage.getUserName().equals("system_message_brother")) {
                    cla = MessageListActivity.class;
                } else {
                    bundle.putInt("homeType", 1);
                    cla = VersionUtils.getHomeActivityClass();
                }
                intentClick = new Intent(context, cla);
            }else {
                // For an ordinary sender, the profile comes from the message attributes. userId
                // defaults to 0, and the nickname defaults to the sender name, while the title
                // falls back to "用户".
                UserInfoBeanNew userInfo = new UserInfoBeanNew();
                userInfo.setUserId(emMessage.getIntAttribute("userId",0));
                userInfo.setUserName(emMessage.getUserName());
                userInfo.setHxUserName(emMessage.getUserName());
                userInfo.setUserAvatar(emMessage.getStringAttribute("userAvatar", "用户"));
                userInfo.setUserNick(emMessage.getStringAttribute("userNick", emMessage.getUserName()));
                MessageSession.getSession().put("UserInfoBean", userInfo);
                intentClick = new Intent(context, EaseChatActivity.class);
                title = emMessage.getStringAttribute("userNick", "用户");
            }
            // Marks the single conversation as read before the notification is posted; the ignored
            // system case never reaches this line.
            MessageReceiveHelper.getInstance().markAllMessagesAsRead(emMessage.getUserName());
        }
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_damubiao);
        intentClick.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK lets the activity start from the notification's pending intent,
        // which runs outside any activity task.
        intentClick.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        createNotificationManager(context, intentClick);
    }

    private void createNotificationManager(Context context, Intent intentClick) {
        //获取通知管理器
        NotificationManager myManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (myManager == null) {
            return;
        }

        Notification.Builder builder = new Notification.Builder(context);
        // The fixed request code 1 together with FLAG_CANCEL_CURRENT cancels any earlier pending
        // intent with the same code, so only the newest intent and its extras stay live.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 1, intentClick, PendingIntent.FLAG_CANCEL_CURRENT);
        builder.setContentTitle(title);
        builder.setContentText(content);
        //点击通知后跳转
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(VersionUtils.getTransparentIcon());
        builder.setDefaults(Notification.DEFAULT_ALL); //默认各种样式
        builder.setWhen(System.currentTimeMillis());
        builder.setAutoCancel(true); //点击通知后取消该通知
        builder.setLargeIcon(bitmap);

        // Below Jelly Bean the builder is set up, but nothing is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //版本适配  8.0需要渠道id设置
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "com.sybevik.jhqd";
                String name = "com.sybevik.targetlist";

                // From Android 8.0 a notification needs a channel. Creating a channel whose id
                // already exists is allowed, so this can run on every call.
                NotificationChannel notificationChannel = new NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_DEFAULT);
                myManager.createNotificationChannel(notificationChannel);
                builder.setChannelId(channelId);
            }

            Notification notification = builder.build();
            //通知被点击后自动取消
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            myManager.notify(NOTIFICATION_ID, notification);
        }
    }
}
