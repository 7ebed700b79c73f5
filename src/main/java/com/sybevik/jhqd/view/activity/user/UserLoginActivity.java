/*
 * Runs the login screen: account and password login, with the password MD5-hashed or taken from a
 * saved account, plus WeChat and QQ sign-in. On start it asks for the server time, and that
 * success sends the service-phone, agreement-status and app-version requests. A login tapped
 * before the server time is known fetches the time first and logs in from the success handler.
 * Every network reply arrives in onRequestSuccess or onRequestFinal, switched on its
 * RequestAction, and these share userInfoBeanNew, automatic_pwd and systemTimeStatus with the
 * click handlers. A successful login stores the user, records the login time, opens the home
 * screen and finishes this activity.
 */
package com.sybevik.jhqd.view.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.utils.DisplayUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.app.AppVersionBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.interfaces.OnOtherLoginListener;
import com.sybevik.jhqd.presenter.user.UserLoginPresenter;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.MD5Util;
import com.sybevik.jhqd.utils.PickLocalImageUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UmengUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.user.register.UserPhoneLoginAccountActivity;
import com.sybevik.jhqd.view.activity.user.register.UserRegisterAccountActivity;
import com.sybevik.jhqd.view.activity.user.register.UserRegisterWxTypeActivity;
import com.sybevik.jhqd.view.activity.webview.DefaultUrlActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.ListPopupWindow;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.elseview.AppUploadPopupwindow;
import com.sybevik.jhqd.view.interfaces.user.IUserLoginView;

import java.util.Map;

/**
 * Gets request results through the BaseActivity hooks onRequestSuccess and onRequestFinal, and
 * view callbacks such as checkData through IUserLoginView.
 */
public class UserLoginActivity extends BaseActivity<UserLoginPresenter> implements IUserLoginView {

    private TextView text_tel, text_forget_pwd, text_register, btn_login
            ,text_register_two,text_xieyi,text_email;
    private RelativeLayout rl_title;
    private EditText et_name, et_pwd;
    /**
     * img_qq starts the QQ login through UmengUtils. img_email is relabelled QQ in initView and
     * starts the presenter's QQ login instead.
     */
    private ImageView img_icon, img_wx, img_qq,img_code,img_email;
    private Bitmap app_logo;
    /**
     * Third-party profile or server user from the latest login attempt. It is kept so that a
     * status-202 reply can pass it on to registration.
     */
    private UserInfoBeanNew userInfoBeanNew;
    private LoadingDialog loadingDialog;
    private ListPopupWindow listPopupWindow;
    /**
     * Saved password that is sent unchanged, not re-hashed. It is cleared as soon as the password
     * field is edited.
     */
    private String automatic_pwd;
    /**
     * 0 means a server-time reply should start the start-up requests. 1 means it should retry the
     * login. Once set to 1 it is never reset here.
     */
    private int systemTimeStatus;
    /**
     * Service phone number from selectKefuNumber. It stays null until that reply arrives, and
     * until then the phone link does nothing.
     */
    private String tleStr;



    @Override
    protected UserLoginPresenter initPresenter() {
        return new UserLoginPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_login;
    }

    @Override
    protected String setTitleText() {
        return "";
    }

    @Override
    protected void initView() {
        text_xieyi=findViewById(R.id.text_xieyi);
        rl_title = findViewById(R.id.rl_title);
        text_register_two=findViewById(R.id.text_register_two);
        text_tel = findViewById(R.id.text_tel);
        img_icon = findViewById(R.id.img_icon);
        et_name = findViewById(R.id.et_name);
        et_pwd = findViewById(R.id.et_pwd);
        text_forget_pwd = findViewById(R.id.text_forget_pwd);
        text_register = findViewById(R.id.text_register);
        btn_login = findViewById(R.id.btn_login);
        img_wx = findViewById(R.id.img_wx);
        img_qq = findViewById(R.id.img_qq);
        img_code = findViewById(R.id.img_code);
        img_email = findViewById(R.id.img_email);
        text_email = findViewById(R.id.text_email);



        text_tel.setOnClickListener(this);
        text_forget_pwd.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        text_register.setOnClickListener(this);
        img_wx.setOnClickListener(this);
        img_code.setOnClickListener(this);
        img_email.setOnClickListener(this);
        img_qq.setOnClickListener(this);
        text_register_two.setOnClickListener(this);
        // On KitKat and above the title bar gets top padding: the application's stored
        // titleBarHeight, or 22dp converted to pixels when that height is still 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if ( MvpAppliaction.getInstance().titleBarHeight == 0){
                rl_title.setPadding(0, DisplayUtil.dip2px(this,22), 0, 0);
            }else {
                rl_title.setPadding(0, MvpAppliaction.getInstance().titleBarHeight, 0, 0);
            }
        }
        listPopupWindow = new ListPopupWindow(this);
        // If loading the transparent icon throws, the exception is swallowed and the layout's
        // default image stays.
        try {
            img_icon.setImageResource(VersionUtils.getTransparentIcon());
        } catch (Exception e) {
        }
        // Asks for the agreement status here. The server-time success in initData asks again, so
        // the agreement text is set twice when both replies succeed.
        showXieyi();
        // The email entry is reused as a second QQ button: its icon and label are swapped, and its
        // click goes to the presenter's QQ login.
        img_email.setImageResource(R.drawable.ic_qq_login);
        text_email.setText("QQ");
    }

    /**
     * Callback for the presenter's QQ login. On success it saves the profile so that a 202 reply
     * to userLoginForQQ can register that same profile.
     */
    private class OnQQLoginListener implements OnOtherLoginListener{
        @Override
        public void onSuccess(UserInfoBeanNew userInfoBeanNew1) {
            // If there is no presenter, the loading dialog shown by the click is dismissed and an
            // error is shown, so the screen is not left spinning.
            if (presenter != null) {
                userInfoBeanNew = userInfoBeanNew1;
                presenter.userLoginForQQ(userInfoBeanNew1.getOpenId(), userInfoBeanNew1.getUnionId());
            } else {
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(UserLoginActivity.this, "授权登录失败，请重试");
            }
        }

        @Override
        public void onError(String error) {
            loadingDialog.dismissLoadingDialog();
            ToastUtils.INSTANCE.showErrorToast(UserLoginActivity.this, error);
        }
    }

    /**
     * 显示隐私政策
     */
    private void showXieyi(){
        // Sends a token-signed request with a fixed package name. The reply sets text_xieyi in
        // onRequestSuccess, or hides it in onRequestFinal.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("packageName", "com.example.targetlist");
        RequestAction.selectUserAgreementStatus.setParams(params);
        sendRequest(RequestAction.selectUserAgreementStatus);
    }

    @Override
    protected void initData() {
        // finishAll is called with this activity both here and again after a passed-in user is
        // stored.
        ActivityCollector.finishAll(this);
        loadingDialog = new LoadingDialog(this);
        // systemTimeStatus is still 0 here, so the success handler for this call sends the phone,
        // agreement and version requests.
        presenter.selectCurrentTimeStamp();

        // A user passed in as "UserInfoBean" replaces the application's stored user before the
        // auto-login check below, so that check works on the passed-in account.
        if (getParcelable("UserInfoBean") != null) {
            MvpAppliaction.getInstance().setUserInfo((UserInfoBeanNew) getParcelable("UserInfoBean"));
            ActivityCollector.finishAll(this);
        }

        MvpAppliaction.getInstance().getUserInfo();

        // A userId above zero marks a stored account. The name is then prefilled from the first
        // non-empty of userName, phone (only when nationCode is "86") or email.
        if (MvpAppliaction.getInstance().getUserInfo().getUserId() > 0){
            if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getUserAvatar())) {
                GlideUtils.showCircleImage(img_icon,MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
            }
            String username = "";
            if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getUserName())) {
                username = MvpAppliaction.getInstance().getUserInfo().getUserName();
            } else if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getPhone())
                    && "86".equals(MvpAppliaction.getInstance().getUserInfo().getNationCode())) {
                username = MvpAppliaction.getInstance().getUserInfo().getPhone();
            } else if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getEmail())) {
                username = MvpAppliaction.getInstance().getUserInfo().getEmail();
            }
            // Auto-login needs both a chosen name and a stored password. With a name but no
            // password, the name is only prefilled.
            if (!TextUtils.isEmpty(username)){
                et_name.setText(username);
                if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getPassword())){
                    automatic_pwd = MvpAppliaction.getInstance().getUserInfo().getPassword();
                    // The text is set before OnTextChangedListener is attached below, so this
                    // setText does not clear automatic_pwd.
                    et_pwd.setText(automatic_pwd);
                }
                if (!TextUtils.isEmpty(automatic_pwd)){
                    // This login can start before the server-time reply arrives, because it calls
                    // goLogin directly and does not check timeDifference.
                    goLogin();
                }
            }
        }


        // Any later edit to the password field clears automatic_pwd, so goLogin hashes what was
        // typed instead.
        et_pwd.addTextChangedListener(new OnTextChangedListener());

        et_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the name field puts back the app logo loaded by getAppLogo. If the logo
                // failed to load, the current image stays.
                if (TextUtils.isEmpty(s)) {
                    try {
                        if (app_logo != null ) {
                            img_icon.setImageBitmap(app_logo);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
        getAppLogo();
    }

    /**
     * Clears the saved password on every edit, so a saved password is never sent together with
     * text the user has changed.
     */
    private class OnTextChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            automatic_pwd = null;
        }
    }

    private void getAppLogo() {
        try {
            // Decodes the transparent icon once into app_logo for the name watcher. Any failure
            // leaves app_logo null.
            app_logo = BitmapUtils.readBitMap(this, VersionUtils.getTransparentIcon());
        } catch (Exception e) {
        }
    }

    /**
     * Sends the current version code and package name. onRequestSuccess decides from the reply
     * whether to show the update popup.
     */
    public void getAppVersion(){
        Map<String,Object> params = SignUtils.getParameters();
        params.put("versionNo", AppUtils.getVersionCode());
        params.put("packageName","com.example.targetlist");
        RequestAction.androidVersionUp.setParams(params);
        sendRequest(RequestAction.androidVersionUp);
    }


    /**
     * False while the update popup is showing. onKeyDown then consumes key presses instead of
     * passing them to the activity.
     */
    private boolean isBack = true;

    /**
     * 是否下载APP
     *
     * @param appVersionBean
     */
    public void isDownloadApp(AppVersionBean appVersionBean) {
        AppUploadPopupwindow appUploadPopupwindow = new AppUploadPopupwindow(this);
        appUploadPopupwindow.show(root, appVersionBean, new AppUploadPopupwindow.OnPingFenClickListener() {
            @Override
            public void onCancle() {

            }

            @Override
            public void onOk(String url) {

            }
        });
        // The dismiss listener sets this back to true, so keys go through again once the popup is
        // closed.
        isBack = false;
        appUploadPopupwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isBack = true;
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (!isBack) {
            // Returning false without calling super means the back key does not close the activity
            // while the popup is up.
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with data go to UMShareAPI so the WeChat and QQ auth listeners get their
        // callbacks. A cancelled result with no data only dismisses the loading dialog.
        if (data != null) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        }else {
            if (resultCode == RESULT_CANCELED && loadingDialog != null){
                loadingDialog.dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.text_tel:
                // Only dials once selectKefuNumber has filled tleStr. A tap before that does
                // nothing.
                if (!TextUtils.isEmpty(tleStr)){
                    PickLocalImageUtils.toTel(this, tleStr);
                }
                break;
            case R.id.img_code:
                // phoneLoginType tells UserPhoneLoginAccountActivity which mode to open: 1 here, 2
                // for both register entries, 3 for the phone password reset.
                bundle.putInt("phoneLoginType",1 );
                startActivity(UserPhoneLoginAccountActivity.class,bundle);
                break;
            case R.id.text_register_two:
            case R.id.text_register:
                Bundle bundle1 = new Bundle();
                bundle1.putInt("phoneLoginType", 2);
                startActivity(UserPhoneLoginAccountActivity.class, bundle1);
                break;
            case R.id.btn_login:
                // A timeDifference of -1 leads to fetching the server time first. systemTimeStatus
                // 1 then makes the success handler call goLogin, and a failed fetch only shows a
                // network error.
                if (DateUtils.timeDifference == -1){
                    systemTimeStatus = 1;
                    presenter.selectCurrentTimeStamp();
                }else {
                    goLogin();
                }
                break;
            case R.id.text_forget_pwd:
                listPopupWindow.showPopupwindow(root, "请选择重置密码方式", getResources().getStringArray(R.array.resettypes),
                        new ListPopupWindow.OnListItemClickListener() {
                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onItems(int item, Object itemName) {
                                Bundle bundle = new Bundle();
                                // Item 0 of R.array.resettypes opens the phone flow with
                                // phoneLoginType 3, and item 1 opens the account flow with
                                // UserRegisterType 4. Any other index does nothing.
                                switch (item) {

                                    case 0:
                                        bundle.putInt("phoneLoginType", 3);
                                        startActivity(UserPhoneLoginAccountActivity.class, bundle);
                                        break;
                                    case 1:
                                        bundle.putInt("UserRegisterType", 4);
                                        startActivity(UserRegisterAccountActivity.class, bundle);
                                        break;
                                    default:
                                        break;
                                }
                            }

                            @Override
                            public String onItemShow(int item, Object itemName, View itemView) {
                                return itemName.toString();
                            }
                        });
                break;
            case R.id.img_email:
                // The dialog is shown before the QQ request starts. OnQQLoginListener, or a
                // cancelled activity result, closes it.
                loadingDialog.showLoadingDialog();
                presenter.getQQData(UserLoginActivity.this,new OnQQLoginListener());
                break;
            case R.id.img_wx:
                loadingDialog.showLoadingDialog();
                getWxData();
                break;
            case R.id.img_qq:
                loadingDialog.showLoadingDialog();
                getQQData();
                break;
            default:
                break;
        }
    }

    /**
     * Disables the button and shows a busy label. userLoginForNormal failure or checkData enables
     * it again, and success leaves the screen.
     */
    private void goLogin(){
        btn_login.setText("正在登录，请稍候……");
        btn_login.setEnabled(false);
        loadingDialog.showLoadingDialog();
        // A saved password is sent as stored. Otherwise the typed text is MD5-hashed: an empty
        // field still sends the hash of an empty string, since nothing here checks for empty
        // input.
        if (!TextUtils.isEmpty(automatic_pwd)){
            presenter.loginApp(et_name.getText().toString(), automatic_pwd);
        }else {
            presenter.loginApp(et_name.getText().toString(), MD5Util.MD5(et_pwd.getText().toString()));
        }
    }

    /**
     * 微信
     */
    private void getWxData(){
        UmengUtils.getInstance(UserLoginActivity.this).loginWX(UserLoginActivity.this, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                loadingDialog.showLoadingDialog();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // Builds a fresh profile from the WeChat auth map. Both openid and unionid must be
                // present, or the attempt stops with an error.
                userInfoBeanNew = new UserInfoBeanNew();
                String openid = map.get("openid");
                String unionId = map.get("unionid");
                String openNick = map.get("name");
                String userAvatar = map.get("iconurl");
                if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(unionId)) {
                    ToastUtils.INSTANCE.showErrorToast(UserLoginActivity.this, "微信授权失败");
                    loadingDialog.dismissLoadingDialog();
                    return;
                }
                userInfoBeanNew.setUnionId(unionId);
                userInfoBeanNew.setOpenNick(openNick);
                userInfoBeanNew.setOpenId(openid);
                userInfoBeanNew.setUserAvatar(userAvatar);
                // The gender is stored as 0 only for exactly "男". Any other value, or a missing
                // key, becomes 1.
                userInfoBeanNew.setUserSex("男".equals(map.get("gender")) ? 0 : 1);
                if (presenter != null) {
                    // The reply comes back as userLoginForThird. A 202 there opens
                    // UserRegisterWxTypeActivity with this profile.
                    presenter.userLoginForThird(openid, userInfoBeanNew.getUnionId());
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // The throwable's message is shown as the error, so a message-less throwable gives
                // an empty toast.
                showLongToast(throwable.getMessage());
                loadingDialog.dismissLoadingDialog();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                loadingDialog.dismissLoadingDialog();
            }
        });
    }

    private void getQQData(){
        UmengUtils.getInstance(UserLoginActivity.this).loginQQ(UserLoginActivity.this, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                loadingDialog.showLoadingDialog();
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                userInfoBeanNew = new UserInfoBeanNew();
                String openid = map.get("openid");
                // On this QQ path the "uid" entry is used as the union id, and openid and uid must
                // both be present.
                String unionId = map.get("uid");
                String openNick = map.get("name");
                String userAvatar = map.get("iconurl");
                if (TextUtils.isEmpty(openid) || TextUtils.isEmpty(unionId)) {
                    ToastUtils.INSTANCE.showErrorToast(UserLoginActivity.this, "QQ授权失败");
                    loadingDialog.dismissLoadingDialog();
                    return;
                }
                userInfoBeanNew.setUnionId(unionId);
                userInfoBeanNew.setOpenNick(openNick);
                userInfoBeanNew.setOpenId(openid);
                userInfoBeanNew.setUserAvatar(userAvatar);
                userInfoBeanNew.setUserSex("男".equals(map.get("gender")) ? 0 : 1);
                if (presenter != null) {
                    // Uses the same userLoginForThird request as WeChat, so its replies are
                    // handled by the same success and failure cases.
                    presenter.userLoginForThird(openid, userInfoBeanNew.getUnionId());
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                showLongToast(throwable.getMessage());
                loadingDialog.dismissLoadingDialog();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                loadingDialog.dismissLoadingDialog();
            }
        });
    }

    /**
     * 获取客服电话
     */
    private void selectTel(){
        RequestAction.selectKefuNumber.setParams(SignUtils.getParameters());
        sendRequest(RequestAction.selectKefuNumber);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {

            // A QQ registration stores the returned user in the application before leaving, just
            // as a normal login does.
            case userRegisterForQQ:
                ToastUtils.INSTANCE.showSuccessToast(UserLoginActivity.this, "QQ注册成功");
                UserInfoBeanNew userInfoBeanNew3 = (UserInfoBeanNew) success.getHttpBean().getObject();
                presenter.insertAppliactionUserInfo(userInfoBeanNew3);
                loginSuccess();
                break;
            case userLoginForQQ:
                // Unlike the other login successes, this case does not store the reply through
                // insertAppliactionUserInfo before loginSuccess.
                loginSuccess();
                break;

            case selectUserAgreementStatus:
                // A status of "1" turns both bracketed titles into links. Any other value, or a
                // failed request, hides the line.
                if (success.getHttpBean().getObject().toString().equals("1")){
                    String xieyi = AppUtils.toDBC("登录或注册即表示你同意《用户协议》\n和《隐私政策》");
                    text_xieyi.setHighlightColor(getResources().getColor(android.R.color.transparent));
                    SpannableString spanableInfo = new SpannableString(xieyi);
                    // In the text as written, the first 《 is at 11 and the first 》 at 16, so the
                    // first span covers 11 to 17, end exclusive, brackets included. lastIndexOf
                    // finds the second title the same way.
                    int index1 = xieyi.indexOf("《");
                    int index2 = xieyi.indexOf("》");
                    int index3 = xieyi.lastIndexOf("《");
                    int index4 = xieyi.lastIndexOf("》");
                    spanableInfo.setSpan(new Clickable(clickListener_one), index1, index2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spanableInfo.setSpan(new Clickable1(clickListener_three), index3, index4 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    text_xieyi.setText(spanableInfo);
                    // LinkMovementMethod is what sends taps to the ClickableSpans. The transparent
                    // highlight colour above keeps a tapped link from showing a background.
                    text_xieyi.setMovementMethod(LinkMovementMethod.getInstance());
                }else {
                    text_xieyi.setVisibility(View.GONE);
                }
                break;

            case selectCurrentTimeStamp:
                // Stores the server time. The branch on systemTimeStatus then either starts the
                // start-up requests (0) or finishes a login that was waiting for it (1).
                DateUtils.setServiceTime((Long) success.getHttpBean().getObject());
                if (systemTimeStatus == 0){
                    selectTel();
                    showXieyi();
                    getAppVersion();
                }else if (systemTimeStatus == 1){
                    goLogin();
                }
                break;
            case userLoginForNormal:
                userInfoBeanNew = (UserInfoBeanNew) success.getHttpBean().getObject();
                presenter.insertAppliactionUserInfo(userInfoBeanNew);
                loginSuccess();
                break;
            case userLoginForThird:
                userInfoBeanNew = (UserInfoBeanNew) success.getHttpBean().getObject();
                presenter.insertAppliactionUserInfo(userInfoBeanNew);
                loginSuccess();
                break;
            case androidVersionUp:
                if (success.getHttpBean().getObject() != null){
                    // The popup is shown only when the reply has a version object and
                    // AppUtils.isShowDownAPP accepts the current server-adjusted time and that
                    // version number.
                    if (AppUtils.isShowDownAPP(DateUtils.getSystemTime(),((AppVersionBean) success.getHttpBean().getObject()).getVersionNo())){
                        AppVersionBean appVersionBean=(AppVersionBean)success.getHttpBean().getObject();
                        isDownloadApp(appVersionBean);
                    }
                }
                break;
            case selectKefuNumber:
                tleStr = success.getHttpBean().getObject().toString();
                break;
            default:
                break;

        }
    }

    /**
     * 登录成功
     */
    private void loginSuccess() {
        loadingDialog.dismissLoadingDialog();
        // Records the login time from DateUtils.getSystemTime before the home screen opens. finish
        // then removes the login screen from the back stack.
        MvpAppliaction.getInstance().loginTime = DateUtils.getSystemTime();
        VersionUtils.startHomeActivity(this);

        finish();
    }

    private View.OnClickListener clickListener_two = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("defaultUrl", System.getProperty("oss.base.url", "https://oss.example/") + "/smalltarget/app/page/com.example.targetlist/standard.html");
            startActivity(DefaultUrlActivity.class, bundle);
        }
    };

    /**
     * Opens the user agreement page in DefaultUrlActivity. The base comes from the oss.base.url
     * system property, with a built-in fallback.
     */
    private View.OnClickListener clickListener_one = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("defaultUrl", System.getProperty("oss.base.url", "https://oss.example/") + "/smalltarget/app/page/com.example.targetlist/agreement.html");
            // isMessageShareWebview 1 is passed to DefaultUrlActivity for both agreement pages.
            bundle.putInt("isMessageShareWebview", 1);

            startActivity(DefaultUrlActivity.class, bundle);
        }
    };

    /**
     * Same as clickListener_one but opens the privacy policy page. It is attached to the second
     * bracketed title.
     */
    private View.OnClickListener clickListener_three = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            Bundle bundle = new Bundle();
            bundle.putString("defaultUrl", System.getProperty("oss.base.url", "https://oss.example/") + "/smalltarget/app/page/com.example.targetlist/private.html");
            bundle.putInt("isMessageShareWebview", 1);

            startActivity(DefaultUrlActivity.class, bundle);
        }
    };




    /**
     * A link span that hands clicks to a NoDoubleClickListener. updateDrawState only sets
     * main_color and skips super, so the link is not underlined.
     */
    private class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.main_color));
        }
    }

    /**
     * Same behaviour as Clickable. It is used for the privacy link span.
     */
    private class Clickable1 extends ClickableSpan {
        private final View.OnClickListener mListener;

        Clickable1(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.main_color));
        }
    }




    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case userRegisterForQQ:
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(UserLoginActivity.this, finals.getHttpBean().getMessage());
                break;
            case userLoginForQQ:
                // A 202 reply to the QQ login triggers registration with the profile saved by
                // OnQQLoginListener, and the loading dialog stays open until that reply. Other
                // failures close it and show the server message.
                if (finals.getHttpBean().getStatusCode() == 202) {
                    presenter.userRegisterForQQ(userInfoBeanNew);
                } else {
                    loadingDialog.dismissLoadingDialog();
                    ToastUtils.INSTANCE.showErrorToast(UserLoginActivity.this, finals.getHttpBean().getMessage());
                }
                break;
            case selectUserAgreementStatus:
                text_xieyi.setVisibility(View.GONE);
                break;
            case selectCurrentTimeStamp:
                // With systemTimeStatus 1 the login does not go ahead. The user has to tap again,
                // and that tap refetches the time while timeDifference is still -1.
                ToastUtils.INSTANCE.showErrorToast(this,"网络异常，请稍后再试");
                break;
            case userLoginForNormal:
                btn_login.setText("登录");
                btn_login.setEnabled(true);
                loadingDialog.dismissLoadingDialog();
                showLongToast(finals.getHttpBean().getMessage());
                break;
            case userLoginForThird:
                // The button is enabled again, but its text is not reset here, unlike
                // userLoginForNormal.
                btn_login.setEnabled(true);
                loadingDialog.dismissLoadingDialog();
                // A 202 reply sends the user to UserRegisterWxTypeActivity with the stored
                // third-party profile. Any other failure shows the server message.
                if (finals.getHttpBean().getStatusCode() == 202) {

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                    startActivity(UserRegisterWxTypeActivity.class, bundle);
                }else {
                    showLongToast(finals.getHttpBean().getMessage());
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void loginEasemob(boolean issuccess) {

    }

    @Override
    public void checkData(String checkContent) {
        // A null or empty message does nothing. A non-empty one clears the stored user, resets the
        // login button and dialog, and shows the message.
        if (!TextUtils.isEmpty(checkContent)) {
            MvpAppliaction.getInstance().clearUserInfo();
            btn_login.setEnabled(true);
            btn_login.setText("登录");
            loadingDialog.dismissLoadingDialog();
            showLongToast(checkContent);
        }
    }



    @Override
    public void checkCode(String checkContent) {

    }

}
