/*
 * Presenter for IEaseChatView that builds an EaseChatModel and forwards two lookups keyed by a
 * user id, selectUserRelationIsBlack and selectIsSendMsg, on top of the BasePresenter behaviour.
 */
package com.sybevik.jhqd.presenter.chat;

import com.sybevik.jhqd.model.chat.EaseChatModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.chat.IEaseChatView;

public class EaseChatPresenter extends BasePresenter<IEaseChatView,EaseChatModel> {
    public EaseChatPresenter(IEaseChatView mView) {
        super(mView);
        mModel=new EaseChatModel();
    }

    public void selectUserRelationIsBlack(int userid) {
        mModel.selectUserRelationIsBlack(userid);
    }

    public void selectIsSendMsg(int userid) {
        mModel.selectIsSendMsg(userid);
    }
}
