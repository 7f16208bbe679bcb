/*
 * Reads and writes a handful of app settings in the default SharedPreferences through static
 * methods, so callers need no instance. Every method first gets the application context from the
 * activity that Logic currently holds, so these calls need that activity to be set. Setters write
 * with commit, so the matching getter sees the new value straight away. Two setters do more than
 * store their argument: the cache-size setter also updates the in-memory limit in Constants, and
 * the language setter checks the value against the app variant and the languages known to
 * DataStore.
 */
package de.teltanix.projects.customer.brieden.testbase.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;

public class SharedPreferencesService {

    /**
     * Keys under which each value is stored; renaming one makes values saved before unreachable,
     * and the getter then returns its default.
     */
    private static final String KEY_PREFERENCE_TEXT_SIZE = "brv-text-size-delta";
    private static final String KEY_PREFERENCE_APP_LANGUAGE = "brv-app-language";
    private static final String KEY_PREFERENCE_COUNT_ARTICLES = "brv-count-articles";
    private static final String KEY_PREFERENCE_APP_VERSION = "brv-app-version";
    private static final String KEY_PREFERENCE_CACHE_ARTICLES = "brv-number-of-cached-articles";
    private static final String KEY_PREFERENCE_DIVISION_DEVICE_ID = "brv-division-device-id";

    /**
     * Returns the stored text size offset, or 0 when none has been saved.
     */
    public static int getTextSizeDelta() {
        Context context = Logic.getInstance().getCurrentActivity().getApplicationContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt(KEY_PREFERENCE_TEXT_SIZE, 0);
    }

    public static void setTextSizeDelta(int delta) {
        Context context = Logic.getInstance().getCurrentActivity().getApplicationContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = sp.edit();
        e.putInt(KEY_PREFERENCE_TEXT_SIZE, delta);

        // important: commit immediately!!
        e.commit();
    }

    public static void setDivisionDeviceId(int divisionDeviceId) {
        Context context = Logic.getInstance().getCurrentActivity().getApplicationContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = sp.edit();
        e.putInt(KEY_PREFERENCE_DIVISION_DEVICE_ID, divisionDeviceId);

        // important: commit immediately!!
        e.commit();
    }

    /**
     * Returns 0 when no id has been stored yet.
     */
    public static int getDivisionDeviceId() {
        Context context = Logic.getInstance().getCurrentActivity().getApplicationContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt(KEY_PREFERENCE_DIVISION_DEVICE_ID, 0);
    }

    /**
     * Constants.LIMIT is set before persisting, so code reading that field sees the new limit at
     * once, not only after the next read from preferences.
     */
    public static void setNumberOfCachedArticles(int numberOfCachedArticles) {
        Constants.LIMIT = numberOfCachedArticles;

        Context context = Logic.getInstance().getCurrentActivity().getApplicationContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = sp.edit();
        e.putInt(KEY_PREFERENCE_CACHE_ARTICLES, numberOfCachedArticles);

        // important: commit immediately!!
        e.commit();

    }

    public static int getNumberOfCachedArticles() {
        Context context = Logic.getInstance().getCurrentActivity().getApplicationContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Falls back to Constants.DEFAULT_LIMIT rather than 0 when nothing is saved; this read
        // does not update Constants.LIMIT.
        return sp.getInt(KEY_PREFERENCE_CACHE_ARTICLES, Constants.DEFAULT_LIMIT);
    }

    /**
     * Preloaded and cached counts share one stored value, so setNumberOfCachedArticles changes
     * what both getters return.
     */
    public static int getNumberOfPreloadedArticles() {
        return getNumberOfCachedArticles();
    }

    public static String getAppVersion() {
        Context context = Logic.getInstance().getCurrentActivity().getApplicationContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string when no version has been stored.
        return sp.getString(KEY_PREFERENCE_APP_VERSION, "");
    }

    public static void setAppVersion(String versionString) {
        Context context = Logic.getInstance().getCurrentActivity().getApplicationContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = sp.edit();
        e.putString(KEY_PREFERENCE_APP_VERSION, versionString);

        // important: commit immediately!!
        e.commit();
    }

    public static int getCountArticles() {
        Context context = Logic.getInstance().getCurrentActivity().getApplicationContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        return sp.getInt(KEY_PREFERENCE_COUNT_ARTICLES, 0);
    }

    public static void setCountArticles(int count) {
        Context context = Logic.getInstance().getCurrentActivity().getApplicationContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = sp.edit();
        e.putInt(KEY_PREFERENCE_COUNT_ARTICLES, count);

        // important: commit immediately!!
        e.commit();
    }

    public static String getAppLanguage() {
        Context context = Logic.getInstance().getCurrentActivity().getApplicationContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns an empty string when no language has been stored.
        return sp.getString(KEY_PREFERENCE_APP_LANGUAGE, "");
    }

    /**
     * The argument is stored only in the international variant and only if DataStore lists it; for
     * example, with a list of "de" and "en", passing "fr" stores
     * Constants.HT_INTERNATIONAL_DEFAULT_LANGUAGE. In any other variant the argument is ignored
     * and Constants.HT_LANGUAGE is stored.
     */
    public static void setAppLanguage(String appLanguage) {
        Context context = Logic.getInstance().getCurrentActivity().getApplicationContext();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor e = sp.edit();

        if(Logic.getInstance().isHifitestInternational()) {
            if(DataStore.getInstance().getAppLanguages().contains(appLanguage)) {
                e.putString(KEY_PREFERENCE_APP_LANGUAGE, appLanguage);
            } else {
                e.putString(KEY_PREFERENCE_APP_LANGUAGE, Constants.HT_INTERNATIONAL_DEFAULT_LANGUAGE);
            }
        } else {
            e.putString(KEY_PREFERENCE_APP_LANGUAGE, Constants.HT_LANGUAGE);
        }

        // important: commit immediately!!
        e.commit();
    }
}
