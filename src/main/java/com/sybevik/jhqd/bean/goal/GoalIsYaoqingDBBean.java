/*
 * Maps an ORMLite table that holds one invitation flag per challenge; the implicit no-arg
 * constructor lets ORMLite create instances when reading rows.
 */
package com.sybevik.jhqd.bean.goal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 当前邀请者是否是邀请自己的人,防止重复弹窗
 */
@DatabaseTable
public class GoalIsYaoqingDBBean {

    /**
     * id = true makes challengeId the primary key, so each challenge has at most one row.
     */
    @DatabaseField(id = true)
    private int challengeId;
    @DatabaseField
    private int isYaoqing;//0否, 1是邀请的


    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public int getIsYaoqing() {
        return isYaoqing;
    }

    public void setIsYaoqing(int isYaoqing) {
        this.isYaoqing = isYaoqing;
    }
}
