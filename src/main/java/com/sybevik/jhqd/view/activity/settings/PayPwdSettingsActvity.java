/*
 * Manages setting or resetting the payment password, which requires a bound phone. initData reads
 * a pay-status type from PasswordSession, and checkSettingAccount then either prompts the user to
 * bind a phone (forcing type 4) or adjusts the rows for types 1 to 3. Tapping the setting row asks
 * the server for a verification code. On success, the type is written back to PasswordSession, the
 * code-entry screen opens, and a 60-second countdown disables the row. A failed request resets the
 * countdown at once.
 */
package com.sybevik.jhqd.view.activity.settings;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.settings.SettingsPresenter;
import com.sybevik.jhqd.session.PasswordSession;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.user.UserPayPwdAddCodeActivity;
import com.sybevik.jhqd.view.activity.user.register.UserPhoneLoginAccountActivity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.settings.ISettingsView;

public class PayPwdSettingsActvity extends BaseActivity<SettingsPresenter> implements ISettingsView{
   private RelativeLayout rl_paypwd_setting, rl_paypwd_update;
    private PromptDialog promptDialog;
    private TextView text_time, text_update_pwd;
    private TimeCount mTimeCount;
    private View view_one, view_two;
    private LoadingDialog  loadingDialog;
    /**
     * Sent to the code-entry screen with only selfDesc set, which holds the server message from
     * the code request.
     */
    private UserInfoBeanNew userInfoBeanNew = new UserInfoBeanNew();

    /**
     * Pay-status type: 1, 2 and 3 allow a code request, and 4 marks a user with no bound phone.
     */
    private int InputAccountType;

    @Override
    protected SettingsPresenter initPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_pay_pwd_settings;
    }

    @Override
    protected String setTitleText() {
        return "支付密码管理";
    }

    @Override
    protected void initView() {
        rl_paypwd_update = (RelativeLayout) findViewById(R.id.rl_paypwd_update);
        rl_paypwd_setting = (RelativeLayout) findViewById(R.id.rl_paypwd_setting);
        text_time = (TextView) findViewById(R.id.text_time);
        view_one = findViewById(R.id.view_one);
        view_two = findViewById(R.id.view_two);
        text_update_pwd = (TextView) findViewById(R.id.text_update_pwd);

        rl_paypwd_setting.setOnClickListener(this);
        rl_paypwd_update.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        promptDialog = new PromptDialog(this);
        loadingDialog=new LoadingDialog(this);
        InputAccountType = PasswordSession.getSession().getPayStatusType();
        // Runs for 60 seconds with one tick per second.
        mTimeCount = new TimeCount(60000, 1000);
        checkSettingAccount();
    }

    private void checkSettingAccount() {
        // With no phone on the stored user info, the type is forced to 4 regardless of the session
        // value.
        if (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getPhone())) {//是否绑定手机
            InputAccountType = 4;
            promptDialog.showPromptDialog(false, false, true, "提示", "你还没有绑定手机，请先绑定手机再设置支付密码", "去绑定", "取消", new PromptDialog.OnPromptClickListener() {
                @Override
                public void onDetermine() {
                    Bundle bundle = new Bundle();
                    // Opens the bind screen with phoneLoginType 7. Cancelling the prompt closes
                    // this screen instead.
                    bundle.putInt("phoneLoginType", 7);
                    startActivity(UserPhoneLoginAccountActivity.class, bundle);
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
        } else {
            //按支付密码状态调整界面
            switch (InputAccountType) {
                // Types 1 and 2 hide the update row and its dividers. Types 2 and 3 relabel
                // text_update_pwd, and type 3 leaves the update row as the layout has it.
                case 1:
                    rl_paypwd_update.setVisibility(View.GONE);
                    view_one.setVisibility(View.GONE);
                    view_two.setVisibility(View.GONE);
                    break;
                case 2:
                    rl_paypwd_update.setVisibility(View.GONE);
                    view_one.setVisibility(View.GONE);
                    view_two.setVisibility(View.GONE);
                    text_update_pwd.setText("忘记支付密码");
                    break;
                case 3:
                    text_update_pwd.setText("重置支付密码");
                    break;
                case 4:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once the user info reports isPayPwd 1, a type of 4 becomes 1, so the next tap on the
        // setting row sends a code. Row visibility set by checkSettingAccount is not changed here.
        if (InputAccountType == 4) {
            if (MvpAppliaction.getInstance().getUserInfo().getIsPayPwd() == 1) {
                InputAccountType = 1;
            }
        }
    }

    @Override
    public void onErrorContent(String errorStr) {

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.rl_paypwd_update://修改
                startActivity(PayPwdUpdateActivity.class);
                break;
            case R.id.rl_paypwd_setting: {//设置
                // The dialog is shown before the type check, so the type 4 branch has to dismiss
                // it itself.
                loadingDialog.showLoadingDialog();
                switch (InputAccountType){
                    // Types 1, 2 and 3 all send the same request. The type only matters later,
                    // when it is stored in PasswordSession.
                    case 1:
                        sendYzmForSetPaypwd();
                        break;
                    case 2:
                        sendYzmForSetPaypwd();
                        break;
                    case 3:
                        sendYzmForSetPaypwd();
                        break;
                    case 4:
                        loadingDialog.dismissLoadingDialog();
                        ToastUtils.INSTANCE.showErrorToast(PayPwdSettingsActvity.this,"请先绑定手机号再设置支付密码");
                        break;
                }
            }
            break;
        }
    }

    private void sendYzmForSetPaypwd() {
        RequestAction.sendYzmForSetPaypwd.setParams(SignUtils.getParametersToken());
        sendRequest(RequestAction.sendYzmForSetPaypwd);
    }
    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()){
            case sendYzmForSetPaypwd:{
                loadingDialog.dismissLoadingDialog();
                userInfoBeanNew.setSelfDesc(success.getHttpBean().getMessage());
                Bundle bundle = new Bundle();
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                // Stores the current type in the shared session before the code-entry screen
                // opens.
                PasswordSession.getSession().putPayStatusType(InputAccountType);
                startActivity(UserPayPwdAddCodeActivity.class, bundle);
                if (mTimeCount != null) {
                    // Starting the countdown disables the setting row through onTick until the 60
                    // seconds pass, which blocks repeat requests.
                    mTimeCount.start();
                }
            }break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
       super.onRequestFinal(finals);
       switch (finals.getRequestAction()){
           case sendYzmForSetPaypwd:{
               loadingDialog.dismissLoadingDialog();
               showLongToast(finals.getHttpBean().getMessage());
               if (mTimeCount != null) {
                   // onFinish is called directly to restore the row and its text at once. cancel
                   // then stops any pending ticks.
                   mTimeCount.onFinish();
                   mTimeCount.cancel();
               }
           }break;
       }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Same reset and stop as the failure path. The field is then cleared, so it must not be
        // used after destruction.
        mTimeCount.onFinish();
        mTimeCount.cancel();
        mTimeCount = null;
    }

    /**
     * Countdown that drives text_time and the setting row's enabled state.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left by integer division; for example, 45678 ms shows 45.
            text_time.setText(String.valueOf("剩" + millisUntilFinished / 1000 + "秒"));
            rl_paypwd_setting.setEnabled(false);
        }

        @Override
        public void onFinish() {
            text_time.setText("重新发送验证码");
            // Re-enables the row so another code can be requested.
            rl_paypwd_setting.setEnabled(true);
        }
    }
}
