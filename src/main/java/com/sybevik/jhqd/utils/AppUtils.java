/*
 * Static helpers for app and device information, system settings screens and intents, and
 * permission checks. They also manage counters, timestamps and flags kept in SharedPreferences
 * under AppConstant keys. Each preference access builds a fresh SharedPreferencesUtils, and the
 * context comes from MvpAppliaction.getInstance(), so the application must already be running.
 * Show-once prompts go through isOne, which sets its key on the first call, so asking whether to
 * show a prompt also marks it as shown. Timed prompts compare a stored time with a given or
 * current time and are advanced or reset by their paired setters.
 */
package com.sybevik.jhqd.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.AlarmClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AbsListView;

import com.google.gson.reflect.TypeToken;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.utils.gson.GsonUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用信息、本地标记（SharedPreferences，键见 AppConstant）、权限、通知等
 */
public class AppUtils {

    /**
     * 记住最近发表的评论条数（查重用）
     */
    private static final int COMMENT_REPETITION_NUM = 5;

    /**
     * A new wrapper is returned on each call; this class keeps no preference state of its own.
     */
    private static SharedPreferencesUtils preferences() {
        return new SharedPreferencesUtils();
    }

    /**
     * 一次性标记：第一次返回 true，之后返回 false
     */
    private static boolean isOne(String key) {
        // Any stored value other than 0 means the flag has been used. The first call reads 0,
        // saves 1 and returns true; every later call returns false.
        SharedPreferencesUtils preferences = preferences();
        if (preferences.getInt(key, 0) == 0) {
            preferences.saveInt(key, 1);
            return true;
        }
        return false;
    }

    private static Context context() {
        return MvpAppliaction.getInstance();
    }

    /*------------------------------ 应用信息 ------------------------------*/

    public static String getAppName() {
        // Switches on the constant 2, so the first name is always returned and the default branch
        // is never reached.
        switch (2) {
            case 2:
                return "计划清单";
            default:
                return "达目标";
        }
    }

    public static String getPackageName() {
        return context().getPackageName();
    }

    public static int getVersionCode() {
        try {
            // Any failure returns 0, which makes isShowDownAPP treat every positive versionNo as
            // newer.
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getVersionName() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 手机型号和系统版本
     */
    public static String getPhoneInfomation() {
        return Build.MANUFACTURER + " " + Build.MODEL + ",Android " + Build.VERSION.RELEASE;
    }

    public static boolean isFlyme() {
        return Build.DISPLAY != null && Build.DISPLAY.toLowerCase().contains("flyme");
    }

    /**
     * 当前渠道固定为 jhqd，不是华为渠道
     */
    public static boolean isHuaweiChannel() {
        return false;
    }

    public static boolean isActivityRunning(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so on older systems any activity
        // that is not finishing counts as running.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    /**
     * 状态栏高度
     */
    public static int getTopBarHeight() {
        // Looks up the framework's status_bar_height dimension by name and returns 0 when that
        // resource is not found.
        int resourceId = context().getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? context().getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * 状态栏文字用深色
     */
    public static void setStatusBarTextColor(Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23, so older systems keep their default
        // text colour. The flag is ORed in to keep the other UI flags already set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 已安装应用列表（写日志）
     */
    public static void listPackages(Activity activity) {
        List<PackageInfo> packages = activity.getPackageManager().getInstalledPackages(0);
        if (packages == null) {
            return;
        }
        for (PackageInfo packageInfo : packages) {
            LogUtils.v(packageInfo.packageName);
        }
    }

    /**
     * 通过反射调用 ListView 的方法（如 trackMotionScroll）滚动列表
     */
    public static void getListViewScrollByY(AbsListView listView, String methodName, Object[] args, Class[] parameterTypes) {
        try {
            // getDeclaredMethod searches AbsListView itself only, so methodName must be declared
            // there with exactly these parameter types. Any reflection failure is logged and
            // ignored.
            Method method = AbsListView.class.getDeclaredMethod(methodName, parameterTypes);
            method.setAccessible(true);
            method.invoke(listView, args);
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 全角转半角
     */
    public static String toDBC(String input) {
        // The fullwidth space 12288 becomes ASCII space 32, and fullwidth forms 65281 to 65374 are
        // shifted down by 65248 into ASCII 33 to 126; e.g. 'Ａ' (65313) becomes 'A' (65). A null
        // input throws.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
            } else if (c[i] > 65280 && c[i] < 65375) {
                c[i] = (char) (c[i] - 65248);
            }
        }
        return new String(c);
    }

    /*------------------------------ 权限、通知、系统界面 ------------------------------*/

    /**
     * 全部已授权返回 true，否则申请缺少的权限并返回 false
     */
    public static boolean checkPermission(Activity activity, String... permissions) {
        // Only the missing permissions are requested, with AppConstant.callBackPermissions as the
        // request code the activity's permission callback receives. An empty permissions array
        // returns true.
        List<String> lacks = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                lacks.add(permission);
            }
        }
        if (lacks.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, lacks.toArray(new String[lacks.size()]), AppConstant.callBackPermissions);
        return false;
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 打开本应用的通知设置
     */
    public static void settingNotification(Activity activity) {
        Intent intent = new Intent();
        // From Android O the app's notification settings screen is opened with the package extra;
        // older systems get the app details screen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * 通知未开启时是否提醒：拒绝后一天内不再提醒，拒绝3次后不再提醒
     */
    public static boolean isShowNotitacion(long time) {
        SharedPreferencesUtils preferences = preferences();
        // After 3 refusals recorded by refuseNotitacion the prompt never shows again. Otherwise at
        // least 24 hours (86400000 ms) must have passed since the last refusal; with none stored
        // the last time is 0, so any current time passes.
        if (preferences.getInt(AppConstant.IS_SHOW_NOTICATION_NUM, 0) >= 3) {
            return false;
        }
        return time - preferences.getLong(AppConstant.IS_SHOW_NOTICATION, 0) >= 24 * 60 * 60 * 1000L;
    }

    /**
     * 用户拒绝打开通知
     */
    public static void refuseNotitacion() {
        SharedPreferencesUtils preferences = preferences();
        // Stores the refusal time and raises the refusal count that isShowNotitacion stops at.
        preferences.saveLong(AppConstant.IS_SHOW_NOTICATION, DateUtils.getSystemTime());
        preferences.saveInt(AppConstant.IS_SHOW_NOTICATION_NUM, preferences.getInt(AppConstant.IS_SHOW_NOTICATION_NUM, 0) + 1);
    }

    /**
     * 打开系统闹钟，没有闹钟应用返回 false
     */
    public static boolean setNaozhong(Activity activity) {
        Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);
        // resolveActivity checks first whether any app handles the alarm intent, so the usual
        // no-app case returns false without an exception.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            return false;
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 打开短信，内容为 content
     */
    public static void sendSMS(String content) {
        // smsto: with no number leaves the recipient to the SMS app. NEW_TASK is needed because
        // the intent is started from the application context and not from an activity.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(e.getMessage());
        }
    }

    /*------------------------------ 好评 ------------------------------*/

    /**
     * 去应用市场评分
     */
    public static void goPingfen(Activity activity) {
        // The flag is saved before launching, so isGoPingfen stops offering the prompt even when
        // no market app is installed.
        preferences().saveInt(AppConstant.IS_GO_PINGFEN, 1);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.INSTANCE.showErrorToast(activity, "您的手机没有安装应用市场");
        }
    }

    /**
     * 是否弹出好评：type 1 首页（登录满3次），type 2 签到成功（只弹一次）；去评过分的不再弹
     */
    public static boolean isGoPingfen(Activity activity, int type) {
        // isHuaweiChannel always returns false, so only the IS_GO_PINGFEN flag blocks here. type 1
        // requires at least 3 recorded logins; any other type is the one-time sign-in prompt, and
        // asking consumes that flag.
        if (isHuaweiChannel() || preferences().getInt(AppConstant.IS_GO_PINGFEN, 0) == 1) {
            return false;
        }
        if (type == 1) {
            return loginNumber() >= 3;
        }
        return isOne(AppConstant.IS_GO_GOAL_SUCCESS_PINGFEN);
    }

    /*------------------------------ 计数 ------------------------------*/

    public static void addLoginNumber() {
        SharedPreferencesUtils preferences = preferences();
        preferences.saveInt(AppConstant.IS_LOGIN_NUMBER, preferences.getInt(AppConstant.IS_LOGIN_NUMBER, 0) + 1);
    }

    public static long loginNumber() {
        return preferences().getInt(AppConstant.IS_LOGIN_NUMBER, 0);
    }

    public static void addSignNumber() {
        SharedPreferencesUtils preferences = preferences();
        preferences.saveInt(AppConstant.SIGN_BUMBER, preferences.getInt(AppConstant.SIGN_BUMBER, 0) + 1);
    }

    public static int signNumber() {
        return preferences().getInt(AppConstant.SIGN_BUMBER, 0);
    }

    /**
     * 邀请围观次数加1，返回加后的次数
     */
    public static int addYaoqingWeiguanNum() {
        // Returns the new count, e.g. a stored 0 becomes 1, which is saved and returned;
        // setShowYaoqingTime resets it to 0.
        SharedPreferencesUtils preferences = preferences();
        int num = preferences.getInt(AppConstant.YAOQING_WEIGUAN_NUM, 0) + 1;
        preferences.saveInt(AppConstant.YAOQING_WEIGUAN_NUM, num);
        return num;
    }

    /**
     * 邀请围观的分享框：没弹过或距上次超过7天才弹
     */
    public static boolean isShowYaoqingWeiguan() {
        long time = preferences().getLong(AppConstant.YAOQING_WEIGUAN_TIME, 0);
        // A stored 0 means the prompt was never shown; otherwise more than 7 days (604800000 ms)
        // must have passed since setShowYaoqingTime.
        return time == 0 || DateUtils.getSystemTime() - time > 7 * 24 * 60 * 60 * 1000L;
    }

    /**
     * 记录弹框时间，邀请次数重新计
     */
    public static void setShowYaoqingTime() {
        SharedPreferencesUtils preferences = preferences();
        preferences.saveLong(AppConstant.YAOQING_WEIGUAN_TIME, DateUtils.getSystemTime());
        preferences.saveInt(AppConstant.YAOQING_WEIGUAN_NUM, 0);
    }

    /**
     * 首次邀请监督人时先进入监督设置
     */
    public static boolean isYaoqingJiandu(int challengeId) {
        // True only when goalYaoqingDao.queryIsYaoqing returns 0 for this challenge.
        return MvpAppliaction.getInstance().goalYaoqingDao.queryIsYaoqing(challengeId) == 0;
    }

    /**
     * 当前用户最多可围观的目标数
     */
    public static int maxUserOnLookerNum() {
        return MvpAppliaction.getInstance().getUserInfo().getMaxOnLookerCount();
    }

    /**
     * 是否还能围观
     */
    public static boolean checkOnLookerNum() {
        // Compares the user's current count with the limit from the same user info, so getUserInfo
        // must return a non-null object.
        return MvpAppliaction.getInstance().getUserInfo().getOnLookNum() < maxUserOnLookerNum();
    }

    /*------------------------------ 一次性标记 ------------------------------*/

    public static boolean isActivate() {
        return isOne(AppConstant.IS_ONE_activate);
    }

    public static boolean isOneStart() {
        return isOne(AppConstant.IS_ONE_START);
    }

    public static boolean isOneHomeUserYindao() {
        return isOne(AppConstant.IS_ONE_HOME);
    }

    /**
     * 没有目标的用户只提示一次去设目标
     */
    public static boolean isShowGoGoal() {
        // The total-target check runs first, so a user who has targets never uses up the
        // IS_TWO_HOME flag and can still be prompted if the count later drops to 0.
        return MvpAppliaction.getInstance().getUserInfo().getTotalTarget() == 0 && isOne(AppConstant.IS_TWO_HOME);
    }

    public static boolean isOneOpenGoalStart() {
        return isOne(AppConstant.IS_ONE_GOAL_START);
    }

    public static boolean isOneStartGoal() {
        return isOne(AppConstant.IS_ONE_SART_GOAL);
    }

    public static boolean isOneSign() {
        return isOne(AppConstant.IS_ONE_SIGN);
    }

    public static boolean isOneSignHint() {
        return isOne(AppConstant.IS_ONE_SIGN_HINT);
    }

    public static boolean isEmptySign() {
        return isOne(AppConstant.IS_EMPTY_SIGN);
    }

    public static boolean isWeiguanSign() {
        return isOne(AppConstant.IS_WEIGUAN_SIGN);
    }

    public static boolean isSignTipsJinbiShare() {
        return isOne(AppConstant.IS_SIGN_SHARE_JINBI);
    }

    /**
     * 还没点过完善资料
     */
    public static boolean isOneUpdateUserData() {
        // Unlike isOne, reading does not set the flag; setOneUpdateUserData sets it separately.
        return preferences().getInt(AppConstant.IS_ONE_UPDATE_DATA, 0) == 0;
    }

    public static void setOneUpdateUserData() {
        preferences().saveInt(AppConstant.IS_ONE_UPDATE_DATA, 1);
    }

    /*------------------------------ 版本更新 ------------------------------*/

    /**
     * 新版本是否弹更新框：比当前版本新，且没有在一天内对这个版本点过“以后再说”
     */
    public static boolean isShowDownAPP(long time, int versionNo) {
        // A versionNo no higher than the installed one never prompts. A version other than the one
        // last dismissed prompts at once, and the same version prompts again 24 hours after the
        // time stored by setShowDownApp; e.g. installed 10 and version 12 dismissed at T shows
        // again from T+86400000.
        if (versionNo <= getVersionCode()) {
            return false;
        }
        SharedPreferencesUtils preferences = preferences();
        if (preferences.getInt(AppConstant.APP_VERSION_CODE, 0) != versionNo) {
            return true;
        }
        return time - preferences.getLong(AppConstant.IS_DOWN_APK, 0) >= 24 * 60 * 60 * 1000L;
    }

    public static void setShowDownApp(long time, int versionNo) {
        SharedPreferencesUtils preferences = preferences();
        // Stores the dismissal time together with the version, so a still newer version skips the
        // one-day wait.
        preferences.saveLong(AppConstant.IS_DOWN_APK, time);
        preferences.saveInt(AppConstant.APP_VERSION_CODE, versionNo);
    }

    /*------------------------------ 本地缓存 ------------------------------*/

    /**
     * 日历提醒默认时刻（距0点的毫秒数），第一次取时随机生成
     */
    public static long getCalDefaultTime() {
        SharedPreferencesUtils preferences = preferences();
        long time = preferences.getLong(AppConstant.CALENDAR_DEFAULT_TIME, 0);
        // 0 also means not yet generated, so if CalendarUtils.getRandomTime returned 0 a new value
        // would be drawn on the next call.
        if (time == 0) {
            time = CalendarUtils.getRandomTime();
            preferences.saveLong(AppConstant.CALENDAR_DEFAULT_TIME, time);
        }
        return time;
    }

    public static int getSignImageIndex() {
        return preferences().getInt(AppConstant.SIGN_IMAGE_INDEX, 0);
    }

    public static void setSignImageIndex(int index) {
        preferences().saveInt(AppConstant.SIGN_IMAGE_INDEX, index);
    }

    public static int getGoalImageIndex() {
        return preferences().getInt(AppConstant.GOAL_IMAGE_INDEX, 0);
    }

    public static void setGoalImageIndex(int index) {
        preferences().saveInt(AppConstant.GOAL_IMAGE_INDEX, index);
    }

    public static void addSignVideoFilePath(int signId, String videoPath) {
        // Appending the id to the key prefix gives one entry per sign; entries that are missing
        // read back as an empty string.
        preferences().saveString(AppConstant.SIGN_VIDEO_FILE_PATH_KEY + signId, videoPath);
    }

    public static String querySignVideoFilePath(int signId) {
        return preferences().getString(AppConstant.SIGN_VIDEO_FILE_PATH_KEY + signId, "");
    }

    public static void addVideoMusic(int musicId, String filePath) {
        preferences().saveString(AppConstant.VIDEO_MUSIC_PATH + musicId, filePath);
    }

    public static String queryVideoMusic(int musicId) {
        return preferences().getString(AppConstant.VIDEO_MUSIC_PATH + musicId, "");
    }

    /**
     * 记下发表过的评论（最近几条），用于查重
     */
    public static void addCommentRepetitionContent(String content) {
        List<String> list = queryCommentRepetitionContent();
        list.add(content);
        // Keeps only the newest COMMENT_REPETITION_NUM (5) entries by dropping from the front,
        // e.g. adding a sixth removes the oldest. Duplicate contents are kept.
        while (list.size() > COMMENT_REPETITION_NUM) {
            list.remove(0);
        }
        preferences().saveString(AppConstant.COMMENT_REPETITION_KEY, GsonUtils.getInstance().toJson(list));
    }

    /**
     * 最近发表过的评论
     */
    public static List<String> queryCommentRepetitionContent() {
        String json = preferences().getString(AppConstant.COMMENT_REPETITION_KEY, "");
        List<String> list = null;
        // An empty stored string or a null parse result gives a new empty ArrayList, so the caller
        // always gets a non-null list.
        if (json.length() > 0) {
            list = GsonUtils.getInstance().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
        }
        return list == null ? new ArrayList<String>() : list;
    }
}
