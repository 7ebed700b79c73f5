/*
 * Wraps the TXUGCPublish uploader and TXVodPlayer for video screens. startPublish lazily creates
 * one publisher, starts an upload and reports a failed start straight to the caller; on a good
 * start it puts a NetchangeReceiver between the publisher and the caller's listener, which
 * forwards progress and completion and cancels the upload when connectivity is lost. stopPublish
 * cancels through the same shared publisher. The player factory and the size probe share no state
 * with the upload path.
 */
package com.sybevik.jhqd.video.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaMetadataRetriever;
import android.net.ConnectivityManager;

import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.sybevik.jhqd.appliaction.MvpAppliaction;
import com.sybevik.jhqd.constances.AppConstant;
import com.sybevik.jhqd.utils.NetWorkUtils;
import com.sybevik.jhqd.video.videoupload.TXUGCPublish;
import com.sybevik.jhqd.video.videoupload.TXUGCPublishTypeDef;

/**
 * 视频对象实例工具类
 */

public class VideoInstanceUtils {
    /**
     * Created on the first startPublish and reused afterwards, so every call and every receiver
     * share one publisher, built with the context and token of that first call.
     */
    private TXUGCPublish mVideoPublish;

    /**
     * 开始发布
     *
     * @param context
     */
    public void startPublish(Context context, String keyStr, String mVideoPath,
                             final TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
        if (mVideoPublish == null) {
            mVideoPublish = new TXUGCPublish(context, MvpAppliaction.getInstance().token);
        }
        // Set before publishVideo, so any callback made before the swap further down reaches the
        // caller's listener directly.
        mVideoPublish.setListener(listener);
        TXUGCPublishTypeDef.TXPublishParam param = new TXUGCPublishTypeDef.TXPublishParam();
        param.signature = keyStr;
        param.videoPath = mVideoPath;
        // Zero means the upload started; any other value is an error code reported synchronously
        // through the listener.
        int publishCode = mVideoPublish.publishVideo(param);
        if (publishCode != 0) {
            final TXUGCPublishTypeDef.TXPublishResult txPublishResult = new TXUGCPublishTypeDef.TXPublishResult();
            txPublishResult.retCode = publishCode;
            // Codes outside 1001 to 1016 match no case and leave the description empty, while
            // retCode still carries the raw code.
            String errorStr = "";
            switch (publishCode) {
                case 1001:
                    errorStr = "ERR_UGC_REQUEST_FAILED 请求上传失败";
                    break;
                case 1002:
                    errorStr = "ERR_UGC_PARSE_FAILED 请求信息解析失败";
                    break;
                case 1003:
                    errorStr = "ERR_UPLOAD_VIDEO_FAILED 上传视频失败";
                    break;
                case 1004:
                    errorStr = "ERR_UPLOAD_COVER_FAILED 上传封面失败";
                    break;
                case 1005:
                    errorStr = "ERR_UGC_FINISH_REQUEST_FAILED 结束上传请求失败";
                    break;
                case 1006:
                    errorStr = "ERR_UGC_FINISH_RESPONSE_FAILED 结束上传响应错误";
                    break;
                case 1007:
                    errorStr = "ERR_USER_CANCEL 用户取消发布操作 或者 ERR_CLIENT_BUSY 客户端正忙 (对象无法处理更多请求)";
                    break;
                case 1008:
                    errorStr = "ERR_FILE_NOEXIT 上传文件不存在";
                    break;
                case 1009:
                    errorStr = "ERR_UGC_PUBLISHING 视频正在上传中";
                    break;
                case 1010:
                    errorStr = "ERR_UGC_INVALID_PARAM 上传参数设置有误";
                    break;
                case 1011:
                    errorStr = "ERR_UGC_INVALID_SECRETID 视频上传secretID错误，已经废弃，不会抛出";
                    break;
                case 1012:
                    errorStr = "ERR_UGC_INVALID_SIGNATURE 视频上传signature错误";
                    break;
                case 1013:
                    errorStr = "ERR_UGC_INVALID_VIDOPATH 视频文件的路径错误";
                    break;
                case 1014:
                    errorStr = "ERR_UGC_INVALID_VIDEO_FILE 当前路径下视频文件不存在";
                    break;
                case 1015:
                    errorStr = "ERR_UGC_FILE_NAME 视频上传文件名太长或含有特殊字符";
                    break;
                case 1016:
                    errorStr = "ERR_UGC_INVALID_COVER_PATH 视频文件封面路径不对，文件不存在";
                    break;
            }
            txPublishResult.descMsg = errorStr;
            // A failed start reaches the caller through onPublishComplete, the same callback used
            // for a finished upload.
            listener.onPublishComplete(txPublishResult);
        } else {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            NetchangeReceiver mNetchangeReceiver = new NetchangeReceiver(context, listener);
            // A new receiver is registered on each successful start, each holding that call's
            // listener; it stands in for the listener and unregisters when the publish completes.
            mVideoPublish.setListener(mNetchangeReceiver);
            // Registered on this call's context, which the receiver keeps so it can unregister on
            // that same context; CONNECTIVITY_ACTION is sticky, so the current state may arrive
            // right after registering.
            context.registerReceiver(mNetchangeReceiver, intentFilter);
        }
    }

    /**
     * Inner class, so it reaches the outer mVideoPublish; it serves both as broadcast receiver and
     * as the publisher's listener, wrapping the caller's listener.
     */
    private class NetchangeReceiver extends BroadcastReceiver implements TXUGCPublishTypeDef.ITXVideoPublishListener {
        Context context;
        TXUGCPublishTypeDef.ITXVideoPublishListener listener;

        NetchangeReceiver(Context context, TXUGCPublishTypeDef.ITXVideoPublishListener listener) {
            this.context = context;
            this.listener = listener;
        }

        @Override
        public void onPublishProgress(long uploadBytes, long totalBytes) {
            listener.onPublishProgress(uploadBytes, totalBytes);
        }

        @Override
        public void onPublishComplete(TXUGCPublishTypeDef.TXPublishResult result) {
            // Unregistered before forwarding, so the network is no longer watched once the upload
            // ends.
            context.unregisterReceiver(this);
            listener.onPublishComplete(result);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                // Only a disconnect is reported, with code 1000; reconnects are ignored. The
                // publish is cancelled and the receiver unregistered, so it reports only once.
                if (!NetWorkUtils.isConnected(context)) {
                    // Cancels through the outer shared publisher, then unregisters with the stored
                    // context rather than the callback's context argument.
                    mVideoPublish.canclePublish();
                    this.context.unregisterReceiver(this);
                    TXUGCPublishTypeDef.TXPublishResult txPublishResult = new TXUGCPublishTypeDef.TXPublishResult();
                    txPublishResult.retCode = 1000;
                    txPublishResult.descMsg = "网络不可用";
                    listener.onPublishComplete(txPublishResult);
                }
            }
        }
    }

    /**
     * Cancels the current upload if a publisher exists; before the first startPublish this does
     * nothing.
     */
    public void stopPublish() {
        if (mVideoPublish != null) {
            mVideoPublish.canclePublish();
        }
    }




    /**
     * 实例化播放器
     *
     * @param context
     * @return
     */
    public TXVodPlayer instantiateVodPlayer(Context context) {
        // The single-argument form creates a muted player.
        return instantiateVodPlayer(context, true);
    }

    /**
     * Builds a new player on each call, which the caller then owns; playback is not started here
     * and the mute state comes from isMute.
     */
    public TXVodPlayer instantiateVodPlayer(Context context, boolean isMute) {
        TXVodPlayer vodPlayer = new TXVodPlayer(context);
        // 竖屏，不旋转
        vodPlayer.setRenderRotation(0);
        // 按视频分辨率适应
        vodPlayer.setRenderMode(1);
        // The config caches played video under AppConstant.VIDEO_COVER_PATH, capped at 5 items,
        // and is applied before the player is returned.
        TXVodPlayConfig config = new TXVodPlayConfig();
        config.setCacheFolderPath(AppConstant.VIDEO_COVER_PATH);
        config.setMaxCacheItems(5);
        vodPlayer.setConfig(config);
        vodPlayer.setAutoPlay(false);
        vodPlayer.setMute(isMute);
        return vodPlayer;
    }

    /**
     * 获取视频文件的宽高
     *
     * @param videoFilePath
     * @return
     */
    public int[] getVideoWidthAndHeight(String videoFilePath) {
        // Returns {width, height} from the file's metadata, e.g. {1080, 1920} for a 1080x1920
        // video, as stored, without applying rotation.
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(videoFilePath);
            String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            // If a key is missing, extractMetadata gives null and parseInt throws
            // NumberFormatException; that, like a bad path in setDataSource, propagates to the
            // caller.
            int[] ints = new int[]{Integer.parseInt(width), Integer.parseInt(height)};
            return ints;
        } finally {
            // release runs even when parsing throws, and its own failure is swallowed so it cannot
            // replace the result or the original exception.
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
    }


}
