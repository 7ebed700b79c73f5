/*
 * Holds a wide, flat set of ints, Strings, one double and one nested ChallengeUserBean behind
 * plain getters and setters, and can flatten itself into an Android Parcel so an instance can be
 * handed between components. writeToParcel writes the fields in a fixed sequence, and the
 * protected Parcel constructor reads them back in that same sequence. CREATOR calls that
 * constructor whenever the framework rebuilds an instance. The parcel carries no names or tags, so
 * the two sequences stay in step by position alone. Every field except challengeUser takes part in
 * that round trip.
 */
package com.sybevik.jhqd.bean.chat;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Any field a caller never sets keeps its Java default: 0 for the ints, 0.0 for balance, and null
 * for the Strings and challengeUser. A receiver therefore cannot tell an unset id from one that
 * really is 0.
 */
public class DataBean implements Parcelable {

    private int challengeId;
    private int userId;
    //   主用户昵称
    private String userNick;

    public String getHxUserName() {
        return hxUserName;
    }

    public void setHxUserName(String hxUserName) {
        this.hxUserName = hxUserName;
    }

    /**
     * Declared after its own accessors, yet it is the second value written to the parcel, right
     * after userId. Where a field is declared plays no part in the parcel layout; only the write
     * and read sequences do.
     */
    private String hxUserName;
    private String userAvatar;
    private int userSex;

    private int userAge;
    private String userArea;

    private String title;
    private String date;
    private String tips;
    private String target;
    private String getMore;
    private String dateTime;
    private String desc;
    private int signId;
    private String signContent;
    private String signTime;
    private String failWhy;
    private int type;
    /**
     * The only floating-point field. A double cannot hold every decimal amount exactly; for
     * example 0.1 + 0.2 gives 0.30000000000000004. Code that sums or compares balances has to
     * allow for that.
     */
    private double balance;
    private String getType;
    private String getWhy;
    private String amessage;
    private int challengeUserSex;
    private String challengeUserAvatar;
    private String challengeUserNick;
    private int challengeUserId;

    private String onLookerUserNick;

    private int onLookerUserId;

    private String zanUserNick;

    private String zanDesc;

    private String onLookerDesc;
//    点赞用户

    private String zanUserAvatar;

    private String onLookerUserAvatar;

    //   回复者id
    private int replyUserId;

    private int replyId;

    private String replyUserNick;

    private String replyUserAvatar;


    private String content;
    private String signInfo;
    private String replyContent;
    private String replyDesc;
    private String outType;
    private String shopInfo;
    private String payType;
    private String payNo;
    private String getTime;
    private int inviteUserSex;
    private int applyUserSex;
    /**
     * Unlike inviteUserSex and applyUserSex, this one is a String. It travels through writeString
     * and readString, so changing its type means changing both parcel calls together.
     */
    private String rejectUserSex;
    private int paramName;
    private int fansCount;


    //    点赞用户id
    private int zanUserId;

    private int rewardUserId;

    private String actionDesc;


    private String rewardUserNick;

    private int mark;
    /**
     * The nested object is neither written in writeToParcel nor read in the Parcel constructor.
     * After a round trip through CREATOR it is null, whatever the sender held, so receivers of a
     * parcelled DataBean must not rely on it.
     */
    private ChallengeUserBean challengeUser;

    private int hisChallengeId;
    private int hisUserId;
    private String hisUserNick;
    private String hisUserAvatar;
    //    缩略图
    private String thumb;

    private int signType;

    private int tipsStatus;

    private String msg;


    /**
     * These count- and amount-like values are kept as text, so no numeric parsing or range check
     * happens here. A caller doing arithmetic on them must parse them itself and handle null or
     * non-numeric content.
     */
    private String targetTitle;
    private String targetDays;
    private String signDays;
    private String payMoney;
    private String fenqian;
    private String repeatNum;


    /**
     * Like all accessors in this class, these store and return values exactly as given, with no
     * validation, trimming or defaulting. Null and any int, negative included, are accepted.
     */
    public String getTargetTitle() {
        return targetTitle;
    }

    public void setTargetTitle(String targetTitle) {
        this.targetTitle = targetTitle;
    }

    public String getTargetDays() {
        return targetDays;
    }

    public void setTargetDays(String targetDays) {
        this.targetDays = targetDays;
    }

    public String getSignDays() {
        return signDays;
    }

    public void setSignDays(String signDays) {
        this.signDays = signDays;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

    public String getFenqian() {
        return fenqian;
    }

    public void setFenqian(String fenqian) {
        this.fenqian = fenqian;
    }

    public String getRepeatNum() {
        return repeatNum;
    }

    public void setRepeatNum(String repeatNum) {
        this.repeatNum = repeatNum;
    }

    public int getTipsStatus() {
        return tipsStatus;
    }

    public void setTipsStatus(int tipsStatus) {
        this.tipsStatus = tipsStatus;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getHisChallengeId() {
        return hisChallengeId;
    }

    public void setHisChallengeId(int hisChallengeId) {
        this.hisChallengeId = hisChallengeId;
    }

    public int getHisUserId() {
        return hisUserId;
    }

    public void setHisUserId(int hisUserId) {
        this.hisUserId = hisUserId;
    }

    public String getHisUserNick() {
        return hisUserNick;
    }

    public void setHisUserNick(String hisUserNick) {
        this.hisUserNick = hisUserNick;
    }

    public String getHisUserAvatar() {
        return hisUserAvatar;
    }

    public void setHisUserAvatar(String hisUserAvatar) {
        this.hisUserAvatar = hisUserAvatar;
    }

    public int getMark() {
        return mark;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public String getAmessage() {
        return amessage;
    }

    public void setAmessage(String amessage) {
        this.amessage = amessage;
    }

    /**
     * Hands back the very object that was set, not a copy. Changes made through the returned
     * reference are visible through this bean as well.
     */
    public ChallengeUserBean getChallengeUser() {
        return challengeUser;
    }

    public void setChallengeUser(ChallengeUserBean challengeUser) {
        this.challengeUser = challengeUser;
    }

    public int getReplyId() {
        return replyId;
    }

    /**
     * The argument is named parentId, but it is stored in replyId, the value getReplyId returns
     * and the parcel carries.
     */
    public void setReplyId(int parentId) {
        this.replyId = parentId;
    }

    public String getReplyUserAvatar() {
        return replyUserAvatar;
    }

    public void setReplyUserAvatar(String replyUserAvatar) {
        this.replyUserAvatar = replyUserAvatar;
    }

    public String getReplyUserNick() {
        return replyUserNick;
    }

    public void setReplyUserNick(String replyUserNick) {
        this.replyUserNick = replyUserNick;
    }

    public int getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(int replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getChallengeUserAvatar() {
        return challengeUserAvatar;
    }

    public void setChallengeUserAvatar(String challengeUserAvatar) {
        this.challengeUserAvatar = challengeUserAvatar;
    }

    public String getOnLookerUserAvatar() {
        return onLookerUserAvatar;
    }

    public void setOnLookerUserAvatar(String onLookerUserAvatar) {
        this.onLookerUserAvatar = onLookerUserAvatar;
    }

    /**
     * getchallengeUserAvatar and getChallengeUserAvatar read the same field, and both setters
     * write it. A value set through either spelling is visible through the other, and only one
     * parcel slot exists for it.
     */
    public String getchallengeUserAvatar() {
        return challengeUserAvatar;
    }

    public void setchallengeUserAvatar(String challengeUserAvatar) {
        this.challengeUserAvatar = challengeUserAvatar;
    }

    public String getChallengeUserNick() {
        return challengeUserNick;
    }

    public void setChallengeUserNick(String challengeUserNick) {
        this.challengeUserNick = challengeUserNick;
    }

    public int getChallengeUserId() {
        return challengeUserId;
    }

    public void setChallengeUserId(int challengeUserId) {
        this.challengeUserId = challengeUserId;
    }

    public String getZanUserAvatar() {
        return zanUserAvatar;
    }

    public void setZanUserAvatar(String zanUserAvatar) {
        this.zanUserAvatar = zanUserAvatar;
    }


    public int getUserAge() {
        return userAge;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public String getUserArea() {
        return userArea;
    }

    public void setUserArea(String userArea) {
        this.userArea = userArea;
    }


    public String getActionDesc() {
        return actionDesc;
    }

    public void setActionDesc(String actionDesc) {
        this.actionDesc = actionDesc;
    }

    public int getOnLookerUserId() {
        return onLookerUserId;
    }

    public void setOnLookerUserId(int onLookerUserId) {
        this.onLookerUserId = onLookerUserId;
    }

    public int getRewardUserId() {
        return rewardUserId;
    }

    public void setRewardUserId(int rewardUserId) {
        this.rewardUserId = rewardUserId;
    }

    public int getZanUserId() {
        return zanUserId;
    }

    public void setZanUserId(int zanUserId) {
        this.zanUserId = zanUserId;
    }

    public String getZanDesc() {
        return zanDesc;
    }

    public void setZanDesc(String zanDesc) {
        this.zanDesc = zanDesc;
    }

    public String getOnLookerDesc() {
        return onLookerDesc;
    }

    public void setOnLookerDesc(String onLookerDesc) {
        this.onLookerDesc = onLookerDesc;
    }

    public String getZanUserNick() {
        return zanUserNick;
    }

    public void setZanUserNick(String zanUserNick) {
        this.zanUserNick = zanUserNick;
    }

    public String getOnLookerUserNick() {
        return onLookerUserNick;
    }

    public void setOnLookerUserNick(String onLookerUserNick) {
        this.onLookerUserNick = onLookerUserNick;
    }

    public String getRewardUserNick() {
        return rewardUserNick;
    }

    public void setRewardUserNick(String rewardUserNick) {
        this.rewardUserNick = rewardUserNick;
    }

    public int getFansCount() {
        return fansCount;
    }

    public void setFansCount(int fansCount) {
        this.fansCount = fansCount;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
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

    public int getSignId() {
        return signId;
    }

    public void setSignId(int signId) {
        this.signId = signId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getGetMore() {
        return getMore;
    }

    public void setGetMore(String getMore) {
        this.getMore = getMore;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getSignContent() {
        return signContent;
    }

    public void setSignContent(String signContent) {
        this.signContent = signContent;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getFailWhy() {
        return failWhy;
    }

    public void setFailWhy(String failWhy) {
        this.failWhy = failWhy;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getGetType() {
        return getType;
    }

    public void setGetType(String getType) {
        this.getType = getType;
    }

    public String getGetWhy() {
        return getWhy;
    }

    public void setGetWhy(String getWhy) {
        this.getWhy = getWhy;
    }

    public int getChallengeUserSex() {
        return challengeUserSex;
    }

    public void setChallengeUserSex(int challengeUserSex) {
        this.challengeUserSex = challengeUserSex;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(String signInfo) {
        this.signInfo = signInfo;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyDesc() {
        return replyDesc;
    }

    public void setReplyDesc(String replyDesc) {
        this.replyDesc = replyDesc;
    }

    public String getOutType() {
        return outType;
    }

    public void setOutType(String outType) {
        this.outType = outType;
    }

    public String getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(String shopInfo) {
        this.shopInfo = shopInfo;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public String getGetTime() {
        return getTime;
    }

    public void setGetTime(String getTime) {
        this.getTime = getTime;
    }

    public int getInviteUserSex() {
        return inviteUserSex;
    }

    public void setInviteUserSex(int inviteUserSex) {
        this.inviteUserSex = inviteUserSex;
    }

    public int getApplyUserSex() {
        return applyUserSex;
    }

    public void setApplyUserSex(int applyUserSex) {
        this.applyUserSex = applyUserSex;
    }

    public String getRejectUserSex() {
        return rejectUserSex;
    }

    public void setRejectUserSex(String rejectUserSex) {
        this.rejectUserSex = rejectUserSex;
    }

    public int getParamName() {
        return paramName;
    }

    public void setParamName(int paramName) {
        this.paramName = paramName;
    }


    /**
     * Leaves every field at its Java default until setters fill it. This is the constructor to use
     * when building a bean in code rather than from a Parcel.
     */
    public DataBean() {
    }

    /**
     * Reads each field in exactly the order writeToParcel writes it, and each read must match its
     * write in type: readInt for writeInt, readString for writeString, readDouble for writeDouble.
     * Adding a field means inserting its read here at the same position as its write there.
     * Otherwise every later field receives bytes meant for another, and the mismatch may surface
     * only as wrong values rather than an exception.
     */
    protected DataBean(Parcel in) {
        userId = in.readInt();
        // Strings written as null come back as null from readString. Unset text fields therefore
        // survive the round trip unchanged instead of turning into empty strings.
        hxUserName = in.readString();
        userNick = in.readString();
        userAvatar = in.readString();
        userSex = in.readInt();
        challengeId = in.readInt();
        signId = in.readInt();
        title = in.readString();
        date = in.readString();
        tips = in.readString();
        target = in.readString();
        getMore = in.readString();
        dateTime = in.readString();
        desc = in.readString();
        signContent = in.readString();
        signTime = in.readString();
        failWhy = in.readString();
        type = in.readInt();
        // Must stay readDouble to pair with writeDouble. Reading this slot as an int would consume
        // the wrong number of bytes and misalign getType and every field after it.
        balance = in.readDouble();
        getType = in.readString();
        getWhy = in.readString();
        amessage = in.readString();
        challengeUserSex = in.readInt();
        challengeUserAvatar = in.readString();
        challengeUserNick = in.readString();
        challengeUserId = in.readInt();
        content = in.readString();
        signInfo = in.readString();
        replyContent = in.readString();
        replyDesc = in.readString();
        outType = in.readString();
        shopInfo = in.readString();
        payType = in.readString();
        payNo = in.readString();
        getTime = in.readString();
        inviteUserSex = in.readInt();
        applyUserSex = in.readInt();
        rejectUserSex = in.readString();
        paramName = in.readInt();
        fansCount = in.readInt();
        rewardUserNick = in.readString();
        onLookerUserNick = in.readString();
        zanUserNick = in.readString();
        onLookerUserId = in.readInt();
        rewardUserId = in.readInt();
        zanUserId = in.readInt();
        zanDesc = in.readString();
        onLookerDesc = in.readString();
        actionDesc = in.readString();
        userAge = in.readInt();
        userArea = in.readString();
        zanUserAvatar = in.readString();
        onLookerUserAvatar = in.readString();
        replyUserAvatar = in.readString();
        replyUserNick = in.readString();
        replyUserId = in.readInt();
        replyId = in.readInt();
        mark = in.readInt();
        hisChallengeId = in.readInt();
        hisUserId = in.readInt();
        hisUserNick = in.readString();
        hisUserAvatar = in.readString();
        thumb = in.readString();
        signType = in.readInt();
        tipsStatus = in.readInt();
        msg = in.readString();
        targetTitle = in.readString();
        targetDays = in.readString();
        signDays = in.readString();
        payMoney = in.readString();
        fenqian = in.readString();
        // The last value read. A new field appended after it here must also be appended after
        // repeatNum in writeToParcel, so both sequences end alike.
        repeatNum = in.readString();
    }

    /**
     * The Parcelable contract expects this public static CREATOR field. createFromParcel delegates
     * to the protected constructor, so the reading logic lives in one place and outside code
     * cannot call that constructor directly from another package.
     */
    public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
        @Override
        public DataBean createFromParcel(Parcel in) {
            return new DataBean(in);
        }

        @Override
        public DataBean[] newArray(int size) {
            return new DataBean[size];
        }
    };

    /**
     * Returning 0 declares that the flattened form holds no file descriptors. That matches the
     * writes below, which are all ints, Strings and a single double.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i is not consulted, so the output is the same in every context. The
     * sequence below is mirrored field for field by the Parcel constructor, and challengeUser is
     * absent from it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(userId);
        parcel.writeString(hxUserName);
        parcel.writeString(userNick);
        parcel.writeString(userAvatar);
        parcel.writeInt(userSex);
        parcel.writeInt(challengeId);
        parcel.writeInt(signId);
        parcel.writeString(title);
        parcel.writeString(date);
        parcel.writeString(tips);
        parcel.writeString(target);
        parcel.writeString(getMore);
        parcel.writeString(dateTime);
        parcel.writeString(desc);
        parcel.writeString(signContent);
        parcel.writeString(signTime);
        parcel.writeString(failWhy);
        parcel.writeInt(type);
        parcel.writeDouble(balance);
        parcel.writeString(getType);
        parcel.writeString(getWhy);
        parcel.writeString(amessage);
        parcel.writeInt(challengeUserSex);
        // Written once, even though two accessor pairs reach this field. Both spellings therefore
        // see the same value after unparceling.
        parcel.writeString(challengeUserAvatar);
        parcel.writeString(challengeUserNick);
        parcel.writeInt(challengeUserId);
        parcel.writeString(content);
        parcel.writeString(signInfo);
        parcel.writeString(replyContent);
        parcel.writeString(replyDesc);
        parcel.writeString(outType);
        parcel.writeString(shopInfo);
        parcel.writeString(payType);
        parcel.writeString(payNo);
        parcel.writeString(getTime);
        parcel.writeInt(inviteUserSex);
        parcel.writeInt(applyUserSex);
        parcel.writeString(rejectUserSex);
        parcel.writeInt(paramName);
        parcel.writeInt(fansCount);
        parcel.writeString(rewardUserNick);
        parcel.writeString(onLookerUserNick);
        parcel.writeString(zanUserNick);
        parcel.writeInt(onLookerUserId);
        parcel.writeInt(rewardUserId);
        parcel.writeInt(zanUserId);
        parcel.writeString(zanDesc);
        parcel.writeString(onLookerDesc);
        parcel.writeString(actionDesc);
        parcel.writeInt(userAge);
        parcel.writeString(userArea);
        parcel.writeString(zanUserAvatar);
        parcel.writeString(onLookerUserAvatar);
        parcel.writeString(replyUserAvatar);
        parcel.writeString(replyUserNick);
        parcel.writeInt(replyUserId);
        // replyId follows replyUserId both here and in the constructor. Swapping two adjacent int
        // writes without swapping the reads would raise no error, but the receiver would silently
        // get the two ids exchanged, for example replyId 7 arriving as replyUserId.
        parcel.writeInt(replyId);
        parcel.writeInt(mark);
        parcel.writeInt(hisChallengeId);
        parcel.writeInt(hisUserId);
        parcel.writeString(hisUserNick);
        parcel.writeString(hisUserAvatar);
        parcel.writeString(thumb);
        parcel.writeInt(signType);
        parcel.writeInt(tipsStatus);
        parcel.writeString(msg);
        parcel.writeString(targetTitle);
        parcel.writeString(targetDays);
        parcel.writeString(signDays);
        parcel.writeString(payMoney);
        parcel.writeString(fenqian);
        // The final write, paired with the last read in the constructor. The reader expects
        // nothing after repeatNum.
        parcel.writeString(repeatNum);
    }
}
