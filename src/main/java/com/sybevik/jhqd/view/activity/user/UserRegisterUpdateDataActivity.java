/*
 * Runs the profile step of registering through a third-party (WeChat) login: it shows the
 * nickname, avatar, age and sex carried in the incoming user bean and lets the user edit them.
 * Every edit is written straight back into that one shared bean. From there the user either skips
 * or picks a username. Skipping posts the bean as a registration request, and a successful reply
 * saves the returned user and opens the home screen. Picking a username has the presenter check
 * it; on success, the bean and the name go on to the password screen. A picked avatar is
 * compressed and uploaded to OSS on a background thread, and its key is stored in the bean.
 */
package com.sybevik.jhqd.view.activity.user;

import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.constances.HttpConstant;
import com.sybevik.jhqd.db.oss.OssDbBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.ossapi.OssApi;
import com.sybevik.jhqd.presenter.user.UserDataPresenter;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.ValidateUtil;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.utils.file.FileUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.user.register.UserRegisterPwdActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.elseview.ImageObtainPopuwindow;
import com.sybevik.jhqd.view.interfaces.user.IUserDataView;

import java.util.Map;

public class UserRegisterUpdateDataActivity extends BaseActivity<UserDataPresenter> implements IUserDataView {

    /** 用户头像 */
    protected ImageView img_user_data_icon;
    /** 用户姓名 */
    protected EditText et_user_data_name;
    /** 出生年月 */
    protected EditText text_user_data_birthday;
    /** 性别 */
    protected RadioGroup rg_user_data_sax;
    /** 下一步 */
    protected TextView btn_user_data;
    /** 男性别 */
    protected RadioButton rb_user_data_man;
    /** 女性别 */
    protected RadioButton rb_user_data_woman;
    protected String yzm;
    /**
     * Shown when the user skips, and dismissed by checkData or by the final callback of the
     * registration request.
     */
    protected LoadingDialog loadingDialog;
    protected ImageObtainPopuwindow imageObtainPopuwindow;
    /**
     * Arrives as the "UserInfoBean" parcelable extra, or is created empty when missing. The sex
     * listener, the nickname watcher and the avatar upload all change it, and it is the object
     * sent or forwarded later.
     */
    protected UserInfoBeanNew userInfoBeanNew;
    protected PromptDialog promptDialog;
    protected EditText et_user_data_user_name;
    protected String iconFileName;

    @Override
    protected UserDataPresenter initPresenter() {
        return new UserDataPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_register_update_user_data;
    }

    @Override
    protected String setTitleText() {
        return "完善资料";
    }

    @Override
    protected void initView() {
        img_user_data_icon = (ImageView) findViewById(R.id.img_user_data_icon);
        et_user_data_name = (EditText) findViewById(R.id.et_user_data_name);
        text_user_data_birthday = (EditText) findViewById(R.id.text_user_data_birthday);
        rg_user_data_sax = (RadioGroup) findViewById(R.id.rg_user_data_sax);
        btn_user_data = (TextView) findViewById(R.id.btn_user_data);
        rb_user_data_man = (RadioButton) findViewById(R.id.rb_user_data_man);
        rb_user_data_woman = (RadioButton) findViewById(R.id.rb_user_data_woman);
        et_user_data_user_name = (EditText) findViewById(R.id.et_user_data_user_name);


        btn_user_data.setOnClickListener(this);
        img_user_data_icon.setOnClickListener(this);
        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_TEXT_TITLE);
        mTitleView.setRightTextContent("跳过");
        // Skipping registers at once with whatever the bean holds now, so the nickname, sex and
        // uploaded avatar key chosen on this screen are included.
        mTitleView.setRightTextClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                    loadingDialog.showLoadingDialog();
                    userRegisterForThird(userInfoBeanNew);
            }
        });

        rg_user_data_sax.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the buttons to 0 for man and 1 for woman, the same coding that initData
                // reads back.
                switch (checkedId){
                    case R.id.rb_user_data_man:
                        userInfoBeanNew.setUserSex(0);
                        break;
                    case R.id.rb_user_data_woman:
                        userInfoBeanNew.setUserSex(1);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    protected void initData() {
        loadingDialog = new LoadingDialog(this);
        imageObtainPopuwindow = new ImageObtainPopuwindow(this);
        // The nickname from the third-party account becomes the initial userNick, so skipping
        // without editing still sends it.
        userInfoBeanNew = (UserInfoBeanNew) getParcelable("UserInfoBean");
        if (userInfoBeanNew == null){
            userInfoBeanNew = new UserInfoBeanNew();
        }
        GlideUtils.showCircleImage(img_user_data_icon, userInfoBeanNew.getUserAvatar());
        et_user_data_name.setText(userInfoBeanNew.getOpenNick());
        userInfoBeanNew.setUserNick(userInfoBeanNew.getOpenNick());
        text_user_data_birthday.setText(userInfoBeanNew.getUserAge()+" 岁");
        // Any sex value other than 1 checks the man button. If the group listener is already
        // registered, that check fires it and stores 0 in the bean.
        if (userInfoBeanNew.getUserSex() == 1){
            rb_user_data_woman.setChecked(true);
        }else {
            rb_user_data_man.setChecked(true);
        }
        et_user_data_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An emptied field stores "" rather than null. userRegisterForThird then leaves
                // out userNick, because it only adds fields that are non-empty.
                if (!TextUtils.isEmpty(s)){
                    userInfoBeanNew.setUserNick(s.toString());
                }else {
                    userInfoBeanNew.setUserNick("");
                }
            }
        });

    }

    /**
     * 第三方登陆
     * @param userInfoBeanNew
     */
    public void userRegisterForThird(UserInfoBeanNew userInfoBeanNew) {
        // Starts from the shared signed parameter map and adds fields to it. openId, openNick and
        // unionId are always added, while userName, userNick and userAvatar are added only when
        // non-empty. The request's outcome arrives later in onRequestSuccess or onRequestFinal
        // under the userRegisterForThird action.
        Map<String, Object> params = SignUtils.getParameters();

            params.put("openId", userInfoBeanNew.getOpenId());
            params.put("openNick", userInfoBeanNew.getOpenNick());

        params.put("loginType", HttpConstant.loginType_wx);
        params.put("device", 0);
        params.put("deviceVersion", AppUtils.getPhoneInfomation());

        if(!TextUtils.isEmpty(userInfoBeanNew.getUserName())){
            params.put("userName", userInfoBeanNew.getUserName());
        }

        if(!TextUtils.isEmpty(userInfoBeanNew.getUserNick())){
            params.put("userNick", userInfoBeanNew.getUserNick());
        }

        if(!TextUtils.isEmpty(userInfoBeanNew.getUserAvatar())){
            params.put("userAvatar", userInfoBeanNew.getUserAvatar());
        }

        params.put("unionId", userInfoBeanNew.getUnionId());

        // Both the registration package and the package to bind WeChat to are given the same fixed
        // package name.
        params.put("regPackage", "com.sybevik.targetlist");
        params.put("phoneId", Settings.System.getString(MvpAppliaction.getInstance().getContentResolver(), Settings.Secure.ANDROID_ID));


        /**
         * 绑定微信号
         */
        params.put("bindWxPackage", "com.sybevik.targetlist");

        // The parameters are stored on the shared request action before it is sent, so the send
        // uses this map.
        RequestAction.userRegisterForThird.setParams(params);
        sendRequest(RequestAction.userRegisterForThird);

    }

    @Override
    public void onNoDoubleClick(View v) {
        // Only the next button's id is handled in this switch. The username has to be non-empty
        // and pass ValidateUtil.isUsername before the server is asked whether it is free. Each
        // failing case shows its own string resource.
        switch (v.getId()) {
            case R.id.btn_user_data:
                String username = et_user_data_user_name.getText().toString();
                if (TextUtils.isEmpty(username)){
                    showLongToast(getResources().getString(R.string.str_username_empty));
                }else {
                    if (ValidateUtil.isUsername(username)){
                        presenter.checkUserName(username);
                    }else {
                        showLongToast(getResources().getString(R.string.str_username_error));
                    }
                }
                break;
            default:
                break;
        }
    }


    /**
     * Does nothing for an empty path. Otherwise it shows the local image at once, then uploads off
     * the main thread, because OssApi.uploadFile returns a success flag after the upload.
     */
    protected void handleCommentImage(String imagePath) {

        if (!TextUtils.isEmpty(imagePath)) {
            GlideUtils.showCircleImage(img_user_data_icon, imagePath);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Index 0 is the small image that gets uploaded first. Index 1 is an optional
                    // HD copy, uploaded only when the small upload succeeded.
                    String[] filepaths = BitmapUtils.getSmallBitmapByFile(imagePath);
                    String filepath = filepaths[0];
                    if (!TextUtils.isEmpty(filepath)) {
                        int indexOf = filepath.lastIndexOf(".");
                        String suffix = filepath.substring(indexOf, filepath.length());
                        // The name keeps its leading slash, so the formatted time acts as a
                        // folder. For example, "/x/abc.jpg" gives suffix ".jpg", name "/abc", and
                        // the key "smalltarget/app/image/avatar/<now>/abc.jpg".
                        String name = filepath.substring(filepath.lastIndexOf("/"), indexOf);
                        String osspath = "smalltarget/app/image/avatar/" + DateUtils.getNow(DateUtils.FORMAT) + name + suffix;
                        boolean bool = OssApi.getInstance().uploadFile(osspath, filepath);
                        if (bool) {
                            // The uploaded key is written to both the application's user info and
                            // the local bean, so skip or next carries the new avatar.
                            MvpAppliaction.getInstance().getUserInfo().setUserAvatar(osspath);
                            userInfoBeanNew.setUserAvatar(osspath);
                            String filepath1 = filepaths[1];
                            // With no HD copy, the small file is deleted here and the method
                            // returns early, skipping the deletion further down.
                            if (TextUtils.isEmpty(filepath1)) {
                                FileUtils.deleteFile(filepath);
                                return;
                            }
                            // Inserts "_HD" before the suffix. For example, ".../abc.jpg" becomes
                            // ".../abc_HD.jpg".
                            String osspath1 = osspath.substring(0, osspath.length() - suffix.length()) + "_HD" + suffix;
                            bool = OssApi.getInstance().uploadFile(osspath1, filepath1);
                            if (bool) {
                                // Only a successful HD upload is recorded in the OSS table,
                                // pairing the remote key with its local path.
                                OssDbBean ossDbBean = new OssDbBean();
                                ossDbBean.setOsspath(osspath1);
                                ossDbBean.setSdpath(filepath1);
                                getOssDao().insertOss(ossDbBean);
                            }
                            FileUtils.deleteFile(filepath1);
                        }
                        // Deletes the small file once its upload has succeeded or failed. The HD
                        // file is deleted only on the success path, at the step just above.
                        FileUtils.deleteFile(filepath);
                    }
                }
            }).start();
        }
    }

    @Override
    public void loginEasemob(boolean loggedIn) {

    }

    /**
     * 跳转到主页
     */
    private void loginSuccess() {
        // The presenter persists the application's user info, which insertAppliactionUserInfo has
        // just filled from the server reply, before the home screen opens.
        ToastUtils.INSTANCE.showSuccessToast(this, "注册成功");
        presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
        VersionUtils.startHomeActivity(this);

    }

    @Override
    public void checkData(String error) {
        // Guarded because the presenter may report an error before initData has created the
        // dialog.
        if (loadingDialog != null) {
            loadingDialog.dismissLoadingDialog();
        }
        showLongToast(error);
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case userRegisterForThird:
                // The reply's object is the registered user. It is handed to the presenter before
                // loginSuccess reads it back from the application.
                UserInfoBeanNew userInfoBeanNew1 = (UserInfoBeanNew) success.getHttpBean().getObject();
                presenter.insertAppliactionUserInfo(userInfoBeanNew1);
                loginSuccess();
                break;
            case checkUserNameValidity:
                // The name is read again from the field after the check succeeds. The bean and
                // account type 0 are then forwarded, so the password screen continues the same
                // registration.
                userInfoBeanNew.setUserName(et_user_data_user_name.getText().toString());
                Bundle bundle = new Bundle();
                bundle.putInt("InputAccountType",0);
                bundle.putParcelable("UserInfoBean",userInfoBeanNew);
                startActivity(UserRegisterPwdActivity.class,bundle);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        // The registration action dismisses the loading dialog shown at skip time and shows a
        // generic error toast. The username check shows the server's own message instead.
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case userRegisterForThird:
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this, "注册失败");
                break;
            case checkUserNameValidity:
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                break;
            default:
                break;
        }
    }

}
