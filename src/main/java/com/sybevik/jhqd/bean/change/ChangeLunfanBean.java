/*
 * Plain data holder with the strings thumburl and targetUrl and the ints indexs, targetValue and
 * targetType, each behind a getter and setter.
 */
package com.sybevik.jhqd.bean.change;

/**
 * No checks are made, so targetUrl may be null while targetType and targetValue are still 0.
 */
public class ChangeLunfanBean {
    private int indexs;
    private String thumburl;
    private String targetUrl;
    private int targetValue;
    private int targetType;

    public int getTargetValue() {
        return targetValue;
    }

    public void setTargetValue(int targetValue) {
        this.targetValue = targetValue;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public int getIndexs() {
        return indexs;
    }

    public void setIndexs(int indexs) {
        this.indexs = indexs;
    }

    public String getThumburl() {
        return thumburl;
    }

    public void setThumburl(String thumburl) {
        this.thumburl = thumburl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}
