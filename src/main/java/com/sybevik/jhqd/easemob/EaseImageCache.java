/*
 * Process-wide bitmap cache keyed by a string. It is created lazily as a singleton and backed by
 * an LruCache whose size limit is counted in bytes, not in entries.
 */
package com.sybevik.jhqd.easemob;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * 聊天图片缓存：按图片路径缓存缩略图，占用应用最大内存的1/8
 */
public class EaseImageCache {

    private static EaseImageCache imageCache;

    private LruCache<String, Bitmap> cache;

    private EaseImageCache() {
        // The budget is one eighth of the heap limit in bytes; for example, a 256 MB maxMemory
        // gives a cache of about 32 MB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        cache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Each bitmap is weighed as row bytes times height, so a 100x100 ARGB_8888 bitmap
                // counts as 400 * 100 = 40000 bytes toward the limit.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    public static synchronized EaseImageCache getInstance() {
        if (imageCache == null) {
            imageCache = new EaseImageCache();
        }
        return imageCache;
    }

    public Bitmap put(String key, Bitmap value) {
        // Returns the bitmap that was stored under the same key before, or null; LruCache drops
        // the least recently used entries once the byte budget is exceeded.
        return cache.put(key, value);
    }

    public Bitmap get(String key) {
        return cache.get(key);
    }
}
