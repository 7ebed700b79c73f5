/*
 * Drives phone-number login and sign-up by SMS code, with QQ and wx third-party login as
 * alternatives. Clicks go through onNoDoubleClick to the presenter, and the presenter's results
 * come back through onRequestSuccess (success) or onRequestFinal (failure), both switched on the
 * same request actions. The reply to the code request sets isRegister, which later decides whether
 * the login button logs in or registers. Third-party listeners store the authorized profile in
 * userInfoBeanNew before asking the server to log in, so a 202 reply can register that same
 * profile. Every successful path ends in loginSuccess, which leaves for the home screen.
 */
package com.sybevik.jhqd.view.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.UmengLoginUtils;
import com.umeng.qq.tencent.Tencent;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.address.PhoneAddressBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.interfaces.OnOtherLoginListener;
import com.sybevik.jhqd.presenter.user.UserLoginPresenter;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.PickLocalImageUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.user.register.PhoneAddressActivity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.interfaces.user.IUserLoginView;

public class UserLoginCodeActivity extends BaseActivity<UserLoginPresenter> implements IUserLoginView {

    private TextView text_pwd_login,text_phone_num,text_phone_code,text_xieyi,text_login_error;

    /**
     * Request code for the country-code picker; onActivityResult matches on it, and every other
     * request code is passed to the third-party share API.
     */
    private final int back_code_phoneCode=123;

    private LinearLayout ly_other_login,ly_login;

    private EditText et_phone,et_phone_code;

    /**
     * Country calling code without the plus sign, sent with every code request, login and
     * registration; only the picker result changes it.
     */
    private String phoneCode = "86";

    private ImageButton ib_login_wx, ib_login_qq;

    private ImageView img_login,img_xieyi;

    private LoadingDialog loadingDialog;

    /**
     * Customer-service phone number from selectKefuNumber; it stays empty if that request fails,
     * and the help link then does nothing.
     */
    private String tleStr="";

    private Tencent mTencent;//qq登录

    private UserInfoBeanNew userInfoBeanNew;

    /**
     * Whether the user accepts the agreement; it starts true so login is allowed when the server
     * hides the agreement checkbox.
     */
    private boolean isTongyi=true;

    /**
     * Set from the server's reply to the code request; true (type 1) sends the login button to
     * userLoginForYzm, anything else to doUserRegist.
     */
    private boolean isRegister=false;

    private TimeCount mTimeCount;

    @Override
    protected UserLoginPresenter initPresenter() {
        return new UserLoginPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_login_code;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected boolean isFullWindow() {
        return true;
    }

    @Override
    protected void initView() {

        text_pwd_login=(TextView)findViewById(R.id.text_pwd_login);
        text_phone_num=(TextView)findViewById(R.id.text_phone_num);
        et_phone=(EditText)findViewById(R.id.et_phone);
        et_phone_code=(EditText)findViewById(R.id.et_phone_code);
        text_phone_code=(TextView)findViewById(R.id.text_phone_code);
        ly_other_login=(LinearLayout)findViewById(R.id.ly_other_login);
        ib_login_wx=(ImageButton)findViewById(R.id.ib_login_wx);
        ib_login_qq=(ImageButton)findViewById(R.id.ib_login_qq);
        ly_login=(LinearLayout)findViewById(R.id.ly_login);
        img_xieyi=(ImageView)findViewById(R.id.img_xieyi);
        text_xieyi=(TextView)findViewById(R.id.text_xieyi);
        img_login=(ImageView)findViewById(R.id.img_login);
        text_login_error=(TextView) findViewById(R.id.text_login_error);
        text_pwd_login.setOnClickListener(this);
        text_phone_num.setOnClickListener(this);
        text_phone_code.setOnClickListener(this);
        ib_login_wx.setOnClickListener(this);
        ib_login_qq.setOnClickListener(this);
        img_xieyi.setOnClickListener(this);
        text_xieyi.setOnClickListener(this);
        img_login.setOnClickListener(this);
        text_login_error.setOnClickListener(this);
    }

    @Override
    protected void initData() {

        // These requests are asynchronous; their results arrive in onRequestSuccess or
        // onRequestFinal under the matching request action.
        presenter.selectKefuNumber();
        presenter.selectCurrentTimeStamp();
        loadingDialog=new LoadingDialog(this);
        et_phone.addTextChangedListener(new OnEditTextChangeListener());
        presenter.selectUserAgreementStatus();
        // Resend countdown of 60 s with 1 s ticks; it is created here but only started after the
        // server confirms a code was sent.
        mTimeCount=new TimeCount(1000*60,1000);
        showSoftInputFromWindow(et_phone);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick from writing to text_phone_code after the screen is gone.
        if(mTimeCount!=null){
            mTimeCount.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);

        switch (success.getRequestAction()){
            case userSendYzmForLogin:
                et_phone_code.setFocusable(true);
                et_phone_code.setFocusableInTouchMode(true);
                et_phone_code.requestFocus();
                // The button was disabled on click; the countdown keeps it disabled and shows the
                // seconds left.
                mTimeCount.start();
                int currentYZMType=(int) success.getHttpBean().getObject();
                ToastUtils.INSTANCE.showSuccessToast(this,success.getHttpBean().getMessage());
                // Example: an object of 1 gives isRegister true, so the login button calls
                // userLoginForYzm; 0 gives false and calls doUserRegist.
                isRegister=currentYZMType==1 ? true : false;
                break;
            case userLoginForYzm:
            case doUserRegist:
                // This is a local variable, so the userInfoBeanNew field keeps any earlier
                // third-party profile; the user is saved through the presenter twice and also set
                // on the application before leaving.
                UserInfoBeanNew userInfoBeanNew=(UserInfoBeanNew) success.getHttpBean().getObject();
                presenter.insertAppliactionUserInfo(userInfoBeanNew);
                presenter.insertUserInfo(userInfoBeanNew);
                MvpAppliaction.getInstance().setUserInfo(userInfoBeanNew);
                loginSuccess();
                break;
            case selectKefuNumber:
                tleStr=success.getHttpBean().getObject().toString();
                break;
            case userLoginForQQ:
                loginSuccess();
                break;
            case selectCurrentTimeStamp:
                // Stores the server clock so DateUtils can work from server time rather than the
                // device clock.
                DateUtils.setServiceTime((long) success.getHttpBean().getObject());
                break;
            case userRegisterForQQ:
                ToastUtils.INSTANCE.showSuccessToast(this,"QQ注册成功");
                userInfoBeanNew=(UserInfoBeanNew)success.getHttpBean().getObject();
                presenter.insertAppliactionUserInfo(userInfoBeanNew);
                loginSuccess();
                break;
            case userLoginForThird:
                userInfoBeanNew=(UserInfoBeanNew)success.getHttpBean().getObject();
                presenter.insertAppliactionUserInfo(userInfoBeanNew);
                loginSuccess();
                break;
            case userRegisterForThird:
                ToastUtils.INSTANCE.showSuccessToast(this,"微信注册成功");
                userInfoBeanNew=(UserInfoBeanNew)success.getHttpBean().getObject();
                presenter.insertAppliactionUserInfo(userInfoBeanNew);
                presenter.insertUserInfo(userInfoBeanNew);
                loginSuccess();
                break;
            case selectUserAgreementStatus:
                // Only the string "1" shows the checkbox, pre-selected so isTongyi (already true)
                // matches it; any other value hides both views.
                if (success.getHttpBean().getObject().toString().equals("1")) {
                    img_xieyi.setVisibility(View.VISIBLE);
                    img_xieyi.setSelected(true);
                    presenter.showXieyi(text_xieyi);
                } else {
                    text_xieyi.setVisibility(View.GONE);
                    img_xieyi.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()){
            case userSendYzmForLogin:
                text_phone_code.setEnabled(true);
                // Called directly to put the button back to its enabled "resend" state.
                mTimeCount.onFinish();
                ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());
                break;
            case userLoginForYzm:
            case doUserRegist:
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());
                break;
            case selectKefuNumber:
                tleStr="";
                break;
            case selectCurrentTimeStamp:
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());
                break;
            case userRegisterForQQ:
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());
                break;
            case userRegisterForThird:
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());
                break;
            case userLoginForQQ:
                // Status 202 from the QQ login is treated as an unknown account: the profile saved
                // by OnQQLoginListener is registered, and the loading dialog stays up for that
                // second request.
                if(finals.getHttpBean().getStatusCode()==202){
                    presenter.userRegisterForQQ(userInfoBeanNew);
                }else{
                    loadingDialog.dismissLoadingDialog();
                    ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());
                }
                break;
            case selectUserAgreementStatus:
                // If the agreement status cannot be read, the checkbox is hidden and isTongyi
                // keeps its value, so login is not blocked.
                text_xieyi.setVisibility(View.GONE);
                img_xieyi.setVisibility(View.GONE);
                break;
            case userLoginForThird:
                // Same 202 handling as QQ: registers the wx profile stored by OnWXLoginListener.
                if(finals.getHttpBean().getStatusCode()==202){
                    presenter.userRegisterForThird(userInfoBeanNew);
                }else{
                    loadingDialog.dismissLoadingDialog();
                    ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());
                }
                break;
        }
    }

    /**
     * Shared by every successful login and registration: closes the dialog, records the login time
     * on the application, then hands off to the home screen.
     */
    private void loginSuccess(){
        loadingDialog.dismissLoadingDialog();
        MvpAppliaction.getInstance().loginTime= DateUtils.getSystemTime();
        ActivityCollector.finishAll(VersionUtils.startHomeActivity(this));
        hideSoftInputFromWindow(et_phone_code);//跳转首页时，关闭软键盘
    }

    @Override
    public void checkData(String ckContent) {
        loadingDialog.dismissLoadingDialog();
        text_phone_code.setEnabled(true);
        ToastUtils.INSTANCE.showErrorToast(this,ckContent);
    }

    @Override
    public void checkCode(String ckContent) {
        loadingDialog.dismissLoadingDialog();
        text_phone_code.setEnabled(true);
        ToastUtils.INSTANCE.showErrorToast(this,ckContent);
    }

    @Override
    protected void onNoDoubleClick(View view) {
        super.onNoDoubleClick(view);
        switch (view.getId()){
            case R.id.text_xieyi:
            case R.id.img_xieyi:
                // The text and the icon both toggle the same selected state, and isTongyi mirrors
                // it for the check before login.
                if (img_xieyi.isSelected()) {
                    img_xieyi.setSelected(false);
                    isTongyi=false;
                } else {
                    img_xieyi.setSelected(true);
                    isTongyi=true;
                }
                break;
            case R.id.text_pwd_login:
                startActivity(UserLoginPwdActivity.class);
                break;
            case R.id.text_phone_num:
                startActivityForResult(PhoneAddressActivity.class,back_code_phoneCode);
                break;
            case R.id.text_phone_code:
                // Disabled at once so repeated taps cannot send several codes; checkData,
                // checkCode, the failure branch or the timer's end re-enable it.
                text_phone_code.setEnabled(false);
                presenter.userSendYzmForLogin(et_phone.getText(),phoneCode);
                break;
            case R.id.ib_login_wx://微信登录
                loadingDialog.showLoadingDialog();
                presenter.getWXData(this,new OnWXLoginListener());
                break;
            case R.id.ib_login_qq://QQ登录
                // The instance is created on the first QQ tap only and reused afterwards.
                if (mTencent == null) {
                    mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", MvpAppliaction.getInstance());
                }
                // The dialog stays up until a listener, a server result or a cancelled activity
                // result dismisses it.
                loadingDialog.showLoadingDialog();
                presenter.getQQData(this,new OnQQLoginListener());
                break;
            case R.id.img_login:
                // Returning here skips both the login and the registration request until the
                // agreement is accepted.
                if(!isTongyi){
                    ToastUtils.INSTANCE.showErrorToast(this,"同意用户协议和隐私政策后才可注册");
                    return;
                }
                // Both branches send the same phone, code and country code; only the endpoint
                // differs.
                if(isRegister){
                    presenter.userLoginForYzm(et_phone.getText(),et_phone_code.getText(),phoneCode);
                }else{
                    presenter.doUserRegist(et_phone.getText(),et_phone_code.getText(),phoneCode);
                }
                break;
            case R.id.text_login_error:
                // Dials the customer-service number only after selectKefuNumber has filled it.
                if(!TextUtils.isEmpty(tleStr)){
                    PickLocalImageUtils.toTel(this, tleStr);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than OK and CANCELED are ignored.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case back_code_phoneCode:
                    if(data!=null){
                        Bundle bundle=data.getExtras();
                        if(bundle!=null){
                            PhoneAddressBean phoneAddressBean=(PhoneAddressBean)bundle.getParcelable("PhoneAddressBean");
                            if(phoneAddressBean!=null){
                                // Example: a picked nation code of 44 is stored as "44" for
                                // requests and shown as "+44".
                                phoneCode=phoneAddressBean.getNationCode();
                                StringBuilder code=new StringBuilder();
                                code.append("+").append(phoneAddressBean.getNationCode());
                                text_phone_num.setText(code);
                            }
                        }
                    }
                    break;
                default:
                    if(data!=null){
                        // Results from third-party authorization screens are forwarded so the
                        // share API can finish the login and call the listener.
                        UmengLoginUtils.getInstance().getmShareAPI().onActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        }else if(resultCode==RESULT_CANCELED){
            // A cancelled result, such as backing out of an authorization screen, closes the
            // dialog that the third-party button opened.
            if(loadingDialog!=null){
                loadingDialog.dismissLoadingDialog();
            }
        }
    }

    /**
     * Receives the profile after QQ authorization and starts the server-side QQ login.
     */
    private class OnQQLoginListener implements OnOtherLoginListener{

        @Override
        public void onSuccess(UserInfoBeanNew userInfoBeanNew) {
            if(presenter!=null){
                // Saved before the request because a 202 failure in onRequestFinal registers this
                // same profile.
                UserLoginCodeActivity.this.userInfoBeanNew=userInfoBeanNew;
                presenter.userLoginForQQ(userInfoBeanNew.getOpenId(),userInfoBeanNew.getUnionId());
            }else{
                // Without a presenter the login cannot continue, so the dialog is closed and a
                // retry message shown.
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(UserLoginCodeActivity.this,"授权登录失败，请重试");
            }
        }

        @Override
        public void onError(String failContent) {
            loadingDialog.dismissLoadingDialog();
            ToastUtils.INSTANCE.showErrorToast(UserLoginCodeActivity.this,failContent);
        }
    }

    /**
     * Same flow as the QQ listener but for wx, using userLoginForThird and, on a 202 reply,
     * userRegisterForThird.
     */
    private class OnWXLoginListener implements OnOtherLoginListener{

        @Override
        public void onSuccess(UserInfoBeanNew userInfoBeanNew) {
            if(presenter!=null){
                UserLoginCodeActivity.this.userInfoBeanNew=userInfoBeanNew;
                presenter.userLoginForThird(userInfoBeanNew.getOpenId(),userInfoBeanNew.getUnionId());
            }else{
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(UserLoginCodeActivity.this,"授权登录失败，请重试");
            }
        }

        @Override
        public void onError(String failContent) {
            loadingDialog.dismissLoadingDialog();
            ToastUtils.INSTANCE.showErrorToast(UserLoginCodeActivity.this,failContent);
        }
    }

    /**
     * Switches between the third-party login row and the code-login row based only on whether the
     * phone field is empty.
     */
    private class OnEditTextChangeListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // An empty field, including one cleared by the user, brings back the third-party row
            // and hides the code-login controls.
            if(TextUtils.isEmpty(editable)){
                ly_other_login.setVisibility(View.VISIBLE);
                ly_login.setVisibility(View.GONE);
            }else{
                ly_other_login.setVisibility(View.GONE);
                ly_login.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Drives the resend countdown on text_phone_code; the activity creates one instance and
     * restarts it for each code sent.
     */
    private class TimeCount extends CountDownTimer {

        private TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {

            text_phone_code.setEnabled(true);
            text_phone_code.setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {

            text_phone_code.setEnabled(false);
            // Seconds use integer division: 59000 ms shows "59s", and 58999 ms shows "58s".
            StringBuilder code=new StringBuilder().append(millisUntilFinished / 1000).append("s");
            text_phone_code.setText(code);
        }
    }
}
