/*
 * Lets the user change a six-character payment password by entering the old one and the new one. A
 * tap on the update button checks both fields, locks the button, hashes both values with MD5 and
 * sends them through the shared request action. The reply comes back through the overridden
 * callbacks. onRequestSuccess shows the server message and closes the screen, and onRequestFinal
 * shows the message and unlocks the button.
 */
package com.sybevik.jhqd.view.activity.settings;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.utils.MD5Util;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.util.Map;

public class PayPwdUpdateActivity extends BaseActivity<DefaultPresenter> implements IBaseView {

    private EditText edit_pwd_one;
    private EditText edit_pwd_two;
    private TextView btn_update_pwd;

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_paypwd_update;
    }

    @Override
    protected String setTitleText() {
        return "修改支付密码";
    }

    @Override
    protected void initView() {
        edit_pwd_one = findViewById(R.id.edit_pwd_one);
        edit_pwd_two = findViewById(R.id.edit_pwd_two);
        btn_update_pwd = findViewById(R.id.btn_update_pwd);
        // The activity itself is the click listener, and the tap is handled in onNoDoubleClick
        // below.
        btn_update_pwd.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update_pwd:
                // Only the length is checked, and it must be exactly 6 characters of any kind; for
                // example '12345' or '1234567' gets a toast, and break leaves the switch so no
                // request is sent.
                if (TextUtils.isEmpty(edit_pwd_one.getText()) || !(edit_pwd_one.getText().toString().length() == 6)) {
                    showLongToast("请输入六位旧密码以便验证");
                    break;
                }

                if (TextUtils.isEmpty(edit_pwd_two.getText()) || !(edit_pwd_two.getText().toString().length() == 6)) {
                    showLongToast("请输入六位新密码");
                    break;
                }

                // The button is disabled so a second request can't start while this one is
                // pending; onRequestFinal enables it again.
                btn_update_pwd.setText("正在修改……");
                btn_update_pwd.setEnabled(false);
                // 用户重置支付密码
                userResetPayPwdByOld(edit_pwd_one.getText().toString(), edit_pwd_two.getText().toString());
                break;
            default:break;
        }
    }

    private void userResetPayPwdByOld(String oldPwd, String newPwd) {
        // Starts from the signed token parameters and adds both passwords only as MD5 hashes.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("oldPaypwd", MD5Util.MD5(oldPwd));
        params.put("newPaypwd", MD5Util.MD5(newPwd));
        // The params are stored on the shared enum constant, so they are set right before sending.
        RequestAction.userResetPayPwdByOld.setParams(params);
        sendRequest(RequestAction.userResetPayPwdByOld);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()){
            case userResetPayPwdByOld: // 用户重置支付密码
                showLongToast(success.getHttpBean().getMessage());
                finish();
            break;
            default:break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()){
            case userResetPayPwdByOld: // 用户重置支付密码
                showLongToast(finals.getHttpBean().getMessage());
                // Restores the label and enables the button so the user can try again.
                btn_update_pwd.setText("修改");
                btn_update_pwd.setEnabled(true);
            break;
            default:break;
        }
    }

}
