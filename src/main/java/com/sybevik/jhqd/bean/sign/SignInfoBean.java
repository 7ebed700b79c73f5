/*
 * Describes one sign record: author, challenge and timing fields, like and reply counts with their
 * flags, attachments, replies, location, neighbouring sign ids, video info and share data. It
 * implements Parcelable so a whole record can move between Android components, including its
 * nested UserInfoBeanNew, SignAttachBean, SignReplyInfoBean and VodInfo objects. The Parcel
 * constructor and writeToParcel must list the fields in the same order and with the same types, or
 * every later field is read from the wrong bytes. getSignToken is the only method with logic: it
 * turns the stored token into a page address, falling back to shareUrl.
 */
package com.sybevik.jhqd.bean.sign;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.sybevik.jhqd.bean.user.UserInfoBeanNew;

import java.util.List;

public class SignInfoBean implements Parcelable {
    private int signId;
    private int userId;
    private int challengeId;
    private int signType;
    private String title;
    private String content;
    private int signDays;
    private String createTime;
    private UserInfoBeanNew signUserInfo;
    private int signZanNum;//点赞数
    private int signReplyNum;//回复数
    /**
     * Starts at -1 rather than Java's default 0, so a bean whose flag was never set differs from
     * one set to 0; isClose and isEssence follow the same rule.
     */
    private int isZan=-1;//是否赞过 1赞过 0没有赞过
    private int isClose=-1;//1已屏蔽 0 未屏蔽
    private int isEssence=-1;//是否精选 1是
    /**
     * Both lists stay null until set; writeTypedList and createTypedArrayList keep a null list
     * null across the parcel, and each element is rebuilt through its own CREATOR.
     */
    private List<SignAttachBean> signAttachInfoList;
    private List<SignReplyInfoBean> signReplyInfoList;
    private double pointLon;
    private double pointLat;
    private String signAddress;
    private int targetDays;
    private int groupChallengeId;
    private String startTime;
    private String targetTime;
    private String lastEditTime;
    private int repeatNum;
    private int signInfoType;
    private int showSignDays;
    /**
     * Sent with writeStringArray and read back with createStringArray, so a null array comes back
     * as null and a filled one keeps its order.
     */
    private String[] zanUserAvatarList;
    private String vipExpireTime;
    private int preSignId;
    private int nextSignId;
    private int maxSignDays;
    /**
     * Sent with writeParcelable, which records the class name, so reading it back needs VodInfo's
     * class loader, as the Parcel constructor passes.
     */
    private VodInfo vodInfo;
    private int isHidForIndex;//0前台显示，1已被屏蔽
    private String recommendTitle;


    /**
     * The fallback that getSignToken returns when no token is set; it is also the last value in
     * the parcel.
     */
    private String shareUrl;

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
    /**
     * Returns a page address, not the raw token. A null or empty token gives shareUrl, which may
     * itself be null; otherwise the token is appended as-is, with no encoding, to the page prefix on the
     * api.base.url host,
     * so "abc" ends the address with "/signToken/abc".
     */
    public String getSignToken() {
        return TextUtils.isEmpty(signToken)?shareUrl:System.getProperty("api.base.url", "http://apis.app.example/") + "v2/sign/selectSignInfoPage/signToken/"+signToken;
    }

    /**
     * Stores the raw token, while the getter returns an address built from it, so calling set and
     * then get does not give back the value that was set.
     */
    public void setSignToken(String signToken) {
        this.signToken = signToken;
    }

    /**
     * Declared after the methods; written and read just before shareUrl, at the end of the parcel.
     */
    private String signToken;

    /**
     * Reads values in exactly the order writeToParcel writes them; a new field needs its read and
     * its write placed at the same position in both methods.
     */
    protected SignInfoBean(Parcel in) {
        signId = in.readInt();
        userId = in.readInt();
        challengeId = in.readInt();
        signType = in.readInt();
        title = in.readString();
        content = in.readString();
        signDays = in.readInt();
        createTime = in.readString();
        // UserInfoBeanNew's class loader lets readParcelable find that type's CREATOR; a null user
        // written by the sender reads back as null.
        signUserInfo = in.readParcelable(UserInfoBeanNew.class.getClassLoader());
        signZanNum = in.readInt();
        signReplyNum = in.readInt();
        isZan = in.readInt();
        isClose = in.readInt();
        // Rebuilt through SignAttachBean.CREATOR, so each attachment comes back without its
        // signDbBean link, which that class does not parcel.
        signAttachInfoList = in.createTypedArrayList(SignAttachBean.CREATOR);
        signReplyInfoList = in.createTypedArrayList(SignReplyInfoBean.CREATOR);
        pointLon = in.readDouble();
        pointLat = in.readDouble();
        signAddress = in.readString();
        targetDays = in.readInt();
        groupChallengeId = in.readInt();
        startTime = in.readString();
        targetTime = in.readString();
        lastEditTime = in.readString();
        repeatNum = in.readInt();
        signInfoType = in.readInt();
        showSignDays = in.readInt();
        zanUserAvatarList = in.createStringArray();
        vipExpireTime = in.readString();
        preSignId = in.readInt();
        nextSignId = in.readInt();
        maxSignDays = in.readInt();
        vodInfo = in.readParcelable(VodInfo.class.getClassLoader());
        isHidForIndex = in.readInt();
        // isEssence is declared next to isZan but travels near the end, after isHidForIndex; both
        // methods keep this position.
        isEssence = in.readInt();
        recommendTitle = in.readString();
        signToken = in.readString();
        shareUrl = in.readString();

    }

    public String getRecommendTitle() {
        return recommendTitle;
    }

    public void setRecommendTitle(String recommendTitle) {
        this.recommendTitle = recommendTitle;
    }

    public int getIsHidForIndex() {
        return isHidForIndex;
    }

    public void setIsHidForIndex(int isHidForIndex) {
        this.isHidForIndex = isHidForIndex;
    }

    public int getIsEssence() {
        return isEssence;
    }

    public void setIsEssence(int isEssence) {
        this.isEssence = isEssence;
    }

    public VodInfo getVodInfo() {
        return vodInfo;
    }

    public void setVodInfo(VodInfo vodInfo) {
        this.vodInfo = vodInfo;
    }

    public int getMaxSignDays() {
        return maxSignDays;
    }

    public void setMaxSignDays(int maxSignDays) {
        this.maxSignDays = maxSignDays;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public String[] getZanUserAvatarList() {
        return zanUserAvatarList;
    }

    public void setZanUserAvatarList(String[] zanUserAvatarList) {
        this.zanUserAvatarList = zanUserAvatarList;
    }

    public int getPreSignId() {
        return preSignId;
    }

    public void setPreSignId(int preSignId) {
        this.preSignId = preSignId;
    }

    public int getNextSignId() {
        return nextSignId;
    }

    public void setNextSignId(int nextSignId) {
        this.nextSignId = nextSignId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getLastEditTime() {
        return lastEditTime;
    }

    public void setLastEditTime(String lastEditTime) {
        this.lastEditTime = lastEditTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getShowSignDays() {
        return showSignDays;
    }

    public void setShowSignDays(int showSignDays) {
        this.showSignDays = showSignDays;
    }

    public int getSignInfoType() {
        return signInfoType;
    }

    public void setSignInfoType(int signInfoType) {
        this.signInfoType = signInfoType;
    }

    public int getGroupChallengeId() {
        return groupChallengeId;
    }

    public void setGroupChallengeId(int groupChallengeId) {
        this.groupChallengeId = groupChallengeId;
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

    public int getIsClose() {
        return isClose;
    }

    public void setIsClose(int isClose) {
        this.isClose = isClose;
    }

    /**
     * Empty constructor for building a bean directly: the three flags start at -1, all other
     * numbers at 0 and references at null.
     */
    public SignInfoBean() {
    }



    public int getSignId() {
        return signId;
    }

    public void setSignId(int signId) {
        this.signId = signId;
    }

    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public int getSignType() {
        return signType;
    }

    public void setSignType(int signType) {
        this.signType = signType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSignDays() {
        return signDays;
    }

    public void setSignDays(int signDays) {
        this.signDays = signDays;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public UserInfoBeanNew getSignUserInfo() {
        return signUserInfo;
    }

    public void setSignUserInfo(UserInfoBeanNew userInfo) {
        this.signUserInfo = userInfo;
    }

    public int getSignZanNum() {
        return signZanNum;
    }

    public void setSignZanNum(int signZanNum) {
        this.signZanNum = signZanNum;
    }

    public int getSignReplyNum() {
        return signReplyNum;
    }

    public void setSignReplyNum(int signReplyNum) {
        this.signReplyNum = signReplyNum;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    public int getTargetDays() {
        return targetDays;
    }

    public void setTargetDays(int targetDays) {
        this.targetDays = targetDays;
    }

    public List<SignAttachBean> getSignAttachInfoList() {
        return signAttachInfoList;
    }

    public void setSignAttachInfoList(List<SignAttachBean> signAttachInfoList) {
        this.signAttachInfoList = signAttachInfoList;
    }

    public List<SignReplyInfoBean> getSignReplyInfoList() {
        return signReplyInfoList;
    }

    public void setSignReplyInfoList(List<SignReplyInfoBean> signReplyInfoList) {
        this.signReplyInfoList = signReplyInfoList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The flags argument i is passed on to the nested writeParcelable calls, so
        // UserInfoBeanNew and VodInfo receive the same write flags.
        parcel.writeInt(signId);
        parcel.writeInt(userId);
        parcel.writeInt(challengeId);
        parcel.writeInt(signType);
        parcel.writeString(title);
        parcel.writeString(content);
        parcel.writeInt(signDays);
        parcel.writeString(createTime);
        parcel.writeParcelable(signUserInfo, i);
        parcel.writeInt(signZanNum);
        parcel.writeInt(signReplyNum);
        parcel.writeInt(isZan);
        parcel.writeInt(isClose);
        parcel.writeTypedList(signAttachInfoList);
        parcel.writeTypedList(signReplyInfoList);
        parcel.writeDouble(pointLon);
        parcel.writeDouble(pointLat);
        parcel.writeString(signAddress);
        parcel.writeInt(targetDays);
        parcel.writeInt(groupChallengeId);
        parcel.writeString(startTime);
        parcel.writeString(targetTime);
        parcel.writeString(lastEditTime);
        parcel.writeInt(repeatNum);
        parcel.writeInt(signInfoType);
        parcel.writeInt(showSignDays);
        parcel.writeStringArray(zanUserAvatarList);
        parcel.writeString(vipExpireTime);
        parcel.writeInt(preSignId);
        parcel.writeInt(nextSignId);
        parcel.writeInt(maxSignDays);
        parcel.writeParcelable(vodInfo, i);
        parcel.writeInt(isHidForIndex);
        parcel.writeInt(isEssence);
        parcel.writeString(recommendTitle);
        // Writes the raw signToken field, not getSignToken(), so the token arrives unchanged and
        // the receiver's getter builds the address again.
        parcel.writeString(signToken);
        parcel.writeString(shareUrl);

    }

    /**
     * Android looks up this static CREATOR field to unparcel the type; createFromParcel runs the
     * Parcel constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<SignInfoBean> CREATOR = new Creator<SignInfoBean>() {
        @Override
        public SignInfoBean createFromParcel(Parcel in) {
            return new SignInfoBean(in);
        }

        @Override
        public SignInfoBean[] newArray(int size) {
            return new SignInfoBean[size];
        }
    };
}
