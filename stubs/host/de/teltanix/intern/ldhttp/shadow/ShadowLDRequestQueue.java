/*
 * Stand-in for the native request queue behind LDRequestQueue, for the Android host Robolectric:
 * one worker thread per queue runs the queued requests by priority (VERY_HIGH first), in the
 * order they came within a priority, while the queue is started. stop() drops what is still
 * queued; a request can be cancelled by its id while it waits.
 */
package de.teltanix.intern.ldhttp.shadow;

import de.teltanix.intern.ldhttp.wrapper.domain.LDPriority;
import de.teltanix.intern.ldhttp.wrapper.domain.LDRequest;
import de.teltanix.intern.ldhttp.wrapper.domain.LDRequestQueue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

@Implements(LDRequestQueue.class)
public class ShadowLDRequestQueue {

    /**
     * Requests queued or running in any queue.
     */
    private static final AtomicInteger sOpenRequests = new AtomicInteger();

    private static final AtomicLong sSequence = new AtomicLong();

    private static class Entry implements Comparable<Entry> {
        final ShadowLDRequest request;
        final int priority;
        final long sequence = sSequence.getAndIncrement();

        Entry(ShadowLDRequest request, int priority) {
            this.request = request;
            this.priority = priority;
        }

        @Override
        public int compareTo(Entry other) {
            return (priority != other.priority) ? Integer.compare(priority, other.priority) : Long.compare(sequence, other.sequence);
        }
    }

    private final PriorityBlockingQueue<Entry> mQueue = new PriorityBlockingQueue<>();
    private boolean mRunning;
    private Thread mWorker;

    /**
     * True while any queue has a request queued or running.
     */
    public static boolean hasOpenRequests() {
        return sOpenRequests.get() > 0;
    }

    @Implementation
    protected long callConstructorN() {
        return 1;
    }

    @Implementation
    protected synchronized void startN(long handle) {
        mRunning = true;
        if (mWorker == null) {
            mWorker = new Thread(this::work, "LDRequestQueue");
            mWorker.setDaemon(true);
            mWorker.start();
        }
        notifyAll();
    }

    @Implementation
    protected synchronized void stopN(long handle) {
        mRunning = false;
        List<Entry> dropped = new ArrayList<>();
        sOpenRequests.addAndGet(-mQueue.drainTo(dropped));
    }

    @Implementation
    protected synchronized boolean isRunningN(long handle) {
        return mRunning;
    }

    @Implementation
    protected void addAsyncRequestN(long handle, LDRequest request) {
        add(request, LDPriority.NORMAL.getPriorityInt());
    }

    @Implementation
    protected void addAsyncRequestN(long handle, LDRequest request, int priority) {
        add(request, priority);
    }

    @Implementation
    protected void addAsyncRequestAndPrepareN(long handle, LDRequest request) {
        add(request, LDPriority.NORMAL.getPriorityInt());
    }

    @Implementation
    protected void addAsyncRequestAndPrepareN(long handle, LDRequest request, int priority) {
        add(request, priority);
    }

    @Implementation
    protected void cancelAsyncRequestByIdN(long handle, LDRequest request) {
        cancel(((ShadowLDRequest) Shadow.extract(request)).getId());
    }

    @Implementation
    protected void cancelAsyncRequestByIdN(long handle, int requestId) {
        cancel(requestId);
    }

    @Implementation
    protected int getRequestCountN(long handle) {
        return mQueue.size();
    }

    private void add(LDRequest request, int priority) {
        sOpenRequests.incrementAndGet();
        mQueue.add(new Entry((ShadowLDRequest) Shadow.extract(request), priority));
    }

    private void cancel(int requestId) {
        for (Entry entry : mQueue) {
            if (entry.request.getId() == requestId && mQueue.remove(entry)) {
                sOpenRequests.decrementAndGet();
            }
        }
    }

    private void work() {
        while (true) {
            Entry entry;
            try {
                synchronized (this) {
                    while (!mRunning) {
                        wait();
                    }
                }
                entry = mQueue.take();
            } catch (InterruptedException e) {
                return;
            }
            try {
                entry.request.execute();
            } finally {
                sOpenRequests.decrementAndGet();
            }
        }
    }
}
