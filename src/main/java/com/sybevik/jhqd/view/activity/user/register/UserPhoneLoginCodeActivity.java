/*
 * Runs the phone verification-code screen for login, registration, password recovery, third-party
 * account binding and phone binding. The "phoneLoginType" extra picks the mode, and each method
 * switches on it. initData labels the screen, asks the presenter for the help-line tip, requests a
 * code and starts a 60-second resend countdown. The submit button sends the typed code to a
 * presenter call for that mode. Results come back through onRequestSuccess and onRequestFinal,
 * keyed by request action, which store the user, open the next screen or finish. yzmType and
 * isCancel are set by earlier responses and read by later submits.
 */
package com.sybevik.jhqd.view.activity.user.register;

import android.content.Intent;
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
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.user.UserRegisterPresenter;
import com.sybevik.jhqd.utils.PickLocalImageUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.settings.UserAccountOperationActivity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.user.IUserRegisterView;

/**
 * 输入验证码的类，其中会有不同的状态。或者登录，或者绑定，或者注册
 */
public class UserPhoneLoginCodeActivity extends BaseActivity<UserRegisterPresenter> implements IUserRegisterView {
    /**
     * text_tel shows the help tip and dials tleStr when tapped; text_again_code is both the resend
     * button and the countdown label.
     */
    private TextView text_tel , text_tishi,text_phone,text_again_code , btn_go;;
    private EditText et_code;
    private String phone;
    private LoadingDialog loadingDialog;
    /**
     * The "86" default only lasts until initData, which replaces it with the "nationCode" extra or
     * "" if that extra is absent.
     */
    private String nationCode="86";
    /**
     * Stays -1 until a userSendYzmForLogin success stores the server's value here. In login mode
     * goNext reads it to choose code login (1), registration (0) or a "request a code first" toast
     * (-1).
     */
    private int yzmType=-1; //0是注册 1是登录
    /**
     * Values with a case in initData, goNext and sendYzm are 0, 1, 2, 3, 4, 6 and 7; 0 closes the
     * screen at once.
     */
    private int phoneLoginType;// 0:关闭 1:登录 2:注册 3:找回密码 4:绑定账号 6,7:绑定手机号
    /**
     * Filled from the yzm_tips response; while it is empty, tapping text_tel does nothing.
     */
    private String tleStr;
    /**
     * Created in initData before the first sendYzm call, because sendYzm starts it.
     */
    private TimeCount mTimeCount;
    /**
     * Becomes 1 only after a userCancelSendYzm success. It is then passed to doUserBindPhoneNo and
     * chooses the bind-success toast.
     */
    private int isCancel=0;//0初始值  1是注销账号



    @Override
    protected UserRegisterPresenter initPresenter() {
        return new UserRegisterPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_phone_login_code;
    }

    @Override
    protected String setTitleText() {
        return "";
    }

    @Override
    protected void initView() {
        text_tel=findViewById(R.id.text_tel);
        text_tishi = findViewById(R.id.text_tishi);
        text_phone=findViewById(R.id.text_phone);
        et_code=findViewById(R.id.et_code);
        text_again_code=findViewById(R.id.text_again_code);
        btn_go=findViewById(R.id.btn_go);
        // The activity itself is the listener, and the three ids registered here are the cases
        // handled in onNoDoubleClick.
        text_again_code.setOnClickListener(this);
        btn_go.setOnClickListener(this);
        text_tel.setOnClickListener(this);
        loadingDialog=new LoadingDialog(this);
    }
    @Override
    protected void initData() {
        // Reads the same keys that UserPhoneLoginPwdActivity puts in its bundle. The display adds
        // the "+", so nationCode is expected without it; "86" and "123" show as "+86 123".
        phone=getString("Phone","");
        nationCode=getString("nationCode","");
        phoneLoginType=getInt("phoneLoginType",0);
        String codeAccount="+"+nationCode+" "+phone;
        text_phone.setText(codeAccount);
        switch (phoneLoginType){
            case 0:
                // Returning here skips creating the timer and sending a code, so mode 0 makes no
                // request.
                finish();
                return;
            case 1://登录
                mTitleView.setTitleText("手机号登录");
                btn_go.setText("登录");
                text_tishi.setVisibility(View.VISIBLE);
                break;
            case 2://注册
                mTitleView.setTitleText("手机号注册");
                btn_go.setText("下一步");
                text_tishi.setVisibility(View.GONE);
                break;
            case 3://找回密码,输入验证码
                mTitleView.setTitleText("找回密码");
                btn_go.setText("下一步");
                text_tishi.setVisibility(View.GONE);
                break;
            case 4:
                mTitleView.setTitleText("绑定账号");
                btn_go.setText("绑定");
                text_tishi.setVisibility(View.GONE);
                break;
            case 6:
                mTitleView.setTitleText("绑定手机号");
                btn_go.setText("下一步");
                text_tishi.setVisibility(View.GONE);
                break;
            case 7:
                mTitleView.setTitleText("绑定手机号");
                btn_go.setText("下一步");
                text_tishi.setVisibility(View.GONE);
                break;
        }
        // 60 000 ms total with a tick every 1 000 ms, so the resend label counts down about 60
        // times.
        mTimeCount = new TimeCount(60*1000, 1000);
        // The reply carries the tip text and dial number handled under yzm_tips.
        presenter.selectTel();
        sendYzm();
    }

    /**
     * The loading dialog is shown before the switch. Only the yzmType -1 branch closes it here;
     * the other branches rely on the response handlers to dismiss it.
     */
    private void goNext(){
        loadingDialog.showLoadingDialog();
        switch (phoneLoginType){
            case 1:
                // yzmType comes from the server's reply to the login code request, so the same
                // button either logs in or registers the phone.
                if(yzmType==1){
                    presenter.userLoginForYzm(1 , phone , et_code.getText().toString() , nationCode);
                }else if(yzmType==0){
                    presenter.doUserRegist(phone ,  et_code.getText().toString() , nationCode);
                }else if(yzmType==-1){
                    loadingDialog.dismissLoadingDialog();
                    ToastUtils.INSTANCE.showErrorToast(this,"请获取验证码");
                }
                break;
            case 2:
                presenter.checkPhoneIsBindUser(phone ,et_code.getText().toString()  , nationCode);
                break;
            case 3:
                presenter.userFindPwdSubYzm(et_code.getText().toString() , phone , nationCode);
                break;
            case 4:
                // Mode 4 needs a "UserInfoBean" parcelable in the extras, which supplies the
                // openId, nickname and unionId sent with the phone and code.
                UserInfoBeanNew userInfoBeanNew=(UserInfoBeanNew) getParcelable("UserInfoBean");
                presenter.getBindingAccount(userInfoBeanNew.getOpenId() , phone , userInfoBeanNew.getOpenNick() ,
                        et_code.getText().toString() , nationCode , userInfoBeanNew.getUnionId());
                break;
            case 6:
                presenter.doUserBindPhoneNo(phone , et_code.getText().toString() , nationCode , isCancel);
                break;
            case 7:
                presenter.doUserBindInSetPaypwd(phone , nationCode , et_code.getText().toString());
                break;
        }
    }

    /**
     * Each call here asks the server to send a code for the current mode. The countdown starts in
     * every mode, so the resend label is disabled until it finishes or a failure handler resets
     * it.
     */
    private void sendYzm(){
        switch (phoneLoginType){
            case 1:
                presenter.userSendYzmForLogin(phone ,nationCode);
                break;
            case 2:
                presenter.registerPhoneByCode(phone , nationCode);
                break;
            case 3:
                presenter.checkPwdAccount(phone , nationCode);
                break;
            case 4:
                presenter.checkAccount(phone , nationCode);
                break;
            case 6:
                presenter.userSendYzmForBindPhoneNo(phone ,nationCode);
                break;
            case 7:
                presenter.sendYzmForBindInSetPaypwd(phone ,nationCode);
                break;
        }
        mTimeCount.start();
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.text_again_code:
                sendYzm();
                break;
            case R.id.btn_go:
                goNext();
                break;
            case R.id.text_tel:
                // Dials only after the tip response has supplied a number.
                if(!TextUtils.isEmpty(tleStr)){
                    PickLocalImageUtils.toTel(this , tleStr);
                }
                break;
        }
    }

    @Override
    public void checkData(String toastStr) {
        if(loadingDialog!=null){
            loadingDialog.dismissLoadingDialog();
        }
        ToastUtils.INSTANCE.showErrorToast(this , toastStr);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        loadingDialog.dismissLoadingDialog();
        switch (success.getRequestAction()){
            case userLoginForYzm://登录
                UserInfoBeanNew loginUserInfo=(UserInfoBeanNew)success.getHttpBean().getObject();
                // Stores the returned user in the application, then persists the user object the
                // application now holds, hides the keyboard and goes to the home screen.
                presenter.insertAppliactionUserInfo(loginUserInfo);
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                hideSoftInputFromWindow(et_code);
                VersionUtils.startHomeActivity(this);
                break;
            case userSendYzmForLogin://发送验证码1是登录
                ToastUtils.INSTANCE.showSuccessToast(this , success.getHttpBean().getMessage());
                // The payload is cast to Integer and drives the login-mode branch in goNext.
                yzmType=(Integer)success.getHttpBean().getObject();
                break;
            case doUserRegist://注册，直接登录
                loadingDialog.dismissLoadingDialog();
                UserInfoBeanNew registerUserInfo=(UserInfoBeanNew)success.getHttpBean().getObject();
                presenter.insertAppliactionUserInfo(registerUserInfo);
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                hideSoftInputFromWindow(et_code);
                VersionUtils.startHomeActivity(this);
                break;
            case userFindPwdSubYzm://校验完验证码后进入下一步
                // Password recovery continues in UserRegisterPwdActivity with InputAccountType 10,
                // passing the phone, the nation code and the code just typed. The pay-password
                // bind case below uses type 9 instead.
                Bundle bundle=new Bundle();
                UserInfoBeanNew userInfoBeanNew=new UserInfoBeanNew();
                userInfoBeanNew.setPhone(phone);
                userInfoBeanNew.setNationCode(nationCode);
                bundle.putInt("InputAccountType" , 10);
                bundle.putParcelable("UserInfoBean" , userInfoBeanNew);
                bundle.putString("yzm",et_code.getText().toString());
                startActivity(UserRegisterPwdActivity.class,bundle);
                break;
            // These actions only confirm that a code was sent; the server's message is shown and
            // the countdown keeps running.
            case sendPhoneYzmForRegAftupt://验证码已发送
            case userFindPwdCheckInput://找回密码发送验证码
            case userSendYzmForBindPhoneNo://绑定手机发送验证码
            case sendYzmForBindInSetPaypwd://绑定手机设置支付密码发送验证码
            case wxBindExistUserCheckInput:
                ToastUtils.INSTANCE.showSuccessToast(this , success.getHttpBean().getMessage());
                break;
            case doUserBindPhoneNo://绑定手机验证成功
                // Updates the in-memory user's phone and nation code before persisting it, then
                // goes back to UserAccountOperationActivity through ActivityCollector.
                MvpAppliaction.getInstance().getUserInfo().setPhone(phone);
                MvpAppliaction.getInstance().getUserInfo().setNationCode(nationCode);
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                if(isCancel==1){
                    ToastUtils.INSTANCE.showSuccessToast(this , "注销旧账号并绑定手机到新账号成功");
                }else{
                    ToastUtils.INSTANCE.showSuccessToast(this , "绑定手机成功");
                }
                ActivityCollector.startBackActivity(UserAccountOperationActivity.class);
                hideSoftInputFromWindow(et_code);
                break;
            case doUserBindInSetPaypwd:
                Bundle bundleBindPhone = new Bundle();
                UserInfoBeanNew userInfo=new UserInfoBeanNew();
                userInfo.setNationCode(nationCode);
                userInfo.setPhone(phone);
                bundleBindPhone.putParcelable("UserInfoBean",userInfo);
                bundleBindPhone.putInt("InputAccountType" , 9);
                bundleBindPhone.putString("yzm",et_code.getText().toString());
                startActivity(UserRegisterPwdActivity.class , bundleBindPhone);
                break;
            case thirdAuthBindExistUser:
                ToastUtils.INSTANCE.showSuccessToast(this , success.getHttpBean().getMessage());
                // The application's user is replaced with the account returned by the server
                // before it is persisted.
                MvpAppliaction.getInstance().setUserInfo((UserInfoBeanNew)success.getHttpBean().getObject());
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                VersionUtils.startHomeActivity(this);
                hideSoftInputFromWindow(et_code);
                break;
            case yzm_tips:
                BalanceTipsBean balanceTipsBean=(BalanceTipsBean) success.getHttpBean().getObject();
                tleStr=balanceTipsBean.getPhone();
                text_tel.setText(balanceTipsBean.getTips());
                break;
            // Cancelling the old account succeeded, so the next bind submit sends isCancel 1.
            case userCancelSendYzm://注销旧账号
                ToastUtils.INSTANCE.showSuccessToast(this , success.getHttpBean().getMessage());
                isCancel=1;
                break;

        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        loadingDialog.dismissLoadingDialog();
        switch (finals.getRequestAction()){
            case userLoginForYzm:
            case checkPhoneIsBindUser:
                Bundle bundleRegister=new Bundle();
                bundleRegister.putString("yzm",et_code.getText().toString());
                bundleRegister.putInt("UserRegisterType" ,1);
                // With status 203 the returned partial user gets the phone and nation code, and
                // the registration-details screen opens with the code and UserRegisterType 1. With
                // 202 the phone is registered directly; any other status shows the message.
                if(finals.getHttpBean().getStatusCode()==203){
                    UserInfoBeanNew userInfoBeanNew=(UserInfoBeanNew) finals.getHttpBean().getObject();
                    userInfoBeanNew.setPhone(phone);
                    userInfoBeanNew.setNationCode(nationCode);
                    bundleRegister.putParcelable("UserInfoBean" , userInfoBeanNew);
                    startActivity(UserRegisterDataActivity.class,bundleRegister);
                }else if(finals.getHttpBean().getStatusCode()==202){
                    // The dialog was dismissed at the top of this method, so it is shown again for
                    // the follow-up registration request.
                    loadingDialog.showLoadingDialog();
                    presenter.doUserRegist(phone ,  et_code.getText().toString() , nationCode);
                }else{
                    showLongToast(finals.getHttpBean().getMessage());
                }
                break;
            case doUserRegist:
            case userFindPwdSubYzm:
            case doUserBindPhoneNo:
            case doUserBindInSetPaypwd:
            case thirdAuthBindExistUser:
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this , finals.getHttpBean().getMessage());
                break;
            case userSendYzmForLogin:
            case sendPhoneYzmForRegAftupt:
            case userFindPwdCheckInput:
            case sendYzmForBindInSetPaypwd:
            case wxBindExistUserCheckInput:
                // onFinish is called directly to re-enable the resend label, and cancel stops
                // later ticks from disabling it again. The server message then goes back to the
                // caller as a RESULT_OK extra "finals" and the screen closes.
                mTimeCount.onFinish();
                mTimeCount.cancel();
                Intent intent=new Intent();
                intent.putExtra("finals",finals.getHttpBean().getMessage());
                setResult(RESULT_OK , intent);
                finish();
                break;
            case yzm_tips:
                text_tel.setText("");
                break;
            case userSendYzmForBindPhoneNo:
                // Status 219 shows the message with a single "确定" button, and either button closes
                // the screen.
                if(finals.getHttpBean().getStatusCode()==219){
                    PromptDialog promptDialog= new PromptDialog(this);
                    promptDialog.showPromptDialog(false , true, false , "",
                            finals.getHttpBean().getMessage() , "确定" , "",
                            new PromptDialog.OnPromptClickListener() {
                                @Override
                                public void onDetermine() {
                                    finish();
                                }

                                @Override
                                public void onCancel() {
                                    finish();
                                }
                            });
                }else if(finals.getHttpBean().getStatusCode()==220){
                    // Status 220 stops the countdown and offers to cancel the old account.
                    // Confirming sends userCancelSendYzm and restarts the countdown; its success
                    // sets isCancel, and its failure resets the countdown again. Declining closes
                    // the screen.
                    mTimeCount.onFinish();
                    mTimeCount.cancel();
                    PromptDialog promptDialog= new PromptDialog(this);
                    promptDialog.showPromptDialog(false , false, false , "",
                            finals.getHttpBean().getMessage() , "确定" , "取消",
                            new PromptDialog.OnPromptClickListener() {
                                @Override
                                public void onDetermine() {
                                    presenter.userCancelSendYzm(phone , nationCode);
                                    mTimeCount.start();
                                }

                                @Override
                                public void onCancel() {
                                    finish();
                                }
                            });
                }
                break;
            case userCancelSendYzm:
                // The same reset as for a failed code request, so the user can request a code
                // again.
                mTimeCount.onFinish();
                mTimeCount.cancel();
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this , finals.getHttpBean().getMessage());
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // Cancelled here so that no tick updates text_again_code after the activity is destroyed.
        if(mTimeCount!=null){
            mTimeCount.cancel();
        }
        super.onDestroy();
    }

    /**
     * 重新发送验证码的倒计时
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {
            text_again_code.setEnabled(true);
            text_again_code.setText("验证码没收到？重新发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            text_again_code.setEnabled(false);
            text_again_code.setText("接收验证码大约需要" + millisUntilFinished / 1000 + "秒");

        }
    }

}
