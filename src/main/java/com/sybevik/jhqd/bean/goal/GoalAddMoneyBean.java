/*
 * Pairs an appended money amount with its creation time string; they start at 0.0 and null and
 * change only through the setters.
 */
package com.sybevik.jhqd.bean.goal;

public class GoalAddMoneyBean {
    private double appendMoney;
    private String createTime;

    public double getAppendMoney() {
        return appendMoney;
    }

    public void setAppendMoney(double appendMoney) {
        this.appendMoney = appendMoney;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
