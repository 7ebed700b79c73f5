/*
 * Full-screen viewer for one chat image, which also lets the user save it. initData picks the
 * source. If the "uri" extra names an existing file, the bitmap comes from EaseImageCache or is
 * decoded on a new thread and shown on the main thread. Otherwise, if a "messageId" extra is
 * given, EMClient downloads that message's attachment, and the callbacks rename the temp file to
 * "localUrl", decode it and cache it. The shared bitmap field feeds both display and saving: the
 * save button or a long press opens a one-item popup that writes it to a JPEG off the main thread.
 * A photo tap, the back button and the back key all finish with the same exit animation.
 */
package com.sybevik.jhqd.easemob;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.ImageUtils;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.dialog.ListPopupWindow;
import com.sybevik.jhqd.view.elseview.photoview.PhotoView;
import com.sybevik.jhqd.view.elseview.photoview.PhotoViewAttacher;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/*****************************************
 * Class:   LookEaseImageActivity
 * Description: 单张图片查看
 *
 *****************************************/
public class LookEaseImageActivity  extends BaseActivity<DefaultPresenter> implements IBaseView, View.OnLongClickListener {

    private PhotoView pv_image;//图片查看
    private ImageView img_save;//保存图片
    private ProgressBar pb_ing;//下载进度条
    private TextView text_ing;//下载百分比
    private ImageView img_back;
    /**
     * Final path of a downloaded attachment, from the "localUrl" extra; the download callbacks
     * expect a "temp_" file beside it and rename that file to this path.
     */
    private String localFilePath;
    private Uri uri;//图片地址
    /**
     * Image currently shown, set by either decode path and read by the save action; if it is still
     * null, saving reports failure.
     */
    private Bitmap bitmap;
    private ListPopupWindow listPopupWindow;

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_ease_image_look;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Full screen is requested only on API 21 (Lollipop) and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void initView() {
        pv_image = (PhotoView)findViewById(R.id.pv_image);
        img_save = (ImageView)findViewById(R.id.img_save);
        pb_ing = (ProgressBar)findViewById(R.id.pb_ing);
        text_ing = (TextView)findViewById(R.id.text_ing);
        img_back = (ImageView) findViewById(R.id.img_back);
        // Clicks on both icons go to this activity and are handled by id in onNoDoubleClick.
        img_save.setOnClickListener(this);
        img_back.setOnClickListener(this);
        pv_image.setOnLongClickListener(this);
        listPopupWindow = new ListPopupWindow(this);
        // A single tap on the photo closes the viewer, with the same animation as the back key.
        pv_image.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
                overridePendingTransition(R.anim.image_in_anim,0);
            }
        });
    }

    @Override
    protected void initData() {
        uri = getIntent().getParcelableExtra("uri");
        localFilePath = getIntent().getExtras().getString("localUrl");
        final String msgId = getIntent().getExtras().getString("messageId");

        // A readable local file wins over downloading; the progress bar stays visible until a
        // bitmap or the error image is shown.
        if (uri != null && new File(uri.getPath()).exists()) {
            pb_ing.setVisibility(View.VISIBLE);
            // The cache is keyed by file path, and the put below uses the same key, so reopening
            // the same image skips decoding.
            bitmap = EaseImageCache.getInstance().get(uri.getPath());
            if (bitmap == null) {
                Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        // Decodes scaled against a 640 by 960 target rather than at full size, on
                        // the new thread.
                        bitmap = ImageUtils.decodeScaleImage(uri.getPath(),640,960);
                        // The emitted value only signals completion; the result travels through
                        // the bitmap field, which the main-thread action reads.
                        subscriber.onNext(true);
                    }
                }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if(bitmap != null){
                            EaseImageCache.getInstance().put(uri.getPath(), bitmap);
                            pv_image.setImageBitmap(bitmap);
                            pb_ing.setVisibility(View.GONE);
                            text_ing.setText("");
                        }else{
                            // A null decode result shows the error drawable and hides the progress
                            // bar, and nothing is cached.
                            pv_image.setImageResource(R.drawable.ic_img_load_error);
                            pb_ing.setVisibility(View.GONE);
                        }
                    }
                });
            }else{
                pb_ing.setVisibility(View.GONE);
                text_ing.setText("");
                pv_image.setImageBitmap(bitmap);
            }
        } else if (msgId != null) {
            downloadImage(msgId);
        }
    }

    private void downloadImage(final String msgId) {
        File temp =  new File(localFilePath);
        // Sibling temp name, e.g. "/a/b/img.jpg" gives "/a/b/temp_img.jpg"; the callbacks below
        // rename it or delete it.
        final String tempPath = temp.getParent()+"/temp_"+temp.getName();
        EMCallBack callBack = new EMCallBack() {

            public void onSuccess() {
               // The download callbacks may arrive off the main thread, so view work is posted to
               // the UI thread.
               runOnUiThread(new Runnable() {
                    public void run() {
                        File file = new File(tempPath);
                        file.renameTo(new File(localFilePath));
                        // This path scales to the window size, unlike the 640 by 960 local-file
                        // path, and caches under localFilePath.
                        bitmap = ImageUtils.decodeScaleImage(localFilePath,getWindowWidth(),getWindowHeight());
                        if(bitmap != null) {
                            pv_image.setImageBitmap(bitmap);
                            EaseImageCache.getInstance().put(localFilePath, bitmap);
                        }

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The activity may have been closed while downloading, so views
                                // are touched only if it is not finishing.
                                if(!isFinishing()){
                                    pb_ing.setVisibility(View.GONE);
                                    text_ing.setText("");
                                }
                            }
                        });

                    }
                });

            }

            public void onError(int error, String msg) {
                // On failure the partial temp file is removed so it cannot be renamed or reused
                // later.
                File file = new File(tempPath);
                if (file.exists() && file.isFile()) {
                    file.delete();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(!isFinishing()){
                            pb_ing.setVisibility(View.GONE);
                            text_ing.setText("");
                        }

                    }
                });
            }

            public void onProgress(final int progress, String status) {
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        if(!isFinishing()){
                            pb_ing.setVisibility(View.VISIBLE);
                            text_ing.setText("");
                            // The integer progress is shown as a percentage, e.g. 42 becomes
                            // "42%".
                            text_ing.setText(progress + "%");
                        }
                    }
                });
            }
        };

        EMMessage msg = EMClient.getInstance().chatManager().getMessage(msgId);
        // The callback is attached before the download starts so progress, success and error all
        // reach it.
        msg.setMessageStatusCallback(callBack);
        EMClient.getInstance().chatManager().downloadAttachment(msg);
    }

    @Override
    public void onBackPressed() {
        finish();
        // Uses the same exit animation as the other close paths.
        overridePendingTransition(R.anim.image_in_anim,0);
    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.img_save:
                showSaveImage();
                break;
            case R.id.img_back:
                finish();
                overridePendingTransition(R.anim.image_in_anim,0);
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        showSaveImage();
        // Returning true consumes the long press so it is not also handled as a click.
        return true;
    }

    private void showSaveImage() {
        listPopupWindow.showPopupwindow(root, "操作", new String[]{"保存图片"}, new ListPopupWindow.OnListItemClickListener() {
            @Override
            public void onItems(int item, Object itemName) {
                // Saved into AppConstant.SAVE_IMG_PATH, with a name built from
                // DateUtils.getSystemTime() plus ".jpg".
                final String gilePath = AppConstant.SAVE_IMG_PATH+ DateUtils.getSystemTime() +".jpg";
                Observable.create(new Observable.OnSubscribe<Boolean>() {
                    @Override
                    public void call(Subscriber<? super Boolean> subscriber) {
                        // The flag stays false when there is no bitmap or the write throws; the
                        // catch emits and returns so onNext runs exactly once.
                        boolean flag = false;
                        if(bitmap != null){
                            try {
                                flag = BitmapUtils.saveBitmapByFile(bitmap, gilePath);
                            } catch (Exception e) {
                                subscriber.onNext(flag);
                                return;
                            }
                        }
                        subscriber.onNext(flag);
                    }
                }).subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                // The result is reported on the main thread; the success toast
                                // includes the saved path.
                                if(aBoolean){
                                    showLongToast("图片保存成功，图片路径："+gilePath);
                                }else{
                                    showLongToast("图片保存失败！");
                                }
                            }
                        });
            }

            @Override
            public void onCancel() {

            }

            @Override
            public String onItemShow(int item, Object itemName, View view) {
                return itemName.toString();
            }
        });
    }
}
