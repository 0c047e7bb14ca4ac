package com.raltazo.iweight.utils.fitbit.entity;

/** A token answer of the Fitbit authorisation server. */
public class FitbitToken {
    private String access_token;
    private String refresh_token;
    private String user_id;
    private long expires_in;

    public FitbitToken(String access_token, String refresh_token, String user_id, long expires_in) {
        this.access_token = access_token;
        this.refresh_token = refresh_token;
        this.user_id = user_id;
        this.expires_in = expires_in;
    }

    public String getAccess_token() { return access_token; }
    public String getRefresh_token() { return refresh_token; }
    public String getUser_id() { return user_id; }
    public long getExpires_in() { return expires_in; }
}
