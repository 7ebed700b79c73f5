/*
 * Acts as a thin singleton front for Umeng's MobclickAgent analytics. It starts the agent with a
 * fixed configuration, then forwards sign-in, sign-off, event and crash-capture calls unchanged,
 * holding no state beyond its own instance.
 */
package com.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UmengStatisticsUtils {

    private static UmengStatisticsUtils instance;

    private UmengStatisticsUtils() {
    }

    public static UmengStatisticsUtils getInstance() {
        // Checks instance before and after taking the class lock, so only the calls that find it
        // null synchronize.
        if (instance == null) {
            synchronized (UmengStatisticsUtils.class) {
                if (instance == null) {
                    instance = new UmengStatisticsUtils();
                }
            }
        }
        return instance;
    }

    public void initStatistics(Context context) {
        // App key and channel are fixed strings here, and E_UM_NORMAL selects the normal scenario
        // type for the agent.
        MobclickAgent.UMAnalyticsConfig config = new MobclickAgent.UMAnalyticsConfig(context, "YOUR_UMENG_APPKEY", "yingyongbao",
                MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.startWithConfigure(config);
    }

    /**
     * 用户登陆
     */
    public void onProfileSignIn(String userid) {
        MobclickAgent.onProfileSignIn(userid);
    }

    /**
     * 用户登陆
     */
    public void onProfileSignIn(String provider, String userid) {
        MobclickAgent.onProfileSignIn(provider, userid);
    }

    /**
     * 用户退出
     */
    public void onProfileSignOff() {
        MobclickAgent.onProfileSignOff();
    }

    public void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public void onEventValue(Context context, String eventId, Map map_value, int duInt) {
        // Forwards the attribute map and integer value unchanged; the raw Map type gives no
        // compile-time check of its entries.
        MobclickAgent.onEventValue(context, eventId, map_value, duInt);
    }

    public void setCatchUncaughtExceptions(boolean catchExceptions) {
        // Passes the flag straight to MobclickAgent, which decides whether uncaught exceptions are
        // captured.
        MobclickAgent.setCatchUncaughtExceptions(catchExceptions);
    }
}
