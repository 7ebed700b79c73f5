/*
 * Finds a process name by scanning the running app processes for the one whose pid matches.
 */
package com.easemob.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class EasemobUtils {

    /**
     * 按进程id取进程名，找不到返回 null
     */
    public static String getAppName(Context context, int pid) {
        // Returns null when the activity service or the process list is unavailable, or when no
        // entry has that pid.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }
}
