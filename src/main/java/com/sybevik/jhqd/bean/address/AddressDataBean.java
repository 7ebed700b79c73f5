/*
 * Holds a chosen country together with a province entry and a city entry, so the three can travel
 * between Android components as one Parcelable. Each part is written as a nested Parcelable, so
 * its type is recorded in the parcel and rebuilt with its own class loader.
 */
package com.sybevik.jhqd.bean.address;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressDataBean implements Parcelable{
    private CountriesBean countriesBean;
    private AddressBean provinceBean;
    private AddressBean cityBean;

    public CountriesBean getCountriesBean() {
        return countriesBean;
    }

    public void setCountriesBean(CountriesBean countriesBean) {
        this.countriesBean = countriesBean;
    }

    public AddressBean getProvinceBean() {
        return provinceBean;
    }

    public void setProvinceBean(AddressBean provinceBean) {
        this.provinceBean = provinceBean;
    }

    public AddressBean getCityBean() {
        return cityBean;
    }

    public void setCityBean(AddressBean cityBean) {
        this.cityBean = cityBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is country, then province, then city, and the private Parcel constructor
        // must read them in the same order or values land in the wrong fields. A null part is
        // written as null and read back as null.
        dest.writeParcelable(this.countriesBean, flags);
        dest.writeParcelable(this.provinceBean, flags);
        dest.writeParcelable(this.cityBean, flags);
    }

    public AddressDataBean() {
    }

    private AddressDataBean(Parcel in) {
        this.countriesBean = in.readParcelable(CountriesBean.class.getClassLoader());
        this.provinceBean = in.readParcelable(AddressBean.class.getClassLoader());
        this.cityBean = in.readParcelable(AddressBean.class.getClassLoader());
    }


    public static final Parcelable.Creator<AddressDataBean> CREATOR = new Parcelable.Creator<AddressDataBean>() {
        @Override
        public AddressDataBean createFromParcel(Parcel source) {
            return new AddressDataBean(source);
        }

        @Override
        public AddressDataBean[] newArray(int size) {
            return new AddressDataBean[size];
        }
    };
}
