/*
 * Adds permission and location-setting prompts on top of WBYServiceActivity. permissionArr maps
 * request codes to permissions, starting with two entries that subclasses can add to.
 * showPermissionDialog keeps at most one dialog: it dismisses any earlier one and builds a new
 * one. That dialog's OK opens settings under the same request code, and its cancel calls the
 * overridable cancel. Runtime permission results go to EasyPermissions, which calls the empty
 * granted and denied hooks for subclasses to override.
 */
package com.raltazo.iweight.ui.base;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.SparseArray;

import java.util.List;

import aicare.net.cn.iweightlibrary.wby.WBYServiceActivity;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Scale activity base that also asks for permissions and GPS. permissionArr maps request codes to
 * permissions; the dialog's OK opens the matching settings screen (10005 = location source),
 * whose result comes back to onActivityResult with the same request code.
 */
public abstract class PermissionsCheckActivity extends WBYServiceActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Filled by the instance initializer below, which runs before any subclass constructor body,
     * so the entries already exist there.
     */
    protected SparseArray<String> permissionArr = new SparseArray<>();
    private AlertDialog permissionDialog;

    {
        permissionArr.put(10003, Manifest.permission.ACCESS_FINE_LOCATION);
        permissionArr.put(10000, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    protected void showPermissionDialog(String message, final int requestCode, boolean cancelable) {
        // Dismissing first keeps a single tracked dialog; otherwise the earlier one's reference
        // would be lost and it could not be closed.
        hidePermissionDialog();
        // Showing a dialog on a finishing or destroyed activity can fail, so none is built then.
        if (isFinishing() || isDestroyed()) return;
        permissionDialog = new AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    hidePermissionDialog();
                    // Example: 10005 opens the location source settings, while 10003 opens this
                    // app's details page through its package URI.
                    Intent intent = requestCode == 10005
                            ? new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                            : new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                    try {
                        // The same request code comes back to onActivityResult. A missing settings
                        // screen throws a RuntimeException, which is caught and printed.
                        startActivityForResult(intent, requestCode);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> cancel(requestCode))
                .create();
        permissionDialog.show();
    }

    protected void hidePermissionDialog() {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    /** The permission dialog was cancelled. */
    public void cancel(int requestCode) {
        // Subclasses override this to react to a refusal; by default it only closes the dialog.
        hidePermissionDialog();
    }

    /**
     * Returns true if either the GPS or the network provider is on, so network-only location
     * counts as open; it returns false when there is no LocationManager.
     */
    public static boolean isGpsOpen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions sorts the results and calls onPermissionsGranted or onPermissionsDenied
        // on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Empty here; subclasses override it to act on granted permissions.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        hidePermissionDialog();
        super.onDestroy();
    }
}
