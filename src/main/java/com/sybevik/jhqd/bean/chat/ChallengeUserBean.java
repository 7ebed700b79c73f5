/*
 * Plain data holder for a challenger carried inside a custom message: an id, nickname, avatar, an
 * hxUserName string and a success flag, with getters and setters only.
 */
package com.sybevik.jhqd.bean.chat;

/**
 * 自定义消息里挑战者的信息
 */
public class ChallengeUserBean {

    private int userId;
    private String userNick;
    private String userAvatar;
    private String hxUserName;
    /**
     * An int flag in which only 1 has a stated meaning. An unset field reads 0.
     */
    private int isSuccess; //1挑战成功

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

    public String getHxUserName() {
        return hxUserName;
    }

    public void setHxUserName(String hxUserName) {
        this.hxUserName = hxUserName;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }
}
