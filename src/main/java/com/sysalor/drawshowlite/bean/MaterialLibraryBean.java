/*
 * Describes a page of material entries: size and total counts plus a list of ListBean items. A
 * ListBean can contain further ListBean items in materials, so the data forms a tree whose depth
 * the class does not limit.
 */
package com.sysalor.drawshowlite.bean;

import java.io.Serializable;
import java.util.List;

public class MaterialLibraryBean implements Serializable {

    /**
     * size and total are stored separately from list and from each other, and nothing here checks
     * that list.size() matches either one.
     */
    private int size;
    private int total;
    private List<ListBean> list;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable{

        private int id;
        private String name;
        private String fileName;
        /**
         * isGroup and groupId are strings that nothing here reconciles with materials. An item
         * marked as a group may still have a null or empty materials list.
         */
        private String isGroup;
        private String groupId;
        private int collectCnt;
        private int downloadCnt;
        /**
         * The same type as its owner, so each element can hold its own materials, and Java
         * serialization walks the whole tree recursively.
         */
        private List<ListBean> materials;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getIsGroup() {
            return isGroup;
        }

        public void setIsGroup(String isGroup) {
            this.isGroup = isGroup;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public int getCollectCnt() {
            return collectCnt;
        }

        public void setCollectCnt(int collectCnt) {
            this.collectCnt = collectCnt;
        }

        public int getDownloadCnt() {
            return downloadCnt;
        }

        public void setDownloadCnt(int downloadCnt) {
            this.downloadCnt = downloadCnt;
        }

        public List<ListBean> getMaterials() {
            return materials;
        }

        public void setMaterials(List<ListBean> materials) {
            this.materials = materials;
        }
    }
}
