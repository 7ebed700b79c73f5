/*
 * Keeps a row's root view and has each subclass find its child views in initItemView, which the
 * constructor calls before any subclass field is initialized.
 */
package com.sybevik.jhqd.adapter.base;

import android.view.View;

public abstract class BaseViewHolder {
    private View itemView;

    public BaseViewHolder(View itemView) {
        this.itemView = itemView;
        initItemView(itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public abstract void initItemView(View itemView);
}
