package de.teltanix.projects.customer.brieden.testbase.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import de.teltanix.intern.ldhttp.wrapper.domain.LDRequest;
import de.teltanix.projects.customer.brieden.testbase.service.SharedPreferencesService;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LDUtils {

    private static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

    /**
     * Get a device identifier string
     * @return the currently used device identifier String
     */
    public static String getDeviceIdentifier(){
        String deviceId = "";
        // Reads the current activity's resolver, so this throws if Logic has no current activity.
        deviceId = android.provider.Settings.Secure.getString(
                Logic.getInstance().getCurrentActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return deviceId;
    }

    /**
     * Gets the current App Version as string
     * @return the current App version as string
     */
    public static String getAppVersionName(){
        PackageInfo pInfo = null;
        try {
            // Looks up the package of the current activity, so this needs a current activity set
            // in Logic or it throws.
            pInfo = Logic.getInstance().getCurrentActivity().getPackageManager().getPackageInfo(Logic.getInstance().getCurrentActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LOG.error("Error getting PackageInfo (LDUtils.getAppVersionName())", e);
        }
        // Returns null when the package info lookup fails, so callers must handle a missing
        // version.
        return pInfo != null ? pInfo.versionName : null;
    }

    /**
     * Gets the current device name
     * @return the device name as string
     */
    public static String getDeviceName() {
        String manufacturer = null;
        String model = null;
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        return new StringBuilder(String.valueOf(manufacturer)).append(" - ").append(model).toString();
    }

    /**
     * gets the current os version
     * @return the current version ("Version Number (SDK Number)")
     */
    public static String getOSVersion() {
        String sdkVersion = Integer.valueOf(Build.VERSION.SDK_INT).toString();
        String androidVersion = Build.VERSION.RELEASE;
        return new StringBuilder(String.valueOf(androidVersion)).append("(").append(sdkVersion).append(")").toString();
    }

    /**
     * Method to delete a complete directory structure with a givven directory
     * @param directory the directory to delete
     * @return true if delete was successful, else false
     */
    public static boolean deleteDirectory(File directory) {
        boolean directoryDeleted = false;
        if (directory != null && directory.isDirectory()) {
            String[] children = directory.list();
            // list() can return null for an unreadable directory, in which case this loop throws
            // instead of returning false.
            for (String child : children) {
                boolean success = deleteDirectory(new File(directory, child));
                if (!success) {
                    // Stops at the first child that cannot be deleted, leaving the remaining
                    // children and this directory in place.
                    return false;
                }
            }
        }
        if (directory != null) {
            // Runs for plain files too, which is how the recursion deletes leaf entries; a
            // directory is only removed once it is empty.
            directoryDeleted = directory.delete();
        }
        return directoryDeleted;
    }


    /**
     * Util to check if a request is expired
     * @return true if request is expired, false if not
     */
    public static boolean isRequestExpired(){
        // Defaults to expired, so a missing last request date or any error makes the caller treat
        // the data as stale.
        boolean requestExpiredValue = true;
        LOG.info("Last Request Date is: " + Logic.getInstance().getLastRequestDate() + ", requests expires after: " + Constants.INITIAL_DATA_REQUEST_EXPIRATION);
        if(null != Logic.getInstance().getLastRequestDate()) {
            try {
                Calendar expirationDateTime = Calendar.getInstance();
                //get data expire date time
                SimpleDateFormat expirationFormat = new SimpleDateFormat("HH:mm:ss");
                // The expiration constant must match "HH:mm:ss"; a parse failure is caught below
                // and leaves the request counted as expired.
                expirationDateTime.setTime(expirationFormat.parse(Constants.INITIAL_DATA_REQUEST_EXPIRATION));
                Calendar dateExpire = Calendar.getInstance();
                dateExpire.setTime(Logic.getInstance().getLastRequestDate());
                // Calendar.HOUR is the 12-hour field, so an expiration of "13:00:00" contributes 1
                // hour here; only the minute and second fields carry over unchanged.
                dateExpire.add(Calendar.HOUR, expirationDateTime.get(Calendar.HOUR));
                dateExpire.add(Calendar.MINUTE, expirationDateTime.get(Calendar.MINUTE));
                dateExpire.add(Calendar.SECOND, expirationDateTime.get(Calendar.SECOND));
                LOG.info("Expiration Date is: " + dateExpire.getTime());
                //check if expired
                if(new Date().compareTo(dateExpire.getTime()) <= 0){
                    requestExpiredValue = false;
                }
            }catch(Exception e){
                e.printStackTrace();
                if(e.getMessage() != null && !e.getMessage().isEmpty()) {
                    LOG.warn(e.getMessage());
                }
            }
        }
        return requestExpiredValue;
    }

    /**
     * Util to get an ldhttp request for a given url
     * @param url the url for the request
     * @return LDRequest for given url
     */
    public static LDRequest getRequestForUrl(String url){
        // append the current app language
        url = String.format(Constants.URL_REST_LANG_PARAM, url,(url.contains("?") ? "&" : "?") , SharedPreferencesService.getAppLanguage());
        LDRequest newRequest = new LDRequest(Logic.getInstance().getCurrentActivity().getApplicationContext(), url);
        newRequest.addBasicAuthWithName("YOUR_USERNAME", "YOUR_PASSWORD");
        newRequest.setSkipCertificateValidation(false);
        newRequest.setTimeoutMilliseconds(Constants.REQUEST_TIMEOUT);
        newRequest.setCacheEnabled(true);
        // Zero retries means one attempt only; a failed request is not repeated by this wrapper.
        newRequest.setRetry(0);
        return newRequest;
    }

    /**
     * Util to get a jsonobject from a string
     * @param parseToJson the string whit json
     * @return JSONObject parsed from String or empty json object if any error occurs
     */
    public static JSONObject getJSONOfString(String parseToJson){
        JSONObject jsonToReturn;
        try {
            // A null or malformed string yields an empty object rather than an exception.
            jsonToReturn = new JSONObject(parseToJson);
        }catch (JSONException e) {
            jsonToReturn = new JSONObject();
        }catch(Exception e) {
            jsonToReturn = new JSONObject();
        }
        return jsonToReturn;
    }

    /**
     * Util to convert a byte[] to a string with utf8 encoding
     * @param inputBytes the byte[] to convert
     * @return the converted string, empty string on any error
     */
    public static String getStringFromBytes(byte[] inputBytes){
        String responseString = "";
        try {
            // A null input makes the constructor throw, which is caught and gives an empty string.
            responseString = new String(inputBytes, "UTF-8");
        } catch (Exception e) {
            // setting the content to empty
        }
        return responseString;
    }
}
