/*
 * Declares the Retrofit endpoints the app calls. Almost all of them are form-encoded POSTs whose
 * fields come from one map signed by SignUtils, and Retrofit turns each reply into the declared
 * wrapper type. HttpBean results let Gson build object from the type argument, HttpBeanNew results
 * leave object as an encrypted string, and Response<ResponseBody> results skip Gson entirely.
 * Observable methods send nothing until subscribed, and each subscription sends a new request.
 * @FieldMap rejects null values, so maps must pass through getSign first.
 */
package com.sybevik.jhqd.http.interfaces;

import com.sybevik.jhqd.bean.address.AddressBean;
import com.sybevik.jhqd.bean.address.CountriesBean;
import com.sybevik.jhqd.bean.address.PhoneAddressBean;
import com.sybevik.jhqd.bean.app.AppVersionBean;
import com.sybevik.jhqd.bean.balance.BalanceTipsBean;
import com.sybevik.jhqd.bean.change.ChangeChallengeBean;
import com.sybevik.jhqd.bean.change.ChangeLunfanBean;
import com.sybevik.jhqd.bean.chat.ZixunBean;
import com.sybevik.jhqd.bean.circusee.CircuseeOtherBean;
import com.sybevik.jhqd.bean.goal.GoalAddMoneyBean;
import com.sybevik.jhqd.bean.goal.GoalAllBean;
import com.sybevik.jhqd.bean.goal.GoalBodyBean;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.goal.GoalMoneyStyleBean;
import com.sybevik.jhqd.bean.goal.GoalStartTipsBean;
import com.sybevik.jhqd.bean.goal.GoalStatusBean;
import com.sybevik.jhqd.bean.goal.GoalSuccessBean;
import com.sybevik.jhqd.bean.goal.GoalWeiguanListBean;
import com.sybevik.jhqd.bean.goal.motive.MotiveInfoBean;
import com.sybevik.jhqd.bean.gold.GoldJiaqiBean;
import com.sybevik.jhqd.bean.gold.GoldNumberBean;
import com.sybevik.jhqd.bean.gold.GoldStatusBean;
import com.sybevik.jhqd.bean.gold.SongGoldBean;
import com.sybevik.jhqd.bean.help.HelpInfoBean;
import com.sybevik.jhqd.bean.hongbao.ChaiHongbaoBean;
import com.sybevik.jhqd.bean.pay.PayInfoBean;
import com.sybevik.jhqd.bean.register.RemoveZfbBean;
import com.sybevik.jhqd.bean.report.ReportBean;
import com.sybevik.jhqd.bean.reward.RewardInfoBean;
import com.sybevik.jhqd.bean.search.SearchAllBean;
import com.sybevik.jhqd.bean.sign.SignTagBean;
import com.sybevik.jhqd.bean.user.GoalOnlookerSupervisionInfoBean;
import com.sybevik.jhqd.bean.user.UserAlbumBean;
import com.sybevik.jhqd.bean.user.UserInfoBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.bean.user.UserNoticeSettingBeanCache;
import com.sybevik.jhqd.bean.video.BGMBean;
import com.sybevik.jhqd.bean.zan.GoalZanBean;
import com.sybevik.jhqd.http.HttpBean;
import com.sybevik.jhqd.http.HttpBeanNew;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;
import rx.Observable;

/**
 * 服务器接口：每个方法一个路径（路径即方法名，相对于 RetrofitManage 的 baseUrl），
 * 参数为签名后的表单（SignUtils：timestamp、sign，需要登录的接口带 token），
 * 返回 HttpBean（object 按声明类型解析）或 HttpBeanNew（object 为 AES 加密字符串）
 */
public interface ApiService {

    /**
     * A missing or null object leaves getObject() null rather than an empty AppVersionBean.
     */
    @FormUrlEncoded
    @POST("androidVersionUp")
    Observable<HttpBean<AppVersionBean>> androidVersionUp(@FieldMap Map<String, Object> params);

    /**
     * Object-typed: Gson gives maps, lists, strings or doubles, so an id of 3 comes back as 3.0.
     */
    @FormUrlEncoded
    @POST("checkUserNameValidity")
    Observable<HttpBean<Object>> checkUserNameValidity(@FieldMap Map<String, Object> params);

    /**
     * Only statusCode, message and token have fixed types in this reply.
     */
    @FormUrlEncoded
    @POST("sendPhoneYzmForRegAftupt")
    Observable<HttpBean<Object>> sendPhoneYzmForRegAftupt(@FieldMap Map<String, Object> params);

    /**
     * Same untyped reply shape as the phone variant just above.
     */
    @FormUrlEncoded
    @POST("sendEmailYzmForRegAftupt")
    Observable<HttpBean<Object>> sendEmailYzmForRegAftupt(@FieldMap Map<String, Object> params);

    /**
     * Returns the raw Response: HTTP status and unparsed body go to the caller, and the body can
     * be read only once.
     */
    @FormUrlEncoded
    @POST("checkPhoneIsBindUser")
    Observable<Response<ResponseBody>> checkPhoneIsBindUser(@FieldMap Map<String, Object> params);

    /**
     * Raw response like checkPhoneIsBindUser; the caller parses the body text itself.
     */
    @FormUrlEncoded
    @POST("checkEmailIsBindUser")
    Observable<Response<ResponseBody>> checkEmailIsBindUser(@FieldMap Map<String, Object> params);

    /**
     * A successful reply carries the user in object as UserInfoBeanNew.
     */
    @FormUrlEncoded
    @POST("doUserRegist")
    Observable<HttpBean<UserInfoBeanNew>> doUserRegist(@FieldMap Map<String, Object> params);

    /**
     * Untyped object; a JSON null there leaves getObject() null.
     */
    @FormUrlEncoded
    @POST("setUserName")
    Observable<HttpBean<Object>> setUserName(@FieldMap Map<String, Object> params);

    /**
     * Same UserInfoBeanNew result type as the other login and register calls.
     */
    @FormUrlEncoded
    @POST("userRegisterForThird")
    Observable<HttpBean<UserInfoBeanNew>> userRegisterForThird(@FieldMap Map<String, Object> params);

    /**
     * A refreshed token, if any, arrives in the wrapper's token field next to the user.
     */
    @FormUrlEncoded
    @POST("userLoginForNormal")
    Observable<HttpBean<UserInfoBeanNew>> userLoginForNormal(@FieldMap Map<String, Object> params);

    /**
     * Parsed exactly like userLoginForNormal.
     */
    @FormUrlEncoded
    @POST("userLoginForThird")
    Observable<HttpBean<UserInfoBeanNew>> userLoginForThird(@FieldMap Map<String, Object> params);

    /**
     * Unlike the other login calls this returns HttpBeanNew, so object holds an encrypted string
     * and must be decrypted before it can be read as a user.
     */
    @FormUrlEncoded
    @POST("userLoginForQQ")
    Observable<HttpBeanNew> userLoginForQQ(@FieldMap Map<String, Object> params);

    /**
     * object must be a JSON string; a JSON object there makes Gson fail the whole reply.
     */
    @FormUrlEncoded
    @POST("selectOssUploadConfig")
    Observable<HttpBean<String>> selectOssUploadConfig(@FieldMap Map<String, Object> params);

    /**
     * String result; Gson also accepts a JSON number and turns 12 into the text "12".
     */
    @FormUrlEncoded
    @POST("userFindPwdCheckInput")
    Observable<HttpBean<String>> userFindPwdCheckInput(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply; numbers inside it arrive as Double.
     */
    @FormUrlEncoded
    @POST("userFindPwdChangeToEmail")
    Observable<HttpBean<Object>> userFindPwdChangeToEmail(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply, the same shape as userFindPwdChangeToEmail.
     */
    @FormUrlEncoded
    @POST("userFindPwdSubEmailYzm")
    Observable<HttpBean<Object>> userFindPwdSubEmailYzm(@FieldMap Map<String, Object> params);

    /**
     * UserInfoBeanNew result.
     */
    @FormUrlEncoded
    @POST("thirdAuthBindExistUser")
    Observable<HttpBean<UserInfoBeanNew>> thirdAuthBindExistUser(@FieldMap Map<String, Object> params);

    /**
     * String object; a JSON object there makes parsing fail.
     */
    @FormUrlEncoded
    @POST("wxBindExistUserCheckInput")
    Observable<HttpBean<String>> wxBindExistUserCheckInput(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("userFindPwdSubYzm")
    Observable<HttpBean<Object>> userFindPwdSubYzm(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply; each subscription posts the form again.
     */
    @FormUrlEncoded
    @POST("doUserFindPwd")
    Observable<HttpBean<Object>> doUserFindPwd(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("loggedUserBindWeiXin")
    Observable<HttpBean<Object>> loggedUserBindWeiXin(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply; nested JSON arrives as Gson maps keyed by field name.
     */
    @FormUrlEncoded
    @POST("userInfoForEdit")
    Observable<HttpBean<Object>> userInfoForEdit(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply; each subscription posts the changes again.
     */
    @FormUrlEncoded
    @POST("userInformationUpgrade")
    Observable<HttpBean<Object>> userInformationUpgrade(@FieldMap Map<String, Object> params);

    /**
     * String object.
     */
    @FormUrlEncoded
    @POST("initUserUnbindWechat")
    Observable<HttpBean<String>> initUserUnbindWechat(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("doUserUnbindWechat")
    Observable<HttpBean<Object>> doUserUnbindWechat(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("userUnBindWechatChangeToEmail")
    Observable<HttpBean<Object>> userUnBindWechatChangeToEmail(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("doUserUnbindWechatByEmail")
    Observable<HttpBean<Object>> doUserUnbindWechatByEmail(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("initUserUnbindPhoneNo")
    Observable<HttpBean<Object>> initUserUnbindPhoneNo(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("doUserUnbindPhoneNo")
    Observable<HttpBean<Object>> doUserUnbindPhoneNo(@FieldMap Map<String, Object> params);

    /**
     * HttpBeanNew: object arrives encrypted, not as plain JSON.
     */
    @FormUrlEncoded
    @POST("userSendYzmForBindPhoneNo")
    Observable<HttpBeanNew> userSendYzmForBindPhoneNo(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply, like userSendYzmForBindPhoneNo.
     */
    @FormUrlEncoded
    @POST("userCancelSendYzm")
    Observable<HttpBeanNew> userCancelSendYzm(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("doUserBindPhoneNo")
    Observable<HttpBean<Object>> doUserBindPhoneNo(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("initUserUnbindEmail")
    Observable<HttpBean<Object>> initUserUnbindEmail(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("doUserUnbindEmail")
    Observable<HttpBean<Object>> doUserUnbindEmail(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("userSendYzmForBindEmail")
    Observable<HttpBean<Object>> userSendYzmForBindEmail(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("doUserBindEmail")
    Observable<HttpBean<Object>> doUserBindEmail(@FieldMap Map<String, Object> params);

    /**
     * String object, while the email variant below is untyped.
     */
    @FormUrlEncoded
    @POST("sendPhoneYzmForResetPwd")
    Observable<HttpBean<String>> sendPhoneYzmForResetPwd(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("sendEmailYzmForResetPwd")
    Observable<HttpBean<Object>> sendEmailYzmForResetPwd(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("doUserResetPwd")
    Observable<HttpBean<Object>> doUserResetPwd(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("wxBindExistUserChangeToEmail")
    Observable<HttpBean<Object>> wxBindExistUserChangeToEmail(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("sendYzmForSetPaypwd")
    Observable<HttpBean<Object>> sendYzmForSetPaypwd(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("sendYzmForPaypwdChangeToEmail")
    Observable<HttpBean<Object>> sendYzmForPaypwdChangeToEmail(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("userSetPaypwdSubYzm")
    Observable<HttpBean<Object>> userSetPaypwdSubYzm(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("userSetPaypwdSubEmailYzm")
    Observable<HttpBean<Object>> userSetPaypwdSubEmailYzm(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("doUserResetPaypwd")
    Observable<HttpBean<Object>> doUserResetPaypwd(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("userResetPayPwdByOld")
    Observable<HttpBean<Object>> userResetPayPwdByOld(@FieldMap Map<String, Object> params);

    /**
     * UserInfoBeanNew result, the same type as the password login.
     */
    @FormUrlEncoded
    @POST("userLoginForYzm")
    Observable<HttpBean<UserInfoBeanNew>> userLoginForYzm(@FieldMap Map<String, Object> params);

    /**
     * Integer object; a JSON null leaves it null, and unboxing that into an int throws.
     */
    @FormUrlEncoded
    @POST("userSendYzmForLogin")
    Observable<HttpBean<Integer>> userSendYzmForLogin(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("sendYzmForBindInSetPaypwd")
    Observable<HttpBean<Object>> sendYzmForBindInSetPaypwd(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("doUserBindInSetPaypwd")
    Observable<HttpBean<Object>> doUserBindInSetPaypwd(@FieldMap Map<String, Object> params);

    /**
     * Double object; a JSON integer such as 5 still parses, as 5.0. Each subscription posts the
     * request again.
     */
    @FormUrlEncoded
    @POST("userBalanceWithdraw")
    Observable<HttpBean<Double>> userBalanceWithdraw(@FieldMap Map<String, Object> params);

    /**
     * A JSON array of HelpInfoBean; an empty array gives an empty list, and a null object gives
     * null.
     */
    @FormUrlEncoded
    @POST("queryHelpQuestions")
    Observable<HttpBean<List<HelpInfoBean>>> queryHelpQuestions(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply; each subscription submits again.
     */
    @FormUrlEncoded
    @POST("userSubmitFeedback")
    Observable<HttpBean<Object>> userSubmitFeedback(@FieldMap Map<String, Object> params);

    /**
     * Long object, so a value above Integer.MAX_VALUE such as 3000000000 still fits.
     */
    @FormUrlEncoded
    @POST("selectCurrentTimeStamp")
    Observable<HttpBean<Long>> selectCurrentTimeStamp(@FieldMap Map<String, Object> params);

    /**
     * List of SignTagBean, empty or null by the same rule as other list replies.
     */
    @FormUrlEncoded
    @POST("selectHotMarks")
    Observable<HttpBean<List<SignTagBean>>> selectHotMarks(@FieldMap Map<String, Object> params);

    /**
     * Plain list of strings.
     */
    @FormUrlEncoded
    @POST("selectCommentTips")
    Observable<HttpBean<List<String>>> selectCommentTips(@FieldMap Map<String, Object> params);

    /**
     * List of CountriesBean.
     */
    @FormUrlEncoded
    @POST("selectCountrys")
    Observable<HttpBean<List<CountriesBean>>> selectCountrys(@FieldMap Map<String, Object> params);

    /**
     * List of AddressBean.
     */
    @FormUrlEncoded
    @POST("selectProvinces")
    Observable<HttpBean<List<AddressBean>>> selectProvinces(@FieldMap Map<String, Object> params);

    /**
     * Same AddressBean list type as selectProvinces.
     */
    @FormUrlEncoded
    @POST("selectCitys")
    Observable<HttpBean<List<AddressBean>>> selectCitys(@FieldMap Map<String, Object> params);

    /**
     * PayInfoBean in object; each subscription posts a new creation request.
     */
    @FormUrlEncoded
    @POST("insertChallengeInfo")
    Observable<HttpBean<PayInfoBean>> insertChallengeInfo(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("selectChangeIndex")
    Observable<HttpBean<Object>> selectChangeIndex(@FieldMap Map<String, Object> params);

    /**
     * GoalSuccessBean result; each subscription posts again.
     */
    @FormUrlEncoded
    @POST("insertSign")
    Observable<HttpBean<GoalSuccessBean>> insertSign(@FieldMap Map<String, Object> params);

    /**
     * GoalInfoBean result.
     */
    @FormUrlEncoded
    @POST("selectChallengeInfo")
    Observable<HttpBean<GoalInfoBean>> selectChallengeInfo(@FieldMap Map<String, Object> params);

    /**
     * HttpBeanNew: the list comes back encrypted inside object.
     */
    @FormUrlEncoded
    @POST("selectSignInfoListForSingle")
    Observable<HttpBeanNew> selectSignInfoListForSingle(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply.
     */
    @FormUrlEncoded
    @POST("selectSignInfo")
    Observable<HttpBeanNew> selectSignInfo(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("signZan")
    Observable<HttpBean<Object>> signZan(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("onLookerForChallenge")
    Observable<HttpBean<Object>> onLookerForChallenge(@FieldMap Map<String, Object> params);

    /**
     * List of UserInfoBeanNew.
     */
    @FormUrlEncoded
    @POST("selectUserListForOnLooker")
    Observable<HttpBean<List<UserInfoBeanNew>>> selectUserListForOnLooker(@FieldMap Map<String, Object> params);

    /**
     * A single GoalWeiguanListBean, not a bare list like selectUserListForOnLooker.
     */
    @FormUrlEncoded
    @POST("selectUserListForOnLookerByChangeIndex")
    Observable<HttpBean<GoalWeiguanListBean>> selectUserListForOnLookerByChangeIndex(@FieldMap Map<String, Object> params);

    /**
     * PayInfoBean result, the same type as insertChallengeInfo.
     */
    @FormUrlEncoded
    @POST("insertChallengeReward")
    Observable<HttpBean<PayInfoBean>> insertChallengeReward(@FieldMap Map<String, Object> params);

    /**
     * PayInfoBean result.
     */
    @FormUrlEncoded
    @POST("insertChallengeAppend")
    Observable<HttpBean<PayInfoBean>> insertChallengeAppend(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("updateChallengeForTargetTime")
    Observable<HttpBean<Object>> updateChallengeForTargetTime(@FieldMap Map<String, Object> params);

    /**
     * GoalSuccessBean result, the same type as insertSign.
     */
    @FormUrlEncoded
    @POST("insertHoliday")
    Observable<HttpBean<GoalSuccessBean>> insertHoliday(@FieldMap Map<String, Object> params);

    /**
     * One RewardInfoBean, not a list.
     */
    @FormUrlEncoded
    @POST("selectChallengeRewardList")
    Observable<HttpBean<RewardInfoBean>> selectChallengeRewardList(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply.
     */
    @FormUrlEncoded
    @POST("selectSignReplyListForSignDetail")
    Observable<HttpBeanNew> selectSignReplyListForSignDetail(@FieldMap Map<String, Object> params);

    /**
     * Encrypted reply, the same wrapper as the sign-detail variant.
     */
    @FormUrlEncoded
    @POST("selectSignReplyListForDialog")
    Observable<HttpBeanNew> selectSignReplyListForDialog(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("signReplyZan")
    Observable<HttpBean<Object>> signReplyZan(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply; each subscription posts again.
     */
    @FormUrlEncoded
    @POST("insertSignReply")
    Observable<HttpBeanNew> insertSignReply(@FieldMap Map<String, Object> params);

    /**
     * List of CircuseeOtherBean.
     */
    @FormUrlEncoded
    @POST("selectMyLookChallenges")
    Observable<HttpBean<List<CircuseeOtherBean>>> selectMyLookChallenges(@FieldMap Map<String, Object> params);

    /**
     * List of GoalInfoBean, unlike the CircuseeOtherBean list just above.
     */
    @FormUrlEncoded
    @POST("selectMyLookChallengesIndex")
    Observable<HttpBean<List<GoalInfoBean>>> selectMyLookChallengesIndex(@FieldMap Map<String, Object> params);

    /**
     * List of CircuseeOtherBean.
     */
    @FormUrlEncoded
    @POST("selectMySuperviseChallenges")
    Observable<HttpBean<List<CircuseeOtherBean>>> selectMySuperviseChallenges(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply, while selectMySuperviseChallenges above is plain.
     */
    @FormUrlEncoded
    @POST("selectMySuperviseChallengesIndex")
    Observable<HttpBeanNew> selectMySuperviseChallengesIndex(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply.
     */
    @FormUrlEncoded
    @POST("selectAllGoingChallenges")
    Observable<HttpBeanNew> selectAllGoingChallenges(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply; the caller must read the Gson maps itself.
     */
    @FormUrlEncoded
    @POST("selectMyChallengesByStatus")
    Observable<HttpBean<Object>> selectMyChallengesByStatus(@FieldMap Map<String, Object> params);

    /**
     * List of GoalInfoBean.
     */
    @FormUrlEncoded
    @POST("selectMyChallengesListForIng")
    Observable<HttpBean<List<GoalInfoBean>>> selectMyChallengesListForIng(@FieldMap Map<String, Object> params);

    /**
     * List of GoalInfoBean.
     */
    @FormUrlEncoded
    @POST("selectMyChallengeListForEnd")
    Observable<HttpBean<List<GoalInfoBean>>> selectMyChallengeListForEnd(@FieldMap Map<String, Object> params);

    /**
     * List of GoalInfoBean.
     */
    @FormUrlEncoded
    @POST("selectUserChallengesByStatus")
    Observable<HttpBean<List<GoalInfoBean>>> selectUserChallengesByStatus(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("challengeShareBack")
    Observable<HttpBean<Object>> challengeShareBack(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("selectChallengeDetailByPayNo")
    Observable<HttpBean<Object>> selectChallengeDetailByPayNo(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply.
     */
    @FormUrlEncoded
    @POST("insexSearchChallengeAdnUser")
    Observable<HttpBeanNew> insexSearchChallengeAdnUser(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply.
     */
    @FormUrlEncoded
    @POST("indexSearchChallengeList")
    Observable<HttpBeanNew> indexSearchChallengeList(@FieldMap Map<String, Object> params);

    /**
     * List of UserInfoBeanNew, not encrypted, unlike the two searches above.
     */
    @FormUrlEncoded
    @POST("indexSearchUserList")
    Observable<HttpBean<List<UserInfoBeanNew>>> indexSearchUserList(@FieldMap Map<String, Object> params);

    /**
     * One UserInfoBeanNew.
     */
    @FormUrlEncoded
    @POST("queryUserCenterData")
    Observable<HttpBean<UserInfoBeanNew>> queryUserCenterData(@FieldMap Map<String, Object> params);

    /**
     * Integer object; a null object leaves it null.
     */
    @FormUrlEncoded
    @POST("userFollowAnOther")
    Observable<HttpBean<Integer>> userFollowAnOther(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("userUnFollowAnOther")
    Observable<HttpBean<Object>> userUnFollowAnOther(@FieldMap Map<String, Object> params);

    /**
     * List of UserInfoBeanNew.
     */
    @FormUrlEncoded
    @POST("selectMyFollowedUsers")
    Observable<HttpBean<List<UserInfoBeanNew>>> selectMyFollowedUsers(@FieldMap Map<String, Object> params);

    /**
     * List of UserInfoBeanNew.
     */
    @FormUrlEncoded
    @POST("selectFollowedMeUsers")
    Observable<HttpBean<List<UserInfoBeanNew>>> selectFollowedMeUsers(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply.
     */
    @FormUrlEncoded
    @POST("selectFollowedUserDynamic")
    Observable<HttpBeanNew> selectFollowedUserDynamic(@FieldMap Map<String, Object> params);

    /**
     * List of UserInfoBeanNew.
     */
    @FormUrlEncoded
    @POST("selectUserFollows")
    Observable<HttpBean<List<UserInfoBeanNew>>> selectUserFollows(@FieldMap Map<String, Object> params);

    /**
     * List of UserInfoBeanNew.
     */
    @FormUrlEncoded
    @POST("selectFollowedUsers")
    Observable<HttpBean<List<UserInfoBeanNew>>> selectFollowedUsers(@FieldMap Map<String, Object> params);

    /**
     * List of UserInfoBeanNew.
     */
    @FormUrlEncoded
    @POST("selectUserFromMyContactBook")
    Observable<HttpBean<List<UserInfoBeanNew>>> selectUserFromMyContactBook(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply; each subscription posts again.
     */
    @FormUrlEncoded
    @POST("userPayForBalance")
    Observable<HttpBean<Object>> userPayForBalance(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply.
     */
    @FormUrlEncoded
    @POST("queryUserBalanceRecord")
    Observable<HttpBeanNew> queryUserBalanceRecord(@FieldMap Map<String, Object> params);

    /**
     * List of the older UserInfoBean type, not UserInfoBeanNew.
     */
    @FormUrlEncoded
    @POST("exactSearchFromAllUsers")
    Observable<HttpBean<List<UserInfoBean>>> exactSearchFromAllUsers(@FieldMap Map<String, Object> params);

    /**
     * One SearchAllBean object.
     */
    @FormUrlEncoded
    @POST("fuzzySearchFromAllFollowedUsers")
    Observable<HttpBean<SearchAllBean>> fuzzySearchFromAllFollowedUsers(@FieldMap Map<String, Object> params);

    /**
     * List of UserInfoBeanNew.
     */
    @FormUrlEncoded
    @POST("fuzzySearchFromFollowedMeUsers")
    Observable<HttpBean<List<UserInfoBeanNew>>> fuzzySearchFromFollowedMeUsers(@FieldMap Map<String, Object> params);

    /**
     * List of UserInfoBeanNew.
     */
    @FormUrlEncoded
    @POST("fuzzySearchFromMyFollowedUsers")
    Observable<HttpBean<List<UserInfoBeanNew>>> fuzzySearchFromMyFollowedUsers(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("superviseActionChallengeFail")
    Observable<HttpBean<Object>> superviseActionChallengeFail(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("superviseSetting")
    Observable<HttpBean<Object>> superviseSetting(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("userRefereeSetting")
    Observable<HttpBean<Object>> userRefereeSetting(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("challengeSetIsOPen")
    Observable<HttpBean<Object>> challengeSetIsOPen(@FieldMap Map<String, Object> params);

    /**
     * Integer object; check it for null before unboxing.
     */
    @FormUrlEncoded
    @POST("selectIsFollow")
    Observable<HttpBean<Integer>> selectIsFollow(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply; a numeric id inside arrives as a Double.
     */
    @FormUrlEncoded
    @POST("selectLastSignId")
    Observable<HttpBean<Object>> selectLastSignId(@FieldMap Map<String, Object> params);

    /**
     * One GoalBodyBean.
     */
    @FormUrlEncoded
    @POST("selectLastChallengeMotive")
    Observable<HttpBean<GoalBodyBean>> selectLastChallengeMotive(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("replyDel")
    Observable<HttpBean<Object>> replyDel(@FieldMap Map<String, Object> params);

    /**
     * List of UserInfoBeanNew.
     */
    @FormUrlEncoded
    @POST("inviteOnLooker")
    Observable<HttpBean<List<UserInfoBeanNew>>> inviteOnLooker(@FieldMap Map<String, Object> params);

    /**
     * List of GoalZanBean.
     */
    @FormUrlEncoded
    @POST("selectSignZanList")
    Observable<HttpBean<List<GoalZanBean>>> selectSignZanList(@FieldMap Map<String, Object> params);

    /**
     * PayInfoBean result.
     */
    @FormUrlEncoded
    @POST("challengeSuccessFenQian")
    Observable<HttpBean<PayInfoBean>> challengeSuccessFenQian(@FieldMap Map<String, Object> params);

    /**
     * Integer object.
     */
    @FormUrlEncoded
    @POST("selectChallengeOnLookerCount")
    Observable<HttpBean<Integer>> selectChallengeOnLookerCount(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply.
     */
    @FormUrlEncoded
    @POST("indexHomeNew")
    Observable<HttpBeanNew> indexHomeNew(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("selectIsUpdateChallengeTit")
    Observable<HttpBean<Object>> selectIsUpdateChallengeTit(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("upateChallengeTit")
    Observable<HttpBean<Object>> upateChallengeTit(@FieldMap Map<String, Object> params);

    /**
     * PayInfoBean result; each subscription creates another order request.
     */
    @FormUrlEncoded
    @POST("createVipOrder")
    Observable<HttpBean<PayInfoBean>> createVipOrder(@FieldMap Map<String, Object> params);

    /**
     * String object.
     */
    @FormUrlEncoded
    @POST("selectUserVipInfo")
    Observable<HttpBean<String>> selectUserVipInfo(@FieldMap Map<String, Object> params);

    /**
     * String object.
     */
    @FormUrlEncoded
    @POST("selectSignTips")
    Observable<HttpBean<String>> selectSignTips(@FieldMap Map<String, Object> params);

    /**
     * One ZixunBean; EaseReceiveHelper.showHuodongMessage accepts this type.
     */
    @FormUrlEncoded
    @POST("selectNewActivity")
    Observable<HttpBean<ZixunBean>> selectNewActivity(@FieldMap Map<String, Object> params);

    /**
     * ZixunBean result, the same type as selectNewActivity.
     */
    @FormUrlEncoded
    @POST("selectNewUserRudder")
    Observable<HttpBean<ZixunBean>> selectNewUserRudder(@FieldMap Map<String, Object> params);

    /**
     * Integer object.
     */
    @FormUrlEncoded
    @POST("selectAdBgMark")
    Observable<HttpBean<Integer>> selectAdBgMark(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("handFail")
    Observable<HttpBean<Object>> handFail(@FieldMap Map<String, Object> params);

    /**
     * One GoldNumberBean.
     */
    @FormUrlEncoded
    @POST("selectUserGoldNum")
    Observable<HttpBean<GoldNumberBean>> selectUserGoldNum(@FieldMap Map<String, Object> params);

    /**
     * List of GoldStatusBean.
     */
    @FormUrlEncoded
    @POST("selectUserGoldRecord")
    Observable<HttpBean<List<GoldStatusBean>>> selectUserGoldRecord(@FieldMap Map<String, Object> params);

    /**
     * List of GoldStatusBean.
     */
    @FormUrlEncoded
    @POST("selectOnLookerConvertRecord")
    Observable<HttpBean<List<GoldStatusBean>>> selectOnLookerConvertRecord(@FieldMap Map<String, Object> params);

    /**
     * PayInfoBean result.
     */
    @FormUrlEncoded
    @POST("createOnLookerOrder")
    Observable<HttpBean<PayInfoBean>> createOnLookerOrder(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("goldPayCallBack")
    Observable<HttpBean<Object>> goldPayCallBack(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("superviseApply")
    Observable<HttpBean<Object>> superviseApply(@FieldMap Map<String, Object> params);

    /**
     * One GoldJiaqiBean.
     */
    @FormUrlEncoded
    @POST("selectHolidayConvertCondition")
    Observable<HttpBean<GoldJiaqiBean>> selectHolidayConvertCondition(@FieldMap Map<String, Object> params);

    /**
     * List of GoldStatusBean.
     */
    @FormUrlEncoded
    @POST("selectHolidayConvertRecord")
    Observable<HttpBean<List<GoldStatusBean>>> selectHolidayConvertRecord(@FieldMap Map<String, Object> params);

    /**
     * PayInfoBean result.
     */
    @FormUrlEncoded
    @POST("createHolidayOrder")
    Observable<HttpBean<PayInfoBean>> createHolidayOrder(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("copyTargetCallBack")
    Observable<HttpBean<Object>> copyTargetCallBack(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("joinActivityCallBack")
    Observable<HttpBean<Object>> joinActivityCallBack(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("yaoqingBack")
    Observable<HttpBean<Object>> yaoqingBack(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("buttonForLijikaishiCallback")
    Observable<HttpBean<Object>> buttonForLijikaishiCallback(@FieldMap Map<String, Object> params);

    /**
     * List of GoalMoneyStyleBean.
     */
    @FormUrlEncoded
    @POST("goalMoneyStyle")
    Observable<HttpBean<List<GoalMoneyStyleBean>>> goalMoneyStyle(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("activityPushCallBack")
    Observable<HttpBean<Object>> activityPushCallBack(@FieldMap Map<String, Object> params);

    /**
     * One SongGoldBean.
     */
    @FormUrlEncoded
    @POST("selectUserGoldRecordForProgress")
    Observable<HttpBean<SongGoldBean>> selectUserGoldRecordForProgress(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("insertUserGoldRecordCallBack")
    Observable<HttpBean<Object>> insertUserGoldRecordCallBack(@FieldMap Map<String, Object> params);

    /**
     * One ChaiHongbaoBean; each subscription posts again.
     */
    @FormUrlEncoded
    @POST("userGetReward")
    Observable<HttpBean<ChaiHongbaoBean>> userGetReward(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("challengeInfoCallBack")
    Observable<HttpBean<Object>> challengeInfoCallBack(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("signInfoCallBack")
    Observable<HttpBean<Object>> signInfoCallBack(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("recomTakeMoneyCallBack")
    Observable<HttpBean<Object>> recomTakeMoneyCallBack(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("deleteChallengeSupervise")
    Observable<HttpBean<Object>> deleteChallengeSupervise(@FieldMap Map<String, Object> params);

    /**
     * One GoalOnlookerSupervisionInfoBean.
     */
    @FormUrlEncoded
    @POST("selectChallengeSupervise")
    Observable<HttpBean<GoalOnlookerSupervisionInfoBean>> selectChallengeSupervise(@FieldMap Map<String, Object> params);

    /**
     * A JSON array of strings read into a String[].
     */
    @FormUrlEncoded
    @POST("selectSimpleReplyList")
    Observable<HttpBean<String[]>> selectSimpleReplyList(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("signZanCallBack")
    Observable<HttpBean<Object>> signZanCallBack(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("signReplyCallBack")
    Observable<HttpBean<Object>> signReplyCallBack(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("createChallengeForHotMarkCallBack")
    Observable<HttpBean<Object>> createChallengeForHotMarkCallBack(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("userPayFor0")
    Observable<HttpBean<Object>> userPayFor0(@FieldMap Map<String, Object> params);

    /**
     * Integer object.
     */
    @FormUrlEncoded
    @POST("selectCreateFirstReward")
    Observable<HttpBean<Integer>> selectCreateFirstReward(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("superviseInvit")
    Observable<HttpBean<Object>> superviseInvit(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("signInserSuccessCallBack")
    Observable<HttpBean<Object>> signInserSuccessCallBack(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("deleteVideo")
    Observable<HttpBean<Object>> deleteVideo(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply.
     */
    @FormUrlEncoded
    @POST("createChallengeStepCallback")
    Observable<HttpBeanNew> createChallengeStepCallback(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("selectIsSendMsg")
    Observable<HttpBean<Object>> selectIsSendMsg(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply.
     */
    @FormUrlEncoded
    @POST("selectVodList")
    Observable<HttpBeanNew> selectVodList(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply.
     */
    @FormUrlEncoded
    @POST("appUseLogs")
    Observable<HttpBeanNew> appUseLogs(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply.
     */
    @FormUrlEncoded
    @POST("replayRecord")
    Observable<HttpBeanNew> replayRecord(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply.
     */
    @FormUrlEncoded
    @POST("appPlusActionLog")
    Observable<HttpBeanNew> appPlusActionLog(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply, unlike the plain userRegisterForThird.
     */
    @FormUrlEncoded
    @POST("userRegisterForQQ")
    Observable<HttpBeanNew> userRegisterForQQ(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("agreeChallengeSupervise")
    Observable<HttpBean<Object>> agreeChallengeSupervise(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("rejectChallengeSupervise")
    Observable<HttpBean<Object>> rejectChallengeSupervise(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("rejectSuperviseActionChallengeFail")
    Observable<HttpBean<Object>> rejectSuperviseActionChallengeFail(@FieldMap Map<String, Object> params);

    /**
     * GoalInfoBean result, while the reject variant above is untyped.
     */
    @FormUrlEncoded
    @POST("agreeSuperviseActionChallengeFail")
    Observable<HttpBean<GoalInfoBean>> agreeSuperviseActionChallengeFail(@FieldMap Map<String, Object> params);

    /**
     * Integer object.
     */
    @FormUrlEncoded
    @POST("selectUserRelationIsBlack")
    Observable<HttpBean<Integer>> selectUserRelationIsBlack(@FieldMap Map<String, Object> params);

    /**
     * List of UserInfoBeanNew.
     */
    @FormUrlEncoded
    @POST("selectMyBlackUserList")
    Observable<HttpBean<List<UserInfoBeanNew>>> selectMyBlackUserList(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("setUserToBlackList")
    Observable<HttpBean<Object>> setUserToBlackList(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("moveUserOutFromBlackList")
    Observable<HttpBean<Object>> moveUserOutFromBlackList(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("exposeUser")
    Observable<HttpBean<Object>> exposeUser(@FieldMap Map<String, Object> params);

    /**
     * List of ReportBean.
     */
    @FormUrlEncoded
    @POST("selectExposeTypeList")
    Observable<HttpBean<List<ReportBean>>> selectExposeTypeList(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("setFollowUserRemark")
    Observable<HttpBean<Object>> setFollowUserRemark(@FieldMap Map<String, Object> params);

    /**
     * One UserNoticeSettingBeanCache.
     */
    @FormUrlEncoded
    @POST("userSetNoticeSettings")
    Observable<HttpBean<UserNoticeSettingBeanCache>> userSetNoticeSettings(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply.
     */
    @FormUrlEncoded
    @POST("selectUserBalance")
    Observable<HttpBeanNew> selectUserBalance(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("setFollowUserDynamic")
    Observable<HttpBean<Object>> setFollowUserDynamic(@FieldMap Map<String, Object> params);

    /**
     * List of GoalAddMoneyBean.
     */
    @FormUrlEncoded
    @POST("selectChallengeAppendList")
    Observable<HttpBean<List<GoalAddMoneyBean>>> selectChallengeAppendList(@FieldMap Map<String, Object> params);

    /**
     * String object.
     */
    @FormUrlEncoded
    @POST("selectKefuNumber")
    Observable<HttpBean<String>> selectKefuNumber(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("regHuanxinByToken")
    Observable<HttpBean<Object>> regHuanxinByToken(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("updateChallengeMotive")
    Observable<HttpBean<Object>> updateChallengeMotive(@FieldMap Map<String, Object> params);

    /**
     * One MotiveInfoBean.
     */
    @FormUrlEncoded
    @POST("selectChallengeMotive")
    Observable<HttpBean<MotiveInfoBean>> selectChallengeMotive(@FieldMap Map<String, Object> params);

    /**
     * String object.
     */
    @FormUrlEncoded
    @POST("getAlipayAuthForInfoStr")
    Observable<HttpBean<String>> getAlipayAuthForInfoStr(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("doUserUnbindZfb")
    Observable<HttpBean<Object>> doUserUnbindZfb(@FieldMap Map<String, Object> params);

    /**
     * One RemoveZfbBean.
     */
    @FormUrlEncoded
    @POST("initUserUnbindZfb")
    Observable<HttpBean<RemoveZfbBean>> initUserUnbindZfb(@FieldMap Map<String, Object> params);

    /**
     * UserInfoBeanNew result.
     */
    @FormUrlEncoded
    @POST("userBindZfb")
    Observable<HttpBean<UserInfoBeanNew>> userBindZfb(@FieldMap Map<String, Object> params);

    /**
     * Double object, like userBalanceWithdraw; each subscription posts again.
     */
    @FormUrlEncoded
    @POST("userBalanceWithdrawForZfb")
    Observable<HttpBean<Double>> userBalanceWithdrawForZfb(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("userUnBindZfbSendYzmToEmail")
    Observable<HttpBean<Object>> userUnBindZfbSendYzmToEmail(@FieldMap Map<String, Object> params);

    /**
     * List of PhoneAddressBean, the type PhoneAddressPinyinComparator sorts.
     */
    @FormUrlEncoded
    @POST("selectNationCodeList")
    Observable<HttpBean<List<PhoneAddressBean>>> selectNationCodeList(@FieldMap Map<String, Object> params);

    /**
     * List of GoldStatusBean.
     */
    @FormUrlEncoded
    @POST("selectChallengeListForLoginWarn")
    Observable<HttpBean<List<GoalStatusBean>>> selectChallengeListForLoginWarn(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("updateChallengeEndForIsAction")
    Observable<HttpBean<Object>> updateChallengeEndForIsAction(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("deleteMyEndChallenge")
    Observable<HttpBean<Object>> deleteMyEndChallenge(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("setUserPushMarkInfo")
    Observable<HttpBean<Object>> setUserPushMarkInfo(@FieldMap Map<String, Object> params);

    /**
     * One GoalAllBean.
     */
    @FormUrlEncoded
    @POST("selectChallengeTargetInfo")
    Observable<HttpBean<GoalAllBean>> selectChallengeTargetInfo(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("selectChallengeHeaderForRepeatNumInfo")
    Observable<HttpBean<Object>> selectChallengeHeaderForRepeatNumInfo(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("batchAddAlbumList")
    Observable<HttpBean<Object>> batchAddAlbumList(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply.
     */
    @FormUrlEncoded
    @POST("selectSignInfoList")
    Observable<HttpBeanNew> selectSignInfoList(@FieldMap Map<String, Object> params);

    /**
     * GoalSuccessBean result, the same type as insertSign.
     */
    @FormUrlEncoded
    @POST("editSignContent")
    Observable<HttpBean<GoalSuccessBean>> editSignContent(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("removeChallengeOnLooker")
    Observable<HttpBean<Object>> removeChallengeOnLooker(@FieldMap Map<String, Object> params);

    /**
     * String object.
     */
    @FormUrlEncoded
    @POST("selectAppForCompany")
    Observable<HttpBean<String>> selectAppForCompany(@FieldMap Map<String, Object> params);

    /**
     * Double object; a JSON integer such as 1 parses as 1.0.
     */
    @FormUrlEncoded
    @POST("selectCreateChallengeLowerPay")
    Observable<HttpBean<Double>> selectCreateChallengeLowerPay(@FieldMap Map<String, Object> params);

    /**
     * String object.
     */
    @FormUrlEncoded
    @POST("selectUserAgreementStatus")
    Observable<HttpBean<String>> selectUserAgreementStatus(@FieldMap Map<String, Object> params);

    /**
     * List of UserAlbumBean.
     */
    @FormUrlEncoded
    @POST("selectAlbumList")
    Observable<HttpBean<List<UserAlbumBean>>> selectAlbumList(@FieldMap Map<String, Object> params);

    /**
     * No form annotation and no parameters, so the POST has an empty body with no token or
     * signature.
     */
    @POST("withdraw_tips")
    Observable<HttpBean<BalanceTipsBean>> withdraw_tips();

    /**
     * Sent the same way as withdraw_tips: no fields, token or signature.
     */
    @POST("yzm_tips")
    Observable<HttpBean<BalanceTipsBean>> yzm_tips();

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("batchDelAlbumList")
    Observable<HttpBean<Object>> batchDelAlbumList(@FieldMap Map<String, Object> params);

    /**
     * List of ChangeChallengeBean.
     */
    @FormUrlEncoded
    @POST("myChallengesListForIng")
    Observable<HttpBean<List<ChangeChallengeBean>>> myChallengesListForIng(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply.
     */
    @FormUrlEncoded
    @POST("myOnlookerChallenges")
    Observable<HttpBeanNew> myOnlookerChallenges(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply.
     */
    @FormUrlEncoded
    @POST("myOnLookerChallengesForHistory")
    Observable<HttpBeanNew> myOnLookerChallengesForHistory(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply.
     */
    @FormUrlEncoded
    @POST("hisChallengesList")
    Observable<HttpBeanNew> hisChallengesList(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply.
     */
    @FormUrlEncoded
    @POST("hisOnLookerChallenges")
    Observable<HttpBeanNew> hisOnLookerChallenges(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply.
     */
    @FormUrlEncoded
    @POST("hisOnLookerChallengesForHistory")
    Observable<HttpBeanNew> hisOnLookerChallengesForHistory(@FieldMap Map<String, Object> params);

    /**
     * List of ChangeLunfanBean.
     */
    @FormUrlEncoded
    @POST("selectChangeLunfan")
    Observable<HttpBean<List<ChangeLunfanBean>>> selectChangeLunfan(@FieldMap Map<String, Object> params);

    /**
     * One UserInfoBeanNew.
     */
    @FormUrlEncoded
    @POST("myUserInfo")
    Observable<HttpBean<UserInfoBeanNew>> myUserInfo(@FieldMap Map<String, Object> params);

    /**
     * Untyped reply.
     */
    @FormUrlEncoded
    @POST("shareRecord")
    Observable<HttpBean<Object>> shareRecord(@FieldMap Map<String, Object> params);

    /**
     * List of BGMBean.
     */
    @FormUrlEncoded
    @POST("selectBGMList")
    Observable<HttpBean<List<BGMBean>>> selectBGMList(@FieldMap Map<String, Object> params);

    /**
     * One UserInfoBeanNew, the same type as myUserInfo.
     */
    @FormUrlEncoded
    @POST("hisUserInfo")
    Observable<HttpBean<UserInfoBeanNew>> hisUserInfo(@FieldMap Map<String, Object> params);

    /**
     * One GoalStartTipsBean.
     */
    @FormUrlEncoded
    @POST("selectCreatePageInfo")
    Observable<HttpBean<GoalStartTipsBean>> selectCreatePageInfo(@FieldMap Map<String, Object> params);

    /**
     * Encrypted HttpBeanNew reply.
     */
    @FormUrlEncoded
    @POST("appActivation")
    Observable<HttpBeanNew> appActivation(@FieldMap Map<String, Object> params);

    /**
     * 下载文件（完整地址）
     */
    @Streaming
    @GET
    Call<ResponseBody> getDownFile(@Url String url);

    /**
     * 上传头像：文件部分名为 file，签名参数放在查询串中
     */
    @Multipart
    @POST("getUpdateUserIcon")
    Call<ResponseBody> getUpdateUserIcon(@PartMap Map<String, RequestBody> photos, @QueryMap Map<String, Object> params);

    /**
     * 上传日志文件：签名参数与文件（名为 files）都作为表单部分
     */
    @Multipart
    @POST("subLogFileCommon")
    Call<ResponseBody> subLogFileCommon(@Part MultipartBody.Part[] params, @Part List<MultipartBody.Part> files);

    /**
     * TXUGCPublish 上传视频到自己的服务器：签名参数（含 objectKey、token）与文件（名为 file）都作为表单部分，
     * 返回 HttpBean 的JSON，statusCode 200 为成功，object 为视频id，之后文件可按 objectKey 访问
     */
    @Multipart
    @POST("ossUploadFile")
    Call<ResponseBody> ossUploadFile(@Part MultipartBody.Part[] params, @Part MultipartBody.Part file);
}
