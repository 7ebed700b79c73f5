/*
 * Holds one sign-in record as plain state: like and reply counts, day text, creation time,
 * address, a close flag, a latitude/longitude point and lists of attachments and replies. Every
 * getter returns the field as stored and every setter overwrites it without checks, so null
 * strings and lists pass through unchanged and numbers left unset stay 0.
 */
package com.sybevik.jhqd.bean.attention;

import com.sybevik.jhqd.bean.sign.SignAttachBean;
import com.sybevik.jhqd.bean.sign.SignReplyInfoBean;

import java.util.List;

public class SignDataBean {

    private int signId;
    private int signZanNum;
    private int signReplyNum;
    /**
     * signDays and createTime are kept as text, so no date parsing or validation happens in this
     * class.
     */
    private String signDays;
    private String createTime;
    private String signAddress;
    /**
     * isClose is an int rather than a boolean; the class gives its values no meaning and accepts
     * any int.
     */
    private int isClose;
    /**
     * Latitude and longitude are separate doubles with no range check, and both read 0.0 until a
     * setter runs.
     */
    private double pointLat;
    private double pointLon;
    /**
     * The list setters store the caller's list reference itself, so later changes to that list
     * show through the getters.
     */
    private List<SignAttachBean> signAttachInfoList;
    private List<SignReplyInfoBean> signReplyInfoList;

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

    public int getIsClose() {
        return isClose;
    }

    public void setIsClose(int isClose) {
        this.isClose = isClose;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSignDays() {
        return signDays;
    }

    public void setSignDays(String signDays) {
        this.signDays = signDays;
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

    public int getSignReplyNum() {
        return signReplyNum;
    }

    public void setSignReplyNum(int signReplyNum) {
        this.signReplyNum = signReplyNum;
    }

    public List<SignAttachBean> getSignAttachInfoList() {
        return signAttachInfoList;
    }

    public void setSignAttachInfoList(List<SignAttachBean> signAttachInfoList) {
        this.signAttachInfoList = signAttachInfoList;
    }

    public List<SignReplyInfoBean> getSignReplyInfoList() {
        return signReplyInfoList;
    }

    public void setSignReplyInfoList(List<SignReplyInfoBean> signReplyInfoList) {
        this.signReplyInfoList = signReplyInfoList;
    }

}
