/*
 * Uploads one local video at a time to the app's own server as a multipart request and reports
 * progress and outcome to an ITXVideoPublishListener. publishVideo checks the input, marks a
 * publish as running and starts a thread that calls upload. upload signs the form fields, wraps
 * the file in ProgressRequestBody and runs the Retrofit call synchronously. Progress and results
 * are posted to the main thread through handler. There, complete clears isPublishing, and
 * isCancel, set by canclePublish, stops both kinds of callback.
 */
package com.sybevik.jhqd.video.videoupload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sybevik.jhqd.http.HttpBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.video.videoupload.impl.TVCUploadListener;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import retrofit2.Call;
import retrofit2.Response;

/**
 * 视频发布：把视频文件上传到自己的服务器（ApiService.ossUploadFile，objectKey 在视频目录下），
 * 进度和结果（视频id）在主线程回调给 ITXVideoPublishListener
 */
public class TXUGCPublish {

    /**
     * Prefix of every uploaded objectKey, followed by the time and the file name.
     */
    private static final String VIDEO_KEY_PATH = "smalltarget/app/video/";

    private Context context;
    private String token;
    private TXUGCPublishTypeDef.ITXVideoPublishListener listener;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Written on the upload thread and read by canclePublish on the caller's thread, hence
     * volatile.
     */
    private volatile Call<ResponseBody> call;
    /**
     * Set when a publish starts and cleared only in complete on the main thread, so a second
     * publishVideo before the result is posted returns 1009.
     */
    private boolean isPublishing;
    /**
     * Each new publish resets this to false, and every posted callback checks it before reaching
     * the listener.
     */
    private volatile boolean isCancel;

    public TXUGCPublish(Context context, String token) {
        this.context = context.getApplicationContext();
        this.token = token;
    }

    public void setListener(TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        this.listener = listener;
    }

    /**
     * 开始发布，返回0表示已开始上传，否则为错误码（1009 正在上传，1013 路径为空，1014 文件不存在）
     */
    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        if (isPublishing) {
            return 1009;
        }
        if (param == null || TextUtils.isEmpty(param.videoPath)) {
            return 1013;
        }
        final File file = new File(param.videoPath);
        if (!file.isFile()) {
            return 1014;
        }
        isPublishing = true;
        isCancel = false;
        // upload blocks on call.execute, so it runs on its own thread. The returned 0 only means
        // this thread was started.
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(file, new TVCUploadListener() {
                    @Override
                    public void onSucess(String fileId, String videoUrl, String coverUrl) {
                        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
                        result.retCode = 0;
                        result.descMsg = "publish success";
                        result.videoId = fileId;
                        complete(result);
                    }

                    @Override
                    public void onFailed(int retCode, String errorReason) {
                        TXUGCPublishTypeDef.TXPublishResult result = new TXUGCPublishTypeDef.TXPublishResult();
                        result.retCode = retCode;
                        result.descMsg = errorReason;
                        complete(result);
                    }

                    @Override
                    public void onProgress(final long uploadSize, final long requestSize) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Progress arrives from the upload thread and is handed to the
                                // main thread. A cancel that lands after posting still suppresses
                                // it.
                                if (listener != null && !isCancel) {
                                    listener.onPublishProgress(uploadSize, requestSize);
                                }
                            }
                        });
                    }
                });
            }
        }).start();
        return 0;
    }

    /**
     * 取消发布，取消后不再回调
     */
    public void canclePublish() {
        isCancel = true;
        // call may still be null if upload has not created it yet. In that case upload sees
        // isCancel right after creating the call and cancels it itself.
        if (call != null) {
            call.cancel();
        }
    }

    private void complete(final TXUGCPublishTypeDef.TXPublishResult result) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This is cleared even after a cancel, so a new publish can start once the
                // cancelled call has failed.
                isPublishing = false;
                if (listener != null && !isCancel) {
                    listener.onPublishComplete(result);
                }
            }
        });
    }

    private void upload(File file, final TVCUploadListener uploadListener) {
        // For a file "a.mp4" and a system time of 123, the key is
        // "smalltarget/app/video/123_a.mp4".
        String objectKey = VIDEO_KEY_PATH + DateUtils.getSystemTime() + "_" + file.getName();
        try {
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("token", token);
            params.put("objectKey", objectKey);
            params.put("timestamp", DateUtils.getSystemTime());
            // The sign covers every entry then in the map, including any secret_key entry from
            // getParametersToken. secret_key is removed only afterwards, so it is not sent as a
            // form part.
            params.put("sign", SignUtils.getSign(params));
            params.remove("secret_key");
            // The array is sized after the removal, so each remaining entry becomes exactly one
            // text part.
            MultipartBody.Part[] parts = new MultipartBody.Part[params.size()];
            int i = 0;
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                parts[i++] = MultipartBody.Part.createFormData(entry.getKey(), entry.getValue().toString());
            }
            RequestBody fileBody = new ProgressRequestBody(RequestBody.create(MediaType.parse("video/mp4"), file), uploadListener);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
            call = RetrofitManage.getInstance().getService().ossUploadFile(parts, filePart);
            // This covers a cancel that arrived before call was assigned. Executing the cancelled
            // call fails and reaches the catch below as 1003, and the listener hears nothing
            // because isCancel is set.
            if (isCancel) {
                call.cancel();
            }
            Response<ResponseBody> response = call.execute();
            // A non-2xx HTTP status fails with 1003. A 2xx body whose statusCode is not 200 fails
            // with 1005.
            if (!response.isSuccessful()) {
                uploadListener.onFailed(1003, "ERR_UPLOAD_VIDEO_FAILED 上传视频失败");
                return;
            }
            HttpBean httpBean = new Gson().fromJson(response.body().string(), HttpBean.class);
            if (httpBean == null || httpBean.getStatusCode() != 200) {
                uploadListener.onFailed(1005, "ERR_UGC_FINISH_REQUEST_FAILED 结束上传请求失败");
                return;
            }
            // 服务器返回的视频id，没有时以 objectKey 作为视频id
            Object videoId = httpBean.getObject();
            // Only a non-empty String object is used. A number, map or null falls back to
            // objectKey.
            String fileId = videoId instanceof String && !TextUtils.isEmpty((String) videoId) ? (String) videoId : objectKey;
            // objectKey goes in the videoUrl slot and coverUrl is null. Only fileId reaches
            // TXPublishResult.
            uploadListener.onSucess(fileId, objectKey, null);
        } catch (Exception e) {
            // Any exception, including a null body or a cancelled call, is reported as 1003.
            uploadListener.onFailed(1003, "ERR_UPLOAD_VIDEO_FAILED 上传视频失败");
        }
    }

    /**
     * 统计写出的字节数，回调上传进度
     */
    private static class ProgressRequestBody extends RequestBody {
        private RequestBody requestBody;
        private TVCUploadListener uploadListener;

        ProgressRequestBody(RequestBody requestBody, TVCUploadListener uploadListener) {
            this.requestBody = requestBody;
            this.uploadListener = uploadListener;
        }

        @Override
        public MediaType contentType() {
            return requestBody.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return requestBody.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // total is read once per write. Each writeTo wraps a new counting sink, so if the body
            // is written again the count restarts at 0.
            final long total = contentLength();
            BufferedSink bufferedSink = Okio.buffer(new ForwardingSink(sink) {
                long written = 0;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // Runs on the upload thread each time bytes pass through, reporting the
                    // running total up to total.
                    uploadListener.onProgress(written, total);
                }
            });
            requestBody.writeTo(bufferedSink);
            // Flushing pushes the bytes still held in the local buffer through the counting sink.
            // Without it the tail of the file would be neither sent nor counted.
            bufferedSink.flush();
        }
    }
}
