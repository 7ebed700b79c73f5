/*
 * Stores the logged-in account as an ORMLite row keyed by userId and also as a Parcelable for
 * passing between components. It can be built from a UserInfoBeanNew, which copies ten of its
 * thirteen fields. isLoginOut and the two QQ ids then keep their defaults until a Parcel, a
 * database load or the QQ setters fill them. The Parcel constructor and writeToParcel share one
 * fixed order for all thirteen fields.
 */
package com.sybevik.jhqd.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class UserLoginBean implements Parcelable {

    /**
     * userId is a manual primary key (id = true), so it must be set before saving, and two beans
     * with the same userId map to the same row.
     */
    @DatabaseField(id = true)
    private int userId; // 用户ID
    @DatabaseField
    private String userName;  //用户昵称
    @DatabaseField
    private String hxUserName;  //环信昵称
    @DatabaseField
    private String phone;
    @DatabaseField
    private String password; //验证码、密码
    @DatabaseField
    private String userAvatar;
    @DatabaseField
    private String openId; //微信的唯一标识
    /**
     * This field has no getter or setter here, so it only gets a value from the Parcel constructor
     * or when ORMLite loads a stored row.
     */
    @DatabaseField
    private int isLoginOut;
    @DatabaseField
    private String unionId;
    @DatabaseField
    private String email;
    @DatabaseField
    private String nationCode;
    @DatabaseField
    private String qq_openId;
    @DatabaseField
    private String qq_unionId;

    public UserLoginBean() {
    }

    /**
     * A null argument leaves every field at its default, with userId 0 and all strings null.
     */
    public UserLoginBean(UserInfoBeanNew userInfoBean) {
        if (userInfoBean != null) {
            setNationCode(userInfoBean.getNationCode());
            setUserId(userInfoBean.getUserId());
            setUserName(userInfoBean.getUserName());
            setHxUserName(userInfoBean.getHxUserName());
            setPhone(userInfoBean.getPhone());
            setPassword(userInfoBean.getPassword());
            setUserAvatar(userInfoBean.getUserAvatar());
            setOpenId(userInfoBean.getOpenId());
            setUnionId(userInfoBean.getUnionId());
            setEmail(userInfoBean.getEmail());
        }
    }

    /**
     * Reads the thirteen fields in writeToParcel's order. The two ints sit first and eighth, so
     * moving either one shifts every string after it.
     */
    protected UserLoginBean(Parcel in) {
        userId = in.readInt();
        userName = in.readString();
        hxUserName = in.readString();
        phone = in.readString();
        password = in.readString();
        userAvatar = in.readString();
        openId = in.readString();
        isLoginOut = in.readInt();
        unionId = in.readString();
        email = in.readString();
        nationCode = in.readString();
        qq_openId = in.readString();
        qq_unionId = in.readString();
    }

    /**
     * Writes isLoginOut and both QQ ids along with the copied fields, so a parcelled copy keeps
     * values that the UserInfoBeanNew constructor would not set.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(userName);
        dest.writeString(hxUserName);
        dest.writeString(phone);
        dest.writeString(password);
        dest.writeString(userAvatar);
        dest.writeString(openId);
        dest.writeInt(isLoginOut);
        dest.writeString(unionId);
        dest.writeString(email);
        dest.writeString(nationCode);
        dest.writeString(qq_openId);
        dest.writeString(qq_unionId);
    }

    /**
     * Zero declares that the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Outside Parcel and database loading, the QQ ids get values only through these setters,
     * because the UserInfoBeanNew constructor does not copy them.
     */
    public String getQq_openId() {
        return qq_openId;
    }

    public void setQq_openId(String qq_openId) {
        this.qq_openId = qq_openId;
    }

    public String getQq_unionId() {
        return qq_unionId;
    }

    public void setQq_unionId(String qq_unionId) {
        this.qq_unionId = qq_unionId;
    }

    public String getNationCode() {
        return nationCode;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHxUserName() {
        return hxUserName;
    }

    public void setHxUserName(String hxUserName) {
        this.hxUserName = hxUserName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Android uses this CREATOR to rebuild instances through the protected Parcel constructor and
     * to allocate typed arrays.
     */
    public static final Creator<UserLoginBean> CREATOR = new Creator<UserLoginBean>() {
        @Override
        public UserLoginBean createFromParcel(Parcel in) {
            return new UserLoginBean(in);
        }

        @Override
        public UserLoginBean[] newArray(int size) {
            return new UserLoginBean[size];
        }
    };
}
