/*
 * An IntentService that, on its worker thread, reads the body extra of each delivered intent and
 * only logs it.
 */
package com.sybevik.jhqd.utils;

import android.app.IntentService;
import android.content.Intent;

/**
 * 友盟推送的自定义消息服务（PushAgent.setPushIntentServiceClass），消息内容在 "body" 里
 */
public class MyPushIntentService extends IntentService {

    public MyPushIntentService() {
        super("MyPushIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent is ignored.
        if (intent == null) {
            return;
        }
        String body = intent.getStringExtra("body");
        LogUtils.i("umeng push message: " + body);
    }
}
