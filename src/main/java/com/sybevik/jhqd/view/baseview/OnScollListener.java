/*
 * Scroll listener for an AbsListView that layers three things over BaseOnScollListener: deciding
 * when the next page should load, a rough pixel scroll offset used to report large up or down
 * swipes, and forwarding raw events to an optional SidingStatusListener. onScroll updates the load
 * flags and, with isDownRun on, records row sizes. Once scrolling goes idle, onScrollStateChanged
 * acts on that state by starting the FootView or calling OnEventMainThread. A page load stays
 * locked until setLoadSuccess is called, and both the load check and the offset tracking run only
 * while isLoadMore is true.
 */
package com.sybevik.jhqd.view.baseview;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.widget.AbsListView;

/**
 * 包括分页页面滑动的接口
 */
public class OnScollListener extends BaseOnScollListener {
    private FootView footView;
    private boolean isLoadStatus;//页面是否滑动到底部
    private boolean isLoadMore = true;//页面是否分页加载
    private boolean isLoadComplete = true;//页面是否分页加载完毕
    private boolean isLoadSuccess = true;//数据是否加载完
    /**
     * isLoadComplete() reads this int rather than the boolean field; it starts at 1.
     */
    private int isLoadCompletes = 1;   // 1已经加载完了 2数据没有加载完
    private boolean isAdvanceLoadMore;//是否提前加载

    private OnEventMainThread onEventMainThread;

    /**
     * Set to 0 by onScrollUp and 1 by onScrollDown; 0 until either runs.
     */
    private int upOrDown;
    public int getUpOrDown() {
        return upOrDown;
    }

    private void setUpOrDown(int upOrDown) {
        this.upOrDown = upOrDown;
    }
    public void setIsAdvanceLoadMore(boolean isAdvanceLoadMore) {
        this.isAdvanceLoadMore = isAdvanceLoadMore;
    }

    public OnEventMainThread getOnEventMainThread() {
        return onEventMainThread;
    }

    public void setOnEventMainThread(OnEventMainThread onEventMainThread) {
        this.onEventMainThread = onEventMainThread;
    }

    public boolean isDownRun() {
        return isDownRun;
    }

    public void setDownRun(boolean downRun) {
        isDownRun = downRun;
    }

    public boolean isDownStart() {
        return isDownStart;
    }

    public void setDownStart(boolean downStart) {
        isDownStart = downStart;
    }




    /**
     * Height and top of a row as last seen when it was the first visible one; top is negative when
     * the row is partly scrolled off the top.
     */
    private class ItemRecod {
        int height = 0;
        int top = 0;
    }

    /**
     * Keyed by adapter position.
     */
    private SparseArray recordSp = new SparseArray(0);//记录每个Item的高度和位置

    private int mCurrentfirstVisibleItem = 0;//第一个可见的Item的位置
    private boolean isDownStart = true;
    private boolean isDownRun = false;

    /**
     * Estimates the scroll offset in pixels as the summed heights of recorded rows above the first
     * visible one, minus that row's top; rows never recorded count as 0. Example: rows 0 and 1
     * recorded at 100 and 120 px, with row 2 first at top -30, gives 220 + 30 = 250.
     */
    private int getScrollY() {
        int height = 0;
        for (int i = 0; i < mCurrentfirstVisibleItem; i++) {
            ItemRecod itemRecod = (ItemRecod) recordSp.get(i);
            if (itemRecod != null) {
                height += itemRecod.height;
            }
        }
        ItemRecod itemRecod = (ItemRecod) recordSp.get(mCurrentfirstVisibleItem);
        if (null == itemRecod) {
            itemRecod = new ItemRecod();
        }
        return height - itemRecod.top;

    }

    /**
     * 0 means no start captured yet; onScrollStateChanged resets it to 0 at each idle.
     */
    private int downY;//滑动开始的点
    private int downEnd;//滑动结束的点


    /**
     * footView must be non-null, since it is called as soon as a page load is triggered.
     */
    public OnScollListener(AbsListView absListView, FootView footView) {
        this.footView = footView;
        setmListView(absListView);
    }

    public boolean isLoadComplete() {
        return isLoadCompletes == 1;
    }

    public boolean isLoadSuccess() {
        return isLoadSuccess;
    }

    /**
     * Must be called once the page request finishes; until then no further load is started.
     */
    public void setLoadSuccess() {
        isLoadSuccess = true;
    }

    public boolean isLoadMore() {
        return isLoadMore;
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
    }

    /**
     * 暴露接口出去
     */
    public interface SidingStatusListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }

    private SidingStatusListener sidingStatusListener;

    public void setSidingStatusListener(SidingStatusListener sidingStatusListener) {
        this.sidingStatusListener = sidingStatusListener;
    }

    @Override
    void onScrollUp() {
        setUpOrDown(0);
    }

    @Override
    void onScrollDown() {
        setUpOrDown(1);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        //开始拖动时清除焦点
        if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
            // Casts the list's Context to Activity, so the list needs an Activity context or this
            // throws ClassCastException.
            View v = ((Activity) view.getContext()).getCurrentFocus();
            if (v != null) {
                v.clearFocus();
            }
        }
        if (sidingStatusListener != null) {
            sidingStatusListener.onScrollStateChanged(view, scrollState);
        }
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // isLoadSuccess works as a lock: clearing it stops further idle states from firing the
            // footer again before setLoadSuccess.
            if (isLoadStatus && isLoadSuccess()) {
                isLoadSuccess = false;
                footView.onFootPrepare(isLoadComplete);
                footView.onFootViewBegin();
            }
            if (isDownRun()) {
                // Only a net change over 20 px counts. A growing offset, scrolling toward later
                // rows, gives OneUpEvent, and a shrinking one gives OneDownEvent; for example,
                // downY 100 and downEnd 160 gives OneUpEvent. setOnEventMainThread must be set
                // whenever isDownRun is true.
                if (downEnd - downY > 20) {
                    getOnEventMainThread().OneUpEvent();
                } else if (downY - downEnd > 20) {
                    getOnEventMainThread().OneDownEvent();
                }
                // Reset so the first onScroll of the next gesture captures a new start.
                downY = 0;
            }
        }
    }

    public interface OnEventMainThread {
        void OneUpEvent();

        void OneDownEvent();
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        if (sidingStatusListener != null) {
            sidingStatusListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        if (isLoadMore()) {
            // visible >= total marks the list complete and skips the check. Otherwise isLoadStatus
            // turns true when the last visible position reaches the end, or comes within 3 rows of
            // it with isAdvanceLoadMore. Example: total 20, first 14, visible 4 gives 18, which is
            // true with advance (18 >= 17) and false without (18 != 20).
            isLoadComplete = visibleItemCount >= totalItemCount;
            isLoadCompletes = isLoadComplete ? 1 : 2;
            if (!isLoadComplete) {
                int currentTotalItem = firstVisibleItem + visibleItemCount;
                if (isAdvanceLoadMore) {
                    isLoadStatus = currentTotalItem < totalItemCount - 3 ? false : true;
                } else {
                    isLoadStatus = currentTotalItem != totalItemCount ? false : true;
                }
            }
            // Offset tracking sits inside the isLoadMore check, so setLoadMore(false) stops it
            // too.
            if (isDownRun()) {
                mCurrentfirstVisibleItem = firstVisibleItem;
                View firstView = view.getChildAt(0);
                if (null != firstView) {
                    ItemRecod itemRecord = (ItemRecod) recordSp.get(firstVisibleItem);
                    if (null == itemRecord) {
                        itemRecord = new ItemRecod();
                    }
                    itemRecord.height = firstView.getHeight();
                    itemRecord.top = firstView.getTop();
                    // Stores the row under its position, replacing any earlier entry for it.
                    recordSp.append(firstVisibleItem, itemRecord);
                    downEnd = getScrollY();
                    // downY is taken only while unset and isDownStart allows it, while downEnd
                    // follows every scroll.
                    if (downY <= 0 && isDownStart()) {
                        downY = getScrollY();
                    }
                }
            }
        }

    }

}
