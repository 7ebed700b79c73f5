/*
 * Typed get and save wrappers over the app's private SharedPreferences file. Each instance fetches
 * the file through the application singleton, so it must not be created before that singleton
 * exists.
 */
package com.sybevik.jhqd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.constances.AppConstant;

/**
 * 应用的 SharedPreferences（文件 AppConstant.APP_SHARE）
 */
public class SharedPreferencesUtils {

    private SharedPreferences sharedPreferences;

    public SharedPreferencesUtils() {
        sharedPreferences = MvpAppliaction.getInstance().getSharedPreferences(AppConstant.APP_SHARE, Context.MODE_PRIVATE);
    }

    public void saveString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        sharedPreferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return sharedPreferences.getString(key, defValue);
    }

    public void saveInt(String key, int value) {
        sharedPreferences.edit().putInt(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sharedPreferences.getInt(key, defValue);
    }

    public void saveLong(String key, long value) {
        sharedPreferences.edit().putLong(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return sharedPreferences.getLong(key, defValue);
    }
}
