/*
 * Holds a success string, a message and a list of MenusBean nodes, which may nest through
 * childrenMenus to form a menu tree. BannerBean.ListBean embeds a single MenusBean, so any field
 * added here also travels with a serialized banner. No success check is built in, unlike
 * BaseBean.isSuccess.
 */
package com.sysalor.drawshowlite.bean;

import java.io.Serializable;
import java.util.List;

public class MenusConfigBean implements Serializable {

    private String success;
    private String msg;
    private List<MenusBean> menus;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<MenusBean> getMenus() {
        return menus;
    }

    public void setMenus(List<MenusBean> menus) {
        this.menus = menus;
    }

    /**
     * Each node mixes boolean flags (hasLabel, isList) with string flags (isUse, isFolder).
     * Callers therefore test them differently: the booleans directly, and the strings by comparing
     * text.
     */
    public static class MenusBean implements Serializable {

        private String createTime;
        private int otherCustId;
        /**
         * Read through isHasLabel, so code expecting hasLabel() or getHasLabel() will not find it.
         */
        private boolean hasLabel;
        private String ico;
        private String newUrl;
        /**
         * Its setter is setList(boolean), which sets a flag rather than a list, unlike
         * BannerBean.setList and the other list setters.
         */
        private boolean isList;
        private String isUse;
        private String name;
        private String remark;
        private String url;
        private String orderId;
        private String updateTime;
        /**
         * id and pid are plain strings. Nothing here checks that a pid names an existing node or
         * that it agrees with childrenMenus.
         */
        private String id;
        private String isFolder;
        private String pid;
        private String bgColor;

        /**
         * Holds child nodes of the same type, so a menu tree of any depth fits. It stays null
         * until set, so walking the tree needs a null check at each level.
         */
        private List<MenusBean> childrenMenus;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getOtherCustId() {
            return otherCustId;
        }

        public void setOtherCustId(int otherCustId) {
            this.otherCustId = otherCustId;
        }

        public boolean isHasLabel() {
            return hasLabel;
        }

        public void setHasLabel(boolean hasLabel) {
            this.hasLabel = hasLabel;
        }

        public String getIco() {
            return ico;
        }

        public void setIco(String ico) {
            this.ico = ico;
        }

        public String getNewUrl() {
            return newUrl;
        }

        public void setNewUrl(String newUrl) {
            this.newUrl = newUrl;
        }

        public boolean isList() {
            return isList;
        }

        public void setList(boolean list) {
            isList = list;
        }

        public String getIsUse() {
            return isUse;
        }

        public void setIsUse(String isUse) {
            this.isUse = isUse;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsFolder() {
            return isFolder;
        }

        public void setIsFolder(String isFolder) {
            this.isFolder = isFolder;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public List<MenusBean> getChildrenMenus() {
            return childrenMenus;
        }

        /**
         * Stores the given list by reference, so later changes the caller makes to it appear in
         * this node.
         */
        public void setChildrenMenus(List<MenusBean> childrenMenus) {
            this.childrenMenus = childrenMenus;
        }

        /**
         * Declared after the methods but behaves like any other field; it stays null until
         * setStyleType is called.
         */
        private String styleType ;

        public String getStyleType() {
            return styleType;
        }

        public void setStyleType(String styleType) {
            this.styleType = styleType;
        }
    }
}
