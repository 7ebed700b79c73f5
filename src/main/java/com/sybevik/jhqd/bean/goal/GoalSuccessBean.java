/*
 * Carries a challenge's title, counts, amount and sign fields as a Parcelable, so an instance can
 * be flattened into a Parcel and rebuilt from one. writeToParcel writes the eleven fields in a
 * fixed order, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. The two sequences must stay in step because a Parcel stores values without names.
 */
package com.sybevik.jhqd.bean.goal;

import android.os.Parcel;
import android.os.Parcelable;

public class GoalSuccessBean implements Parcelable {
    private String title;
    private int targetDays;
    private int zanCount;
    private int onLookerCount;
    private int replyCount;
    private int repeatNum;
    private int challengeId;
    private int amount;
    private String uploadSignStr;
    private int signId;
    private int holidayId;


    public int getHolidayId() {
        return holidayId;
    }


    public void setHolidayId(int holidayId) {
        this.holidayId = holidayId;
    }

    public int getSignId() {
        return signId;
    }

    public void setSignId(int signId) {
        this.signId = signId;
    }

    public String getUploadSignStr() {
        return uploadSignStr;
    }

    public void setUploadSignStr(String uploadSignStr) {
        this.uploadSignStr = uploadSignStr;
    }

    /**
     * Builds an empty instance to be filled through the setters; every int starts at 0 and both
     * strings start at null.
     */
    public GoalSuccessBean() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTargetDays() {
        return targetDays;
    }

    public void setTargetDays(int targetDays) {
        this.targetDays = targetDays;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public int getOnLookerCount() {
        return onLookerCount;
    }

    public void setOnLookerCount(int onLookerCount) {
        this.onLookerCount = onLookerCount;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getRepeatNum() {
        return repeatNum;
    }

    public void setRepeatNum(int repeatNum) {
        this.repeatNum = repeatNum;
    }

    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Reads in exactly the order writeToParcel wrote: one string, seven ints, one string, then two
     * ints. Adding or swapping a read without the matching write would shift every later value
     * into the wrong field. A string written as null is read back as null.
     */
    protected GoalSuccessBean(Parcel in) {
        title = in.readString();
        targetDays = in.readInt();
        zanCount = in.readInt();
        onLookerCount = in.readInt();
        replyCount = in.readInt();
        repeatNum = in.readInt();
        challengeId = in.readInt();
        amount = in.readInt();
        uploadSignStr = in.readString();
        signId = in.readInt();
        holidayId = in.readInt();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, which is the only content flag
        // Parcelable defines.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeInt(targetDays);
        dest.writeInt(zanCount);
        dest.writeInt(onLookerCount);
        dest.writeInt(replyCount);
        dest.writeInt(repeatNum);
        dest.writeInt(challengeId);
        dest.writeInt(amount);
        dest.writeString(uploadSignStr);
        dest.writeInt(signId);
        dest.writeInt(holidayId);
    }

    /**
     * Android looks up this public static field by name to unmarshal the class. createFromParcel
     * passes the Parcel to the protected constructor, and newArray returns an array of the
     * requested size filled with nulls.
     */
    public static final Creator<GoalSuccessBean> CREATOR = new Creator<GoalSuccessBean>() {
        @Override
        public GoalSuccessBean createFromParcel(Parcel in) {
            return new GoalSuccessBean(in);
        }

        @Override
        public GoalSuccessBean[] newArray(int size) {
            return new GoalSuccessBean[size];
        }
    };
}
