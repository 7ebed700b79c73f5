/*
 * Collects a phone number and calling code, then starts the next step of the flow chosen by the
 * phoneLoginType extra: login, register, password recovery, WeChat binding, payment password reset
 * or phone binding. initData sets the title from that type. Tapping the area row opens
 * PhoneAddressActivity to replace the default code 86, and tapping next validates the number
 * before goNext packs type, code and number into a Bundle. Login goes straight to
 * UserPhoneLoginPwdActivity, while the other handled types open UserPhoneLoginCodeActivity for a
 * result, whose "finals" message is shown in a prompt dialog on return.
 */
package com.sybevik.jhqd.view.activity.user.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.address.PhoneAddressBean;
import com.sybevik.jhqd.presenter.user.UserRegisterPresenter;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.ValidateUtil;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.user.IUserRegisterView;

/**
 * 手机快速登录
 */
public class UserPhoneLoginAccountActivity extends BaseActivity<UserRegisterPresenter> implements IUserRegisterView {
    private LinearLayout ly_phone_address;//选择手机号区号
    private EditText et_phone;//输入手机号
    private TextView text_phone_address;//手机归属地
    private TextView text_nation_code;//归属地区号
    private TextView btn_go;//下一步
    /**
     * Flow selector read from the extras in initData; 0, also the default when the extra is
     * absent, closes the screen.
     */
    private int phoneLoginType;//登录方式
    /**
     * Numeric calling code without the plus sign; it changes only when a code is picked in
     * PhoneAddressActivity, and it decides whether the stricter mainland check applies.
     */
    private String nationCode="86";//中国区号
    /**
     * Request code for every UserPhoneLoginCodeActivity launch; as a constant it can serve as a
     * switch label in onActivityResult, distinct from the picker's code 1.
     */
    private final int backCode = 2017;

    @Override
    protected UserRegisterPresenter initPresenter() {
        return new UserRegisterPresenter(this);
    }

    /**
     * 视图布局
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_phone_register;
    }

    /**
     * 设置标题
     */
    @Override
    protected String setTitleText() {
        // Left blank here because initData sets the title per flow type.
        return "";
    }

    @Override
    protected void initView() {
        ly_phone_address = findViewById(R.id.ly_phone_address);
        text_nation_code = findViewById(R.id.text_nation_code);
        text_phone_address = findViewById(R.id.text_phone_address);
        et_phone = findViewById(R.id.et_phone);
        btn_go = findViewById(R.id.btn_go);
        // Both views use this activity as their listener, and their taps are handled in
        // onNoDoubleClick.
        btn_go.setOnClickListener(this);
        ly_phone_address.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        phoneLoginType = getInt("phoneLoginType",0);
        switch (phoneLoginType) {
            case 0:
                // Type 0 closes the screen; a value outside 0 to 7 matches no case and keeps the
                // blank title.
                finish();
                break;
            //登录 跳转登录页面
            case 1:
                mTitleView.setTitleText("登录");
                break;
            //注册 跳转注册页面发送验证码的页面
            case 2:
                mTitleView.setTitleText("注册");
                break;
            //找回密码 直接发送验证码
            case 3:
                mTitleView.setTitleText("找回密码");
                break;
            case 4:
                mTitleView.setTitleText("绑定微信");
                break;
            case 5:
                mTitleView.setTitleText("重置支付密码");
                break;
            case 6:
                mTitleView.setTitleText("绑定手机号");
                break;
            // Types 6 and 7 share a title; they differ only in the type number passed on by
            // goNext.
            case 7:
                mTitleView.setTitleText("绑定手机号");
                break;
        }
    }

    @Override
    public void checkData(String tips) {
        ToastUtils.INSTANCE.showErrorToast(this,tips);
    }

    /**
     * Each branch passes the type, the current nationCode and the raw typed number under the keys
     * "phoneLoginType", "nationCode" and "Phone"; types 0 and 5 have no branch, so nothing starts
     * for them.
     */
    private void goNext() {
        Bundle bundle;
        switch (phoneLoginType) {
            //登录 跳转登录页面
            case 1:
                bundle = new Bundle();
                bundle.putInt("phoneLoginType",phoneLoginType);
                bundle.putString("nationCode",nationCode);
                bundle.putString("Phone",et_phone.getText().toString());
                // Login is the only flow started without a result, so it never reaches the
                // backCode prompt.
                startActivity(UserPhoneLoginPwdActivity.class,bundle);
                break;
                //注册 跳转注册页面发送验证码的页面
            case 2:
                //跳转到注册页面
                bundle = new Bundle();
                bundle.putInt("phoneLoginType",phoneLoginType);
                bundle.putString("nationCode",nationCode);
                bundle.putString("Phone",et_phone.getText().toString());
                startActivityForResult(UserPhoneLoginCodeActivity.class,bundle,backCode);
                break;
                //找回密码 直接发送验证码
            case 3:
                bundle = new Bundle();
                bundle.putInt("phoneLoginType",phoneLoginType);
                bundle.putString("nationCode",nationCode);
                bundle.putString("Phone",et_phone.getText().toString());
                startActivityForResult(UserPhoneLoginCodeActivity.class,bundle,backCode);
                break;
                //绑定微信 带上用户信息
            case 4:
                bundle = new Bundle();
                bundle.putInt("phoneLoginType",phoneLoginType);
                bundle.putString("nationCode",nationCode);
                bundle.putString("Phone",et_phone.getText().toString());
                // The UserInfoBean received by this screen is forwarded unchanged to the code
                // screen.
                bundle.putParcelable("UserInfoBean",getParcelable("UserInfoBean"));
                startActivityForResult(UserPhoneLoginCodeActivity.class,bundle,backCode);
                break;
            case 6:
                bundle = new Bundle();
                bundle.putInt("phoneLoginType",phoneLoginType);
                bundle.putString("nationCode",nationCode);
                bundle.putString("Phone",et_phone.getText().toString());
                startActivityForResult(UserPhoneLoginCodeActivity.class,bundle,backCode);
                break;
            case 7:
                bundle = new Bundle();
                // The literal 7 equals phoneLoginType in this branch.
                bundle.putInt("phoneLoginType",7);
                bundle.putString("nationCode",nationCode);
                bundle.putString("Phone",et_phone.getText().toString());
                startActivityForResult(UserPhoneLoginCodeActivity.class,bundle,backCode);
                break;

        }
    }

    @Override
    public void onNoDoubleClick(View view) {
        switch (view.getId()) {
            //选择手机号区号
            case R.id.ly_phone_address:
                // Request code 1 routes the picked bean to the first case in onActivityResult.
                startActivityForResult(PhoneAddressActivity.class,1);
                break;
            case R.id.btn_go:
                if (TextUtils.isEmpty(et_phone.getText())) {
                    ToastUtils.INSTANCE.showErrorToast(this,getResources().getString(R.string.str_phone_empty));
                } else if ("86".equals(nationCode)&&!ValidateUtil.isPhoneNOByChina(et_phone.getText().toString())) {
                    ToastUtils.INSTANCE.showErrorToast(this,getResources().getString(R.string.str_phone_error));
                }else if (!ValidateUtil.isPhoneNO(et_phone.getText().toString())) {
                    ToastUtils.INSTANCE.showErrorToast(this,getResources().getString(R.string.str_phone_error));
                } else {
                    goNext();
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled returns or results without an intent are ignored, leaving the code and labels
        // as they were.
        if(resultCode == RESULT_OK&&data!=null){
            switch (requestCode){
                //选择手机区号
                case 1:
                    PhoneAddressBean phoneAddressBean = data.getExtras().getParcelable("PhoneAddressBean");
                    // Only a non-null bean replaces the code, so the default 86 stays if none came
                    // back.
                    if(phoneAddressBean!=null){
                        nationCode = phoneAddressBean.getNationCode();
                        text_phone_address.setText(phoneAddressBean.getCountryNameZ());
                        // The label shows the code with a plus sign, such as "+86", while
                        // nationCode keeps it bare.
                        text_nation_code.setText("+"+phoneAddressBean.getNationCode());
                    }
                    break;
                case backCode:
                    //显示返回的提示信息
                    String finals = data.getStringExtra("finals");
                    // An empty or missing "finals" message shows no dialog.
                    if(!TextUtils.isEmpty(finals)){
                        PromptDialog promptDialog = new PromptDialog(this);
                        promptDialog.showPromptDialog(false,true,false,"",finals,"确定","",null);
                    }
                    break;
            }
        }
    }
}
