/*
 * Downloads an APK through RetrofitManage into a fixed directory and reports progress and the
 * saved path to an OnDownBack listener. The constructor prepares the directory. startDown builds
 * the file name and hands the request to downFile, whose callbacks feed onProgress,
 * onRequestSuccess and a toast.
 */
package com.sybevik.jhqd.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.http.download.OnProgressListener;
import com.sybevik.jhqd.http.request.RequestAction;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.http.response.ResponseFinalAction;
import com.sybevik.jhqd.http.response.ResponseSuccessAction;
import com.sybevik.jhqd.utils.file.FileUtils;

import java.io.File;

public class DownAppUtils {
    private Context context;
    private String apk_dir = "";
    private String apk_app = "";
    private OnDownBack onDownBack;

    public DownAppUtils(Context context, OnDownBack onDownBack) {
        this.context = context;
        this.onDownBack = onDownBack;
        // Runs in the constructor so apk_dir is set and created before startDown checks it.
        getApkDir();
    }

    private DownAppUtils.OnDownBack getOnDownBack() {
        return onDownBack;
    }

    public interface OnDownBack {
        void onSuccess(String path);

        void onProgress(double total, double len);
    }

    public void startDown(String apk_url) {
        if (TextUtils.isEmpty(apk_url))
            return;

        if (!TextUtils.isEmpty(apk_dir)) {
            // apk_dir is concatenated directly, so it must end with a separator; with version code
            // 12 the file is DaMuBiao_13.apk. The path is kept in apk_app because the success
            // callback reports it.
            apk_app = apk_dir + "DaMuBiao_" + (AppUtils.getVersionCode() + 1) + ".apk";
            downFile(apk_url, apk_app);
        }
    }

    private void getApkDir() {
        // Both branches assign AppConstant.APK_PATH, so SD card state does not change the
        // directory; mkdirs also creates missing parents.
        if (!FileUtils.isSDCardEnable()) {
            apk_dir = AppConstant.APK_PATH;
        } else {
            apk_dir = AppConstant.APK_PATH;
        }

        File destDir = new File(apk_dir);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

    }


    /**
     * 请求成功
     *
     * @param responseSuccessAction
     */
    private void onRequestSuccess(ResponseSuccessAction responseSuccessAction) {
        // Only a response for GET_DOWN_APK reports success, with the path from the most recent
        // startDown.
        if (responseSuccessAction.getRequestAction() == RequestAction.GET_DOWN_APK) {
            getOnDownBack().onSuccess(apk_app);
        }
    }

    /**
     * 下载文件
     *
     * @param downUrl  下载地址
     * @param filePath 文件保存下位置
     */
    private void downFile(String downUrl, String filePath) {
        File file = new File(filePath);
        // Any file already at this path is removed before the request is made.
        if (file.exists()) {
            file.delete();
        }

        RetrofitManage.getInstance().downloadFile(filePath, downUrl, new OnProgressListener() {
            @Override
            public void onProgress(double total, double len, long id) {
                getOnDownBack().onProgress(total, len);
            }
        }, new RetrofitManage.OnHttpResponse() {
            @Override
            public void httpSuccess(ResponseSuccessAction responseSuccessAction) {
                onRequestSuccess(responseSuccessAction);
            }

            @Override
            public void httpFinal(ResponseFinalAction responseFinalAction) {
                // For a GET_DOWN_APK final response, a long toast shows the message carried in its
                // HttpBean.
                if (responseFinalAction.getRequestAction() == RequestAction.GET_DOWN_APK) {
                    Toast.makeText(context, responseFinalAction.getHttpBean().getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

}
