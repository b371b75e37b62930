/*
 * Holds one user's profile and device details as independent fields, almost all strings, with a
 * plain getter and setter for each. The only derived member is isVip, which reads the isVip
 * string; every other accessor returns or stores its field unchanged. Fields start as null, false
 * or 0, except pendant, which starts as an empty string.
 */
package com.sysalor.drawshowlite.bean;

public class CustInfoBean {

    private String lastLoginTime;
    private String password;
    private String userNo;
    private String deviceName;
    private String thirdPartyNo;
    private String sdkVer;
    private String userName;
    private String image;
    /**
     * loginCount is a string, although the follow counts below are ints, so adding to it requires
     * parsing first.
     */
    private String loginCount;
    private String userType;
    private String id;
    /**
     * Typed Object rather than String, so any value may be stored here, and callers must check the
     * runtime type before casting.
     */
    private Object imei;
    private String bytes;
    private String createTime;
    private String simId;
    private String countryCode;
    private String lcd;
    private String androididMacImei;
    private String thirdPartyType;
    private String mac;
    private String netType;
    /**
     * Raw flag text that isVip reads; getIsVip returns it unchanged, including null.
     */
    private String isVip;
    private String androidVer;
    /**
     * signature and signture are two separate fields with their own accessors, and writing one
     * leaves the other unchanged.
     */
    private String signature;
    private String signture;
    private String email;
    private String androidId;
    /**
     * Also typed Object, like imei, so getTocken returns whatever object was stored.
     */
    private Object tocken;
    private String firstLogin;
    private String languageCode;
    private String updateTime;
    private String isAudit;
    /**
     * Primitive ints, so an unset count reads as 0 rather than null and cannot tell missing data
     * from a real zero.
     */
    private int concernMe;
    private int myConcern;
    /**
     * Its accessors are isFollow and setFollow, which match a bean property named follow rather
     * than the field name.
     */
    private boolean isFollow;

    /**
     * Initialised to an empty string so that getPendant returns "" rather than null when no value
     * is set. setPendant can still store null.
     */
    private String pendant = "";


    public String getAndroidId() {
        return androidId;
    }

    public String getAndroidVer() {
        return androidVer;
    }

    public String getAndroididMacImei() {
        return androididMacImei;
    }

    public String getBytes() {
        return bytes;
    }

    /**
     * Returns 0 while no value has been set.
     */
    public int getConcernMe() {
        return concernMe;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstLogin() {
        return firstLogin;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Object getImei() {
        return imei;
    }

    public String getIsAudit() {
        return isAudit;
    }

    public String getIsVip() {
        return isVip;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public String getLcd() {
        return lcd;
    }

    public String getLoginCount() {
        return loginCount;
    }

    public String getMac() {
        return mac;
    }

    public int getMyConcern() {
        return myConcern;
    }

    public String getNetType() {
        return netType;
    }

    public String getPassword() {
        return password;
    }

    public String getPendant() {
        return pendant;
    }

    public String getSdkVer() {
        return sdkVer;
    }

    public String getSignature() {
        return signature;
    }

    public String getSignture() {
        return signture;
    }

    public String getSimId() {
        return simId;
    }

    public String getThirdPartyNo() {
        return thirdPartyNo;
    }

    public String getThirdPartyType() {
        return thirdPartyType;
    }

    public Object getTocken() {
        return tocken;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserNo() {
        return userNo;
    }

    public String getUserType() {
        return userType;
    }

    /**
     * Returns the stored flag, which stays false until setFollow is called.
     */
    public boolean isFollow() {
        return isFollow;
    }

    /**
     * Converts the string flag to a boolean. "1" gives true, while null, "0", "true" or " 1" give
     * false, because only an exact match counts. Unlike getIsVip, which returns the raw string,
     * callers get no way here to tell an unset flag from "0".
     */
    public boolean isVip() {
        return "1".equals(getIsVip());
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAndroidVer(String androidVer) {
        this.androidVer = androidVer;
    }

    public void setAndroididMacImei(String androididMacImei) {
        this.androididMacImei = androididMacImei;
    }

    public void setBytes(String bytes) {
        this.bytes = bytes;
    }

    public void setConcernMe(int concernMe) {
        this.concernMe = concernMe;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstLogin(String firstLogin) {
        this.firstLogin = firstLogin;
    }

    /**
     * The parameter lacks the is prefix, but this writes the isFollow field.
     */
    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Accepts any object, so the stored type depends entirely on the caller.
     */
    public void setImei(Object imei) {
        this.imei = imei;
    }

    public void setIsAudit(String isAudit) {
        this.isAudit = isAudit;
    }

    public void setIsVip(String isVip) {
        this.isVip = isVip;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public void setLcd(String lcd) {
        this.lcd = lcd;
    }

    public void setLoginCount(String loginCount) {
        this.loginCount = loginCount;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMyConcern(int myConcern) {
        this.myConcern = myConcern;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Passing null here replaces the empty-string default, after which getPendant returns null.
     */
    public void setPendant(String pendant) {
        this.pendant = pendant;
    }

    public void setSdkVer(String sdkVer) {
        this.sdkVer = sdkVer;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSignture(String signture) {
        this.signture = signture;
    }

    public void setSimId(String simId) {
        this.simId = simId;
    }

    public void setThirdPartyNo(String thirdPartyNo) {
        this.thirdPartyNo = thirdPartyNo;
    }

    public void setThirdPartyType(String thirdPartyType) {
        this.thirdPartyType = thirdPartyType;
    }

    /**
     * Like setImei, stores any object without checking its type.
     */
    public void setTocken(Object tocken) {
        this.tocken = tocken;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }
}
