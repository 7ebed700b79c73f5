/*
 * Groups two lists: challengeList of ChangeChallengeBean and changeLunfanList of ChangeLunfanBean.
 * The getters return the stored references exactly as set, and both lists are null until set.
 */
package com.sybevik.jhqd.bean.change;

import java.util.List;

public class ChangeInfoBean {
    private List<ChangeChallengeBean> challengeList;
    private List<ChangeLunfanBean> changeLunfanList;



    public List<ChangeLunfanBean> getChangeLunfanList() {

        return changeLunfanList;
    }

    public void setChangeLunfanList(List<ChangeLunfanBean> changeLunfanList) {
        this.changeLunfanList = changeLunfanList;
    }

    public List<ChangeChallengeBean> getChallengeList() {
        return challengeList;
    }

    public void setChallengeList(List<ChangeChallengeBean> challengeList) {
        this.challengeList = challengeList;
    }
}
