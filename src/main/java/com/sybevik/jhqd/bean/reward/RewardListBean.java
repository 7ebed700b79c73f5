/*
 * Holds one reward entry: who gave it (id, nick, avatar, sex, VIP expiry) and what was given
 * (description and amount).
 */
package com.sybevik.jhqd.bean.reward;

/**
 * 打赏记录
 */
public class RewardListBean {

    private int userId;
    private String userNick;
    private String userAvatar;
    /**
     * An int code; its meaning is not defined here.
     */
    private int userSex;
    /**
     * Kept as a raw string; nothing here parses it or decides whether the VIP has lapsed.
     */
    private String vipExpireTime;
    private String rewardDesc;
    /**
     * A double, so sums of many entries can drift slightly; the total in RewardInfoBean is held
     * separately and is not recomputed from these.
     */
    private double rewardMoney;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public double getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(double rewardMoney) {
        this.rewardMoney = rewardMoney;
    }
}
