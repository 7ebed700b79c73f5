/*
 * Broadcast receiver that turns connectivity broadcasts into connected and disconnected callbacks.
 * It reads the mobile and Wi-Fi network infos and keeps isNetworkUpdate as the last reported
 * state. As a result, onStatus(true) fires only on a change from disconnected to connected, and
 * onStatus(false) only on the reverse, apart from the cases where the service or both infos are
 * missing. The listener is passed to the constructor and may be null, in which case only the flag
 * changes.
 */
package com.sybevik.jhqd.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {
    // 网络状态
    public boolean isNetworkUpdate = false;
    // 网络监听器
    private OnNetWorkChange onNetWorkChange;

    public NetworkConnectChangedReceiver(OnNetWorkChange networkChange) {
        this.onNetWorkChange = networkChange;
    }

    public OnNetWorkChange getOnNetWorkChange() {
        return onNetWorkChange;
    }

    /**
     * A listener to get the current network status
     */

    public interface OnNetWorkChange {

        /**
         * when the network to be available call the method.
         */
        void onStatus(boolean isConnected);

        /**
         * 当前以什么方式连接的网络
         */
        void onType(String type);
    }

    /**
     * connection type
     */
    private String getConnectionType(int type) {
        // Maps the platform type constants: 0 (TYPE_MOBILE) gives the mobile-data label, 1
        // (TYPE_WIFI) gives the Wi-Fi label, and any other value gives an empty string.
        String connType = "";
        if (type == 0) {
            connType = "3G网络数据";
        } else if (type == 1) {
            connType = "WIFI网络";
        }
        return connType;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) {
            isNetworkUpdate = false;
            if (getOnNetWorkChange() != null) {
                getOnNetWorkChange().onStatus(false);
            }
            return;
        }

        NetworkInfo gprs = null;
        NetworkInfo wifi = null;

        // Any failure from getNetworkInfo is ignored and leaves that info null, which the checks
        // below treat as not connected.
        try {
            gprs = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            wifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        } catch (Exception e) {

        }

        // If both infos are missing, onStatus(false) runs on every broadcast, even when the state
        // has not changed.
        if (wifi == null && gprs == null) {
            isNetworkUpdate = false;
            if (getOnNetWorkChange() != null) {
                getOnNetWorkChange().onStatus(false);
            }
        } else if (!isNetworkUpdate && ((wifi != null && wifi.isConnected()) || (gprs != null && gprs.isConnected()))) {

            // 当前网络
            isNetworkUpdate = true;
            if (getOnNetWorkChange() != null) {
                getOnNetWorkChange().onStatus(true);
            }
        } else if (isNetworkUpdate && ((wifi == null || !wifi.isConnected()) && (gprs == null || !gprs.isConnected()))) {
            isNetworkUpdate = false;
            if (getOnNetWorkChange() != null) {
                getOnNetWorkChange().onStatus(false);
            }
        }

    }


}
