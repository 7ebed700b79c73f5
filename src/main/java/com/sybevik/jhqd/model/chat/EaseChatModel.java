/*
 * Two chat-side queries built the same way. Each takes the token parameter map from SignUtils,
 * adds one user id, attaches the map to the matching RequestAction entry and sends it through the
 * inherited DefaultModel sendRequest.
 */
package com.sybevik.jhqd.model.chat;

import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.model.base.DefaultModel;

import java.util.Map;

public class EaseChatModel extends DefaultModel {

    public void selectUserRelationIsBlack(int userid) {
        Map<String, Object> params = SignUtils.getParametersToken();
        // The user id goes out as blackUserId here but as userId in selectIsSendMsg.
        params.put("blackUserId", userid);
        RequestAction.selectUserRelationIsBlack.setParams(params);
        sendRequest(RequestAction.selectUserRelationIsBlack);
    }

    public void selectIsSendMsg(int userid) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("userId", userid);
        RequestAction.selectIsSendMsg.setParams(params);
        sendRequest(RequestAction.selectIsSendMsg);
    }

}
