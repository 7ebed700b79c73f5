/*
 * Sends the two onlooker requests, the onlooker list and the share-success callback, through the
 * base model's sendRequest. Each method takes the token parameter map from SignUtils and adds its
 * own values. It stores that map on a shared RequestAction constant before sending the same
 * constant.
 */
package com.sybevik.jhqd.model.circusee;

import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.model.base.BaseModel;

import java.util.Map;

/**
 * 一群围观者
 */
public class CircuseeModel extends BaseModel {

    /**
     * 加载围观者列表
     */
    public void selectCircuseeList(int challengeId, int groupChallengeId, int pageNum, int type) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        params.put("pageNum", pageNum);

        // A type of 1 uses the plain onlooker list and sends no groupChallengeId. Any other type
        // uses the change-index action and also sends groupChallengeId.
        if(type == 1){
            RequestAction.selectUserListForOnLooker.setParams(params);
            sendRequest(RequestAction.selectUserListForOnLooker);
        }else{
            params.put("groupChallengeId", groupChallengeId);
            RequestAction.selectUserListForOnLookerByChangeIndex.setParams(params);
            sendRequest(RequestAction.selectUserListForOnLookerByChangeIndex);
        }
    }

    /**
     * 分享成功回调
     */
    public void challengeShareBack(int challengeId) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        // The params are stored on the action constant itself, so they must be set before
        // sendRequest reads them.
        RequestAction.challengeShareBack.setParams(params);
        sendRequest(RequestAction.challengeShareBack);
    }
}
