/*
 * Registers the device with GCM and then with the push backend. register stores the base URL and
 * API key, then reuses a saved GCM id if it was stored for the current app version; otherwise a
 * background task gets a new id, saves it with the version and posts it through LDPushService. The
 * result reaches the optional listener: success after the backend accepts, error if GCM or the
 * backend fails. A backend failure clears the saved id so the next register call starts over.
 */
package de.teltanix.projects.intern.android.ldpush.service.service;

import android.content.Context;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.teltanix.intern.ldhttp.wrapper.domain.LDRequestListener;
import de.teltanix.projects.intern.android.ldpush.service.common.LDConstants;
import de.teltanix.projects.intern.android.ldpush.service.helper.LDDeviceHelper;
import de.teltanix.projects.intern.android.ldpush.service.helper.LDRegisterData;
import de.teltanix.projects.intern.android.ldpush.service.helper.LDRegisterListenerInterface;

import java.io.IOException;

import org.slf4j.Logger;

public class LDRegisterService {
    protected static Logger LOG = LDConstants.LOG;

    /**
     * Set by register and created again in the background task if still null.
     */
    GoogleCloudMessaging gcm;
    Context context;
    private LDRegisterData registerData;
    private String regID;

    /**
     * Filled from registerData in register before the background task reads it.
     */
    private String senderID = "";

    private LDRegisterListenerInterface registerListener = null;

    public LDRegisterService(Context context) {
        this.context = context;
    }

    public LDRegisterService(LDRegisterData registerData, Context context) {
        this.registerData = registerData;
        this.context = context;
    }

    public LDRegisterService(LDRegisterData registerData, Context context,
                             LDRegisterListenerInterface registerListener) {
        this.registerData = registerData;
        this.context = context;
        this.registerListener = registerListener;
    }

    public void setLDRegisterData(LDRegisterData registerData) {
        this.registerData = registerData;
    }

    public void setLDRegisterListenerInterface(LDRegisterListenerInterface registerListener) {
        this.registerListener = registerListener;
    }

    /**
     * registerData must be set by a constructor or setLDRegisterData before this is called. The
     * URL and API key are saved first so later acknowledgements from the intent service can read
     * them.
     */
    public void register() {
        LDSharedPreferencesService.getInstance(context).setRegisterURL(registerData.getRegisterUrl());
        LDSharedPreferencesService.getInstance(context).setRestApiKey(registerData.getRestApiKey());

        senderID = registerData.getSenderID();

        // (1) Initiate gcm instance
        gcm = GoogleCloudMessaging.getInstance(context);

        // (2) Check if registration id is empty or version has changed. If changed start registration at Google Cloud.
        // Service
        regID = getRegistrationID(context);
        // An empty id means never registered, or registered under another app version.
        if (regID.isEmpty()) {
            // (3) Registering at google service. Resulting in RegistrationID
            LOG.info("Trying to register at gcm.");
            registerAtGCM();
        } else {
            LOG.info("Device is already registered.");
            // A saved id is reported as success at once, without contacting GCM or the backend.
            didRegisterWithSuccess();
        }
    }

    /**
     * Gets the current registration ID for application on GCM service, if there is one.
     * <p>
     * If result is empty, the app needs to register.
     *
     * @return registration ID, or empty string if there is no existing registration ID.
     */
    private String getRegistrationID(Context context) {
        // Compares the stored version with the current one: stored 3 and current 4 return "", so a
        // version change forces a new registration. The version string is parsed with
        // Integer.valueOf, which throws on a non-numeric value.
        String registrationId = LDSharedPreferencesService.getInstance(context).getRegistrationID();
        int registeredVersion = LDSharedPreferencesService.getInstance(context).getApplicationVersion();
        int currentVersion = Integer.valueOf(LDDeviceHelper.getAppVersion(this.context));
        if (registrationId.isEmpty() || registeredVersion != currentVersion) {
            LOG.info("App version changed or never registered.");
            registrationId = "";
        } else {
            LOG.info("Registration found in shared preferences. Skipping renewed registration at gcm");
        }
        return registrationId;
    }

    /**
     * Starts device registration on a background thread with the help of the {@link
     * com.google.android.gms.gcm.GoogleCloudMessaging}
     */
    private void registerAtGCM() {
        AsyncRegistrationTask asyncRegistrationTask = new AsyncRegistrationTask();
        asyncRegistrationTask.execute();
    }

    /**
     * Does the blocking GCM call off the main thread; onPostExecute then runs on the main thread.
     */
    private class AsyncRegistrationTask extends AsyncTask<Void, Void, String> {

        private boolean registrationFailed = false;

        @Override
        protected String doInBackground(Void... params) {
            String msg;
            try {

                if (gcm == null) {
                    gcm = GoogleCloudMessaging.getInstance(context);
                }
                // A blocking network call that throws IOException on failure, which skips saving
                // the id and the backend request.
                regID = gcm.register(senderID);
                msg = "Device registered, registration ID=" + regID;

                // Persist the registration ID - no need to register again.
                storeRegistrationID(context, regID);

                // send rest registration request.
                sendRegisterRequest(registerData);

            } catch (IOException ex) {
                // The flag is the only channel from the background thread to onPostExecute about
                // failure.
                msg = "Error:" + ex.getMessage();
                registrationFailed = true;
            }

            return msg;
        }

        @Override
        protected void onPostExecute(String msg) {
            LOG.info("GCM Registration: " + msg);
            // on success the backend request reports the result
            if (registrationFailed) {
                didRegisterWithError();
            }
        }
    }

    /**
     * Stores the registration ID on GCM service, the app's version code in the application's shared preferences.
     */
    private void storeRegistrationID(Context context, String registrationId) {
        // Saves the version alongside the id so getRegistrationID can detect an app update later.
        final int appVersion = Integer.valueOf(LDDeviceHelper
            .getAppVersion(this.context));
        LOG.info("Saving regId on app version " + appVersion);
        LDSharedPreferencesService.getInstance(context).setRegistrationID(registrationId);
        LDSharedPreferencesService.getInstance(context).setApplicationVersion(appVersion);
    }

    /**
     * Posts the registration with a listener that turns the backend result into the listener
     * callbacks.
     */
    private void sendRegisterRequest(LDRegisterData registerData) {
        LDPushService.getInstance().updateDevice(registerData, context, new LDRequestListener(this.context) {
            @Override
            public void didFetchData() {
                LOG.info("Did register successfully");
                didRegisterWithSuccess();
            }

            @Override
            public void didFetchDataWithError(int httpStatusCode, String errorMessage, String responseData) {
                LOG.error("Error while register, code=" + httpStatusCode + "  , message=" + errorMessage + " , responseData=" + responseData);
                // remove registrationID from shared prefs after rest failed!
                LOG.info("Could not register at backend. Removing registrationID from SharedPrefs.");
                // Clearing the id and setting version 0 makes the next register call see no
                // registration and ask GCM again.
                LDSharedPreferencesService.getInstance(context).setRegistrationID("");
                LDSharedPreferencesService.getInstance(context).setApplicationVersion(0);
                didRegisterWithError();
            }
        });
    }

    /**
     * Both callbacks do nothing when no listener was set.
     */
    private void didRegisterWithSuccess() {
        if (registerListener != null) {
            registerListener.didRegisterWithSuccess();
        }
    }

    private void didRegisterWithError() {
        if (registerListener != null) {
            registerListener.didRegisterWithError();
        }
    }
}
