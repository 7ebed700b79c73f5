// Stand-in for the QQ SDK bundled in Umeng share (not served by any registry): own code.
package com.umeng.qq.tencent;

import android.content.Context;

public class Tencent {
    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public String getAppId() {
        return appId;
    }
}
