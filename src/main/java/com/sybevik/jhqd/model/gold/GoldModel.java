/*
 * Sends the gold-coin requests: balance and record queries, holiday and onlooker conversion
 * records, order creation and the gold payment callback. Every method starts from the map returned
 * by SignUtils.getParametersToken() and adds its own fields. It then stores the map on a
 * RequestAction member with setParams and calls sendRequest with that same member, so setParams
 * must come first for the request to carry these fields. No method returns a value; the result
 * goes wherever BaseModel.sendRequest routes it.
 */
package com.sybevik.jhqd.model.gold;

import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.model.base.BaseModel;

import java.util.Map;

/**
 * 金币兑换相关业务
 */

public class GoldModel extends BaseModel {


    /**
     * Adds nothing, so the request carries only the fields from getParametersToken.
     */
    public void selectUserGoldNum(){
        Map<String, Object> params = SignUtils.getParametersToken();
        RequestAction.selectUserGoldNum.setParams(params);
        sendRequest(RequestAction.selectUserGoldNum);
    }

    public void selectUserGoldRecord(int pageNum){
        Map<String, Object> params = SignUtils.getParametersToken();
        // pageNum is sent as given, with no range check here.
        params.put("pageNum", pageNum);
        RequestAction.selectUserGoldRecord.setParams(params);
        sendRequest(RequestAction.selectUserGoldRecord);
    }

    public void selectHolidayConvertCondition(int challengeId){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        RequestAction.selectHolidayConvertCondition.setParams(params);
        sendRequest(RequestAction.selectHolidayConvertCondition);
    }

    public void selectHolidayConvertRecord(int pageNum, int challengeId){
        Map<String, Object> params = SignUtils.getParametersToken();
        // Both fields share one line; the order of the two puts does not matter because the keys
        // differ.
        params.put("pageNum", pageNum);params.put("challengeId", challengeId);
        RequestAction.selectHolidayConvertRecord.setParams(params);
        sendRequest(RequestAction.selectHolidayConvertRecord);
    }

    /** 创建金币订单 */
    public void createVipOrder(int jinbiVipNum){
        // The shop id and pay type are fixed here; only the amount in jinbiVipNum changes between
        // calls.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("vipShopId", 1);
        params.put("payMoney", jinbiVipNum);
        params.put("payType", 4);
        RequestAction.createVipOrder.setParams(params);
        sendRequest(RequestAction.createVipOrder);
    }

    /** 金币中心，开通会员成功之后，请求用户会员信息 */
    public void selectUserVipInfo(){
        Map<String, Object> params = SignUtils.getParametersToken();
        RequestAction.selectUserVipInfo.setParams(params);
        sendRequest(RequestAction.selectUserVipInfo);
    }

    /** 金币中心，旁听权兑换记录 */
    public void selectOnLookerConvertRecord(int pageNum){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pageNum);
        RequestAction.selectOnLookerConvertRecord.setParams(params);
        sendRequest(RequestAction.selectOnLookerConvertRecord);
    }

    /** 金币中心，购买旁听权*/
    public void createOnLookerOrder(){
        Map<String, Object> params = SignUtils.getParametersToken();
        // Only the fixed payType is added. Unlike createVipOrder, no amount or shop id is sent.
        params.put("payType", 4);
        RequestAction.createOnLookerOrder.setParams(params);
        sendRequest(RequestAction.createOnLookerOrder);
    }


    /** 金币中心，金币支付回调请求 */
    public void goldPayCallBack(int type, String code, String payNo){
        // code goes out as payPassword and payNo names the order being paid; isNew is always 1
        // from this method.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("businessType", type);
        params.put("payPassword", code);
        params.put("payNo", payNo);
        params.put("isNew", 1);
        RequestAction.goldPayCallBack.setParams(params);
        sendRequest(RequestAction.goldPayCallBack);
    }

    /** 金币中心，获取金币兑换进度 */
    public void selectUserGoldRecordForProgress(){
        // Takes no arguments and sends only the token map fields.
        Map<String, Object> params = SignUtils.getParametersToken();
        RequestAction.selectUserGoldRecordForProgress.setParams(params);
        sendRequest(RequestAction.selectUserGoldRecordForProgress);
    }

    /** 金币中心，金币兑换征随机数验证*/
    public void insertUserGoldRecordCallBack(int type){
        Map<String, Object> params = SignUtils.getParametersToken();
        // type is the only added field and is sent as given.
        params.put("type", type);
        RequestAction.insertUserGoldRecordCallBack.setParams(params);
        sendRequest(RequestAction.insertUserGoldRecordCallBack);
    }

}
