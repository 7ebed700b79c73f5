/*
 * Static wrappers around the Getui PushManager singleton, each passing the MvpAppliaction instance
 * as the context so that callers need no Context of their own.
 */
package com.sybevik.jhqd.push.getui;

import com.igexin.sdk.PushManager;
import com.sybevik.jhqd.appliaction.MvpAppliaction;

public class GetTuiUtils {
    /**
     * 推送初始化
     */
    public static void initialize(){
        PushManager.getInstance().initialize(MvpAppliaction.getInstance(), GetTuiBaseService.class);
        // This registers GetTuiService as the intent service that receives the SDK's message and
        // client-id callbacks.
        PushManager.getInstance().registerPushIntentService(MvpAppliaction.getInstance(),GetTuiService.class);
    }

    /**
     * 关闭推送
     */
    public static void stopService(){
        PushManager.getInstance().stopService(MvpAppliaction.getInstance().getApplicationContext());
    }

    /**
     * 开启推送
     */
    public static void turnOnPush(){
        PushManager.getInstance().turnOnPush(MvpAppliaction.getInstance().getApplicationContext());
    }
    /**
     * 停止推送
     */
    public static void turnOffPush(){
        PushManager.getInstance().turnOffPush(MvpAppliaction.getInstance().getApplicationContext());
    }

    /**
     * 推送别名
     * @param alias
     */
    public static boolean bindAlias(String alias){
      // Returns the SDK's boolean result, and GetTuiService schedules a retry when it is false.
      return PushManager.getInstance().bindAlias(MvpAppliaction.getInstance(),alias);
    }

    public static boolean unBindAlias(String alias,boolean isSelf){
        // The isSelf flag is passed through to the SDK unchanged.
        return PushManager.getInstance().unBindAlias(MvpAppliaction.getInstance(),alias,isSelf);
    }

    public static String getClientid(){
        return PushManager.getInstance().getClientid(MvpAppliaction.getInstance());
    }
}
