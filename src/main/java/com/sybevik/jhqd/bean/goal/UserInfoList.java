/*
 * Plain data holder for one user entry in a list: id, nickname, avatar, self description, recent
 * target, an int flag, two time strings and a challenge id, with getters and setters only. Every
 * field keeps its type's default until set.
 */
package com.sybevik.jhqd.bean.goal;

/**
 * 围观/监督者列表里的用户
 */
public class UserInfoList {

    private int userId;
    private String userNick;
    private String userAvatar;
    private String selfDesc;
    private String recentTarget;
    /**
     * An int flag rather than a boolean, reading 0 until set.
     */
    private int isJiandu;
    /**
     * Both time values are kept as text, and nothing here parses or compares them.
     */
    private String onLookerTime;
    private String vipExpireTime;
    /**
     * The challenge id is stored with the user, so each entry can point to its own challenge.
     */
    private int challengeId;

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

    public String getSelfDesc() {
        return selfDesc;
    }

    public void setSelfDesc(String selfDesc) {
        this.selfDesc = selfDesc;
    }

    public String getRecentTarget() {
        return recentTarget;
    }

    public void setRecentTarget(String recentTarget) {
        this.recentTarget = recentTarget;
    }

    public int getIsJiandu() {
        return isJiandu;
    }

    public void setIsJiandu(int isJiandu) {
        this.isJiandu = isJiandu;
    }

    public String getOnLookerTime() {
        return onLookerTime;
    }

    public void setOnLookerTime(String onLookerTime) {
        this.onLookerTime = onLookerTime;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }
}
