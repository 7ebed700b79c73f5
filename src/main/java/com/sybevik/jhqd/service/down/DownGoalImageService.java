/*
 * Keeps two local folders of numbered background images in step with a lowest index sent by the
 * server, and fetches new images in batches. Each start of the service, and the first connection
 * the network receiver reports, runs selectDownImageIndex, which asks for the lowest index of each
 * image type. deleteMinIndexImage then prunes the matching folder, caches the index through
 * AppUtils and, once isWifi is set, calls downImage. The last callback of each batch trims both
 * folders to a fixed size.
 */
package com.sybevik.jhqd.service.down;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.utils.AppUtils;
import com.sybevik.jhqd.utils.NetworkConnectChangedReceiver;
import com.sybevik.jhqd.utils.file.FileUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DownGoalImageService extends Service {

    /**
     * Download URLs are this prefix plus the index and houzhui, so index 7 gives
     * ".../sign_success_bg/7.jpg"; the prefix comes from the oss.base.url system property or falls
     * back to the default.
     */
    private String downSignUrl = System.getProperty("oss.base.url", "http://cdn.example/") + "smalltarget/app/image/sign_success_bg/";
    private String downSuccessUrl = System.getProperty("oss.base.url", "http://cdn.example/") + "smalltarget/app/image/challenge_success_bg/";
    /**
     * Appended to download URLs and, followed by "a", to saved file names.
     */
    private final String houzhui = ".jpg";

    /**
     * Starts false, so nothing is downloaded until the network receiver reports a connection; this
     * class never sets it back to false.
     */
    private boolean isWifi;

    /**
     * Type 1 selects the sign URL and folder; any other type, GOAL_CODE included, selects the
     * challenge-success ones.
     */
    private final int SIGN_CODE = 1;
    private final int GOAL_CODE = 0;

    /**
     * Number of consecutive indices requested in one batch.
     */
    private final int default_image_num = 10;

    /**
     * Upper bound on the entries kept in each folder when a batch finishes.
     */
    private final int max_image_num = 200;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is offered.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Folders are created only when FileUtils reports the SD card usable; queryLastFileName
        // recreates a missing folder later.
        createImageDir();
        registerNetWork();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start request repeats the server query, so repeated starts prune again and may
        // download again.
        selectDownImageIndex();
        return super.onStartCommand(intent, flags, startId);
    }

    protected void registerNetWork() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
        filter.addAction("android.net.wifi.STATE_CHANGE");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

        NetworkConnectChangedReceiver networkConnectChangedReceiver = new NetworkConnectChangedReceiver(new NetworkConnectChangedReceiver.OnNetWorkChange() {

            @Override
            public void onStatus(boolean isNetwork) {
                // Only the first connection report sets the flag and reruns the selection; later
                // reports do nothing because the flag stays true, and onType is ignored.
                if (isNetwork && !isWifi) {
                    isWifi = true;
                    selectDownImageIndex();
                }
            }

            @Override
            public void onType(String typeStr) {
            }
        });

        registerReceiver(networkConnectChangedReceiver, filter);
    }

    private void createImageDir() {
        if (FileUtils.isSDCardEnable()) {
            File goalSignFile = new File(AppConstant.GOAL_SIGN_PATH);
            File goalSuccessFile = new File(AppConstant.GOAL_SUCCESS_PATH);
            // 判断目录是否存在
            if (!goalSignFile.exists()) {
                goalSignFile.mkdirs();
            }
            if (!goalSuccessFile.exists()) {
                goalSuccessFile.mkdirs();
            }
        }
    }

    /**
     * Returns the largest numeric name before the last dot, or 0 when the folder is missing (it is
     * then created), empty or holds no numeric names; "3.jpg", "17.jpg" and "x.jpg" give 17.
     */
    private int queryLastFileName(String filePath) {
        int lastIndex = 0;
        File goalSignFile = new File(filePath);
        // 判断目录是否存在
        if ((!goalSignFile.exists())) {
            goalSignFile.mkdirs();
        } else {
            File[] signImageFiles = goalSignFile.listFiles();
            if (signImageFiles != null && signImageFiles.length != 0) {
                int imageIndex = 0;
                for (int i = 0; i < signImageFiles.length; i++) {
                    File imageFile = signImageFiles[i];
                    String fileName = imageFile.getName();
                    int index = fileName.lastIndexOf(".");
                    String imageName = fileName.substring(0, index);
                    try {
                        // Names that do not parse are skipped by the empty catch and leave the
                        // running maximum unchanged.
                        int imageCacheImdex = Integer.parseInt(imageName);
                        if (imageCacheImdex > imageIndex) {
                            imageIndex = imageCacheImdex;
                        }
                    } catch (Exception e) {
                    }
                }
                lastIndex = imageIndex;
            }
        }
        return lastIndex;
    }

    /**
     * Requests indices imageIndex to imageIndex+9; starting at 12 fetches 12 to 21, and only the
     * callback for 21 is flagged to trim afterwards.
     */
    private void downImage(int type, int imageIndex) {
        for (int i = imageIndex; i < (imageIndex + default_image_num); i++) {
            String downUrl = (type == SIGN_CODE ? downSignUrl : downSuccessUrl) + i + houzhui;
            RetrofitManage.getInstance().downloadFile(downUrl, new OnCallbackListener(i, type, i == (imageIndex + default_image_num -1)));
        }
    }

    /**
     * Two separate requests, one per type, both through the shared RequestAction.selectAdBgMark
     * whose params are replaced before each send; each response feeds deleteMinIndexImage for its
     * own type, in whatever order they arrive.
     */
    private void selectDownImageIndex() {
        Map<String, Object> params = SignUtils.getParametersToken();
        params.put("type", SIGN_CODE);
        RequestAction.selectAdBgMark.setParams(params);
        RetrofitManage.getInstance().sendRequest(RequestAction.selectAdBgMark, new RetrofitManage.OnHttpResponse() {
            @Override
            public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                // The response object is cast straight to int and used as the lowest index still
                // wanted.
                int minImageIndex = (int) responseSuccessAction.getHttpBean().getObject();
                deleteMinIndexImage(SIGN_CODE, minImageIndex);
            }

            @Override
            public void httpFinal(ResponseFinalAction responseFinalAction) {
            }
        });

        Map<String, Object> params1 = SignUtils.getParametersToken();
        params1.put("type", GOAL_CODE);
        RequestAction.selectAdBgMark.setParams(params1);
        RetrofitManage.getInstance().sendRequest(RequestAction.selectAdBgMark, new RetrofitManage.OnHttpResponse() {
            @Override
            public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                int minImageIndex = (int) responseSuccessAction.getHttpBean().getObject();
                deleteMinIndexImage(GOAL_CODE, minImageIndex);
            }

            @Override
            public void httpFinal(ResponseFinalAction responseFinalAction) {
            }
        });
    }

    /**
     * Compares the server's lowest index with the one cached on the previous call. If they differ,
     * every numerically named file in the folder is deleted; otherwise only files below it go. For
     * example, with cached 5, server 5 and files 3.jpg and 7.jpg, only 7.jpg is left, while a
     * server value of 6 removes both.
     */
    private synchronized void deleteMinIndexImage(int type, int minImageIndex) {
        File file = new File((type == SIGN_CODE ? AppConstant.GOAL_SIGN_PATH : AppConstant.GOAL_SUCCESS_PATH));
        int cacheIndex;
        if (type == SIGN_CODE) {
            cacheIndex = AppUtils.getSignImageIndex();
        } else {
            cacheIndex = AppUtils.getGoalImageIndex();
        }
        // 判断目录是否存在
        if (file.exists()) {
            File[] imageFiles = file.listFiles();
            if (imageFiles != null && imageFiles.length > 0) {
                for (int i = 0; i < imageFiles.length; i++) {
                    try {
                        File imageFile = imageFiles[i];
                        String fileName = imageFile.getName();
                        int index = fileName.lastIndexOf(".");
                        String imageName = fileName.substring(0, index);
                        // Files without a numeric name throw here and are left in place.
                        int imageIndex = Integer.parseInt(imageName);
                        // 标记变化时全部删除，否则只删除小于最小标记的图片
                        if (cacheIndex != minImageIndex) {
                            imageFile.delete();
                        }else if (imageIndex < minImageIndex) {
                            imageFile.delete();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // 把最小标记数字set进缓存
        if (type == SIGN_CODE) {
            // The new index is cached before downloading, so the next call compares against it.
            AppUtils.setSignImageIndex(minImageIndex);
        } else {
            AppUtils.setGoalImageIndex(minImageIndex);
        }

        // 下载
        if (isWifi) {
            // The batch starts at the highest saved index or at the server minimum, whichever is
            // larger; with highest 12 and minimum 5 it covers 12 to 21.
            int lasIndex = queryLastFileName(type == SIGN_CODE ? AppConstant.GOAL_SIGN_PATH : AppConstant.GOAL_SUCCESS_PATH);
            if (lasIndex != -1) {
                if (lasIndex < minImageIndex) {
                    lasIndex = minImageIndex;
                }
                downImage(type, lasIndex);
            }
        }
    }


    /**
     * One instance per requested index; it holds the index, the type and whether it is the last
     * request of its batch.
     */
    private class OnCallbackListener implements Callback<ResponseBody> {
        int imageName;
        int type;
        boolean isMoreImage;

        private OnCallbackListener(int iamgeName, int type, boolean isMoreImage) {
            this.imageName = iamgeName;
            this.type = type;
            this.isMoreImage = isMoreImage;
        }

        @Override
        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
            // Unsuccessful responses and transport failures go straight to downImageOver without
            // writing anything.
            if (response.isSuccessful()) {
                try {
                    InputStream is = response.body().byteStream();
                    // The saved name is folder + index + houzhui + "a", such as "12.jpga"; the
                    // index scans parse the number before the last dot.
                    String filename = (type == SIGN_CODE ? AppConstant.GOAL_SIGN_PATH : AppConstant.GOAL_SUCCESS_PATH) + imageName + houzhui + "a";
                    File file = new File(filename);
                    // An existing file is left untouched, and on this path no trimming runs.
                    if (!file.exists()) {
                        FileOutputStream fos = new FileOutputStream(file);
                        BufferedInputStream bis = new BufferedInputStream(is);
                        try {
                            byte[] buffer = new byte[1024];
                            int len;
                            // Copies the body in 1024-byte chunks until read returns -1.
                            while ((len = bis.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                                fos.flush();
                            }
                        } catch (Exception e) {
                            // A copy cut short deletes its partial file, so no broken image is
                            // kept and a later request for this index downloads it again.
                            file.delete();
                            throw e;
                        } finally {
                            // The streams are closed in finally whether the copy completes or
                            // fails.
                            fos.close();
                            bis.close();
                            is.close();
                        }

                        downImageOver();
                    }
                } catch (Exception e) {
                    downImageOver();
                }
            } else {
                downImageOver();
            }
        }

        @Override
        public void onFailure(Call<ResponseBody> call, Throwable t) {
            downImageOver();
        }

        /**
         * Acts only for a batch's last callback. Each folder holding more than max_image_num
         * entries loses its first (count minus 200) entries in listFiles order, so 230 files drop
         * 30. Both folders are trimmed whichever type the batch had.
         */
        private void downImageOver() {
            if (isMoreImage) {
                File goalSignFile = new File(AppConstant.GOAL_SIGN_PATH);
                File[] signImageFiles = goalSignFile.listFiles();
                File goalSuccessFile = new File(AppConstant.GOAL_SUCCESS_PATH);
                File[] goalSuccessFiles = goalSuccessFile.listFiles();
                if (signImageFiles != null && signImageFiles.length > max_image_num) {
                    int i = signImageFiles.length - max_image_num;
                    for (int j = 0; j < i; j++) {
                        signImageFiles[j].delete();
                    }
                }
                if (goalSuccessFiles != null && goalSuccessFiles.length > max_image_num) {
                    int i = goalSuccessFiles.length - max_image_num;
                    for (int j = 0; j < i; j++) {
                        goalSuccessFiles[j].delete();
                    }
                }
            }
        }

    }
}
