/*
 * Builds and sends the check-in requests: posting and editing check-ins and activities, replies
 * and likes, rewards, payments and tips. Most methods add their fields to the map from
 * SignUtils.getParametersToken(), store it with setParams and call BaseModel.sendRequest. replyDel
 * instead hands the request and the caller's callback straight to RetrofitManage. The upload
 * methods share one pattern: location fields are added only when an address string is present, and
 * attachments are flattened into indexed keys such as signAttachInfoList[0].attachUrl.
 */
package com.sybevik.jhqd.model.sign;

import android.text.TextUtils;

import com.sybevik.jhqd.bean.sign.SignAddressBean;
import com.sybevik.jhqd.bean.sign.SignAttachBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.model.base.BaseModel;

import java.util.List;
import java.util.Map;

/**
 * 签到相关业务
 */

public class SignModel extends BaseModel {

    /**
     * Overrides the BaseModel version and sends only the challenge id.
     */
    @Override
    public void challengeShareBack(int challengeId){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        RequestAction.challengeShareBack.setParams(params);
        sendRequest(RequestAction.challengeShareBack);
    }

    /** 认证页面，上传活动方法*/
    public void insertHoliday(String act_title, String act_content,int isRecordId, List<SignAttachBean> attachBeans,
                              double loc_long, double loc_lat, String signAddress, int isToday, int isVod, int musicId){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("title", act_title);
        params.put("content", act_content);
        params.put("challengeId", isRecordId);
        // The fixed packageName is the same string that getSign and editSignContent send.
        params.put("packageName", "com.sybevik.targetlist");
        params.put("isVod", isVod);
        params.put("musicId", musicId);
        // isToday is sent only by this method; getSign has no such field.
        params.put("isToday", isToday);
        // Coordinates are sent only with a non-empty address, so a null or empty signAddress drops
        // loc_long and loc_lat even if they hold a real position. The address goes out as
        // holidayAddress here but as signAddress in getSign.
        if(!TextUtils.isEmpty(signAddress)){
            params.put("pointLon", loc_long);
            params.put("pointLat", loc_lat);
            params.put("holidayAddress", signAddress);//签到地点名
        }
        // A null or empty list adds no attachment keys. Two attachments give
        // holidayAttachInfoList[0].attachType, holidayAttachInfoList[0].attachUrl,
        // holidayAttachInfoList[1].attachType and holidayAttachInfoList[1].attachUrl.
        if(attachBeans!=null&&attachBeans.size()>0) {
            for (int i = 0; i < attachBeans.size(); i++) {
                int index = i;
                // replace swaps the single ? for the index, so index 2 gives
                // holidayAttachInfoList[2].attachType.
                params.put("holidayAttachInfoList[?].attachType".replace("?", index + ""), attachBeans.get(i).getAttachType());
                params.put("holidayAttachInfoList[?].attachUrl".replace("?", index + ""), attachBeans.get(i).getAttachUrl());
            }
        }
        RequestAction.insertHoliday.setParams(params);
        sendRequest(RequestAction.insertHoliday);
    }



    /** 上传打卡内容 */
    public void getSign(String act_title, String act_content, int isRecordId, List<SignAttachBean> attachBeans,
                        double loc_long, double loc_lat, String signAddress, int isVod, int musicId){
        // Sends the same fields as insertHoliday except isToday, to the insertSign action, with
        // attachments under signAttachInfoList.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("title", act_title);
        params.put("content", act_content);
        params.put("challengeId", isRecordId);
        params.put("packageName", "com.sybevik.targetlist");
        params.put("isVod", isVod);
        params.put("musicId", musicId);
        // As in insertHoliday, the coordinates are sent only with a non-empty address, here under
        // the key signAddress.
        if(!TextUtils.isEmpty(signAddress)){
            params.put("pointLon", loc_long);
            params.put("pointLat", loc_lat);
            params.put("signAddress", signAddress);//签到地点名
        }
        if(attachBeans!=null&&attachBeans.size()>0) {
            for (int i = 0; i < attachBeans.size(); i++) {
                int index = i;
                // For index 0 this gives signAttachInfoList[0].attachType and
                // signAttachInfoList[0].attachUrl.
                params.put("signAttachInfoList[?].attachType".replace("?", index + ""), attachBeans.get(i).getAttachType());
                params.put("signAttachInfoList[?].attachUrl".replace("?", index + ""), attachBeans.get(i).getAttachUrl());
            }
        }
        RequestAction.insertSign.setParams(params);
        sendRequest(RequestAction.insertSign);
    }

    /** 编辑签到内容 */
    public void editSignContent(String act_title, String act_content, int isRecordId, int signId, SignAddressBean signAddressBean,List<SignAttachBean> attachBeans, int isVod, int musicId, String deleteVod){
        // challengeId and signId are sent at the top level and again inside every attachment entry
        // below.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("title", act_title);
        params.put("content", act_content);
        params.put("challengeId", isRecordId);
        params.put("signId", signId);
        params.put("packageName", "com.sybevik.targetlist");
        params.put("isVod", isVod);
        params.put("musicId", musicId);
        // deleteVod is added only when non-empty; null or an empty string leaves the key out.
        if(!TextUtils.isEmpty(deleteVod)) {
            params.put("deleteVod", deleteVod);
        }
        if(attachBeans!=null&&attachBeans.size()>0) {
            for (int i = 0; i < attachBeans.size(); i++) {
                int index = i;
                // attachId is written only for attachments that have one. A new attachment at
                // index 1 gets type, url, challengeId and signId keys but no
                // signAttachInfoList[1].attachId.
                if(attachBeans.get(i).getAttachId()!=null) {
                    params.put("signAttachInfoList[?].attachId".replace("?", index + ""), attachBeans.get(i).getAttachId());
                }
                params.put("signAttachInfoList[?].attachType".replace("?", index + ""), attachBeans.get(i).getAttachType());
                params.put("signAttachInfoList[?].attachUrl".replace("?", index + ""), attachBeans.get(i).getAttachUrl());
                // Repeats the method's ids in each entry, so two attachments add four id keys in
                // all.
                params.put("signAttachInfoList[?].challengeId".replace("?", index + ""), isRecordId);
                params.put("signAttachInfoList[?].signId".replace("?", index + ""), signId);
            }
        }
        // Location comes from signAddressBean, not from separate arguments. A null bean or an
        // empty address skips all three location keys.
        if(signAddressBean!=null&&!TextUtils.isEmpty(signAddressBean.getSignAddress())){
            params.put("pointLon", signAddressBean.getLoc_long());
            params.put("pointLat", signAddressBean.getLoc_lat());
            params.put("signAddress", signAddressBean.getSignAddress());//签到地点名
        }
        RequestAction.editSignContent.setParams(params);
        sendRequest(RequestAction.editSignContent);
    }

    /** 签到详情页面回复列表 - 按照分页信息*/
    public void selectSignReplyListForSignDetail(int signId, int pageNum, int orderId){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("signId", signId);
        params.put("pageNum", pageNum);
        // orderReplyId is sent only for positive ids; 0 or a negative value leaves it out of the
        // request.
        if(orderId>0) {
            params.put("orderReplyId", orderId);
        }
        RequestAction.selectSignReplyListForSignDetail.setParams(params);
        sendRequest(RequestAction.selectSignReplyListForSignDetail);
    }

    /** 签到详情页面 - 点赞列表*/
    public void selectSignZanList(int signId, int pageNum){
        // Sends the sign id and page as given, with no range check here.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("signId", signId);
        params.put("pageNum", pageNum);
        RequestAction.selectSignZanList.setParams(params);
        sendRequest(RequestAction.selectSignZanList);
    }

    /** 获取对应的签到信息 */
    public void selectSignInfo(int signId){
        // Sends only the sign id on top of the token fields.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("signId", signId);
        RequestAction.selectSignInfo.setParams(params);
        sendRequest(RequestAction.selectSignInfo);
    }

    /** 获取回复列表等*/
    public void getEvaluationReplyList(int signId, int pageNum, int userId, int toUserId, int replyId){
        // All five values are always sent, including zeros; nothing here checks userId, toUserId
        // or replyId before the request.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("signId", signId);
        params.put("pageNum", pageNum);
        params.put("userId", userId);
        params.put("toUserId", toUserId);
        params.put("replyId", replyId);
        RequestAction.selectSignReplyListForDialog.setParams(params);
        sendRequest(RequestAction.selectSignReplyListForDialog);
    }

    /** 回复点赞操作 */
    public void signReplyZan(int challengeId, int signId, int replyId){
        // challengeId, signId and replyId are all sent together to identify the reply being liked.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        params.put("signId", signId);
        params.put("replyId", replyId);
        RequestAction.signReplyZan.setParams(params);
        sendRequest(RequestAction.signReplyZan);
    }

    /** 签到模块，点赞 */
    public void signZan(int challengeId, int signId){
        // Sends the challenge and sign ids with no reply id, unlike signReplyZan.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        params.put("signId", signId);
        RequestAction.signZan.setParams(params);
        sendRequest(RequestAction.signZan);
    }

    /** 签到页，立即打赏 */
    public void insertChallengeReward(double money, int challengeId, int payType, String desc){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        // money is sent as the double passed in, with no rounding here.
        params.put("rewardMoney", money);
        params.put("rewardDesc", desc);
        params.put("payType", payType);
        RequestAction.insertChallengeReward.setParams(params);
        sendRequest(RequestAction.insertChallengeReward);
    }

    /** 签到业务，付款 */
    public void userPayForBalance(int reType, String number, String pwd){
        // number is sent as payNo and pwd as payPassword. Unlike goldPayCallBack, no isNew field
        // is added.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("businessType", reType);
        params.put("payPassword", pwd);
        params.put("payNo", number);
        RequestAction.userPayForBalance.setParams(params);
        sendRequest(RequestAction.userPayForBalance);
    }

    /** 签到业务，旁听权支付 */
    public void onLookerForChallenge(int challengeId, int isFlag){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        // isFlag is passed through as given.
        params.put("isFlag", isFlag);
        RequestAction.onLookerForChallenge.setParams(params);
        sendRequest(RequestAction.onLookerForChallenge);
    }

    /** 删除回复信息 */
    public void replyDel(int replyId, RetrofitManage.OnHttpResponse onHttpResponse){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("replyId", replyId);
        RequestAction.replyDel.setParams(params);
        // Calls RetrofitManage.sendRequest with the caller's callback instead of
        // BaseModel.sendRequest, so the response reaches onHttpResponse.
        // MessageModel.selectLastSignId uses sendRequestResponse instead.
        RetrofitManage.getInstance().sendRequest(RequestAction.replyDel, onHttpResponse);
    }

    /** 获取Tips */
    public void selectSignTips(){
        // Sends only the token map fields.
        Map<String, Object> params = SignUtils.getParametersToken();
        RequestAction.selectSignTips.setParams(params);
        sendRequest(RequestAction.selectSignTips);
    }

}
