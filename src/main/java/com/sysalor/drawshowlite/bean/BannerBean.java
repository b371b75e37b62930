/*
 * Holds a list of banner entries plus a separate size count, and each entry carries text fields,
 * click targets and an optional MenusConfigBean.MenusBean. Both classes are Serializable. The
 * embedded menu type is Serializable too, so writing a BannerBean also writes that menu's whole
 * subtree, including its childrenMenus.
 */
package com.sysalor.drawshowlite.bean;

import java.io.Serializable;
import java.util.List;

public class BannerBean implements Serializable {

    private List<ListBean> list;
    /**
     * Set independently of list, and nothing here keeps it equal to list.size(), so callers cannot
     * assume the two agree.
     */
    private int size;

    public List<ListBean> getList() {
        return list;
    }

    public int getSize() {
        return size;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through getList.
     */
    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public static class ListBean implements Serializable {

        private String clickFileName;
        /**
         * Kept apart from clickFileName, and setting one never updates the other.
         */
        private List<String> clickFileNames;
        private String clickMenuId;
        private String fileName;
        private String http;
        private int id;
        private String imgName;
        /**
         * Links an entry to one node of the menu tree described in MenusConfigBean. It stays null
         * until setMenu is called.
         */
        private MenusConfigBean.MenusBean menu;
        private String name;
        private String type;

        public String getClickFileName() {
            return clickFileName;
        }

        public List<String> getClickFileNames() {
            return clickFileNames;
        }

        public String getClickMenuId() {
            return clickMenuId;
        }

        public String getFileName() {
            return fileName;
        }

        public String getHttp() {
            return http;
        }

        public int getId() {
            return id;
        }

        public String getImgName() {
            return imgName;
        }

        public MenusConfigBean.MenusBean getMenu() {
            return menu;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public void setClickFileName(String clickFileName) {
            this.clickFileName = clickFileName;
        }

        public void setClickFileNames(List<String> clickFileNames) {
            this.clickFileNames = clickFileNames;
        }

        public void setClickMenuId(String clickMenuId) {
            this.clickMenuId = clickMenuId;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setHttp(String http) {
            this.http = http;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImgName(String imgName) {
            this.imgName = imgName;
        }

        public void setMenu(MenusConfigBean.MenusBean menu) {
            this.menu = menu;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

    }
}
