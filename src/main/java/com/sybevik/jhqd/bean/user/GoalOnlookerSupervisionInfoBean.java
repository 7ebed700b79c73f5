/*
 * Carries one supervision entry for a goal between Android components: a challenge id, a supervise
 * flag, a commission rate, paid and appended amounts, a creation time and the supervising user.
 * The Parcel constructor reads the seven fields in the same order writeToParcel writes them, with
 * the user as a nested Parcelable, so the two methods must change together.
 */
package com.sybevik.jhqd.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

public class GoalOnlookerSupervisionInfoBean implements Parcelable {
    private int challengeId;
    private int isSupervise;
    private int commissionRate;
    private double payMoney;
    private double appendMoney;
    private String superviceCreateTime;
    private UserInfoBeanNew superviseUser;


    /**
     * Leaves the ints and amounts at 0 and the time and user at null until the setters fill them.
     */
    public GoalOnlookerSupervisionInfoBean() {
    }

    /**
     * Reads three ints, then two doubles, a string and the user. A type or order mismatch with
     * writeToParcel misreads every value after it.
     */
    protected GoalOnlookerSupervisionInfoBean(Parcel in) {
        challengeId = in.readInt();
        isSupervise = in.readInt();
        commissionRate = in.readInt();
        payMoney = in.readDouble();
        appendMoney = in.readDouble();
        superviceCreateTime = in.readString();
        // Rebuilds the user with UserInfoBeanNew's class loader; a null user written by
        // writeParcelable comes back as null.
        superviseUser = in.readParcelable(UserInfoBeanNew.class.getClassLoader());
    }

    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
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

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public double getAppendMoney() {
        return appendMoney;
    }

    public void setAppendMoney(double appendMoney) {
        this.appendMoney = appendMoney;
    }

    public String getSuperviceCreateTime() {
        return superviceCreateTime;
    }

    public void setSuperviceCreateTime(String superviceCreateTime) {
        this.superviceCreateTime = superviceCreateTime;
    }

    public UserInfoBeanNew getSuperviseUser() {
        return superviseUser;
    }

    public void setSuperviseUser(UserInfoBeanNew superviseUser) {
        this.superviseUser = superviseUser;
    }

    /**
     * Zero declares that the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(challengeId);
        parcel.writeInt(isSupervise);
        parcel.writeInt(commissionRate);
        parcel.writeDouble(payMoney);
        parcel.writeDouble(appendMoney);
        parcel.writeString(superviceCreateTime);
        parcel.writeParcelable(superviseUser, i);
    }

    /**
     * Android uses this CREATOR to rebuild instances through the protected Parcel constructor and
     * to allocate typed arrays.
     */
    public static final Creator<GoalOnlookerSupervisionInfoBean> CREATOR = new Creator<GoalOnlookerSupervisionInfoBean>() {
        @Override
        public GoalOnlookerSupervisionInfoBean createFromParcel(Parcel in) {
            return new GoalOnlookerSupervisionInfoBean(in);
        }

        @Override
        public GoalOnlookerSupervisionInfoBean[] newArray(int size) {
            return new GoalOnlookerSupervisionInfoBean[size];
        }
    };
}
