/*
 * Carries per-type daily claim flags. Gson fills each field from the JSON key named in its
 * SerializedName, because a Java field name cannot start with a digit as these keys do.
 */
package com.sybevik.jhqd.bean.gold;

import com.google.gson.annotations.SerializedName;

/**
 * 每日元宝任务进度：各类型今天是否已领取（0 未领取）；服务端以类型编号为键
 */
public class SongGoldBean {

    /**
     * A key missing from the JSON leaves its int at 0, so an absent type reads the same as
     * unclaimed.
     */
    @SerializedName("8")
    private int _8;
    @SerializedName("9")
    private int _9;
    @SerializedName("12")
    private int _12;
    @SerializedName("17")
    private int _17;
    @SerializedName("18")
    private int _18;
    @SerializedName("19")
    private int _19;

    public int get_8() {
        return _8;
    }

    public void set_8(int _8) {
        this._8 = _8;
    }

    public int get_9() {
        return _9;
    }

    public void set_9(int _9) {
        this._9 = _9;
    }

    public int get_12() {
        return _12;
    }

    public void set_12(int _12) {
        this._12 = _12;
    }

    public int get_17() {
        return _17;
    }

    public void set_17(int _17) {
        this._17 = _17;
    }

    public int get_18() {
        return _18;
    }

    public void set_18(int _18) {
        this._18 = _18;
    }

    public int get_19() {
        return _19;
    }

    public void set_19(int _19) {
        this._19 = _19;
    }
}
