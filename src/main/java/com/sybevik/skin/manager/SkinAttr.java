/*
 * Pairs an attribute type with a resource name; apply hands the view and that name to the type.
 */
package com.sybevik.skin.manager;

import android.view.View;

public class SkinAttr {

    private SkinAttrType attrType;

    private String resName;

    public SkinAttr(SkinAttrType attrType, String resName) {
        this.resName = resName;
        this.attrType = attrType;
    }

    protected void apply(View view) {
        attrType.apply(view, resName);
    }
}
