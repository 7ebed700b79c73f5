/*
 * Customizes Glide through a GlideModule with ARGB_8888 decoding and a memory cache 1.2 times the
 * size MemorySizeCalculator suggests. It also sets a 500,000,000-byte disk cache in the app's
 * internal cache directory.
 */
package com.sybevik.jhqd.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.GlideModule;
import com.sybevik.jhqd.constances.AppConstant;

public class GlideModel implements GlideModule {
    /**
     * A calculated size of 20,000,000 bytes gives a 24,000,000-byte memory cache; the cast
     * truncates the product to int.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //1.图片解码格式使用ARGB_8888
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);

        //2.让Glide的内存缓存设置      /*使用LRU算法来管理图片*/
        MemorySizeCalculator calculator = new MemorySizeCalculator(context);
        //默认内存缓存大小的1.2倍
        int defaultMemoryCacheSize = (int) (1.2 * calculator.getMemoryCacheSize());
        //Glide可以外界修改内存缓存的大小
        builder.setMemoryCache(new LruResourceCache(defaultMemoryCacheSize));
        //3.更改图片缓存位置
        int diskCacheSize = 500000000;
        //4.磁盘缓存放在内部缓存目录下
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, AppConstant.CACHE_PATH + "glide/", diskCacheSize));
    }

    /**
     * No components are registered, so Glide keeps its default loaders.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {
    }
}
