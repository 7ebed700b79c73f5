/*
 * Shows a single user-content fragment inside ly_user_content and tells it to display its back
 * image. initData adds the fragment only when the field is still null, then shows it and commits.
 */
package com.sybevik.jhqd.view.activity.user;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.fragment.user.UserContentFragmentNew;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

public class UserContentActivity extends BaseActivity<DefaultPresenter> implements IBaseView {

    private LinearLayout ly_user_content;

    private UserContentFragmentNew userContentFragmentNew;

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_content;
    }

    @Override
    protected String setTitleText() {
        // A null title leaves the base class's title handling to decide what to show.
        return null;
    }

    @Override
    protected void initView() {

        ly_user_content = (LinearLayout) findViewById(R.id.ly_user_content);

    }

    @Override
    protected void initData() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Guards against adding a second fragment instance if initData runs again in the same
        // activity instance.
        if (userContentFragmentNew == null) {
            userContentFragmentNew = new UserContentFragmentNew();
            transaction.add(R.id.ly_user_content, userContentFragmentNew);
        }
        transaction.show(userContentFragmentNew);
        // Allowing state loss means the commit does not throw if the activity state has already
        // been saved.
        transaction.commitAllowingStateLoss();

        userContentFragmentNew.showBackImg();
    }


}
