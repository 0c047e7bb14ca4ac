// Stand-in for the share SDK (ShareSDK is served by no registry here): one share platform,
// named as the app names it, with the package of its client app on the phone.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.pm.PackageManager;

import com.mob.MobSDK;

public class Platform {
    private final String name;
    private final String clientPackage;

    protected Platform(String name, String clientPackage) {
        this.name = name;
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return name;
    }

    public String getClientPackage() {
        return clientPackage;
    }

    /** True when the platform's client app is installed on the phone. */
    public boolean isClientValid() {
        try {
            MobSDK.getContext().getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** True while an account authorised on this platform is kept. */
    public boolean isAuthValid() {
        return accounts().contains(name);
    }

    public void removeAccount(boolean removeCookie) {
        accounts().edit().remove(name).apply();
    }

    private static android.content.SharedPreferences accounts() {
        return MobSDK.getContext().getSharedPreferences("sharesdk_accounts", Context.MODE_PRIVATE);
    }
}
