/*
 * An abstract activity layered on PermissionsCheckActivity. It adds a reusable loading dialog and
 * empty versions of the scale callbacks the parent declares: weight, fat, algorithm and decimal
 * info, DID, service binding, results, settings, device broadcasts, errors and auth data.
 * Subclasses override only the callbacks they use. The dialog lives in one field:
 * showLoadingDialog creates it on first use, and hideLoadingDialog dismisses it and clears the
 * field.
 */
package com.raltazo.iweight.ui.base;

import aicare.net.cn.iweightlibrary.entity.AlgorithmInfo;
import aicare.net.cn.iweightlibrary.entity.BroadData;
import aicare.net.cn.iweightlibrary.entity.DecInfo;
import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.WeiData;
import aicare.net.cn.iweightlibrary.wby.WBYService;

import android.content.DialogInterface;
import android.support.annotation.StringRes;

import com.raltazo.iweight.ui.dialog.LoadingDialog;

public abstract class BaseBleprofileActivity extends PermissionsCheckActivity {
    private static final String TAG = "BaseBleprofileActivity";
    private LoadingDialog loadingDialog;


    /**
     * The dialog is built only when none exists. If showLoadingDialog(A) is followed by
     * showLoadingDialog(B) with no hide in between, B is never passed to the dialog.
     */
    protected void showLoadingDialog(@StringRes int msgId) {
        if (loadingDialog == null){
            loadingDialog = new LoadingDialog(this,msgId);
            // A dismissal from anywhere goes through hideLoadingDialog, so the field is cleared.
            // The null check there makes the repeated call from dismiss() a no-op.
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    hideLoadingDialog();
                }
            });
        }
        loadingDialog.show();
    }

    protected void hideLoadingDialog() {
        if (loadingDialog != null){
            loadingDialog.dismiss();
            // Clearing the field makes the next show build a fresh dialog with the new message.
            loadingDialog = null;
        }

    }

    @Override
    protected void onGetWeightData(WeiData weiData) {

    }

    @Override
    protected void onGetFatData(boolean userOut, FatData fatData) {

    }

    @Override
    protected void onGetAlgorithmInfo(AlgorithmInfo algorithmInfo) {

    }

    @Override
    protected void onGetDecimalInfo(DecInfo decInfo) {

    }

    @Override
    protected void onGetDID(int did) {

    }

    @Override
    protected void onServiceBound(WBYService.WBYBinder binder) {

    }

    @Override
    protected void onServiceUnbound() {

    }

    @Override
    protected void onGetResult(int result, String info) {

    }

    @Override
    protected void onGetSettingStatus(int status) {

    }

    @Override
    protected void getAicareDevice(BroadData broadData) {

    }

    @Override
    protected void onError(String type, int result) {

    }

    @Override
    protected void onGetAuthData(byte[] value, byte[] userId, byte[] signature, boolean isSha256) {

    }
}
