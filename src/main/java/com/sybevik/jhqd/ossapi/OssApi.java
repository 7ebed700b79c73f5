package com.sybevik.jhqd.ossapi;

import android.content.Context;

import com.google.gson.Gson;
import com.sybevik.jhqd.bean.oss.OssBean;
import com.sybevik.jhqd.http.HttpBean;
import com.sybevik.jhqd.http.SignUtils;
import com.sybevik.jhqd.http.request.RetrofitManage;
import com.sybevik.jhqd.utils.DateUtils;
import com.sybevik.jhqd.utils.LogUtils;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * 文件上传：通过自己的服务器（ApiService.ossUploadFile）按 objectKey 保存文件，
 * 上传配置（OssBean）由 selectOssUploadConfig / selectOssUpdate 获取，定时刷新
 */
public class OssApi {

    /**
     * 上传配置的有效期，超过后 isTimeOut() 为 true，由首页定时器重新获取
     */
    private static final long OSS_TOKEN_TIME = 50 * 60 * 1000;

    private static OssApi instance;

    private OssBean ossBean;
    private long ossTokenTime;

    private OssApi() {
    }

    public static synchronized OssApi getInstance() {
        if (instance == null) {
            instance = new OssApi();
        }
        return instance;
    }

    /**
     * 初始化上传配置
     */
    public void initOss(Context context, OssBean ossBean) {
        this.ossBean = ossBean;
        ossTokenTime = System.currentTimeMillis();
    }

    /**
     * 更新上传配置
     */
    public void updateOssToken(Context context, OssBean ossBean) {
        this.ossBean = ossBean;
        ossTokenTime = System.currentTimeMillis();
    }

    /**
     * 上传配置是否已过期（或尚未获取）
     */
    public boolean isTimeOut() {
        return ossBean == null || System.currentTimeMillis() - ossTokenTime > OSS_TOKEN_TIME;
    }

    /**
     * 同步上传文件（需在子线程调用）
     *
     * @param objectKey 服务器上的保存路径，如 smalltarget/app/image/sign/...
     * @param filePath  本地文件路径
     * @return 是否上传成功
     */
    public boolean uploadFile(String objectKey, String filePath) {
        try {
            File file = new File(filePath);
            if (!file.isFile())
                return false;
            Map<String, Object> params = SignUtils.getParametersToken();
            params.put("objectKey", objectKey);
            params.put("timestamp", DateUtils.getSystemTime());
            params.put("sign", SignUtils.getSign(params));
            params.remove("secret_key");
            MultipartBody.Part[] parts = new MultipartBody.Part[params.size()];
            int i = 0;
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                parts[i++] = MultipartBody.Part.createFormData(entry.getKey(), entry.getValue().toString());
            }
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            MultipartBody.Part filePart = MultipartBody.Part.createFormData("file", file.getName(), requestBody);
            Response<ResponseBody> response = RetrofitManage.getInstance().getService().ossUploadFile(parts, filePart).execute();
            if (!response.isSuccessful())
                return false;
            HttpBean httpBean = new Gson().fromJson(response.body().string(), HttpBean.class);
            return httpBean != null && httpBean.getStatusCode() == 200;
        } catch (Exception e) {
            LogUtils.e("文件上传失败：" + e.getMessage());
            return false;
        }
    }
}
