/*
 * Data holder for one balance record that can be sent in a Parcel. It holds a string number,
 * creation time, description, amount, linked id, type code and status. The Parcel constructor and
 * writeToParcel must handle all seven fields in the same order with matching types.
 */
package com.sybevik.jhqd.bean.balance;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 余额明细记录
 */
public class BalanceInfoBean implements Parcelable {

    private String businessNo; //流水号
    private String createTime;
    private String recordDesc;
    /**
     * Held as a double, so decimal amounts such as 0.1 are not exact.
     */
    private double recordMoney;
    private int fkId; //关联的挑战ID
    private int fkType; //1挑战金退回 2挑战围观收益 ...
    private int status;

    public BalanceInfoBean() {
    }

    protected BalanceInfoBean(Parcel in) {
        // The read order must mirror writeToParcel: three strings, a double, then three ints.
        // Swapping fkId and fkType on only one side would silently exchange their values.
        businessNo = in.readString();
        createTime = in.readString();
        recordDesc = in.readString();
        recordMoney = in.readDouble();
        fkId = in.readInt();
        fkType = in.readInt();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(businessNo);
        dest.writeString(createTime);
        dest.writeString(recordDesc);
        dest.writeDouble(recordMoney);
        dest.writeInt(fkId);
        dest.writeInt(fkType);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable. It rebuilds a record through the Parcel constructor and sizes arrays
     * when records are sent in batches.
     */
    public static final Creator<BalanceInfoBean> CREATOR = new Creator<BalanceInfoBean>() {
        @Override
        public BalanceInfoBean createFromParcel(Parcel in) {
            return new BalanceInfoBean(in);
        }

        @Override
        public BalanceInfoBean[] newArray(int size) {
            return new BalanceInfoBean[size];
        }
    };

    public String getBusinessNo() {
        return businessNo;
    }

    public void setBusinessNo(String businessNo) {
        this.businessNo = businessNo;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getRecordDesc() {
        return recordDesc;
    }

    public void setRecordDesc(String recordDesc) {
        this.recordDesc = recordDesc;
    }

    public double getRecordMoney() {
        return recordMoney;
    }

    public void setRecordMoney(double recordMoney) {
        this.recordMoney = recordMoney;
    }

    public int getFkId() {
        return fkId;
    }

    public void setFkId(int fkId) {
        this.fkId = fkId;
    }

    public int getFkType() {
        return fkType;
    }

    public void setFkType(int fkType) {
        this.fkType = fkType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
