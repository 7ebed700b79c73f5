/*
 * Stores one database row per challenge with a count, the user id and a long time value. It has
 * the same shape as GoalJianduDBBean.
 */
package com.sybevik.jhqd.bean.goal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 目标邀请每日次数缓存（按 challengeId 保存一行，time 为写入时间）
 */
@DatabaseTable
public class GoalYaoqingDBBean {

    /**
     * The primary key, so only one row exists per challengeId, and a new count for the same
     * challenge must update that row.
     */
    @DatabaseField(id = true)
    private int challengeId;
    @DatabaseField
    private int userId;
    @DatabaseField
    private int yaoqingNum;
    @DatabaseField
    private long time;

    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getYaoqingNum() {
        return yaoqingNum;
    }

    public void setYaoqingNum(int yaoqingNum) {
        this.yaoqingNum = yaoqingNum;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
