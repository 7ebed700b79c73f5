/*
 * A ViewPager whose swiping can be switched off with setSlide. While it is off, touches neither
 * start nor move a page change.
 */
package com.sybevik.jhqd.view.elseview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关闭左右滑动的ViewPager
 */
public class SignViewPager extends ViewPager {
    // 是否可以滑动
    private boolean isSlide = true;

    public SignViewPager(Context context) {
        super(context);
    }

    public SignViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSlide(boolean isSlide) {
        this.isSlide = isSlide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When isSlide is false, touches are neither intercepted nor consumed, so swipes do
        // nothing; setCurrentItem still changes pages from code.
        return isSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isSlide && super.onTouchEvent(ev);
    }
}
