/*
 * Holds a reward total together with its list of RewardListBean entries.
 */
package com.sybevik.jhqd.bean.reward;

import java.util.List;

/**
 * 打赏列表（总额 + 列表）
 */
public class RewardInfoBean {

    private double totalMoney;
    /**
     * Stays null until set, so callers must handle an absent list before iterating.
     */
    private List<RewardListBean> challengeRewardList;

    public double getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(double totalMoney) {
        this.totalMoney = totalMoney;
    }

    public List<RewardListBean> getChallengeRewardList() {
        return challengeRewardList;
    }

    public void setChallengeRewardList(List<RewardListBean> challengeRewardList) {
        this.challengeRewardList = challengeRewardList;
    }
}
