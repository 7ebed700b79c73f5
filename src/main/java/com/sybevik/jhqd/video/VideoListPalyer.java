/*
 * Plays and pauses video items in a list automatically as the list scrolls. init registers a
 * direction listener that records whether the last scroll went up or down. It also registers a
 * scroll listener that records the scroll phase and the visible item count, and calls videoPlayer.
 * videoPlayer walks the visible children, measures how much of each video item is exposed, and
 * plays or pauses it according to a mode. The listeners share the scroll fields and the cached
 * list position and height. pauseVideo pauses every visible video item whatever its position.
 */
package com.sybevik.jhqd.video;

import android.view.View;
import android.widget.AbsListView;

import com.sybevik.jhqd.adapter.base.BaseSignListViewHolder;
import com.sybevik.jhqd.utils.LogUtils;
import com.sybevik.jhqd.view.baseview.BaseListView;
import com.sybevik.jhqd.view.baseview.DirectionListView;
import com.sybevik.jhqd.view.baseview.OnScollListener;
import com.sybevik.jhqd.view.elseview.ItemGoalSignView;

/**
 * listview视频播放类
 */
public class VideoListPalyer {

    /** 滑动状态：0：初始；1：滑动中；2：未滑动时；*/
    private int scrollFlag = 0;

    /**滑动的方向  true 向上；false 向下*/
    private boolean scrollDirection;

    /**当前显示的item数量*/
    private int visibleItemCounts = 0;

    /**listview在手机的位置*/
    private int listviewLocation;

    /**listview的高度*/
    private int listviewHeight;

    /**
     * Registers both listeners on the given list; the fields they update are only read by
     * videoPlayer, so no video is started automatically until this has run.
     */
    public void init(BaseListView listView) {
        // Only sets scrollDirection, which keeps its last value until the next callback and
        // decides which threshold videoPlayer applies.
        listView.listView.setOnScrollDirectionListener(new DirectionListView.OnScrollDirectionListener() {

            @Override
            public void onScrollUp() {
                /**当前为向上滑动*/
                scrollDirection=true;
            }

            @Override
            public void onScrollDown() {
                /**当前为向下滑动*/
                scrollDirection=false;
            }
        });

        listView.setSidingStatusListener(new OnScollListener.SidingStatusListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Touch and fling both mark scrollFlag as 1; only the idle state calls
                // videoPlayer, in play-only mode 1, so videos start once scrolling has stopped.
                switch (scrollState) {

                    /**滑动时*/
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        scrollFlag = 1;
                        break;
                    /**惯性滑动时*/
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        scrollFlag = 1;
                        break;
                    /**未滑动时*/
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        scrollFlag = 2;
                        videoPlayer(view, 1);
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // Stored before the call below because it bounds the child loop in videoPlayer.
                visibleItemCounts = visibleItemCount;
                // Mode 2 only pauses, so items scrolled out of view stop during the scroll while
                // nothing new starts.
                videoPlayer(view, 2);
                // scrollFlag stays 0 until the first scroll state change, so this starts the top
                // video when the list is first laid out at position 0, before any user scroll.
                if (firstVisibleItem == 0 && scrollFlag == 0) {
                    videoPlayer(view, 1);
                }
            }
        });
    }

    /** 自动播放视频  statue：0 播放和暂停，1 只播放，2 只暂停*/
    private void videoPlayer(AbsListView view, int statue) {
        // getChildAt returns null for an index past the current child count, which is why each
        // child is null-checked.
        for (int i = 0; i < visibleItemCounts; i++) {
            View view_chlid = view.getChildAt(i);
            if (view_chlid != null && view_chlid.getTag() != null
                    && view_chlid.getTag() instanceof BaseSignListViewHolder) {
                BaseSignListViewHolder baseHolder = (BaseSignListViewHolder) view_chlid
                        .getTag(); // 获得标记
                if (baseHolder == null || baseHolder.itemGoalSignView == null)
                    continue;

                ItemGoalSignView itemGoalSignView = baseHolder.itemGoalSignView;
                if (itemGoalSignView.fl_sign_video() != null
                        && itemGoalSignView.fl_sign_video().getVisibility() == View.VISIBLE) {
                    int measuredHeight = 0;
                    // A spec of 0 is MeasureSpec.UNSPECIFIED with size 0, so the measured height
                    // is the item's natural height rather than its laid-out height.
                    view_chlid.measure(0, 0);
                    measuredHeight = view_chlid.getMeasuredHeight();

                    //获取显示的高度
                    int showHeight = 0;
                    // The top child (index 0) is judged by its distance from the list's top edge.
                    // Any later child is judged by how much of it lies above the list's bottom
                    // edge.
                    if (i > 0) {
                        //当前显示的第二item位置
                        showHeight = getHeaderLocationHeightTwo(view, view_chlid);
                        /** 向下滑动*/
                        if (!scrollDirection) {
                            // Scrolling down, a lower item plays once at least two thirds of it is
                            // exposed; with a measured height of 300, a showHeight of 250 (at
                            // least 200) plays and 150 pauses.
                            if ((measuredHeight * 2 / 3) <= showHeight) {
                                LogUtils.v("播放第二个视频");
                                if (statue == 0 || statue == 1) {
                                    itemGoalSignView.playVideo();
                                }
                            } else {
                                LogUtils.v("暂停第二个视频");
                                if (statue == 0 || statue == 2) {
                                    itemGoalSignView.pauseVideo();
                                }
                            }
                        }

                        /** 向上滑动*/
                        else {
                            // Scrolling up, a lower item pauses when a third or less is exposed;
                            // with a height of 300, a showHeight of 90 (at most 100) pauses.
                            if ((measuredHeight / 3) >= showHeight) {
                                LogUtils.v("暂停第二个视频");
                                if (statue == 0 || statue == 2) {
                                    itemGoalSignView.pauseVideo();
                                }

                            } else {
                                LogUtils.v("播放第二个视频");
                                if (statue == 0 || statue == 1) {
                                    itemGoalSignView.playVideo();
                                }
                            }
                        }
                    } else {
                        // 获取当前显示的第一个item的位置
                        showHeight = getHeaderLocationHeightOne(view, view_chlid);
                        // 向下滑动
                        if (!scrollDirection) {
                            // For the top item, showHeight is an offset from the list top, so a
                            // large offset pauses it; with a height of 300, an offset of 220 (at
                            // least 200) pauses and 50 plays.
                            if ((measuredHeight * 2 / 3) <= showHeight) {
                                LogUtils.v("暂停第一个视频");
                                if (statue == 0 || statue == 2) {
                                    itemGoalSignView.pauseVideo();
                                }

                            } else {
                                LogUtils.v("播放第一个视频");
                                if (statue == 0 || statue == 1) {
                                    itemGoalSignView.playVideo();
                                }
                            }
                        }
                        // 向上滑动
                        else {
                            // Scrolling up, the top item plays while its offset is at most a third
                            // of its height; with a height of 300, an offset of 80 plays.
                            if ((measuredHeight / 3) >= showHeight) {
                                LogUtils.v("播放第一个视频");
                                if (statue == 0 || statue == 1) {
                                    itemGoalSignView.playVideo();
                                }
                            } else {
                                LogUtils.v("暂停第一个视频");
                                if (statue == 0 || statue == 2) {
                                    itemGoalSignView.pauseVideo();
                                }

                            }
                        }
                    }
                    LogUtils.v("当前显示的\n第一个item的：\n测量高度：" + measuredHeight
                            + "\n 显示高度：" + showHeight);
                }
            }
        }
    }

    /**
     * 计算当前显示的item位置
     *
     * @return 当前显示的item－顶部 到  listview顶部的距离
     */
    private int getHeaderLocationHeightOne(AbsListView view, View view_chlid) {
        // Returns the absolute gap between the item's window y and the list's window y, so an item
        // top above or below the list top both give a positive value.
        int location[] = new int[2];
        view_chlid.getLocationInWindow(location);
        // The list's window y is cached on the first call; while the stored value is 0 it is read
        // again on each call.
        if (listviewLocation == 0) {
            int location1[] = new int[2];
            view.getLocationInWindow(location1);
            listviewLocation = location1[1];
        }
        return Math.abs(location[1] - listviewLocation);
    }

    /**
     * 计算当前显示的item位置
     *
     * @return 当前显示的item－顶部  到  listview底部的距离
     */
    private int getHeaderLocationHeightTwo(AbsListView view, View view_chlid) {
        int location[] = new int[2];
        view_chlid.getLocationInWindow(location);
        int location2 = location[1];// item-》y

        int location1[] = new int[2];
        view.getLocationInWindow(location1);
        int location3 = location1[1];// listview-》y

        // The list height is read once and kept. For example, with a list y of 100, a height of
        // 800 and an item y of 750, the result is 150 pixels of the item above the list bottom.
        if (listviewHeight == 0) {
            listviewHeight = view.getHeight();
        }
        return location3 + listviewHeight - location2;

    }
    /**===============================公共方法=================================*/

    /** 暂停所有视频 */
    public void pauseVideo(AbsListView view) {
        // The count comes from the visible position range rather than visibleItemCounts, so this
        // works even if onScroll has not yet run.
        int childCount = view.getLastVisiblePosition()
                - view.getFirstVisiblePosition() + 1;
        for (int i = 0; i < childCount; i++) {

            View view_chlid = view.getChildAt(i);
            if (view_chlid != null && view_chlid.getTag() != null
                    && view_chlid.getTag() instanceof BaseSignListViewHolder) {
                BaseSignListViewHolder baseHolder = (BaseSignListViewHolder) view_chlid
                        .getTag(); // 获得标记
                if (baseHolder == null || baseHolder.itemGoalSignView == null)
                    continue;

                ItemGoalSignView itemView = baseHolder.itemGoalSignView;
                if (itemView.fl_sign_video() != null
                        && itemView.fl_sign_video().getVisibility() == View.VISIBLE) {
                    // The item is paused with no mode or threshold check, unlike videoPlayer.
                    itemView.pauseVideo();
                }
            }
        }
    }

}
