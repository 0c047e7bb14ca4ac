package com.raltazo.iweight.utils.fitbit.entity;

/** The stored Fitbit binding: the app user it belongs to and its token. */
public class FitbitInfo {
    private String userName;
    private String access_token;

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getAccess_token() { return access_token; }
    public void setAccess_token(String access_token) { this.access_token = access_token; }
}
