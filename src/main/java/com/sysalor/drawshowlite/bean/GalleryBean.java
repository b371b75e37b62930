/*
 * Pairs a working folder with its thumbnail path. signature starts empty, image null and mIsDelete
 * false until they are set directly.
 */
package com.sysalor.drawshowlite.bean;

import android.graphics.Bitmap;

public class GalleryBean {
    public String workingFolder;
    public String thumbnailPath;
    public String signature = "";

    public Bitmap image;
    public boolean mIsDelete;

    public GalleryBean(String sWorkingFolder, String sThumbnailPath) {
        this.workingFolder = sWorkingFolder;
        this.thumbnailPath = sThumbnailPath;
    }
}
