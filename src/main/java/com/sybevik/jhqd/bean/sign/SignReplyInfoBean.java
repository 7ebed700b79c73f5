/*
 * Carries one comment or reply on a check-in, including the user being replied to, as a
 * Parcelable. The nested UserInfoBeanNew is written with writeParcelable and read back with that
 * class's loader, so it must itself be Parcelable; the read order must mirror the write order
 * exactly.
 */
package com.sybevik.jhqd.bean.sign;

import android.os.Parcel;
import android.os.Parcelable;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;

/**
 * 签到的评论/回复；toSignReplyInfo 为被回复的用户
 */
public class SignReplyInfoBean implements Parcelable {

    /**
     * Unset ids read 0 after construction with the empty constructor.
     */
    private int replyId;
    private int signId;
    private int challengeId;
    private int userId;
    private String userNick;
    private String userAvatar;
    private String content;
    /**
     * Kept as the raw string; not parsed here.
     */
    private String createTime;
    /**
     * May be null; writeParcelable and readParcelable both pass null through, so an unset value
     * survives a parcel round trip as null.
     */
    private UserInfoBeanNew toSignReplyInfo;

    public SignReplyInfoBean() {
    }

    protected SignReplyInfoBean(Parcel in) {
        replyId = in.readInt();
        signId = in.readInt();
        challengeId = in.readInt();
        userId = in.readInt();
        userNick = in.readString();
        userAvatar = in.readString();
        content = in.readString();
        createTime = in.readString();
        // The class loader lets the Parcel find UserInfoBeanNew by the class name stored in the
        // stream; this read must come after the eight plain fields, matching the write side.
        toSignReplyInfo = in.readParcelable(UserInfoBeanNew.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(replyId);
        dest.writeInt(signId);
        dest.writeInt(challengeId);
        dest.writeInt(userId);
        dest.writeString(userNick);
        dest.writeString(userAvatar);
        dest.writeString(content);
        dest.writeString(createTime);
        // flags are passed through so the nested object sees the same write flags as this one.
        dest.writeParcelable(toSignReplyInfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds instances through this public static field; renaming or removing it breaks
     * unparceling.
     */
    public static final Creator<SignReplyInfoBean> CREATOR = new Creator<SignReplyInfoBean>() {
        @Override
        public SignReplyInfoBean createFromParcel(Parcel in) {
            return new SignReplyInfoBean(in);
        }

        @Override
        public SignReplyInfoBean[] newArray(int size) {
            return new SignReplyInfoBean[size];
        }
    };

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public UserInfoBeanNew getToSignReplyInfo() {
        return toSignReplyInfo;
    }

    public void setToSignReplyInfo(UserInfoBeanNew toSignReplyInfo) {
        this.toSignReplyInfo = toSignReplyInfo;
    }
}
