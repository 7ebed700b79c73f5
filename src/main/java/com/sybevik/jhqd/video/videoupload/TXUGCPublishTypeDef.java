/*
 * Value types and the callback interface used by TXUGCPublish. The parameter supplies the local
 * video path, and the result carries retCode, descMsg and videoId.
 */
package com.sybevik.jhqd.video.videoupload;

/**
 * 视频发布的参数、结果和回调
 */
public class TXUGCPublishTypeDef {

    /**
     * 发布参数
     */
    public static class TXPublishParam {
        public String signature;//上传签名
        public String videoPath;//本地视频路径
    }

    /**
     * 发布结果：retCode 0 为成功，videoId 为服务器上的视频id
     */
    public static class TXPublishResult {
        public int retCode;
        public String descMsg;
        public String videoId;
    }

    /**
     * TXUGCPublish calls both methods on the main thread and stops calling them after a cancel.
     */
    public interface ITXVideoPublishListener {
        /**
         * 上传进度
         */
        void onPublishProgress(long uploadBytes, long totalBytes);

        /**
         * 上传完成
         */
        void onPublishComplete(TXPublishResult result);
    }
}
