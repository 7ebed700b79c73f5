/*
 * Creates the app's image, log, music and video folders. Each public method maps to one or more
 * AppConstant paths and goes through mkdirs, which does nothing while external storage is not
 * mounted.
 */
package com.sybevik.jhqd.utils.file;

import com.sybevik.jhqd.constances.AppConstant;

import java.io.File;

/**
 * 创建应用需要的文件夹
 */
public class FileInit {

    public void createSaveImage() {
        mkdirs(AppConstant.SAVE_IMG_PATH);
    }

    public void createLog() {
        mkdirs(AppConstant.LOG_PATH);
    }

    public void createCacheImage() {
        mkdirs(AppConstant.CACHE_IMG_PATH);
    }

    public void createMusic() {
        mkdirs(AppConstant.MUSIC_PATH);
    }

    public void createVideo() {
        mkdirs(AppConstant.VIDEO_PATH);
        mkdirs(AppConstant.VIDEO_OK_PATH);
        mkdirs(AppConstant.VIDEO_COVER_PATH);
        mkdirs(AppConstant.VIDEO_CACHE_PATH);
    }

    private void mkdirs(String path) {
        // Without mounted storage the folders are skipped silently. Existing folders are left as
        // they are, and File.mkdirs also creates missing parents.
        if (!FileUtils.isSDCardEnable()) {
            return;
        }
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
    }
}
