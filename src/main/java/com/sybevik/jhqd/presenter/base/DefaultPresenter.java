/*
 * Gives views with no dedicated presenter the BasePresenter behaviour, backed by a DefaultModel
 * created in the constructor.
 */
package com.sybevik.jhqd.presenter.base;

import com.sybevik.jhqd.model.base.DefaultModel;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

/**
 * <pre>
 * @Description: 默认的Presenter
 * </pre>
 */
public class DefaultPresenter extends BasePresenter<IBaseView,DefaultModel>{
    public DefaultPresenter(IBaseView mView) {
        super(mView);
        mModel=new DefaultModel();
    }
}
