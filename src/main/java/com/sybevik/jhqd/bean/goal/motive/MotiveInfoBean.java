/*
 * Parcelable holder for a challenge's motive text, its challengeId and an int isMotive value.
 * writeToParcel writes challengeId, motive and isMotive in that order, and the private Parcel
 * constructor, used by CREATOR, reads them back in the same order.
 */
package com.sybevik.jhqd.bean.goal.motive;

import android.os.Parcel;
import android.os.Parcelable;

public class MotiveInfoBean implements Parcelable {

    private int challengeId;
    private String motive;
    /**
     * Stored as an int rather than a boolean, and no values are checked, so any int passes through
     * the Parcel unchanged.
     */
    private int isMotive;


    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public String getMotive() {
        return motive;
    }

    public void setMotive(String motive) {
        this.motive = motive;
    }

    public int getIsMotive() {
        return isMotive;
    }

    public void setIsMotive(int isMotive) {
        this.isMotive = isMotive;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.challengeId);
        dest.writeString(this.motive);
        dest.writeInt(this.isMotive);
    }

    public MotiveInfoBean() {
    }

    /**
     * A motive written as null by writeString is read back as null.
     */
    private MotiveInfoBean(Parcel in) {
        this.challengeId = in.readInt();
        this.motive = in.readString();
        this.isMotive = in.readInt();
    }

    public static final Creator<MotiveInfoBean> CREATOR = new Creator<MotiveInfoBean>() {
        @Override
        public MotiveInfoBean createFromParcel(Parcel source) {
            return new MotiveInfoBean(source);
        }

        @Override
        public MotiveInfoBean[] newArray(int size) {
            return new MotiveInfoBean[size];
        }
    };
}
