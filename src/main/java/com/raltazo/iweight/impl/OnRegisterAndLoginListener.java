package com.raltazo.iweight.impl;

/** resultType is one of VolleyConnectServer.ResultType. */
public interface OnRegisterAndLoginListener {
    void onRegister(String email, String password, int resultType);

    void onLogin(String email, String password, int resultType);
}
