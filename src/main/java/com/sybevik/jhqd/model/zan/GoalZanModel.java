/*
 * Requests one page of the users who liked a check-in. It builds the token map, adds "signId" and
 * "pageNum", sets the map on RequestAction.selectSignZanList, and sends it through the inherited
 * sendRequest.
 */
package com.sybevik.jhqd.model.zan;

import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.model.base.BaseModel;

import java.util.Map;

public class GoalZanModel extends BaseModel {
    public GoalZanModel() {

    }

    /**
     * 获取打卡点赞列表
     * @param pagenum 页码
     */
    public void selectSignZanList(int signId,int pagenum){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("signId", signId);
        params.put("pageNum", pagenum);
        RequestAction.selectSignZanList.setParams(params);
        sendRequest(RequestAction.selectSignZanList);
    }

}
