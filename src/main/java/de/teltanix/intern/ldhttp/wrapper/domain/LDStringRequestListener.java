package de.teltanix.intern.ldhttp.wrapper.domain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;

/**
 * The <code>LDStringRequestListener</code> is the request listener
 * for requests that respond with Strings
 */
public abstract class LDStringRequestListener
{
	/**
	 * Parameter types of didFetchProgressUpdate(int, int), used in the reflective override check.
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
		// The C++ runtime is loaded before the wrapper library that depends on it.
		System.loadLibrary("c++_shared");
		System.loadLibrary("LdHttpWrapper");
	}

	public long getCppObjectHandle()
	{
		return mCppObjectHandle;
	}

	@Override
	protected void finalize() throws Throwable
	{
		// Frees the native listener on collection and zeroes the handle after the release.
		finalizeCpp(mCppObjectHandle);
		mCppObjectHandle = 0;
		super.finalize();
	}

	/**
	 * A field initialiser runs before the constructor body, so the native object exists even
	 * before mMainHandler is set.
	 */
	private long mCppObjectHandle = callConstructorString();

	private native void finalizeCpp(long ptr);

	private native long callConstructorString();

	private Handler mMainHandler;

	protected LDStringRequestListener(Context context)
	{
		// Posts go to the main looper of the given context, whichever thread invokes the
		// callbacks.
		mMainHandler = new Handler(context.getMainLooper());
	}

	/**
	 * Called when the data has been fetched; forwards it to
	 * {@link #didFetchData(String)} on the main thread.
	 *
	 * @param data the response data as String
	 */
	public void didReceiveData(String data)
	{
		// On the main thread the callback runs at once instead of being queued.
		if(Looper.myLooper() == Looper.getMainLooper())
		{
			didFetchData(data);
		}
		else
		{
			mMainHandler.post(new SuccessRunnable(data));
		}
	}

	/**
	 * This method is called when a request failed; forwards the error to
	 * {@link #didFetchDataWithError(int, String, String)} on the main thread.
	 *
	 * @param errorCode    the error code
	 * @param message      the error message if available
	 * @param responseData the response data as String
	 */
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

	/**
	 * This method is called when the progress of a request changes; it is only
	 * forwarded on the main thread if a subclass overrides
	 * {@link #didFetchProgressUpdate(int, int)}.
	 *
	 * @param current the current progress
	 * @param total   the complete process
	 */
	public void didReceiveProgress(int current, int total)
	{
		try
		{
			// getMethod finds the most-derived public declaration; its declaring class shows
			// whether a subclass overrides it.
			Method progressMethod = this.getClass()
												.getMethod("didFetchProgressUpdate", sArguments);
			Class declaringClass = progressMethod.getDeclaringClass();
			// Progress is dispatched only to subclasses that override the method, so no empty
			// runnable is posted per update.
			if(declaringClass != LDStringRequestListener.class)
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

	/**
	 * This method is called for a cached response; forwards it to
	 * {@link #didFetchCachedData(String, boolean)} on the main thread.
	 *
	 * @param data       the response data as String
	 * @param didExpired the cache state flag of the response
	 */
	public void didReceiveCachedData(String data, boolean didExpired)
	{
		if(Looper.myLooper() == Looper.getMainLooper())
		{
			didFetchCachedData(data, didExpired);
		}
		else
		{
			mMainHandler.post(new CacheRunnable(data, didExpired));
		}
	}

	/**
	 * Default ignores cached responses; subclasses override to use them.
	 */
	public void didFetchCachedData(String data, boolean didExpired)
	{

	}

	/**
	 * Default ignores progress; overriding it enables dispatch in didReceiveProgress.
	 */
	public void didFetchProgressUpdate(int current, int total)
	{

	}

	/**
	 * called when the data has been fetched, and should be parsed.
	 *
	 * @param data the response data as String
	 */
	public abstract void didFetchData(String data);

	/**
	 * This method is called when a request failed
	 *
	 * @param errorCode    the error code
	 * @param message      the error message if available
	 * @param responseData the response data as String
	 */
	public abstract void didFetchDataWithError(int errorCode, String message, String responseData);

	private class SuccessRunnable implements Runnable
	{

		String data;

		private SuccessRunnable(String data)
		{
			this.data = data;
		}

		@Override
		public void run()
		{
			didFetchData(data);
		}
	}

	private class ErrorRunnable implements Runnable
	{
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

	private class CacheRunnable implements Runnable
	{
		String data;
		boolean didExpired;

		private CacheRunnable(String data, boolean didExpired)
		{
			this.data = data;
			this.didExpired = didExpired;
		}

		@Override
		public void run()
		{
			didFetchCachedData(data, didExpired);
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
}
