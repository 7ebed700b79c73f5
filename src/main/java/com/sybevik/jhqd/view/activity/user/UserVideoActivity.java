/*
 * Shows a user's videos in a three-column grid, loaded fifteen per page through selectVodList, and
 * opens the player when a cell is tapped. It also carries an album flow: camera or gallery photos
 * are shrunk and pushed to OSS on a background thread, then registered with batchAddAlbumList, and
 * checked entries gathered in delPhotos are removed with batchDelAlbumList. Every request ends in
 * onRequestSuccess or onRequestFinal, which update the shared data list, the cached user's album
 * count and the loading dialog. On back, changes made to the logged-in user's own list are
 * returned to the caller.
 */
package com.sybevik.jhqd.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserAlbumBean;
import com.sybevik.jhqd.bean.user.UserVideoInfoBean;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.db.oss.OssDbBean;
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
import com.sybevik.jhqd.utils.UserInfoUtils;
import com.sybevik.jhqd.utils.file.FileUtils;
import com.sybevik.jhqd.video.view.activity.VideoPlayerActivity;
import com.sybevik.jhqd.view.activity.base.BaseGridActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.elseview.ImageObtainPopuwindow;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The grid list data, pageNum, baseGridview, root and sendRequest are inherited, so every request
 * and adapter callback below works on that shared state.
 */
public class UserVideoActivity extends BaseGridActivity<DefaultPresenter> implements IBaseView {

    /**
     * Bottom action button; OnPhotoClickListener makes it pick photos in normal mode and delete
     * the checked entries in edit mode, and it is hidden in both initView and initData.
     */
    private TextView btn_upload_photo;
    /**
     * True only between showDelPhoto and showAddPhoto; while set, getItemData binds nothing and
     * item taps do not open the player.
     */
    private boolean isEditPhoto;
    //获取图片的弹框
    private ImageObtainPopuwindow imageObtainPopuwindow;
    /**
     * File name the camera writes under AppConstant.CACHE_IMG_PATH; it is saved with the instance
     * state so onActivityResult can rebuild the path if the activity was recreated while the
     * camera was open.
     */
    private String cameraFileName;
    /**
     * Set after a successful batch add or delete; backUPdatePhoto returns a result only when this
     * is true.
     */
    private boolean isUpdatePhoto;
    private int user_photo_num;

    /**
     * Owner of the listed videos, taken from the "userId" extra (0 when absent) and compared with
     * the logged-in user's id before the cached album count is changed or a result is returned.
     */
    private int userid;
    /*删除的照片*/
    private Map<String, UserAlbumBean> delPhotos;
    /*上传的照片*/
    private List<UserAlbumBean> uploadFiles;
    private LoadingDialog loadingDialog;


    /**
     * Pull-to-refresh is off; pages load only from initData and loadMore.
     */
    @Override
    public boolean isRefresh() {
        return false;
    }

    @Override
    public int getNumColumns() {
        return 3;
    }

    @Override
    public BaseViewHolder getViewHolder(View convertView, int position, int viewType) {
        return new VideoViewHolder(convertView);
    }

    @Override
    public int getItemView(int position, int viewType) {
        return R.layout.item_user_video;
    }

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_user_photo;
    }

    @Override
    protected String setTitleText() {
        return "视频";
    }

    @Override
    protected void initView() {
        super.initView();
        btn_upload_photo = (TextView) findViewById(R.id.btn_upload_photo);
        btn_upload_photo.setVisibility(View.GONE);
        btn_upload_photo.setOnClickListener(new OnPhotoClickListener());

        imageObtainPopuwindow = new ImageObtainPopuwindow(this);

        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        userid = getInt("userId", 0);
        user_photo_num = getInt("user_photo_num", 0);

        btn_upload_photo.setVisibility(View.GONE);

        mTitleView.setTitleMode(MyTitleView.TitleMode.DEFAULT_TITLE);
        showTitle();
        delPhotos = new HashMap<>();
        showLoading();
        loadUserVideo();
    }

    @Override
    public void loadMore() {
        pageNum++;
        loadUserVideo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the pending camera file name across process or configuration recreation.
        outState.putString("cameraFileName", cameraFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the camera file name that onActivityResult needs to find the photo.
        cameraFileName = savedInstanceState.getString("cameraFileName");
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PickLocalImageUtils.CODE_FOR_CAMERA:
                    String imgFilePath = AppConstant.CACHE_IMG_PATH + cameraFileName;
                    List<String> cameraList = new ArrayList<>();
                    cameraList.add(imgFilePath);
                    uploadPhotoByOss(cameraList);
                    break;
                case PickLocalImageUtils.CODE_FOR_ALBUMS:
                    uploadPhotoByOss(data.getStringArrayListExtra("select_result"));
                    break;
            }
        }
    }

    /**
     * 先上传到阿里云，在上传到自己服务器
     */
    private void uploadPhotoByOss(final List<String> photos) {
        // The dialog shown here is dismissed either by uploadPhotoByService on an empty list, by
        // the error action below, or by the batchAddAlbumList handlers.
        loadingDialog.showLoadingDialog();
        // The work runs on a new thread (subscribeOn) and its single emitted list is delivered on
        // the main thread (observeOn), where the server request is made.
        Observable.create(new Observable.OnSubscribe<List<UserAlbumBean>>() {
            @Override
            public void call(Subscriber<? super List<UserAlbumBean>> subscriber) {
                final List<String> ossDbBeanList = new ArrayList<>();
                UserAlbumBean userAlbumBeanOne = null;
                // The first grid entry's imgIndex is the base for numbering: with a base of 7 and
                // three photos the new indices are 8, 9 and 10; with an empty grid they are 1, 2
                // and 3.
                if (data.size() > 0) {
                    userAlbumBeanOne = (UserAlbumBean) data.get(0);
                }
                final List<UserAlbumBean> userAlbumBeanList = new ArrayList<>();
                // i starts at 1 and follows the position in photos, so a photo that is skipped or
                // fails to upload leaves a gap in the numbering.
                for (int i = 1; i <= photos.size(); i++) {
                    String filePath = photos.get(i - 1);
                    // Non-GIF files and GIFs within the size limit continue; oversized GIFs are
                    // skipped entirely.
                    if (!BitmapUtils.isGifImg(filePath) || !BitmapUtils.gifSizeIsOut(filePath)) {
                        // Two paths come back: index 0 is uploaded now and becomes the album
                        // entry, index 1 is queued for the second upload stage after the list is
                        // emitted.
                        String[] filepaths = BitmapUtils.getSmallBitmapByFile(filePath);

                        String filepath = filepaths[0];

                        if (!TextUtils.isEmpty(filepath)) {
                            // For "/cache/abc.jpg" this gives suffix ".jpg" and name "/abc"; the
                            // name keeps its leading slash, which separates it from the date part
                            // of the OSS key.
                            int indexOf = filepath.lastIndexOf(".");
                            String suffix = filepath.substring(indexOf, filepath.length());
                            String name = filepath.substring(filepath.lastIndexOf("/"), indexOf);
                            String osspath = "smalltarget/app/image/sign/" + DateUtils.getNow(DateUtils.FORMAT) + name + BitmapUtils.getSdCaCheFileName(suffix);
                            // Only a successful upload creates an album entry; a failed one is
                            // dropped, and the local shrunk file is deleted either way.
                            if (OssApi.getInstance().uploadFile(osspath, filepath)) {
                                ossDbBeanList.add(filepaths[1]);
                                UserAlbumBean userAlbumBean = new UserAlbumBean();
                                userAlbumBean.setImgPath(osspath);
                                //如果刚计算的不为空，则说明相册中有图片，图片索引顺延
                                if (userAlbumBeanOne != null) {
                                    userAlbumBean.setImgIndex(userAlbumBeanOne.getImgIndex() + i);
                                } else {
                                    userAlbumBean.setImgIndex(i);
                                }

                                // The unique index is what delPhotos keys on and what
                                // batchDelAlbumList sends, so it must be set before the entry is
                                // emitted.
                                userAlbumBean.setImgOnlyIndex(userAlbumBean.produceImgOnlyIndex());
                                userAlbumBeanList.add(userAlbumBean);
                            }

                            FileUtils.deleteFile(filepath);

                        }
                    }
                }
                // The list is emitted before the second-stage uploads, so the server request can
                // start while those files are still being sent.
                subscriber.onNext(userAlbumBeanList);
                // Second-stage files that fail to upload are stored through the OSS DAO with their
                // local and remote paths; the local copies of successful ones are deleted.
                if (ossDbBeanList.size() > 0) {
                    for (String filepath : ossDbBeanList) {
                        if (!TextUtils.isEmpty(filepath)) {
                            String osspath = "smalltarget/app/image/sign/" + DateUtils.getNow(DateUtils.FORMAT) + filepath.substring(filepath.lastIndexOf("/"), filepath.length());
                            if (!OssApi.getInstance().uploadFile(osspath, filepath)) {
                                OssDbBean ossDbBean = new OssDbBean();
                                ossDbBean.setSdpath(filepath);
                                ossDbBean.setOsspath(osspath);
                                getOssDao().insertOss(ossDbBean);
                            } else {
                                FileUtils.deleteFile(filepath);
                            }
                        }
                    }
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Action1<List<UserAlbumBean>>() {
            @Override
            public void call(List<UserAlbumBean> lists) {
                uploadPhotoByService(lists);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any exception thrown in the background block ends here, which only closes the
                // dialog and shows no message.
                loadingDialog.dismissLoadingDialog();
            }
        });
    }

    /**
     * 上传图片到服务器
     */
    private void uploadPhotoByService(List<UserAlbumBean> lists) {
        // Nothing uploaded means no server call, only closing the dialog.
        if (lists == null || lists.size() == 0) {
            loadingDialog.dismissLoadingDialog();
        } else {
            // Builds indexed form keys from the templates: two entries give
            // userAlbumList[0].userId … userAlbumList[1].uniqueIndex, all carrying this screen's
            // userid.
            Map<String, Object> params = SignUtils.getParametersToken();
            String userid_key = "userAlbumList[?].userId";
            String imgPath_key = "userAlbumList[?].imgPath";
            String imgIndex_key = "userAlbumList[?].imgIndex";
            String uniqueIndex_key = "userAlbumList[?].uniqueIndex";
            for (int i = 0; i < lists.size(); i++) {
                params.put(userid_key.replace("?", "" + i), userid);
                params.put(imgIndex_key.replace("?", "" + i), lists.get(i).getImgIndex());
                params.put(imgPath_key.replace("?", "" + i), lists.get(i).getImgPath());
                params.put(uniqueIndex_key.replace("?", "" + i), lists.get(i).getImgOnlyIndex());
            }
            // Parameters are set on the shared request action right before sending, so they must
            // be built first.
            RequestAction.batchAddAlbumList.setParams(params);
            sendRequest(RequestAction.batchAddAlbumList);
            // The list is copied after sending; the success handler reads it once the response
            // comes back.
            if (uploadFiles == null) {
                uploadFiles = new ArrayList<>();
            }
            uploadFiles.clear();
            uploadFiles.addAll(lists);
        }
    }

    /*加载视频列表*/
    private void loadUserVideo() {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("userId", userid);
        params.put("pageNum", pageNum);
        // Fifteen results per page.
        params.put("resultCount", 15);
        RequestAction.selectVodList.setParams(params);
        sendRequest(RequestAction.selectVodList);
    }

    /*批量删除图片*/
    private void delImages(Map<String, UserAlbumBean> map) {
        Map<String, Object> params = SignUtils.getParametersToken();
        // Keys run uniqueIndexs[0], uniqueIndexs[1] and so on in HashMap iteration order, so the
        // order sent does not follow the grid.
        int i = 0;
        String uniqueIndex_key = "uniqueIndexs[?]";
        for (Map.Entry<String, UserAlbumBean> entry : map.entrySet()) {
            UserAlbumBean userAlbumBean = entry.getValue();
            params.put(uniqueIndex_key.replace("?", "" + i), userAlbumBean.getImgOnlyIndex());
            i++;
        }
        RequestAction.batchDelAlbumList.setParams(params);
        sendRequest(RequestAction.batchDelAlbumList);
    }

    @Override
    public void getItemData(int position, BaseViewHolder holder, int viewType) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;

        UserVideoInfoBean userVideoInfoBean = (UserVideoInfoBean) data.get(position);
        if (!isEditPhoto) {
            videoViewHolder.fl_video_one.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) videoViewHolder.fl_video_one.getLayoutParams();
            // Integer math gives a 3:4 cell: a 1080-pixel window gives width 360 and height
            // 1080/3*4/3 = 480.
            layoutParams.height = getWindowWidth() / 3 * 4 / 3;
            layoutParams.width = getWindowWidth() / 3;

            // An empty cover URL shows a local drawable instead of a remote image.
            if (TextUtils.isEmpty(userVideoInfoBean.getCoverUrl())) {
                GlideUtils.showImage(videoViewHolder.img_video_one, R.drawable.ic_user_video_audit, GlideUtils.IMAGE_CENTER_TYPE_CROP);
            } else {
                GlideUtils.showImage(videoViewHolder.img_video_one, userVideoInfoBean.getCoverUrl(), GlideUtils.IMAGE_CENTER_TYPE_CROP);
            }
            // The like count is formatted by UserInfoUtils before display.
            videoViewHolder.text_zan_one.setText(UserInfoUtils.getOptimizeNum(userVideoInfoBean.getSignZanNum()));
        }
    }


    @Override
    protected void onGridViewItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        // The row id, not the position, indexes the list here.
        UserVideoInfoBean userVideoInfoBean = (UserVideoInfoBean) data.get((int) id);
        if (!isEditPhoto) {
            //进入视频详情
            Bundle bundle = new Bundle();
            bundle.putInt("sign_id", userVideoInfoBean.getSignId());
            startActivity(VideoPlayerActivity.class, bundle);
        }

    }

    /*显示删除图片模式*/
    private void showDelPhoto() {
        // Enters delete mode; entries are then added to delPhotos by
        // OnEditImgCheckedChangeListener until the delete is sent or cancelled.
        btn_upload_photo.setBackgroundResource(R.drawable.bg_default_three_btn);
        btn_upload_photo.setText("删除");
        mTitleView.setRightTextContent("取消");
        isEditPhoto = true;
    }

    /*显示上传图片模式*/
    private void showAddPhoto() {
        // Pending selections are dropped first so a later delete cannot resend them.
        delPhotos.clear();
        btn_upload_photo.setBackgroundResource(R.drawable.bg_default_one_btn);
        btn_upload_photo.setText("上传图片");
        mTitleView.setRightTextContent("删除");
        isEditPhoto = false;
        showTitle();
    }

    private void showTitle() {
        // The count comes from the application's cached user info, so it changes only when that
        // value is updated elsewhere.
        mTitleView.setTitleText("视频 " + MvpAppliaction.getInstance().getUserInfo().getVodNum());
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            // Page 1 replaces the list; later pages append to it.
            case selectVodList:
                List<UserVideoInfoBean> list = (List<UserVideoInfoBean>) success.getHttpBean().getObject();
                if (pageNum == 1) {
                    clearAll();
                }
                data.addAll(list);
                notifyDataChange();
                closeLoading();
                break;
            case batchAddAlbumList:
                // Inserting at index 0 from the end keeps upload order: [A, B] inserts B then A,
                // giving A, B, then the old entries.
                for (int i = uploadFiles.size() - 1; i >= 0; i--) {
                    data.add(0, uploadFiles.get(i));
                }
                //如果是自己，同步更新个人信息中的相册数量
                if (userid == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
                    // New cached count is the old count plus the number of entries just added.
                    int jiuSize = MvpAppliaction.getInstance().getUserInfo().getAlbumNum();
                    int newSize = uploadFiles.size();
                    MvpAppliaction.getInstance().getUserInfo().setAlbumNum(jiuSize + newSize);
                }

                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showSuccessToast(this, "上传成功");
                loadSuccess();
                // Cleared only after the entries are inserted above.
                uploadFiles.clear();
                showTitle();
                isUpdatePhoto = true;
                break;
            case batchDelAlbumList:
                for (Map.Entry<String, UserAlbumBean> entry : delPhotos.entrySet()) {
                    // Entries are removed by object equality, using the same instances that were
                    // checked.
                    data.remove(entry.getValue());
                }
                //如果是自己，同步更新个人信息中的相册数量
                if (userid == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
                    int jiuSize = MvpAppliaction.getInstance().getUserInfo().getAlbumNum();
                    // delPhotos.size() must be read before showAddPhoto below clears the map.
                    int newSize = delPhotos.size();
                    MvpAppliaction.getInstance().getUserInfo().setAlbumNum(jiuSize - newSize);
                }
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showSuccessToast(this, "删除成功");
                loadSuccess();
                showAddPhoto();
                isUpdatePhoto = true;
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        // selectAlbumList shares the list failure branch with selectVodList.
        switch (finals.getRequestAction()) {
            case selectVodList:
            case selectAlbumList:
                // A first-page failure shows the error state; on later pages a status of 205 keeps
                // the advanced page number, other statuses roll it back, and the footer is marked
                // as fully loaded.
                if (pageNum == 1) {
                    showErrorLoadingByNoClick(finals.getHttpBean().getMessage());
                } else {
                    if (finals.getHttpBean().getStatusCode() != 205) {
                        pageNum--;
                    }
                    baseGridview.footView.onFootViewAll();
                }
                break;
            case batchAddAlbumList:
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                break;
            case batchDelAlbumList:
                // A failed delete also leaves edit mode, dropping the selection and refreshing the
                // grid.
                showAddPhoto();
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this, finals.getHttpBean().getMessage());
                notifyDataChange();
                break;
        }
    }

    /*返回前将照片信息回传*/
    private void backUPdatePhoto() {

        // Returns at most the first nine entries: 12 entries give 9, and 4 give 4; otherwise the
        // screen just closes with no result.
        if (isUpdatePhoto && userid == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
            ArrayList<UserAlbumBean> list = new ArrayList<>();
            for (int i = 0; i < (data.size() > 9 ? 9 : data.size()); i++) {
                list.add((UserAlbumBean) data.get(i));
            }
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("photos", list);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed so the result can be set before finishing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backUPdatePhoto();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Looks up three cells per row, but getItemData binds only the first of them.
     */
    private class VideoViewHolder extends BaseViewHolder {

        private FrameLayout fl_video_one, fl_video_two, fl_video_three;
        private ImageView img_video_one, img_video_two, img_video_three;
        private TextView text_zan_one, text_zan_two, text_zan_three;

        public VideoViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void initItemView(View contentView) {
            fl_video_one = (FrameLayout) contentView.findViewById(R.id.fl_video_one);
            fl_video_two = (FrameLayout) contentView.findViewById(R.id.fl_video_two);
            fl_video_three = (FrameLayout) contentView.findViewById(R.id.fl_video_three);

            img_video_one = (ImageView) contentView.findViewById(R.id.img_video_one);
            img_video_two = (ImageView) contentView.findViewById(R.id.img_video_two);
            img_video_three = (ImageView) contentView.findViewById(R.id.img_video_three);

            text_zan_one = (TextView) contentView.findViewById(R.id.text_zan_one);
            text_zan_two = (TextView) contentView.findViewById(R.id.text_zan_two);
            text_zan_three = (TextView) contentView.findViewById(R.id.text_zan_three);

        }
    }


    /**
     * Extends NoDoubleClickListener, so rapid repeat taps on the button are suppressed.
     */
    private class OnPhotoClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View v) {
            switch (v.getId()) {
                case R.id.btn_upload_photo:
                    //如果是编辑状态，那么就是删除图片
                    if (isEditPhoto) {
                        // An empty selection sends nothing and shows no dialog.
                        if (delPhotos.size() != 0) {
                            loadingDialog.showLoadingDialog();
                            delImages(delPhotos);
                        }
                    } else {
                        //图片相片选择
                        imageObtainPopuwindow.showPopupwindow(root, new ImageObtainPopuwindow.OnImageListener() {
                            @Override
                            public void onTiems(int item) {
                                int maxNum;
                                // The limit is what is left under 60, capped at 15 and floored at
                                // 0: an album of 50 allows 10, 30 allows 15, and 65 allows 0,
                                // which shows the limit toast.
                                if (60 - MvpAppliaction.getInstance().getUserInfo().getAlbumNum() > 15) {
                                    maxNum = 15;
                                } else if (60 - MvpAppliaction.getInstance().getUserInfo().getAlbumNum() < 0) {
                                    maxNum = 0;
                                } else {
                                    maxNum = 60 - MvpAppliaction.getInstance().getUserInfo().getAlbumNum();
                                }
                                if (maxNum == 0) {
                                    ToastUtils.INSTANCE.showErrorToast(UserVideoActivity.this, "最多上传60张图片");
                                } else {
                                    // Item 0 opens the camera with a time-based file name kept for
                                    // onActivityResult; item 1 opens the gallery limited to maxNum
                                    // picks.
                                    if (item == 0) {
                                        //拍照
                                        cameraFileName = DateUtils.getSystemTime() + ".jpg";
                                        PickLocalImageUtils.toCamera(UserVideoActivity.this, cameraFileName);
                                    } else if (item == 1) {
                                        //选择相册
                                        PickLocalImageUtils.toAlbums(UserVideoActivity.this, maxNum);
                                    }
                                }
                            }
                        });
                    }
                    break;
            }
        }
    }

    /**
     * Keeps delPhotos in step with one entry's check box, adding on check and removing on uncheck
     * by imgOnlyIndex.
     */
    private class OnEditImgCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        UserAlbumBean userAlbumBean;

        OnEditImgCheckedChangeListener(UserAlbumBean userAlbumBean) {
            this.userAlbumBean = userAlbumBean;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                delPhotos.put(userAlbumBean.getImgOnlyIndex(), userAlbumBean);
            } else {
                delPhotos.remove(userAlbumBean.getImgOnlyIndex());
            }
        }
    }


}
