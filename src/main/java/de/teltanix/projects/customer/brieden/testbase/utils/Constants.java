package de.teltanix.projects.customer.brieden.testbase.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.service.SharedPreferencesService;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * App wide constants. The sizes and the server URLs are filled by initializeConstants(), which
 * StartActivity calls first, so they are valid only once an activity is set in Logic.
 */
public class Constants {

    /**
     * JVM system property that points the server URLs at another host, e.g.
     * "http://127.0.0.1:8080/". Without it the app's own host is used.
     */
    public static final String SERVER_URL_PROPERTY = "testbase.server.url";
    public static final String DEFAULT_SERVER_URL = "https://app-host.example/";

    public static String APP_VERSION;
    public static final String DIVISION = "testbase";

    public static final ArrayList<String> APP_LANGUAGES = new ArrayList<>(Arrays.asList("de", "en", "fr", "it"));
    public static final String HT_LANGUAGE = "de";
    public static final String HT_INTERNATIONAL_DEFAULT_LANGUAGE = "en";
    public static final String HT_INTERNATIONAL_LANGUAGE_SWITCH = "ht_international_language_switch";

    /**
     * Number of articles fetched per page; follows the stored number of cached articles.
     */
    public static final int DEFAULT_LIMIT = 50;
    /**
     * Overwritten in initializeConstants with the stored number of cached articles; DEFAULT_LIMIT
     * holds only until then.
     */
    public static int LIMIT = DEFAULT_LIMIT;

    /**
     * The initial data is loaded again when the last request is older than this ("HH:mm:ss").
     */
    public static final String INITIAL_DATA_REQUEST_EXPIRATION = "01:00:00";
    /**
     * In milliseconds: 30 * 1000 is 30 seconds.
     */
    public static final int REQUEST_TIMEOUT = 30 * 1000;

    public static boolean IS_TABLET;
    public static int DISPLAY_WIDTH;
    public static int DISPLAY_HEIGHT;
    public static int ARTICLE_OVERVIEW_COLUMN_WIDTH;
    public static int ARTICLE_OVERVIEW_COLUMN_CELL_WIDTH;
    public static int THUMBNAIL_WIDTH;
    public static int THUMBNAIL_HEIGHT;
    public static int IMAGE_WIDTH;
    public static int IMAGE_HEIGHT;
    public static int IMAGE_GALLERY_THUMBNAIL_WIDTH;
    public static int IMAGE_GALLERY_THUMBNAIL_HEIGHT;
    public static int GAD_SIZE_MEDIUM_RECTANGLE_WIDTH;

    public static final String GAD_INTERSTITIAL_AD_ID = "testbase-interstitial";
    public static final String GCM_SENDER_ID = "testbase-push";
    public static final String PUSH_NOTIFICATION_API_KEY = "testbase-push-api";
    /**
     * There is no licence key for the HTTP framework.
     */
    public static final String LD_HTTP_FRAMEWORK_LICENCE = "";

    public static final String SPLASH_IMAGES_SMALL_FOLDER = "splash_images_small";

    /**
     * Appends the language parameter: url, "?" or "&", language.
     */
    public static final String URL_REST_LANG_PARAM = "%s%slang=%s";

    /**
     * Product page of an amazon code.
     */
    public static final String URL_AMAZON_PRODUCT = "https://www.amazon.de/dp/";

    public static String URL_REST;
    public static String URL_REST_PUSH_NOTIFICATION_REGISTER;
    public static String URL_BANNER_SIDE;

    /**
     * URL_REST is null until initializeConstants has run, so an earlier call yields a string
     * starting with "null".
     */
    public static String URL_EDITOR_IMAGE(String fileName) {
        return URL_REST + "images/editor/" + fileName;
    }

    /**
     * E.g. URL_IMAGE(12, 300, 225) gives URL_REST + "images/12?width=300&height=225".
     */
    public static String URL_IMAGE(int imageId, int width, int height) {
        return URL_REST + "images/" + imageId + "?width=" + width + "&height=" + height;
    }

    public static void initializeConstants() {
        // Precondition: Logic must hold a current activity, since all sizes below are read from
        // its resources.
        Activity activity = Logic.getInstance().getCurrentActivity();

        APP_VERSION = LDUtils.getAppVersionName();
        LIMIT = SharedPreferencesService.getNumberOfCachedArticles();

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        DISPLAY_WIDTH = metrics.widthPixels;
        DISPLAY_HEIGHT = metrics.heightPixels;
        // A smallest width of 600 dp or more counts as a tablet; LDDeviceHelper.isTablet applies
        // the same test.
        IS_TABLET = activity.getResources().getConfiguration().smallestScreenWidthDp >= 600;

        int margin = activity.getResources().getDimensionPixelSize(R.dimen.articleOverview_cell_margin);
        // tablets show two columns, phones one
        ARTICLE_OVERVIEW_COLUMN_WIDTH = IS_TABLET ? DISPLAY_WIDTH / 2 : DISPLAY_WIDTH;
        // E.g. a 1080 px phone with an 8 px margin: column 1080, cell 1064, thumbnail 354 x 265.
        ARTICLE_OVERVIEW_COLUMN_CELL_WIDTH = ARTICLE_OVERVIEW_COLUMN_WIDTH - 2 * margin;
        THUMBNAIL_WIDTH = ARTICLE_OVERVIEW_COLUMN_CELL_WIDTH / 3;
        // Multiplying before dividing keeps integer precision: 354 * 3 / 4 is 265, while 354 / 4 *
        // 3 would be 264.
        THUMBNAIL_HEIGHT = THUMBNAIL_WIDTH * 3 / 4;
        IMAGE_WIDTH = DISPLAY_WIDTH - 2 * activity.getResources().getDimensionPixelSize(R.dimen.articleDetail_image_margin);
        IMAGE_HEIGHT = IMAGE_WIDTH * 3 / 4;
        // A tablet fits six gallery thumbnails across the display and a phone four; e.g. 1080 / 4
        // gives 270 x 202.
        IMAGE_GALLERY_THUMBNAIL_WIDTH = DISPLAY_WIDTH / (IS_TABLET ? 6 : 4);
        IMAGE_GALLERY_THUMBNAIL_HEIGHT = IMAGE_GALLERY_THUMBNAIL_WIDTH * 3 / 4;
        // 300 dp converted to pixels for this display's density, e.g. 600 px at density 2.0; the
        // cast truncates any fraction.
        GAD_SIZE_MEDIUM_RECTANGLE_WIDTH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, metrics);

        // The property must end with a slash, because the paths are appended directly. It is read
        // only here, so changing it later has no effect until this method runs again.
        String serverUrl = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
        URL_REST = serverUrl + "app/rest/";
        URL_REST_PUSH_NOTIFICATION_REGISTER = serverUrl + "push/";
        URL_BANNER_SIDE = serverUrl + "app/banner/side";
    }
}
