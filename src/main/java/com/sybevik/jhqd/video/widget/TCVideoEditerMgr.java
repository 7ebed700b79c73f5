/*
 * Reads local videos and images from the Android media store into VideoFileInfoBean lists, newest
 * modified first, and tags each item with TYPE_VIDEO or TYPE_PICTURE. One instance is created on
 * the first getInstance call and keeps the application's ContentResolver, so later Context
 * arguments are ignored. Each query walks its cursor once and closes it. When the provider returns
 * no cursor, the result is an empty list.
 */
package com.sybevik.jhqd.video.widget;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.sybevik.jhqd.bean.video.VideoFileInfoBean;

import java.util.ArrayList;

/**
 * 从媒体库读取本机的视频和图片
 */
public class TCVideoEditerMgr {

    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_PICTURE = 1;

    private static TCVideoEditerMgr sInstance;

    private ContentResolver mContentResolver;

    private TCVideoEditerMgr(Context context) {
        // The application context is used so the singleton does not hold on to the Activity that
        // first asked for it.
        mContentResolver = context.getApplicationContext().getContentResolver();
    }

    public static synchronized TCVideoEditerMgr getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TCVideoEditerMgr(context);
        }
        return sInstance;
    }

    public ArrayList<VideoFileInfoBean> getAllVideo() {
        ArrayList<VideoFileInfoBean> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DISPLAY_NAME, MediaStore.Video.Media.DURATION};
        // Only path, display name and duration are requested; sorting by DATE_MODIFIED desc puts
        // recent files first.
        Cursor cursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Video.Media.DATE_MODIFIED + " desc");
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            VideoFileInfoBean fileItem = new VideoFileInfoBean();
            // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing from
            // the projection.
            fileItem.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
            fileItem.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DISPLAY_NAME)));
            // Media store video durations are in milliseconds.
            fileItem.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
            fileItem.setFileType(TYPE_VIDEO);
            videos.add(fileItem);
        }
        cursor.close();
        return videos;
    }

    public ArrayList<VideoFileInfoBean> getAllPictrue() {
        ArrayList<VideoFileInfoBean> pictures = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DISPLAY_NAME};
        Cursor cursor = mContentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
        if (cursor == null) {
            return pictures;
        }
        while (cursor.moveToNext()) {
            // Images have no duration column, so the bean's duration is left unset.
            VideoFileInfoBean fileItem = new VideoFileInfoBean();
            fileItem.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
            fileItem.setFileName(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)));
            fileItem.setFileType(TYPE_PICTURE);
            pictures.add(fileItem);
        }
        cursor.close();
        return pictures;
    }
}
