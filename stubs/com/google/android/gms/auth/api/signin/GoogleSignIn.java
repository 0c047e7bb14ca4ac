// Stand-in for Google sign-in (com.google.android.gms.auth.api.signin.GoogleSignIn), which can't run
// here: the device's Google account is deviceEmail (a run may set it; null: none), and the account
// last signed in is kept.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public final class GoogleSignIn {
    public static volatile String deviceEmail = "user@gmail.com";
    static volatile GoogleSignInAccount last;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }
}
