/*
 * Inflates a layout that wraps a list in a pull-to-refresh frame, then attaches a header view to
 * the frame and a footer view plus an OnScollListener to the list, so callers control pull refresh
 * and load-more through this one view. Each constructor runs initView first, and it must run
 * before any setter, since the setters use footView, headerView and onScollListener, which
 * initView creates. The frame's own onRefreshBegin is empty. Callers attach behaviour through
 * setRefreshListener, setLoadMoreListener and setSidingStatusListener, which hand the listeners to
 * the header, footer and scroll listener.
 */
package com.sybevik.jhqd.view.elseview.scrollandlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.view.baseview.FootView;
import com.sybevik.jhqd.view.baseview.HeaderView;
import com.sybevik.jhqd.view.baseview.OnScollListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 这个BaseListView 可提供下拉刷新，和上拉加载更多，监听滑动事件监听等功能
 * 只需要设置或复写方法便可以完成
 */

public class BaseScrollListView extends LinearLayout {

    public ListViewForScrollView listView;

    private View root;

    private LayoutInflater inflater;

    private OnScollListener onScollListener;

    private boolean isRefresh;

    private boolean isLoadMore;

    private PtrFrameLayout ptrFrameLayout;

    public HeaderView headerView;

    public FootView footView;

    public PtrFrameLayout getPtrFrameLayout() {
        return ptrFrameLayout;
    }

    public OnScollListener getOnScollListener() {
        return onScollListener;
    }

    public void setOnExecuteScollSuccess() {
        onScollListener.setLoadSuccess();
    }

    /**
     * 是否可以刷新
     *
     * @param isRefresh
     */
    public void setRefresh(boolean isRefresh) {
        // Turns the pull frame's enabled state on or off with the flag. The null check skips the
        // call when the frame was not found.
        if (null != ptrFrameLayout)
            ptrFrameLayout.setEnabled(isRefresh);
    }

    /**
     * 是否可以加载更多
     *
     * @param isLoadMore
     */
    public void setLoadMore(boolean isLoadMore) {
        onScollListener.setLoadMore(isLoadMore);
        footView.showMoreText(isLoadMore);
        // Removing before adding keeps the footer from being attached twice when this is called
        // with true more than once. The false flag makes the footer row not selectable. Passing
        // false only hides the more text and leaves any attached footer in place.
        if (isLoadMore) {
            listView.removeFooterView(footView);
            listView.addFooterView(footView, null, false);
        }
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

    /**
     * Gives false when there is no scroll listener, rather than failing.
     */
    public boolean isLoadComplete() {
        if (onScollListener != null)
            return onScollListener.isLoadComplete();
        return false;
    }

    /**
     * Only this constructor applies a load-more setting. Views built from XML keep the listener's
     * own default until setLoadMore is called.
     */
    public BaseScrollListView(Context context, boolean isLoadMore) {
        super(context);
        initView();
        setLoadMore(isLoadMore);

    }

    public BaseScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseScrollListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化方法
     */
    private void initView() {
        inflater = LayoutInflater.from(getContext());


        // Inflating with this view as parent attaches the layout's children here. Both views below
        // are then looked up inside that layout.
        root = inflater.inflate(R.layout.base_scroll_listview, this);

        ptrFrameLayout = (PtrFrameLayout) root.findViewById(R.id.base_refresh_view);

        listView = (ListViewForScrollView) root.findViewById(R.id.base_list_view);


        headerView = new HeaderView(getContext());

        footView = new FootView(getContext());

        // 初始化监听器
        onScollListener = new OnScollListener(listView, footView);


        // Scroll events from the list go to the listener, which was built with the same list and
        // footer.
        listView.setOnScrollListener(onScollListener);


        // The header is both shown by the frame and registered as a UI handler, so it receives the
        // frame's pull state callbacks.
        ptrFrameLayout.setHeaderView(headerView);
        ptrFrameLayout.addPtrUIHandler(headerView);
        ptrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新
            }
        });
        // With false, the frame starts a refresh when the finger is released past the threshold,
        // not as soon as the pull crosses it.
        ptrFrameLayout.setPullToRefresh(false);

    }


    public void closeRefreshView() {
        // Ends the frame's refresh state. The null check skips the call when the frame was not
        // found.
        if (ptrFrameLayout != null)
            ptrFrameLayout.refreshComplete();
    }


}
