/*
 * Plain data holder pairing a SelectOnLookerTime object with a list of UserInfoList entries, with
 * getters and setters only.
 */
package com.sybevik.jhqd.bean.goal;

import java.util.List;

/**
 * 围观者列表（上次查看时间 + 用户列表）
 */
public class GoalWeiguanListBean {

    private SelectOnLookerTime selectOnLookerTime;
    /**
     * Null until set, so callers must check it before looping over the list.
     */
    private List<UserInfoList> userInfoList;

    public SelectOnLookerTime getSelectOnLookerTime() {
        return selectOnLookerTime;
    }

    public void setSelectOnLookerTime(SelectOnLookerTime selectOnLookerTime) {
        this.selectOnLookerTime = selectOnLookerTime;
    }

    public List<UserInfoList> getUserInfoList() {
        return userInfoList;
    }

    public void setUserInfoList(List<UserInfoList> userInfoList) {
        this.userInfoList = userInfoList;
    }
}
