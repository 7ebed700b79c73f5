/*
 * A dialog with no title that shows a spinner and a line of white text in a translucent black box
 * on a transparent window. Every show overload ends in showLoadingDialog(boolean, String), with
 * cancelable defaulting to true and the text to DEFAULT_TEXT. Showing is skipped when the owning
 * Activity is finishing or the dialog is already up, so repeated calls only update the text and
 * flags; dismissing does nothing when the dialog is hidden.
 */
package com.sybevik.jhqd.view.baseview.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中的弹窗
 */
public class LoadingDialog extends Dialog {

    private static final String DEFAULT_TEXT = "加载中...";

    private Context context;
    private TextView text_loading;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
        // The window feature must be requested before setContentView, or Android throws an
        // exception.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        // An alpha of 200 out of 255 makes the box about 78% opaque black.
        layout.setBackgroundColor(Color.argb(200, 0, 0, 0));
        layout.addView(new ProgressBar(context));
        text_loading = new TextView(context);
        text_loading.setTextColor(Color.WHITE);
        text_loading.setPadding(0, padding / 2, 0, 0);
        layout.addView(text_loading);
        setContentView(layout);
        if (getWindow() != null) {
            // A transparent window background means only the dark box shows, without the default
            // dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public void showLoadingDialog() {
        showLoadingDialog(true, DEFAULT_TEXT);
    }

    public void showLoadingDialog(boolean cancelable) {
        showLoadingDialog(cancelable, DEFAULT_TEXT);
    }

    public void showLoadingDialog(String text) {
        showLoadingDialog(true, text);
    }

    /**
     * @param cancelable 返回键能否取消
     * @param text       提示内容
     */
    public void showLoadingDialog(boolean cancelable, String text) {
        // The text and flags are updated before the finishing check, so a skipped show still
        // leaves them set for a later one.
        text_loading.setText(text);
        setCancelable(cancelable);
        // Touches outside never dismiss the dialog; cancelable only controls the back key.
        setCanceledOnTouchOutside(false);
        // 页面已关闭时不再显示
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        if (!isShowing()) {
            show();
        }
    }

    public void dismissLoadingDialog() {
        if (isShowing()) {
            dismiss();
        }
    }
}
