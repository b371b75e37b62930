package com.sysalor.drawshowlite.glide;

import android.content.Context;

import com.bumptech.glide.d.a;
import com.bumptech.glide.i;
import com.bumptech.glide.j;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.b.f;
import com.bumptech.glide.load.engine.b.h;

/**
 * desc to change the default configurations in glide
 * 修改 Glide 的磁盘缓存、内存缓存、Bitmap 缓存池和默认图片颜色模式。
 */
public class GlideConfig implements a {

    // 磁盘缓存的大小
    int diskSize = 200 * 1024 * 1024;
    // 内存缓存的大小
    int memorySize = (int) Runtime.getRuntime().maxMemory() / 10;

    /**
     * The cast binds before the division, so maxMemory is narrowed to int and then divided. A 256
     * MiB heap gives 268435456 / 10 = 26843545 bytes. The same figure sizes both in-memory
     * builders below. diskSize is 209715200 bytes.
     */
    @Override
    public void applyOptions(Context context, j builder) {
        // 设置自定义的磁盘缓存路径和缓存大小
        builder.a(new f(context, "cache", diskSize));
        // 设置自定义的内存缓存大小
        builder.a(new h(memorySize));
        // 设置 Bitmap 缓存池大小
        builder.a(new com.bumptech.glide.load.engine.a.f(memorySize));

        // 设置默认的图片颜色的模式
        builder.a(DecodeFormat.PREFER_ARGB_8888);
    }

    @Override
    public void registerComponents(Context context, i registry) {

    }
}
