/*
 * Issues the balance and withdrawal requests. Every method starts from
 * SignUtils.getParametersToken(), adds its own fields, sets the map on a RequestAction constant
 * and then calls the inherited sendRequest. setParams comes first so that the action holds this
 * call's map when it is sent.
 */
package com.sybevik.jhqd.model.balance;

import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.model.base.BaseModel;

import java.util.Map;

public class BalanceModel extends BaseModel {

    public void selectUserBalance() {
        RequestAction.selectUserBalance.setParams(SignUtils.getParametersToken());
        sendRequest(RequestAction.selectUserBalance);
    }

    public void selectUserGoldNum() {
        RequestAction.selectUserGoldNum.setParams(SignUtils.getParametersToken());
        sendRequest(RequestAction.selectUserGoldNum);
    }

    public void selectBalanceContent() {
        RequestAction.withdraw_tips.setParams(SignUtils.getParametersToken());
        sendRequest(RequestAction.withdraw_tips);
    }

    public void userBalanceWithdraw(String pwd,int type) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("payPassword", pwd);
        // A type of 1 and a type of 0 pick different withdrawal actions; any other value builds
        // the map but sends nothing.
        if(type==1){
            //微信金额提现
            RequestAction.userBalanceWithdraw.setParams(params);
            sendRequest(RequestAction.userBalanceWithdraw);
        }else if(type==0){
            RequestAction.userBalanceWithdrawForZfb.setParams(params);
            sendRequest(RequestAction.userBalanceWithdrawForZfb);

        }
    }

    public void loggedUserBindWeiXin(String openId,String openNick,String
            unionId) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("openId", openId);
        params.put("openNick", openNick);
        params.put("unionId", unionId);
        // The package name is a fixed literal, not read from the running app.
        params.put("bindWxPackage", "com.sybevik.targetlist");
        RequestAction.loggedUserBindWeiXin.setParams(params);
        sendRequest(RequestAction.loggedUserBindWeiXin);
    }




    public void queryUserBalanceRecord(int pageNum,int[] fktys) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pageNum);
        // Each array element becomes an indexed key: for {2, 5} the map gets fkTypes[0]=2 and
        // fkTypes[1]=5. An empty array sends only pageNum, and a null array throws
        // NullPointerException at fktys.length.
        for (int i=0;i<fktys.length;i++){
            params.put("fkTypes["+i+"]", fktys[i]);
        }
        RequestAction.queryUserBalanceRecord.setParams(params);
        sendRequest(RequestAction.queryUserBalanceRecord);
    }

}
