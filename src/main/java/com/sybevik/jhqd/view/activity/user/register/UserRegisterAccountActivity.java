/*
 * Runs one account-entry screen whose behavior depends on two integers from the launching intent:
 * a mode (UserRegisterType) and an account kind (AccountType). initData reads them, and
 * initSetting adjusts the title, hint, label and button text to match. A click on the send button
 * validates the typed text in setBindingStatus, usually confirms it in a dialog, and then asks the
 * presenter for a verification code or an account check. Results come back through
 * onRequestSuccess, which fills a UserInfoBeanNew and opens UserRegisterAddCodeActivity with an
 * InputAccountType code. They also come back through onRequestFinal and checkData, which close the
 * loading dialog and show the server message. A 60-second TimeCount locks the send button between
 * sends, and it is reset wherever no code goes out.
 */
package com.sybevik.jhqd.view.activity.user.register;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.user.UserRegisterPresenter;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.ValidateUtil;
import com.sybevik.jhqd.utils.gson.GsonUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.user.IUserRegisterView;

/**
 * The presenter is built with this activity as its view in initPresenter, so presenter results
 * come back to the overridden callbacks below.
 */
public class UserRegisterAccountActivity extends BaseActivity<UserRegisterPresenter> implements IUserRegisterView {

    /**
     * Screen mode read from the intent extra "UserRegisterType", default -2. Branches in
     * initSetting, setBindingStatus and the bind cases of onRequestSuccess all test it, and
     * setBindingStatus changes it from 1 to 3 once the old email matches.
     */
    private int UserRegisterType;
    /**
     * Account kind, default -1. The code treats 1 as phone, 2 as email and 3 as user name.
     * setBindingStatus overwrites it from the typed text in several modes, so the value seen in
     * onRequestSuccess can differ from the intent's.
     */
    private int AccountType;
    private EditText et_account;
    private TextView btn_send,text_tishi,text_type;
    /**
     * Input captured at click time. The success handler reads it later to fill the bean, and
     * cancelling the confirmation dialog sets it to null.
     */
    private String account;
    /**
     * Set to null in onDestroy after being stopped, so it is only usable while the activity is
     * alive.
     */
    private TimeCount mTimeCount;
    private LoadingDialog loadingDialog;
    /**
     * Bean handed to the code-entry screen. It comes from the "UserInfoBean" parcelable or starts
     * empty, and success responses add phone, email, user name, nation code and a description to
     * it.
     */
    private UserInfoBeanNew userInfoBeanNew;
    /**
     * Shared confirmation dialog for sends; onRequestFinal builds its own separate dialog for the
     * unregistered-email prompt.
     */
    private PromptDialog promptDialog;

    @Override
    protected UserRegisterPresenter initPresenter() {
        return new UserRegisterPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_register_account;
    }

    @Override
    protected String setTitleText() {
        return "注册";
    }

    @Override
    protected void initView() {
        et_account = (EditText) findViewById(R.id.et_account);
        btn_send = (TextView) findViewById(R.id.btn_send);
        text_tishi = (TextView) findViewById(R.id.text_tishi);
        text_type = (TextView) findViewById(R.id.text_type);
        promptDialog = new PromptDialog(this);
        // btn_send is the only view given this listener, and its clicks are handled in
        // onNoDoubleClick.
        btn_send.setOnClickListener(this);
        // 60,000 ms total with a 1,000 ms interval, so onTick fires about once a second and the
        // button shows the whole seconds left.
        mTimeCount = new TimeCount(60000, 1000);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        // A missing mode falls back to -2, the login layout. A missing account kind gives -1,
        // which matches none of the AccountType branches in initSetting.
        UserRegisterType = getInt("UserRegisterType", -2);
        AccountType = getInt("AccountType", -1);
        // initSetting reads both values just read, so it must run after them.
        initSetting();
        userInfoBeanNew = (UserInfoBeanNew) getParcelable("UserInfoBean");
        // Guarantees the success handler always has a bean to write into.
        if (userInfoBeanNew == null) {
            userInfoBeanNew = new UserInfoBeanNew();
        }
    }

    /**
     * Maps mode and account kind to the title, hint, type label and button text. A mode not listed
     * keeps whatever the layout and setTitleText provide.
     */
    private void initSetting() {
        if (UserRegisterType == -1) {
            mTitleView.setTitleText("注册");
        } else if (UserRegisterType == 9) {
            text_type.setText("邮箱");
            mTitleView.setTitleText("注册");
            et_account.setHint("邮箱地址");
        } else if (UserRegisterType == -2) {
            mTitleView.setTitleText("登录");
        } else if (UserRegisterType == -4) {
            mTitleView.setTitleText("设置账号");
            btn_send.setText("确定");
            et_account.setHint("6-16位，小写字母开头");
            text_tishi.setVisibility(View.VISIBLE);
        } else if (UserRegisterType == 5) {
            mTitleView.setTitleText("绑定现有账号");
            et_account.setHint("账号/邮箱");
        } else if (UserRegisterType == 6) {
            mTitleView.setTitleText("绑定");
        } else if (UserRegisterType == 7) {
            mTitleView.setTitleText("绑定");
            et_account.setHint("邮箱地址");
            text_type.setText("邮箱");
        } else if (UserRegisterType ==8) {
            mTitleView.setTitleText("登录");
            et_account.setHint("邮箱地址");
            text_type.setText("邮箱");
        }  else if (UserRegisterType == 0) {
            // The title is the bind text plus the account-kind word, and that word is also the
            // hint. With AccountType -1 the hint is empty and the title has no suffix.
            String title = "绑定";
            String typeStr = "";
            if (AccountType == 0) {
                typeStr = "现有账号";
            } else if (AccountType == 1) {
                typeStr = "手机";
                text_type.setText("手机");
            } else if (AccountType == 2) {
                typeStr = "邮箱";
                text_type.setText("邮箱");
            }
            et_account.setHint(typeStr);
            mTitleView.setTitleText(title + typeStr);
        } else if (UserRegisterType == 1) {
            // This step asks the user to retype the old value. The hint shows the signed-in user's
            // stored phone or email, read through UserInfoUtils from the application's user info.
            String title = "换绑";
            String typeStr = "";
            if (AccountType == 1) {
                typeStr = "手机";
                text_type.setText("手机");
                et_account.setHint("请输入旧手机号："+UserInfoUtils.getUserPhone(MvpAppliaction.getInstance().getUserInfo()));
            } else if (AccountType == 2) {
                typeStr = "邮箱";
                text_type.setText("邮箱");
                et_account.setHint("请输入旧邮箱："+UserInfoUtils.getUserEmail(MvpAppliaction.getInstance().getUserInfo()));
            }
            mTitleView.setTitleText(title + typeStr);
            btn_send.setText("验证");
        } else if (UserRegisterType == 2) {
            String title = "解绑";
            String typeStr = "";
            if (AccountType == 0) {
                typeStr = "微信";
            } else if (AccountType == 1) {
                typeStr = "手机";
                text_type.setText("手机");
            } else if (AccountType == 2) {
                typeStr = "邮箱";
                text_type.setText("邮箱");
            }
            et_account.setHint(typeStr);
            mTitleView.setTitleText(title + typeStr);
        } else if (UserRegisterType == 3) {
            // Entry for the new phone or email. setBindingStatus applies the same hint and button
            // text itself when it moves mode 1 to 3 in place.
            String title = "换绑";
            String typeStr = "";
            if (AccountType == 1) {
                typeStr = "手机";
                et_account.setHint("输入新的手机号");
            } else if (AccountType == 2) {
                typeStr = "邮箱";
                et_account.setHint("输入新的邮箱地址");
            }
            mTitleView.setTitleText(title + typeStr);
            btn_send.setText("发送验证码");
        } else if (UserRegisterType == 4) {
            mTitleView.setTitleText("重置密码");
            et_account.setHint("账号/邮箱地址");
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // Take a snapshot of the text now, because the response callbacks use this field
                // rather than the live EditText.
                account = et_account.getText().toString();
                setBindingStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Mode 1 compares the text locally against the old value. Mode 2 requests an unbind code. Mode
     * 3 sends a code to a new email. Modes 4 and 5 classify the text as email or user name and ask
     * the presenter to check it.
     */
    private void setBindingStatus() {
        // Modes 9, -1, -2, 0, 6, 7 and 8 share one path: an empty-input check, a format check that
        // may set AccountType, and a confirmation dialog before any request.
        if (UserRegisterType == 9 || UserRegisterType == -1 || UserRegisterType == -2 || UserRegisterType == 0 || UserRegisterType == 6 || UserRegisterType == 7 || UserRegisterType == 8) {
            if (TextUtils.isEmpty(account)) {
                // Modes 9 and 8 accept only email, so their empty-input message is always the
                // email one. The other modes choose the message by AccountType.
                if (UserRegisterType != 9 && UserRegisterType != 8) {
                    if (AccountType == 2) {
                        showShortToast(getResources().getString(R.string.str_email_empty));
                    } else if (AccountType == 1) {
                        showShortToast(getResources().getString(R.string.str_phone_empty));
                    } else {
                        showShortToast(getResources().getString(R.string.str_phone_email_empty));
                    }
                } else {
                    showShortToast(getResources().getString(R.string.str_email_empty));
                }
            } else {
                if (UserRegisterType == 9 || UserRegisterType == 8) {
                    if (ValidateUtil.isEmailNO(account)) {
                        AccountType = 2;
                    } else {
                        showShortToast(getResources().getString(R.string.str_email_error));
                        return;
                    }
                } else if (UserRegisterType == 0) {
                    // Mode 0 keeps the intent's AccountType and only validates against it. With
                    // AccountType 0 or -1, any non-empty text passes.
                    if (AccountType == 1) {
                        if (!ValidateUtil.isPhoneNOByChina(account)) {
                            showShortToast(getResources().getString(R.string.str_phone_error));
                            return;
                        }
                    } else if (AccountType == 2) {
                        if (!ValidateUtil.isEmailNO(account)) {
                            showShortToast(getResources().getString(R.string.str_email_error));
                            return;
                        }
                    }
                } else {
                    // Phone is tested first, so text that matches both patterns counts as a phone.
                    // The result sets AccountType for both the request and onRequestSuccess.
                    if (ValidateUtil.isPhoneNO(account)) {
                        AccountType = 1;
                    } else if (ValidateUtil.isEmailNO(account)) {
                        AccountType = 2;
                    } else {
                        showShortToast(getResources().getString(R.string.str_phone_email_error));
                        return;
                    }
                }

                // Title and message use the phone wording only when AccountType is 1, and the
                // email wording otherwise. Nothing is sent until the user confirms in onDetermine.
                promptDialog.showPromptDialog(false, false, true, AccountType == 1 ? "确认手机号码" : "确认邮箱", AccountType == 1 ? "我们将发送验证码短信到这个号码：" + et_account.getText().toString() : "我们将通过邮箱发送验证码到这个邮箱：" + et_account.getText().toString(), "确定", "取消", new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onDetermine() {
                        loadingDialog.showLoadingDialog();
                        // The countdown starts before the request. The branches below and
                        // onRequestFinal stop it again when no code is sent.
                        mTimeCount.start();
                        // Modes 9 and -1 send a registration code only by email. A non-email
                        // account closes the loading dialog and restores the button without making
                        // a request.
                        if (UserRegisterType == 9 || UserRegisterType == -1) {
                            if (AccountType == 2) {
                                presenter.registerEmailByCode(account);
                            } else {
                                loadingDialog.dismissLoadingDialog();
                                mTimeCount.onFinish();
                                mTimeCount.cancel();
                            }
                        } else if (UserRegisterType == 8 || UserRegisterType == -2) {
                            // Used by both the email login mode 8 and the default login mode -2.
                            // The response comes back as userSendYzmForLogin or
                            // userSendYzmForLoginByEmail.
                            presenter.userSendYzmForLogin(account);
                        } else if (UserRegisterType == 0 || UserRegisterType == 7) {
                            presenter.obtainAddSMS(AccountType, account);
                        } else if (UserRegisterType == 3) {
                            loadingDialog.showLoadingDialog();
                            presenter.obtainUpdateSMS(AccountType, account);
                        } else {
                            // Any other mode that reaches the dialog, such as 6, ends the same
                            // way, with no request.
                            loadingDialog.dismissLoadingDialog();
                            mTimeCount.onFinish();
                            mTimeCount.cancel();
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Clearing the captured account means a later response cannot reuse the
                        // rejected input.
                        account = null;
                    }
                });
            }
        } else if (UserRegisterType == 1) {
            // Mode 1 compares the text with the signed-in user's stored phone or email, with no
            // request.
            if (AccountType == 1) {
                if (MvpAppliaction.getInstance().getUserInfo().getPhone().equals(account)) {
                    // A matching phone opens the phone account screen with phoneLoginType 6.
                    ToastUtils.INSTANCE.showSuccessToast(this, "验证成功");
                    Bundle bundle = new Bundle();
                    bundle.putInt("phoneLoginType", 6);
                    startActivity(UserPhoneLoginAccountActivity.class, bundle);
                } else {
                    ToastUtils.INSTANCE.showErrorToast(this, "验证失败");
                }
            } else if (AccountType == 2) {
                if (MvpAppliaction.getInstance().getUserInfo().getEmail().equals(account)) {
                    ToastUtils.INSTANCE.showSuccessToast(this, "验证成功");
                    // A matching email reuses this screen. The mode becomes 3 and the field is
                    // cleared, so the next click takes the mode-3 branch and sends a code to the
                    // new address.
                    UserRegisterType = 3;
                    et_account.setText("");
                    et_account.setHint("输入新的邮箱地址");
                    btn_send.setText("发送验证码");
                } else {
                    ToastUtils.INSTANCE.showErrorToast(this, "验证失败");
                }
            }
        } else if (UserRegisterType == 2) {
            // Unbinding needs no input check, because the request is built from AccountType alone.
            loadingDialog.showLoadingDialog();
            presenter.obtainRemoveSMS(AccountType);
        } else if (UserRegisterType == 3) {
            // Only email is accepted here. With AccountType 1 the format error toast appears
            // whatever was typed.
            if (AccountType == 2 && ValidateUtil.isEmailNO(account)) {
                loadingDialog.showLoadingDialog();
                presenter.obtainAddSMS(AccountType, account);
            } else {
                ToastUtils.INSTANCE.showErrorToast(this, "邮箱格式不正确");
            }
        } else if (UserRegisterType == 4) {
            if (ValidateUtil.isEmailNO(account)) {
                AccountType = 2;
            } else if (ValidateUtil.isUsername(account)) {
                AccountType = 3;
            } else {
                ToastUtils.INSTANCE.showErrorToast(this, getResources().getString(R.string.str_account_email_error));
                return;
            }
            loadingDialog.showLoadingDialog();
            presenter.checkPwdAccount(account);
        } else if (UserRegisterType == 5) {
            // Same classification as mode 4, but the presenter's checkAccount is called instead of
            // checkPwdAccount.
            if (ValidateUtil.isEmailNO(account)) {
                AccountType = 2;
            } else if (ValidateUtil.isUsername(account)) {
                AccountType = 3;
            } else {
                ToastUtils.INSTANCE.showErrorToast(this, getResources().getString(R.string.str_account_email_error));
                return;
            }
            loadingDialog.showLoadingDialog();
            presenter.checkAccount(account);
        }
    }

    /**
     * Used by TimeCount to lock the button with a countdown label, or unlock it with the send
     * label.
     */
    private void buttom(boolean isButtonClick, String string) {
        btn_send.setEnabled(isButtonClick);
        btn_send.setText(string);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        // Every case below that opens the next screen puts in the bean and an InputAccountType
        // code, which tells UserRegisterAddCodeActivity which flow it continues.
        Bundle bundle = new Bundle();
        // Default description naming where the code went. The wxBindExistUserCheckInput and
        // userFindPwdCheckInput cases replace it with the server message.
        userInfoBeanNew.setSelfDesc("验证码已发送到：" + account);
        loadingDialog.dismissLoadingDialog();
        switch (success.getRequestAction()) {
            case wxBindExistUserCheckInput:
                userInfoBeanNew.setSelfDesc(success.getHttpBean().getMessage());
                userInfoBeanNew.setUserName(account);
                // ext is read as JSON for nationCode, which is kept only when non-empty. The
                // response object, when present, is stored as the email.
                if (success.getHttpBean().getExt() != null) {
                    String json = success.getHttpBean().getExt().toString();
                    String nationCode = GsonUtils.getInstance().getAsString(json, "nationCode");
                    if (!TextUtils.isEmpty(nationCode)) {
                        userInfoBeanNew.setNationCode(nationCode);
                    }
                }
                if (success.getHttpBean().getObject() != null) {
                    userInfoBeanNew.setEmail(success.getHttpBean().getObject().toString());
                }
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                bundle.putInt("InputAccountType", 0);//微信绑定
                startActivity(UserRegisterAddCodeActivity.class, bundle);
                break;
            case sendPhoneYzmForRegAftupt:
                userInfoBeanNew.setPhone(account);
                bundle.putInt("InputAccountType", 6);//注册补齐填写手机
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                startActivity(UserRegisterAddCodeActivity.class, bundle);
                break;
            case sendEmailYzmForRegAftupt:
                userInfoBeanNew.setEmail(account);
                bundle.putInt("InputAccountType", 7);//注册补齐填写邮箱
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                startActivity(UserRegisterAddCodeActivity.class, bundle);
                break;
            case userSendYzmForLoginByEmail:
            case userSendYzmForLogin:
                // The response object is cast to an int: 0 selects code 17, and any other value
                // selects 8.
                int type = (int) success.getHttpBean().getObject();
                if (type == 0) {
                    bundle.putInt("InputAccountType", 17);
                } else {
                    bundle.putInt("InputAccountType", 8);
                }
                // AccountType was set in setBindingStatus from the input, so it decides whether
                // the account is saved as a phone or an email.
                if (AccountType == 1) {
                    userInfoBeanNew.setPhone(account);
                } else if (AccountType == 2) {
                    userInfoBeanNew.setEmail(account);
                }
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                startActivity(UserRegisterAddCodeActivity.class, bundle);
                break;
            case initUserUnbindPhoneNo:
                userInfoBeanNew.setPhone(account);
                bundle.putInt("InputAccountType", 12);
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                startActivity(UserRegisterAddCodeActivity.class, bundle);
                break;
            case initUserUnbindEmail:
                userInfoBeanNew.setEmail(account);
                bundle.putInt("InputAccountType", 13);
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                startActivity(UserRegisterAddCodeActivity.class, bundle);
                break;
            case userSendYzmForBindPhoneNo:
                userInfoBeanNew.setPhone(account);
                // The same response serves new binding in modes 0 and 7 (code 10) and rebinding in
                // mode 3.
                if (UserRegisterType == 3) {
                    bundle.putInt("InputAccountType", 14);//换绑手机
                } else if (UserRegisterType == 0) {
                    bundle.putInt("InputAccountType", 10);
                } else if (UserRegisterType == 7) {
                    bundle.putInt("InputAccountType", 10);
                }
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                startActivity(UserRegisterAddCodeActivity.class, bundle);
                break;
            case userSendYzmForBindEmail:
                userInfoBeanNew.setEmail(account);
                // Email version of the case above: modes 0 and 7 use code 11, and mode 3 uses the
                // rebind code.
                if (UserRegisterType == 3) {
                    bundle.putInt("InputAccountType", 15);//换绑邮箱
                } else if (UserRegisterType == 0) {
                    bundle.putInt("InputAccountType", 11);
                } else if (UserRegisterType == 7) {
                    bundle.putInt("InputAccountType", 11);
                }
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                startActivity(UserRegisterAddCodeActivity.class, bundle);
                break;
            case sendYzmForBindInSetPaypwd:
                if (AccountType == 1) {
                    userInfoBeanNew.setPhone(account);
                } else if (AccountType == 2) {
                    userInfoBeanNew.setEmail(account);
                }
                bundle.putInt("InputAccountType", 9);//设置密码
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                startActivity(UserRegisterAddCodeActivity.class, bundle);
                break;
            case userFindPwdCheckInput:
                // Both branches use code 19. An email account stores the email. A user-name
                // account stores the name, plus the nationCode from ext and the email from the
                // response object.
                if (AccountType == 2) {
                    userInfoBeanNew.setEmail(account);
                    bundle.putInt("InputAccountType", 19);
                } else if (AccountType == 3) {
                    userInfoBeanNew.setUserName(account);
                    bundle.putInt("InputAccountType", 19);//找回密码
                    if (success.getHttpBean().getExt() != null) {
                        String json = success.getHttpBean().getExt().toString();
                        String nationCode = new JsonParser().parse(json).getAsJsonObject().get("nationCode").getAsString();
                        userInfoBeanNew.setNationCode(nationCode);
                    }
                    if (success.getHttpBean().getObject() != null) {
                        userInfoBeanNew.setEmail(success.getHttpBean().getObject().toString());
                    }
                }
                userInfoBeanNew.setSelfDesc(success.getHttpBean().getMessage());
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                startActivity(UserRegisterAddCodeActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        loadingDialog.dismissLoadingDialog();
        switch (finals.getRequestAction()) {
            case wxBindExistUserCheckInput:
            case sendPhoneYzmForRegAftupt:
            case sendEmailYzmForRegAftupt:
                // Calling onFinish directly restores the enabled button and its label right away.
                // cancel then stops further ticks, which would otherwise overwrite the label.
                mTimeCount.onFinish();
                mTimeCount.cancel();
                loadingDialog.dismissLoadingDialog();
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case userSendYzmForLoginByEmail:
                // Status 202 brings up a prompt that offers phone registration with phoneLoginType
                // 2, and both choices close this screen. With any other status, only the loading
                // dialog closes.
                if (finals.getHttpBean().getStatusCode() == 202) {
                    mTimeCount.onFinish();
                    mTimeCount.cancel();
                    loadingDialog.dismissLoadingDialog();
                    PromptDialog promptDialog = new PromptDialog(this);
                    promptDialog.showPromptDialog(true, true, false, "", "你的邮箱未注册，请使用手机号注册账号", "去注册", "取消", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            Bundle bundle = new Bundle();
                            bundle.putInt("phoneLoginType", 2);
                            startActivity(UserPhoneLoginAccountActivity.class, bundle);
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
                }
                break;
            case userSendYzmForLogin:
            case initUserUnbindPhoneNo:
            case initUserUnbindEmail:
            case userSendYzmForBindPhoneNo:
            case userSendYzmForBindEmail:
            case sendYzmForBindInSetPaypwd:
            case userFindPwdCheckInput:
                mTimeCount.onFinish();
                mTimeCount.cancel();
                loadingDialog.dismissLoadingDialog();
                showLongToast(finals.getHttpBean().getMessage());
                break;
            default:
                break;
        }
    }

    @Override
    public void checkData(String checkInputStr) {
        if (loadingDialog != null) {
            loadingDialog.dismissLoadingDialog();
        }
        showLongToast(checkInputStr);
    }

    /**
     * Inner class so its callbacks can reach buttom and the send button of the enclosing activity.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            buttom(true, "发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division drops the fraction, so 45,300 ms left shows as 45 seconds.
            buttom(false, String.valueOf("剩" + millisUntilFinished / 1000 + "秒"));
        }
    }

    @Override
    protected void onDestroy() {
        // Restores the button and stops the timer before dropping the reference, so no tick can
        // arrive after the activity is gone.
        mTimeCount.onFinish();
        mTimeCount.cancel();
        mTimeCount = null;
        super.onDestroy();
    }
}
