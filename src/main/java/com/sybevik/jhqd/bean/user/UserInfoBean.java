/*
 * Describes a user both as an ORMLite row keyed by the server's userId and as a Parcelable for
 * passing between screens. Persisted columns carry DatabaseField, a few display-only fields carry
 * none, and the album is a foreign collection of UserAlbumBean rows. Parcel reading and writing
 * must keep the same field order, and the album is not included in the parcel.
 */
package com.sybevik.jhqd.bean.user;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.Collection;

/**
 * 旧版用户信息（含相册 albumList）。旧表 userinfobean 在数据库48版时删除。
 */
@DatabaseTable
public class UserInfoBean implements Parcelable {

    /**
     * id = true makes userId the primary key as supplied, not generated, so saving two objects
     * with the same userId targets one row; ORMLite's create fails on a duplicate, while
     * createOrUpdate overwrites it.
     */
    @DatabaseField(id = true)
    private int userId;
    /**
     * String columns may be null in the table and in the parcel; readString and writeString pass
     * null through.
     */
    @DatabaseField
    private String userName;
    @DatabaseField
    private String userNick;
    @DatabaseField
    private String userAvatar;
    @DatabaseField
    private int userSex;
    @DatabaseField
    private String phone;
    @DatabaseField
    private String email;
    @DatabaseField
    private String openId;
    @DatabaseField
    private String unionId;
    @DatabaseField
    private String openNick;
    @DatabaseField
    private String selfDesc;
    @DatabaseField
    private String recentTarget;
    /**
     * content, sortLetters and replyId have no DatabaseField, so they are never stored in the
     * table; they exist only in memory and in the parcel.
     */
    private String content;
    private String sortLetters;
    private int replyId;
    /**
     * isFollowed through totalTarget are stored as int columns and default to 0 when never set.
     */
    @DatabaseField
    private int isFollowed;
    @DatabaseField
    private int isInvited;
    @DatabaseField
    private int keyWhat;
    @DatabaseField
    private int fansNum;
    @DatabaseField
    private int followNum;
    @DatabaseField
    private int totalTarget;
    /**
     * Both on-looker times are raw strings; nothing here parses or compares them.
     */
    @DatabaseField
    private String onLookerTime;
    @DatabaseField
    private String selectOnLookerTime;
    /**
     * ORMLite fills this from UserAlbumBean rows whose foreign userInfoBean column holds this
     * userId; by default it is lazy and queries the table when iterated. Objects built from a
     * Parcel get null here, since the parcel carries no album, and there is no setter.
     */
    @ForeignCollectionField
    private Collection<UserAlbumBean> albumList;

    /**
     * ORMLite needs a no-argument constructor to build objects when reading rows.
     */
    public UserInfoBean() {
    }

    /**
     * Reads the fields in the same order writeToParcel writes them, from userId to
     * selectOnLookerTime; albumList is not read, so it stays null.
     */
    protected UserInfoBean(Parcel in) {
        userId = in.readInt();
        userName = in.readString();
        userNick = in.readString();
        userAvatar = in.readString();
        userSex = in.readInt();
        phone = in.readString();
        email = in.readString();
        openId = in.readString();
        unionId = in.readString();
        openNick = in.readString();
        selfDesc = in.readString();
        recentTarget = in.readString();
        content = in.readString();
        sortLetters = in.readString();
        replyId = in.readInt();
        isFollowed = in.readInt();
        isInvited = in.readInt();
        keyWhat = in.readInt();
        fansNum = in.readInt();
        followNum = in.readInt();
        totalTarget = in.readInt();
        onLookerTime = in.readString();
        selectOnLookerTime = in.readString();
    }

    /**
     * Writes the persisted fields and the three memory-only ones in one fixed order; a new field
     * must be added at the same place in the Parcel constructor too.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userId);
        dest.writeString(userName);
        dest.writeString(userNick);
        dest.writeString(userAvatar);
        dest.writeInt(userSex);
        dest.writeString(phone);
        dest.writeString(email);
        dest.writeString(openId);
        dest.writeString(unionId);
        dest.writeString(openNick);
        dest.writeString(selfDesc);
        dest.writeString(recentTarget);
        dest.writeString(content);
        dest.writeString(sortLetters);
        dest.writeInt(replyId);
        dest.writeInt(isFollowed);
        dest.writeInt(isInvited);
        dest.writeInt(keyWhat);
        dest.writeInt(fansNum);
        dest.writeInt(followNum);
        dest.writeInt(totalTarget);
        dest.writeString(onLookerTime);
        dest.writeString(selectOnLookerTime);
    }

    @Override
    public int describeContents() {
        // 0: no file descriptors are written.
        return 0;
    }

    /**
     * Android rebuilds instances through this public static field; createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Creator<UserInfoBean> CREATOR = new Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel in) {
            return new UserInfoBean(in);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };

    public int getUserId() {
        return userId;
    }

    /**
     * Changing userId on a stored object changes which row an update targets, since it is the key.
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

    public String getSelfDesc() {
        return selfDesc;
    }

    public void setSelfDesc(String selfDesc) {
        this.selfDesc = selfDesc;
    }

    public String getRecentTarget() {
        return recentTarget;
    }

    public void setRecentTarget(String recentTarget) {
        this.recentTarget = recentTarget;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public int getReplyId() {
        return replyId;
    }

    public void setReplyId(int replyId) {
        this.replyId = replyId;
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

    public int getKeyWhat() {
        return keyWhat;
    }

    public void setKeyWhat(int keyWhat) {
        this.keyWhat = keyWhat;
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

    public int getTotalTarget() {
        return totalTarget;
    }

    public void setTotalTarget(int totalTarget) {
        this.totalTarget = totalTarget;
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

    /**
     * Returns the live collection without copying; with ORMLite's lazy collection each iteration
     * can hit the database, and the value is null for an unparceled object.
     */
    public Collection<UserAlbumBean> getAlbumList() {
        return albumList;
    }
}
