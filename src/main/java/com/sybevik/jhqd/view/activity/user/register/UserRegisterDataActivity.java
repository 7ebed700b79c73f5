/*
 * Shows the avatar, nickname and bound phone number or email of an existing account, and signs in
 * with the verification code when the button is pressed. The extras supply UserRegisterType (1
 * phone, 2 email, 1 by default), the UserInfoBeanNew and "yzm". initData fills the views from the
 * bean, onNoDoubleClick sends presenter.userLoginForYzm for the matching type, and
 * onRequestSuccess or onRequestFinal closes the loading dialog. On success the returned user is
 * made the application's current user and saved locally before the home screen opens.
 */
package com.sybevik.jhqd.view.activity.user.register;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.user.UserRegisterPresenter;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.interfaces.user.IUserRegisterView;

public class UserRegisterDataActivity extends BaseActivity<UserRegisterPresenter>
        implements IUserRegisterView {
    private ImageView img_icon;
    private TextView text_nick, text_account;
    private TextView btn_login;
    private LoadingDialog loadingDialog;
    private UserInfoBeanNew userInfoBeanNew;
    /**
     * Values other than 1 and 2 leave the account text unset and make the login button send no
     * request.
     */
    private int UserRegisterType;
    private String yzm;

    @Override
    protected UserRegisterPresenter initPresenter() {
        return new UserRegisterPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_register_data;
    }

    @Override
    protected String setTitleText() {
        return "账号";
    }

    @Override
    protected void initView() {
        img_icon = findViewById(R.id.img_icon);
        text_nick = findViewById(R.id.text_nick);
        text_account = findViewById(R.id.text_account);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        loadingDialog = new LoadingDialog(this);
        // 1: 手机号注册, 2: 邮箱注册
        UserRegisterType = getInt("UserRegisterType", 1);
        userInfoBeanNew = (UserInfoBeanNew) getParcelable("UserInfoBean");
        yzm=getString("yzm","");
        // The bean from the extras is read without a null check, so it must be present.
        GlideUtils.showCircleImage(img_icon, userInfoBeanNew.getUserAvatar());
        text_nick.setText(userInfoBeanNew.getUserNick());
        if (UserRegisterType == 1) {
            text_account.setText("手机号" + UserInfoUtils.getUserPhone(userInfoBeanNew) + "已绑定以上账号");
        } else if (UserRegisterType == 2) {
            text_account.setText("邮箱" + UserInfoUtils.getUserEmail(userInfoBeanNew) + "已绑定以上账号");
        }

    }

    @Override
    public void checkData(String error) {
        if (loadingDialog != null) {
            loadingDialog.dismissLoadingDialog();
        }
        showLongToast(error);
    }

    @Override
    public void loginEasemob(boolean result) {

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                loadingDialog.showLoadingDialog();
                if (UserRegisterType == 1) {
                    // Phone login sends the nation code with the number; email login passes null
                    // in that slot.
                    presenter.userLoginForYzm(1,
                            userInfoBeanNew.getPhone(),yzm,userInfoBeanNew.getNationCode());
                } else if (UserRegisterType == 2) {
                    presenter.userLoginForYzm(2,
                            userInfoBeanNew.getEmail(),yzm,null);
                }
                break;
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case userLoginForYzm://验证码登陆
                loadingDialog.dismissLoadingDialog();
                // The server's bean becomes the application's user first, and that stored instance
                // is what the presenter saves.
                MvpAppliaction.getInstance().setUserInfo(((UserInfoBeanNew) success.getHttpBean().getObject()));
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                VersionUtils.startHomeActivity(this);
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case userLoginForYzm://验证码登陆
                loadingDialog.dismissLoadingDialog();
                // A fixed message is shown here rather than the server's own message.
                ToastUtils.INSTANCE.showErrorToast(this, "登录失败");
                break;
        }
    }
}
