/*
 * Holds six string fields with plain accessors, plus isSuccess, which turns the success string
 * into a boolean.
 */
package com.sysalor.drawshowlite.bean;

public class BaseBean {
    private String sessionId;
    private String version;
    private String success;
    private String msg;
    private String url;
    private String image;


    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }


    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    /**
     * Return information 返回信息
     */
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }



    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * True only when success is exactly "000". A null value, surrounding spaces or a shorter form
     * such as "0" all give false, because equals compares the full text. Calling it on the literal
     * means a null success never causes a NullPointerException.
     */
    public boolean isSuccess()
    {
        return "000".equals(getSuccess());
    }
}
