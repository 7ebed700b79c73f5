/*
 * Holds the OSS host, the base URL and the relative folder paths used when storing files. The
 * image folders are built by appending a subfolder name to oss_image.
 */
package com.sybevik.jhqd.ossapi;

public class OssContanct {
    public static final String oss_ip ="oss.app.example";
    public static final String oss_root = System.getProperty("oss.base.url", "https://"+oss_ip+"/");

    public static final String oss_image = "smalltarget/app/image/";//图片

    public static final String oss_photo = oss_image+"album/";//相册文件夹
    public static final String oss_icon = oss_image+"avatar/";//头像文件夹
    public static final String oss_sign = oss_image+"sign/";//打卡照片
    public static final String oss_report = oss_image+"report/";//举报截图
    public static final String oss_reply = oss_image+"reply/";//吐槽看这里截图
    public static final String oss_feedbook = oss_image+"feedbook/";//意见反馈截图
    public static final String oss_android_log = "smalltarget/app/android_log/";//崩溃日志
}
