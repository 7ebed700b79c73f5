/*
 * Presenter for an IGoalZanView that creates its own GoalZanModel and hands page requests for a
 * sign's like list straight to it.
 */
package com.sybevik.jhqd.presenter.zan;

import com.sybevik.jhqd.model.zan.GoalZanModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.zan.IGoalZanView;

public class GoalZanPresenter extends BasePresenter<IGoalZanView,GoalZanModel> {
    public GoalZanPresenter(IGoalZanView mView) {
        super(mView);
        mModel = new GoalZanModel();
    }

    public void selectSignZanList(int signId,int pagenum){
        mModel.selectSignZanList(signId,pagenum);
    }
}
