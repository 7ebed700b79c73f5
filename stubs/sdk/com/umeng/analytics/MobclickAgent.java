// Stand-in for the Umeng analytics SDK (not served by any registry): no-op, own code.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

/** Nothing is counted or sent. */
public class MobclickAgent {
    public enum EScenarioType { E_UM_NORMAL }

    public static class UMAnalyticsConfig {
        public UMAnalyticsConfig(Context context, String appkey, String channelId, EScenarioType type) {
        }
    }

    /**
     * Every method here is empty: no session, page, event or profile is recorded or sent, unlike
     * Umeng analytics, which reports them to its service.
     */
    public static void startWithConfigure(UMAnalyticsConfig config) {
    }

    public static void setScenarioType(Context context, EScenarioType type) {
    }

    public static void setSessionContinueMillis(long interval) {
    }

    public static void enableEncrypt(boolean enable) {
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onPageStart(String viewName) {
    }

    public static void onPageEnd(String viewName) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int du) {
    }

    public static void onProfileSignIn(String puid) {
    }

    public static void onProfileSignIn(String provider, String puid) {
    }

    public static void onProfileSignOff() {
    }
}
