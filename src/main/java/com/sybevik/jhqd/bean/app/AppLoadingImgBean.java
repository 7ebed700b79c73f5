/*
 * Plain data holder for a loading image: an imgUrl string plus the ints startId, indexs, startType
 * and imgVersion, each behind a getter and setter that do no checks.
 */
package com.sybevik.jhqd.bean.app;

/**
 * No constructor is declared, so every int starts at 0 and imgUrl at null until set.
 */
public class AppLoadingImgBean {
    private int startId;
    private int indexs;
    private String imgUrl;
    private int startType;
    private int imgVersion;

    public int getStartId() {
        return startId;
    }

    public void setStartId(int startId) {
        this.startId = startId;
    }

    public int getIndexs() {
        return indexs;
    }

    public void setIndexs(int indexs) {
        this.indexs = indexs;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getStartType() {
        return startType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    public int getImgVersion() {
        return imgVersion;
    }

    public void setImgVersion(int imgVersion) {
        this.imgVersion = imgVersion;
    }
}
