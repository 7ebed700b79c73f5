/*
 * Builds the request for each video and check-in related server call and sends it. Every method
 * starts from the map returned by SignUtils.getParametersToken(), adds its own keys, and stores
 * the map on the matching RequestAction constant with setParams. setParams must run before the
 * request is sent so that the request carries these values. Most methods then send through the
 * inherited sendRequest; replyDel instead sends through the RetrofitManage singleton with a
 * callback from the caller.
 */
package com.sybevik.jhqd.model.video;

import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.model.base.BaseModel;

import java.util.Map;

public class VideoModel extends BaseModel {

    /**
     * Requests one page of the background music list, with pageNum sent as the current page
     * number.
     */
    public void selectBGMList(int pageNum){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pageNum);//当前页
        RequestAction.selectBGMList.setParams(params);
        sendRequest(RequestAction.selectBGMList);

    }

    /**
     * 查询单个打卡信息
     * @param signId
     */
    public void selectSignInfo(int signId){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("signId", signId);
        RequestAction.selectSignInfo.setParams(params);
        sendRequest(RequestAction.selectSignInfo);
    }


    /**
     * 给打卡点赞
     * @param goalId
     * @param signId
     */
    public void signZan(int goalId,  int signId){
        Map<String,Object> params = SignUtils.getParametersToken();
        // The goalId argument goes to the server under the key "challengeId", not "goalId";
        // signReplyZan and onLookerForChallenge use the same mapping.
        params.put("challengeId", goalId);
        params.put("signId", signId);
        RequestAction.signZan.setParams(params);
        sendRequest(RequestAction.signZan);

    }

    /**
     * 开始/取消陪看挑战
     * @param goalId
     * @param status
     */

    public void onLookerForChallenge(int goalId,int status){
        Map<String,Object> params = SignUtils.getParametersToken();
        params.put("challengeId", goalId);
        // status is passed through unchanged under the key "isFlag", so the caller decides whether
        // the call starts or cancels.
        params.put("isFlag",status);
        RequestAction.onLookerForChallenge.setParams(params);
        sendRequest(RequestAction.onLookerForChallenge);
    }

    /**
     * 查看单个打卡下的评论列表
     * @param signId
     * @param pageNum
     */
    public void selectSignReplyListForSignDetail(int signId, int pageNum){
        Map<String,Object> params = SignUtils.getParametersToken();
        params.put("signId", signId);
        params.put("pageNum", pageNum);
        RequestAction.selectSignReplyListForSignDetail.setParams(params);
        sendRequest(RequestAction.selectSignReplyListForSignDetail);
    }

    /**
     * 给打卡评论点赞
     * @param goalId
     * @param signId
     * @param replyid
     */
    public void signReplyZan(int goalId, int signId, int replyid){
        Map<String,Object> params = SignUtils.getParametersToken();
        params.put("challengeId", goalId);
        params.put("signId", signId);
        params.put("replyId", replyid);
        RequestAction.signReplyZan.setParams(params);
        sendRequest(RequestAction.signReplyZan);
    }

    /**
     * 评论删除
     * @param replyId
     * @param onHttpResponse
     */
    public void replyDel(int replyId, RetrofitManage.OnHttpResponse onHttpResponse){
        Map<String,Object> params = SignUtils.getParametersToken();
        params.put("replyId", replyId);
        RequestAction.replyDel.setParams(params);
        // This call skips BaseModel.sendRequest, so the result goes only to the onHttpResponse
        // given by the caller and not to the model's usual response path.
        RetrofitManage.getInstance().sendRequest(RequestAction.replyDel, onHttpResponse);
    }


    /**
     * 关注
     * @param userid 关注的用户id
     */
    public void userFollowAnOther(int userid){
        Map<String,Object> params = SignUtils.getParametersToken();
        // The id of the user to follow is sent under the key "followUserId".
        params.put("followUserId", userid);
        RequestAction.userFollowAnOther.setParams(params);
        sendRequest(RequestAction.userFollowAnOther);
    }
}
