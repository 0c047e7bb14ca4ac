// Stand-in for Google sign-in's com.google.android.gms.auth.api.signin.GoogleSignInAccount.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String email;

    GoogleSignInAccount(String email) {
        this.email = email;
    }

    /**
     * Never null here, unlike Google sign-in without requestEmail.
     */
    public String getEmail() {
        return email;
    }
}
