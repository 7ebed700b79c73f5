/*
 * Validates input for the login, registration, verification-code, account binding and password
 * reset screens. Each request either sends the message of the first failed rule to the view
 * through checkData or checkCode, or hands the values to UserLoginModel. The checks in each method
 * run in a fixed order, so one call shows at most one message. Third-party sign-in runs in steps:
 * getWXData or getQQData first, then the matching register or login method. It also renders the
 * agreement line with two clickable spans that open the terms and privacy pages in
 * DefaultUrlActivity.
 */
package com.sybevik.jhqd.presenter.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.interfaces.OnOtherLoginListener;
import com.sybevik.jhqd.model.user.UserLoginModel;
import com.sybevik.jhqd.presenter.base.BasePresenter;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.MD5Util;
import com.sybevik.jhqd.utils.ValidateUtil;
import com.sybevik.jhqd.view.activity.webview.DefaultUrlActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.interfaces.user.IUserLoginView;

/**
 * 登录操作类
 */

public class UserLoginPresenter extends BasePresenter<IUserLoginView, UserLoginModel> {

    public UserLoginPresenter(IUserLoginView mView) {
        super(mView);
        mModel = new UserLoginModel();
    }

    /**
     * 登录操作
     *
     * @param account 用户名
     * @param userpwd 用户密码
     */
    public void loginApp(String account, String userpwd) {
        // The model's own check runs first, but its result is used only after the account format
        // test below passes. A non-empty result is an error message to show; an empty one means
        // the data passed.
        String data = mModel.checkUserData(account, userpwd);

        // The account is accepted if it matches any one of the email, username or mainland phone
        // formats; this message appears only when all three fail.
        if((!ValidateUtil.isEmailNO(account)) && (!ValidateUtil.isUsername(account)) && (!ValidateUtil.isPhoneNOByChina(account))){
            mView.checkData("请输入正确的账号或手机号");
        }else if (TextUtils.isEmpty(data)) {
            // The password goes to the model as given here, whereas userLoginForNormal below
            // hashes it with MD5 first.
            mModel.userLoginForNormal(account, userpwd);
        }else {
            mView.checkData(data);
        }
    }

    /**
     * 获取微信用户授权   根据open_id、昵称与union_id
     */
    public void getUserWXAuthorization(String openId, String openNick, String unionId) {
        // Open id, union id and nickname must all be non-empty; if any one is missing,
        // authorization fails without contacting the model.
        if (TextUtils.isEmpty(openId) || TextUtils.isEmpty(unionId) || TextUtils.isEmpty(openNick)) {
            mView.checkData("用户授权失败");
        } else {
            mModel.getUserWXAuthorization(openId, openNick, unionId);
        }
    }

    /**
     * 获取用户验证码---为了移除某种登录提示
     */
    public void obtainRemoveSMS(int status) {

        mModel.obtainRemoveSMS(status);
    }

    /**
     * 获取用户验证码--添加新的账号登录
     * 1为手机号码
     * 2为邮箱
     */
    public void obtainAddSMS(int status, String str) {

        // The status selects the field: 1 checks a phone number and 2 an email address. Any other
        // status with non-empty text skips the format checks and goes straight to the model.
        if (TextUtils.isEmpty(str)) {

            // Any status other than 1 gets the email prompt here.
            mView.checkCode("请输入" + (status == 1 ? "手机号" : "邮箱"));
        } else if (status == 1 && !ValidateUtil.isPhoneNO(str)) {

            mView.checkCode("手机号码不合法");
        } else if (status == 2 && !ValidateUtil.isEmailNO(str)) {

            mView.checkCode("邮箱不合法");
        } else {

            mModel.obtainAddSMS(status, str);
        }
    }

    /**
     * 获取用户验证码---为了更改手机号或邮箱
     * 1为手机号码
     * 2为邮箱
     */
    public void obtainUpdateSMS(int status, String str) {
        // Unlike obtainAddSMS, nothing is checked here; the status and text go to the model
        // unchanged.
        mModel.obtainUpdateSMS(status, str);
    }

    /**
     * 获取用户验证码---为了重置密码
     * 1为手机号码获取验证码
     * 2为邮箱获取验证码
     */
    public void obtainPwdUpdateSMS(int status) {

        mModel.obtainPwdUpdateSMS(status);
    }

    /**
     * 获取用户验证码---为了重置密码
     * 1为手机号码获取验证码
     * 2为邮箱获取验证码
     */
    public void obtainPwdUpdateSMS(String str, int status) {

        // Same three checks as obtainAddSMS, in the same order: empty text, then phone format for
        // status 1 or email format for status 2.
        if (TextUtils.isEmpty(str)) {

            mView.checkCode("请输入" + (status == 1 ? "手机号" : "邮箱"));
        } else if (status == 1 && !ValidateUtil.isPhoneNO(str)) {

            mView.checkCode("手机号码不合法");
        } else if (status == 2 && !ValidateUtil.isEmailNO(str)) {

            mView.checkCode("邮箱不合法");
        } else {

            mModel.obtainPwdUpdateSMS(status);
        }
    }


    /**
     * 校验用户账号移除
     */
    public void obtainRemoveAccount(String yzm, int status) {

        // Only the presence of the code is checked; its format and the status are left to the
        // model.
        if (TextUtils.isEmpty(yzm)) {

            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_empty));
        } else {

            mModel.obtainRemoveAccount(yzm, status);
        }
    }

    /**
     * 校验用户邮箱移除
     */
    public void obtainRemoceEmailAccount(String yzm) {

        // As with account removal, only a non-empty code is required before the model is called.
        if (TextUtils.isEmpty(yzm)) {

            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_empty));
        } else {

            mModel.obtainRemoveEmailAccount(yzm);
        }
    }

    /**
     * 提交用户新密码
     * 1为手机号码获取验证码
     * 2为邮箱获取验证码
     */
    public void obtainUpdatePwdAccount(String pwd, String yzm, int status) {

        // The code is checked before the password, so an empty code is reported even when the
        // password is also wrong.
        if (TextUtils.isEmpty(yzm)) {

            mView.checkData("请输入验证码");
        } else if (TextUtils.isEmpty(pwd) || (pwd.length() < 6 || pwd.length() > 16)) {

            mView.checkData("请输入6-16位密码");
        } else {

            mModel.obtainUpdatePwdAccount(pwd, yzm, status);
        }
    }




    /**
     * 提交用户新密码（需填写重置密码的账号）
     * 1为手机号码获取验证码
     * 2为邮箱获取验证码
     */
    public void obtainUpdatePwdAccount(String account, String pwd, String yzm, int status) {

        // Puts a non-empty account check ahead of the same code and password rules as the
        // three-argument overload.
        if (TextUtils.isEmpty(account)) {

            mView.checkData("请输入重置密码的账号");
        } else if (TextUtils.isEmpty(yzm)) {

            mView.checkData("请输入验证码");
        } else if (TextUtils.isEmpty(pwd) || (pwd.length() < 6 || pwd.length() > 16)) {

            mView.checkData("请输入6-16位密码");
        } else {

            mModel.obtainUpdatePwdAccount(pwd, yzm, status);
        }
    }

    /**
     * 根据验证码更新手机号码.邮箱
     */
    public void obtainUpdateAccount(String thisHpone, String account, String yzm, int status) {

        // A missing code is reported before anything about the account, whatever the status.
        if (TextUtils.isEmpty(yzm)) {

            mView.checkData("请输入验证码");
        } else if (status == 1) {

            if (TextUtils.isEmpty(account)) {

                mView.checkData("请输入手机号");
            } else if (!ValidateUtil.isPhoneNO(account)) {

                mView.checkData("手机号不合法");
            } else if (TextUtils.isEmpty(thisHpone)) {

                mView.checkData("请输入旧手机以完成验证");
            } else if (!thisHpone.equals(MvpAppliaction.getInstance().getUserInfo().getPhone())) {

                mView.checkData("旧手机验证错误！");
            } else {

                mModel.obtainUpdateAccount(account, yzm, status);
            }
        } else if (status == 2) {

            if (TextUtils.isEmpty(account)) {

                mView.checkData("请输入邮箱");
            } else if (!ValidateUtil.isEmailNO(account)) {

                mView.checkData("邮箱不合法");
            } else if (TextUtils.isEmpty(thisHpone)) {

                mView.checkData("请输入旧邮箱以完成验证");
            } else if (!thisHpone.equals(MvpAppliaction.getInstance().getUserInfo().getEmail())) {

                mView.checkData("旧邮箱验证错误！");
            } else {

                mModel.obtainUpdateAccount(account, yzm, status);
            }
        } else {

            mModel.obtainUpdateAccount(account, yzm, status);
        }
    }

    /**
     * 根据验证码添加手机号码.邮箱
     */
    public void obtainAddAccount(String account, String yzm, int status) {

        // Same shape as obtainUpdateAccount without the old-value confirmation. The code is
        // checked first, then the phone or email format by status; any other status goes through
        // with only the code checked.
        if (TextUtils.isEmpty(yzm)) {

            mView.checkData("请输入验证码");
        } else if (status == 1) {

            if (TextUtils.isEmpty(account)) {

                mView.checkData("请输入手机号");
            } else if (!ValidateUtil.isPhoneNO(account)) {

                mView.checkData("手机号不合法");
            } else {

                mModel.obtainAddAccount(account, yzm, status);
            }
        } else if (status == 2) {

            if (TextUtils.isEmpty(account)) {

                mView.checkData("请输入邮箱");
            } else if (!ValidateUtil.isEmailNO(account)) {

                mView.checkData("邮箱不合法");
            } else {

                mModel.obtainAddAccount(account, yzm, status);
            }
        } else {

            mModel.obtainAddAccount(account, yzm, status);
        }

    }

    /**
     * 查询客服手机号码
     */
    public void selectKefuNumber() {

        mModel.selectKefuNumber();
    }

    /**
     * 第一步 获取微信与qq的第三方数据
     *
     * @param activity 当前页面
     */
    public void getWXData(Activity activity, OnOtherLoginListener listener) {
        // First step of WeChat sign-in: the activity and listener go to the model unchanged, and
        // getQQData below does the same for QQ.
        mModel.getWxData(activity, listener);
    }

    public void getQQData(Activity activity, OnOtherLoginListener listener) {
        mModel.getQQData(activity, listener);
    }

    /**
     * 第二部注册---微信用户
     */
    public void userRegisterForThird(UserInfoBeanNew beanNew) {

        mModel.userRegisterForThird(beanNew);
    }
    /**
     * 第二部注册---QQ用户
     */
    public void userRegisterForQQ(UserInfoBeanNew beanNew) {

        mModel.userRegisterForQQ(beanNew);
    }
    /**
     * 第二部登录---微信用户
     */
    public void userLoginForThird(String openid,String unionid) {

        // As in loginApp, a non-empty string from the model's check is an error message shown
        // instead of logging in; only an empty result lets the login go ahead.
        String data = mModel.checkUserWX(openid);

        if(!TextUtils.isEmpty(data)){
            mView.checkData(data);
        }else{

            mModel.userLoginForThird(openid,unionid);
        }
    }
    /**
     * 第二部登录---QQ用户
     */
    public void userLoginForQQ(String openid,String unionid) {

        // Same flow as the WeChat login, using the QQ check.
        String data = mModel.checkUserQQ(openid);

        if(!TextUtils.isEmpty(data)){
            mView.checkData(data);
        }else{

            mModel.userLoginForQQ(openid,unionid);
        }
    }

    /**
     * 查询用户是否同意协议
     */
    public void selectUserAgreementStatus(){

        mModel.selectUserAgreementStatus();
    }

    /**
     * 通过手机号发送登录验证码
     */
    public void userSendYzmForLogin(Editable phone, String countryCode) {
        //检测数据
        if (TextUtils.isEmpty(phone)) {

            // Reached for null or zero-length input, because TextUtils.isEmpty takes the Editable
            // as a CharSequence before any toString call.
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_phone_empty));
        } else if ("86".equals(countryCode) && !ValidateUtil.isPhoneNOByChina(phone.toString())) {

            // Only country code 86 gets the mainland check. A number that passes it must still
            // pass the general check in the next branch, while any other country code faces only
            // that general check.
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_phone_error));
        } else if (!ValidateUtil.isPhoneNO(phone.toString())) {

            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_phone_error));
        } else {
            // The model receives plain strings, not the Editables.
            mModel.userSendYzmForLogin(phone.toString(), countryCode);
        }
    }

    /**
     * 完成注册
     */
    public void doUserRegist(Editable phone, Editable code, String countryCode) {
        //检测数据
        if (TextUtils.isEmpty(phone)) {

            // The phone rules match userSendYzmForLogin; after them the code must be present and
            // long enough.
            mView.checkData("请输入手机号");
        } else if ("86".equals(countryCode) && !ValidateUtil.isPhoneNOByChina(phone.toString())) {

            mView.checkData("手机号不合法");
        } else if (!ValidateUtil.isPhoneNO(phone.toString())) {

            mView.checkData("手机号不合法");
        } else if (TextUtils.isEmpty(code)) {

            mView.checkData("请输入验证码");
        } else if (code.toString().length() < 6) {

            // Codes shorter than 6 characters are rejected: 5 characters fail, and 6 or more pass.
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_error));
        } else {

            mModel.doUserRegist(phone.toString(), code.toString(), countryCode);
        }
    }

    /**
     * 第一步登录---验证码
     */
    public void userLoginForYzm(Editable phone, Editable code, String countryCode) {
        //检测数据
        if (TextUtils.isEmpty(phone)) {

            // Same checks and order as doUserRegist, except that the empty-phone and empty-code
            // messages come from string resources.
            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_phone_empty));
        } else if ("86".equals(countryCode) && !ValidateUtil.isPhoneNOByChina(phone.toString())) {

            mView.checkData("手机号不合法");
        } else if (!ValidateUtil.isPhoneNO(phone.toString())) {

            mView.checkData("手机号不合法");
        } else if (TextUtils.isEmpty(code)) {

            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_empty));
        } else if (code.length() < 6) {

            mView.checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_code_error));
        } else {

            mModel.userLoginForYzm(phone.toString(), code.toString(), countryCode);
        }
    }

    /**
     * 正常登录
     */
    public void userLoginForNormal(Editable account, Editable pwd) {
        //检测数据
        if (TextUtils.isEmpty(account)) {

            // Only the presence of the account and password is checked here, with no format test,
            // unlike loginApp.
            mView.checkData("请输入账号");
        } else if (TextUtils.isEmpty(pwd)) {

            mView.checkData("请输入密码");
        } else {

            // The password is hashed with MD5Util.MD5 before it leaves the presenter, so the model
            // receives the digest, not the typed text.
            mModel.userLoginForNormal(account.toString(), MD5Util.MD5(pwd.toString()));
        }
    }

    /**
     * 显示协议
     */
    public void showXieyi(TextView textView) {
        // The view is made visible before its text is set, so callers need not show it themselves.
        textView.setVisibility(View.VISIBLE);
        String str = " 我已阅读并同意用户协议和隐私政策";

        // The indices below are searched in the converted text, so the spans line up with what is
        // displayed.
        String xieyi = AppUtils.toDBC(str);

        // A transparent highlight keeps a tapped span from being painted in the default highlight
        // color.
        textView.setHighlightColor(textView.getResources().getColor(android.R.color.transparent));

        SpannableString spanableInfo = new SpannableString(xieyi);
        // In the text as written, if the conversion leaves these characters in place, 用 is at 8
        // and 议 at 11, and 隐 is at 13 and 策 at 16.
        int tipStart = xieyi.indexOf("用");
        int tipEnd = xieyi.indexOf("议");
        int agreementStart = xieyi.lastIndexOf("隐");
        int agreementEnd = xieyi.lastIndexOf("策");

        // Span ends are exclusive, hence the +1: in that example the terms span runs from 8 to 12
        // and the privacy span from 13 to 17, four characters each. SPAN_EXCLUSIVE_EXCLUSIVE keeps
        // text inserted at either edge out of the span.
        spanableInfo.setSpan(new OnXieyiClickableSpan(textView.getContext(), new OnXieyiClickListener()), tipStart, tipEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanableInfo.setSpan(new OnYinsiClickableSpan(textView.getContext(), new OnYinsiClickListener()), agreementStart, agreementEnd + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spanableInfo);
        // Without LinkMovementMethod the TextView does not pass touches to a ClickableSpan, so
        // neither span would react.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Span for the user agreement words: it hands clicks to the given listener and draws the words
     * in the login color without an underline.
     */
    private class OnXieyiClickableSpan extends ClickableSpan {

        private View.OnClickListener mListener;
        /**
         * Kept only to look up the color resource in updateDrawState.
         */
        private Context context;

        OnXieyiClickableSpan(Context context, View.OnClickListener l) {
            mListener = l;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Turning off the underline overrides ClickableSpan's default link style; the color
            // comes from the context captured at construction.
            ds.setUnderlineText(false);
            ds.setColor(context.getResources().getColor(R.color.user_login_color));
        }
    }

    /**
     * Opens the user agreement page in DefaultUrlActivity when the span is tapped; as a
     * NoDoubleClickListener, its work sits in onNoDoubleClick rather than onClick.
     */
    private class OnXieyiClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View view) {

            Context context = view.getContext();
            Intent intent = new Intent(context, DefaultUrlActivity.class);
            Bundle bundle = new Bundle();

            // The address is the oss.base.url system property, or its built-in default when unset,
            // followed by the agreement page path. It travels under the defaultUrl key, with
            // isMessageShareWebview set to 1.
            bundle.putString("defaultUrl", System.getProperty("oss.base.url", "https://oss.app.example/") + "/smalltarget/app/page/com.example.targetlist/agreement.html");
            bundle.putInt("isMessageShareWebview",1);
            intent.putExtras(bundle);
            // Started from the tapped view's context, not from a context held by the presenter.
            context.startActivity(intent);
        }
    }

    /**
     * Same as OnXieyiClickableSpan but for the privacy policy words; the two spans differ only in
     * the listener they are given.
     */
    private class OnYinsiClickableSpan extends ClickableSpan {

        private View.OnClickListener mListener;
        private Context context;

        private OnYinsiClickableSpan(Context context, View.OnClickListener l) {
            mListener = l;
            this.context = context;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            ds.setColor(context.getResources().getColor(R.color.user_login_color));
        }
    }

    /**
     * Matches OnXieyiClickListener except that it opens the privacy page path.
     */
    private class OnYinsiClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View view) {

            Context context = view.getContext();
            Intent intent = new Intent(context, DefaultUrlActivity.class);
            Bundle bundle = new Bundle();

            bundle.putString("defaultUrl", System.getProperty("oss.base.url", "https://oss.app.example/") + "/smalltarget/app/page/com.example.targetlist/private.html");
            bundle.putInt("isMessageShareWebview",1);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

}
