/*
 * Converts dp to px by screen density, rounding to nearest: 10dp at density 1.5 gives 15.
 */
package com.sybevik.jhqd.utils;

import android.content.Context;

/**
 * dp/px 换算
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
