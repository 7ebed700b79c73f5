/*
 * Shows the account and security overview for the signed-in user and opens the screen that changes
 * each item. onResume rereads the app-wide user info each time the screen comes to the front, so
 * values bound in child screens appear on return. Row clicks pack the user bean and numeric type
 * codes into a Bundle for the target activity. The login-password row instead asks whether the
 * reset code should go to the phone or the email, shows a loading dialog and sends the request.
 * The response callbacks close the dialog and then either open the code entry screen or show the
 * server message.
 */
package com.sybevik.jhqd.view.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.user.register.UserRegisterAddCodeActivity;
import com.sybevik.jhqd.view.activity.user.register.UserRegisterAddCodeByEmailActivity;
import com.sybevik.jhqd.view.baseview.dialog.ListPopupWindow;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.interfaces.settings.ISettingsView;

import java.util.Map;

public class SafetyContentActivity extends BaseActivity<SettingsPresenter> implements ISettingsView {

    private LinearLayout ly_zfb;
    private LinearLayout ly_wx;
    private LinearLayout ly_tell;
    private LinearLayout ly_account;
    private LinearLayout ly_login_pwd;
    private LinearLayout ly_pay_pwd;
    private TextView text_wx;
    private TextView text_zfb;
    private TextView text_tell;
    private TextView text_account;
    private LinearLayout ly_email;
    private TextView text_email;
    private ImageView img_more;
    /**
     * Lets the user pick phone or email for the login password reset.
     */
    private ListPopupWindow listPopupWindow;
    private TextView text_send_code;
    /**
     * Shown while a reset code is requested; it is dismissed in the response callbacks or in
     * obtainPwdUpdateSMS when the chosen channel is not bound.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected SettingsPresenter initPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_safety_content;
    }

    @Override
    protected String setTitleText() {
        return "账号及安全";
    }

    @Override
    protected void initView() {
        ly_account = findViewById(R.id.ly_account);
        ly_tell = findViewById(R.id.ly_tell);
        ly_wx = findViewById(R.id.ly_wx);
        ly_zfb = findViewById(R.id.ly_zfb);
        ly_login_pwd = findViewById(R.id.ly_login_pwd);
        ly_pay_pwd = findViewById(R.id.ly_pay_pwd);
        ly_email = findViewById(R.id.ly_email);

        text_wx = findViewById(R.id.text_wx);
        text_zfb = findViewById(R.id.text_zfb);
        text_tell = findViewById(R.id.text_tell);
        text_account = findViewById(R.id.text_account);
        text_email = findViewById(R.id.text_email);
        text_send_code = findViewById(R.id.text_send_code);
        img_more = findViewById(R.id.img_more);

        ly_tell.setOnClickListener(this);
        ly_wx.setOnClickListener(this);
        ly_zfb.setOnClickListener(this);
        ly_login_pwd.setOnClickListener(this);
        ly_pay_pwd.setOnClickListener(this);
        ly_email.setOnClickListener(this);
        ly_account.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Both are built once and reused for every click on this screen.
        listPopupWindow = new ListPopupWindow(this);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in initData makes changes made in the screens opened below
        // show up when the user returns.
        initUserData();
    }

    private void initUserData(){
        // Once a user name is set the row is disabled and its arrow hidden; with an empty name the
        // placeholder and arrow show and the row stays clickable.
        if(TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getUserName())){
            text_account.setText("未设置");
            img_more.setVisibility(View.VISIBLE);
            ly_account.setEnabled(true);
        } else {
            img_more.setVisibility(View.GONE);
            text_account.setText(MvpAppliaction.getInstance().getUserInfo().getUserName());
            ly_account.setEnabled(false);
        }

        // Each row shows the bound value, formatted by UserInfoUtils or given as a nickname, or a
        // prompt to bind when the stored value is empty.
        if(!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getPhone())) {
            text_tell.setText(UserInfoUtils.getUserPhone(MvpAppliaction.getInstance().getUserInfo()));
        } else text_tell.setText("去绑定手机号");

        if(!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getEmail())){
            text_email.setText(UserInfoUtils.getUserEmail(MvpAppliaction.getInstance().getUserInfo()));
        } else text_email.setText("去绑定邮箱");

        // WeChat and Alipay are checked by their ids but displayed by their nicknames.
        if(!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getOpenId())) {
            text_wx.setText(MvpAppliaction.getInstance().getUserInfo().getOpenNick());
        } else text_wx.setText("去设置提现微信");

        if(!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getZfbUserId())) {
            text_zfb.setText(MvpAppliaction.getInstance().getUserInfo().getZfbNick());
        } else text_zfb.setText("去设置提现支付宝");
    }

    @Override
    public void onNoDoubleClick(View v) {
        // A new Bundle on each click, so extras from one row never reach another screen.
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.ly_account: // 用户自定义账号
                // This row is only clickable while the user name is empty; see initUserData.
                bundle.putInt("UserDataType", 1);
                startActivity(UserSettingsDataActivity.class, bundle);
            break;
            case R.id.ly_tell: // 跳转到 用户绑定手机
                bundle.putParcelable("UserInfoBean", MvpAppliaction.getInstance().getUserInfo());
                // AccountType codes used on this screen: 0 WeChat, 1 phone, 2 email, 3 Alipay.
                bundle.putInt("AccountType", 1);
                // 0 when no phone is bound yet and -1 when one is; for example an empty phone
                // gives 0.
                bundle.putInt("UserRegisterType", TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getPhone()) ? 0 : -1);
                startActivity(UserAccountOperationActivity.class, bundle);
            break;
            case R.id.ly_email: // 跳转到 用户绑定邮箱
                bundle.putParcelable("UserInfoBean", MvpAppliaction.getInstance().getUserInfo());
                bundle.putInt("AccountType", 2);
                bundle.putInt("UserRegisterType", TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getEmail()) ? 0 : -1);
                startActivity(UserAccountOperationActivity.class, bundle);
            break;
            case R.id.ly_wx: // 跳转到 用户绑定 微信
                bundle.putParcelable("UserInfoBean", MvpAppliaction.getInstance().getUserInfo());
                // The WeChat and Alipay rows pass no UserRegisterType.
                bundle.putInt("AccountType", 0);
                startActivity(UserAccountOperationActivity.class, bundle);
            break;
            case R.id.ly_zfb: // 跳转到 用户绑定 支付宝
                bundle.putParcelable("UserInfoBean", MvpAppliaction.getInstance().getUserInfo());
                bundle.putInt("AccountType", 3);
                startActivity(UserAccountOperationActivity.class, bundle);
            break;
            case R.id.ly_login_pwd: // 显示popwindow，让用户选择重置密码方式
                // The chooser opens when at least one of phone or email is bound. Both options are
                // still listed, and obtainPwdUpdateSMS turns down the one that is not bound.
                if(!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getPhone())
                        || !TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getEmail())) {
                    listPopupWindow.showPopupwindow(rootGroup, "选择重置密码方式", new String[]{"手机","邮箱"},
                            new ListPopupWindow.OnListItemClickListener() {
                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onItems(int i, Object o) {
                                    // The dialog goes up before the request. List index 0 maps to
                                    // sendType 1 (phone) and index 1 to sendType 2 (email).
                                    loadingDialog.showLoadingDialog();
                                    if(i == 0){ // 通过手机重置密码
                                        obtainPwdUpdateSMS(1);
                                    } else if(i == 1){ // 通过邮箱重置密码
                                        obtainPwdUpdateSMS(2);
                                    }
                                }

                                @Override
                                public String onItemShow(int i, Object o, View view) {
                                    // Each item's label is the option string itself.
                                    return o.toString();
                                }
                            });
                } else showLongToast("请先绑定手机或邮箱");
            break;
            case R.id.ly_pay_pwd: // 用户进入到 支付密码设置
                // Status type 3 and this class are put into the shared PasswordSession before
                // PayPwdSettingsActvity is started.
                PasswordSession.getSession().putPayStatusType(3);
                PasswordSession.getSession().putPayPwdActivity(SafetyContentActivity.class);
                startActivity(PayPwdSettingsActvity.class);
            break;
            default:break;
        }
    }

    // 发送重置密码验证码（1 手机，2 邮箱）
    public void obtainPwdUpdateSMS(int sendType){
        // Both channels send only the signed token parameters; no phone number or email address is
        // added here.
        Map<String, Object> params = SignUtils.getParametersToken();
        if(sendType == 1){
            if(TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getPhone())){
                // With no bound phone no request is sent, so the dialog opened in onItems has to
                // be dismissed here, since no callback will follow.
                loadingDialog.dismissLoadingDialog();
                showLongToast("请先绑定手机");
            } else {
                // The params are stored on the shared enum constant right before sending.
                RequestAction.sendPhoneYzmForResetPwd.setParams(params);
                sendRequest(RequestAction.sendPhoneYzmForResetPwd);
            }
        } else if(sendType == 2){
            if(TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getEmail())){
                loadingDialog.dismissLoadingDialog();
                showLongToast("请先绑定邮箱");
            } else {
                RequestAction.sendEmailYzmForResetPwd.setParams(params);
                sendRequest(RequestAction.sendEmailYzmForResetPwd);
            }
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        // Dismissed before branching, whichever request answered.
        loadingDialog.dismissLoadingDialog();
        switch (success.getRequestAction()){
            case sendPhoneYzmForResetPwd: // 重置密码 - 发送手机验证码
                UserInfoBeanNew userInfoBean = new UserInfoBeanNew();
                // The response object, when present, is read as a string and stored as the email
                // of the new bean handed to the code screen.
                if(success.getHttpBean().getObject() != null){
                    String email = success.getHttpBean().getObject().toString();
                    userInfoBean.setEmail(email);
                }
                userInfoBean.setPhone(MvpAppliaction.getInstance().getUserInfo().getPhone());
                // The server message travels in selfDesc, and InputAccountType 5 goes to the code
                // entry screen for both phone and email.
                userInfoBean.setSelfDesc(success.getHttpBean().getMessage());
                Bundle bundleBean = new Bundle();
                bundleBean.putParcelable("UserInfoBean", userInfoBean);
                bundleBean.putInt("InputAccountType", 5);
                startActivity(UserRegisterAddCodeActivity.class, bundleBean);
            break;
            case sendEmailYzmForResetPwd: // 重置密码 - 发送邮箱验证码
                UserInfoBeanNew userInfoBeanEmail = new UserInfoBeanNew();
                // Unlike the phone case, the email comes from the current user rather than the
                // response, and no phone is set.
                userInfoBeanEmail.setEmail(MvpAppliaction.getInstance().getUserInfo().getEmail());
                userInfoBeanEmail.setSelfDesc(success.getHttpBean().getMessage());
                Bundle bundleBeanEmail = new Bundle();
                bundleBeanEmail.putParcelable("UserInfoBean", userInfoBeanEmail);
                bundleBeanEmail.putInt("InputAccountType", 5);
                startActivity(UserRegisterAddCodeByEmailActivity.class, bundleBeanEmail);
            break;
            default:break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        loadingDialog.dismissLoadingDialog();
        switch (finals.getRequestAction()){
            case sendPhoneYzmForResetPwd: // 重置密码 - 发送验证码
            // Both reset-code requests share the same toast of the server message.
            case sendEmailYzmForResetPwd:
                showLongToast(finals.getHttpBean().getMessage());
            break;
            default:break;
        }
    }

    @Override
    public void onErrorContent(String errorStr) {
        // Errors reported through the view interface are shown as a long toast.
        showLongToast(errorStr);
    }
}
