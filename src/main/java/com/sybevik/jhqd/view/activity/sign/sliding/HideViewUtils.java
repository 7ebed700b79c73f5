/*
 * Slides a view in or out by animating its top padding, or resets its padding, depending on a
 * string command. startHideOrShow checks its inputs and then posts the work to the activity's UI
 * thread. "DOWN" animates the top padding from -mHeight to 0, and "UP" animates it from 0 to
 * -mHeight, both through runMyAnimtion. "BACK" sets all padding to zero at once. A null activity,
 * a null view or any other command only logs an error.
 */
package com.sybevik.jhqd.view.activity.sign.sliding;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.util.Log;
import android.view.View;

public class HideViewUtils {
    private static String TAG = "HideViewUtils";

    /**
     * Example: with mHeight 120 and "UP", the top padding moves 0 → -120 over 450 ms, pulling the
     * content up out of view, and "DOWN" reverses it.
     */
    public static void startHideOrShow(Activity activity, String TAG, View view, int mHeight) {
        if (activity == null) {
            Log.e(HideViewUtils.TAG, "Activity is null");
            return;
        }
        if (view == null) {
            Log.e(HideViewUtils.TAG, "View is null");
            return;
        }
        // The parameter TAG hides the static field, so the log calls name the field as
        // HideViewUtils.TAG.
        if ("DOWN".equals(TAG)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runMyAnimtion(-mHeight, 0, view);
                }
            });
        } else if ("UP".equals(TAG)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    runMyAnimtion(0, -mHeight, view);
                }
            });
        } else if ("BACK".equals(TAG)) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.setPadding(0, 0, 0, 0);
                }
            });
        } else {
            Log.e(HideViewUtils.TAG, "TAG is invalid");
            return;
        }
    }

    /**
     * Must run on the UI thread, which both callers ensure. Each animation frame writes the
     * interpolated value as the top padding and sets left, right and bottom padding to 0.
     */
    private static void runMyAnimtion(int from, int to, View view) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                if (view != null) {
                    view.setPadding(0, value, 0, 0);
                }
            }
        });
        animator.setDuration(450);
        animator.start();
    }
}
