/*
 * Turns incoming chat messages into notifications while the app is not in the foreground. The
 * service registers itself as the chat client's message listener in onCreate and removes itself in
 * onDestroy. onMessageReceived passes each batch to loadMessage, which keeps the messages isShow
 * accepts and hands them in one call to a lazily created notification manager. Read, delivered,
 * changed and command events are ignored.
 */
package com.sybevik.jhqd.service.message;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.easemob.constant.EaseConstant;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.tencent.bugly.crashreport.CrashReport;
import com.sybevik.jhqd.bean.chat.MessageUserBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.db.message.MessageUserDao;
import com.sybevik.jhqd.notification.MessageNotificationManager;
import com.sybevik.jhqd.utils.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessageService extends Service implements EMMessageListener {

    /**
     * Created on first need by getMessageNotificationManager, not in onCreate.
     */
    private MessageNotificationManager messageNotificationManager;

    private MessageUserDao messageUserDao;

    /**
     * Filled from EaseConstant.systems on first use in isShow.
     */
    private List<String> systemList;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A failed registration is logged and reported instead of thrown, so creation still goes
        // on.
        addMessageListener();

        if (messageUserDao == null) {
            messageUserDao = new MessageUserDao();
        }
    }

    /**
     * Creates the manager on the first call and returns the same instance afterwards.
     */
    private synchronized MessageNotificationManager getMessageNotificationManager() {
        if (messageNotificationManager == null) {
            synchronized (MessageNotificationManager.class) {
                if (messageNotificationManager == null) {
                    messageNotificationManager = new MessageNotificationManager();
                }
            }
        }
        return messageNotificationManager;
    }

    @Override
    public void onDestroy() {
        // The listener is removed before super.onDestroy so the destroyed service receives no
        // further messages.
        removeMessageListener();
        super.onDestroy();
    }

    /**
     * 消息监听
     */
    public void addMessageListener() {
        try {
            EMClient.getInstance().chatManager().addMessageListener(this);
        } catch (Exception e) {
            LogUtils.e("消息监听注册失败");
            CrashReport.postCatchedException(e);
        }
    }

    public void removeMessageListener() {
        try {
            EMClient.getInstance().chatManager().removeMessageListener(this);
        } catch (Exception e) {
            LogUtils.e("消息监听注销失败");
            CrashReport.postCatchedException(e);
        }
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        loadMessage(messages);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> list) {

    }

    @Override
    public void onMessageRead(List<EMMessage> list) {

    }

    @Override
    public void onMessageDelivered(List<EMMessage> list) {

    }

    @Override
    public void onMessageChanged(EMMessage emMessage, Object o) {

    }

    private void loadMessage(List<EMMessage> messages) {
        // Nothing is shown for a null list or while AppConstant.IS_APP_TOP is true.
        if (messages != null && !AppConstant.IS_APP_TOP) {
            List<EMMessage> showList = new ArrayList<>();
            for (EMMessage emMessage : messages) {
                if (isShow(emMessage)) {
                    // Qualifying messages are collected and shown together once.
                    showList.add(emMessage);
                }
            }
            // An empty result skips the manager, so no empty notification call is made.
            if (!showList.isEmpty()) {
                getMessageNotificationManager().showMessage(this, showList);
            }
        }
    }

    /**
     * A message qualifies only when the app is not in front, its sender is not in the system list,
     * and the local record for that sender is absent or has is_disturbing other than 1; a sender
     * stored with is_disturbing 1 stays silent.
     */
    private boolean isShow(EMMessage emMessage) {
        boolean z = false;
        if (!AppConstant.IS_APP_TOP) {
            if (systemList == null || systemList.size() == 0) {
                systemList = Arrays.asList(EaseConstant.systems);
            }
            if (!systemList.contains(emMessage.getUserName())) {
                MessageUserBean messageUserBean = messageUserDao.queryMessageUser(emMessage.getUserName());
                if (messageUserBean == null || messageUserBean.getIs_disturbing() != 1) {
                    z = true;
                }
            }
        }
        return z;
    }

}
