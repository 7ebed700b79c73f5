/*
 * Pairs the contacts view with a new UserContactsModel; the class has no methods beyond its
 * constructor, so all further work lies with the model and view.
 */
package com.sybevik.jhqd.presenter.user;

import com.sybevik.jhqd.model.user.UserContactsModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.user.IUserContactsView;

public class UserContactsPresenter extends BasePresenter<IUserContactsView,UserContactsModel> {

    public UserContactsPresenter(IUserContactsView mView){
        super(mView);
        mModel = new UserContactsModel();
    }
}
