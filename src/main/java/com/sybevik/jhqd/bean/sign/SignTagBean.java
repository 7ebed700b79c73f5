/*
 * Pairs a tag id with its display text; plain fields with no checks, defaulting to 0 and null.
 */
package com.sybevik.jhqd.bean.sign;

/**
 * 签到标签
 */
public class SignTagBean {

    private int markId;
    private String markValue;

    public int getMarkId() {
        return markId;
    }

    public void setMarkId(int markId) {
        this.markId = markId;
    }

    public String getMarkValue() {
        return markValue;
    }

    public void setMarkValue(String markValue) {
        this.markValue = markValue;
    }
}
