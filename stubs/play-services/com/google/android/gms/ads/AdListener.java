/*
 * Stand-in for Google Play services' ad listener (no ad network is reachable here): only the
 * callbacks the app overrides.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
