/*
 * Decides membership by parsing the expiry string with up to two formats and comparing it with the
 * current time. The no-argument form reads the expiry from the application's current user.
 */
package com.sybevik.jhqd.utils;

import android.text.TextUtils;

import com.sybevik.jhqd.appliaction.MvpAppliaction;

/**
 * 会员判断：会员到期时间晚于当前时间即为会员
 */
public class VipUtils {

    /**
     * 当前用户是否是会员
     */
    public static boolean isVip() {
        return isVip(MvpAppliaction.getInstance().getUserInfo().getVipExpireTime());
    }

    public static boolean isVip(String vipExpireTime) {
        if (TextUtils.isEmpty(vipExpireTime)) {
            return false;
        }
        long time = DateUtils.getTimeLong(vipExpireTime, DateUtils.FORMAT_LONG);
        // A result of 0 is taken as a failed FORMAT_LONG parse, so FORMAT is tried next. An expiry
        // not later than now gives false.
        if (time == 0) {
            time = DateUtils.getTimeLong(vipExpireTime, DateUtils.FORMAT);
        }
        return time > DateUtils.getSystemTime();
    }
}
