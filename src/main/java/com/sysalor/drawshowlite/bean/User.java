package com.sysalor.drawshowlite.bean;

/**
 * The current user, kept as JSON in the user folder's ".ui" file.
 */
public class User {

    private int custId;
    private boolean logined;
    private String nickName;
    private int loginType;
    private String mail;
    private transient String passWord; // kept in memory only: Gson leaves it out of the ".ui" file
    private String signature;
    private String headIconUrl;
    private VipBean.VipInfoBean vipBean;

    public int getCustId() {
        return custId;
    }

    public void setCustId(int custId) {
        this.custId = custId;
    }

    public boolean isLogined() {
        return logined;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public VipBean.VipInfoBean getVipBean() {
        return vipBean;
    }

    public void setVipBean(VipBean.VipInfoBean vipBean) {
        this.vipBean = vipBean;
    }

    /**
     * VIP only while the server has sent VIP privileges for this user.
     */
    public boolean isVip() {
        return vipBean != null;
    }
}
