/*
 * Collects a feedback text, an optional contact phone and up to four local images, then sends them
 * as one feedback request. Images come from the camera or the album through onActivityResult into
 * handleCommentImage, which keeps imagePaths and the thumbnails in fl_images in step. Each
 * thumbnail's delete button undoes one entry in both. On submit, the images are compressed and
 * uploaded on a background thread, and only those that upload are passed with the text to
 * userSubmitFeedback. A second request, sent at start, fetches a support phone that fills the tip
 * text and makes a tap on it dial that number.
 */
package com.sybevik.jhqd.view.activity.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.balance.BalanceTipsBean;
import com.sybevik.jhqd.bean.user.UserAlbumBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.ossapi.OssApi;
import com.sybevik.jhqd.presenter.settings.SettingsPresenter;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.PickLocalImageUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.ViewCreator;
import com.sybevik.jhqd.utils.file.FileUtils;
import com.sybevik.jhqd.utils.gson.GsonUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.elseview.FlowLayout;
import com.sybevik.jhqd.view.elseview.ImageObtainPopuwindow;
import com.sybevik.jhqd.view.interfaces.settings.ISettingsView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OpinionActivity extends BaseActivity<SettingsPresenter> implements ISettingsView{
    private EditText et_content,et_user_phone;
    private FlowLayout fl_images;
   private ImageButton ib_image;
    private TextView tv_commit_image_count, btn_commit,text_tips;//提交反馈按钮
    /**
     * imageFileName holds the camera photo name between launching the camera and its result.
     * phoneStr is the support number from the tips response and stays null until that request
     * succeeds.
     */
    private String imageFileName,phoneStr;//手机摄影图片临时名字
    private ImageObtainPopuwindow imageObtainPopuwindow;
    private LoadingDialog loadingDialog;
    /**
     * Picked images in the order they were added. handleCommentImage caps the list at four, and
     * each entry matches one thumbnail frame in fl_images.
     */
    private List<UserAlbumBean> imagePaths=new ArrayList<>();


    @Override
    protected SettingsPresenter initPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_opinion;
    }

    @Override
    protected String setTitleText() {
        return "意见反馈";
    }

    @Override
    protected void initView() {
        // Defaults to 0. Only the value 1 switches the title, hint and button text to the
        // complaint wording; any other value keeps the layout's text.
        int  type=getInt("opinion_type",0);
        et_user_phone= (EditText) findViewById(R.id.et_user_phone);
        et_content = (EditText) findViewById(R.id.et_content);
        fl_images = (FlowLayout) findViewById(R.id.fl_images);
        ib_image = (ImageButton) findViewById(R.id.ib_image);
        tv_commit_image_count = (TextView) findViewById(R.id.tv_commit_image_count);
        btn_commit = (TextView) findViewById(R.id.btn_commit);
        text_tips = (TextView) findViewById(R.id.text_tips);

        // All three views share this activity as listener and are told apart by id in
        // onNoDoubleClick.
        btn_commit.setOnClickListener(this);
        ib_image.setOnClickListener(this);
        text_tips.setOnClickListener(this);

        if (type==1){
            mTitleView.setTitleText("吐槽");
            et_content.setHint("吐槽一下你的看法吧");
            btn_commit.setText("吐槽");
        }
    }

    @Override
    protected void initData() {
        imageObtainPopuwindow = new ImageObtainPopuwindow(this);
        // The request enum carries its own parameters, so setParams must come before sendRequest.
        // The result arrives in onRequestSuccess or onRequestFinal under withdraw_tips.
        RequestAction.withdraw_tips.setParams(SignUtils.getParametersToken());
        sendRequest(RequestAction.withdraw_tips);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.text_tips:{
                // The tip can be tapped before the number arrives; while phoneStr is null or
                // empty, the tap does nothing.
                if (!TextUtils.isEmpty(phoneStr)){
                    PickLocalImageUtils.toTel(OpinionActivity.this,phoneStr);
                }
            }break;
            case R.id.ib_image:
                imageObtainPopuwindow.showPopupwindow(rootGroup, new ImageObtainPopuwindow.OnImageListener() {
                    @Override
                    public void onTiems(int item) {
                        if (item == 0) {
                            // Each shot gets a timestamped name. onActivityResult rebuilds the
                            // file path from it, which is why it is also kept in
                            // onSaveInstanceState.
                            imageFileName = DateUtils.getSystemTime() + ".jpg";
                            PickLocalImageUtils.toCamera(OpinionActivity.this, imageFileName);
                        } else if (item == 1) {
                            // The album pick is limited to the free slots. With 1 image already
                            // chosen, num is 3; at 4 images num is 0 and only a toast shows.
                            int num = 4 - imagePaths.size();
                            if (num > 0) {
                                PickLocalImageUtils.toAlbums(OpinionActivity.this, num);
                            } else {
                                ToastUtils.INSTANCE.showErrorToast(OpinionActivity.this,"最多上传4张图片");
                            }
                        }
                    }
                });
                break;
            case R.id.btn_commit:
                // The content must be non-empty and at most 50000 characters. Both checks return
                // before the loading dialog appears.
                if (TextUtils.isEmpty(et_content.getText())) {
                    showLongToast("请填写反馈内容");
                    return;
                } else if (et_content.getText().length() > 50000) {
                    showLongToast("反馈内容不能超过50000字");
                    return;
                }
                // The dialog is created once and reused across submits, so every path below
                // dismisses the same dialog.
                if (loadingDialog==null){
                    loadingDialog=new LoadingDialog(this);
                }
                loadingDialog.showLoadingDialog();
                // Shared between the worker and the main-thread callback. It holds the same
                // UserAlbumBean objects as imagePaths, so the uploaded path set on them is what
                // gets serialized.
                final List<UserAlbumBean> submitBeans = new ArrayList<>();
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        // Runs on a new thread. Each image is compressed and uploaded. An image
                        // that fails to compress or upload is left out of submitBeans, so the
                        // feedback is still sent with the rest.
                        for (int i = 0; i < imagePaths.size(); i++) {
                            // Writes a compressed copy and returns its path. An empty result skips
                            // the image entirely.
                            String sdPath = BitmapUtils.getSmallBitmapByFileByHD(imagePaths.get(i).getImgSdPath(), BitmapUtils.getBitmapName(imagePaths.get(i).getImgSdPath())[1]);
                            if (!TextUtils.isEmpty(sdPath)) {
                                submitBeans.add(imagePaths.get(i));
                                // The remote key is built from a fixed prefix, today's date in
                                // DateUtils.FORMAT and the compressed file's name.
                                String path = "smalltarget/app/image/feedbook/" + DateUtils.getNow(DateUtils.FORMAT) + "/" + new File(sdPath).getName();
                                if (OssApi.getInstance().uploadFile(path, sdPath)) {
                                    imagePaths.get(i).setImgPath(path);
                                } else {
                                    submitBeans.remove(imagePaths.get(i));
                                }
                                // The compressed copy is deleted whether the upload succeeded or
                                // not.
                                FileUtils.deleteFile(sdPath);
                            }
                        }
                        // Emits once, after the whole loop, so the feedback request is sent only
                        // after every upload has been tried.
                        subscriber.onNext(null);
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Action1<String>() {
                    @Override
                    public void call(String result) {
                        // The loading dialog stays up until the feedback request's success or
                        // final handler dismisses it.
                        userSubmitFeedback(et_content.getText().toString(), et_user_phone.getText(), submitBeans);
                    }

                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Reached only if the upload loop throws, and then no feedback request is
                        // sent.
                        loadingDialog.dismissLoadingDialog();
                        showLongToast("提交失败");
                    }
                });

                break;
        }
    }


    /**
     * Builds the token-signed parameter map and sends the feedback request. Images go as a JSON
     * array of the beans, or the literal "[]" when none uploaded, so feedImgsStr is always
     * present. contacts is added only when the phone box is non-empty, and device is fixed at 0.
     */
    private void userSubmitFeedback(String feedContent, Editable userphone, List<UserAlbumBean> userAlbumBeans) {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("feedContent", feedContent);
        if (userAlbumBeans != null && userAlbumBeans.size() > 0) {
            String imgJson = GsonUtils.getInstance().toJson(userAlbumBeans);
            params.put("feedImgsStr", imgJson);
        } else {
            params.put("feedImgsStr", "[]");
        }
        if (!TextUtils.isEmpty(userphone)) {
            params.put("contacts",userphone.toString());
        }
        params.put("device", 0);//设备
        params.put("deviceVersion", AppUtils.getPhoneInfomation());
        RequestAction.userSubmitFeedback.setParams(params);
        sendRequest(RequestAction.userSubmitFeedback);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera file name if the activity is recreated while the camera app is in
        // front, so the result can still find the photo.
        outState.putString("imageFileName", imageFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageFileName = savedInstanceState.getString("imageFileName");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or album pick returns without adding anything.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case PickLocalImageUtils.CODE_FOR_CAMERA://手机拍照
                    List<String> list=new ArrayList<>();
                    // The camera wrote the photo under the cache image directory, using the name
                    // chosen before launch.
                    list.add(AppConstant.CACHE_IMG_PATH+imageFileName);
                    handleCommentImage(list);
                    break;
                case PickLocalImageUtils.CODE_FOR_ALBUMS://手机相册
                    // Album results arrive as a string list under "select_result". A null list is
                    // ignored by handleCommentImage.
                    List<String> selectPhotos=data.getStringArrayListExtra("select_result");
                    handleCommentImage(selectPhotos);
                    break;
            }
        }

    }


    /**
     * Adds each path as a bean plus a thumbnail with a delete button. It stops at the first path
     * that would go past four images, dropping that path and all the ones after it.
     */
    private void handleCommentImage(List<String> imagePathss) {
        if (imagePathss == null || imagePathss.size() == 0) {
            return;
        }
        for (String imagePath : imagePathss) {
            UserAlbumBean userAlbumBean = new UserAlbumBean();
            if (imagePaths.size() < 4) {
                userAlbumBean.setImgSdPath(imagePath);
                imagePaths.add(userAlbumBean);
            }else {
                return;
            }
            ImageView imageView = ViewCreator.createShopCommentImageView(this, getDisplayMerics());
            FrameLayout frameLayout = ViewCreator.createShopCommentFrameLayout(this);
            ImageView delImageView = ViewCreator.createDelImageView(this, getDisplayMerics());
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            delImageView.setOnClickListener(new DelCommentImage(frameLayout, userAlbumBean));
            frameLayout.addView(imageView);
            frameLayout.addView(delImageView);
            GlideUtils.showRoundImage(imageView, imagePath,  5, GlideUtils.IMAGE_CENTER_TYPE_FIT);
            // Inserts before the last child, which is the add button while it is shown, so
            // thumbnails stay ahead of it. For example, with one thumbnail and the button,
            // childCount is 2 and the new frame goes to index 1.
            int imageIndex = fl_images.getChildCount() - 1;
            fl_images.addView(frameLayout, imageIndex);
            // The add button counts as one child, so childCount minus 1 is the image count. In the
            // example above, 3 children give "2/4".
            tv_commit_image_count.setText((fl_images.getChildCount() - 1) + "/4");
            // Four thumbnails plus the button make five children. The counter already reads 4/4,
            // and the button is then taken out so no more images can be added.
            if (fl_images.getChildCount() > 4) {
                fl_images.removeView(ib_image);
            }
        }
    }

    /**
     * Delete handler bound to one thumbnail frame and its bean, so a tap removes both and keeps
     * imagePaths and fl_images in step.
     */
    private class DelCommentImage  extends NoDoubleClickListener {
        private FrameLayout frameLayout;
        private UserAlbumBean imagePath;

        DelCommentImage(FrameLayout frameLayout, UserAlbumBean imagePath) {
            this.frameLayout = frameLayout;
            this.imagePath = imagePath;
        }

        @Override
        public void onNoDoubleClick(View v) {
            imagePaths.remove(imagePath);
            fl_images.removeView(frameLayout);
            // Puts the add button back at the end if it was removed and there is room. For
            // example, deleting one of four images leaves three frames, the button returns, and
            // the counter reads 3/4.
            if (fl_images.getChildCount() <= 4 && fl_images.indexOfChild(ib_image) < 0) {
                fl_images.addView(ib_image);
            }
            tv_commit_image_count.setText((fl_images.getChildCount()-1) + "/4");
        }
    }



    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
     switch (success.getRequestAction()){
         // A successful submit shows the server message and closes the screen.
         case userSubmitFeedback:
             showLongToast(success.getHttpBean().getMessage());
             loadingDialog.dismissLoadingDialog();
             finish();
             break;
         // The tips response carries the support phone. It is shown in the tip text and kept in
         // phoneStr for the dial tap.
         case withdraw_tips:{
             text_tips.setVisibility(View.VISIBLE);
           BalanceTipsBean  balanceTipsBean= (BalanceTipsBean) success.getHttpBean().getObject();
             text_tips.setText("遇到问题？点击电话联系官方客服快速帮您解决！"+balanceTipsBean.getPhone());
             phoneStr = balanceTipsBean.getPhone();
         }break;
     }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()){
            // On this path the screen stays open with the text kept, so the user can submit again.
            case userSubmitFeedback:
                showLongToast(finals.getHttpBean().getMessage());
                loadingDialog.dismissLoadingDialog();
                break;
            case withdraw_tips:{
                // With no tips result, the tip line is hidden so it cannot be tapped.
                text_tips.setVisibility(View.GONE);
            }break;
        }
    }

    @Override
    public void onErrorContent(String errorStr) {

    }
}
