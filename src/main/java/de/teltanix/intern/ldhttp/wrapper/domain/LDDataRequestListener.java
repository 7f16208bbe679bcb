/*
 * Abstract callback base for data requests, where each instance owns a native peer that is created
 * at construction and released in finalize. Native code reports results through the public
 * didReceive methods, which may run on any thread. Each one calls the matching didFetch callback
 * directly when already on the main thread, or otherwise posts a small Runnable to a Handler bound
 * to the main looper, so subclass callbacks run on the main thread. Progress and cached-data
 * callbacks have empty defaults, so subclasses override them only when needed.
 */
package de.teltanix.intern.ldhttp.wrapper.domain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class LDDataRequestListener {

    /**
     * Field initializers run before the constructor body, so the native peer exists before
     * mMainHandler is set. By then the static blocks have already loaded the libraries.
     */
    private long mCppObjectHandle = callConstructorData();
    private Handler mMainHandler;
    /**
     * Parameter types (int, int) used in didReceiveProgress to look up didFetchProgressUpdate by
     * reflection.
     */
    private static Class[] sArguments = new Class[2];

    static {
        sArguments[0] = int.class;
        sArguments[1] = int.class;
    }

    static {
    System.loadLibrary("c++_shared");
    System.loadLibrary("LdHttpWrapper");
    }

    public long getCppObjectHandle() { return mCppObjectHandle; }

    protected LDDataRequestListener(Context iContext) {
        mMainHandler = new Handler(iContext.getMainLooper());
    }

    protected void finalize() throws Throwable {
        // Releases the native peer and zeroes the handle, so getCppObjectHandle returns 0
        // afterwards.
        finalizeCpp(mCppObjectHandle);
        mCppObjectHandle = 0;
        super.finalize();
    }

    public abstract void didFetchData(byte[] iBytes);
    /**
     *
     * @param iCode
     * @param iMessage Text Message
     * @param iJsonString response data
     */
    public abstract void didFetchDataWithError(int iCode, String iMessage, String iJsonString);

    /**
     * are from Wrapper Layer (called from CPP object)
     */
    public void didReceiveData(final byte[] iBytes) {
        // On the main thread the callback runs synchronously; from any other thread it is queued
        // on the main looper. The array reference is passed on without being copied.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            didFetchData(iBytes);
        } else {
            mMainHandler.post(new SuccessRunnable(iBytes));
        }
    }

    public void didReceiveError(final int iCode, final String iMessage, final String iJsonString) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            didFetchDataWithError(iCode, iMessage, iJsonString);
        } else {
            mMainHandler.post(new ErrorRunnable(iCode, iMessage, iJsonString));
        }
    }

    public void didReceiveProgress(final int iProgress, final int iTotal) {
        try {

            // Finds the class that declares the public didFetchProgressUpdate(int,int). Progress
            // is skipped only when that class is LDStringRequestListener, so a subclass that does
            // not override the method still reaches the empty default below.
            Class declaringClass = getClass().getMethod("didFetchProgressUpdate", sArguments).getDeclaringClass();
            if (declaringClass != LDStringRequestListener.class) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    didFetchProgressUpdate(iProgress, iTotal);
                } else {
                    mMainHandler.post(new ProgressRunnable(iProgress, iTotal));
                }
            }
        } catch (NoSuchMethodException e) {
            // absorb
        }
    }

    public void didReceiveCachedData(final byte[] iData, final boolean iIsUpToDate) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            didFetchCachedData(iData, iIsUpToDate);
        } else {
            mMainHandler.post(new CacheRunnable(iData, iIsUpToDate));
        }
    }

    public void didFetchProgressUpdate(int iProgress, int iTotal) {}

    public void didFetchCachedData(byte[] iData, boolean iIsUpToDate) {}

    /**
     * native calls
     */

    private native long callConstructorData();

    private native void finalizeCpp(long iObjectHandle);

    /**
     * task classes
     */
    private class SuccessRunnable implements Runnable {

        byte[] data;

        private SuccessRunnable (final byte[] iData) {
            data = iData;
        }

        @Override
        public void run() {
            didFetchData(data);
        }
    }

    private class ErrorRunnable implements Runnable {

        int errorCode;
        String message;
        String responseData;

        private ErrorRunnable(final int iErrorCode, final String iMessage, final String iResponseData) {
            errorCode = iErrorCode;
            message = iMessage;
            responseData = iResponseData;
        }

        @Override
        public void run() {
            didFetchDataWithError(errorCode, message, responseData);
        }
    }

    private class ProgressRunnable implements Runnable {

        int total;
        int progress;

        private ProgressRunnable (final int iProgress, final int iTotal) {
            total = iTotal;
            progress = iProgress;
        }

        @Override
        public void run() {
            didFetchProgressUpdate(progress, total);
        }
    }

    private class CacheRunnable implements Runnable {
        byte[] data;
        boolean valid;

        private CacheRunnable(final byte[] iData, final boolean iIsUpToDate) {
            data = iData;
            valid = iIsUpToDate;
        }

        @Override
        public void run() {
            didFetchCachedData(data, valid);
        }
    }
}
