package com.sybevik.jhqd.service.resident;

/**
 * 以一种方式去执行另一个进程
 */
public interface StrongService {
    //停止另外一个进程
    void stopService();

    //启动另外一个进程
    void startService();
}
