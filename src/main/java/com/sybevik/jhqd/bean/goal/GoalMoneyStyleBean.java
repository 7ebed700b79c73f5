/*
 * Pairs a money amount with an integer level; the accessors expose them as money and type, not
 * under the field names.
 */
package com.sybevik.jhqd.bean.goal;

/**
 * 描述:模式列表
 */

public class GoalMoneyStyleBean {

    private double itemMoney;
    private int level;

    public GoalMoneyStyleBean() {

    }

    public GoalMoneyStyleBean(double money, int type) {
        itemMoney = money;
        level = type;
    }

    public double getMoney() {
        return itemMoney;
    }

    public void setMoney(double money) {
        this.itemMoney = money;
    }

    public int getType() {
        return level;
    }

    public void setType(int type) {
        this.level = type;
    }

}
