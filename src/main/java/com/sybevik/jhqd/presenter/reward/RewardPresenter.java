/*
 * Presenter for a challenge's reward list. It builds its own RewardModel and passes the challenge
 * id and page number to it unchanged.
 */
package com.sybevik.jhqd.presenter.reward;

import com.sybevik.jhqd.model.reward.RewardModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.reward.IRewardView;

public class RewardPresenter extends BasePresenter<IRewardView,RewardModel>
{

    public RewardPresenter(IRewardView mView)
    {
        super(mView);
        mModel = new RewardModel();
    }

    public void selectChallengeRewardList(int challengeId, int pageNum)
    {
        mModel.selectChallengeRewardList(challengeId,pageNum);
    }
}
