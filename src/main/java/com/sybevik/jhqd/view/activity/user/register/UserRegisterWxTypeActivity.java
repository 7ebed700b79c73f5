/*
 * Shown after WeChat authorization, this screen lets the user bind that WeChat identity to an
 * account or register directly with it. The binding button opens a list popup. The first item
 * leads to phone login with phoneLoginType 4, and the second to account registration with
 * UserRegisterType 5; both carry the WeChat user bean. The register button builds the request
 * parameters itself and sends userRegisterForThird. On success the returned user is stored and
 * persisted, ActivityCollector.finishAll runs and home starts; onRequestFinal closes the loading
 * dialog and shows an error toast.
 */
package com.sybevik.jhqd.view.activity.user.register;

import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.ActivityCollector;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.constances.HttpConstant;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.presenter.user.UserRegisterPresenter;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.dialog.ListPopupWindow;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.interfaces.user.IUserRegisterView;

import java.util.Map;

/**
 * 微信授权登录之后，选择绑定已有账号或直接注册
 */
public class UserRegisterWxTypeActivity extends BaseActivity<UserRegisterPresenter> implements IUserRegisterView {

    //用户信息
    private UserInfoBeanNew userInfoBeanNew;


    //绑定
    private TextView btn_binding;
    //注册
    private TextView btn_register;

    //加载进度条
    protected LoadingDialog loadingDialog;

    /**
     * Created once in initData and reused each time the binding button is tapped.
     */
    private ListPopupWindow listPopupWindow;

    @Override
    protected UserRegisterPresenter initPresenter() {
        return new UserRegisterPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_register_wx_type;
    }

    @Override
    protected String setTitleText() {
        return "授权登录";
    }

    @Override
    protected void initView() {
        btn_binding = (TextView) findViewById(R.id.btn_binding);
        btn_register = (TextView) findViewById(R.id.btn_register);
        btn_binding.setOnClickListener(this);
        btn_register.setOnClickListener(this);


    }

    @Override
    protected void initData() {

        // The bean from the "UserInfoBean" extra supplies the openId, unionId, nick and avatar
        // that userRegisterForThird reads. It is also passed on unchanged to whichever binding
        // screen is chosen.
        userInfoBeanNew = (UserInfoBeanNew) getParcelable("UserInfoBean");
        listPopupWindow = new ListPopupWindow(this);
        loadingDialog = new LoadingDialog(this);
    }

    /**
     * Empty implementation, so any message sent to this view's checkData is not shown here.
     */
    @Override
    public void checkData(String message) {

    }

    @Override
    public void onNoDoubleClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.btn_binding:
                // The popup is anchored at root and lists R.array.bindingtype. Branches are chosen
                // by position index, so reordering that resource changes which screen each item
                // opens.
                listPopupWindow.showPopupwindow(root, "请选择绑定方式",
                        getResources().getStringArray(R.array.bindingtype), new ListPopupWindow.OnListItemClickListener() {
                            @Override
                            public void onItems(int position, Object item) {
                                Bundle bundle = new Bundle();
                                switch (position){
                                    case 0:
                                        //手机号登录
                                        bundle.putInt("phoneLoginType",4);
                                        bundle.putParcelable("UserInfoBean",userInfoBeanNew);
                                        startActivity(UserPhoneLoginAccountActivity.class,bundle);
                                        break;
                                        case 1:
                                            //账号注册
                                            bundle.putParcelable("UserInfoBean",userInfoBeanNew);
                                            bundle.putInt("UserRegisterType",5);
                                            startActivity(UserRegisterAccountActivity.class,bundle);
                                            break;
                                }
                            }

                            @Override
                            public String onItemShow(int position, Object item, View view) {
                                return item.toString();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });

                break;
            case R.id.btn_register:
                // The dialog opened here is closed in onRequestFinal.
                loadingDialog.showLoadingDialog();
                userRegisterForThird(userInfoBeanNew);
                break;
        }
    }


    /** 微信第三方注册 */
    public void userRegisterForThird(UserInfoBeanNew userInfoBeanNew) {
        // Starts from the map returned by SignUtils.getParameters and always adds openId and
        // unionId. The WeChat nick is sent as both openNick and userNick, and the avatar is added,
        // only when each is non-empty. The map also gets device 0, phone information, the package
        // names, the WeChat login type and the ANDROID_ID. The params are attached to the
        // RequestAction constant before sendRequest is called with that same constant.
        Map<String, Object> map = SignUtils.getParameters();

        map.put("openId", userInfoBeanNew.getOpenId());
        map.put("unionId", userInfoBeanNew.getUnionId());

        if (!TextUtils.isEmpty(userInfoBeanNew.getOpenNick())) {
            map.put("openNick", userInfoBeanNew.getOpenNick());
            map.put("userNick", userInfoBeanNew.getOpenNick());
        }
        if (!TextUtils.isEmpty(userInfoBeanNew.getUserAvatar())) {
            map.put("userAvatar", userInfoBeanNew.getUserAvatar());
        }
        map.put("device", 0);
        map.put("deviceVersion", AppUtils.getPhoneInfomation());
        map.put("regPackage", "com.sybevik.targetlist");

        map.put("loginType", HttpConstant.loginType_wx);
        // ANDROID_ID is read through the application's content resolver rather than this
        // activity's.
        map.put("phoneId", Settings.System.getString(MvpAppliaction.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID));
        map.put("bindWxPackage", "com.sybevik.targetlist");
        RequestAction.userRegisterForThird.setParams(map);
        sendRequest(RequestAction.userRegisterForThird);
    }


    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);

        switch (success.getRequestAction()) {
            case userRegisterForThird:
                ToastUtils.INSTANCE.showSuccessToast(this,"注册成功");
                // The returned user goes to insertAppliactionUserInfo, and then MvpAppliaction's
                // current user is persisted. finishAll runs before home starts, and this activity
                // also calls startHomeActivity after finishAll.
                UserInfoBeanNew userInfoBeanNew = (UserInfoBeanNew) success.getHttpBean().getObject();
                presenter.insertAppliactionUserInfo(userInfoBeanNew);
                //登陆成功
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                ActivityCollector.finishAll();
                VersionUtils.startHomeActivity(this);

                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()){
            case userRegisterForThird:
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());
                break;
        }
    }
}
