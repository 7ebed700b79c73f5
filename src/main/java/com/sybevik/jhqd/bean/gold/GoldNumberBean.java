/*
 * Carries a user's gold coin totals, on-looker limit and the coin cost of raising that limit, with
 * one plain getter and setter per field and no logic of its own.
 */
package com.sybevik.jhqd.bean.gold;

public class GoldNumberBean {
    /**
     * Setters store values as given, so nothing keeps goldNum within totalGoldNum or any count
     * non-negative, and unset fields read as 0.
     */
    private int userId;
    private int totalGoldNum;//总金币数
    private int goldNum;//可用金币数
    private int maxOnLookerCount;//围观上限
    private int convertOnLookerCountNeedGoldNum;//兑换上限需要的金币数

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getTotalGoldNum() {
        return totalGoldNum;
    }

    public void setTotalGoldNum(int totalGoldNum) {
        this.totalGoldNum = totalGoldNum;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public void setGoldNum(int goldNum) {
        this.goldNum = goldNum;
    }

    public int getMaxOnLookerCount() {
        return maxOnLookerCount;
    }

    public void setMaxOnLookerCount(int maxOnLookerCount) {
        this.maxOnLookerCount = maxOnLookerCount;
    }

    public int getConvertOnLookerCountNeedGoldNum() {
        return convertOnLookerCountNeedGoldNum;
    }

    public void setConvertOnLookerCountNeedGoldNum(int convertOnLookerCountNeedGoldNum) {
        this.convertOnLookerCountNeedGoldNum = convertOnLookerCountNeedGoldNum;
    }
}
