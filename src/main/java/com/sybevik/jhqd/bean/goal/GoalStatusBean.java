/*
 * Holds the status figures of one challenge as plain mutable fields with a getter and setter each,
 * with no logic, checks or parceling. Counts and day totals are ints and money amounts are
 * doubles; every field stays at zero, or null for title, until a setter runs, so a reader cannot
 * tell an unset value from a real zero.
 */
package com.sybevik.jhqd.bean.goal;

public class GoalStatusBean {

    private int challengeId;
    private String title;
    private int targetDays;
    private int repeatNum;
    /**
     * The money fields are doubles and carry binary floating-point rounding, so, for example,
     * adding 0.1 and 0.2 gives 0.30000000000000004; keep this in mind when summing or comparing
     * amounts.
     */
    private double payMoney;
    private double appendMoney;
    private double rewardMoney;
    /**
     * The z_ fields sit beside the unprefixed rewardMoney, onLooker, zan and signDays values with
     * matching types, but nothing here derives one from the other, so each must be set on its own.
     */
    private double z_rewardMoney;
    private int z_onLookerCount;
    private int z_zanCount;
    private int signDays;
    private int z_signDays;
    /**
     * No range or set of values is enforced; setStatus stores any int as given.
     */
    private int status;

    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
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

    public double getZ_rewardMoney() {
        return z_rewardMoney;
    }

    public void setZ_rewardMoney(double z_rewardMoney) {
        this.z_rewardMoney = z_rewardMoney;
    }

    public int getZ_onLookerCount() {
        return z_onLookerCount;
    }

    public void setZ_onLookerCount(int z_onLookerCount) {
        this.z_onLookerCount = z_onLookerCount;
    }

    public int getZ_zanCount() {
        return z_zanCount;
    }

    public void setZ_zanCount(int z_zanCount) {
        this.z_zanCount = z_zanCount;
    }

    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    public int getZ_signDays() {
        return z_signDays;
    }

    public void setZ_signDays(int z_signDays) {
        this.z_signDays = z_signDays;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
