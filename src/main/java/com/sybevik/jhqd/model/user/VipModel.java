/*
 * Sends VIP purchase requests on the token-based map: createVipOrder turns a price into a shop id
 * and posts an order, and userPayForBalance posts a balance payment.
 */
package com.sybevik.jhqd.model.user;

import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.model.base.BaseModel;

import java.util.Map;

public class VipModel extends BaseModel {

    public void createVipOrder(double money,int payType){
        Map<String, Object> params = SignUtils.getParametersToken();
        // An exact double comparison maps 12, 30 and 98 to vipShopId 1, 2 and 3. Any other amount
        // sends payMoney without a vipShopId.
        if(money == 12){
            params.put("vipShopId",1);
        }else if(money == 30){
            params.put("vipShopId",2);
        }else if(money == 98){
            params.put("vipShopId",3);
        }

        params.put("payMoney",money);
        params.put("payType",payType);
        RequestAction.createVipOrder.setParams(params);
        sendRequest(RequestAction.createVipOrder);
    }
    public void userPayForBalance(int businessType,String payNo, String paypwd){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("businessType",businessType);
        // paypwd is sent under the payPassword key.
        params.put("payPassword",paypwd);
        params.put("payNo",payNo);
        RequestAction.userPayForBalance.setParams(params);
        sendRequest(RequestAction.userPayForBalance);
    }
}
