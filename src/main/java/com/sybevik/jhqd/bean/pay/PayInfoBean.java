/*
 * Holds the fields of one payment order from the server; which of them are filled depends on
 * payType, and this class itself neither checks nor signs anything.
 */
package com.sybevik.jhqd.bean.pay;

/**
 * 支付订单：支付宝 orderStr，微信 appid 等，payType 1支付宝 2微信 0余额
 */
public class PayInfoBean {

    private String payNo;
    /**
     * Defaults to 0 when never set, which by the note above reads as balance payment.
     */
    private int payType;
    /**
     * A double, so the amount is binary floating point and should be formatted rather than printed
     * raw when shown.
     */
    private double money;
    private String orderStr;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * Named packages rather than package, which is a reserved word in Java and cannot be a field
     * name.
     */
    private String packages;
    private String noncestr;
    /**
     * Kept as a string like the other signing fields; nothing here converts it to a number.
     */
    private String timestamp;
    private String sign;

    public String getPayNo() {
        return payNo;
    }

    public void setPayNo(String payNo) {
        this.payNo = payNo;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public String getOrderStr() {
        return orderStr;
    }

    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
