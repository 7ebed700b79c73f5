/*
 * One album image, stored by ORMLite as a table row and also passed between screens as a
 * Parcelable. produceImgOnlyIndex makes a new unique key, but the caller must store it with
 * setImgOnlyIndex.
 */
package com.sybevik.jhqd.bean.user;

import android.os.Parcel;
import android.os.Parcelable;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.util.UUID;

/**
 * 相册图片；imgOnlyIndex 为图片唯一标识，imgSdPath 为本地路径
 */
@DatabaseTable
public class UserAlbumBean implements Parcelable {

    /**
     * generatedId lets the database assign this on insert, so a new object keeps 0 until it is
     * created.
     */
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private int imgIndex;
    @DatabaseField
    private String imgOnlyIndex;
    @DatabaseField
    private String imgPath;
    @DatabaseField
    private String imgSdPath;
    /**
     * foreign stores only the owner's id column in this row; it links the image to the
     * UserInfoBean whose albumList collects it.
     */
    @DatabaseField(foreign = true)
    private UserInfoBean userInfoBean;

    public UserAlbumBean() {
    }

    /**
     * The owner reference is not part of the parcel, so an unparceled copy has a null
     * userInfoBean; the other five fields are read in write order.
     */
    protected UserAlbumBean(Parcel in) {
        id = in.readInt();
        imgIndex = in.readInt();
        imgOnlyIndex = in.readString();
        imgPath = in.readString();
        imgSdPath = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(imgIndex);
        dest.writeString(imgOnlyIndex);
        dest.writeString(imgPath);
        dest.writeString(imgSdPath);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserAlbumBean> CREATOR = new Creator<UserAlbumBean>() {
        @Override
        public UserAlbumBean createFromParcel(Parcel in) {
            return new UserAlbumBean(in);
        }

        @Override
        public UserAlbumBean[] newArray(int size) {
            return new UserAlbumBean[size];
        }
    };

    public int getImgIndex() {
        return imgIndex;
    }

    public void setImgIndex(int imgIndex) {
        this.imgIndex = imgIndex;
    }

    public String getImgOnlyIndex() {
        return imgOnlyIndex;
    }

    public void setImgOnlyIndex(String imgOnlyIndex) {
        this.imgOnlyIndex = imgOnlyIndex;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgSdPath() {
        return imgSdPath;
    }

    public void setImgSdPath(String imgSdPath) {
        this.imgSdPath = imgSdPath;
    }

    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
    }

    /**
     * 生成图片唯一标识
     */
    public String produceImgOnlyIndex() {
        // A random UUID string is 36 characters with four hyphens; removing them leaves 32 hex
        // characters. Each call returns a new value and does not touch imgOnlyIndex.
        return UUID.randomUUID().toString().replace("-", "");
    }
}
