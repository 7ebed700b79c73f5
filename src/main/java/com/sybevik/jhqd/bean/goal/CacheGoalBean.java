/*
 * Holds one goal entry as a mutable value object: the owner's id, name and icon, the ids tying it
 * to a challenge, a sign and a group challenge, a title, status and day count, three counters, two
 * int flags, an amount of money, a position and an image search link. Instances come only from the
 * single constructor, which takes every field at once. After that, each of the seventeen fields
 * can be read or replaced through its own getter and setter. Nothing is validated or computed, so
 * values are stored and returned exactly as given.
 */
package com.sybevik.jhqd.bean.goal;

public class CacheGoalBean {
    private int userId;
    private String username;
    private String usericon;
    private int challangeId;
    private int signId;
    private int groupChallengeId;
    private String goalTitle;
    private int status;
    private int goalDay;
    private int zanNum;
    private int circuseeNum;
    private int commmentNum;
    /**
     * Kept as an int rather than a boolean, like isOnLooker below; this class attaches no meaning
     * to particular values, so the caller decides which numbers count as set.
     */
    private int isZan;
    private int isOnLooker;//是否是旁观者
    /**
     * A double, so amounts built up from sums can carry binary rounding; nothing in this class
     * rounds or formats it.
     */
    private double money;
    /**
     * Stored as given; nothing here checks it against any list size or range.
     */
    private int position;
    private String searchUrl;//搜索图片返回链接

    /**
     * No other constructor is declared, so every instance must supply all seventeen values at
     * once. The parameters follow the field declaration order. Twelve of them are int, mostly in
     * adjacent runs, so two swapped arguments still compile without error. For example, the fourth
     * argument lands in challangeId and the fifth in signId, and passing them the other way round
     * gives no warning. Check each argument against the field it lands in.
     */
    public CacheGoalBean(int userId, String username, String usericon, int challangeId, int signId,
                         int groupChallengeId, String goalTitle, int status, int goalDay, int zanNum,
                         int circuseeNum, int commmentNum, int isZan, int isOnLooker, double money,
                         int position, String searchUrl) {
        this.userId = userId;
        this.username = username;
        this.usericon = usericon;
        this.challangeId = challangeId;
        this.signId = signId;
        this.groupChallengeId = groupChallengeId;
        this.goalTitle = goalTitle;
        this.status = status;
        this.goalDay = goalDay;
        this.zanNum = zanNum;
        this.circuseeNum = circuseeNum;
        this.commmentNum = commmentNum;
        this.isZan = isZan;
        this.isOnLooker = isOnLooker;
        this.money = money;
        this.position = position;
        this.searchUrl = searchUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsericon() {
        return usericon;
    }

    public void setUsericon(String usericon) {
        this.usericon = usericon;
    }

    public String getGoalTitle() {
        return goalTitle;
    }

    public void setGoalTitle(String goalTitle) {
        this.goalTitle = goalTitle;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public int getGoalDay() {
        return goalDay;
    }

    public void setGoalDay(int goalDay) {
        this.goalDay = goalDay;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getGroupChallengeId() {
        return groupChallengeId;
    }

    public void setGroupChallengeId(int groupChallengeId) {
        this.groupChallengeId = groupChallengeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getChallangeId() {
        return challangeId;
    }

    public void setChallangeId(int challangeId) {
        this.challangeId = challangeId;
    }

    public int getSignId() {
        return signId;
    }

    public void setSignId(int signId) {
        this.signId = signId;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public int getCircuseeNum() {
        return circuseeNum;
    }

    public void setCircuseeNum(int circuseeNum) {
        this.circuseeNum = circuseeNum;
    }

    public int getCommmentNum() {
        return commmentNum;
    }

    public void setCommmentNum(int commmentNum) {
        this.commmentNum = commmentNum;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    public int getIsOnLooker() {
        return isOnLooker;
    }

    public void setIsOnLooker(int isOnLooker) {
        this.isOnLooker = isOnLooker;
    }
}
