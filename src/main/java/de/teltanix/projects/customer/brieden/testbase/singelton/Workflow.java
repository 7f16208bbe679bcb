/*
 * Keeps one shared instance that swaps fragments into MainActivity's main layout. For article
 * lists it first stores the fetch type and filter id in Logic, then clears the DataStore list and
 * fetches it again. handleSideMenuClick routes side-menu keys either to a fixed screen or to the
 * article overview, while the category and brand entry points set Logic's state directly before
 * the same load. The overview is shown right after the request starts, so it may appear before the
 * listener fills the list. Every method except getInstance reaches MainActivity through its static
 * instance, so that activity must exist before any call.
 */
package de.teltanix.projects.customer.brieden.testbase.singelton;

import android.support.v4.app.Fragment;

import com.google.gson.Gson;

import de.teltanix.intern.ldhttp.wrapper.domain.LDDataRequestListener;
import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.domain.Article;
import de.teltanix.projects.customer.brieden.testbase.domain.Brand;
import de.teltanix.projects.customer.brieden.testbase.service.AdvertisementService;
import de.teltanix.projects.customer.brieden.testbase.service.WebServiceClient;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic.ArticleFetchType;
import de.teltanix.projects.customer.brieden.testbase.ui.ArticleDetailFragment;
import de.teltanix.projects.customer.brieden.testbase.ui.ArticleOverviewFragment;
import de.teltanix.projects.customer.brieden.testbase.ui.BrandDetailFragment;
import de.teltanix.projects.customer.brieden.testbase.ui.BrandListFragment;
import de.teltanix.projects.customer.brieden.testbase.ui.CategoryFragment;
import de.teltanix.projects.customer.brieden.testbase.ui.ImprintFragment;
import de.teltanix.projects.customer.brieden.testbase.ui.LanguageFragment;
import de.teltanix.projects.customer.brieden.testbase.ui.MainActivity;
import de.teltanix.projects.customer.brieden.testbase.ui.MultiArticleDetailFragment;
import de.teltanix.projects.customer.brieden.testbase.ui.SettingsFragment;
import de.teltanix.projects.customer.brieden.testbase.ui.SplashBaseFragment;
import de.teltanix.projects.customer.brieden.testbase.ui.SplashFragment;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;
import de.teltanix.projects.customer.brieden.testbase.utils.LDUtils;
import de.teltanix.projects.customer.brieden.testbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Navigation of MainActivity: shows each screen in its main layout and loads the article list
 * the screen needs.
 */
public class Workflow {

    private static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static Workflow mInstance = new Workflow();

    /**
     * Counts every article detail opened while this instance lives; it is never reset here, so the
     * interstitial cadence runs on across screens.
     */
    private int mArticleDetailCount;

    private Workflow() {
    }

    public static Workflow getInstance() {
        return mInstance;
    }

    private void showFragment(Fragment fragment) {
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, for example when a network callback arrives late; such a change can be lost
        // if the activity is recreated.
        MainActivity.getInstance().getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_layout, fragment).commitAllowingStateLoss();
    }

    private void setTitle(String title) {
        // Without an action bar the title is simply left unchanged.
        if (MainActivity.getInstance().getActionBar() != null) {
            MainActivity.getInstance().getActionBar().setTitle(title);
        }
    }

    public void showSplashBaseFragment() {
        showFragment(new SplashBaseFragment());
    }

    public void showSplashFragment() {
        showFragment(new SplashFragment());
    }

    /**
     * Starts with the What's Hot list.
     */
    public void handleAppStart() {
        // true makes What's Hot the fetch type; position 0 plays no part in that branch.
        handleSideMenuClick("menu_whats_hot", true, 0);
    }

    /**
     * Shows the list of the current fetch type.
     */
    public void handleSideMenuClick(String menuKey) {
        // false keeps Logic's fetch type, so an article list key reloads whatever type is current;
        // e.g. after choosing news, handleSideMenuClick("menu_whats_hot") still loads news.
        handleSideMenuClick(menuKey, false, 0);
    }

    /**
     * Shows the screen of a side menu key. Only a selection from the side menu sets the fetch type
     * of an article list key, otherwise the list of the current fetch type is shown; position is
     * the category tab to open.
     */
    public void handleSideMenuClick(String menuKey, boolean isSideMenuSelection, int position) {
        Logic logic = Logic.getInstance();
        if ("menu_categories".equals(menuKey)) {
            logic.setCurrentArticleFetchType(ArticleFetchType.FETCH_TYPE_CATEGORY);
            if (isSideMenuSelection) {
                // Only a real menu selection moves the tab; otherwise the tab remembered in Logic
                // opens again.
                logic.setLastCategoryTabIndex(position);
            }
            CategoryFragment categoryFragment = new CategoryFragment();
            categoryFragment.setSelectedTab(logic.getLastCategoryTabIndex());
            setTitle(StringUtils.getStringResourceByName(menuKey));
            showFragment(categoryFragment);
        } else if ("menu_brands".equals(menuKey)) {
            logic.setCurrentArticleFetchType(ArticleFetchType.FETCH_TYPE_BRAND);
            setTitle(StringUtils.getStringResourceByName(menuKey));
            showFragment(new BrandListFragment());
        } else if ("menu_settings".equals(menuKey)) {
            showSettingsFragment();
        } else if ("menu_language".equals(menuKey)) {
            showFragment(new LanguageFragment());
        } else if ("menu_imprint".equals(menuKey)) {
            setTitle(StringUtils.getStringResourceByName(menuKey));
            showFragment(new ImprintFragment());
        } else {
            if (isSideMenuSelection) {
                // Any key not matched above, unknown ones included, falls through to What's Hot.
                logic.setCurrentArticleFetchType("menu_reviews".equals(menuKey) ? ArticleFetchType.FETCH_TYPE_REVIEWS
                        : "menu_news".equals(menuKey) ? ArticleFetchType.FETCH_TYPE_NEWS : ArticleFetchType.FETCH_TYPE_WHATS_HOT);
            }
            // -1 clears a category or brand id left over from an earlier filtered list.
            logic.setCurrentFilterId(-1);
            // The load runs before the overview is shown, so the DataStore list is already cleared
            // when the fragment is created.
            loadArticleList();
            showArticleOverview();
        }
    }

    /**
     * Back to the screen of the current fetch type; a search keeps its results.
     */
    public void showCurrentFetchTypeView() {
        ArticleFetchType fetchType = Logic.getInstance().getCurrentArticleFetchType();
        // Search results are shown as they are, without a reload, so they are not replaced by a
        // fresh list.
        if (fetchType == ArticleFetchType.FETCH_TYPE_SEARCH) {
            showArticleOverview();
        } else {
            // Passed as no side-menu selection, so the fetch type and the last category tab are
            // kept.
            handleSideMenuClick(Logic.getInstance().getMenuKeyForFetchType(fetchType));
        }
    }

    /**
     * Shows the articles the DataStore holds.
     */
    public void showArticleOverview() {
        showFragment(new ArticleOverviewFragment());
    }

    public void showArticleOverviewForCategoryId(int categoryId) {
        Logic.getInstance().setCurrentArticleFetchType(ArticleFetchType.FETCH_TYPE_CATEGORY);
        Logic.getInstance().setCurrentFilterId(categoryId);
        // The title is requested only after the fetch type and filter are stored, so it matches
        // the category just set.
        setTitle(Logic.getInstance().getTitleForCurrentFetchType());
        loadArticleList();
        showArticleOverview();
    }

    /**
     * Loads the brand's articles for the products tab of the brand detail.
     */
    public void loadArticleForBrandId(int brandId) {
        Logic.getInstance().setCurrentArticleFetchType(ArticleFetchType.FETCH_TYPE_BRAND);
        Logic.getInstance().setCurrentFilterId(brandId);
        // No fragment is shown here; the screen already on display stays.
        loadArticleList();
    }

    public void showBrandDetailFragment(Brand brand) {
        setTitle(brand.getName());
        showFragment(new BrandDetailFragment(brand));
    }

    public void showSettingsFragment() {
        showFragment(new SettingsFragment());
    }

    /**
     * Shows an article of the current list; one that belongs to a multi article opens the pager of
     * all its articles on it.
     */
    public void showArticleDetail(int articleId) {
        Article article = null;
        // Searches the DataStore's current list; the loop does not stop at a match, so if an id
        // appears twice the last entry wins.
        for (Article currentArticle : DataStore.getInstance().getArticleList()) {
            if (currentArticle.getId() == articleId) {
                article = currentArticle;
            }
        }

        // The dialog stays up until ArticleDetailFragment's fetch hides it, on success or on
        // error.
        MainActivity.getInstance().showProgressDialogWithMessage(MainActivity.getInstance().getString(R.string.article_detail_loading));
        List<Article> multiArticles = article.getMultiArticles();
        // A multi article with a single entry is shown as a plain detail.
        if (multiArticles != null && multiArticles.size() > 1) {
            MultiArticleDetailFragment multiArticleDetailFragment = new MultiArticleDetailFragment(multiArticles);
            showFragment(multiArticleDetailFragment);
            // Runs the replace immediately, so the fragment's view pager exists before
            // setCurrentItem is called on it.
            MainActivity.getInstance().getSupportFragmentManager().executePendingTransactions();
            for (int i = 0; i < multiArticles.size(); i++) {
                if (multiArticles.get(i).getId() == articleId) {
                    multiArticleDetailFragment.getViewPager().setCurrentItem(i);
                }
            }
        } else {
            // false hides the strip of sibling articles on the detail screen.
            showFragment(new ArticleDetailFragment(article, false));
        }

        int interstitialRate = AdvertisementService.getInstance().getInterstitialArticleRate();
        mArticleDetailCount++;
        // A rate of 0 or less turns interstitials off and also avoids a modulo by zero; with rate
        // 3, the 3rd, 6th and 9th details opened each show one.
        if (interstitialRate > 0 && mArticleDetailCount % interstitialRate == 0) {
            MainActivity.getInstance().showInterstitial();
        }
    }

    /**
     * Replaces the DataStore's articles with the first page of the current fetch type.
     */
    private void loadArticleList() {
        // Each new list starts scrolled to the top.
        Logic.getInstance().setArticleOverviewScrollPosition(0);
        // null marks the list as not loaded until articleListFetched stores the new one; after an
        // error it stays null.
        DataStore.getInstance().setArticleList(null);
        MainActivity.getInstance().showProgressDialog();

        // Cached data is used the same way as fresh data, whether or not it is up to date.
        LDDataRequestListener listener = new LDDataRequestListener(MainActivity.getInstance().getApplicationContext()) {
            @Override
            public void didFetchData(byte[] data) {
                articleListFetched(data);
            }

            @Override
            public void didFetchCachedData(byte[] data, boolean isUpToDate) {
                articleListFetched(data);
            }

            @Override
            public void didFetchDataWithError(int code, String message, String responseData) {
                LOG.error("Error loading articles, code: " + code + ", message: " + message);
                MainActivity.getInstance().hideProgressDialog();
            }
        };

        WebServiceClient webServiceClient = WebServiceClient.getInstance();
        int filterId = Logic.getInstance().getCurrentFilterId();
        switch (Logic.getInstance().getCurrentArticleFetchType()) {
            case FETCH_TYPE_REVIEWS:
                // Every branch asks for the first page: Constants.LIMIT items from offset 0.
                webServiceClient.fetchArticleReviewsWithLimit(Constants.LIMIT, 0, listener);
                break;
            case FETCH_TYPE_NEWS:
                webServiceClient.fetchArticleNewsWithLimit(Constants.LIMIT, 0, listener);
                break;
            case FETCH_TYPE_CATEGORY:
                webServiceClient.fetchArticlesForCategoryId(Constants.LIMIT, 0, filterId, listener);
                break;
            case FETCH_TYPE_BRAND:
                webServiceClient.fetchArticlesForBrandId(Constants.LIMIT, 0, filterId, listener);
                break;
            default:
                // Any other fetch type, What's Hot among them, uses the unfiltered fetch.
                webServiceClient.fetchArticlesWithLimit(Constants.LIMIT, 0, listener);
                break;
        }
    }

    private void articleListFetched(byte[] data) {
        List<Article> articleList = new ArrayList<>();
        // The body is a JSON array of articles; Gson maps it to Article[] and the elements are
        // copied into a mutable ArrayList.
        Collections.addAll(articleList, new Gson().fromJson(LDUtils.getStringFromBytes(data), Article[].class));
        DataStore.getInstance().setArticleList(articleList);
    }
}
