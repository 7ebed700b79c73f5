/*
 * Stores the data of one sign for a challenge as an ORMLite row: text, location, video and music
 * fields, plus an eager collection of SignAttachBean children joined through their challengeid
 * column. challengeId is the primary key, so the table holds at most one row per challenge.
 */
package com.sybevik.jhqd.bean.sign;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

@DatabaseTable
public class SignDbBean {

    /**
     * 上传的文件路径
     */
    @DatabaseField
    private String videoPath;
    @DatabaseField
    private String videoCoverPath;

    @DatabaseField
    private int musicId;

    /**
     * The caller sets this primary key; it is not generated, and SignAttachBean rows refer to this
     * value through their foreign column.
     */
    @DatabaseField(id = true)
    private int challengeId;
    @DatabaseField
    private int signId;
    @DatabaseField
    private String title;
    @DatabaseField
    private String content;
    @DatabaseField
    private double pointLon;
    @DatabaseField
    private double pointLat;
    @DatabaseField
    private String signAddress;
    /**
     * Eager, so reading a SignDbBean also loads its attachment rows into this collection.
     */
    @ForeignCollectionField(eager = true)
    private Collection<SignAttachBean> signAttachInfoList;


    public String getVideoCoverPath() {
        return videoCoverPath;
    }

    public void setVideoCoverPath(String videoCoverPath) {
        this.videoCoverPath = videoCoverPath;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public Collection<SignAttachBean> getSignAttachInfoList() {
        return signAttachInfoList;
    }

    /**
     * Takes plain URL strings rather than SignAttachBean objects, so its parameter type differs
     * from the Collection the getter returns.
     */
    public synchronized void setSignAttachInfoList(List<String> signAttachInfoList) {
        // Null or an empty list sets the field to null, not to an empty collection, so
        // getSignAttachInfoList may return null.
        if(signAttachInfoList == null || signAttachInfoList.size()==0){
            this.signAttachInfoList = null;
            return;
        }
        // An existing collection, which may be the one ORMLite loaded, is cleared and refilled in
        // place; otherwise a new ArrayList is made.
        if (this.signAttachInfoList != null) {
            this.signAttachInfoList.clear();
        }else {
            this.signAttachInfoList =new ArrayList<>();
        }
        // Each URL becomes a new bean with attachType 1 and no id or attachId, so the list
        // ["a","b"] gives two beans whose attachUrl is a and then b.
        for (String attaglUrl : signAttachInfoList) {
            SignAttachBean signAttachBean = new SignAttachBean();
            signAttachBean.setAttachUrl(attaglUrl);
            signAttachBean.setAttachType(1);
            this.signAttachInfoList.add(signAttachBean);
        }
    }
}
