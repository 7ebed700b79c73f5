/*
 * A pull-to-refresh header built in code from a small hidden spinner beside a text label, laid out
 * in a horizontal, centred row. The PtrFrameLayout drives it through the PtrUIHandler callbacks.
 * Reset and prepare show the pull prompt. Position changes during a touch switch between the pull
 * and release prompts. Begin shows the spinner and the in-progress text, and complete hides the
 * spinner and shows the done text. Prepare, begin and complete also pass the frame's auto-refresh
 * flag to an optional RefreshListener.
 */
package com.sybevik.jhqd.view.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新头部
 */
public class HeaderView extends LinearLayout implements PtrUIHandler {

    private ProgressBar pb_refresh;
    private TextView text_refresh;

    private String startRefresh = "下拉刷新";
    private String goRefresh = "松开刷新";
    private String ingRefresh = "正在刷新...";
    private String endRefresh = "刷新完成";

    private RefreshListener refreshListener;

    public HeaderView(Context context) {
        super(context);
        initView();
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 15dp is converted to pixels for the screen density, so at density 2.0 it gives 30px of
        // vertical padding; the label gets half of that (15px) as left padding to keep it apart
        // from the spinner.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        pb_refresh = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleSmall);
        pb_refresh.setVisibility(GONE);
        addView(pb_refresh);
        text_refresh = new TextView(getContext());
        text_refresh.setPadding(padding / 2, 0, 0, 0);
        text_refresh.setText(startRefresh);
        addView(text_refresh);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Only this setter refreshes the label at once, because the start prompt is the text shown
     * while idle; the other three take effect at their next matching callback.
     */
    public void setStartRefresh(String startRefresh) {
        this.startRefresh = startRefresh;
        text_refresh.setText(startRefresh);
    }

    public void setGoRefresh(String goRefresh) {
        this.goRefresh = goRefresh;
    }

    public void setIngRefresh(String ingRefresh) {
        this.ingRefresh = ingRefresh;
    }

    public void setEndRefresh(String endRefresh) {
        this.endRefresh = endRefresh;
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        pb_refresh.setVisibility(GONE);
        text_refresh.setText(startRefresh);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        pb_refresh.setVisibility(GONE);
        text_refresh.setText(startRefresh);
        // The listener is optional; when it is null, only the header's own UI changes.
        if (refreshListener != null) {
            refreshListener.onRefreshPrepare(frame.isAutoRefresh(), frame);
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        pb_refresh.setVisibility(VISIBLE);
        text_refresh.setText(ingRefresh);
        if (refreshListener != null) {
            refreshListener.onRefreshBegin(frame.isAutoRefresh(), frame);
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        pb_refresh.setVisibility(GONE);
        text_refresh.setText(endRefresh);
        if (refreshListener != null) {
            refreshListener.onRefreshComplete(frame.isAutoRefresh(), frame);
        }
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // 下拉过程中，超过刷新距离提示松开刷新
        if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
            // The label flips as the header crosses the refresh offset while it is still held.
            // With an offset of 120px, a position of 119 shows startRefresh and 120 shows
            // goRefresh. The touch and PREPARE-status check stops this from overwriting the
            // in-progress text after release.
            text_refresh.setText(ptrIndicator.getCurrentPosY() >= frame.getOffsetToRefresh() ? goRefresh : startRefresh);
        }
    }

    /**
     * 刷新的接口
     */
    public interface RefreshListener {
        /**
         * Each callback also gets whether the refresh was started automatically rather than by a
         * pull.
         */
        void onRefreshPrepare(boolean autoRefresh, PtrFrameLayout frame);

        void onRefreshBegin(boolean autoRefresh, PtrFrameLayout frame);

        void onRefreshComplete(boolean autoRefresh, PtrFrameLayout frame);
    }
}
