/*
 * Contract for an image source that can give Glide a URL for a requested width and height, as well
 * as its base URL.
 */
package com.sybevik.jhqd.utils.glide;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * 自定义资源图片尺寸模型
 */
public interface CustomImageSizeModel {

    GlideUrl requestCustomSizeUrl(int width, int height);

    GlideUrl getBaseUrl();
}
