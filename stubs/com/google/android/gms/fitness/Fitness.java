// Stand-in for Google Fit (com.google.android.gms.fitness.Fitness), which can't run here: keeps the
// weights inserted into each Google account's history (weights, by account e-mail).
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Fitness {
    public static final Map<String, List<Float>> weights = new ConcurrentHashMap<>();

    public static HistoryClient getHistoryClient(Context context, GoogleSignInAccount account) {
        return new HistoryClient(account);
    }
}
