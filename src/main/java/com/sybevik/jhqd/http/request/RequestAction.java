/*
 * Maps each backend call the app can make to a constant that builds an RxJava Observable from the
 * shared Retrofit service, together with the Type the response should be parsed into. A caller
 * picks a constant, may swap the shared parameter map through setParams, calls getRequest to fill
 * that constant's observable field, and then reads observable and getJsonClass. Every constant
 * reads one static params map, so a map set for one request is seen by all other constants until
 * it is replaced. Most constants pass params to the service method of the same name; several reuse
 * another method, and four build no request at all.
 */
package com.sybevik.jhqd.http.request;

import com.google.gson.reflect.TypeToken;
import com.sybevik.jhqd.bean.attention.AttentionInfoBean;
import com.sybevik.jhqd.bean.balance.BalanceInfoBean;
import com.sybevik.jhqd.bean.balance.UserBalanceBean;
import com.sybevik.jhqd.bean.change.SelectSignInfo;
import com.sybevik.jhqd.bean.goal.GoalEvaluationBean;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.goal.HomeGoalInfoBean;
import com.sybevik.jhqd.bean.search.SearchIndexBean;
import com.sybevik.jhqd.bean.sign.NewSignInfoBean;
import com.sybevik.jhqd.bean.sign.SignInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.bean.user.UserVideoInfoBean;
import com.sybevik.jhqd.http.SignUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;

import rx.Observable;

/**
 * Each constant overrides getRequest in its own body, so each one is a single anonymous subclass
 * instance whose observable and type fields persist between calls. The bodies read the static
 * params only when getRequest runs, never while the constants are being built. By then the static
 * initializer has assigned params, even though enum constants are built before static fields are
 * initialized.
 */
public enum RequestAction {
    androidVersionUp {
        @Override
        public void getRequest() {
            // The usual shape of the constants below: take the singleton RetrofitManage, get its
            // service, and call the endpoint method with the static params map as it is at this
            // moment. No type is set here, so getJsonClass will fall back to Object.class for this
            // constant.
            observable = RetrofitManage.getInstance().getService().androidVersionUp(params);
        }
    },//android版本信息请求
    checkUserNameValidity {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().checkUserNameValidity(params);
        }
    },//检查用户名重复
    sendPhoneYzmForRegAftupt {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().sendPhoneYzmForRegAftupt(params);
        }
    },//检验手机号注册用户，并发送验证码(手机)
    sendEmailYzmForRegAftupt {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().sendEmailYzmForRegAftupt(params);
        }
    },//检验邮箱注册用户，并发送验证码(邮箱)
    checkPhoneIsBindUser {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().checkPhoneIsBindUser(params);
        }
    },//检查手机号是否已注册
    checkEmailIsBindUser {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().checkEmailIsBindUser(params);
        }
    },//检查邮箱是否已注册
    doUserRegist {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().doUserRegist(params);
        }
    },//注册用户
    setUserName {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().setUserName(params);
        }
    },//第三方登陆，设置用户名
    userRegisterForThird {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userRegisterForThird(params);
        }
    },//注册用户(第三方)
    userLoginForNormal {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userLoginForNormal(params);
        }
    },//普通用户登录
    /**
     * Builds exactly the same request as userLoginForNormal. The two differ only in which enum
     * value the caller holds, so any separate handling of a cached token refresh must key on the
     * constant, not on the request.
     */
    cacheUpdateTokenByAccount {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userLoginForNormal(params);
        }
    },//缓存请求更新token(普通登录）
    /**
     * Reuses the userLoginForThird service call, so the request matches a WeChat login made
     * through the userLoginForThird constant.
     */
    cacheUpdateTokenByWx {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userLoginForThird(params);
        }
    },//缓存请求更新token(微信登录）
    /**
     * Reuses the userLoginForQQ service call but leaves type unset. getJsonClass still yields
     * Object.class here, the same result the userLoginForQQ constant gets by setting it
     * explicitly.
     */
    cacheUpdateTokenByQQ {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userLoginForQQ(params);
        }
    },//缓存请求更新token(QQ登录）
    userLoginForThird {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userLoginForThird(params);
        }
    },//用户登陆(第三方)
    userLoginForQQ {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userLoginForQQ(params);
            // Setting Object.class explicitly gives the same value getJsonClass would derive from
            // a null type. The only difference is that the field is already non-null as soon as
            // getRequest returns.
            type = Object.class;
        }
    },//用户登陆(QQ)
    selectOssUploadConfig {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectOssUploadConfig(params);
        }
    },//查询ossupload配置信息
    /**
     * Shares the selectOssUploadConfig service call with the constant above. The two constants
     * send the same request and differ only in the enum value the caller holds.
     */
    selectOssUpdate {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectOssUploadConfig(params);
        }
    },//查询ossupload配置信息更新状态码
    userFindPwdCheckInput {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userFindPwdCheckInput(params);
        }
    },//找回密码，检验输入内容
    /**
     * Passes params unchanged to the matching service method, like the other password-recovery
     * constants. Which account the code goes to is decided by the map's contents.
     */
    userFindPwdChangeToEmail {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userFindPwdChangeToEmail(params);
        }
    },
    userFindPwdSubEmailYzm {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userFindPwdSubEmailYzm(params);
        }
    },//提交邮箱验证码,校验邮箱验证码
    thirdAuthBindExistUser {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().thirdAuthBindExistUser(params);
        }
    },//使用已注册的手机用户授权登录的第三方账号
    wxBindExistUserCheckInput {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().wxBindExistUserCheckInput(params);
        }
    },//授权绑定用户-检查输入的手机号和用户名
    userFindPwdSubYzm {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userFindPwdSubYzm(params);
        }
    },//提交手机验证码,校验手机验证码
    doUserFindPwd {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().doUserFindPwd(params);
        }
    },//找回密码
    loggedUserBindWeiXin {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().loggedUserBindWeiXin(params);
        }
    },//已登录用户绑定微信
    userInfoForEdit {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userInfoForEdit(params);
        }
    },//查询用户个人信息
    /**
     * Calls the service method userInformationUpgrade. The constant's name carries an extra
     * suffix, so searching the service for the constant name will not find the endpoint.
     */
    userInformationUpgradeByCan {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userInformationUpgrade(params);
        }
    },//更新用户资料
    initUserUnbindWechat {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().initUserUnbindWechat(params);
        }
    },//初始化解绑微信页面，并发送验证码
    doUserUnbindWechat {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().doUserUnbindWechat(params);
        }
    },//解绑微信
    userUnBindWechatChangeToEmail {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userUnBindWechatChangeToEmail(params);
        }
    },//解绑微信切换至邮箱发送验证码
    doUserUnbindWechatByEmail {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().doUserUnbindWechatByEmail(params);
        }
    },//通过邮箱解绑微信
    initUserUnbindPhoneNo {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().initUserUnbindPhoneNo(params);
        }
    },//初始化解绑手机号页面，并发送验证码
    doUserUnbindPhoneNo {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().doUserUnbindPhoneNo(params);
        }
    },//解绑手机号
    userSendYzmForBindPhoneNo {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userSendYzmForBindPhoneNo(params);
            // Marks the response as untyped. Callers that read getJsonClass get Object.class and
            // must pull fields out of the parsed result themselves.
            type = Object.class;
        }
    },//绑定手机，发送验证码
    userCancelSendYzm {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userCancelSendYzm(params);
            // Same untyped result as the bind-phone send above. Both constants set the type so it
            // is fixed as soon as the request is built.
            type = Object.class;
        }
    },//绑定手机，取消发送验证码
    doUserBindPhoneNo {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().doUserBindPhoneNo(params);
        }
    },//绑定手机
    initUserUnbindEmail {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().initUserUnbindEmail(params);
        }
    },//初始化解绑邮箱页面，并发送验证码
    doUserUnbindEmail {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().doUserUnbindEmail(params);
        }
    },//提交邮箱验证码,校验解绑邮箱
    userSendYzmForBindEmail {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userSendYzmForBindEmail(params);
        }
    },//用户绑定邮箱，发送验证码
    doUserBindEmail {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().doUserBindEmail(params);
        }
    },//用户绑定邮箱
    sendPhoneYzmForResetPwd {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().sendPhoneYzmForResetPwd(params);
        }
    },//用户通过手机修改密码，发送验证码
    sendEmailYzmForResetPwd {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().sendEmailYzmForResetPwd(params);
        }
    },//用户通过邮箱修改密码，发送验证码
    doUserResetPwd {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().doUserResetPwd(params);
        }
    },//修改账户密码
    wxBindExistUserChangeToEmail {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().wxBindExistUserChangeToEmail(params);
        }
    },//授权绑定用户-切换至邮箱
    sendYzmForSetPaypwd {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().sendYzmForSetPaypwd(params);
        }
    },//设置钱包密码，并发送验证码
    sendYzmForPaypwdChangeToEmail {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().sendYzmForPaypwdChangeToEmail(params);
        }
    },//钱包密码切换至邮箱，发送验证码
    userSetPaypwdSubYzm {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userSetPaypwdSubYzm(params);
        }
    },//提交验证码,检查验证码
    userSetPaypwdSubEmailYzm {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userSetPaypwdSubEmailYzm(params);
        }
    },//提交邮箱验证码,校验验证码
    doUserResetPaypwd {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().doUserResetPaypwd(params);
        }
    },//设置交易密码
    userResetPayPwdByOld {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userResetPayPwdByOld(params);
        }
    },//通过原密码设置新的交易密码
    userLoginForYzm {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userLoginForYzm(params);
        }
    },//验证码登录
    userSendYzmForLogin {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userSendYzmForLogin(params);
        }
    },//发送验证码（验证码登录）
    /**
     * Calls the same userSendYzmForLogin service method as the phone variant above. Any switch to
     * email delivery must therefore come from the contents of params, not from a different
     * endpoint.
     */
    userSendYzmForLoginByEmail {
        @Override
        public void getRequest() {
            // Because the request is identical to userSendYzmForLogin's, callers must load the
            // email-specific values into params before getRequest runs.
            observable = RetrofitManage.getInstance().getService().userSendYzmForLogin(params);
        }
    },//邮箱发送验证码（验证码登录）
    sendYzmForBindInSetPaypwd {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().sendYzmForBindInSetPaypwd(params);
        }
    },//首次设置钱包密码，并发送验证码
    doUserBindInSetPaypwd {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().doUserBindInSetPaypwd(params);
        }
    },//首次设置钱包密码
    userBalanceWithdraw {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userBalanceWithdraw(params);
        }
    },//余额提现
    queryHelpQuestions {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().queryHelpQuestions(params);
        }
    },//查询高频问答问题答案
    userSubmitFeedback {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userSubmitFeedback(params);
        }
    },//用户提交反馈
    selectCurrentTimeStamp {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectCurrentTimeStamp(params);
        }
    },//获取当前时间戳
    selectHotMarks {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectHotMarks(params);
        }
    },//查询挑战热门标签
    selectCommentTips {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectCommentTips(params);
        }
    },//获取用户评论语
    selectCountrys {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectCountrys(params);
        }
    },//查询国家列表
    selectProvinces {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectProvinces(params);
        }
    },//查询省份列表
    selectCitys {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectCitys(params);
        }
    },//查询城市列表
    insertChallengeInfo {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().insertChallengeInfo(params);
        }
    },//创建挑战目标信息
    selectChangeIndex {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectChangeIndex(params);
        }
    },//查询挑战首页任务初始配置信息
    insertSign {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().insertSign(params);
        }
    },//用户签到
    selectChallengeInfo {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectChallengeInfo(params);
        }
    },//查询挑战详情信息
    /**
     * Sets a list type for the parsed result, unlike most constants, so callers of getJsonClass
     * receive a collection rather than a single object.
     */
    selectSignInfoListForSingle {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectSignInfoListForSingle(params);
            // An anonymous TypeToken subclass keeps the generic element type, which a plain class
            // literal loses to erasure. getType then returns a parameterized Type describing a
            // List of SignInfoBean for Gson to build.
            type = new TypeToken<List<SignInfoBean>>() {
            }.getType();
        }
    },//查询挑战详情中的签到信息
    selectSignInfo {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectSignInfo(params);
            // A single SelectSignInfo object is expected here, while the list endpoint above
            // expects a List of SignInfoBean. Callers must cast the parsed result accordingly.
            type = SelectSignInfo.class;
        }
    },//查询单个签到信息
    signZan {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().signZan(params);
        }
    },//签到点赞(单个)
    onLookerForChallenge {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().onLookerForChallenge(params);
        }
    },//挑战围观
    selectUserListForOnLooker {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectUserListForOnLooker(params);
        }
    },//查询围观列表
    selectUserListForOnLookerByChangeIndex {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectUserListForOnLookerByChangeIndex(params);
        }
    },//查询挑战的围观用户列表
    insertChallengeReward {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().insertChallengeReward(params);
        }
    },//创建挑战奖励
    insertChallengeAppend {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().insertChallengeAppend(params);
        }
    },//挑战追加
    updateChallengeForTargetTime {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().updateChallengeForTargetTime(params);
        }
    },//修改完成日期
    insertHoliday {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().insertHoliday(params);
        }
    },//请假
    selectChallengeRewardList {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectChallengeRewardList(params);
        }
    },//查询奖励列表
    selectSignReplyListForSignDetail {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectSignReplyListForSignDetail(params);
            // Parses into a List of GoalEvaluationBean. The dialog variant below uses the same
            // element type, so both screens can share one list-handling path.
            type = new TypeToken<List<GoalEvaluationBean>>() {
            }.getType();
        }
    },//查询单个签到的回复评语列表
    selectSignReplyListForDialog {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectSignReplyListForDialog(params);
            // Same List of GoalEvaluationBean type as the sign-detail query, although this
            // constant calls a different service method.
            type = new TypeToken<List<GoalEvaluationBean>>() {
            }.getType();
        }
    },//挑战详情点赞评论单个查签到的评语列表
    signReplyZan {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().signReplyZan(params);
        }
    },//点赞回复评语
    insertSignReply {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().insertSignReply(params);
            // Submitting a reply expects one GoalEvaluationBean back, not a list. This lets a
            // caller add the returned object into a list obtained from the two queries above.
            type = GoalEvaluationBean.class;
        }
    },//提交评语
    /**
     * This constant and the two after it all call selectMyLookChallenges with the same shared
     * params. In-progress, successful and terminated lists can only be told apart by what the
     * caller puts into the map before getRequest.
     */
    selectMyLookChallengesByIng {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectMyLookChallenges(params);
        }
    },//查看用户报名或围观挑战列表(进行中)
    /**
     * Identical request to the in-progress variant. The success filter must be present in params
     * when getRequest is called.
     */
    selectMyLookChallengesBySuccess {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectMyLookChallenges(params);
        }
    },//查看用户报名或围观挑战列表(挑战成功)
    /**
     * Identical request to the two variants above. The terminated filter must be loaded into
     * params first.
     */
    selectMyLookChallengesByFinal {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectMyLookChallenges(params);
        }
    },//查看用户报名或围观挑战列表(挑战终止)
    selectMyLookChallengesIndex {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectMyLookChallengesIndex(params);
        }
    },//查询用户报名或围观挑战列表，返回首页配置信息
    /**
     * These three supervise constants share selectMySuperviseChallenges, so the status is selected
     * only through the contents of params.
     */
    selectMySuperviseChallengesByIng {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectMySuperviseChallenges(params);
        }
    },//查看监督挑战列表(进行中)
    selectMySuperviseChallengesBySuccess {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectMySuperviseChallenges(params);
        }
    },//查看监督挑战列表(挑战成功)
    selectMySuperviseChallengesByFinal {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectMySuperviseChallenges(params);
        }
    },//查看监督挑战列表(挑战终止)
    selectMySuperviseChallengesIndex {
        @Override
        public void getRequest() {
            // Unlike the three supervise status constants above, this index query fixes its result
            // type to a List of GoalInfoBean. Those three fall back to Object.class.
            observable = RetrofitManage.getInstance().getService().selectMySuperviseChallengesIndex(params);
            type = new TypeToken<List<GoalInfoBean>>() {
            }.getType();
        }
    },//查询监督挑战列表，返回首页配置信息
    /**
     * Parsed into a List of HomeGoalInfoBean, an element type that no other constant here uses.
     */
    selectAllGoingChallenges {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectAllGoingChallenges(params);
            type = new TypeToken<List<HomeGoalInfoBean>>() {
            }.getType();
        }
    },//挑战首页查询正在进行的挑战列表
    /**
     * Calls selectMyChallengesByStatus. The in-progress status therefore has to be supplied
     * through params, since the method name carries no status.
     */
    selectMyChallengesByIng {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectMyChallengesByStatus(params);
        }
    },//查看用户创建的挑战列表(进行中)
    /**
     * Unlike selectMyChallengesByIng, this calls its own service method,
     * selectMyChallengesListForIng. The two are separate endpoints despite their similar names.
     */
    selectMyChallengesListForIng {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectMyChallengesListForIng(params);
        }
    },//查看跳转至创建者的挑战的挑战列表
    selectMyChallengeListForEnd {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectMyChallengeListForEnd(params);
        }
    },//查询已结束的挑战列表
    /**
     * This constant and the two after it share selectUserChallengesByStatus. Only the map contents
     * choose in-progress, success or terminated results.
     */
    selectUserChallengesByStatusByIng {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectUserChallengesByStatus(params);
        }
    },//查询用户报名或围观挑战列表(进行中)
    selectUserChallengesByStatusBySuccess {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectUserChallengesByStatus(params);
        }
    },//查询用户报名或围观挑战列表(挑战成功)
    selectUserChallengesByStatusByFinal {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectUserChallengesByStatus(params);
        }
    },//查询用户报名或围观挑战列表(挑战终止)
    challengeShareBack {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().challengeShareBack(params);
        }
    },//挑战分享
    selectChallengeDetailByPayNo {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectChallengeDetailByPayNo(params);
        }
    },//查询挑战详情
    /**
     * The constant and service method share the name as spelled, so a search for that exact
     * spelling finds both.
     */
    insexSearchChallengeAdnUser {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().insexSearchChallengeAdnUser(params);
            // Expects one SearchIndexBean object holding the combined search index result, not a
            // list.
            type = SearchIndexBean.class;
        }
    },//查询热门挑战和热搜用户
    indexSearchChallengeList {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().indexSearchChallengeList(params);
            // Challenge search results parse into a List of GoalInfoBean. This matches the type
            // used by indexHomeNew and the my and his challenge list constants further down.
            type = new TypeToken<List<GoalInfoBean>>() {
            }.getType();
        }
    },//查询挑战列表
    indexSearchUserList {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().indexSearchUserList(params);
        }
    },//查询用户
    queryUserCenterData {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().queryUserCenterData(params);
        }
    },//用户详情
    userFollowAnOther {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userFollowAnOther(params);
        }
    },//关注用户
    userUnFollowAnOther {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userUnFollowAnOther(params);
        }
    },//取消关注
    selectMyFollowedUsers {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectMyFollowedUsers(params);
        }
    },//查询关注的用户
    selectFollowedMeUsers {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectFollowedMeUsers(params);
        }
    },//查询关注我的用户
    /**
     * The followed-user feed parses into a List of AttentionInfoBean. The other follow-related
     * constants nearby leave type unset and yield Object.class.
     */
    selectFollowedUserDynamic {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectFollowedUserDynamic(params);
            type = new TypeToken<List<AttentionInfoBean>>() {
            }.getType();
        }
    },//查询关注的人的动态
    selectUserFollows {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectUserFollows(params);
        }
    },//查询用户的好友关系
    selectFollowedUsers {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectFollowedUsers(params);
        }
    },//查询互相关注用户
    selectUserFromMyContactBook {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectUserFromMyContactBook(params);
        }
    },//批量查询用户(通讯录添加)
    userPayForBalance {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userPayForBalance(params);
        }
    },//用余额支付
    /**
     * Balance records parse into a List of BalanceInfoBean. selectUserBalance further down instead
     * expects one UserBalanceBean summary object.
     */
    queryUserBalanceRecord {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().queryUserBalanceRecord(params);
            type = new TypeToken<List<BalanceInfoBean>>() {
            }.getType();
        }
    },//查询用户余额记录
    exactSearchFromAllUsers {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().exactSearchFromAllUsers(params);
        }
    },//查询所有用户(精确)
    fuzzySearchFromAllFollowedUsers {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().fuzzySearchFromAllFollowedUsers(params);
        }
    },//查询所有互相关注的用户(模糊)
    fuzzySearchFromFollowedMeUsers {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().fuzzySearchFromFollowedMeUsers(params);
        }
    },//查询所有关注我的用户(模糊)
    fuzzySearchFromMyFollowedUsers {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().fuzzySearchFromMyFollowedUsers(params);
        }
    },//查询所有我关注的用户(模糊)
    superviseActionChallengeFail {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().superviseActionChallengeFail(params);
        }
    },//监督人发起终止挑战
    superviseSetting {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().superviseSetting(params);
        }
    },//监督人设置
    userRefereeSetting {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userRefereeSetting(params);
        }
    },//监督人裁决设置
    challengeSetIsOPen {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().challengeSetIsOPen(params);
        }
    },//挑战公开设置
    selectIsFollow {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectIsFollow(params);
        }
    },//查询是否关注
    selectLastSignId {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectLastSignId(params);
        }
    },//查询某个挑战的最近一次签到ID
    selectLastChallengeMotive {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectLastChallengeMotive(params);
        }
    },//查询最新一条挑战宣言
    replyDel {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().replyDel(params);
        }
    },//删除评语
    inviteOnLooker {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().inviteOnLooker(params);
        }
    },//围观邀请
    selectSignZanList {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectSignZanList(params);
        }
    },//查询签到点赞列表
    challengeSuccessFenQian {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().challengeSuccessFenQian(params);
        }
    },//挑战成功分钱
    selectChallengeOnLookerCount {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectChallengeOnLookerCount(params);
        }
    },//查询挑战围观人数
    /**
     * The home refresh reuses the List of GoalInfoBean type. Code showing these results can share
     * handling with the search and challenge list constants.
     */
    indexHomeNew {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().indexHomeNew(params);
            type = new TypeToken<List<GoalInfoBean>>() {
            }.getType();
        }
    },//刷新首页
    selectIsUpdateChallengeTit {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectIsUpdateChallengeTit(params);
        }
    },//查询是否可以修改任务名字
    upateChallengeTit {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().upateChallengeTit(params);
        }
    },//更新任务名字
    createVipOrder {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().createVipOrder(params);
        }
    },//创建VIP订单
    selectUserVipInfo {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectUserVipInfo(params);
        }
    },//查询用户VIP信息
    selectSignTips {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectSignTips(params);
        }
    },//查询签到页面tips提示语
    selectNewActivity {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectNewActivity(params);
        }
    },//查询活动列表
    selectNewUserRudder {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectNewUserRudder(params);
        }
    },//查询新用户引导
    selectAdBgMark {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectAdBgMark(params);
        }
    },//查询广告背景标识
    handFail {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().handFail(params);
        }
    },//手动挑战失败
    selectUserGoldNum {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectUserGoldNum(params);
        }
    },//查询用户元宝数量
    selectUserGoldRecord {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectUserGoldRecord(params);
        }
    },//查询用户元宝明细
    selectOnLookerConvertRecord {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectOnLookerConvertRecord(params);
        }
    },//查询围观券兑换信息
    createOnLookerOrder {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().createOnLookerOrder(params);
        }
    },//围观券兑换下单
    goldPayCallBack {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().goldPayCallBack(params);
        }
    },//用元宝支付回调
    superviseApply {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().superviseApply(params);
        }
    },//监督员申请
    selectHolidayConvertCondition {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectHolidayConvertCondition(params);
        }
    },//查询请假券兑换条件
    selectHolidayConvertRecord {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectHolidayConvertRecord(params);
        }
    },//查询请假券兑换记录
    createHolidayOrder {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().createHolidayOrder(params);
        }
    },//请假券兑换下单
    copyTargetCallBack {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().copyTargetCallBack(params);
        }
    },//复制目标回调
    joinActivityCallBack {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().joinActivityCallBack(params);
        }
    },//参与活动回调
    yaoqingBack {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().yaoqingBack(params);
        }
    },//邀请好友回调
    buttonForLijikaishiCallback {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().buttonForLijikaishiCallback(params);
        }
    },//立即开始按钮回调
    goalMoneyStyle {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().goalMoneyStyle(params);
        }
    },//查询目标金额样式
    activityPushCallBack {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().activityPushCallBack(params);
        }
    },//推送信息返回
    selectUserGoldRecordForProgress {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectUserGoldRecordForProgress(params);
        }
    },//查询进度条元宝
    insertUserGoldRecordCallBack {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().insertUserGoldRecordCallBack(params);
        }
    },//获得元宝
    userGetReward {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userGetReward(params);
        }
    },//挑战奖励领取
    challengeInfoCallBack {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().challengeInfoCallBack(params);
        }
    },//挑战信息回调
    signInfoCallBack {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().signInfoCallBack(params);
        }
    },//签到信息回调
    recomTakeMoneyCallBack {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().recomTakeMoneyCallBack(params);
        }
    },//推荐领取提现回调
    deleteChallengeSupervise {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().deleteChallengeSupervise(params);
        }
    },//删除挑战监督信息
    selectChallengeSupervise {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectChallengeSupervise(params);
        }
    },//查询监督人信息
    selectSimpleReplyList {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectSimpleReplyList(params);
        }
    },//查询简单评论标签
    signZanCallBack {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().signZanCallBack(params);
        }
    },//签到点赞回调
    signReplyCallBack {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().signReplyCallBack(params);
        }
    },//签到评论回调
    createChallengeForHotMarkCallBack {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().createChallengeForHotMarkCallBack(params);
        }
    },//按热门标签创建挑战回调
    /**
     * The service method name ends in a digit and the constant uses it as is. Requests go out with
     * whatever params currently holds, like every other constant.
     */
    userPayFor0 {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userPayFor0(params);
        }
    },//0元支付
    selectCreateFirstReward {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectCreateFirstReward(params);
        }
    },//查询首次创建奖励
    superviseInvit {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().superviseInvit(params);
        }
    },//监督人邀请
    signInserSuccessCallBack {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().signInserSuccessCallBack(params);
        }
    },//签到提交成功
    deleteVideo {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().deleteVideo(params);
        }
    },//删除视频
    /**
     * This step-update call is marked untyped, so getJsonClass reports Object.class for it.
     */
    createChallengeStepCallback {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().createChallengeStepCallback(params);
            type = Object.class;
        }
    },//挑战创建更新步骤
    selectIsSendMsg {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectIsSendMsg(params);
        }
    },//查询是否发送消息
    /**
     * Video lists parse into a List of UserVideoInfoBean.
     */
    selectVodList {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectVodList(params);
            type = new TypeToken<List<UserVideoInfoBean>>() {
            }.getType();
        }
    },//查询视频列表
    /**
     * This logging constant and the two after it all mark their results as Object.class. Their
     * responses are not mapped to any bean.
     */
    appUseLogs {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().appUseLogs(params);
            type = Object.class;
        }
    },//APP使用记录
    replayRecord {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().replayRecord(params);
            type = Object.class;
        }
    },//重播记录
    appPlusActionLog {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().appPlusActionLog(params);
            type = Object.class;
        }
    },//添加APP日志
    /**
     * A QQ registration parses into a UserInfoBeanNew. The QQ login constants above leave results
     * as Object.class.
     */
    userRegisterForQQ {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userRegisterForQQ(params);
            type = UserInfoBeanNew.class;
        }
    },//注册用户(QQ)
    agreeChallengeSupervise {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().agreeChallengeSupervise(params);
        }
    },//同意监督者的监督申请
    rejectChallengeSupervise {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().rejectChallengeSupervise(params);
        }
    },//拒绝监督者的监督申请
    rejectSuperviseActionChallengeFail {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().rejectSuperviseActionChallengeFail(params);
        }
    },//不同意监督人主动发起失败
    agreeSuperviseActionChallengeFail {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().agreeSuperviseActionChallengeFail(params);
        }
    },//同意监督人主动发起失败
    selectUserRelationIsBlack {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectUserRelationIsBlack(params);
        }
    },//查询用户之间是否拉黑
    selectMyBlackUserList {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectMyBlackUserList(params);
        }
    },//查询我的黑名单用户
    setUserToBlackList {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().setUserToBlackList(params);
        }
    },//设置用户为黑名单
    moveUserOutFromBlackList {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().moveUserOutFromBlackList(params);
        }
    },//用户移出黑名单
    exposeUser {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().exposeUser(params);
        }
    },//举报用户
    selectExposeTypeList {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectExposeTypeList(params);
        }
    },//查询举报理由
    setFollowUserRemark {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().setFollowUserRemark(params);
        }
    },//设置用户关注备注
    userSetNoticeSettings {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userSetNoticeSettings(params);
        }
    },//用户设置接收通知的方式
    /**
     * Expects a single UserBalanceBean, unlike queryUserBalanceRecord, which expects a list of
     * records.
     */
    selectUserBalance {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectUserBalance(params);
            type = UserBalanceBean.class;
        }
    },//查询用户余额
    setFollowUserDynamic {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().setFollowUserDynamic(params);
        }
    },//设置关注用户的动态消息是否禁看
    selectChallengeAppendList {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectChallengeAppendList(params);
        }
    },//查询追加挑战记录列表
    selectKefuNumber {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectKefuNumber(params);
        }
    },//查询客服号码
    regHuanxinByToken {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().regHuanxinByToken(params);
        }
    },//注册环信用户(token)
    /**
     * The body builds nothing, so observable keeps whatever value it already held, and that is
     * null unless outside code has assigned the public field. Callers must not rely on getRequest
     * producing a request for this constant.
     */
    subLogFileCommon {
        @Override
        public void getRequest() {
        }
    },//上传APP崩溃信息
    updateChallengeMotive {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().updateChallengeMotive(params);
        }
    },//更新挑战宣言
    selectChallengeMotive {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectChallengeMotive(params);
        }
    },//查询挑战宣言
    getAlipayAuthForInfoStr {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().getAlipayAuthForInfoStr(params);
        }
    },//获取支付宝授权信息
    doUserUnbindZfb {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().doUserUnbindZfb(params);
        }
    },//解绑支付宝
    initUserUnbindZfb {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().initUserUnbindZfb(params);
        }
    },//初始化解绑支付宝页面
    userBindZfb {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userBindZfb(params);
        }
    },//绑定支付宝
    userBalanceWithdrawForZfb {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userBalanceWithdrawForZfb(params);
        }
    },//余额提现至支付宝
    userUnBindZfbSendYzmToEmail {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().userUnBindZfbSendYzmToEmail(params);
        }
    },//解绑支付宝，发送邮箱验证码
    selectNationCodeList {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectNationCodeList(params);
        }
    },//查询所有国家编码
    selectChallengeListForLoginWarn {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectChallengeListForLoginWarn(params);
        }
    },//查询登录app挑战预警列表
    updateChallengeEndForIsAction {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().updateChallengeEndForIsAction(params);
        }
    },//更新已结束挑战的状态
    deleteMyEndChallenge {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().deleteMyEndChallenge(params);
        }
    },//删除已结束的挑战
    setUserPushMarkInfo {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().setUserPushMarkInfo(params);
        }
    },//设置用户推送标识
    selectChallengeTargetInfo {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectChallengeTargetInfo(params);
        }
    },//复制目标查询目标任务信息
    selectChallengeHeaderForRepeatNumInfo {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectChallengeHeaderForRepeatNumInfo(params);
        }
    },//查询复制目标信息
    batchAddAlbumList {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().batchAddAlbumList(params);
        }
    },//相册同步
    /**
     * Although the constant reads as a list query, the result type is one NewSignInfoBean object.
     * Any list is expected to sit inside that object rather than at the top level.
     */
    selectSignInfoList {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectSignInfoList(params);
            type = NewSignInfoBean.class;
        }
    },//查询签到列表
    editSignContent {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().editSignContent(params);
        }
    },//编辑签到内容
    removeChallengeOnLooker {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().removeChallengeOnLooker(params);
        }
    },//删除围观
    selectAppForCompany {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectAppForCompany(params);
        }
    },//查询企业信息
    selectCreateChallengeLowerPay {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectCreateChallengeLowerPay(params);
        }
    },//查询创建挑战最低支付金额
    selectUserAgreementStatus {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectUserAgreementStatus(params);
        }
    },//查询用户协议状态
    selectAlbumList {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectAlbumList(params);
        }
    },//查询同步相册列表
    /**
     * The endpoint methods for this constant and yzm_tips take no arguments, so the static params
     * map is never sent. Calling setParams before them has no effect on the request.
     */
    withdraw_tips {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().withdraw_tips();
        }
    },//提现说明
    /**
     * Like withdraw_tips, this sends no params at all. The request is the same no matter what map
     * is currently set.
     */
    yzm_tips {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().yzm_tips();
        }
    },//验证码说明
    batchDelAlbumList {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().batchDelAlbumList(params);
        }
    },//删除相册同步数据
    /**
     * Calls myChallengesListForIng with no result type set, so it yields Object.class. The my and
     * his list constants after it all parse into a List of GoalInfoBean.
     */
    myChallengesListForIng {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().myChallengesListForIng(params);
        }
    },//查询我创建的挑战列表(进行中)
    /**
     * This and the following four list constants set the same List of GoalInfoBean type. They
     * differ only in which service method is called.
     */
    myOnlookerChallenges {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().myOnlookerChallenges(params);
            type = new TypeToken<List<GoalInfoBean>>() {
            }.getType();
        }
    },//查询我的围观挑战列表
    myOnLookerChallengesForHistory {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().myOnLookerChallengesForHistory(params);
            type = new TypeToken<List<GoalInfoBean>>() {
            }.getType();
        }
    },//查询我的已结挑战列表
    hisChallengesList {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().hisChallengesList(params);
            type = new TypeToken<List<GoalInfoBean>>() {
            }.getType();
        }
    },//查询别人的参与挑战列表
    hisOnLookerChallenges {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().hisOnLookerChallenges(params);
            type = new TypeToken<List<GoalInfoBean>>() {
            }.getType();
        }
    },//查看别人的围观挑战列表
    hisOnLookerChallengesForHistory {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().hisOnLookerChallengesForHistory(params);
            type = new TypeToken<List<GoalInfoBean>>() {
            }.getType();
        }
    },//查询别人已结挑战列表
    selectChangeLunfan {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectChangeLunfan(params);
        }
    },//查询轮番配置
    myUserInfo {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().myUserInfo(params);
        }
    },//获取用户信息
    shareRecord {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().shareRecord(params);
        }
    },//分享结果回调
    selectBGMList {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectBGMList(params);
        }
    },//查询BGM列表
    hisUserInfo {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().hisUserInfo(params);
        }
    },//查询别人基本信息
    selectCreatePageInfo {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().selectCreatePageInfo(params);
        }
    },//查询创建页面信息
    /**
     * Activation is marked untyped, so getJsonClass returns Object.class.
     */
    appActivation {
        @Override
        public void getRequest() {
            observable = RetrofitManage.getInstance().getService().appActivation(params);
            type = Object.class;
        }
    },//app激活


    //------------------------不走服务器的请求------------------------------

    GET_UPLOAD_FILE {
        // This constant and the two after it override getRequest with an empty body. Nothing in
        // this file assigns their observable or type, so getJsonClass returns Object.class unless
        // outside code sets type.
        @Override
        public void getRequest() {
        }
    },//上传文件

    /**
     * The empty body leaves observable as it was, so the caller must perform this work itself, not
     * through getRequest.
     */
    GET_DOWN_APK {
        @Override
        public void getRequest() {
        }
    },//下载apk

    /**
     * The empty body builds no Observable here. Any upload for this constant has to happen outside
     * getRequest.
     */
    GET_UPDATE_USER_ICON {
        @Override
        public void getRequest() {
        }
    };//上传文件头像


    /**
     * Retrofit Call handle held per constant. No getRequest body in this file assigns it, so it
     * holds only what outside code stores in the public field.
     */
    public Call<ResponseBody> call;
    /**
     * Raw-typed Observable that getRequest overwrites on every call. Since each constant is a
     * single shared instance, two callers using the same constant share this field, and the result
     * should be read right after the getRequest that built it.
     */
    public Observable observable;
    /**
     * The response type for parsing. It stays null until a constant's getRequest sets it or
     * getJsonClass fills in Object.class, and nothing here sets it back to null afterwards.
     */
    public Type type;
    /**
     * One map shared by every constant, taken once from SignUtils.getParametersToken() when the
     * enum class is initialized. For example, calling setParams(m) on androidVersionUp makes
     * userLoginForNormal.getParams() return m as well.
     */
    public static Map<String, Object> params = SignUtils.getParametersToken();

    /**
     * Each constant must implement this to assign observable, and optionally type, from params as
     * they stand at call time. The empty bodies near the end show that assigning nothing is
     * allowed, in which case observable is left unchanged.
     */
    public abstract void getRequest();

    /**
     * Resolves lazily: if no type has been set, it stores Object.class in the field and returns
     * it. Traced for selectSignInfo: after getRequest it returns SelectSignInfo.class. Called
     * before getRequest it returns and caches Object.class, and a later getRequest replaces that
     * with SelectSignInfo.class.
     */
    public Type getJsonClass() {
        if (type == null)
            type = Object.class;
        return type;
    }

    /**
     * Returns the static map itself, so changes a caller makes through it are seen by every
     * constant's next getRequest.
     */
    public Map<String, Object> getParams() {
        return params;
    }

    /**
     * Although called on one constant, this replaces the map for all constants. A null argument is
     * stored without any check.
     */
    public void setParams(Map<String, Object> params) {
        // The parameter shadows the static field, so the assignment must be qualified with the
        // class name. A bare params = params would only assign the parameter to itself.
        RequestAction.params = params;
    }
}
