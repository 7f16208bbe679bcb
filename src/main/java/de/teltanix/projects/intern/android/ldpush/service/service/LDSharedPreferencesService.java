/*
 * Stores four settings of the push library (registration ID, application version, register URL and
 * REST API key) in one app-private SharedPreferences file, and keeps an in-memory copy of each.
 * Each getter reads the file only while its field is null, then keeps returning the cached value.
 * Each setter updates the field, writes the value through with a blocking commit and drops the
 * cached preferences handle. One shared instance is created by getInstance and keeps the Context
 * of its first caller.
 */
package de.teltanix.projects.intern.android.ldpush.service.service;

import android.content.Context;
import android.content.SharedPreferences;

import de.teltanix.projects.intern.android.ldpush.service.common.LDConstants;

import org.slf4j.Logger;

public class LDSharedPreferencesService {

    private static Logger LOG = LDConstants.LOG;

    private static LDSharedPreferencesService _instance;

    private static final String PROPERTY_REGISTRATION_ID = "registration_id";
    private static final String PROPERTY_APPLICATION_VERSION = "application_version";
    private static final String PROPERTY_REGISTER_URL = "register_url";
    private static final String PROPERTY_REST_API_KEY = "rest_api_key";

    private Context context;

    private SharedPreferences sharedPreferences = null;

    private String registrationID = null;
    private Integer applicationVersion = null;
    private String registerURL = null;
    private String restApiKey = null;

    private LDSharedPreferencesService(Context context) {
        this.context = context;
    }

    /**
     * The first call fixes the Context; a Context passed on any later call is ignored.
     */
    public static LDSharedPreferencesService getInstance(Context context) {
        if(_instance == null){
            _instance = new LDSharedPreferencesService(context);
        }

        return _instance;
    }

    private void invalidate() {
        this.sharedPreferences = null;
    }

    /**
     * For the package "com.example.app" the file name becomes "com.example.app.ld-push-lib".
     */
    private SharedPreferences getPreferences() {
        if(this.sharedPreferences == null) {
            this.sharedPreferences = this.context.getSharedPreferences(this.context.getPackageName() + "." + "ld-push-lib", Context.MODE_PRIVATE);
        }
        return this.sharedPreferences;
    }

    public String getRegistrationID() {
        if(this.registrationID == null){
            // A missing key yields "", which is non-null, so it is cached and the file is not read
            // again.
            this.registrationID = getPreferences().getString(PROPERTY_REGISTRATION_ID, "");
        }
        return this.registrationID;
    }

    public void setRegistrationID(String registrationID) {
        LOG.info("Saving registrationID: " + registrationID);
        // The field is set before the write, so later getters return this value without reading
        // the file.
        this.registrationID = registrationID;
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(PROPERTY_REGISTRATION_ID, registrationID);
        // commit blocks until the value is written, unlike apply, which writes in the background.
        editor.commit();
        // Clears only the handle; the next getPreferences call asks the Context for it again.
        invalidate();
    }

    public Integer getApplicationVersion() {
        if(this.applicationVersion == null) {
            // Yields 0 when no version has been saved yet.
            this.applicationVersion = getPreferences().getInt(PROPERTY_APPLICATION_VERSION, 0);
        }
        return this.applicationVersion;
    }

    public void setApplicationVersion(Integer applicationVersion) {
        LOG.info("Saving applicationVersion: " + applicationVersion);

        this.applicationVersion = applicationVersion;
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();

        // putInt takes an int, so a null argument fails here with a NullPointerException after the
        // field is already set.
        editor.putInt(PROPERTY_APPLICATION_VERSION, applicationVersion);
        editor.commit();
        invalidate();
    }

    public String getRegisterURL() {
        if(this.registerURL == null) {
            this.registerURL = getPreferences().getString(PROPERTY_REGISTER_URL, "");
        }
        return this.registerURL;
    }

    public void setRegisterURL(String registerURL) {
        LOG.info("Saving registerURL: " + registerURL);
        this.registerURL = registerURL;
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(PROPERTY_REGISTER_URL, registerURL);
        editor.commit();
        invalidate();
    }

    public String getRestApiKey() {
        if(this.restApiKey == null) {
            this.restApiKey = getPreferences().getString(PROPERTY_REST_API_KEY, "");
        }
        return this.restApiKey;
    }

    public void setRestApiKey(String restApiKey) {
        // Only the event is logged, not the key value, unlike the other setters.
        LOG.info("Saving restApiKey");
        this.restApiKey = restApiKey;
        SharedPreferences prefs = getPreferences();
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString(PROPERTY_REST_API_KEY, restApiKey);
        editor.commit();
        invalidate();
    }
}
