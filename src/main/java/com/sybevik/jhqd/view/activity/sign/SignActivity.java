/*
 * Check-in screen, titled "签到", built on the shared view-pager base with three tabs labelled for
 * picture, voice and video check-in. It uses no presenter, so initPresenter returns null.
 */
package com.sybevik.jhqd.view.activity.sign;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.activity.base.BaseViewPagerActivity;

/**
 * 签到
 */

public class SignActivity extends BaseViewPagerActivity {

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected int setContentView() {
        return R.layout.layout_default_viewpager;
    }

    @Override
    protected String setTitleText() {
        return "签到";
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after the base setup so the page number is applied to views that the base class has
        // already created.
        setPageNumber(0);
    }

    @Override
    protected View setTabView(ViewGroup container, int position) {
        View tabView = inflater.inflate(R.layout.base_viewpager_tab_item, container, false);
        TextView viewpager_tab_text = tabView.findViewById(R.id.viewpager_tab_text);
        // Labels follow tab position; any position past 2 keeps the text from the tab layout.
        switch (position) {
            case 0:
                viewpager_tab_text.setText("图片签到");
                break;
            case 1:
                viewpager_tab_text.setText("语音签到");
                break;
            case 2:
                viewpager_tab_text.setText("视频签到");
                break;
        }
        return tabView;
    }
}
