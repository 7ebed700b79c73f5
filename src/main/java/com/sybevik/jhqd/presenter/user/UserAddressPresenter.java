/*
 * Forwards region lookups from the view straight to UserAddressModel: countries, provinces, and
 * the cities of one province. Only the city lookup filters its input.
 */
package com.sybevik.jhqd.presenter.user;

import com.sybevik.jhqd.model.user.UserAddressModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.user.IUserAddressView;

public class UserAddressPresenter extends BasePresenter<IUserAddressView,UserAddressModel> {

    public UserAddressPresenter(IUserAddressView mView){
        super(mView);
        mModel = new UserAddressModel();
    }

    /**
     * 显示国家
     */
    public void showCountries(){
        mModel.showCountries();
    }
    /**
     * 显示省
     */
    public void showSheng(){
        mModel.showSheng();
    }
    /**
     * 显示市
     */
    public void showShi(int provinceid){
        // A province id of zero or below is dropped silently, and no error is sent to the view.
        if (provinceid > 0) {
            mModel.showShi(provinceid);
        }
    }

}
