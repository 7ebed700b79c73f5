/*
 * Presenter pairing IAppView with an AppModel created in the constructor; it declares no methods
 * beyond those inherited from BasePresenter.
 */
package com.sybevik.jhqd.presenter.index;

import com.sybevik.jhqd.model.index.AppModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.index.IAppView;

public class AppPresenter extends BasePresenter<IAppView, AppModel> {

    public AppPresenter(IAppView mView) {
        super(mView);
        mModel = new AppModel();
    }

}
