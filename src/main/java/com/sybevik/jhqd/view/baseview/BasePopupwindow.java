/*
 * PopupWindow base that fills the screen, closes the soft keyboard before every show, and reports
 * the measured size of its content. Callers run defaultSettings first, because it sets and
 * measures the content view; show then centres the popup over a parent view.
 */
package com.sybevik.jhqd.view.baseview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.sybevik.jhqd.R;

/**
 * 基类pop
 */

public class BasePopupwindow extends PopupWindow {

    public BasePopupwindow(Context context) {
        super(context);
    }

    public void defaultSettings(Context context, View view) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setAnimationStyle(R.style.popupwindow_default_anim);
        setContentView(view);
        try {
            // Measuring with UNSPECIFIED gives the content's natural size for getRootWidth and
            // getRootHeight. A failure is ignored, and the sizes then stay at whatever the view
            // last measured.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        } catch (Exception e) {

        }
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent_xxxxx));

        // Focusable, so the popup takes input focus from the window beneath it.
        setFocusable(true);
        setOutsideTouchable(false);
    }

    /**
     * 显示
     */
    public void show(View parent) {
        showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // show() also comes through this method, so every display first closes the keyboard
        // belonging to the parent's window.
        InputMethodManager imm = (InputMethodManager) parent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(parent.getWindowToken(), 0);
        super.showAtLocation(parent, gravity, x, y);
    }

    public int getRootWidth() {
        // Needs defaultSettings first, because that is where the content view is set and measured.
        return getContentView().getMeasuredWidth();
    }

    public int getRootHeight() {
        return getContentView().getMeasuredHeight();
    }
}
