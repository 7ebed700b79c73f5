/*
 * Keeps a static, ordered list of live activities that callers add and remove, and uses it to
 * answer stack questions and to close groups of activities. The last element counts as the top.
 * The finishing methods loop over a copy of the list and skip activities that are already
 * finishing, so each pass calls finish() at most once per activity and list changes during the
 * loop cannot disturb it.
 */
package com.sybevik.jhqd.appliaction;

import android.app.Activity;

import com.sybevik.jhqd.view.activity.index.BaseHomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理所有打开的 Activity（BaseActivity 创建时加入，销毁时移除），按打开顺序排列
 */
public class ActivityCollector {

    /**
     * Insertion order is the stack order. An activity that is added twice appears twice.
     */
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 是否是最上层的 Activity
     */
    public static boolean checkActivityTop(Activity activity) {
        // Compares by identity, and an empty list gives false.
        return !activities.isEmpty() && activities.get(activities.size() - 1) == activity;
    }

    /**
     * 是否已打开该类的 Activity
     */
    public static boolean isContain(Class<?> cls) {
        for (Activity activity : activities) {
            // Matches the exact class only, so an instance of a subclass does not count.
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    /**
     * 回到该类的 Activity：关闭在它上面打开的所有 Activity
     */
    public static void startBackActivity(Class<?> cls) {
        int index = -1;
        // Searches from the top so the most recent instance wins. Example: with [Home, List,
        // Detail, Edit], startBackActivity(List.class) finds index 1 and finishes Detail and Edit.
        // If List is on top nothing is finished, and if it is absent the method just returns.
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (activities.get(i).getClass() == cls) {
                index = i;
                break;
            }
        }
        if (index == -1) {
            return;
        }
        for (Activity activity : new ArrayList<>(activities.subList(index + 1, activities.size()))) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭这些类的 Activity
     */
    public static void finishActivitys(Class<?>... classes) {
        for (Activity activity : new ArrayList<>(activities)) {
            for (Class<?> cls : classes) {
                if (activity.getClass() == cls && !activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    /**
     * 关闭该类的 Activity
     */
    public static void finishByActivity(Class<?> cls) {
        finishActivitys(cls);
    }

    /**
     * 关闭所有 Activity
     */
    public static void finishAll() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭除该类以外的所有 Activity
     */
    public static void finishAll(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            // Unlike finishActivitys, isInstance also keeps subclasses of cls open.
            if (!cls.isInstance(activity) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭除 except 以外的所有 Activity
     */
    public static void finishAll(Activity except) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != except && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /**
     * 刷新首页的消息数
     */
    public static void refreshHomeMessageNum() {
        // Calls getUserMessageNum on every home-type activity in the list, subclasses included.
        for (Activity activity : activities) {
            if (activity instanceof BaseHomeActivity) {
                ((BaseHomeActivity) activity).getUserMessageNum();
            }
        }
    }
}
