/*
 * Connects a native request object to Java callbacks that always run on the main thread. The
 * constructor creates the native counterpart, whose handle getCppObjectHandle exposes, and
 * finalize hands it back to finalizeCpp. Each didReceive* entry point forwards its event to the
 * matching didFetch* method. It calls that method directly when already on the main looper, and
 * otherwise posts a Runnable to a Handler bound to it. Subclasses must implement the success and
 * error callbacks, while the cached-data and progress callbacks are optional no-ops.
 */
package de.teltanix.intern.ldhttp.wrapper.domain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

public abstract class LDRequestListener
{
	/**
	 * Parameter types (int, int) used by didReceiveProgress to look up didFetchProgressUpdate by
	 * reflection.
	 */
	private static Class[] sArguments = new Class[2];
	static
	{
		// init method signature
		sArguments[0] = int.class;
		sArguments[1] = int.class;
	}

	static
	{
		// The C++ runtime is loaded before LdHttpWrapper, the library whose native methods this
		// class declares.
		System.loadLibrary("c++_shared");
		System.loadLibrary("LdHttpWrapper");
	}

	protected LDRequestListener(Context context)
	{
		// Bound to the main looper, so posted runnables run on the UI thread whichever thread
		// delivered the event.
		mMainHandler = new Handler(context.getMainLooper());
		// This handle is what finalizeCpp receives later.
		mCppObjectHandle = callConstructorVoid();
	}

	public long getCppObjectHandle()
	{
		return mCppObjectHandle;
	}

	@Override
	protected void finalize() throws Throwable
	{
		finalizeCpp(mCppObjectHandle);
		// Zeroed after being handed to finalizeCpp so the field no longer holds the released
		// handle.
		mCppObjectHandle = 0;
		super.finalize();
	}

	private native void finalizeCpp(long ptr);

	private native long callConstructorVoid();

	public void didReceiveData()
	{
		if(Looper.myLooper() == Looper.getMainLooper())
		{
			didFetchData();
		}
		else
		{
			// Posted runnables run later on the main thread, in the order they were queued.
			mMainHandler.post(new SuccessRunnable());
		}
	}

	public void didReceiveError(int errorCode, String message, String responseData)
	{
		if(Looper.myLooper() == Looper.getMainLooper())
		{
			didFetchDataWithError(errorCode, message, responseData);
		}
		else
		{
			mMainHandler.post(new ErrorRunnable(errorCode, message, responseData));
		}
	}

	public void didReceiveProgress(int current, int total)
	{
		try
		{
			// only dispatch when a subclass overrides the progress callback
			Method progressMethod = this.getClass()
										  .getMethod("didFetchProgressUpdate", sArguments);
			// getMethod reports the most-derived public declaration, so an override in a subclass
			// MyListener yields MyListener and the event is dispatched. Without an override it
			// yields this class, and the event is dropped without posting anything.
			Class declaringClass = progressMethod.getDeclaringClass();
			if(declaringClass != LDRequestListener.class)
			{
				if(Looper.myLooper() == Looper.getMainLooper())
				{
					didFetchProgressUpdate(current, total);
				}
				else
				{
					mMainHandler.post(new ProgressRunnable(current, total));
				}
			}
		}
		catch(NoSuchMethodException ignore)
		{
		}
	}

	public void didReceiveCachedData(boolean didExpire)
	{
		if(Looper.myLooper() == Looper.getMainLooper())
		{
			didFetchCachedData(didExpire);
		}
		else
		{
			mMainHandler.post(new CacheRunnable(didExpire));
		}
	}

	public void didFetchCachedData(boolean didExpire)
	{

	}

	public void didFetchProgressUpdate(int current, int total)
	{

	}

	// INSTANCE
	private Handler mMainHandler;
	private long    mCppObjectHandle;

	public abstract void didFetchData();

	public abstract void didFetchDataWithError(int errorCode, String message, String responseData);

	// RUNNABLE IMPLEMENTATIONS
	private class ErrorRunnable implements Runnable
	{
		/**
		 * Copies of the arguments, taken at post time, are delivered when the Runnable runs.
		 */
		int    errorCode;
		String message;
		String responseData;

		private ErrorRunnable(int errorCode, String message, String responseData)
		{
			this.errorCode = errorCode;
			this.message = message;
			this.responseData = responseData;
		}

		@Override
		public void run()
		{
			didFetchDataWithError(errorCode, message, responseData);
		}
	}

	private class SuccessRunnable implements Runnable
	{
		@Override
		public void run()
		{
			didFetchData();
		}
	}

	private class ProgressRunnable implements Runnable
	{
		int total;
		int progress;

		private ProgressRunnable(int current, int total)
		{
			this.total = total;
			this.progress = current;
		}

		@Override
		public void run()
		{
			didFetchProgressUpdate(progress, total);
		}
	}

	private class CacheRunnable implements Runnable
	{
		boolean didExpire;

		private CacheRunnable(boolean didExpire)
		{
			this.didExpire = didExpire;
		}

		@Override
		public void run()
		{
			didFetchCachedData(didExpire);
		}
	}
}
