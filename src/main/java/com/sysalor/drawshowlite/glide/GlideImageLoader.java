/*
 * Adapts the banner library's image hook to the app's own ImageLoader, treating every banner path
 * as a String.
 */
package com.sysalor.drawshowlite.glide;

import android.content.Context;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        com.sysalor.drawshowlite.util.ImageLoader.loadImage(imageView, 0, 0, (String) path, false);
    }
}
