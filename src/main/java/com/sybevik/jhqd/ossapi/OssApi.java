/*
 * Singleton holding one OSS client built from an OssBean's endpoint and temporary credentials,
 * used to upload local files to that bean's bucket. updateOssToken swaps only the credentials, or
 * calls initOss if no client exists; both stamp the time that isTimeOut checks.
 */
package com.sybevik.jhqd.ossapi;

import android.content.Context;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.sybevik.jhqd.bean.oss.OssBean;
import com.sybevik.jhqd.utils.LogUtils;

import java.io.File;

/**
 * 文件上传：阿里云 OSS 客户端，用 OssBean 的临时密钥（accessKeyId、accessKeySecret、securityToken）
 * 把文件按 objectKey 上传到 bucketName（endpoint），上传配置由 selectOssUploadConfig / selectOssUpdate 获取，定时刷新
 */
public class OssApi {

    /**
     * 上传配置的有效期，超过后 isTimeOut() 为 true，由首页定时器重新获取
     */
    private static final long OSS_TOKEN_TIME = 50 * 60 * 1000;

    private static OssApi instance;

    private OSS oss;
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
     * 初始化 OSS 客户端
     */
    public void initOss(Context context, OssBean ossBean) {
        oss = new OSSClient(context, ossBean.getEndpoint(), credential(ossBean));
        this.ossBean = ossBean;
        ossTokenTime = System.currentTimeMillis();
    }

    /**
     * 只更新 OSS 客户端的临时密钥
     */
    public void updateOssToken(Context context, OssBean ossBean) {
        if (oss == null) {
            initOss(context, ossBean);
            return;
        }
        // The client keeps the endpoint given to initOss, while later uploads use the new bean's
        // bucket name.
        oss.updateCredentialProvider(credential(ossBean));
        this.ossBean = ossBean;
        ossTokenTime = System.currentTimeMillis();
    }

    private static OSSStsTokenCredentialProvider credential(OssBean ossBean) {
        return new OSSStsTokenCredentialProvider(ossBean.getAccessKeyId(), ossBean.getAccessKeySecret(), ossBean.getSecurityToken());
    }

    /**
     * 上传配置是否已过期（或尚未获取）
     */
    public boolean isTimeOut() {
        // With ossTokenTime at T, this stays false until more than 3,000,000 ms (50 minutes) after
        // T; a null bean counts as expired.
        return ossBean == null || System.currentTimeMillis() - ossTokenTime > OSS_TOKEN_TIME;
    }

    /**
     * 同步上传文件（需在子线程调用）
     *
     * @param objectKey OSS 上的保存路径，如 smalltarget/app/image/sign/...
     * @param filePath  本地文件路径
     * @return 是否上传成功
     */
    public boolean uploadFile(String objectKey, String filePath) {
        // No client, or a path that is not an existing regular file, gives false without sending
        // any request.
        if (oss == null || !new File(filePath).isFile())
            return false;
        try {
            oss.putObject(new PutObjectRequest(ossBean.getBucketName(), objectKey, filePath));
            return true;
        } catch (Exception e) {
            LogUtils.e("文件上传失败：" + e.getMessage());
            return false;
        }
    }
}
