/*
 * Stand-in for Google Play services' banner view. There is no ad network here: every load
 * reports onAdFailedToLoad(ERROR_CODE_NO_FILL), posted to the main thread as the real view does,
 * so the app shows its own offline banner.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private AdSize mAdSize;
    private String mAdUnitId;
    private AdListener mAdListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        mAdSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // The real loadAd throws unless ad size and unit id are set.
        adRequest.reportNoFill(mAdListener);
    }
}
