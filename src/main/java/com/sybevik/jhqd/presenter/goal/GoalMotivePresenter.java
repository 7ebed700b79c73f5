/*
 * Presenter that checks motive input before handing it to a GoalMotiveModel created in the
 * constructor, and reports failed checks through the view's checkMotiveError. A motive can be
 * addressed either by numeric challenge id or by a string key. Each method returns without a
 * message when its identifier is missing.
 */
package com.sybevik.jhqd.presenter.goal;

import android.text.TextUtils;

import com.sybevik.jhqd.model.goal.GoalMotiveModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.goal.IGoalMotiveView;

public class GoalMotivePresenter extends BasePresenter<IGoalMotiveView, GoalMotiveModel> {

    public GoalMotivePresenter(IGoalMotiveView mView) {
        super(mView);
        mModel = new GoalMotiveModel();
    }

    public void updateChallengeMotive(int challengeId, String motive, int isPublic) {
        // An id of 0 counts as no challenge and is ignored without telling the view, unlike the
        // content and visibility checks below.
        if (challengeId == 0) return;
        if (TextUtils.isEmpty(motive)) {
            mView.checkMotiveError("动机内容不能为空！");
            return;
        }
        // -1 means no visibility choice was made; checks run in order, so an empty motive is
        // reported before a missing choice.
        if (isPublic == -1) {
            mView.checkMotiveError("请选择是否公开！");
            return;
        }
        mModel.updateChallengeMotive(challengeId, motive, isPublic);
    }

    /**
     * Same checks as the id overload, but keyed by string and with a different prompt for the
     * visibility check.
     */
    public void updateChallengeMotive(String key, String motive, int isPublic) {
        if (TextUtils.isEmpty(key)) return;
        if (TextUtils.isEmpty(motive)) {
            mView.checkMotiveError("动机内容不能为空！");
            return;
        }
        if (isPublic == -1) {
            mView.checkMotiveError("请选择公开程度！");
            return;
        }
        mModel.updateChallengeMotive(key, motive, isPublic);
    }

    public void selectChallengeMotive(int challengeId) {
        if (challengeId == 0) return;
        mModel.selectChallengeMotive(challengeId);
    }

    /**
     * The ids string goes to the model unparsed; only null or empty input is rejected.
     */
    public void selectLastChallengeMotive(String constractChallengeIds) {
        if (TextUtils.isEmpty(constractChallengeIds)) return;
        mModel.selectLastChallengeMotive(constractChallengeIds);
    }

}
