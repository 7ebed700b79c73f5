/*
 * Singleton that holds two separate maps for passing values within a message conversation: one of
 * chat EMMessage objects and one of arbitrary objects. Each put, get and remove touches only its
 * own map, while clear empties both. Both get methods return null for a key that was never stored.
 */
package com.sybevik.jhqd.session;

import com.hyphenate.chat.EMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 *
 *  message会话中  保存传值工具类
 *
 */


public class MessageSession {

    private Map<String,Object> objectMap;
    private Map<String, EMMessage> messageMap;


    //单例
    public static MessageSession getSession() {
        return OnEaseSession.session;
    }

    public void putMessage(String key, EMMessage value) {
        messageMap.put(key, value);
    }

    public EMMessage getMessage(String key) {
        return messageMap.get(key);
    }

    //专门用来处理被删除的
    public void removeMessage(String key) {
        messageMap.remove(key);
    }

    public void put(String key, Object value) {
        objectMap.put(key, value);
    }

    public Object get(String key) {
        return objectMap.get(key);
    }


    public void remove(String key) {
        objectMap.remove(key);
    }

    public void clear() {
        objectMap.clear();
        messageMap.clear();
    }

    //单例模式
    private static class OnEaseSession {
        private static MessageSession session = new MessageSession();
    }

    /**
     * Both maps are created here, so they exist before any call made through getSession.
     */
    private MessageSession() {
        objectMap = new HashMap<>();
        messageMap = new HashMap<>();
    }

}
