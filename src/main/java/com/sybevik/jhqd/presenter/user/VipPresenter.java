/*
 * Passes VIP order creation and balance payment requests unchanged from its view to a VipModel it
 * creates itself.
 */
package com.sybevik.jhqd.presenter.user;

import com.sybevik.jhqd.model.user.VipModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.user.IVipView;

/**
 * Vip
 */

public class VipPresenter extends BasePresenter<IVipView, VipModel> {

    public VipPresenter(IVipView mView) {
        super(mView);
        this.mModel = new VipModel();
    }

    /**
     * money and userType are forwarded without any range or sign check.
     */
    public void createVipOrder(double money, int userType) {
        mModel.createVipOrder(money, userType);
    }

    public void userPayForBalance(int payMethod, String payNo, String tag) {
        mModel.userPayForBalance(payMethod, payNo, tag);
    }
}
