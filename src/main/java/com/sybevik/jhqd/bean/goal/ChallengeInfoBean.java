/*
 * Carries a challenge's two ids, its start and target times, a repeat count, a status and an open
 * flag as plain fields with getters and setters. No constructor is declared, so a new instance
 * holds 0 in every int and null in both time strings until the setters run.
 */
package com.sybevik.jhqd.bean.goal;

public class ChallengeInfoBean {
    private int challengeId;
    private int groupChallengeId;
    /**
     * Both times are kept as strings and never parsed here, so their format is whatever the caller
     * supplies.
     */
    private String startTime;
    private String targetTime;
    private int repeatNum;
    private int status;
    private int isOpen;

    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public int getGroupChallengeId() {
        return groupChallengeId;
    }

    public void setGroupChallengeId(int groupChallengeId) {
        this.groupChallengeId = groupChallengeId;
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

    public int getRepeatNum() {
        return repeatNum;
    }

    public void setRepeatNum(int repeatNum) {
        this.repeatNum = repeatNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }
}
