/*
 * PopupWindow subclass that wraps a given view with wrap-content size, a transparent background,
 * focus and outside-touch dismissal. It measures the view up front, so its size is known before
 * the window is shown. The show helpers use that measured size to center the popup horizontally
 * below or above an anchor view.
 */
package com.sybevik.jhqd.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.sybevik.jhqd.R;

public class PopupwindowUtils extends PopupWindow {

    private View popView;

    /**
     * 是否获取焦点，默认状态为true
     */
    public boolean setFocusable() {
        return true;
    }

    public int getRootWidth() {
        return getContentView().getMeasuredWidth();
    }

    public int getRootHeight() {
        return getContentView().getMeasuredHeight();
    }

    /**
     * 是否点击外部窗口关闭，默认状态为true
     */
    public boolean setOutsideTouchable() {
        return true;
    }

    public PopupwindowUtils(Context context, View view) {
        super();
        this.popView = view;
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        this.setFocusable(setFocusable());
        this.setContentView(popView);
        // measure(0, 0) passes UNSPECIFIED specs, so getRootWidth and getRootHeight return the
        // content's natural size before the first show.
        getContentView().measure(0, 0);
        this.setOutsideTouchable(setOutsideTouchable());
        this.update();
    }

    public void dismissWindow() {
        dismiss();
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 全屏显示
     *
     * @param parentView
     */
    public void showFullWindow(View parentView) {
        showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
    }

    public void showAtLocationByBottom(View parentView, View centerView) {
        //参照视图宽度
        int screenWidth = centerView.getWidth();

        // Location of the view on screen
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        // Example: an anchor at x 100, a 300-wide centerView and a 120-wide popup give x = 100 +
        // 150 - 60 = 190, with y at the anchor's bottom edge.
        this.showAtLocation(parentView, Gravity.NO_GRAVITY, x + screenWidth / 2 - getRootWidth() / 2, y + parentView.getHeight());
        this.showAsDropDown(parentView);
    }

    public void showAtLocationByTop(View parentView, View centerView) {
        // Location of the view on screen
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];

        // Example: an anchor at y 500 and a 200-high popup give y = 300, so the popup's bottom
        // meets the anchor's top.
        this.showAtLocation(parentView, Gravity.NO_GRAVITY, x + parentView.getWidth() / 2 - getRootWidth() / 2, y - getRootHeight());
    }

    /**
     * 在parentView下方显示
     */
    @TargetApi(19)
    public void showAsDropDown(View view, View parentView, int x, int y, int gravity) {
        // Forwards to PopupWindow's four-argument showAsDropDown, which takes a gravity and needs
        // API 19. The shorter overloads pass zero offsets and gravity 0.
        showAsDropDown(parentView, x, y, gravity);
    }

    /**
     * 在parentView下方显示
     */
    @TargetApi(19)
    public void showAsDropDown(View view, View parentView, int x, int y) {
        showAsDropDown(view, parentView, x, y, 0);
    }

    /**
     * 在parentView下方显示
     */
    @TargetApi(19)
    public void showAsDropDown(View view, View parentView) {
        showAsDropDown(view, parentView, 0, 0, 0);
    }
}
