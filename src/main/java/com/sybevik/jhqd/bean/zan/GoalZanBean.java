/*
 * Holds the few fields shown for one user in a list: id, nickname, avatar, selfDesc and VIP
 * expiry. Its getters and setters only read and assign, and it carries no ORMLite or Parcelable
 * annotations or methods.
 */
package com.sybevik.jhqd.bean.zan;

/**
 * 点赞用户
 */
public class GoalZanBean {

    private int userId;
    private String userNick;
    private String userAvatar;
    private String selfDesc;
    /**
     * Kept as the raw string it was set to; nothing here parses or compares it.
     */
    private String vipExpireTime;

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

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }
}
