/*
 * Gathers the per-channel choices of home screen, labels, icons and keys, plus helpers that start
 * the home and login screens. Every channel switch selects on the literal 2, so only its case 2
 * branch is ever returned. The start helpers build explicit intents. The home helper reuses an
 * existing home instance, and the login helper can carry extras and start from any Context.
 */
package com.sybevik.jhqd.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.session.HomeSession;
import com.sybevik.jhqd.view.activity.index.HomeActivity;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJhqd;
import com.sybevik.jhqd.view.activity.index.HomeActivityByJsdk;
import com.sybevik.jhqd.view.activity.index.HomeActivityByXgdk;
import com.sybevik.jhqd.view.activity.user.UserLoginActivity;

/**
 * 按渠道区分的内容（当前渠道固定为 2：jhqd，见 MvpAppliaction）
 */
public class VersionUtils {

    /**
     * 首页
     */
    public static Class getHomeActivityClass() {
        // Selecting on 2 returns HomeActivityByJhqd. Changing the literal picks another class, and
        // any value outside 1 to 3 falls to HomeActivity.
        switch (2) {
            case 1:
                return HomeActivityByJsdk.class;
            case 2:
                return HomeActivityByJhqd.class;
            case 3:
                return HomeActivityByXgdk.class;
            default:
                return HomeActivity.class;
        }
    }

    /**
     * 打开首页（已打开时回到首页），返回首页的类
     */
    public static Class startHomeActivity(Activity activity) {
        Class cls = getHomeActivityClass();
        Intent intent = new Intent(activity, cls);
        // CLEAR_TOP with SINGLE_TOP finishes the activities above an existing home instance and
        // hands the intent to it. Without these flags a second home would be stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
        return cls;
    }

    /**
     * 打开首页的目标页
     */
    public static void startHomeActivityByGoal(Activity activity) {
        // The flag is written to HomeSession before the home screen starts, so it is already
        // stored whichever home class opens.
        HomeSession.getSession().put("commentGetGold", 1);
        startHomeActivity(activity);
    }

    /**
     * 打开登录页
     */
    public static void startUserLoginActivity(Context context) {
        startUserLoginActivity(context, null);
    }

    public static void startUserLoginActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, UserLoginActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Starting an activity from a non-Activity Context, such as an Application or Service,
        // needs FLAG_ACTIVITY_NEW_TASK or Android throws. An Activity keeps the login screen in
        // its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 首页“改变”栏的名字
     */
    public static String getHomeNameType() {
        // With the selector at 2 the label is always "计划".
        switch (2) {
            case 2:
                return "计划";
            default:
                return "改变";
        }
    }

    /**
     * 改变页的标题
     */
    public static String getNameType() {
        return AppUtils.getAppName();
    }

    /**
     * 应用图标
     */
    public static int getIcon() {
        switch (2) {
            case 2:
                return R.mipmap.ic_launcher_jhqd;
            default:
                return R.mipmap.ic_launcher_damubiao;
        }
    }

    /**
     * 通知栏小图标、登录页图标（透明底）
     */
    public static int getTransparentIcon() {
        switch (2) {
            case 2:
                return R.drawable.ic_transparent_jhqd;
            default:
                return R.mipmap.ic_launcher_damubiao;
        }
    }

    /**
     * 启动页图片
     */
    public static int getLoadingRes() {
        switch (2) {
            case 2:
                return R.drawable.ic_loading_jhqd;
            default:
                return R.mipmap.ic_launcher_damubiao;
        }
    }

    /**
     * 提现方式（字符串数组：0 支付宝，1 微信）
     */
    public static int getTixianType() {
        return R.array.tixiantype;
    }

    /**
     * 短视频 licence：{licenceUrl, key}
     */
    public static String[] getVideoKey() {
        return new String[]{"YOUR_VIDEO_LICENCE_URL", "YOUR_VIDEO_LICENCE_KEY"};
    }
}
