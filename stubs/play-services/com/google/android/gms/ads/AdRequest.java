/*
 * Stand-in for Google Play services' ad request: carries the optional location.
 */
package com.google.android.gms.ads;

import android.location.Location;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private final Location mLocation;

    private AdRequest(Location location) {
        mLocation = location;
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
