/*
 * Base home screen that reacts to Bluetooth body scale events and turns them into a subtitle, a
 * pending record list and user syncs. Scanning starts on creation, on Bluetooth turning on, or
 * when the screen is shown again while disconnected. Advertising packets then pick the device and
 * decode weights; other device types get a connection, whose state callbacks update the subtitle.
 * Status callbacks open and close a history batch that onGetFatData fills. Weighing state, scan
 * flag and baby mode live in static fields that every instance shares, and onDestroy resets part
 * of them.
 */
package com.raltazo.iweight.fragment.base;

import aicare.net.cn.iweightlibrary.entity.AlgorithmInfo;
import aicare.net.cn.iweightlibrary.entity.BM15Data;
import aicare.net.cn.iweightlibrary.entity.BroadData;
import aicare.net.cn.iweightlibrary.entity.DecInfo;
import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.WeiData;
import aicare.net.cn.iweightlibrary.utils.AicareBleConfig;
import aicare.net.cn.iweightlibrary.utils.L;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.raltazo.iweight.R;
import com.raltazo.iweight.adapter.BaseMenuAdapter;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.impl.OnSaveDataListener;
import com.raltazo.iweight.ui.AddUserActivity;
import com.raltazo.iweight.ui.AddVisitorActivity;
import com.raltazo.iweight.ui.DeviceRecordActivity;
import com.raltazo.iweight.ui.MainActivity;
import com.raltazo.iweight.ui.ZhShareActivity;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.ui.popupwindow.HomeMenuPopWindow;
import com.raltazo.iweight.ui.popupwindow.QueryDataPopWindow;
import com.raltazo.iweight.ui.popupwindow.UserListPopWindow;
import com.raltazo.iweight.utils.Configs;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.DensityUtils;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.T;
import com.raltazo.iweight.utils.WriteLogHandler;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseHomeFragment extends BaseFragment implements MainActivity.MainActToHomeFragImpl,
        BaseMenuAdapter.OnMenuClickListener, UserListPopWindow.OnUserSelectedListener, OnSaveDataListener {

    /**
     * Weighing states 993 to 999 share weightState with BluetoothAdapter.STATE_OFF and the link
     * codes 1000, 1001 and 1004, which setSubTitle treats as disconnected, connecting and
     * connected, so new codes must not collide with any of them.
     */
    private static final String TAG = "BaseHomeFragment";
    public static final int STATE_TIME_OUT = 993;
    public static final int STATE_HAS_RECORD = 994;
    public static final int STATE_WEIGHT_FINISH = 995;
    public static final int STATE_ADC_MEASURING = 996;
    public static final int STATE_WEIGHTING = 997;
    public static final int STATE_START_WEIGHT = 998;
    public static final int STATE_SCANNING = 999;
    /**
     * The fields from here to weightState are static, so their values carry over from one fragment
     * instance to the next until they are reset.
     */
    public static boolean isBabyMode;
    protected static boolean isNewTest;
    protected static List<Integer> defaultShowItems;
    public static String title;
    public static String subTitle;
    public static boolean showTitle;
    /**
     * -1 matches no state, so a fresh value lets onActivityCreated start a scan.
     */
    public static int weightState = -1;
    /**
     * 本次测量的数据列表
     */
    private ArrayList<FatData> historyDataList;
    private HomeMenuPopWindow homeMenuPopWindow;
    private UserListPopWindow userListPopWindow;
    /**
     * Set after the first call to initHomeBaseData and never cleared in this class, so baby mode
     * comes from the current user only once per process.
     */
    private static boolean isSetBabyMode;
    private QueryDataPopWindow queryDataPopWindow;
    protected static boolean isScanned;
    /**
     * Last device id reported to MainActivity; starting at 0 means the first id other than 0 and
     * 65535 is always reported.
     */
    private int mBM15Did = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Runs before the view is returned, so defaultShowItems and isBabyMode are set before
        // subclasses build on the view.
        initHomeBaseData();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitleLeft(currentUser);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scans only if no scan has run yet, nothing is connected and no scan or connection (1001)
        // is in progress, so recreating the view does not restart a running scan.
        if (!isScanned && impl != null && !impl.isConnect()
                && weightState != STATE_SCANNING
                && weightState != 1001) {
            startScan();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing deviceData makes the next broadcast go through judgeDevice to choose a device
        // again.
        isScanned = false;
        weightState = -1;
        deviceData = null;
    }

    private void initHomeBaseData() {
        // The stored preference is a serialized list; when it is absent, the Configs defaults are
        // serialized first so str2list parses the same format in both cases.
        defaultShowItems = DataUtils.str2list((String) SPUtils.get(getContext(), "DEFAULT_SHOW_ITEMS",
                DataUtils.list2str(Configs.DEFAULT_SHOW_ITEMS)));
        if (!isSetBabyMode) {
            isBabyMode = DataUtils.isBaby(currentUser);
            isSetBabyMode = true;
        }
    }

    /**
     * Stores the state and then picks the subtitle text. Only the connected state 1004 uses the
     * title argument, e.g. a device name. The record state shows text only when the history list
     * is non-empty, and every other code gives an empty subtitle.
     */
    public void setSubTitle(int weightState, String title) {
        setWeightState(weightState);
        if (weightState == STATE_SCANNING) {
            subTitle = getString(R.string.state_scanning_device);
        } else if (weightState == BluetoothAdapter.STATE_OFF) {
            subTitle = getString(R.string.state_ble_disabled);
        } else if (weightState == 1000) {
            subTitle = getString(R.string.state_disconnected);
        } else if (weightState == 1004) {
            subTitle = getString(R.string.state_connected, title);
        } else if (weightState == 1001) {
            subTitle = getString(R.string.state_connecting);
        } else if (weightState == STATE_START_WEIGHT || weightState == STATE_TIME_OUT) {
            subTitle = getString(R.string.state_start_weight);
        } else if (weightState == STATE_WEIGHTING) {
            subTitle = getString(R.string.state_weighting);
        } else if (weightState == STATE_ADC_MEASURING) {
            subTitle = getString(R.string.state_adc_measuring);
        } else if (weightState == STATE_WEIGHT_FINISH) {
            subTitle = getString(R.string.state_weight_finish);
        } else if (weightState == STATE_HAS_RECORD && historyDataList != null && historyDataList.size() > 0) {
            subTitle = getString(R.string.state_has_record, historyDataList.size());
        } else {
            subTitle = "";
        }
        // The parameter hides the static title, so the static field is named in full; the heading
        // stays empty unless showTitle is set.
        setSubTitle(showTitle ? BaseHomeFragment.title : "", subTitle);
    }

    /**
     * Gives the custom name, falls back to the address when the name is empty, and gives "" for a
     * null device.
     */
    protected String getTitle(CustomDeviceData customDeviceData) {
        if (customDeviceData != null) {
            String title = customDeviceData.getCustomName();
            if (TextUtils.isEmpty(title)) {
                title = customDeviceData.getAddress();
            }
            return title;
        }
        return "";
    }

    public static void setWeightState(int weightState) {
        BaseHomeFragment.weightState = weightState;
    }

    @Override
    protected void onTitleMiddleClick(View view) {
        // A tap retries after Bluetooth was off, reconnects to the known address after a
        // disconnect or rescans when there is none, and opens the record list when records are
        // waiting.
        if (weightState == BluetoothAdapter.STATE_OFF) {
            startScan();
        } else if (weightState == 1000) {
            if (deviceData != null && !TextUtils.isEmpty(deviceData.getAddress())) {
                if (impl != null) {
                    impl.connectDevice(deviceData.getAddress());
                }
            } else {
                startScan();
            }
        } else if (weightState == STATE_HAS_RECORD) {
            toDeviceRecord();
        }
    }

    private void toDeviceRecord() {
        Intent intent = new Intent(getContext(), DeviceRecordActivity.class);
        intent.putParcelableArrayListExtra("DEVICE_RECORD_DATA_LIST", historyDataList);
        intent.putExtra("CURRENT_EMAIL", emailAddress);
        // Request code 15 is handled in onActivityResult, which takes back the edited list or
        // clears it.
        startActivityForResult(intent, 15);
    }

    protected void startScan() {
        if (impl != null) {
            // A scan starts only when Bluetooth is on and no device is connected. When a device is
            // already connected, the Bluetooth-off subtitle and the dialog are also shown.
            if (impl.isBleEnable() && !impl.isConnect()) {
                impl.startLeScan();
                isScanned = true;
                setSubTitle(STATE_SCANNING, "");
            } else {
                setSubTitle(BluetoothAdapter.STATE_OFF, "");
                impl.showBleDialog();
            }
        }
    }

    @Override
    public void onGetAicareDevice(BroadData broadData) {
        // Broadcasts can arrive after the fragment has left its activity; getString would then
        // fail.
        if (getActivity() == null || isDetached() || !isAdded()) {
            return;
        }
        if (deviceData == null) {
            judgeDevice(broadData);
        } else {
            // Once a device is chosen, broadcasts from any other address are ignored.
            if (TextUtils.equals(broadData.getAddress(), deviceData.getAddress())) {
                operatorDevice(broadData);
            }
        }
    }

    /**
     * Types 9, 15, 0 and 1 carry weight in the advertisement itself and are decoded here without
     * connecting. Every other type gets a connection, and its data comes through the connection
     * callbacks.
     */
    private void operatorDevice(BroadData broadData) {
        if (broadData.getDeviceType() == 9) {
            deviceData.setSpecificData(broadData.getSpecificData());
            WeiData weightData = DataUtils.bm09Data2WeightData(
                    AicareBleConfig.getBm09Data(deviceData.getAddress(), deviceData.getSpecificData()));
            if (weightData != null) {
                onGetWeightData(weightData);
            }
        } else if (broadData.getDeviceType() == 15) {
            deviceData.setSpecificData(broadData.getSpecificData());
            BM15Data bm15Data = AicareBleConfig.getBm15Data(deviceData.getAddress(), deviceData.getSpecificData());
            int did = bm15Data.getDid();
            // An id past the end of the name table falls back to the first entry.
            if (did >= Configs.DID_DEVICE_NAME.length) {
                deviceData.setCustomName(Configs.DID_DEVICE_NAME[0]);
            } else {
                deviceData.setCustomName(Configs.DID_DEVICE_NAME[did]);
            }
            // MainActivity hears only about real id changes; 0 and 65535 are skipped, as is the id
            // reported last.
            if (did != 0 && did != 65535 && mBM15Did != did) {
                mBM15Did = did;
                FragmentActivity activity = getActivity();
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).onGetDID(did);
                }
            }
            // Map the scale's unit type to the app's weight unit
            int weightUnit;
            // Scale unit 2 or 5 gives app unit 1, 3 or 6 gives 2, and any other value gives 0. For
            // example, a packet with unit type 6 sets every listed user to unit 2.
            switch (bm15Data.getUnitType()) {
                case 2:
                case 5:
                    weightUnit = 1;
                    break;
                case 3:
                case 6:
                    weightUnit = 2;
                    break;
                default:
                    weightUnit = 0;
                    break;
            }
            // When the scale's unit differs from the current user's, every user in the list takes
            // the new unit. The database is updated for the current user's email.
            if (currentUser != null && currentUser.getWeiUnit() != weightUnit) {
                for (UserInfo userInfo : userInfoList) {
                    userInfo.setWeiUnit(weightUnit);
                }
                usersSQLiteDAO.updateWeightUnit(currentUser.getEmail(), weightUnit);
            }
            WeiData weightData = DataUtils.bm15Data2WeightData(bm15Data);
            if (weightData != null) {
                onGetWeightData(weightData);
            }
        } else if (broadData.getDeviceType() == 0
                || broadData.getDeviceType() == 1) {
            deviceData.setSpecificData(broadData.getSpecificData());
            WeiData weightData = AicareBleConfig.getWeightData(deviceData.getSpecificData());
            if (weightData != null) {
                onGetWeightData(weightData);
            }
        } else {
            connectDevice(broadData.getAddress());
        }
    }

    private void judgeDevice(BroadData broadData) {
        // With no bound devices, the first scale heard is adopted as an unbound device.
        if (deviceDataList.size() == 0) {
            WriteLogHandler.getInstance().writeLog("扫描到设备:" + broadData.getAddress()
                    + " 设备类型:" + broadData.getDeviceType() + " 绑定设备数0");
            deviceData = DataUtils.broadData2DeviceData(broadData, emailAddress, false);
            operatorDevice(broadData);
        } else {
            int index = DataUtils.getDeviceIndex(deviceDataList, broadData.getAddress());
            if (index != -1) {
                WriteLogHandler.getInstance().writeLog("扫描到设备:" + broadData.getAddress()
                        + " 设备类型:" + broadData.getDeviceType() + " 在绑定设备列表中");
                // A bound device takes the broadcast's device type, because operatorDevice chooses
                // its decoding by that type.
                deviceData = deviceDataList.get(index);
                deviceData.setDeviceType(broadData.getDeviceType());
                operatorDevice(broadData);
            } else {
                // A device that is not bound is only logged; deviceData stays null, so later
                // broadcasts are checked again.
                WriteLogHandler.getInstance().writeLog("扫描到设备:" + broadData.getAddress()
                        + " 设备类型:" + broadData.getDeviceType() + " 不在绑定设备列表中");
            }
        }
    }

    private void connectDevice(String address) {
        if (impl != null) {
            WriteLogHandler.getInstance().writeLog("连接设备:" + address);
            impl.connectDevice(address);
        }
    }

    @Override
    public void onGetWeightData(WeiData weiData) {
        // Weight is ignored unless a scan has run and the fragment is attached.
        if (weiData != null && isScanned && getActivity() != null && !isDetached() && isAdded()) {
            // Command type 1 marks a new test and shows the weighing subtitle.
            if (weiData.getCmdType() == 1) {
                if (!isNewTest) {
                    isNewTest = true;
                }
                setSubTitle(STATE_WEIGHTING, "");
            }
        }
    }

    /**
     * Subclasses that override this must call it, since it owns the history batch and the subtitle
     * changes.
     */
    @CallSuper
    @Override
    public void onGetSettingStatus(int status) {
        if (!isScanned) return;
        switch (status) {
            // Statuses 1 and 4 both show the timeout state, which reads the same as the
            // start-weighing state.
            case 1:
                setSubTitle(STATE_TIME_OUT, "");
                break;
            case 3:
                WriteLogHandler.getInstance().writeLog("秤发生错误,超载");
                break;
            case 18:
                // Status 18 closes the batch that status 17 opened. The records are matched to
                // users, the record subtitle is shown if any arrived, and users are synced to the
                // scale.
                if (historyDataList != null) {
                    WriteLogHandler.getInstance().writeLog("秤发送历史数据完成size:" + historyDataList.size());
                    DataUtils.confirmData(userInfoList, historyDataList, usersSQLiteDAO);
                }
                setSubTitle(STATE_HAS_RECORD, "");
                syncUserList();
                break;
            case 4:
                setSubTitle(STATE_TIME_OUT, "");
                break;
            case 16:
                WriteLogHandler.getInstance().writeLog("秤没有历史数据");
                // With no history, the user list is synced right away, as after a completed batch.
                syncUserList();
                break;
            case 17:
                // A new list replaces the previous one, so onGetFatData adds only records from
                // this batch.
                historyDataList = new ArrayList<>();
                WriteLogHandler.getInstance().writeLog("秤开始发送历史数据");
                break;
            case 6:
                WriteLogHandler.getInstance().writeLog("同步单位成功");
                break;
            case 7:
                WriteLogHandler.getInstance().writeLog("同步单位失败");
                break;
            case 8:
                WriteLogHandler.getInstance().writeLog("同步时间成功");
                break;
            case 9:
                WriteLogHandler.getInstance().writeLog("同步时间失败");
                break;
            case 10:
                WriteLogHandler.getInstance().writeLog("同步用户成功");
                break;
            case 11:
                WriteLogHandler.getInstance().writeLog("同步用户失败");
                break;
            case 21:
                WriteLogHandler.getInstance().writeLog("阻抗测量失败");
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetFatData(boolean isSaveData, FatData bodyFatData) {
        // The BMR is corrected before the record is stored, so the history holds the corrected
        // value.
        if (isScanned && currentUser != null && bodyFatData != null
                && getActivity() != null && !isDetached() && isAdded()) {
            float bmr = resetBmr(DataUtils.getKgWeight(bodyFatData), bodyFatData.getBmr());
            bodyFatData.setBmr(bmr);
            L.e(TAG, "isHistory: " + isSaveData);
            L.e(TAG, "bodyFatData: " + bodyFatData);
            // Only records flagged for saving go into the batch, and only while a batch from
            // status 17 is open.
            if (isSaveData && historyDataList != null) {
                historyDataList.add(bodyFatData);
            }
        }
    }

    private void syncUserList() {
        // Sends the users only when there are some; the scale receives them in the converted form
        // from DataUtils.
        if (impl != null && userInfoList.size() > 0) {
            WriteLogHandler.getInstance().writeLog("第二步:同步用户列表");
            impl.syncUserList(DataUtils.userInfoList2UserList(userInfoList));
        }
    }

    @Override
    public void onGetResult(int what, String result) {
        Log.i("TAG", "index " + what + " result " + result);
        switch (what) {
            case 0:
            	WriteLogHandler.getInstance().writeLog("蓝牙版本:"+result);
                break;
            case 4:
            	WriteLogHandler.getInstance().writeLog("阻抗测量成功:"+result);
                break;
            default:
                break;
        }
    }

    @Override
    public void onGetDecimalInfo(DecInfo decInfo) {
        WriteLogHandler.getInstance().writeLog("获取到小数信息:" + decInfo.toString());
    }

    @Override
    public void onGetAlgorithmInfo(AlgorithmInfo bfAlgorithm) {
        WriteLogHandler.getInstance().writeLog("获取到算法id:" + bfAlgorithm.getAlgorithmId());
    }

    /**
     * Requires a non-null currentUser, which onGetFatData checks. It computes weight × 9.5 +
     * height × 1.85 + 6550 − age × 47 / 10. For example, weight 60, height 170 and age 30 give 570
     * + 314.5 + 6550 − 141 = 7293.5.
     */
    private float resetBmr(float weight, float bmr) {
        // For female users, correct a BMR that matches the male formula
        double maleBmr = (weight * 950000.0F + currentUser.getHeight() * 185000) / 100000.0F + 6550.0F
                - currentUser.getAge() * 47 / 10;

        double diff = Math.abs(maleBmr - bmr);

        // Only for sex 2, and only when the reported value is within 10 of that figure, is 5895
        // subtracted; a reported 7290 becomes 1395.
        if (currentUser.getSex() == 2 && diff < 10.0) {
            return bmr - 5895.0F;
        } else {
            return bmr;
        }
    }

    @Override
    public void onStateChanged(String deviceAddress, int state, boolean isFactory) {
        // Link changes are ignored until a scan has run.
        if (!isScanned) return;
        L.e(TAG, "deviceAddress: " + deviceAddress + "; weightState: " + state);
        switch (state) {
            case 1000:
                // A disconnect ends the current test, so the next type 1 weight marks a new one.
                isNewTest = false;
                if (isFactory) {
                    // With the factory flag, the chosen device is dropped and the subtitle is left
                    // alone; the next broadcast runs judgeDevice again.
                    deviceData = null;
                } else {
                    setSubTitle(state, getTitle(deviceData));
                }
                WriteLogHandler.getInstance().writeLog("连接断开:" + deviceAddress);
                break;
            case 1004:
                setSubTitle(state, getTitle(deviceData));
                WriteLogHandler.getInstance().writeLog("连接成功:" + deviceAddress);
                break;
            case 1001:
                setSubTitle(state, getTitle(deviceData));
                break;
            default:
                break;
        }
    }

    @Override
    public void onBluetoothStateChanged(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                startScan();
                break;
            case BluetoothAdapter.STATE_OFF:
                // Clearing isScanned makes the later callbacks that check it ignore events until a
                // scan runs again.
                if (isScanned) {
                    setSubTitle(state, "");
                    isScanned = false;
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onTitleLeftClick(View view) {
        showUserListPopWindow(view);
    }

    private void showUserListPopWindow(View targetView) {
        if (currentUser == null) {
            return;
        }
        // The window is built once per showing and dropped on dismiss, so the next tap rebuilds it
        // from the current user list.
        if (userListPopWindow == null) {
            userListPopWindow = new UserListPopWindow(getContext(), userInfoList, currentUser.getName(), this);
            userListPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideUserListPopWindow();
                }
            });
        }
        // Placed 6dp from the start edge and a quarter below the anchor's height; a 48px anchor
        // gives y = 60.
        userListPopWindow.showAtLocation(targetView, Gravity.START | Gravity.TOP,
                DensityUtils.dp2px(getContext(), 6.0F), targetView.getHeight() * 5 / 4);
    }

    private void hideUserListPopWindow() {
        if (userListPopWindow != null) {
            userListPopWindow.dismiss();
            userListPopWindow = null;
        }
    }

    @Override
    protected void onTitleRightClick(View view) {
        showHomeMenu(view);
    }

    private void showHomeMenu(View targetView) {
        if (homeMenuPopWindow == null) {
            // Built with the current baby-mode flag and whether the current user is a baby.
            // Rebuilt after each dismiss, so the menu reflects changes made since.
            boolean isBabyUser = DataUtils.isBaby(currentUser);
            homeMenuPopWindow = new HomeMenuPopWindow(getContext(), this, isBabyMode, isBabyUser);
            homeMenuPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideHomeMenu();
                }
            });
        }
        // Offset 5dp from the end edge; a 48px anchor gives y = 48 × 9 / 8 = 54.
        homeMenuPopWindow.showAtLocation(targetView, Gravity.END | Gravity.TOP, DensityUtils.dp2px(getContext(), 5.0F),
                targetView.getHeight() * 9 / 8);
    }

    private void hideHomeMenu() {
        if (homeMenuPopWindow != null) {
            homeMenuPopWindow.dismiss();
            homeMenuPopWindow = null;
        }
    }

    protected void showQueryDataPop(FatData bodyFatData) {
        if (getActivity() == null || isDetached() || !isAdded()) {
            return;
        }
        // While the window is open, later calls reuse it with the record from the first call.
        if (queryDataPopWindow == null) {
            queryDataPopWindow = new QueryDataPopWindow(getContext(), userInfoList, currentUser, bodyFatData,
                    isBabyMode, this);
            queryDataPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hideQueryDataPop();
                }
            });
        }
        // Anchored to the toolbar title at the top with no offset.
        queryDataPopWindow.showAtLocation(toolBarTitle, Gravity.TOP, 0, 0);
    }

    private void hideQueryDataPop() {
        if (queryDataPopWindow != null) {
            queryDataPopWindow.dismiss();
            queryDataPopWindow = null;
        }
    }

    @Override
    public void onMenuClick(int menuType) {
        L.e(TAG, "menuType = " + menuType);
        // The menu closes before any action, even when no user is selected and nothing else
        // happens.
        hideHomeMenu();
        if (currentUser == null) {
            return;
        }
        switch (menuType) {
            case 1:
            case 4:
                // Menu types 1 and 4 both pass the current baby-mode flag to impl.
                if (impl != null) {
                    impl.changeBabyMode(isBabyMode);
                }
                break;
            case 0:
                // Sharing is refused for users under 6.
                if (currentUser.getAge() < 6) {
                    T.showShort(getContext(), R.string.not_support_share);
                } else {
                    Intent intent = new Intent(getContext(), ZhShareActivity.class);
                    intent.putExtra("SHARE_USER_NAME", currentUser.getName());
                    startActivity(intent);
                }
                break;
            case 5:
                if (impl != null) {
                    impl.changeEnterManually();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onUserSelected(int position) {
        hideUserListPopWindow();
        currentUser = userInfoList.get(position);
        // A stored weight of exactly 0 means no data is loaded yet, so the latest stored record is
        // read from the user's table.
        if (currentUser.getFatData().getWeight() == 0f) {
            currentUser.setFatData(usersSQLiteDAO.getLatestData(currentUser.getDataTableName()));
        }
        currentUserChanged();
        // The scale gets the new user only while connected.
        if (impl != null && impl.isConnect()) {
            impl.syncUser(DataUtils.userInfo2User(currentUser));
        }
    }

    /**
     * The name saved here is the key for the current user in the preferences. Baby mode is
     * recomputed after every switch, unlike the once-only setup in initHomeBaseData.
     */
    protected void currentUserChanged() {
        // 设置标题中用户头像的显示
        setTitleLeft(currentUser);
        if (currentUser != null) {
            SPUtils.put(MyApplication.getInstance().getApplicationContext(), StringConstant.SP_CurrentUserName,
                    currentUser.getName());
        }
        isBabyMode = DataUtils.isBaby(currentUser);
        if (impl != null) {
            impl.userChanged(currentUser, true);
        }
        L.e(TAG, "当前用户：" + currentUser);
        L.e(TAG, "当前用户列表：" + userInfoList.size());
    }

    @Override
    public void onAddUserClicked() {
        hideUserListPopWindow();
        // Adding stops at MAX_USER_NUMBER users; otherwise the add-user screen opens with request
        // code 0.
        if (userInfoList.size() >= StringConstant.MAX_USER_NUMBER) {
            T.showShort(getContext(), R.string.cannot_add_more_user);
        } else {
            openActForResult(AddUserActivity.class, 0, emailAddress, null);
        }
    }

    @Override
    public void onVisitorUse() {
        hideUserListPopWindow();
        // Request code 1 returns the visitor handled in onActivityResult.
        home2AddVisitor(AddVisitorActivity.class, visitor, 1);
    }

    @Override
    protected int setTitleType() {
        return 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 0 and 14 both come from the add-user screen, with or without a record. On success
        // the whole user list is resent, since a user may have been added.
        if ((requestCode == 0 || requestCode == 14)
                && resultCode == Activity.RESULT_OK) {
            currentUserChanged();
            if (impl != null && impl.isConnect()) {
                impl.syncUserList(DataUtils.userInfoList2UserList(userInfoList));
            }
        } else if (requestCode == 15 && resultCode == Activity.RESULT_OK) {
            // Data is assumed non-null for a successful record result. Deleting records empties
            // the history and returns the state to start weighting; otherwise the records still
            // pending are kept.
            if (data.hasExtra("DEVICE_RECORD_DELETE")) {
                weightState = STATE_START_WEIGHT;
                historyDataList = null;
                setSubTitle(weightState, "");
            } else {
                historyDataList = data.getParcelableArrayListExtra("DEVICE_RECORD_DATA_LIST");
                setSubTitle(weightState, "");
            }
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK && impl != null) {
            impl.changToVisitor(data.getParcelableExtra("USER_INFO"));
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The current user may have been edited on another screen: the home shows it as stored.
        if (!hidden && currentUser != visitor) {
            reloadUsers();
            setTitleLeft(currentUser);
        }
        // On being shown again while Bluetooth is on and nothing is connected or connecting, the
        // chosen device is dropped and the scan restarts.
        if (!hidden && impl != null && !impl.isConnect() && weightState != 1001 && impl.isBleEnable()) {
            deviceData = null;
            startScan();
        }
    }

    @Override
    public void onSaveData(UserInfo userInfo) {
        // Users are compared by name, so saving the current user, or a user with the same name,
        // changes nothing.
        if (TextUtils.equals(userInfo.getName(), currentUser.getName())) {
            return;
        }
        currentUser = userInfo;
        currentUserChanged();
        if (impl != null && impl.isConnect()) {
            impl.syncUser(DataUtils.userInfo2User(currentUser));
        }
    }

    @Override
    public void toAddUser(FatData fatData) {
        // Request code 14 opens the add-user screen with a record and shares the success branch of
        // code 0 in onActivityResult.
        openActForResult(AddUserActivity.class, 14, emailAddress, fatData);
    }

    @Override
    public void onCancel() {

    }
}
