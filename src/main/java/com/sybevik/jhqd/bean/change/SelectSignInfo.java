/*
 * Pairs a SignInfoBean with a GoalInfoBean under signInfo and challengeInfo, storing each
 * reference as given. Either one is null until its setter is called.
 */
package com.sybevik.jhqd.bean.change;

import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.sign.SignInfoBean;

public class SelectSignInfo {

    private SignInfoBean signInfo;//签到信息

    private GoalInfoBean challengeInfo;//目标信息

    public GoalInfoBean getChallengeInfo() {
        return challengeInfo;
    }

    public void setChallengeInfo(GoalInfoBean challengeInfo) {
        this.challengeInfo = challengeInfo;
    }

    public SignInfoBean getSignInfo() {
        return signInfo;
    }

    public void setSignInfo(SignInfoBean signInfo) {
        this.signInfo = signInfo;
    }
}
