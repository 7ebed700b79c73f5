/*
 * Presenter that creates a HongbaoModel and exposes one call, userGetReward, which takes no
 * arguments from the view.
 */
package com.sybevik.jhqd.presenter.hongbao;

import com.sybevik.jhqd.model.hongbao.HongbaoModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.hongbao.IHongbaoView;

public class HongbaoPresenter extends BasePresenter<IHongbaoView, HongbaoModel> {

    public HongbaoPresenter(IHongbaoView mView) {
        super(mView);
        mModel = new HongbaoModel();
    }

    public void userGetReward() {
        mModel.userGetReward();
    }

}
