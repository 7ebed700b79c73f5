/*
 * Collects the settings of a goal to be submitted (title, days, start and target time, repeats,
 * exempt days, openness, supervision and money) and passes them between Android components as a
 * Parcelable. Beans are made with the no-arg constructor and filled by setters. A copy is rebuilt
 * from a Parcel only through CREATOR, which reaches the private constructor that reads values in
 * writeToParcel's order.
 */
package com.sybevik.jhqd.bean.goal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述: 目标提交Bean类
 */

public class GoalRequestBean implements Parcelable {

    /**
     * Leaves repeatNum at 1 and holidayDays at -1; all other numbers start at 0 and title at null.
     */
    public GoalRequestBean() {}
    /**
     * 是否再来一次	0:否	大于0的整数<br/>
     * 取值lastChallengeId  代表最后一次目标 继续坚持
     */
    private int isGoon;
    /**
     * 1:重复一次，
     * 2:重复2次
     * 3:重复3次
     */
    private int repeatNum = 1;
    /**
     * 免签天数，默认 -1
     */
    private int holidayDays = -1;
    /**
     * 目标id
     */
    private int challengeId;
    /**
     * 标题
     */
    private String title;
    /**
     * 目标天数
     */
    private int targetDays;
    /**
     * 开始时间
     */
    private int startTime;
    /**
     * 最后一个目标id
     */
    private int lastChallengeId;
    /**
     * 是否公开0否,1是
     */
    private int isOpen;
    /**
     * 是否需要添加监督人 0否,1是
     */
    private int isSupervise;
    /**
     * 佣金比例
     */
    private int commissionRate;
    /**
     * 支付金额
     */
    private double payMoney;
    /**
     * payType has no documented codes here; it is copied through the parcel as a plain int.
     */
    private int payType;
    /**
     * A long, unlike the int startTime, so the parcel uses writeLong and readLong for it; changing
     * its type means changing both calls.
     */
    private long targetTime;

    public long getTargetTime() {
        return targetTime;
    }

    public void setTargetTime(long targetTime) {
        this.targetTime = targetTime;
    }

    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public int getIsGoon() {
        return isGoon;
    }

    public void setIsGoon(int isGoon) {
        this.isGoon = isGoon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public int getTargetDays() {
        return targetDays;
    }

    public void setTargetDays(int targetDays) {
        this.targetDays = targetDays;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getRepeatNum() {
        return repeatNum;
    }

    public void setRepeatNum(int repeatNum) {
        this.repeatNum = repeatNum;
    }

    public int getLastChallengeId() {
        return lastChallengeId;
    }

    public void setLastChallengeId(int lastChallengeId) {
        this.lastChallengeId = lastChallengeId;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getIsSupervise() {
        return isSupervise;
    }

    public void setIsSupervise(int isSupervise) {
        this.isSupervise = isSupervise;
    }

    public int getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(int commissionRate) {
        this.commissionRate = commissionRate;
    }


    public int getHolidayDays() {
        return holidayDays;
    }

    public void setHolidayDays(int holidayDays) {
        this.holidayDays = holidayDays;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * Returns 0 because no file descriptors are among the written values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the values in a fixed sequence that the private constructor reads back with the same
     * types and order; a mismatch shifts every later value. For example, holidayDays is the tenth
     * value at both ends, after commissionRate and before payMoney.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.challengeId);
        dest.writeString(this.title);
        dest.writeInt(this.targetDays);
        dest.writeInt(this.startTime);
        dest.writeInt(this.repeatNum);
        dest.writeInt(this.lastChallengeId);
        dest.writeInt(this.isOpen);
        dest.writeInt(this.isSupervise);
        dest.writeInt(this.commissionRate);
        // Because holidayDays is written, its -1 default survives a round trip instead of becoming
        // 0.
        dest.writeInt(this.holidayDays);
        dest.writeDouble(this.payMoney);
        dest.writeInt(this.payType);
        dest.writeLong(this.targetTime);
    }

    /**
     * Private, so beans come back from a Parcel only through CREATOR; reading overwrites the
     * defaults of repeatNum and holidayDays with the parcelled values.
     */
    private GoalRequestBean(Parcel in) {
        this.challengeId = in.readInt();
        this.title = in.readString();
        this.targetDays = in.readInt();
        this.startTime = in.readInt();
        this.repeatNum = in.readInt();
        this.lastChallengeId = in.readInt();
        this.isOpen = in.readInt();
        this.isSupervise = in.readInt();
        this.commissionRate = in.readInt();
        this.holidayDays = in.readInt();
        this.payMoney = in.readDouble();
        this.payType = in.readInt();
        this.targetTime =in.readLong();
    }

    /**
     * Android finds this field by the name CREATOR to rebuild GoalRequestBean objects, so it must
     * stay public, static and named as it is.
     */
    public static final Parcelable.Creator<GoalRequestBean> CREATOR = new Parcelable.Creator<GoalRequestBean>() {
        @Override
        public GoalRequestBean createFromParcel(Parcel source) {
            return new GoalRequestBean(source);
        }

        @Override
        public GoalRequestBean[] newArray(int size) {
            // Returns a null-filled array of the given size for the framework to fill.
            return new GoalRequestBean[size];
        }
    };
}
