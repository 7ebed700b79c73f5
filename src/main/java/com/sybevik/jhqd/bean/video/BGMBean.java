/*
 * Describes one background music track: the server fields plus local download state in filePath,
 * status and progress. It is passed between Android components as a Parcelable. The Parcel
 * constructor and writeToParcel must keep the same field order and types, since the Parcel holds
 * values only by position. The accessors only read and assign, and nothing checks that status and
 * progress agree.
 */
package com.sybevik.jhqd.bean.video;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 背景音乐；filePath 为下载后的本地文件，status 0未下载 1下载中 2已下载
 */
public class BGMBean implements Parcelable {

    private int musicId;
    private String musicName;
    private String musicUser;
    private String musicUrl;
    private String coverPicUrl;
    private String filePath;
    private int status;
    /**
     * No range is enforced here; any int is accepted.
     */
    private int progress;

    public BGMBean() {
    }

    /**
     * Reads in the same order writeToParcel writes. A string written as null, such as a filePath
     * that was never set, reads back as null.
     */
    protected BGMBean(Parcel in) {
        musicId = in.readInt();
        musicName = in.readString();
        musicUser = in.readString();
        musicUrl = in.readString();
        coverPicUrl = in.readString();
        filePath = in.readString();
        status = in.readInt();
        progress = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(musicId);
        dest.writeString(musicName);
        dest.writeString(musicUser);
        dest.writeString(musicUrl);
        dest.writeString(coverPicUrl);
        dest.writeString(filePath);
        dest.writeInt(status);
        dest.writeInt(progress);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * CREATOR must keep this exact name so Android can rebuild the bean from a Parcel. newArray
     * returns an array with every slot null.
     */
    public static final Creator<BGMBean> CREATOR = new Creator<BGMBean>() {
        @Override
        public BGMBean createFromParcel(Parcel in) {
            return new BGMBean(in);
        }

        @Override
        public BGMBean[] newArray(int size) {
            return new BGMBean[size];
        }
    };

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicUser() {
        return musicUser;
    }

    public void setMusicUser(String musicUser) {
        this.musicUser = musicUser;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public String getCoverPicUrl() {
        return coverPicUrl;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        this.coverPicUrl = coverPicUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
