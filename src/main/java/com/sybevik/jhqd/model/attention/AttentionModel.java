/*
 * Sends two attention requests: each method fills the token-signed map from SignUtils with its
 * arguments, stores it on a RequestAction constant, then calls the inherited sendRequest.
 */
package com.sybevik.jhqd.model.attention;

import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.model.base.BaseModel;

import java.util.Map;

public class AttentionModel extends BaseModel {

    public void signZan(int challengeId,int listindex) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        // The listindex argument is sent under the key signId.
        params.put("signId", listindex);
        RequestAction.signZan.setParams(params);
        sendRequest(RequestAction.signZan);

    }

    public void selectFollowedUserDynamic(int pageNum) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pageNum);
        RequestAction.selectFollowedUserDynamic.setParams(params);
        sendRequest(RequestAction.selectFollowedUserDynamic);
    }
}
