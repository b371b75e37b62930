package com.sysalor.drawshowlite.bean;

import java.util.List;

public class ReplyBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One reply. repayCommentId is the comment it answers; isVip is "1" for a VIP author, as in
     * CustInfoBean.
     */
    public static class ListBean {

        private String image;
        private String pendant;
        private int repayCommentId;
        private String custName;
        private String repayCustName;
        private String createTime;
        private String content;
        private String isVip;

        public String getImage() {
            return image;
        }

        public String getPendant() {
            return pendant;
        }

        public int getRepayCommentId() {
            return repayCommentId;
        }

        public String getCustName() {
            return custName;
        }

        public String getRepayCustName() {
            return repayCustName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getContent() {
            return content;
        }

        public boolean isVip() {
            return "1".equals(isVip);
        }
    }
}
