/*
 * Restarts ResidentOneService whenever a process with its name is missing from the running list.
 * The check runs when this service is created and again when memory is trimmed at the moderate
 * level.
 */
package com.sybevik.jhqd.service.resident;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.sybevik.jhqd.utils.LogUtils;

/**
 * 双服务守护进程的第二个服务（运行在 :ResidentTwoService 进程），ResidentOneService 不在运行时把它拉起来
 */
public class ResidentTwoService extends Service {

    /**
     * Must equal the process name the other service runs under exactly; otherwise the check never
     * finds it and startService is called on every check.
     */
    private final String Process_Name = "com.small.target:ResidentOneService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        keepService1();
    }

    @Override
    public void onTrimMemory(int level) {
        if (level == TRIM_MEMORY_MODERATE) {
            keepService1();
        }
    }

    private void keepService1() {
        if (!ResidentUtil.isProessRunning(this, Process_Name)) {
            LogUtils.i("重新启动 Service1");
            try {
                // Failures to start are swallowed, so the next trim callback simply tries again.
                startService(new Intent(this, ResidentOneService.class));
            } catch (Exception e) {
            }
        }
    }
}
