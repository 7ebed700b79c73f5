/*
 * Runs the home goal screen as a three-page pager of child list fragments, with styled tab labels
 * and a no-network banner. initView creates the three children, fills mViewList in tab order,
 * selects page 1 and then runs the base initData. Tab taps go through showItemView and swipes
 * through showScrollItemView. Both restyle the tabs via showTabView, which records the current
 * page in cacheItem, and tapping the tab already shown or calling refreshThisFragment refreshes
 * the matching child. The banner follows RxBus NetworkBean events and is rechecked in onResume,
 * and the inflated root view is kept and reused when the view is recreated.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.network.NetworkBean;
import com.sybevik.jhqd.function.RxBus;
import com.sybevik.jhqd.presenter.goal.GoalPresenter;
import com.sybevik.jhqd.utils.DisplayUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.NetWorkUtils;
import com.sybevik.jhqd.view.activity.others.OthersContentActivity;
import com.sybevik.jhqd.view.activity.search.IndexViewPagerSearchActivity;
import com.sybevik.jhqd.view.activity.webview.GoalStartWebviewActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.fragment.attention.AttentionFragmentByHome;
import com.sybevik.jhqd.view.fragment.base.BaseViewPagerFragment;
import com.sybevik.jhqd.view.interfaces.goal.IGoalView;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class GoalFragmentByJsdk extends BaseViewPagerFragment<GoalPresenter> implements IGoalView {

    private RelativeLayout rl_searth;
    private LinearLayout ly_no_network;
    private ImageView img_hone_goal_plus;
    private ImageView img_home_goal_icon;
    /**
     * Text size in sp for the selected tab; size_2 (14) is used for every other tab.
     */
    private final int size_1 = 17;
    private final int size_2 = 14;
    /**
     * Index of the tab last shown; it starts at 1 to match setPageNumber(1) in initView, so the
     * middle tab counts as current before any tap.
     */
    private int cacheItem = 1;
    private GoalAllFragment goalAllFragment;
    private GoalOnLookerFragment goalOnLookerFragment;
    private AttentionFragmentByHome attentionFragment;
    /**
     * Inflated once in onCreateView and kept, so the same view hierarchy comes back each time the
     * fragment's view is recreated.
     */
    private View rootView;
    /**
     * RxBus subscription for NetworkBean events; NoNetWork replaces it and onDestroy releases it.
     */
    private Subscription networkSubscription;

    @Override
    protected View setTabView(int position) {
        View view = View.inflate(getActivity(), R.layout.item_home_goal_bar, null);
        TextView tabText = (TextView) view.findViewById(R.id.text_home_goal_tiem);
        // Position 1 is styled as selected from the start, matching the initial page, while an
        // index outside 0 to 2 keeps the layout's default text.
        switch (position) {
            case 0:
                tabText.setText("关注");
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
        return R.id.ly_home_goal_title_jsdk;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void initView(View parentView) {
        super.initView(parentView);
        mViewpagerTab.setVisibility(View.VISIBLE);
        // On API 19 and up, the tab bar is pushed down by the stored title bar height when that
        // height is known; below API 19 it gets no top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && MvpAppliaction.getInstance().titleBarHeight > 0) {
            mViewpagerTab.setPadding(0, MvpAppliaction.getInstance().titleBarHeight, 0, 0);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mViewpagerTab.setPadding(0, 0, 0, 0);
        }
        rl_searth = (RelativeLayout) mViewpagerTab.findViewById(R.id.rl_searth);
        rl_searth.setOnClickListener(this);
        ly_no_network = (LinearLayout) parentView.findViewById(R.id.ly_no_network);
        img_hone_goal_plus = (ImageView) mViewpagerTab.findViewById(R.id.img_hone_goal_plus);
        img_hone_goal_plus.setOnClickListener(this);
        img_home_goal_icon = (ImageView) mViewpagerTab.findViewById(R.id.img_home_goal_icon);
        img_home_goal_icon.setOnClickListener(this);
        goalAllFragment = new GoalAllFragment();
        attentionFragment = new AttentionFragmentByHome();
        goalOnLookerFragment = new GoalOnLookerFragment();
        // The onlooker and attention children get a reference back to this fragment.
        goalOnLookerFragment.setGoalFragmentByJsdk(this);
        attentionFragment.setGoalFragmentByJsdk(this);

        // This order fixes the tab indices that setTabView, showItemView and refreshThisFragment
        // rely on: 0 attention, 1 all, 2 onlooker.
        mViewList.add(attentionFragment);
        mViewList.add(goalAllFragment);
        mViewList.add(goalOnLookerFragment);

        setPageNumber(1);
        defPadding = DisplayUtils.dip2px(getActivity(), 10.0F);
        // One indicator slot is the window width over page count plus two; with three pages and a
        // 1080 px window that is 1080 / 5 = 216 px, which is also the starting margin.
        defMargin = getWindowWidth() / (mViewList.size() + 2);
        ly_no_network.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                NetWorkUtils.openSetting(activity);
            }
        });
        // Subscribes to network events first, then shows the banner at once if there is no
        // connection now, so the banner reflects the current state without waiting for an event.
        NoNetWork();
        if (!NetWorkUtils.isConnected(activity))
            ly_no_network.setVisibility(View.VISIBLE);
        // initData is overridden with an empty body in this class, so the base version is called
        // directly here, after mViewList has been filled.
        super.initData();

        // On API 19 and 20 this clears the title bar padding set above; below API 19 it is already
        // zero.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            mViewpagerTab.setPadding(0, 0, 0, 0);
        }
        // Loads the avatar from the user info held by the application into the tab bar icon as a
        // circle.
        GlideUtils.showCircleImage(img_home_goal_icon, MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
    }

    /**
     * Called when a tab is tapped. It restyles the tabs and refreshes the page when its tab is
     * tapped again.
     */
    @Override
    protected void showItemView(int item) {
        // showTabView stores item in cacheItem, so it runs after the checks below.
        switch (item) {
            case 0:
                if (attentionFragment != null && cacheItem == item)
                    attentionFragment.shoudongRefresh();
                break;
            case 1:
                if (goalAllFragment != null && cacheItem == item)
                    goalAllFragment.shoudongRefresh();
                break;
            case 2:
                if (goalOnLookerFragment != null && cacheItem == item)
                    goalOnLookerFragment.shoudongRefresh();
                break;
        }
        showTabView(item);
        cacheItem = item;
    }

    @Override
    protected void showScrollItemView(int position) {
        // A swipe only restyles the tabs and updates cacheItem; it never triggers a refresh.
        showTabView(position);
    }

    /**
     * Gives the tab at position the selected size and main color, resets all other tabs, then
     * records position in cacheItem.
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
     * Refreshes the child whose tab cacheItem marks as current. It is public so holders of a
     * reference to this fragment, such as the children handed one in initView, can trigger it.
     */
    public void refreshThisFragment() {
        switch (cacheItem) {
            case 0:
                if (attentionFragment != null)
                    attentionFragment.shoudongRefresh();
                break;
            case 1:
                if (goalAllFragment != null)
                    goalAllFragment.shoudongRefresh();
                break;
            case 2:
                if (goalOnLookerFragment != null)
                    goalOnLookerFragment.shoudongRefresh();
                break;
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Only hides the banner once the connection is back; showing it is left to initView and
        // the RxBus events.
        if (activity != null && NetWorkUtils.isConnected(activity) && ly_no_network.getVisibility() == View.VISIBLE) {
            ly_no_network.setVisibility(View.GONE);
        }
    }

    private void NoNetWork() {
        // Drops any earlier subscription so repeated calls do not leave several listeners toggling
        // the banner.
        if (networkSubscription != null && !networkSubscription.isUnsubscribed())
            networkSubscription.unsubscribe();
        // Events are buffered under backpressure and delivered on the main thread, because the
        // handler changes view visibility.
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
        // The indicator sits one slot in plus one slot per page index; with 216 px slots, page 1
        // gives 216 + 216 = 432 px.
        currLayoutParams.leftMargin = defMargin + (this.getWindowWidth() / (mViewList.size() + 2)) * this.getPageNumber();
        defaultItemImageView.setLayoutParams(currLayoutParams);
    }

    @Override
    public void onNoDoubleClick(View v) {
        // Handles clicks on the views registered with this in initView. The avatar opens
        // OthersContentActivity with the current user id under the key userId.
        switch (v.getId()) {
            case R.id.rl_searth:
                startActivity(IndexViewPagerSearchActivity.class);
                break;
            case R.id.img_hone_goal_plus:
                startActivity(GoalStartWebviewActivity.class);
                break;
            case R.id.img_home_goal_icon:
                Bundle bundle = new Bundle();
                bundle.putInt("userId", MvpAppliaction.getInstance().getUserInfo().getUserId());
                startActivity(OthersContentActivity.class, bundle);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Inflates only on the first call; later calls return the same view, which onDestroyView
        // has already detached from its old container.
        if (rootView == null)
            rootView = inflater.inflate(setFragmentViewContent(), container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unsubscribes before the base teardown so no later network event reaches the banner.
        if (networkSubscription != null && !networkSubscription.isUnsubscribed())
            networkSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the kept root view from its parent so it can be attached to a new container the
        // next time onCreateView returns it.
        if (rootView != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
