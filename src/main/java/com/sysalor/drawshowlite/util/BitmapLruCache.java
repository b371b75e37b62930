package com.sysalor.drawshowlite.util;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * An in-memory bitmap cache of at most an eighth of the heap.
 */
public class BitmapLruCache {

    /**
     * The limit and sizeOf are both in bytes, so with a 256 MB heap limit, bitmaps totalling 32 MB
     * fit before the least recently used one is dropped.
     */
    private final LruCache<String, Bitmap> mCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    public Bitmap getBitmapLruCache(String key) {
        return mCache.get(key);
    }

    public void addBitmapLruCache(String key, Bitmap bitmap) {
        mCache.put(key, bitmap);
    }

    public void clear() {
        mCache.evictAll();
    }
}
