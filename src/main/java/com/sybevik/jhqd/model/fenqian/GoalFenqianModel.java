/*
 * Sends the money-split submission for a challenge, a balance payment, and an onlooker-count
 * query. Each method fills the SignUtils token map and sends the matching static RequestAction
 * entry through the inherited sendRequest.
 */
package com.sybevik.jhqd.model.fenqian;

import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.model.base.BaseModel;

import java.util.Map;

public class GoalFenqianModel extends BaseModel {

    /**
     * 提交分钱信息
     * @param challengeId
     * @param needPayMoney
     * @param fenqianDesc
     * @param payType
     */
    public void challengeSuccessFenQian(int challengeId, double needPayMoney, String fenqianDesc, int payType) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        // The server sees only the key names: needPayMoney goes out as fenMoney and fenqianDesc as
        // fenDesc.
        params.put("fenMoney", needPayMoney);
        params.put("fenDesc", fenqianDesc);
        params.put("payType", payType);
        RequestAction.challengeSuccessFenQian.setParams(params);
        sendRequest(RequestAction.challengeSuccessFenQian);
    }

    /**调用余额支付
     * @param payNo 支付码
     * @param password 支付密码
     */
    public void userPayForBalance(String payNo, String password) {
        Map<String, Object> params = SignUtils.getParametersToken();
        // businessType is fixed at 3 here, while GoalModel.userPayForBalance takes it as an
        // argument; both send the same userPayForBalance action with the same keys.
        params.put("businessType", 3);
        params.put("payPassword", password);
        params.put("payNo", payNo);
        RequestAction.userPayForBalance.setParams(params);
        sendRequest(RequestAction.userPayForBalance);
    }

    /*
    * 围观人数*/
    public void selectChallengeOnLookerCount(int challengeid) {
        // The argument is sent under challengeId, the key the other challenge requests also use.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeid);
        RequestAction.selectChallengeOnLookerCount.setParams(params);
        sendRequest(RequestAction.selectChallengeOnLookerCount);
    }


}
