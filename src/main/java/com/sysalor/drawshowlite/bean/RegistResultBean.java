package com.sysalor.drawshowlite.bean;

public class RegistResultBean {

    private String success;
    private String msg;
    private int id;

    public String getSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }

    public int getId() {
        return id;
    }
}
