package com.raltazo.iweight.utils.fitbit.entity;

/** The stored Fitbit binding: the app user it belongs to and its token. */
public class FitbitInfo {
    private String userName;
    private String access_token;
    private String refresh_token;
    private String user_id;
    private long expiresAt;

    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getAccess_token() { return access_token; }
    public void setAccess_token(String access_token) { this.access_token = access_token; }
    public String getRefresh_token() { return refresh_token; }
    public void setRefresh_token(String refresh_token) { this.refresh_token = refresh_token; }
    public String getUser_id() { return user_id; }
    public void setUser_id(String user_id) { this.user_id = user_id; }
    public long getExpiresAt() { return expiresAt; }
    public void setExpiresAt(long expiresAt) { this.expiresAt = expiresAt; }
}
