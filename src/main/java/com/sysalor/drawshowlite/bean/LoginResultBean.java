/*
 * Holds a customer id, a user name, a message, a success string and a liked-tutorial id string,
 * each with a getter and a setter.
 */
package com.sysalor.drawshowlite.bean;

public class LoginResultBean {

    /**
     * An int, so it reads 0 when unset, unlike the string fields, which read null.
     */
    private int custId;
    private String userName;
    private String msg;
    private String success;
    /**
     * A single string rather than a list, so any splitting into separate ids is left to the
     * caller.
     */
    private String likeTutorialIds;

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getLikeTutorialIds() {
        return likeTutorialIds;
    }

    public void setLikeTutorialIds(String likeTutorialIds) {
        this.likeTutorialIds = likeTutorialIds;
    }
}
