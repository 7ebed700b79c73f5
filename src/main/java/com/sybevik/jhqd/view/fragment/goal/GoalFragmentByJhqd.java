/*
 * Shows three child page fragments behind a tab bar that also holds the search area and the plus
 * button, and keeps the tab styling, the indicator offset and a no-network banner matched to the
 * current page. initView wires these views and adds the pages to mViewList in the order that
 * defines positions 0–2 for every switch here. cacheItem records the last selected or scrolled-to
 * position; selecting the same tab again refreshes its page. The banner follows a connectivity
 * check at setup, NetworkBean events on RxBus and a hide on resume. The cached root view is
 * detached from its parent in onDestroyView and reused by onCreateView.
 */
package com.sybevik.jhqd.view.fragment.goal;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.network.NetworkBean;
import com.sybevik.jhqd.function.RxBus;
import com.sybevik.jhqd.presenter.goal.GoalPresenter;
import com.sybevik.jhqd.utils.DisplayUtils;
import com.sybevik.jhqd.utils.NetWorkUtils;
import com.sybevik.jhqd.view.activity.search.IndexViewPagerSearchActivity;
import com.sybevik.jhqd.view.activity.webview.GoalStartWebviewActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.fragment.attention.AttentionFragmentByHome;
import com.sybevik.jhqd.view.fragment.base.BaseViewPagerFragment;
import com.sybevik.jhqd.view.interfaces.goal.IGoalView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GoalFragmentByJhqd extends BaseViewPagerFragment<GoalPresenter> implements IGoalView {

    private LinearLayout ly_no_network;
    private RelativeLayout rl_searth;
    private ImageView img_hone_goal_plus;
    private View rootView;
    private GoalAllFragment goalAllFragment;
    private AttentionFragmentByHome attentionFragment;
    private GoalNewFragment goalNewFragment;
    private Subscription networkSubscription;

    /**
     * size_1 (sp) marks the selected tab label and size_2 the others; setTabView and showTabView
     * apply the same pair.
     */
    private final int size_1 = 17;
    private final int size_2 = 14;
    /**
     * Starts at 1 to match setPageNumber(1) and the tab styled as selected on creation.
     */
    private int cacheItem = 1;

    /**
     * Position 1 starts in the selected style, matching the first page shown; any position outside
     * 0–2 returns the inflated view with no label.
     */
    @Override
    protected View setTabView(int position) {
        View view = View.inflate(getActivity(), R.layout.item_home_goal_bar, null);
        TextView tabText = (TextView) view.findViewById(R.id.text_home_goal_tiem);

        switch (position) {
            case 0:
                tabText.setText("最新");
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_2);
                tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                break;
            case 1:
                tabText.setText("推荐");
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_1);
                tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_home_goal_tab));
                break;
            case 2:
                tabText.setText("关注");
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_2);
                tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                break;
        }
        return view;
    }

    @Override
    protected GoalPresenter initPresenter() {
        return new GoalPresenter(this);
    }

    @Override
    protected int setFragmentViewContent() {
        return R.layout.fragment_home_goal;
    }

    @Override
    protected int getTitleBar() {
        return R.id.ly_home_goal_title_jhqd;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        mViewpagerTab.setVisibility(View.VISIBLE);

        // On KitKat and later with a positive titleBarHeight, the bar gets that height as top
        // padding, and before KitKat it is zeroed. The pre-Lollipop reset at the end overrides
        // this, so only Lollipop and later keep the padding: on API 20 with titleBarHeight 50 it
        // goes 50 and then 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && MvpAppliaction.getInstance().titleBarHeight > 0) {
            mViewpagerTab.setPadding(0, MvpAppliaction.getInstance().titleBarHeight, 0, 0);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mViewpagerTab.setPadding(0, 0, 0, 0);
        }

        // The search area and the plus button are looked up inside mViewpagerTab rather than
        // parentView, so they must be part of the tab bar layout.
        rl_searth = (RelativeLayout) mViewpagerTab.findViewById(R.id.rl_searth);
        rl_searth.setOnClickListener(this);
        ly_no_network = (LinearLayout) parentView.findViewById(R.id.ly_no_network);
        img_hone_goal_plus = (ImageView) mViewpagerTab.findViewById(R.id.img_hone_goal_plus);
        img_hone_goal_plus.setOnClickListener(this);

        goalAllFragment = new GoalAllFragment();
        attentionFragment = new AttentionFragmentByHome();
        goalNewFragment = new GoalNewFragment();
        attentionFragment.setGoalFragmentByJhqd(this);

        // Insertion order sets positions 0 goalNewFragment, 1 goalAllFragment, 2
        // attentionFragment.
        mViewList.add(goalNewFragment);
        mViewList.add(goalAllFragment);
        mViewList.add(attentionFragment);
        setPageNumber(1);
        defPadding = DisplayUtils.dip2px(getActivity(), 10);
        // With three pages the width is cut into five slots: a 720 px window gives defMargin = 720
        // / 5 = 144.
        defMargin = getWindowWidth() / (mViewList.size() + 2);
        ly_no_network.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                NetWorkUtils.openSetting(activity);
            }
        });

        // Subscribing first means bus events that arrive later can override the result of the
        // connectivity check just below.
        NoNetWork();
        if (!NetWorkUtils.isConnected(activity)) {
            ly_no_network.setVisibility(View.VISIBLE);
        }
        // The base data setup runs once the pages are registered; the initData override is empty,
        // so only this explicit super call reaches the base logic.
        super.initData();

        // Reset the tab padding on pre-Lollipop devices
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mViewpagerTab.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void showItemView(int item) {
        // A selection equal to cacheItem refreshes that page before restyling. From page 2,
        // choosing 2 calls attentionFragment.shoudongRefresh(), while choosing 1 only moves the
        // highlight and sets cacheItem to 1.
        switch (item) {
            case 0://最新
                if (goalNewFragment != null && cacheItem == item) {
                    goalNewFragment.shoudongRefresh();
                }
                break;
            case 1://推荐
                if (goalAllFragment != null && cacheItem == item) {
                    goalAllFragment.shoudongRefresh();
                }
                break;
            case 2: //关注
                if (attentionFragment != null && cacheItem == item) {
                    attentionFragment.shoudongRefresh();
                }
                break;
        }
        showTabView(item);
        cacheItem = item;
    }

    @Override
    protected void showScrollItemView(int position) {
        // Because showTabView updates cacheItem, a showItemView that later arrives for the
        // position scrolled to here is treated as a repeat and refreshes that page.
        showTabView(position);
    }

    /**
     * Every tab is reset: the one at position gets size_1 and bg_home_goal_tab, and the rest get
     * size_2 and dark gray. A position with no tab highlights nothing but is still stored in
     * cacheItem.
     */
    private void showTabView(int position) {
        for (int i = 0; i < tabViewList.size(); i++) {
            TextView tabText = (TextView) tabViewList.get(i).findViewById(R.id.text_home_goal_tiem);
            if (position == i) {
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_1);
                tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_home_goal_tab));
            } else {
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_2);
                tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
            }
        }
        cacheItem = position;
    }

    /**
     * Refreshes the page at cacheItem unconditionally; a value outside 0–2 matches no case and
     * does nothing.
     */
    public void refreshThisFragment() {

        switch (cacheItem) {
            case 0://最新
                if (goalNewFragment != null) {
                    goalNewFragment.shoudongRefresh();
                }
                break;
            case 1://推荐
                if (goalAllFragment != null) {
                    goalAllFragment.shoudongRefresh();
                }
                break;
            case 2: //关注
                if (attentionFragment != null) {
                    attentionFragment.shoudongRefresh();
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is only ever hidden here, when the activity exists and reports a connection;
        // it is shown elsewhere.
        if (activity != null && NetWorkUtils.isConnected(activity) && ly_no_network.getVisibility() == View.VISIBLE) {
            ly_no_network.setVisibility(View.GONE);
        }
    }

    private void NoNetWork() {
        // The backpressure buffer keeps bursts of events, and observeOn moves delivery to the main
        // thread, where the banner's visibility may be changed.
        networkSubscription = RxBus.getDefault()
                .register(NetworkBean.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkBean>() {
                    @Override
                    public void call(NetworkBean networkBean) {
                        if (!networkBean.isNetWork()) {
                            ly_no_network.setVisibility(View.VISIBLE);
                        } else {
                            ly_no_network.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected int getBarLayoutWidth() {
        // The indicator is one slot wide, e.g. 720 / 5 = 144 px with three pages, and integer
        // division truncates.
        return getWindowWidth() / (mViewList.size() + 2);
    }

    @Override
    protected void setBarLayoutParams(LinearLayout.LayoutParams currLayoutParams) {
        // The left margin grows by one slot per page: on a 720 px window, page 0 gives 144, page 1
        // gives 288 and page 2 gives 432.
        currLayoutParams.leftMargin = defMargin + getWindowWidth() / (mViewList.size() + 2) * getPageNumber();
        defaultItemImageView.setLayoutParams(currLayoutParams);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.rl_searth://搜索
                startActivity(IndexViewPagerSearchActivity.class);
                break;
            case R.id.img_hone_goal_plus://编辑目标
                startActivity(GoalStartWebviewActivity.class);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only on the first call and cached in rootView, so later calls
        // return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(setFragmentViewContent(), container, false);

        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cached root must have no parent before onCreateView hands it to a new container, so
        // it is removed from its current parent here.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ending the subscription keeps bus events from reaching ly_no_network once the fragment
        // is gone.
        if (networkSubscription != null) {
            networkSubscription.unsubscribe();
        }
    }
}
