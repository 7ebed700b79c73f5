/*
 * Converts between dp and px using the screen density. dip2px rounds to whole pixels, while px2dip
 * returns an unrounded float.
 */
package com.easemob.utils;

import android.content.Context;

/**
 * dp 与 px 互转
 */
public class DisplayUtil {

    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel: at density 3, 10.2dp gives 30.6
        // + 0.5 = 31.1, which is cast to 31.
        return (int) (dipValue * scale + 0.5f);
    }

    public static float px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return pxValue / scale;
    }
}
