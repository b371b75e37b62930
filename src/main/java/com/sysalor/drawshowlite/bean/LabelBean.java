/*
 * Holds three lists of the same LabelsBean type plus a size count, and each label carries only
 * string fields. Both classes are Serializable, so a LabelBean with all its lists can be written
 * through Java serialization, as long as the list implementations are serializable too.
 */
package com.sysalor.drawshowlite.bean;

import java.io.Serializable;
import java.util.List;

public class LabelBean implements Serializable {

    /**
     * Set independently, and nothing links it to the length of any of the three lists.
     */
    private int size;
    /**
     * activLabels, list and recomLabels are separate lists. A label may appear in more than one,
     * and nothing here removes duplicates.
     */
    private List<LabelsBean> activLabels;
    private List<LabelsBean> list;
    private List<LabelsBean> recomLabels;

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<LabelsBean> getActivLabels() {
        return activLabels;
    }

    /**
     * Keeps the passed list itself, so changes the caller makes afterwards remain visible. The
     * other list setters behave the same way.
     */
    public void setActivLabels(List<LabelsBean> activLabels) {
        this.activLabels = activLabels;
    }

    public List<LabelsBean> getList() {
        return list;
    }

    public void setList(List<LabelsBean> list) {
        this.list = list;
    }

    public List<LabelsBean> getRecomLabels() {
        return recomLabels;
    }

    public void setRecomLabels(List<LabelsBean> recomLabels) {
        this.recomLabels = recomLabels;
    }

    public static class LabelsBean  implements Serializable {

        private String name;
        private String id;
        /**
         * Stored as text, so sorting by it as a string puts "10" before "9"; parse it first for
         * numeric order.
         */
        private String orderId;
        private String createTime;
        private String updateTime;
        private String remark;
        private String type;
        private String isUse;
        /**
         * Kept as raw text; any colour parsing happens outside this class.
         */
        private String rgb;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getIsUse() {
            return isUse;
        }

        public void setIsUse(String isUse) {
            this.isUse = isUse;
        }

        public String getRgb() {
            return rgb;
        }

        public void setRgb(String rgb) {
            this.rgb = rgb;
        }
    }
}
