/*
 * Pairs an int code, oType, with two nested Parcelable objects, a GoalInfoBean and an
 * InformationBean, and parcels all three in that order. The private Parcel constructor, used only
 * through CREATOR, reads them back in the same order.
 */
package com.sybevik.jhqd.bean.goal;

import android.os.Parcel;
import android.os.Parcelable;

public class HomeGoalInfoBean implements Parcelable{

    private int oType;
    private GoalInfoBean challengeInfo;
    private InformationBean recommendInforVo;

    public int getoType() {
        return oType;
    }

    public void setoType(int oType) {
        this.oType = oType;
    }

    public GoalInfoBean getChallengeInfo() {
        return challengeInfo;
    }

    public void setChallengeInfo(GoalInfoBean challengeInfo) {
        this.challengeInfo = challengeInfo;
    }

    public InformationBean getRecommendInforVo() {
        return recommendInforVo;
    }

    public void setRecommendInforVo(InformationBean recommendInforVo) {
        this.recommendInforVo = recommendInforVo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.oType);
        // Each nested object is written with its class name followed by its own writeToParcel
        // output, using flags 0; a null field is recorded as null and is read back as null.
        dest.writeParcelable(this.challengeInfo, 0);
        dest.writeParcelable(this.recommendInforVo, 0);
    }

    public HomeGoalInfoBean() {
    }

    private HomeGoalInfoBean(Parcel in) {
        this.oType = in.readInt();
        // The nested type's class loader is passed so the Parcel can resolve the class name that
        // writeParcelable stored; the reads follow the write order of oType, challengeInfo, then
        // recommendInforVo.
        this.challengeInfo = in.readParcelable(GoalInfoBean.class.getClassLoader());
        this.recommendInforVo = in.readParcelable(InformationBean.class.getClassLoader());
    }

    public static final Creator<HomeGoalInfoBean> CREATOR = new Creator<HomeGoalInfoBean>() {
        @Override
        public HomeGoalInfoBean createFromParcel(Parcel source) {
            return new HomeGoalInfoBean(source);
        }

        @Override
        public HomeGoalInfoBean[] newArray(int size) {
            return new HomeGoalInfoBean[size];
        }
    };
}
