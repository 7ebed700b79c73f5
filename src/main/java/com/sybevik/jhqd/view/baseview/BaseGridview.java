/*
 * Compound view that inflates base_gridview into itself and wraps a GridView in a PtrFrameLayout
 * pull-to-refresh frame. Every constructor runs initView, which creates a HeaderView as the pull
 * header and a FootView, and routes the grid's scroll events to an OnScollListener that also holds
 * the footer. Callers reach the header, the footer and the scroll listener through the setters
 * here, which forward to those parts.
 */
package com.sybevik.jhqd.view.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.sybevik.jhqd.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 仿ListView控件 基于GridView扩展
 */

public class BaseGridview extends LinearLayout {

    private View root;
    private LayoutInflater inflater;

    /**
     * Public so callers can work with the grid directly.
     */
    public GridView myGridView;
    public FootView footView;
    private HeaderView headerView;
    private PtrFrameLayout ptrFrameLayout;

    private OnScollListener onScollListener;

    private boolean isRefresh;
    private boolean isLoadMore;

    public FootView getFootView() {
        return footView;
    }

    /**
     * Tells the scroll listener that a load has finished. It relies on initView having created the
     * listener.
     */
    public void setOnExecuteScollSuccess() {
        onScollListener.setLoadSuccess();
    }

    /**
     * 设置可刷新状态
     */
    public void setRefresh(boolean enable) {
        // Toggles the frame's enabled flag, which switches pulling on or off.
        if(ptrFrameLayout!=null) {
            ptrFrameLayout.setEnabled(enable);
        }
    }

    /**
     * 设置可加载状态
     */
    public void setLoadMore(boolean enable) {
        this.onScollListener.setLoadMore(enable);
    }

    /**
     * 设置刷新接口
     */
    public void setRefreshListener(HeaderView.RefreshListener refreshListener) {
        this.headerView.setRefreshListener(refreshListener);
    }

    /**
     * 设置加载接口
     */
    public void setLoadMoreListener(FootView.LoadMoreListener loadMoreListener) {
        this.footView.setLoadMoreListener(loadMoreListener);
    }

    /**
     * 设置下拉状态接口
     */
    public void setSidingStatusListener(OnScollListener.SidingStatusListener sidingStatusListener) {
        this.onScollListener.setSidingStatusListener(sidingStatusListener);
    }

    public boolean isLoadComplete(){
        // Returns false instead of throwing when no listener exists.
        if (onScollListener!=null) return onScollListener.isLoadComplete();
        return false;
    }

    public BaseGridview(Context context) {
        super(context);
        initView();
    }

    public BaseGridview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseGridview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(getContext());
        root = inflater.inflate(R.layout.base_gridview, this);
        ptrFrameLayout = (PtrFrameLayout) root.findViewById(R.id.base_refresh_view);
        myGridView = (GridView) root.findViewById(R.id.my_gridview);
        headerView = new HeaderView(getContext());
        footView = new FootView(getContext());
        // The listener gets both the grid and the footer, so scrolling can drive the footer. Every
        // constructor calls initView, so the listener exists before any setter can reach it.
        onScollListener = new OnScollListener(myGridView, footView);
        myGridView.setOnScrollListener(onScollListener);
        // 设置下拉头
        ptrFrameLayout.setHeaderView(headerView);
        ptrFrameLayout.addPtrUIHandler(headerView);
        // The default handler decides when the content is at the top and a pull may start. The
        // begin callback does nothing here.
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }
        });
        // With false, the library starts refreshing when the pull is released rather than as soon
        // as the threshold is passed.
        ptrFrameLayout.setPullToRefresh(false);
    }

    public void closeRefreshView() {
        // Ends the refresh state; call this once the data for a refresh has arrived.
        if(ptrFrameLayout!=null) ptrFrameLayout.refreshComplete();
    }
}
