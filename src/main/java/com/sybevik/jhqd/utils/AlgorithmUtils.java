/*
 * Formats a count as short text, using 万 or 亿 units for large values.
 */
package com.sybevik.jhqd.utils;

import java.math.BigDecimal;

public class AlgorithmUtils {


    /**
     * 算法，数值转文字
     */
    public static String showNumStr(double num) {
        String numStr;
        // Values above 9999 are scaled to 万 units, so 123456 becomes 12.3456 and rounds half up to
        // "12.3 万".
        if(num > 9999){
            double Num = num / 10000;
            // A value still above 9999 is divided again and shown in 亿 with two decimals, so
            // 123456789 gives 12345.6789, then "1.23 亿".
            if(Num > 9999){
                BigDecimal bd = new BigDecimal(Num / 10000);
                double d2 = bd.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                numStr = d2 + " 亿";
            }else {
                BigDecimal bd = new BigDecimal(Num);
                double d1 = bd.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
                numStr = d1 + " 万";
            }
        }else {
            // Small values are cut toward zero, so 99.9 shows "99".
            int i = (int) num;
            numStr = i + "";
        }
        return numStr;
    }


}
