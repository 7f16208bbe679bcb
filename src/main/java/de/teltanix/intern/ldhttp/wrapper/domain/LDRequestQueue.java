/*
 * Wraps a native request queue in a Java object. Each public method forwards to an N-suffixed
 * native method and passes mCppRequestQueueHandle as the first argument. The handle comes from
 * callConstructorN in a field initializer when an instance is built, and finalize hands it to
 * finalizeCpp. Enum arguments are turned into ints through getPriorityInt and getMethodInt before
 * the call. Requests can be identified either by the LDRequest object or by a URL with an HTTP
 * method or an id.
 */
package de.teltanix.intern.ldhttp.wrapper.domain;

public class LDRequestQueue
{
	static
	{
		// Static initialization finishes before any instance exists, so the libraries are loaded
		// before the field initializer calls callConstructorN.
		System.loadLibrary("c++_shared");
		System.loadLibrary("LdHttpWrapper");
	}

	public void start()
	{
		startN(mCppRequestQueueHandle);
	}

	public void stop()
	{
		stopN(mCppRequestQueueHandle);
	}

	public void pause()
	{
		pauseN(mCppRequestQueueHandle);
	}

	public boolean isRunning()
	{
		return isRunningN(mCppRequestQueueHandle);
	}

	public void addAsyncRequest(LDRequest request)
	{
		addAsyncRequestN(mCppRequestQueueHandle, request);
	}

	/**
	 * A null priority throws NullPointerException at getPriorityInt, before the native call is
	 * made.
	 */
	public void addAsyncRequest(LDRequest request, LDPriority priority)
	{
		addAsyncRequestN(mCppRequestQueueHandle, request, priority.getPriorityInt());
	}

	public void addAsyncRequestAndPrepare(LDRequest request)
	{
		addAsyncRequestAndPrepareN(mCppRequestQueueHandle, request);
	}

	public void addAsyncRequestAndPrepare(LDRequest request, LDPriority priority)
	{
		addAsyncRequestAndPrepareN(mCppRequestQueueHandle, request, priority.getPriorityInt());
	}

	/**
	 * Passes the whole request object. The overload below passes a URL plus the int code of the
	 * HTTP method.
	 */
	public void cancelAsyncRequestByUrl(LDRequest request)
	{
		cancelAsyncRequestByUrlN(mCppRequestQueueHandle, request);
	}

	public void cancelAsyncRequestByUrl(String url, LDHttpMethod method)
	{
		// A null method throws NullPointerException before reaching native code.
		cancelAsyncRequestByUrlN(mCppRequestQueueHandle, url, method.getMethodInt());
	}

	public void cancelAsyncRequestById(LDRequest request)
	{
		cancelAsyncRequestByIdN(mCppRequestQueueHandle, request);
	}

	/**
	 * Cancels by a numeric id instead of by a request object.
	 */
	public void cancelAsyncRequestById(int id)
	{
		cancelAsyncRequestByIdN(mCppRequestQueueHandle, id);
	}

	public boolean hasAsyncRequestByUrl(LDRequest request)
	{
		return hasAsyncRequestByUrlN(mCppRequestQueueHandle, request);
	}

	public boolean hasAsyncRequestByUrl(String url, LDHttpMethod method)
	{
		return hasAsyncRequestByUrlN(mCppRequestQueueHandle, url, method.getMethodInt());
	}

	public int getRequestCount()
	{
		return getRequestCountN(mCppRequestQueueHandle);
	}

	/**
	 * No check is done on the Java side, so 0 or negative values reach native code as given.
	 */
	public void setMaxParallelRequests(int maxParallelRequests)
	{
		setMaxParallelRequestsN(mCppRequestQueueHandle, maxParallelRequests);
	}

	/**
	 * The listener object itself is passed to native code, and getListenerCount reports the count
	 * held there.
	 */
	public void addProgressListener(LDQueueProgressListener listener)
	{
		addProgressListenerN(mCppRequestQueueHandle, listener);
	}

	public void removeProgressListener(LDQueueProgressListener listener)
	{
		removeProgressListenerN(mCppRequestQueueHandle, listener);
	}

	public int getListenerCount()
	{
		return getListenerCountN(mCppRequestQueueHandle);
	}

	// INTERNAL
	long mCppRequestQueueHandle = callConstructorN();

	@Override
	protected void finalize() throws Throwable
	{
		finalizeCpp(mCppRequestQueueHandle);
		// Cleared after being handed to finalizeCpp so the field no longer holds the released
		// handle.
		mCppRequestQueueHandle = 0;
		super.finalize();
	}

	private native void finalizeCpp(long ptr);

	// DIRECTIVES
	private native void    startN(long mCppRequestQueueHandle);

	private native void    stopN(long mCppRequestQueueHandle);

	private native void    pauseN(long mCppRequestQueueHandle);

	private native boolean isRunningN(long mCppRequestQueueHandle);

	private native void    addAsyncRequestN(long mCppRequestQueueHandle, LDRequest httpRequest);

	private native void    addAsyncRequestN(long mCppRequestQueueHandle,
											LDRequest httpRequest,
											int priority);

	private native void    addAsyncRequestAndPrepareN(long mCppRequestQueueHandle,
													  LDRequest httpRequest);

	private native void    addAsyncRequestAndPrepareN(long mCppRequestQueueHandle,
													  LDRequest httpRequest,
													  int priority);

	private native void    cancelAsyncRequestByUrlN(long mCppRequestQueueHandle,
													LDRequest httpRequest);

	private native void    cancelAsyncRequestByUrlN(long mCppRequestQueueHandle,
													String url,
													int method);

	private native void    cancelAsyncRequestByIdN(long mCppRequestQueueHandle,
												   LDRequest httpRequest);

	private native void    cancelAsyncRequestByIdN(long mCppRequestQueueHandle,
												   int requestId);

	private native boolean hasAsyncRequestByUrlN(long mCppRequestQueueHandle,
												 LDRequest httpRequest);

	private native boolean hasAsyncRequestByUrlN(long mCppRequestQueueHandle,
												 String url,
												 int method);

	private native int     getRequestCountN(long mCppRequestQueueHandle);

	private native void    setMaxParallelRequestsN(long mCppRequestQueueHandle, int parallelRequests);

	private native void    addProgressListenerN(long mCppRequestQueueHandle,
												LDQueueProgressListener listener);

	private native void    removeProgressListenerN(long mCppRequestQueueHandle,
												   LDQueueProgressListener listener);

	private native int     getListenerCountN(long mCppRequestQueueHandle);

	// CONSTRUCTOR
	private native long callConstructorN();
}
