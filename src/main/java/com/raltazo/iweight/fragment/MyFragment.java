/*
 * Drives the account and settings screen: it builds one icon/title/value record per row, fills the
 * row layouts from those records, and routes row taps to the matching screens or sync actions.
 * initBaseData must run before onViewCreated, because the row-filling calls read the records it
 * creates. Later refreshes change those same records and redraw only the affected row. Results
 * from started activities either recreate the host activity after a language change or refresh the
 * header from the current user. Logout goes through a LogoutDialog that calls back into onLogout,
 * which clears stored login state and any third-party authorization.
 */
package com.raltazo.iweight.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import com.raltazo.iweight.R;
import com.raltazo.iweight.entity.MyItems;
import com.raltazo.iweight.fragment.base.BaseFragment;
import com.raltazo.iweight.ui.AboutUsActivity;
import com.raltazo.iweight.ui.BindDeviceActivity;
import com.raltazo.iweight.ui.ChangeLanguageActivity;
import com.raltazo.iweight.ui.SetDefaultUnitActivity;
import com.raltazo.iweight.ui.DeviceManageActivity;
import com.raltazo.iweight.ui.EditUserActivity;
import com.raltazo.iweight.ui.FaqActivity;
import com.raltazo.iweight.ui.FeedBackActivity;
import com.raltazo.iweight.ui.MuBiaoActivity;
import com.raltazo.iweight.ui.UserManageActivity;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.ui.dialog.LogoutDialog;
import com.raltazo.iweight.utils.SPUtils;
import com.raltazo.iweight.utils.StringConstant;
import com.raltazo.iweight.utils.UtilsSundry;
import com.raltazo.iweight.utils.fitbit.FitbitUtils;

public class MyFragment extends BaseFragment implements LogoutDialog.OnLogoutListener {
    @BindView(R.id.language_tip)
    TextView languageTipTv;
    /**
     * Row records are filled in initBaseData and read by setItem; the logout record's value also
     * supplies the account name shown in the logout dialog.
     */
    private MyItems headerItem;
    private MyItems usersItem;
    private MyItems reminderItem;
    private MyItems unitItem;
    private MyItems myDeviceItem;
    private MyItems feedbackItem;
    private MyItems aboutUsItem;
    private MyItems logoutItem;
    private MyItems versionItem;
    private MyItems fitnessItem;
    private MyItems fitbitItem;
    @BindView(R.id.my_item_header)
    ConstraintLayout myItemHeader;
    @BindView(R.id.my_item_users)
    ConstraintLayout myItemUsers;
    @BindView(R.id.my_item_reminder)
    ConstraintLayout myItemReminder;
    @BindView(R.id.my_item_device)
    ConstraintLayout myItemDevice;
    @BindView(R.id.my_item_unit)
    ConstraintLayout myItemUnit;
    @BindView(R.id.my_item_feedback)
    ConstraintLayout myItemFeedback;
    @BindView(R.id.my_item_about_us)
    ConstraintLayout myItemAboutUs;
    @BindView(R.id.my_item_logout)
    ConstraintLayout myItemLogout;
    @BindView(R.id.my_item_version)
    ConstraintLayout myItemVersion;
    @BindView(R.id.my_item_fitness)
    ConstraintLayout myItemFitness;
    @BindView(R.id.my_item_fitbit)
    ConstraintLayout myItemFitbit;
    /**
     * Created lazily by showLogoutDialog and set back to null on dismiss, so each opening builds a
     * dialog with the account name current at that moment.
     */
    private LogoutDialog logoutDialog;

    @Override
    protected View inflateTitleContentLayout(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    @Override
    protected int setTitleType() {
        return 0;
    }

    @Override
    protected void onTitleLeftClick(View view) {

    }

    @Override
    protected void onTitleMiddleClick(View view) {

    }

    @Override
    protected void onTitleRightClick(View view) {

    }

    @OnClick({R.id.my_item_users, R.id.my_item_reminder, R.id.my_item_unit, R.id.my_item_device
            , R.id.my_item_feedback, R.id.my_item_about_us, R.id.my_item_header, R.id.my_item_logout,
            R.id.my_item_fitness, R.id.my_item_fitbit, R.id.language, R.id.faq})
    void onClick(View view) {
        // Each branch maps one row id to its action. Request codes 2 to 6 and 10007 tag the
        // results that come back in onActivityResult, where only 10007 gets special handling.
        switch (view.getId()) {
            case R.id.faq: {
                openAct(FaqActivity.class);
                break;
            }
            case R.id.language: {
                startActivityForResult(new Intent(getContext(), ChangeLanguageActivity.class), 10007);
                break;
            }
            case R.id.my_item_header:
                // Editing the profile and choosing units both pass the user's name as an extra, so
                // these taps do nothing while no user is selected.
                if (currentUser != null) {
                    openActForResult(EditUserActivity.class,
                            currentUser.getName(), 4);
                }
                break;
            case R.id.my_item_users: {
                toUserManage();
                break;
            }
            case R.id.my_item_reminder: {
                toTargetReminder();
                break;
            }
            case R.id.my_item_unit: {
                if (currentUser != null) {
                    openActForResult(SetDefaultUnitActivity.class,
                            currentUser.getName(), 3);
                }
                break;
            }
            case R.id.my_item_device: {
                // stop scanning and drop a pending connection before managing devices
                if (impl != null) {
                    impl.stopLeScan();
                    if (impl.getConnectState() == 1001) {
                        impl.disConnect();
                    }
                }
                // With stored device entries or a live connection, the device management screen
                // opens. Otherwise, for example with an empty list and no connection, the bind
                // screen opens with the account email.
                if (deviceDataList.size() > 0 || (impl != null && impl.isConnect())) {
                    my2DeviceManage(DeviceManageActivity.class, 5, deviceData);
                } else {
                    openActForResult(BindDeviceActivity.class, 6, emailAddress, null);
                }
                break;
            }
            case R.id.my_item_feedback: {
                openAct(FeedBackActivity.class);
                break;
            }
            case R.id.my_item_about_us: {
                openAct(AboutUsActivity.class);
                break;
            }
            case R.id.my_item_logout: {
                // The dialog shows the account name held in the logout row, which initBaseData set
                // to either the third-party user name or the email.
                showLogoutDialog(logoutItem.value);
                break;
            }
            case R.id.my_item_fitness: {
                // Sync requests are skipped without notice when the device layer or the current
                // user is missing.
                if (impl != null && currentUser != null)
                    impl.syncGoogleFit(currentUser.getName());
                break;
            }
            case R.id.my_item_fitbit: {
                if (impl != null && currentUser != null)
                    impl.syncFitbit(currentUser.getName());
                break;
            }
            default:
                break;
        }
    }

    /**
     * Delegates to the base factory, which receives the tag together with a fresh instance.
     */
    public static MyFragment newInstance(String tag) {
        return (MyFragment) newInstance(new MyFragment(), tag);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        setTitleLeft(null);
        setTitleRight(-1);
        setTitle(R.string.nav_my);
        // The stored language defaults to the literal auto, which is shown as a localized label.
        // Any other stored value is shown exactly as stored.
        String language = (String) SPUtils.get(container.getContext(), "LANGUAGE", "auto");
        if ("auto".equals(language)){
            languageTipTv.setText(R.string.auto);
        }else{
            languageTipTv.setText(language);
        }
        return view;
    }

    @Override
    protected void initBaseData() {
        super.initBaseData();
        headerItem = new MyItems();
        // Without a current user, the header falls back to the default avatar and an empty name;
        // updateHeaderItem replaces both once a user exists.
        headerItem.icon = currentUser == null ?
                getDrawable(R.mipmap.iv_default_man) :
                new BitmapDrawable(currentUser.getPhoto());
        headerItem.title = currentUser == null ?
                "" :
                currentUser.getName();
        usersItem = new MyItems();
        usersItem.icon = getDrawable(R.mipmap.ic_my_user_manage);
        usersItem.title = getString(R.string.frag_my_user_manage);
        reminderItem = new MyItems();
        reminderItem.icon = getDrawable(R.mipmap.iv_mubiaoshezhi);
        reminderItem.title = getString(R.string.mubiaotixing);
        unitItem = new MyItems();
        unitItem.icon = getDrawable(R.mipmap.iv_danweiqiehuan);
        unitItem.title = getString(R.string.danweiqiehuan);
        myDeviceItem = new MyItems();
        myDeviceItem.icon = getDrawable(R.mipmap.iv_setting_binddevice);
        myDeviceItem.title = getString(R.string.hint_my_device);
        feedbackItem = new MyItems();
        feedbackItem.icon = getDrawable(R.mipmap.iv_yijianfankui);
        feedbackItem.title = getString(R.string.yijianfankui);
        aboutUsItem = new MyItems();
        aboutUsItem.icon = getDrawable(R.mipmap.iv_guanyuwomen);
        aboutUsItem.title = getString(R.string.guanyuwomen);
        versionItem = new MyItems();
        versionItem.icon = getDrawable(R.mipmap.iv_guanyuwomen);
        String currentVersion = getString(R.string.current_version);
        // Both the ASCII colon and the full-width colon are removed, so a label ending in either
        // form renders without it.
        versionItem.title = currentVersion.replace(":", "").replace("：", "");
        versionItem.value = "1.0.5";
        fitnessItem = new MyItems();
        fitnessItem.icon = getDrawable(R.mipmap.iv_google_fit);
        fitnessItem.title = getString(R.string.fit_google);
        // An empty stored name leaves value null, which setItem renders as blank text; the Fitbit
        // name below works the same way.
        final String userName = (String) SPUtils.get(MyApplication.getInstance().getApplicationContext()
                , "FIT_USER_NAME"
                , "");
        if (!TextUtils.isEmpty(userName)) {
            fitnessItem.value = userName;
        }
        fitbitItem = new MyItems();
        fitbitItem.icon = getDrawable(R.mipmap.iv_my_fitbit);
        fitbitItem.title = getString(R.string.fitbit);
        final String userNameFitbit = (String) SPUtils.get(MyApplication.getInstance().getApplicationContext()
                , "FITBIT_USER_NAME"
                , "");
        if (!TextUtils.isEmpty(userNameFitbit)) {
            fitbitItem.value = userNameFitbit;
        }
        logoutItem = new MyItems();
        logoutItem.icon = getDrawable(R.mipmap.ic_my_exit);
        logoutItem.title = getString(R.string.loginout);
        // Third-party logins show the stored third-party user name on the logout row, and email
        // logins show the account email.
        if ((Boolean) SPUtils.get(getContext(), "isLoginByThird", false)) {
            logoutItem.value = (String) SPUtils.get(getContext(), "thirdUserName", "");
        } else {
            logoutItem.value = emailAddress;
        }
    }

    private Drawable getDrawable(@DrawableRes int id) {
        return getResources().getDrawable(id);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // These calls read the records built in initBaseData, so that setup must already have run
        // when the view is created.
        setHeaderItem(headerItem);
        setItem(myItemUsers, usersItem);
        setItem(myItemReminder, reminderItem);
        setItem(myItemUnit, unitItem);
        setItem(myItemDevice, myDeviceItem);
        setItem(myItemFeedback, feedbackItem);
        setItem(myItemAboutUs, aboutUsItem);
        setItem(myItemVersion, versionItem);
        setItem(myItemFitness, fitnessItem);
        setItem(myItemFitbit, fitbitItem);
        setItem(myItemLogout, logoutItem);
        // The Google Fit and Fitbit rows are hidden when isInChina reports true for this context.
        if (UtilsSundry.isInChina(getContext())) {
            myItemFitness.setVisibility(View.GONE);
        }
        if (UtilsSundry.isInChina(getContext())) {
            myItemFitbit.setVisibility(View.GONE);
        }
        if (TextUtils.equals("aicare.net.cn.youji", "aicare.net.cn.youji")) {
            myItemFitness.setVisibility(View.GONE);
            myItemFitbit.setVisibility(View.GONE);
        }
        if (TextUtils.equals("aicare.net.cn.youji", "com.raltazo.vitalbodyplus")) {
            myItemAboutUs.setVisibility(View.GONE);
            myItemVersion.setVisibility(View.VISIBLE);
            myItemFeedback.setVisibility(View.GONE);
        } else {
            myItemAboutUs.setVisibility(View.VISIBLE);
            myItemVersion.setVisibility(View.GONE);
            myItemFeedback.setVisibility(View.VISIBLE);
        }
    }

    private void setHeaderItem(MyItems item) {
        ImageView icon = myItemHeader.findViewById(R.id.iv_my_header_left);
        TextView title = myItemHeader.findViewById(R.id.tv_my_header_title);
        icon.setImageDrawable(item.icon);
        title.setText(item.title);
    }

    /**
     * Each row layout must contain all three child ids. A null or empty value sets empty text,
     * which clears whatever an earlier update left there.
     */
    private void setItem(View root, MyItems item) {
        ImageView icon = root.findViewById(R.id.iv_my_left);
        TextView title = root.findViewById(R.id.tv_my_title);
        TextView value = root.findViewById(R.id.tv_my_value);
        icon.setImageDrawable(item.icon);
        title.setText(item.title);
        value.setText(TextUtils.isEmpty(item.value) ? "" : item.value);
    }

    /**
     * Changes the shared record and redraws only its row. It needs initBaseData to have run and
     * the views to be bound, otherwise the record or the row is null.
     */
    public void setSyncGoogleFitItem(String googleFit) {
        fitnessItem.value = googleFit;
        setItem(myItemFitness, fitnessItem);
    }

    public void setSyncFitbitItem(String fitbit) {
        fitbitItem.value = fitbit;
        setItem(myItemFitbit, fitbitItem);
    }

    @Override
    protected View inflateContentLayout(LayoutInflater inflater, ViewGroup container) {
        // Inflated without attaching to container, so attaching it is left to the caller.
        return inflater.inflate(R.layout.fragment_my_footer, container, false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again refreshes the header with the current user's name and photo.
        if (!hidden) {
            updateHeaderItem();
        }
    }

    private void updateHeaderItem() {
        // With no current user, the header keeps its previous contents.
        if (currentUser != null) {
            headerItem.title = currentUser.getName();
            headerItem.icon = new BitmapDrawable(currentUser.getPhoto());
            setHeaderItem(headerItem);
        }
    }

    private void toUserManage() {
        startActivityForResult(new Intent(getContext(), UserManageActivity.class), 2);
    }

    private void toTargetReminder() {
        startActivity(new Intent(getContext(), MuBiaoActivity.class));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("TAG", "MyFragment onActivityResult: requestCode "+requestCode);
        // A successful language change recreates the host activity so its screens reload their
        // strings. Returning here skips the header refresh, because the activity is being rebuilt.
        // The activity null check avoids calling recreate while the fragment is detached.
        if (requestCode == 10007 && resultCode == Activity.RESULT_OK && getActivity() != null) {
            Log.i("TAG", "onActivityResult: recreate ---------------------------- ");
            getActivity().recreate();
            return;
        }
        // Any other successful result, whatever its request code, refreshes the header from the
        // current user.
        if (resultCode == Activity.RESULT_OK) {
            updateHeaderItem();
        }
    }

    @Override
    public void onLogout() {
        // 注销账号的时候需要清楚第三方平台的设定
        if ((Boolean) SPUtils.get(getContext(), "isLoginByThird", false)) {
            // An empty stored platform name falls back to QQ, so the revoke step always has a
            // platform to look up.
            String thirdName = (String) SPUtils.get(getContext(), "THIRD_TYPE_NAME", "");
            String platName = TextUtils.isEmpty(thirdName) ? QQ.NAME : thirdName;
            // Authorization removal runs on a background thread in LogoutTask, while the
            // preference clearing below continues at once without waiting for it.
            new LogoutTask().execute(platName);
        }
        // Once removed, isLoginByThird reads as its false default, so a later logout row shows the
        // email rather than a third-party name.
        SPUtils.remove(getContext(), "isLoginByThird");
        SPUtils.remove(getContext(), StringConstant.SP_Login_ADDRESS);
        SPUtils.remove(getContext(), StringConstant.SP_CurrentUserName);
        SPUtils.remove(getContext(), "THIRD_TYPE_NAME");
        SPUtils.remove(getContext(), "FIT_USER_NAME");
        FitbitUtils.clearFitbitToken();
        if (impl != null) {
            impl.logout();
        }
    }

    /**
     * Being static, the task holds no reference to the fragment while it runs. It expects the
     * platform name as its first argument.
     */
    private static class LogoutTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... strings) {
            Platform plat = ShareSDK.getPlatform(strings[0]);
            // An account is removed only from a platform whose authorization is still valid.
            if (plat.isAuthValid()) {
                plat.removeAccount(true);
            }
            return null;
        }
    }

    private void showLogoutDialog(String accountName) {
        if (logoutDialog == null) {
            logoutDialog = new LogoutDialog(getContext(), accountName, this);
            // Whether the user or the code closes the dialog, dismissal goes through
            // hideLogoutDialog, which releases the instance.
            logoutDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideLogoutDialog();
                }
            });
        }
        logoutDialog.show();
    }

    private void hideLogoutDialog() {
        // The null check makes a repeat call harmless after the instance has already been
        // released.
        if (logoutDialog != null) {
            logoutDialog.dismiss();
            logoutDialog = null;
        }
    }
}
