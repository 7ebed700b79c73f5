/*
 * Adapts the activity helper to a single fragment. getBundle prefers the fragment's arguments and
 * falls back to the superclass, and both start calls build the intent with getIntent but launch it
 * through the fragment. Once onDestory has cleared the fragment reference, every start call
 * returns without doing anything.
 */
package com.sybevik.jhqd.view.fragment.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sybevik.jhqd.view.activity.base.BaseHelper;

/**
 * Fragment的基础帮助类：Bundle取自Fragment的参数，没有参数时取所在Activity的extras，跳转结果回到Fragment
 */
public class BaseFragmentHelper extends BaseHelper {

    private BaseFragment fragment;

    public BaseFragmentHelper(FragmentActivity activity, BaseFragment fragment) {
        super(activity);
        this.fragment = fragment;
    }

    @Override
    public Bundle getBundle() {
        Bundle arguments = fragment != null ? fragment.getArguments() : null;
        return arguments != null ? arguments : super.getBundle();
    }

    @Override
    public void startActivity(Class<?> clazz, Bundle bundle) {
        if (fragment == null || isFastStart(clazz)) {
            return;
        }
        fragment.startActivity(getIntent(clazz, bundle));
    }

    @Override
    public void startActivityForResult(Class<?> clazz, Bundle bundle, int requestCode) {
        if (fragment == null || isFastStart(clazz)) {
            return;
        }
        fragment.startActivityForResult(getIntent(clazz, bundle), requestCode);
    }

    @Override
    public void onDestory() {
        super.onDestory();
        // Cleared after the superclass cleanup, so the helper no longer holds the fragment.
        fragment = null;
    }
}
