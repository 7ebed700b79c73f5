/*
 * Carries a chosen check-in location between screens: coordinates as doubles plus address strings.
 * writeToParcel and the Parcel constructor must agree field by field, since a Parcel holds values
 * by position with no names.
 */
package com.sybevik.jhqd.bean.sign;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 签到位置（纬度 loc_lat、经度 loc_long、地址与 POI 信息）
 */
public class SignAddressBean implements Parcelable {

    /**
     * Latitude and longitude default to 0.0 when unset, which is a real point, so 0 cannot be used
     * to tell that no location was chosen.
     */
    private double loc_lat;
    private double loc_long;
    private String signAddress;
    private String title;
    private String province;
    private String city;
    private String ad;
    private String snippet;

    public SignAddressBean() {
    }

    /**
     * Reads the two doubles first, then six strings, in the same order writeToParcel writes them;
     * a new field must be added at the same place in both.
     */
    protected SignAddressBean(Parcel in) {
        loc_lat = in.readDouble();
        loc_long = in.readDouble();
        // readString gives null for any string written as null, so every address field may be null
        // after unparceling.
        signAddress = in.readString();
        title = in.readString();
        province = in.readString();
        city = in.readString();
        ad = in.readString();
        snippet = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(loc_lat);
        dest.writeDouble(loc_long);
        dest.writeString(signAddress);
        dest.writeString(title);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(ad);
        dest.writeString(snippet);
    }

    @Override
    public int describeContents() {
        // 0: nothing here holds a file descriptor.
        return 0;
    }

    /**
     * Required by Android to rebuild the object; newArray lets the framework allocate typed
     * arrays.
     */
    public static final Creator<SignAddressBean> CREATOR = new Creator<SignAddressBean>() {
        @Override
        public SignAddressBean createFromParcel(Parcel in) {
            return new SignAddressBean(in);
        }

        @Override
        public SignAddressBean[] newArray(int size) {
            return new SignAddressBean[size];
        }
    };

    public double getLoc_lat() {
        return loc_lat;
    }

    public void setLoc_lat(double loc_lat) {
        this.loc_lat = loc_lat;
    }

    public double getLoc_long() {
        return loc_long;
    }

    public void setLoc_long(double loc_long) {
        this.loc_long = loc_long;
    }

    public String getSignAddress() {
        return signAddress;
    }

    public void setSignAddress(String signAddress) {
        this.signAddress = signAddress;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAd() {
        return ad;
    }

    public void setAd(String ad) {
        this.ad = ad;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }
}
