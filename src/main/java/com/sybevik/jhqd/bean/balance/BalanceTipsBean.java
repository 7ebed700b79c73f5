/*
 * Plain data holder for two strings, a tip text and a phone number, with getters and setters only.
 */
package com.sybevik.jhqd.bean.balance;

/**
 * 提现等页面的提示（tips）与手机号
 */
public class BalanceTipsBean {

    private String tips;
    private String phone;

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
