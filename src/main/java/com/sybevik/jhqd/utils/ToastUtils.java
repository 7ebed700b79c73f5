/*
 * An enum singleton that holds at most one Toast. Each show cancels the previous toast before
 * making and showing a new one, so quick messages replace each other rather than queue.
 */
package com.sybevik.jhqd.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示，同一时间只显示一个
 */
public enum ToastUtils {

    INSTANCE;

    private Toast toast;

    public void showErrorToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public void showSuccessToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public void showShortToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public void showLongToast(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    public void cancelToast() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    private void show(Context context, String msg, int duration) {
        // A null context, or a null or empty message, shows nothing and leaves the current toast
        // in place.
        if (context == null || msg == null || msg.length() == 0) {
            return;
        }
        cancelToast();
        // The application context keeps the toast from holding on to an Activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, duration);
        toast.show();
    }
}
