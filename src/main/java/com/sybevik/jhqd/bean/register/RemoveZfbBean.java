/*
 * Holds an unbind result pair: an int ext and a string ret, with no logic of its own.
 */
package com.sybevik.jhqd.bean.register;

/**
 * 解绑支付宝的返回
 */
public class RemoveZfbBean {

    private int ext;
    private String ret;

    public int getExt() {
        return ext;
    }

    public void setExt(int ext) {
        this.ext = ext;
    }

    public String getRet() {
        return ret;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }
}
