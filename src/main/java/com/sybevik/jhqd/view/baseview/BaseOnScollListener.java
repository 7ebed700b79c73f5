package com.sybevik.jhqd.view.baseview;

import android.view.View;
import android.widget.AbsListView;

/**
 * 列表滑动监听基类：判断向上、向下滑动
 */
public abstract class BaseOnScollListener implements AbsListView.OnScrollListener {

    private AbsListView mListView;
    private int mLastFirstVisibleItem;
    private int mLastTop;

    private OnScollNewListener onScollNewListener;

    public void setmListView(AbsListView mListView) {
        this.mListView = mListView;
    }

    public void setOnScollNewListener(OnScollNewListener onScollNewListener) {
        this.onScollNewListener = onScollNewListener;
    }

    /**
     * 向上滑动(列表内容向上移动)
     */
    abstract void onScrollUp();

    /**
     * 向下滑动(列表内容向下移动)
     */
    abstract void onScrollDown();

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (onScollNewListener != null) {
            onScollNewListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        View firstView = view.getChildAt(0);
        int top = firstView == null ? 0 : firstView.getTop();
        if (firstVisibleItem == mLastFirstVisibleItem) {
            if (top < mLastTop) {
                onScrollUp();
            } else if (top > mLastTop) {
                onScrollDown();
            }
        } else if (firstVisibleItem > mLastFirstVisibleItem) {
            onScrollUp();
        } else {
            onScrollDown();
        }
        mLastFirstVisibleItem = firstVisibleItem;
        mLastTop = top;
        if (onScollNewListener != null) {
            onScollNewListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 暴露滑动事件
     */
    public interface OnScollNewListener {
        void onScrollStateChanged(AbsListView view, int scrollState);

        void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);
    }
}
