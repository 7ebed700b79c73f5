/*
 * Starts or stops MessageService depending on whether ResidentUtil.isProessRunning reports the
 * process named by messageServiceName. A null context does nothing, and exceptions from the start
 * or stop call are swallowed.
 */
package com.sybevik.jhqd.service.message;

import android.content.Context;
import android.content.Intent;

import com.sybevik.jhqd.service.resident.ResidentUtil;

public class MessageServiceUtil {

    private final String messageServiceName = "com.small.target:MessageService";

    /**
     * 启动消息推送监听
     */
    public void startMessageService(Context context) {
        if (context == null) {
            return;
        }
        // Starts only when the check reports the process absent, so repeated calls send no extra
        // start requests.
        if (!ResidentUtil.isProessRunning(context, messageServiceName)) {
            try {
                Intent i = new Intent(context, MessageService.class);
                context.startService(i);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 关闭消息推送监听
     */
    public void stopMessageService(Context context) {
        if (context == null) {
            return;
        }
        if (ResidentUtil.isProessRunning(context, messageServiceName)) {
            try {
                Intent i = new Intent(context, MessageService.class);
                context.stopService(i);
            } catch (Exception e) {
            }
        }
    }

}
