package com.sysalor.drawshowlite.bean;

public class MsgCheckResultBean {

    /**
     * "true" when there are unread messages; noReadCnt is their count as a decimal string.
     */
    private String isReaded;
    private String noReadCnt;

    public String getIsReaded() {
        return isReaded;
    }

    public String getNoReadCnt() {
        return noReadCnt;
    }
}
