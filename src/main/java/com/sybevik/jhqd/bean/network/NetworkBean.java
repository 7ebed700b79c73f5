/*
 * Event object carrying a network id and a connected flag; the two default to 0 and false until
 * set.
 */
package com.sybevik.jhqd.bean.network;

/**
 * 网络状态事件（RxBus）
 */
public class NetworkBean {

    private int networkId;
    private boolean netWork;

    public int getNetworkId() {
        return networkId;
    }

    public void setNetworkId(int networkId) {
        this.networkId = networkId;
    }

    public boolean isNetWork() {
        return netWork;
    }

    public void setNetWork(boolean netWork) {
        this.netWork = netWork;
    }
}
