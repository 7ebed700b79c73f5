/*
 * Shows another user's goals in a three-page pager: in progress, succeeded and failed. initView
 * adds the three fragments in that order, and setTabView labels positions 0 to 2 to match.
 * initData picks the opening page from the "goalType" extra and then sets the title.
 */
package com.sybevik.jhqd.view.activity.circusee;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.presenter.circusee.OnlookerPresenter;
import com.sybevik.jhqd.view.activity.base.BaseViewPagerActivity;
import com.sybevik.jhqd.view.fragment.circusee.OtherGoalFailureFragment;
import com.sybevik.jhqd.view.fragment.circusee.OtherGoalIngFragment;
import com.sybevik.jhqd.view.fragment.circusee.OtherGoalSuccessFragment;
import com.sybevik.jhqd.view.interfaces.circusee.IOnlookerView;

/**
 * TA的目标
 * @描述 TA的目标
 *
 */
public class OtherGoalActivity extends BaseViewPagerActivity<OnlookerPresenter> implements IOnlookerView{

    /**
     * Opening page taken from the "goalType" extra, 0 when the extra is absent; -1 stands for the
     * failure page.
     */
    private int goalType;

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
        return "";
    }

    @Override
    protected void initView() {
        super.initView();
        // Order matters: setTabView labels position 0 as in progress, 1 as success and 2 as
        // failure, so these adds must stay in this order.
        mViewList.add(new OtherGoalIngFragment());
        mViewList.add(new OtherGoalSuccessFragment());
        mViewList.add(new OtherGoalFailureFragment());
    }

    @Override
    protected void initData() {
        super.initData();
        goalType = getInt("goalType",0);
        // -1 maps to page 2, the failure tab; any other value is used as the page index unchanged,
        // so goalType 1 opens the success tab.
        setPageNumber(goalType == -1 ? 2 : goalType);
        // The visible title is set here, because setTitleText returns an empty string.
        mTitleView.setTitleText("TA的目标");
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
}
