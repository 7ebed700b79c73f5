// Stand-in for the Umeng share SDK (not served by any registry): WeChat/QQ sign-in hands back the account of the run, own code.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

/**
 * getPlatformInfo answers with the account given by system properties: umeng.openid (needed), umeng.unionid
 * (also given as QQ's "uid"), umeng.name, umeng.iconurl, umeng.gender ("男"/"女"). With no umeng.openid the
 * sign-in is cancelled.
 */
public class UMShareAPI {
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void setShareConfig(UMShareConfig config) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String openid = System.getProperty("umeng.openid");
        if (openid == null || openid.isEmpty()) {
            listener.onCancel(platform, 2);
            return;
        }
        Map<String, String> data = new HashMap<String, String>();
        data.put("openid", openid);
        data.put("unionid", System.getProperty("umeng.unionid", openid));
        data.put("uid", System.getProperty("umeng.unionid", openid));
        data.put("name", System.getProperty("umeng.name", ""));
        data.put("iconurl", System.getProperty("umeng.iconurl", ""));
        data.put("gender", System.getProperty("umeng.gender", "男"));
        listener.onComplete(platform, 2, data);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void release() {
    }
}
