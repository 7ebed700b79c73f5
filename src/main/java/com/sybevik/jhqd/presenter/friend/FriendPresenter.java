/*
 * Presenter typed over IFriendView and FriendModel whose constructor only passes the view to
 * BasePresenter and creates no model.
 */
package com.sybevik.jhqd.presenter.friend;

import com.sybevik.jhqd.model.friend.FriendModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.friend.IFriendView;

public class FriendPresenter extends BasePresenter<IFriendView, FriendModel> {

    public FriendPresenter(IFriendView mView) {
        super(mView);
    }
}
