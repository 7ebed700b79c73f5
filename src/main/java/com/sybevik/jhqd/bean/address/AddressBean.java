/*
 * Holds one address entry, an int id and a name, and can be passed inside a Parcel.
 */
package com.sybevik.jhqd.bean.address;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 省/市 地址项（addId 编号，addName 名称）；AddressDataBean 里按 Parcelable 传递。
 */
public class AddressBean implements Parcelable {

    private int addId;
    private String addName;

    public AddressBean() {
    }

    protected AddressBean(Parcel in) {
        // Fields are read in the same order writeToParcel writes them, int then string. Changing
        // one side without the other mixes up the values.
        addId = in.readInt();
        addName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(addId);
        dest.writeString(addName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };

    public int getAddId() {
        return addId;
    }

    public void setAddId(int addId) {
        this.addId = addId;
    }

    public String getAddName() {
        return addName;
    }

    public void setAddName(String addName) {
        this.addName = addName;
    }
}
