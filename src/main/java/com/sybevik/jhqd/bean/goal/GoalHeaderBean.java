/*
 * Carries the header part of a GoalAllBean. It holds the owner's id, nick, avatar, two name
 * strings and sex, the challenge id and title, a repeat count, and a set of z_-prefixed times,
 * counts and a money amount. Like the other goal beans it only stores values, with a getter and
 * setter for every field. There is no declared constructor, so unset ints read 0, strings null and
 * the money 0.0.
 */
package com.sybevik.jhqd.bean.goal;

public class GoalHeaderBean {
    private int userId;
    private int challengeId;
    private String title;
    private String userNick;
    private String userAvatar;
    /**
     * userName, userNick and hxUserName are three independent strings; nothing here derives one
     * from another, so each must be set on its own.
     */
    private String userName;
    private String hxUserName;
    private int userSex;
    /**
     * The z_ prefix is part of each field name and carries into its accessors, for example
     * getZ_startTime and setZ_startTime. Both times are unparsed strings.
     */
    private String z_startTime;
    private String z_targetTime;
    private int z_signDays;
    private int repeatCount;
    private int z_onLookerCount;
    /**
     * Stored as a double with no rounding or formatting applied in this class.
     */
    private double z_rewardMoney;
    private int z_zanCount;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHxUserName() {
        return hxUserName;
    }

    public void setHxUserName(String hxUserName) {
        this.hxUserName = hxUserName;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getZ_startTime() {
        return z_startTime;
    }

    public void setZ_startTime(String z_startTime) {
        this.z_startTime = z_startTime;
    }

    public String getZ_targetTime() {
        return z_targetTime;
    }

    public void setZ_targetTime(String z_targetTime) {
        this.z_targetTime = z_targetTime;
    }

    public int getZ_signDays() {
        return z_signDays;
    }

    public void setZ_signDays(int z_signDays) {
        this.z_signDays = z_signDays;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public int getZ_onLookerCount() {
        return z_onLookerCount;
    }

    public void setZ_onLookerCount(int z_onLookerCount) {
        this.z_onLookerCount = z_onLookerCount;
    }

    public double getZ_rewardMoney() {
        return z_rewardMoney;
    }

    public void setZ_rewardMoney(double z_rewardMoney) {
        this.z_rewardMoney = z_rewardMoney;
    }

    public int getZ_zanCount() {
        return z_zanCount;
    }

    public void setZ_zanCount(int z_zanCount) {
        this.z_zanCount = z_zanCount;
    }
}
