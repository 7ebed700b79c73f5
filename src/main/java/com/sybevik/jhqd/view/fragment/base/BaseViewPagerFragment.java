/*
 * Hosts a list of child fragments in a pager, with a row of tab views and a sliding indicator
 * image beneath them. mViewList is created empty in initView and read in initData, so pages must
 * be added between those two calls. initData attaches the adapter, builds one tab per page from
 * setTabView, sizes the indicator to one tab width and then positions it. Tab clicks and swipes
 * both end in the page-change callbacks, which mark the selected tab and move the indicator.
 */
package com.sybevik.jhqd.view.fragment.base;

import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseFragmentViewPagerAdapter;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.baseview.MyViewPager;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 带View 切页的基础类
 */

public abstract class BaseViewPagerFragment<T extends BasePresenter> extends BaseFragment<T> implements ViewPager.OnPageChangeListener {
    protected MyViewPager mViewPager;//用于切换view的控件
    protected LinearLayout defaultItemTabView;//底部主页按钮布局的父控件
    protected ImageView defaultItemImageView;//底部主页按钮的滑动动画图片
    protected int itemSize;//板块view的个数
    protected List<Fragment> mViewList;//板块view的集合
    protected List<View> tabViewList;//底部主页按钮View的集合
    private   BaseFragmentViewPagerAdapter fragmentPagerAdapter;//fragment的适配器
    protected LinearLayout.LayoutParams currLayoutParams;//底部动画的参数
    protected int defMargin;//图片默认边距
    private   View itemView; // 在板块切换中，记录当前板块view
    private   Integer moveI;
    protected View parentView;//当前fragment的xml文件布局
    protected View mViewpagerTab;  //标题控件
    private int pageNumber;       //默认切换到第一页，为了适应不同场景，做到fragment复用
    /**
     * 底部动画图片的内边距
     */
    protected int defPadding;

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the fragment, so
     * the delayed bar update in initData runs on that thread.
     */
    private Handler handlerByFragment = new Handler();

    //用于标题切换的点击监听器
    private class ItemTabOnClick extends NoDoubleClickListener {
        private int item;
        private ItemTabOnClick(int item) {
            this.item = item;
        }
        @Override
        public void onNoDoubleClick(View v) {
            // showItemView runs only for clicks, before setCurrentItem fires onPageSelected, so
            // cacheItem still names the page shown before the click.
            showItemView(item);
            mViewPager.setCurrentItem(item);
        }
    }
    /**
     * 使用标题切换时调整标题底部动画
     * @param item
     */
    protected void showItemView(int item) {}

    /**
     * 在滑动时调用
     * @param item
     */
    protected void showScrollItemView(int item) {}

    /**
     * 设置底部动画的默认位置
     */
    protected void setBarLayoutParams(LinearLayout.LayoutParams layoutPara){
        // Integer division comes before the multiply: with a 1080 px window, 3 pages and page 2,
        // the margin is defMargin + 360 * 2 = defMargin + 720.
        layoutPara.leftMargin = defMargin + getWindowWidth() / mViewList.size()  * getPageNumber();
        defaultItemImageView.setLayoutParams(layoutPara);
    }

    /**
     * mViewList must not be empty, because an empty list makes this integer division throw.
     */
    protected int getBarLayoutWidth(){
        return getWindowWidth() / mViewList.size();
    }

    @Override
    protected void initView(View view) {
        parentView = view;
        mViewPager = (MyViewPager)view.findViewById(R.id.my_fragment_viewpager_view);
        // A positive id from getTitleBar selects a subclass-supplied tab container; otherwise the
        // default id is used. If neither is found, no tab views are built.
        if(getTitleBar() > 0){
            mViewpagerTab = view.findViewById(getTitleBar());
        }else{
            mViewpagerTab = view.findViewById(R.id.my_viewpager_view_tab);
        }
        if(mViewpagerTab != null){
            defaultItemTabView =mViewpagerTab.findViewById(R.id.viewpager_btn_layout);
            defaultItemImageView = mViewpagerTab.findViewById(R.id.viewpager_image_bar);
            if(isShowBar()){
                // The cast requires the indicator's parent to be a LinearLayout, since tabMove and
                // setBarLayoutParams change this same params object later.
                currLayoutParams = (LinearLayout.LayoutParams) defaultItemImageView.getLayoutParams();
            }
        }
        mViewPager.addOnPageChangeListener(this);

        mViewList = new ArrayList<>();
        tabViewList = new ArrayList<>();
    }

    @Override
    protected void initData() {
        itemSize = mViewList.size();

        // The child fragment manager keeps the page fragments scoped to this fragment rather than
        // the activity.
        fragmentPagerAdapter = new BaseFragmentViewPagerAdapter(getChildFragmentManager(), mViewList);
        mViewPager.setAdapter(fragmentPagerAdapter);
        mViewPager.setCurrentItem(getPageNumber());

        if(mViewpagerTab != null){
            initTabView();
            defaultItemImageView.setPadding(defPadding, 0, defPadding, 0);
        }
        if(isShowBar()){
            currLayoutParams.width = getBarLayoutWidth();
            defaultItemImageView.setLayoutParams(currLayoutParams);
        }
        // The starting margin for the current page is applied 20 ms after initData returns, as a
        // separate step after the width is set above.
        handlerByFragment.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(isShowBar()){
                    setBarLayoutParams(currLayoutParams);
                }

            }
        },20);
    }

    protected abstract View setTabView(int position);   //获取一个切页的View
    //初始化底部按钮
    private void initTabView(){
        tabViewList.clear();
        // One shared params object with zero width and weight 1 splits the row evenly among all
        // tabs.
        final LinearLayout.LayoutParams lPara = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        lPara.weight = 1F;
        for(int i = 0; i < mViewList.size(); i++){
            tabViewList.add(setTabView(i));
            ( (View) tabViewList.get(i)).setLayoutParams(lPara);
            defaultItemTabView.addView(tabViewList.get(i));
            ( (View) tabViewList.get(i)).setOnClickListener(new ItemTabOnClick(i));
            ( (View) tabViewList.get(i)).setSelected(false);
        }
        // pageNumber must lie in 0..size-1, or this lookup throws.
        tabViewList.get(getPageNumber()).setSelected(true);
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * mViewPager is used directly, so initView must already have run. Tabs and indicator update
     * through onPageSelected and onPageScrolled only if the pager actually changes page.
     */
    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        mViewPager.setCurrentItem(getPageNumber());
    }

    /**
     * 是否在切页时显示底部动画
     * @return 默认为true
     */
    protected boolean isShowBar(){
        return true;
    }

    /**
     * 标题控件的资源id，大于0时使用该控件
     * @return 0表示使用默认的标题控件
     */
    protected int getTitleBar(){
        return 0;
    }

    /**
     * 获取当前主页显示的子页面
     */
    protected View getItemView(){
        if (itemView != null) {
            return itemView;
        } else {
            return null;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // getView returns null while the child fragment has no view yet, so getItemView can return
        // null after a selection.
        itemView = this.mViewList.get(position).getView();    //得到当前的板块View
        for (int i = 0; i < tabViewList.size(); i++) {
            if(i == position){
                tabViewList.get(position).setSelected(true);
            }else{
                tabViewList.get(i).setSelected(false);
            }
        }
        showScrollItemView(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if(isShowBar()){
            // Only scroll events move the bar. A tab click moves it through the scroll that
            // setCurrentItem produces.
            tabMove(position,positionOffsetPixels);
        }else{
            if(defaultItemImageView != null){
                // With the bar disabled, it is hidden again on every scroll callback rather than
                // once.
                defaultItemImageView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void tabMove(int position, int positionOffsetPixels){
        // The offset is scaled from window pixels to indicator pixels. With a 360 px indicator,
        // position 1 and a 540 px offset in a 1080 px window, the result is 360 + 0.5 * 360 = 540.
        moveI = (int) ((defaultItemImageView.getWidth() * position) + ((double) positionOffsetPixels / (double) getWindowWidth()) * defaultItemImageView.getWidth());
        currLayoutParams.leftMargin = moveI + defMargin;
        defaultItemImageView.setLayoutParams(currLayoutParams);
    }
}
