// Stand-in for the Umeng push SDK (not served by any registry): no pushes arrive, calls succeed, own code.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** No notification of its own: null lets the caller's default stand. */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
