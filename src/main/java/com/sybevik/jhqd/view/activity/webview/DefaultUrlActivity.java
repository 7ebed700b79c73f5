/*
 * Shows the page named by the "defaultUrl" extra in the shared share-enabled web screen. The share
 * title and text come from the "webview_share_title" and "webview_share_content" extras, falling
 * back to the base class values.
 */
package com.sybevik.jhqd.view.activity.webview;

import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 *  默认url地址
 */
public class DefaultUrlActivity extends ShareWebViewActvity<DefaultPresenter> implements IBaseView {

    @Override
    protected String getLoadUrl() {
        return getString("defaultUrl", "");
    }

    @Override
    protected String getShareTitle() {
        // Looking the value up with the app name as default makes a missing value and a value
        // equal to the app name both fall back to the base title.
        return getString("webview_share_title",AppConstant.APP_NAME).equals(AppConstant.APP_NAME)
                ?super.getShareTitle():getString("webview_share_title",AppConstant.APP_NAME);
    }

    @Override
    protected String getShareContent() {
        return getString("webview_share_content",AppConstant.APP_NAME).equals(AppConstant.APP_NAME)
                ?super.getShareContent():getString("webview_share_content","");
    }

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected String setTitleText() {
        return null;
    }

}
