/*
 * Feeds a fixed list of fragments to a ViewPager by position. FragmentPagerAdapter calls getItem
 * only when the manager has no fragment for that position yet, so the listed instance is used on
 * first display.
 */
package com.sybevik.jhqd.adapter.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment切页的适配器
 */
public class BaseFragmentViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mViewList;

    public BaseFragmentViewPagerAdapter(FragmentManager fm, List<Fragment> mViewList) {
        super(fm);
        this.mViewList = mViewList;
    }

    @Override
    public Fragment getItem(int position) {
        return mViewList.get(position);
    }

    @Override
    public int getCount() {
        return mViewList.size();
    }
}
