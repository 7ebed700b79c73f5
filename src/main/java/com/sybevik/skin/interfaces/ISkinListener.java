/*
 * Single-method callback with no arguments; BaseSkinActivity implements it with an empty body.
 */
package com.sybevik.skin.interfaces;

/**
 * 皮肤改变监听
 */
public interface ISkinListener {

    void onSkinChanged();
}
