/*
 * Wraps the Umeng push SDK's PushAgent behind one shared instance, exposing registration, message
 * and notification handlers, notification settings, tags, an alias and disabling.
 * getInstance(Context) must be the first call, because only that path creates the PushAgent. An
 * instance made first by getInstance() keeps a null mPushAgent, every method that uses the agent
 * then throws NullPointerException, and getInstance(Context) later returns that same instance.
 * settings() applies fixed defaults and installs the custom-message and notification-click
 * handlers. Tag and alias requests complete through SDK callbacks, and only alias and disable
 * failures trigger a single repeat.
 */
package com.sybevik.jhqd.utils;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.Map;

public class UmengPushApi {

    /**
     * Created lazily by whichever getInstance overload runs first. Both overloads are static
     * synchronized on the class, so only one instance is ever made.
     */
    private static UmengPushApi instance;

    public PushAgent mPushAgent;

    private UmengPushApi() {
    }

    private UmengPushApi(Context context) {
        init(context);
    }

    public static synchronized UmengPushApi getInstance() {
        if (instance == null) {
            synchronized (UmengPushApi.class) {
                if (instance == null) {
                    instance = new UmengPushApi();
                }
            }
        }
        return instance;
    }

    public static synchronized UmengPushApi getInstance(Context context) {
        if (instance == null) {
            synchronized (UmengPushApi.class) {
                if (instance == null) {
                    instance = new UmengPushApi(context);
                }
            }
        }
        return instance;
    }

    private void init(Context context) {
        mPushAgent = PushAgent.getInstance(context);
    }

    public void register() {
        // On success, the registration id is read back from the agent and logged. On failure, the
        // two error strings are logged together.
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                String device_token = mPushAgent.getRegistrationId();
                Log.e("jsons", device_token);
            }

            @Override
            public void onFailure(String s, String s1) {
                Log.d("umengtest", s + s1);
            }
        });
    }

    public String getRegistrationId() {
        return mPushAgent.getRegistrationId();
    }

    public void umengNotificationClickHandler() {
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
                // After the SDK's default launch behaviour runs, each extra key/value pair of the
                // tapped message is logged.
                for (Map.Entry<String, String> entry : uMessage.extra.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    Log.e("json", "umeng>>>" + key + value);
                }
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    public void dealWithCustomMessage() {
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                String custom = msg.custom;
                // The custom payload is read but not used further; only the extra pairs are
                // logged.
                for (Map.Entry<String, String> entry : msg.extra.entrySet()) {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    Log.d("umengtest", key + ":" + value);
                }
                // Tracking is posted to the main looper. isClickOrDismissed is fixed at true, so
                // every custom message is reported as clicked.
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        // 对自定义消息的处理方式，点击或者忽略
                        boolean isClickOrDismissed = true;
                        if (isClickOrDismissed) {
                            //自定义消息的点击统计
                            UTrack.getInstance(context).trackMsgClick(msg);
                        } else {
                            //自定义消息的忽略统计
                            UTrack.getInstance(context).trackMsgDismissed(msg);
                        }
                    }
                });
            }

        };
        mPushAgent.setMessageHandler(messageHandler);
    }

    /**
     * Alternative message handler that builds the notification for builder_id 1 with only the app
     * icon as its small icon, and falls back to the SDK's notification for any other id.
     * settings() installs the handler from dealWithCustomMessage, not this one.
     */
    public void mengMessageHandler() {
        UmengMessageHandler messageHandler = new UmengMessageHandler() {

            @Override
            public Notification getNotification(Context context, UMessage msg) {
                switch (msg.builder_id) {
                    case 1:
                        Notification.Builder builder = new Notification.Builder(context);
                        builder.setSmallIcon(context.getApplicationInfo().icon);
                        Notification mNotification = builder.getNotification();
                        return mNotification;
                    default:
                        //默认为0，若填写的builder_id并不存在，也使用默认。
                        return super.getNotification(context, msg);
                }
            }

        };
        mPushAgent.setMessageHandler(messageHandler);
    }

    /**
     * These setters pass their arguments unchanged to the agent.
     */
    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        mPushAgent.setNoDisturbMode(startHour, startMinute, endHour, endMinute);
    }

    public void setMuteDurationSeconds(int seconds) {
        mPushAgent.setMuteDurationSeconds(seconds);
    }

    public void setDisplayNotificationNumber(int number) {
        mPushAgent.setDisplayNotificationNumber(number);
    }

    /**
     * Applies the app's push defaults in one pass. It needs the agent created by
     * getInstance(Context).
     */
    public void settings() {
        /**
         * sdk debug模式
         */
        mPushAgent.setDebugMode(true);

        /**
         * 自定义消息的处理
         */
        dealWithCustomMessage();

        /**
         * 通知点击的处理
         */
        umengNotificationClickHandler();

        /**
         * 设置通知静音时间，1秒
         */
        setMuteDurationSeconds(1);

        /**
         * 设置最多容纳通知条数
         */
        setDisplayNotificationNumber(5);

        /**
         * 设置通知声音、震动、闪灯
         */
        mPushAgent.setNotificationPlaySound(0);
        // The 0 arguments are passed straight to the SDK's light and vibrate settings, the same as
        // the sound setting above.
        mPushAgent.setNotificationPlayLights(0);
        mPushAgent.setNotificationPlayVibrate(0);

        /**
         * 应用在前台时通知是否展示
         */
        mPushAgent.setNotificaitonOnForeground(true);

        /**
         * 设置资源包名
         */
        mPushAgent.setResourcePackageName("com.umeng");

        // Turns on the SDK's push check as the last setting.
        mPushAgent.setPushCheck(true);
    }

    /**
     * 添加标签
     */
    public void addTag(String... tagName) {
        // The callback does not inspect the result, so the method returns before the SDK reports
        // success or failure. With no arguments, tagName is an empty array.
        mPushAgent.getTagManager().add(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {

            }
        }, tagName);
    }

    /**
     * 移除标签
     */
    public void deleteTag(String... tagName) {
        mPushAgent.getTagManager().delete(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {

            }
        }, tagName);
    }

    /**
     * 修改标签，当前做法为移除传入的标签
     */
    public void updateTag(String... tagName) {
        // Sends the same delete request as deleteTag.
        mPushAgent.getTagManager().delete(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {

            }
        }, tagName);
    }

    /**
     * 重置标签
     */
    public void resetTag() {
        // Clears this device's tags, and the result is again left unchecked.
        mPushAgent.getTagManager().reset(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {

            }
        });
    }

    /**
     * 添加别名。
     *
     * @param alias 别名
     */
    public void addAlias(final String alias) {
        addAlias(alias, true);
    }

    private void addAlias(final String alias, final boolean retry) {
        // A failed call is repeated once from the callback.
        mPushAgent.addExclusiveAlias(alias, "smalltargets", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                // The repeat passes retry false, so one addAlias(String) call sends at most two
                // requests, both using the alias type "smalltargets".
                if (!isSuccess && retry) {
                    addAlias(alias, false);
                }
            }
        });
    }

    public void disable() {
        disable(true);
    }

    private void disable(final boolean retry) {
        // A failure is repeated once from the callback.
        mPushAgent.disable(new IUmengCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String s, String s1) {
                if (retry) {
                    // The repeat passes retry false, so disable() makes at most two attempts.
                    disable(false);
                }
            }
        });
    }

    /**
     * Registers MyPushIntentService as the service class the agent is given for message delivery.
     */
    public void setPushIntentServiceClass(){
        mPushAgent.setPushIntentServiceClass(MyPushIntentService.class);
    }
}
