package com.sysalor.drawshowlite.bean;

import java.io.Serializable;

public class SubmitBean {

    /**
     * One uploaded work. Serializable: it travels in Intents. isVip and status are strings
     * ("1" VIP author; "0" under review); the min/mid file names are the smaller images.
     */
    public static class ListBean implements Serializable {

        private int id;
        private String createCustId;
        private boolean isFollow;
        private boolean isFavorited;
        private boolean followIsVisable;
        private String userName;
        private String name;
        private String image;
        private String pendant;
        private String isVip;
        private String commentCnt;
        private String likeCnt;
        private String downloadCnt;
        private String fileName;
        private String minFileName;
        private String midFileName;
        private double minWidth;
        private double minHeight;
        private String status;
        private String borderColor;

        public int getId() {
            return id;
        }

        public String getCreateCustId() {
            return createCustId;
        }

        public void setCreateCustId(String createCustId) {
            this.createCustId = createCustId;
        }

        public boolean isFollow() {
            return isFollow;
        }

        public void setFollow(boolean follow) {
            isFollow = follow;
        }

        public boolean isFavorited() {
            return isFavorited;
        }

        public boolean isFollowIsVisable() {
            return followIsVisable;
        }

        public String getUserName() {
            return userName;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getPendant() {
            return pendant;
        }

        public String getIsVip() {
            return isVip;
        }

        public boolean isVip() {
            return "1".equals(isVip);
        }

        public String getCommentCnt() {
            return commentCnt;
        }

        public String getLikeCnt() {
            return likeCnt;
        }

        public String getDownloadCnt() {
            return downloadCnt;
        }

        public String getFileName() {
            return fileName;
        }

        public String getMinFileName() {
            return minFileName;
        }

        public String getMidFileName() {
            return midFileName;
        }

        public double getMinWidth() {
            return minWidth;
        }

        public double getMinHeight() {
            return minHeight;
        }

        public String getStatus() {
            return status;
        }

        public String getBorderColor() {
            return borderColor;
        }
    }
}
