/*
 * Static wrappers over android.util.Log that write under the app tag only when
 * AppConstant.IS_DEBUG is true.
 */
package com.sybevik.jhqd.utils;

import android.util.Log;

import com.sybevik.jhqd.constances.AppConstant;

/**
 * 日志工具，调试模式下才输出
 */
public class LogUtils {

    private static final String TAG = AppConstant.TAG;

    /**
     * No instances are made; every method is static.
     */
    private LogUtils() {
    }

    public static void d(String msg) {
        // String.valueOf logs a null message as the text null.
        if (AppConstant.IS_DEBUG) Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (AppConstant.IS_DEBUG) Log.e(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        if (AppConstant.IS_DEBUG) Log.i(TAG, String.valueOf(msg));
    }

    public static void v(String msg) {
        if (AppConstant.IS_DEBUG) Log.v(TAG, String.valueOf(msg));
    }
}
