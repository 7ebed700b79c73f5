package com.sybevik.jhqd.view.activity.base;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseFragmentViewPagerAdapter;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 带标题切页(Fragment)的Activity基类
 * 布局中需要有id为my_fragment_viewpager_view的ViewPager，标题控件my_viewpager_view_tab
 * (含viewpager_btn_layout、viewpager_image_bar)可选
 */
public abstract class BaseViewPagerActivity<T extends BasePresenter> extends BaseActivity<T> implements ViewPager.OnPageChangeListener {
    protected ViewPager mViewPager;//用于切换view的控件
    protected View mViewpagerTab;  //标题控件
    protected LinearLayout defaultItemTabView;//标题按钮布局的父控件
    protected ImageView defaultItemImageView;//标题按钮的滑动动画图片
    protected List<Fragment> mViewList;//板块fragment的集合
    protected List<View> tabViewList;//标题按钮View的集合
    private BaseFragmentViewPagerAdapter fragmentPagerAdapter;//fragment的适配器
    protected ViewGroup.MarginLayoutParams currLayoutParams;//动画图片的参数
    private int pageNumber;       //当前页，默认第一页

    //用于标题切换的点击监听器
    private class ItemTabOnClick extends NoDoubleClickListener {
        private int item;

        private ItemTabOnClick(int item) {
            this.item = item;
        }

        @Override
        public void onNoDoubleClick(View v) {
            mViewPager.setCurrentItem(item);
            showItemView(item);
        }
    }

    /**
     * 获取一个标题按钮的View
     */
    protected abstract View setTabView(ViewGroup container, int position);

    /**
     * 点击标题切换时调用
     */
    protected void showItemView(int item) {
    }

    /**
     * 滑动切换时调用
     */
    protected void showScrollItemView(int item) {
    }

    /**
     * 是否在切页时显示动画图片
     */
    protected boolean isShowBar() {
        return true;
    }

    @Override
    protected void initView() {
        mViewPager = (ViewPager) findViewById(R.id.my_fragment_viewpager_view);
        mViewpagerTab = findViewById(R.id.my_viewpager_view_tab);
        if (mViewpagerTab != null) {
            defaultItemTabView = (LinearLayout) mViewpagerTab.findViewById(R.id.viewpager_btn_layout);
            defaultItemImageView = (ImageView) mViewpagerTab.findViewById(R.id.viewpager_image_bar);
            if (defaultItemImageView != null) {
                currLayoutParams = (ViewGroup.MarginLayoutParams) defaultItemImageView.getLayoutParams();
            }
        }
        mViewPager.addOnPageChangeListener(this);

        mViewList = new ArrayList<>();
        tabViewList = new ArrayList<>();
    }

    /**
     * 子类在initView中添加mViewList后调用
     */
    @Override
    protected void initData() {
        fragmentPagerAdapter = new BaseFragmentViewPagerAdapter(getSupportFragmentManager(), mViewList);
        mViewPager.setAdapter(fragmentPagerAdapter);
        mViewPager.setCurrentItem(getPageNumber());

        if (defaultItemTabView != null) {
            initTabView();
        }
        if (isShowBar() && currLayoutParams != null && mViewList.size() > 0) {
            currLayoutParams.width = getWindowWidth() / mViewList.size();
            currLayoutParams.leftMargin = currLayoutParams.width * getPageNumber();
            defaultItemImageView.setLayoutParams(currLayoutParams);
        } else if (defaultItemImageView != null) {
            defaultItemImageView.setVisibility(View.GONE);
        }
    }

    //初始化标题按钮，平分一行
    private void initTabView() {
        tabViewList.clear();
        defaultItemTabView.removeAllViews();
        for (int i = 0; i < mViewList.size(); i++) {
            LinearLayout.LayoutParams lPara = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lPara.weight = 1F;
            View tabView = setTabView(defaultItemTabView, i);
            tabView.setLayoutParams(lPara);
            defaultItemTabView.addView(tabView);
            tabView.setOnClickListener(new ItemTabOnClick(i));
            tabView.setSelected(i == getPageNumber());
            tabViewList.add(tabView);
        }
    }

    public int getPageNumber() {
        return pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        mViewPager.setCurrentItem(pageNumber);
    }

    @Override
    public void onPageSelected(int position) {
        pageNumber = position;
        for (int i = 0; i < tabViewList.size(); i++) {
            tabViewList.get(i).setSelected(i == position);
        }
        showScrollItemView(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // 动画图片跟随滑动
        if (isShowBar() && currLayoutParams != null) {
            currLayoutParams.leftMargin = (int) (currLayoutParams.width * (position + positionOffset));
            defaultItemImageView.setLayoutParams(currLayoutParams);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
