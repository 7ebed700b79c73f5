/*
 * Counts started activities through the lifecycle callbacks to keep AppConstant.IS_APP_TOP
 * current. Only onStart and onStop are used.
 */
package com.sybevik.jhqd.appliaction;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.sybevik.jhqd.constances.AppConstant;

/**
 * 记录应用是否在前台（AppConstant.IS_APP_TOP）
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    private int startedCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        AppConstant.IS_APP_TOP = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // When one activity opens another, the new one starts before the old one stops, so the
        // count stays above zero across the switch. Clamping to zero stops an extra stop from
        // pushing the count negative.
        if (startedCount <= 0) {
            startedCount = 0;
            AppConstant.IS_APP_TOP = false;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
