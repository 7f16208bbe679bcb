/*
 * Reads details of the running app and device through an Android context: the package's version
 * code and name, the display size in pixels, and whether the smallest screen width reaches 600 dp.
 * Both version getters go through getPackageInfo, which logs a missing package and returns null.
 * Each getter then falls back to a default instead of throwing.
 */
package de.teltanix.projects.intern.android.ldpush.service.helper;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import de.teltanix.projects.intern.android.ldpush.service.common.LDConstants;

/**
 * Device and app details sent with a registration.
 */
public class LDDeviceHelper {

    /**
     * The app's version code, as a string.
     */
    public static String getAppVersion(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // A missing package info gives "0", so the result is always a number written as a string.
        return (packageInfo != null) ? String.valueOf(packageInfo.versionCode) : "0";
    }

    public static String getAppVersionName(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // Falls back to the empty string when the package info could not be read.
        return (packageInfo != null) ? packageInfo.versionName : "";
    }

    @SuppressWarnings("deprecation")
    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Looks up the context's own package; flags 0 asks for no extra package details.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            LDConstants.LOG.error("Could not read the package info", e);
            return null;
        }
    }

    /**
     * Display size in pixels, e.g. "1080x1920".
     */
    public static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static boolean isTablet(Context context) {
        // The smallest width does not change when the device is rotated, so a tablet is reported
        // the same way in either orientation.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
