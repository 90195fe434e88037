// Stand-in for com.google.android.gms.ads.AdListener (Google Mobile Ads SDK 19): ad lifecycle
// callbacks, all empty by default.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
