/*
 * Holds the outcome of one image check as a boolean flag, an error text and a count, each with a
 * plain getter and setter and no logic.
 */
package com.sybevik.jhqd.bean.sign;

public class SignCheckImageBean {
    private boolean isAdd;
    private String errorStr;
    private int num;

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public String getErrorStr() {
        return errorStr;
    }

    public void setErrorStr(String errorStr) {
        this.errorStr = errorStr;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
