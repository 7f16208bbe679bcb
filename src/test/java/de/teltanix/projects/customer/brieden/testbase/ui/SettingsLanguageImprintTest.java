/*
 * Checks the settings screen, meaning media cache deletion and the seek bar for the number of
 * cached articles, plus language choice in the international variant, the imprint text, and the
 * drawer toggled by the home button. The settings and language tests follow the chosen value past
 * the screen: into SharedPreferencesService, Constants.LIMIT and the requests of the next list, or
 * into the restarted activity. The slide helper advances the looper and the drawer's scroll
 * together so that the drawer's animation completes.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import de.teltanix.projects.customer.brieden.testbase.AppTestBase;
import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.service.SharedPreferencesService;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

public class SettingsLanguageImprintTest extends AppTestBase {

    @Test
    public void settingsDeleteTheMediaCacheAndSetTheNumberOfCachedArticles() {
        MainActivity mainActivity = startApp();
        File cacheDir = mainActivity.getCacheDir();
        // Starting the app has already written files into the cache directory, so the deletion
        // below can be observed.
        assertTrue(cacheDir.list().length > 0);

        clickSideMenu(mainActivity, "menu_settings");
        assertTrue(Logic.getInstance().getCurrentFragment() instanceof SettingsFragment);
        assertEquals("Settings", mainActivity.getActionBar().getTitle());
        TextView syncValue = (TextView) mainActivity.findViewById(R.id.textView_settings_sync);
        assertEquals("50", syncValue.getText().toString());

        mainActivity.findViewById(R.id.button_settings_delete_media_cache).performClick();
        assertEquals(mainActivity.getString(R.string.settings_media_deleted_toast_success), ShadowToast.getTextOfLatestToast());
        // Deleting the media cache removes the cache directory itself and also empties the article
        // list in DataStore.
        assertFalse(cacheDir.exists());
        assertTrue(DataStore.getInstance().getArticleList().isEmpty());

        // the user drags the bar to 130: it snaps down to a step of 50, plus the minimum of 50
        SeekBar seekBar = (SeekBar) mainActivity.findViewById(R.id.seekBar_settings_sync);
        // The listener is called directly with fromUser true, as a drag would call it. The snapped
        // progress is written back to the bar.
        shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 130, true);
        assertEquals(100, seekBar.getProgress());
        assertEquals("150", syncValue.getText().toString());
        assertEquals(150, SharedPreferencesService.getNumberOfCachedArticles());
        // One move of the bar updates both the stored preference and the global page size.
        assertEquals(150, Constants.LIMIT);

        // the next list is loaded, in pages of the new size
        clickSideMenu(mainActivity, "menu_whats_hot");
        assertEquals(1, requests("GET /app/rest/articles?limit=150&lastId=0&").size());
        // With a page size of 150, all 64 articles arrive in one page.
        assertEquals(64, DataStore.getInstance().getArticleList().size());
    }

    @Test
    public void aLanguageChosenFromTheActivatedOnesRestartsTheAppInIt() {
        System.setProperty(Logic.INTERNATIONAL_PROPERTY, "true");
        MainActivity mainActivity = startApp();
        assertEquals("en", SharedPreferencesService.getAppLanguage());

        clickSideMenu(mainActivity, "menu_language");
        ListView languages = (ListView) mainActivity.findViewById(R.id.listView_languageContainer);
        // The language list is built from the activated languages in DataStore, one row each.
        assertEquals(Arrays.asList("de", "en", "fr"), DataStore.getInstance().getActivatedLanguages());
        assertEquals(3, languages.getAdapter().getCount());
        View english = languages.getAdapter().getView(1, null, languages);
        assertEquals("English (English)", ((TextView) english.findViewById(R.id.language_list_title_textView)).getText().toString());
        // The row of the current language, English, carries the side-menu highlight color.
        assertEquals(mainActivity.getResources().getColor(R.color.color_side_menu_highlight), ((ColorDrawable) english.getBackground()).getColor());

        // Picking row 2, fr, stores it, finishes the activity and starts a restart intent flagged
        // as a language switch.
        clickItem(languages, 2);

        assertEquals("fr", SharedPreferencesService.getAppLanguage());
        assertTrue(mainActivity.isFinishing());
        Intent restart = shadowOf(mainActivity).getNextStartedActivity();
        assertTrue(restart.getBooleanExtra(Constants.HT_INTERNATIONAL_LANGUAGE_SWITCH, false));
        // Builds the restarted activity from that same intent; its initial and article requests
        // then carry lang=fr.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        settle();

        assertEquals(1, requests("GET /app/rest/initial?lang=fr").size());
        assertTrue(requests("GET /app/rest/articles?limit=50&lastId=0&lang=fr").size() > 0);
        ExpandableListView sideMenu = (ExpandableListView) restarted.findViewById(R.id.navigation_drawer_list);
        // Group 6 of the side menu is the language entry, which names the current language in its
        // own words.
        View languageEntry = sideMenu.getExpandableListAdapter().getGroupView(6, false, null, sideMenu);
        assertEquals("Language (français)", ((TextView) languageEntry.findViewById(R.id.textView_side_menu)).getText().toString());

        // the national variant keeps its own language
        System.clearProperty(Logic.INTERNATIONAL_PROPERTY);
        SharedPreferencesService.setAppLanguage("fr");
        // Without the property, getAppLanguage answers "de" even right after "fr" was stored.
        assertEquals("de", SharedPreferencesService.getAppLanguage());
    }

    @Test
    public void theImprintShowsItsText() {
        MainActivity mainActivity = startApp();

        clickSideMenu(mainActivity, "menu_imprint");

        assertTrue(Logic.getInstance().getCurrentFragment() instanceof ImprintFragment);
        assertEquals("Imprint", mainActivity.getActionBar().getTitle());
        TextView imprint = (TextView) mainActivity.findViewById(R.id.textView_imprint);
        assertEquals(mainActivity.getString(R.string.text_imprint), imprint.getText().toString());
    }

    /**
     * Runs the drawer's slide frame by frame, as drawing the screen would.
     */
    private void slide(DrawerLayout drawer) {
        // Sixty frames of 16 ms, about one second of animation, each followed by computeScroll so
        // the drawer actually moves.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        settle();
    }

    @Test
    public void theHomeButtonOpensAndClosesTheDrawerAndOpeningIsTracked() {
        MainActivity mainActivity = startApp();
        DrawerLayout drawer = (DrawerLayout) mainActivity.findViewById(R.id.drawer_layout);

        shadowOf(mainActivity).clickMenuItem(android.R.id.home);
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // Counts the tracking events the backend received whose actionName is toggle-menu. Opening
        // the drawer once must send exactly one.
        int toggles = 0;
        for (JsonObject tracking : backend.getTrackings()) {
            toggles += tracking.has("actionName") && tracking.get("actionName").getAsString().equals("toggle-menu") ? 1 : 0;
        }
        assertEquals(1, toggles);

        // The second click closes the drawer; the tracking sent on closing is not checked.
        shadowOf(mainActivity).clickMenuItem(android.R.id.home);
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
    }
}
