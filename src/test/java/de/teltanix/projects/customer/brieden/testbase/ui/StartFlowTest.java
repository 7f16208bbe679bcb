/*
 * Drives the app's start under Robolectric and checks the outcome through the Logic, DataStore and
 * SharedPreferencesService singletons, not only through the screen. Each test starts the app once
 * through the base class. It then changes connectivity, the last request date or the stored app
 * version and builds another activity. That later activity relies on what the singletons kept from
 * the first start, so the order of steps within a test matters.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import de.teltanix.projects.customer.brieden.testbase.AppTestBase;
import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.service.SharedPreferencesService;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.utils.LDUtils;

import java.io.File;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartFlowTest extends AppTestBase {

    @Test
    public void startShowsWhatsHotWithTheSideMenuFromTheBackend() {
        MainActivity mainActivity = startApp();

        // The title is expected in English even though the stored app language is checked to be de
        // a few lines below.
        assertEquals("What's Hot", mainActivity.getActionBar().getTitle());
        assertTrue(mainActivity.getActionBar().isShowing());
        assertTrue(Logic.getInstance().getCurrentFragment() instanceof ArticleOverviewFragment);
        // An article with id 64 at the head of the list is the check, used here and in the other
        // tests, that the list holds the backend's data.
        assertEquals(64, DataStore.getInstance().getArticleList().get(0).getId());
        assertEquals("de", SharedPreferencesService.getAppLanguage());

        ExpandableListView sideMenu = (ExpandableListView) mainActivity.findViewById(R.id.navigation_drawer_list);
        // Group position 3 of the drawer's adapter is expected to hold exactly three child
        // categories.
        assertEquals(3, sideMenu.getExpandableListAdapter().getChildrenCount(3));
        // getChildView is called directly with a null convertView, so the adapter builds a fresh
        // row whose label can be read without scrolling the list.
        View firstCategory = sideMenu.getExpandableListAdapter().getChildView(3, 0, false, null, sideMenu);
        assertEquals("Audio", ((TextView) firstCategory.findViewById(R.id.textView_side_menu)).getText().toString());

        // One push and one tracking device registration are expected to reach the backend during a
        // single start.
        assertEquals(1, backend.getPushDevices().size());
        assertEquals(1, backend.getTrackingDevices().size());
    }

    @Test
    public void theSplashOffersAReloadAfterAFailedLoad() {
        // Going offline before the start makes the initial load fail, so the splash is expected to
        // stay with its reload button rather than move on.
        setOnline(false);
        startApp();

        // The button is fetched before going back online so that this same view can be clicked
        // after connectivity returns.
        View reloadButton = Logic.getInstance().getCurrentFragment().getView().findViewById(R.id.button_reload);
        assertTrue(Logic.getInstance().getCurrentFragment() instanceof SplashFragment);
        assertEquals(View.VISIBLE, reloadButton.getVisibility());
        assertTrue(DataStore.getInstance().getArticleList().isEmpty());

        setOnline(true);
        reloadButton.performClick();
        // The click only starts the reload; settle runs before the checks so that the overview has
        // had the chance to replace the splash.
        settle();

        assertTrue(Logic.getInstance().getCurrentFragment() instanceof ArticleOverviewFragment);
        assertEquals(64, DataStore.getInstance().getArticleList().get(0).getId());
    }

    @Test
    public void aStartWithinTheExpirySkipsTheSplashAndALaterOneLoadsAgain() {
        startApp();
        // Counts the initial-data GETs made by the first start, so the later starts are compared
        // to this count rather than to a fixed number.
        int initialDataRequests = requests("GET /app/rest/initial").size();

        // 30 * 60 * 1000 = 1,800,000 ms back is expected to lie inside the expiry window, so the
        // new MainActivity must reuse the loaded data without another GET /app/rest/initial.
        Logic.getInstance().setLastRequestDate(new Date(System.currentTimeMillis() - 30 * 60 * 1000));
        assertFalse(LDUtils.isRequestExpired());
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals(initialDataRequests, requests("GET /app/rest/initial").size());
        assertTrue(Logic.getInstance().getCurrentFragment() instanceof ArticleOverviewFragment);

        // 2 * 60 * 60 * 1000 = 7,200,000 ms back is past the window, so the next start must issue
        // exactly one more initial request.
        Logic.getInstance().setLastRequestDate(new Date(System.currentTimeMillis() - 2 * 60 * 60 * 1000));
        assertTrue(LDUtils.isRequestExpired());
        Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        assertEquals(initialDataRequests + 1, requests("GET /app/rest/initial").size());
    }

    @Test
    public void offlineWithLoadedArticlesTheStartGoesStraightToTheList() {
        startApp();
        // Connectivity is cut only after the first start has loaded the articles, so the second
        // start can only reach the list from the articles it already holds.
        setOnline(false);

        Robolectric.buildActivity(MainActivity.class).setup();
        settle();

        assertTrue(Logic.getInstance().getCurrentFragment() instanceof ArticleOverviewFragment);
        assertEquals(64, DataStore.getInstance().getArticleList().get(0).getId());
    }

    @Test
    public void aChangedAppVersionResetsTheMediaCache() {
        MainActivity mainActivity = startApp();
        // The request cache is an ldhttp folder under the activity's cache directory, and it must
        // exist after a normal start.
        File requestCache = new File(mainActivity.getCacheDir(), "ldhttp");
        assertTrue(requestCache.exists());

        // Storing an older version makes the next StartActivity setup see a changed app version.
        // That setup is expected to delete the cache folder, empty the article list and store the
        // current version 1.0.
        SharedPreferencesService.setAppVersion("0.9");
        Robolectric.buildActivity(de.teltanix.projects.customer.brieden.testbase.ui.StartActivity.class).setup();

        assertFalse(requestCache.exists());
        assertTrue(DataStore.getInstance().getArticleList().isEmpty());
        assertEquals("1.0", SharedPreferencesService.getAppVersion());
    }
}
