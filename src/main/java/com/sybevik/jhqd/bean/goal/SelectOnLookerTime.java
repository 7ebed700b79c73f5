/*
 * Plain holder that pairs a challengeId with a time kept as an unparsed String. It has no
 * parceling or checks, so any text, including null, is accepted.
 */
package com.sybevik.jhqd.bean.goal;

public class SelectOnLookerTime {

    private String selectOnLookerTime;
    private int challengeId;

    public String getSelectOnLookerTime() {
        return selectOnLookerTime;
    }

    public void setSelectOnLookerTime(String selectOnLookerTime) {
        this.selectOnLookerTime = selectOnLookerTime;
    }

    public int getChallengeId() {
        return challengeId;
    }

    public void setChallengeId(int challengeId) {
        this.challengeId = challengeId;
    }
}
