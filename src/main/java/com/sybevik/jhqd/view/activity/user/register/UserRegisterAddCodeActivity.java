/*
 * Runs one verification-code screen shared by many account flows: binding a third-party login to
 * an existing account, resetting the login or payment password, logging in or registering with a
 * code, and binding or unbinding phone, email and other linked accounts. An integer mode read from
 * the launching Bundle, InputAccountType, decides the title and button text in initData, which
 * request goes out when the user asks for a code again or switches to email, and what the submit
 * button does with the typed code. Replies come back through onRequestSuccess and onRequestFinal,
 * which switch on the request action to update and store the app-wide user record, open the next
 * screen or show the server message. A 60-second countdown locks the resend link while a code is
 * pending.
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
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.settings.UserAccountOperationActivity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.interfaces.user.IUserRegisterView;

/**
 * Implements IUserRegisterView, so the presenter can report back through checkData and
 * loginEasemob, while requests sent directly through sendRequest report back through the two
 * request callbacks below.
 */
public class UserRegisterAddCodeActivity extends BaseActivity<UserRegisterPresenter> implements IUserRegisterView {
    private EditText et_code;
    private TextView btn_binding;
    private TextView text_again_code;
    /**
     * Account data from the launching Bundle under "UserInfoBean"; the resend, email and submit
     * branches read its user name, phone, email and nation code, so those modes need it to be
     * present.
     */
    private UserInfoBeanNew userInfoBeanNew;
    /**
     * Help-line number taken from the yzm_tips reply; it stays null until that reply arrives, so
     * tapping text_phone before then dials nothing.
     */
    private String tleStr;//电话
    /**
     * Code typed by the user at submit time, kept in a field because the success handlers forward
     * it to the next screen after the request returns.
     */
    private String yzm;//验证码
    private TextView text_email,text_phone,text_content;//备注
    /**
     * The mode switch for the whole screen; the code uses values up to 20 and can move a screen
     * from 8 to 17 at runtime when userSendYzmForLogin reports changeType 0.
     */
    private int InputAccountType=0;//1 登录修改密码  2支付密码设置 3更改支付密码 4找回支付密码 5 手机号找回登录密码 6 邮箱找回登录密码
    private LoadingDialog loadingDialog;//提示框
    private TimeCount mTimeCount;
    /**
     * Notice shown in a disabled text_email in the code-login modes 8 and 17, so the view carries
     * text but reacts to no tap.
     */
    private String registerTishi="如果该号码没有注册，我们将自动帮你注册账号";
    @Override
    protected UserRegisterPresenter initPresenter() {
        // The presenter gets this activity as its view, which is how checkData and the other view
        // calls reach the screen.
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
        // Of these views, text_phone, btn_binding, text_again_code and text_email get this
        // activity as click listener, and their ids are handled in onNoDoubleClick; text_content
        // is only written to.
        text_phone = findViewById(R.id.text_phone);
        btn_binding = findViewById(R.id.btn_binding);
        et_code = findViewById(R.id.et_code);
        text_again_code = findViewById(R.id.text_again_code);
        text_email = findViewById(R.id.text_email);
        text_content = findViewById(R.id.text_content);
        btn_binding.setOnClickListener(this);
        text_again_code.setOnClickListener(this);
        text_email.setOnClickListener(this);
        text_phone.setOnClickListener(this);
        // Built here so the dialog exists before any click or reply tries to show or dismiss it.
        loadingDialog=new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        // Both values come from the launching Bundle; a missing mode falls back to 0, the
        // bind-to-existing-account flow.
        userInfoBeanNew=(UserInfoBeanNew) getParcelable("UserInfoBean");
        InputAccountType=getInt("InputAccountType",0);
        // Sets title and button text per mode; mode 6 and any value without a branch keep the
        // title from setTitleText and the layout's button text.
        if(InputAccountType==0) {
            mTitleView.setTitleText("绑定现有账户");
        }else if(InputAccountType ==1||InputAccountType==5||InputAccountType ==18||InputAccountType ==19){
            mTitleView.setTitleText("重置登录密码");
            btn_binding.setText("下一步");
        }else if(InputAccountType ==2){
            mTitleView.setTitleText("设置支付密码");
            btn_binding.setText("下一步");
        }else if(InputAccountType ==3){
            mTitleView.setTitleText("重置支付密码");
            btn_binding.setText("下一步");
        }else if(InputAccountType ==4){
            mTitleView.setTitleText("找回支付密码");
            btn_binding.setText("下一步");
        }else if(InputAccountType ==7){
            mTitleView.setTitleText("邮箱注册");
            btn_binding.setText("下一步");
        }else if(InputAccountType ==8||InputAccountType ==17){
            mTitleView.setTitleText("验证码登录");
            btn_binding.setText("登录");
            text_email.setVisibility(View.VISIBLE);
            text_email.setEnabled(false);
            text_email.setText(registerTishi);
        }else if(InputAccountType ==9){
            mTitleView.setTitleText("绑定");
            btn_binding.setText("下一步");
        }else if(InputAccountType==10) {
            mTitleView.setTitleText("绑定手机");
            btn_binding.setText("确定");
        }else if(InputAccountType==11) {
            mTitleView.setTitleText("绑定邮箱");
            btn_binding.setText("确定");
        }else if(InputAccountType==12) {
            mTitleView.setTitleText("解绑手机");
            btn_binding.setText("确定");
        }else if(InputAccountType==13) {
            mTitleView.setTitleText("解绑邮箱");
            btn_binding.setText("确定");
        }else if(InputAccountType==14) {
            mTitleView.setTitleText("换绑手机");
            btn_binding.setText("确定");
        }else if(InputAccountType==15) {
            mTitleView.setTitleText("换绑邮箱");
            btn_binding.setText("确定");
        }else if(InputAccountType==16) {
            mTitleView.setTitleText("解绑微信");
            btn_binding.setText("确定");
        }else if(InputAccountType==20) {
            mTitleView.setTitleText("解绑支付宝");
            btn_binding.setText("确定");
        }

        // Guard only for this display block; the click handlers below read userInfoBeanNew without
        // such a check.
        if(userInfoBeanNew!=null) {
            text_content.setText(userInfoBeanNew.getSelfDesc());
            // Offers the switch-to-email link only when an email exists and the mode is not in the
            // excluded list; for example mode 3 with an email set shows the link, while mode 10
            // falls to the next branch and hides it.
            if(!TextUtils.isEmpty(userInfoBeanNew.getEmail())&&InputAccountType!=6&&InputAccountType!=7
               &&InputAccountType!=8&&InputAccountType!=9&&InputAccountType!=10&&InputAccountType!=11
               &&InputAccountType!=12&&InputAccountType!=13&&InputAccountType!=14&&InputAccountType!=15
               &&InputAccountType!=17&&InputAccountType!=18) {
                text_email.setVisibility(View.VISIBLE);
                text_email.setText("手机不在身边？点我，使用邮箱" + UserInfoUtils.getUserEmail(userInfoBeanNew) + "进行操作");
            }else if(InputAccountType!=17&&InputAccountType!=8){
                text_email.setVisibility(View.GONE);
            }
        }
        // 60000 ms in 1000 ms steps gives roughly sixty ticks, during which the resend link stays
        // disabled.
        mTimeCount = new TimeCount(60000, 1000);
        mTimeCount.start();
        // Asks the presenter for the help-line data; the yzm_tips reply handled in
        // onRequestSuccess fills tleStr and text_phone.
        presenter.selectTel();
    }

    @Override
    public void checkData(String s) {
        if(loadingDialog!=null){
            loadingDialog.dismissLoadingDialog();
        }
        showLongToast(s);
    }

    @Override
    public void loginEasemob(boolean loginHx) {

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.text_phone:
                // Dials only after tleStr has been filled by the yzm_tips reply.
                if(!TextUtils.isEmpty(tleStr)) {
                    PickLocalImageUtils.toTel(this, tleStr);
                }
                break;
            case R.id.text_again_code:
                // Restarts the countdown before asking for a new code, which disables the resend
                // link again while the request is out.
                mTimeCount.start();
                if(InputAccountType==0){
                    presenter.checkAccount(userInfoBeanNew.getUserName());
                }else if(InputAccountType==1){
                    presenter.checkPwdAccount(userInfoBeanNew.getUserName());
                }else if(InputAccountType==19){
                    if(!TextUtils.isEmpty(userInfoBeanNew.getUserName())){
                        presenter.checkPwdAccount(userInfoBeanNew.getUserName());
                    }else if(!TextUtils.isEmpty(userInfoBeanNew.getEmail())){
                        presenter.checkPwdAccount(userInfoBeanNew.getEmail());
                    }
                }else if(InputAccountType==2||InputAccountType==3||InputAccountType==4) {
                    sendYzmForSetPaypwd();
                }else if(InputAccountType==5) {
                    mTimeCount.start();
                    sendPhoneYzmForResetPwd();
                }else if(InputAccountType==18) {
                    mTimeCount.start();
                    sendEmailYzmForResetPwd();
                }else if(InputAccountType==7) {
                    mTimeCount.start();
                    presenter.registerEmailByCode(userInfoBeanNew.getEmail());
                }else if(InputAccountType==8) {
                    mTimeCount.start();
                    // Mode 8 sends the login code to the phone when it is set, otherwise to the
                    // email.
                    presenter.userSendYzmForLogin(TextUtils.isEmpty(userInfoBeanNew.getPhone())?userInfoBeanNew.getEmail():userInfoBeanNew.getPhone());
                }else if(InputAccountType==10||InputAccountType==14) {
                    // The first argument is 1 for phone (modes 10 and 14) and 2 for email (modes
                    // 11 and 15), matching the submit branch below.
                    presenter.obtainAddSMS(1,userInfoBeanNew.getPhone());
                }else if(InputAccountType==11||InputAccountType==15) {
                    presenter.obtainAddSMS(2,userInfoBeanNew.getEmail());
                }else if(InputAccountType==12) {
                    // Removal codes map as mode 12 to 1, 13 to 2, 16 to 0 and 20 to 3, the same
                    // numbers the submit branch passes to obtainRemoveAccount.
                    presenter.obtainRemoveSMS(1);
                }else if(InputAccountType==13) {
                    presenter.obtainRemoveSMS(2);
                }else if(InputAccountType==16) {
                    presenter.obtainRemoveSMS(0);
                }else if(InputAccountType==20) {
                    presenter.obtainRemoveSMS(3);
                }else if(InputAccountType==17) {
                    // Mode 17 resends through registerEmailByCode only when an email exists;
                    // without one only the countdown restarts.
                    mTimeCount.start();
                    if(!TextUtils.isEmpty(userInfoBeanNew.getEmail())) {
                        presenter.registerEmailByCode(userInfoBeanNew.getEmail());
                    }
                }
                break;
            case R.id.text_email:
                // Shown before the request; onRequestSuccess and onRequestFinal both dismiss it
                // when the reply comes back.
                loadingDialog.showLoadingDialog();
                if(InputAccountType==0){
                    presenter.getWxCodeByEmail(userInfoBeanNew.getEmail());
                }else if(InputAccountType==1||InputAccountType==19){
                    // Modes 1 and 19 both pass the user name here, even though 19 may have reached
                    // this screen with only an email.
                    presenter.getPwdByEmail(userInfoBeanNew.getUserName());
                }else if(InputAccountType==2||InputAccountType==3||InputAccountType==4) {
                    sendYzmForPaypwdChangeToEmail();
                }else if(InputAccountType==5) {
                    sendEmailYzmForResetPwd();
                }else if(InputAccountType==16) {
                    presenter.obtainRemoveEmailSMS();
                }else if(InputAccountType==20) {
                    presenter.obtainRemoveEmailSMSByZfb();
                }
                break;
            case R.id.btn_binding:
                // An empty code is rejected before any dialog or request, so no spinner is left
                // open.
                if(TextUtils.isEmpty(et_code.getText())){
                    showLongToast(getResources().getString(R.string.str_code_empty));
                    return;
                }
                loadingDialog.showLoadingDialog();
                // Saved in the field, since success branches such as userFindPwdSubYzm forward it
                // to UserRegisterPwdActivity.
                yzm=et_code.getText().toString();
                if(InputAccountType==0){
                    presenter.getBindingAccount(userInfoBeanNew.getOpenId(),userInfoBeanNew.getUserName(),
                            userInfoBeanNew.getOpenNick(),yzm,userInfoBeanNew.getNationCode(),userInfoBeanNew.getUnionId());
                }else if(InputAccountType==1){
                    presenter.userFindPwdSubYzm(yzm,userInfoBeanNew.getUserName(),userInfoBeanNew.getNationCode());
                }else if(InputAccountType==19){
                    // Same name-then-email choice as the resend branch for mode 19; if both are
                    // empty an empty name is sent.
                    String userName="";
                    if(!TextUtils.isEmpty(userInfoBeanNew.getUserName())){
                        userName=userInfoBeanNew.getUserName();
                    }else if(!TextUtils.isEmpty(userInfoBeanNew.getEmail())){
                        userName=userInfoBeanNew.getEmail();
                    }
                    presenter.userFindPwdSubYzm(yzm,userName,userInfoBeanNew.getNationCode());
                }else if(InputAccountType==2||InputAccountType==3||InputAccountType==4) {
                    presenter.userSetPaypwdSubYzm(0,yzm);
                }else if(InputAccountType==5) {
                    // Mode 5 makes no server call here; it hands the code to
                    // UserRegisterPwdActivity as mode 6 with codeByStatus 0, while mode 18 below
                    // does the same with codeByStatus 1.
                    Bundle bundle2=new Bundle();
                    bundle2.putInt("InputAccountType",6);
                    bundle2.putParcelable("UserInfoBean",userInfoBeanNew);
                    bundle2.putString("yzm",yzm);
                    bundle2.putInt("codeByStatus",0);
                    startActivity(UserRegisterPwdActivity.class,bundle2);
                    // Dismissed right away because no request was sent that would dismiss it in a
                    // callback.
                    loadingDialog.dismissLoadingDialog();
                }else if(InputAccountType==18) {
                    Bundle bundle2=new Bundle();
                    bundle2.putInt("InputAccountType",6);
                    bundle2.putParcelable("UserInfoBean",userInfoBeanNew);
                    bundle2.putString("yzm",yzm);
                    bundle2.putInt("codeByStatus",1);
                    startActivity(UserRegisterPwdActivity.class,bundle2);
                    loadingDialog.dismissLoadingDialog();
                }else if(InputAccountType==6){

                }else if(InputAccountType==7) {
                    // Mode 7 checks whether the email already belongs to an account; the outcome
                    // is read from status codes in onRequestFinal under checkEmailIsBindUser.
                    presenter.checkEmailIsBindUser(userInfoBeanNew.getEmail(),yzm);
                }else if(InputAccountType==8) {
                    loadingDialog.showLoadingDialog();
                    // Login type 1 sends phone plus nation code; type 2 sends the email with no
                    // nation code.
                    if(TextUtils.isEmpty(userInfoBeanNew.getPhone())){
                        presenter.userLoginForYzm(2,userInfoBeanNew.getEmail(),yzm,null);
                    }else{
                        presenter.userLoginForYzm(1,userInfoBeanNew.getPhone(),yzm,userInfoBeanNew.getNationCode());
                    }

                }else if(InputAccountType==10||InputAccountType==14) {
                    presenter.obtainAddAccount(userInfoBeanNew.getPhone(),yzm,1);
                }else if(InputAccountType==11||InputAccountType==15) {
                    presenter.obtainAddAccount(userInfoBeanNew.getEmail(),yzm,2);
                }else if(InputAccountType==12) {
                    presenter.obtainRemoveAccount(yzm,1);
                }else if(InputAccountType==13) {
                    presenter.obtainRemoveAccount(yzm,2);
                }else if(InputAccountType==16) {
                    presenter.obtainRemoveAccount(yzm,0);
                }else if(InputAccountType==20) {
                    // Mode 20 also passes receiveType from the launching Bundle, 0 when it is
                    // absent.
                    presenter.obtainRemoveAccount(yzm,3,getInt("receiveType",0));
                }else if(InputAccountType==17) {
                    loadingDialog.showLoadingDialog();
                    // Mode 17 registers with the typed code; the doUserRegist reply logs the new
                    // user in and opens the home screen.
                    presenter.doUserRegist(userInfoBeanNew,yzm);
                }
                break;
        }
    }

    /**
     * Each of these four helpers sets signed token parameters on a RequestAction constant and
     * sends it through the base sendRequest; the reply returns to the two callbacks below under
     * the same constant.
     */
    private void sendPhoneYzmForResetPwd() {
        // The parameters are stored on the enum constant itself, a single shared instance, which
        // is why they are set right before each send.
        RequestAction.sendPhoneYzmForResetPwd.setParams(SignUtils.getParametersToken());
        sendRequest(RequestAction.sendPhoneYzmForResetPwd);

    }
    private void sendEmailYzmForResetPwd() {
        RequestAction.sendEmailYzmForResetPwd.setParams(SignUtils.getParametersToken());
        sendRequest(RequestAction.sendEmailYzmForResetPwd);

    }

    private void sendYzmForSetPaypwd() {
        RequestAction.sendYzmForSetPaypwd.setParams(SignUtils.getParametersToken());
        sendRequest(RequestAction.sendYzmForSetPaypwd);

    }
    private void sendYzmForPaypwdChangeToEmail() {
        RequestAction.sendYzmForPaypwdChangeToEmail.setParams(SignUtils.getParametersToken());
        sendRequest(RequestAction.sendYzmForPaypwdChangeToEmail);

    }


    @Override
    protected void onRequestSuccess(ResponseSuccessAction responseSuccessAction) {
        super.onRequestSuccess(responseSuccessAction);
        loadingDialog.dismissLoadingDialog();
        switch (responseSuccessAction.getRequestAction()) {
            // Unbind success clears the matching field on the app-wide user, saves that record,
            // then goes back to UserAccountOperationActivity; the four unbind cases differ only in
            // the field cleared.
            case doUserUnbindPhoneNo:
                MvpAppliaction.getInstance().getUserInfo().setPhone("");
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                ToastUtils.INSTANCE.showSuccessToast(this,"解绑手机成功");
                ActivityCollector.startBackActivity(UserAccountOperationActivity.class);
                hideSoftInputFromWindow(et_code);
                break;
            case doUserUnbindEmail:
                MvpAppliaction.getInstance().getUserInfo().setEmail("");
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                ToastUtils.INSTANCE.showSuccessToast(this,"解绑邮箱成功");
                ActivityCollector.startBackActivity(UserAccountOperationActivity.class);
                hideSoftInputFromWindow(et_code);
                break;
            case doUserUnbindWechat:
                MvpAppliaction.getInstance().getUserInfo().setOpenId("");
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                ToastUtils.INSTANCE.showSuccessToast(this,"解绑微信成功");
                ActivityCollector.startBackActivity(UserAccountOperationActivity.class);
                hideSoftInputFromWindow(et_code);
                break;
            case doUserUnbindZfb:
                MvpAppliaction.getInstance().getUserInfo().setZfbUserId("");
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                ToastUtils.INSTANCE.showSuccessToast(this,"解绑支付宝成功");
                ActivityCollector.startBackActivity(UserAccountOperationActivity.class);
                hideSoftInputFromWindow(et_code);
                break;
            case doUserBindPhoneNo:
                // Bind success writes the phone or email this screen sent the code to, taken from
                // userInfoBeanNew, not from the reply.
                MvpAppliaction.getInstance().getUserInfo().setPhone(userInfoBeanNew.getPhone());
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                ToastUtils.INSTANCE.showSuccessToast(this,"绑定手机成功");
                ActivityCollector.startBackActivity(UserAccountOperationActivity.class);
                hideSoftInputFromWindow(et_code);
                break;
            case doUserBindEmail:
                MvpAppliaction.getInstance().getUserInfo().setEmail(userInfoBeanNew.getEmail());
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                ToastUtils.INSTANCE.showSuccessToast(this,"绑定邮箱成功");
                ActivityCollector.startBackActivity(UserAccountOperationActivity.class);
                hideSoftInputFromWindow(et_code);
                break;
            case wxBindExistUserCheckInput:
                showLongToast(responseSuccessAction.getHttpBean().getMessage());
                break;
            case userFindPwdCheckInput://判断信息之后发送手机验证码
                showLongToast(responseSuccessAction.getHttpBean().getMessage());
                break;
            // Replies to switch-to-email requests store the server message in selfDesc and reopen
            // the flow in UserRegisterAddCodeByEmailActivity with the same mode.
            case userUnBindWechatChangeToEmail:
            case userFindPwdChangeToEmail:
            case wxBindExistUserChangeToEmail:
            case sendYzmForPaypwdChangeToEmail:
            case sendEmailYzmForResetPwd://通过邮箱修改密码并且验证码发送到邮箱
            case userUnBindZfbSendYzmToEmail:
                // Mode 18 already works by email on this screen, so it only shows the message and
                // stays here.
                if(InputAccountType==18){
                    showLongToast(responseSuccessAction.getHttpBean().getMessage());
                    break;
                }
                userInfoBeanNew.setSelfDesc(responseSuccessAction.getHttpBean().getMessage());
                Bundle bundle=new Bundle();
                bundle.putParcelable("UserInfoBean",userInfoBeanNew);
                bundle.putInt("InputAccountType",InputAccountType);
                startActivity(UserRegisterAddCodeByEmailActivity.class,bundle);
                break;
            case thirdAuthBindExistUser:
                showLongToast(responseSuccessAction.getHttpBean().getMessage());
                // The reply carries the bound user; it becomes the app-wide user only when none is
                // loaded, and its openId and openNick are copied either way before saving and
                // going home.
                UserInfoBeanNew boundUserInfo= (UserInfoBeanNew) responseSuccessAction.getHttpBean().getObject();
                if(MvpAppliaction.getInstance().isUserInfoEmpty()){
                    MvpAppliaction.getInstance().setUserInfo(boundUserInfo);
                }
                MvpAppliaction.getInstance().getUserInfo().setOpenId(boundUserInfo.getOpenId());
                MvpAppliaction.getInstance().getUserInfo().setOpenNick(boundUserInfo.getOpenNick());
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                VersionUtils.startHomeActivity(this);
                hideSoftInputFromWindow(et_code);
                break;
            case sendYzmForBindInSetPaypwd://发送绑定手机的验证码
            case sendYzmForSetPaypwd:
            case userSendYzmForBindPhoneNo:
            case userSendYzmForBindEmail:
            case sendPhoneYzmForResetPwd:
                showLongToast(responseSuccessAction.getHttpBean().getMessage());
                break;
            case initUserUnbindPhoneNo:
            case initUserUnbindEmail:
            case initUserUnbindZfb:
                showLongToast(responseSuccessAction.getHttpBean().getMessage());
                break;
            case doUserBindInSetPaypwd://绑定手机or邮箱用验证码绑定
            case userFindPwdSubYzm:
                // Picks the mode for the password screen: 18 becomes 6, 19 becomes 1, anything
                // else passes through, e.g. mode 1 stays 1.
                Bundle bundle2=new Bundle();
                if(InputAccountType==18){
                    bundle2.putInt("InputAccountType",6);
                }else if(InputAccountType==19){
                    bundle2.putInt("InputAccountType",1);
                }else {
                    bundle2.putInt("InputAccountType",InputAccountType);
                }
                bundle2.putParcelable("UserInfoBean",userInfoBeanNew);
                bundle2.putString("yzm",yzm);
                startActivity(UserRegisterPwdActivity.class,bundle2);
                break;
            case doUserRegist://直接注册
                // The reply object is the new user; it is handed to insertAppliactionUserInfo
                // before the app-wide user is saved and the home screen opens.
                UserInfoBeanNew userInfoBean= (UserInfoBeanNew) responseSuccessAction.getHttpBean().getObject();
                presenter.insertAppliactionUserInfo(userInfoBean);
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                hideSoftInputFromWindow(et_code);
                VersionUtils.startHomeActivity(this);
                break;
            case userSetPaypwdSubYzm://提交验证码去设置支付密码
            case userSetPaypwdSubEmailYzm:
                // Maps payment modes for the next screen: 2 becomes 4, 4 becomes 5, and 3 passes
                // through unchanged.
                Bundle bundle4=new Bundle();
                if(InputAccountType==2){
                    bundle4.putInt("InputAccountType",4);
                }else if(InputAccountType==4){
                    bundle4.putInt("InputAccountType",5);
                }else {
                    bundle4.putInt("InputAccountType",InputAccountType);
                }
                bundle4.putParcelable("UserInfoBean",userInfoBeanNew);
                bundle4.putString("yzm",yzm);
                startActivity(UserRegisterPwdActivity.class,bundle4);
                break;
            case userLoginForYzm://用验证码登录
                UserInfoBeanNew loginInUserInfo= (UserInfoBeanNew) responseSuccessAction.getHttpBean().getObject();
                presenter.insertAppliactionUserInfo(loginInUserInfo);
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());

                hideSoftInputFromWindow(et_code);
                VersionUtils.startHomeActivity(this);
                break;
            case userSendYzmForLogin://更改登录方式判断
                // The reply object must be an Integer for this unboxing cast.
                int changeType=(int)responseSuccessAction.getHttpBean().getObject();
                // A mode already at 17 ignores this; otherwise changeType 0 shows the register
                // notice and switches to mode 17, so later resends use registerEmailByCode and
                // submit uses doUserRegist, and changeType 1 only shows the message.
                if(InputAccountType!=17){
                    if(changeType==0) {
                        text_email.setVisibility(View.VISIBLE);
                        text_email.setEnabled(false);
                        text_email.setText(registerTishi);
                        InputAccountType = 17;
                    }else if(changeType==1) {
                        showLongToast(responseSuccessAction.getHttpBean().getMessage());
                    }
                }
                break;
            case yzm_tips:
                // Fills tleStr for the dial tap and shows the tip; modes 18 and 19 hide text_email
                // here as well.
                BalanceTipsBean balanceTipsBean = (BalanceTipsBean) responseSuccessAction.getHttpBean().getObject();
                tleStr = balanceTipsBean.getPhone();
                text_phone.setText(balanceTipsBean.getTips());
                if(InputAccountType==18||InputAccountType==19){
                    text_email.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction responseFinalAction) {
        // Closes the dialog before the base handler so it is closed for every reply this callback
        // handles.
        loadingDialog.dismissLoadingDialog();
        super.onRequestFinal(responseFinalAction);
        switch (responseFinalAction.getRequestAction()) {
            case checkEmailIsBindUser:
                // Status 203 means registration data already exists: the returned user, with the
                // typed email added in mode 7, goes to UserRegisterDataActivity with
                // UserRegisterType 2. Status 202 registers directly, and any other status shows
                // the message.
                if(responseFinalAction.getHttpBean().getStatusCode() == 203) {
                    UserInfoBeanNew userInfo=(UserInfoBeanNew)responseFinalAction.getHttpBean().getObject();
                    if(InputAccountType==7){///邮箱注册
                        userInfo.setEmail(userInfoBeanNew.getEmail());
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt("UserRegisterType",2);//已经有注册数据
                    bundle.putParcelable("UserInfoBean", userInfo);
                    bundle.putString("yzm",yzm);
                    startActivity(UserRegisterDataActivity.class, bundle);
                }else if(responseFinalAction.getHttpBean().getStatusCode() == 202) {
                    // The dialog closed at the top of this method is shown again because another
                    // request goes out.
                    loadingDialog.showLoadingDialog();
                    presenter.doUserRegist(userInfoBeanNew,yzm);//直接注册
                } else{
                    showLongToast(responseFinalAction.getHttpBean().getMessage());
                }
                break;
            case wxBindExistUserCheckInput:
            case userFindPwdCheckInput:
            case sendYzmForSetPaypwd:
            case userUnBindWechatChangeToEmail:
            case doUserRegist://直接注册
            case sendEmailYzmForResetPwd://通过邮箱修改密码并且验证码发送到邮箱
            case userUnBindZfbSendYzmToEmail:
            case sendYzmForPaypwdChangeToEmail:
            case thirdAuthBindExistUser:
            case userFindPwdSubYzm:
            case doUserBindInSetPaypwd://绑定手机or邮箱用验证码绑定
            case userSetPaypwdSubYzm://提交验证码去设置支付密码
            case userSetPaypwdSubEmailYzm:
            case initUserUnbindZfb:
            case doUserUnbindWechat:
                showLongToast(responseFinalAction.getHttpBean().getMessage());
                break;
            // A failed code-send ends the countdown at once: onFinish re-enables the resend link
            // and resets its text, and cancel stops further ticks, so after a failure 10 s in the
            // user can retry at once.
            case sendYzmForBindInSetPaypwd://发送绑定手机的验证码
            case sendPhoneYzmForResetPwd:
            case initUserUnbindPhoneNo:
            case initUserUnbindEmail:
                mTimeCount.onFinish();
                mTimeCount.cancel();
            break;
            // Login and bind or unbind failures use the error toast instead of the plain long
            // toast.
            case userLoginForYzm:
            case doUserUnbindPhoneNo:
            case doUserUnbindEmail:
            case doUserUnbindZfb:
            case doUserBindPhoneNo:
            case doUserBindEmail:
                ToastUtils.INSTANCE.showErrorToast(this,responseFinalAction.getHttpBean().getMessage());
                break;
            case userFindPwdChangeToEmail:
            case wxBindExistUserChangeToEmail:
                // The message goes both into text_content and a toast.
                text_content.setText(responseFinalAction.getHttpBean().getMessage());
                showLongToast(responseFinalAction.getHttpBean().getMessage());
                break;
            case userSendYzmForBindPhoneNo:
            case userSendYzmForBindEmail:
            case userSendYzmForLogin:
                mTimeCount.onFinish();
                mTimeCount.cancel();
                break;
            case yzm_tips:
                // Clears the tip on failure; tleStr keeps its earlier value, null at first, so the
                // dial tap still does nothing.
                text_phone.setText("");
                break;
        }
    }



    @Override
    protected void onDestroy() {
        // The timer is finished and cancelled before the views go away, so no queued tick writes
        // to a destroyed screen; it is nulled afterwards.
        mTimeCount.onFinish();
        mTimeCount.cancel();
        mTimeCount=null;
        super.onDestroy();
    }

    /**
     * Inner, non-static class so the callbacks can reach text_again_code and text_content of the
     * activity.
     */
    private class TimeCount extends CountDownTimer {

        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Re-enables the resend link and text_content together, reversing what onTick
            // disables.
            text_again_code.setEnabled(true);
            text_content.setEnabled(true);
            text_again_code.setText("验证码没收到？重新发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Every tick keeps both views disabled, so a click or setEnabled call between ticks is
            // overridden within a second.
            text_again_code.setEnabled(false);
            text_content.setEnabled(false);
            // Integer division floors to whole seconds: 59980 ms left shows 59, and under 1000 ms
            // shows 0.
            text_again_code.setText("接收验证码大约需要" + millisUntilFinished / 1000 + "秒");
        }
    }
}
