/*
 * Parcelable holder for a country: a numeric country value plus the two name strings chName and
 * enName, read and written through Parcel in a fixed order.
 */
package com.sybevik.jhqd.bean.address;

import android.os.Parcel;
import android.os.Parcelable;

public class CountriesBean implements Parcelable{
    private int country;
    private String chName;
    private String enName;

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public String getChName() {
        return chName;
    }

    public void setChName(String chName) {
        this.chName = chName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out as int, string, string, and the Parcel constructor reads them back in that
        // order. Adding a field means changing both methods at the same place in the sequence.
        dest.writeInt(this.country);
        dest.writeString(this.chName);
        dest.writeString(this.enName);
    }

    public CountriesBean() {
    }

    /**
     * This constructor is private, so instances built from a parcel come only through CREATOR.
     */
    private CountriesBean(Parcel in) {
        this.country = in.readInt();
        this.chName = in.readString();
        this.enName = in.readString();
    }

    public static final Parcelable.Creator<CountriesBean> CREATOR = new Parcelable.Creator<CountriesBean>() {
        @Override
        public CountriesBean createFromParcel(Parcel source) {
            return new CountriesBean(source);
        }

        @Override
        public CountriesBean[] newArray(int size) {
            return new CountriesBean[size];
        }
    };
}
