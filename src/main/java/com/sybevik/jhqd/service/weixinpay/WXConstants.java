/*
 * Holds the string keys used to tag the WeChat Pay callback type and the kind of value passed with
 * it, and each value equals its own constant name.
 */
package com.sybevik.jhqd.service.weixinpay;

/**
 * weixinpay
 *  1.WEIXIN_PAY_BACK_TYPE 回调类型
 *  2.weixinPayByType  weixinPayByStr 传值类型
 */

public class WXConstants {

    public static final String WEIXIN_PAY_BACK_TYPE = "WEIXIN_PAY_BACK_TYPE";
    //传达的数据类型
    public static final String weixinPayByType = "weixinPayByType";
    public static final String weixinPayByStr = "weixinPayByStr";
}
