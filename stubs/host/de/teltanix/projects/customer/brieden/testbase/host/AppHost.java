/*
 * The Android host's part of running the app, for Robolectric: starts the backend stand-in and
 * points the app at it, starts the app as the launcher does and runs the main thread until the
 * app has nothing left to do.
 */
package de.teltanix.projects.customer.brieden.testbase.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import de.teltanix.intern.ldhttp.shadow.ShadowLDRequestQueue;
import de.teltanix.projects.customer.brieden.testbase.backend.BackendServer;
import de.teltanix.projects.customer.brieden.testbase.ui.MainActivity;
import de.teltanix.projects.customer.brieden.testbase.ui.StartActivity;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public final class AppHost {

    /**
     * Longest time settle() waits for the app.
     */
    private static final long SETTLE_TIMEOUT_MILLISECONDS = 30 * 1000;

    private AppHost() {
    }

    /**
     * Starts the backend stand-in on a free loopback port (or the one the system property
     * "testbase.backend.port" names) and points the app's server URL setting at it.
     */
    public static BackendServer startBackend() throws IOException {
        BackendServer backend = BackendServer.start(Integer.getInteger("testbase.backend.port", 0));
        System.setProperty(Constants.SERVER_URL_PROPERTY, backend.getUrl());
        return backend;
    }

    /**
     * Starts StartActivity as the launcher does, then the MainActivity it starts, and runs the
     * start flow to its end.
     */
    public static MainActivity startApp() {
        return startAppController().get();
    }

    /**
     * As startApp, with the controller that drives MainActivity through its lifecycle.
     */
    public static ActivityController<MainActivity> startAppController() {
        StartActivity startActivity = Robolectric.buildActivity(StartActivity.class).setup().get();
        settle();
        Intent mainIntent = shadowOf(startActivity).getNextStartedActivity();
        ActivityController<MainActivity> mainActivity = Robolectric.buildActivity(MainActivity.class, mainIntent).setup();
        settle();
        return mainActivity;
    }

    /**
     * Runs the main thread, its clock included, until no request is open, no AsyncTask is left and
     * the main thread has been idle a few rounds in a row.
     */
    public static void settle() {
        long end = System.currentTimeMillis() + SETTLE_TIMEOUT_MILLISECONDS;
        int idleRounds = 0;
        while (idleRounds < 3 && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            // AsyncTasks run one after another, so this one runs after all started before
            CountDownLatch asyncTasksDone = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(asyncTasksDone::countDown);
            try {
                asyncTasksDone.await(10, TimeUnit.SECONDS);
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            boolean idle = !ShadowLDRequestQueue.hasOpenRequests() && shadowOf(Looper.getMainLooper()).isIdle();
            idleRounds = idle ? idleRounds + 1 : 0;
        }
    }
}
