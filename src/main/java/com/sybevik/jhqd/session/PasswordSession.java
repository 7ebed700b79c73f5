/*
 * Singleton store for payment password flow state: a pay status type number and the activity class
 * to open for entering the pay password, both kept under fixed keys in one map.
 */
package com.sybevik.jhqd.session;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付密码session
 */

public class PasswordSession {

    private Map<String,Object> objectMap= new HashMap<>();

    //单例
    public static PasswordSession getSession() {
        return PasswordSession.OnPasswordSession.session;
    }

    public void putPayStatusType(int value) {
        objectMap.put("payStatusType", value);
    }

    public int getPayStatusType() {
        // An unset status reads as 3, and after clean or remove("payStatusType") it reads as 3
        // again.
        return objectMap.get("payStatusType")==null ? 3 : (int)objectMap.get("payStatusType");
    }

    public void putPayPwdActivity(Class activityName) {
        objectMap.put("payPwdActivityName", activityName);
    }

    public Class getPayPwdActivity() {
        return objectMap.get("payPwdActivityName")==null ? null : (Class) objectMap.get("payPwdActivityName");
    }

    public void clean() {
        objectMap.clear();
    }

    public void remove(String key) {
        // remove takes the raw key, so only "payStatusType" or "payPwdActivityName" has any effect
        // here.
        objectMap.remove(key);
    }

    //单例模式
    private static class OnPasswordSession {
        private static PasswordSession session = new PasswordSession();
    }

    private PasswordSession() {

    }

}
