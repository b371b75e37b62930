package com.sysalor.drawshowlite.bean;

public class VipBean {

    private String success;
    private VipInfoBean vipInfo;

    public String getSuccess() {
        return success;
    }

    public VipInfoBean getVipInfo() {
        return vipInfo;
    }

    /**
     * The privileges of a VIP user. noWaterMark "1" lets shared images go out without the
     * watermark.
     */
    public static class VipInfoBean {

        private String noWaterMark;

        public String getNoWaterMark() {
            return noWaterMark;
        }
    }
}
