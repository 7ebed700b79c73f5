/*
 * Turns actions on the account screens into server requests. Each public method starts from a
 * parameter map obtained from SignUtils and adds its own fields. It then attaches the map to a
 * RequestAction entry with setParams and hands that entry to the inherited sendRequest; two check
 * methods use sendRequestResponse instead. Methods acting on an existing account start from
 * getParametersToken, while login, registration and password recovery start from getParameters.
 * Nothing is returned, so results come back through BaseModel's send path. Several methods pick
 * the target action from an int code, and a code outside the listed values sends no request.
 */
package com.sybevik.jhqd.model.user;

import android.provider.Settings;
import android.text.TextUtils;

import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.constances.HttpConstant;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.model.base.BaseModel;
import com.sybevik.jhqd.utils.AppUtils;

import java.util.Map;

/**
 * Declares no fields of its own. The only state it writes is the params held on the static
 * RequestAction entries, which each call replaces just before sending. The setParams call must
 * come before sendRequest because sendRequest receives the entry, not the map.
 */
public class UserRegisterModel extends BaseModel {

    /**
     *  解绑微信获取邮箱验证码
     */
    public void  obtainRemoveEmailSMS(){
        // Sends just the token-based base map, with no extra fields.
        RequestAction.userUnBindWechatChangeToEmail.setParams(SignUtils.getParametersToken());
        sendRequest(RequestAction.userUnBindWechatChangeToEmail);
    }

    /**
     * 获取验证码提示
     */
    public void selectTel(){
        // Uses the plain getParameters map, unlike the two token-based code requests around it.
        RequestAction.yzm_tips.setParams(SignUtils.getParameters());
        sendRequest(RequestAction.yzm_tips);
    }

    /**
     *  重新绑定支付宝获取邮箱验证码
     */
    public void obtainRemoveEmailSMSByZfb(){
        RequestAction.userUnBindZfbSendYzmToEmail.setParams(SignUtils.getParametersToken());
        sendRequest(RequestAction.userUnBindZfbSendYzmToEmail);
    }

    /**
     * 添加微信/支付宝真实姓名/邮箱
     * @param content
     * @param yzm
     * @param status 0 微信；1 支付宝姓名  ；2 邮箱
     */
    public void obtainAddAccount(String content, String yzm, int status) {
        // yzm goes into the map before the branch, so both branches carry it. Status 0 posts the
        // map as it is to doUserUnbindWechat. Status 2 also adds content as email and posts to
        // doUserBindEmail. Any other status sends nothing.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("yzm", yzm);
        if(status == 0){
            RequestAction.doUserUnbindWechat.setParams(params);
            sendRequest(RequestAction.doUserUnbindWechat);
        }else if(status == 2){
            params.put("email",content);
            RequestAction.doUserBindEmail.setParams(params);
            sendRequest(RequestAction.doUserBindEmail);
        }
    }

    /**
     * 添加手机号验证
     * @param phone
     * @param yzm
     * @param nationCode
     * @param isCancel 是否要取消注销
     */
    public void doUserBindPhoneNo(String phone,String yzm,String nationCode,int isCancel){
        // All four fields are added unconditionally, and isCancel is sent as the int the caller
        // passes.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("yzm", yzm);
        params.put("phone",phone);
        params.put("nationCode",nationCode);
        params.put("isCancel",isCancel);
        RequestAction.doUserBindPhoneNo.setParams(params);
        sendRequest(RequestAction.doUserBindPhoneNo);
    }


    /**
     * 删除微信/支付宝真实姓名/邮箱
     * @param yzm
     * @param status 0 微信；1 手机号 ；2 邮箱; 3支付宝账号姓名
     */
    public void obtainRemoveAccount(String yzm, int status,int receiveType) {
        // status selects the unbind action: 0 WeChat, 1 phone, 2 email, 3 Zfb. Only status 3 reads
        // receiveType, and values outside 0–3 send nothing. Example: status 3 with receiveType 2
        // posts the base map plus yzm and receiveType=2 to doUserUnbindZfb.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("yzm", yzm);
        if(status == 0){
            RequestAction.doUserUnbindWechat.setParams(params);
            sendRequest(RequestAction.doUserUnbindWechat);
        }else if(status == 1){
            RequestAction.doUserUnbindPhoneNo.setParams(params);
            sendRequest(RequestAction.doUserUnbindPhoneNo);
        }else if(status == 2){
            RequestAction.doUserUnbindEmail.setParams(params);
            sendRequest(RequestAction.doUserUnbindEmail);
        }else if(status == 3){
            params.put("receiveType",receiveType);
            RequestAction.doUserUnbindZfb.setParams(params);
            sendRequest(RequestAction.doUserUnbindZfb);
        }
    }

    /**
     * Same base map plus yzm as the WeChat branch of obtainRemoveAccount, but sent to its own
     * doUserUnbindWechatByEmail action.
     */
    public void doUserUnbindWechatByEmail(String yzm){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("yzm", yzm);
        RequestAction.doUserUnbindWechatByEmail.setParams(params);
        sendRequest(RequestAction.doUserUnbindWechatByEmail);
    }

    /**
     * Posts to the same doUserUnbindZfb action that obtainRemoveAccount uses for status 3, but
     * fixes receiveType at 1 instead of taking it from the caller.
     */
    public void doUserUnbindZfbByEmail(String yzm){
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("yzm", yzm);
        params.put("receiveType",1);
        RequestAction.doUserUnbindZfb.setParams(params);
        sendRequest(RequestAction.doUserUnbindZfb);
    }

    /**
     * 删除微信/支付宝真实姓名/邮箱获取手机验证码
     * @param status   0 微信；1 手机号 ；2 邮箱 ；3 支付宝
     */
    public void obtainRemoveSMS(int status) {
        // Sends only the base token map. status picks which init action goes out, using the same
        // 0–3 numbering as obtainRemoveAccount. Any other value sends nothing.
        Map<String, Object> params = SignUtils.getParametersToken();
        if(status == 0){
            RequestAction.initUserUnbindWechat.setParams(params);
            sendRequest(RequestAction.initUserUnbindWechat);
        }else if(status == 1){
            RequestAction.initUserUnbindPhoneNo.setParams(params);
            sendRequest(RequestAction.initUserUnbindPhoneNo);
        }else if(status == 2){
            RequestAction.initUserUnbindEmail.setParams(params);
            sendRequest(RequestAction.initUserUnbindEmail);
        }else if(status == 3){
            RequestAction.initUserUnbindZfb.setParams(params);
            sendRequest(RequestAction.initUserUnbindZfb);
        }
    }

    /**
     * 添加微信/支付宝真实姓名/邮箱获取验证码
     * @param status 0 微信/支付宝；1 手机号 ；2 邮箱
     */
    public void obtainUpdateSMS(int status,String caaount) {
        // Only status 2 builds a request, putting caaount in as email; other statuses send
        // nothing. The effect equals obtainAddSMS with status 2.
        Map<String, Object> params = SignUtils.getParametersToken();
        if(status == 2){
            params.put("email", caaount);

            RequestAction.userSendYzmForBindEmail.setParams(params);
            sendRequest(RequestAction.userSendYzmForBindEmail);

        }

    }

    /**
     * 添加微信/支付宝真实姓名/邮箱获取验证码
     * @param status 0  微信/支付宝；1 手机号 ；2 邮箱
     * @param content status等于1 手机号码； status等于2 邮箱号
     */
    public void obtainAddSMS(int status, String content) {
        // Sends the same userSendYzmForBindEmail request as obtainUpdateSMS. content is read only
        // when status is 2.
        Map<String, Object> params = SignUtils.getParametersToken();
        if(status == 2){
            params.put("email", content);
            RequestAction.userSendYzmForBindEmail.setParams(params);
            sendRequest(RequestAction.userSendYzmForBindEmail);
        }
    }

    /**
     * 发送验证码到绑定手机号
     * @param phone
     * @param nationCode
     */
    public void userSendYzmForBindPhoneNo(String phone,String nationCode) {
        // Carries the same phone and nationCode fields that doUserBindPhoneNo sends along with yzm
        // and isCancel, on top of the token-based map.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("phone", phone);
        params.put("nationCode", nationCode);
        RequestAction.userSendYzmForBindPhoneNo.setParams(params);
        sendRequest(RequestAction.userSendYzmForBindPhoneNo);
    }

    /**
     * 微信登录
     * @param openId
     * @param unionId
     */
    public void loginAppByWX(String openId,String unionId) {
        // Builds the common login fields (device 0, deviceVersion from AppUtils, the fixed package
        // string as loginPackage, phoneId). It sets loginType to HttpConstant.loginType_wx and
        // adds both WeChat ids, openId and unionId.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("openId", openId);
        params.put("device",0);
        params.put("deviceVersion",AppUtils.getPhoneInfomation());
        params.put("loginPackage","com.sybevik.targetlist");
        params.put("loginType",HttpConstant.loginType_wx);
        // phoneId is read through the application singleton's ContentResolver, so
        // MvpAppliaction.getInstance() must already return the running application when any login
        // or registration method here runs.
        params.put("phoneId", Settings.System.getString(MvpAppliaction.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("unionId",unionId);
        RequestAction.userLoginForThird.setParams(params);
        sendRequest(RequestAction.userLoginForThird);
    }

    /**
     * 注册-去验证手机号
     * @param phone
     * @param nationCode
     */
    public void registerPhoneByCode(String phone,String nationCode) {
        // Registration code request for a phone number, built on the plain getParameters map.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("phone", phone);
        params.put("nationCode", nationCode);
        RequestAction.sendPhoneYzmForRegAftupt.setParams(params);
        sendRequest(RequestAction.sendPhoneYzmForRegAftupt);
    }

    /**
     * 注册-去验证邮箱
     * @param email
     */
    public void registerEmailByCode(String email) {
        // Email counterpart of registerPhoneByCode, sending only the email field on top of the
        // base map.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("email", email);
        RequestAction.sendEmailYzmForRegAftupt.setParams(params);
        sendRequest(RequestAction.sendEmailYzmForRegAftupt);
    }



    /**
     * 验证手机号和验证码
     * @param phone
     * @param yzm
     * @param nationCode
     */
    public void checkPhoneIsBindUser(String phone,String yzm,String nationCode) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("phone", phone);
        params.put("yzm", yzm);
        params.put("nationCode", nationCode);
        RequestAction.checkPhoneIsBindUser.setParams(params);
        // One of only two methods in this class dispatched through sendRequestResponse instead of
        // sendRequest; the other is registerEmailByValidation. Code handling this reply must
        // follow that path.
        sendRequestResponse(RequestAction.checkPhoneIsBindUser);
    }

    /**
     * 登录-发送验证码
     * @param mobile
     */
    public void userSendYzmForLogin(String mobile) {
        // Single-argument overload that sends no nationCode and posts to
        // userSendYzmForLoginByEmail. The two-argument overload adds nationCode and posts to
        // userSendYzmForLogin. Both send the same fixed mark field.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userName", mobile);
        params.put("mark","mark");
        RequestAction.userSendYzmForLoginByEmail.setParams(params);
        sendRequest(RequestAction.userSendYzmForLoginByEmail);
    }

    /**
     * 登录-发送手机验证码
     * @param mobile
     * @param areaCode 区号
     */
    public void userSendYzmForLogin(String mobile,String areaCode) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userName", mobile);
        params.put("nationCode", areaCode);
        params.put("mark","mark");
        RequestAction.userSendYzmForLogin.setParams(params);
        sendRequest(RequestAction.userSendYzmForLogin);
    }

    /**
     * 设置支付密码界面-发送验证码到邮箱或者手机号
     * @param mobileOrEmail
     * @param areaCode 区号
     */
    public void sendYzmForBindInSetPaypwd(String mobileOrEmail,String areaCode) {
        // userName holds either a phone or an email, and areaCode is always put in as nationCode,
        // whichever kind of account is given.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("userName", mobileOrEmail);
        params.put("nationCode", areaCode);
        RequestAction.sendYzmForBindInSetPaypwd.setParams(params);
        sendRequest(RequestAction.sendYzmForBindInSetPaypwd);
    }

    /**
     * 设置支付密码界面-提交绑定邮箱或手机号
     * @param mobileOrEmail
     * @param areaCode 区号
     * @param yzm 验证码
     */
    public void doUserBindInSetPaypwd(String mobileOrEmail,String areaCode,String yzm) {
        // Sends the same fields as sendYzmForBindInSetPaypwd plus the received yzm, posted to the
        // submit action.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("userName", mobileOrEmail);
        params.put("nationCode", areaCode);
        params.put("yzm", yzm);
        RequestAction.doUserBindInSetPaypwd.setParams(params);
        sendRequest(RequestAction.doUserBindInSetPaypwd);
    }

    /**
     * 登录-验证码登录
     * @param mobile
     * @param yzm
     * @param areaCode
     */
    public void userLoginForYzm(String mobile,String yzm,String areaCode) {
        Map<String, Object> params = SignUtils.getParameters();
        params.put("device",0);
        params.put("deviceVersion",AppUtils.getPhoneInfomation());
        params.put("userName", mobile);
        // nationCode is added only when areaCode is non-empty. For example, areaCode "" omits the
        // field, while "86" sends nationCode=86; null counts as empty under TextUtils.isEmpty.
        if(!TextUtils.isEmpty(areaCode)){
            params.put("nationCode",areaCode);
        }
        params.put("yzm",yzm);
        params.put("loginType",HttpConstant.loginType_code);
        params.put("loginPackage","com.sybevik.targetlist");
        params.put("phoneId", Settings.System.getString(MvpAppliaction.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        RequestAction.userLoginForYzm.setParams(params);
        sendRequest(RequestAction.userLoginForYzm);
    }

    /**
     * 手机号密码登录
     * @param phone
     * @param userpwd
     * @param nationCode
     */
    public void loginAppByPhonePwd(String phone,String userpwd,String nationCode){
        // Unlike userLoginForYzm, this always puts nationCode in, sets loginType to loginType_pwd,
        // and adds the password field.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("device",0);
        params.put("deviceVersion",AppUtils.getPhoneInfomation());
        params.put("userName", phone);
        params.put("nationCode", nationCode);
        params.put("password",userpwd);
        params.put("loginPackage","com.sybevik.targetlist");
        params.put("loginType",HttpConstant.loginType_pwd);
        params.put("phoneId", Settings.System.getString(MvpAppliaction.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        RequestAction.userLoginForNormal.setParams(params);
        sendRequest(RequestAction.userLoginForNormal);
    }

    /**
     * 注册-去验证碼邮箱
     * @param email
     */
    public void registerEmailByValidation(String email, String yzm) {
        // Email counterpart of checkPhoneIsBindUser, also dispatched via sendRequestResponse so
        // the same reply handling applies.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("email", email);
        params.put("yzm", yzm);
        RequestAction.checkEmailIsBindUser.setParams(params);
        sendRequestResponse(RequestAction.checkEmailIsBindUser);
    }


    /**
     * 普通注册
     * @param userInfoBeanNew
     * @param yzm
     */
    public void registerUserInfo(UserInfoBeanNew userInfoBeanNew,String yzm) {
        // Each optional bean field is copied only when it is non-empty, so one method covers phone
        // and email registrations. yzm, loginType_code, device, deviceVersion, regPackage and
        // phoneId are always sent. The bean must be non-null because its getters are called
        // directly.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("yzm", yzm);
        params.put("loginType", HttpConstant.loginType_code);
        params.put("device", 0);
        params.put("deviceVersion", AppUtils.getPhoneInfomation());
        if(!TextUtils.isEmpty(userInfoBeanNew.getUserName())){
            params.put("userName", userInfoBeanNew.getUserName());
        }
        if(!TextUtils.isEmpty(userInfoBeanNew.getPassword())){
            params.put("password", userInfoBeanNew.getPassword());
        }
        if(!TextUtils.isEmpty(userInfoBeanNew.getEmail())){
            params.put("email", userInfoBeanNew.getEmail());
        }
        if(!TextUtils.isEmpty(userInfoBeanNew.getPhone())){
            params.put("phone", userInfoBeanNew.getPhone());
        }
        if(!TextUtils.isEmpty(userInfoBeanNew.getUserNick())){
            params.put("userNick", userInfoBeanNew.getUserNick());
        }
        if(!TextUtils.isEmpty(userInfoBeanNew.getUserAvatar())){
            params.put("userAvatar", userInfoBeanNew.getUserAvatar());
        }
        if(!TextUtils.isEmpty(userInfoBeanNew.getNationCode())){
            params.put("nationCode", userInfoBeanNew.getNationCode());
        }
        params.put("regPackage", "com.sybevik.targetlist");
        params.put("phoneId", Settings.System.getString(MvpAppliaction.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        RequestAction.doUserRegist.setParams(params);
        sendRequest(RequestAction.doUserRegist);
    }

    /**
     *
     * @param phone 手机号码
     * @param yzm 验证码
     * @param nationCode 区号
     */
    public void registerUserInfo(String phone,String yzm,String nationCode){
        // Phone-only overload that sends the same fixed fields, with phone and nationCode put in
        // unconditionally. It sends no userName, password, email, nick or avatar.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("yzm", yzm);
        params.put("device", 0);
        params.put("loginType", HttpConstant.loginType_code);
        params.put("deviceVersion", AppUtils.getPhoneInfomation());
        params.put("phone", phone);
        params.put("nationCode", nationCode);
        params.put("regPackage", "com.sybevik.targetlist");
        params.put("phoneId", Settings.System.getString(MvpAppliaction.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        RequestAction.doUserRegist.setParams(params);
        sendRequest(RequestAction.doUserRegist);
    }


    /**
     * 第三方注册
     * @param userInfoBeanNew
     */
    public void userRegisterForThird(UserInfoBeanNew userInfoBeanNew) {
        // openId, openNick and unionId are always put in, even when empty, while password,
        // userName, userNick and userAvatar are optional. The fixed package string is sent as both
        // regPackage and bindWxPackage.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("openId", userInfoBeanNew.getOpenId());
        params.put("openNick", userInfoBeanNew.getOpenNick());
        params.put("device", 0);
        params.put("deviceVersion", AppUtils.getPhoneInfomation());
        if(!TextUtils.isEmpty(userInfoBeanNew.getPassword())){
            params.put("password", userInfoBeanNew.getPassword());
        }
        if(!TextUtils.isEmpty(userInfoBeanNew.getUserName())){
            params.put("userName", userInfoBeanNew.getUserName());
        }
        if(!TextUtils.isEmpty(userInfoBeanNew.getUserNick())){
            params.put("userNick", userInfoBeanNew.getUserNick());
        }
        if(!TextUtils.isEmpty(userInfoBeanNew.getUserAvatar())){
            params.put("userAvatar", userInfoBeanNew.getUserAvatar());
        }
        params.put("unionId", userInfoBeanNew.getUnionId());
        params.put("regPackage", "com.sybevik.targetlist");
        params.put("loginType", HttpConstant.loginType_wx);
        params.put("phoneId", Settings.System.getString(MvpAppliaction.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("bindWxPackage", "com.sybevik.targetlist");
        RequestAction.userRegisterForThird.setParams(params);
        sendRequest(RequestAction.userRegisterForThird);
    }

    /**
     * 找回密码-提交新密码
     * @param userInfoBeanNew
     * @param yzm
     */
    public void doUserFindPwd(UserInfoBeanNew userInfoBeanNew, String yzm) {
        Map<String, Object> params = SignUtils.getParameters();
        // userName is chosen in the order userName, then phone, then email, and falls back to ""
        // when all three are empty. For example, a bean with empty userName, a phone and an email
        // sends the phone. nationCode is added only when non-empty.
        String username ="";
        if(!TextUtils.isEmpty(userInfoBeanNew.getUserName())){
            username = userInfoBeanNew.getUserName();
        }else if(!TextUtils.isEmpty(userInfoBeanNew.getPhone())){
            username = userInfoBeanNew.getPhone();
        }else if(!TextUtils.isEmpty(userInfoBeanNew.getEmail())){
            username = userInfoBeanNew.getEmail();
        }
        if(!TextUtils.isEmpty(userInfoBeanNew.getNationCode())){
            params.put("nationCode", userInfoBeanNew.getNationCode());
        }
        params.put("userName", username);
        // newpwd comes from getPassword unconditionally, unlike the optional fields above.
        params.put("newpwd", userInfoBeanNew.getPassword());
        params.put("yzm", yzm);
        RequestAction.doUserFindPwd.setParams(params);
        sendRequest(RequestAction.doUserFindPwd);
    }

    /**
     * 重置密码
     * @param userpwd
     * @param yzm
     * @param yzmType
     */
    public void doUserResetPwd(String userpwd, String yzm,String yzmType) {
        // Token-based, so no account identifier is added here. yzmType is passed through unchanged
        // as a string.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("newpwd", userpwd);
        params.put("yzm", yzm);
        params.put("yzmType", yzmType);
        RequestAction.doUserResetPwd.setParams(params);
        sendRequest(RequestAction.doUserResetPwd);
    }

    /**
     * 重置支付密码
     * @param paypwd
     * @param yzm
     */
    public void doUserResetPaypwd(String paypwd, String yzm) {
        // Token-based, carrying only paypwd and yzm on top of the base map.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("paypwd", paypwd);
        params.put("yzm", yzm);
        RequestAction.doUserResetPaypwd.setParams(params);
        sendRequest(RequestAction.doUserResetPaypwd);
    }



    /**
     * 验证手机号是否存在
     * @param phone
     */
    public void checkUserName(String phone) {
        // Sends the phone under the userName key with no nationCode, unlike checkAccount.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userName", phone);
        RequestAction.checkUserNameValidity.setParams(params);
        sendRequest(RequestAction.checkUserNameValidity);
    }
    /**
     * 验证账号是否存在-邮箱/手机号
     * @param account
     */
    public void checkAccount(String account,String areaCode) {
        // nationCode is sent only for a non-empty areaCode, so the same call serves an email
        // (empty areaCode) or a phone number with its code.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userName", account);
        if(!TextUtils.isEmpty(areaCode)){
            params.put("nationCode", areaCode);
        }
        RequestAction.wxBindExistUserCheckInput.setParams(params);
        sendRequest(RequestAction.wxBindExistUserCheckInput);
    }

    /**
     * 验证账号是否存在-找回密码
     * @param account
     */
    public void checkPwdAccount(String account,String areaCode) {
        // Same field rule as checkAccount, but posted to the password-recovery check action.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userName", account);
        if(!TextUtils.isEmpty(areaCode)){
            params.put("nationCode", areaCode);
        }
        RequestAction.userFindPwdCheckInput.setParams(params);
        sendRequest(RequestAction.userFindPwdCheckInput);
    }

    /**
     * 绑定微信时，输入邮箱发送验证码
     * @param account
     */
    public void getWxCodeByEmail(String account){
        // Puts the account under the email key, whereas getPwdByEmail uses userName.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("email", account);
        RequestAction.wxBindExistUserChangeToEmail.setParams(params);
        sendRequest(RequestAction.wxBindExistUserChangeToEmail);
    }

    /**
     * 找回密码是，输入邮箱发送验证码
     * @param account
     */
    public void getPwdByEmail(String account){
        Map<String, Object> params = SignUtils.getParameters();
        params.put("userName", account);
        RequestAction.userFindPwdChangeToEmail.setParams(params);
        sendRequest(RequestAction.userFindPwdChangeToEmail);
    }

    /**
     * 微信绑定和添加账号
     * @param openid
     * @param account
     * @param nickname
     * @param codeSubmit
     * @param areaCode
     */
    public void getBindingAccount(String openid, String account, String nickname, String codeSubmit, String areaCode,String unionId) {
        // Binds the WeChat identity to an existing account in one request. It sends the login
        // fields (device, deviceVersion, loginType_wx, loginPackage, phoneId), plus openId,
        // openNick, unionId, the account as userName and codeSubmit as yzm. nationCode is included
        // only when areaCode is non-empty.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("openId", openid);
        params.put("userName", account);
        params.put("device",0);
        params.put("deviceVersion",AppUtils.getPhoneInfomation());
        if(!TextUtils.isEmpty(areaCode)){
            params.put("nationCode", areaCode);
        }
        params.put("loginType",HttpConstant.loginType_wx);
        params.put("openNick", nickname);
        params.put("yzm", codeSubmit);
        params.put("loginPackage","com.sybevik.targetlist");
        params.put("phoneId", Settings.System.getString(MvpAppliaction.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        params.put("bindWxPackage", "com.sybevik.targetlist");
        params.put("unionId",unionId);
        RequestAction.thirdAuthBindExistUser.setParams(params);
        sendRequest(RequestAction.thirdAuthBindExistUser);
    }

    /**
     * 找回密码 - 验证码验证
     * @param yzm
     * @param userName
     */
    public void userFindPwdSubYzm(String yzm,String userName){
        // Passes a null nationCode. TextUtils.isEmpty(null) is true, so the delegate leaves
        // nationCode out of the request.
        userFindPwdSubYzm(yzm, userName, null);
    }

    /**
     * 找回密码 - 验证码验证
     * @param yzm
     * @param userName
     * @param nationCode
     */
    public void userFindPwdSubYzm(String yzm,String userName,String nationCode){
        Map<String, Object> params = SignUtils.getParameters();
        params.put("yzm", yzm);
        if(!TextUtils.isEmpty(nationCode)){
            params.put("nationCode", nationCode);
        }
        params.put("userName", userName);
        RequestAction.userFindPwdSubYzm.setParams(params);
        sendRequest(RequestAction.userFindPwdSubYzm);
    }

    /**
     * 设置支付密码-验证码验证
     * @param type 0为手机号 1为邮箱
     */
    public void userSetPaypwdSubYzm(int type,String code){
        // type 0 posts to the phone action and 1 to the email action. Any other value sends
        // nothing, and the map built here is dropped.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("yzm",code);
        if(type == 0){
            RequestAction.userSetPaypwdSubYzm.setParams(params);
            sendRequest(RequestAction.userSetPaypwdSubYzm);
        }else if(type == 1){
            RequestAction.userSetPaypwdSubEmailYzm.setParams(params);
            sendRequest(RequestAction.userSetPaypwdSubEmailYzm);
        }
    }

    public void userFindEmailPwdSubYzm(String yzm,String userName){
        // Like userFindPwdSubYzm, but it never sends nationCode and posts to
        // userFindPwdSubEmailYzm.
        Map<String, Object> params = SignUtils.getParameters();
        params.put("yzm", yzm);
        params.put("userName", userName);
        RequestAction.userFindPwdSubEmailYzm.setParams(params);
        sendRequest(RequestAction.userFindPwdSubEmailYzm);
    }

    /**
     * 注销发送验证码
     * @param phone
     * @param nationCode
     */
    public void userCancelSendYzm(String phone,String nationCode){
        // Token-based, with phone and nationCode always sent, even if empty.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("nationCode", nationCode);
        params.put("phone",phone);
        RequestAction.userCancelSendYzm.setParams(params);
        sendRequest(RequestAction.userCancelSendYzm);
    }
}
