/*
 * Hosts three child page fragments behind a tab bar and keeps the tab labels, the sliding
 * indicator and a no-network banner in step with the current page. initView creates the pages and
 * adds them to the base class's mViewList. That order sets the positions 0–2 that setTabView,
 * showItemView and refreshThisFragment switch on. cacheItem holds the last selected or scrolled-to
 * position, and choosing a tab that already matches it refreshes that page. The banner is shown by
 * a connectivity check at setup and by NetworkBean events from RxBus, and it is hidden on resume
 * when a connection exists; the bus subscription is released in onDestroy.
 */
package com.sybevik.jhqd.view.fragment.goal;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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
import com.sybevik.jhqd.view.fragment.base.BaseViewPagerFragment;
import com.sybevik.jhqd.view.interfaces.goal.IGoalView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GoalFragment extends BaseViewPagerFragment<GoalPresenter> implements IGoalView {

    private LinearLayout ly_no_network;
    private TextView text_search;
    private ImageView img_hone_goal_plus;
    private View rootView;
    private Subscription networkSubscription;
    private GoalAllFragment goalAllFragment;
    private GoalOnLookerFragment goalOnLookerFragment;
    private GoalNewFragment goalNewFragment;

    /**
     * Text sizes in sp: size_1 is for the selected tab label and size_2 for the others, and both
     * setTabView and showTabView use this pairing.
     */
    private final int size_1 = 20;
    private final int size_2 = 14;
    /**
     * Starts at 1 to match setPageNumber(1) and the tab that setTabView styles as selected;
     * showItemView compares against it to spot a repeat selection.
     */
    private int cacheItem = 1;

    /**
     * Position 1 is built in the selected style so the bar matches the page opened first; a
     * position outside 0–2 returns the inflated view with no text set.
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
                tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
                break;
            case 2:
                tabText.setText("围观");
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
        return R.id.ly_home_goal_title;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        mViewpagerTab.setVisibility(View.VISIBLE);

        // On KitKat and later with a positive titleBarHeight, the tab bar is pushed down by that
        // height, and before KitKat the padding is zeroed. The pre-Lollipop reset at the end of
        // this method overrides this again: on API 19 with titleBarHeight 60 the padding goes to
        // 60 and then back to 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && MvpAppliaction.getInstance().titleBarHeight > 0) {
            mViewpagerTab.setPadding(0, MvpAppliaction.getInstance().titleBarHeight, 0, 0);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mViewpagerTab.setPadding(0, 0, 0, 0);
        }

        text_search = (TextView) parentView.findViewById(R.id.text_search);
        text_search.setOnClickListener(this);
        ly_no_network = (LinearLayout) parentView.findViewById(R.id.ly_no_network);
        img_hone_goal_plus = (ImageView) parentView.findViewById(R.id.img_hone_goal_plus);
        img_hone_goal_plus.setOnClickListener(this);

        goalAllFragment = new GoalAllFragment();
        goalOnLookerFragment = new GoalOnLookerFragment();
        goalOnLookerFragment.setGoalFragment(this);
        goalNewFragment = new GoalNewFragment();

        // Insertion order fixes the page positions: 0 goalNewFragment, 1 goalAllFragment, 2
        // goalOnLookerFragment.
        mViewList.add(goalNewFragment);
        mViewList.add(goalAllFragment);
        mViewList.add(goalOnLookerFragment);
        setPageNumber(1);
        defPadding = DisplayUtils.dip2px(getActivity(), 10);
        // Three pages split the window width into five slots, so on a 1080 px window defMargin is
        // 1080 / 5 = 216, the indicator's left offset at page 0.
        defMargin = getWindowWidth() / (mViewList.size() + 2);
        ly_no_network.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                NetWorkUtils.openSetting(activity);
            }
        });

        // The bus subscription is made before the one-off check, so later NetworkBean events can
        // hide or show a banner that this check has just made visible.
        NoNetWork();
        if (!NetWorkUtils.isConnected(activity)) {
            ly_no_network.setVisibility(View.VISIBLE);
        }
        // Base data setup runs here, once the pages are in mViewList; the initData override below
        // is empty, so this explicit super call is what runs the base logic.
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
        // Choosing the position cacheItem already holds refreshes that page; otherwise the tabs
        // are only restyled. On page 1, choosing 1 again calls goalAllFragment.shoudongRefresh(),
        // while choosing 0 only highlights tab 0 and moves cacheItem to 0.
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
            case 2: //围观
                if (goalOnLookerFragment != null && cacheItem == item) {
                    goalOnLookerFragment.shoudongRefresh();
                }
                break;
        }
        showTabView(item);
        cacheItem = item;
    }

    @Override
    protected void showScrollItemView(int position) {
        // showTabView also writes cacheItem, so a later showItemView with this same position
        // counts as a repeat selection and refreshes the page.
        showTabView(position);
    }

    /**
     * Gives the tab at position the large size and main color and every other tab the small size
     * and gray, then records position. A position outside tabViewList leaves every tab unselected.
     */
    private void showTabView(int position) {
        for (int i = 0; i < tabViewList.size(); i++) {
            TextView tabText = (TextView) tabViewList.get(i).findViewById(R.id.text_home_goal_tiem);
            if (position == i) {
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_1);
                tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.main_color));
            } else {
                tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size_2);
                tabText.setTextColor(ContextCompat.getColor(getContext(), R.color.dark_gray));
            }
        }
        cacheItem = position;
    }

    /**
     * Refreshes whichever page cacheItem points at, without the repeat-selection check; a value
     * outside 0–2 does nothing.
     */
    public void refreshThisFragment() {

        switch (cacheItem) {
            case 0://最新
                if (goalNewFragment != null ) {
                    goalNewFragment.shoudongRefresh();
                }
                break;
            case 1://推荐
                if (goalAllFragment != null) {
                    goalAllFragment.shoudongRefresh();
                }
                break;
            case 2: //围观
                if (goalOnLookerFragment != null ) {
                    goalOnLookerFragment.shoudongRefresh();
                }
                break;
        }
    }
    /**
     * Reposts itself every 20 ms on the calling thread's Looper until tabViewList has entries,
     * then highlights position 1; if the list stays empty, it keeps reposting.
     */
    private void initTabView() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                if (tabViewList.size() == 0) {
                    initTabView();
                } else {
                    showTabView(1);
                }
            }
        }, 20);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only hides the banner, and only when a connection exists; showing it is left to
        // initView and the bus events.
        if (activity != null && NetWorkUtils.isConnected(activity) && ly_no_network.getVisibility() == View.VISIBLE) {
            ly_no_network.setVisibility(View.GONE);
        }
    }

    private void NoNetWork() {
        // Events that arrive faster than they are handled are buffered, and they are delivered on
        // the main thread because the handler changes view visibility.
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
        // The indicator is one slot wide: with three pages on a 1080 px window this is 1080 / 5 =
        // 216 px, and integer division drops any remainder.
        return getWindowWidth() / (mViewList.size() + 2);
    }

    @Override
    protected void setBarLayoutParams(LinearLayout.LayoutParams currLayoutParams) {
        // The offset is defMargin plus one slot per page: on a 1080 px window, page 1 gives 216 +
        // 216 × 1 = 432 and page 2 gives 648.
        currLayoutParams.leftMargin = defMargin + getWindowWidth() / (mViewList.size() + 2) * getPageNumber();
        defaultItemImageView.setLayoutParams(currLayoutParams);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.text_search://搜索
                startActivity(IndexViewPagerSearchActivity.class);
                break;
            case R.id.img_hone_goal_plus://编辑目标
                // After opening GoalStartWebviewActivity, the plus button also logs the action
                // through the presenter with argument 1.
                startActivity(GoalStartWebviewActivity.class);
                presenter.appPlusActionLog(1);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated once and cached, so a recreated view hierarchy gets the same
        // instance back; attachToRoot is false so the framework attaches it.
        if (rootView == null) {
            rootView = inflater.inflate(setFragmentViewContent(), container, false);

        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops bus events from touching ly_no_network after the fragment is
        // destroyed; the subscription stays alive through onDestroyView.
        if (networkSubscription != null) {
            networkSubscription.unsubscribe();
        }
    }
}
