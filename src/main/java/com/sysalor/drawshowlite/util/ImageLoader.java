package com.sysalor.drawshowlite.util;

import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;

/**
 * Loads images into views with Glide. A size of Integer.MIN_VALUE (Target.SIZE_ORIGINAL) keeps
 * the image's own size; 0 as a drawable id means none.
 */
public class ImageLoader {

    public static void loadImage(ImageView view, String url) {
        loadImage(view, 0, 0, url, true);
    }

    public static void loadImage(ImageView view, String url, boolean animate) {
        loadImage(view, 0, 0, url, animate);
    }

    public static void loadImage(ImageView view, int[] size, String url) {
        Glide.with(view.getContext()).load(url).override(size[0], size[1]).into(view);
    }

    /**
     * animate false shows the image at once, as round avatar views need.
     */
    public static void loadImage(ImageView view, int placeholderRes, int errorRes, String url, boolean animate) {
        DrawableRequestBuilder<String> request = Glide.with(view.getContext()).load(url);
        if (placeholderRes != 0) {
            request = request.placeholder(placeholderRes);
        }
        if (errorRes != 0) {
            request = request.error(errorRes);
        }
        if (!animate) {
            request = request.dontAnimate();
        }
        request.into(view);
    }
}
