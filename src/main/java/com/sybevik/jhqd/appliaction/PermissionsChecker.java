/*
 * Checks Android runtime permissions through ContextCompat: one method collects the denied
 * permissions from an array, and two static overloads report whether one permission, or any
 * permission in an array, is denied. A null Context counts as lacking every permission.
 */
package com.sybevik.jhqd.appliaction;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionsChecker {
    //判断权限集合
    public String[] lacksPermissions(Context mContext, String[] permissions) {
        List<String> mPermissionList = new ArrayList<>();
        for(int i=0;i<permissions.length;i++){
            if (lacksPermission(mContext, permissions[i])) {
                mPermissionList.add(permissions[i]);
            }
        }
        String[] permissionL=null;
        if(mPermissionList.size()>0) {
            permissionL = new String[mPermissionList.size()];
            for (int i = 0, j = mPermissionList.size(); i < j; i++) {
                permissionL[i] = mPermissionList.get(i);
            }
        }
        return permissionL;
    }
    // 判断是否缺少权限
    public static boolean lacksPermission(Context mContext, String permission) {
        return mContext == null || ContextCompat.checkSelfPermission(mContext, permission) ==
                PackageManager.PERMISSION_DENIED;

    }
    //判断是否全部获得权限
    public static boolean lacksPermission(Context mContext, String[] permission) {
        if(mContext == null) return true;
        // Returns true at the first denied entry. An empty array with a non-null Context gives
        // false.
        for(String p:permission){
            if(ContextCompat.checkSelfPermission(mContext, p) ==
                    PackageManager.PERMISSION_DENIED)return true;
        }
        return false;
    }
}
