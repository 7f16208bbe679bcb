/*
 * UI tests of the article detail screen reached from the overview grid. They cover its texts, its
 * product, feature and rating rows, the cache used offline, folding sections, the pager of a multi
 * article, the text size menu and sharing. Each test opens an article by tapping a grid cell and
 * reads the current fragment's views through Logic. The rows helper flattens a container's
 * children into strings so that whole lists can be compared at once.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import de.teltanix.projects.customer.brieden.testbase.AppTestBase;
import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.host.AppHost;
import de.teltanix.projects.customer.brieden.testbase.service.SharedPreferencesService;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVHorizontalImageScrollView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class ArticleDetailTest extends AppTestBase {

    /**
     * Opens the article in the cell at the position of the What's Hot list; cell 8 holds article
     * 57, cell 1 article 63, a part of the multi article 60.
     */
    private MainActivity openArticleInCell(int position) {
        // clickItem settles before it returns, so the opened detail can be read at once.
        MainActivity mainActivity = startApp();
        clickItem((GridView) mainActivity.findViewById(R.id.gridView_article_overview), position);
        return mainActivity;
    }

    /**
     * A row with a key gives "key: value", or just the key when it has no value view; a row with a
     * rating name gives that name; children with neither, such as separators, are skipped.
     */
    private static List<String> rows(View container, int listId) {
        List<String> rows = new ArrayList<>();
        ViewGroup list = (ViewGroup) container.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView key = (TextView) row.findViewById(R.id.textView_container_base_key);
            TextView value = (TextView) row.findViewById(R.id.textView_container_base_value);
            TextView rating = (TextView) row.findViewById(R.id.textView_container_rating_name);
            if (key != null) {
                rows.add(key.getText() + ((value != null) ? ": " + value.getText() : ""));
            } else if (rating != null) {
                rows.add(rating.getText().toString());
            }
        }
        return rows;
    }

    /**
     * Throws if the id is not found or is not a text view.
     */
    private static String text(View root, int textViewId) {
        return ((TextView) root.findViewById(textViewId)).getText().toString();
    }

    @Test
    public void aListTapShowsTheArticleWithItsProductFeaturesAndRatings() {
        MainActivity mainActivity = openArticleInCell(8);
        View detail = Logic.getInstance().getCurrentFragment().getView();

        assertTrue(Logic.getInstance().getCurrentFragment() instanceof ArticleDetailFragment);
        assertEquals("Headphones", text(detail, R.id.article_detail_head1));
        assertEquals("Fenwick Aria in the test", text(detail, R.id.article_detail_name));
        // The introduction is loaded as HTML data, so its text is checked in the data last loaded
        // with a base URL.
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.article_detail_introduction)).getLastLoadDataWithBaseURL().data
                .contains("How good is the Fenwick Aria?"));

        assertEquals("Fenwick Aria", text(detail, R.id.textView_productContainer_title));
        List<String> productRows = rows(detail, R.id.listView_productContainer);
        assertTrue(productRows.contains("Price: 2236.5 EUR"));
        assertTrue(productRows.contains("Brand: Fenwick"));
        assertTrue(productRows.contains("Website: www.fenwick.example"));

        // Rows without a value view, such as the first one, show their key alone.
        assertEquals(List.of("Equipment", "Remote control: ✅ ", "Colours: black, white", "Weight: 5 kg"), rows(detail, R.id.listView_featureContainer));
        // The feature list starts folded.
        assertEquals(View.GONE, detail.findViewById(R.id.listView_featureContainer).getVisibility());

        assertEquals("Middle class", text(detail, R.id.textView_ratingContainer_rating_class));
        assertEquals(List.of("Sound", "Neutrality", "Handling"), rows(detail, R.id.listView_ratingContainer));
        assertEquals("Anna Berger", text(detail, R.id.textView_editor));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.article_detail_amazonContainer).getVisibility());
        // The detail must have been fetched with a request for article 57.
        assertTrue(requests("GET /app/rest/articles/57?").size() > 0);
    }

    @Test
    public void offlineAPreloadedArticleShowsFromTheCache() {
        // An article is opened first only so that going back from it triggers the preload checked
        // next.
        MainActivity mainActivity = openArticleInCell(0);
        // back on the filled list, the overview preloads its articles
        mainActivity.onBackPressed();
        settle();
        // Article 57 must have been fetched before going offline, otherwise the offline tap would
        // have nothing to show.
        assertTrue(requests("GET /app/rest/articles/57?").size() > 0);
        setOnline(false);

        clickItem((GridView) mainActivity.findViewById(R.id.gridView_article_overview), 8);

        // Offline, the name still appears, so it comes from what was fetched earlier.
        assertEquals("Fenwick Aria in the test", text(Logic.getInstance().getCurrentFragment().getView(), R.id.article_detail_name));
    }

    @Test
    public void theHeadersOfFeaturesAndRatingsFoldThem() {
        openArticleInCell(8);
        View detail = Logic.getInstance().getCurrentFragment().getView();

        // The feature list is folded at first, so this tap unfolds it.
        detail.findViewById(R.id.textView_featureContainer_header).performClick();
        ViewGroup features = (ViewGroup) detail.findViewById(R.id.listView_featureContainer);
        assertEquals(View.VISIBLE, features.getVisibility());
        // rows and separators stack one below the other
        settle();
        // After layout, no child's top may lie above the bottom of the child before it.
        for (int i = 1; i < features.getChildCount(); i++) {
            assertTrue(features.getChildAt(i).getTop() >= features.getChildAt(i - 1).getBottom());
        }
        detail.findViewById(R.id.textView_featureContainer_header).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.listView_featureContainer).getVisibility());

        // Ratings start unfolded, so the first tap hides the list and the class line together.
        detail.findViewById(R.id.textView_ratingContainer_header).performClick();
        assertEquals(View.GONE, detail.findViewById(R.id.listView_ratingContainer).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.textView_ratingContainer_rating_class).getVisibility());
        detail.findViewById(R.id.textView_ratingContainer_header).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.listView_ratingContainer).getVisibility());
    }

    @Test
    public void aPartOfAMultiArticleOpensThePagerOfAllPartsOnIt() {
        // The controller is kept so the activity can later be paused, stopped and recreated.
        ActivityController<MainActivity> controller = AppHost.startAppController();
        MainActivity mainActivity = controller.get();
        // Cell 1 holds a part of a multi article.
        clickItem((GridView) mainActivity.findViewById(R.id.gridView_article_overview), 1);

        MultiArticleDetailFragment multiArticle = (MultiArticleDetailFragment) Logic.getInstance().getMultiArticleDetailFragment();
        assertTrue(Logic.getInstance().getCurrentFragment() instanceof ArticleDetailFragment);
        // The pager holds all four parts and opens on the tapped part, page 3; titles are numbered
        // from 1, as in "n / 4".
        assertEquals(4, multiArticle.getViewPager().getAdapter().getCount());
        assertEquals(3, multiArticle.getViewPager().getCurrentItem());
        assertEquals("1 / 4", multiArticle.getViewPager().getAdapter().getPageTitle(0));

        // the strip shows the other parts: its second item is the third page
        BRVHorizontalImageScrollView strip = (BRVHorizontalImageScrollView) Logic.getInstance().getCurrentFragment().getView()
                .findViewById(R.id.articleDetail_MultiArticle_ScrollView);
        assertEquals(Color.WHITE, ((ColorDrawable) ((ViewGroup) strip.getChildAt(0)).getChildAt(1).getBackground()).getColor());
        tapStripItem(strip, 1);
        // Tapping strip item 1 moves the pager to page 2.
        assertEquals(2, multiArticle.getViewPager().getCurrentItem());

        // after a share the app waits in the background, where the system may rebuild it
        shadowOf(mainActivity).clickMenuItem(R.id.action_detail_share);
        // Pause and stop after a share must not finish the activity.
        controller.pause().stop();
        assertFalse(mainActivity.isFinishing());
        controller.recreate();
        settle();
        // After the recreate, the overview is the current fragment again, not the detail.
        assertTrue(Logic.getInstance().getCurrentFragment() instanceof ArticleOverviewFragment);
    }

    @Test
    public void theTextSizeMenuStepsTheStoredSizeAndTheTexts() {
        MainActivity mainActivity = openArticleInCell(8);
        WebView text = (WebView) Logic.getInstance().getCurrentFragment().getView().findViewById(R.id.article_detail_text);

        // The asserted sizes fit 16 plus the stored delta: +2 gives 18.0, -2 gives 14.0 and 0
        // gives 16.0.
        shadowOf(mainActivity).clickMenuItem(R.id.action_detail_text_size_larger);
        assertEquals(2, SharedPreferencesService.getTextSizeDelta());
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("font-size: 18.0;"));

        shadowOf(mainActivity).clickMenuItem(R.id.action_detail_text_size_smaller);
        // Two smaller steps from +2 reach -2.
        shadowOf(mainActivity).clickMenuItem(R.id.action_detail_text_size_smaller);
        assertEquals(-2, SharedPreferencesService.getTextSizeDelta());
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("font-size: 14.0;"));

        // Normal resets the delta to 0, whatever it was.
        shadowOf(mainActivity).clickMenuItem(R.id.action_detail_text_size_normal);
        assertEquals(0, SharedPreferencesService.getTextSizeDelta());
        assertTrue(shadowOf(text).getLastLoadDataWithBaseURL().data.contains("font-size: 16.0;"));
    }

    @Test
    public void shareOffersTheArticleAndKeepsTheApp() {
        MainActivity mainActivity = openArticleInCell(8);

        // Sharing starts a chooser that wraps a send intent whose text holds the article name, and
        // it must not flag the app to finish.
        shadowOf(mainActivity).clickMenuItem(R.id.action_detail_share);

        Intent chooser = shadowOf(mainActivity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Fenwick Aria in the test"));
        assertFalse(Logic.getInstance().isShouldFinishActivity());
    }
}
