/*
 * A ViewPager subclass that only exposes the two standard constructors, so it behaves exactly like
 * ViewPager.
 */
package com.sybevik.jhqd.view.baseview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 切页控件
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
