/*
 * A ListView that, whatever height its parent allows, measures itself tall enough to hold every
 * row, which leaves scrolling to its container.
 */
package com.sybevik.jhqd.view.elseview.scrollandlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView中使用的ListView：测量时展开全部条目，由外层ScrollView负责滚动
 */
public class ListViewForScrollView extends ListView {

    public ListViewForScrollView(Context context) {
        super(context);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 高度不受限制，显示所有条目
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // The bound is shifted right by two because a MeasureSpec keeps its mode in the top two
        // bits. With AT_MOST and this size, ListView adds up the heights of all its rows.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
