/*
 * Covers the category and brand screens. A main category is shown as action bar tabs over a
 * ViewPager of sub-category grids, and a brand is shown as section tabs that include its products.
 * The tests also check how DataStore sorts sub-categories and how Workflow picks a brand's tabs.
 * They drive the UI from the side menu, or call Workflow directly with data parsed by Gson, and
 * then read the action bar, the pager and the adapters' rows.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.ActionBar;
import android.support.v4.view.ViewPager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import de.teltanix.projects.customer.brieden.testbase.AppTestBase;
import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.domain.Article;
import de.teltanix.projects.customer.brieden.testbase.domain.Brand;
import de.teltanix.projects.customer.brieden.testbase.domain.Category;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.singelton.Workflow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CategoriesAndBrandsTest extends AppTestBase {

    /**
     * Builds each row through the adapter's getView with no recycled view, so rows the list has
     * not laid out can be read too; textViewId picks the TextView inside each row.
     */
    private static List<String> texts(AdapterView<?> list, int textViewId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textViewId)).getText().toString());
        }
        return texts;
    }

    /**
     * Collects the tab titles in tab order.
     */
    private static List<String> tabs(ActionBar actionBar) {
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < actionBar.getTabCount(); i++) {
            tabs.add(actionBar.getTabAt(i).getText().toString());
        }
        return tabs;
    }

    @Test
    public void aCategoryOfTheSideMenuShowsItsSubCategoriesAndATapListsItsArticles() {
        MainActivity mainActivity = startApp();
        // Side-menu category 1 opens the tabs with Video selected, not the first tab, and the
        // action bar and the pager agree on index 1.
        clickSideMenuCategory(mainActivity, 1);

        ActionBar actionBar = mainActivity.getActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, actionBar.getNavigationMode());
        assertEquals(Arrays.asList("Audio", "Video", "Home"), tabs(actionBar));
        assertEquals(1, actionBar.getSelectedNavigationIndex());
        ViewPager pager = (ViewPager) mainActivity.findViewById(R.id.viewPager_category);
        assertEquals(1, pager.getCurrentItem());

        // Gets the fragment behind the Video page from the pager's adapter, so its grid of
        // sub-categories can be read.
        CategoryDetailFragment videoPage = (CategoryDetailFragment) pager.getAdapter().instantiateItem(pager, 1);
        GridView subCategories = (GridView) videoPage.getView().findViewById(R.id.gridView_category_detail);
        assertEquals(Arrays.asList("Disc players", "Projectors", "Televisions"), texts(subCategories, R.id.textView_category_detail));

        // Tapping Projectors leaves tab mode and loads the articles of categoryId 22. Every
        // article returned has 22 as its first category.
        clickItem(subCategories, 1);

        assertEquals("Projectors", actionBar.getTitle());
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, actionBar.getNavigationMode());
        assertEquals(1, requests("GET /app/rest/articles?limit=50&lastId=0&categoryId=22&").size());
        assertTrue(DataStore.getInstance().getArticleList().size() > 0);
        for (Article article : DataStore.getInstance().getArticleList()) {
            assertEquals(22, article.getArticleCategories().get(0).getCategoryId());
        }
    }

    @Test
    public void aBrandShowsATabPerSectionWithItsProductsAndLeavingItResetsTheTabs() {
        MainActivity mainActivity = startApp();
        clickSideMenu(mainActivity, "menu_brands");

        ListView brands = (ListView) mainActivity.findViewById(R.id.brandList_listView);
        assertEquals("Brands", mainActivity.getActionBar().getTitle());
        assertEquals("Acoustica", texts(brands, R.id.brand_list_title_textView).get(0));
        // The count text "(8 articles)" matches the 8 articles that the brand's request with
        // brandId=1 loads below.
        assertEquals("(8 articles)", texts(brands, R.id.brand_list_count_textView).get(0));

        clickItem(brands, 0);

        ActionBar actionBar = mainActivity.getActionBar();
        assertEquals("Acoustica", actionBar.getTitle());
        assertEquals(Arrays.asList("Profile", "Products", "Consulting", "Dealer", "Sources"), tabs(actionBar));
        assertEquals(1, requests("GET /app/rest/articles?limit=50&lastId=0&brandId=1&").size());
        assertEquals(8, DataStore.getInstance().getArticleList().size());

        ViewPager pager = (ViewPager) mainActivity.findViewById(R.id.brand_detail_ViewPager);
        pager.setCurrentItem(2);
        settle();
        assertEquals(2, actionBar.getSelectedNavigationIndex());
        // The pager and the tabs stay in step both ways: swiping selects the tab, and selecting a
        // tab moves the pager.
        actionBar.selectTab(actionBar.getTabAt(1));
        settle();
        assertEquals(1, pager.getCurrentItem());

        // an article of the products tab, and back to the brand
        clickItem((GridView) pager.findViewById(R.id.gridView_article_overview), 0);
        assertTrue(Logic.getInstance().getCurrentFragment() instanceof ArticleDetailFragment);
        // A detail shows no tabs; back to the brand fragment rebuilds all five.
        assertEquals(0, actionBar.getTabCount());
        mainActivity.onBackPressed();
        settle();
        assertTrue(mainActivity.getSupportFragmentManager().findFragmentById(R.id.main_layout) instanceof BrandDetailFragment);
        assertEquals(5, actionBar.getTabCount());

        clickSideMenu(mainActivity, "menu_news");
        // Leaving for another list resets the navigation mode and removes the brand's tabs.
        assertEquals(ActionBar.NAVIGATION_MODE_STANDARD, actionBar.getNavigationMode());
        assertEquals(0, actionBar.getTabCount());
    }

    @Test
    public void categoriesSplitIntoMainAndSortedSubCategoriesAndBrandsShowTheirSections() {
        MainActivity mainActivity = startApp();
        // Two main categories (parentId -1) and three sub-categories, with the sub-categories of
        // Video given out of order.
        DataStore.getInstance().setCategoryList(Arrays.asList(new Gson().fromJson("[{\"id\":1,\"parentId\":-1,\"name\":\"Video\"},"
                + "{\"id\":2,\"parentId\":-1,\"name\":\"Audio\"},{\"id\":3,\"parentId\":1,\"name\":\"projectors\"},"
                + "{\"id\":4,\"parentId\":1,\"name\":\"Beamers\"},{\"id\":5,\"parentId\":2,\"name\":\"Speakers\"}]", Category[].class)));

        List<String> subCategories = new ArrayList<>();
        for (Category category : DataStore.getInstance().getSubCategoriesForMainCategoryId(1)) {
            subCategories.add(category.getName());
        }
        // Only the children of category 1 come back, sorted by name, so Beamers comes before
        // projectors.
        assertEquals(Arrays.asList("Beamers", "projectors"), subCategories);

        // a brand with only dealer and sources, and one article
        Brand brand = new Gson().fromJson("{\"id\":9,\"name\":\"Solo\",\"articleCount\":1,\"profileDescription\":\"\","
                + "\"dealer\":\"<p>Shops</p>\",\"supplySource\":\"<p>Factory</p>\"}", Brand.class);
        DataStore.getInstance().setBrandList(Arrays.asList(brand));
        Workflow.getInstance().showBrandDetailFragment(brand);
        settle();
        // The empty profileDescription and the absent consulting text drop the Profile and
        // Consulting tabs, while Products, Dealer and Sources remain.
        assertEquals(Arrays.asList("Products", "Dealer", "Sources"), tabs(mainActivity.getActionBar()));

        Workflow.getInstance().handleSideMenuClick("menu_brands", true, 0);
        settle();
        ListView brands = (ListView) mainActivity.findViewById(R.id.brandList_listView);
        // A count of one uses the singular "article".
        assertEquals(Arrays.asList("(1 article)"), texts(brands, R.id.brand_list_count_textView));
    }
}
