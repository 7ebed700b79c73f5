// Stand-in for the Umeng share SDK (not served by any registry): own code.
package com.umeng.socialize;

/** Keys are taken and not used. */
public class PlatformConfig {
    public static void setWeixin(String id, String secret) {
    }

    public static void setSinaWeibo(String key, String secret, String redirectUrl) {
    }

    public static void setQQZone(String id, String key) {
    }
}
