package com.sysalor.drawshowlite.bean;

public class ReviewInfoBean {

    public static class ListBean {
    }
}
