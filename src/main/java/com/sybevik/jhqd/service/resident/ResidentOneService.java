/*
 * Keeps a message service running and tries to keep a partner service in another process alive. On
 * creation it starts the message service through MessageServiceUtil, then checks whether the named
 * partner process is running and starts ResidentTwoService if it is not. onTrimMemory logs the
 * memory pressure level and repeats that check at the moderate background level. On destruction it
 * stops the message service again through the same helper instance.
 */
package com.sybevik.jhqd.service.resident;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.sybevik.jhqd.service.message.MessageServiceUtil;
import com.sybevik.jhqd.utils.LogUtils;

/**
 * 1. 监听内存状态变化，重启服务
 * 2. 双服务守护进程
 */
public class ResidentOneService extends Service{
    private MessageServiceUtil messageServiceUtil;

    //再拉一个进程启动的服务：这里为2个同样的服务，便于双进程服务相互唤醒
    private final String Process_Name = "com.small.target:ResidentTwoService";
    /**
     * Wraps starting and stopping of ResidentTwoService, and any exception is caught and dropped,
     * so a caller gets no sign that the partner could not be started or stopped.
     */
    private StrongService startS2 = new StrongService() {
        @Override
        public void stopService() {
            try {
                Intent intent = new Intent(ResidentOneService.this,ResidentTwoService.class);
                ResidentOneService.this.stopService(intent);
            } catch (Exception e) {
            }
        }

        @Override
        public void startService() {
            try {
                Intent intent = new Intent(ResidentOneService.this,ResidentTwoService.class);
                ResidentOneService.this.startService(intent);
            } catch (Exception e) {
            }
        }
    };

    public ResidentOneService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    @Override
    public void onTrimMemory(int level) {
        // Any level not listed in the switch is logged as its plain number.
        String desc =  level +"";
        switch (level) {
            case TRIM_MEMORY_RUNNING_MODERATE:
                desc  = "内存不足(后台进程超过5个)，并且该进程优先级比较高，需要清理内存";
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                desc  = "内存不足(后台进程不足5个)，并且该进程优先级比较高，需要清理内存";
                break;
            case TRIM_MEMORY_RUNNING_CRITICAL:
                desc  = "内存不足(后台进程不足3个)，并且该进程优先级比较高，需要清理内存";
                break;
            case TRIM_MEMORY_UI_HIDDEN:
                desc  = "内存不足，并且该进程的UI已经不可见了。";
                break;
            case TRIM_MEMORY_BACKGROUND:
                desc  = "内存不足，并且该进程是后台进程。";
                break;
            case TRIM_MEMORY_MODERATE:
                desc  = "内存不足，并且该进程在后台进程列表的中部。";
                break;
            case TRIM_MEMORY_COMPLETE:
                desc  = "内存不足，并且该进程在后台进程列表最后一个，马上就要被清理";
                break;
        }
        LogUtils.i("Service2 :" + desc);
        // Only this level triggers the partner check, and every other level is just logged.
        if (level == TRIM_MEMORY_MODERATE) {
            keepService2();
        }
    }

    @Override
    public void onCreate() {
        // The helper created here is the same instance that onDestroy later uses to stop the
        // message service.
        if(messageServiceUtil ==null) {
            messageServiceUtil = new MessageServiceUtil();
        }
        messageServiceUtil.startMessageService(this);
        keepService2();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if(messageServiceUtil != null) {
            messageServiceUtil.stopMessageService(this);
        }
    }

    /**
     * 另一个进程的服务未运行时重新启动它，便于双进程服务相互唤醒
     */
    private void keepService2() {
        // The check is made by process name, not by service class, so Process_Name must be the
        // process ResidentTwoService runs in for this test to reflect that service.
        if(!ResidentUtil.isProessRunning(this,Process_Name)) {
            LogUtils.i("重新启动 Service2");
            startS2.startService();
        }
    }

}
