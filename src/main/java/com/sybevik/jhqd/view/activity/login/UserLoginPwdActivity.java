/*
 * Runs the password login screen. initData asks the presenter for a support phone number and for
 * the user-agreement status, and the replies come back through onRequestSuccess or onRequestFinal,
 * which fill tleStr or show and hide the agreement views. Tapping login, when isTongyi allows it,
 * shows the loading dialog and passes the phone and password text to the presenter. A successful
 * userLoginForNormal reply stores the user and opens the home screen, while a failed reply or a
 * presenter check message dismisses the dialog and shows the text. The loadingDialog created in
 * initData is used on every one of these paths.
 */
package com.sybevik.jhqd.view.activity.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.user.UserLoginPresenter;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.PickLocalImageUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.user.register.UserPhoneLoginAccountActivity;
import com.sybevik.jhqd.view.activity.user.register.UserRegisterAccountActivity;
import com.sybevik.jhqd.view.baseview.dialog.ListPopupWindow;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.interfaces.user.IUserLoginView;

public class UserLoginPwdActivity extends BaseActivity<UserLoginPresenter>implements IUserLoginView{

    private ImageView img_login;
    private ImageView img_xieyi;
    private TextView text_xieyi;
    private ImageView img_back;
    private EditText et_pwd;
    private EditText et_phone;
    private TextView text_pwd_back;
    private TextView text_login_error;

    /**
     * Support phone number from selectKefuNumber; it is reset to empty when that request fails,
     * which makes the contact link do nothing.
     */
    private String tleStr="";
    private LoadingDialog loadingDialog;
    /**
     * Agreement flag; it starts true, so login still works when the agreement views are hidden,
     * because hidden (GONE) views get no clicks and cannot change it.
     */
    private boolean isTongyi = true;
    @Override
    protected UserLoginPresenter initPresenter() {
        return new UserLoginPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_login_pwd;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void initView() {
        text_pwd_back=findViewById(R.id.text_pwd_back);
        et_pwd = findViewById(R.id.et_pwd);
        et_phone = findViewById(R.id.et_phone);
        img_xieyi=findViewById(R.id.img_xieyi);
        text_xieyi=findViewById(R.id.text_xieyi);
        img_login=findViewById(R.id.img_login);
        text_login_error=findViewById(R.id.text_login_error);
        img_back=findViewById(R.id.img_back);
        img_xieyi.setOnClickListener(this);
        text_xieyi.setOnClickListener(this);
        img_login.setOnClickListener(this);
        text_login_error.setOnClickListener(this);
        text_pwd_back.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    protected boolean isFullWindow() {
        return true;
    }

    @Override
    protected void initData() {
        presenter.selectKefuNumber();
        loadingDialog=new LoadingDialog(this);
        presenter.selectUserAgreementStatus();
        showSoftInputFromWindow(et_phone);
    }



    /**
     * Reached only from a successful login reply: dismisses the dialog, records the login time in
     * application state, then closes every activity tracked by ActivityCollector, passing the
     * value of VersionUtils.startHomeActivity(this).
     */
    private void loginSuccess(){
        loadingDialog.dismissLoadingDialog();
        MvpAppliaction.getInstance().loginTime= DateUtils.getSystemTime();
        ActivityCollector.finishAll(VersionUtils.startHomeActivity(this));
        hideSoftInputFromWindow(et_pwd);
    }
    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()){
            case userLoginForNormal:
                // The reply object is cast directly, so a reply of another type would throw
                // ClassCastException here.
                UserInfoBeanNew userInfoBeanNew=(UserInfoBeanNew)success.getHttpBean().getObject();
                //复制用户数据 当做缓存数据   数据
                presenter.insertAppliactionUserInfo(userInfoBeanNew);
                //数据库数据
                presenter.insertUserInfo(userInfoBeanNew);
                //设置内存数据
                MvpAppliaction.getInstance().setUserInfo(userInfoBeanNew);
                loginSuccess();
                break;
            case selectUserAgreementStatus:
                // The status is compared as text: only exactly "1" shows the checkbox, preselected
                // so its look matches isTongyi's initial true; any other value hides both the
                // checkbox and its text.
                if (success.getHttpBean().getObject().toString().equals("1")){
                    img_xieyi.setVisibility(View.VISIBLE);
                    img_xieyi.setSelected(true);
                    presenter.showXieyi(text_xieyi);
                }
                else {
                    text_xieyi.setVisibility(View.GONE);
                    img_xieyi.setVisibility(View.GONE);
                }
                break;
            case selectKefuNumber:
                tleStr=success.getHttpBean().getObject().toString();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()){
            // Registration and login failures share one branch: the dialog shown before the
            // request is dismissed and the server message is shown.
            case doUserRegist:
            case userLoginForNormal:
                loadingDialog.dismissLoadingDialog();
                showLongToast(finals.getHttpBean().getMessage());
                break;
            // A failed status lookup hides the agreement views, the same as a status other than
            // "1".
            case selectUserAgreementStatus:
                text_xieyi.setVisibility(View.GONE);
                img_xieyi.setVisibility(View.GONE);
                break;
            case selectKefuNumber:
                tleStr="";
                break;
        }
    }

    @Override
    public void checkData(String checkContent) {
        loadingDialog.dismissLoadingDialog();
        ToastUtils.INSTANCE.showErrorToast(this, checkContent);
    }

    @Override
    public void checkCode(String checkContent) {
        loadingDialog.dismissLoadingDialog();
        ToastUtils.INSTANCE.showErrorToast(this, checkContent);
    }

    @Override
    protected void onNoDoubleClick(View view) {
        super.onNoDoubleClick(view);
        switch (view.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.text_pwd_back:
               // A new popup is built on each tap and anchored to root; the choices come from the
               // resettypes array.
               final ListPopupWindow listPopupWindow=new ListPopupWindow(this);
               listPopupWindow.showPopupwindow(root, "请选择重置密码方式", getResources().getStringArray(R.array.resettypes), new ListPopupWindow.OnListItemClickListener() {
                   @Override
                   public void onCancel() {

                   }

                   @Override
                   public void onItems(int item, Object itemName) {
                       Bundle bundle=new Bundle();
                       // Item 0 opens the phone login screen with phoneLoginType 3; item 1 opens
                       // the register screen with UserRegisterType 4; other indexes do nothing.
                       switch (item){
                           case 0:
                               bundle.putInt("phoneLoginType",3);
                               startActivity(UserPhoneLoginAccountActivity.class,bundle);
                               break;
                           case 1:
                               bundle.putInt("UserRegisterType",4);
                               startActivity(UserRegisterAccountActivity.class,bundle);
                               break;
                       }
                   }

                   @Override
                   public String onItemShow(int item, Object itemName, View itemView) {
                       return itemName.toString();
                   }
               });
                break;
            case R.id.text_xieyi:
            case R.id.img_xieyi:
                // The flag takes the new state before the image flips: for example, if the image
                // was selected, isTongyi becomes false and the image becomes unselected. The image
                // and its text both toggle it.
                isTongyi=!img_xieyi.isSelected();
                img_xieyi.setSelected(!img_xieyi.isSelected() ? true : false);
                break;
            case R.id.img_login:
                // A blocked login shows an error and returns before the dialog is shown or the
                // presenter is called.
                if (!isTongyi){
                    ToastUtils.INSTANCE.showErrorToast(this,"同意用户协议和隐私政策后才可注册");
                    break;
                }
                // Every outcome of the call below dismisses this dialog: success via loginSuccess,
                // a server failure via onRequestFinal, and input errors via checkData or
                // checkCode.
                loadingDialog.showLoadingDialog(false);
                presenter.userLoginForNormal(et_phone.getText(),et_pwd.getText());
                break;
            //连接客服
            case R.id.text_login_error:
                // Dials only when a number was received; an empty tleStr leaves the tap without
                // effect.
                if (!TextUtils.isEmpty(tleStr)){
                    PickLocalImageUtils.toTel(this,tleStr);
                }
                break;
        }
    }
}
