/*
 * Runs a second variant of the home goal pager with the tabs latest, recommended and followed,
 * where the selected label is also bold. initView builds the children, fills mViewList in that
 * order, starts on page 1 and runs the base initData. Tab taps and swipes both restyle the labels
 * through showTabView, which stores the current index in cacheItem, and a tap on the already
 * current tab, or a call to refreshThisFragment, refreshes that child. A no-network banner is
 * driven by RxBus NetworkBean events and rechecked on resume, and the root view is inflated once
 * and reused.
 */
package com.sybevik.jhqd.view.fragment.goal;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class GoalFragmentByXgdk extends BaseViewPagerFragment<GoalPresenter> implements IGoalView {

    private LinearLayout ly_no_network;
    private ImageView img_search;
    private ImageView img_hone_goal_plus;
    /**
     * Selected tab text size in sp; size_2 (14) is used for tabs that are not selected.
     */
    private final int size_1 = 17;
    private final int size_2 = 14;
    /**
     * Last shown tab index, starting at 1 to agree with setPageNumber(1), so the recommended tab
     * is current before any tap.
     */
    private int cacheItem = 1;
    private GoalAllFragment goalAllFragment;
    private GoalNewFragment goalNewFragment;//最新
    private AttentionFragmentByHome attentionFragment;
    /**
     * Inflated on the first onCreateView and returned on later calls, so the views survive view
     * recreation.
     */
    private View rootView;
    private Subscription networkSubscription;

    @Override
    protected View setTabView(int position) {
        View view = View.inflate(getActivity(), R.layout.item_home_goal_bar, null);
        TextView tabText = (TextView) view.findViewById(R.id.text_home_goal_tiem);
        // Position 1 starts in the selected style, with bold text and the bg_home_goal_tab color,
        // matching the initial page.
        switch (position) {
            case 0:
                tabText.setText("最新");
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_2);
                tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                tabText.getPaint().setFakeBoldText(false);
                break;
            case 1:
                tabText.setText("推荐");
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_1);
                tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_home_goal_tab));
                tabText.getPaint().setFakeBoldText(true);
                break;
            case 2:
                tabText.setText("关注");
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_2);
                tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                tabText.getPaint().setFakeBoldText(false);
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
        return R.id.ly_home_goal_title_xgdk;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        mViewpagerTab.setVisibility(View.VISIBLE);
        // The tab bar is padded down by the title bar height on API 19 and up when that height is
        // known, and gets no top padding below API 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && MvpAppliaction.getInstance().titleBarHeight > 0) {
            mViewpagerTab.setPadding(0, MvpAppliaction.getInstance().titleBarHeight, 0, 0);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mViewpagerTab.setPadding(0, 0, 0, 0);
        }
        ly_no_network = (LinearLayout) parentView.findViewById(R.id.ly_no_network);
        img_search = (ImageView) mViewpagerTab.findViewById(R.id.img_search);
        img_search.setOnClickListener(this);
        img_hone_goal_plus = (ImageView) mViewpagerTab.findViewById(R.id.img_hone_goal_plus);
        img_hone_goal_plus.setOnClickListener(this);
        goalAllFragment = new GoalAllFragment();
        attentionFragment = new AttentionFragmentByHome();
        goalNewFragment = new GoalNewFragment();
        // Only the attention child is given a reference back to this fragment here.
        attentionFragment.setGoalFragmentByXgdk(this);

        // Insertion order sets the tab indices used everywhere else: 0 latest, 1 all, 2 attention.
        mViewList.add(goalNewFragment);
        mViewList.add(goalAllFragment);
        mViewList.add(attentionFragment);

        setPageNumber(1);
        defPadding = DisplayUtils.dip2px(getActivity(), 10.0F);
        // With three pages, each indicator slot is window width / 5; a 1080 px window gives 216 px
        // here.
        defMargin = getWindowWidth() / (mViewList.size() + 2);

        ly_no_network.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                NetWorkUtils.openSetting(activity);
            }
        });
        // Registers for network events, then checks the current connection once so the banner is
        // right before any event arrives.
        NoNetWork();
        if (!NetWorkUtils.isConnected(activity))
            ly_no_network.setVisibility(View.VISIBLE);

        // The local initData override is empty, so the base version runs only through this direct
        // call, after mViewList is filled.
        super.initData();

        // API 19 and 20 lose the title bar padding set above; earlier versions already have none.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mViewpagerTab.setPadding(0, 0, 0, 0);
        }
    }

    @Override
    protected void showItemView(int item) {
        // showTabView stores item in cacheItem, so it runs after the checks below.
        switch (item) {
            case 0:
                if (goalNewFragment != null && cacheItem == item)
                    goalNewFragment.shoudongRefresh();
                break;
            case 1:
                if (goalAllFragment != null && cacheItem == item)
                    goalAllFragment.shoudongRefresh();
                break;
            case 2:
                if (attentionFragment != null && cacheItem == item)
                    attentionFragment.shoudongRefresh();
                break;
        }
        showTabView(item);
        cacheItem = item;
    }

    @Override
    protected void showScrollItemView(int position) {
        // Swiping restyles the tabs and sets cacheItem but does not refresh any child.
        showTabView(position);
    }

    /**
     * Marks the tab at position with the larger size, bg_home_goal_tab color and bold text, resets
     * the rest, then stores position in cacheItem.
     */
    private void showTabView(int position) {

        for (int i = 0; i < tabViewList.size(); i++) {
            TextView tabText = (TextView) tabViewList.get(i).findViewById(R.id.text_home_goal_tiem);
            if (position == i) {
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_1);
                tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_home_goal_tab));
                tabText.getPaint().setFakeBoldText(true);
            } else {
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_2);
                tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
                tabText.getPaint().setFakeBoldText(false);
            }
        }
        cacheItem = position;
    }

    /**
     * Refreshes the child at the index in cacheItem; public so code holding this fragment, such as
     * the attention child given a reference in initView, can call it.
     */
    public void refreshThisFragment() {
        switch (cacheItem) {
            case 0:
                if (goalNewFragment != null)
                    goalNewFragment.shoudongRefresh();
                break;
            case 1:
                if (goalAllFragment != null)
                    goalAllFragment.shoudongRefresh();
                break;
            case 2:
                if (attentionFragment != null)
                    attentionFragment.shoudongRefresh();
                break;
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only ever hides the banner, and only when a connection is back and the banner is
        // showing.
        if (activity != null && NetWorkUtils.isConnected(activity) && ly_no_network.getVisibility() == View.VISIBLE) {
            ly_no_network.setVisibility(View.GONE);
        }
    }


    private void NoNetWork() {
        // Unsubscribes any earlier subscription first so only one listener drives the banner.
        if (networkSubscription != null)
            networkSubscription.unsubscribe();
        // Network events are buffered under backpressure and handled on the main thread, where the
        // banner visibility is changed.
        networkSubscription = RxBus.getDefault().register(NetworkBean.class)
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<NetworkBean>() {
                    @Override
                    public void call(NetworkBean networkBean) {
                        if (!networkBean.isNetWork())
                            ly_no_network.setVisibility(View.VISIBLE);
                        else
                            ly_no_network.setVisibility(View.GONE);
                    }
                });
    }


    @Override
    protected int getBarLayoutWidth() {
        return (this.getWindowWidth() / (mViewList.size() + 2));
    }

    @Override
    protected void setBarLayoutParams(LinearLayout.LayoutParams currLayoutParams) {
        // leftMargin is one slot plus one slot per page index; with 216 px slots and page 1 that
        // is 216 + 216 = 432 px.
        currLayoutParams.leftMargin = defMargin + (this.getWindowWidth() / (mViewList.size() + 2)) * this.getPageNumber();
        defaultItemImageView.setLayoutParams(currLayoutParams);
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Search opens IndexViewPagerSearchActivity and the plus icon opens
        // GoalStartWebviewActivity; other ids are ignored.
        switch (v.getId()) {
            case R.id.img_search:
                startActivity(IndexViewPagerSearchActivity.class);
                break;
            case R.id.img_hone_goal_plus:
                startActivity(GoalStartWebviewActivity.class);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflates only once; onDestroyView detaches the view so it can be handed to a new
        // container here.
        if (rootView == null)
            rootView = inflater.inflate(setFragmentViewContent(), container, false);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the kept root view from its parent so the next onCreateView can attach it again.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the network subscription so the banner stops receiving events once the fragment
        // is destroyed.
        if (networkSubscription != null)
            networkSubscription.unsubscribe();
    }
}
