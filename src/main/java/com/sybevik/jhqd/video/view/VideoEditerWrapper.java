package com.sybevik.jhqd.video.view;

import android.graphics.Bitmap;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import java.util.ArrayList;
import java.util.List;

/**
 * 在剪切、编辑页面之间共用的视频编辑器：保存 TXVideoEditer、视频信息、剪切区间、缩略图，
 * 并把预览进度分发给各页面的监听
 */
public class VideoEditerWrapper {

    private static VideoEditerWrapper sInstance;

    private TXVideoEditer mTXVideoEditer;
    private TXVideoEditConstants.TXVideoInfo mTXVideoInfo;
    private long mCutterStartTime;
    private long mCutterEndTime;
    private String mBGMPath;
    private List<ThumbnailBitmapInfo> mThumbnailList = new ArrayList<>();
    private final List<TXVideoPreviewListenerWrapper> mPreviewWrapperList = new ArrayList<>();

    private TXVideoEditer.TXVideoPreviewListener mTXVideoPreviewListener = new TXVideoEditer.TXVideoPreviewListener() {
        @Override
        public void onPreviewProgress(int time) {
            synchronized (mPreviewWrapperList) {
                for (TXVideoPreviewListenerWrapper wrapper : mPreviewWrapperList) {
                    wrapper.onPreviewProgressWrapper(time);
                }
            }
        }

        @Override
        public void onPreviewFinished() {
            synchronized (mPreviewWrapperList) {
                for (TXVideoPreviewListenerWrapper wrapper : mPreviewWrapperList) {
                    wrapper.onPreviewFinishedWrapper();
                }
            }
        }
    };

    private VideoEditerWrapper() {
    }

    public static synchronized VideoEditerWrapper getInstance() {
        if (sInstance == null) {
            sInstance = new VideoEditerWrapper();
        }
        return sInstance;
    }

    public void setEditer(TXVideoEditer editer) {
        mTXVideoEditer = editer;
        if (mTXVideoEditer != null) {
            mTXVideoEditer.setTXVideoPreviewListener(mTXVideoPreviewListener);
        }
    }

    public TXVideoEditer getEditer() {
        return mTXVideoEditer;
    }

    public void setTXVideoInfo(TXVideoEditConstants.TXVideoInfo info) {
        mTXVideoInfo = info;
    }

    public TXVideoEditConstants.TXVideoInfo getTXVideoInfo() {
        return mTXVideoInfo;
    }

    public void setCutterStartTime(long startTime, long endTime) {
        mCutterStartTime = startTime;
        mCutterEndTime = endTime;
    }

    public long getCutterStartTime() {
        return mCutterStartTime;
    }

    public long getCutterEndTime() {
        return mCutterEndTime;
    }

    public void saveBGM(String path) {
        mBGMPath = path;
    }

    public void addThumbnailBitmap(long timeMs, Bitmap bitmap) {
        mThumbnailList.add(new ThumbnailBitmapInfo(timeMs, bitmap));
    }

    public void addTXVideoPreviewListenerWrapper(TXVideoPreviewListenerWrapper listener) {
        synchronized (mPreviewWrapperList) {
            if (!mPreviewWrapperList.contains(listener)) {
                mPreviewWrapperList.add(listener);
            }
        }
    }

    public void removeTXVideoPreviewListenerWrapper(TXVideoPreviewListenerWrapper listener) {
        synchronized (mPreviewWrapperList) {
            mPreviewWrapperList.remove(listener);
        }
    }

    /**
     * 清空所有状态（编辑器由使用它的页面自己释放）
     */
    public void clear() {
        if (mTXVideoEditer != null) {
            mTXVideoEditer.setTXVideoPreviewListener(null);
            mTXVideoEditer = null;
        }
        mTXVideoInfo = null;
        mCutterStartTime = 0;
        mCutterEndTime = 0;
        mBGMPath = null;
        mThumbnailList.clear();
        synchronized (mPreviewWrapperList) {
            mPreviewWrapperList.clear();
        }
    }

    private static class ThumbnailBitmapInfo {
        long ptsMs;
        Bitmap bitmap;

        ThumbnailBitmapInfo(long ptsMs, Bitmap bitmap) {
            this.ptsMs = ptsMs;
            this.bitmap = bitmap;
        }
    }

    public interface TXVideoPreviewListenerWrapper {
        void onPreviewProgressWrapper(int timeMs);

        void onPreviewFinishedWrapper();
    }
}
