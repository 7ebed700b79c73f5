/*
 * Keeps a service running by asking the system to restart it after its process is killed. It does
 * no work of its own and returns no binder.
 */
package com.sybevik.jhqd.push.getui;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 个推推送的常驻服务（PushManager.initialize 传入），推送连接由个推 SDK 维护
 */
public class GetTuiBaseService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY makes the system recreate the service after it is killed and call
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
