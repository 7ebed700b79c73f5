/*
 * Runs one email verification-code screen that serves several account flows, picked by the integer
 * extra InputAccountType. The flows are binding an existing account, resetting the login password,
 * setting, resetting or recovering the pay password, and unbinding WeChat or Alipay. initData
 * reads the extras, sets the title and button text for the flow, calls the presenter's selectTel
 * and starts a 60-second resend lockout. Resend and submit taps branch on the same type to a
 * presenter call or a direct request, and the replies come back through onRequestSuccess and
 * onRequestFinal keyed by RequestAction. Successful checks pass the typed code and user bean on to
 * UserRegisterPwdActivity, while bind and unbind successes leave the flow.
 */
package com.sybevik.jhqd.view.activity.user.register;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.balance.BalanceTipsBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.user.UserRegisterPresenter;
import com.sybevik.jhqd.utils.PickLocalImageUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.settings.UserAccountOperationActivity;
import com.sybevik.jhqd.view.interfaces.user.IUserRegisterView;

public class UserRegisterAddCodeByEmailActivity extends BaseActivity<UserRegisterPresenter> implements IUserRegisterView{

    private EditText et_code;
    private TextView btn_binding;
    private TextView text_again_code;
    private TextView text_email;
    private TextView text_content;
    private TextView text_phone;
    /**
     * Flow selector read once in initData, defaulting to 0 when the extra is missing. Known values
     * are 0, 1, 2, 3, 4, 5, 16, 19 and 20, and any other value gets no title change and no click
     * action.
     */
    private int InputAccountType;
    private UserInfoBeanNew userInfoBeanNew;
    /**
     * Last code the user submitted, kept so the success handler can forward the same code after
     * the server accepts it.
     */
    private String yzm;
    /**
     * Phone number for the help link; it is only assigned in the yzm_tips success branch, so until
     * then a tap on text_phone does nothing.
     */
    private String tleStr;


    @Override
    protected UserRegisterPresenter initPresenter() {
        return new UserRegisterPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_register_code;
    }

    @Override
    protected String setTitleText() {
        return "绑定";
    }

    @Override
    protected void initView() {
        btn_binding = (TextView) findViewById(R.id.btn_binding);
        et_code = (EditText) findViewById(R.id.et_code);
        text_again_code = (TextView) findViewById(R.id.text_again_code);
        text_email = (TextView) findViewById(R.id.text_email);
        text_content = (TextView) findViewById(R.id.text_content);
        text_phone = (TextView) findViewById(R.id.text_phone);

        btn_binding.setOnClickListener(this);
        text_again_code.setOnClickListener(this);
        // text_email stays hidden; later branches that write its text do not change its
        // visibility.
        text_email.setVisibility(View.GONE);
        text_phone.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        userInfoBeanNew = (UserInfoBeanNew) getParcelable("UserInfoBean");
        // Must be read before the branches below, since the title, the button label and every
        // click path depend on it.
        InputAccountType = getInt("InputAccountType",0);

        presenter.selectTel();
        if (InputAccountType == 0) {
            //绑定已存在账户
            mTitleView.setTitleText("绑定现有账户");
        } else if (InputAccountType == 1||InputAccountType == 5||InputAccountType == 19) {
            //密码重置  支付宝密码找回
            mTitleView.setTitleText("重置登录密码");
            btn_binding.setText("下一步");
        } else if (InputAccountType == 2) {
            //设置支付密码
            mTitleView.setTitleText("设置支付密码");
            btn_binding.setText("下一步");

        }else if (InputAccountType == 3) {
            //重置支付密码
            mTitleView.setTitleText("重置支付密码");
            btn_binding.setText("下一步");

        }else if (InputAccountType == 4) {
            //找回支付密码
            mTitleView.setTitleText("找回支付密码");
            btn_binding.setText("下一步");

        }else if(InputAccountType == 16){
            //解绑微信
            mTitleView.setTitleText("解绑微信");
            btn_binding.setText("解绑");
        }else if(InputAccountType == 20){
            //解绑支付宝
            mTitleView.setTitleText("解绑支付宝");
            btn_binding.setText("解绑");
        }
        // The bean may be absent, so its self description is only shown when one was passed in.
        if (userInfoBeanNew != null) {
            text_content.setText(userInfoBeanNew.getSelfDesc());
        }

        // The resend link is locked as soon as the screen opens, for 60000 ms with a tick every
        // 1000 ms, the same lockout that each resend restarts.
        mTimeCount = new TimeCount(60000, 1000);
        mTimeCount.start();
    }


    @Override
    public void checkData(String str) {
        showLongToast(str);
    }

    /**
     * Created in initData and set to null in onDestroy, so it is only usable between those two
     * calls.
     */
    private TimeCount mTimeCount;
    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.text_phone:
                // Skips the dial action while no number has arrived yet, for example when yzm_tips
                // failed and left tleStr unset.
                if (!TextUtils.isEmpty(tleStr)) {
                    PickLocalImageUtils.toTel(this, tleStr);
                }
                break;
            case R.id.text_again_code:
                //再次发送验证码
                mTimeCount.start();
                if (InputAccountType == 0) {
                    presenter.checkAccount(userInfoBeanNew.getUserName());
                } else if (InputAccountType == 1||InputAccountType == 19) {
                    presenter.getPwdByEmail(userInfoBeanNew.getUserName());
                } else if (InputAccountType == 2||InputAccountType == 3||InputAccountType == 4) {
                    // Types 2, 3 and 4 all use one request that sends a code to the current email
                    // for pay-password changes.
                    sendYzmForPaypwdChangeToEmail();
                }else if (InputAccountType == 5) {
                    sendEmailYzmForResetPwd();
                }else if(InputAccountType == 16){
                    //解绑微信验证码
                    presenter.obtainRemoveEmailSMS();
                }else if(InputAccountType == 20){
                    //解绑支付宝验证码
                    presenter.obtainRemoveEmailSMSByZfb();
                }

                break;
            case R.id.btn_binding:
                // Each branch below first rejects an empty code with a toast and returns, so no
                // request or navigation happens without input.
                if (InputAccountType == 0) {
                    //邮箱验证码绑定
                    if (TextUtils.isEmpty(et_code.getText())) {
                        showLongToast(getResources().getString(R.string.str_code_empty));
                        return;
                    }
                    yzm = et_code.getText().toString();
                    presenter.getBindingAccount(userInfoBeanNew.getOpenId(),
                            userInfoBeanNew.getUserName(), userInfoBeanNew.getOpenNick(), yzm,userInfoBeanNew.getUnionId());

                } else if (InputAccountType == 1||InputAccountType == 19) {
                    if (TextUtils.isEmpty(et_code.getText())) {
                        showLongToast(getResources().getString(R.string.str_code_empty));
                        return;
                    }
                    yzm = et_code.getText().toString();
                    presenter.userFindEmailPwdSubYzm(yzm, userInfoBeanNew.getUserName());
                } else if (InputAccountType == 2||InputAccountType == 3||InputAccountType == 4) {
                    if (TextUtils.isEmpty(et_code.getText())) {
                        showLongToast(getResources().getString(R.string.str_code_empty));
                        return;
                    }
                    yzm = et_code.getText().toString();
                    // The first argument is passed as 1 for all three pay-password types; the type
                    // itself only matters later, when the success handler picks the next screen.
                    presenter.userSetPaypwdSubYzm(1, yzm);
                }else  if (InputAccountType == 5) {
                    //找回登录密码  验证码验证
                    if (TextUtils.isEmpty(et_code.getText())) {
                        showLongToast(getResources().getString(R.string.str_code_empty));
                        return;
                    }
                    yzm = et_code.getText().toString();
                    // Type 5 sends no verification request from this screen: it opens the password
                    // screen straight away with type 6, the code and codeByStatus 1, leaving the
                    // code check to that screen.
                    Bundle bundle = new Bundle();
                    bundle.putInt("InputAccountType", 6);
                    bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                    bundle.putString("yzm", yzm);
                    bundle.putInt("codeByStatus", 1);
                    startActivity(UserRegisterPwdActivity.class, bundle);
                }else if(InputAccountType == 16){
                    //解绑微信验证码 提交
                    if (TextUtils.isEmpty(et_code.getText())) {
                        showLongToast(getResources().getString(R.string.str_code_empty));
                        return;
                    }
                    yzm = et_code.getText().toString();
                    presenter.doUserUnbindWechatByEmail(yzm);
                }else if(InputAccountType == 20){
                    //解绑支付宝验证码提交
                    if (TextUtils.isEmpty(et_code.getText())) {
                        showLongToast(getResources().getString(R.string.str_code_empty));
                        return;
                    }
                    yzm = et_code.getText().toString();
                    presenter.doUserUnbindZfbByEmail(yzm);
                }
                break;
        }
    }


    private void sendEmailYzmForResetPwd() {
        //重置用户登录密码 发送邮箱验证码
        RequestAction.sendEmailYzmForResetPwd.setParams(SignUtils.getParametersToken());
        sendRequest(RequestAction.sendEmailYzmForResetPwd);
    }

    private void sendYzmForPaypwdChangeToEmail() {
        //设置支付密码 或者重置支付密码 或者遗忘支付密码 原邮箱发送
        RequestAction.sendYzmForPaypwdChangeToEmail.setParams(SignUtils.getParametersToken());
        sendRequest(RequestAction.sendYzmForPaypwdChangeToEmail);
    }


    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        // The base handler runs first; the switch below only adds the screen's own reaction for
        // each action.
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case sendEmailYzmForResetPwd:
                //重置登录密码发送验证码
                text_email.setText(success.getHttpBean().getMessage());
                break;
            case wxBindExistUserCheckInput:
            case userFindPwdCheckInput:
            case sendYzmForSetPaypwd:
            // No break here: this case and the next both fall through to the shared toast.
            case userUnBindWechatChangeToEmail:
                //解绑微信发送验证码
            case userUnBindZfbSendYzmToEmail:
                //解绑支付宝发送验证码
                showLongToast(success.getHttpBean().getMessage());
                break;
            case sendYzmForPaypwdChangeToEmail:
                //设置支付密码重新发送验证码
                text_content.setText(success.getHttpBean().getMessage());
                break;
            case wxBindExistUserChangeToEmail:
            case userFindPwdChangeToEmail:
                //向原邮箱发送验证码
                text_email.setText(success.getHttpBean().getMessage());
                break;
            case thirdAuthBindExistUser:
                //绑定现有账户成功
                showLongToast(success.getHttpBean().getMessage());
                UserInfoBeanNew userInfoBean = (UserInfoBeanNew) success.getHttpBean().getObject();
                // The returned user is stored only when no user info exists yet. The open id and
                // nickname are copied onto whatever user info is stored in both cases.
                if(MvpAppliaction.getInstance().isUserInfoEmpty()){
                    MvpAppliaction.getInstance().setUserInfo(userInfoBean);
                }
                MvpAppliaction.getInstance().getUserInfo().setOpenId(userInfoBean.getOpenId());
                MvpAppliaction.getInstance().getUserInfo().setOpenNick(userInfoBean.getOpenNick());
                VersionUtils.startHomeActivity(this);
                break;
            case userFindPwdSubYzm:
            case userFindPwdSubEmailYzm:
                //找回登录密码   验证码验证
                Bundle bundle = new Bundle();
                // The incoming type is forwarded unchanged, so the password screen sees the same 1
                // or 19 used here.
                bundle.putInt("InputAccountType", InputAccountType);
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                bundle.putString("yzm", yzm);
                startActivity(UserRegisterPwdActivity.class, bundle);
                break;
            case userSetPaypwdSubYzm:
            case userSetPaypwdSubEmailYzm:
                //设置支付密码
                Bundle bundle2 = new Bundle();
                //修改支付密码/重设支付密码
                if (InputAccountType == 2) {
                    bundle2.putInt("InputAccountType", 4);
                } else if  (InputAccountType == 4){
                    bundle2.putInt("InputAccountType", 5);
                }else {
                    bundle2.putInt("InputAccountType", InputAccountType);
                }
                bundle2.putParcelable("UserInfoBean", userInfoBeanNew);
                bundle2.putString("yzm", yzm);
                startActivity(UserRegisterPwdActivity.class, bundle2);
                break;
            case doUserUnbindWechatByEmail:
                //解绑微信成功
                ToastUtils.INSTANCE.showSuccessToast(this,"解绑微信成功");
                // Returns to the account operation screen through ActivityCollector, then hides
                // the keyboard that was still attached to the code field.
                ActivityCollector.startBackActivity(UserAccountOperationActivity.class);
                hideSoftInputFromWindow(et_code);
                break;
            case doUserUnbindZfb:
                //解绑支付宝成功
                ToastUtils.INSTANCE.showSuccessToast(this,"解绑支付宝成功");
                ActivityCollector.startBackActivity(UserAccountOperationActivity.class);
                hideSoftInputFromWindow(et_code);
                break;
            case yzm_tips:
                BalanceTipsBean balanceTipsBean = (BalanceTipsBean) success.getHttpBean().getObject();
                // Stores the number used by the text_phone tap, and the visible tip text is shown
                // separately from it.
                tleStr = balanceTipsBean.getPhone();
                text_phone.setText(balanceTipsBean.getTips());
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case sendEmailYzmForResetPwd:
            case userUnBindWechatChangeToEmail:
                //停止倒计时
                mTimeCount.onFinish();
                mTimeCount.cancel();
                break;
            case wxBindExistUserCheckInput:
            case userFindPwdCheckInput:
            case userUnBindZfbSendYzmToEmail:
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case sendYzmForSetPaypwd:
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case sendYzmForPaypwdChangeToEmail:
                //设置支付密码失败
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case wxBindExistUserChangeToEmail:
            case userFindPwdChangeToEmail:
                //向原邮箱发送验证码错误返回
                text_content.setText(finals.getHttpBean().getMessage());
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case thirdAuthBindExistUser:
                //提示
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case userFindPwdSubYzm:
            case userFindPwdSubEmailYzm:
                //找回用户登录密码error
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case userSetPaypwdSubYzm:
                //设置支付密码
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case userSetPaypwdSubEmailYzm:
                //设置支付密码失败
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case doUserUnbindWechatByEmail:
            case doUserUnbindZfb:
                ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());
                break;
            case yzm_tips:
                // Clears the tip on this result; tleStr keeps any earlier value, so a tap may
                // still dial.
                text_phone.setText("");
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // The same onFinish then cancel pair as above stops the countdown, so no tick touches
        // views after the activity is destroyed.
        mTimeCount.onFinish();
        mTimeCount.cancel();
        mTimeCount = null;
        super.onDestroy();
    }

    /**
     * Countdown that locks the resend link while it runs; it reads the outer activity's views
     * directly, so it must be cancelled before they go away.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            // The arguments are the total duration and the tick interval, both in milliseconds.
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            text_again_code.setEnabled(true);
            text_content.setEnabled(true);
            text_again_code.setText("验证码没收到？重新发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            text_again_code.setEnabled(false);
            text_content.setEnabled(false);
            // Whole seconds come from integer division, so 42500 ms remaining shows as 42 and
            // anything under 1000 ms shows as 0.
            text_again_code.setText("接收验证码大约需要" + millisUntilFinished / 1000 + "秒");
        }
    }
}
