/*
 * Holds the money and tip text returned for an opened red packet, with no logic of its own.
 */
package com.sybevik.jhqd.bean.hongbao;

/**
 * 拆红包结果
 */
public class ChaiHongbaoBean {

    /**
     * Held as a double; formatting is left to callers.
     */
    private double rewardMoney;
    private String tips;

    public double getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(double rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
