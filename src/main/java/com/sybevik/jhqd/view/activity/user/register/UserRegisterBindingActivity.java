/*
 * Completes a registration already under way by collecting an optional nickname, a required
 * account name and an optional avatar, using the UserInfoBeanNew and verification code "yzm"
 * passed in by the previous screen. Tapping the avatar opens a camera/album chooser, and the
 * picked image goes through onActivityResult into a crop step. handleCommentImage then uploads the
 * cropped image on a background thread and writes the remote path into the shared bean. The go
 * button validates the name locally, asks the presenter to check it, and on success forwards the
 * bean to UserRegisterPwdActivity. The title's right text instead registers at once with the bean
 * as it stands and opens the home screen.
 */
package com.sybevik.jhqd.view.activity.user.register;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserInfoBeanNew;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.db.oss.OssDbBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.ossapi.OssApi;
import com.sybevik.jhqd.presenter.user.UserRegisterPresenter;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.PickLocalImageUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.ValidateUtil;
import com.sybevik.jhqd.utils.VersionUtils;
import com.sybevik.jhqd.utils.file.FileUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.elseview.ImageObtainPopuwindow;
import com.sybevik.jhqd.view.interfaces.user.IUserRegisterView;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserRegisterBindingActivity extends BaseActivity<UserRegisterPresenter>
        implements IUserRegisterView {
    private EditText et_nick, et_account;
    private ImageView img_icon;
    private TextView btn_go;
    /**
     * 图片获取框
     */
    private ImageObtainPopuwindow imageObtainPopuwindow;
    /**
     * 相机保存的uri
     */
    private Uri cameraCacheUri;
    /**
     * 图片的名字
     */
    private String iconFileName;
    /**
     * Verification code from the extras, empty if absent; passed unchanged to registration and to
     * the next screen.
     */
    private String yzm;
    /**
     * Bean received from the extras and changed here (avatar, nickname, account name) before it is
     * handed on; most uses do not check it for null.
     */
    private UserInfoBeanNew userInfoBeanNew;
    private LoadingDialog loadingDialog;
    private PromptDialog promptDialog;

    @Override
    protected UserRegisterPresenter initPresenter() {
        return new UserRegisterPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_register_binding;
    }

    @Override
    protected String setTitleText() {
        return "请完善您的资料";
    }

    @Override
    protected void initView() {
        et_nick = findViewById(R.id.et_nick);
        et_account = findViewById(R.id.et_account);
        img_icon = findViewById(R.id.img_icon);
        btn_go = findViewById(R.id.btn_go);
        btn_go.setOnClickListener(this);
        img_icon.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        yzm = getString("yzm", "");
        userInfoBeanNew = (UserInfoBeanNew) getParcelable("UserInfoBean");
        loadingDialog = new LoadingDialog(this);
        imageObtainPopuwindow = new ImageObtainPopuwindow(this);
        promptDialog = new PromptDialog(this);
        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_TEXT_TITLE);
        mTitleView.setRightTextContent("跳过");
        // Skip: registers without checking the nickname or account fields, and onRequestSuccess
        // handles the result under doUserRegist.
        mTitleView.setRightTextClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                loadingDialog.showLoadingDialog();
                presenter.doUserRegist(userInfoBeanNew, yzm);
            }
        });
    }

    @Override
    public void checkData(String error) {
        if (loadingDialog != null) {
            loadingDialog.dismissLoadingDialog();
        }
        ToastUtils.INSTANCE.showErrorToast(this, error);
    }

    @Override
    public void loginEasemob(boolean result) {

    }

    private void loginSuccess() {
        loadingDialog.dismissLoadingDialog();
        VersionUtils.startHomeActivity(this);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.img_icon:
                imageObtainPopuwindow.showPopupwindow(rootGroup, new ImageObtainPopuwindow.OnImageListener() {
                    @Override
                    public void onTiems(int item) {
                        // Item 0 opens the camera; any other item opens the album.
                        if (item == 0) {// 照相
                            // The time-based name is kept in a field because the camera result
                            // rebuilds the photo path from it instead of reading it back from the
                            // returned intent.
                            iconFileName = DateUtils.getSystemTime() + ".jpg";
                            File mTmpFile = new File(AppConstant.CACHE_IMG_PATH, iconFileName);
                            cameraCacheUri = PickLocalImageUtils.toUri(UserRegisterBindingActivity.this, mTmpFile);
                            // If no uri can be made for the file, the camera is not launched and
                            // only a toast appears.
                            if (cameraCacheUri == null) {
                                ToastUtils.INSTANCE.showErrorToast(UserRegisterBindingActivity.this, "调用相机失败");
                            } else {
                                PickLocalImageUtils.toCamera(UserRegisterBindingActivity.this, iconFileName);
                            }
                        } else {// 本地图片
                            PickLocalImageUtils.toAlbum(UserRegisterBindingActivity.this);
                        }
                    }
                });
                break;
            case R.id.btn_go:
                // The nickname is optional: only a non-empty one longer than 8 characters is
                // rejected, e.g. 9 characters gives a toast and returns before the loading dialog
                // is shown.
                if (!TextUtils.isEmpty(et_nick.getText()) && et_nick.getText().toString().length() > 8) {
                    ToastUtils.INSTANCE.showErrorToast(this, "昵称最多8位");
                    return;
                }
                // Shown before the empty check so that checkData, which dismisses it, balances it
                // on that branch.
                loadingDialog.showLoadingDialog();
                String userName = et_account.getText().toString();
                if (TextUtils.isEmpty(userName)) {
                    checkData(MvpAppliaction.getInstance().getResources().getString(R.string.str_username_empty));
                } else {
                    if (!ValidateUtil.isUsername(userName)) {
                        loadingDialog.dismissLoadingDialog();
                        // An invalid name dismisses the loading dialog itself and shows a fresh
                        // prompt dialog rather than the shared promptDialog field.
                        new PromptDialog(UserRegisterBindingActivity.this).showPromptDialog(true,
                                true, true, "用户名不合法", getResources().getString(R.string.str_username_error),
                                "我知道了", "", null);
                    } else {
                        presenter.checkUserName(et_account.getText().toString());
                    }
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera file name and uri so that, if the activity is recreated while another
        // app is open, the camera result can still find and crop the photo.
        outState.putString("iconFileName", iconFileName);
        outState.putParcelable("cameraCacheUri", cameraCacheUri);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        iconFileName = savedInstanceState.getString("iconFileName");
        cameraCacheUri = savedInstanceState.getParcelable("cameraCacheUri");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks are ignored for every request code.
        if (Activity.RESULT_OK != resultCode) {
            return;
        }
        String imgFilePath;
        Uri uri;
        switch (requestCode) {
            case PickLocalImageUtils.CODE_FOR_ALBUM:    //获取图片
                if (data != null) {
                    uri = data.getData();
                    // The album image's path is resolved from its content uri and passed to the
                    // crop screen together with the uri.
                    final String path = PickLocalImageUtils.getPath(uri, getContentResolver());
                    iconFileName = DateUtils.getSystemTime() + ".jpg";
                    PickLocalImageUtils.toCrop(this, uri, path);
                }
                break;
            case PickLocalImageUtils.CODE_FOR_CROP:    //获取裁剪后的图片(裁剪一张)
                if (data != null) {
                    iconFileName = DateUtils.getSystemTime() + ".jpg";
                    // The crop screen returns the saved file path in the "KEY_SAVE_IMAGE_PATH"
                    // extra rather than as a uri.
                    imgFilePath = data.getStringExtra("KEY_SAVE_IMAGE_PATH");
                    handleCommentImage(imgFilePath);
                }
                break;
            case PickLocalImageUtils.CODE_FOR_CAMERA:    //相机拍照
                if (cameraCacheUri != null) {
                    // Rebuilds the photo path from the same cache directory and iconFileName used
                    // when the camera was launched.
                    String localPath = AppConstant.CACHE_IMG_PATH + iconFileName;
                    PickLocalImageUtils.toCrop(this, cameraCacheUri, localPath);
                }
                break;
        }
    }

    /**
     * 处理图片
     */
    protected void handleCommentImage(final String imagePath) {
        // An empty path leaves the avatar and the bean untouched.
        if (TextUtils.isEmpty(imagePath))
            return;
        // The circular preview comes from the local file at once, before any upload finishes.
        GlideUtils.showCircleImage(img_icon,imagePath);
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Index 0 is uploaded as the avatar; index 1, commented below as the HD image, is
                // optional and uploaded only when non-empty.
                String[] filePaths = BitmapUtils.getSmallBitmapByFile(imagePath);
                String filePath = filePaths[0];
                if (TextUtils.isEmpty(filePath)) {
                    subscriber.onNext(null);
                    return;
                }
                // E.g. "/cache/abc.jpg" gives suffix ".jpg" and name "abc", so the key becomes
                // "smalltarget/app/image/avatar/" + today's date + "/abc" +
                // getSdCaCheFileName(".jpg").
                int indexOf = filePath.lastIndexOf(".");
                String suffix = filePath.substring(indexOf, filePath.length());
                String name = filePath.substring(filePath.lastIndexOf("/") + 1, indexOf);
                String osspath = "smalltarget/app/image/avatar/" + DateUtils.getNow(DateUtils.FORMAT) + "/" + name + BitmapUtils.getSdCaCheFileName(suffix);
                // The upload runs synchronously on this background thread; if it fails, null is
                // emitted and the HD copy is not tried.
                if (OssApi.getInstance().uploadFile(osspath, filePath)) {
                    //高清图
                    String filePath1 = filePaths[1];
                    if (!TextUtils.isEmpty(filePath1)) {
                        String osspath1 = "smalltarget/app/image/avatar/" + DateUtils.getNow(DateUtils.FORMAT) + "/" + name + "_HD" + BitmapUtils.getSdCaCheFileName(suffix);
                        // A failed HD upload is stored through getOssDao with its remote key and
                        // local path, and does not change the result emitted for the avatar.
                        if (!OssApi.getInstance().uploadFile(osspath1, filePath1)) {
                            OssDbBean ossDbBean = new OssDbBean();
                            ossDbBean.setOsspath(osspath1);
                            ossDbBean.setSdpath(filePath1);
                            getOssDao().insertOss(ossDbBean);
                        }
                        FileUtils.deleteFile(filePath1);
                    }
                    // The emitted value is the remote key of the index-0 image, whatever happened
                    // to the HD copy.
                    subscriber.onNext(osspath);
                } else {
                    subscriber.onNext(null);
                }
                // Deletes the index-0 local file after the upload attempt; the early return for an
                // empty path skips this.
                FileUtils.deleteFile(filePath); // 压缩图片删除
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String imgPath) {
                        // Runs on the main thread; a null or empty result sets the avatar to an
                        // empty string instead of keeping an earlier value.
                        if (!TextUtils.isEmpty(imgPath) && userInfoBeanNew != null) {
                            userInfoBeanNew.setUserAvatar(imgPath);
                        }else{
                            userInfoBeanNew.setUserAvatar("");
                        }
                    }
                });
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            // Name accepted: the nickname is copied only if one was typed, the account name
            // always, and the bean goes to the password screen with InputAccountType 2.
            case checkUserNameValidity://用户名是否符合
                loadingDialog.dismissLoadingDialog();
                if (!TextUtils.isEmpty(et_nick.getText())) {
                    userInfoBeanNew.setUserNick(et_nick.getText().toString());
                }
                userInfoBeanNew.setUserName(et_account.getText().toString());
                Bundle bundle = new Bundle();
                bundle.putParcelable("UserInfoBean", userInfoBeanNew);
                bundle.putString("yzm", yzm);
                bundle.putInt("InputAccountType", 2);
                startActivity(UserRegisterPwdActivity.class, bundle);
                break;
            case doUserRegist://注册
                // The bean returned by the server is stored through the presenter before the home
                // screen opens.
                presenter.insertAppliactionUserInfo(((UserInfoBeanNew) success.getHttpBean().getObject()));
                loginSuccess();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            // Both requests fail the same way: hide the loading dialog and toast the server's
            // message.
            case checkUserNameValidity:
            case doUserRegist://注册
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first key-up of Back shows the confirmation; finish() runs only if the user
        // confirms.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP
                    && event.getRepeatCount() == 0) {
                String message = "还差一步完成注册，确认返回吗？";
                promptDialog.showPromptDialog(false, false, false, "",
                        message, "确定",
                        "取消", new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onDetermine() {
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Consuming the key-up stops the default back handling, which acts on key-up, so
                // the screen stays open until the user confirms; other Back events still go to
                // super.
                return true;
            }
            return super.dispatchKeyEvent(event);
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
