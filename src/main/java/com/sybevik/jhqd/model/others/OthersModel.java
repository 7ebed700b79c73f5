/*
 * Sends requests about another user's profile: user info, challenge lists, videos, albums and
 * follow changes. Each method fills a token map, stores it on a RequestAction member and sends it.
 * The list methods that return a Subscription pass back the value from sendRequest, so the caller
 * can keep it or unsubscribe.
 */
package com.sybevik.jhqd.model.others;

import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.model.base.BaseModel;

import java.util.Map;

import rx.Subscription;

public class OthersModel extends BaseModel {

    /** 获取他人的信息 */
    public void hisUserInfo(int hisUserId){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("hisUserId", hisUserId);
        RequestAction.hisUserInfo.setParams(params);
        sendRequest(RequestAction.hisUserInfo);
    }


    /** 他人的个人中心，获取他人对应的挑战列表 */
    public Subscription hisChallengesList(int hisUserId, int pageNum){
        // Returns the Subscription from sendRequest, while hisUserInfo discards it.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("hisUserId", hisUserId);
        params.put("pageNum", pageNum);
        RequestAction.hisChallengesList.setParams(params);
        return sendRequest(RequestAction.hisChallengesList);
    }

    /** 获取他人的个人中心，视频列表 */
    public void selectVodList(int hisUserId, int pageNum){
        Map<String, Object> params = SignUtils.getParametersToken();
        // The other user's id goes out under the key userId here, not hisUserId. resultCount is
        // fixed at 15.
        params.put("userId", hisUserId);
        params.put("pageNum", pageNum);
        params.put("resultCount", 15);
        RequestAction.selectVodList.setParams(params);
        sendRequest(RequestAction.selectVodList);
    }

    /** 他人的个人中心，进入的旁听中挑战列表 */
    public Subscription hisOnLookerChallenges(int hisUserId, int pageNum){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("hisUserId", hisUserId);
        params.put("pageNum", pageNum);
        RequestAction.hisOnLookerChallenges.setParams(params);
        return sendRequest(RequestAction.hisOnLookerChallenges);
    }

    /** 他人的个人中心，查看进入的已结束的旁听权挑战列表 */
    public Subscription hisOverOnlookerChallenges(int hisUserId, int pageNum){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pageNum);
        params.put("hisUserId", hisUserId);
        // Uses the hisOnLookerChallengesForHistory action, a different action from
        // hisOnLookerChallenges, with the same two fields.
        RequestAction.hisOnLookerChallengesForHistory.setParams(params);
        return sendRequest(RequestAction.hisOnLookerChallengesForHistory);
    }

    /** 获取他人的个人中心，专辑列表 */
    public void selectAlbumList(int hisUserId){
        Map<String, Object> params = SignUtils.getParametersToken();
        // Always asks for page 1. The method takes no pageNum parameter, so it cannot request
        // later pages.
        params.put("pageNum", 1);
        params.put("userId", hisUserId);
        RequestAction.selectAlbumList.setParams(params);
        sendRequest(RequestAction.selectAlbumList);
    }



    /** 用户互关相关操作 */
    public void userFollow(int hisUserId, int status){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("followUserId", hisUserId);
        // status 1 sends the unfollow action. Any other value, including the 0 in the inline note,
        // sends the follow action; both use the same followUserId map.
        if(status==1){//0-新关注 1-取消关注
            RequestAction.userUnFollowAnOther.setParams(params);
            sendRequest(RequestAction.userUnFollowAnOther);
        }else {
            RequestAction.userFollowAnOther.setParams(params);
            sendRequest(RequestAction.userFollowAnOther);
        }
    }


}
