/*
 * Presenter for challenge creation, detail, payment, supervision and home-feed requests,
 * delegating each call to a GoalModel built in the constructor. Most methods forward their
 * arguments unchanged. The exceptions are a null check on new challenge data, a minimum reward
 * amount, and home-feed paging, which derives a cursor from the last loaded item.
 */
package com.sybevik.jhqd.presenter.goal;

import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.goal.GoalRequestBean;
import com.sybevik.jhqd.model.goal.GoalModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.view.interfaces.goal.IGoalView;

import java.util.List;

public class GoalPresenter extends BasePresenter<IGoalView, GoalModel> {

    public GoalPresenter(IGoalView mView) {
        super(mView);
        mModel = new GoalModel();
    }

    public void selectCreatePageInfo() {
        mModel.selectCreatePageInfo();
    }

    public void selectCreateChallengeLowerPay() {
        mModel.selectCreateChallengeLowerPay();
    }

    public void selectHotMarks() {
        mModel.selectHotMarks();
    }

    public void goalMoneyStyle() {
        mModel.goalMoneyStyle();
    }

    public void insertChallengeInfo(GoalRequestBean goalInfo) {
        // A null request is dropped without notifying the view.
        if (goalInfo == null) return;
        mModel.insertChallengeInfo(goalInfo);
    }

    public void selectChallengeInfo(int challengeId, String payNo) {
        mModel.selectChallengeInfo(challengeId, payNo);
    }

    /**
     * Overload that also passes an isStage flag to the model's three-argument variant.
     */
    public void selectChallengeInfo(int challengeId, String payNo, int isStage) {
        mModel.selectChallengeInfo(challengeId, payNo, isStage);
    }

    public void selectSignInfoList(int challengeId, int pageNum, int listIndex) {
        mModel.selectSignInfoList(challengeId, pageNum, listIndex);
    }

    public void signZan(int goalId, int signId) {
        mModel.signZan(goalId, signId);
    }

    public void insertChallengeReward(double rewardMoney, int challengeId, int payType, String rewardDesc) {
        // Written as a negated comparison so NaN also fails. Any amount below 1.0, or NaN, is
        // dropped silently: 0.5 returns here, while 1.0 is forwarded.
        if (!(rewardMoney >= 1.0)) return;
        mModel.insertChallengeReward(rewardMoney, challengeId, payType, rewardDesc);
    }

    public void onLookerForChallenge(int challengeId, int isFlag) {
        mModel.onLookerForChallenge(challengeId, isFlag);
    }

    public void insertChallengeAppend(int challengeId, double appendMoney, int payType) {
        mModel.insertChallengeAppend(challengeId, appendMoney, payType);
    }

    public void userPayForBalance(int type, String payNo, String password) {
        mModel.userPayForBalance(type, payNo, password);
    }

    /**
     * Overrides a method from a supertype, so callers holding the base type also reach GoalModel
     * here.
     */
    @Override
    public void challengeShareBack(int challengeId) {
        mModel.challengeShareBack(challengeId);
    }

    public void superviseSetting(int challengeId, int isSupervise, int commissionRate) {
        mModel.superviseSetting(challengeId, isSupervise, commissionRate);
    }

    public void challengeSetIsOPen(int challengeId, int isOPen) {
        mModel.challengeSetIsOPen(challengeId, isOPen);
    }

    public void selectIsFollow(int userId) {
        mModel.selectIsFollow(userId);
    }

    public void selectIsUpdateChallengeTit(int challengeId) {
        mModel.selectIsUpdateChallengeTit(challengeId);
    }

    public void upateChallengeTit(int challengeId, String title) {
        mModel.upateChallengeTit(challengeId, title);
    }

    public void buttonForLijikaishiCallback() {
        mModel.buttonForLijikaishiCallback();
    }

    public void selectChallengeSupervise(int challengeId) {
        mModel.selectChallengeSupervise(challengeId);
    }

    /**
     * Unlike userPayForBalance, this payment path sends no password.
     */
    public void userPayFor0(int type, String payNo) {
        mModel.userPayFor0(type, payNo);
    }

    public void selectCreateFirstReward() {
        mModel.selectCreateFirstReward();
    }

    public void createChallengeStepCallback(double step) {
        mModel.createChallengeStepCallback(step);
    }

    public void selectAllGoingChallenges(int pageNum) {
        mModel.selectAllGoingChallenges(pageNum);
    }

    public void myOnlookerChallenges(int pageNum) {
        mModel.myOnlookerChallenges(pageNum);
    }

    public void selectMySuperviseChallengesIndex(int pageNum) {
        mModel.selectMySuperviseChallengesIndex(pageNum);
    }

    /**
     * Pages the home feed using the sign id of the last loaded item as a cursor. The raw list must
     * hold GoalInfoBean; any other element type throws ClassCastException at the cast. If the list
     * is null or empty, or its last item has no last sign info, 0 is sent instead. For example, a
     * first load with an empty list calls indexHomeNew(pageNum, 0).
     */
    public void indexHomeNew(int pageNum, List news) {
        if (news != null && news.size() > 0) {
            GoalInfoBean goalInfoBean = (GoalInfoBean) news.get(news.size() - 1);
            if (goalInfoBean.getLastSignInfo() != null) {
                mModel.indexHomeNew(pageNum, goalInfoBean.getLastSignInfo().getSignId());
                return;
            }
        }
        mModel.indexHomeNew(pageNum, 0);
    }
}
