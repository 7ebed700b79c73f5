/*
 * Plain data holder for one challenge in a list of challenges that others watch. It holds the
 * owner's id, nickname and avatar, the challenge id and title, target and signed day counts, the
 * amount paid, a watcher count and flag, two time strings and the latest sign record. It has
 * getters and setters only, so each field keeps its type's default until set.
 */
package com.sybevik.jhqd.bean.circusee;

import com.sybevik.jhqd.bean.sign.SignInfoBean;

/**
 * 他人围观的挑战列表项（挑战信息 + 最近签到 lastSignInfo）
 */
public class CircuseeOtherBean {

    private int userId;
    private String userNick;
    private String userAvatar;
    private int challengeId;
    private String title;
    /**
     * targetDays and signDays are separate ints that nothing here relates, so a ratio such as 3 of
     * 21 days has to be computed from both.
     */
    private int targetDays;
    private int signDays;
    /**
     * Held as a double, so decimal amounts are not exact.
     */
    private double payMoney;
    private int onLookerCount;
    /**
     * An int flag rather than a boolean, 0 until set.
     */
    private int isOnLooker;
    /**
     * Both time values are kept as text, with no parsing here.
     */
    private String targetTime;
    private String createTime;
    /**
     * Null unless a sign record has been set.
     */
    private SignInfoBean lastSignInfo;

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

    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public int getOnLookerCount() {
        return onLookerCount;
    }

    public void setOnLookerCount(int onLookerCount) {
        this.onLookerCount = onLookerCount;
    }

    public int getIsOnLooker() {
        return isOnLooker;
    }

    public void setIsOnLooker(int isOnLooker) {
        this.isOnLooker = isOnLooker;
    }

    public String getTargetTime() {
        return targetTime;
    }

    public void setTargetTime(String targetTime) {
        this.targetTime = targetTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public SignInfoBean getLastSignInfo() {
        return lastSignInfo;
    }

    public void setLastSignInfo(SignInfoBean lastSignInfo) {
        this.lastSignInfo = lastSignInfo;
    }
}
