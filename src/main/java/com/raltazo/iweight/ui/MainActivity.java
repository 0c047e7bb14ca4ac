/*
 * Runs the main screen after login or in visitor mode: it switches between the home, record,
 * community, personal and visitor fragments behind a bottom bar, keeping one shown while the
 * others stay added but hidden. Scale events from the base Bluetooth activity go to whichever home
 * fragment was shown last, through MainActToHomeFragImpl, and fragment requests come back through
 * BaseFragToMainActImpl to the bound WBYBinder. It also drives optional syncing to Google Fit and
 * Fitbit, from the first prompts through browser authorization to per-measurement uploads. A
 * countdown started by the home key or screen off drops the scale connection. Login address, sync
 * user names, weight unit and device id are kept through SPUtils.
 */
package com.raltazo.iweight.ui;

import aicare.net.cn.iweightlibrary.entity.AlgorithmInfo;
import aicare.net.cn.iweightlibrary.entity.BroadData;
import aicare.net.cn.iweightlibrary.entity.DecInfo;
import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.User;
import aicare.net.cn.iweightlibrary.entity.WeiData;
import aicare.net.cn.iweightlibrary.wby.WBYService;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.FitUser;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.fragment.CommunityFragment;
import com.raltazo.iweight.fragment.HomeAdultFragment;
import com.raltazo.iweight.fragment.HomeBabyFragment;
import com.raltazo.iweight.fragment.MyFragment;
import com.raltazo.iweight.fragment.RecordFragment;
import com.raltazo.iweight.fragment.VisitorFragment;
import com.raltazo.iweight.fragment.base.BaseHomeFragment;
import com.raltazo.iweight.impl.BaseFragToMainActImpl;
import com.raltazo.iweight.impl.OnGetDIDLIstener;
import com.raltazo.iweight.ui.base.BaseBleprofileActivity;
import com.raltazo.iweight.ui.base.LocalReceiver;
import com.raltazo.iweight.ui.dialog.FitChangeUserDialog;
import com.raltazo.iweight.ui.dialog.FitSyncDialog;
import com.raltazo.iweight.ui.dialog.GuideDialog;
import com.raltazo.iweight.ui.dialog.SyncFitDialog;
import com.raltazo.iweight.utils.DataUtils;
import com.raltazo.iweight.utils.DeviceUtils;
import com.raltazo.iweight.utils.GoogleFitUtils;
import com.raltazo.iweight.utils.L;
import com.raltazo.iweight.utils.MyCountTimer;
import com.raltazo.iweight.utils.NetUtils;
import com.raltazo.iweight.utils.RequestTask;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.UtilsSundry;
import com.raltazo.iweight.utils.WriteLogHandler;
import com.raltazo.iweight.utils.fitbit.FitbitListener;
import com.raltazo.iweight.utils.fitbit.FitbitUtils;
import com.raltazo.iweight.utils.fitbit.entity.FitbitInfo;
import com.raltazo.iweight.utils.fitbit.entity.FitbitToken;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the fragment callback contract and the listeners for the countdown, the Google Fit
 * connection, the sync dialogs, the user picker, Fitbit token results and device-id lookups, so
 * each of those helpers reports back here.
 */
public class MainActivity extends BaseBleprofileActivity implements BaseFragToMainActImpl, MyCountTimer.OnCountChangeListener, GoogleFitUtils.OnFitConnectListener, FitSyncDialog.FitSyncListener, FitChangeUserDialog.OnUserChangedListener, FitbitListener, OnGetDIDLIstener {
    @BindView(R.id.main_nav)
    BottomNavigationView mainNav;
    /**
     * The fragment shown last; toFrag compares against it to skip a transaction when the same
     * fragment is requested again.
     */
    private Fragment currentFragment;
    private FragmentManager fm;
    private HomeAdultFragment homeAdultFragment;
    private HomeBabyFragment homeBabyFragment;
    private RecordFragment recordFragment;
    private CommunityFragment communityFragment;
    private MyFragment myFragment;
    private VisitorFragment visitorFragment;
    private GoogleFitUtils googleFitUtils;
    private FitSyncDialog googleFitSyncDialog;
    private UserInfosSQLiteDAO usersSQLiteDAO;
    private UserInfo currentUser;
    private FitbitInfo fitbitInfo;
    private FitSyncDialog fitbitSyncDialog;
    private FitChangeUserDialog fitChangeUserDialog;
    /**
     * All users stored for the login address, reloaded from the DAO on each user change; the sync
     * dialogs and the user picker read it.
     */
    private List<UserInfo> userInfoList;
    private String emailAddress;
    /**
     * True only after a start with request code 11; then no users are loaded, the visitor fragment
     * is shown and both fitness sync flows are skipped.
     */
    private boolean isVisitorTry;
    /**
     * Set by onServiceBound and cleared by onServiceUnbound; every scale command checks it for
     * null first, because it is absent until the service binds.
     */
    private WBYService.WBYBinder binder;
    private final String SYSTEM_DIALOG_REASON_KEY = "reason";
    private final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    /**
     * Created lazily by startTimer and dropped by cancelTimer, so a cancelled countdown is rebuilt
     * on the next start.
     */
    private MyCountTimer timer;
    /**
     * Name remembered before the Fitbit browser step; onGetToken ties the returned token to it.
     */
    private String syncFitbitUserName;
    private boolean isBabyMode = false;
    /**
     * Time of the last back press in milliseconds, for the double-press exit check.
     */
    private long lastBackPressTime = 0;
    /**
     * Last home fragment passed to toFrag; it stays set while another tab is shown, so scale
     * events keep reaching the home screen.
     */
    private MainActToHomeFragImpl impl;
    /**
     * Kept in a field so onDestroy can unregister it; null when onCreate returned early to the
     * login screen.
     */
    @Nullable
    public BroadcastReceiver homeWatcherReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Request code 11 marks a visitor start and 13 a start that goes straight to the fitness
        // prompts; -1 when the intent carries none.
        int requestCode = getIntent().getIntExtra("REQUEST_CODE", -1);

        emailAddress = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
        // Without a stored login address only a visitor start may continue; everything else goes
        // to LoginActivity and this activity ends before any view is built.
        if (TextUtils.isEmpty(emailAddress) && requestCode != 11) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        // On recreation the saved language is applied to both the activity and the application
        // context, so resources looked up through either use it.
        if (savedInstanceState != null) {
            final String language = (String) SPUtils.get(this, "LANGUAGE", "auto");
            LocalReceiver.setDefaultLanguage(this,language);
            LocalReceiver.setDefaultLanguage(getApplicationContext(),language);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Order matters: initData sets isVisitorTry and currentUser, which initViews reads, and
        // setEvents needs the bottom bar that initViews binds.
        initData(savedInstanceState, requestCode);
        initViews(savedInstanceState);
        setEvents();
        registerHomeReceiver();
        showGuideDialog(requestCode, savedInstanceState);
    }

    /**
     * Skips when no current user was resolved or fragment state is already saved. A fresh start
     * with SHOW_GUIDE set shows the guide first and starts the fitness prompts when it closes; a
     * fresh start with code 13 prompts at once; every other case, including recreation, reconnects
     * without prompting.
     */
    private void showGuideDialog(int requestCode, Bundle savedInstanceState) {
        if (currentUser == null || fm.isStateSaved()) {
            return;
        }
        if ((Boolean) SPUtils.get(this, "SHOW_GUIDE", false) && savedInstanceState == null) {
            GuideDialog guideDialog = new GuideDialog(this, currentUser.getPhoto());
            guideDialog.setDismissListener(v -> initFit(true));
            guideDialog.show();
        } else if (savedInstanceState == null && requestCode == 13) {
            initFit(true);
        } else {
            initFit(false);
        }
    }

    /**
     * Does nothing in China or in visitor mode. The Google Fit helper is created for
     * FIT_USER_NAME, or for the current user's name when none is stored. With no stored name,
     * Google Fit is offered first when prompting is allowed, and declining moves on to the Fitbit
     * offer. With a stored name the client is reconnected if needed, and an already connected
     * client goes on to the Fitbit offer when isShow is true.
     */
    private void initFit(boolean isShow) {
        if (UtilsSundry.isInChina(this)) {
            return;
        }
        if (isVisitorTry) {
            return;
        }
        String fitUserName = (String) SPUtils.get(this, "FIT_USER_NAME", "");
        googleFitUtils = GoogleFitUtils.getInstance(TextUtils.isEmpty(fitUserName) ? currentUser.getName() : fitUserName, this);
        fitbitInfo = FitbitUtils.getFitbitInfo();
        if (TextUtils.isEmpty(fitUserName)) {
            if (isShow && !fm.isStateSaved() && !isDestroyed() && !isFinishing()) {
                SyncFitDialog syncDialog = SyncFitDialog.newInstance(0);
                // Accepting starts the Google Fit connection instead of going to the Fitbit offer.
                syncDialog.setOkClickListener(v -> googleFitUtils.buildConfigClient(MainActivity.this));
                syncDialog.setCancelClickListener(view -> checkAndShowSyncFitBit());
                syncDialog.show(getSupportFragmentManager(), null);
            }
        } else {
            if (!googleFitUtils.isConnected()) {
                googleFitUtils.buildConfigClient(this);
            } else {
                if (isShow) {
                    checkAndShowSyncFitBit();
                }
            }
        }
    }

    /**
     * When needsAuthorization reports false, the token state is fetched instead of prompting. Otherwise the
     * prompt remembers the current user's name before opening the browser, so onGetToken can
     * attach the returned token to that user.
     */
    private void checkAndShowSyncFitBit() {
        if (!FitbitUtils.needsAuthorization(fitbitInfo)) {
            FitbitUtils.retrieveTokenState(fitbitInfo, this);
        } else {
            SyncFitDialog syncDialog = SyncFitDialog.newInstance(1);
            syncDialog.setOkClickListener(v -> {
                syncFitbitUserName = currentUser.getName();
                toFitbitAuth();
            });
            if (!isDestroyed() && !isFinishing()) {
                syncDialog.show(getSupportFragmentManager(), null);
            }
        }
    }

    /**
     * Builds the Google Fit dialog once and reuses it until dismissed; the last argument is
     * whether at most one user exists. On dismiss hideFitSyncDialog nulls the field, so the next
     * call builds a dialog with fresh names.
     */
    private void showFitSyncDialog(String userName, String syncFitUserName) {
        if (googleFitSyncDialog == null) {
            googleFitSyncDialog = new FitSyncDialog(this, 0, userName, syncFitUserName, this, userInfoList.size() <= 1);
            googleFitSyncDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideFitSyncDialog();
                }
            });
        }
        if (!isFinishing() && !isDestroyed()) {
            googleFitSyncDialog.show();
        }
    }

    /**
     * Ignored once the activity is finishing or destroyed, leaving the field as it is.
     */
    private void hideFitSyncDialog() {
        if (googleFitSyncDialog == null || isDestroyed() || isFinishing()) {
            return;
        }
        googleFitSyncDialog.dismiss();
        googleFitSyncDialog = null;
    }

    /**
     * Same build-once, reset-on-dismiss pattern as the sync dialogs, here for choosing which user
     * a service follows.
     */
    private void showFitChangeUserDialog(int type, List<FitUser> user) {
        if (fitChangeUserDialog == null) {
            fitChangeUserDialog = new FitChangeUserDialog(this, type, user, this);
            fitChangeUserDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideFitChangeUserDialog();
                }
            });
        }
        if (!isFinishing() && !isDestroyed()) {
            fitChangeUserDialog.show();
        }
    }

    private void hideFitChangeUserDialog() {
        if (fitChangeUserDialog == null || isDestroyed() || isFinishing()) {
            return;
        }
        fitChangeUserDialog.dismiss();
        fitChangeUserDialog = null;
    }

    @Override
    public void onFitConnect(String userEmail) {
        showSyncGoogleFitDialog(userEmail);
    }

    private void showSyncGoogleFitDialog(String name) {
        showFitSyncDialog(name, (String) SPUtils.get(this, "FIT_USER_NAME", ""));
    }

    /**
     * Builds the picker list from userInfoList, marking every user whose name equals the given
     * one, then opens the picker for the same service type.
     */
    @Override
    public void changeUser(int type, String name) {
        List<FitUser> userList = new ArrayList<>();
        for (UserInfo userInfo : userInfoList) {
            FitUser fitUser = new FitUser();
            fitUser.setUserName(userInfo.getName());
            fitUser.setUserPhoto(userInfo.getPhoto());
            if (TextUtils.equals(name, userInfo.getName())) {
                fitUser.setSelected(true);
            }
            userList.add(fitUser);
        }
        showFitChangeUserDialog(type, userList);
    }

    /**
     * The sync dialog's queryUser and the picker's onUserChanged both end in userChanged.
     */
    @Override
    public void queryUser(int type, String name) {
        userChanged(type, name);
    }

    @Override
    public void onUserChanged(int type, String name) {
        userChanged(type, name);
    }

    /**
     * Type 0 is Google Fit: the name is stored in FIT_USER_NAME, given to the helper, and the
     * Fitbit offer follows. Type 1 is Fitbit: the name is saved into the Fitbit info, which
     * onSaveData matches against. Any other type does nothing. The personal fragment's item is
     * updated only if that fragment was ever created.
     */
    private void userChanged(int type, String name) {
        switch (type) {
            case 0:
                SPUtils.put(this, "FIT_USER_NAME", name);
                googleFitUtils.setUserName(name);
                checkAndShowSyncFitBit();
                if (myFragment != null) {
                    myFragment.setSyncGoogleFitItem(name);
                }
                break;
            case 1:
                fitbitInfo.setUserName(name);
                FitbitUtils.saveFitbitInfo(fitbitInfo);
                if (myFragment != null) {
                    myFragment.setSyncFitbitItem(name);
                }
                break;
        }
    }

    /**
     * Each service is checked separately. Google Fit is written only while connected. Fitbit gets
     * weight and fat only when needsAuthorization reports false and the measurement belongs to the user the
     * Fitbit binding was saved under.
     */
    @Override
    public void onSaveData(String userName, float weight, float fat) {
        if (googleFitUtils != null && googleFitUtils.isConnected()) {
            WriteLogHandler.getInstance().writeLog("开始同步体重到GoogleFit username:" + userName + " weight:" + weight);
            googleFitUtils.insertData(this, userName, weight);
        }
        if (!FitbitUtils.needsAuthorization(fitbitInfo)) {
            if (TextUtils.equals(fitbitInfo.getUserName(), userName)) {
                WriteLogHandler.getInstance().writeLog("开始同步数据到FitBit username:" + userName + " weight:" + weight + " bfr:" + fat);
                FitbitUtils.logData(weight, fat, fitbitInfo);
            }
        }
    }

    /**
     * Connected: the binding is shown for confirmation. Not connected: the connection is started
     * instead of the dialog.
     */
    @Override
    public void syncGoogleFit(String name) {
        if (googleFitUtils.isConnected()) {
            showSyncGoogleFitDialog(name);
        } else {
            googleFitUtils.buildConfigClient(this);
        }
    }

    private void showFitbitSyncDialog(String name, FitbitInfo syncInfo) {
        if (fitbitSyncDialog == null) {
            fitbitSyncDialog = new FitSyncDialog(this, 1, name, syncInfo, this, userInfoList.size() <= 1);
            fitbitSyncDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideFitBitSyncDialog();
                }
            });
        }
        if (!isFinishing() && !isDestroyed()) {
            fitbitSyncDialog.show();
        }
    }

    private void hideFitBitSyncDialog() {
        if (fitbitSyncDialog == null || isDestroyed() || isFinishing()) {
            return;
        }
        fitbitSyncDialog.dismiss();
        fitbitSyncDialog = null;
    }

    /**
     * When needsAuthorization reports true, the browser authorization starts for this user. Otherwise the
     * existing binding is shown for confirmation or change.
     */
    @Override
    public void syncFitbit(String name) {
        if (FitbitUtils.needsAuthorization(fitbitInfo)) {
            syncFitbitUserName = name;
            toFitbitAuth();
        } else {
            showFitbitSyncDialog(name, fitbitInfo);
        }
    }

    /**
     * Opens the Fitbit authorization page through a view intent; a failure to start it, such as no
     * app handling the link, is only printed.
     */
    private void toFitbitAuth() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(FitbitUtils.getAuthUrl())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The Fitbit redirect comes back here as a new intent carrying a code query parameter. Empty
     * codes and the literal text null are ignored; any other code is passed to
     * FitbitUtils.getToken with this activity as listener.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Uri uri = intent.getData();
        if (uri != null) {
            String code = uri.getQueryParameter("code");
            WriteLogHandler.getInstance().writeLog("FitBit授权成功");
            if (!TextUtils.isEmpty(code) && !TextUtils.equals(code, "null")) {
                FitbitUtils.getToken(code, this);
            }
        }
    }

    /**
     * Builds the stored info from the token and the name remembered before authorization; the
     * binding dialog opens only if the result no longer needs authorization.
     */
    @Override
    public void onGetToken(FitbitToken token) {
        fitbitInfo = FitbitUtils.token2Info(token, syncFitbitUserName);
        if (!FitbitUtils.needsAuthorization(fitbitInfo)) {
            showFitbitSyncDialog(syncFitbitUserName, fitbitInfo);
        }
    }

    /**
     * The local token is cleared whatever isSuccess says.
     */
    @Override
    public void onRevokeToken(boolean isSuccess) {
        FitbitUtils.clearFitbitToken();
    }

    /**
     * An expired token is dropped and the browser authorization restarts at once.
     */
    @Override
    public void onTokenExpired() {
        FitbitUtils.clearFitbitToken();
        toFitbitAuth();
    }

    /**
     * The home key starts the disconnect countdown only while the scale is connected; screen off
     * starts it in any case. A location provider change, registered only on Android 6.0 and later,
     * closes the permission dialog and retries the scan.
     */
    private void registerHomeReceiver() {
        homeWatcherReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                L.i("TAG", "action : " + action);
                if (action == null) {
                    return;
                }
                switch (action) {
                    case Intent.ACTION_CLOSE_SYSTEM_DIALOGS:
                        String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                        L.i("TAG", "reason = " + reason);
                        if (TextUtils.equals(reason, SYSTEM_DIALOG_REASON_HOME_KEY)) {
                            if (binder != null && binder.isConnected()) {
                                startTimer();
                            }
                        }
                        break;
                    case Intent.ACTION_SCREEN_OFF:
                        startTimer();
                        break;
                    case LocationManager.PROVIDERS_CHANGED_ACTION:
                        hidePermissionDialog();
                        startLeScan();
                        break;
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        }
        registerReceiver(homeWatcherReceiver, intentFilter);
    }

    /**
     * Uses a count of 120; onTimerFinish disconnects the scale if it is still connected when the
     * count runs out.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new MyCountTimer(120, this);
        }
        timer.start();
    }

    /**
     * Called from onResume, on state 1000 and when Bluetooth turns off, so returning to the app or
     * losing the link stops the countdown.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Ticks need no handling; only the finish matters.
     */
    @Override
    public void onCountChanged(int count) {

    }

    @Override
    public void onTimerFinish() {
        if (binder != null && binder.isConnected()) {
            binder.disconnect();
        }
    }

    /**
     * On recreation the fragments are found again by the tag toFrag gave them, the class toString,
     * so both places must keep the same tag. A fresh visitor start builds the visitor fragment
     * from the USER_INFO extra and loads no users.
     */
    private void initData(Bundle savedInstanceState, int requestCode) {
        fm = getSupportFragmentManager();
        if (savedInstanceState != null) {
            homeAdultFragment = (HomeAdultFragment) fm.findFragmentByTag(HomeAdultFragment.class.toString());
            homeBabyFragment = (HomeBabyFragment) fm.findFragmentByTag(HomeBabyFragment.class.toString());
            recordFragment = (RecordFragment) fm.findFragmentByTag(RecordFragment.class.toString());
            communityFragment = (CommunityFragment) fm.findFragmentByTag(CommunityFragment.class.toString());
            myFragment = (MyFragment) fm.findFragmentByTag(MyFragment.class.toString());
            visitorFragment = (VisitorFragment) fm.findFragmentByTag(VisitorFragment.class.toString());
            initUsers();
        } else {
            if (requestCode == 11) {
                visitorFragment = VisitorFragment.newInstance(getIntent().getParcelableExtra("USER_INFO"));
                isVisitorTry = true;
            } else {
                isVisitorTry = false;
                initUsers();
            }
        }
    }

    /**
     * Outside China a stored unit of 3 is reset to 0 in preferences and 0 is used; in China the
     * stored unit is used as is. For example a stored 3 outside China writes 0 to the DAO for this
     * login. Users load only when both the login address and the current user name are stored;
     * otherwise userInfoList and currentUser stay null.
     */
    private void initUsers() {
        usersSQLiteDAO = new UserInfosSQLiteDAO();
        int unit = 0;
        if (UtilsSundry.isInChina(this)) {
            unit = (int) SPUtils.get(this, "DEFAULT_WEIGHT_UNIT", 0);
        } else {
            int storedUnit = (int) SPUtils.get(this, "DEFAULT_WEIGHT_UNIT", 0);
            if (storedUnit == 3) {
                SPUtils.put(this, "DEFAULT_WEIGHT_UNIT", 0);
            } else {
                unit = storedUnit;
            }
        }
        usersSQLiteDAO.updateWeightUnit(emailAddress, unit);
        String currentName = (String) SPUtils.get(this, StringConstant.SP_CurrentUserName, "");
        if (!TextUtils.isEmpty(emailAddress) && !TextUtils.isEmpty(currentName)) {
            CrashReport.setUserId(emailAddress);
            userInfoList = new ArrayList<>();
            userInfoList.addAll(usersSQLiteDAO.getUserList(emailAddress));
            currentUser = DataUtils.getUserByName(currentName, userInfoList);
        }
    }

    /**
     * The layout is set here rather than in onCreate, so the ButterKnife binding must follow it.
     * setSelectedItemId runs before setEvents attaches the listener, so it only marks the item and
     * the home fragment is shown by the direct calls. On recreation the fragment manager brings
     * the fragments back, so nothing is shown here.
     */
    private void initViews(Bundle savedInstanceState) {

        setContentView(R.layout.activity_main_new);
        ButterKnife.bind(this);
        if (isVisitorTry) {
            changToVisitor(null);
        } else {
            isBabyMode = DataUtils.isBaby(currentUser);
            if (savedInstanceState == null) {
                mainNav.setSelectedItemId(R.id.nav_home);
                changeToHomeFrag();
                changeToHomeFrag();
            }
        }
    }

    /**
     * Each tab creates its fragment on first use and reuses it afterwards; returning true keeps
     * the tapped item selected. The home tab goes through changeToHomeFrag so it picks the adult
     * or baby screen.
     */
    private void setEvents() {
        mainNav.setOnNavigationItemSelectedListener((item) -> {
            switch (item.getItemId()) {
                case R.id.nav_community:
                    if (communityFragment == null) {
                        communityFragment = CommunityFragment.newInstance("");
                    }
                    toFrag(communityFragment);
                    break;
                case R.id.nav_home:
                    changeToHomeFrag();
                    break;
                case R.id.nav_my:
                    if (myFragment == null) {
                        myFragment = MyFragment.newInstance(getString(R.string.nav_my));
                    }
                    toFrag(myFragment);
                    break;
                case R.id.nav_record:
                    if (recordFragment == null) {
                        recordFragment = RecordFragment.newInstance(getString(R.string.history));
                    }
                    toFrag(recordFragment);
                    break;
            }
            return true;
        });
    }

    /**
     * Hides every known added fragment, then adds the target with its class name as tag on first
     * use or shows it otherwise. The bottom bar is hidden only for the visitor fragment.
     * commitAllowingStateLoss lets this run after state is saved, though such a change is not kept
     * if the activity is then restored. The cast requires each BaseHomeFragment to implement
     * MainActToHomeFragImpl.
     */
    public void toFrag(Fragment fragment) {
        if (currentFragment == fragment) {
            return;
        }
        FragmentTransaction transaction = fm.beginTransaction();
        if (fragment instanceof VisitorFragment) {
            mainNav.setVisibility(View.GONE);
        } else {
            mainNav.setVisibility(View.VISIBLE);
        }
        if (fragment instanceof BaseHomeFragment) {
            impl = (MainActToHomeFragImpl) fragment;
        }
        hideAllFrag(transaction);
        if (!fragment.isAdded()) {
            transaction.add(R.id.fl_frag_content, fragment, fragment.getClass().toString()).commitAllowingStateLoss();
        } else {
            transaction.show(fragment).commitAllowingStateLoss();
        }
        currentFragment = fragment;
    }

    /**
     * Only fragments that exist and are added are hidden; fragments not yet created are skipped.
     */
    private void hideAllFrag(FragmentTransaction transaction) {
        if (homeAdultFragment != null && homeAdultFragment.isAdded()) {
            transaction.hide(homeAdultFragment);
        }
        if (homeBabyFragment != null && homeBabyFragment.isAdded()) {
            transaction.hide(homeBabyFragment);
        }
        if (visitorFragment != null && visitorFragment.isAdded()) {
            transaction.hide(visitorFragment);
        }
        if (recordFragment != null && recordFragment.isAdded()) {
            transaction.hide(recordFragment);
        }
        if (communityFragment != null && communityFragment.isAdded()) {
            transaction.hide(communityFragment);
        }
        if (myFragment != null && myFragment.isAdded()) {
            transaction.hide(myFragment);
        }
    }

    /**
     * Shows the baby or adult home screen to match the new mode.
     */
    @Override
    public void changeBabyMode(boolean babyMode) {
        isBabyMode = babyMode;
        changeToHomeFrag();
    }

    @Override
    public void changeEnterManually() {
        L.i("MainActivity", "手动输入");
        Intent enterIntent = new Intent(this, EnterManuallyActivity.class);
        enterIntent.putExtra("USER_INFO", currentUser);
        startActivity(enterIntent);
    }

    /**
     * Ignored without a login address. The list is reloaded so the dialogs see added or removed
     * users, baby mode follows the new user, and the home screen is switched only when isChange is
     * true.
     */
    @Override
    public void userChanged(UserInfo userInfo, boolean isChange) {
        if (TextUtils.isEmpty(emailAddress)) {
            return;
        }
        userInfoList = usersSQLiteDAO.getUserList(emailAddress);
        currentUser = userInfo;
        isBabyMode = DataUtils.isBaby(currentUser);
        if (isChange) {
            changeToHomeFrag();
        }
    }

    /**
     * Only one of the two home fragments is shown at a time; both are kept once created, and the
     * one shown becomes impl through toFrag.
     */
    private void changeToHomeFrag() {
        if (isBabyMode) {
            if (homeBabyFragment == null) {
                homeBabyFragment = HomeBabyFragment.newInstance("");
            }
            toFrag(homeBabyFragment);
        } else {
            if (homeAdultFragment == null) {
                homeAdultFragment = HomeAdultFragment.newInstance("");
            }
            toFrag(homeAdultFragment);
        }
    }

    /**
     * Stores the two values under separate preference keys for later screens.
     */
    @Override
    public void getDID(String didStartPage, String didAboutUs) {
        SPUtils.put(this, "SP_DID_ABOUTUS", didAboutUs);
        SPUtils.put(this, "SP_DID_STARTPAGE", didStartPage);
    }

    @Override
    protected void onError(String msg, int code) {
        super.onError(msg, code);
        WriteLogHandler.getInstance().writeLog("与秤连接发生错误code:" + code + " msg:" + msg);
    }

    /**
     * The base class handles the event first, then the current home fragment gets it if one has
     * been shown. The scale callbacks below follow the same pattern.
     */
    @Override
    protected void onGetWeightData(WeiData weightData) {
        super.onGetWeightData(weightData);
        if (impl != null) {
            impl.onGetWeightData(weightData);
        }
    }

    @Override
    protected void onGetSettingStatus(int result) {
        super.onGetSettingStatus(result);
        if (impl != null) {
            impl.onGetSettingStatus(result);
        }
    }

    @Override
    protected void onGetResult(int status, String msg) {
        super.onGetResult(status, msg);
        if (impl != null) {
            impl.onGetResult(status, msg);
        }
    }

    @Override
    protected void onGetFatData(boolean isSaved, FatData fatData) {
        super.onGetFatData(isSaved, fatData);
        if (impl != null) {
            impl.onGetFatData(isSaved, fatData);
        }
    }

    /**
     * A failed check disconnects only when AUTH_STATUS is above 0; with 0 it is only logged. A
     * passed check is only logged.
     */
    @Override
    protected void onGetAuthData(byte[] fat0, byte[] model0, byte[] version0, boolean fau0) {
        if (!fau0) {
            int auth = (int) SPUtils.get(this, "AUTH_STATUS", 0);
            if (auth > 0) {
                if (binder != null) {
                    WriteLogHandler.getInstance().writeLog("秤校验不通过,后台开关打开,断开连接");
                    binder.disconnect();
                }
            } else {
                WriteLogHandler.getInstance().writeLog("秤校验不通过,后台开关没有打开");
            }
        } else {
            WriteLogHandler.getInstance().writeLog("秤校验通过");
        }
    }

    /**
     * A device id of 0 is only logged. Otherwise, with a login address and this exact package
     * name, the id is stored and both device requests are sent only when it differs from the
     * stored one; for example a stored 5 and a new 5 send nothing, while a new 7 stores 7 and
     * sends both.
     */
    @Override
    public void onGetDID(int did) {
        if (did != 0) {
            String loginAddress = (String) SPUtils.get(this, StringConstant.SP_Login_ADDRESS, "");
            if (loginAddress == null || loginAddress.isEmpty()) {
                return;
            }
            String packageName = getPackageName();
            if (packageName.equalsIgnoreCase("com.raltazo.iweight")) {
                String storedDid = (String) SPUtils.get(MainActivity.this, "SP_DID", "");
                if (!TextUtils.equals(storedDid, String.valueOf(did))) {
                    SPUtils.put(MainActivity.this, "SP_DID", did + "");
                    //查询设备信息
                    DeviceUtils.getDidAppInfo(did, packageName, this);
                    //添加客户和设备关系
                    DeviceUtils.addUserCompanyRelation(loginAddress, getPackageName(), String.valueOf(did), getResources().getConfiguration().locale.getLanguage());
                }
            }

        }
        WriteLogHandler.getInstance().writeLog("查询到DID:" + did);
    }

    /**
     * Coming back to the foreground stops the countdown, and binding starts when no binder is held
     * yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        cancelTimer();
        if (binder == null) {
            bindService("");
        }
    }

    @Override
    protected void onServiceBound(WBYService.WBYBinder binder) {
        super.onServiceBound(binder);
        this.binder = binder;
    }

    @Override
    protected void onServiceUnbound() {
        super.onServiceUnbound();
        binder = null;
    }

    @Override
    protected void getAicareDevice(BroadData broadData) {
        super.getAicareDevice(broadData);
        if (impl != null) {
            impl.onGetAicareDevice(broadData);
        }
    }

    @Override
    protected void onGetDecimalInfo(DecInfo decInfo) {
        super.onGetDecimalInfo(decInfo);
        if (impl != null) {
            impl.onGetDecimalInfo(decInfo);
        }
    }

    @Override
    protected void onGetAlgorithmInfo(AlgorithmInfo algInfo) {
        super.onGetAlgorithmInfo(algInfo);
        if (impl != null) {
            impl.onGetAlgorithmInfo(algInfo);
        }
    }

    /**
     * State 1004 with a binder stores a non-empty device name and, when online, starts a
     * RequestTask for it. State 1000, the value getConnectState reports without a binder, stops
     * the countdown. The home fragment then gets every state.
     */
    @Override
    protected void onStateChanged(String name, int state, boolean isSelected) {
        super.onStateChanged(name, state, isSelected);
        if (state == 1004 && binder != null) {
            if (!TextUtils.isEmpty(binder.getDeviceName())) {
                SPUtils.put(this, StringConstant.SP_DeviceName, binder.getDeviceName());
                if (NetUtils.isConnected(MainActivity.this)) {
                    new RequestTask(this, binder.getDeviceName()).execute();
                }
            }
        } else if (state == 1000) {
            cancelTimer();
        }
        if (impl != null) {
            impl.onStateChanged(name, state, isSelected);
        }
    }

    /**
     * Bluetooth turning off stops the countdown before the home fragment is told.
     */
    @Override
    protected void onBluetoothStateChanged(int state) {
        super.onBluetoothStateChanged(state);
        if (state == BluetoothAdapter.STATE_TURNING_OFF) {
            cancelTimer();
        }
        if (impl != null) {
            impl.onBluetoothStateChanged(state);
        }
    }

    @Override
    public boolean isBleEnable() {
        return isBLEEnabled();
    }

    @Override
    public void showBleDialog() {
        showBLEDialog();
    }

    /**
     * Scans when fine location is granted and location is switched on. Location off opens the
     * dialog with code 10005, whose result retries here through onActivityResult. Without the
     * permission it is requested with the code looked up in permissionArr by the permission name.
     */
    @Override
    public void startLeScan() {
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION) || fm.isStateSaved()) {
            if (isGpsOpen(this)) {
                startScan();
            } else {
                showPermissionDialog(getString(R.string.request_permission_location), 10005, false);
            }
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.request_permission_location), permissionArr.keyAt(permissionArr.indexOfValue(Manifest.permission.ACCESS_FINE_LOCATION)), Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Only a grant under 10003 that includes fine location retries the scan.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (requestCode == 10003 && perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            startLeScan();
        }
    }

    /**
     * Denials under 10003 and 10000 show the matching explanation dialog again; other codes are
     * ignored.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 10003 || requestCode == 10000) {
            showDialogs(requestCode);
        }
    }

    /**
     * After the base handling, cancelling under 10000 ends there; for other codes the dialog
     * returns only while fine location is still missing, and showDialogs acts only on 10003.
     */
    @Override
    public void cancel(int requestCode) {
        super.cancel(requestCode);
        if (requestCode == 10000) {
            return;
        } else {
            if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                return;
            } else {
                showDialogs(requestCode);
            }
        }
    }

    private void showDialogs(int requestCode) {
        if (requestCode == 10003) {
            showPermissionDialog(getString(R.string.request_permission_location), 10003, false);
        } else if (requestCode == 10000) {
            showPermissionDialog(getString(R.string.request_permission_storage), 10000, false);
        }
    }

    @Override
    public void stopLeScan() {
        stopScan();
    }

    @Override
    public void syncUser(User user) {
        if (binder != null && user != null) {
            binder.syncUser(user);
        }
    }

    @Override
    public void syncHistory() {
        if (binder != null) {
            binder.syncHistory();
        }
    }

    /**
     * Null or empty lists are not sent; an exception from the binder is printed and swallowed.
     */
    @Override
    public void syncUserList(List<User> list) {
        if (binder == null || list == null || list.size() == 0) {
            return;
        }
        try {
            binder.syncUserList(list);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * After the unit is sent, the device id query waits 1000 ms and rechecks the connection,
     * because the binder can be cleared or disconnected during the delay.
     */
    @Override
    public void syncUnit(byte unit) {
        if (binder != null) {
            binder.syncUnit(unit);
        }
        int did = Integer.parseInt((String) SPUtils.get(MainActivity.this, "SP_DID", "0"));
        Log.i("TAG", "syncUnit: 查询DID " + did);
        if (binder != null && binder.isConnected()) {
            mainNav.postDelayed(() -> {
                if (binder != null && binder.isConnected()) {
                    WriteLogHandler.getInstance().writeLog("查询DID");
                    binder.queryDID();
                }
            }, 1000);

        }
    }

    @Override
    public void syncDate() {
        if (binder != null) {
            binder.syncDate();
        }
    }

    @Override
    public void getDecimalInfo() {
        if (binder != null) {
            binder.getDecimalInfo();
        }
    }

    @Override
    public void changToVisitor(UserInfo user) {
        if (visitorFragment == null) {
            visitorFragment = VisitorFragment.newInstance(user);
        } else if (user != null) {
            // Another visitor: the fragment reads it again when it is shown.
            visitorFragment.getArguments().putParcelable("USER_INFO", user);
        }
        toFrag(visitorFragment);
    }

    /**
     * True returns to the adult or baby home screen; false closes the activity.
     */
    @Override
    public void closeVisitor(boolean goLogin) {
        if (goLogin) {
            changeToHomeFrag();
            // The scale gets the current user back in place of the visitor.
            if (currentUser != null && isConnect()) {
                syncUser(DataUtils.userInfo2User(currentUser));
            }
        } else {
            finish();
        }
    }

    @Override
    public void connectDevice(String address) {
        startConnect(address);
    }

    @Override
    public boolean isConnect() {
        return binder != null && binder.isConnected();
    }

    /**
     * Reports 1000 while no binder is held.
     */
    @Override
    public int getConnectState() {
        return binder == null ? 1000 : binder.getConnectState();
    }

    @Override
    public void disConnect() {
        if (binder != null) {
            binder.disconnect();
        }
    }

    /**
     * The scale link is dropped while the binder is still held, before the base class tears down;
     * the receiver is unregistered only if onCreate got far enough to register it.
     */
    @Override
    protected void onDestroy() {
        if (isConnect()){
            binder.disconnect();
        }
        super.onDestroy();
        stopScan();
        if (googleFitUtils != null && googleFitUtils.isConnected()) {
            googleFitUtils.disconnect();
        }
        if (homeWatcherReceiver != null) {
            unregisterReceiver(homeWatcherReceiver);
        }
    }

    /**
     * The Fitbit revoke is requested only when needsAuthorization reports false. onRevokeToken clears the
     * stored token whether or not the revoke succeeded.
     */
    @Override
    public void logout() {
        startActivity(new Intent(MainActivity.this, LoginActivity.class));
        if (!FitbitUtils.needsAuthorization(fitbitInfo)) {
            FitbitUtils.revokeToken(fitbitInfo.getAccess_token(), this);
        }
        finish();
    }

    @Override
    public void updateUser(User user) {
        if (binder != null) {
            binder.updateUser(user);
        }
    }

    /**
     * The listener attached in setEvents reacts to this selection and shows the record fragment.
     */
    @Override
    public void toRecord() {
        mainNav.setSelectedItemId(R.id.nav_record);
    }


    /**
     * Code 10003: still denied shows the location dialog again, granted retries the scan. Code
     * 10005 retries the scan, which checks location again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10003) {
            if (!EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                showDialogs(10003);
            } else {
                startLeScan();
            }
        } else if (requestCode == 10005) {
            startLeScan();
        }
    }

    /**
     * Exits only on a second press within 2000 ms while this is the task root; for example presses
     * at 10000 and 11500 ms are 1500 ms apart and exit, while the first press only shows the tip.
     */
    @Override
    public void onBackPressed() {

        if (this.isTaskRoot()) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastBackPressTime) > 2000) {
                lastBackPressTime = currentTime;
                Toast.makeText(this, R.string.exit_app_tip, Toast.LENGTH_SHORT).show();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Replaces the current user without reloading the list or changing baby mode, unlike
     * userChanged.
     */
    public void setCurrentUser(UserInfo currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * Scale events forwarded to the shown home fragment; every BaseHomeFragment must implement it
     * because toFrag casts to it.
     */
    public interface MainActToHomeFragImpl {
        void onGetWeightData(WeiData weightData);

        void onGetSettingStatus(int result);

        void onGetResult(int status, String msg);

        void onGetFatData(boolean isSaved, FatData fatData);

        void onGetAicareDevice(BroadData broadData);

        void onGetDecimalInfo(DecInfo decInfo);

        void onGetAlgorithmInfo(AlgorithmInfo algInfo);

        void onStateChanged(String name, int state, boolean isSelected);

        void onBluetoothStateChanged(int state);
    }
}
