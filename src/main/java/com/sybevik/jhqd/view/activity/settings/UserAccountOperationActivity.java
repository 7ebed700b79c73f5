/*
 * Shows one account link (WeChat, phone, email or Alipay) chosen by the AccountType extra, and
 * starts its bind, change or unbind flow. onResume redraws the title, icon, texts and the two
 * buttons from the global user info in MvpAppliaction, and the click listeners those redraws
 * attach send either presenter requests or other activities. Presenter replies come back through
 * onRequestSuccess, which updates and saves the global user info or opens the code-entry screen,
 * and through onRequestFinal. The loading dialog is shown before each request and dismissed in
 * those callbacks, and userInfoBeanNew carries data from the auth callbacks to those replies.
 */
package com.sybevik.jhqd.view.activity.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.AuthTask;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.register.RemoveZfbBean;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.settings.SettingsPresenter;
import com.sybevik.jhqd.service.apay.AuthResult;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UmengUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.user.register.UserPhoneLoginAccountActivity;
import com.sybevik.jhqd.view.activity.user.register.UserRegisterAccountActivity;
import com.sybevik.jhqd.view.activity.user.register.UserRegisterAddCodeActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.interfaces.settings.ISettingsView;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Account screen for one link type, driven by SettingsPresenter; it reads and writes the shared
 * user info held by MvpAppliaction rather than a copy of its own.
 */
public class UserAccountOperationActivity extends BaseActivity<SettingsPresenter> implements ISettingsView {

    private LoadingDialog loadingDialog;
    /**
     * Selects the account kind for the whole screen: 0 goes to getWxType, 1 to getPhoneType, 2 to
     * getEmailType and 3 to getZfbType, and the click listeners branch on the same values.
     */
    private int AccountType;
    private ImageView img_phone;
    private TextView text_account;
    private TextView text_content;
    private TextView btn_binding;
    private TextView btn_remove;
    /**
     * Scratch bean shared across callbacks and requests: the WeChat auth fills its open fields
     * before loggedUserBindWeiXin reads them, and the unbind replies add email and description
     * text before it is passed to the code screen. It is never reset, so fields set by an earlier
     * step stay in it.
     */
    private UserInfoBeanNew userInfoBeanNew = new UserInfoBeanNew();

    @Override
    protected SettingsPresenter initPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_account_operation;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void initView() {
        img_phone = findViewById(R.id.img_phone);
        text_account = findViewById(R.id.text_account);
        text_content = findViewById(R.id.text_content);
        btn_binding = findViewById(R.id.btn_binding);
        btn_remove = findViewById(R.id.btn_remove);
    }

    @Override
    protected void initData() {
        // A missing extra falls back to 0, so the screen then shows the WeChat state.
        AccountType = getInt("AccountType", 0);
        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redrawing on every resume means that after returning from a bind, change or code screen
        // the buttons match the user info as it is now.
        getBinding();
    }

    /**
     * Any AccountType outside 0 to 3 matches no branch, so the layout stays as inflated and no
     * listeners are attached.
     */
    private void getBinding() {
        if (AccountType == 0) {
            getWxType();
        } else if (AccountType == 1) {
            getPhoneType();
        } else if (AccountType == 2) {
            getEmailType();
        } else if (AccountType == 3) {
            getZfbType();
        }
    }

    /**
     * An empty ZfbUserId (null or "") counts as unbound and shows only the binding button;
     * otherwise only the remove button is shown. Each getXType method sets both buttons'
     * visibility and listener, so a second call fully replaces the first one's state.
     */
    private void getZfbType() {
        if (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getZfbUserId())) {
            mTitleView.setTitleText("设置支付宝");
            img_phone.setImageResource(R.drawable.ic_change_zfb);
            text_account.setText("您还没有设置提现支付宝");
            text_content.setText("你提现的钱我们会付到你设置的这个支付宝账户");
            btn_binding.setVisibility(View.VISIBLE);
            btn_binding.setText("设置提现支付宝");
            btn_binding.setOnClickListener(new OnBindingClick());
            btn_remove.setVisibility(View.GONE);
        } else {
            mTitleView.setTitleText("修改支付宝");
            img_phone.setImageResource(R.drawable.ic_change_zfb_no);
            text_account.setText("您的支付宝昵称:" + MvpAppliaction.getInstance().getUserInfo().getZfbNick());
            text_content.setText("你提现的钱我们会付到你设置的这个支付宝账户");
            btn_binding.setVisibility(View.GONE);
            btn_remove.setVisibility(View.VISIBLE);
            btn_remove.setText("更换提现支付宝");
            btn_remove.setOnClickListener(new OnRemoveClick());
        }
    }

    /**
     * Same two-state layout as getZfbType, keyed on OpenId and showing OpenNick when bound.
     */
    private void getWxType() {
        if (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getOpenId())) {
            mTitleView.setTitleText("设置微信");
            img_phone.setImageResource(R.drawable.ic_change_wx);
            text_account.setText("您还没有设置提现微信");
            text_content.setText("设置提现微信，提现将转入您设置的微信号的零钱中，并可以使用微信授权快速登录账号");
            btn_binding.setVisibility(View.VISIBLE);
            btn_binding.setText("设置提现微信");
            btn_binding.setOnClickListener(new OnBindingClick());
            btn_remove.setVisibility(View.GONE);
        } else {
            mTitleView.setTitleText("修改微信");
            img_phone.setImageResource(R.drawable.ic_change_wx_no);
            text_account.setText("您的微信昵称:" + MvpAppliaction.getInstance().getUserInfo().getOpenNick());
            text_content.setText("设置提现微信，提现将转入您设置的微信号的零钱中，并可以使用微信授权快速登录账号");
            btn_binding.setVisibility(View.GONE);
            btn_remove.setVisibility(View.VISIBLE);
            btn_remove.setText("更换提现微信");
            btn_remove.setOnClickListener(new OnRemoveClick());
        }
    }

    /**
     * When a phone is bound, btn_binding gets OnUpdateClick instead of OnBindingClick, and
     * btn_remove is hidden with its listener cleared, so phone has no remove action from this
     * screen.
     */
    private void getPhoneType() {
        if (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getPhone())) {
            mTitleView.setTitleText("绑定手机");
            img_phone.setImageResource(R.drawable.ic_change_phone);
            text_account.setText("您还没有绑定手机号");
            text_content.setText("绑定手机可以提升账号安全性，绑定后可使用手机号进行登录及找回密码");
            btn_binding.setVisibility(View.VISIBLE);
            btn_binding.setText("绑定手机");
            btn_binding.setOnClickListener(new OnBindingClick());
            btn_remove.setVisibility(View.GONE);
        } else {
            mTitleView.setTitleText("修改手机");
            img_phone.setImageResource(R.drawable.ic_change_phone_no);
            text_account.setText("您的手机号码：" + UserInfoUtils.getUserPhone(MvpAppliaction.getInstance().getUserInfo()));
            text_content.setText(" 您可以使用该手机号登录，也可以用它来找回密码");
            btn_binding.setVisibility(View.VISIBLE);
            btn_binding.setText("换绑手机号");
            btn_binding.setOnClickListener(new OnUpdateClick());
            btn_remove.setVisibility(View.GONE);
            btn_remove.setOnClickListener(null);
        }
    }

    /**
     * A bound email is the only state that shows both buttons: the binding button switches to
     * OnUpdateClick and the remove button starts the unbind flow.
     */
    private void getEmailType() {
        if (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getEmail())) {
            mTitleView.setTitleText("绑定邮箱");
            img_phone.setImageResource(R.drawable.ic_change_email);
            text_account.setText("您还没有绑定邮箱");
            text_content.setText("绑定邮箱可以提升账号安全性，绑定后可使用手机号进行登录及找回密码");
            btn_binding.setVisibility(View.VISIBLE);
            btn_binding.setText("绑定邮箱");
            btn_binding.setOnClickListener(new OnBindingClick());
            btn_remove.setVisibility(View.GONE);
        } else {
            mTitleView.setTitleText("修改邮箱");
            img_phone.setImageResource(R.drawable.ic_change_email_no);
            text_account.setText("您的邮箱地址：" + UserInfoUtils.getUserEmail(MvpAppliaction.getInstance().getUserInfo()));
            text_content.setText("您可以使用该邮箱登录，也可以用它来找回密码");
            btn_binding.setVisibility(View.VISIBLE);
            btn_binding.setText("换绑邮箱");
            btn_binding.setOnClickListener(new OnUpdateClick());
            btn_remove.setVisibility(View.VISIBLE);
            btn_remove.setText("解除绑定");
            btn_remove.setOnClickListener(new OnRemoveClick());
        }
    }

    @Override
    public void onErrorContent(String errorStr) {
        showLongToast(errorStr);
    }

    /**
     * The dialog is dismissed first for every reply; the single Bundle is filled only by the
     * branch that opens the code screen.
     */
    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        loadingDialog.dismissLoadingDialog();
        Bundle bundle = new Bundle();
        switch (success.getRequestAction()) {
            // The open id and nick were stored in userInfoBeanNew by the WeChat auth callback;
            // they are copied into the global user info, saved through the presenter, and
            // getWxType then shows the bound layout.
            case loggedUserBindWeiXin:
                ToastUtils.INSTANCE.showSuccessToast(this, "绑定微信成功");
                MvpAppliaction.getInstance().getUserInfo().setOpenNick(userInfoBeanNew.getOpenNick());
                MvpAppliaction.getInstance().getUserInfo().setOpenId(userInfoBeanNew.getOpenId());
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                getWxType();
                break;
            case initUserUnbindWechat:
                //发送验证码成功，跳转到验证码填写页面
                //Switch to SMS Validating Page
                userInfoBeanNew.setSelfDesc(success.getHttpBean().getMessage());
                // The email is attached only when both phone and email are bound; with just one of
                // them the bean keeps whatever email it already held.
                if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getPhone()) && !TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getEmail())) {
                    userInfoBeanNew.setEmail(MvpAppliaction.getInstance().getUserInfo().getEmail());
                }
                bundle.putInt("InputAccountType", 16);
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                startActivity(UserRegisterAddCodeActivity.class, bundle);
                break;
            case initUserUnbindZfb:
                //发送验证码成功，跳转到验证码填写页面
                //Switch to SMS Validating Page
                RemoveZfbBean removeZfbBean = ((RemoveZfbBean) success.getHttpBean().getObject());
                userInfoBeanNew.setSelfDesc(success.getHttpBean().getMessage());
                // For example, ext 0 with a non-empty ret adds the global email to the bean, while
                // ext 1 or an empty ret leaves it unchanged; ext is also passed on as receiveType.
                if (removeZfbBean.getExt() == 0 && !TextUtils.isEmpty(removeZfbBean.getRet())) {
                    userInfoBeanNew.setEmail(MvpAppliaction.getInstance().getUserInfo().getEmail());
                }
                bundle.putInt("receiveType", removeZfbBean.getExt());
                bundle.putInt("InputAccountType", 20);
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                startActivity(UserRegisterAddCodeActivity.class, bundle);
                break;
            case initUserUnbindPhoneNo:
                //发送验证码成功，跳转到验证码填写页面
                //Switch to SMS Validating Page
                userInfoBeanNew.setEmail(MvpAppliaction.getInstance().getUserInfo().getEmail());
                userInfoBeanNew.setSelfDesc("验证码已发送到：" + MvpAppliaction.getInstance().getUserInfo().getEmail());
                bundle.putInt("InputAccountType", 12);
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                startActivity(UserRegisterAddCodeActivity.class, bundle);
                break;
            case initUserUnbindEmail:
                //发送验证码成功，跳转到验证码填写页面
                //Switch to SMS Validating Page
                userInfoBeanNew.setEmail(MvpAppliaction.getInstance().getUserInfo().getPhone());
                userInfoBeanNew.setSelfDesc("验证码已发送到：" + MvpAppliaction.getInstance().getUserInfo().getPhone());
                bundle.putInt("InputAccountType", 13);
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                startActivity(UserRegisterAddCodeActivity.class, bundle);
                break;
            case getAlipayAuthForInfoStr:
                // First half of the Alipay bind: the server's auth info string is handed to the
                // SDK in aliLogin, whose result later leads to userBindZfb.
                String infoStr = success.getHttpBean().getObject().toString();
                aliLogin(infoStr);
                break;
            case userBindZfb:
                // The Alipay nick and user id come from the bean the server returned, not from
                // userInfoBeanNew, and are saved before getZfbType redraws the bound layout.
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showSuccessToast(this, "支付宝授权成功");
                UserInfoBeanNew userInfoBeanNew1 = (UserInfoBeanNew) success.getHttpBean().getObject();
                MvpAppliaction.getInstance().getUserInfo().setZfbNick(userInfoBeanNew1.getZfbNick());
                MvpAppliaction.getInstance().getUserInfo().setZfbUserId(userInfoBeanNew1.getZfbUserId());
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                getZfbType();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case loggedUserBindWeiXin:
            case initUserUnbindWechat:
            case initUserUnbindZfb:
            case initUserUnbindPhoneNo:
            case initUserUnbindEmail:
            case getAlipayAuthForInfoStr:
            case userBindZfb:
                loadingDialog.dismissLoadingDialog();
                showLongToast(finals.getHttpBean().getMessage());
                break;
        }
    }

    /**
     * Checks before asking for an unbind code: a phone unbind needs an email and an email unbind
     * needs a phone to receive it, and WeChat or Alipay must already be bound. For example,
     * AccountType 2 with an email but no phone only shows a toast and sends no request.
     */
    private class OnRemoveClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            if (AccountType == 1) {
                if (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getEmail())) {
                    showLongToast("解绑手机需要绑定邮箱来接收验证码");
                    return;
                }
            } else if (AccountType == 2) {
                if (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getPhone())) {
                    showLongToast("解绑邮箱需要绑定手机来接收验证码");
                    return;
                }
            } else if (AccountType == 0) {
                if (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getOpenId())) {
                    showLongToast("您还没有绑定微信");
                    return;
                }
            } else if (AccountType == 3) {
                if (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getZfbUserId())) {
                    showLongToast("您还没有绑定支付宝");
                    return;
                }
            }
            // The dialog stays up until onRequestSuccess or onRequestFinal handles the matching
            // initUserUnbind reply.
            loadingDialog.showLoadingDialog();
            // 移除绑定,获取验证码
            //To release binding, please get the SMS Verification Code.
            presenter.obtainRemoveSMS(AccountType);
        }
    }

    /**
     * Binding paths: 0 runs WeChat auth through UmengUtils, 3 starts the two-step Alipay auth, and
     * 2 and 1 open registration or phone-login screens instead of requesting anything here.
     */
    private class OnBindingClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            // The WeChat and Alipay branches need the presenter, so a null presenter makes those
            // taps do nothing.
            if (AccountType == 0 && presenter != null) {
                //微信授权登录
                UmengUtils.getInstance(UserAccountOperationActivity.this).loginWX(UserAccountOperationActivity.this, new UMAuthListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {
                        loadingDialog.showLoadingDialog();
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                        // The auth result map is read by the keys "name", "openid" and "unionid";
                        // a missing key gives null in the bean. The presenter's reply then reaches
                        // loggedUserBindWeiXin, which reads these fields back.
                        userInfoBeanNew.setOpenNick(map.get("name"));
                        userInfoBeanNew.setOpenId(map.get("openid"));
                        userInfoBeanNew.setUnionId(map.get("unionid"));
                        presenter.getUserWXAuthorization(userInfoBeanNew.getOpenId(), userInfoBeanNew.getOpenNick(), userInfoBeanNew.getUnionId());
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        // Both error and cancel close the dialog opened in onStart, so it does not
                        // stay on screen once the auth ends without success.
                        ToastUtils.INSTANCE.showLongToast(UserAccountOperationActivity.this, throwable.getMessage());
                        loadingDialog.dismissLoadingDialog();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media, int i) {
                        ToastUtils.INSTANCE.showLongToast(UserAccountOperationActivity.this, "取消绑定");
                        loadingDialog.dismissLoadingDialog();
                    }
                });
            } else if (AccountType == 3 && presenter != null) {
                //支付宝授权登录
                loadingDialog.showLoadingDialog();
                // Only the auth info string is requested here; the Alipay SDK runs later, when
                // that reply arrives.
                presenter.getAlipayAuthForInfoStr();
            } else if (AccountType == 2) {
                Bundle bundle = new Bundle();
                bundle.putInt("AccountType", AccountType);
                // UserRegisterType 0 is sent from the bind path and 1 from OnUpdateClick, so the
                // target screen can tell the two apart.
                bundle.putInt("UserRegisterType", 0);
                startActivity(UserRegisterAccountActivity.class, bundle);
            } else if (AccountType == 1) {
                Bundle bundle = new Bundle();
                // No AccountType extra is passed here, only phoneLoginType 6.
                bundle.putInt("phoneLoginType", 6);
                startActivity(UserPhoneLoginAccountActivity.class, bundle);
            }

        }
    }

    /**
     * Attached only in the bound phone and email layouts; the check below still ignores any other
     * AccountType.
     */
    private class OnUpdateClick extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            if (AccountType == 1 || AccountType == 2) {
                Bundle bundle = new Bundle();
                bundle.putInt("AccountType", AccountType);
                bundle.putInt("UserRegisterType", 1);
                startActivity(UserRegisterAccountActivity.class, bundle);
            }
        }
    }

    /**
     * AuthTask.authV2 blocks while the Alipay SDK interacts with the user, so it runs on a new
     * thread, and the result is observed on the main thread, where the dialog, toasts and
     * presenter are used.
     */
    private void aliLogin(String authInfo) {
        Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
            @Override
            public void call(Subscriber<? super Map<String, String>> subscriber) {
                AuthTask authTask = new AuthTask(UserAccountOperationActivity.this);
                Map<String, String> result = authTask.authV2(authInfo, true);
                subscriber.onNext(result);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Map<String, String>>() {
            @Override
            public void call(Map<String, String> stringStringMap) {
                try {
                    AuthResult authResult = new AuthResult(stringStringMap, true);
                    // Both fields must equal their literals exactly; any other pair, including a
                    // null status, leads to the failure toast, and only a full match sends the
                    // auth code to userBindZfb.
                    if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        //获取到阿里支付授权,在这里提交到服务器,去完成授权
                        loadingDialog.showLoadingDialog();
                        presenter.userBindZfb(authResult.getAuthCode());
                    } else {
                        loadingDialog.dismissLoadingDialog();
                        ToastUtils.INSTANCE.showErrorToast(UserAccountOperationActivity.this, "支付宝授权失败");
                    }
                } catch (Exception e) {
                    // An exception thrown while building or reading AuthResult ends the same way
                    // as a mismatch: the dialog is closed and the failure toast shown.
                    loadingDialog.dismissLoadingDialog();
                    ToastUtils.INSTANCE.showErrorToast(UserAccountOperationActivity.this, "支付宝授权失败");
                }
            }
        });
    }
}
