/*
 * Glide module that replaces the default caches: a 200 MiB disk cache in a "cache" folder of the
 * external cache storage, plus a memory cache and a bitmap pool each sized at a tenth of the
 * maximum heap, with ARGB_8888 as the preferred decode format.
 */
package com.sysalor.drawshowlite.glide;

import android.content.Context;

import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;

/**
 * desc to change the default configurations in glide
 * 修改 Glide 的磁盘缓存、内存缓存、Bitmap 缓存池和默认图片颜色模式。
 */
public class GlideConfig implements GlideModule {

    // 磁盘缓存的大小
    int diskSize = 200 * 1024 * 1024;
    // 内存缓存的大小
    int memorySize = (int) Runtime.getRuntime().maxMemory() / 10;

    /**
     * The cast applies to maxMemory before the division; with a 256 MiB heap, memorySize is
     * 268435456 / 10 = 26843545 bytes for each of the two pools, so together they can take a fifth
     * of the heap.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 设置自定义的磁盘缓存路径和缓存大小
        builder.setDiskCache(new ExternalCacheDiskCacheFactory(context, "cache", diskSize));
        // 设置自定义的内存缓存大小
        builder.setMemoryCache(new LruResourceCache(memorySize));
        // 设置 Bitmap 缓存池大小
        builder.setBitmapPool(new LruBitmapPool(memorySize));

        // 设置默认的图片颜色的模式
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    /**
     * No custom loaders or decoders are registered; Glide keeps its defaults.
     */
    @Override
    public void registerComponents(Context context, Glide glide) {

    }
}
