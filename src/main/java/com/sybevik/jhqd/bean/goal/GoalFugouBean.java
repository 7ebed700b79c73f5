/*
 * Maps to an ORMLite table with one row per challenge, storing a repeat number, an isSuccess int
 * and a title. The implicit no-argument constructor is what ORMLite uses to build objects from
 * rows.
 */
package com.sybevik.jhqd.bean.goal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class GoalFugouBean {
    @DatabaseField
    private int repeatNum;
    /**
     * id = true makes challengeId the primary key, so two objects with the same challengeId refer
     * to the same row.
     */
    @DatabaseField(id = true)
    private int challengeId;
    @DatabaseField
    private int isSuccess;
    @DatabaseField
    private String title;

    public int getRepeatNum() {
        return repeatNum;
    }

    public void setRepeatNum(int repeatNum) {
        this.repeatNum = repeatNum;
    }

    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }

    public int getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(int isSuccess) {
        this.isSuccess = isSuccess;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
