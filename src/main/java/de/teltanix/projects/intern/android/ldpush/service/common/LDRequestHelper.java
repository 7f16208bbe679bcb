/*
 * Gives the library one process-wide request queue. Callers build a request with getRequestForUrl,
 * configure it, then pass it to addToRequestQueue, which queues it and starts the queue if it is
 * idle.
 */
package de.teltanix.projects.intern.android.ldpush.service.common;

import android.content.Context;

import de.teltanix.intern.ldhttp.wrapper.domain.LDRequest;
import de.teltanix.intern.ldhttp.wrapper.domain.LDRequestQueue;

import java.util.ArrayList;
import java.util.List;

/**
 * Lazy singleton holding one shared request queue. Its methods are synchronized, since the app's
 * thread and the intent service's worker thread both queue requests.
 */
public class LDRequestHelper {

    private static LDRequestHelper _instance = null;

    /**
     * Collects each request passed to addToRequestQueue; entries are added there only.
     */
    private List<LDRequest> ldRequestList = new ArrayList<>();

    /**
     * Timeout in milliseconds
     */
    public static final int REQUEST_TIMEOUT = 30 * 1000;

    private LDRequestHelper() {

    }

    public static synchronized LDRequestHelper getInstance() {
        if (_instance == null) {
            _instance = new LDRequestHelper();
        }
        return _instance;
    }

    /**
     * Created lazily on first use by getRequestQueue, which every access goes through.
     */
    private LDRequestQueue mRequestQueue;

    public synchronized LDRequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // create AsyncQueue
            mRequestQueue = new LDRequestQueue();
        }
        return mRequestQueue;
    }

    /**
     * Queues the request before the running check, so a queue that is already running picks it up
     * and an idle one is started once.
     */
    public synchronized void addToRequestQueue(final LDRequest req) {
        ldRequestList.add(req);
        getRequestQueue().addAsyncRequestAndPrepare(req);
        if (!getRequestQueue().isRunning()) {
            getRequestQueue().start();
        }
    }

    /**
     * Each request gets a 30-second timeout, no caching and zero retries, so a failed call is
     * reported once to its listener and not repeated.
     */
    public LDRequest getRequestForUrl(String registerUrl, Context context) {
        LDRequest request = new LDRequest(context, registerUrl);
        request.setTimeoutMilliseconds(LDRequestHelper.REQUEST_TIMEOUT);
        request.setCacheEnabled(false);
        request.setRetry(0);
        return request;
    }
}
