/*
 * Helpers for video output paths, a damaged-file check and signed playback URLs. videoPlayerKey
 * appends an expiry t and an MD5 sign made from the key, the URL's directory and t, with md5
 * giving the hex digest.
 */
package com.sybevik.jhqd.video.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.sybevik.jhqd.bean.video.VideoFileInfoBean;
import com.sybevik.jhqd.constances.AppConstant;

import java.io.File;
import java.security.MessageDigest;

/**
 * 视频工具类
 */
public class VideoUtil {

    /**
     * 防盗链签名的有效时长（秒）
     */
    private static final long KEY_EXPIRE_TIME = 24 * 60 * 60;

    /**
     * 生成（合成、剪切）视频的输出路径
     */
    public static String getVideoOkPath() {
        File dir = new File(AppConstant.VIDEO_OK_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is the current millisecond time joined straight to VIDEO_OK_PATH. That path
        // must therefore end with a separator, and two calls in the same millisecond get the same
        // path.
        return AppConstant.VIDEO_OK_PATH + System.currentTimeMillis() + ".mp4";
    }

    /**
     * 视频文件是否损坏（读不出时长）
     */
    public static boolean isVideoDamaged(VideoFileInfoBean fileInfo) {
        return fileInfo.getDuration() <= 0;
    }

    /**
     * 点播防盗链地址：url?t=过期时间(16进制秒)&sign=md5(key + 目录 + t)；没有 key 时原样返回
     */
    public static String videoPlayerKey(String videoUrl, String key) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(videoUrl)) {
            return videoUrl;
        }
        String path = Uri.parse(videoUrl).getPath();
        // The directory keeps its trailing slash: "/v/a/b.mp4" gives "/v/a/".
        String dir = path == null ? "/" : path.substring(0, path.lastIndexOf("/") + 1);
        // t is the hex form of now plus 24 hours in seconds. For example, a sum of 255 gives "ff".
        String t = Long.toHexString(System.currentTimeMillis() / 1000 + KEY_EXPIRE_TIME);
        String sign = md5(key + dir + t);
        return videoUrl + (videoUrl.contains("?") ? "&" : "?") + "t=" + t + "&sign=" + sign;
    }

    private static String md5(String str) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking to 0..255 and padding to two digits yields 32 lowercase hex characters.
                // Any failure returns "", which leaves sign empty.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
