/*
 * Runs one screen for binding, rebinding or unbinding a WeChat, phone or email account, and for
 * resetting the password by phone or email. Two intent ints pick the case: "AccountType" (0 bind,
 * 1 rebind, 2 unbind, 3 and 4 reset password) and "UserRegisterType" (0 WeChat, 1 phone, 2 email).
 * initData sets the fields' visibility and hints, then the code button asks the presenter for a
 * verification code and starts a 60-second countdown. The start button sends the chosen request.
 * Replies come back by request action to onRequestSuccess or onRequestFinal, which update the
 * app-wide user bean, save it through the presenter and finish with RESULT_OK. An SMS receiver,
 * registered in initData and removed in onDestroy, fills the code field.
 */
package com.sybevik.jhqd.view.activity.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.user.UserLoginPresenter;
import com.sybevik.jhqd.utils.MD5Util;
import com.sybevik.jhqd.utils.UmengUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.interfaces.user.IUserLoginView;

import java.util.Map;

/**
 * The presenter calls back into this view through checkData, checkCode and the two request hooks.
 * The same layout serves every case by hiding et_name, et_pwd, et_account and the authorization
 * row as needed.
 */
public class UserBindingActivity extends BaseActivity<UserLoginPresenter> implements IUserLoginView, View.OnClickListener {
    protected EditText et_name, et_pwd, et_account, et_code;
    protected TextView btn_start;
    protected LinearLayout ly_oauth;
    protected Button btn_code;
    protected ImageView img_wx_login;
    protected TextView text_prompt, text_oauth;
    /**
     * Counts down between a code request and its reply or failure; onFinish is also called
     * directly to reset the button label.
     */
    protected TimeCount mTimeCount;
    protected UserIdCodeReceiver mUserIdCodeReceiver;
    /**
     * Holds the WeChat identity to link. It comes from the "UserInfoBean" extra, or is rebuilt
     * after an in-screen WeChat authorization.
     */
    protected UserInfoBean userInfoBean;
    private LoadingDialog loadingDialog;
    /**
     * Values 0 to 4 as listed above; it picks both the layout and which presenter call
     * getRegisterUser and getRegisterCode make.
     */
    private int UserRemoveType;//绑定的类型
    /**
     * 0 WeChat, 1 phone, 2 email; it is passed through to most presenter calls.
     */
    private int UserRemoveBinding;//是手机账号 邮箱账号 微信账号的绑定
    /**
     * Captured from et_account when the start button is pressed, so a later bind-success reply
     * stores the value the user actually submitted.
     */
    private String newPhoneOrEmail;//新的手机 或者邮箱账号
    private String newOpenid;
    private String newOpenNick;
    private String newUnionId;
    private String userRemoceBindingStr = "微信";
    private String userRemoceTypeStr = "绑定";
    /**
     * Set to 1 only by tapping the email prompt after initUserUnbindWechat succeeds; it then
     * routes WeChat unbind and rebind through the email endpoint.
     */
    private int isEmail;
    /**
     * 1 means the incoming bean already carries WeChat credentials to copy into newOpenid and
     * related fields.
     */
    private int registerStatus;
    private String newPwd;
    /**
     * The current phone or email, shown in the old-account hint. It is filled only for rebind
     * (type 1), the only case whose hint uses it.
     */
    private String thisHponeOrEmail;

    @Override
    protected UserLoginPresenter initPresenter() {
        return new UserLoginPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_register;
    }

    @Override
    protected String setTitleText() {
        return "解除绑定";
    }

    @Override
    protected void initView() {
        et_name = findViewById(R.id.et_name);
        et_pwd = findViewById(R.id.et_pwd);
        et_account = findViewById(R.id.et_account);
        btn_start = findViewById(R.id.btn_start);
        ly_oauth = findViewById(R.id.ly_oauth);
        img_wx_login = findViewById(R.id.img_wx_login);
        et_code = findViewById(R.id.et_code);
        btn_code = findViewById(R.id.btn_code);
        text_prompt = findViewById(R.id.text_prompt);
        text_oauth = findViewById(R.id.text_oauth);
        btn_start.setOnClickListener(this);
        img_wx_login.setOnClickListener(this);
        btn_code.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // isWXRegister below reads this bean, so it must be loaded first.
        userInfoBean = (UserInfoBean) getParcelable("UserInfoBean");
        registerStatus = getInt("UserInfoStatus", 0);
        loadingDialog = new LoadingDialog(this);
        isWXRegister(registerStatus);
        mUserIdCodeReceiver = new UserIdCodeReceiver();
        // Priority 1000 asks to receive the SMS broadcast ahead of lower-priority receivers.
        // onDestroy unregisters this receiver.
        IntentFilter mUserIdCodeFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        mUserIdCodeFilter.setPriority(1000);
        registerReceiver(mUserIdCodeReceiver, mUserIdCodeFilter);
        // 60000 ms total with 1000 ms ticks, giving 60 one-second updates of the code button.
        mTimeCount = new TimeCount(60000, 1000);
        UserRemoveBinding = getInt("UserRegisterType", 0);
        UserRemoveType = getInt("AccountType", 0);
        //设定标题
        mTitleView.setTitleText("第三方登录");
        et_name.setVisibility(View.GONE);
        et_pwd.setVisibility(View.GONE);
        // thisHponeOrEmail has to be set before setBindingStatus, because setPhoneStatus and
        // setEmailStatus put it into et_name's hint for rebind.
        if (UserRemoveType == 1) {
            if (UserRemoveBinding == 1) {
                thisHponeOrEmail = UserInfoUtils.getUserPhone(MvpAppliaction.getInstance().userInfoBean);
            } else if (UserRemoveBinding == 2) {
                thisHponeOrEmail = UserInfoUtils.getUserEmail(MvpAppliaction.getInstance().userInfoBean);
            }
        }
        // Must run before setBindingStatus: this resets userRemoceTypeStr, and setBindingStatus
        // then appends the account name or value to it.
        setBindingType(UserRemoveType);
        setBindingStatus(UserRemoveType, UserRemoveBinding);
    }

    /**
     * Maps the action type to its label for the button and title, and shows the new-account field
     * only where a new account is typed (bind, rebind, type-4 reset). Any other value keeps the
     * field's default label and visibility.
     */
    private void setBindingType(int userRemoveType) {
        if (userRemoveType==0){
            userRemoceTypeStr = "绑定";
            et_account.setVisibility(View.VISIBLE);
        }else if (userRemoveType==1){
            userRemoceTypeStr = "换绑";
            et_account.setVisibility(View.VISIBLE);
        }else if (userRemoveType==2){
            userRemoceTypeStr = "解绑";
            et_account.setVisibility(View.GONE);
        }else if (userRemoveType==3){
            userRemoceTypeStr = "重置密码";
            et_account.setVisibility(View.GONE);
        }else if (userRemoveType==4){
            userRemoceTypeStr = "重置密码";
            et_account.setVisibility(View.VISIBLE);
        }
        // The button keeps this label without the suffix setBindingStatus adds later.
        btn_start.setText(userRemoceTypeStr);
        mTitleView.setTitleText(userRemoceTypeStr);
    }

    /**
     * Picks the account kind and hands off to its layout method. For phone and email, the masked
     * current value from UserInfoUtils is appended only when the app-wide bean has a non-empty
     * one.
     */
    private void setBindingStatus(int removeType, int removeBinding) {
        if (removeBinding == 0) {
            userRemoceBindingStr = "微信";
            userRemoceTypeStr += userRemoceBindingStr;
            setWxStatus(removeType);
        } else if (removeBinding == 1) {
            userRemoceBindingStr = "手机号";
            if (!TextUtils.isEmpty(MvpAppliaction.getInstance().userInfoBean.getPhone())) {
                userRemoceTypeStr += UserInfoUtils.getUserPhone(MvpAppliaction.getInstance().userInfoBean);
            }
            setPhoneStatus(removeType);
        } else if (removeBinding == 2) {
            userRemoceBindingStr = "邮箱";
            if (!TextUtils.isEmpty(MvpAppliaction.getInstance().userInfoBean.getEmail())) {
                userRemoceTypeStr += UserInfoUtils.getUserEmail(MvpAppliaction.getInstance().userInfoBean);
            }
            setEmailStatus(removeType);
        }
    }

    /**
     * WeChat never needs an account typed here, so et_account is hidden for every type. Codes go
     * to the existing phone or email, which the hints say.
     */
    private void setWxStatus(int userRemoveType) {
        et_account.setVisibility(View.GONE);
        if (userRemoveType == 2) {
            et_code.setHint("请输入手机号/邮箱验证码");
            text_prompt.setText("解绑微信必须有手机号或者邮箱来接收验证码");
            text_oauth.setText("第三方微信");
            // UserRemoveBinding is 0 whenever this method runs, so the authorization row is hidden
            // for WeChat unbind. Rebind shows it so the user can authorize the new WeChat.
            if (0 == UserRemoveBinding) {
                ly_oauth.setVisibility(View.GONE);
            }
        } else if (userRemoveType == 1) {
            et_code.setHint("请输入手机号/邮箱验证码");
            text_prompt.setText("换绑微信必须有手机号或者邮箱来接收验证码");
            ly_oauth.setVisibility(View.VISIBLE);
            text_oauth.setText("第三方换绑");
        }
    }

    /**
     * For phone, unbind sends the code to the email, rebind shows old and new number fields, bind
     * asks for the number, type 3 resets by the stored phone and type 4 asks for the phone number
     * too. Each case also sets its own title, overriding setBindingType's.
     */
    private void setPhoneStatus(int userRemoveType) {
        ly_oauth.setVisibility(View.GONE);
        if (userRemoveType == 2) {
            et_account.setVisibility(View.GONE);
            et_code.setHint("请输入邮箱验证码");
            text_prompt.setText("解绑手机号必须有邮箱来接收验证码");
            mTitleView.setTitleText("解绑手机号");
        } else if (userRemoveType == 1) {
            et_name.setVisibility(View.VISIBLE);
            et_name.setHint("请输入旧手机以验证：" + thisHponeOrEmail);
            et_account.setVisibility(View.VISIBLE);
            et_account.setHint("请输入新手机号");
            et_code.setHint("请输入手机验证码");
            text_prompt.setText("换绑手机号必须有新手机来接收验证码");
            mTitleView.setTitleText("换绑手机号");
        } else if (userRemoveType == 0) {
            et_account.setVisibility(View.VISIBLE);
            et_account.setHint("请输入手机号");
            et_code.setHint("请输入手机号验证码");
            text_prompt.setText("绑定手机号必须有手机号来接收验证码");
            mTitleView.setTitleText("绑定手机号");
        }else if (userRemoveType == 3) {
            et_account.setVisibility(View.GONE);
            et_pwd.setVisibility(View.VISIBLE);
            et_pwd.setHint("请输入新密码");
            et_code.setHint("请输入手机验证码");
            text_prompt.setText("重置密码必须有手机号来接收验证码");
            mTitleView.setTitleText("重置密码");
        }else if (userRemoveType == 4) {
            et_account.setVisibility(View.VISIBLE);
            et_account.setHint("请输入手机号");
            et_pwd.setVisibility(View.VISIBLE);
            et_pwd.setHint("请输入新密码");
            et_code.setHint("请输入手机号验证码");
            text_prompt.setText("重置密码必须有手机号来接收验证码");
            mTitleView.setTitleText("重置密码");
        }
    }

    /**
     * Mirrors setPhoneStatus for email. Unbinding email sends the code to the phone, and the two
     * reset types add the new-password field.
     */
    private void setEmailStatus(int userRemoveType) {
        ly_oauth.setVisibility(View.GONE);
        if (userRemoveType == 2) {
            et_account.setVisibility(View.GONE);
            et_code.setHint("请输入手机号验证码");
            text_prompt.setText("解绑邮箱必须有手机号来接收验证码");
            mTitleView.setTitleText("解绑邮箱");
        } else if (userRemoveType == 1) {
            et_name.setMaxLines(40);
            et_name.setVisibility(View.VISIBLE);
            et_name.setHint("请输入旧邮箱以验证：" + thisHponeOrEmail);
            et_account.setVisibility(View.VISIBLE);
            et_account.setHint("请输入新邮箱");
            et_code.setHint("请输入邮箱验证码");
            text_prompt.setText("换绑邮箱必须有新邮箱来接收验证码");
            mTitleView.setTitleText("换绑邮箱");
        } else if (userRemoveType == 0) {
            et_account.setVisibility(View.VISIBLE);
            et_account.setHint("请输入邮箱");
            et_code.setHint("请输入邮箱验证码");
            text_prompt.setText("绑定邮箱必须有邮箱来接收验证码");
            mTitleView.setTitleText("绑定邮箱");
        }else if (userRemoveType == 3) {
            et_account.setVisibility(View.GONE);
            et_pwd.setVisibility(View.VISIBLE);
            et_pwd.setHint("请输入新密码");
            et_code.setHint("请输入邮箱验证码");
            text_prompt.setText("重置密码必须有邮箱来接收验证码");
            mTitleView.setTitleText("重置密码");
        }else if (userRemoveType == 4) {
            et_account.setVisibility(View.VISIBLE);
            et_account.setHint("请输入邮箱");
            et_pwd.setVisibility(View.VISIBLE);
            et_pwd.setHint("请输入新密码");
            et_code.setHint("请输入邮箱验证码");
            text_prompt.setText("重置密码必须有邮箱来接收验证码");
            mTitleView.setTitleText("重置密码");
        }
    }

    /**
     * Called only from the start button after the loading dialog is shown and the button disabled.
     * Every branch either starts a presenter request, whose reply restores the UI in
     * onRequestSuccess or onRequestFinal, or restores it itself.
     */
    protected void getRegisterUser() {
        newPhoneOrEmail = et_account.getText().toString();
        newPwd = et_pwd.getText().toString();
        if (UserRemoveType==0){
            // Bind sends the new account, the code and the account kind; the reply is
            // doUserBindPhoneNo or doUserBindEmail.
            presenter.obtainAddAccount(newPhoneOrEmail, et_code.getText().toString(),UserRemoveBinding);
        }else if (UserRemoveType == 1) {
            if (UserRemoveBinding == 0) {
                // A WeChat rebind needs the new WeChat's openid, from the intent or from tapping
                // img_wx_login first. Without it no request is sent, so the dialog and button are
                // reset here or the screen would stay locked.
                if (TextUtils.isEmpty(newOpenid)) {
                    showLongToast("换绑微信请先授权新的微信");
                    loadingDialog.dismissLoadingDialog();
                    btn_start.setEnabled(true);
                } else {
                    if (isEmail == 1) {
                        // The old WeChat link is removed first; its success reply then triggers
                        // linking the new openid in onRequestSuccess.
                        presenter.obtainRemoceEmailAccount(et_code.getText().toString());
                    } else {
                        presenter.obtainRemoveAccount(et_code.getText().toString(), UserRemoveBinding);
                    }
                }
            } else {
                //换绑账号
                presenter.obtainUpdateAccount(et_name.getText().toString(), newPhoneOrEmail, et_code.getText().toString(), UserRemoveBinding);
            }
        } else if (UserRemoveType == 2) {
            //解绑账号
            if (isEmail == 1) {
                presenter.obtainRemoceEmailAccount(et_code.getText().toString());
            } else {
                presenter.obtainRemoveAccount(et_code.getText().toString(), UserRemoveBinding);
            }

        }else if (UserRemoveType==3){
            //重置密码
            presenter.obtainUpdatePwdAccount(newPwd,et_code.getText().toString(),UserRemoveBinding);
        }else if (UserRemoveType==4){
            //重置密码
            presenter.obtainUpdatePwdAccount(newPhoneOrEmail,newPwd,et_code.getText().toString(),UserRemoveBinding);
        }

    }

    /**
     * Starts the countdown before the request, so the button is locked at once. onRequestFinal and
     * checkCode reset it if the request fails.
     */
    protected void getRegisterCode() {
        mTimeCount.start();
        if (UserRemoveType==0){
            presenter.obtainAddSMS(UserRemoveBinding,et_account.getText().toString());
        }else if (UserRemoveType == 1) {
            if (UserRemoveBinding == 0) {
                // WeChat rebind codes go to the phone or email already on file, so no account is
                // passed.
                presenter.obtainUpdateSMS(UserRemoveBinding, null);
            } else {
                presenter.obtainUpdateSMS(UserRemoveBinding, et_account.getText().toString());
            }
        } else if (UserRemoveType == 2) {
            presenter.obtainRemoveSMS(UserRemoveBinding);
        }else if (UserRemoveType == 3) {
            presenter.obtainPwdUpdateSMS(UserRemoveBinding);
        }else if (UserRemoveType == 4) {
            presenter.obtainPwdUpdateSMS(et_account.getText().toString(),UserRemoveBinding);
        }

    }

    /**
     * Only a status of 1 copies the credentials. Any other value leaves the previous openid, nick
     * and union id as they were.
     */
    protected void isWXRegister(int isWXReg) {
        if (isWXReg == 1) {
            this.newOpenid = userInfoBean.getOpenId();
            this.newOpenNick = userInfoBean.getOpenNick();
            this.newUnionId = userInfoBean.getUnionId();
        }
    }

    /**
     * An empty message sends nothing. A non-empty one is treated as a rejected input: the dialog
     * and button are restored and the text is shown.
     */
    @Override
    public void checkData(String checkContent) {
        if (!TextUtils.isEmpty(checkContent)) {
            loadingDialog.dismissLoadingDialog();
            btn_start.setEnabled(true);
            showLongToast(checkContent);
        }
    }

    /**
     * Resets the code button at once, through onFinish's label and cancel's stop of further ticks,
     * so the user can ask again.
     */
    @Override
    public void checkCode(String checkContent) {
        //计时器归零
        mTimeCount.onFinish();
        mTimeCount.cancel();
        btn_code.setEnabled(true);
        btn_code.setText("获取验证码");
        showLongToast(checkContent);
    }

    /**
     * Inner class, so it writes straight to the enclosing screen's btn_code.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btn_code.setEnabled(true);
            btn_code.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_code.setEnabled(false);
            // Integer division truncates, so 59400 ms left shows as 59 seconds.
            btn_code.setText(String.valueOf("剩" + millisUntilFinished / 1000 + "秒"));
        }
    }

    /**
     * 解析短信内容
     *
     * @param bundle 短信广播的消息
     * @return 短信字符串
     */
    public String smsContent(Bundle bundle) {
        // A long SMS arrives as several PDUs in one broadcast. The bodies are joined in order to
        // rebuild the full text.
        StringBuilder content = new StringBuilder();
        // 接收由SMS传过来的数据
        Object[] objArray = (Object[]) bundle.get("pdus");
        // With no "pdus" extra the array length is 0, both loops are skipped and an empty string
        // is returned.
        SmsMessage[] messages = new SmsMessage[objArray != null ? objArray.length : 0];
        for (int i = 0; i < messages.length; i++) {
            // 获取接收短信内容
            byte[] bytes = (byte[]) (objArray != null ? objArray[i] : null);
            // 获取短信对象
            messages[i] = SmsMessage.createFromPdu(bytes);
        }
        for (SmsMessage message : messages) {
            // 获取消息内容
            String fullMessage = message.getMessageBody();
            content.append(fullMessage);
        }
        return content.toString();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_start:
                // Locks the start button until a reply or a local check restores it, so one tap
                // sends one request.
                loadingDialog.showLoadingDialog();
                btn_start.setEnabled(false);
                getRegisterUser();
                break;
            case R.id.img_wx_login:
                // Authorizes a different WeChat account for rebind. The result replaces
                // userInfoBean, and isWXRegister(1) then copies its openid and nick into the
                // fields getRegisterUser checks.
                UmengUtils.getInstance(this).loginWX(this, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA shareMedia) {
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA shareMedia, int i, Map<String, String> map) {
                        userInfoBean = new UserInfoBean();
                        userInfoBean.setOpenNick(map.get("name"));
                        userInfoBean.setOpenId(map.get("openid"));
                        userInfoBean.setUserAvatar(map.get("iconurl"));
                        // Any gender value other than "男", including a missing one, maps to 1.
                        userInfoBean.setUserSex("男".equals(map.get("gender")) ? 0 : 1);
                        showLongToast("微信授权成功");
                        isWXRegister(1);
                    }

                    @Override
                    public void onError(SHARE_MEDIA shareMedia, int i, Throwable throwable) {
                        showLongToast(throwable.getMessage());
                        // Status 0 copies nothing, so values from an earlier successful
                        // authorization stay in place.
                        isWXRegister(0);
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA shareMedia, int i) {
                        showLongToast("取消");
                    }
                });
                break;
            case R.id.btn_code:
                getRegisterCode();
                break;
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction responseSuccessAction) {
        // Every reply first unlocks the start button and dismisses the dialog, whichever action it
        // answers.
        super.onRequestSuccess(responseSuccessAction);
        btn_start.setEnabled(true);
        loadingDialog.dismissLoadingDialog();
        switch (responseSuccessAction.getRequestAction()) {
            case initUserUnbindWechat:
                // A non-null object is an email the user can use instead. The prompt shows it, and
                // tapping sets isEmail so the next unbind or rebind goes through the email
                // endpoint.
                if (responseSuccessAction.getHttpBean().getObject() != null) {
                    text_prompt.setText("手机无法收到验证码？点击您的邮箱:" + responseSuccessAction.getHttpBean().getObject() + "发送验证码");
                    text_prompt.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            isEmail = 1;
                        }
                    });
                }
                break;
            case userUnBindWechatChangeToEmail:
            case initUserUnbindPhoneNo:
            case initUserUnbindEmail:
            case userSendYzmForBindPhoneNo:
            case userSendYzmForBindEmail:
            case sendEmailYzmForResetPwd:
            case sendPhoneYzmForResetPwd:
                // Code-sending steps only report the server message. The countdown started in
                // getRegisterCode keeps running.
                showLongToast(responseSuccessAction.getHttpBean().getMessage());
                break;
            case doUserUnbindWechat:
            case doUserUnbindWechatByEmail:
                //进行换绑栏
                if (UserRemoveType==1) {
                    presenter.getUserWXAuthorization(newOpenid, newOpenNick, newUnionId);
                }else {
                    showLongToast(responseSuccessAction.getHttpBean().getMessage());
                    // Plain unbind clears the WeChat fields in the app-wide bean, then saves it
                    // through the presenter.
                    MvpAppliaction.getInstance().userInfoBean.setOpenId("");
                    MvpAppliaction.getInstance().userInfoBean.setOpenNick("");
                    presenter.insertUserInfo(MvpAppliaction.getInstance().userInfoBean);
                    setResult(RESULT_OK);
                    finish();
                }
                break;
            case loggedUserBindWeiXin:
                showLongToast(responseSuccessAction.getHttpBean().getMessage());
                // Saves the app-wide bean through the presenter; its WeChat fields are not
                // reassigned in this branch.
                presenter.insertUserInfo(MvpAppliaction.getInstance().userInfoBean);
                setResult(RESULT_OK);
                finish();
                break;
            case doUserUnbindPhoneNo:
                showLongToast(responseSuccessAction.getHttpBean().getMessage());
                MvpAppliaction.getInstance().userInfoBean.setPhone("");
                presenter.insertUserInfo(MvpAppliaction.getInstance().userInfoBean);
                setResult(RESULT_OK);
                finish();
                break;
            case doUserUnbindEmail:
                showLongToast(responseSuccessAction.getHttpBean().getMessage());
                MvpAppliaction.getInstance().userInfoBean.setEmail("");
                presenter.insertUserInfo(MvpAppliaction.getInstance().userInfoBean);
                setResult(RESULT_OK);
                finish();
                break;
            case doUserBindPhoneNo:
                showLongToast(responseSuccessAction.getHttpBean().getMessage());
                // newPhoneOrEmail holds the value read from et_account when the request was sent.
                MvpAppliaction.getInstance().userInfoBean.setPhone(newPhoneOrEmail);
                presenter.insertUserInfo(MvpAppliaction.getInstance().userInfoBean);
                setResult(RESULT_OK);
                finish();
                break;
            case doUserBindEmail:
                showLongToast(responseSuccessAction.getHttpBean().getMessage());
                MvpAppliaction.getInstance().userInfoBean.setEmail(newPhoneOrEmail);
                presenter.insertUserInfo(MvpAppliaction.getInstance().userInfoBean);
                setResult(RESULT_OK);
                finish();
                break;
            case doUserResetPwd:
                showLongToast(responseSuccessAction.getHttpBean().getMessage());
                // Only the MD5 hash of the new password is kept in the saved user bean.
                MvpAppliaction.getInstance().userInfoBean.setPassword(MD5Util.MD5(newPwd));
                presenter.insertUserInfo(MvpAppliaction.getInstance().userInfoBean);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Handles failed requests. UI locks are released here as on success, so a failure never leaves
     * the dialog up.
     */
    @Override
    protected void onRequestFinal(ResponseFinalAction responseFinalAction) {
        super.onRequestFinal(responseFinalAction);
        btn_start.setEnabled(true);
        loadingDialog.dismissLoadingDialog();
        switch (responseFinalAction.getRequestAction()) {
            case userUnBindWechatChangeToEmail:
            case doUserUnbindWechat:
            case doUserUnbindWechatByEmail:
            case doUserUnbindPhoneNo:
            case doUserUnbindEmail:
            case doUserBindPhoneNo:
            case doUserBindEmail:
            case doUserResetPwd:
                showLongToast(responseFinalAction.getHttpBean().getMessage());
                break;
            case initUserUnbindWechat:
            case initUserUnbindPhoneNo:
            case initUserUnbindEmail:
            case userSendYzmForBindPhoneNo:
            case userSendYzmForBindEmail:
            case sendEmailYzmForResetPwd:
            case sendPhoneYzmForResetPwd:
                // A failed code request resets the countdown at once so another code can be asked
                // for without waiting 60 seconds.
                mTimeCount.onFinish();
                mTimeCount.cancel();
                showLongToast(responseFinalAction.getHttpBean().getMessage());
                break;
            case loggedUserBindWeiXin:
                showLongToast(responseFinalAction.getHttpBean().getMessage());
                break;
        }

    }

    /**
     * Fills et_code from an incoming SMS when its text contains AppConstant.KEY_SMS. The code is
     * read between the first full-width colon "：" and the last full-width comma "，", so
     * "验证码：123456，请勿泄露" yields "123456".
     */
    public class UserIdCodeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if ("android.provider.Telephony.SMS_RECEIVED".equals(intent.getAction())) {
                    // 如果是收短信
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        String identifying = smsContent(bundle);//获取短信内容
                        if (identifying.contains(AppConstant.KEY_SMS)) {
                            et_code.setText(identifying.substring(identifying.indexOf("：") + 1, identifying.lastIndexOf("，")));
                        }
                    }
                }
            } catch (Exception ex) {

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the views go away; mTimeCount is dropped after that.
        mTimeCount.onFinish();
        mTimeCount.cancel();
        mTimeCount = null;
        // Pairs with the registerReceiver call in initData.
        unregisterReceiver(mUserIdCodeReceiver);
        super.onDestroy();
    }

}
