/*
 * A white overlay for the loading, error and empty states, created hidden. Each show method begins
 * with reset(), which hides the spinner, the image and both buttons, clears the prompt and drops
 * every click listener, so a state shows only what its own call turns on. The error variants build
 * on each other: showErrorPrompt sets the text, and the image and button variants call it first
 * and then add their part. closeLoadingView resets and hides the overlay, while hiddenLoadingView
 * only hides it, so the content and listeners are kept.
 */
package com.sybevik.jhqd.view.baseview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载动画、错误提示、空页面的布局(默认隐藏)
 */
public class LoadingView extends LinearLayout {

    private ProgressBar pb_loading;     // 加载动画
    private ImageView img_error;        // 错误图片
    private TextView text_prompt;       // 加载/错误提示
    private TextView btn_error;         // 错误按钮
    private TextView btn_error_two;     // 第二个按钮(空关注页面)

    public LoadingView(Context context) {
        super(context);
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // Being clickable makes the overlay consume touches even with no listener, so they do not
        // reach the views under it.
        setClickable(true);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());

        pb_loading = new ProgressBar(getContext());
        addView(pb_loading);
        img_error = new ImageView(getContext());
        addView(img_error);
        text_prompt = new TextView(getContext());
        text_prompt.setGravity(Gravity.CENTER);
        text_prompt.setPadding(padding, padding, padding, padding);
        addView(text_prompt);
        btn_error = new TextView(getContext());
        btn_error.setGravity(Gravity.CENTER);
        btn_error.setPadding(padding * 2, padding, padding * 2, padding);
        addView(btn_error);
        btn_error_two = new TextView(getContext());
        btn_error_two.setGravity(Gravity.CENTER);
        btn_error_two.setPadding(padding * 2, padding, padding * 2, padding);
        addView(btn_error_two);

        reset();
        setVisibility(GONE);
    }

    private void reset() {
        pb_loading.setVisibility(GONE);
        img_error.setVisibility(GONE);
        text_prompt.setText("");
        btn_error.setVisibility(GONE);
        btn_error.setOnClickListener(null);
        btn_error_two.setVisibility(GONE);
        btn_error_two.setOnClickListener(null);
        // Clearing the root listener too means a tap-to-retry handler from an earlier state does
        // not carry into the next one; callers must set it again after each show call.
        setOnClickListener(null);
    }

    /**
     * 显示加载动画
     */
    public void showLoading(String s) {
        reset();
        pb_loading.setVisibility(VISIBLE);
        text_prompt.setText(s);
        setVisibility(VISIBLE);
    }

    /**
     * 关闭加载布局
     */
    public void closeLoadingView() {
        reset();
        setVisibility(GONE);
    }

    /**
     * 隐藏加载布局
     */
    public void hiddenLoadingView() {
        setVisibility(GONE);
    }

    /**
     * 错误提示
     */
    public void showErrorPrompt(String s) {
        reset();
        text_prompt.setText(s);
        setVisibility(VISIBLE);
    }

    /**
     * 带图片的错误提示
     */
    public void showErrorPrompt(int resId, String s) {
        // The image is set after showErrorPrompt because that call runs reset(), which would hide
        // it again.
        showErrorPrompt(s);
        img_error.setImageResource(resId);
        img_error.setVisibility(VISIBLE);
    }

    /**
     * 点击错误页面
     */
    public void setErrorClickListener(View.OnClickListener onClickListener) {
        // Because every show method clears this listener, it has to be set after the show call it
        // belongs to.
        setOnClickListener(onClickListener);
        // 无监听时仍拦截点击，避免点击到下层
        setClickable(true);
    }

    /**
     * 带按钮的错误提示
     */
    public void showErrorBtnPrompt(String s) {
        // The button keeps whatever text it last had, since reset() does not clear its text, and
        // it has no listener until setErrorBtnClickListener is called.
        showErrorPrompt(s);
        btn_error.setVisibility(VISIBLE);
    }

    public void setErrorBtnClickListener(String btnStr, View.OnClickListener onClickListener) {
        btn_error.setText(btnStr);
        btn_error.setVisibility(VISIBLE);
        btn_error.setOnClickListener(onClickListener);
    }

    public void showErrorPromptAndBtn(String errorStr, String btnStr, View.OnClickListener onBtnClickListener) {
        // The order matters: showErrorBtnPrompt resets all listeners, so the button listener has
        // to be attached after it.
        showErrorBtnPrompt(errorStr);
        setErrorBtnClickListener(btnStr, onBtnClickListener);
    }

    /**
     * 没有关注时的空页面：去看看目标、刷新
     */
    public void showEmptyAttentionView(View.OnClickListener onGoalClickListener, View.OnClickListener onRefreshClickListener) {
        // The first button takes the goal listener and the second button takes the refresh
        // listener.
        showErrorPrompt("还没有关注的动态，去看看大家的目标吧");
        setErrorBtnClickListener("去看看", onGoalClickListener);
        btn_error_two.setText("刷新");
        btn_error_two.setVisibility(VISIBLE);
        btn_error_two.setOnClickListener(onRefreshClickListener);
    }
}
