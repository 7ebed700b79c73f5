/*
 * Shows a user's photo wall as a three-column grid that is loaded page by page from the server.
 * When the viewed user is the logged-in user, the title button switches between upload mode and
 * delete mode, and the bottom button either opens a camera/album picker or sends a batch delete of
 * the checked photos. Picked images are uploaded to OSS on a background thread and then registered
 * with the server by a batch-add request. onRequestSuccess merges each reply into the shared data
 * list, updates the album count in the app's user info and sets isUpdatePhoto, so that leaving the
 * screen hands up to nine photos back to the caller.
 */
package com.sybevik.jhqd.view.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.utils.DisplayUtil;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.adapter.base.BaseViewHolder;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.bean.user.UserAlbumBean;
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
import com.sybevik.jhqd.utils.file.FileUtils;
import com.sybevik.jhqd.view.activity.base.BaseGridActivity;
import com.sybevik.jhqd.view.baseview.MyTitleView;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.LoadingDialog;
import com.sybevik.jhqd.view.elseview.ImageObtainPopuwindow;
import com.sybevik.jhqd.view.elseview.photoview.LookImageActivity;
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

public class UserPhotoActivity extends BaseGridActivity<DefaultPresenter> implements IBaseView {

    private TextView btn_upload_photo;
    private ImageObtainPopuwindow imageObtainPopuwindow;

    /**
     * Name of the pending camera capture; it is saved across instance-state loss so
     * onActivityResult can still rebuild the file path.
     */
    private String cameraFileName;
    private int userid;
    /**
     * Count passed in by the caller, used in the title only when viewing another user's wall.
     */
    private int user_photo_num;
    /**
     * Photos checked for deletion, keyed by their unique index so that a recycled row finds the
     * same selection. Filled by OnEditImgCheckedChangeListener and emptied by showAddPhoto.
     */
    private Map<String, UserAlbumBean> delPhotos;
    private boolean isEditPhoto;
    private LoadingDialog loadingDialog;

    /**
     * Set after a successful add or delete; backUPdatePhoto returns a result only when it is true.
     */
    private boolean isUpdatePhoto;
    /**
     * Beans sent in the last batch-add request, kept until the success reply prepends them to the
     * grid.
     */
    private List<UserAlbumBean> uploadFiles;

    @Override
    public boolean isRefresh() {
        return false;
    }

    @Override
    public int getNumColumns() {
        // Three columns, matching the cell height in getItemData, which divides the window width
        // by 3.
        return 3;
    }

    @Override
    public BaseViewHolder getViewHolder(View view, int postion, int itemType) {
        return new ViewHolder(view);
    }

    private class ViewHolder extends BaseViewHolder {

        private ImageView img_photo;
        private CheckBox cb_photo;

        public ViewHolder(View view) {
            super(view);
        }

        @Override
        public void initItemView(View view) {

            img_photo = (ImageView) view.findViewById(R.id.img_photo);
            cb_photo = (CheckBox) view.findViewById(R.id.cb_photo);
        }

    }

    @Override
    public int getItemView(int postion, int itemType) {
        return R.layout.item_user_photo;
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
        return "照片墙";
    }

    @Override
    protected void initView() {
        super.initView();

        btn_upload_photo = (TextView) findViewById(R.id.btn_upload_photo);
        btn_upload_photo.setOnClickListener(new OnPhotoClickListener());

        imageObtainPopuwindow = new ImageObtainPopuwindow(this);

        loadingDialog = new LoadingDialog(this);
    }

    @Override
    protected void initData() {
        userid = getInt("userId", 0);
        user_photo_num = getInt("user_photo_num", 0);
        // Only the owner of the wall gets the delete toggle and the upload button.
        if (userid == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
            mTitleView.setTitleMode(MyTitleView.TitleMode.IMG_TEXT_TITLE);
            mTitleView.setRightTextContent("删除");
            mTitleView.setRightTextClick(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Toggles the mode, then rebinds every row so the checkboxes appear or
                    // disappear.
                    if (isEditPhoto) {
                        showAddPhoto();
                    } else {
                        showDelPhoto();
                    }
                    notifyDataChange();
                }
            });
            mTitleView.setLeftImageClick(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // The back arrow goes through the same result logic as the hardware back key.
                    backUPdatePhoto();
                }
            });
        } else {
            btn_upload_photo.setVisibility(View.GONE);
            mTitleView.setTitleMode(MyTitleView.TitleMode.DEFAULT_TITLE);
        }

        showTitle();

        delPhotos = new HashMap<>();

        showLoading();

        loadUserPhoto();
    }

    private void backUPdatePhoto(){
         // Returns at most the first nine photos, e.g. 12 loaded gives items 0–8, under "photos".
         // With no change, or for another user's wall, it simply finishes with no result.
         if (isUpdatePhoto && (userid == MvpAppliaction.getInstance().getUserInfo().getUserId())) {
                ArrayList<UserAlbumBean> ps = new ArrayList<>();
                for (int i = 0; i < (data.size() > 9 ? 9 : data.size()); i++) {
                    ps.add((UserAlbumBean) data.get(i));
                }
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("photos", ps);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                finish();
            }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed (returns true) and routed through backUPdatePhoto; other keys fall
        // through to the default handling.
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backUPdatePhoto();
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    @Override
    public void loadMore() {
        // pageNum is advanced before the request; onRequestFinal steps it back on most failures.
        pageNum++;
        loadUserPhoto();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraFileName", cameraFileName);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        cameraFileName = savedInstanceState.getString("cameraFileName");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case PickLocalImageUtils.CODE_FOR_CAMERA:

                    //相机
                    String imgFilePath = AppConstant.CACHE_IMG_PATH + cameraFileName;
                    List<String> cameraList = new ArrayList<>();
                    cameraList.add(imgFilePath);//相机的路径的图片列表

                    uploadPhotoByOss(cameraList);
                    break;

                case PickLocalImageUtils.CODE_FOR_ALBUMS:
                    uploadPhotoByOss(data.getStringArrayListExtra("select_result"));
                    break;

                default:
                    break;

            }
        }
    }

    /**
     * Does the upload work on a new thread, emits one list of new album beans, and hands that list
     * to uploadPhotoByService on the main thread. Beans exist only for files whose first OSS
     * upload succeeded.
     */
    private void uploadPhotoByOss(final List<String> photos) {

        loadingDialog.showLoadingDialog();
        Observable.create(new Observable.OnSubscribe<List<UserAlbumBean>>() {
            @Override
            public void call(Subscriber<? super List<UserAlbumBean>> subscriber) {
                //把图片存临时库
                List<String> ossDbBeanList = new ArrayList<String>();

                //获取本地最大索引数
                UserAlbumBean userAlbumBeanOne = null;
                // Items added later are inserted at position 0, so the first item is taken as the
                // base for new indexes.
                if (data.size() > 0) {
                    userAlbumBeanOne = (UserAlbumBean) data.get(0);
                }

                List<UserAlbumBean> userAlbumBeanList = new ArrayList<>();
                // i is 1-based and still advances past skipped files, so new indexes can have
                // gaps. Example: base index 7 and three photos with the second skipped gives 8 and
                // 10.
                for (int i = 1; i <= photos.size(); i++) {
                    String filePath = photos.get(i - 1);
                    //过大的GIF不上传
                    if (BitmapUtils.isGifImg(filePath) && BitmapUtils.gifSizeIsOut(filePath)) {
                        continue;
                    }
                    // Element 0 is uploaded now and deleted afterwards; element 1 is set aside for
                    // the second upload pass below.
                    String[] filepaths = BitmapUtils.getSmallBitmapByFile(filePath);
                    String filepath = filepaths[0];
                    if (!TextUtils.isEmpty(filepath)) {

                        // Builds the OSS key from a fixed prefix, the current time, and the file
                        // name taken from its last "/" up to its extension, then the cache-name
                        // suffix. For example, "/x/abc.jpg" gives name "/abc" and suffix ".jpg".
                        int indexOf = filepath.lastIndexOf(".");
                        String suffix = filepath.substring(indexOf, filepath.length());
                        String name = filepath.substring(filepath.lastIndexOf("/"), indexOf);
                        String osspath = "smalltarget/app/image/sign/" + DateUtils.getNow(DateUtils.FORMAT) + name + BitmapUtils.getSdCaCheFileName(suffix);
                        if (OssApi.getInstance().uploadFile(osspath, filepath)) {

                            //添加到临时库
                            ossDbBeanList.add(filepaths[1]);

                            UserAlbumBean userAlbumBean = new UserAlbumBean();

                            userAlbumBean.setImgPath(osspath);

                            if (userAlbumBeanOne != null) {
                                userAlbumBean.setImgIndex(userAlbumBeanOne.getImgIndex() + i);
                            } else {
                                userAlbumBean.setImgIndex(i);
                            }

                            // The unique index is produced only after the path and index have been
                            // set on the bean.
                            userAlbumBean.setImgOnlyIndex(userAlbumBean.produceImgOnlyIndex());
                            userAlbumBeanList.add(userAlbumBean);
                        }
                        // The element-0 file is deleted whether or not its upload succeeded.
                        FileUtils.deleteFile(filepath);
                    }
                }
                // The list is emitted before the second pass, so the server request can start
                // while those uploads continue.
                subscriber.onNext(userAlbumBeanList);

                // Second pass: element-1 files go to OSS under their own file name. Failures are
                // stored through getOssDao().insertOss for a later retry, and successes are
                // deleted locally.
                if(ossDbBeanList.size()>0){
                    for (String filepath : ossDbBeanList) {
                        if (!TextUtils.isEmpty(filepath)) {
                            String osspath = "smalltarget/app/image/sign/" + DateUtils.getNow(DateUtils.FORMAT) + filepath.substring(filepath.lastIndexOf("/"), filepath.length());
                            if (!OssApi.getInstance().uploadFile(osspath, filepath)) {
                                OssDbBean ossDbBean = new OssDbBean();
                                ossDbBean.setSdpath(filepath);
                                ossDbBean.setOsspath(osspath);
                                //添加到临时库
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

                //上传自己服务器
                uploadPhotoByService(lists);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // An error only closes the dialog; no message is shown.
                loadingDialog.dismissLoadingDialog();
            }
        });
    }

    //上传自己的服务器
    private void uploadPhotoByService(List<UserAlbumBean> lists) {
        // If every file was skipped or failed, nothing is sent and only the dialog is closed.
        if (lists == null || lists.size() == 0) {
            loadingDialog.dismissLoadingDialog();
            return;
        }
        Map<String, Object> params = SignUtils.getParametersToken();
        //请求参数加入批量添加列表
        for (int i = 0; i < lists.size(); i++) {
            // Keys are indexed per item, e.g. i = 0 gives "userAlbumList[0].userId",
            // "userAlbumList[0].imgIndex", and so on.
            params.put("userAlbumList[?].userId".replace("?", i + ""), userid);
            params.put("userAlbumList[?].imgIndex".replace("?", i + ""), lists.get(i).getImgIndex());
            params.put("userAlbumList[?].imgPath".replace("?", i + ""), lists.get(i).getImgPath());
            params.put("userAlbumList[?].uniqueIndex".replace("?", i + ""), lists.get(i).getImgOnlyIndex());
        }
        RequestAction.batchAddAlbumList.setParams(params);
        sendRequest(RequestAction.batchAddAlbumList);
        // The batch is kept so that the batchAddAlbumList branch of onRequestSuccess can insert
        // exactly these beans.
        if (uploadFiles == null) {
            uploadFiles = new ArrayList<>();
        }
        uploadFiles.clear();
        uploadFiles.addAll(lists);
    }

    //加载相册
    private void loadUserPhoto() {
        Map<String, Object> params = SignUtils.getParametersToken();
        // pageNum comes from the base grid: loadMore advances it and onRequestSuccess treats page
        // 1 as a reload.
        params.put("userId", userid);
        params.put("pageNum", pageNum);
        RequestAction.selectAlbumList.setParams(params);
        sendRequest(RequestAction.selectAlbumList);
    }

    //删除自己的相册图片
    private void delImages(Map<String, UserAlbumBean> map) {
        Map<String, Object> params = SignUtils.getParametersToken();
        int i = 0;
        // Keys become "uniqueIndexs[0]", "uniqueIndexs[1]", … in HashMap iteration order, so the
        // order of the IDs is not fixed.
        for (Map.Entry<String, UserAlbumBean> entry : map.entrySet()) {
            UserAlbumBean userAlbumBean = entry.getValue();
            //请求参数加入批量删除列表
            params.put("uniqueIndexs[?]".replace("?", i + ""), userAlbumBean.getImgOnlyIndex());
            i++;
        }
        RequestAction.batchDelAlbumList.setParams(params);
        sendRequest(RequestAction.batchDelAlbumList);
    }

    @Override
    public void getItemData(int postion, BaseViewHolder baseViewHolder, int itemType) {

        ViewHolder viewHolder = (ViewHolder) baseViewHolder;

        UserAlbumBean userAlbumBean = (UserAlbumBean) data.get(postion);

        GlideUtils.showImage(viewHolder.img_photo, userAlbumBean.getImgPath(), GlideUtils.IMAGE_CENTER_TYPE_CROP);

        // Cell height is one third of the window width minus 3dp, making each cell roughly square.
        viewHolder.img_photo.getLayoutParams().height = (getWindowWidth() / 3) - DisplayUtil.dip2px(this, 3);

        if (isEditPhoto) {
            viewHolder.cb_photo.setVisibility(View.VISIBLE);
            // The listener for this row's bean is attached before setChecked, so the setChecked
            // callback updates this bean's entry. Done the other way round, the previous bean's
            // listener would fire and change the wrong entry.
            viewHolder.cb_photo.setOnCheckedChangeListener(new OnEditImgCheckedChangeListener(userAlbumBean));

            if (delPhotos.get(userAlbumBean.getImgOnlyIndex()) != null) {
                viewHolder.cb_photo.setChecked(true);
            } else {
                viewHolder.cb_photo.setChecked(false);
            }
        } else {
            viewHolder.cb_photo.setChecked(false);
            viewHolder.cb_photo.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onGridViewItemClick(AdapterView<?> parent, View view, int postion, long id) {
        if (isEditPhoto) {
            // The row's holder is read from its tag and its checkbox is inverted relative to
            // delPhotos; the attached listener then updates the map.
            ViewHolder viewHolder = (ViewHolder) view.getTag();
            UserAlbumBean userAlbumBean = (UserAlbumBean) data.get(postion);

            viewHolder.cb_photo.setVisibility(View.VISIBLE);
            viewHolder.cb_photo.setOnCheckedChangeListener(new OnEditImgCheckedChangeListener(userAlbumBean));

            if (delPhotos.get(userAlbumBean.getImgOnlyIndex()) != null) {
                viewHolder.cb_photo.setChecked(false);
            } else {
                viewHolder.cb_photo.setChecked(true);
            }
        } else {
            // Outside edit mode, opens the viewer with every loaded image path and the clicked
            // position.
            Bundle bundle = new Bundle();
            ArrayList<String> imgs = new ArrayList<>();
            for (Object obj : data) {
                UserAlbumBean userAlbumBean = (UserAlbumBean) obj;
                imgs.add(userAlbumBean.getImgPath());
            }
            bundle.putStringArrayList("BUNDLE_KEY_IMAGEURLS", imgs);
            bundle.putInt("BUNDLE_KEY_IMAGEPOSITION", postion);
            startActivity(LookImageActivity.class, bundle);
            overridePendingTransition(R.anim.image_in_anim, 0);
        }
    }

    /**
     * Keeps delPhotos in step with one row's checkbox for the bean it was created with.
     */
    private class OnEditImgCheckedChangeListener implements CheckBox.OnCheckedChangeListener {


        UserAlbumBean userAlbumBean;

        OnEditImgCheckedChangeListener(UserAlbumBean userAlbumBean) {
            this.userAlbumBean = userAlbumBean;
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            if (b) {
                delPhotos.put(userAlbumBean.getImgOnlyIndex(), userAlbumBean);
            } else {
                delPhotos.remove(userAlbumBean.getImgOnlyIndex());
            }
        }
    }


    /**
     * The same button deletes the checked photos in edit mode and opens the picker otherwise.
     */
    private class OnPhotoClickListener extends NoDoubleClickListener {

        @Override
        public void onNoDoubleClick(View view) {
            switch (view.getId()) {
                case R.id.btn_upload_photo:
                    if (isEditPhoto) {
                        // With nothing checked, the delete click does nothing.
                        if (delPhotos.size() != 0) {
                            loadingDialog.showLoadingDialog();
                            delImages(delPhotos);
                        }
                    } else {
                        imageObtainPopuwindow.showPopupwindow(root, new ImageObtainPopuwindow.OnImageListener() {
                            @Override
                            public void onTiems(int position) {
                                //位置选择
                                int maxNum;

                                // At most 60 photos in total and at most 15 per pick. For example,
                                // albumNum 50 gives 10, 40 gives 15, and 62 gives 0.
                                if (60 - MvpAppliaction.getInstance().getUserInfo().getAlbumNum() > 15) {
                                    maxNum = 15;
                                } else if (60 - MvpAppliaction.getInstance().getUserInfo().getAlbumNum() < 0) {
                                    maxNum = 0;
                                } else {
                                    maxNum = 60 - MvpAppliaction.getInstance().getUserInfo().getAlbumNum();
                                }

                                // At 0 a toast is shown instead of the picker. Item 0 is the
                                // camera, item 1 the album; only the album picker receives maxNum.
                                if (maxNum == 0) {
                                    ToastUtils.INSTANCE.showErrorToast(UserPhotoActivity.this,"最多上传60张图片");
                                } else {
                                    if (position == 0) {
                                        // The name comes from the system time and is kept in
                                        // cameraFileName for onActivityResult.
                                        cameraFileName = DateUtils.getSystemTime() + ".jpg";
                                        PickLocalImageUtils.toCamera(UserPhotoActivity.this, cameraFileName);
                                    } else if (position == 1) {
                                        PickLocalImageUtils.toAlbums(UserPhotoActivity.this, maxNum);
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
     * Enters delete mode: the button becomes "删除" and the title action becomes "取消".
     */
    private void showDelPhoto(){
        btn_upload_photo.setBackgroundResource(R.drawable.bg_default_three_btn);
        btn_upload_photo.setText("删除");
        mTitleView.setRightTextContent("取消");

        isEditPhoto = true;
    }

    /**
     * Leaves delete mode, discards the selection and refreshes the title count.
     */
    private void showAddPhoto(){
        delPhotos.clear();
        btn_upload_photo.setBackgroundResource(R.drawable.bg_default_one_btn);
        btn_upload_photo.setText("上传图片");
        mTitleView.setRightTextContent("删除");

        isEditPhoto = false;
        showTitle();
    }


    private void showTitle() {
        // The owner's count comes from the app-wide user info that the add and delete replies
        // update; other users show the count passed in.
        if (userid == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
            mTitleView.setTitleText("照片墙(" + MvpAppliaction.getInstance().getUserInfo().getAlbumNum() + ")");
        } else {
            mTitleView.setTitleText("照片墙(" + user_photo_num + ")");
        }
    }

    @Override
    protected void onRequestSuccess(ResponseSuccessAction success) {
        super.onRequestSuccess(success);
        switch (success.getRequestAction()) {
            case selectAlbumList:
                List<UserAlbumBean> list = (List<UserAlbumBean>) success.getHttpBean().getObject();
                // Page 1 replaces the list; later pages append to it.
                if (pageNum == 1) {
                    clearAll();
                }
                addAll(list);
                loadSuccess();
                break;
            case batchAddAlbumList:
                // Inserting at 0 from the last bean backwards keeps the batch order. [A,B,C]
                // inserts C, then B, then A, so A,B,C end up at the top.
                for (int i = uploadFiles.size() - 1; i >= 0; i--) {
                    data.add(0, uploadFiles.get(i));
                }

                if (userid == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
                    // Only the owner's stored album count is adjusted, by the number of beans
                    // actually sent.
                    int jiuSize = MvpAppliaction.getInstance().getUserInfo().getAlbumNum();
                    int newSize = uploadFiles.size();
                    MvpAppliaction.getInstance().getUserInfo().setAlbumNum(jiuSize + newSize);
                }

                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showSuccessToast(this,"上传成功");
                loadSuccess();

                uploadFiles.clear();

                showTitle();
                isUpdatePhoto = true;

                break;
            case batchDelAlbumList:
                // Removal works on the bean objects taken from data when they were checked.
                for (Map.Entry<String, UserAlbumBean> entry : delPhotos.entrySet()) {
                    data.remove(entry.getValue());
                }

                if (userid == MvpAppliaction.getInstance().getUserInfo().getUserId()) {
                    int jiuSize = MvpAppliaction.getInstance().getUserInfo().getAlbumNum();
                    // Count drops by the number of checked photos, read before showAddPhoto clears
                    // the map.
                    int newSize = delPhotos.size();
                    MvpAppliaction.getInstance().getUserInfo().setAlbumNum(jiuSize - newSize);
                }

                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showSuccessToast(this,"删除成功");
                loadSuccess();

                // Called after the count update so the title shows the new number, and after the
                // removal loop because it empties delPhotos.
                showAddPhoto();

                isUpdatePhoto = true;
                break;
        }
    }

    @Override
    protected void onRequestFinal(ResponseFinalAction finals) {
        switch (finals.getRequestAction()) {
            case selectAlbumList:
                // A failure on the first page shows an error view. On later pages, status 205
                // keeps the advanced pageNum and other failures step it back so the page is
                // requested again; the footer shows "all loaded" either way.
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
                // A failed add leaves the grid and the stored album count unchanged.
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());
                break;
            case batchDelAlbumList:
                // A failed delete leaves edit mode, drops the selection and rebinds rows to hide
                // the checkboxes.
                showAddPhoto();
                loadingDialog.dismissLoadingDialog();
                ToastUtils.INSTANCE.showErrorToast(this,finals.getHttpBean().getMessage());
                notifyDataChange();
                break;
        }
    }
}
