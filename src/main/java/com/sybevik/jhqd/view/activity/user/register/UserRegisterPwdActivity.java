/*
 * Collects a new password twice and submits it according to the integer mode in the
 * "InputAccountType" extra: WeChat registration, account registration, password recovery,
 * login-password reset or payment-password reset, each through the presenter. initData reads that
 * mode, the "UserInfoBean" parcelable, the "yzm" verification code and the session's
 * payStatusType, and reconfigures both fields for a six-digit numeric pay password in modes 3, 4,
 * 5 and 9. onNoDoubleClick validates the two fields with presenter.chechPwd, hashes the text with
 * MD5 and sends the matching request. onRequestSuccess and onRequestFinal then branch on the
 * request action to store the returned user, show a message and move to home, to login or back to
 * the screen that needed a pay password. The back key is intercepted to ask for confirmation
 * before leaving.
 */
package com.sybevik.jhqd.view.activity.user.register;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.user.UserRegisterPresenter;
import com.sybevik.jhqd.session.PasswordSession;
import com.sybevik.jhqd.utils.MD5Util;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.view.activity.balance.BalanceIndexActivity;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.goal.GoalContentActivity;
import com.sybevik.jhqd.view.activity.goal.GoalStartActivity;
import com.sybevik.jhqd.view.activity.settings.PayPwdSettingsActvity;
import com.sybevik.jhqd.view.activity.sign.SignViewPagerActivity;
import com.sybevik.jhqd.view.activity.vip.VipIndexActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.user.IUserRegisterView;

public class UserRegisterPwdActivity extends BaseActivity<UserRegisterPresenter> implements IUserRegisterView {


    private EditText et_pwd;
    private EditText et_pwd_too;
    private TextView btn_complete;


    /**
     * Mode taken from the "InputAccountType" extra, default 0. initData, the click handler,
     * loginSuccess and dispatchKeyEvent all branch on it: 0 WeChat registration, 1, 10 and 19
     * password recovery, 2 registration, 3, 4, 5 and 9 pay-password reset, 6 login-password reset.
     */
    private int InputAccountType;
    /**
     * Read from PasswordSession in initData and consulted only after a successful pay-password
     * reset, to choose which earlier screen to return to.
     */
    private int payStatusType;

    //用户信息
    private UserInfoBeanNew userInfoBeanNew;
    /**
     * Verification code from the "yzm" extra, defaulting to an empty string. It is forwarded
     * unchanged with the registration, recovery and reset requests.
     */
    private String yzm;


    private PromptDialog promptDialog;

    private LoadingDialog loadingDialog;


    @Override
    protected UserRegisterPresenter initPresenter() {
        return new UserRegisterPresenter(this);
    }


    @Override
    protected int setContentView() {
        return R.layout.activity_user_register_pwd;
    }

    @Override
    protected String setTitleText() {
        return "设置密码";
    }

    @Override
    protected void initView() {
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_too = (EditText) findViewById(R.id.et_pwd_too);
        btn_complete = (TextView) findViewById(R.id.btn_complete);
        btn_complete.setOnClickListener(this);

        promptDialog = new PromptDialog(this);

        loadingDialog = new LoadingDialog(this);
    }


    @Override
    protected void initData() {

        payStatusType = PasswordSession.getSession().getPayStatusType();

        userInfoBeanNew = (UserInfoBeanNew) getParcelable("UserInfoBean");
        yzm = getString("yzm", "");

        InputAccountType = getInt("InputAccountType", 0);


        // Pay-password modes: the key listener accepts only digits, the input type masks the text
        // as a numeric password, and LengthFilter caps each field at 6 characters. setFilters
        // replaces the whole filter array, so any filters defined in the layout no longer apply.
        if (InputAccountType == 3 ||
                InputAccountType == 4 ||
                InputAccountType == 5 ||
                InputAccountType == 9) {
            et_pwd.setHint("请输入6位支付密码");
            et_pwd_too.setHint("请输入6位支付密码");
            et_pwd.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
            et_pwd_too.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

            et_pwd.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);
            et_pwd_too.setInputType(InputType.TYPE_NUMBER_VARIATION_PASSWORD | InputType.TYPE_CLASS_NUMBER);

            et_pwd.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            et_pwd_too.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        }


        // Only the two registration modes get a right-hand "skip" title action. It sends the same
        // register request as the complete button, but with the bean as it arrived, without
        // setPassword being called on this screen.
        if (InputAccountType == 2 || InputAccountType == 0) {
            mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_TEXT_TITLE);
            mTitleView.setRightTextContent("跳过");


            mTitleView.setRightTextClick(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View view) {
                    //微信登陆
                    if (InputAccountType == 0) {
                        presenter.userRegisterForThird(userInfoBeanNew);
                    } else if (InputAccountType == 2) {
                        presenter.doUserRegist(userInfoBeanNew, yzm);
                    }
                }
            });


        }


    }

    /**
     * Clears the loading dialog that onNoDoubleClick opened before validation, then shows the
     * given message as a long toast.
     */
    @Override
    public void checkData(String message) {
        if (loadingDialog != null) {
            loadingDialog.dismissLoadingDialog();
        }
        showLongToast(message);
    }


    /**
     * Runs after a successful registration response, which reopened the loading dialog, so the
     * first step closes it again. In modes 0 and 2 it persists MvpAppliaction's current user,
     * which onRequestSuccess has just passed the server's returned user to. In other modes it
     * persists the bean received in the extras. Either way it ends by starting the home screen.
     */
    private void loginSuccess() {

        loadingDialog.dismissLoadingDialog();

        if (InputAccountType == 0 || InputAccountType == 2) {
            ToastUtils.INSTANCE.showSuccessToast(UserRegisterPwdActivity.this,"注册成功");
            presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
        } else {
            presenter.insertUserInfo(userInfoBeanNew);
        }

        VersionUtils.startHomeActivity(this);

    }

    @Override
    public void loginEasemob(boolean isSuccess) {

    }

    @Override
    public void onNoDoubleClick(View view) {
        switch (view.getId()) {
            case R.id.btn_complete:
                // The dialog opens before validation. If presenter.chechPwd returns false, nothing
                // further happens here; the dialog is closed only by checkData or by the request
                // callbacks.
                loadingDialog.showLoadingDialog();
                //微信注册
                if (InputAccountType == 0) {
                    if (presenter.chechPwd(et_pwd.getText().toString(), et_pwd_too.getText().toString())) {
                        // The MD5 hash, not the raw text, is stored on the shared bean. Later
                        // steps read it from there: the recovery success passes the bean to login,
                        // and the reset success copies getPassword into the application user.
                        userInfoBeanNew.setPassword(MD5Util.MD5(et_pwd.getText().toString()));
                        presenter.userRegisterForThird(userInfoBeanNew);
                    }

                } else if (InputAccountType == 1 || InputAccountType == 19) { //找回密码

                    if (presenter.chechPwd(et_pwd.getText().toString(), et_pwd_too.getText().toString())) {
                        userInfoBeanNew.setPassword(MD5Util.MD5(et_pwd.getText().toString()));
                        presenter.doUserFindPwd(userInfoBeanNew, yzm);
                    }

                } else if (InputAccountType == 10) { //找回登录密码

                    if (presenter.chechPwd(et_pwd.getText().toString(), et_pwd_too.getText().toString())) {
                        userInfoBeanNew.setPassword(MD5Util.MD5(et_pwd.getText().toString()));
                        presenter.doUserFindPwd(userInfoBeanNew, yzm);
                    }

                } else if (InputAccountType == 2) { //注册
                    if (presenter.chechPwd(et_pwd.getText().toString(), et_pwd_too.getText().toString())) {
                        userInfoBeanNew.setPassword(MD5Util.MD5(et_pwd.getText().toString()));
                        presenter.doUserRegist(userInfoBeanNew, yzm);
                    }
                } else if (InputAccountType == 3 || InputAccountType == 4
                        || InputAccountType == 5 || InputAccountType == 9) { //重置支付密码
                    if (presenter.chechPwd(et_pwd.getText().toString(), et_pwd_too.getText().toString())) {
                        // Unlike the other modes, the hashed pay password is passed directly and
                        // is not stored on the bean.
                        presenter.doUserResetPaypwd(MD5Util.MD5(et_pwd.getText().toString()), yzm);
                    }
                } else if (InputAccountType == 6) { //手机号/邮箱重置登录密码
                    if (presenter.chechPwd(et_pwd.getText().toString(), et_pwd_too.getText().toString())) {
                        userInfoBeanNew.setPassword(MD5Util.MD5(et_pwd.getText().toString()));
                        // An extra "codeByStatus" of 1 selects "email". Any other value, including
                        // the default 0 when the extra is absent, selects "phone".
                        String yzmType = getInt("codeByStatus", 0) == 1 ? "email" : "phone";
                        presenter.doUserResetPwd(userInfoBeanNew.getPassword(), yzm, yzmType);
                    }
                }

                break;
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        // Every success first closes the loading dialog and hides the soft keyboard using
        // et_pwd_too's window, before branching on the request action.
        super.onRequestSuccess(success);

        loadingDialog.dismissLoadingDialog();
        hideSoftInputFromWindow(et_pwd_too);

        switch (success.getRequestAction()) {
            case userRegisterForThird:
                // The registration response carries the new user object. It is handed to
                // insertAppliactionUserInfo before loginSuccess, which in modes 0 and 2 persists
                // MvpAppliaction's user.
                UserInfoBeanNew userInfoBeanNew1 = (UserInfoBeanNew) success.getHttpBean().getObject();
                presenter.insertAppliactionUserInfo(userInfoBeanNew1);
                // The dialog is reopened right after the dismissal above, and loginSuccess closes
                // it again.
                loadingDialog.showLoadingDialog();
                loginSuccess();
                break;
            case doUserRegist:
                UserInfoBeanNew userInfoBeanNew2 = (UserInfoBeanNew) success.getHttpBean().getObject();
                presenter.insertAppliactionUserInfo(userInfoBeanNew2);
                loadingDialog.showLoadingDialog();
                loginSuccess();
                break;
            case doUserFindPwd:
                showLongToast(success.getHttpBean().getMessage());
                //跳转登陆
                Bundle bundle = new Bundle();
                // The bean is flagged with setIsLoginOut(1) and passed to the login screen under
                // the same "UserInfoBean" key this activity reads.
                userInfoBeanNew.setIsLoginOut(1);
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                VersionUtils.startUserLoginActivity(this, bundle);
                break;

            case doUserResetPaypwd:

                ToastUtils.INSTANCE.showSuccessToast(this,"设置成功");
                // Marks the application-wide user as having a pay password. It also copies the
                // bean's phone and nation code only when each is non-empty, so a bean lacking them
                // leaves the stored values as they were. The updated user is then persisted.
                MvpAppliaction.getInstance().getUserInfo().setIsPayPwd(1);

                if (userInfoBeanNew != null) {
                    if (!TextUtils.isEmpty(userInfoBeanNew.getPhone())) {
                        MvpAppliaction.getInstance().getUserInfo().setPhone(userInfoBeanNew.getPhone());
                    }

                    if (!TextUtils.isEmpty(userInfoBeanNew.getNationCode())) {
                        MvpAppliaction.getInstance().getUserInfo().setNationCode(userInfoBeanNew.getNationCode());
                    }
                }


                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());


                // Each payStatusType has its own target screen: 1 pay-password settings, 2
                // balance, 3 goal content, 4 sign-in, 5 goal start, 6 VIP. If ActivityCollector
                // reports the target as open, startBackActivity returns to it; otherwise, and for
                // any other type, home starts. For example, type 2 with BalanceIndexActivity open
                // returns to the balance screen.
                if (payStatusType == 1) { //基础功能
                    if (ActivityCollector.isContain(PayPwdSettingsActvity.class)) {
                        ActivityCollector.startBackActivity(PayPwdSettingsActvity.class);
                    } else {
                        VersionUtils.startHomeActivity(this);
                    }

                } else if (payStatusType == 2) { //提现
                    if (ActivityCollector.isContain(BalanceIndexActivity.class)) {
                        ActivityCollector.startBackActivity(BalanceIndexActivity.class);
                    } else {
                        VersionUtils.startHomeActivity(this);
                    }
                } else if (payStatusType == 3) { //支付
                    if (ActivityCollector.isContain(GoalContentActivity.class)) {
                        ActivityCollector.startBackActivity(GoalContentActivity.class);
                    } else {
                        VersionUtils.startHomeActivity(this);
                    }
                } else if (payStatusType == 4) { //签到
                    if (ActivityCollector.isContain(SignViewPagerActivity.class)) {
                        ActivityCollector.startBackActivity(SignViewPagerActivity.class);
                    } else {
                        VersionUtils.startHomeActivity(this);
                    }
                } else if (payStatusType == 5) { //发起目标
                    if (ActivityCollector.isContain(GoalStartActivity.class)) {
                        ActivityCollector.startBackActivity(GoalStartActivity.class);
                    } else {
                        VersionUtils.startHomeActivity(this);
                    }
                } else if (payStatusType == 6) { //vip
                    if (ActivityCollector.isContain(VipIndexActivity.class)) {
                        ActivityCollector.startBackActivity(VipIndexActivity.class);
                    } else {
                        VersionUtils.startHomeActivity(this);
                    }
                } else {
                    VersionUtils.startHomeActivity(this);
                }

                break;

            case doUserResetPwd:
                ToastUtils.INSTANCE.showSuccessToast(this,"设置成功");
                //更新用户信息
                MvpAppliaction.getInstance().getUserInfo().setPassword(userInfoBeanNew.getPassword());
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                VersionUtils.startHomeActivity(this);
                break;
        }

    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        // For each of the five actions this screen sends, onRequestFinal closes the loading dialog
        // and shows the response message as an error toast.
        loadingDialog.dismissLoadingDialog();
        switch (finals.getRequestAction()) {
            case userRegisterForThird:
            case doUserRegist:
            case doUserFindPwd:
            case doUserResetPaypwd:
            case doUserResetPwd:
                ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());

                break;
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 如果事件是返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // 如果是按键动作释放
            if (event.getAction() == KeyEvent.ACTION_UP
                    && event.getRepeatCount() == 0) {
                // The default prompt speaks of finishing registration. Pay-password modes,
                // including 19, speak of the pay password instead, and mode 6 speaks of resetting
                // the login password.
                String message = "还差一步完成注册，确认返回吗？";
                if (InputAccountType == 3 ||
                        InputAccountType == 4 ||
                        InputAccountType == 5 ||
                        InputAccountType == 9 ||
                        InputAccountType == 19) {
                    message = "还差一步完成设置支付密码，确认返回吗？";
                } else if (InputAccountType == 6) {
                    message = "还差一步完成重置登录密码，确认返回吗？";
                }

                promptDialog.showPromptDialog(false, false, true, "", message,
                        "确定", "取消", new PromptDialog.OnPromptClickListener() {
                            @Override
                            public void onDetermine() {

                                finish();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });

                return true;
            }
            return super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
