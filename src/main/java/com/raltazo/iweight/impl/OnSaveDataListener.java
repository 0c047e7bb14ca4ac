package com.raltazo.iweight.impl;

import com.raltazo.iweight.entity.UserInfo;

import aicare.net.cn.iweightlibrary.entity.FatData;

/** Answers of the pop-up that asks whose measurement it is. */
public interface OnSaveDataListener {
    void onSaveData(UserInfo userInfo);

    void toAddUser(FatData fatData);

    void onCancel();
}
