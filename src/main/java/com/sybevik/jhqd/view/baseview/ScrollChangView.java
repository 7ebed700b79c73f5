/*
 * A ScrollView that passes each size change on to one optional SizeChanged callback, with the new
 * and old width and height. For example, a window shrinking from 1800 to 1000px tall arrives as
 * h=1000, oldh=1800.
 */
package com.sybevik.jhqd.view.baseview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听尺寸变化(软键盘弹出)的ScrollView
 */
public class ScrollChangView extends ScrollView {

    private SizeChanged sizeChanged;

    public ScrollChangView(Context context) {
        super(context);
    }

    public ScrollChangView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollChangView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSizeChanged(SizeChanged sizeChanged) {
        this.sizeChanged = sizeChanged;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The superclass runs first, so the ScrollView's own handling is done before the callback
        // sees the change.
        super.onSizeChanged(w, h, oldw, oldh);
        if (sizeChanged != null) {
            sizeChanged.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public interface SizeChanged {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
