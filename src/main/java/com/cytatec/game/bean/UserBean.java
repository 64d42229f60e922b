/*
 * Gson fills this from the login reply's result, and UserCache keeps it. GameUI reads userID for
 * the role upload and for the ExternalBean handed to the game. Some fields have only a setter and
 * some only a getter.
 */
package com.cytatec.game.bean;

/**
 * The logged-in user as the server returns it and UserCache keeps it.
 */
public class UserBean {
    private String userID;
    private String eMail;
    private String phoneNum;
    private String token;
    private String adminToken;
    private int subAccountId;
    private String subAccountName;
    private boolean authentication;
    private boolean iscertify;
    private String realName;
    private String idNumber;
    private int isCoupon;

    /**
     * The only constructor takes a user id; Gson can still create an instance without calling it.
     */
    public UserBean(String userID) {
        this.userID = userID;
    }

    public String getUserID() {
        return userID;
    }

    public void seteMail(String eMail) {
        this.eMail = eMail;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getAdminToken() {
        return adminToken;
    }

    public int getSubAccountId() {
        return subAccountId;
    }

    public void setSubAccountId(int subAccountId) {
        this.subAccountId = subAccountId;
    }

    public void setSubAccountName(String subAccountName) {
        this.subAccountName = subAccountName;
    }

    public void setAuthentication(boolean authentication) {
        this.authentication = authentication;
    }

    public boolean isIscertify() {
        return iscertify;
    }

    public void setIscertify(boolean iscertify) {
        this.iscertify = iscertify;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public int getIsCoupon() {
        return isCoupon;
    }
}
