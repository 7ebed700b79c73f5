/*
 * Row type for an ORMLite table and also a Parcelable, keyed by areaId and holding sortLetters,
 * two country name strings, a country code and a nation code. The same object can be stored in the
 * database and passed between components as a parcel.
 */
package com.sybevik.jhqd.bean.address;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class PhoneAddressBean implements Parcelable{

    @DatabaseField
    private String sortLetters;
    /**
     * areaId is the table's id column, so each row needs its own value, and ORMLite uses it to
     * look up, update or delete an entry.
     */
    @DatabaseField(id = true)
    private int areaId;
    @DatabaseField
    private String countryNameE;
    @DatabaseField
    private String countryNameZ;
    @DatabaseField
    private String countryCode;//国家编码
    @DatabaseField
    private String nationCode;//国际代码

    /**
     * ORMLite creates rows through a no-argument constructor, which is kept here but not made
     * public.
     */
    protected PhoneAddressBean() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: sortLetters, areaId, the two
     * names, countryCode, then nationCode.
     */
    protected PhoneAddressBean(Parcel in) {
        sortLetters =in.readString();
        areaId =in.readInt();
        countryNameE =in.readString();
        countryNameZ =in.readString();
        countryCode =in.readString();
        nationCode =in.readString();
    }



    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getAreaId() {
        return areaId;
    }

    public void setAreaId(int areaId) {
        this.areaId = areaId;
    }

    public String getCountryNameE() {
        return countryNameE;
    }

    public void setCountryNameE(String countryNameE) {
        this.countryNameE = countryNameE;
    }

    public String getCountryNameZ() {
        return countryNameZ;
    }

    public void setCountryNameZ(String countryNameZ) {
        this.countryNameZ = countryNameZ;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getNationCode() {
        return nationCode;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // An int sits between the strings here. Moving it without changing the reader to match
        // shifts every later value.
        dest.writeString(this.sortLetters);
        dest.writeInt(this.areaId);
        dest.writeString(this.countryNameE);
        dest.writeString(this.countryNameZ);
        dest.writeString(this.countryCode);
        dest.writeString(this.nationCode);
    }

    public static final Parcelable.Creator<PhoneAddressBean> CREATOR = new Parcelable.Creator<PhoneAddressBean>() {
        @Override
        public PhoneAddressBean createFromParcel(Parcel source) {
            return new PhoneAddressBean(source);
        }

        @Override
        public PhoneAddressBean[] newArray(int size) {
            return new PhoneAddressBean[size];
        }
    };
}
