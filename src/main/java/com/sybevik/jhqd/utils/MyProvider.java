package com.sybevik.jhqd.utils;

import android.support.v4.content.FileProvider;

/**
 * 应用的 FileProvider（拍照、安装包等文件的 content:// 地址）
 */
public class MyProvider extends FileProvider {
}
