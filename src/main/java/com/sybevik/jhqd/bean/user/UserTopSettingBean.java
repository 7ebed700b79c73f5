/*
 * Holds six pin-to-top flags for a user's message groups as primitive ints with plain accessors;
 * per the field comments, 1 pins a group and 0 restores it.
 */
package com.sybevik.jhqd.bean.user;

public class UserTopSettingBean {



    /**
     * Being int, an unset flag reads as 0, the restored state, so a fresh instance has nothing
     * pinned; the setters do not reject values other than 0 and 1.
     */
    private int myTargetTop;//我的目标置顶 1是置顶 0是恢复
    private int myOnLookerTop;//我围观置顶 1是置顶 0是恢复
    private int replyTop;//回复置顶 1是置顶 0是恢复

    private int userMoneyTop;//金币置顶 1是置顶 0是恢复
    private int verifyTop;//消息置顶 1是置顶 0是恢复
    private int systemMsgTop;//系统置顶 1是置顶 0是恢复


    public int getMyTargetTop() {
        return myTargetTop;
    }

    public void setMyTargetTop(int myTargetTop) {
        this.myTargetTop = myTargetTop;
    }

    public int getMyOnLookerTop() {
        return myOnLookerTop;
    }

    public void setMyOnLookerTop(int myOnLookerTop) {
        this.myOnLookerTop = myOnLookerTop;
    }

    public int getReplyTop() {
        return replyTop;
    }

    public void setReplyTop(int replyTop) {
        this.replyTop = replyTop;
    }

    public int getUserMoneyTop() {
        return userMoneyTop;
    }

    public void setUserMoneyTop(int userMoneyTop) {
        this.userMoneyTop = userMoneyTop;
    }

    public int getVerifyTop() {
        return verifyTop;
    }

    public void setVerifyTop(int verifyTop) {
        this.verifyTop = verifyTop;
    }

    public int getSystemMsgTop() {
        return systemMsgTop;
    }

    public void setSystemMsgTop(int systemMsgTop) {
        this.systemMsgTop = systemMsgTop;
    }
}
