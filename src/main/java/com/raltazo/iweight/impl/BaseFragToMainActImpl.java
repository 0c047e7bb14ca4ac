/*
 * Calls a fragment makes on its host activity: the scale's connection and Bluetooth scanning;
 * pushing users, history, unit and date to the scale; switching between users and visitors;
 * syncing to fitness services; saving a measurement; logging out; and opening records.
 * BaseFragment keeps its host as this type in onAttach.
 */
package com.raltazo.iweight.impl;

import com.raltazo.iweight.entity.UserInfo;

import java.util.List;

import aicare.net.cn.iweightlibrary.entity.User;

/** From a fragment to MainActivity: the scale, users, fitness services and navigation. */
public interface BaseFragToMainActImpl {
    boolean isConnect();

    void connectDevice(String address);

    boolean isBleEnable();

    void startLeScan();

    void stopLeScan();

    void showBleDialog();

    int getConnectState();

    void disConnect();

    void syncUserList(List<User> list);

    void syncUser(User user);

    void updateUser(User user);

    void syncHistory();

    void syncUnit(byte unit);

    void syncDate();

    void getDecimalInfo();

    void changeBabyMode(boolean isBabyMode);

    void changeEnterManually();

    void userChanged(UserInfo userInfo, boolean isChange);

    void changToVisitor(UserInfo user);

    void closeVisitor(boolean goLogin);

    void syncGoogleFit(String userName);

    void syncFitbit(String userName);

    void onSaveData(String userName, float weight, float fat);

    void logout();

    void toRecord();
}
