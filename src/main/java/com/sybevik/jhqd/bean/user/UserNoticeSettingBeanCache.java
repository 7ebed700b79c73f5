/*
 * Holds a user's message-notification settings as eleven boxed Integer fields, each read and
 * written through a plain getter and setter with no checks or derived values. Because the fields
 * are Integer rather than int, a setting that was never set reads back as null, not 0. Callers
 * that unbox a getter's result must therefore handle null first.
 */
package com.sybevik.jhqd.bean.user;

/**
 * Plain mutable holder with only the default constructor, so every field starts as null until its
 * setter is called.
 */
public class UserNoticeSettingBeanCache {


    /**
     * goldReceiveNotification : 0
     * nightFree : 0
     * receiveNotification : 0
     * myTargetFree : 0
     * myTargetOnLooker : 0
     * myTargetZan : 0
     * myOnLookerFree : 0
     * replyFree : 0
     * replyAtOnce : 0
     * verifyFree : 0
     * systemMsgFree : 0
     */

    private Integer goldReceiveNotification;//金币提醒自己
    private Integer nightFree;//0晚间免打扰
    /**
     * The field names receiveNotification and nightFree are also the values of the AppConstant
     * constants of the same names, so renaming either field breaks that match.
     */
    private Integer receiveNotification;//新消息通知
    private Integer myTargetFree;//我的目标新回复
    private Integer myTargetOnLooker;//我的目标被围观
    private Integer myTargetZan;//我的目标被点赞
    private Integer myOnLookerFree;//我围观的新消息
    private Integer replyFree;//显示@和回复
    private Integer replyAtOnce;//0@详细
    private Integer verifyFree;//认证消息
    private Integer systemMsgFree;//系统消息

    /**
     * Returns the boxed value as stored; assigning it to an int while it is null throws
     * NullPointerException.
     */
    public Integer getGoldReceiveNotification() {
        return goldReceiveNotification;
    }

    public void setGoldReceiveNotification(Integer goldReceiveNotification) {
        this.goldReceiveNotification = goldReceiveNotification;
    }

    public Integer getNightFree() {
        return nightFree;
    }

    public void setNightFree(Integer nightFree) {
        this.nightFree = nightFree;
    }

    public Integer getReceiveNotification() {
        return receiveNotification;
    }

    public void setReceiveNotification(Integer receiveNotification) {
        this.receiveNotification = receiveNotification;
    }

    public Integer getMyTargetFree() {
        return myTargetFree;
    }

    public void setMyTargetFree(Integer myTargetFree) {
        this.myTargetFree = myTargetFree;
    }

    public Integer getMyTargetOnLooker() {
        return myTargetOnLooker;
    }

    public void setMyTargetOnLooker(Integer myTargetOnLooker) {
        this.myTargetOnLooker = myTargetOnLooker;
    }

    public Integer getMyTargetZan() {
        return myTargetZan;
    }

    public void setMyTargetZan(Integer myTargetZan) {
        this.myTargetZan = myTargetZan;
    }

    public Integer getMyOnLookerFree() {
        return myOnLookerFree;
    }

    public void setMyOnLookerFree(Integer myOnLookerFree) {
        this.myOnLookerFree = myOnLookerFree;
    }

    public Integer getReplyFree() {
        return replyFree;
    }

    public void setReplyFree(Integer replyFree) {
        this.replyFree = replyFree;
    }

    public Integer getReplyAtOnce() {
        return replyAtOnce;
    }

    public void setReplyAtOnce(Integer replyAtOnce) {
        this.replyAtOnce = replyAtOnce;
    }

    public Integer getVerifyFree() {
        return verifyFree;
    }

    public void setVerifyFree(Integer verifyFree) {
        this.verifyFree = verifyFree;
    }

    public Integer getSystemMsgFree() {
        return systemMsgFree;
    }

    public void setSystemMsgFree(Integer systemMsgFree) {
        this.systemMsgFree = systemMsgFree;
    }

}
