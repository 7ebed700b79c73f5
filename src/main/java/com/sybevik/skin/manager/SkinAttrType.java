/*
 * Each constant maps a skin attribute name to how a resource name is resolved in the app's own
 * package and applied to a View. apply looks the name up by type with getIdentifier, where an id
 * of 0 means not found, in which case the view is left unchanged. getAttrType exposes the
 * attribute name each constant stands for.
 */
package com.sybevik.skin.manager;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 换肤属性类型：按资源名取当前包里的资源，设置到 View 上
 */
public enum SkinAttrType {

    BACKGROUND("background") {
        @Override
        public void apply(View view, String resName) {
            Resources res = view.getResources();
            // Drawables take priority; a color of the same name is tried only when no drawable
            // exists.
            int id = res.getIdentifier(resName, "drawable", view.getContext().getPackageName());
            if (id != 0) {
                view.setBackgroundDrawable(res.getDrawable(id));
                // Returning here keeps a matching color from overriding the drawable just set.
                return;
            }
            id = res.getIdentifier(resName, "color", view.getContext().getPackageName());
            if (id != 0) {
                view.setBackgroundColor(res.getColor(id));
            }
        }
    },
    COLOR("textColor") {
        @Override
        public void apply(View view, String resName) {
            Resources res = view.getResources();
            int id = res.getIdentifier(resName, "color", view.getContext().getPackageName());
            // Views that are not TextViews are skipped; a ColorStateList keeps state-dependent
            // text colors such as pressed or disabled.
            if (id != 0 && view instanceof TextView) {
                ((TextView) view).setTextColor(res.getColorStateList(id));
            }
        }
    },
    SRC("src") {
        @Override
        public void apply(View view, String resName) {
            Resources res = view.getResources();
            int id = res.getIdentifier(resName, "drawable", view.getContext().getPackageName());
            // Only ImageViews take a source drawable; other views are left as they are.
            if (id != 0 && view instanceof ImageView) {
                Drawable drawable = res.getDrawable(id);
                ((ImageView) view).setImageDrawable(drawable);
            }
        }
    };

    /**
     * Attribute name each constant is registered under, for example "textColor" for COLOR.
     */
    private final String attrType;

    SkinAttrType(String attrType) {
        this.attrType = attrType;
    }

    public String getAttrType() {
        return attrType;
    }

    public abstract void apply(View view, String resName);
}
