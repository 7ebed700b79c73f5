/*
 * Shows the current user's own goals in a three-page pager: in progress, succeeded and failed,
 * always opening on the first page. The fragments are kept in fields as well as in the pager list.
 * showItemView records the index of the page last shown.
 */
package com.sybevik.jhqd.view.activity.circusee;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.presenter.circusee.OnlookerPresenter;
import com.sybevik.jhqd.view.activity.base.BaseViewPagerActivity;
import com.sybevik.jhqd.view.fragment.circusee.UserGoalFailureFragment;
import com.sybevik.jhqd.view.fragment.circusee.UserGoalIngFragment;
import com.sybevik.jhqd.view.fragment.circusee.UserGoalSuccessFragment;
import com.sybevik.jhqd.view.interfaces.circusee.IOnlookerView;

/**
 * 我的目标
 * @描述 我的目标
 *
 */
public class UserGoalActivity extends BaseViewPagerActivity<OnlookerPresenter> implements IOnlookerView{

    /**
     * Hold the same fragment instances that initView adds to mViewList, so each page can be
     * reached directly.
     */
    private UserGoalIngFragment userGoalIngFragment;
    private UserGoalSuccessFragment userGoalSuccessFragment;
    private UserGoalFailureFragment userGoalFailureFragment;

    @Override
    protected OnlookerPresenter initPresenter() {
        return new OnlookerPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_default_viewpager;
    }

    @Override
    protected String setTitleText() {
        return "我的目标";
    }

    @Override
    protected void initView() {
        super.initView();

        // Fragment order must match the labels in setTabView: 0 in progress, 1 success, 2 failure.
        mViewList.add(userGoalIngFragment = new UserGoalIngFragment());
        mViewList.add(userGoalSuccessFragment = new UserGoalSuccessFragment());
        mViewList.add(userGoalFailureFragment = new UserGoalFailureFragment());

    }

    @Override
    protected void initData() {
        super.initData();

        // No extra is read here, unlike the other-user goal screen; page 0, in progress, is always
        // selected first.
        setPageNumber(0);

    }

    /**
     * Becomes true on the first pause and stays true for the life of this instance.
     */
    private boolean isPause;
    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected View setTabView(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.base_viewpager_tab_item, container, false);
        TextView viewpager_tab_text = (TextView) view.findViewById(R.id.viewpager_tab_text);
        switch (position) {
            case 0:
                viewpager_tab_text.setText("进行中");
                break;
            case 1:
                viewpager_tab_text.setText("成功");
                break;
            case 2:
                viewpager_tab_text.setText("失败");
                break;
        }
        return view;
    }

    /**
     * Index of the page last passed to showItemView, from 0 to 2; it starts at 0, and an index
     * outside that range leaves it unchanged.
     */
    private int itemCache;
    @Override
    protected void showItemView(int item) {
        switch (item) {
            case 0:
                itemCache = 0;
                break;
            case 1:
                itemCache = 1;
                break;
            case 2:
                if(2 - itemCache == 2 && userGoalFailureFragment!= null) {
                }
                itemCache = 2;
                break;
            default:
                break;
        }
    }
}
