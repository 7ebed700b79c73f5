/*
 * Carries one challenge record, with its title, status, share link, counts, money amounts and the
 * z_-prefixed figures, as a mutable bean that is also Parcelable. Reading and writing follow one
 * fixed sequence of ints, strings and doubles. The Parcel constructor and writeToParcel mirror
 * each other field by field, so any field added or moved must be added or moved in both at the
 * same position.
 */
package com.sybevik.jhqd.bean.change;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangeChallengeBean implements Parcelable{
    private int challengeId;
    private String title;
    private int isTomStart;
    private String shareUrl;
    private int surplusHolidays;
    private int noSelectOnLookerCount;
    private int isTodaySign;
    /**
     * Kept as the raw string it is set with. This class does no parsing or formatting of the
     * value.
     */
    private String sysNowTime;
    private int status;
    private int groupChallengeId;
    private int repeatNum;
    /**
     * Held as a single string rather than a list, and stored and parcelled unchanged.
     */
    private String onlookerUserAvatars;
    private int z_onLookerCount;
    /**
     * Money values are doubles, so sums carry binary rounding. For example, 0.1 + 0.2 gives
     * 0.30000000000000004.
     */
    private double z_rewardMoney;
    private int z_signDays;
    private int z_targetDays;
    private int z_zanCount;
    private double payMoney;
    private String motive;
    private int onLookerCount;
    private int isSupervise;
    private double realPayMoney;
    private int fenCount;
    private int isOpen;

    private int commissionRate;
    private int superviseCount;

    /**
     * Public no-argument constructor, so an instance can start empty and be filled through
     * setters. Every int and double starts at 0 and every string at null.
     */
    public ChangeChallengeBean(){

    }

    /**
     * getFenCount/setFenCount and getFenCOunt/setFenCOunt both read and write this same fenCount
     * field. A value set through either pair is seen through both.
     */
    public int getFenCount() {
        return fenCount;
    }

    public void setFenCount(int fenCount) {
        this.fenCount = fenCount;
    }

    public double getRealPayMoney() {
        return realPayMoney;
    }

    public void setRealPayMoney(double realPayMoney) {
        this.realPayMoney = realPayMoney;
    }

    public int getSuperviseCount() {
        return superviseCount;
    }

    public void setSuperviseCount(int superviseCount) {
        this.superviseCount = superviseCount;
    }

    public int getOnLookerCount() {
        return onLookerCount;
    }

    public void setOnLookerCount(int onLookerCount) {
        this.onLookerCount = onLookerCount;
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

    /**
     * A second accessor pair for fenCount that differs only in the capital O and shares state with
     * getFenCount.
     */
    public int getFenCOunt() {
        return fenCount;
    }

    public void setFenCOunt(int fenCOunt) {
        this.fenCount = fenCOunt;
    }

    public String getMotive() {
        return motive;
    }

    public void setMotive(String motive) {
        this.motive = motive;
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

    public int getIsTomStart() {
        return isTomStart;
    }

    public void setIsTomStart(int isTomStart) {
        this.isTomStart = isTomStart;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public int getSurplusHolidays() {
        return surplusHolidays;
    }

    public void setSurplusHolidays(int surplusHolidays) {
        this.surplusHolidays = surplusHolidays;
    }

    public int getNoSelectOnLookerCount() {
        return noSelectOnLookerCount;
    }

    public void setNoSelectOnLookerCount(int noSelectOnLookerCount) {
        this.noSelectOnLookerCount = noSelectOnLookerCount;
    }

    public int getIsTodaySign() {
        return isTodaySign;
    }

    public void setIsTodaySign(int isTodaySign) {
        this.isTodaySign = isTodaySign;
    }

    public String getSysNowTime() {
        return sysNowTime;
    }

    public void setSysNowTime(String sysNowTime) {
        this.sysNowTime = sysNowTime;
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

    public int getRepeatNum() {
        return repeatNum;
    }

    public void setRepeatNum(int repeatNum) {
        this.repeatNum = repeatNum;
    }

    public String getOnlookerUserAvatars() {
        return onlookerUserAvatars;
    }

    public void setOnlookerUserAvatars(String onlookerUserAvatars) {
        this.onlookerUserAvatars = onlookerUserAvatars;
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

    public int getZ_signDays() {
        return z_signDays;
    }

    public void setZ_signDays(int z_signDays) {
        this.z_signDays = z_signDays;
    }

    public int getZ_targetDays() {
        return z_targetDays;
    }

    public void setZ_targetDays(int z_targetDays) {
        this.z_targetDays = z_targetDays;
    }

    public int getZ_zanCount() {
        return z_zanCount;
    }

    public void setZ_zanCount(int z_zanCount) {
        this.z_zanCount = z_zanCount;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    /**
     * Protected and called by CREATOR. It reads values in the order writeToParcel writes them,
     * from challengeId through superviseCount, and a mismatch in type or position shifts every
     * later field.
     */
    protected ChangeChallengeBean(Parcel in) {
        challengeId = in.readInt();
        title = in.readString();
        isTomStart = in.readInt();
        shareUrl = in.readString();
        surplusHolidays = in.readInt();
        noSelectOnLookerCount = in.readInt();
        isTodaySign = in.readInt();
        sysNowTime = in.readString();
        status = in.readInt();
        groupChallengeId = in.readInt();
        repeatNum = in.readInt();
        onlookerUserAvatars = in.readString();
        z_onLookerCount = in.readInt();
        // readDouble here matches writeDouble in writeToParcel. Reading a double as an int would
        // take the wrong number of bytes for every field after it.
        z_rewardMoney = in.readDouble();
        z_signDays = in.readInt();
        z_targetDays = in.readInt();
        z_zanCount = in.readInt();
        payMoney = in.readDouble();
        motive = in.readString();
        onLookerCount = in.readInt();
        // realPayMoney and superviseCount close the sequence. A field appended after them also
        // needs a write at the end of writeToParcel.
        realPayMoney = in.readDouble();
        superviseCount = in.readInt();
    }


    /**
     * CREATOR is the static field Android looks up by name to rebuild this type from a Parcel.
     * newArray only allocates an empty array of the requested size.
     */
    public static final Creator<ChangeChallengeBean> CREATOR = new Creator<ChangeChallengeBean>() {
        @Override
        public ChangeChallengeBean createFromParcel(Parcel in) {
            return new ChangeChallengeBean(in);
        }

        @Override
        public ChangeChallengeBean[] newArray(int size) {
            return new ChangeChallengeBean[size];
        }
    };

    /**
     * A value of 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes challengeId through superviseCount. Each write here has a read at the same position
     * in the Parcel constructor, and the two lists must be kept in step.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(challengeId);
        dest.writeString(title);
        dest.writeInt(isTomStart);
        dest.writeString(shareUrl);
        dest.writeInt(surplusHolidays);
        dest.writeInt(noSelectOnLookerCount);
        dest.writeInt(isTodaySign);
        dest.writeString(sysNowTime);
        dest.writeInt(status);
        dest.writeInt(groupChallengeId);
        dest.writeInt(repeatNum);
        dest.writeString(onlookerUserAvatars);
        dest.writeInt(z_onLookerCount);
        dest.writeDouble(z_rewardMoney);
        dest.writeInt(z_signDays);
        dest.writeInt(z_targetDays);
        dest.writeInt(z_zanCount);
        dest.writeDouble(payMoney);
        dest.writeString(motive);
        dest.writeInt(onLookerCount);
        dest.writeDouble(realPayMoney);
        dest.writeInt(superviseCount);
    }
}
