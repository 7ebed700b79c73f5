/*
 * Describes one challenge run as plain mutable fields: ids, target and signed day counts, an open
 * flag, a status, a repeat number, start and target times, an onlooker count, three money amounts,
 * a zan count and a motto. GoalAllBean holds a list of these beside its single header. Every field
 * has a getter and setter, and nothing is computed or cross-checked, so signDays may exceed
 * targetDays without complaint.
 */
package com.sybevik.jhqd.bean.goal;

public class GoalBodyBean {
    private int challengeId;
    private int targetDays;
    private int groupChallengeId;
    /**
     * An int flag, like status below; this class gives no meaning to its values, and it is 0 until
     * set.
     */
    private int isOpen;
    private int status;
    private int repeatNum;
    /**
     * Kept as unparsed strings, as in ChallengeInfoBean, so their format is whatever the caller
     * supplies.
     */
    private String startTime;
    private String targetTime;
    private int signDays;
    private int onLookerCount;
    /**
     * rewardMoney, payMoney and appendMoney are three separate doubles. No total is derived from
     * them here, so any sum or balance must be computed by the caller.
     */
    private double rewardMoney;
    private double payMoney;
    private double appendMoney;
    private int zanCount;
    private String motive;//激励标语

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getOnLookerCount() {
        return onLookerCount;
    }

    public void setOnLookerCount(int onLookerCount) {
        this.onLookerCount = onLookerCount;
    }

    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public int getTargetDays() {
        return targetDays;
    }

    public void setTargetDays(int targetDays) {
        this.targetDays = targetDays;
    }

    public int getGroupChallengeId() {
        return groupChallengeId;
    }

    public void setGroupChallengeId(int groupChallengeId) {
        this.groupChallengeId = groupChallengeId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRepeatNum() {
        return repeatNum;
    }

    public void setRepeatNum(int repeatNum) {
        this.repeatNum = repeatNum;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTargetTime() {
        return targetTime;
    }

    public void setTargetTime(String targetTime) {
        this.targetTime = targetTime;
    }

    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    public double getAppendMoney() {
        return appendMoney;
    }

    public void setAppendMoney(double appendMoney) {
        this.appendMoney = appendMoney;
    }

    public double getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(double rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public String getMotive() {
        return motive;
    }

    public void setMotive(String motive) {
        this.motive = motive;
    }
}
