/*
 * One instance per process stores each value in its own file under the cache folder's CacheManager
 * directory. Each file is named by Md5Util.encoder of its key, so the same key always maps to the
 * same file. Strings pass through FileUtil as UTF-8 text and bitmaps as PNG, and writing a key
 * again replaces its file.
 */
package com.sysalor.drawshowlite.manager.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sysalor.drawshowlite.util.FileUtil;
import com.sysalor.drawshowlite.util.Md5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Strings and bitmaps kept by key in the app's cache folder, so they outlive the process.
 */
public class CacheManager {

    private static CacheManager sInstance;
    private final File mDir;

    private CacheManager(Context context) {
        mDir = new File(context.getCacheDir(), "CacheManager");
        mDir.mkdirs();
    }

    public static synchronized CacheManager get(Context context) {
        if (sInstance == null) {
            // Only the application context's cache path is used; no context is stored.
            sInstance = new CacheManager(context.getApplicationContext());
        }
        return sInstance;
    }

    private File file(String key) {
        return new File(mDir, Md5Util.encoder(key));
    }

    public void put(String key, String value) {
        FileUtil.writeFile(file(key).getPath(), value);
    }

    public String getAsString(String key) {
        // Null when nothing is stored under the key, as FileUtil.readFile returns null for a
        // missing file.
        return FileUtil.readFile(file(key).getPath());
    }

    public void put(String key, Bitmap bitmap) {
        // An IOException is only printed, and the call returns normally.
        try (FileOutputStream os = new FileOutputStream(file(key))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public Bitmap getAsBitmap(String key) {
        // Null when the file is missing or does not decode.
        return BitmapFactory.decodeFile(file(key).getPath());
    }
}
