/*
 * Shows a full-screen, swipeable viewer for a list of image paths passed in the launching intent's
 * extras, starting at a given page and labelling pages as "n/total". The pager's adapter builds
 * each page and picks one of three views for it: a zoomable photo view, a GIF view, or a
 * subsampling view for very tall images. It reuses drawables cached in ImageSession as a preview
 * while a higher-resolution version loads. A tap closes the viewer with an exit animation. The
 * save button or a long press opens a popup whose single item either downloads the current image
 * through Retrofit or copies a local file into the app's save folder, then reports the result by
 * toast.
 */
package com.sybevik.jhqd.view.elseview.photoview;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.sybevik.jhqd.R;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.presenter.base.DefaultPresenter;
import com.sybevik.jhqd.session.ImageSession;
import com.sybevik.jhqd.utils.BitmapUtils;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.GlideUtils;
import com.sybevik.jhqd.utils.ToastUtils;
import com.sybevik.jhqd.utils.file.FileUtils;
import com.sybevik.jhqd.view.activity.base.BaseActivity;
import com.sybevik.jhqd.view.baseview.NoDoubleClickListener;
import com.sybevik.jhqd.view.baseview.dialog.ListPopupWindow;
import com.sybevik.jhqd.view.interfaces.base.IBaseView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LookImageActivity extends BaseActivity<DefaultPresenter> implements IBaseView, ViewPager.OnPageChangeListener {
    /**
     * Replaced in initView by the list from the extras; the adapter's page count and the label's
     * total both read it, so its size fixes the number of pages.
     */
    private List<String> imgUrls = new ArrayList();
    private PhotoViewPager img_ivewpager;
    private TextView img_label;
    private ImageView img_save;
    private ImageView img_back;
    private PicAdapter picAdapter;
    /**
     * Starting page read from the extras (default 0); afterwards instantiateItem overwrites it
     * with whichever page was last built, which can be a neighbour the pager preloads rather than
     * the visible one.
     */
    private int position;
    private ProgressBar pb_loading;
    private ListPopupWindow listPopupWindow;
    /**
     * Keyed by image path; initView swaps it for the map held by ImageSession, and a hit lets a
     * page show that drawable at once while the HD version loads.
     */
    private Map<String, Drawable> imgDrawables = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag hides the status bar and is set only on API 19 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    protected DefaultPresenter initPresenter() {
        return new DefaultPresenter(this);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_picture_look;
    }

    @Override
    protected String setTitleText() {
        return null;
    }

    @Override
    protected void initView() {

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The list under this key drives every page; a missing position extra falls back to page
        // 0.
        imgUrls = bundle.getStringArrayList("BUNDLE_KEY_IMAGEURLS");
        imgDrawables = ImageSession.getInstance().getImgDrawables();
        position = bundle.getInt("BUNDLE_KEY_IMAGEPOSITION", 0);
        img_label = findViewById(R.id.img_label);
        img_ivewpager = findViewById(R.id.img_viewpager);
        img_save = findViewById(R.id.img_save);
        img_back =  findViewById(R.id.img_back);
        pb_loading = findViewById(R.id.pb_loading);
        // Hidden until a page starts a remote load; those branches of instantiateItem make it
        // visible and hand it to the Glide helpers.
        pb_loading.setVisibility(View.GONE);
        picAdapter = new PicAdapter();
        img_ivewpager.setAdapter(picAdapter);
        img_ivewpager.addOnPageChangeListener(this);
        // Set after the adapter is attached so the pager has pages to jump to; before that there
        // would be nothing to select.
        img_ivewpager.setCurrentItem(position);
        // A single image shows no counter; otherwise the label is one-based, e.g. position 2 of 5
        // images reads "3/5".
        if (imgUrls.size() == 1) {
            img_label.setText("");
        } else {
            img_label.setText((position + 1) + "/" + imgUrls.size());
        }
        // Clicks on both buttons arrive in onNoDoubleClick, which dispatches on the view id.
        img_save.setOnClickListener(this);
        img_back.setOnClickListener(this);
    }

    @Override
    protected void initData() {
       // saveImage uses this popup, so saving works only after initData has run.
       listPopupWindow = new ListPopupWindow(this);

    }

    @Override
    public void onNoDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.img_save:
                saveImage();
                break;
            case R.id.img_back:
                finish();
                // No enter animation and a custom exit animation; the same pair follows every
                // finish() in this class.
                overridePendingTransition(0, R.anim.image_out_anim);
                break;
        }
    }

    /**
     * Shared between the download callback and the UI runnable it posts: the callback sets them
     * after writing the file, the runnable reads them to choose the toast, and the path is cleared
     * after a success toast.
     */
    boolean isDownSuccess = false;
    String thisImgPath;

    /**
     * Attached as the long-press handler to the page views, so a long press opens the same save
     * popup as the save button; returning true consumes the event.
     */
    private class OnSaveImgLongClickListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            saveImage();
            return true;
        }
    }

    /**
     * Fetches urlPath through the Retrofit service, streams the body into a time-named file under
     * AppConstant.SAVE_IMG_PATH, registers it with the gallery, and reports the outcome by toast
     * through runOnUiThread.
     */
    private void downImage(final String urlPath) {
        Call<ResponseBody> call = RetrofitManage.getInstance().getService().getDownFile(urlPath);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                InputStream is = null;
                // The body is copied 1 KB at a time; for a 2500-byte body the loop writes 1024,
                // 1024 and 452 bytes before read returns -1.
                byte[] buffer = new byte[1024];
                int len = 0;
                FileOutputStream fos = null;
                File file = null;
                try {
                    if (response.isSuccessful()) {
                        // The suffix comes from urlPath, the address being downloaded, and keeps
                        // the dot: "x/a.png" gives ".png".
                        String thisImgUrl = urlPath;
                        int index = thisImgUrl.lastIndexOf(".");
                        String thisImgSuffix = thisImgUrl.substring(index, thisImgUrl.length());
                        // The saved name is DateUtils' current system time followed by the suffix,
                        // placed in the app's save folder.
                        thisImgPath = AppConstant.SAVE_IMG_PATH + DateUtils.getSystemTime() + thisImgSuffix;
                        is = response.body().byteStream();
                        file = new File(thisImgPath);
                        fos = new FileOutputStream(file);
                        BufferedInputStream bis = new BufferedInputStream(is);
                        while ((len = bis.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            fos.flush();
                        }
                        fos.close();
                        bis.close();
                        is.close();
                        // the file is already written, so a failing gallery insert still counts as success
                        try {
                            MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                            isDownSuccess = true;
                        } catch (Exception e) {
                            isDownSuccess = true;
                        }
                    } else {
                        // A non-successful HTTP status writes nothing and is reported as a
                        // failure.
                        isDownSuccess = false;
                    }
                } catch (Exception e) {
                    isDownSuccess = false;
                } finally {
                    // These closes release the streams even when reading or writing throws part
                    // way through.
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (Exception ignored) {
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (Exception ignored) {
                        }
                    }
                    // Posted from finally, so exactly one result toast appears for every response,
                    // whether the save succeeded or not.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isDownSuccess) {
                                ToastUtils.INSTANCE.showLongToast(LookImageActivity.this, "图片下载成功,保存地址：" + thisImgPath);
                                thisImgPath = null;
                            } else {
                                ToastUtils.INSTANCE.showLongToast(LookImageActivity.this, "图片下载失败");
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Called when the request itself fails, for example with no connection; no file is
                // created, so only the failure toast is shown.
                isDownSuccess = false;
                ToastUtils.INSTANCE.showLongToast(LookImageActivity.this, "图片下载失败");
            }
        });
    }

    /**
     * 下载图片
     */
    private void saveImage() {
        // Shows a one-item menu. Paths containing "smalltarget/app/image/" or "http" are downloaded;
        // those not starting with "http" are first prefixed with the storage host. Anything else
        // is treated as a local file and copied.
        listPopupWindow.showPopupwindow(root, "操作", new String[]{"保存图片"}, new ListPopupWindow.OnListItemClickListener() {
            @Override
            public void onItems(int position, Object item) {
                // Reads the page the pager currently shows rather than the position field, which
                // tracks the last page built.
                String urlPath = imgUrls.get(img_ivewpager.getCurrentItem());
                if (urlPath.contains("smalltarget/app/image/") || urlPath.contains("http")){
                    // Relative paths are prefixed with the base URL from the oss.base.url system
                    // property, or a default host when it is unset: "a/b.jpg" becomes base +
                    // "a/b.jpg".
                    String thisImgUrl = urlPath.startsWith("http") ? urlPath : System.getProperty("oss.base.url", "https://oss.example/") + urlPath;
                    downImage(thisImgUrl);
                }else {
                    File file = new File(urlPath);
                    if (file.exists()) {
                        // A local path without a dot is reported as a failure rather than copied;
                        // "/sdcard/p.jpg" is copied to the save folder as the current time plus
                        // ".jpg".
                        int index = urlPath.lastIndexOf(".");
                        if (index != -1) {
                            String afterName = urlPath.substring(index, urlPath.length());
                            String imgPath = AppConstant.SAVE_IMG_PATH + DateUtils.getSystemTime() + afterName;
                            // A null result is treated as a failed copy and selects the failure
                            // toast.
                            File newFile = FileUtils.copyFile(file, imgPath);
                            if (newFile != null) {
                                ToastUtils.INSTANCE.showLongToast(LookImageActivity.this, "图片下载成功,保存地址：" + imgPath);
                            } else {
                                ToastUtils.INSTANCE.showLongToast(LookImageActivity.this, "图片下载失败");
                            }
                        } else {
                            ToastUtils.INSTANCE.showLongToast(LookImageActivity.this, "图片下载失败");
                        }
                    } else {
                        ToastUtils.INSTANCE.showLongToast(LookImageActivity.this, "图片下载失败");
                    }
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public String onItemShow(int position, Object item, View v) {
                return item.toString();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back is the only exit in this class that clears ImageSession's cached drawables; the
        // back button view and the tap handlers call finish() without it.
        picAdapter = null;
        ImageSession.getInstance().clean();
        finish();
        overridePendingTransition(0, R.anim.image_out_anim);
    }

    /**
     * Builds each page on demand from imgUrls; pages are inflated fresh each time and removed in
     * destroyItem, so no page view is reused.
     */
    private class PicAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page view itself as the key object, so an identity check
            // matches a page to its view.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            LookImageActivity.this.position = position;
            View itemview = LayoutInflater.from(container.getContext()).inflate(R.layout.item_look_img, container, false);
            com.sybevik.jhqd.view.elseview.photoview.PhotoView img_look = itemview.findViewById(R.id.img_look);
            ImageView img_gif_look = itemview.findViewById(R.id.img_gif_look);
            SubsamplingScaleImageView img_long_look = itemview.findViewById(R.id.img_long_look);
            // Clears any image left in the inflated views before a branch below picks which of the
            // three views is visible.
            img_look.setImageResource(0);
            img_gif_look.setImageResource(0);
            // An empty list or blank path shows the error drawable in the GIF view, and that page
            // gets no tap or long-press handlers.
            if (imgUrls == null || imgUrls.size() == 0 || TextUtils.isEmpty(imgUrls.get(position))) {
                img_gif_look.setImageResource(R.drawable.ic_img_load_error);
                container.addView(itemview);
                return itemview;
            }
            String thisImgUrl = imgUrls.get(position);
            Drawable thisImgDrawable = imgDrawables.get(thisImgUrl);
            // A path that exists as a file on the device is shown directly in the photo view,
            // before any GIF or size checks.
            if (new File(thisImgUrl).exists()) {
                img_long_look.setVisibility(View.GONE);
                img_gif_look.setVisibility(View.GONE);
                img_look.setVisibility(View.VISIBLE);
                GlideUtils.showImage(img_look, thisImgUrl, GlideUtils.IMAGE_CENTER_TYPE_FIT);
                img_look.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                    @Override
                    public void onPhotoTap(View view, float x, float y) {
                        finish();
                        overridePendingTransition(0, R.anim.image_out_anim);
                    }
                });
                img_look.setOnLongClickListener(new OnSaveImgLongClickListener());
            } else if (BitmapUtils.isGifImg(thisImgUrl)) {
                img_look.setVisibility(View.GONE);
                img_long_look.setVisibility(View.GONE);
                img_gif_look.setVisibility(View.VISIBLE);
                GlideUtils.showLookImageGif(LookImageActivity.this, null, img_gif_look, thisImgUrl);
                img_gif_look.setOnClickListener(new OnFinishClickListener());
                img_gif_look.setOnLongClickListener(new OnSaveImgLongClickListener());
            } else {
                // Sizes come from GlideUtils for the path; a 0 for either value skips the
                // tall-image test and takes the progressive load below.
                int imgWidth = GlideUtils.getImageWidth(thisImgUrl);
                int imgHeight = GlideUtils.getImageHeight(thisImgUrl);
                int index = thisImgUrl.lastIndexOf(".");
                // A remote path with no dot is shown as the error image, with no tap or long-press
                // handlers.
                if (index == -1) {
                    img_long_look.setVisibility(View.GONE);
                    img_gif_look.setVisibility(View.GONE);
                    img_look.setVisibility(View.VISIBLE);
                    img_look.setImageResource(R.drawable.ic_img_load_error);
                } else if (imgWidth == 0 || imgHeight == 0) {
                    img_long_look.setVisibility(View.GONE);
                    img_gif_look.setVisibility(View.GONE);
                    img_look.setVisibility(View.VISIBLE);
                    pb_loading.setVisibility(View.VISIBLE);
                    GlideUtils.showLookImage(LookImageActivity.this, pb_loading, img_look, thisImgUrl);
                    img_look.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            finish();
                            overridePendingTransition(0, R.anim.image_out_anim);
                        }
                    });
                    img_look.setOnLongClickListener(new OnSaveImgLongClickListener());
                } else if (imgWidth * 3 < imgHeight && imgHeight > (getWindowWidth() * 0.7)) {
                    // very tall image: show it in the subsampling view
                    img_look.setVisibility(View.GONE);
                    // The test needs height above three times the width and above 70% of the
                    // window width: 400x1500 on a 1080-wide window passes, since 1200 < 1500 and
                    // 1500 > 756.
                    img_gif_look.setVisibility(View.GONE);
                    img_long_look.setVisibility(View.VISIBLE);
                    img_long_look.setMaxScale(15f);
                    img_long_look.setZoomEnabled(true);
                    img_long_look.setMinimumScaleType(2);
                    pb_loading.setVisibility(View.VISIBLE);
                    GlideUtils.showLookImageLong(pb_loading, img_long_look, thisImgUrl);
                    img_long_look.setOnClickListener(new OnFinishClickListener());
                    img_long_look.setOnLongClickListener(new OnSaveImgLongClickListener());
                } else {
                    img_long_look.setVisibility(View.GONE);
                    img_gif_look.setVisibility(View.GONE);
                    img_look.setVisibility(View.VISIBLE);
                    // A cached drawable is shown at once as a preview while the URL from
                    // GlideUtils.getUrlByHd loads over it; without one the spinner shows until the
                    // plain URL loads.
                    if (thisImgDrawable != null) {
                        img_look.setImageDrawable(thisImgDrawable);
                        GlideUtils.showLookImage(LookImageActivity.this, img_look, GlideUtils.getUrlByHd(thisImgUrl));
                    } else {
                        pb_loading.setVisibility(View.VISIBLE);
                        GlideUtils.showLookImage(LookImageActivity.this, pb_loading, img_look, thisImgUrl);
                    }
                    img_look.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
                        @Override
                        public void onPhotoTap(View view, float x, float y) {
                            finish();
                            overridePendingTransition(0, R.anim.image_out_anim);
                        }
                    });
                    img_look.setOnLongClickListener(new OnSaveImgLongClickListener());
                }
            }
            // Every branch except the empty-path one reaches here, so each page is added to the
            // container exactly once.
            container.addView(itemview);
            return itemview;
        }

        @Override
        public int getCount() {
            // Read each time the pager lays out; imgUrls is assigned only in initView, so the
            // count stays fixed for the activity's life.
            return imgUrls.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Keeps the PagerAdapter default, which tells the pager that existing pages have not
            // moved.
            return super.getItemPosition(object);
        }

        /**
         * Used by the GIF and long-image views, which have no photo-tap listener; a tap there
         * closes the viewer with the usual exit animation.
         */
        private class OnFinishClickListener extends NoDoubleClickListener {
            @Override
            public void onNoDoubleClick(View v) {
                finish();
                overridePendingTransition(0, R.anim.image_out_anim);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors the label logic in initView; the pager passes a zero-based position, so the
        // label adds one.
        if (imgUrls.size()==1){
            img_label.setText("");
        }else {
            img_label.setText((position + 1) + "/" + imgUrls.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
