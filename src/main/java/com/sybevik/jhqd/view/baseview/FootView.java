/*
 * Builds a list footer in code: a centred row holding a small spinner and a hint text, and below
 * it a hidden text button with a fixed id. Callers move it through states. onFootPrepare shows the
 * pull-up hint and records whether loading is automatic. onFootViewBegin shows the loading look
 * and asks the listener to load. onFootViewAll stops the spinner and reports completion. The flag
 * recorded in onFootPrepare is handed back in the later callbacks, so it stays false until
 * onFootPrepare is called.
 */
package com.sybevik.jhqd.view.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sybevik.jhqd.R;

/**
 * 列表底部 加载更多
 */
public class FootView extends LinearLayout {

    private LinearLayout ly_more;      // 加载提示的布局
    private ProgressBar pb_more;       // 加载动画
    private TextView text_more;        // 加载提示
    private TextView btn_def;          // 底部默认按钮(默认隐藏)

    private LoadMoreListener loadMoreListener;

    private boolean isAuto;

    public FootView(Context context) {
        super(context);
        initView();
    }

    public FootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 12dp in pixels. At xhdpi (density 2) this is 24 px. It pads the row top and bottom and
        // the button on every side, and half of it (12 px) separates the spinner from the text.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        ly_more = new LinearLayout(getContext());
        ly_more.setOrientation(HORIZONTAL);
        ly_more.setGravity(Gravity.CENTER);
        ly_more.setPadding(0, padding, 0, padding);
        // The small style is passed as the default style attribute, with no attribute set.
        pb_more = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        // Hidden until onFootView shows the loading state.
        pb_more.setVisibility(GONE);
        ly_more.addView(pb_more);
        text_more = new TextView(getContext());
        text_more.setPadding(padding / 2, 0, 0, 0);
        text_more.setText("上拉加载更多");
        ly_more.addView(text_more);
        addView(ly_more, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        btn_def = new TextView(getContext());
        // The id lets callers find the button with findViewById as well as through getBtn_def. The
        // button starts GONE, and nothing in this class shows it.
        btn_def.setId(R.id.btn_def);
        btn_def.setGravity(Gravity.CENTER);
        btn_def.setPadding(padding, padding, padding, padding);
        btn_def.setText("开始新目标");
        btn_def.setVisibility(GONE);
        addView(btn_def, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public TextView getBtn_def() {
        return btn_def;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * 准备加载：显示上拉提示
     */
    public void onFootPrepare(boolean isAuto) {
        // Kept so that onFootViewBegin and onFootViewAll can report the same mode back to the
        // listener.
        this.isAuto = isAuto;
        pb_more.setVisibility(GONE);
        text_more.setText("上拉加载更多");
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMorePrepare(isAuto);
        }
    }

    /**
     * 开始加载：显示加载中并回调加载更多
     */
    public void onFootViewBegin() {
        // Shares the loading look with onFootView, which changes only the views. This method adds
        // the load request.
        onFootView();
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMoreBegin(isAuto);
        }
    }

    /**
     * 加载中状态(不回调)
     */
    public void onFootView() {
        pb_more.setVisibility(VISIBLE);
        text_more.setText("正在加载...");
    }

    /**
     * 全部加载完毕
     */
    public void onFootViewAll() {
        onFootViewAll("已全部加载");
    }

    /**
     * Accepts any final text, and the listener is told loading completed whatever the text says.
     */
    public void onFootViewAll(String text) {
        pb_more.setVisibility(GONE);
        text_more.setText(text);
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMoreComplete(isAuto);
        }
    }

    public void setMoreText(String text) {
        text_more.setText(text);
    }

    public void setMoreTextBackground(int color) {
        text_more.setBackgroundColor(color);
    }

    public void setMoreBackground(int resId) {
        setBackgroundResource(resId);
    }

    /**
     * 是否显示加载提示
     */
    public void showMoreText(boolean isShow) {
        // GONE removes the hint row from the layout while the button below keeps its own
        // visibility.
        ly_more.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 加载更多的接口
     */
    public interface LoadMoreListener {
        void onLoadMorePrepare(boolean auto);

        void onLoadMoreBegin(boolean auto);

        void onLoadMoreComplete(boolean auto);
    }
}
