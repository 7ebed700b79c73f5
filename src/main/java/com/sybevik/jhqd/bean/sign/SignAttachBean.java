/*
 * Describes one attachment of a sign record, stored as an ORMLite table row and passed between
 * Android components as a Parcelable. Only id, attachId, attachType, attachUrl and the signDbBean
 * link are database columns; filePath, challengeId and signId live only in memory and in the
 * parcel. The Parcel constructor must read fields in exactly the order writeToParcel writes them.
 */
package com.sybevik.jhqd.bean.sign;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.sybevik.jhqd.utils.gson.Ignore;

@DatabaseTable
public class SignAttachBean implements Parcelable {

    /**
     * The foreign column named challengeid holds the owning SignDbBean's id, which is its
     * challengeId; this link is not parcelled, so a bean rebuilt from a Parcel has it null.
     */
    @DatabaseField(foreign = true,foreignAutoRefresh = true,foreignAutoCreate = true,columnName = "challengeid")
    @Ignore
    private SignDbBean signDbBean;

    /**
     * 上传的文件路径
     */
    private String filePath;

    /**
     * 数据库相关
     */
    @DatabaseField(generatedId = true)
    private int id;
    private int challengeId;
    private int signId;

    @DatabaseField
    private Integer attachId;
    @DatabaseField
    private int attachType;
    @DatabaseField
    private String attachUrl;



    protected SignAttachBean(Parcel in) {
        id = in.readInt();
        // A flag byte comes before attachId: 0 means null and no int follows, 1 means the int
        // comes next, so a null Integer survives the round trip.
        if (in.readByte() == 0) {
            attachId = null;
        } else {
            attachId = in.readInt();
        }
        attachType = in.readInt();
        attachUrl = in.readString();
        filePath = in.readString();
        challengeId = in.readInt();
        signId = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        if (attachId == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(attachId);
        }
        dest.writeInt(attachType);
        dest.writeString(attachUrl);
        dest.writeString(filePath);
        dest.writeInt(challengeId);
        dest.writeInt(signId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SignAttachBean> CREATOR = new Creator<SignAttachBean>() {
        @Override
        public SignAttachBean createFromParcel(Parcel in) {
            return new SignAttachBean(in);
        }

        @Override
        public SignAttachBean[] newArray(int size) {
            return new SignAttachBean[size];
        }
    };

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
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

    public Integer getAttachId() {
        return attachId;
    }

    public void setAttachId(Integer attachId) {
        this.attachId = attachId;
    }

    public int getAttachType() {
        return attachType;
    }

    public void setAttachType(int attachType) {
        this.attachType = attachType;
    }

    public String getAttachUrl() {
        return attachUrl;
    }

    public void setAttachUrl(String attachUrl) {
        this.attachUrl = attachUrl;
    }

    /**
     * No-argument constructor that ORMLite uses to build beans from rows; fields start at 0 or
     * null, attachId included.
     */
    public SignAttachBean() {
    }
}
