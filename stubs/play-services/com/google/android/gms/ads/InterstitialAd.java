/*
 * Stand-in for Google Play services' interstitial ad. There is no ad network here: every load
 * reports onAdFailedToLoad(ERROR_CODE_NO_FILL) on the main thread, so show() is never reached.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    /**
     * Only a loaded ad shows; none ever loads here.
     */
    public void show() {
        if (!mLoaded) {
            throw new IllegalStateException("The interstitial ad is not loaded");
        }
    }
}
