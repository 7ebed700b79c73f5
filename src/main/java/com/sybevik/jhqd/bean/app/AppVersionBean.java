/*
 * Plain data holder for app version details returned by the server, with getters and setters only.
 * The meaning of each field is noted beside it.
 */
package com.sybevik.jhqd.bean.app;

/**
 * android版本信息（androidVersionUp 返回）
 */
public class AppVersionBean {

    private int versionNo; //版本号，与 AppUtils.getVersionCode() 比较
    private String versionShow; //显示的版本名
    private String versionDesc; //更新说明
    private String downUrl; //下载地址（相对路径）
    /**
     * Only the value 1 has a stated meaning, and an unset field reads 0.
     */
    private int isMust; //1 强制更新

    public int getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(int versionNo) {
        this.versionNo = versionNo;
    }

    public String getVersionShow() {
        return versionShow;
    }

    public void setVersionShow(String versionShow) {
        this.versionShow = versionShow;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public int getIsMust() {
        return isMust;
    }

    public void setIsMust(int isMust) {
        this.isMust = isMust;
    }
}
