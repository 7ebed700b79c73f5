/*
 * Deletes the character or emoji before the cursor by sending a single backspace key-down event to
 * the input field, with no key-up. The helper is reached through a lazily created synchronized
 * singleton.
 */
package com.easemob.utils;

import android.view.KeyEvent;

import com.easemob.view.view.EditTexts;

/**
 * 表情帮助类
 */
public class BiaoqingUtil {

    private static BiaoqingUtil biaoqingUtil;

    public static synchronized BiaoqingUtil getInstance() {
        if (biaoqingUtil == null) {
            biaoqingUtil = new BiaoqingUtil();
        }
        return biaoqingUtil;
    }

    /**
     * 删除光标前的一个表情（或字符），和退格键一样
     */
    public void removeBiaoqing(EditTexts editText) {
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        editText.onKeyDown(KeyEvent.KEYCODE_DEL, event);
    }
}
