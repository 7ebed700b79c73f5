/*
 * Lets the signed-in user edit their profile. It does not change the global user info in
 * MvpAppliaction until a save succeeds. initData builds cacheUserInfoBean from that info and fills
 * the views from it, and text watchers, focus changes, dialogs and result screens then write every
 * edit into the bean. Saving starts in updateUserInfo: a pending referral code is sent first, and
 * its success handler continues into updateUserInfoBean, which uploads a cropped avatar on a
 * background thread when one is waiting and then sends the bean through the presenter. When
 * userInfoForEdit succeeds, onRequestSuccess copies the filled values back into the global info,
 * persists it and finishes with RESULT_OK, while a completeness percentage is recomputed from the
 * bean after most edits.
 */
package com.sybevik.jhqd.view.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.gold.SongGoldBean;
import com.sybevik.jhqd.bean.user.UserEditBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.db.oss.OssDbBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.ossapi.OssApi;
import com.sybevik.jhqd.presenter.user.UserDataPresenter;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.PickLocalImageUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.ValidateUtil;
import com.sybevik.jhqd.utils.file.FileUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.settings.SafetyContentActivity;
import com.sybevik.jhqd.view.activity.webview.GoalStartWebviewActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.PromptDialog;
import com.sybevik.jhqd.view.elseview.ImageObtainPopuwindow;
import com.sybevik.jhqd.view.interfaces.user.IUserDataView;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 个人资料修改
 */

public class UserUpdateDataActivity extends BaseActivity<UserDataPresenter> implements IUserDataView, TextWatcher,
        View.OnFocusChangeListener {

    private ImageView img_user_icon;//用户头像
    private EditText edit_user_nick;//用户昵称
    private EditText edit_user_account;//账号
    private EditText edit_user_age;//输入年龄
    private EditText edit_user_job;//输入职位
    private EditText edit_user_target;//输入最近目标
    private EditText edit_user_introduce;//自我介绍

    private TextView text_wanzhengdu;//完整度
    private TextView text_user_corporation;//公司职位
    private TextView text_user_school;//输入学校
    private TextView text_user_sex;//输入性别
    private TextView text_user_address;//输入地区

    private EditText edit_user_tuijian;//推荐码
    private LinearLayout ly_safety;
    private LinearLayout ly_tuijian;

    private ImageObtainPopuwindow imageObtainPopuwindow;
    private PromptDialog promptDialog;
    private LoadingDialog loadingDialog;

    /**
     * Path of the cropped avatar inside CACHE_IMG_PATH, set only when a crop result arrives. While
     * it is non-empty, isUpdateUserData reports a change, the completeness check counts an avatar,
     * and updateUserInfoBean uploads the image before sending the bean.
     */
    private String imgFilePath;
    /**
     * Name (system time plus .jpg) of the file the next crop writes into CACHE_IMG_PATH. The crop
     * result rebuilds imgFilePath from it, so it is kept in onSaveInstanceState in case the
     * activity is recreated while the camera or crop screen is open.
     */
    private String iconFileName;
    /**
     * Uri of the file the camera writes into. The CODE_FOR_CAMERA branch of onActivityResult crops
     * from this Uri instead of reading the result Intent, so it is also saved with the instance
     * state.
     */
    private Uri cameraCacheUri;
    /**
     * Bean built from the global user info when the screen opens, which collects every unsaved
     * edit. isUpdateUserData compares it with the global info field by field, and onRequestSuccess
     * copies it back only after the server accepts it.
     */
    private UserEditBean cacheUserInfoBean;
    /**
     * Request codes for the address, career and education screens. They share one switch in
     * onActivityResult with the PickLocalImageUtils codes, so as case labels they must all differ.
     */
    private final int addressCode = 2016;
    private final int zyCode = 2017;
    private final int jyCode = 2018;

    /**
     * Written by onFocusChange and read by afterTextChanged. One watcher serves all six fields, so
     * the focused field decides which bean property receives the text. While it is still 0, text
     * changes only refresh the completeness label.
     */
    private int editStatus = 0;//1.昵称 , 2.账号 , 3.自我介绍,  4.年龄, 7.职位, 10.最近目标
    @Override
    protected UserDataPresenter initPresenter() {
        return new UserDataPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_update_data;
    }

    @Override
    protected String setTitleText() {
        return "个人资料";
    }

    @Override
    protected void initView() {
        img_user_icon = (ImageView) findViewById(R.id.img_user_icon);
        edit_user_nick = (EditText) findViewById(R.id.edit_user_nick);

        edit_user_account = (EditText) findViewById(R.id.edit_user_account);
        edit_user_age = (EditText) findViewById(R.id.edit_user_age);
        edit_user_job = (EditText) findViewById(R.id.edit_user_job);
        edit_user_target = (EditText) findViewById(R.id.edit_user_target);
        edit_user_introduce = (EditText) findViewById(R.id.edit_user_introduce);

        edit_user_tuijian = (EditText) findViewById(R.id.edit_user_tuijian);
        text_wanzhengdu = (TextView) findViewById(R.id.text_wanzhengdu);

        text_user_corporation = (TextView) findViewById(R.id.text_user_corporation);
        text_user_school = (TextView) findViewById(R.id.text_user_school);
        text_user_sex = (TextView) findViewById(R.id.text_user_sex);
        text_user_address = (TextView) findViewById(R.id.text_user_address);

        ly_safety = (LinearLayout) findViewById(R.id.ly_safety);
        ly_tuijian = (LinearLayout) findViewById(R.id.ly_tuijian);

        // The view ids registered here are handled by the switch in onNoDoubleClick further down.
        text_user_corporation.setOnClickListener(this);
        text_user_school.setOnClickListener(this);

        img_user_icon.setOnClickListener(this);
        text_user_sex.setOnClickListener(this);
        text_user_address.setOnClickListener(this);
        ly_safety.setOnClickListener(this);
        // The title back arrow asks whether to save when there are unsaved profile edits or an
        // unsent referral code. Saving goes through updateUserInfo, and giving up finishes without
        // setting a result, so the cached edits are dropped.
        mTitleView.setLeftImageClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (isUpdateUserData() || isLoadTuijianCode()) {
                    promptDialog.showPromptDialog(false, false, false, "", "是否保存修改？", "保存", "放弃", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            updateUserInfo();
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
                } else {
                    hideSoftInputFromWindow(edit_user_target);
                    finish();
                }

            }
        });
    }

    @Override
    protected void initData() {
        promptDialog = new PromptDialog(this);
        loadingDialog = new LoadingDialog(this);
        imageObtainPopuwindow = new ImageObtainPopuwindow(this);

        // From here on, edits are written into this bean and never straight into the global user
        // info.
        cacheUserInfoBean = new UserEditBean(MvpAppliaction.getInstance().getUserInfo());

        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_TEXT_TITLE);
        mTitleView.setRightTextContent("保存");
        // The Save button only sends something when a change or a pending referral code exists.
        // Otherwise it just hides the keyboard and closes without a result.
        mTitleView.setRightTextClick(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (isUpdateUserData() || isLoadTuijianCode()) {
                    updateUserInfo();
                } else {
                    hideSoftInputFromWindow(edit_user_target);
                    finish();
                }
            }
        });
        // A referee id above zero means a code is already bound. It is shown read-only as the
        // lowercase hexadecimal form of the id; for example, 255 is shown as ff. Without one, the
        // field stays editable. The row is visible in both branches.
        if (MvpAppliaction.getInstance().getUserInfo().getRefereeUserId() > 0) {
            ly_tuijian.setVisibility(View.VISIBLE);
            Integer tuijian = MvpAppliaction.getInstance().getUserInfo().getRefereeUserId();
            edit_user_tuijian.setText(Integer.toHexString(MvpAppliaction.getInstance().getUserInfo().getRefereeUserId()));
            edit_user_tuijian.setEnabled(false);
        } else {
            ly_tuijian.setVisibility(View.VISIBLE);
            edit_user_tuijian.setEnabled(true);
        }
        GlideUtils.showCircleImage(img_user_icon, MvpAppliaction.getInstance().getUserInfo().getUserAvatar());
        text_user_sex.setText(UserInfoUtils.getUserSex(MvpAppliaction.getInstance().getUserInfo().getUserSex()));
        text_user_address.setText(MvpAppliaction.getInstance().getUserInfo().getAreaStr());
        edit_user_introduce.setText(MvpAppliaction.getInstance().getUserInfo().getSelfDesc());
        edit_user_nick.setText(MvpAppliaction.getInstance().getUserInfo().getUserNick());
        // Age is shown as a number, so a stored age of 0 appears as 0 rather than as an empty
        // field.
        edit_user_age.setText(MvpAppliaction.getInstance().getUserInfo().getUserAge() + "");
        // An existing account name is shown as is. Without one, the field is cleared and enabled
        // so a name can be typed, and afterTextChanged stores typed account text only in that
        // case.
        if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getUserName())) {
            edit_user_account.setText(MvpAppliaction.getInstance().getUserInfo().getUserName());
        } else {
            edit_user_account.setText("");
            edit_user_account.setEnabled(true);
        }


        edit_user_job.setText(MvpAppliaction.getInstance().getUserInfo().getJob());
        // Education label rules: school and degree give "school | degree", one of them alone gives
        // just that value, and both empty keep the placeholder. For example, school A with degree
        // B shows "A | B". The same rule is applied again to the jyCode result.
        String jyStr = "添加教育经历";
        if (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getSchool())) {
            if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getDegree())) {
                jyStr = MvpAppliaction.getInstance().getUserInfo().getDegree();
            }
        } else {
            jyStr = MvpAppliaction.getInstance().getUserInfo().getSchool();
            if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getDegree())) {
                jyStr += " | " + MvpAppliaction.getInstance().getUserInfo().getDegree();
            }
        }
        text_user_school.setText(jyStr);
        // Career label built the same way from company and job degree. The zyCode result repeats
        // this rule.
        String vocationStr = "添加职业经历";
        if (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getCompany())) {
            if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getJobDegree())) {
                vocationStr = MvpAppliaction.getInstance().getUserInfo().getJobDegree();
            }
        } else {
            vocationStr = MvpAppliaction.getInstance().getUserInfo().getCompany();
            if (!TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getJobDegree())) {
                vocationStr += " | " + MvpAppliaction.getInstance().getUserInfo().getJobDegree();
            }
        }
        text_user_corporation.setText(vocationStr);

        // Watchers and focus listeners are attached only after every field is filled, so the
        // setText calls above do not write into the cached bean.
        edit_user_nick.addTextChangedListener(this);
        edit_user_account.addTextChangedListener(this);
        edit_user_age.addTextChangedListener(this);
        edit_user_job.addTextChangedListener(this);
        edit_user_target.addTextChangedListener(this);
        edit_user_introduce.addTextChangedListener(this);

        edit_user_nick.setOnFocusChangeListener(this);
        edit_user_account.setOnFocusChangeListener(this);
        edit_user_age.setOnFocusChangeListener(this);
        edit_user_job.setOnFocusChangeListener(this);
        edit_user_target.setOnFocusChangeListener(this);
        edit_user_introduce.setOnFocusChangeListener(this);

        // The answer decides whether the completeness label is shown; see the
        // selectUserGoldRecordForProgress branches of onRequestSuccess and onRequestFinal.
        selectUserGoldRecordForProgress();
    }

    private void selectUserGoldRecordForProgress() {
        // Builds the parameter map from SignUtils.getParametersToken and attaches it to the shared
        // RequestAction constant before sendRequest uses it.
        Map<String, Object> params = SignUtils.getParametersToken();
        RequestAction.selectUserGoldRecordForProgress.setParams(params);
        sendRequest(RequestAction.selectUserGoldRecordForProgress);
    }

    /**
     * Single save path used by the title arrow, the Save button and the back key. A pending
     * referral code takes priority over profile data. For a pending code, the profile is saved
     * later from the userRefereeSetting success branch, so one tap can send two requests in
     * sequence.
     */
    private void updateUserInfo() {
        if (isLoadTuijianCode()) {
            String tuijianCode = edit_user_tuijian.getText().toString();
            try {
                // The code must parse as hexadecimal int. For example, 1a gives 26, while zz or
                // ffffffff (beyond int range) throw and stop the save with a toast. The parsed
                // value is only a check; the presenter receives the typed text.
                Integer tuijian = Integer.parseInt(tuijianCode, 16);
                presenter.userRefereeSetting(tuijianCode);
            } catch (Exception e) {
                ToastUtils.INSTANCE.showErrorToast(UserUpdateDataActivity.this, "请填写正确的推荐码");
                return;
            }
        } else if (isUpdateUserData()) {
            updateUserInfoBean();
        }
    }

    /**
     * Checks the cached bean and then submits it. The loading dialog opened here is closed by
     * onRequestSuccess, onRequestFinal, checkData or the upload-failure branch of
     * handleCommentImage.
     */
    private void updateUserInfoBean() {
        if (TextUtils.isEmpty(cacheUserInfoBean.getUserNick())) {
            ToastUtils.INSTANCE.showErrorToast(this, "昵称不能为空");
            return;
        }
        // The account format is checked only when an account is typed and the global info has
        // none, which is the only case in which afterTextChanged stores account text.
        if (!TextUtils.isEmpty(cacheUserInfoBean.getUserName()) && TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getUserName()) && !ValidateUtil.isUsername(cacheUserInfoBean.getUserName())) {
            ToastUtils.INSTANCE.showErrorToast(this, "账号格式不正确");
            return;
        }
        loadingDialog.showLoadingDialog();
        // When a cropped avatar is waiting, handleCommentImage uploads it and sends the bean
        // itself once the upload key is known, so userInfoForEdit is not called twice.
        if (!TextUtils.isEmpty(imgFilePath)) {
            handleCommentImage();
        } else {
            presenter.userInfoForEdit(cacheUserInfoBean);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty Editable is stored as an empty string, not as null. isUpdateUserData therefore
        // sees a field cleared from earlier text as changed.
        String editStr = "";
        if (!TextUtils.isEmpty(s)) {
            editStr = s.toString();
        }
        switch (editStatus) {
            case 1:
                cacheUserInfoBean.setUserNick(editStr);//昵称
                break;
            case 2:
                // The account name can be set only once: typing is ignored while the global info
                // already has a user name.
                if (TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getUserName())) {
                    cacheUserInfoBean.setUserName(editStr);//账号
                }
                break;
            case 3:
                cacheUserInfoBean.setSelfDesc(editStr);//自我介绍
                break;
            case 4:
                // Clearing the age field leaves the previous age in the bean. Integer.parseInt
                // throws for text that is not a decimal int, so the age input must stay digits
                // only.
                if (!TextUtils.isEmpty(editStr)) {
                    cacheUserInfoBean.setUserAge(Integer.parseInt(editStr));
                }
                //年龄
                break;
            case 7:
                //职位
                cacheUserInfoBean.setJob(editStr);
                break;
            case 10:
                //目标
                cacheUserInfoBean.setRecentTarget(editStr);
                break;
            default:
                break;

        }

        // The completeness label is refreshed after every change, including changes the switch
        // ignores.
        showCheckUserDataCompleat();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // hasFocus is not checked, so editStatus is set when a field loses focus as well as when
        // it gains focus.
        switch (v.getId()) {
            case R.id.edit_user_nick:
                editStatus = 1;  //  #   昵称
                break;
            case R.id.edit_user_introduce:
                editStatus = 3;  //  #   自我介绍
                break;
            case R.id.edit_user_account:
                editStatus = 2;  // #    账号
                break;
            case R.id.edit_user_age:
                editStatus = 4;  //  #   年龄
                break;
            case R.id.edit_user_job:
                editStatus = 7;  //  #    职位
                break;
            case R.id.edit_user_target:
                editStatus = 10;  //  #   最近目标
                break;
        }
    }

    /**
     * Uploads the cropped avatar off the main thread and handles the result on the main thread.
     * BitmapUtils.getSmallBitmapByFile yields two paths: the first is uploaded under the avatar
     * key, and the second under the same key with _HD before the suffix. Only the first key is
     * emitted, or null when the first path is empty, has no dot, or fails three upload attempts.
     */
    protected void handleCommentImage() {
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String[] filepaths = BitmapUtils.getSmallBitmapByFile(imgFilePath);
                String filePath1 = filepaths[0];
                if (TextUtils.isEmpty(filePath1)) {
                    loadingDialog.dismissLoadingDialog();
                    subscriber.onNext(null);
                    return;
                }
                // Without a dot there is no suffix to build the key from, so null is emitted and
                // the failure prompt appears.
                int indexOf = filePath1.lastIndexOf(".");
                if (indexOf == -1) {
                    loadingDialog.dismissLoadingDialog();
                    subscriber.onNext(null);
                    return;
                }
                String suffix = filePath1.substring(indexOf, filePath1.length());
                // The name keeps its leading slash, so the time becomes a folder. For example, for
                // /cache/abc.jpg at time T, the keys are smalltarget/app/image/avatar/T/abc.jpg
                // and smalltarget/app/image/avatar/T/abc_HD.jpg.
                String name = filePath1.substring(filePath1.lastIndexOf("/"), indexOf);
                String time = DateUtils.getNow(DateUtils.FORMAT);
                String osspath = "smalltarget/app/image/avatar/" + time + name + suffix;
                String osspath1 = "smalltarget/app/image/avatar/" + time + name + "_HD" + suffix;
                // The first file is tried up to three times through the nested else branches. The
                // first success emits the key before the second file is handled, so the profile
                // request can start while the _HD upload is still running.
                if (OssApi.getInstance().uploadFile(osspath, filePath1)) {
                    subscriber.onNext(osspath);
                    // The local copy of the first file is deleted only after it has been uploaded.
                    FileUtils.deleteFile(filePath1);
                    String filePath2 = filepaths[1];
                    if (!TextUtils.isEmpty(filePath2)) {
                        // When the _HD upload fails, its key and local path are recorded through
                        // getOssDao and the local file is kept. When it succeeds, the local file
                        // is deleted.
                        if (!OssApi.getInstance().uploadFile(osspath1, filePath2)) {
                            OssDbBean ossDbBean = new OssDbBean();
                            ossDbBean.setOsspath(osspath1);
                            ossDbBean.setSdpath(filePath2);
                            getOssDao().insertOss(ossDbBean);
                        } else {
                            FileUtils.deleteFile(filePath2);
                        }
                    }
                } else {
                    if (OssApi.getInstance().uploadFile(osspath, filePath1)) {
                        subscriber.onNext(osspath);
                        FileUtils.deleteFile(filePath1);
                        String filePath2 = filepaths[1];
                        if (!TextUtils.isEmpty(filePath2)) {
                            if (!OssApi.getInstance().uploadFile(osspath1, filePath2)) {
                                OssDbBean ossDbBean = new OssDbBean();
                                ossDbBean.setOsspath(osspath1);
                                ossDbBean.setSdpath(filePath2);
                                getOssDao().insertOss(ossDbBean);
                            } else {
                                FileUtils.deleteFile(filePath2);
                            }
                        }
                    } else {
                        if (OssApi.getInstance().uploadFile(osspath, filePath1)) {
                            subscriber.onNext(osspath);
                            FileUtils.deleteFile(filePath1);
                            String filePath2 = filepaths[1];
                            if (!TextUtils.isEmpty(filePath2)) {
                                if (!OssApi.getInstance().uploadFile(osspath1, filePath2)) {
                                    OssDbBean ossDbBean = new OssDbBean();
                                    ossDbBean.setOsspath(osspath1);
                                    ossDbBean.setSdpath(filePath2);
                                    getOssDao().insertOss(ossDbBean);
                                } else {
                                    FileUtils.deleteFile(filePath2);
                                }
                            }
                        } else {
                            // All three attempts failed. Emitting null leads to the retry prompt
                            // in the subscriber.
                            subscriber.onNext(null);
                        }
                    }

                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String osspath) {
                        // With a key and a presenter, the uploaded image is shown, its key becomes
                        // the avatar in the bean, and the bean is sent. Otherwise the loading
                        // dialog closes, and Retry reruns the whole upload, which works because
                        // imgFilePath is still set. Cancel leaves every edit unsaved.
                        if (!TextUtils.isEmpty(osspath) && presenter != null) {
                            GlideUtils.showCircleImage(img_user_icon, osspath);
                            cacheUserInfoBean.setUserAvatar(osspath);
                            presenter.userInfoForEdit(cacheUserInfoBean);
                        } else {
                            loadingDialog.dismissLoadingDialog();
                            promptDialog.showPromptDialog(false, false, false, "", "网络状况不佳，更新头像失败", "重试", "取消", new PromptDialog.OnPromptClickListener() {
                                @Override
                                public void onDetermine() {
                                    loadingDialog.showLoadingDialog();
                                    handleCommentImage();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                        }
                    }
                });

    }

    @Override
    public void onNoDoubleClick(View v) {
        // A new Bundle carries the arguments for UserDataEditActivity in the education and career
        // cases.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.img_user_icon:
                imageObtainPopuwindow.showPopupwindow(rootGroup, new ImageObtainPopuwindow.OnImageListener() {
                    @Override
                    public void onTiems(int item) {
                        // Item 0 takes a photo into a time-named file in CACHE_IMG_PATH and keeps
                        // its Uri for cropping. A null Uri means the camera cannot be started. Any
                        // other item opens the album picker.
                        if (item == 0) {
                            iconFileName = DateUtils.getSystemTime() + ".jpg";
                            File mTmpFile = new File(AppConstant.CACHE_IMG_PATH, iconFileName);
                            cameraCacheUri = PickLocalImageUtils.toUri(UserUpdateDataActivity.this, mTmpFile);
                            if (cameraCacheUri == null) {
                                ToastUtils.INSTANCE.showErrorToast(UserUpdateDataActivity.this, "调用相机失败");
                            } else {
                                PickLocalImageUtils.toCamera(UserUpdateDataActivity.this, cameraCacheUri);
                            }
                        } else {
                            PickLocalImageUtils.toAlbumsNoGif(UserUpdateDataActivity.this, 1);
                        }
                    }
                });

                break;
            case R.id.text_user_sex:
                // The confirm button stores sex 0 with the label 男 and the cancel button stores
                // sex 1 with 女. Sex 2 counts as unset in checkUserDataCompleat.
                promptDialog.showPromptDialog(false, false, true, "选择", "请选择性别", "男", "女", new PromptDialog.OnPromptClickListener() {
                    @Override
                    public void onDetermine() {
                        cacheUserInfoBean.setUserSex(0);
                        showCheckUserDataCompleat();
                        text_user_sex.setText("男");
                    }

                    @Override
                    public void onCancel() {
                        cacheUserInfoBean.setUserSex(1);
                        showCheckUserDataCompleat();
                        text_user_sex.setText("女");
                    }
                });
                break;
            case R.id.text_user_school:
                // Status 1 opens the editor for education and status 2 for career. Each value
                // prefers the unsaved one in the cached bean and falls back to the global info
                // when it is empty.
                bundle.putInt("user_data_edit_status", 1);
                if (!TextUtils.isEmpty(cacheUserInfoBean.getSchool())) {
                    bundle.putString("user_data_edit_one", cacheUserInfoBean.getSchool());
                } else {
                    bundle.putString("user_data_edit_one", MvpAppliaction.getInstance().getUserInfo().getSchool());
                }
                if (!TextUtils.isEmpty(cacheUserInfoBean.getDegree())) {
                    bundle.putString("user_data_edit_two", cacheUserInfoBean.getDegree());
                } else {
                    bundle.putString("user_data_edit_two", MvpAppliaction.getInstance().getUserInfo().getDegree());
                }

                startActivityForResult(UserDataEditActivity.class, bundle, jyCode);
                break;
            case R.id.text_user_corporation:
                bundle.putInt("user_data_edit_status", 2);
                if (!TextUtils.isEmpty(cacheUserInfoBean.getCompany())) {
                    bundle.putString("user_data_edit_one", cacheUserInfoBean.getCompany());
                } else {
                    bundle.putString("user_data_edit_one", MvpAppliaction.getInstance().getUserInfo().getCompany());
                }
                if (!TextUtils.isEmpty(cacheUserInfoBean.getJobDegree())) {
                    bundle.putString("user_data_edit_two", cacheUserInfoBean.getJobDegree());
                } else {
                    bundle.putString("user_data_edit_two", MvpAppliaction.getInstance().getUserInfo().getJobDegree());
                }
                startActivityForResult(UserDataEditActivity.class, bundle, zyCode);
                break;
            case R.id.text_user_address:
                // The address screen returns a UserEditBean under user_edit, handled in the
                // addressCode case.
                startActivityForResult(UserAddressActivity.class, addressCode);
                break;

            case R.id.ly_safety:
                startActivity(SafetyContentActivity.class);
                break;


        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the file name and camera Uri across recreation, because the camera and crop
        // branches of onActivityResult depend on them, not on the result Intent.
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
        // Cancelled or failed results are ignored. Image choice is a chain: an album pick, a photo
        // or a multi-select pick each start a crop into CACHE_IMG_PATH plus a new iconFileName,
        // and the crop result then builds imgFilePath from that same name.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PickLocalImageUtils.CODE_FOR_ALBUM:
                    if (data != null) {
                        Uri uri = data.getData();
                        iconFileName = DateUtils.getSystemTime() + ".jpg";
                        PickLocalImageUtils.toCrop(this, uri, AppConstant.CACHE_IMG_PATH + iconFileName);
                    }
                    break;
                case PickLocalImageUtils.CODE_FOR_CAMERA:
                    // A new name is created, so the crop writes to a different file than the one
                    // the camera used.
                    iconFileName = DateUtils.getSystemTime() + ".jpg";
                    PickLocalImageUtils.toCrop(this, cameraCacheUri, AppConstant.CACHE_IMG_PATH + iconFileName);
                    break;
                case PickLocalImageUtils.CODE_FOR_CROP:
                    if (data != null) {
                        // imgFilePath is rebuilt from iconFileName because the crop writes to the
                        // path chosen when it was started.
                        imgFilePath = AppConstant.CACHE_IMG_PATH + iconFileName;
                        GlideUtils.showCircleImage(img_user_icon, imgFilePath);
                        showCheckUserDataCompleat();
                    }
                    break;
                case PickLocalImageUtils.CODE_FOR_ALBUMS:
                    if (data != null) {
                        ArrayList<String> imagePaths = data.getStringArrayListExtra("select_result");
                        // Only the first selected path is used.
                        if (imagePaths != null && imagePaths.size() != 0 && !TextUtils.isEmpty(imagePaths.get(0))) {

                            iconFileName = DateUtils.getSystemTime() + ".jpg";
                            File mTmpFile = new File(imagePaths.get(0));
                            Uri uri = PickLocalImageUtils.toUri(this, mTmpFile);
                            if (uri == null) {
                                ToastUtils.INSTANCE.showErrorToast(this, "剪切图片失败");
                                return;
                            } else {
                                PickLocalImageUtils.toCrop(this, uri, AppConstant.CACHE_IMG_PATH + iconFileName);
                            }
                        }
                    }

                    break;
                case addressCode:
                    if (data != null) {
                        // The address ids and the area label are copied into the cached bean. The
                        // label is shown at once, and the ids are saved with the next profile
                        // request.
                        UserEditBean userEditBean = data.getParcelableExtra("user_edit");
                        if (userEditBean != null) {
                            cacheUserInfoBean.setCity(userEditBean.getCity());
                            cacheUserInfoBean.setProvince(userEditBean.getProvince());
                            cacheUserInfoBean.setCountry(userEditBean.getCountry());
                            cacheUserInfoBean.setAreaStr(userEditBean.getAreaStr());
                            text_user_address.setText(userEditBean.getAreaStr());
                            showCheckUserDataCompleat();
                        }
                    }
                    break;
                case zyCode:
                    if (data != null) {
                        UserEditBean userEditBean = data.getParcelableExtra("user_edit");
                        if (userEditBean != null) {
                            String zyStr = "添加职业经历";
                            if (TextUtils.isEmpty(userEditBean.getCompany())) {
                                if (!TextUtils.isEmpty(userEditBean.getJobDegree())) {
                                    zyStr = userEditBean.getJobDegree();
                                }
                            } else {
                                zyStr = userEditBean.getCompany();
                                if (!TextUtils.isEmpty(userEditBean.getJobDegree())) {
                                    zyStr += " | " + userEditBean.getJobDegree();
                                }
                            }
                            // Company and job degree are stored even when empty, so an empty value
                            // returned by the editor replaces the old one in the bean.
                            cacheUserInfoBean.setJobDegree(userEditBean.getJobDegree());
                            cacheUserInfoBean.setCompany(userEditBean.getCompany());
                            showCheckUserDataCompleat();
                            text_user_corporation.setText(zyStr);
                        }
                    }
                    break;
                case jyCode:
                    if (data != null) {
                        UserEditBean userEditBean = data.getParcelableExtra("user_edit");
                        if (userEditBean != null) {
                            String jyStr = "添加教育经历";
                            if (TextUtils.isEmpty(userEditBean.getSchool())) {
                                if (!TextUtils.isEmpty(userEditBean.getDegree())) {
                                    jyStr = userEditBean.getDegree();
                                }
                            } else {
                                jyStr = userEditBean.getSchool();
                                if (!TextUtils.isEmpty(userEditBean.getDegree())) {
                                    jyStr += " | " + userEditBean.getDegree();
                                }
                            }
                            // School and degree are stored even when empty, so clearing them in
                            // the editor counts as a change when it differs from the global info.
                            cacheUserInfoBean.setSchool(userEditBean.getSchool());
                            cacheUserInfoBean.setDegree(userEditBean.getDegree());
                            showCheckUserDataCompleat();
                            text_user_school.setText(jyStr);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            // The server accepted the bean, so its values are copied into the global info. Null
            // strings, an empty avatar or area text, and age or location ids of zero or less are
            // skipped, while sex is always copied. The account name is copied only if the global
            // info had none. The global info is then persisted and the screen closes with
            // RESULT_OK.
            case userInfoForEdit:
                if (!TextUtils.isEmpty(cacheUserInfoBean.getUserAvatar())) {
                    MvpAppliaction.getInstance().getUserInfo().setUserAvatar(cacheUserInfoBean.getUserAvatar());
                }
                if (cacheUserInfoBean.getUserNick() != null) {
                    MvpAppliaction.getInstance().getUserInfo().setUserNick(cacheUserInfoBean.getUserNick());
                }
                if (!TextUtils.isEmpty(cacheUserInfoBean.getUserName()) && TextUtils.isEmpty(MvpAppliaction.getInstance().getUserInfo().getUserName())) {
                    MvpAppliaction.getInstance().getUserInfo().setUserName(cacheUserInfoBean.getUserName());
                }
                if (cacheUserInfoBean.getSelfDesc() != null) {
                    MvpAppliaction.getInstance().getUserInfo().setSelfDesc(cacheUserInfoBean.getSelfDesc());
                }
                MvpAppliaction.getInstance().getUserInfo().setUserSex(cacheUserInfoBean.getUserSex());
                if (cacheUserInfoBean.getUserAge() > 0) {
                    MvpAppliaction.getInstance().getUserInfo().setUserAge(cacheUserInfoBean.getUserAge());
                }
                if (cacheUserInfoBean.getSchool() != null) {
                    MvpAppliaction.getInstance().getUserInfo().setSchool(cacheUserInfoBean.getSchool());
                }
                if (cacheUserInfoBean.getDegree() != null) {
                    MvpAppliaction.getInstance().getUserInfo().setDegree(cacheUserInfoBean.getDegree());
                }
                if (cacheUserInfoBean.getJob() != null) {
                    MvpAppliaction.getInstance().getUserInfo().setJob(cacheUserInfoBean.getJob());
                }
                if (cacheUserInfoBean.getCompany() != null) {
                    MvpAppliaction.getInstance().getUserInfo().setCompany(cacheUserInfoBean.getCompany());
                }
                if (cacheUserInfoBean.getJobDegree() != null) {
                    MvpAppliaction.getInstance().getUserInfo().setJobDegree(cacheUserInfoBean.getJobDegree());
                }
                if (cacheUserInfoBean.getCountry() > 0) {
                    MvpAppliaction.getInstance().getUserInfo().setCountry(cacheUserInfoBean.getCountry());
                }
                if (cacheUserInfoBean.getProvince() > 0) {
                    MvpAppliaction.getInstance().getUserInfo().setProvince(cacheUserInfoBean.getProvince());
                }
                if (cacheUserInfoBean.getCity() > 0) {
                    MvpAppliaction.getInstance().getUserInfo().setCity(cacheUserInfoBean.getCity());
                }
                if (!TextUtils.isEmpty(cacheUserInfoBean.getAreaStr())) {
                    MvpAppliaction.getInstance().getUserInfo().setAreaStr(cacheUserInfoBean.getAreaStr());
                }
                // A stored referee id clears isTuijian. Beans built from the global info later
                // then have isLoadTuijianCode false and no longer ask for a code.
                if (cacheUserInfoBean.getRefereeUserId() > 0) {
                    MvpAppliaction.getInstance().getUserInfo().setIsTuijian(0);
                    MvpAppliaction.getInstance().getUserInfo().setRefereeUserId(cacheUserInfoBean.getRefereeUserId());
                }
                presenter.insertUserInfo(MvpAppliaction.getInstance().getUserInfo());
                loadingDialog.dismissLoadingDialog();
                Toast.makeText(this, "资料修改成功", Toast.LENGTH_LONG).show();
                finishUpdateDataActivity();
                break;
            // When get_8() is 1, the completeness label is hidden; any other value shows it. The
            // percentage text is filled in only when the value is 0.
            case selectUserGoldRecordForProgress:
                SongGoldBean songGoldBean = (SongGoldBean) success.getHttpBean().getObject();
                text_wanzhengdu.setVisibility(songGoldBean.get_8() == 1 ? View.GONE : View.VISIBLE);
                if (songGoldBean.get_8() == 0) {
                    showCheckUserDataCompleat();
                }
                break;
            // The code was accepted. The field is locked and the parsed id is stored with
            // isTuijian 0, so isLoadTuijianCode turns false and the next updateUserInfoBean call
            // saves the profile. Without profile edits, the global info gets the id directly and a
            // prompt offers GoalStartWebviewActivity or closes with RESULT_OK.
            case userRefereeSetting:
                edit_user_tuijian.setEnabled(false);
                cacheUserInfoBean.setIsTuijian(0);
                // Parsing again matches the value checked in updateUserInfo, because the field has
                // been locked since then.
                cacheUserInfoBean.setRefereeUserId(Integer.parseInt(edit_user_tuijian.getText().toString(), 16));
                if (isUpdateUserData()) {
                    updateUserInfoBean();
                } else {
                    MvpAppliaction.getInstance().getUserInfo().setIsTuijian(0);
                    Integer tuijian = Integer.parseInt(edit_user_tuijian.getText().toString(), 16);
                    MvpAppliaction.getInstance().getUserInfo().setRefereeUserId(tuijian);
                    promptDialog.showPromptDialog(false, false, false, "", "现在去发起首个目标，可领最高200元的现金红包(仅一次机会)", "发目标", "取消", new PromptDialog.OnPromptClickListener() {
                        @Override
                        public void onDetermine() {
                            startActivity(GoalStartWebviewActivity.class);
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            finishUpdateDataActivity();
                        }
                    });
                }
                break;
        }
    }

    private void finishUpdateDataActivity() {
        // Common exit after a successful save: hides the keyboard, reports RESULT_OK and finishes.
        hideSoftInputFromWindow(edit_user_target);
        setResult(RESULT_OK);
        finish();
    }

    private void showCheckUserDataCompleat() {
        // The text is only updated while the label is visible, so once the server reply or
        // onRequestFinal hides it, later edits keep it hidden.
        if (text_wanzhengdu.getVisibility() == View.VISIBLE) {
            text_wanzhengdu.setText("当前资料完整度：" + checkUserDataCompleat(cacheUserInfoBean) + "%");
        }
    }


    private int checkUserDataCompleat(UserEditBean userEditBean) {
        // Starts at 10 and adds 10 for each of nine filled items, so the result ranges from 10 to
        // 100. For example, a default nickname with 用户-, no account, the default avatar, area 中国,
        // sex 0 and a job gives 10 + 10 + 10 = 30. Nickname, avatar and area are dereferenced
        // directly, so they must not be null.
        int compleat = 10;
        if (!userEditBean.getUserNick().contains("用户-")) {
            compleat = compleat + 10;
        }
        if (!TextUtils.isEmpty(userEditBean.getUserName())) {
            compleat = compleat + 10;
        }
        // A pending cropped avatar counts even before it is uploaded.
        if (!userEditBean.getUserAvatar().equals("smalltarget/app/image/defaultAvatar.jpg") || !TextUtils.isEmpty(imgFilePath)) {
            compleat = compleat + 10;
        }
        if (!userEditBean.getAreaStr().equals("中国")) {
            compleat = compleat + 10;
        }
        if (userEditBean.getUserSex() != 2) {
            compleat = compleat + 10;
        }
        if (!TextUtils.isEmpty(userEditBean.getJob())) {
            compleat = compleat + 10;
        }
        if (!TextUtils.isEmpty(userEditBean.getSchool()) || !TextUtils.isEmpty(userEditBean.getDegree())) {
            compleat = compleat + 10;
        }
        if (!TextUtils.isEmpty(userEditBean.getCompany()) || !TextUtils.isEmpty(userEditBean.getJobDegree())) {
            compleat = compleat + 10;
        }
        if (!TextUtils.isEmpty(userEditBean.getSelfDesc())) {
            compleat = compleat + 10;
        }
        return compleat;
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        // The loading dialog is closed for every action before the switch.
        loadingDialog.dismissLoadingDialog();
        switch (finals.getRequestAction()) {
            case selectUserGoldRecordForProgress:
                // For the progress request, the completeness label is hidden. For the save and
                // referral requests, the server message from the response is shown.
                text_wanzhengdu.setVisibility(View.GONE);
                break;
            case userInfoForEdit:
            case userRefereeSetting:
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                break;
        }
    }

    /**
     * True when the copy differs from the global user info. Numeric location fields and age count
     * only when positive, and string fields count only when non-null. Sex is always compared. A
     * pending local avatar and a typed recent target also count.
     */
    private boolean isUpdateUserData() {
        // Clearing the age field keeps the old age in the bean, so it never counts as a change.
        // Clearing a text field stores an empty string, which counts whenever the global value was
        // non-empty.
        return (cacheUserInfoBean.getCountry() > 0 && cacheUserInfoBean.getCountry() != MvpAppliaction.getInstance().getUserInfo().getCountry())
                || (cacheUserInfoBean.getCity() > 0 && cacheUserInfoBean.getCity() != MvpAppliaction.getInstance().getUserInfo().getCity())
                || (cacheUserInfoBean.getProvince() > 0 && cacheUserInfoBean.getProvince() != MvpAppliaction.getInstance().getUserInfo().getProvince())
                || (cacheUserInfoBean.getUserAvatar() != null && !cacheUserInfoBean.getUserAvatar().equals(MvpAppliaction.getInstance().getUserInfo().getUserAvatar()))
                || (cacheUserInfoBean.getUserName() != null && !cacheUserInfoBean.getUserName().equals(MvpAppliaction.getInstance().getUserInfo().getUserName()))
                || (cacheUserInfoBean.getUserNick() != null && !cacheUserInfoBean.getUserNick().equals(MvpAppliaction.getInstance().getUserInfo().getUserNick()))
                || (cacheUserInfoBean.getJob() != null && !cacheUserInfoBean.getJob().equals(MvpAppliaction.getInstance().getUserInfo().getJob()))
                || (cacheUserInfoBean.getJobDegree() != null && !cacheUserInfoBean.getJobDegree().equals(MvpAppliaction.getInstance().getUserInfo().getJobDegree()))
                || (cacheUserInfoBean.getSchool() != null && !cacheUserInfoBean.getSchool().equals(MvpAppliaction.getInstance().getUserInfo().getSchool()))
                || (cacheUserInfoBean.getDegree() != null && !cacheUserInfoBean.getDegree().equals(MvpAppliaction.getInstance().getUserInfo().getDegree()))
                || (cacheUserInfoBean.getCompany() != null && !cacheUserInfoBean.getCompany().equals(MvpAppliaction.getInstance().getUserInfo().getCompany()))
                || (cacheUserInfoBean.getAreaStr() != null && !cacheUserInfoBean.getAreaStr().equals(MvpAppliaction.getInstance().getUserInfo().getAreaStr()))
                || (cacheUserInfoBean.getSelfDesc() != null && !cacheUserInfoBean.getSelfDesc().equals(MvpAppliaction.getInstance().getUserInfo().getSelfDesc()))
                || (cacheUserInfoBean.getUserAge() > 0 && cacheUserInfoBean.getUserAge() != MvpAppliaction.getInstance().getUserInfo().getUserAge())
                || (cacheUserInfoBean.getUserSex() != MvpAppliaction.getInstance().getUserInfo().getUserSex())
                || !TextUtils.isEmpty(cacheUserInfoBean.getRecentTarget())
                || !TextUtils.isEmpty(imgFilePath);

    }

    private boolean isLoadTuijianCode() {
        // A code is pending only when the cached bean's isTuijian is 1, no referee id is stored
        // yet and the field holds text. After userRefereeSetting succeeds, isTuijian is 0 and this
        // returns false.
        return cacheUserInfoBean.getIsTuijian() == 1 && cacheUserInfoBean.getRefereeUserId() == 0 && !TextUtils.isEmpty(edit_user_tuijian.getText());
    }

    @Override
    public void checkData(String error) {
        // Called by the presenter with an error text. The dialog is null-checked because this
        // callback may arrive before initData has created it.
        if (loadingDialog != null) {
            loadingDialog.dismissLoadingDialog();
        }
        showLongToast(error);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With unsaved edits or a pending code, back opens the save prompt, skips super.onKeyDown
        // and returns false, so the default back handling is not run. Unlike the title arrow,
        // giving up here sets RESULT_OK before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK && (isUpdateUserData() || isLoadTuijianCode())) {
            promptDialog.showPromptDialog(false, false, false, "", "是否保存修改？", "保存", "放弃", new PromptDialog.OnPromptClickListener() {
                @Override
                public void onDetermine() {
                    updateUserInfo();
                }

                @Override
                public void onCancel() {
                    setResult(RESULT_OK);
                    hideSoftInputFromWindow(edit_user_target);
                    finish();
                }
            });
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }
}
