/*
 * Sends the single reward-claim request, carrying only the fields from
 * SignUtils.getParametersToken(), through the BaseModel send path.
 */
package com.sybevik.jhqd.model.hongbao;

import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.model.base.BaseModel;

import java.util.Map;

/**
 * 活动红包相关业务
 */

public class HongbaoModel extends BaseModel {

    /** 用户领取红包 */
    public void userGetReward(){
        Map<String, Object> params = SignUtils.getParametersToken();
        RequestAction.userGetReward.setParams(params);
        sendRequest(RequestAction.userGetReward);
    }

}
