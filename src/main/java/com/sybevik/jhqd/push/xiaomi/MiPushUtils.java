/*
 * Static wrappers over MiPushClient for registering and unregistering, setting the user account,
 * limiting the accept time and clearing notifications; each method needs a Context from the
 * caller.
 */
package com.sybevik.jhqd.push.xiaomi;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

public class MiPushUtils {

    public static String getRegId(Context context){
        return MiPushClient.getRegId(context);
    }

    /**
     * 注册小米推送
     * @param context
     */
    public static void registerPush(Context context){
        // Registration completes asynchronously, and its outcome arrives in
        // MiPushBroadcastReceiver.onReceiveRegisterResult.
        MiPushClient.registerPush(context, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
    }


    /**
     * 解除注册小米推送
     * @param context
     */
    public static void unregisterPush(Context context){
        MiPushClient.unregisterPush(context);
    }


    /**
     * 设置小米推送的用户名
     * @param context
     * @param userAccount
     */
    public static void setUserAccount(Context context, String userAccount){
        // The null third argument is the SDK's category parameter, which is left unset.
        MiPushClient.setUserAccount(context,userAccount,null);
    }

    /**
     * 取消设置推送的用户名
     * @param context
     * @param userAccount
     */
    public static void unsetUserAccount(Context context, String userAccount){
        MiPushClient.unsetUserAccount(context,userAccount,null);
    }

    /**
     * 设置小米推送消息的接收时间
     * @param context
     */
    public static void setAcceptTime(Context context){
        // The arguments are start hour, start minute, end hour and end minute, so messages are
        // accepted from 10:00 to 22:00; the null leaves the category unset.
        MiPushClient.setAcceptTime(context,10,0,22,0,null);
    }

    public static void checkManifest(Context context){

    }

    /**
     * 清除某一个通知
     * @param context
     * @param notifyId
     */
    public static void clearNotification(Context context,int notifyId){
        // notifyId selects a single notification, while the one-argument overload below clears all
        // of them.
        MiPushClient.clearNotification(context,notifyId);
    }


    /**
     * 清除所有的通知
     * @param context
     */
    public static void clearNotification(Context context){
        MiPushClient.clearNotification(context);
    }
}
