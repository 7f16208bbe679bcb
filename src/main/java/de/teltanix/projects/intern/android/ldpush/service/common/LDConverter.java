/*
 * Turns registration and device data into JSON for the backend. generateJsonObject merges the
 * caller's data, Android build values and locale into a map and wraps it in a JSONObject.
 * getJSONOfMap turns any map into a JSON string for the small acknowledgement bodies. Neither
 * method throws: failures are logged and reported through the return value instead.
 */
package de.teltanix.projects.intern.android.ldpush.service.common;

import android.os.Build;

import de.teltanix.projects.intern.android.ldpush.service.helper.LDRegisterData;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class LDConverter {

    public static final String KEY_GCM_REGISTER_APPID = "appIdentifier";
    public static final String KEY_GCM_REGISTER_OSTYPE = "osType";
    public static final String KEY_GCM_REGISTER_TOKEN = "deviceToken";
    public static final String KEY_GCM_REGISTER_SANDBOX_MODE = "sandboxMode";
    public static final String KEY_GCM_REGISTER_OS_VERSION = "osVersion";
    public static final String KEY_GCM_REGISTER_OS_API_LEVEL = "osApiLevel";
    public static final String KEY_GCM_REGISTER_APP_VERSION = "appVersion";
    public static final String KEY_GCM_REGISTER_BUILD_NUMBER = "buildNumber";
    public static final String KEY_GCM_REGISTER_RESOLUTION = "resolution";
    public static final String KEY_GCM_REGISTER_IS_TABLET = "isTablet";
    public static final String KEY_GCM_REGISTER_MANUFACTURER = "manufacturer";
    public static final String KEY_GCM_REGISTER_DEVICE_TYPE = "deviceType";
    public static final String KEY_GCM_REGISTER_LONGITUDE = "longitude";
    public static final String KEY_GCM_REGISTER_LATITUDE = "latitude";
    public static final String KEY_GCM_REGISTER_COUNTRY_CODE = "countryCode";
    public static final String KEY_GCM_REGISTER_LANGUAGE_CODE = "languageCode";

    public static final String KEY_GCM_REGISTER_EMAIL = "email";
    public static final String KEY_GCM_REGISTER_FIRST_NAME = "firstName";
    public static final String KEY_GCM_REGISTER_LAST_NAME = "lastName";
    public static final String KEY_GCM_REGISTER_GROUP_ALIAS = "groupAlias";
    public static final String KEY_GCM_REGISTER_PHONE_NUMBER = "phoneNumber";
    public static final String KEY_GCM_REGISTER_ALIAS = "alias";
    public static final String KEY_GCM_REGISTER_CITY = "city";

    /**
     * Builds the device registration body. The caller's arguments and registerData fill the main
     * fields, and android.os.Build supplies the OS release, API level, manufacturer and model. The
     * seven contact fields (email, alias, names, group alias, phone, city) are added only when not
     * null, so an absent value leaves its key out of the body. Returns null if building the
     * JSONObject throws, so callers get either a full object or null.
     */
    public static JSONObject generateJsonObject(LDRegisterData registerData,
                                                String applicationIdentifier,
                                                String registrationId,
                                                String appVersion,
                                                String appVersionName,
                                                String resolution,
                                                boolean tablet) {

        // build map for parsing
        Map<String, Object> registerMap = new HashMap<>();

        // The OS type is always the fixed value "Android", whatever the caller passes.
        registerMap.put(KEY_GCM_REGISTER_APPID, applicationIdentifier);
        registerMap.put(KEY_GCM_REGISTER_OSTYPE, LDConstants.OPERATING_SYSTEM);
        registerMap.put(KEY_GCM_REGISTER_TOKEN, registrationId);
        registerMap.put(KEY_GCM_REGISTER_SANDBOX_MODE, registerData.isSandboxMode());
        registerMap.put(KEY_GCM_REGISTER_OS_VERSION, Build.VERSION.RELEASE);
        // SDK_INT is an int and tablet a boolean, so both become JSON number and boolean values
        // rather than strings.
        registerMap.put(KEY_GCM_REGISTER_OS_API_LEVEL, Build.VERSION.SDK_INT);
        registerMap.put(KEY_GCM_REGISTER_APP_VERSION, appVersion);
        // The version name argument is sent under the "buildNumber" key, and appVersion under
        // "appVersion".
        registerMap.put(KEY_GCM_REGISTER_BUILD_NUMBER, appVersionName);
        registerMap.put(KEY_GCM_REGISTER_RESOLUTION, resolution);
        registerMap.put(KEY_GCM_REGISTER_IS_TABLET, tablet);
        registerMap.put(KEY_GCM_REGISTER_MANUFACTURER, Build.MANUFACTURER);
        registerMap.put(KEY_GCM_REGISTER_DEVICE_TYPE, Build.MODEL);
        registerMap.put(KEY_GCM_REGISTER_LONGITUDE, registerData.getLongitude());
        registerMap.put(KEY_GCM_REGISTER_LATITUDE, registerData.getLatitude());
        // The country comes from the device's default locale, while the language code is taken
        // from registerData, so the two can disagree.
        registerMap.put(KEY_GCM_REGISTER_COUNTRY_CODE, Locale.getDefault().getCountry());
        registerMap.put(KEY_GCM_REGISTER_LANGUAGE_CODE, registerData.getLanguageCode());

        // put additional options from register data if not null
        if (registerData.getEmail() != null) {
            // Each optional field below follows the same null check and uses its own key from the
            // constants above.
            registerMap.put(KEY_GCM_REGISTER_EMAIL, registerData.getEmail());
        }

        if (registerData.getAlias() != null) {
            registerMap.put(KEY_GCM_REGISTER_ALIAS, registerData.getAlias());
        }

        if (registerData.getFirstName() != null) {
            registerMap.put(KEY_GCM_REGISTER_FIRST_NAME, registerData.getFirstName());
        }

        if (registerData.getLastName() != null) {
            registerMap.put(KEY_GCM_REGISTER_LAST_NAME, registerData.getLastName());
        }

        if (registerData.getGroupAlias() != null) {
            registerMap.put(KEY_GCM_REGISTER_GROUP_ALIAS, registerData.getGroupAlias());
        }

        if (registerData.getPhoneNumber() != null) {
            registerMap.put(KEY_GCM_REGISTER_PHONE_NUMBER, registerData.getPhoneNumber());
        }

        if (registerData.getCity() != null) {
            registerMap.put(KEY_GCM_REGISTER_CITY, registerData.getCity());
        }

        // Stays null if the constructor throws; the error is logged with a fixed hint naming the
        // calling operation.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(registerMap);
        } catch (Exception e) {
            LDConstants.LOG.error("Error creating JSON (WebServiceClient.sendPushNotificationRegistration())", e);
        }

        return jsonObject;
    }

    /**
     * This method generates a json string out of a given hashmap.
     *
     * @param map the values to convert
     * @return the json string, or an empty string if the conversion failed
     */
    public static String getJSONOfMap(Map map) {
        // This empty string is what the caller receives when conversion fails, so an empty body
        // means the map could not be converted.
        String data = "";

        try {
            JSONObject json = new JSONObject(map);
            data = json.toString();
        } catch (Exception e) {
            // Some exceptions carry no message, and only a non-null one is logged.
            if (e.getMessage() != null) {
                LDConstants.LOG.error(e.getMessage());
            }
        }
        return data;
    }

}
