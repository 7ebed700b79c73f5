/*
 * Holds one goal (challenge) record with its owner, money, sign-in, supervision and onlooker
 * details, and passes it between Android components as a Parcelable. Callers fill it through the
 * setters after the no-arg constructor, which keeps the preset tip text and a repeatNum of 1. A
 * copy is rebuilt from a Parcel by CREATOR, which hands the parcel to the protected constructor;
 * writeToParcel and that constructor share one fixed field order, so the two must be edited
 * together. getChallengeToken is the one accessor with logic: it builds a web address from the
 * token, or falls back to the value given to setSearchUrl.
 */
package com.sybevik.jhqd.bean.goal;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sybevik.jhqd.bean.sign.SignInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;

/**
 * 描述: 目标信息实体  注意 序列化类
 */

public class GoalInfoBean implements Parcelable {

    /**
     * The preset text stays only on beans made with the no-arg constructor; the Parcel constructor
     * overwrites it with whatever was written, null included.
     */
    private String challengeTips = "当你对挑战者的互动越多,则在挑战者失败时你能分享的挑战金越多";
    /**
     * Starts at 1 for new beans; like challengeTips, it is replaced by the parcelled value when a
     * bean is rebuilt from a Parcel.
     */
    private int repeatNum = 1;
    private int challengeId;
    private int userId;
    private int isTomStart;//明日开始
    private String userName;
    private String userNick;
    private String remark;//类似个性签名
    private String userAvatar;
    private String hxUserName;
    private String selfDesc;
    private String title;
    private int targetDays;
    private int signDays;
    private String startTime;
    private String targetTime;
    private int lastChallengeId;
    private int isOpen;
    /**
     * 是否需要监督1：是，0：否
     */
    private int isSupervise;
    /**
     * 是否有监督人
     * 0：没有
     * 1：有
     */
    private int isSupervision;
    /**
     * 佣金比
     */
    private int commissionRate;
    /**
     * 挑战金((挑战金+每日挑战金*追加天数)*旁观者)
     */
    private double payMoney;
    /**
     * 每日追加挑战金
     */
    private double appendMoney;
    /**
     * 需自己打赏挑战金
     */
    private double rewardMoney;
    /**
     * 挑战旁观人数(已通过人数)
     */
    private int onLookerCount;

    /**
     * 挑战金+旁观者人数+地区
     */
    private int payType;
    /**
     * 支付单号：成功支付小目标后的那个单号
     */
    private String payNo;
    /**
     * 失败时间,可以理解为目标结束时间
     */
    private String failTime;
    /**
     * 失败类型
     * 0、未领取
     * 1、监督未领
     * 2、旁观未领
     * 3、已完成
     */
    private int failType;
    /**
     * 免签天数
     */
    private int holidayDays;
    /**
     * 免签剩余天数
     */
    private int surplusHolidays;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 更新时间
     */
    private String updateTime;
    /**
     * 挑战状态（判断不在前台展示）：
     * 0：申请中
     * 1：待支付
     * 2：支付成功
     * 3：支付失败
     * 4：领取
     * 5：退款
     * 6：审核拒绝
     * 7：审核通过
     * 8：释放挑战
     * 9：非法退款
     * 10：支付超时关闭
     * 11：待上传支付截图
     * 12：待重新支付
     * 23: 付款中（待支付的一个失败展示状态）
     */
    private int status;
    //===============================app解析的一些字段===============================================
    /**
     * 今日是否签到	0:未签到	1.已签到
     */
    private int isTodaySign;

    /**
     * 相当于判断是那个gridview 编辑目标页面
     * 如果add_editGoal_activity 中的mGridView7id 则为1、
     * 如果add_editGoal_activity 中的mGridView4id 则为4、
     */
    private int viewType;
    /**
     * 监督者对象
     */
    private UserInfoBeanNew superviseUser;
    /**
     * 是否是旁观者	0:未旁观	大于0:已旁观
     */
    private int isOnLooker;
    /**
     * 是否是申请者(除申请中和支持付中,其他的都需要是)
     */
    private int isApply;
    /**
     * 是否不是监督人
     */
    private int isAction;
    /**
     * 最后签到详情对象
     */
    private SignInfoBean lastSignInfo;
    /**
     * 点赞数量
     */
    private int zanCount;
    /**
     * 是否已经重启 0未重启 1已经重启
     */
    private int isReStarted;
    private int replyCount;
    /**
     * 说说：我要为什么而努力
     */
    private String motive;
    /**
     * 是否显示动机
     * 0:不显示
     * 1:显示
     */
    private int isMotive;

    //==============签到地址===================
    private double pointLon;
    private double pointLat;
    private String signAddress;
    private int groupChallengeId;
    private int noSelectOnLookerCount;
    /**
     * 系统当前时间
     */
    private String sysNowTime;
    /**
     * 小目标中重复次数，就是小目标1+重复2+重复3  2、3就叫重复次数
     */
    private int repeatCount;
    /**
     * Stored as a String, so checks against the 0/1 codes in the trailing note must compare string
     * values, not ints.
     */
    private String userSex;//0:男 1：女
    /**
     * 小目标一和重复挑战的小目标 挑战人数
     */
    private int z_onLookerCount;
    /**
     * The z_ fields travel through the parcel like the plain counters; z_rewardMoney is the only
     * double among them, written with writeDouble and read with readDouble.
     */
    private double z_rewardMoney;
    /**
     * 小目标一和重复挑战的小目标 累计坚持打卡天数
     */
    private int z_signDays;
    private int z_targetDays;
    private int z_zanCount;
    private String userAlias;
    /**
     * 用户Vip到期时间
     */
    private String vipExpireTime;
    /**
     * Filled only by setSearchUrl and read only by getChallengeToken, which returns it when
     * challengeToken is null or empty.
     */
    private String shareUrl;
    /**
     * 目标精华集
     * 0: 不是精华集
     * 1:是精华集
     */
    private int isEssence;
    /**
     * 分享链接
     */
    private String challengeToken;

    /**
     * Leaves every field at its declared default: challengeTips preset, repeatNum 1, other numbers
     * 0, object and string fields null.
     */
    public GoalInfoBean() {

    }

    /**
     * Returns the share address: with no token, the stored search URL, which may be null;
     * otherwise a base address, then a fixed path, then the token.
     */
    public String getChallengeToken() {
        // TextUtils.isEmpty is true for both null and "", so either case skips building the
        // address.
        if (TextUtils.isEmpty(challengeToken)) {
            return shareUrl;
        }
        // The base comes from the api.base.url system property when it is set, else from the
        // built-in default; the path is appended directly, so the base must end with a slash.
        // Example: base B and token abc give B +
        // "v1/challenge/selectChallengeInfoForWeb/challengeToken/abc".
        String url = System.getProperty("api.base.url", "http://api.example/") + "v1/challenge/selectChallengeInfoForWeb/challengeToken/";
        url = url + challengeToken;
        return url;
    }

    /**
     * 服务器给的webViewUrl
     */
    public void setSearchUrl(String searchUrl) {
        // Stores into shareUrl, since there is no searchUrl field; the value only surfaces through
        // getChallengeToken while no token is set.
        this.shareUrl = searchUrl;
    }

    public void setChallengeToken(String challengeToken) {
        // Once this is non-empty, getChallengeToken ignores the value from setSearchUrl.
        this.challengeToken = challengeToken;
    }

    public int getIsSupervision() {
        return isSupervision;
    }

    public void setIsSupervision(int isSupervision) {
        this.isSupervision = isSupervision;
    }

    public int getIsEssence() {
        return isEssence;
    }

    public void setIsEssence(int isEssence) {
        this.isEssence = isEssence;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public String getSelfDesc() {
        return selfDesc;
    }

    public void setSelfDesc(String selfDesc) {
        this.selfDesc = selfDesc;
    }

    public String getUserAlias() {
        return userAlias;
    }

    public void setUserAlias(String userAlias) {
        this.userAlias = userAlias;
    }

    public int getZ_zanCount() {
        return z_zanCount;
    }

    public void setZ_zanCount(int z_zanCount) {
        this.z_zanCount = z_zanCount;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public int getZ_onLookerCount() {
        return z_onLookerCount;
    }

    public void setZ_onLookerCount(int z_onLookerCount) {
        this.z_onLookerCount = z_onLookerCount;
    }

    public double getZ_rewardMoney() {
        return z_rewardMoney;
    }

    public void setZ_rewardMoney(double z_rewardMoney) {
        this.z_rewardMoney = z_rewardMoney;
    }

    public int getZ_signDays() {
        return z_signDays;
    }

    public void setZ_signDays(int z_signDays) {
        this.z_signDays = z_signDays;
    }

    public int getZ_targetDays() {
        return z_targetDays;
    }

    public void setZ_targetDays(int z_targetDays) {
        this.z_targetDays = z_targetDays;
    }

    public int getGroupChallengeId() {
        return groupChallengeId;
    }

    public void setGroupChallengeId(int groupChallengeId) {
        this.groupChallengeId = groupChallengeId;
    }

    public int getNoSelectOnLookerCount() {
        return noSelectOnLookerCount;
    }

    public void setNoSelectOnLookerCount(int noSelectOnLookerCount) {
        this.noSelectOnLookerCount = noSelectOnLookerCount;
    }

    public String getSysNowTime() {
        return sysNowTime;
    }

    public void setSysNowTime(String sysNowTime) {
        this.sysNowTime = sysNowTime;
    }

    public double getPointLon() {
        return pointLon;
    }

    public void setPointLon(double pointLon) {
        this.pointLon = pointLon;
    }

    public double getPointLat() {
        return pointLat;
    }

    public void setPointLat(double pointLat) {
        this.pointLat = pointLat;
    }

    public String getSignAddress() {
        return signAddress;
    }

    public void setSignAddress(String signAddress) {
        this.signAddress = signAddress;
    }

    public String getHxUserName() {
        return hxUserName;
    }

    public void setHxUserName(String hxUserName) {
        this.hxUserName = hxUserName;
    }

    public String getMotive() {
        return motive;
    }

    public void setMotive(String motive) {
        this.motive = motive;
    }

    public int getIsMotive() {
        return isMotive;
    }

    public void setIsMotive(int isMotive) {
        this.isMotive = isMotive;
    }

    public int getIsTomStart() {
        return isTomStart;
    }

    public void setIsTomStart(int isTomStart) {
        this.isTomStart = isTomStart;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    /**
     * This pair reads and writes the same hxUserName field as getHxUserName and setHxUserName, so
     * a change made through either name is seen by the other.
     */
    public String getHxUsername() {
        return hxUserName;
    }

    public void setHxUsername(String hxUsername) {
        this.hxUserName = hxUsername;
    }

    public int getIsReStarted() {
        return isReStarted;
    }

    public void setIsReStarted(int isReStarted) {
        this.isReStarted = isReStarted;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getIsAction() {
        return isAction;
    }

    public void setIsAction(int isAction) {
        this.isAction = isAction;
    }

    public int getIsApply() {
        return isApply;
    }

    public void setIsApply(int isApply) {
        this.isApply = isApply;
    }

    public SignInfoBean getLastSignInfo() {
        return lastSignInfo;
    }

    public void setLastSignInfo(SignInfoBean lastSignInfo) {
        this.lastSignInfo = lastSignInfo;
    }

    public int getIsTodaySign() {
        return isTodaySign;
    }

    public void setIsTodaySign(int isTodaySign) {
        this.isTodaySign = isTodaySign;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Returns the nested bean itself, not a copy, so changes made through the result affect this
     * bean; getLastSignInfo behaves the same way.
     */
    public UserInfoBeanNew getSuperviseUser() {
        return superviseUser;
    }

    public void setSuperviseUser(UserInfoBeanNew superviseUser) {
        this.superviseUser = superviseUser;
    }

    public int getIsOnLooker() {
        return isOnLooker;
    }

    public void setIsOnLooker(int isOnLooker) {
        this.isOnLooker = isOnLooker;
    }

    public double getAppendMoney() {
        return appendMoney;
    }

    public void setAppendMoney(double appendMoney) {
        this.appendMoney = appendMoney;
    }

    public double getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(double rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public int getOnLookerCount() {
        return onLookerCount;
    }

    public void setOnLookerCount(int onLookerCount) {
        this.onLookerCount = onLookerCount;
    }

    public String getChallengeTips() {
        return challengeTips;
    }

    public void setChallengeTips(String challengeTips) {
        this.challengeTips = challengeTips;
    }

    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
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

    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTargetDays() {
        return targetDays;
    }

    public void setTargetDays(int targetDays) {
        this.targetDays = targetDays;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTargetTime() {
        return targetTime;
    }

    public void setTargetTime(String targetTime) {
        this.targetTime = targetTime;
    }

    public int getRepeatNum() {
        return repeatNum;
    }

    public void setRepeatNum(int repeatNum) {
        this.repeatNum = repeatNum;
    }

    public int getLastChallengeId() {
        return lastChallengeId;
    }

    public void setLastChallengeId(int lastChallengeId) {
        this.lastChallengeId = lastChallengeId;
    }

    public int getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    public int getIsSupervise() {
        return isSupervise;
    }

    public void setIsSupervise(int isSupervise) {
        this.isSupervise = isSupervise;
    }

    public int getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(int commissionRate) {
        this.commissionRate = commissionRate;
    }

    public double getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(double payMoney) {
        this.payMoney = payMoney;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public String getFailTime() {
        return failTime;
    }

    public void setFailTime(String failTime) {
        this.failTime = failTime;
    }

    public int getFailType() {
        return failType;
    }

    public void setFailType(int failType) {
        this.failType = failType;
    }

    public int getHolidayDays() {
        return holidayDays;
    }

    public void setHolidayDays(int holidayDays) {
        this.holidayDays = holidayDays;
    }

    public int getSurplusHolidays() {
        return surplusHolidays;
    }

    public void setSurplusHolidays(int surplusHolidays) {
        this.surplusHolidays = surplusHolidays;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns 0 because none of the written values are file descriptors, which is what this value
     * reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes the fields as a bare sequence with no names. The protected constructor must read the
     * same types in exactly this order, so a new field needs a write here and a read at the same
     * position there, or every later value shifts. The order is not the declaration order;
     * challengeTips, for instance, comes after signDays.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.challengeId);
        dest.writeInt(this.userId);
        dest.writeInt(this.isTomStart);
        dest.writeString(this.userName);
        dest.writeString(this.userNick);
        dest.writeString(this.remark);
        dest.writeString(this.userAvatar);
        dest.writeString(this.hxUserName);
        dest.writeString(this.selfDesc);
        dest.writeString(this.title);
        dest.writeInt(this.targetDays);
        dest.writeInt(this.signDays);
        dest.writeString(this.challengeTips);
        dest.writeString(this.startTime);
        dest.writeString(this.targetTime);
        // Because repeatNum is written here, its value, including the default 1, survives the
        // round trip.
        dest.writeInt(this.repeatNum);
        dest.writeInt(this.lastChallengeId);
        dest.writeInt(this.isOpen);
        dest.writeInt(this.isSupervise);
        dest.writeInt(this.commissionRate);
        // Money amounts are doubles written at full width, so they arrive bit for bit unchanged.
        dest.writeDouble(this.payMoney);
        dest.writeDouble(this.appendMoney);
        dest.writeDouble(this.rewardMoney);
        dest.writeInt(this.onLookerCount);
        dest.writeInt(this.payType);
        dest.writeString(this.payNo);
        dest.writeString(this.failTime);
        dest.writeInt(this.failType);
        dest.writeInt(this.holidayDays);
        dest.writeInt(this.surplusHolidays);
        dest.writeString(this.createTime);
        dest.writeString(this.updateTime);
        dest.writeInt(this.status);
        dest.writeInt(this.isTodaySign);
        // viewType goes through the parcel too, so a rebuilt bean keeps the grid choice set before
        // parcelling.
        dest.writeInt(this.viewType);
        // A null supervisor is allowed: writeParcelable records the null and readParcelable then
        // returns null. flags is passed down so the nested bean sees the same write context.
        dest.writeParcelable(this.superviseUser, flags);
        dest.writeInt(this.isOnLooker);
        dest.writeInt(this.isApply);
        dest.writeInt(this.isAction);
        // Same handling as superviseUser: the nested sign bean writes its own fields and may be
        // null.
        dest.writeParcelable(this.lastSignInfo, flags);
        dest.writeInt(this.zanCount);
        dest.writeInt(this.isReStarted);
        dest.writeInt(this.replyCount);
        dest.writeString(this.motive);
        dest.writeInt(this.isMotive);
        // Longitude is written before latitude, and the constructor reads them in that same order;
        // swapping only one side would exchange the coordinates.
        dest.writeDouble(this.pointLon);
        dest.writeDouble(this.pointLat);
        dest.writeString(this.signAddress);
        dest.writeInt(this.groupChallengeId);
        dest.writeInt(this.noSelectOnLookerCount);
        // Time values such as sysNowTime, createTime and failTime travel as Strings, so their
        // format is whatever the setter received; nothing here parses them.
        dest.writeString(this.sysNowTime);
        dest.writeInt(this.repeatCount);
        dest.writeString(this.userSex);
        dest.writeInt(this.z_onLookerCount);
        dest.writeDouble(this.z_rewardMoney);
        dest.writeInt(this.z_signDays);
        dest.writeInt(this.z_targetDays);
        dest.writeInt(this.z_zanCount);
        dest.writeString(this.userAlias);
        dest.writeString(this.vipExpireTime);
        // isSupervision and challengeToken come last, matching the final two reads in the
        // constructor.
        dest.writeInt(this.isSupervision);
        dest.writeString(this.challengeToken);
    }

    /**
     * Rebuilds a bean by reading each value back in writeToParcel's order, and overwrites the
     * declared defaults of challengeTips and repeatNum with the parcelled values.
     */
    protected GoalInfoBean(Parcel in) {
        // The first read matches the first write, challengeId; every later read depends on this
        // alignment holding all the way down.
        this.challengeId = in.readInt();
        this.userId = in.readInt();
        this.isTomStart = in.readInt();
        this.userName = in.readString();
        this.userNick = in.readString();
        this.remark = in.readString();
        this.userAvatar = in.readString();
        this.hxUserName = in.readString();
        this.selfDesc = in.readString();
        this.title = in.readString();
        this.targetDays = in.readInt();
        this.signDays = in.readInt();
        // challengeTips is read at its parcel position after signDays, not first as in the
        // declarations.
        this.challengeTips = in.readString();
        this.startTime = in.readString();
        this.targetTime = in.readString();
        this.repeatNum = in.readInt();
        this.lastChallengeId = in.readInt();
        this.isOpen = in.readInt();
        this.isSupervise = in.readInt();
        this.commissionRate = in.readInt();
        this.payMoney = in.readDouble();
        this.appendMoney = in.readDouble();
        this.rewardMoney = in.readDouble();
        this.onLookerCount = in.readInt();
        this.payType = in.readInt();
        this.payNo = in.readString();
        this.failTime = in.readString();
        this.failType = in.readInt();
        this.holidayDays = in.readInt();
        this.surplusHolidays = in.readInt();
        this.createTime = in.readString();
        this.updateTime = in.readString();
        this.status = in.readInt();
        this.isTodaySign = in.readInt();
        this.viewType = in.readInt();
        // The class loader of UserInfoBeanNew lets readParcelable find that class when it rebuilds
        // the nested supervisor.
        this.superviseUser = in.readParcelable(UserInfoBeanNew.class.getClassLoader());
        this.isOnLooker = in.readInt();
        this.isApply = in.readInt();
        this.isAction = in.readInt();
        // Likewise uses the SignInfoBean loader to rebuild the last sign record.
        this.lastSignInfo = in.readParcelable(SignInfoBean.class.getClassLoader());
        this.zanCount = in.readInt();
        this.isReStarted = in.readInt();
        this.replyCount = in.readInt();
        this.motive = in.readString();
        this.isMotive = in.readInt();
        this.pointLon = in.readDouble();
        this.pointLat = in.readDouble();
        this.signAddress = in.readString();
        this.groupChallengeId = in.readInt();
        this.noSelectOnLookerCount = in.readInt();
        this.sysNowTime = in.readString();
        this.repeatCount = in.readInt();
        this.userSex = in.readString();
        this.z_onLookerCount = in.readInt();
        this.z_rewardMoney = in.readDouble();
        this.z_signDays = in.readInt();
        this.z_targetDays = in.readInt();
        this.z_zanCount = in.readInt();
        this.userAlias = in.readString();
        this.vipExpireTime =in.readString();
        this.isSupervision = in.readInt();
        this.challengeToken = in.readString();
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild beans from a
     * Parcel, so its name and modifiers must stay as they are.
     */
    public static final Parcelable.Creator<GoalInfoBean> CREATOR = new Parcelable.Creator<GoalInfoBean>() {
        @Override
        public GoalInfoBean createFromParcel(Parcel source) {
            // Delegates to the protected constructor, so the read order lives in one place.
            return new GoalInfoBean(source);
        }

        @Override
        public GoalInfoBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null, which the framework
            // fills when unparcelling arrays of beans.
            return new GoalInfoBean[size];
        }
    };
}
