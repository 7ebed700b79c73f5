/*
 * Static format checks for account input, each a full-string regex match that returns false for
 * null or empty input, plus a helper that maps a sort key to its group letter.
 */
package com.sybevik.jhqd.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 账号格式校验
 */
public class ValidateUtil {

    /**
     * 手机号（含国外号码）：5到15位数字
     */
    public static boolean isPhoneNO(String phone) {
        return !TextUtils.isEmpty(phone) && Pattern.matches("^\\d{5,15}$", phone);
    }

    /**
     * 中国大陆手机号：1开头的11位数字
     */
    public static boolean isPhoneNOByChina(String phone) {
        // A 1, then 3 to 9, then nine digits makes 11 digits in all, so "13800000000" passes and
        // "12800000000" fails.
        return !TextUtils.isEmpty(phone) && Pattern.matches("^1[3-9]\\d{9}$", phone);
    }

    public static boolean isEmailNO(String email) {
        return !TextUtils.isEmpty(email) && Pattern.matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$", email);
    }

    /**
     * 用户名：字母开头，6到16位字母、数字或下划线
     */
    public static boolean isUsername(String username) {
        // One letter plus 5 to 15 more characters, so "a12345" passes and "1abcde" fails.
        return !TextUtils.isEmpty(username) && Pattern.matches("^[A-Za-z][A-Za-z0-9_]{5,15}$", username);
    }

    /**
     * 分组首字母：A-Z 以外的归到 #
     */
    public static String getHead(String sortString) {
        // Only a single uppercase letter is kept: "B" stays "B", while "b", "AB" and null become
        // "#".
        if (sortString != null && sortString.matches("[A-Z]")) {
            return sortString;
        }
        return "#";
    }
}
