/*
 * Builds one guide page entirely in code: a full-screen, centre-cropped image taken from the
 * "imgRes" argument, with a text button pinned bottom-centre on top of it. The button starts GONE
 * and is kept in the protected start_app_btn field, where a subclass can reveal it and attach its
 * action. The presenter is a plain DefaultPresenter and initView and initData are empty, so all of
 * the page's work happens in onCreateView.
 */
package com.sybevik.jhqd.view.fragment.loading;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.view.fragment.base.BaseFragment;

/**
 * 启动引导页：一张引导图（参数"imgRes"），开启按钮默认隐藏，最后一页（EndAppFragment）才显示
 */
public class StartAppFragment extends BaseFragment<DefaultPresenter> {
    protected View start_app_btn;//开启按钮

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        ImageView img_start_app = new ImageView(inflater.getContext());
        img_start_app.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A missing arguments bundle or an imgRes of 0 leaves the ImageView with no image rather
        // than passing an invalid resource id.
        if (getArguments() != null && getArguments().getInt("imgRes") != 0) {
            img_start_app.setImageResource(getArguments().getInt("imgRes"));
        }
        layout.addView(img_start_app, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView btn = new TextView(inflater.getContext());
        btn.setText("立即开启");
        btn.setTextColor(Color.WHITE);
        btn.setBackgroundColor(0xff3399ff);
        // 12dp converted to pixels; at density 2.0 that is 24px, which gives 48px side padding,
        // 24px vertical padding and a 96px bottom margin.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        btn.setPadding(padding * 2, padding, padding * 2, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = padding * 4;
        layout.addView(btn, params);
        // Hidden by default, so only code that flips start_app_btn to VISIBLE lets the user see
        // it.
        btn.setVisibility(View.GONE);
        start_app_btn = btn;
        return layout;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setFragmentViewContent() {
        // Returns no layout resource because onCreateView builds the view hierarchy itself.
        return 0;
    }
}
