/*
 * Holds one user's profile, account bindings, counters and notification switches, stored by
 * ORMLite as one table row keyed on userId and passed between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel work as a pair: they must list the same fields in the
 * same order, with matching read and write types, because a Parcel carries values only by
 * position. Getters and setters just read and assign, with no checks. A bean built with the
 * no-argument constructor therefore has 0 in every number and null in every string until something
 * sets them. The setters for the notification and privacy switches take a boxed Integer and unbox
 * it when they assign.
 */
package com.sybevik.jhqd.bean.user;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 当前用户（及列表里其他用户）的信息。userId 为主键，本地只存当前登录用户一行。
 * 通知设置的 setter 收 Integer：设置页按字段名反射调用 set*(Integer)。
 */
@DatabaseTable
public class UserInfoBeanNew implements Parcelable {

    /**
     * With id = true, ORMLite treats userId as the primary key, so createOrUpdate and queryForId
     * in BaseDBDao match rows by this value alone. Saving a second bean with the same userId
     * overwrites the existing row instead of adding a new one.
     */
    @DatabaseField(id = true)
    private int userId; //用户ID
    @DatabaseField
    private String userName; //登录账号
    @DatabaseField
    private String userNick; //昵称
    @DatabaseField
    private String userAvatar; //头像
    /**
     * Int columns like this one hold 0 when never set, so a bean stored without setUserSex is
     * saved and parcelled with 0 here.
     */
    @DatabaseField
    private int userSex; //0男 1女
    @DatabaseField
    private int userAge;
    @DatabaseField
    private String hxUserName; //环信账号
    @DatabaseField
    private int isRegHx; //是否已注册环信
    @DatabaseField
    private String phone;
    @DatabaseField
    private String email;
    @DatabaseField
    private String nationCode; //国际区号
    /**
     * The value is stored in the table and written into the Parcel exactly as set; nothing in this
     * class transforms it.
     */
    @DatabaseField
    private String password;
    @DatabaseField
    private String openId; //微信
    @DatabaseField
    private String unionId;
    @DatabaseField
    private String openNick;
    @DatabaseField
    private String qq_openId;
    @DatabaseField
    private String qq_unionId;
    @DatabaseField
    private String qq_openNick;
    /**
     * createTime and qq_openNick have no getter or setter in this class. They get values only from
     * ORMLite, which fills columns by field reflection, or from the Parcel constructor.
     */
    @DatabaseField
    private String createTime;
    @DatabaseField
    private String usToken;
    @DatabaseField
    private String selfDesc; //个性签名
    @DatabaseField
    private String remark; //备注名
    @DatabaseField
    private String userAlias;
    @DatabaseField
    private String sortLetters; //拼音首字母
    @DatabaseField
    private String areaStr; //地区
    /**
     * country, province and city are int codes, while areaStr holds text. Setting the codes does
     * not change areaStr, and setting areaStr does not change the codes.
     */
    @DatabaseField
    private int country;
    @DatabaseField
    private int province;
    @DatabaseField
    private int city;
    @DatabaseField
    private String company;
    @DatabaseField
    private String school;
    @DatabaseField
    private String degree; //学历
    @DatabaseField
    private String job;
    @DatabaseField
    private String jobDegree;
    @DatabaseField
    private int refereeUserId; //推荐人
    @DatabaseField
    private int isTuijian;
    @DatabaseField
    private String vipExpireTime; //会员过期时间
    /**
     * balance is the only double field. It is parcelled with writeDouble and readDouble, so moving
     * it in one list without the other misaligns every field read after it.
     */
    @DatabaseField
    private double balance; //余额
    @DatabaseField
    private String zfbUserId; //支付宝
    @DatabaseField
    private String zfbNick;
    @DatabaseField
    private int isPayPwd; //是否设置支付密码
    /**
     * This and the other is* fields are plain ints, not booleans, and nothing here limits them to
     * 0 or 1.
     */
    @DatabaseField
    private int isLoginOut;
    @DatabaseField
    private int loginTimes;
    @DatabaseField
    private int keyWhat;
    @DatabaseField
    private int isFollowed; //是否已关注
    @DatabaseField
    private int isInvited;
    @DatabaseField
    private int isJiandu;
    @DatabaseField
    private int isYaoqing;
    @DatabaseField
    private int dynamic; //不看他的动态
    @DatabaseField
    private String onLookerTime;
    @DatabaseField
    private String selectOnLookerTime;
    @DatabaseField
    private int replyId;
    @DatabaseField
    private int maxOnLookerCount;
    @DatabaseField
    private int albumNum;
    @DatabaseField
    private int allowSignNum;
    @DatabaseField
    private int cgNum;
    /**
     * The count fields are copied as given. The class never derives one from another; for example,
     * realTotalTarget is not computed from totalTarget here.
     */
    @DatabaseField
    private int fansNum;
    @DatabaseField
    private int followNum;
    @DatabaseField
    private int finalGoalNum;
    @DatabaseField
    private int successGoalNum;
    @DatabaseField
    private int totalTarget;
    @DatabaseField
    private int realTotalTarget;
    @DatabaseField
    private int onLookNum;
    @DatabaseField
    private int onLookHistoryNum;
    @DatabaseField
    private int vodNum;
    @DatabaseField
    private int zanNum;
    /**
     * From here to the end of the list, every field's setter takes Integer instead of int, while
     * its getter still returns int.
     */
    @DatabaseField
    private int goldReceiveNotification; //接受金币奖励通知
    @DatabaseField
    private int nightFree; //夜间消息免打扰
    @DatabaseField
    private int receiveNotification; //接受通知
    @DatabaseField
    private int myTargetOnLooker;
    @DatabaseField
    private int myTargetZan;
    @DatabaseField
    private int replyAtOnce;
    @DatabaseField
    private int myTargetFree; //隐私设置
    @DatabaseField
    private int myOnLookerFree;
    @DatabaseField
    private int replyFree;
    @DatabaseField
    private int verifyFree;
    @DatabaseField
    private int systemMsgFree;

    /**
     * ORMLite needs this no-argument constructor to create objects when it reads rows. It then
     * fills the fields from the columns.
     */
    public UserInfoBeanNew() {
    }

    /**
     * Rebuilds a bean from a Parcel by reading values in exactly the order writeToParcel wrote
     * them. A Parcel stores no field names, so a missing, extra or reordered read shifts every
     * later value into the wrong field. For example, if the readInt for userSex were dropped,
     * userAge would receive the sex value and each later read would take the value written one
     * position earlier.
     */
    protected UserInfoBeanNew(Parcel in) {
        userId = in.readInt();
        // readString returns null for a string written as null, so null string fields survive the
        // round trip unchanged.
        userName = in.readString();
        userNick = in.readString();
        userAvatar = in.readString();
        userSex = in.readInt();
        userAge = in.readInt();
        hxUserName = in.readString();
        isRegHx = in.readInt();
        phone = in.readString();
        email = in.readString();
        nationCode = in.readString();
        password = in.readString();
        openId = in.readString();
        unionId = in.readString();
        openNick = in.readString();
        qq_openId = in.readString();
        qq_unionId = in.readString();
        qq_openNick = in.readString();
        createTime = in.readString();
        usToken = in.readString();
        selfDesc = in.readString();
        remark = in.readString();
        userAlias = in.readString();
        sortLetters = in.readString();
        areaStr = in.readString();
        country = in.readInt();
        province = in.readInt();
        city = in.readInt();
        company = in.readString();
        school = in.readString();
        degree = in.readString();
        job = in.readString();
        jobDegree = in.readString();
        refereeUserId = in.readInt();
        isTuijian = in.readInt();
        vipExpireTime = in.readString();
        // This must stay readDouble to match writeDouble. Reading it as an int would consume only
        // part of the eight bytes and corrupt every field that follows.
        balance = in.readDouble();
        zfbUserId = in.readString();
        zfbNick = in.readString();
        isPayPwd = in.readInt();
        isLoginOut = in.readInt();
        loginTimes = in.readInt();
        keyWhat = in.readInt();
        isFollowed = in.readInt();
        isInvited = in.readInt();
        isJiandu = in.readInt();
        isYaoqing = in.readInt();
        dynamic = in.readInt();
        onLookerTime = in.readString();
        selectOnLookerTime = in.readString();
        replyId = in.readInt();
        maxOnLookerCount = in.readInt();
        albumNum = in.readInt();
        allowSignNum = in.readInt();
        cgNum = in.readInt();
        fansNum = in.readInt();
        followNum = in.readInt();
        finalGoalNum = in.readInt();
        successGoalNum = in.readInt();
        totalTarget = in.readInt();
        realTotalTarget = in.readInt();
        onLookNum = in.readInt();
        onLookHistoryNum = in.readInt();
        vodNum = in.readInt();
        zanNum = in.readInt();
        goldReceiveNotification = in.readInt();
        nightFree = in.readInt();
        receiveNotification = in.readInt();
        myTargetOnLooker = in.readInt();
        myTargetZan = in.readInt();
        replyAtOnce = in.readInt();
        myTargetFree = in.readInt();
        myOnLookerFree = in.readInt();
        replyFree = in.readInt();
        verifyFree = in.readInt();
        // This is the last read. A new field appended after systemMsgFree here needs its matching
        // write appended after systemMsgFree in writeToParcel, with the same type.
        systemMsgFree = in.readInt();
    }

    /**
     * Writes every field in the same order the Parcel constructor reads them. flags is never
     * consulted, so the output is the same whether or not the object is a return value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // userId is written first and is read first in the Parcel constructor.
        dest.writeInt(userId);
        dest.writeString(userName);
        dest.writeString(userNick);
        dest.writeString(userAvatar);
        dest.writeInt(userSex);
        dest.writeInt(userAge);
        dest.writeString(hxUserName);
        dest.writeInt(isRegHx);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(nationCode);
        dest.writeString(password);
        dest.writeString(openId);
        dest.writeString(unionId);
        dest.writeString(openNick);
        dest.writeString(qq_openId);
        dest.writeString(qq_unionId);
        dest.writeString(qq_openNick);
        dest.writeString(createTime);
        dest.writeString(usToken);
        dest.writeString(selfDesc);
        dest.writeString(remark);
        dest.writeString(userAlias);
        dest.writeString(sortLetters);
        dest.writeString(areaStr);
        dest.writeInt(country);
        dest.writeInt(province);
        dest.writeInt(city);
        dest.writeString(company);
        dest.writeString(school);
        dest.writeString(degree);
        dest.writeString(job);
        dest.writeString(jobDegree);
        dest.writeInt(refereeUserId);
        dest.writeInt(isTuijian);
        dest.writeString(vipExpireTime);
        // This is the only writeDouble in the list, paired with the readDouble at the same
        // position in the Parcel constructor.
        dest.writeDouble(balance);
        dest.writeString(zfbUserId);
        dest.writeString(zfbNick);
        dest.writeInt(isPayPwd);
        dest.writeInt(isLoginOut);
        dest.writeInt(loginTimes);
        dest.writeInt(keyWhat);
        dest.writeInt(isFollowed);
        dest.writeInt(isInvited);
        dest.writeInt(isJiandu);
        dest.writeInt(isYaoqing);
        dest.writeInt(dynamic);
        dest.writeString(onLookerTime);
        dest.writeString(selectOnLookerTime);
        dest.writeInt(replyId);
        dest.writeInt(maxOnLookerCount);
        dest.writeInt(albumNum);
        dest.writeInt(allowSignNum);
        dest.writeInt(cgNum);
        dest.writeInt(fansNum);
        dest.writeInt(followNum);
        dest.writeInt(finalGoalNum);
        dest.writeInt(successGoalNum);
        dest.writeInt(totalTarget);
        dest.writeInt(realTotalTarget);
        dest.writeInt(onLookNum);
        dest.writeInt(onLookHistoryNum);
        dest.writeInt(vodNum);
        dest.writeInt(zanNum);
        dest.writeInt(goldReceiveNotification);
        dest.writeInt(nightFree);
        dest.writeInt(receiveNotification);
        dest.writeInt(myTargetOnLooker);
        dest.writeInt(myTargetZan);
        dest.writeInt(replyAtOnce);
        dest.writeInt(myTargetFree);
        dest.writeInt(myOnLookerFree);
        dest.writeInt(replyFree);
        dest.writeInt(verifyFree);
        dest.writeInt(systemMsgFree);
    }

    /**
     * Returns 0 because no field is a file descriptor, which is the only special content this
     * value reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the exact name CREATOR when unparcelling, for example through
     * getParcelableExtra on an Intent. If it is renamed or made non-static, the bean cannot be
     * read back.
     */
    public static final Creator<UserInfoBeanNew> CREATOR = new Creator<UserInfoBeanNew>() {
        @Override
        public UserInfoBeanNew createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which must read in writeToParcel's
            // order.
            return new UserInfoBeanNew(in);
        }

        @Override
        public UserInfoBeanNew[] newArray(int size) {
            // Returns an array of the requested size with every slot null; Android fills the slots
            // when it reads a typed array.
            return new UserInfoBeanNew[size];
        }
    };

    public int getUserId() {
        return userId;
    }

    /**
     * Changing userId changes the primary key. A later createOrUpdate then writes the row for the
     * new id and leaves the row under the old id in place.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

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

    public String getHxUserName() {
        return hxUserName;
    }

    public void setHxUserName(String hxUserName) {
        this.hxUserName = hxUserName;
    }

    public int getIsRegHx() {
        return isRegHx;
    }

    public void setIsRegHx(int isRegHx) {
        this.isRegHx = isRegHx;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNationCode() {
        return nationCode;
    }

    public void setNationCode(String nationCode) {
        this.nationCode = nationCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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

    public String getOpenNick() {
        return openNick;
    }

    public void setOpenNick(String openNick) {
        this.openNick = openNick;
    }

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

    public String getUsToken() {
        return usToken;
    }

    public void setUsToken(String usToken) {
        this.usToken = usToken;
    }

    public String getSelfDesc() {
        return selfDesc;
    }

    public void setSelfDesc(String selfDesc) {
        this.selfDesc = selfDesc;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserAlias() {
        return userAlias;
    }

    public void setUserAlias(String userAlias) {
        this.userAlias = userAlias;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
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

    public int getRefereeUserId() {
        return refereeUserId;
    }

    public void setRefereeUserId(int refereeUserId) {
        this.refereeUserId = refereeUserId;
    }

    public int getIsTuijian() {
        return isTuijian;
    }

    public void setIsTuijian(int isTuijian) {
        this.isTuijian = isTuijian;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getZfbUserId() {
        return zfbUserId;
    }

    public void setZfbUserId(String zfbUserId) {
        this.zfbUserId = zfbUserId;
    }

    public String getZfbNick() {
        return zfbNick;
    }

    public void setZfbNick(String zfbNick) {
        this.zfbNick = zfbNick;
    }

    public int getIsPayPwd() {
        return isPayPwd;
    }

    public void setIsPayPwd(int isPayPwd) {
        this.isPayPwd = isPayPwd;
    }

    public int getIsLoginOut() {
        return isLoginOut;
    }

    public void setIsLoginOut(int isLoginOut) {
        this.isLoginOut = isLoginOut;
    }

    public int getLoginTimes() {
        return loginTimes;
    }

    public void setLoginTimes(int loginTimes) {
        this.loginTimes = loginTimes;
    }

    public int getKeyWhat() {
        return keyWhat;
    }

    public void setKeyWhat(int keyWhat) {
        this.keyWhat = keyWhat;
    }

    public int getIsFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(int isFollowed) {
        this.isFollowed = isFollowed;
    }

    public int getIsInvited() {
        return isInvited;
    }

    public void setIsInvited(int isInvited) {
        this.isInvited = isInvited;
    }

    public int getIsJiandu() {
        return isJiandu;
    }

    public void setIsJiandu(int isJiandu) {
        this.isJiandu = isJiandu;
    }

    public int getIsYaoqing() {
        return isYaoqing;
    }

    public void setIsYaoqing(int isYaoqing) {
        this.isYaoqing = isYaoqing;
    }

    public int getDynamic() {
        return dynamic;
    }

    public void setDynamic(int dynamic) {
        this.dynamic = dynamic;
    }

    public String getOnLookerTime() {
        return onLookerTime;
    }

    public void setOnLookerTime(String onLookerTime) {
        this.onLookerTime = onLookerTime;
    }

    public String getSelectOnLookerTime() {
        return selectOnLookerTime;
    }

    public void setSelectOnLookerTime(String selectOnLookerTime) {
        this.selectOnLookerTime = selectOnLookerTime;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
    }

    public int getMaxOnLookerCount() {
        return maxOnLookerCount;
    }

    public void setMaxOnLookerCount(int maxOnLookerCount) {
        this.maxOnLookerCount = maxOnLookerCount;
    }

    public int getAlbumNum() {
        return albumNum;
    }

    public void setAlbumNum(int albumNum) {
        this.albumNum = albumNum;
    }

    public int getAllowSignNum() {
        return allowSignNum;
    }

    public void setAllowSignNum(int allowSignNum) {
        this.allowSignNum = allowSignNum;
    }

    public int getCgNum() {
        return cgNum;
    }

    public void setCgNum(int cgNum) {
        this.cgNum = cgNum;
    }

    public int getFansNum() {
        return fansNum;
    }

    public void setFansNum(int fansNum) {
        this.fansNum = fansNum;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public int getFinalGoalNum() {
        return finalGoalNum;
    }

    public void setFinalGoalNum(int finalGoalNum) {
        this.finalGoalNum = finalGoalNum;
    }

    public int getSuccessGoalNum() {
        return successGoalNum;
    }

    public void setSuccessGoalNum(int successGoalNum) {
        this.successGoalNum = successGoalNum;
    }

    public int getTotalTarget() {
        return totalTarget;
    }

    public void setTotalTarget(int totalTarget) {
        this.totalTarget = totalTarget;
    }

    public int getRealTotalTarget() {
        return realTotalTarget;
    }

    public void setRealTotalTarget(int realTotalTarget) {
        this.realTotalTarget = realTotalTarget;
    }

    public int getOnLookNum() {
        return onLookNum;
    }

    public void setOnLookNum(int onLookNum) {
        this.onLookNum = onLookNum;
    }

    public int getOnLookHistoryNum() {
        return onLookHistoryNum;
    }

    public void setOnLookHistoryNum(int onLookHistoryNum) {
        this.onLookHistoryNum = onLookHistoryNum;
    }

    public int getVodNum() {
        return vodNum;
    }

    public void setVodNum(int vodNum) {
        this.vodNum = vodNum;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    /**
     * Returns a primitive int, so a value set through the Integer setter always reads back as a
     * number, never null.
     */
    public int getGoldReceiveNotification() {
        return goldReceiveNotification;
    }

    /**
     * The Integer argument is unboxed into the int field, so passing null throws
     * NullPointerException and leaves the field unchanged. The parameter must stay Integer,
     * because a reflective getMethod lookup with Integer.class does not find a method declared
     * with int.
     */
    public void setGoldReceiveNotification(Integer goldReceiveNotification) {
        this.goldReceiveNotification = goldReceiveNotification;
    }

    public int getNightFree() {
        return nightFree;
    }

    /**
     * Uses the same unboxing as setGoldReceiveNotification, so a null argument throws
     * NullPointerException.
     */
    public void setNightFree(Integer nightFree) {
        this.nightFree = nightFree;
    }

    public int getReceiveNotification() {
        return receiveNotification;
    }

    public void setReceiveNotification(Integer receiveNotification) {
        this.receiveNotification = receiveNotification;
    }

    public int getMyTargetOnLooker() {
        return myTargetOnLooker;
    }

    public void setMyTargetOnLooker(Integer myTargetOnLooker) {
        this.myTargetOnLooker = myTargetOnLooker;
    }

    public int getMyTargetZan() {
        return myTargetZan;
    }

    public void setMyTargetZan(Integer myTargetZan) {
        this.myTargetZan = myTargetZan;
    }

    public int getReplyAtOnce() {
        return replyAtOnce;
    }

    public void setReplyAtOnce(Integer replyAtOnce) {
        this.replyAtOnce = replyAtOnce;
    }

    public int getMyTargetFree() {
        return myTargetFree;
    }

    public void setMyTargetFree(Integer myTargetFree) {
        this.myTargetFree = myTargetFree;
    }

    public int getMyOnLookerFree() {
        return myOnLookerFree;
    }

    public void setMyOnLookerFree(Integer myOnLookerFree) {
        this.myOnLookerFree = myOnLookerFree;
    }

    public int getReplyFree() {
        return replyFree;
    }

    public void setReplyFree(Integer replyFree) {
        this.replyFree = replyFree;
    }

    public int getVerifyFree() {
        return verifyFree;
    }

    public void setVerifyFree(Integer verifyFree) {
        this.verifyFree = verifyFree;
    }

    public int getSystemMsgFree() {
        return systemMsgFree;
    }

    /**
     * This is the last Integer setter. A new switch looked up the same reflective way needs an
     * Integer parameter too.
     */
    public void setSystemMsgFree(Integer systemMsgFree) {
        this.systemMsgFree = systemMsgFree;
    }
}
