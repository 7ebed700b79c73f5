/*
 * Holds one gold-record entry as plain fields with getters and setters; nothing here computes,
 * validates or converts any value.
 */
package com.sybevik.jhqd.bean.gold;

/**
 * 元宝记录
 */
public class GoldStatusBean {

    /**
     * Kept as the raw string; it is not parsed or formatted here.
     */
    private String createTime;
    /**
     * Stored as an int exactly as given; nothing here relates it to status.
     */
    private int recordAmount;
    private String recordDesc;
    private int status; //-1 支出

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getRecordAmount() {
        return recordAmount;
    }

    public void setRecordAmount(int recordAmount) {
        this.recordAmount = recordAmount;
    }

    public String getRecordDesc() {
        return recordDesc;
    }

    public void setRecordDesc(String recordDesc) {
        this.recordDesc = recordDesc;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
