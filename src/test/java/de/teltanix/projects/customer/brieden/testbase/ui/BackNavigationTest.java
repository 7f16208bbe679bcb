/*
 * Checks where the back key and the action bar's home button lead from each screen of
 * MainActivity. Each test stores the started activity in mMainActivity, so the helpers can read
 * the fragment in main_layout and can press back and settle. The What's hot list, whose first
 * article is 64, is the root: lists, categories, settings and the imprint return to it, and back
 * from it starts the home screen.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.SearchView;

import de.teltanix.projects.customer.brieden.testbase.AppTestBase;
import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic.ArticleFetchType;

import org.junit.Test;

/**
 * The back rules of MainActivity, screen by screen.
 */
public class BackNavigationTest extends AppTestBase {

    /**
     * Set at the start of every test; the helpers below read it.
     */
    private MainActivity mMainActivity;

    /**
     * Reads the fragment manager's container directly, so it reports the fragment actually placed
     * in the layout.
     */
    private Fragment shownFragment() {
        return mMainActivity.getSupportFragmentManager().findFragmentById(R.id.main_layout);
    }

    private void back() {
        mMainActivity.onBackPressed();
        // Settling lets the fragment transaction and any list reload finish before the caller
        // asserts.
        settle();
    }

    private void assertWhatsHotList() {
        assertTrue(shownFragment() instanceof ArticleOverviewFragment);
        assertEquals(ArticleFetchType.FETCH_TYPE_WHATS_HOT, Logic.getInstance().getCurrentArticleFetchType());
        assertEquals(64, DataStore.getInstance().getArticleList().get(0).getId());
    }

    @Test
    public void fromADetailBackLeadsToItsListThenToWhatsHotThenHome() {
        mMainActivity = startApp();
        clickSideMenu(mMainActivity, "menu_reviews");
        // article 59
        clickItem((GridView) mMainActivity.findViewById(R.id.gridView_article_overview), 5);
        assertTrue(shownFragment() instanceof ArticleDetailFragment);

        back();
        assertTrue(shownFragment() instanceof ArticleOverviewFragment);
        // Back from a detail restores the list it was opened from, with that list's fetch type and
        // first article 63, not the What's hot list.
        assertEquals(ArticleFetchType.FETCH_TYPE_REVIEWS, Logic.getInstance().getCurrentArticleFetchType());
        assertEquals(63, DataStore.getInstance().getArticleList().get(0).getId());

        back();
        assertWhatsHotList();

        back();
        // Back from the root list starts an ACTION_MAIN intent in the HOME category rather than
        // staying in the app.
        Intent home = shadowOf(mMainActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void theHomeButtonOfADetailLeadsBackToItsList() {
        mMainActivity = startApp();
        clickSideMenu(mMainActivity, "menu_news");
        clickItem((GridView) mMainActivity.findViewById(R.id.gridView_article_overview), 0);
        assertTrue(shownFragment() instanceof ArticleDetailFragment);

        // android.R.id.home is the action bar's home item; from a detail it acts like back and
        // returns to the News list.
        shadowOf(mMainActivity).clickMenuItem(android.R.id.home);
        settle();

        assertTrue(shownFragment() instanceof ArticleOverviewFragment);
        assertEquals(ArticleFetchType.FETCH_TYPE_NEWS, Logic.getInstance().getCurrentArticleFetchType());
    }

    @Test
    public void fromASearchBackLeadsToTheListItStartedFrom() {
        mMainActivity = startApp();
        clickSideMenu(mMainActivity, "menu_news");
        MenuItem searchItem = shadowOf(mMainActivity).getOptionsMenu().findItem(R.id.action_overview_search);
        searchItem.expandActionView();
        ((SearchView) searchItem.getActionView()).setQuery("dalmore", true);
        settle();
        assertEquals(ArticleFetchType.FETCH_TYPE_SEARCH, Logic.getInstance().getCurrentArticleFetchType());

        // Back from the search results restores the News list the search began on, with all 16
        // articles.
        back();

        assertEquals(ArticleFetchType.FETCH_TYPE_NEWS, Logic.getInstance().getCurrentArticleFetchType());
        assertEquals(64, DataStore.getInstance().getArticleList().get(0).getId());
        assertEquals(16, DataStore.getInstance().getArticleList().size());
    }

    @Test
    public void fromCategoriesSettingsAndImprintBackLeadsToWhatsHot() {
        mMainActivity = startApp();

        clickSideMenuCategory(mMainActivity, 0);
        assertTrue(shownFragment() instanceof CategoryFragment);
        back();
        assertWhatsHotList();

        clickSideMenu(mMainActivity, "menu_settings");
        back();
        assertWhatsHotList();

        clickSideMenu(mMainActivity, "menu_imprint");
        back();
        assertWhatsHotList();
    }

    @Test
    public void fromTheLanguagesBackLeadsToTheSettings() {
        mMainActivity = startApp();
        // The language screen is reached from the side menu, yet back leads to the settings screen
        // rather than to What's hot.
        clickSideMenu(mMainActivity, "menu_language");
        assertTrue(shownFragment() instanceof LanguageFragment);

        back();

        assertTrue(shownFragment() instanceof SettingsFragment);
    }
}
