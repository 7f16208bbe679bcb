/*
 * Stand-in for the native library behind LdHttpWrapper (libLdHttpWrapper and the libraries it
 * loads), for the Android host Robolectric: connectivity comes from Android's ConnectivityManager,
 * and the licence check always refuses, since there is no key here.
 */
package de.teltanix.intern.ldhttp.shadow;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import de.teltanix.intern.ldhttp.wrapper.LdHttpWrapper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.slf4j.LoggerFactory;

@Implements(LdHttpWrapper.class)
public class ShadowLdHttpWrapper {

    @Implementation
    protected static boolean hasInternetConnection() {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Implementation
    protected static boolean setLicense(String license) {
        LoggerFactory.getLogger("ldhttp").warn("LdHttp licence refused");
        return false;
    }
}
