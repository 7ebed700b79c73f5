/*
 * Holds one user's figures for a single challenge together with that user's gold coin, day and
 * on-looker counts, as plain int fields plus a title. Every member is a getter or setter that
 * stores or returns its field unchanged, so nothing is derived, checked or kept in step between
 * fields.
 */
package com.sybevik.jhqd.bean.gold;

public class GoldJiaqiBean {
    /**
     * All int fields start at 0 and title at null until set, so an unfilled bean reads the same as
     * one whose counts really are zero.
     */
    private int userId;
    private String title;
    private int challengeId;
    private int targetDays;
    private int holidayDays;//休假天数
    /**
     * Stored on its own rather than computed from holidayDays and signDays, so whoever fills the
     * bean must supply a value that agrees with them.
     */
    private int surplusHolidays;
    private int signDays;
    private int totalGoldNum;//总金币数
    private int goldNum;//可用金币数
    private int maxOnLookerCount;//围观上限
    /**
     * Pairs with convertHolidayNeedGoldNum, but the class applies no ratio between these and
     * goldNum, so any conversion cost or remaining balance must be worked out by the caller.
     */
    private int convertHolidays;
    private int convertHolidayNeedGoldNum;

    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTargetDays() {
        return targetDays;
    }

    public void setTargetDays(int targetDays) {
        this.targetDays = targetDays;
    }

    public int getHolidayDays() {
        return holidayDays;
    }

    public void setHolidayDays(int holidayDays) {
        this.holidayDays = holidayDays;
    }

    public int getSurplusHolidays() {
        return surplusHolidays;
    }

    public void setSurplusHolidays(int surplusHolidays) {
        this.surplusHolidays = surplusHolidays;
    }

    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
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

    public int getConvertHolidays() {
        return convertHolidays;
    }

    public void setConvertHolidays(int convertHolidays) {
        this.convertHolidays = convertHolidays;
    }

    public int getConvertHolidayNeedGoldNum() {
        return convertHolidayNeedGoldNum;
    }

    public void setConvertHolidayNeedGoldNum(int convertHolidayNeedGoldNum) {
        this.convertHolidayNeedGoldNum = convertHolidayNeedGoldNum;
    }
}
