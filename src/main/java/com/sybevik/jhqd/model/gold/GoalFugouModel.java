/*
 * Builds the parameter map for one replay record upload and sends it through the BaseModel request
 * path, turning the picture list into indexed form fields.
 */
package com.sybevik.jhqd.model.gold;

import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.model.base.BaseModel;

import java.util.List;
import java.util.Map;

/**
 * 目标补签，相关业务
 */

public class GoalFugouModel extends BaseModel{

    public void replayRecord(int challengeId, List<String> pics, int isSuccess){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        params.put("status", isSuccess);
        // Each picture gets its own indexed key, so two URLs give answerStr[0] and answerStr[1];
        // an empty list adds no keys, and a null list throws at pics.size().
        for(int i=0; i<pics.size(); i++){
            String imgUrl = pics.get(i);
            params.put("answerStr[" + i + "]", imgUrl);
        }
        RequestAction.replayRecord.setParams(params);
        sendRequest(RequestAction.replayRecord);
    }

}
