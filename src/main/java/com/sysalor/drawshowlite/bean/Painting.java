package com.sysalor.drawshowlite.bean;

import com.sysalor.drawshowlite.io.IOHelper;

/**
 * The files of one drawing folder. A tutorial's images end in ".fpng", the user's in ".png".
 */
public class Painting {

    private String mRoot;

    public Painting(String root) {
        mRoot = root;
    }

    public String getRoot() {
        return mRoot;
    }

    public String getSavedFile() {
        return IOHelper.getSavedFilePath(mRoot);
    }

    public String getRecordFolder() {
        return IOHelper.getRecordFolderOf(mRoot);
    }

    public String getUndoFolder() {
        return IOHelper.getUndoFolderOf(mRoot);
    }

    public String getSnapshot(boolean teacherFile) {
        return teacherFile ? IOHelper.getSnapshotFilePath2(mRoot) : IOHelper.getSnapshotFilePath(mRoot);
    }

    public String getThumbnail(boolean teacherFile) {
        return teacherFile ? IOHelper.getThumbnailFilePath2(mRoot) : IOHelper.getThumbnailFilePath(mRoot);
    }
}
