/*
 * Lets the user file a report: choose a report type from a list loaded from the server, write
 * text, attach up to four photos from the camera or album, and submit. Picked photos are kept in
 * imagePaths and shown as thumbnails in a FlowLayout whose last child is the add button while
 * fewer than four are shown. On submit, a background thread compresses and uploads each photo to
 * OSS, then the main thread sends the report request with the uploaded paths. Server replies
 * arrive in onRequestSuccess and onRequestFinal, which branch on the RequestAction that was sent.
 */
package com.sybevik.jhqd.view.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.bean.report.ReportBean;
import com.sybevik.jhqd.bean.user.UserAlbumBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.ossapi.OssApi;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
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
import com.sybevik.jhqd.view.baseview.dialog.ListPopupWindow;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.elseview.FlowLayout;
import com.sybevik.jhqd.view.elseview.ImageObtainPopuwindow;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * @Description 举报页面
 */
public class ReportContentActivity extends BaseActivity<DefaultPresenter> implements IBaseView {
    private EditText edit_report_content;
    private LinearLayout ly_report_images;
    private FlowLayout fl_commit_images;
    private ImageButton ib_commit_image;
    private TextView tv_commit_image_count, btn_report_commit;
    /**
     * Picked photos in display order, capped at four. Each entry holds only the local path until
     * an upload sets its remote path.
     */
    private List<UserAlbumBean> imagePaths = new ArrayList<>();
    private ImageView img_report;
    private TextView text_report;
    /**
     * Chosen report type id. Zero means no type has been picked, and the submit button refuses it.
     */
    private int id;
    /**
     * Report types returned by the server. While this is empty, tapping the type selector fetches
     * it again.
     */
    private List<ReportBean> preportList=new ArrayList<>();
    /**
     * Id of the user being reported, sent as exposeUserId. Read at startup with key userId and
     * defaulting to 0.
     */
    private int userid;
    /**
     * Name of the pending camera photo. It is needed again in onActivityResult to rebuild the
     * photo's path, so it is saved across recreation.
     */
    private String imageFileName;
    private LoadingDialog loadingDialog;
    private ImageObtainPopuwindow imageObtainPopuwindow;
    private ListPopupWindow listPopupWindow;


    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_report_content;
    }

    @Override
    protected String setTitleText() {
        return "举报";
    }

    @Override
    protected void initView() {
        edit_report_content = (EditText) findViewById(R.id.edit_report_content);
        ly_report_images = (LinearLayout) findViewById(R.id.ly_report_images);
        fl_commit_images = (FlowLayout) findViewById(R.id.fl_commit_images);
        ib_commit_image = (ImageButton) findViewById(R.id.ib_commit_image);
        tv_commit_image_count = (TextView) findViewById(R.id.tv_commit_image_count);
        btn_report_commit = (TextView) findViewById(R.id.btn_report_commit);
        img_report=(ImageView) findViewById(R.id.img_report);
        text_report=(TextView) findViewById(R.id.text_report);
        btn_report_commit.setOnClickListener(this);
        ib_commit_image.setOnClickListener(this);
        img_report.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The popups are created here, before any click can open them.
        userid = getInt("userId", 0);
        imageObtainPopuwindow = new ImageObtainPopuwindow(this);
        listPopupWindow = new ListPopupWindow(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera app may run while this activity is destroyed. Without this, imageFileName
        // would be null when the photo result arrives.
        outState.putString("imageFileName", imageFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageFileName = savedInstanceState.getString("imageFileName");
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.img_report: {
            	// First tap fetches the types and shows them in onRequestSuccess. Later taps reuse
            	// the cached list without a request.
            	if (preportList.size()==0) {
            		selectExposeTypeList();
				}else {
					showReportList();
				}
            }
            break;
            case R.id.ib_commit_image: {
                // 第一步,获取图片
                imageObtainPopuwindow.showPopupwindow(rootGroup, new ImageObtainPopuwindow.OnImageListener() {
                    @Override
                    public void onTiems(int item) {
                        if (item == 0) {
                            // The name comes from the system time, so each photo gets its own file
                            // under the cache image directory.
                            imageFileName = DateUtils.getSystemTime() + ".jpg";
                            PickLocalImageUtils.toCamera(ReportContentActivity.this, imageFileName);
                        } else if (item == 1) {
                            // Limits the album picker to the free slots; for example, with one
                            // photo already picked, at most three more can be chosen.
                            int num = 4 - imagePaths.size();
                            if (num > 0) {
                                PickLocalImageUtils.toAlbums(ReportContentActivity.this, num);
                            } else {
                                ToastUtils.INSTANCE.showErrorToast(ReportContentActivity.this, "最多上传4张图片");
                            }
                        }
                    }
                });
            }
            break;
            case R.id.btn_report_commit: {
                // Checks run in order: empty text, then no type chosen, then text over 50000
                // characters. The first failure shows a toast and stops the submit.
                if (TextUtils.isEmpty(edit_report_content.getText())) {
                    showLongToast("请填写举报内容");
                    return;
                }
                if (id==0) {
                	showLongToast("请选择举报类型");
                    return;
				}
                if (edit_report_content.getText().toString().length()>50000) {
                	showLongToast("举报内容不能超过50000字");
                    return;
				}
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(this);
                }
                loadingDialog.showLoadingDialog();
                // Uploading works on a copy, so dropping a failed image leaves the shown
                // thumbnails and imagePaths unchanged.
                final List<UserAlbumBean> submitBeans = new ArrayList<>(imagePaths);
                Observable.create(new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        // Runs on a background thread. Each picked image is compressed to a
                        // temporary file and uploaded. A failed upload removes that entry from
                        // submitBeans, a copy of the picked list, so the picked images stay as
                        // shown and only uploaded images are sent with the report.
                        for (int i = 0; i < submitBeans.size(); i++) {
                            String sdpath = BitmapUtils.getSmallBitmapByFileByHD(submitBeans.get(i).getImgSdPath(),
                                BitmapUtils.getBitmapName(submitBeans.get(i).getImgSdPath())[1]);
                            // When compression yields no path, the entry is removed from
                            // submitBeans and nothing is uploaded for it.
                            if (TextUtils.isEmpty(sdpath)) {
                                // Stepping i back after the removal keeps the loop on the element
                                // that slid into slot i.
                                submitBeans.remove(i);
                                i--;
                                continue;
                            }
                            // Remote key groups uploads by the current date in DateUtils.FORMAT
                            // and keeps the compressed file's name.
                            String osspath = "smalltarget/app/image/report/" + DateUtils.getNow(DateUtils.FORMAT) + "/" + new File(sdpath).getName();
                            if (OssApi.getInstance().uploadFile(osspath, sdpath)) {
                                // The remote path replaces nothing local; the bean keeps its local
                                // path and gains the uploaded one, and it is serialized later in
                                // exposeUser.
                                submitBeans.get(i).setImgPath(osspath);
                            } else {
                                // 图片上传失败
                                submitBeans.remove(i);
                                // Example: with [a, b, c] and b failing at i = 1, b is removed, i
                                // goes back to 0, and the loop's i++ moves on to c.
                                i--;
                            }
                            // 删除压缩文件
                            FileUtils.deleteFile(sdpath);
                        }
                        // The value is only a signal that all uploads are done. A throw inside
                        // this loop reaches the error action below instead.
                        subscriber.onNext(null);
                    }
                }).subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String s) {
                            // Runs on the main thread, so it reads the text box directly. The
                            // loading dialog stays open until the report request returns.
                            exposeUser(edit_report_content.getText().toString(),
                                submitBeans);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Only failures in compressing or uploading reach here. Failures of
                            // the report request itself are handled in onRequestFinal.
                            loadingDialog.dismissLoadingDialog();
                            showLongToast("举报失败");
                        }
                    });
            }
            break;
        }
    }

    /**
     * 用户举报动作
     *
     * @param exposeContent
     * @param exposeImgStr
     */
    private void exposeUser(String exposeContent, List<UserAlbumBean> exposeImgStr) {
        // The token map from SignUtils is the base for every request, and the report fields are
        // added to it.
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("exposeContent", exposeContent);
        params.put("exposeType", id);
        params.put("exposeUserId", userid);
        // Images go as one JSON array of UserAlbumBean, and "[]" when the list is null or empty,
        // so the parameter is always present.
        if (exposeImgStr != null && exposeImgStr.size() > 0) {
            String imgJson = GsonUtils.getInstance().toJson(exposeImgStr);
            params.put("exposeImgStr", imgJson);
        } else {
            params.put("exposeImgStr", "[]");
        }
        // The request is queued through the shared RequestAction constant; its reply comes back to
        // onRequestSuccess or onRequestFinal.
        RequestAction.exposeUser.setParams(params);
        sendRequest(RequestAction.exposeUser);
    }

    
    //查询举报类型
    private void  selectExposeTypeList() {
    	// Only the signed token is sent; the result is cached in preportList by onRequestSuccess.
    	RequestAction.selectExposeTypeList.setParams(SignUtils.getParametersToken());
    	sendRequest(RequestAction.selectExposeTypeList);
    }
    
    //展示List
    private void showReportList() {
    	
    	// Guard against an empty server list, which would otherwise open a popup with nothing to
    	// pick.
    	if (preportList.size()>=1) {
    		String [] items =new String[preportList.size()];
        	for (int i = 0; i < preportList.size(); i++) {
        		items[i] = preportList.get(i).getTypeName();
        		
			}
        	listPopupWindow.showPopupwindow(rootGroup, "请选择举报类型", preportList,new ListPopupWindow.OnListItemClickListener() {
				
				@Override
				public void onItems(int item, Object itemName) {
					ReportBean reportBean = (ReportBean) itemName;
					// Selecting a row stores its type id for the submit check and shows its name
					// in text_report.
					id=preportList.get(item).getTypeId();
					text_report.setText(reportBean.getTypeName());
				}
				
				@Override
				public void onCancel() {
					
				}

				@Override
				public String onItemShow(int item, Object itemName, View itemView) {
					// Each row is labelled with its type name.
					ReportBean reportBean =(ReportBean) itemName;
					return reportBean.getTypeName();
				}
			});
		}
    	
    }
    
    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case exposeUser:
                // 成功跳转页面
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showSuccessToast(this,success.getHttpBean().getMessage());
                finish();
                break;
            case selectExposeTypeList:
            	// The reply object is taken as the list of report types and replaces the cache; it
            	// is then shown at once.
            	preportList = (List<ReportBean>) success.getHttpBean().getObject();
            	showReportList();
				break;
            default:
            	
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        super.onRequestFinal(finals);
        switch (finals.getRequestAction()) {
            case exposeUser:
                // A failed report keeps the page open, with the typed text and photos, so the user
                // can submit again.
                showLongToast(finals.getHttpBean().getMessage());
                loadingDialog.dismissLoadingDialog();
                break;
            case selectExposeTypeList:
            	ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled camera or album results are ignored, which leaves the picked photos unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PickLocalImageUtils.CODE_FOR_CAMERA: {
                    // 拍照
                    String imagePath = AppConstant.CACHE_IMG_PATH + imageFileName;
                    List<String> list = new ArrayList<>();
                    list.add(imagePath);
                    handleCommentImage(list);
                }
                break;
                case PickLocalImageUtils.CODE_FOR_ALBUMS: {
                    // 相册选图
                    List<String> list = data.getStringArrayListExtra("select_result");
                    handleCommentImage(list);
                }
                break;
            }
        }
    }

    private void handleCommentImage(List<String> imagePathss) {
        // A null or empty list changes nothing.
        if (imagePathss == null || imagePathss.size() == 0) {
            return;
        }
        for (String imagePath : imagePathss) {
            // Stops at four photos even when the album returned more than the free slots.
            if (imagePaths.size() >= 4) {
                break;
            }
            UserAlbumBean userAlbumBean = new UserAlbumBean();
            userAlbumBean.setImgSdPath(imagePath);
            imagePaths.add(userAlbumBean);
            ImageView imageView = ViewCreator.createShopCommentImageView(this, getDisplayMerics());
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            FrameLayout frameLayout = ViewCreator.createShopCommentFrameLayout(this);
            ImageView delImageView = ViewCreator.createDelImageView(this, getDisplayMerics());
            delImageView.setOnClickListener(new DelCommentImage(frameLayout, imagePath));
            frameLayout.addView(imageView);
            frameLayout.addView(delImageView);
            GlideUtils.showRoundImage(imageView, imagePath, 5, GlideUtils.IMAGE_CENTER_TYPE_FIT);
            // Inserts before the last child, the add button, so thumbnails stay in front of it.
            int imageIndex = fl_commit_images.getChildCount() - 1;
            fl_commit_images.addView(frameLayout, imageIndex);
            // The count leaves out the add button. With three photos and the button there are four
            // children, so it shows 3/4.
            tv_commit_image_count.setText((fl_commit_images.getChildCount() - 1) + "/4");
            // The fourth photo makes five children; the button is then removed, so no fifth photo
            // can be started.
            if (fl_commit_images.getChildCount() > 4) {
                fl_commit_images.removeView(ib_commit_image);
            }
        }
    }

    /**
     * Delete action for one thumbnail. It removes both the view and the first imagePaths entry
     * with the same local path.
     */
    private class DelCommentImage extends NoDoubleClickListener {
        private FrameLayout frameLayout;
        private String imagePath;

        private DelCommentImage(FrameLayout frameLayout, String imagePath) {
            this.frameLayout = frameLayout;
            this.imagePath = imagePath;
        }

        @Override
        public void onNoDoubleClick(View v) {
            for (int i = 0; i < imagePaths.size(); i++) {
                if (TextUtils.equals(imagePath, imagePaths.get(i).getImgSdPath())) {
                    imagePaths.remove(i);
                    break;
                }
            }
            fl_commit_images.removeView(frameLayout);
            // With the button gone, removing one of four thumbnails leaves three children, so the
            // button is added back at the end.
            if ((fl_commit_images.getChildCount() <= 4)
                && (fl_commit_images.indexOfChild(ib_commit_image) < 0)) {
                // 如果FlowLayout 不包含ib_commit_image,添加
                fl_commit_images.addView(ib_commit_image);
            }
            // Runs after the button may have been re-added, so the count is children minus one;
            // three photos plus the button shows 3/4.
            tv_commit_image_count.setText((fl_commit_images.getChildCount() - 1) + "/4");
        }
    }
}
