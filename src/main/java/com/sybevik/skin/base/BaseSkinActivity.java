/*
 * Base activity for skin-aware screens that takes skin-change notifications and ignores them by
 * default; subclasses may override onSkinChanged.
 */
package com.sybevik.skin.base;

import android.support.v4.app.FragmentActivity;

import com.sybevik.skin.interfaces.ISkinListener;

public abstract class BaseSkinActivity extends FragmentActivity implements ISkinListener {
    @Override
    public void onSkinChanged() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
