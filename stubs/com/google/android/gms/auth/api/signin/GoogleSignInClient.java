// Stand-in for Google sign-in's com.google.android.gms.auth.api.signin.GoogleSignInClient.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {

    /** Signs in with the device's account; fails when the device has none. */
    public Task<GoogleSignInAccount> silentSignIn() {
        String email = GoogleSignIn.deviceEmail;
        if (email != null) GoogleSignIn.last = new GoogleSignInAccount(email);
        return new Task<>(GoogleSignIn.last, email != null);
    }
}
