/*
 * Keeps one UMShareAPI reference inside a holder-class singleton and uses it to fetch a user's
 * profile from a social platform. init must run before getPlatformInfo, because mShareAPI stays
 * null until init sets it and getPlatformInfo dereferences it.
 */
package com.umeng;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class UmengLoginUtils {
    private UMShareAPI mShareAPI;

    public static UmengLoginUtils getInstance() {
        return UmengLoginUtils.OnUmengLoginUtils.umengLoginUtils;
    }

    private UmengLoginUtils() {
    }

    public UMShareAPI getmShareAPI() {
        return mShareAPI;
    }

    public void init(Context context) {
        mShareAPI = UMShareAPI.get(context);
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener umAuthListener) {
        UMShareConfig config = new UMShareConfig();
        // Every profile request first installs a fresh config that requires authorization when
        // fetching user info.
        config.isNeedAuthOnGetUserInfo(true);
        mShareAPI.setShareConfig(config);
        mShareAPI.getPlatformInfo(activity, platform, umAuthListener);
    }

    private static class OnUmengLoginUtils {
        /**
         * Created once, on the first getInstance call, by the JVM's class initialization of this
         * holder.
         */
        private static UmengLoginUtils umengLoginUtils = new UmengLoginUtils();
    }
}
