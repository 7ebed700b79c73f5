/*
 * Holds the permission name for receiving push messages as a string constant.
 */
package com.sybevik.jhqd;

public final class Manifest {
    public static final class permission {
        // 推送种操作权限
        public static final String MIPUSH_RECEIVE = "com.sybevik.jhqd.permission.MIPUSH_RECEIVE";
    }
}
