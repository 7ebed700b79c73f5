// Stand-in for the Getui push SDK (not served by any registry): no pushes arrive, a plain client id, own code.
package com.igexin.sdk;

import android.content.Context;

/** initialize gives the client a plain id; the services are not started. */
public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private String clientId;
    private String alias;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, Class<?> userServiceClass) {
        clientId = "getui-client-id";
    }

    public void registerPushIntentService(Context context, Class<?> userIntentServiceClass) {
    }

    public void stopService(Context context) {
    }

    public void turnOnPush(Context context) {
    }

    public void turnOffPush(Context context) {
    }

    public boolean bindAlias(Context context, String alias) {
        this.alias = alias;
        return true;
    }

    public boolean unBindAlias(Context context, String alias, boolean isSelf) {
        if (alias != null && alias.equals(this.alias)) {
            this.alias = null;
        }
        return true;
    }

    public String getClientid(Context context) {
        return clientId;
    }
}
