/*
 * Blends two colour resources channel by channel, alpha included, at a given fraction. The public
 * method resolves the resource ids and evaluate does the interpolation.
 */
package com.sybevik.jhqd.utils;

import android.content.Context;

/**
 * 颜色渐变
 */
public class ColorUtils {

    /**
     * 按 fraction（0到1）取两个颜色资源之间的颜色，包括透明度
     */
    public static int getNewColorByStartEndColor(Context context, float fraction, int startColor, int endColor) {
        return evaluate(fraction, context.getResources().getColor(startColor), context.getResources().getColor(endColor));
    }

    private static int evaluate(float fraction, int startValue, int endValue) {
        // Clamping keeps each blended channel within 0..255.
        if (fraction < 0) {
            fraction = 0;
        } else if (fraction > 1) {
            fraction = 1;
        }
        int startA = (startValue >> 24) & 0xff;
        int startR = (startValue >> 16) & 0xff;
        int startG = (startValue >> 8) & 0xff;
        int startB = startValue & 0xff;
        int endA = (endValue >> 24) & 0xff;
        int endR = (endValue >> 16) & 0xff;
        int endG = (endValue >> 8) & 0xff;
        int endB = endValue & 0xff;
        // Each channel moves linearly and is then truncated, so halfway from 0x00 to 0xFF gives
        // 127, not 128.
        return ((startA + (int) (fraction * (endA - startA))) << 24)
                | ((startR + (int) (fraction * (endR - startR))) << 16)
                | ((startG + (int) (fraction * (endG - startG))) << 8)
                | (startB + (int) (fraction * (endB - startB)));
    }
}
