/*
 * Lets the user post a sign-in or a vacation day for one challenge, with text, up to nine photos
 * and an optional address; a mood mode is also set up. initData reads the incoming extras and
 * picks the mode, which fixes signType, the button labels and the hint. Camera and album results
 * add tiles to fl_images and paths to imgSdPaths, and the two are kept in the same order. sendSign
 * checks the input, then uploads compressed photos to OSS on a new thread and emits once, so the
 * presenter call runs on the main thread while HD copies keep uploading. The request outcome
 * arrives in onRequestSuccess or onRequestFinal, which either open the next screen or re-enable
 * the send button.
 */
package com.sybevik.jhqd.view.activity.sign;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.goal.GoalInfoBean;
import com.sybevik.jhqd.bean.sign.SignAddressBean;
import com.sybevik.jhqd.bean.sign.SignAttachBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.db.oss.OssDbBean;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.ossapi.OssApi;
import com.sybevik.jhqd.presenter.sign.SignPresenter;
import com.sybevik.jhqd.session.GoalContentSession;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.PickLocalImageUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.ViewCreator;
import com.sybevik.jhqd.utils.file.FileUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.activity.goal.GoalOtherContentActivity;
import com.sybevik.jhqd.view.activity.goal.motive.GoalMotiveContentActivity;
import com.sybevik.jhqd.view.activity.map.SignAddressActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.baseview.dialog.NewPromptDialog;
import com.sybevik.jhqd.view.elseview.FlowLayout;
import com.sybevik.jhqd.view.elseview.ImageObtainPopuwindow;
import com.sybevik.jhqd.view.elseview.photoview.LookImageActivity;
import com.sybevik.jhqd.view.interfaces.sign.ISignView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The activity is its own click listener for the add-image tile, the motive text, the address row
 * and the bottom button.
 */
public class SignImgActivity extends BaseActivity<SignPresenter> implements ISignView, View.OnClickListener {

    /**
     * ib_image is the add-image tile; it is taken out of fl_images once nine photos are shown and
     * put back after a delete.
     */
    private ImageButton ib_image, ib_image_gone;
    private ImageObtainPopuwindow imageObtainPopuwindow;//签到图片
    /**
     * Camera file name chosen before the camera opens; it is kept in the saved instance state so
     * the photo path can be rebuilt after the activity is recreated.
     */
    private String iconFileName;
    private LoadingDialog loadingDialog;

    private FlowLayout fl_images;

    /**
     * Values handled are -4 sign-in, -3 vacation dated tomorrow, -1 choose sign-in or vacation
     * dated today, and 1 mood; -4 is used when the extra is absent.
     */
    private int signStatus;//传进来的签到状态
    private TextView btn_sign, text_sign_img_num, text_motive, text_vacation_num, text_vacation_time, text_sign_address;
    private EditText et_sign_content;

    /**
     * Local photo paths, in the same order as the image tiles in fl_images; the pickers keep it at
     * no more than nine.
     */
    private ArrayList<String> imgSdPaths = new ArrayList<>();
    /**
     * Attachments for the request, filled on the upload thread; cleared before each upload and
     * again after a rejected request so a retry starts empty.
     */
    private List<SignAttachBean> signFileBeens = new ArrayList<>();

    /**
     * signType is 1 sign-in, 2 vacation or 3 mood; it stays 0 if signStatus matched no case in
     * initData.
     */
    private int challengeId, signType;
    private String motiveContent;
    /**
     * Remaining vacation days, shown in the vacation button label.
     */
    private int Surplus_Holidays;//剩余可休假天数

    /**
     * One params object shared by every image tile and both buttons, so they all get the same
     * square size.
     */
    private ViewGroup.LayoutParams layoutParams;

    private LinearLayout ly_sign_address;
    /**
     * Stays null until an address is picked, and is passed to the presenter as it is.
     */
    private SignAddressBean signAddressBean;
    private String signHint = "记录你的进步和故事，分享你的经验。\n\n\n签到内容越有意义、有趣，越会推荐给更多人。";
    private String vacationHint = "填写您的休假原因，以便后续分析在目标达成过程中有哪些阻碍。可以做针对性的解决阻碍";

    @Override
    protected SignPresenter initPresenter() {
        return new SignPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_sign_img;
    }

    @Override
    protected String setTitleText() {
        return "签到";
    }

    @Override
    protected void initView() {

        text_motive = (TextView) findViewById(R.id.text_motive);
        fl_images = (FlowLayout) findViewById(R.id.fl_images);
        ib_image = (ImageButton) findViewById(R.id.ib_image);
        ib_image_gone = (ImageButton) findViewById(R.id.ib_image_gone);

        btn_sign = (TextView) findViewById(R.id.btn_sign);
        et_sign_content = (EditText) findViewById(R.id.et_sign_content);
        text_sign_img_num = (TextView) findViewById(R.id.text_sign_img_num);

        ly_sign_address = (LinearLayout) findViewById(R.id.ly_sign_address);
        text_sign_address = (TextView) findViewById(R.id.text_sign_address);

        text_vacation_num = (TextView) findViewById(R.id.text_vacation_num);
        text_vacation_time = (TextView) findViewById(R.id.text_vacation_time);

        ly_sign_address.setOnClickListener(this);
        btn_sign.setOnClickListener(this);
        ib_image.setOnClickListener(this);
        text_motive.setOnClickListener(this);
        imageObtainPopuwindow = new ImageObtainPopuwindow(SignImgActivity.this);//图片选择框器
        loadingDialog = new LoadingDialog(this);

        // A quarter-and-a-bit of the window width; for example, 1080 / 4.5 = 240 pixels per square
        // tile.
        int widthLayout = (int) (getWindowWidth() / 4.5);
        layoutParams = new ViewGroup.LayoutParams(widthLayout, widthLayout);//图片宽高
        ib_image.setLayoutParams(layoutParams);
        ib_image_gone.setLayoutParams(layoutParams);
    }

    @Override
    protected void initData() {
        // Without extras, the screen opens in plain sign-in mode for challenge 0 with no motive
        // and 0 vacation days.
        signStatus = getInt("sign_status", -4);
        challengeId = getInt("challengeId", 0);
        motiveContent = getString("motiveContent", "");
        Surplus_Holidays = getInt("Surplus_Holidays", 0);

        mTitleView.setTitleMode(MyTitleView.TitleMode.BACK_TEXT_TITLE);
        mTitleView.setRightTextColor(getResources().getColor(R.color.bg_default_text_click_four));

        // The title's right text disables itself before sending; every path in sendSign that
        // rejects input or fails re-enables it, so the user cannot send twice.
        mTitleView.setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTitleView.setRightTextButtonEnabled(false);
                sendSign();
            }
        });
        switch (signStatus) {
            case -4://签到
                showSign();
                break;
            case -3://休假
                showVacation();
                break;
            case -1://签到或休假
                // For -1 a radio group in the title lets the user switch modes; each switch reruns
                // showVacationAndSign, which changes only the labels, the hint and signType.
                View view = View.inflate(this, R.layout.view_sign_vacation, null);
                final RadioGroup rg_sign_vacation = (RadioGroup) view.findViewById(R.id.rg_sign_vacation);
                mTitleView.setCustomLayout(view);
                rg_sign_vacation.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                        switch (checkedId) {
                            case R.id.rb_sign://签到
                                showVacationAndSign(1);
                                break;
                            case R.id.rb_vacation://休假
                                showVacationAndSign(2);
                                break;
                        }
                    }
                });
                // Starts in sign-in mode until the user picks vacation.
                showVacationAndSign(1);
                break;
            case 1://心情
                showXinqing();
                break;
        }
    }

    /**
     * 签到或休假 切换
     *
     * @param type 1 签到  2 休假
     */
    private void showVacationAndSign(int type) {
        switch (type) {
            case 1://签到
                // signType decides which presenter call sendSign makes and which input rule
                // applies.
                signType = 1;
                mTitleView.setRightTextContent("签到");
                btn_sign.setText("签到");
                text_vacation_num.setVisibility(View.GONE);
                text_vacation_time.setVisibility(View.GONE);
                text_motive.setVisibility(View.VISIBLE);
                // An empty motive shows a prompt instead; tapping it opens the motive editor with
                // motiveType 1.
                if (TextUtils.isEmpty(motiveContent)) {
                    text_motive.setText("你还没有设置目标动机，点击进行设置");
                } else {
                    text_motive.setText("目标动机：" + motiveContent);
                }
                et_sign_content.setHint(signHint);
                break;
            case 2://休假
                signType = 2;
                mTitleView.setRightTextContent("休假");
                btn_sign.setText("休假" + "(剩余" + Surplus_Holidays + "天假期)");
                text_vacation_time.setVisibility(View.VISIBLE);
                text_motive.setVisibility(View.GONE);

                et_sign_content.setHint(vacationHint);
                // Only -3 and -1 get a date line; a vacation started from any other status shows
                // no date text.
                if (signStatus == -3) {//明天请假
                    // 24 * 60 * 60 * 1000 = 86,400,000 ms, one day added to the current time; the
                    // L keeps the product in long arithmetic.
                    long timeLong = DateUtils.getSystemTime() + (24 * 60 * 60 * 1000L);
                    String time = DateUtils.getNow(DateUtils.FORMAT, timeLong);
                    text_vacation_time.setText("休假日期：" + time + " (明天)");
                } else if (signStatus == -1) {//今天请假
                    String time = DateUtils.getNow(DateUtils.FORMAT);
                    text_vacation_time.setText("休假日期：" + time + " (今天)");
                }
                break;
        }
    }

    private void showSign() {
        btn_sign.setText("签到");
        // The title comes from the SignTitle extra when present, otherwise the default label.
        mTitleView.setTitleText(getString("SignTitle", "签到"));
        showVacationAndSign(1);
    }

    private void showVacation() {
        btn_sign.setText("休假" + "(剩余" + Surplus_Holidays + "天休假" + ")");
        mTitleView.setTitleText(getString("SignTitle", "休假"));
        showVacationAndSign(2);
    }

    private void showXinqing() {
        // Mood mode sets type 3 and changes only the labels.
        signType = 3;
        btn_sign.setText("发心情");
        mTitleView.setRightTextContent("发心情");
        text_vacation_num.setVisibility(View.GONE);
        text_vacation_time.setVisibility(View.GONE);
    }

    //添加一张图片
    private void getItemImageView(String imagePath) {
        // Adds one camera photo; it does no nine-photo check itself, because the add tile is gone
        // once nine photos are shown.
        ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        FrameLayout frameLayout = ViewCreator.createShopCommentFrameLayout(this);
        ImageView delImageView = ViewCreator.createDelImageView(this, getDisplayMerics());
        delImageView.setOnClickListener(new DelCommentImage(frameLayout, imagePath));
        frameLayout.addView(imageView);
        frameLayout.addView(delImageView);
        GlideUtils.showRoundImageCrop(imageView, imagePath, 5);
        // The last two children of fl_images are not image tiles, so a new tile goes just before
        // them; with 3 photos there are 5 children and the tile goes in at index 3.
        int imageIndex = fl_images.getChildCount() - 2;
        fl_images.addView(frameLayout, imageIndex);
        // The position is read before the path is appended, so it equals the new photo's index in
        // imgSdPaths.
        imageView.setOnClickListener(new OnImageClick(imgSdPaths.size()));
        text_sign_img_num.setText((fl_images.getChildCount() - 2) + "/9");
        // 11 children means 9 photo tiles plus the 2 trailing views, so the add tile is removed.
        if (fl_images.getChildCount() >= 11) {
            fl_images.removeView(ib_image);
        }
        // Appended last so imgSdPaths matches the tile order in fl_images.
        imgSdPaths.add(imagePath);
    }

    /**
     * 动态添加图片
     */
    private void getItemImageViews(ArrayList<String> imagePaths) {
        for (int i = 0; i < imagePaths.size(); i++) {
            // Stops at nine, so extra album picks are dropped; with 7 photos and 4 picked, only
            // the first 2 are added.
            if (imgSdPaths.size() == 9) {
                break;
            }
            final String imagePath = imagePaths.get(i);
            // Added before the position is computed, so size() - 1 is this photo's index.
            imgSdPaths.add(imagePath);
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setOnClickListener(new OnImageClick(imgSdPaths.size() - 1));
            FrameLayout frameLayout = ViewCreator.createShopCommentFrameLayout(this);
            ImageView delImageView = ViewCreator.createDelImageView(this, getDisplayMerics());
            delImageView.setOnClickListener(new DelCommentImage(frameLayout, imagePath));
            frameLayout.addView(imageView);
            frameLayout.addView(delImageView);
            GlideUtils.showRoundImageCrop(imageView, imagePath, 5);
            int imageIndex = fl_images.getChildCount() - 2;
            fl_images.addView(frameLayout, imageIndex);
            text_sign_img_num.setText(imgSdPaths.size() + "/9");
            if (fl_images.getChildCount() >= 11) {
                fl_images.removeView(ib_image);
            }
        }
    }

    //删除图片
    private class DelCommentImage implements View.OnClickListener {

        private FrameLayout frameLayout;
        private String imagePath;

        DelCommentImage(FrameLayout frameLayout, String imagePath) {
            this.frameLayout = frameLayout;
            this.imagePath = imagePath;
        }

        @Override
        public void onClick(View v) {
            // remove(Object) drops the first equal path; if the same file was added twice the list
            // still holds the same paths, only one fewer.
            imgSdPaths.remove(imagePath);
            fl_images.removeView(frameLayout);
            text_sign_img_num.setText(imgSdPaths.size() + "/9");
            int childCount = fl_images.getChildCount();
            int imageIndex = fl_images.indexOfChild(ib_image);
            // After a delete from nine photos, 8 tiles and the one trailing view remain, 9
            // children, so the add tile is put back at index 8, just before that view.
            if (childCount <= 11 && imageIndex < 0) {
                fl_images.addView(ib_image, fl_images.getChildCount() - 1);
            }
        }
    }

    //点击大图
    private class OnImageClick implements View.OnClickListener {

        private int position;

        OnImageClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Bundle bundle = new Bundle();
            // Passes the live path list; the position is the tile's current place among the
            // images.
            bundle.putStringArrayList("BUNDLE_KEY_IMAGEURLS", imgSdPaths);
            // Tiles are inserted in the same order that paths are appended and are removed
            // together, so the tile frame's index in fl_images is its photo's index in imgSdPaths.
            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", fl_images.indexOfChild((View) v.getParent()));
            startActivity(LookImageActivity.class, bundle);
            overridePendingTransition(R.anim.image_in_anim, R.anim.image_out_anim);
        }
    }


    /**
     * 提交数据到网络
     */
    private void sendSign() {
        //signType 1 签到  2 休假
        if (signType == 1 && TextUtils.isEmpty(et_sign_content.getText())) {
            // Sign-in needs text; confirming the dialog re-enables the title button so the user
            // can edit and resend.
            NewPromptDialog promptDialog = new NewPromptDialog(this);
            promptDialog.showPromptDialog(true, true, "请认真签到，对自己负责", "记录自己的努力、进步、感觉、收获…", "知道了", new NewPromptDialog.OnPromptClickListener() {
                @Override
                public void onDetermine() {
                    mTitleView.setRightTextButtonEnabled(true);
                }
            });
        } else if (et_sign_content.getText().toString().length() > 50000) {
            // The length check runs for every mode before the vacation rule.
            ToastUtils.INSTANCE.showErrorToast(this, "内容不能超过50000字");
            mTitleView.setRightTextButtonEnabled(true);
        } else if (signType == 2 && (imgSdPaths == null || imgSdPaths.size() == 0)
                && (TextUtils.isEmpty(et_sign_content.getText()) || et_sign_content.getText().toString().length() < 3)) {
            // A vacation needs a photo or at least 3 characters: no photos with "ab" is rejected,
            // while one photo with empty text passes.
            ToastUtils.INSTANCE.showErrorToast(this, "休假至少有一张图片或者3个字以上");
            mTitleView.setRightTextButtonEnabled(true);
        } else {
            // The non-cancelable loading dialog stays up until the request outcome or an
            // upload-thread error dismisses it.
            loadingDialog.showLoadingDialog(false);
            Observable.create(new Observable.OnSubscribe<String>() {
                @Override
                public void call(Subscriber<? super String> subscriber) {
                    // Cleared first so a resend does not keep the attachments of an earlier
                    // attempt.
                    signFileBeens.clear();
                    List<OssDbBean> list = new ArrayList<>();
                    for (int i = 0; i < imgSdPaths.size(); i++) {
                        // Each photo is compressed before upload; an empty result skips that photo
                        // entirely.
                        String filepath = BitmapUtils.compressImage(SignImgActivity.this, imgSdPaths.get(i));//压缩上传
                        if (!TextUtils.isEmpty(filepath)) {
                            int indexOf = filepath.lastIndexOf(".");
                            String suffix = filepath.substring(indexOf, filepath.length());
                            // The name keeps its leading slash, so ".../cache/abc.jpg" gives
                            // suffix ".jpg", name "/abc" and an OSS key of the prefix plus the
                            // formatted date plus "/abc.jpg".
                            String name = filepath.substring(filepath.lastIndexOf("/"), indexOf);
                            String osspath = "smalltarget/app/image/sign/" + DateUtils.getNow(DateUtils.FORMAT) + name + suffix;
                            // The upload runs synchronously on this background thread; a photo
                            // whose upload fails is left out of the attachments and the request
                            // goes ahead without it.
                            boolean success = OssApi.getInstance().uploadFile(osspath, filepath);
                            if (success) {//成功上传oss
                                OssDbBean ossDbBean = new OssDbBean();
                                ossDbBean.setOsspath(osspath);
                                // The original local path is kept so the HD pass below can
                                // compress from the source file.
                                ossDbBean.setSdpath(imgSdPaths.get(i));
                                list.add(ossDbBean);
                                SignAttachBean signFileBean = new SignAttachBean();
                                signFileBean.setAttachType(1);//1-图片
                                signFileBean.setAttachUrl(osspath);
                                signFileBeens.add(signFileBean);
                            }
                            // The compressed copy is deleted whether or not its upload succeeded.
                            FileUtils.deleteFile(filepath);//删除缓存文件
                        }
                    }
                    // Emitted once, after every small upload has finished, so the main thread
                    // sends the request with a complete attachment list while this thread goes on
                    // to the HD uploads.
                    subscriber.onNext(null);
                    if (list.size() > 0) {
                        for (OssDbBean ossDbBean : list) {
                            String filepath = BitmapUtils.compressHDImage(SignImgActivity.this, ossDbBean.getSdpath());//压缩上传
                            if (!TextUtils.isEmpty(filepath)) {
                                String osspath = ossDbBean.getOsspath();
                                int indexOf = osspath.lastIndexOf(".");
                                String suffix = osspath.substring(indexOf, osspath.length());
                                // The HD key inserts "_HD" before the suffix of the small key, so
                                // ".../abc.jpg" becomes ".../abc_HD.jpg".
                                osspath = ossDbBean.getOsspath().substring(0, ossDbBean.getOsspath().length() - suffix.length()) + "_HD" + suffix;
                                boolean success = OssApi.getInstance().uploadFile(osspath, filepath);
                                if (!success) {//失败重发
                                    // A failed HD upload keeps its file and is stored through the
                                    // OSS dao under its HD key, so it can be sent again later; the
                                    // sign-in has already been submitted by this point.
                                    ossDbBean.setOsspath(osspath);
                                    ossDbBean.setSdpath(filepath);
                                    getOssDao().insertOss(ossDbBean);
                                } else {
                                    // Only a successful HD upload deletes its compressed file; a
                                    // failed one keeps it for the stored retry record.
                                    FileUtils.deleteFile(filepath);//删除缓存文件
                                }
                            }
                        }
                    }
                }
            }).observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            // Runs on the main thread with the attachments built by the small
                            // uploads.
                            switch (signType) {
                                case 1:
                                    presenter.getSignByImg(null, et_sign_content.getText().toString(), challengeId, signFileBeens, signAddressBean);
                                    break;
                                case 2:
                                    // The last argument is 1 for a vacation dated tomorrow (status
                                    // -3) and 0 otherwise.
                                    presenter.insertHolidayByImg(null, et_sign_content.getText().toString(), challengeId, signFileBeens, signAddressBean, signStatus == -3 ? 1 : 0);
                                    break;
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // An exception on the upload thread ends up here; the dialog closes
                            // and the button is enabled again so the user can retry.
                            loadingDialog.dismissLoadingDialog();
                            mTitleView.setRightTextButtonEnabled(true);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_image://图片
                imageObtainPopuwindow.showPopupwindow(root, new ImageObtainPopuwindow.OnImageListener() {
                    @Override
                    public void onTiems(int item) {
                        if (item == 0) {
                            // The name is the current time in milliseconds plus ".jpg", and it
                            // must survive until onActivityResult builds the path from it.
                            iconFileName = DateUtils.getSystemTime() + ".jpg";
                            PickLocalImageUtils.toCamera(SignImgActivity.this, iconFileName);
                        } else if (item == 1) {//多张图片
                            // Only the remaining slots are offered; with 6 photos the album allows
                            // 3 more, and with 9 it shows an error instead.
                            int num = 9 - imgSdPaths.size();
                            if (num > 0) {
                                PickLocalImageUtils.toAlbums(SignImgActivity.this, num);
                            } else {
                                ToastUtils.INSTANCE.showErrorToast(SignImgActivity.this, "最多上传9张图片");
                            }
                        }
                    }
                });
                break;
            case R.id.text_motive://目标动机
                Bundle bundle = new Bundle();
                bundle.putInt("challengeId", challengeId);
                // motiveType is 1 when no motive exists yet and 0 when one is being edited.
                bundle.putInt("motiveType", TextUtils.isEmpty(motiveContent) ? 1 : 0);
                startActivityForResult(GoalMotiveContentActivity.class, bundle, 1);
                break;
            case R.id.ly_sign_address:
                // The picked address returns through request code 2.
                startActivityForResult(SignAddressActivity.class, 2);
                break;
            case R.id.btn_sign://签到
                sendSign();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept because the camera may run long enough for this activity to be recreated, losing
        // the field.
        outState.putString("iconFileName", iconFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        iconFileName = savedInstanceState.getString("iconFileName");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Canceled results are ignored, so no tile is added and the motive and address stay
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PickLocalImageUtils.CODE_FOR_ALBUMS://图片选择结果
                    // The album returns its paths under "select_result"; getItemImageViews trims
                    // them to the nine-photo limit.
                    getItemImageViews(data.getStringArrayListExtra("select_result"));
                    break;
                case PickLocalImageUtils.CODE_FOR_CAMERA:
                    // The camera wrote the photo to the cache folder under the name chosen before
                    // it opened.
                    String imgFilePath = AppConstant.CACHE_IMG_PATH + iconFileName;
                    getItemImageView(imgFilePath);
                    break;
                case 1:
                    if (data != null) {
                        Bundle bundle = data.getExtras();
                        // The returned motive replaces the label text, so a later tap opens the
                        // editor in edit mode.
                        motiveContent = bundle.getString("motiveContent");
                        text_motive.setText("目标动机：" + motiveContent);
                    }
                    break;
                case 2:
                    if (data != null) {
                        signAddressBean = data.getExtras().getParcelable("SignAddressBean");
                        if (signAddressBean != null) {
                            // The shown and sent address is the province and the place title
                            // joined by "·".
                            signAddressBean.setSignAddress(signAddressBean.getProvince() + "·" + signAddressBean.getTitle());
                            text_sign_address.setText(signAddressBean.getSignAddress());
                        }
                    }
                    break;
            }
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        loadingDialog.dismissLoadingDialog();
        Bundle bundle;
        // Both request kinds open the sign status screen with status 1, pass on the goal and
        // challenge objects this activity received, and close this screen.
        switch (success.getRequestAction()) {
            case insertSign:
                bundle = new Bundle();
                bundle.putInt("sign_status", 1);
                bundle.putParcelable("GoalInfoBean", getParcelable("GoalInfoBean"));
                bundle.putParcelable("changeChallengeBean", getParcelable("changeChallengeBean"));
                startActivity(SignStatusActivity.class, bundle);
                finish();
                break;
            case insertHoliday:
                bundle = new Bundle();
                bundle.putInt("sign_status", 1);
                bundle.putParcelable("GoalInfoBean", getParcelable("GoalInfoBean"));
                bundle.putParcelable("changeChallengeBean", getParcelable("changeChallengeBean"));
                startActivity(SignStatusActivity.class, bundle);
                finish();
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case insertSign:
                loadingDialog.dismissLoadingDialog();
                // Status 206 opens the success screen with the goal info returned in the response.
                if (finals.getHttpBean().getStatusCode() == 206) {//签到成功
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("GoalInfoBean", (GoalInfoBean) finals.getHttpBean().getObject());
                    startActivity(SignSuccessActivity.class, bundle);
                    finish();
                } else if (finals.getHttpBean().getStatusCode() == 210) {
                    GoalContentSession.getSession().put("challengeId", challengeId);
                    startActivity(GoalOtherContentActivity.class);
                    finish();
                } else {
                    // Any other status re-enables the button, clears the attachments so a resend
                    // uploads again, and shows the server message.
                    mTitleView.setRightTextButtonEnabled(true);
                    signFileBeens.clear();
                    showLongToast(finals.getHttpBean().getMessage());
                }
                break;
            case insertHoliday:
                loadingDialog.dismissLoadingDialog();
                // A vacation handles only 206 specially; every other status is shown as an error
                // and allows a resend.
                if (finals.getHttpBean().getStatusCode() == 206) {//签到成功
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("GoalInfoBean", (GoalInfoBean) finals.getHttpBean().getObject());
                    startActivity(SignSuccessActivity.class, bundle);
                    finish();
                } else {
                    mTitleView.setRightTextButtonEnabled(true);
                    signFileBeens.clear();
                    ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
