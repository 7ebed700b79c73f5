/*
 * Carries two amounts, balance and fenbalance, as doubles with plain accessors. Both are 0 until
 * set.
 */
package com.sybevik.jhqd.bean.balance;

public class UserBalanceBean {
    private double balance;
    private double fenbalance;

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getFenbalance() {
        return fenbalance;
    }

    public void setFenbalance(double fenbalance) {
        this.fenbalance = fenbalance;
    }
}
