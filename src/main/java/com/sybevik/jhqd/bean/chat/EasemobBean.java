/*
 * Carries a single int error code for a connection-state event, which stays 0 until set.
 */
package com.sybevik.jhqd.bean.chat;

/**
 * 环信连接状态事件（RxBus），error 为环信错误码
 */
public class EasemobBean {

    private int error;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }
}
