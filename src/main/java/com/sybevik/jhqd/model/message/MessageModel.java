/*
 * Sends comment-related requests, each built from the map that getParametersToken() returns.
 */
package com.sybevik.jhqd.model.message;

import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.model.base.BaseModel;

import java.util.Map;

/**
 * 评论 - 列表点赞和评论回复等
 */

public class MessageModel extends BaseModel{


    /** 动态页面，挑战评论反馈 */
    public void selectLastSignId(int challengeId, RetrofitManage.OnHttpResponse onHttpResponse){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        RequestAction.selectLastSignId.setParams(params);
        // Unlike selectSimpleReplyList, this skips BaseModel.sendRequest and calls
        // RetrofitManage.sendRequestResponse with the caller's callback. The result therefore
        // reaches onHttpResponse instead of the model's usual path.
        RetrofitManage.getInstance().sendRequestResponse(RequestAction.selectLastSignId, onHttpResponse);
    }


    /** 签到页面，签到反馈 */
    public void selectSimpleReplyList() {
        Map<String, Object> params = SignUtils.getParametersToken();
        RequestAction.selectSimpleReplyList.setParams(params);
        // Sends only the token map fields.
        sendRequest(RequestAction.selectSimpleReplyList);
    }

}
