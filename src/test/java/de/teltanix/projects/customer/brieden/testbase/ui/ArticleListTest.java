/*
 * Exercises the article overview of MainActivity against a test backend whose requests can be
 * counted: side-menu lists, the grid's mix of articles and ads, paging on scroll, refresh, search,
 * offline search, the international variant's last cell and the banners. Each test starts the app
 * with startApp and drives the UI. It calls settle after each step so pending work finishes, then
 * checks the shared DataStore and Logic singletons together with the requests recorded by
 * requests. The private helpers find the grid and options menu of an activity, submit a search,
 * and read the ids or the ad rate that the assertions compare against. The fixed ids, counts and
 * names asserted here depend on the data the test backend serves.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.SearchView;

import de.teltanix.projects.customer.brieden.testbase.AppTestBase;
import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.adapter.ArticleOverviewAdapter;
import de.teltanix.projects.customer.brieden.testbase.domain.Article;
import de.teltanix.projects.customer.brieden.testbase.service.SharedPreferencesService;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ArticleListTest extends AppTestBase {

    private GridView grid(MainActivity mainActivity) {
        return (GridView) mainActivity.findViewById(R.id.gridView_article_overview);
    }

    private Menu menu(MainActivity mainActivity) {
        return shadowOf(mainActivity).getOptionsMenu();
    }

    /**
     * Expands the search action first so that its SearchView exists as the action view. It then
     * submits the key, since the true flag of setQuery submits rather than just typing. Finally it
     * settles, so the search request and its results are in DataStore before the caller asserts.
     */
    private void search(MainActivity mainActivity, String key) {
        MenuItem searchItem = menu(mainActivity).findItem(R.id.action_overview_search);
        searchItem.expandActionView();
        ((SearchView) searchItem.getActionView()).setQuery(key, true);
        settle();
    }

    /**
     * Takes a snapshot of the ids of the current DataStore list, in list order. Tests compare it
     * for ordering, for uniqueness, or for equality with an earlier snapshot.
     */
    private List<Integer> articleIds() {
        List<Integer> ids = new ArrayList<>();
        for (Article article : DataStore.getInstance().getArticleList()) {
            ids.add(article.getId());
        }
        return ids;
    }

    /**
     * The rate the article lists read once, when their classes load.
     */
    private static int advertisingArticleRate() throws Exception {
        // The constant is private, so it is read by reflection; getInt(null) works because the
        // field is static. The ad assertions then follow whatever the adapter uses instead of a
        // copied number.
        Field rate = ArticleOverviewAdapter.class.getDeclaredField("ADVERTISING_ARTICLE_RATE");
        rate.setAccessible(true);
        return rate.getInt(null);
    }

    @Test
    public void aSideMenuEntryShowsItsArticlesFromTheBackend() {
        MainActivity mainActivity = startApp();

        clickSideMenu(mainActivity, "menu_reviews");

        assertEquals("Reviews", mainActivity.getActionBar().getTitle());
        // Choosing the entry both sets the fetch type and reloads DataStore, so the first id
        // changes from 64 on the What's hot list to 63.
        assertEquals(Logic.ArticleFetchType.FETCH_TYPE_REVIEWS, Logic.getInstance().getCurrentArticleFetchType());
        assertEquals(63, DataStore.getInstance().getArticleList().get(0).getId());
        for (Article article : DataStore.getInstance().getArticleList()) {
            assertTrue(article.getReviewTypeId() != 3);
        }

        clickSideMenu(mainActivity, "menu_news");
        assertEquals("News", mainActivity.getActionBar().getTitle());
        assertEquals(64, DataStore.getInstance().getArticleList().get(0).getId());
        // The News list holds 16 articles, fewer than one page of 50, so a single request fills
        // it.
        assertEquals(16, DataStore.getInstance().getArticleList().size());
    }

    @Test
    public void everyNthCellIsAnAdAndATapOpensTheArticleBehindTheAds() throws Exception {
        MainActivity mainActivity = startApp();
        GridView grid = grid(mainActivity);
        int rate = advertisingArticleRate();
        int articles = DataStore.getInstance().getArticleList().size();

        // an ad follows each run of rate - 1 articles
        assertEquals(articles + articles / (rate - 1), grid.getAdapter().getCount());
        // The cell at position rate - 1 is the first ad (view type 1), and the cell right after it
        // is an article again (view type 0).
        assertEquals(1, grid.getAdapter().getItemViewType(rate - 1));
        assertEquals(0, grid.getAdapter().getItemViewType(rate));

        // Tapping an ad does not open a detail, so the overview fragment stays current.
        clickItem(grid, rate - 1);
        assertTrue(Logic.getInstance().getCurrentFragment() instanceof ArticleOverviewFragment);

        // behind the first ad, the cell shows the article at index rate - 1
        Article expected = DataStore.getInstance().getArticleList().get(rate - 1);
        clickItem(grid, rate);
        assertTrue(Logic.getInstance().getCurrentFragment() instanceof ArticleDetailFragment);
        assertEquals(expected.getName(), shownText(mainActivity, R.id.article_detail_name));

        // the last cell holds the last article
        mainActivity.onBackPressed();
        settle();
        Article last = DataStore.getInstance().getArticleList().get(articles - 1);
        // The grid is looked up again after the back press instead of reusing the earlier
        // reference. The test expects the final cell to be the last article, not an ad.
        clickItem(grid(mainActivity), grid(mainActivity).getAdapter().getCount() - 1);
        assertEquals(last.getName(), shownText(mainActivity, R.id.article_detail_name));
    }

    /**
     * Used to tell which article a detail fragment shows, by comparing the shown name with the
     * name in DataStore.
     */
    private static String shownText(MainActivity mainActivity, int textViewId) {
        return ((android.widget.TextView) mainActivity.findViewById(textViewId)).getText().toString();
    }

    @Test
    public void scrollingLoadsPagesUntilAnEmptyOneAndThenPreloadsTheArticles() {
        MainActivity mainActivity = startApp();
        GridView grid = grid(mainActivity);
        // The first page holds 50 articles, matching the limit=50 of the page requests.
        assertEquals(50, DataStore.getInstance().getArticleList().size());

        // Selecting the last cell scrolls the grid to its end, which is what triggers loading the
        // next page.
        grid.setSelection(grid.getAdapter().getCount() - 1);
        settle();
        assertEquals(64, DataStore.getInstance().getArticleList().size());
        // The ids run down from 64, so the 50th article has id 64 - 50 + 1 = 15. The next page
        // asks for articles after that lastId, and it adds 14 more, for 64 in all.
        assertEquals(1, requests("GET /app/rest/articles?limit=50&lastId=15&").size());
        // After the page arrives, articles are also fetched one by one; id 3 is one of the 14 just
        // loaded.
        assertTrue(requests("GET /app/rest/articles/3?").size() > 0);

        grid.setSelection(grid.getAdapter().getCount() - 1);
        settle();
        // The next page starts after id 1, the last of the 64 articles, and comes back empty.
        assertEquals(1, requests("GET /app/rest/articles?limit=50&lastId=1&").size());

        // the empty page ends the paging
        int pageRequests = requests("GET /app/rest/articles?").size();
        grid.setSelection(0);
        settle();
        grid.setSelection(grid.getAdapter().getCount() - 1);
        settle();
        assertEquals(pageRequests, requests("GET /app/rest/articles?").size());
        assertEquals(64, DataStore.getInstance().getArticleList().size());
    }

    @Test
    public void refreshPutsTheNewerArticlesInFront() {
        MainActivity mainActivity = startApp();
        // a list that is five articles behind the backend
        List<Article> older = new ArrayList<>(DataStore.getInstance().getArticleList().subList(5, 50));
        DataStore.getInstance().setArticleList(older);

        menu(mainActivity).performIdentifierAction(R.id.action_overview_refresh, 0);
        settle();

        List<Integer> ids = articleIds();
        // After the refresh, the five newer articles 64 to 60 come first, followed by 59, which
        // was the old head. Together with the 45 kept articles that makes 50.
        assertEquals(Integer.valueOf(64), ids.get(0));
        assertEquals(Integer.valueOf(60), ids.get(4));
        assertEquals(Integer.valueOf(59), ids.get(5));
        assertEquals(50, ids.size());
    }

    @Test
    public void aSearchShowsItsResultsByIdAndClosingItReturnsToTheList() {
        MainActivity mainActivity = startApp();
        clickSideMenu(mainActivity, "menu_reviews");
        search(mainActivity, "tower");

        assertEquals(Logic.ArticleFetchType.FETCH_TYPE_SEARCH, Logic.getInstance().getCurrentArticleFetchType());
        // The search request carries type=review and categoryId=-1 from the reviews list the
        // search was started on.
        assertEquals(1, requests("GET /app/rest/articles/search?limit=50&offset=0&key=tower&type=review&categoryId=-1").size());
        List<Integer> ids = articleIds();
        assertTrue(ids.size() > 1);
        for (int i = 1; i < ids.size(); i++) {
            // Search results are ordered by ascending id, unlike the descending side-menu lists.
            assertTrue(ids.get(i - 1) < ids.get(i));
        }
        for (Article article : DataStore.getInstance().getArticleList()) {
            assertTrue(article.getHead2().contains("Tower"));
        }

        // Collapsing the search view ends the search: the reviews fetch type and its list, with
        // first id 63, come back.
        menu(mainActivity).findItem(R.id.action_overview_search).collapseActionView();
        settle();
        assertEquals(Logic.ArticleFetchType.FETCH_TYPE_REVIEWS, Logic.getInstance().getCurrentArticleFetchType());
        assertEquals(63, DataStore.getInstance().getArticleList().get(0).getId());
    }

    @Test
    public void refreshOnTheResultsRepeatsTheSearchAfterComingBackFromAResult() {
        MainActivity mainActivity = startApp();
        clickSideMenu(mainActivity, "menu_reviews");
        search(mainActivity, "tower");
        List<Integer> results = articleIds();

        clickItem(grid(mainActivity), 0);
        mainActivity.onBackPressed();
        settle();
        menu(mainActivity).performIdentifierAction(R.id.action_overview_refresh, 0);
        settle();

        // A second, identical search request proves that refresh repeats the search rather than
        // reloading the reviews list, even after visiting a result.
        assertEquals(2, requests("GET /app/rest/articles/search?limit=50&offset=0&key=tower&type=review&categoryId=-1").size());
        assertEquals(results, articleIds());
    }

    @Test
    public void offlineASearchIsRefused() {
        MainActivity mainActivity = startApp();
        MenuItem searchItem = menu(mainActivity).findItem(R.id.action_overview_search);
        searchItem.expandActionView();
        // The app goes offline only after the search view is open, so the refusal happens at
        // submit time.
        setOnline(false);

        ((SearchView) searchItem.getActionView()).setQuery("tower", true);
        settle();

        assertEquals(mainActivity.getString(R.string.offline_search_error), ShadowToast.getTextOfLatestToast());
        assertTrue(requests("GET /app/rest/articles/search").isEmpty());
        // The fetch type stays at What's hot, the list the app starts on, so the refused search
        // changed nothing.
        assertEquals(Logic.ArticleFetchType.FETCH_TYPE_WHATS_HOT, Logic.getInstance().getCurrentArticleFetchType());
    }

    @Test
    public void inTheInternationalVariantTheLastCellLoadsMoreResults() {
        // The property is set before startApp so that the app starts as the international variant.
        System.setProperty(Logic.INTERNATIONAL_PROPERTY, "true");
        MainActivity mainActivity = startApp();
        // a page smaller than the number of cached articles
        Constants.LIMIT = 10;
        search(mainActivity, "o");
        assertEquals(10, DataStore.getInstance().getArticleList().size());

        GridView grid = grid(mainActivity);
        // Tapping the last cell pages on from offset 10 with the new limit of 10. The list grows
        // to 20 ids, and the HashSet size proves that none of them repeats.
        clickItem(grid, grid.getAdapter().getCount() - 1);

        assertEquals(1, requests("GET /app/rest/articles/search?limit=10&offset=10&key=o&").size());
        List<Integer> ids = articleIds();
        assertEquals(20, ids.size());
        assertEquals(20, new java.util.HashSet<>(ids).size());
    }

    @Test
    public void inTheInternationalVariantTheLastCellIsAResultOnceAllCachedArticlesAreLoaded() {
        System.setProperty(Logic.INTERNATIONAL_PROPERTY, "true");
        MainActivity mainActivity = startApp();
        // With the cached-article count at 10 and the search returning 10 results, the last cell
        // is the tenth result: it opens that result's detail instead of loading more.
        SharedPreferencesService.setNumberOfCachedArticles(10);
        search(mainActivity, "o");
        List<Article> results = DataStore.getInstance().getArticleList();
        assertEquals(10, results.size());

        GridView grid = grid(mainActivity);
        clickItem(grid, grid.getAdapter().getCount() - 1);

        assertEquals(results.get(9).getName(), shownText(mainActivity, R.id.article_detail_name));
    }

    @Test
    public void withoutAnAdTheBannerShowsTheOfflineBannerOfTheConfig() {
        MainActivity mainActivity = startApp();

        WebView banner = (WebView) mainActivity.findViewById(R.id.add_offline_webView);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The overview banner loads its page from the backend's base URL, while the side banner in
        // the drawer loads the fixed URL_BANNER_SIDE.
        assertEquals(backend.getUrl() + "app/banner/overview-banner", shadowOf(banner).getLastLoadedUrl());
        WebView sideBanner = (WebView) mainActivity.findViewById(R.id.drawer_side_banner);
        assertEquals(Constants.URL_BANNER_SIDE, shadowOf(sideBanner).getLastLoadedUrl());
    }
}
