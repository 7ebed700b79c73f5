/*
 * Keeps a user's notification and privacy switches as int values, persisted as an ORMLite row and
 * passed between components as a Parcelable. A bean made with the no-argument constructor starts
 * five notification switches at 1 and the other six at 0. The Parcel constructor overwrites all
 * eleven from the stream. Getters return int, while every setter except setGoldReceiveNotification
 * takes Integer, so values are unboxed when assigned.
 */
package com.sybevik.jhqd.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No field is marked id or generatedId, and ORMLite calls that work by id, such as update, delete
 * and queryForId, need such a field.
 */
@DatabaseTable
public class UserNoticeSettingBean implements Parcelable {

    @DatabaseField
    private int goldReceiveNotification; // 接受金币奖励通知
    /**
     * Initializers like this one run before the Parcel constructor body and before ORMLite fills a
     * loaded row, so they remain only in beans whose values are not replaced afterwards.
     */
    @DatabaseField
    private int nightFree = 1;   // 夜间消息免打扰
    @DatabaseField
    private int receiveNotification = 1; //接受通知
    @DatabaseField
    private int myTargetOnLooker = 1;  // 【我的目标】旁观监督消息通知
    @DatabaseField
    private int myTargetZan = 1;   // 【我的目标】点赞消息通知
    @DatabaseField
    private int replyAtOnce = 1;  // 【我的言】回应动态消息通知

    // 隐私设置
    @DatabaseField
    private int myTargetFree;   // 【我的目标】谁可以查看
    @DatabaseField
    private int myOnLookerFree;  // 【我关注的】谁可以查看
    @DatabaseField
    private int replyFree;  // 【我的评论】谁可以评论
    @DatabaseField
    private int verifyFree; // 是否需要验证
    @DatabaseField
    private int systemMsgFree;   // 是否接收系统信息

    public UserNoticeSettingBean() {
    }

    /**
     * The read order differs from the field declaration order, with goldReceiveNotification read
     * last. writeToParcel uses the same order, so both methods must change together.
     */
    protected UserNoticeSettingBean(Parcel in) {
        nightFree = in.readInt();
        receiveNotification = in.readInt();
        myTargetFree = in.readInt();
        myTargetOnLooker = in.readInt();
        myTargetZan = in.readInt();
        myOnLookerFree = in.readInt();
        replyFree = in.readInt();
        replyAtOnce = in.readInt();
        verifyFree = in.readInt();
        systemMsgFree = in.readInt();
        goldReceiveNotification = in.readInt();
    }

    /**
     * Android uses this CREATOR to rebuild instances through the protected Parcel constructor and
     * to allocate typed arrays.
     */
    public static final Creator<UserNoticeSettingBean> CREATOR = new Creator<UserNoticeSettingBean>() {
        @Override
        public UserNoticeSettingBean createFromParcel(Parcel in) {
            return new UserNoticeSettingBean(in);
        }

        @Override
        public UserNoticeSettingBean[] newArray(int size) {
            return new UserNoticeSettingBean[size];
        }
    };

    public int getGoldReceiveNotification() {
        return goldReceiveNotification;
    }

    public void setGoldReceiveNotification(int goldReceiveNotification) {
        this.goldReceiveNotification = goldReceiveNotification;
    }

    public int getNightFree() {
        return nightFree;
    }

    /**
     * Passing null throws NullPointerException when the Integer is unboxed into the int field; the
     * same applies to every Integer setter below.
     */
    public void setNightFree(Integer nightFree) {
        this.nightFree = nightFree;
    }

    public int getReceiveNotification() {
        return receiveNotification;
    }

    public void setReceiveNotification(Integer receiveNotification) {
        this.receiveNotification = receiveNotification;
    }

    public int getMyTargetFree() {
        return myTargetFree;
    }

    public void setMyTargetFree(Integer myTargetFree) {
        this.myTargetFree = myTargetFree;
    }

    public int getMyTargetOnLooker() {
        return myTargetOnLooker;
    }

    public void setMyTargetOnLooker(Integer myTargetOnLooker) {
        this.myTargetOnLooker = myTargetOnLooker;
    }

    public int getMyTargetZan() {
        return myTargetZan;
    }

    public void setMyTargetZan(Integer myTargetZan) {
        this.myTargetZan = myTargetZan;
    }

    public int getMyOnLookerFree() {
        return myOnLookerFree;
    }

    public void setMyOnLookerFree(Integer myOnLookerFree) {
        this.myOnLookerFree = myOnLookerFree;
    }

    public int getReplyFree() {
        return replyFree;
    }

    public void setReplyFree(Integer replyFree) {
        this.replyFree = replyFree;
    }

    public int getReplyAtOnce() {
        return replyAtOnce;
    }

    public void setReplyAtOnce(Integer replyAtOnce) {
        this.replyAtOnce = replyAtOnce;
    }

    public int getVerifyFree() {
        return verifyFree;
    }

    public void setVerifyFree(Integer verifyFree) {
        this.verifyFree = verifyFree;
    }

    public int getSystemMsgFree() {
        return systemMsgFree;
    }

    public void setSystemMsgFree(Integer systemMsgFree) {
        this.systemMsgFree = systemMsgFree;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    /**
     * Writes the eleven notice and privacy values in the order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(nightFree);
        dest.writeInt(receiveNotification);
        dest.writeInt(myTargetFree);
        dest.writeInt(myTargetOnLooker);
        dest.writeInt(myTargetZan);
        dest.writeInt(myOnLookerFree);
        dest.writeInt(replyFree);
        dest.writeInt(replyAtOnce);
        dest.writeInt(verifyFree);
        dest.writeInt(systemMsgFree);
        dest.writeInt(goldReceiveNotification);
    }
}
