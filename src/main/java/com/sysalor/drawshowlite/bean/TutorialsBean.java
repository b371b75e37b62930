/*
 * Models a tutorial list response: a list of ListBean items plus an int total, filled only by a
 * JSON parser, since no field here has a setter. Each ListBean mixes server fields, nearly all
 * read-only, with a few values kept on the device. FileUtil.readLessonsFromLocal calls init after
 * parsing each saved bean, which fills the image paths from fileName. Setters exist only for
 * values the client changes after loading: the share and favourite counts, the favourite and like
 * state, the favourite-button flag and the delete mark.
 */
package com.sysalor.drawshowlite.bean;

import com.sysalor.drawshowlite.io.IOHelper;

import java.io.Serializable;
import java.util.List;

public class TutorialsBean {

    /**
     * Stays null if the JSON has no list, so check before iterating;
     * CheckNullUtil.isListNullOrEmpty treats null and empty alike.
     */
    private List<ListBean> list;
    private int total;

    public List<ListBean> getList() {
        return list;
    }

    public int getTotal() {
        return total;
    }

    /**
     * One tutorial. Serializable: it travels in Intents and is kept as JSON in the .data folder
     * once downloaded. step -100 marks an ad item; isNew 1 a new tutorial. followIsVisable,
     * delete and the two local image paths are set on the device, not by the server.
     */
    public static class ListBean implements Serializable {

        private String id;
        private String name;
        private String fileName;
        /**
         * Counts are kept as strings; favoritedCnt alone is an int, and shareCnt is replaced as
         * text.
         */
        private String likeCnt;
        private String shareCnt;
        private String downloadCnt;
        private String commentCnt;
        private int favoritedCnt;
        private double width;
        private double height;
        private int isNew;
        private int step;
        private String labels;
        private String referName;
        private String referUrl;
        private String createTime;
        private boolean isFavorited;
        private boolean isLike;
        private boolean followIsVisable;
        /**
         * Only a mark set through setDelete; nothing in this class removes files.
         */
        private boolean delete;
        /**
         * Null until init runs, like thumbnailPath.
         */
        private String snapshotPath;
        private String thumbnailPath;

        /**
         * Sets the local fields once a list has arrived: the favourite button is shown, and the
         * image paths point at the lesson folder the download unzips into.
         */
        public void init() {
            // Replaces whatever value the saved JSON held, so a stored false does not survive a
            // reload.
            followIsVisable = true;
            // Derived from fileName, so init must run after fileName has been parsed.
            snapshotPath = IOHelper.getSnapshotPath(fileName);
            thumbnailPath = IOHelper.getThumbnailPath(fileName);
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFileName() {
            return fileName;
        }

        public String getLikeCnt() {
            return likeCnt;
        }

        public String getShareCnt() {
            return shareCnt;
        }

        public void setShareCnt(String shareCnt) {
            this.shareCnt = shareCnt;
        }

        public String getDownloadCnt() {
            return downloadCnt;
        }

        public String getCommentCnt() {
            return commentCnt;
        }

        public int getFavoritedCnt() {
            return favoritedCnt;
        }

        public void setFavoritedCnt(int favoritedCnt) {
            this.favoritedCnt = favoritedCnt;
        }

        public double getWidth() {
            return width;
        }

        public double getHeight() {
            return height;
        }

        public int getIsNew() {
            return isNew;
        }

        public int getStep() {
            return step;
        }

        public String getLabels() {
            return labels;
        }

        public String getReferName() {
            return referName;
        }

        public String getReferUrl() {
            return referUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public boolean isFavorited() {
            return isFavorited;
        }

        public void setFavorited(boolean favorited) {
            isFavorited = favorited;
        }

        public boolean isLike() {
            return isLike;
        }

        public void setLike(boolean like) {
            isLike = like;
        }

        public boolean isFollowIsVisable() {
            return followIsVisable;
        }

        public void setFollowIsVisable(boolean followIsVisable) {
            this.followIsVisable = followIsVisable;
        }

        public boolean isDelete() {
            return delete;
        }

        public void setDelete(boolean delete) {
            this.delete = delete;
        }

        public String getSnapshotPath() {
            return snapshotPath;
        }

        public String getThumbnailPath() {
            return thumbnailPath;
        }
    }
}
