/*
 * Carries one uploaded video's upload id, cover image URL, sign id and signZanNum count through
 * plain getters and setters, with no validation.
 */
package com.sybevik.jhqd.bean.user;

public class UserVideoInfoBean {


    /**
     * The int fields default to 0 and coverUrl to null when not set.
     */
    private int uploadId;
    private String coverUrl;
    private int signId;
    private int signZanNum;

    public int getUploadId() {
        return uploadId;
    }

    public void setUploadId(int uploadId) {
        this.uploadId = uploadId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getSignId() {
        return signId;
    }

    public void setSignId(int signId) {
        this.signId = signId;
    }

    public int getSignZanNum() {
        return signZanNum;
    }

    public void setSignZanNum(int signZanNum) {
        this.signZanNum = signZanNum;
    }
}
