/*
 * Abstract queue-progress listener backed by a native peer that is created in the constructor and
 * released in finalize. setTotalCount and resetProgress forward to that peer. didReceiveProgress
 * delivers updates to didGetProgressUpdate, calling it directly on the main thread or posting it
 * to a main-looper Handler from any other thread.
 */
package de.teltanix.intern.ldhttp.wrapper.domain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class LDQueueProgressListener {
    long mCppObjectPointer;
    Handler mMainHandler;

    static {
        System.loadLibrary("c++_shared");
        System.loadLibrary("LdHttpWrapper");
    }

    public LDQueueProgressListener(Context iContext) {
        mCppObjectPointer = callConstructorN();
        mMainHandler = new Handler(iContext.getMainLooper());
    }

    public void setTotalCount(int iTotalCount) {
        // Both forwarders pass the stored pointer, which is 0 after finalize.
        setTotalCountN(mCppObjectPointer, iTotalCount);
    }

    public void resetProgress() {
        resetProgressN(mCppObjectPointer);
    }

    private native long callConstructorN();

    private class ProgressRunnable implements Runnable {

        int total;
        int progress;

        private ProgressRunnable (final int iProgress, final int iTotal) {
            total = iTotal;
            progress = iProgress;
        }

        @Override
        public void run() {
            didGetProgressUpdate(progress, total);
        }
    }

    public long getCppObjectPointer() {
        return mCppObjectPointer;
    }

    public abstract void didGetProgressUpdate(int iProgress, int iTotal);

    public void didReceiveProgress(final int iProgress, final int iTotal) {
        // Same main-thread check as the other listeners: the callback runs synchronously when
        // already on the main looper and is posted otherwise.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            didGetProgressUpdate(iProgress, iTotal);
        } else {
            mMainHandler.post(new ProgressRunnable(iProgress, iTotal));
        }
    }

    protected void finalize() throws Throwable {
        finalizeCpp(mCppObjectPointer);
        mCppObjectPointer = 0;
        super.finalize();
    }

    private native void setTotalCountN(long iCppObjectPointer, int iTotalCount);
    private native void finalizeCpp(long iObjectHandle);
    private native void resetProgressN(long iCppObjectPointer);
}
