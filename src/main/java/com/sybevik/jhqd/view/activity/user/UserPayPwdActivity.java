/*
 * Lets the user enter and confirm a numeric payment password of up to six digits after a
 * verification code has been accepted. The code arrives as the "yzm" extra, and the flow type read
 * from PasswordSession sets both the title and the wording of the back-key warning. On submit the
 * presenter checks the two entries and then sends the MD5 hash of the password with the code.
 * Success marks the cached user as having a payment password, saves the user and returns to the
 * screen that started the flow, while failure shows the server message. The back key is
 * intercepted so that leaving asks for confirmation.
 */
package com.sybevik.jhqd.view.activity.user;

import android.text.InputFilter;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.user.UserRegisterPresenter;
import com.sybevik.jhqd.session.PasswordSession;
import com.sybevik.jhqd.utils.MD5Util;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.settings.PayPwdSettingsActvity;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.interfaces.user.IUserRegisterView;

public class UserPayPwdActivity extends BaseActivity<UserRegisterPresenter> implements IUserRegisterView{

    private EditText et_pwd;
    private EditText et_pwd_too;
    private TextView btn_complete;
    private   PromptDialog promptDialog;
    private LoadingDialog  loadingDialog;
    private String yzm;
    /**
     * The value 3 (modify) is also handled by the switches in initData and dispatchKeyEvent. It is
     * read from PasswordSession in initData and stays 0 before then.
     */
    private int InputAccountType ;//2 忘记密码 1 设置密码

    @Override
    protected UserRegisterPresenter initPresenter() {
        return new UserRegisterPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_register_pwd;
    }

    @Override
    protected String setTitleText() {
        return "设置密码";
    }

    @Override
    protected void initView() {

        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd_too =(EditText) findViewById(R.id.et_pwd_too);
        btn_complete =(TextView) findViewById(R.id.btn_complete);
        btn_complete.setOnClickListener(this);
        promptDialog = new PromptDialog(this);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        // When no code was passed this is an empty string, and that value is still sent unchanged
        // on submit.
        yzm = getString("yzm", "");
        InputAccountType=PasswordSession.getSession().getPayStatusType();
        et_pwd.setHint("请输入6位支付密码");
        et_pwd_too.setHint("请输入6位支付密码");
        // Each field accepts at most six characters, all from 0-9. Typing exactly six is not
        // enforced here and is left to the presenter's check.
        et_pwd.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        et_pwd_too.setKeyListener(DigitsKeyListener.getInstance("0123456789"));
        et_pwd.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        et_pwd_too.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        et_pwd.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6)});
        et_pwd_too.setFilters(new InputFilter[] { new InputFilter.LengthFilter(6)});

        // For any type other than 1, 2 or 3, the title stays the one returned by setTitleText.
        switch (InputAccountType){
            case 1:
                mTitleView.setTitleText("设置支付密码");
                break;
            case 2:
                mTitleView.setTitleText("忘记支付密码");
                break;
            case 3:
                mTitleView.setTitleText("修改支付密码");
                break;
        }
    }

    @Override
    public void checkData(String msg) {
        // This view callback carries a message. It closes the loading dialog opened on submit,
        // with a null guard for calls made before initView has built the dialog.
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
            case R.id.btn_complete:
                // The loading dialog opens before the check, so closing it depends on a later
                // callback: checkData, onRequestSuccess or onRequestFinal.
                loadingDialog.showLoadingDialog();
                switch (InputAccountType){
                    case 1:
                        if (presenter.chechPwd(et_pwd.getText().toString(),et_pwd_too.getText().toString())){
                                // Only the MD5 of the typed digits is sent, paired with the code
                                // from the previous screen. All three flow types use this same
                                // request.
                                presenter.doUserResetPaypwd(MD5Util.MD5(et_pwd.getText().toString()),yzm);
                        }
                        break;
                    case 2:
                        if (presenter.chechPwd(et_pwd.getText().toString(),et_pwd_too.getText().toString())){
                            presenter.doUserResetPaypwd(MD5Util.MD5(et_pwd.getText().toString()),yzm);
                        }
                        break;
                    case 3:
                        if (presenter.chechPwd(et_pwd.getText().toString(),et_pwd_too.getText().toString())){
                            presenter.doUserResetPaypwd(MD5Util.MD5(et_pwd.getText().toString()),yzm);
                        }
                        break;
                }
                break;
        }
    }
    @Override
    protected void onRequestSuccess(ResponseSuccessAction action) {
        super.onRequestSuccess(action);
        loadingDialog.dismissLoadingDialog();
        // The keyboard is hidden through the second field before the screen navigates away.
        hideSoftInputFromWindow(et_pwd_too);
        switch (action.getRequestAction()) {
            case doUserResetPaypwd:
                ToastUtils.INSTANCE.showSuccessToast(this,"设置成功");
                // The in-memory user is updated first so that other screens see a payment password
                // exists, and then it is persisted through the presenter.
                MvpAppliaction.getInstance().getUserInfo().setIsPayPwd(1);
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                // Control returns to the activity class PasswordSession recorded as the origin if
                // the collector still holds it, and otherwise to PayPwdSettingsActvity.
                if(ActivityCollector.isContain(PasswordSession.getSession().getPayPwdActivity())){
                    ActivityCollector.startBackActivity(PasswordSession.getSession().getPayPwdActivity());
                }else {
                    ActivityCollector.startBackActivity(PayPwdSettingsActvity.class);
                }
                break;
        }
    }
    @Override
    protected void onRequestFinal(ResponseFinalAction action) {
        super.onRequestFinal(action);
        loadingDialog.dismissLoadingDialog();
        switch (action.getRequestAction()) {
            case doUserResetPaypwd:
                // Only a failure of the reset request shows its server message here; any other
                // failure is left to the base class.
                ToastUtils.INSTANCE.showErrorToast(this, action.getHttpBean().getMessage());
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean isReturn = false;
        String msString ="";
        // Only a single, non-repeated release of the back key opens the prompt. The key-down event
        // and all other keys fall through to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP && event.getRepeatCount() == 0) {
                switch (InputAccountType){
                    // Although default is listed first, it runs only when the type is neither 2
                    // nor 3, so type 1 gets the set-password wording.
                    default:
                        msString ="还差一步完成设置支付密码，确认返回吗？";
                        break;
                    case 2:
                        msString ="还差一步完成重置支付密码，确认返回吗？";
                        break;
                    case 3:
                        msString ="还差一步完成修改支付密码，确认返回吗？";
                        break;
                }
                // Confirming finishes this screen, and cancelling leaves the user on it.
                promptDialog.showPromptDialog(false,false,false,"",msString,"确定","取消",new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onDetermine() {
                        finish();
                    }
                    @Override
                    public void onCancel() {

                    }
                });
                // Marking the event as consumed keeps super from running the normal back handling
                // for this key release.
                isReturn = true;
            }
        }
        if (!isReturn) {
            return super.dispatchKeyEvent(event);
        }
        return isReturn;
    }
}
