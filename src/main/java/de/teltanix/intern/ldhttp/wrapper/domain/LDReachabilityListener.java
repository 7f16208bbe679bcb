/*
 * Abstract reachability callback backed by a native peer, which is passed to native code through
 * LdHttpWrapper.addReachabilityListener. reachabilityChangedN takes raw connection codes, converts
 * them to LDConnectionType and delivers them to reachabilityChanged on the main thread, either
 * directly or through a posted Runnable.
 */
package de.teltanix.intern.ldhttp.wrapper.domain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class LDReachabilityListener {

    Handler mMainHandler;
    long mCppObjectHandle;

    static {
        System.loadLibrary("c++_shared");
        System.loadLibrary("LdHttpWrapper");
    }

    public LDReachabilityListener(Context iContext) {
        mMainHandler = new Handler(iContext.getMainLooper());
        mCppObjectHandle = callConstructor();
    }

    public abstract void reachabilityChanged(LDConnectionType iOldConnectionType, LDConnectionType iNewConnectionType);

    public void reachabilityChangedN(final int iOldConnectionType, final int iNewConnectionType) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Codes outside 0..3 arrive as UNKNOWN, so (0, 2) is delivered as NONE to WIFI.
            reachabilityChanged(LDConnectionType.connectionTypeFromInt(iOldConnectionType), LDConnectionType.connectionTypeFromInt(iNewConnectionType));
        } else {
            // The raw ints are stored here and converted only when the Runnable runs on the main
            // thread.
            mMainHandler.post(new ReachabilityRunnable(iOldConnectionType, iNewConnectionType));
        }
    }

    public long getCppObjectHandle() { return mCppObjectHandle; }

    protected void finalize() throws Throwable {
        finalizeCpp(mCppObjectHandle);
        // Zeroed after release, so getCppObjectHandle reports 0 once the peer is gone.
        mCppObjectHandle = 0;
        super.finalize();
    }

    private native long callConstructor();

    private native void finalizeCpp(long iObjectHandle);

    private class ReachabilityRunnable implements Runnable {

        int oldConnectionType;
        int newConnectionType;

        private ReachabilityRunnable (final int iOldConnectionType, final int iNewConnectionType) {
            newConnectionType = iNewConnectionType;
            oldConnectionType = iOldConnectionType;
        }

        @Override
        public void run() {
            reachabilityChanged(LDConnectionType.connectionTypeFromInt(oldConnectionType), LDConnectionType.connectionTypeFromInt(newConnectionType));
        }
    }
}
