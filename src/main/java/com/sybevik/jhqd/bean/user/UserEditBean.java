/*
 * Holds the profile values edited on the edit screen. It can be filled from a UserInfoBeanNew,
 * changed through setters, and passed between screens as a Parcelable. The write and read methods
 * must list the fields in one shared order, because a Parcel stores them by position.
 */
package com.sybevik.jhqd.bean.user;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 编辑资料页的资料（可由当前用户信息构造）
 */
public class UserEditBean implements Parcelable {

    /**
     * Any string field may be null, both when unset and after unparceling a null value.
     */
    private String userName;
    private String userNick;
    private String userAvatar;
    /**
     * userSex and userAge are ints, so unset values read 0.
     */
    private int userSex;
    private int userAge;
    private String selfDesc;
    /**
     * areaStr is display text, while country, province and city are separate int codes; nothing
     * here keeps the two in step, so a caller changing one should update the other.
     */
    private String areaStr;
    private int country;
    private int province;
    private int city;
    private String company;
    private String school;
    private String degree;
    private String job;
    private String jobDegree;
    private String recentTarget;
    /**
     * An int, so an absent referee reads 0.
     */
    private int refereeUserId;
    /**
     * Copied from the user by the second constructor and parceled last.
     */
    private int isTuijian;

    /**
     * Leaves every string null and every int 0 until setters or the copying constructor fill them.
     */
    public UserEditBean() {
    }

    /**
     * Copies values field by field from the current user; strings are shared references, which is
     * fine since Java strings are immutable. A null argument throws NullPointerException on the
     * first getter call.
     */
    public UserEditBean(UserInfoBeanNew userInfoBeanNew) {
        userName = userInfoBeanNew.getUserName();
        userNick = userInfoBeanNew.getUserNick();
        userAvatar = userInfoBeanNew.getUserAvatar();
        userSex = userInfoBeanNew.getUserSex();
        userAge = userInfoBeanNew.getUserAge();
        selfDesc = userInfoBeanNew.getSelfDesc();
        areaStr = userInfoBeanNew.getAreaStr();
        country = userInfoBeanNew.getCountry();
        province = userInfoBeanNew.getProvince();
        city = userInfoBeanNew.getCity();
        company = userInfoBeanNew.getCompany();
        school = userInfoBeanNew.getSchool();
        degree = userInfoBeanNew.getDegree();
        job = userInfoBeanNew.getJob();
        jobDegree = userInfoBeanNew.getJobDegree();
        refereeUserId = userInfoBeanNew.getRefereeUserId();
        isTuijian = userInfoBeanNew.getIsTuijian();
    }

    /**
     * Reads strings and ints in exactly the order writeToParcel writes them; any mismatch shifts
     * every later value into the wrong member.
     */
    protected UserEditBean(Parcel in) {
        userName = in.readString();
        userNick = in.readString();
        userAvatar = in.readString();
        userSex = in.readInt();
        userAge = in.readInt();
        selfDesc = in.readString();
        areaStr = in.readString();
        country = in.readInt();
        province = in.readInt();
        city = in.readInt();
        company = in.readString();
        school = in.readString();
        degree = in.readString();
        job = in.readString();
        jobDegree = in.readString();
        // recentTarget sits between jobDegree and refereeUserId on both sides; keep that position
        // if fields are added.
        recentTarget = in.readString();
        refereeUserId = in.readInt();
        isTuijian = in.readInt();
    }

    /**
     * Writes all eighteen fields; flags are unused because no field is itself Parcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(userNick);
        dest.writeString(userAvatar);
        dest.writeInt(userSex);
        dest.writeInt(userAge);
        dest.writeString(selfDesc);
        dest.writeString(areaStr);
        dest.writeInt(country);
        dest.writeInt(province);
        dest.writeInt(city);
        dest.writeString(company);
        dest.writeString(school);
        dest.writeString(degree);
        dest.writeString(job);
        dest.writeString(jobDegree);
        dest.writeString(recentTarget);
        dest.writeInt(refereeUserId);
        dest.writeInt(isTuijian);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    /**
     * Android rebuilds this class through CREATOR; createFromParcel delegates to the Parcel
     * constructor and newArray allocates a typed array.
     */
    public static final Creator<UserEditBean> CREATOR = new Creator<UserEditBean>() {
        @Override
        public UserEditBean createFromParcel(Parcel in) {
            return new UserEditBean(in);
        }

        @Override
        public UserEditBean[] newArray(int size) {
            return new UserEditBean[size];
        }
    };

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public int getUserAge() {
        return userAge;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public String getSelfDesc() {
        return selfDesc;
    }

    public void setSelfDesc(String selfDesc) {
        this.selfDesc = selfDesc;
    }

    public String getAreaStr() {
        return areaStr;
    }

    public void setAreaStr(String areaStr) {
        this.areaStr = areaStr;
    }

    public int getCountry() {
        return country;
    }

    public void setCountry(int country) {
        this.country = country;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public int getCity() {
        return city;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getDegree() {
        return degree;
    }

    public void setDegree(String degree) {
        this.degree = degree;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getJobDegree() {
        return jobDegree;
    }

    public void setJobDegree(String jobDegree) {
        this.jobDegree = jobDegree;
    }

    public String getRecentTarget() {
        return recentTarget;
    }

    public void setRecentTarget(String recentTarget) {
        this.recentTarget = recentTarget;
    }

    public int getRefereeUserId() {
        return refereeUserId;
    }

    /**
     * Takes a boxed Integer and unboxes it into the int field, so passing null throws
     * NullPointerException; the getter still returns a plain int.
     */
    public void setRefereeUserId(Integer refereeUserId) {
        this.refereeUserId = refereeUserId;
    }

    public int getIsTuijian() {
        return isTuijian;
    }

    public void setIsTuijian(int isTuijian) {
        this.isTuijian = isTuijian;
    }
}
