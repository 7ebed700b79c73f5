/*
 * Click listener that forwards to onNoDoubleClick only when more than
 * AppConstant.MIN_CLICK_DELAY_TIME ms have passed since the last forwarded click; each instance
 * keeps its own timestamp.
 */
package com.sybevik.jhqd.view.baseview;

import android.view.View;

import com.sybevik.jhqd.constances.AppConstant;

/**
 * 防止双击点击事件处理
 */
public abstract class NoDoubleClickListener implements View.OnClickListener {
    private long lastClickTime = 0;
    public abstract void onNoDoubleClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > AppConstant.MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }
}
