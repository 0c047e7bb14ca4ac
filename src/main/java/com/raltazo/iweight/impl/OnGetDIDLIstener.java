package com.raltazo.iweight.impl;

/** The server's pages for a scale's DID (DeviceUtils.getDidAppInfo). */
public interface OnGetDIDLIstener {
    void getDID(String didStartPage, String didAboutUs);
}
