/*
 * Presenter that creates a GoalFugouModel, imported from the model.gold package, and passes replay
 * records for a challenge straight through to it.
 */
package com.sybevik.jhqd.presenter.goal;

import com.sybevik.jhqd.model.gold.GoalFugouModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.goal.IGoalFugouView;

import java.util.List;

public class GoalFugouPresenter extends BasePresenter<IGoalFugouView, GoalFugouModel> {

    public GoalFugouPresenter(IGoalFugouView mView) {
        super(mView);
        mModel = new GoalFugouModel();
    }

    /**
     * The list and success flag reach the model unchanged; no null or empty check is made here.
     */
    public void replayRecord(int challengeId, List<String> replayArry, int isSuccess) {
        mModel.replayRecord(challengeId, replayArry, isSuccess);
    }

}
