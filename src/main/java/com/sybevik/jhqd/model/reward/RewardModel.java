/*
 * Sends the paged reward list request for one challenge, adding challengeId and pageNum to the
 * token map before sendRequest.
 */
package com.sybevik.jhqd.model.reward;

import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.model.base.BaseModel;

import java.util.Map;

public class RewardModel extends BaseModel{

    /** 签到页，用户打赏列表*/
    public void selectChallengeRewardList(int challengeId, int pageNum){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        params.put("pageNum", pageNum);
        RequestAction.selectChallengeRewardList.setParams(params);
        // Returns nothing; the response goes through BaseModel's send path.
        sendRequest(RequestAction.selectChallengeRewardList);
    }

}
