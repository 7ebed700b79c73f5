/*
 * Stores one database row per signId with an int like flag, so a lookup by signId returns the
 * saved state.
 */
package com.sybevik.jhqd.bean.chat;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 消息列表里签到的点赞状态（按 signId 保存一行）
 */
@DatabaseTable
public class GoalZanMessageBean {

    /**
     * As the primary key, signId cannot repeat, so a new state for the same sign must update the
     * existing row.
     */
    @DatabaseField(id = true)
    private int signId;
    @DatabaseField
    private int isZan; //1已赞

    public int getSignId() {
        return signId;
    }

    public void setSignId(int signId) {
        this.signId = signId;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }
}
