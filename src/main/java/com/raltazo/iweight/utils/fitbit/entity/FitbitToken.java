package com.raltazo.iweight.utils.fitbit.entity;

/** A token answer of the Fitbit authorisation server. */
public class FitbitToken {
    private String access_token;

    public FitbitToken(String access_token) {
        this.access_token = access_token;
    }

    public String getAccess_token() { return access_token; }
}
