/*
 * Shows three fragment pages (in progress, success, failure) in the base class's view pager, each
 * with its own tab label. Extras choose the title (circuseeType) and the page that opens first
 * (goalType).
 */
package com.sybevik.jhqd.view.activity.circusee;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.presenter.circusee.CircuseePresenter;
import com.sybevik.jhqd.view.activity.base.BaseViewPagerActivity;
import com.sybevik.jhqd.view.fragment.circusee.UserCircuseeFailureFragment;
import com.sybevik.jhqd.view.fragment.circusee.UserCircuseeIngFragment;
import com.sybevik.jhqd.view.fragment.circusee.UserCircuseeSuccessFragment;
import com.sybevik.jhqd.view.interfaces.circusee.ICircuseeView;

public class UserCircuseeActivity extends BaseViewPagerActivity<CircuseePresenter> implements ICircuseeView {
    /**
     * 1 gives the "我的围观" title, 3 gives "我的监督"; other values keep the empty title from
     * setTitleText.
     */
    private int circuseeType;
    private int goalType;

    @Override
    protected CircuseePresenter initPresenter() {
        return new CircuseePresenter(this);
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
        // The order of the fragments must match the tab positions 0, 1 and 2 used in setTabView.
        super.initView();

        mViewList.add(new UserCircuseeIngFragment());
        mViewList.add(new UserCircuseeSuccessFragment());
        mViewList.add(new UserCircuseeFailureFragment());
    }

    @Override
    protected void initData() {
        super.initData();
        circuseeType = getInt("circuseeType", 0);
        goalType = getInt("goalType", 0);
        // goalType -1 maps to page 2, the failure tab; other values are used directly as the page
        // index, so the default 0 opens the in-progress tab.
        setPageNumber(goalType == -1 ? 2 : goalType);
        switch (circuseeType) {
            case 1: //围观列表
                mTitleView.setTitleText("我的围观");
                break;
            case 3: //监督列表
                mTitleView.setTitleText("我的监督");
                break;
        }
    }

    @Override
    protected View setTabView(ViewGroup container, int position) {
        // The tab is inflated with attachToRoot false, because the view is returned to the base
        // class rather than added to the container here.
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
