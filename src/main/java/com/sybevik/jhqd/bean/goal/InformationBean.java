/*
 * Holds one information entry as a Parcelable: ids, an introduction, a picture URL, a title, a
 * target URL and two int target fields. writeToParcel writes the eight fields in an order that
 * differs from their declaration order. The private Parcel constructor, reached through CREATOR,
 * reads them in that same written order.
 */
package com.sybevik.jhqd.bean.goal;

import android.os.Parcel;
import android.os.Parcelable;

public class InformationBean implements Parcelable {

    /**
     * targetType and targetValue are declared first but parceled last, so a new field must go in
     * the same position in both writeToParcel and the Parcel constructor, not by its declaration
     * order.
     */
    private int targetType;
    private int targetValue;
    private int informationId;
    private String introduce;
    private int recommendId;
    private String showPicUrl;
    private String showTitle;
    private String targetUrl;


    public int getTargetType() {
        return targetType;
    }

    public int getTargetValue() {
        return targetValue;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }


    public int getInformationId() {
        return informationId;
    }

    public void setInformationId(int informationId) {
        this.informationId = informationId;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getRecommendId() {
        return recommendId;
    }

    public void setRecommendId(int recommendId) {
        this.recommendId = recommendId;
    }

    public String getShowPicUrl() {
        return showPicUrl;
    }

    public void setShowPicUrl(String showPicUrl) {
        this.showPicUrl = showPicUrl;
    }

    public String getShowTitle() {
        return showTitle;
    }

    public void setShowTitle(String showTitle) {
        this.showTitle = showTitle;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The written sequence is int, string, int, string, string, string, int, int. If a write
        // and its read were out of place, for instance reading an int where introduce's string
        // sits, every later field would get misaligned data.
        dest.writeInt(this.informationId);
        dest.writeString(this.introduce);
        dest.writeInt(this.recommendId);
        dest.writeString(this.showPicUrl);
        dest.writeString(this.showTitle);
        dest.writeString(this.targetUrl);
        dest.writeInt(this.targetType);
        dest.writeInt(this.targetValue);
    }

    public InformationBean() {
    }

    /**
     * Mirrors writeToParcel field for field. Strings written as null come back as null, and the
     * ints are restored as written, with no range checks.
     */
    private InformationBean(Parcel in) {
        this.informationId = in.readInt();
        this.introduce = in.readString();
        this.recommendId = in.readInt();
        this.showPicUrl = in.readString();
        this.showTitle = in.readString();
        this.targetUrl = in.readString();
        this.targetType = in.readInt();
        this.targetValue = in.readInt();
    }

    public static final Creator<InformationBean> CREATOR = new Creator<InformationBean>() {
        @Override
        public InformationBean createFromParcel(Parcel source) {
            return new InformationBean(source);
        }

        @Override
        public InformationBean[] newArray(int size) {
            return new InformationBean[size];
        }
    };
}
