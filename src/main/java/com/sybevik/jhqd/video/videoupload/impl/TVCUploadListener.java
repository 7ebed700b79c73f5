package com.sybevik.jhqd.video.videoupload.impl;

/**
 * Receives the upload outcome. Success gives the file id and URLs, failure gives a code and
 * reason.
 */
public interface TVCUploadListener {
    /**
     * 上传成功
     * @param fileId
     * @param videoUrl
     * @param coverUrl
     */
    void onSucess(String fileId,String videoUrl,String coverUrl);

    /**
     * 上传视频失败
     * @param retCode
     * @param errorReason
     */
    void onFailed(int retCode,String errorReason);

    /**
     * 上传进度
     * @param uploadSize
     * @param requestSize
     */
    void onProgress(long uploadSize, long requestSize);
}
