/*
 * Builds and sends the onlooker, supervision and challenge-management requests used around a
 * challenge. Every method starts from the token parameter map returned by SignUtils, adds its own
 * keys, stores the map on a static RequestAction entry and then sends that entry. Methods that
 * take a RetrofitManage.OnHttpResponse send through the RetrofitManage singleton, so the caller
 * receives the reply; the others use the inherited BaseModel sendRequest. indexSearchUserList
 * falls back to inviteOnLooker when the keyword is empty, and both paths use the same page
 * argument.
 */
package com.sybevik.jhqd.model.circusee;

import android.text.TextUtils;

import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.model.base.BaseModel;

import java.util.Map;

public class OnlookerModel extends BaseModel {

    /** 围观者首页列表
     * @param challengeId  目标id
     * @param pagenum 页码
     * @param type  列表类型，1 时不带 groupChallengeId 查询
     */
    public void selectUserListForOnLookerByChangeIndex(int challengeId, int groupChallengeId,int pagenum,int type) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        params.put("pageNum", pagenum);
        // type 1 selects the plain onlooker list, which is sent with only challengeId and pageNum;
        // any other value adds groupChallengeId and uses the index variant. For example, type 1
        // with groupChallengeId 7 sends no groupChallengeId at all.
        if(type == 1){
            // Parameters are attached to the static RequestAction entry first and that same entry
            // is then sent, so the two calls stay in this order on both branches.
            RequestAction.selectUserListForOnLooker.setParams(params);
            sendRequest(RequestAction.selectUserListForOnLooker);
        }else {

            // groupChallengeId is added only on this branch, so its value is ignored when type is
            // 1.
            params.put("groupChallengeId", groupChallengeId);
            RequestAction.selectUserListForOnLookerByChangeIndex.setParams(params);
            sendRequest(RequestAction.selectUserListForOnLookerByChangeIndex);

        }
    }

    /**
     * Overrides a method declared in BaseModel. It sends only challengeId to the
     * challengeShareBack action through the inherited sendRequest.
     */
    @Override
    public void challengeShareBack(int challengeid) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeid);
        RequestAction.challengeShareBack.setParams(params);
        sendRequest(RequestAction.challengeShareBack);
    }

    /** 移除围观
     * @param lookerId  围观者ID
     */
    public void removeChallengeOnLooker(int lookerId, RetrofitManage.OnHttpResponse response) {
        // This is sent through the RetrofitManage singleton with the caller's callback instead of
        // the inherited sendRequest, so success and failure are handled by the caller.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("lookerId", lookerId);
        RequestAction.removeChallengeOnLooker.setParams(params);
        RetrofitManage.getInstance().sendRequest(RequestAction.removeChallengeOnLooker, response);
    }

    /**  解除监督
     * @param superViseUserId
     * @param challengeid
     * @param response
     */
    public void deleteChallengeSupervise(int superViseUserId, int challengeid, RetrofitManage.OnHttpResponse response) {
        // Both ids are sent: the supervisor's user id under superViseUserId and the challenge
        // under challengeId.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("superViseUserId", superViseUserId);
        params.put("challengeId", challengeid);
        RequestAction.deleteChallengeSupervise.setParams(params);
        RetrofitManage.getInstance().sendRequest(RequestAction.deleteChallengeSupervise, response);
    }

    /**
     * 结束目标接口
     *
     * @param id
     */
    public void updateChallengeEndForIsAction(int id, RetrofitManage.OnHttpResponse response) {
        // This is the same request as ChangeModel.updateChallengeEndForIsAction; the id argument
        // is sent as challengeId.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", id);
        RequestAction.updateChallengeEndForIsAction.setParams(params);
        RetrofitManage.getInstance().sendRequest(RequestAction.updateChallengeEndForIsAction, response);
    }


    /**
     * 删除目标接口
     *
     * @param id
     */
    public void deleteMyEndChallenge(int id,RetrofitManage.OnHttpResponse response) {
        // The id goes out under challengeId, the same key the end request uses, but to the
        // deleteMyEndChallenge action.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", id);
        RequestAction.deleteMyEndChallenge.setParams(params);
        RetrofitManage.getInstance().sendRequest(RequestAction.deleteMyEndChallenge, response);
    }

    /** 围观列表
     * @param pagenum
     */
    public void inviteOnLooker(int pagenum) {
        // inviteOnLooker is also the fallback of indexSearchUserList, so it must keep taking the
        // same page number that the search passes on.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pagenum);
        RequestAction.inviteOnLooker.setParams(params);
        sendRequest(RequestAction.inviteOnLooker);
    }

    /** 搜索围观
     * @param keyword
     * @param pagenum
     */
    public void indexSearchUserList(String keyword, int pagenum) {
        // TextUtils.isEmpty treats both null and a zero-length string as empty, so either one
        // returns the unfiltered invite list for the same page instead of running a search. A
        // keyword made only of spaces is not empty and is searched as given.
        if (TextUtils.isEmpty(keyword)) {
            inviteOnLooker(pagenum);
        } else {
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("keyword", keyword);
            params.put("pageNum", pagenum);
            RequestAction.indexSearchUserList.setParams(params);
            sendRequest(RequestAction.indexSearchUserList);
        }
    }

    /**
     * Sends only challengeId to the yaoqingBack action through the inherited sendRequest, with no
     * caller callback.
     */
    public void yaoqingBack(int challengeId) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        RequestAction.yaoqingBack.setParams(params);
        sendRequest(RequestAction.yaoqingBack);
    }

    /**是否已拉黑
     * @param userid
     */
    public void selectUserRelationIsBlack(int userid, RetrofitManage.OnHttpResponse response) {
        // This is the same blacklist query as EaseChatModel.selectUserRelationIsBlack, with the
        // user id under blackUserId, but the reply goes to the caller's callback.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("blackUserId", userid);
        RequestAction.selectUserRelationIsBlack.setParams(params);
        RetrofitManage.getInstance().sendRequest(RequestAction.selectUserRelationIsBlack, response);
    }

    /**监督列表
     * @param challengeId 目标id
     */
    public void selectChallengeSupervise(int challengeId) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        RequestAction.selectChallengeSupervise.setParams(params);
        sendRequest(RequestAction.selectChallengeSupervise);
    }

    /**获取目标详情信息
     * @param challengeId 目标id
     */
    public void selectChallengeInfo(int challengeId) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        // isStage is fixed at 0 here, whereas GoalModel.selectChallengeInfo lets the caller choose
        // it and can look up by payNo instead.
        params.put("isStage", 0);
        RequestAction.selectChallengeInfo.setParams(params);
        sendRequest(RequestAction.selectChallengeInfo);
    }
}
