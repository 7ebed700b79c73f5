/*
 * Plain data holder for one entry in a feed of followed users. It holds user fields, challenge
 * fields with day counts and money amounts, int flags, text and time strings, and two nested
 * objects, a UserInfoBeanNew and a SignInfoBean. It has no logic beyond getters and setters, so
 * every field starts at 0, 0.0 or null until set, and either nested object can be null when none
 * was supplied.
 */
package com.sybevik.jhqd.bean.attention;

import com.sybevik.jhqd.bean.sign.SignInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;

/**
 * 关注的人的动态：挑战信息 + 最近一次签到(signData) + 用户信息(userInfo)
 */
public class AttentionInfoBean {

    private int userId;
    /**
     * userNick and userAvatar here are kept apart from any name or avatar inside userInfo, and
     * setting one does not update the other.
     */
    private String userNick;
    private String userAvatar;
    private UserInfoBeanNew userInfo;
    private int challengeId;
    private int groupChallengeId;
    private String challengeName;
    private String targetTitle;
    /**
     * targetDays and signDays are independent ints, and nothing here relates one to the other.
     */
    private int targetDays;
    private int signDays;
    private int repeatNum;
    /**
     * The money amounts are held as doubles, so decimal values such as 0.1 are not exact.
     */
    private double targetPayMoney;
    private double appendMoney;
    private double rewardMoney;
    /**
     * onLookerCount and onlookerCount differ only in case, yet they are two distinct fields with
     * their own accessors. A value set through one is not seen through the other.
     */
    private int onLookerCount;
    private int onlookerCount;
    /**
     * isOnLooker, isZan and isHidForIndex are int flags rather than booleans and default to 0.
     */
    private int isOnLooker;
    private int isZan;
    private int isHidForIndex;
    /**
     * dynaType is an int while dyType is a String, and the two are separate fields.
     */
    private int dynaType; //动态类型
    private String dyType;
    private String dyContent;
    private String signContent;
    /**
     * createTime is kept as text, with no parsing or format applied here.
     */
    private String createTime;
    private String searchToken;
    /**
     * Null unless a sign record has been set.
     */
    private SignInfoBean signData;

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

    public UserInfoBeanNew getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoBeanNew userInfo) {
        this.userInfo = userInfo;
    }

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

    public String getChallengeName() {
        return challengeName;
    }

    public void setChallengeName(String challengeName) {
        this.challengeName = challengeName;
    }

    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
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

    public int getRepeatNum() {
        return repeatNum;
    }

    public void setRepeatNum(int repeatNum) {
        this.repeatNum = repeatNum;
    }

    public double getTargetPayMoney() {
        return targetPayMoney;
    }

    public void setTargetPayMoney(double targetPayMoney) {
        this.targetPayMoney = targetPayMoney;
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

    public int getOnLookerCount() {
        return onLookerCount;
    }

    public void setOnLookerCount(int onLookerCount) {
        this.onLookerCount = onLookerCount;
    }

    public int getOnlookerCount() {
        return onlookerCount;
    }

    public void setOnlookerCount(int onlookerCount) {
        this.onlookerCount = onlookerCount;
    }

    public int getIsOnLooker() {
        return isOnLooker;
    }

    public void setIsOnLooker(int isOnLooker) {
        this.isOnLooker = isOnLooker;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    public int getIsHidForIndex() {
        return isHidForIndex;
    }

    public void setIsHidForIndex(int isHidForIndex) {
        this.isHidForIndex = isHidForIndex;
    }

    public int getDynaType() {
        return dynaType;
    }

    public void setDynaType(int dynaType) {
        this.dynaType = dynaType;
    }

    public String getDyType() {
        return dyType;
    }

    public void setDyType(String dyType) {
        this.dyType = dyType;
    }

    public String getDyContent() {
        return dyContent;
    }

    public void setDyContent(String dyContent) {
        this.dyContent = dyContent;
    }

    public String getSignContent() {
        return signContent;
    }

    public void setSignContent(String signContent) {
        this.signContent = signContent;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSearchToken() {
        return searchToken;
    }

    public void setSearchToken(String searchToken) {
        this.searchToken = searchToken;
    }

    public SignInfoBean getSignData() {
        return signData;
    }

    public void setSignData(SignInfoBean signData) {
        this.signData = signData;
    }
}
