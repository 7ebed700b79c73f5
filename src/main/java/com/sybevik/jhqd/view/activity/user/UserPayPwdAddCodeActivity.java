/*
 * Serves as the code step of the payment-password flows, where the user types an SMS verification
 * code that the presenter submits to the server. Once it is accepted, the password screen opens
 * with that code. The flow type from PasswordSession picks the title, and a 60-second countdown
 * starts as soon as data is set up, keeping the resend link disabled until it ends. A yzm_tips
 * response fills the phone line and supplies the number that tapping it dials. Server results
 * arrive through onRequestSuccess and onRequestFinal, keyed by request action, and onDestroy stops
 * the timer.
 */
package com.sybevik.jhqd.view.activity.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.balance.BalanceTipsBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.user.UserRegisterPresenter;
import com.sybevik.jhqd.session.PasswordSession;
import com.sybevik.jhqd.utils.PickLocalImageUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.interfaces.user.IUserRegisterView;

public class UserPayPwdAddCodeActivity extends BaseActivity<UserRegisterPresenter> implements IUserRegisterView{
    private TextView text_phone;
    private EditText et_code;
    private TextView text_again_code;
    private TextView text_email;
    private TextView text_content;
    private TextView btn_binding;
    private LoadingDialog  loadingDialog;
    private UserInfoBeanNew userInfoBeanNew;
    private String yzm;
    private int InputAccountType ;//2 忘记密码 1设置密码 3修改密码
    /**
     * Holds the phone number from the yzm_tips response. It stays unset until that response
     * arrives, which keeps the phone line from dialing.
     */
    private String tleStr ;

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
        return "";
    }

    @Override
    protected void initView() {

        text_phone =(TextView) findViewById(R.id.text_phone);
        btn_binding =(TextView) findViewById(R.id.btn_binding);
        et_code=(EditText) findViewById(R.id.et_code);
        text_again_code =(TextView) findViewById(R.id.text_again_code);
        text_email =(TextView) findViewById(R.id.text_email);
        text_content=(TextView) findViewById(R.id.text_content);

        text_email.setVisibility(View.GONE);
        btn_binding.setOnClickListener(this);
        text_again_code.setOnClickListener(this);
        text_phone.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
    }
    @Override
    protected void initData() {
        // selectTel is called both here and at the end of initData, so it runs twice on each
        // setup.
        presenter.selectTel();
        // This extra is optional; when it is present, its self description fills text_content.
        userInfoBeanNew= (UserInfoBeanNew) getParcelable("UserInfoBean");
        InputAccountType=PasswordSession.getSession().getPayStatusType();
        switch (InputAccountType){
            case 1:
                mTitleView.setTitleText("设置支付密码");
                btn_binding.setText("下一步");
                break;
            case 2:
                mTitleView.setTitleText("忘记支付密码");
                btn_binding.setText("下一步");
                break;
            case 3:
                mTitleView.setTitleText("修改支付密码");
                btn_binding.setText("下一步");
                break;
        }
        if(userInfoBeanNew!=null){
            text_content.setText(userInfoBeanNew.getSelfDesc());
        }
        // The timer is created here, so mTimeCount is null until initData runs, and both the
        // resend click and onDestroy depend on it.
        mTimeCount = new TimeCount(intMillisINFUTURE, COUNT);
        mTimeCount.start();
        presenter.selectTel();
    }

    @Override
    public void checkData(String msg) {
        if(loadingDialog!=null){
            loadingDialog.dismissLoadingDialog();
        }
        showLongToast(msg);
    }

    @Override
    public void loginEasemob(boolean isLogin) {

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.text_phone:
                // The phone line dials only after a tips response has supplied a number.
                if(!TextUtils.isEmpty(tleStr)){
                    PickLocalImageUtils.toTel(this,tleStr);
                }
                break;
            case R.id.text_again_code:
                // Restarting the countdown before sending disables the link on its first tick,
                // which blocks another resend for the next 60 seconds.
                mTimeCount.start();
                switch (InputAccountType){
                    case 1:
                        sendYzmForSetPaypwd();
                        break;
                    case 2:
                        sendYzmForSetPaypwd();
                        break;
                    case 3:
                        sendYzmForSetPaypwd();
                        break;
                }
                break;
            case R.id.btn_binding:

                // An empty field shows the resource message and returns before the loading dialog
                // opens.
                if (TextUtils.isEmpty(et_code.getText())) {
                    showLongToast(getResources().getString(R.string.str_code_empty));
                    return;
                }
                loadingDialog.showLoadingDialog();
                // The code is kept in a field so that the success handler can pass the same value
                // on to UserPayPwdActivity.
                yzm = et_code.getText().toString();
                switch (InputAccountType){
                    case 1:
                        // Every flow type submits the code with the same first argument, 0.
                        presenter.userSetPaypwdSubYzm(0,yzm);
                        break;
                    case 2:
                        presenter.userSetPaypwdSubYzm(0,yzm);
                        break;
                    case 3:
                        presenter.userSetPaypwdSubYzm(0,yzm);
                        break;
                }
                break;
        }
    }

    //获取验证码
    private void sendYzmForSetPaypwd() {
        // The signed token parameters are attached to the shared request entry immediately before
        // it is sent.
        RequestAction.sendYzmForSetPaypwd.setParams(SignUtils.getParametersToken());
        sendRequest(RequestAction.sendYzmForSetPaypwd);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction action) {
        super.onRequestSuccess(action);
        loadingDialog.dismissLoadingDialog();
        switch (action.getRequestAction()) {
            // The server message is shown whether sending the code succeeds or fails.
            case sendYzmForSetPaypwd:
                showLongToast(action.getHttpBean().getMessage());
                break;
            case yzm_tips:
                // The tips text is displayed, and the phone number is kept separately for dialing.
                BalanceTipsBean balanceTipsBean = (BalanceTipsBean)action.getHttpBean().getObject();
                tleStr =balanceTipsBean.getPhone();
                text_phone.setText(balanceTipsBean.getTips());
                break;
            case userSetPaypwdSubYzm:
                // The verified code travels as the "yzm" extra that UserPayPwdActivity reads in
                // its initData.
                Bundle mBundle = new Bundle();
                mBundle.putString("yzm",yzm);
                startActivity(UserPayPwdActivity.class, mBundle);
                break;
        }
    }
    @Override
    protected void onRequestFinal(ResponseFinalAction action) {
        loadingDialog.dismissLoadingDialog();
        super.onRequestFinal(action);
        switch (action.getRequestAction()) {
            case sendYzmForSetPaypwd:
            case userSetPaypwdSubYzm:
                showLongToast(action.getHttpBean().getMessage());
                break;
            case yzm_tips:
                // A failed tips request blanks the phone line, while tleStr keeps any value it
                // already had.
                text_phone.setText("");
                break;
        }
    }
    @Override
    protected void onDestroy() {
        // onFinish re-enables the views and restores the resend text before cancel stops further
        // ticks, and then the field is cleared.
        mTimeCount.onFinish();
        mTimeCount.cancel();
        mTimeCount = null;
        super.onDestroy();
    }
    /**
     * The countdown runs for 60000 ms in 1000 ms ticks.
     */
    private static final long intMillisINFUTURE = 60000L;
    private static final long COUNT = 1000L;
    private TimeCount mTimeCount;
    private class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            text_again_code.setEnabled(true);
            // text_content is disabled while the countdown runs and enabled again here, matching
            // onTick.
            text_content.setEnabled(true);
            text_again_code.setText("验证码没收到？重新发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            text_again_code.setEnabled(false);
            text_content.setEnabled(false);
            // Example: with 42500 ms left, integer division shows 42 seconds.
            text_again_code.setText("接收验证码大约需要" + (millisUntilFinished / 1000)+"秒");
        }
    }
}
