/*
 * Builds the requests behind creating, paying for, viewing and managing challenges. Each method
 * fetches the token map from SignUtils, adds its keys, attaches the map to one static
 * RequestAction entry and sends that entry through the inherited BaseModel sendRequest, so no
 * method here returns a value or takes a callback. Several methods add fixed values instead of
 * arguments: a hard-coded package name, device 0, isStage 0 by default, and an isNew flag derived
 * from the cached user info. selectChallengeInfo chooses its lookup key from challengeId or payNo,
 * and indexHomeNew adds lastSignId only when it is positive.
 */
package com.sybevik.jhqd.model.goal;

import android.text.TextUtils;

import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.goal.GoalRequestBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.model.base.BaseModel;
import com.sybevik.jhqd.utils.AppUtils;

import java.util.Map;

public class GoalModel extends BaseModel {

    /*
    * 获取创建目标界面数据
    * */
    public void selectCreatePageInfo() {
        Map<String, Object> params = SignUtils.getParametersToken();
        // The package name is a fixed literal, also sent by selectCreateChallengeLowerPay,
        // goalMoneyStyle and selectCreateFirstReward, and sent as regPackage by
        // createChallengeStepCallback, so changing it means changing all five places.
        params.put("packageName", "com.sybevik.targetlist");
        RequestAction.selectCreatePageInfo.setParams(params);
        sendRequest(RequestAction.selectCreatePageInfo);
    }

    /*
    * 创建目标获取创建时的支付信息
    * */
    public void selectCreateChallengeLowerPay() {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("packageName", "com.sybevik.targetlist");
        RequestAction.selectCreateChallengeLowerPay.setParams(params);
        sendRequest(RequestAction.selectCreateChallengeLowerPay);
    }

    /*
    * 获取目录分类列表*/
    public void selectHotMarks() {
        // No keys are added, so only the token parameters from SignUtils are sent.
        RequestAction.selectHotMarks.setParams(SignUtils.getParametersToken());
        sendRequest(RequestAction.selectHotMarks);
    }

    /*
    * 目标门派设置*/
    public void goalMoneyStyle() {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("packageName", "com.sybevik.targetlist");
        // device is sent as the constant 0, as in createChallengeStepCallback.
        params.put("device", 0);
        // isNew is 1 only when the cached user's getRealTotalTarget is exactly 0, and 0 otherwise;
        // for example, a user with 3 targets sends 0. getUserInfo() is dereferenced directly, so a
        // null result here would throw NullPointerException.
        params.put("isNew", MvpAppliaction.getInstance().getUserInfo().getRealTotalTarget() == 0 ? 1 : 0);
        RequestAction.goalMoneyStyle.setParams(params);
        sendRequest(RequestAction.goalMoneyStyle);
    }

    public void insertChallengeInfo(GoalRequestBean goalInfoBean) {
        // Each GoalRequestBean getter is copied under a key of the same name. Whatever the getters
        // return, defaults included, is sent, because nothing is checked here.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("title", goalInfoBean.getTitle());
        params.put("targetDays", goalInfoBean.getTargetDays());
        params.put("startTime", goalInfoBean.getStartTime());
        params.put("repeatNum", goalInfoBean.getRepeatNum());
        params.put("lastChallengeId", goalInfoBean.getLastChallengeId());
        params.put("isOpen", goalInfoBean.getIsOpen());
        params.put("isGoon", goalInfoBean.getIsGoon());
        params.put("isSupervise", goalInfoBean.getIsSupervise());
        params.put("commissionRate", goalInfoBean.getCommissionRate());

        params.put("holidayDays", goalInfoBean.getHolidayDays());
        params.put("payMoney", goalInfoBean.getPayMoney());
        params.put("payType", goalInfoBean.getPayType());

        RequestAction.insertChallengeInfo.setParams(params);
        sendRequest(RequestAction.insertChallengeInfo);
    }

    /*按目标id或支付码获取目标信息
    * */
    public void selectChallengeInfo(int challengeId, String payNo) {
        // Delegates with isStage 0, so callers of this overload always send isStage 0.
        selectChallengeInfo(challengeId, payNo, 0);
    }
    /** 获取目标信息，challengeId 无效时改用 payNo
     * @param challengeId 目标id
     * @param isStage     是否是目标阶段
     */
    public void selectChallengeInfo(int challengeId, String payNo,int isStage) {
        Map<String, Object> params = SignUtils.getParametersToken();
        // challengeId is used whenever it is above 0, and payNo is used only for an id of 0 or
        // less. For example, (12, "P1") sends challengeId 12 and no payNo, while (0, "P1") sends
        // payNo "P1".
        if (challengeId > 0) {
            params.put("challengeId", challengeId);
        } else {
            // With no usable id and a null or empty payNo, the method returns without sending
            // anything, so the caller gets no reply at all.
            if (TextUtils.isEmpty(payNo)) {
                return;
            }
            params.put("payNo", payNo);
        }
        // isStage is added on both branches, after the lookup key has been chosen.
        params.put("isStage", isStage);
        RequestAction.selectChallengeInfo.setParams(params);
        sendRequest(RequestAction.selectChallengeInfo);
    }

    /** 签到列表接口
     * @param challengeId 目标id
     * @param pageNum     页面码
     * @param listIndex   列表索引
     */
    public void selectSignInfoList(int challengeId, int pageNum, int listIndex) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        params.put("pageNum", pageNum);
        params.put("listIndex", listIndex);
        // The request goes to the selectSignInfoListForSingle action, not to an entry named after
        // this method.
        RequestAction.selectSignInfoListForSingle.setParams(params);
        sendRequest(RequestAction.selectSignInfoListForSingle);
    }

    public void signZan(int challengeId, int signId) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        params.put("signId", signId);
        RequestAction.signZan.setParams(params);
        sendRequest(RequestAction.signZan);
    }

    public void insertChallengeReward(double paymoney, int challengeId, int payType, String rewardDesc) {//赏支付验证
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        // paymoney is sent under rewardMoney as a double, with no rounding here.
        params.put("rewardMoney", paymoney);
        params.put("rewardDesc", rewardDesc);
        params.put("payType", payType);
        RequestAction.insertChallengeReward.setParams(params);
        sendRequest(RequestAction.insertChallengeReward);
    }

    public void onLookerForChallenge(int challengeid, int isLooker) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeid);
        // The isLooker argument goes out under the key isFlag.
        params.put("isFlag", isLooker);
        RequestAction.onLookerForChallenge.setParams(params);
        sendRequest(RequestAction.onLookerForChallenge);
    }

    public void insertChallengeAppend(int challengeid, double paymoney, int payType) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeid);
        params.put("payType", payType);
        // paymoney is sent under appendMoney, next to the challenge id and pay type.
        params.put("appendMoney", paymoney);
        RequestAction.insertChallengeAppend.setParams(params);
        sendRequest(RequestAction.insertChallengeAppend);
    }

    /**
     * 调用余额支付
     *
     * @param businessType 业务类型
     * @param payNo        支付码
     * @param password     支付密码
     */
    public void userPayForBalance(int businessType, String payNo, String password) {
        Map<String, Object> params = SignUtils.getParametersToken();
        // Unlike GoalFenqianModel.userPayForBalance, the caller chooses businessType here.
        params.put("businessType", businessType);
        params.put("payPassword", password);
        params.put("payNo", payNo);
        RequestAction.userPayForBalance.setParams(params);
        sendRequest(RequestAction.userPayForBalance);
    }

    /**
     * Overrides a BaseModel method; the body is the same as OnlookerModel.challengeShareBack.
     */
    @Override
    public void challengeShareBack(int challengeid) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeid);
        RequestAction.challengeShareBack.setParams(params);
        sendRequest(RequestAction.challengeShareBack);
    }

    public void superviseSetting(int challengeid, int isSuperVise, int yongjin) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeid);
        params.put("isSupervise", isSuperVise);
        // The yongjin argument is sent as commissionRate, the same key insertChallengeInfo uses
        // for the bean's rate.
        params.put("commissionRate", yongjin);
        RequestAction.superviseSetting.setParams(params);
        sendRequest(RequestAction.superviseSetting);
    }

    public void challengeSetIsOPen(int challengeid, int isOpen) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeid);
        params.put("isOpen", isOpen);
        RequestAction.challengeSetIsOPen.setParams(params);
        sendRequest(RequestAction.challengeSetIsOPen);
    }

    public void selectIsFollow(int id) {
        Map<String, Object> params = SignUtils.getParametersToken();
        // The given id is sent as userId.
        params.put("userId", id);
        RequestAction.selectIsFollow.setParams(params);
        sendRequest(RequestAction.selectIsFollow);
    }

    /**
     * 是否可以修改标题
     *
     * @param mChallenge
     */
    public void selectIsUpdateChallengeTit(int mChallenge) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", mChallenge);
        RequestAction.selectIsUpdateChallengeTit.setParams(params);
        sendRequest(RequestAction.selectIsUpdateChallengeTit);
    }

    public void upateChallengeTit(int mChallengeId, String s) {
        Map<String, Object> params = SignUtils.getParametersToken();
        // s is sent as the new title under the same challengeId key that
        // selectIsUpdateChallengeTit uses.
        params.put("title", s);
        params.put("challengeId", mChallengeId);
        RequestAction.upateChallengeTit.setParams(params);
        sendRequest(RequestAction.upateChallengeTit);
    }

    /**
     * 点里即开始后回调接口  点里即开始按钮点击
     */
    public void buttonForLijikaishiCallback() {
        // Only the token parameters are sent; no keys are added.
        Map<String, Object> params = SignUtils.getParametersToken();
        RequestAction.buttonForLijikaishiCallback.setParams(params);
        sendRequest(RequestAction.buttonForLijikaishiCallback);

    }

    /** 监督列表
     * @param challengeid //目标id
     */
    public void selectChallengeSupervise(int challengeid) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeid);
        RequestAction.selectChallengeSupervise.setParams(params);
        sendRequest(RequestAction.selectChallengeSupervise);
    }

    /**
     * 目标零钱支付
     *
     * @param businessType
     * @param payno
     */
    public void userPayFor0(int businessType, String payno) {
        Map<String, Object> params = SignUtils.getParametersToken();
        // Uses the same payNo and businessType keys as userPayForBalance but sends no payPassword,
        // and goes to the userPayFor0 action.
        params.put("payNo", payno);
        params.put("businessType", businessType);
        RequestAction.userPayFor0.setParams(params);
        sendRequest(RequestAction.userPayFor0);
    }
/*
    * 获取奖励金额*/
    public void selectCreateFirstReward() {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("packageName", "com.sybevik.targetlist");
        RequestAction.selectCreateFirstReward.setParams(params);
        sendRequest(RequestAction.selectCreateFirstReward);
    }

    public void createChallengeStepCallback(double step) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("device", 0);
        // Sends device 0, the phone information string from AppUtils and the fixed package name
        // under regPackage, together with the step value as a double.
        params.put("deviceVersion", AppUtils.getPhoneInfomation());
        params.put("regPackage", "com.sybevik.targetlist");
        params.put("step", step);
        RequestAction.createChallengeStepCallback.setParams(params);
        sendRequest(RequestAction.createChallengeStepCallback);
    }

    public void selectAllGoingChallenges(int pagenum){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pagenum);
        RequestAction.selectAllGoingChallenges.setParams(params);
        sendRequest(RequestAction.selectAllGoingChallenges);
    }

    public void myOnlookerChallenges(int pagenum) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pagenum);
        RequestAction.myOnlookerChallenges.setParams(params);
        sendRequest(RequestAction.myOnlookerChallenges);
    }

    public void indexHomeNew(int pagenum,int lastSignId) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pagenum);
        // lastSignId is added only when it is positive, so 0 or a negative value sends pageNum
        // alone; for example, (2, 0) sends only pageNum 2.
        if(lastSignId > 0){
            params.put("lastSignId", lastSignId);
        }
        RequestAction.indexHomeNew.setParams(params);
        sendRequest(RequestAction.indexHomeNew);
    }

    public void selectMySuperviseChallengesIndex(int pagenum) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("pageNum", pagenum);
        RequestAction.selectMySuperviseChallengesIndex.setParams(params);
        sendRequest(RequestAction.selectMySuperviseChallengesIndex);
    }
}
