/*
 * Saves and reads a challenge's motive text. The two updateChallengeMotive overloads send the same
 * action but identify the challenge differently: by id with byType 0, or by payment number with
 * byType 1. selectLastChallengeMotive also looks up by payNo, while selectChallengeMotive uses the
 * id.
 */
package com.sybevik.jhqd.model.goal;

import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.model.base.BaseModel;

import java.util.Map;

public class GoalMotiveModel extends BaseModel {

    public void updateChallengeMotive(int challengeid,String content,int ismotice) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeid);
        params.put("motive", content);
        // byType 0 goes with a challengeId lookup; the payNo overload sends 1 instead, and both
        // fields must agree.
        params.put("byType", 0);
        // ismotice is sent under the key isMotive.
        params.put("isMotive", ismotice);
        RequestAction.updateChallengeMotive.setParams(params);
        sendRequest(RequestAction.updateChallengeMotive);
    }
    public void updateChallengeMotive(String paynumber,String content,int ismotice) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("payNo", paynumber);
        params.put("motive", content);
        // byType 1 tells the same action that payNo, not challengeId, identifies the challenge.
        params.put("byType", 1);
        params.put("isMotive", ismotice);
        RequestAction.updateChallengeMotive.setParams(params);
        sendRequest(RequestAction.updateChallengeMotive);
    }

    /** 查看目标动力
     * @param challengeid
     */
    public void selectChallengeMotive(int challengeid) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeid);
        RequestAction.selectChallengeMotive.setParams(params);
        sendRequest(RequestAction.selectChallengeMotive);
    }

    /** 按支付码查看上一个目标动力
     * @param payNumber 支付码
     */
    public void selectLastChallengeMotive(String payNumber) {
        Map<String, Object> params = SignUtils.getParametersToken();
        // The payment number is sent under payNo with no emptiness check, unlike
        // GoalModel.selectChallengeInfo.
        params.put("payNo", payNumber);
        RequestAction.selectLastChallengeMotive.setParams(params);
        sendRequest(RequestAction.selectLastChallengeMotive);
    }

}
