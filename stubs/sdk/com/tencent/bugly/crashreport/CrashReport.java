// Stand-in for Tencent Bugly crash reporting, own code: no-op. The served com.tencent.bugly:crashreport:4.1.9 runs
// under Robolectric, but its initCrashReport posts from its own thread to Tencent's fixed server (android.bugly.qq.com,
// not through a setting the app makes), and its native crash handler is only Android ARM .so files.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.webkit.WebView;

/** Nothing is reported; caught exceptions are only printed. */
public class CrashReport {
    public static class UserStrategy {
        public UserStrategy(Context context) {
        }

        public UserStrategy setAppChannel(String channel) {
            return this;
        }

        public UserStrategy setAppVersion(String version) {
            return this;
        }

        public UserStrategy setAppPackageName(String packageName) {
            return this;
        }

        public UserStrategy setUploadProcess(boolean uploadProcess) {
            return this;
        }
    }

    public static void initCrashReport(Context context, String appId, boolean isDebug, UserStrategy strategy) {
    }

    public static void postCatchedException(Throwable t) {
        if (t != null) {
            t.printStackTrace();
        }
    }

    public static void setUserId(String userId) {
    }

    public static boolean setJavascriptMonitor(WebView webView, boolean autoInject) {
        return false;
    }
}
