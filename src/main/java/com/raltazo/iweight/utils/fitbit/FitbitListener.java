/*
 * Receives the asynchronous Fitbit token results: a new token, the revoke outcome and expiry.
 */
package com.raltazo.iweight.utils.fitbit;

import com.raltazo.iweight.utils.fitbit.entity.FitbitToken;

public interface FitbitListener {
    void onGetToken(FitbitToken token);

    void onRevokeToken(boolean isSuccess);

    void onTokenExpired();
}
