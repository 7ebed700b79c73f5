/*
 * Presenter that hands a challenge's success payout, balance payments and onlooker-count lookups
 * to a GoalFenqianModel it creates in the constructor. Only the payout call adds logic: it puts in
 * a fixed default message when the user leaves the text empty.
 */
package com.sybevik.jhqd.presenter.fenqian;

import android.text.Editable;
import android.text.TextUtils;

import com.sybevik.jhqd.model.fenqian.GoalFenqianModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.fenqian.IFenqianView;

public class GoalFenqianPresenter extends BasePresenter<IFenqianView, GoalFenqianModel> {

    public GoalFenqianPresenter(IFenqianView mView) {
        super(mView);
        mModel = new GoalFenqianModel();
    }

    public void challengeSuccessFenQian(int challengeId, double money, Editable shuoshuo, int paytype) {
        String s = "感谢对我挑战过程中的支持";
        // TextUtils.isEmpty is true for a null Editable as well as an empty one, so the default
        // message is kept in both cases.
        if (!TextUtils.isEmpty(shuoshuo)) s = shuoshuo.toString();
        mModel.challengeSuccessFenQian(challengeId, money, s, paytype);
    }

    public void userPayForBalance(String payNo, String password) {
        mModel.userPayForBalance(payNo, password);
    }

    public void selectChallengeOnLookerCount(int challenge_id) {
        mModel.selectChallengeOnLookerCount(challenge_id);
    }
}
