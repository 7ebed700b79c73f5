/*
 * Holds the state and helpers that every model shares: a UserInfoDao for local storage, the
 * response listener that sendRequest hands to RetrofitManage, and request builders used across
 * screens. Request methods follow one pattern: take a signed map from SignUtils, add fields, set
 * it on a RequestAction constant, then send. Callers must therefore call setOnHttpResponse first
 * if they want the results. User data moves both ways: server data is merged into the
 * application's in-memory user info and written to the DAO on background threads, and updateToken
 * reads it back to pick a login route.
 */
package com.sybevik.jhqd.model.base;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.oss.OssBean;
import com.sybevik.jhqd.bean.user.UserEditBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.bean.user.UserLoginBean;
import com.sybevik.jhqd.constances.HttpConstant;
import com.sybevik.jhqd.db.dao.UserInfoDao;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.ossapi.OssApi;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.LogUtils;

import java.util.Map;

import rx.Subscription;

public abstract class BaseModel {

    /**
     * Created for each model instance in the constructor; every local read, write and delete of
     * user and login info goes through it.
     */
    private UserInfoDao appDao;

    public BaseModel() {
        appDao = new UserInfoDao();
    }

    /**
     * Null until setOnHttpResponse is called. sendRequest and sendRequestResponse read it at send
     * time, so each request gets the listener held at that moment.
     */
    private RetrofitManage.OnHttpResponse onHttpResponse;

    private RetrofitManage.OnHttpResponse getOnHttpResponse() {
        return onHttpResponse;
    }

    public void setOnHttpResponse(RetrofitManage.OnHttpResponse onHttpResponse) {
        this.onHttpResponse = onHttpResponse;
    }

    /**
     * Merges newinfo into the application's shared user info field by field. A non-empty string or
     * a positive userId overwrites the old value, while null, empty or a userId of 0 or less keeps
     * it. For example, a userId of 0 with phone "123" updates only the phone, so a partial reply
     * does not wipe stored fields.
     */
    public void insertAppliactionUserInfo(UserInfoBeanNew newinfo) {
        if (!TextUtils.isEmpty(newinfo.getHxUserName())) {
            MvpAppliaction.getInstance().getUserInfo().setHxUserName
                    (newinfo.getHxUserName());
        }
        if (!TextUtils.isEmpty(newinfo.getUserName())) {
            MvpAppliaction.getInstance().getUserInfo().setUserName(newinfo
                    .getUserName());
        }

        if (!TextUtils.isEmpty(newinfo.getPassword())) {
            MvpAppliaction.getInstance().getUserInfo().setPassword
                    (newinfo.getPassword
                    ());
        }
        if (newinfo.getUserId() > 0) {
            MvpAppliaction.getInstance().getUserInfo().setUserId(newinfo
                    .getUserId());
        }

        if (!TextUtils.isEmpty(newinfo.getPhone())) {
            MvpAppliaction.getInstance().getUserInfo().setPhone(newinfo
                    .getPhone());
        }

        if (!TextUtils.isEmpty(newinfo.getEmail())) {
            MvpAppliaction.getInstance().getUserInfo().setEmail(newinfo
                    .getEmail());
        }

        if (!TextUtils.isEmpty(newinfo.getUnionId())) {
            MvpAppliaction.getInstance().getUserInfo().setUnionId(newinfo
                    .getUnionId());
        }

        if (!TextUtils.isEmpty(newinfo.getOpenId())) {
            MvpAppliaction.getInstance().getUserInfo().setOpenId(newinfo
                    .getOpenId());
        }
        if (!TextUtils.isEmpty(newinfo.getNationCode())) {
            MvpAppliaction.getInstance().getUserInfo().setNationCode
                    (newinfo.getNationCode());
        }


        // isRegHx is the one field copied without a check, so newinfo's value always replaces the
        // stored flag.
        MvpAppliaction.getInstance().getUserInfo().setIsRegHx(newinfo
                .getIsRegHx());
        if (!TextUtils.isEmpty(newinfo.getUserAvatar())) {
            MvpAppliaction.getInstance().getUserInfo().setUserAvatar
                    (newinfo
                            .getUserAvatar());
        }
        if (!TextUtils.isEmpty(newinfo.getQq_openId())) {
            MvpAppliaction.getInstance().getUserInfo().setQq_openId
                    (newinfo
                            .getQq_openId());
        }
        if (!TextUtils.isEmpty(newinfo.getQq_unionId())) {
            MvpAppliaction.getInstance().getUserInfo().setQq_unionId
                    (newinfo
                            .getQq_unionId());
        }

        // Persists newinfo itself, not the merged application copy, and returns before the write
        // finishes because the write runs on a new thread.
        insertUserLoginInfo(newinfo);
    }

    /**
     * Runs on a fresh thread so that database work stays off the caller's thread; the method
     * returns at once, and the caller cannot tell when the writes finish.
     */
    public void insertUserInfo(UserInfoBeanNew userBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Login info is written every time. Full user info is written only when it differs
                // from what queryUserInfo currently returns, which skips a redundant write.
                appDao.insertUserLoginInfo(userBean);

                if (!userBean.equals(queryUserInfo())) {
                    appDao.insertUserInfo(userBean);
                }
            }
        }).start();


    }

    private void insertUserLoginInfo(UserInfoBeanNew userLoginBean) {


        new Thread(new Runnable() {
            @Override
            public void run() {
                appDao.insertUserLoginInfo(userLoginBean);
            }
        }).start();


    }


    /**
     * Both queries read the DAO synchronously on the calling thread, so they may not yet see a
     * write started by insertUserInfo or insertAppliactionUserInfo.
     */
    public UserLoginBean queryUserLoginInfo() {
        return appDao.queryUserLoginInfo();
    }

    public UserInfoBeanNew queryUserInfo() {
        return appDao.queryUserInfo();
    }

    /**
     * Clears both stored records synchronously, user info first and then login info.
     */
    public void deleteuserInfo() {
        appDao.deleteUserInfo();
        appDao.deleteUserLoginInfo();
    }

    public void myUserInfo() {
        RequestAction.myUserInfo.setParams(SignUtils.getParametersToken());
        sendRequest(RequestAction.myUserInfo);
    }

    public void shareRecord(int shareType, int targetType) {

        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("shareType", shareType);
        params.put("targetType", targetType);
        RequestAction.shareRecord.setParams(params);
        sendRequest(RequestAction.shareRecord);

    }

    /**
     * selectOss and updateOss() only request settings from the server; registerOss and
     * updateOss(Context, OssBean) apply an OssBean locally.
     */
    public void selectOss() {
        RequestAction.selectOssUploadConfig.setParams(SignUtils
                .getParametersToken());
        sendRequest(RequestAction.selectOssUploadConfig);
    }

    public void selectCommentTips() {
        RequestAction.selectCommentTips.setParams(SignUtils
                .getParametersToken());
        sendRequest(RequestAction.selectCommentTips);
    }

    public void updateOss() {
        RequestAction.selectOssUpdate.setParams(SignUtils
                .getParametersToken());
        sendRequest(RequestAction.selectOssUpdate);
    }

    /**
     * Initializes the OssApi singleton with the application context, then caches the bean on the
     * application so later code can read the current configuration there.
     */
    public void registerOss(OssBean ossBean) {
        OssApi.getInstance().initOss(MvpAppliaction.getInstance(), ossBean);
        MvpAppliaction.getInstance().ossBean = ossBean;
    }

    /**
     * Unlike registerOss, this overload refreshes the token in OssApi instead of initializing it,
     * then replaces the cached bean.
     */
    public void updateOss(Context context, OssBean ossBean) {

        OssApi.getInstance().updateOssToken(context, ossBean);
        MvpAppliaction.getInstance().ossBean = ossBean;

    }

    /**
     * Loads all groups and conversations into the EMClient managers; it sends no request of its
     * own.
     */
    public void loginEasemobSuccess() {
        EMClient.getInstance().groupManager().loadAllGroups();
        EMClient.getInstance().chatManager().loadAllConversations();
    }

    public void selectCurrentTimeStamp() {
        // Built from SignUtils.getParameters(), unlike the token-based requests around it.
        Map<String, Object> params = SignUtils.getParameters();
        RequestAction.selectCurrentTimeStamp.setParams(params);
        sendRequest(RequestAction.selectCurrentTimeStamp);
    }

    public void appActivation() {
        // This value is read only for the log line; the parameter map reads the id again below.
        String deviceId = Settings.System.getString(MvpAppliaction
                .getInstance().getContentResolver(), Settings.Secure
                .ANDROID_ID);
        LogUtils.e("设备id：" + deviceId);
        // When AppUtils.isActivate() is false, nothing is sent and only the first log line runs.
        if (AppUtils.isActivate()) {
            Map<String, Object> params = SignUtils.getParameters();
            // updateToken sends the same device value of 0 and the same package literal, the
            // latter under the key loginPackage.
            params.put("device", 0);
            params.put("deviceVersion", AppUtils.getPhoneInfomation());
            params.put("packageName", "com.sybevik.targetlist");
            params.put("phoneId", Settings.System.getString(MvpAppliaction
                    .getInstance().getContentResolver(), Settings
                    .Secure.ANDROID_ID));
            LogUtils.e("设备id上传了");
            RequestAction.appActivation.setParams(params);
            sendRequest(RequestAction.appActivation);
        }
    }

    /**
     * Logs in again with stored credentials by choosing one route. loginBean's openId selects
     * userLoginForThird. Otherwise the application's Qq_openId selects userLoginForQQ. Otherwise
     * userName, phone and email are tried in that order as the login name for userLoginForNormal.
     * Every route carries the device fields and loginType_token set first.
     */
    public void updateToken(UserInfoBeanNew loginBean) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("device", 0);
        params.put("deviceVersion", AppUtils.getPhoneInfomation());
        params.put("loginPackage", "com.sybevik.targetlist");
        params.put("loginType", HttpConstant.loginType_token);
        params.put("phoneId", Settings.System.getString(MvpAppliaction
                .getInstance().getContentResolver(), Settings
                .Secure.ANDROID_ID));

        if (!TextUtils.isEmpty(loginBean.getOpenId())) {
            params.put("openId", loginBean.getOpenId());
            RequestAction.userLoginForThird.setParams(params);
            sendRequest(RequestAction.userLoginForThird);
        } else {
            // This branch reads the application's user info, not loginBean, so a Qq_openId merged
            // earlier by insertAppliactionUserInfo decides the route even when loginBean lacks it.
            if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getQq_openId())) {
                params.put("qq_openId", MvpAppliaction.getInstance().getUserInfo().getQq_openId());
                params.put("packageName", "com.sybevik.targetlist");
                params.put("qq_unionId", MvpAppliaction.getInstance().getUserInfo().getQq_unionId());
                RequestAction.userLoginForQQ.setParams(params);
                sendRequest(RequestAction.userLoginForQQ);
            } else {
                // The first non-empty value wins: with userName empty and phone present, the phone
                // becomes userName and the email is ignored.
                String userName = "";
                if (!TextUtils.isEmpty(loginBean.getUserName())) {
                    userName = loginBean.getUserName();
                } else if (!TextUtils.isEmpty(loginBean.getPhone())) {
                    userName = loginBean.getPhone();
                } else if (!TextUtils.isEmpty(loginBean.getEmail())) {
                    userName = loginBean.getEmail();
                }

                // If all three are empty, no request goes out, so the listener hears nothing from
                // this attempt.
                if (!TextUtils.isEmpty(userName)) {
                    params.put("userName", userName);
                    params.put("password", loginBean.getPassword());
                    RequestAction.userLoginForNormal.setParams(params);
                    sendRequest(RequestAction.userLoginForNormal);
                }
            }
        }


    }

    public void regHuanxinByToken() {
        RequestAction.regHuanxinByToken.setParams(SignUtils
                .getParametersToken());
        sendRequest(RequestAction.regHuanxinByToken);
    }

    /**
     * Builds a partial edit: most string fields are added only when non-empty, so an empty field
     * is left out of the request.
     */
    public void userInfoForEdit(UserEditBean userEditBean) {
        Map<String, Object> params = SignUtils.getParametersToken();
        // userName is sent only when it is non-empty and differs from the name in the
        // application's user info; an unchanged name is left out.
        if (!TextUtils.isEmpty(userEditBean.getUserName()) && !userEditBean
                .getUserName().equals(MvpAppliaction.getInstance()
                        .getUserInfo().getUserName())) {
            params.put("userName", userEditBean.getUserName());
        }
        if (!TextUtils.isEmpty(userEditBean.getUserAvatar())) {
            params.put("userAvatar", userEditBean.getUserAvatar
                    ());
        }
        if (!TextUtils.isEmpty(userEditBean.getUserNick())) {
            params.put("userNick", userEditBean.getUserNick
                    ());
        }
        if (!TextUtils.isEmpty(userEditBean.getSelfDesc())) {
            params.put("selfDesc", userEditBean.getSelfDesc
                    ());
        }
        // Sex and age are always sent, with no emptiness check.
        params.put("userSex", userEditBean.getUserSex());
        params.put("userAge", userEditBean.getUserAge());
        if (!TextUtils.isEmpty(userEditBean.getSchool())) {
            params.put("school", userEditBean.getSchool());
        }
        if (!TextUtils.isEmpty(userEditBean.getDegree())) {
            params.put("degree", userEditBean.getDegree());
        }
        if (!TextUtils.isEmpty(userEditBean.getJob())) {
            params.put("job", userEditBean.getJob());
        }
        if (!TextUtils.isEmpty(userEditBean.getCompany())) {
            params.put("company", userEditBean.getCompany());
        }
        if (!TextUtils.isEmpty(userEditBean.getJobDegree())) {
            params.put("jobDegree", userEditBean
                    .getJobDegree());
        }
        if (!TextUtils.isEmpty(userEditBean.getAreaStr())) {
            params.put("areaStr", userEditBean.getAreaStr
                    ());
        }
        // recentTarget is sent empty unless one was typed. Country, province and city are always
        // sent, even when null.
        params.put("recentTarget", TextUtils.isEmpty(userEditBean.getRecentTarget()) ? "" : userEditBean.getRecentTarget());
        params.put("country", userEditBean.getCountry());
        params.put("province", userEditBean.getProvince());
        params.put("city", userEditBean.getCity());
        RequestAction.userInfoForEdit.setParams(params);
        sendRequest(RequestAction.userInfoForEdit);

    }

    /**
     * 发送请求
     *
     * @param requesteAction
     */
    public Subscription sendRequest(RequestAction requesteAction) {
        // Delegates to the RetrofitManage singleton with the current listener and returns its
        // Subscription, which the caller can keep in order to unsubscribe.
        return RetrofitManage.getInstance().sendRequest(requesteAction,
                getOnHttpResponse());
    }

    /**
     * 发送请求
     *
     * @param requesteAction 当前请求action
     */
    public Subscription sendRequestResponse(RequestAction requesteAction) {
        // Same delegation, but through RetrofitManage.sendRequestResponse.
        return RetrofitManage.getInstance().sendRequestResponse(requesteAction,
                getOnHttpResponse());
    }

    /**
     * 分享打卡统计
     *
     * @param challengeId
     */
    public void challengeShareBack(int challengeId) {
        // This method and the callback and log methods below share one pattern: their id, from and
        // type arguments go out unchanged under the matching keys.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("challengeId", challengeId);
        RequestAction.challengeShareBack.setParams(params);
        sendRequest(RequestAction.challengeShareBack);
    }

    public void signZanCallBack(int signId, int from) {
        Map<String, Object> params = SignUtils
                .getParametersToken();
        params.put("signId", signId);
        params.put("from", from);
        RequestAction.signZanCallBack.setParams(params);
        sendRequest(RequestAction.signZanCallBack);

    }

    public void signReplyCallBack(int signId, int from, int toUserId) {
        Map<String, Object> params = SignUtils
                .getParametersToken();
        params.put("signId", signId);
        // toUserId is the only field added beyond those sent by signZanCallBack.
        params.put("toUserId", toUserId);
        params.put("from", from);
        RequestAction.signReplyCallBack.setParams(params);
        sendRequest(RequestAction.signReplyCallBack);
    }

    public void createChallengeForHotMarkCallBack(String payNo, int markId) {
        Map<String, Object> params = SignUtils
                .getParametersToken();
        // payNo is passed through as a string alongside markId.
        params.put("payNo", payNo);
        params.put("markId", markId);
        RequestAction.createChallengeForHotMarkCallBack.setParams(params);
        sendRequest(RequestAction.createChallengeForHotMarkCallBack);

    }

    public void challengeInfoCallBack(int challengeId, int from) {
        Map<String, Object> params = SignUtils
                .getParametersToken();
        params.put("challengeId", challengeId);
        params.put("from", from);
        RequestAction.challengeInfoCallBack.setParams(params);
        sendRequest(RequestAction.challengeInfoCallBack);
    }


    public void signInfoCallBack(int signId, int from) {
        Map<String, Object> params = SignUtils
                .getParametersToken();
        params.put("signId", signId);
        params.put("from", from);
        RequestAction.signInfoCallBack.setParams(params);
        sendRequest(RequestAction.signInfoCallBack);


    }

    public void appPlusActionLog(int type) {
        Map<String, Object> params = SignUtils
                .getParametersToken();
        // type is sent as given; no range check happens here.
        params.put("type", type);
        RequestAction.appPlusActionLog.setParams(params);
        sendRequest(RequestAction.appPlusActionLog);

    }
}
