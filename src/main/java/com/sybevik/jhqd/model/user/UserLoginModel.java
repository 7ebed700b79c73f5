/*
 * Validates login input locally and sends the account requests: password, code, WeChat and QQ
 * login, third-party registration, verification codes, binding and unbinding of WeChat, phone and
 * email, and password reset. Each request method fills a map from SignUtils, attaches it to its
 * RequestAction entry with setParams and then passes that entry to the inherited sendRequest. The
 * check methods return one of the message fields, or null when the input passes. getWxData and
 * getQQData start an authorization through UmengUtils and report, through the stored listener,
 * either a UserInfoBeanNew whose fields the two register methods read, or an error string.
 */
package com.sybevik.jhqd.model.user;

import android.app.Activity;
import android.provider.Settings;
import android.text.TextUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.constances.HttpConstant;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.interfaces.OnOtherLoginListener;
import com.sybevik.jhqd.model.base.BaseModel;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.MD5Util;
import com.sybevik.jhqd.utils.UmengUtils;

import java.util.Map;

public class UserLoginModel extends BaseModel {

	/**
	 * Messages returned by the check methods below when a value is missing or invalid; a null
	 * return means the input passed.
	 */
	public final String NO_USER_NAME = "请输入用户名";
	public final String NO_USER_PWD = "请输入密码";
	public final String NO_USER_PHONE = "请输入手机号";
	public final String NO_USER_OPENID = "未获取到微信信息，请重新授权微信";
	public final String NO_USER_OPENID_QQ = "未获取到QQ授权信息，请重新授权QQ";

	public final String PHONE_NO_QUALIFIED = "手机号码或邮箱格式不合法";

	public final String PWD_NO_QUALIFIED = "密码必须在6位到16位之间";

	/**
	 * Listener for the latest getWxData or getQQData call; the authorization callbacks read this
	 * field when they fire, so a second call before the first completes routes both results to the
	 * newer listener.
	 */
	private OnOtherLoginListener onOtherLoginListener;

	public String checkUserData(String username, String userpwd) {
		// The password is checked first and the user name only if it passed, so with both empty
		// the result is NO_USER_PWD; null means both are valid.
		String msg = checkUserPwd(userpwd);
		if (TextUtils.isEmpty(msg)) {
			msg = checkUserData(username);
		}
		return msg;
	}

	/*
	 * 对密码的校验
	 */
	public String checkUserPwd(String userpwd) {
		String path = null;
		// TextUtils.isEmpty treats null and the empty string alike, so both yield NO_USER_PWD.
		if (TextUtils.isEmpty(userpwd)) {
			path = NO_USER_PWD;
		} else {
			// A length of exactly 32 always passes; any other length must lie in 6 to 16, so 5 or
			// 17 characters give PWD_NO_QUALIFIED while 6, 16 or 32 give null.
			if (userpwd.length() != 32 && (userpwd.length() < 6 || userpwd.length() > 16)) {
				path = PWD_NO_QUALIFIED;
			}
		}
		return path;
	}

	public String checkUserData(String username) {
		// Only emptiness is checked here; no format rule applies to the user name.
		return TextUtils.isEmpty(username) ? NO_USER_NAME : null;
	}

	/**
	 * 微信授权
	 */
	public String checkUserWX(String openid) {
		// Returns the WeChat message when the open id is null or empty, otherwise null;
		// checkUserQQ does the same with the QQ message.
		return TextUtils.isEmpty(openid) ? NO_USER_OPENID : null;
	}

	/**
	 * QQ授权
	 */
	public String checkUserQQ(String openid) {
		return TextUtils.isEmpty(openid) ? NO_USER_OPENID_QQ : null;
	}



	/**
	 * 第三方登录
	 */
	public void userLoginForThird(String openid, String unionId) {
		// WeChat login sends openId and unionId under plain keys and the package as loginPackage;
		// device is 0 in every login and register request in this class.
		Map<String, Object> parameters = SignUtils.getParameters();
		parameters.put("openId", openid);
		parameters.put("device", 0);
		parameters.put("loginType", HttpConstant.loginType_wx);
		// phoneId is the device's ANDROID_ID read from system settings through the application's
		// content resolver; every request here that sends deviceVersion repeats this lookup.
		parameters.put("phoneId",Settings.System.getString(MvpAppliaction.getInstance().getContentResolver(), Settings.System.ANDROID_ID));
		parameters.put("deviceVersion", AppUtils.getPhoneInfomation());
		parameters.put("loginPackage", "com.sybevik.targetlist");
		parameters.put("unionId", unionId);
		RequestAction.userLoginForThird.setParams(parameters);
		sendRequest(RequestAction.userLoginForThird);
	}


	public void userLoginForQQ(String openid, String unionId) {
		Map<String, Object> parameters = SignUtils.getParameters();
		// The QQ variant uses qq_-prefixed keys for the ids and sends the package as packageName
		// instead of loginPackage, so its key names differ from userLoginForThird.
		parameters.put("qq_openId", openid);
		parameters.put("device", 0);
		parameters.put("loginType", HttpConstant.loginType_qq);
		parameters.put("phoneId",Settings.System.getString(MvpAppliaction.getInstance().getContentResolver(), Settings.System.ANDROID_ID));
		parameters.put("deviceVersion", AppUtils.getPhoneInfomation());
		parameters.put("packageName", "com.sybevik.targetlist");
		parameters.put("qq_unionId", unionId);
		RequestAction.userLoginForQQ.setParams(parameters);
		sendRequest(RequestAction.userLoginForQQ);
	}



	/**
	 * 绑定微信
	 */
	public void getUserWXAuthorization(String openId, String openNick, String unionId) {
		// Binding starts from the token map and sends the WeChat nickname alongside both ids, with
		// the package under bindWxPackage.
		Map<String, Object> parameters = SignUtils.getParametersToken();
		parameters.put("openId", openId);
		parameters.put("openNick", openNick);
		parameters.put("unionId", unionId);
		parameters.put("bindWxPackage", "com.sybevik.targetlist");
		RequestAction.loggedUserBindWeiXin.setParams(parameters);
		sendRequest(RequestAction.loggedUserBindWeiXin);
	}

	/**
	 * 获取验证码进行解绑
	 */
	public void obtainRemoveSMS(int type) {
		Map<String, Object> parameters = SignUtils.getParametersToken();
		// type selects the account to unbind: 0 WeChat, 1 phone, 2 email; any other value sends
		// nothing and the map is dropped.
		if (type == 0) {
			RequestAction.initUserUnbindWechat.setParams(parameters);
			sendRequest(RequestAction.initUserUnbindWechat);
		} else if(type == 1) {
			//初始化解绑手机号
			RequestAction.initUserUnbindPhoneNo.setParams(parameters);
			sendRequest(RequestAction.initUserUnbindPhoneNo);
		} else if (type == 2){
			RequestAction.initUserUnbindEmail.setParams(parameters);
			sendRequest(RequestAction.initUserUnbindEmail);
		}
	}

	public void obtainUpdateSMS(int type, String account) {
		Map<String, Object> parameters = SignUtils.getParametersToken();
		// Only types 0 and 2 send a request: 0 reuses the WeChat unbind initialisation, 2 sends a
		// bind code to the given email; type 1 or any other value sends nothing.
		if (type == 0) {
			RequestAction.initUserUnbindWechat.setParams(parameters);
			sendRequest(RequestAction.initUserUnbindWechat);
		} else if (type == 2) {
			//获取邮箱验证码
			parameters.put("email",account);
			RequestAction.userSendYzmForBindEmail.setParams(parameters);
			sendRequest(RequestAction.userSendYzmForBindEmail);
		}
	}

	public void obtainAddSMS(int type, String account) {
		Map<String, Object> parameters = SignUtils.getParametersToken();
		// Only type 2 is handled, sending a code to account as email; any other type does nothing.
		if (type == 2) {
			parameters.put("email",account);
			RequestAction.userSendYzmForBindEmail.setParams(parameters);
			sendRequest(RequestAction.userSendYzmForBindEmail);
		}
	}



	public void obtainPwdUpdateSMS(int type) {
		Map<String, Object> parameters = SignUtils.getParametersToken();
		// type 1 requests the reset code by phone and 2 by email; no phone number or address is
		// added to the map.
		if (type == 1) {
			//手机验证码
			RequestAction.sendPhoneYzmForResetPwd.setParams(parameters);
			sendRequest(RequestAction.sendPhoneYzmForResetPwd);
		} else if (type == 2){
			RequestAction.sendEmailYzmForResetPwd.setParams(parameters);
			sendRequest(RequestAction.sendEmailYzmForResetPwd);
		}
	}


	/**
	 * 通过邮箱验证码解绑微信
	 */
	public void obtainRemoveEmailAccount(String yzm) {
		Map<String, Object> parameters = SignUtils.getParametersToken();
		// The emailed code is the only value added to the token map.
		parameters.put("yzm",yzm);
		RequestAction.doUserUnbindWechatByEmail.setParams(parameters);
		sendRequest(RequestAction.doUserUnbindWechatByEmail);
	}


	public void obtainUpdatePwdAccount(String account,String yzm,int type) {
		Map<String, Object> parameters = SignUtils.getParametersToken();
		parameters.put("yzm",yzm);
		// account here holds the new password: it is hashed with MD5Util.MD5 and only the hash is
		// sent, as newpwd.
		parameters.put("newpwd", MD5Util.MD5(account));
		// type 1 sends yzmType phone and 2 sends email; any other value still sends the request,
		// only without yzmType.
		if (type == 1){
			parameters.put("yzmType","phone");
		}else if(type == 2) {
			parameters.put("yzmType","email");
		}
		RequestAction.doUserResetPwd.setParams(parameters);
		sendRequest(RequestAction.doUserResetPwd);
	}



	public void obtainAddAccount(String account,String yzm,int type) {
		Map<String, Object> parameters = SignUtils.getParametersToken();
		parameters.put("yzm",yzm);
		// Only type 2 binds anything, sending account as the email together with the code; other
		// types send nothing.
		if (type == 2) {
			parameters.put("email",account);
			//邮箱绑定
			RequestAction.doUserBindEmail.setParams(parameters);
			sendRequest(RequestAction.doUserBindEmail);
		}
	}

	public void obtainRemoveAccount(String yzm,int type) {
		Map<String, Object> parameters = SignUtils.getParametersToken();
		parameters.put("yzm",yzm);
		// Same type codes as obtainRemoveSMS, 0 WeChat, 1 phone, 2 email, now sending the code to
		// confirm the unbind; other values send nothing.
		if(type == 0){
			RequestAction.doUserUnbindWechat.setParams(parameters);
			sendRequest(RequestAction.doUserUnbindWechat);
		}else if(type == 1){
			//手机号解除
			RequestAction.doUserUnbindPhoneNo.setParams(parameters);
			sendRequest(RequestAction.doUserUnbindPhoneNo);
		}else if(type == 2) {
			RequestAction.doUserUnbindEmail.setParams(parameters);
			sendRequest(RequestAction.doUserUnbindEmail);
		}
	}

	public void obtainUpdateAccount(String account,String yzm,int type) {
		Map<String, Object> parameters = SignUtils.getParametersToken();
		parameters.put("yzm",yzm);
		// Same behaviour as obtainAddAccount: type 2 binds account as email with the code, other
		// types send nothing.
		if (type == 2) {
			parameters.put("email",account);
			//邮箱绑定
			RequestAction.doUserBindEmail.setParams(parameters);
			sendRequest(RequestAction.doUserBindEmail);
		}
	}


	public void selectKefuNumber() {
		Map<String, Object> parameters = SignUtils.getParameters();
		RequestAction.selectKefuNumber.setParams(parameters);
		sendRequest(RequestAction.selectKefuNumber);
	}

	/**
	 * 获取微信信息
	 */
	public void getWxData(Activity mContext, OnOtherLoginListener onOtherLoginListener) {
		// Storing the listener first matters: the callbacks below report through the field, not
		// through this parameter.
		this.onOtherLoginListener = onOtherLoginListener;
		UmengUtils.getInstance(mContext).loginWX(mContext, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {

			}
			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				UserInfoBeanNew userInfoBeanNew = new UserInfoBeanNew();
				String openid = map.get("openid");//微信授权登录之后，生成的openid，用于标识每个用户
				String unionid = map.get("unionid");//微信unionId
				String name = map.get("name");//用户微信昵称设置
				String iconurl = map.get("iconurl");//微信登录头像链接
				// Both openid and unionid must be non-empty for success; otherwise the listener
				// gets the failure message and no bean.
				if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(unionid)) {
					userInfoBeanNew.setUnionId(unionid);
					userInfoBeanNew.setOpenNick(name);
					userInfoBeanNew.setOpenId(openid);
					userInfoBeanNew.setUserAvatar(iconurl);
					String gender = map.get("gender");//设置性别
					// Gender maps to an int: exactly the string "男" gives 0, and any other value,
					// including a missing one, gives 1.
					int sex = 0;
					if ("男".equals(gender)) {
						sex = 0;
					} else {
						sex = 1;
					}
					userInfoBeanNew.setUserSex(sex);
					UserLoginModel.this.onOtherLoginListener.onSuccess(userInfoBeanNew);
				} else {
					UserLoginModel.this.onOtherLoginListener.onError("微信登录授权失败，请重试");
				}
			}
			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
				// The throwable's message is passed through as the error text.
				UserLoginModel.this.onOtherLoginListener.onError(throwable.getMessage());
			}
			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {
				// Cancelling is reported through onError with its own message, so the listener
				// sees it as a failure.
				UserLoginModel.this.onOtherLoginListener.onError("已取消第三方登录");
			}
		});
	}

	/**
	 * QQ登录
	 */
	public void getQQData(Activity mContext, OnOtherLoginListener onOtherLoginListener) {
		this.onOtherLoginListener = onOtherLoginListener;
		UmengUtils.getInstance(mContext).loginQQ(mContext, new UMAuthListener() {
			@Override
			public void onStart(SHARE_MEDIA share_media) {

			}

			@Override
			public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
				UserInfoBeanNew userInfoBeanNew = new UserInfoBeanNew();
				String openid = map.get("openid");//用户openid
				// For QQ the union id is read from the uid key rather than unionid; the rest
				// follows getWxData.
				String unionid = map.get("uid");//用户QQ unionId
				String name = map.get("name");//用户QQ昵称
				String iconurl = map.get("iconurl");//用户头像地址
				if (!TextUtils.isEmpty(openid) && !TextUtils.isEmpty(unionid)) {
					userInfoBeanNew.setUnionId(unionid);
					userInfoBeanNew.setOpenNick(name);
					userInfoBeanNew.setOpenId(openid);
					userInfoBeanNew.setUserAvatar(iconurl);
					String gender = map.get("gender");//设置性别
					int sex = 0;
					if ("男".equals(gender)) {
						sex = 0;
					} else {
						sex = 1;
					}
					userInfoBeanNew.setUserSex(sex);
					UserLoginModel.this.onOtherLoginListener.onSuccess(userInfoBeanNew);
				} else {
					UserLoginModel.this.onOtherLoginListener.onError("QQ登录授权失败，请重试");
				}
			}

			@Override
			public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
				UserLoginModel.this.onOtherLoginListener.onError(throwable.getMessage());
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media, int i) {
				UserLoginModel.this.onOtherLoginListener.onError("已取消第三方登录");
			}
		});
	}

	public void userRegisterForQQ(UserInfoBeanNew userInfo) {
		// QQ registration starts from the map without the token; the nickname goes out twice, as
		// qq_openNick and userNick, and nickname and avatar are left out when empty.
		Map<String, Object> parameters = SignUtils.getParameters();
		parameters.put("qq_openId", userInfo.getOpenId());
		parameters.put("qq_unionId", userInfo.getUnionId());
		if (!TextUtils.isEmpty(userInfo.getOpenNick())) {
			parameters.put("qq_openNick", userInfo.getOpenNick());
			parameters.put("userNick", userInfo.getOpenNick());
		}
		if(!TextUtils.isEmpty(userInfo.getUserAvatar())){
			parameters.put("userAvatar",userInfo.getUserAvatar());
		}
		parameters.put("device", 0);
		parameters.put("deviceVersion", AppUtils.getPhoneInfomation());
		parameters.put("packageName", "com.sybevik.targetlist");
		parameters.put("loginType", HttpConstant.loginType_qq);
		parameters.put("phoneId",Settings.System.getString(MvpAppliaction.getInstance().getContentResolver(), Settings.System.ANDROID_ID));
		RequestAction.userRegisterForQQ.setParams(parameters);
		sendRequest(RequestAction.userRegisterForQQ);
	}

	public void userRegisterForThird(UserInfoBeanNew userInfo) {
		// WeChat registration mirrors userRegisterForQQ with unprefixed keys, but sends the
		// package as both regPackage and bindWxPackage.
		Map<String, Object> parameters = SignUtils.getParameters();
		parameters.put("openId", userInfo.getOpenId());
		parameters.put("unionId", userInfo.getUnionId());
		if (!TextUtils.isEmpty(userInfo.getOpenNick())) {
			parameters.put("openNick", userInfo.getOpenNick());
			parameters.put("userNick", userInfo.getOpenNick());
		}
		if(!TextUtils.isEmpty(userInfo.getUserAvatar())){
			parameters.put("userAvatar",userInfo.getUserAvatar());
		}
		parameters.put("device", 0);
		parameters.put("deviceVersion", AppUtils.getPhoneInfomation());
		parameters.put("regPackage", "com.sybevik.targetlist");
		parameters.put("loginType", HttpConstant.loginType_wx);
		parameters.put("phoneId",Settings.System.getString(MvpAppliaction.getInstance().getContentResolver(), Settings.System.ANDROID_ID));
		parameters.put("bindWxPackage", "com.sybevik.targetlist");
		RequestAction.userRegisterForThird.setParams(parameters);
		sendRequest(RequestAction.userRegisterForThird);
	}


	/**
	 * 获取协议信息
	 */
	public void selectUserAgreementStatus() {
		Map<String, Object> parameters = SignUtils.getParametersToken();
		// The agreement query adds only the fixed package name to the token map.
		parameters.put("packageName", "com.sybevik.targetlist");
		RequestAction.selectUserAgreementStatus.setParams(parameters);
		sendRequest(RequestAction.selectUserAgreementStatus);
	}

	public void userSendYzmForLogin(String phone, String account) {
		Map<String, Object> parameters = SignUtils.getParameters();
		// phone is sent as userName and account as nationCode; mark is always the literal string
		// mark.
		parameters.put("userName", phone);
		parameters.put("nationCode", account);
		parameters.put("mark", "mark");
		RequestAction.userSendYzmForLogin.setParams(parameters);
		sendRequest(RequestAction.userSendYzmForLogin);
	}

	public void doUserRegist(String phone,String yzm,String account) {
		Map<String, Object> parameters = SignUtils.getParameters();
		// Code registration always sends nationCode, even when account is empty, and sends the
		// phone under the key phone rather than userName.
		parameters.put("yzm", yzm);
		parameters.put("device", 0);
		parameters.put("loginType", HttpConstant.loginType_code);
		parameters.put("deviceVersion", AppUtils.getPhoneInfomation());
		parameters.put("phone", phone);
		parameters.put("nationCode", account);
		parameters.put("regPackage", "com.sybevik.targetlist");
		parameters.put("phoneId",Settings.System.getString(MvpAppliaction.getInstance().getContentResolver(), Settings.System.ANDROID_ID));
		RequestAction.doUserRegist.setParams(parameters);
		sendRequest(RequestAction.doUserRegist);
	}


	/**
	 * 使用验证码登录
	 *
	 */
	public void userLoginForYzm(String phone, String yzm, String account) {
		Map<String, Object> parameters = SignUtils.getParameters();
		parameters.put("device", 0);
		parameters.put("deviceVersion", AppUtils.getPhoneInfomation());
		parameters.put("userName", phone);
		// nationCode is added only when account is non-empty, so a null or empty value leaves the
		// key out.
		if(!TextUtils.isEmpty(account)) {
			parameters.put("nationCode", account);
		}
		parameters.put("yzm", yzm);
		parameters.put("loginType", HttpConstant.loginType_code);
		parameters.put("loginPackage", "com.sybevik.targetlist");
		parameters.put("phoneId",Settings.System.getString(MvpAppliaction.getInstance().getContentResolver(), Settings.System.ANDROID_ID));
		RequestAction.userLoginForYzm.setParams(parameters);
		sendRequest(RequestAction.userLoginForYzm);
	}

	/**
	 * 使用正常登录
	 *
	 */
	public void userLoginForNormal(String account, String userpwd) {
		Map<String, Object> parameters = SignUtils.getParameters();
		parameters.put("device", 0);
		parameters.put("deviceVersion", AppUtils.getPhoneInfomation());
		parameters.put("phoneId",Settings.System.getString(MvpAppliaction.getInstance().getContentResolver(), Settings.System.ANDROID_ID));
		parameters.put("userName", account);
		// The password is sent as passed in; no hashing happens in this method, unlike the newpwd
		// value in obtainUpdatePwdAccount.
		parameters.put("password", userpwd);
		parameters.put("loginType", HttpConstant.loginType_pwd);
		parameters.put("loginPackage", "com.sybevik.targetlist");
		RequestAction.userLoginForNormal.setParams(parameters);
		sendRequest(RequestAction.userLoginForNormal);
	}

}
