/*
 * Maps one video record to an ORMLite table holding a user id, a sign id, an fktype, the video
 * path, a video id and a key. Every field is read and written through plain accessors.
 */
package com.sybevik.jhqd.bean.video;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * With no tableName given, ORMLite derives the table name from the class name, lowercased by
 * default.
 */
@DatabaseTable
public class VideoUploadDbBean {


    @DatabaseField
    private int userid;
    /**
     * signid is the primary key, so the table holds at most one row per sign id; creating a second
     * row with the same signid fails, while createOrUpdate replaces the existing row.
     */
    @DatabaseField(id = true)
    private int signid;
    @DatabaseField()
    private int fktype;
    @DatabaseField()
    private String videopath;
    @DatabaseField()
    private String videoid;
    @DatabaseField()
    private String key;

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public int getSignid() {
        return signid;
    }

    public void setSignid(int signid) {
        this.signid = signid;
    }

    public int getFktype() {
        return fktype;
    }

    public void setFktype(int fktype) {
        this.fktype = fktype;
    }

    public String getVideopath() {
        return videopath;
    }

    public void setVideopath(String videopath) {
        this.videopath = videopath;
    }

    public String getVideoid() {
        return videoid;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
