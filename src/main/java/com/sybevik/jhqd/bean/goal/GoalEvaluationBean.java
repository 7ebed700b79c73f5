/*
 * Holds one comment on a sign record: author details, its ids, text, like state and count, time,
 * status, a membership expiry, a nested UserInfoBeanNew, a count, a comment flag and attachments.
 * Android components pass it around as a Parcelable. A Parcel carries no field names, so
 * writeToParcel and the Parcel constructor must handle the same fields in the same order. Android
 * rebuilds instances through CREATOR, which calls that constructor.
 */
package com.sybevik.jhqd.bean.goal;

import android.os.Parcel;
import android.os.Parcelable;

import com.sybevik.jhqd.bean.sign.SignAttachBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;

import java.util.List;

public class GoalEvaluationBean implements Parcelable {
    /**
     * Starts at -1 rather than 0 for instances made with the no-argument constructor, as does
     * isZan; the Parcel constructor overwrites both with whatever was written.
     */
    private int isSuperviseSay = -1;//监督者
    private int userId;
    private int userSex; //性别
    private String userNick;
    private String userAvatar;
    private int replyId;
    private int signId;
    private int challengeId;
    private String content;
    private int isZan = -1;
    private int replyZanNum;//点赞数量
    private String createTime;
    private int status;//状态
    private String vipExpireTime;//会员过期时间

    private UserInfoBeanNew toSignReplyInfo;
    private int amount;//评论个数
    private int isRelpyComment;//是否是评论

    private List<SignAttachBean> signReplyAttachList;//附件

    /**
     * Leaves every field at its default: -1 for isSuperviseSay and isZan, 0 for the other ints,
     * and null for the strings, the nested user info and the attachment list.
     */
    public GoalEvaluationBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. Inserting, removing or swapping a single
     * read shifts every later value. For example, reading vipExpireTime before toSignReplyInfo
     * would try to read the start of the nested object as a string. vipExpireTime is declared
     * before toSignReplyInfo, but both methods handle it after.
     */
    protected GoalEvaluationBean(Parcel in) {
        isSuperviseSay = in.readInt();
        userId = in.readInt();
        userSex = in.readInt();
        userNick = in.readString();
        userAvatar = in.readString();
        replyId = in.readInt();
        signId = in.readInt();
        challengeId = in.readInt();
        content = in.readString();
        isZan = in.readInt();
        replyZanNum = in.readInt();
        createTime = in.readString();
        status = in.readInt();
        // The class loader of UserInfoBeanNew lets the nested object's class be resolved while
        // unmarshalling; a null written for it reads back as null.
        toSignReplyInfo = in.readParcelable(UserInfoBeanNew.class.getClassLoader());
        vipExpireTime = in.readString();
        amount = in.readInt();
        isRelpyComment = in.readInt();
        // Pairs with writeTypedList: a null list written there comes back as null, and an empty
        // list as an empty list.
        signReplyAttachList = in.createTypedArrayList(SignAttachBean.CREATOR);
    }

    /**
     * Required by Parcelable; createFromParcel delegates to the protected constructor, and
     * newArray returns an array whose slots are all null.
     */
    public static final Creator<GoalEvaluationBean> CREATOR = new Creator<GoalEvaluationBean>() {
        @Override
        public GoalEvaluationBean createFromParcel(Parcel in) {
            return new GoalEvaluationBean(in);
        }

        @Override
        public GoalEvaluationBean[] newArray(int size) {
            return new GoalEvaluationBean[size];
        }
    };

    /**
     * Each write must have a matching read at the same position in the Parcel constructor; the
     * flags are passed on so the nested user info can apply them when it writes itself.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isSuperviseSay);
        dest.writeInt(userId);
        dest.writeInt(userSex);
        dest.writeString(userNick);
        dest.writeString(userAvatar);
        dest.writeInt(replyId);
        dest.writeInt(signId);
        dest.writeInt(challengeId);
        dest.writeString(content);
        dest.writeInt(isZan);
        dest.writeInt(replyZanNum);
        dest.writeString(createTime);
        dest.writeInt(status);
        dest.writeParcelable(toSignReplyInfo, flags);
        dest.writeString(vipExpireTime);
        dest.writeInt(amount);
        dest.writeInt(isRelpyComment);
        dest.writeTypedList(signReplyAttachList);
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public List<SignAttachBean> getSignReplyAttachList() {
        return signReplyAttachList;
    }

    public void setSignReplyAttachList(List<SignAttachBean> signReplyAttachList) {
        this.signReplyAttachList = signReplyAttachList;
    }

    public int getIsRelpyComment() {
        return isRelpyComment;
    }

    public void setIsRelpyComment(int isRelpyComment) {
        this.isRelpyComment = isRelpyComment;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getVipExpireTime() {
        return vipExpireTime;
    }

    public void setVipExpireTime(String vipExpireTime) {
        this.vipExpireTime = vipExpireTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getIsSuperviseSay() {
        return isSuperviseSay;
    }

    public void setIsSuperviseSay(int isSuperviseSay) {
        this.isSuperviseSay = isSuperviseSay;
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

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    public int getReplyZanNum() {
        return replyZanNum;
    }

    public void setReplyZanNum(int replyZanNum) {
        this.replyZanNum = replyZanNum;
    }

    public UserInfoBeanNew getToSignReplyInfo() {
        return toSignReplyInfo;
    }

    public void setToSignReplyInfo(UserInfoBeanNew toSignReplyInfo) {
        this.toSignReplyInfo = toSignReplyInfo;
    }
}
