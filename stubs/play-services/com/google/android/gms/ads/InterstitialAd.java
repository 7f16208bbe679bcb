/*
 * Stand-in for Google Play services' interstitial ad. There is no ad network here: every load
 * reports onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread, so show() is never reached.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

    private String mAdUnitId;
    private AdListener mAdListener;
    private boolean mLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        adRequest.reportNoFill(mAdListener);
    }

    /**
     * Only a loaded ad shows; none ever loads here.
     */
    public void show() {
        // The real show() only logs when not loaded; this throws.
        if (!mLoaded) {
            throw new IllegalStateException("The interstitial ad is not loaded");
        }
    }
}
