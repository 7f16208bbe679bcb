/*
 * Application subclass offering static helpers that reset app state and switch the UI locale.
 * resetApp cancels pending requests on the main activity if one exists, clears the article list in
 * DataStore, then deletes the cache directory. Both helpers need Logic to hold a current activity
 * when called.
 */
package de.teltanix.projects.customer.brieden.testbase.app;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.ui.MainActivity;
import de.teltanix.projects.customer.brieden.testbase.utils.LDUtils;

import java.io.File;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Application class; its method executions are traced by the Logging aspect.
 */
public class BRVApplication extends Application {

    protected static Logger LOG;

    static {
        // Logger is created once at class load under a fixed name.
        LOG = LoggerFactory.getLogger("brieden.testbase");
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Returns only the cache deletion result; cancellation is skipped when no MainActivity
     * instance exists.
     */
    public static boolean resetApp() {
        if (MainActivity.getInstance() != null)
            MainActivity.getInstance().cancelPendingRequests();
        DataStore.getInstance().setArticleList(null);

        return deleteCacheDir();
    }

    public static boolean deleteCacheDir() {
        // Stays false when the cache directory is null or not a directory.
        boolean ism_result = false;
        Context inst_context = null;
        ContextWrapper cw;
        File dir;

        inst_context = Logic.getInstance().getCurrentActivity().getApplicationContext();
        cw = new ContextWrapper(inst_context);
        dir = cw.getCacheDir();
        if (dir != null && dir.isDirectory()) {
            ism_result = LDUtils.deleteDirectory(dir);
        }
        return ism_result;
    }

    @SuppressWarnings("deprecation")
    public static void setLocale(String p_languageLocale) {
        Locale current;

        // Built from a language code alone, so "de" gives language de with no country.
        current = new Locale(p_languageLocale);

        DisplayMetrics dm;
        Configuration conf;
        Resources res = Logic.getInstance().getCurrentActivity().getResources();

        dm = res.getDisplayMetrics();
        conf = res.getConfiguration();
        // Uses the deprecated locale field and updateConfiguration, hence the suppression; only
        // these Resources change.
        conf.locale = current;
        res.updateConfiguration(conf, dm);
    }
}
