/*
 * Hosts a two-page contacts screen on the base view-pager activity: a follows page and a fans
 * page. A read-only search box above the pages opens the fan search screen. initView builds the
 * page fragments and wires the clicks. initData then reads an optional share bean from the launch
 * extras. The search box passes that bean on, together with shareType 1 when it is present and 2
 * when it is not.
 */
package com.sybevik.jhqd.view.activity.user;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.bean.UmengShareBean;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.presenter.user.UserContactsPresenter;
import com.sybevik.jhqd.view.activity.base.BaseViewPagerActivity;
import com.sybevik.jhqd.view.activity.search.ContantsSearchFansActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.fragment.user.UserAttentionFragment;
import com.sybevik.jhqd.view.fragment.user.UserFansFragment;
import com.sybevik.jhqd.view.interfaces.user.IUserContactsView;

/**
 * 通讯录界面
 */

public class UserContactsActivity extends BaseViewPagerActivity<UserContactsPresenter> implements IUserContactsView {

    private TextView text_search;

    private ImageView img_back;

    private UserAttentionFragment userAttentionFragment;
    private EditText et_content;
    /**
     * Read from the "umengShareBean" extra in initData. It is null when the screen was launched
     * without one.
     */
    public UmengShareBean umengShareBean;

    @Override
    protected UserContactsPresenter initPresenter() {
        return new UserContactsPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_contacts;
    }

    @Override
    protected String setTitleText() {
        return "通讯录";
    }

    @Override
    protected void initView() {
        super.initView();
        img_back = (ImageView) findViewById(R.id.img_back);
        et_content = (EditText) findViewById(R.id.et_content);
        // Not focusable, so tapping never opens the keyboard. The box only acts as a button that
        // opens the search screen.
        et_content.setFocusable(false);
        text_search = (TextView) findViewById(R.id.text_search);
        text_search.setVisibility(View.GONE);
        et_content.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Bundle bundle = new Bundle();
                // The share type depends only on whether a share bean was supplied: 1 when
                // present, 2 when null.
                bundle.putInt("shareType", umengShareBean == null ? 2 : 1);
                bundle.putParcelable("umengShareBean", umengShareBean);
                startActivity(ContantsSearchFansActivity.class, bundle);
                overridePendingTransition(R.anim.image_in_anim, 0);
            }
        });

        img_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
            }
        });

        // The order of adds sets the page order, which setTabView labels to match. The follows
        // fragment is kept in a field so onPageScrolled can reach it.
        mViewList.add(userAttentionFragment = new UserAttentionFragment().getInstance(0));
        mViewList.add(new UserFansFragment());
    }

    @Override
    protected void initData() {
        super.initData();
        umengShareBean = (UmengShareBean) getParcelable("umengShareBean");
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Any scroll on either page asks the follows fragment to hide its bar.
        if (userAttentionFragment != null)
            userAttentionFragment.hindBar();
    }

    @Override
    protected View setTabView(ViewGroup container, int position) {
        // Inflated against the container for layout params, but not attached to it; the base class
        // decides where the tab goes.
        View view = inflater.inflate(R.layout.base_viewpager_tab_item, container, false);
        TextView viewpager_tab_text = (TextView) view.findViewById(R.id.viewpager_tab_text);
        switch (position) {
            case 0:
                viewpager_tab_text.setText("关注");
                break;
            case 1:
                viewpager_tab_text.setText("粉丝");
                break;
            case 2:
                viewpager_tab_text.setText("好友");
                break;
        }
        return view;
    }

}
