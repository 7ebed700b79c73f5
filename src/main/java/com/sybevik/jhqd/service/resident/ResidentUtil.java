/*
 * Reports whether a process appears in the ActivityManager's list of running app processes,
 * matching the name exactly.
 */
package com.sybevik.jhqd.service.resident;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 常驻服务工具
 */
public class ResidentUtil {

    /**
     * 名为 processName 的进程是否在运行
     */
    public static boolean isProessRunning(Context context, String processName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or list counts as not running, so a caller such as ResidentTwoService
        // would go on to start its peer.
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        if (processInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            // Calling equals on the argument means a null processName throws a
            // NullPointerException.
            if (processName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}
