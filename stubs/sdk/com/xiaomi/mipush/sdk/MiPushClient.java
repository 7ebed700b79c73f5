// Stand-in for the Xiaomi MiPush SDK (not served by any registry): no pushes arrive, a plain registration id, own code.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public abstract class MiPushClient {
    private static String regId;

    public static void registerPush(Context context, String appID, String appToken) {
        regId = "mipush-reg-id";
    }

    public static void unregisterPush(Context context) {
        regId = null;
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
    }

    public static void unsetUserAccount(Context context, String userAccount, String category) {
    }

    public static void setAcceptTime(Context context, int startHour, int startMin, int endHour, int endMin, String category) {
    }

    public static void clearNotification(Context context, int notifyId) {
    }

    public static void clearNotification(Context context) {
    }

    public static String getRegId(Context context) {
        return regId;
    }
}
