/*
 * Bundles a list of SignInfoBean records with one ChallengeInfoBean; each getter returns the
 * stored object directly, and both fields are null until set.
 */
package com.sybevik.jhqd.bean.sign;

import com.sybevik.jhqd.bean.goal.ChallengeInfoBean;

import java.util.List;

public class NewSignInfoBean {
    private List<SignInfoBean> signInfoList;
    private ChallengeInfoBean challengeInfo;

    public ChallengeInfoBean getChallengeInfo() {
        return challengeInfo;
    }

    public void setChallengeInfo(ChallengeInfoBean challengeInfo) {
        this.challengeInfo = challengeInfo;
    }

    public List<SignInfoBean> getSignInfoList() {
        return signInfoList;
    }

    public void setSignInfoList(List<SignInfoBean> signInfoList) {
        this.signInfoList = signInfoList;
    }
}
