/*
 * Detects screenshots by watching the external images provider. init registers a main-thread
 * ContentObserver, and each change queries the newest image. If that image was added within 10
 * seconds, is not the last path reported and has a screenshot keyword in its path, an AppShowBean
 * of type 1 carrying the path is posted on RxBus. Call onDestroy after init to unregister the
 * observer and drop the Activity.
 */
package com.sybevik.jhqd.utils;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.sybevik.jhqd.bean.app.AppShowBean;
import com.sybevik.jhqd.function.RxBus;

/**
 * 监听系统截图：相册里新增路径含 screenshot 的图片时，发出 AppShowBean(1)（带截图路径）
 */
public class ScreenshotUtils {

    /**
     * Matched against the lower-cased path, so entries must be lower case.
     */
    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot", "screencapture", "screencap", "截屏", "截图"};

    /**
     * 只认最近10秒内添加的图片
     */
    private static final long MAX_INTERVAL = 10 * 1000L;

    private Activity activity;
    private ContentObserver contentObserver;
    /**
     * The last path posted, so repeated change notifications for one image post only once.
     */
    private String lastPath;

    public void init(Activity activity) {
        this.activity = activity;
        contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                checkScreenshot();
            }
        };
        // notifyForDescendants is true, so changes to individual image rows under the collection
        // URI are also reported.
        activity.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, contentObserver);
    }

    public void onDestroy() {
        if (activity != null && contentObserver != null) {
            activity.getContentResolver().unregisterContentObserver(contentObserver);
        }
        contentObserver = null;
        activity = null;
    }

    private void checkScreenshot() {
        // Changes that arrive after onDestroy are ignored.
        if (activity == null) {
            return;
        }
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED},
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            // DATE_ADDED is in seconds; multiplying gives milliseconds to compare with the device
            // clock.
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)) * 1000;
            // The difference is absolute, so an entry dated up to 10 seconds in the future also
            // passes.
            if (path == null || path.equals(lastPath) || Math.abs(System.currentTimeMillis() - dateAdded) > MAX_INTERVAL) {
                return;
            }
            String lower = path.toLowerCase();
            for (String keyword : KEYWORDS) {
                if (lower.contains(keyword)) {
                    lastPath = path;
                    AppShowBean appShowBean = new AppShowBean(1);
                    appShowBean.setScreenshotPath(path);
                    RxBus.getDefault().post(appShowBean);
                    return;
                }
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
