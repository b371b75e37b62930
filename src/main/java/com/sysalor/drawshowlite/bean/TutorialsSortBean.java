package com.sysalor.drawshowlite.bean;

import java.util.List;

public class TutorialsSortBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A tutorial category. height is the cell height in dp, set locally for the staggered grid.
     */
    public static class ListBean {

        private String id;
        private String name;
        private String thumnailPath;
        private int height;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getThumnailPath() {
            return thumnailPath;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
