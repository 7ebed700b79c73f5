/*
 * Wraps both ViewPager touch entry points so that an IllegalArgumentException thrown by the
 * superclass becomes a false return instead of a crash. Otherwise paging behaves exactly like
 * ViewPager.
 */
package com.sybevik.jhqd.view.elseview.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 查看图片用的ViewPager：吞掉多指缩放时ViewPager抛出的pointerIndex越界异常
 */
public class PhotoViewPager extends ViewPager {

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // False means the pager does not intercept, so the event keeps going to the child view
            // for this gesture.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
