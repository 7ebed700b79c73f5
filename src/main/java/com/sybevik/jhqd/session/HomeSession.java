/*
 * A singleton key-to-integer store like the goal session, used for home page jumps. Missing keys
 * read as 0, and clean drops every entry at once.
 */
package com.sybevik.jhqd.session;

import java.util.HashMap;
import java.util.Map;

/**
 * 主页跳转session：根据key传递所需内容--适用于少量内容
 */

public class HomeSession {

    /**
     * This key name is a non-static public field, so callers reach it through getSession().
     */
    public String GoalStartBack = "GoalStartBack";

    private Map<String,Integer> objectMap= new HashMap<>();


    //单例
    public static HomeSession getSession() {
        return HomeSession.OnHomeSession.session;
    }

    public void put(String key, Integer value) {
        objectMap.put(key, value);
    }

    public int get(String key) {
        return objectMap.get(key)==null ? 0 : objectMap.get(key).intValue();
    }

    public void clean() {
        objectMap.clear();
    }

    public void remove(String key) {
        objectMap.remove(key);
    }

    //单例模式
    private static class OnHomeSession {
        private static HomeSession session = new HomeSession();
    }

    private HomeSession() {

    }

}
