package com.sysalor.drawshowlite.bean;

import java.io.Serializable;
import java.util.List;

public class MessageBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One message; Serializable because it is passed to the detail screen as an Intent extra.
     * isReaded is "0" (unread) or "1"; createTime is GMT "yyyy-MM-dd HH:mm:ss".
     */
    public static class ListBean implements Serializable {

        private String id;
        private String title;
        private String body;
        private String createTime;
        private String isReaded;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getIsReaded() {
            return isReaded;
        }

        public void setIsReaded(String isReaded) {
            this.isReaded = isReaded;
        }
    }
}
