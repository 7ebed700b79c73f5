/*
 * Sends a single request that asks the server to end a challenge, identified by challengeId, and
 * passes the reply to the caller's RetrofitManage callback rather than the model's default send
 * path.
 */
package com.sybevik.jhqd.model.change;

import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.model.base.BaseModel;

import java.util.Map;

public class ChangeModel extends BaseModel {

    public void updateChallengeEndForIsAction(int challengeId, RetrofitManage.OnHttpResponse response) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        // The map is attached to the static RequestAction entry before that same entry is sent, so
        // these two calls must stay in this order.
        RequestAction.updateChallengeEndForIsAction.setParams(params);
        RetrofitManage.getInstance().sendRequest(RequestAction.updateChallengeEndForIsAction, response);
    }
}
