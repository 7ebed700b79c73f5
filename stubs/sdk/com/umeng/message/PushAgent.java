// Stand-in for the Umeng push SDK (not served by any registry): no pushes arrive, calls succeed, own code.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.tag.TagManager;

/** Registration hands back a plain device token; settings are taken and not used. */
public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();
    private static final String DEVICE_TOKEN = "umeng-device-token";
    private final TagManager tagManager = new TagManager();
    private String registrationId = "";

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    /**
     * Answers at once on the calling thread with a fixed token, whereas the Umeng SDK registers
     * with its server first and can call onFailure.
     */
    public void register(IUmengRegisterCallback callback) {
        registrationId = DEVICE_TOKEN;
        callback.onSuccess(registrationId);
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
    }

    public void setMuteDurationSeconds(int seconds) {
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setDebugMode(boolean debug) {
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setNotificationPlayLights(int mode) {
    }

    public void setNotificationPlayVibrate(int mode) {
    }

    public void setNotificaitonOnForeground(boolean show) {
    }

    public void setResourcePackageName(String packageName) {
    }

    public void setPushCheck(boolean check) {
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    /**
     * Reports success without binding the alias anywhere.
     */
    public void addExclusiveAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        if (callback != null) {
            callback.onMessage(true, alias);
        }
    }

    public void disable(IUmengCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void setPushIntentServiceClass(Class<?> clazz) {
    }
}
