/*
 * Runs the phone password-login screen. It reads the phone, nation code and mode from the extras,
 * sends the phone with an MD5 hash of the typed password, and on success stores the user, records
 * the login time and opens the home screen. The code-login link opens UserPhoneLoginCodeActivity
 * with the same three extras, so the user can switch to code login.
 */
package com.sybevik.jhqd.view.activity.user.register;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.user.UserRegisterPresenter;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.MD5Util;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.interfaces.user.IUserRegisterView;

/**
 * 输入登录密码的页面，也可转到验证码登录
 */
public class UserPhoneLoginPwdActivity extends BaseActivity<UserRegisterPresenter> implements IUserRegisterView {
    private TextView text_phone, text_go_code, btn_go;
    private EditText et_pwd;
    private String phone;
    private LoadingDialog loadingDialog;
    /**
     * The "+86" default is replaced in initData by the "nationCode" extra or "". The display adds
     * its own "+", so the extra is expected without one.
     */
    private String nationCode = "+86";
    private int phoneLoginType;//0:关闭 1:登录 2:注册


    @Override
    protected UserRegisterPresenter initPresenter() {
        return new UserRegisterPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_phone_login_pwd;
    }

    @Override
    protected String setTitleText() {
        return "";
    }

    @Override
    protected void initView() {
        text_phone = findViewById(R.id.text_phone);
        text_go_code = findViewById(R.id.text_go_code);
        et_pwd = findViewById(R.id.et_pwd);
        btn_go = findViewById(R.id.btn_go);
        btn_go.setOnClickListener(this);
        text_go_code.setOnClickListener(this);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        phone = getString("Phone", "");
        nationCode = getString("nationCode", "");
        phoneLoginType = getInt("phoneLoginType", 0);
        String codeAccount = "+" + nationCode + " " + phone;
        text_phone.setText(codeAccount);
        switch (phoneLoginType) {
            case 0:
                finish();
                break;
            case 1:
                mTitleView.setTitleText("手机号登录");
                btn_go.setText("登录");
                break;
            case 2://注册
                mTitleView.setTitleText("手机号注册");
                btn_go.setText("登录");
                break;
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_go://登录
                loadingDialog.showLoadingDialog();
                // Only the MD5 digest of the typed password is sent. The loading dialog shown here
                // is closed by whichever response handler runs.
                presenter.loginAppByPhonePwd(phone, MD5Util.MD5(et_pwd.getText().toString()), nationCode);
                break;
            case R.id.text_go_code:
                // Uses the keys UserPhoneLoginCodeActivity reads in initData. Mode 1 or 2 here
                // becomes its login or registration mode, and that screen requests a code as soon
                // as it opens.
                Bundle bundle=new Bundle();
                bundle.putString("Phone",phone);
                bundle.putString("nationCode",nationCode);
                bundle.putInt("phoneLoginType", phoneLoginType);
                startActivity(UserPhoneLoginCodeActivity.class,bundle);
                break;
        }
    }

    @Override
    public void checkData(String content1) {
        if(loadingDialog!=null){
            loadingDialog.dismissLoadingDialog();
        }
        ToastUtils.INSTANCE.showErrorToast(this,content1);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        loadingDialog.dismissLoadingDialog();
        switch (success.getRequestAction()){
            case userLoginForNormal://登录
                UserInfoBeanNew userInfoBean=(UserInfoBeanNew)success.getHttpBean().getObject();
                presenter.insertAppliactionUserInfo(userInfoBean);
                // Stamps the login time right after the returned user is stored in the
                // application, before leaving for the home screen.
                MvpAppliaction.getInstance().loginTime = DateUtils.getSystemTime();
                VersionUtils.startHomeActivity(this);
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        loadingDialog.dismissLoadingDialog();
        switch (finals.getRequestAction()){
            case userLoginForNormal:
                // A failed password login only shows the server message; the screen stays open for
                // another try.
                ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());
                break;
        }
    }
}
