/*
 * Static facade over the native reachability functions. Loading the class loads the shared
 * libraries. Every method except getCurrentConnectionType is a direct native call, and listeners
 * are passed to native code through addReachabilityListener and removeReachabilityListener.
 */
package de.teltanix.intern.ldhttp.wrapper;

import de.teltanix.intern.ldhttp.wrapper.domain.LDConnectionType;
import de.teltanix.intern.ldhttp.wrapper.domain.LDReachabilityListener;

public class LdHttpWrapper {

    static {
        // Order matters: c++_shared is loaded before the two wrapper libraries so that their
        // dependency on the shared C++ runtime is already in memory.
        System.loadLibrary("c++_shared");
        System.loadLibrary("LDUtilsCppWrapper");
        System.loadLibrary("LdHttpWrapper");
    }


    /**
     * LDReachability
     */

    public static LDConnectionType getCurrentConnectionType() {
        // The native int is mapped by position, so 1 gives CELLULAR_CONNECTION and any value
        // outside 0..3 gives UNKNOWN.
        return LDConnectionType.connectionTypeFromInt(getCurrentConnectionTypeN());
    }

    public static native void startWatchingReachability();

    public static native void stopWatchingReachability();

    public static native void addReachabilityListener(final LDReachabilityListener iListener);

    public static native void removeReachabilityListener(final LDReachabilityListener iListener);

    public static native boolean hasInternetConnection();

    public static native boolean isWifiConnected();

    public static native boolean isCellularConnected();

    public static native String getIpAddress();

    private static native int getCurrentConnectionTypeN();

    public static native boolean isCheckingForChange();

    public static native void onPause();

    public static native void onResume();

    public static native boolean setLicense(final String iLicense);

}
