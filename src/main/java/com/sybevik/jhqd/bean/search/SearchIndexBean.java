/*
 * Pairs the user matches and the challenge matches of one search as two lists, one of
 * UserInfoBeanNew and one of GoalInfoBean.
 */
package com.sybevik.jhqd.bean.search;

import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;

import java.util.List;

public class SearchIndexBean {
    /**
     * Both lists are returned as stored rather than copied and stay null until set, so callers
     * should handle null as well as an empty list.
     */
    private List<UserInfoBeanNew> resultUserList;
    private List<GoalInfoBean> resultChallengeList;

    public List<UserInfoBeanNew> getResultUserList() {
        return resultUserList;
    }

    public void setResultUserList(List<UserInfoBeanNew> resultUserList) {
        this.resultUserList = resultUserList;
    }

    public List<GoalInfoBean> getResultChallengeList() {
        return resultChallengeList;
    }

    public void setResultChallengeList(List<GoalInfoBean> resultChallengeList) {
        this.resultChallengeList = resultChallengeList;
    }
}
