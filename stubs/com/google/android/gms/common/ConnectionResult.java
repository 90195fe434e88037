// Stand-in for com.google.android.gms.common.ConnectionResult (Google Play services base): why a
// connection failed. The GoogleApiClient stand-in never fails, so none is made by it.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {
    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    /**
     * Always false in this stub, while the library answers true when the failure comes with a
     * resolution it can start.
     */
    public boolean hasResolution() {
        return false;
    }

    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
