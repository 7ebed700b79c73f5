/*
 * Sends challenge-supervision requests: reporting a failed action on a challenge, applying to
 * supervise one, and deleting a supervisor. Each method fills the map from
 * SignUtils.getParametersToken, attaches it to its RequestAction entry with setParams and then
 * sends that same entry through the inherited sendRequest.
 */
package com.sybevik.jhqd.model.supervision;

import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.model.base.BaseModel;

import java.util.Map;

public class SupervisionModel extends BaseModel {
    public void superviseActionChallengeFail(int val,String content) {
        Map<String,Object> parameters = SignUtils.getParametersToken();
        parameters.put("actionDesc",content);
        // val is the challenge id and content the action description, so a call with val 7 sends
        // challengeId 7 alongside actionDesc.
        parameters.put("challengeId",val);
        RequestAction.superviseActionChallengeFail.setParams(parameters);
        sendRequest(RequestAction.superviseActionChallengeFail);
    }

    public void superviseApply(int challengeId, String account) {
        Map<String,Object> parameters = SignUtils.getParametersToken();
        parameters.put("challengeId",challengeId);
        // applyType is fixed at 0 here, and the account argument travels as applyDesc.
        parameters.put("applyType",0);
        parameters.put("applyDesc",account);
        RequestAction.superviseApply.setParams(parameters);
        sendRequest(RequestAction.superviseApply);
    }

    public void deleteChallengeSupervise(int mSupersiseId, int val, String content) {
        Map<String,Object> parameters = SignUtils.getParametersToken();
        parameters.put("superViseUserId",mSupersiseId);
        parameters.put("challengeId",val);
        parameters.put("content",content);
        RequestAction.deleteChallengeSupervise.setParams(parameters);
        sendRequest(RequestAction.deleteChallengeSupervise);
    }


}
