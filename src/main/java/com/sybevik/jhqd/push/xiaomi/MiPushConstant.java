/*
 * Holds the Xiaomi push registration app id and key as constants.
 */
package com.sybevik.jhqd.push.xiaomi;

public class MiPushConstant {
    /**
     * 小米推送注册
     */
    public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
    public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";
}
