/*
 * Holds two separate lists of UserInfoBeanNew, one for each follow direction. The getters return
 * the stored list objects themselves, and either list is null if its setter was never called.
 */
package com.sybevik.jhqd.bean.search;

import com.sybevik.jhqd.bean.user.UserInfoBeanNew;

import java.util.List;

public class SearchAllBean {
    private List<UserInfoBeanNew> followedMeUsers;//关注我的人
    private List<UserInfoBeanNew> myFollowedUsers;//我关注的人

    public List<UserInfoBeanNew> getFollowedMeUsers() {
        return followedMeUsers;
    }

    public void setFollowedMeUsers(List<UserInfoBeanNew> followedMeUsers) {
        this.followedMeUsers = followedMeUsers;
    }

    public List<UserInfoBeanNew> getMyFollowedUsers() {
        return myFollowedUsers;
    }

    public void setMyFollowedUsers(List<UserInfoBeanNew> myFollowedUsers) {
        this.myFollowedUsers = myFollowedUsers;
    }
}
