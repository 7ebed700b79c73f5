/*
 * Sends account binding requests for WeChat and Alipay, and starts the unbind flows. Each method
 * fills a token map, stores it on a RequestAction member and calls sendRequest. Alipay binding
 * takes two calls: getAlipayAuthForInfoStr first, then userBindZfb with the resulting code.
 */
package com.sybevik.jhqd.model.settings;

import com.sybevik.jhqd.db.dao.UserInfoDao;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.model.base.BaseModel;

import java.util.Map;

/**
 * 设置相关业务
 */

public class SettingsModel extends BaseModel {

    private UserInfoDao appDao = new UserInfoDao();

    /** 用户绑定微信 */
    public void getUserWXAuthorization(String openid, String openNick, String union_id){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("openId", openid);
        params.put("openNick", openNick);
        params.put("unionId", union_id);
        // The package name is a fixed string and is not read from the running app.
        params.put("bindWxPackage", "com.sybevik.targetlist");
        RequestAction.loggedUserBindWeiXin.setParams(params);
        sendRequest(RequestAction.loggedUserBindWeiXin);
    }


    /** 用户绑定支付宝 第一步 获取调取授权页面*/
    public void getAlipayAuthForInfoStr(){
        // Step one of two: it sends no extra fields. userBindZfb is the later step that sends the
        // zfbCode.
        Map<String, Object> params = SignUtils.getParametersToken();
        RequestAction.getAlipayAuthForInfoStr.setParams(params);
        sendRequest(RequestAction.getAlipayAuthForInfoStr);
    }

    /** 人员信息绑定支付宝 完成绑定支付宝 */
    public void userBindZfb(String zhifubCode){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("zfbCode", zhifubCode);//支付宝授权码
        RequestAction.userBindZfb.setParams(params);
        sendRequest(RequestAction.userBindZfb);
    }

    /**
     * @param status 0 - 第三方解绑 1-手机号解绑 2-邮箱解绑 3-支付宝解绑
     */
    public void obtainRemoveSMS(int status){
        Map<String, Object> params = SignUtils.getParametersToken();
        // Each status from 0 to 3 picks its own unbind action. Any other value sends nothing, and
        // the map built above is dropped.
        if(status==0) {
            RequestAction.initUserUnbindWechat.setParams(params);
            sendRequest(RequestAction.initUserUnbindWechat);
        }else if(status==1){
            RequestAction.initUserUnbindPhoneNo.setParams(params);
            sendRequest(RequestAction.initUserUnbindPhoneNo);
        }else if(status==2){
            RequestAction.initUserUnbindEmail.setParams(params);
            sendRequest(RequestAction.initUserUnbindEmail);
        }else if(status==3){
            RequestAction.initUserUnbindZfb.setParams(params);
            sendRequest(RequestAction.initUserUnbindZfb);
        }
    }


}
