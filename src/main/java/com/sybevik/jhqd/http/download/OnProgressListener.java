package com.sybevik.jhqd.http.download;

/**
 * 上传、下载进度监听
 */
public interface OnProgressListener {
    /**
     * @param progress    已传输的字节数
     * @param total       总字节数（未知时为-1）
     * @param transferred 本次读取的字节数
     */
    void onProgress(double progress, double total, long transferred);
}
