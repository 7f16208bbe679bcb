/*
 * Stand-in for Google Play services' ad request: carries the optional location.
 */
package com.google.android.gms.ads;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private final Location mLocation;

    private AdRequest(Location location) {
        mLocation = location;
    }

    /**
     * No ad network answers here: the listener hears that no ad is there, on the main thread and
     * after the load call has returned, as from the real network.
     */
    void reportNoFill(final AdListener adListener) {
        // Package-private, with no counterpart in the real AdRequest.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static final class Builder {

        private Location mLocation;

        public Builder setLocation(Location location) {
            mLocation = location;
            return this;
        }

        public AdRequest build() {
            return new AdRequest(mLocation);
        }
    }
}
