/*
 * Carries one friend relationship between screens as a Parcelable; writeToParcel and the Parcel
 * constructor must handle the same fields in the same order.
 */
package com.sybevik.jhqd.bean.other;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 他人主页与设置页之间传递的关系信息
 */
public class OtherInfoBean implements Parcelable {

    private int friendId;
    private String firendNick; //备注名
    private int isAttention; //1已关注
    private int isNoUser; //不看他的动态

    public OtherInfoBean() {
    }

    /**
     * Reads back in the exact order writeToParcel wrote: friendId, firendNick, isAttention,
     * isNoUser; reordering either side shifts every later value.
     */
    protected OtherInfoBean(Parcel in) {
        friendId = in.readInt();
        // readString returns null when null was written, so firendNick can come back null.
        firendNick = in.readString();
        isAttention = in.readInt();
        isNoUser = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(friendId);
        dest.writeString(firendNick);
        dest.writeInt(isAttention);
        dest.writeInt(isNoUser);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<OtherInfoBean> CREATOR = new Creator<OtherInfoBean>() {
        @Override
        public OtherInfoBean createFromParcel(Parcel in) {
            return new OtherInfoBean(in);
        }

        @Override
        public OtherInfoBean[] newArray(int size) {
            return new OtherInfoBean[size];
        }
    };

    public int getFriendId() {
        return friendId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
    }

    public String getFirendNick() {
        return firendNick;
    }

    public void setFirendNick(String firendNick) {
        this.firendNick = firendNick;
    }

    public int getIsAttention() {
        return isAttention;
    }

    public void setIsAttention(int isAttention) {
        this.isAttention = isAttention;
    }

    public int getIsNoUser() {
        return isNoUser;
    }

    public void setIsNoUser(int isNoUser) {
        this.isNoUser = isNoUser;
    }
}
