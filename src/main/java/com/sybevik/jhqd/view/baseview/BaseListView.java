package com.sybevik.jhqd.view.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sybevik.jhqd.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 这个BaseListView 可提供下拉刷新，和上拉加载更多，监听滑动事件监听等功能
 * 只需要设置或复写方法便可以完成
 */
public class BaseListView extends LinearLayout {

    public DirectionListView listView;

    private View root;

    private LayoutInflater inflater;

    private OnScollListener onScollListener;

    private BasePtrFrameLayout ptrFrameLayout;

    public HeaderView headerView;

    public FootView footView;

    public BasePtrFrameLayout getPtrFrameLayout() {
        return ptrFrameLayout;
    }

    public OnScollListener getOnScollListener() {
        return onScollListener;
    }

    public void setOnExecuteScollSuccess() {
        onScollListener.setLoadSuccess();
    }

    /**
     * 是否提前加载更多
     */
    public void setIsAdvanceLoadMore(boolean isAdvanceLoadMore) {
        onScollListener.setIsAdvanceLoadMore(isAdvanceLoadMore);
    }

    /**
     * 是否可以刷新
     */
    public void setRefresh(boolean isRefresh) {
        if (null != ptrFrameLayout)
            ptrFrameLayout.setEnabled(isRefresh);
    }

    /**
     * 是否可以加载更多
     */
    public void setLoadMore(boolean isLoadMore) {
        onScollListener.setLoadMore(isLoadMore);
        footView.showMoreText(isLoadMore);
    }

    public void setMoreText(String text) {
        footView.setMoreText(text);
    }

    public void setMoreTextBackground(int bg) {
        footView.setMoreTextBackground(bg);
    }

    public void setMoreBackground(int bg) {
        footView.setMoreBackground(bg);
    }

    public void showMoreText(boolean isShow) {
        footView.showMoreText(isShow);
    }

    public void setRefreshListener(HeaderView.RefreshListener refreshListener) {
        headerView.setRefreshListener(refreshListener);
    }

    public void setLoadMoreListener(FootView.LoadMoreListener loadMoreListener) {
        footView.setLoadMoreListener(loadMoreListener);
    }

    public void setSidingStatusListener(OnScollListener.SidingStatusListener sidingStatusListener) {
        onScollListener.setSidingStatusListener(sidingStatusListener);
    }

    public boolean isLoadComplete() {
        if (onScollListener != null)
            return onScollListener.isLoadComplete();
        return false;
    }

    public BaseListView(Context context) {
        super(context);
        initView();
    }

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化方法
     */
    private void initView() {
        inflater = LayoutInflater.from(getContext());

        root = inflater.inflate(R.layout.base_listview, this);

        ptrFrameLayout = (BasePtrFrameLayout) root.findViewById(R.id.base_refresh_view);

        listView = (DirectionListView) root.findViewById(R.id.base_list_view);

        headerView = new HeaderView(getContext());

        footView = new FootView(getContext());

        // 底部一直在列表中，不加载更多时只隐藏提示
        listView.addFooterView(footView, null, false);

        // 初始化监听器
        onScollListener = new OnScollListener(listView, footView);

        listView.setOnScrollListener(onScollListener);

        ptrFrameLayout.setHeaderView(headerView);
        ptrFrameLayout.addPtrUIHandler(headerView);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新由HeaderView.RefreshListener回调
            }
        });
        ptrFrameLayout.setPullToRefresh(false);
    }

    public void closeRefreshView() {
        if (ptrFrameLayout != null)
            ptrFrameLayout.refreshComplete();
    }
}
