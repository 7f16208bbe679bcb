/*
 * A singleton that screens and services share instead of passing state to each other: the current
 * and start activities and fragments, the side menu adapter, what the article list shows (its
 * fetch type, filter id, brand and tab indexes and scroll position), the last initial data date
 * and the pending search request. Its getters and setters only read and write fields, with no
 * checks and no synchronization. It also maps a fetch type to the value the REST interface expects
 * and to a menu key, and getTitleForCurrentFetchType joins these with DataStore lookups of the
 * current filter.
 */
package de.teltanix.projects.customer.brieden.testbase.singelton;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import de.teltanix.intern.ldhttp.wrapper.LdHttpWrapper;
import de.teltanix.intern.ldhttp.wrapper.domain.LDRequest;
import de.teltanix.projects.customer.brieden.testbase.adapter.SideMenuAdapter;
import de.teltanix.projects.customer.brieden.testbase.domain.Brand;
import de.teltanix.projects.customer.brieden.testbase.domain.Category;
import de.teltanix.projects.customer.brieden.testbase.ui.MultiArticleDetailFragment;
import de.teltanix.projects.customer.brieden.testbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the state of the running app: the current screens, what the article list shows and the
 * requests sent for it.
 */
public class Logic {

    private static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

    /**
     * JVM system property that switches to the international variant; the national one is the
     * default.
     */
    public static final String INTERNATIONAL_PROPERTY = "testbase.international";

    /**
     * FETCH_TYPE_WHATS_HOT has no case of its own in either switch below, so it falls to both
     * defaults and gives "all" and "menu_whats_hot".
     */
    public enum ArticleFetchType {
        FETCH_TYPE_WHATS_HOT,
        FETCH_TYPE_REVIEWS,
        FETCH_TYPE_NEWS,
        FETCH_TYPE_CATEGORY,
        FETCH_TYPE_BRAND,
        FETCH_TYPE_SEARCH
    }

    /**
     * Created when the class loads; the private constructor keeps this the single instance.
     */
    private static Logic mInstance = new Logic();

    /**
     * Public lists that callers change directly; nothing in this class reads, fills or clears
     * them.
     */
    public List<Integer> articlesPreloadList = new ArrayList<>();
    public List<LDRequest> ldRequestList = new ArrayList<>();

    private FragmentActivity mCurrentActivity;
    private FragmentActivity mStartActivity;
    private Fragment mCurrentFragment;
    private Fragment mSaveFragment;
    private MultiArticleDetailFragment mMultiArticleDetailFragment;
    private SideMenuAdapter mSideMenuAdapter;

    /**
     * Both fetch types start at WHATS_HOT, so an app that has not yet searched returns to the
     * default list.
     */
    private ArticleFetchType mCurrentArticleFetchType = ArticleFetchType.FETCH_TYPE_WHATS_HOT;
    private ArticleFetchType mLastFetchType = ArticleFetchType.FETCH_TYPE_WHATS_HOT;
    private int mCurrentFilterId = -1;
    private int mCurrentBrandIndex;
    private int mLastCategoryTabIndex;
    private int mArticleOverviewScrollPosition;
    private Date mLastRequestDate;
    private LDRequest mLastSearchRequest;

    /**
     * Starts true, while the other two flags start false.
     */
    private boolean mShouldFinishActivity = true;
    private boolean mDidExitFromImageGallery;
    private boolean mRestartAfterLanguageSwitch;

    private Logic() {
    }

    public static Logic getInstance() {
        return mInstance;
    }

    public FragmentActivity getCurrentActivity() {
        return mCurrentActivity;
    }

    public void setCurrentActivity(FragmentActivity currentActivity) {
        mCurrentActivity = currentActivity;
    }

    public void setStartActivity(FragmentActivity startActivity) {
        mStartActivity = startActivity;
    }

    public Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    public void setCurrentFragment(Fragment currentFragment) {
        mCurrentFragment = currentFragment;
    }

    public void setSaveFragment(Fragment saveFragment) {
        mSaveFragment = saveFragment;
    }

    public MultiArticleDetailFragment getMultiArticleDetailFragment() {
        return mMultiArticleDetailFragment;
    }

    public void setMultiArticleDetailFragment(MultiArticleDetailFragment multiArticleDetailFragment) {
        mMultiArticleDetailFragment = multiArticleDetailFragment;
    }

    public SideMenuAdapter getSideMenuAdapter() {
        return mSideMenuAdapter;
    }

    public void setSideMenuAdapter(SideMenuAdapter sideMenuAdapter) {
        mSideMenuAdapter = sideMenuAdapter;
    }

    public ArticleFetchType getCurrentArticleFetchType() {
        return mCurrentArticleFetchType;
    }

    public void setCurrentArticleFetchType(ArticleFetchType currentArticleFetchType) {
        mCurrentArticleFetchType = currentArticleFetchType;
    }

    /**
     * The fetch type shown before the current search.
     */
    public ArticleFetchType getLastFetchType() {
        return mLastFetchType;
    }

    public void setLastFetchType(ArticleFetchType lastFetchType) {
        mLastFetchType = lastFetchType;
    }

    /**
     * The category id or brand id the article list is filtered by, -1 for none.
     */
    public int getCurrentFilterId() {
        return mCurrentFilterId;
    }

    public void setCurrentFilterId(int currentFilterId) {
        mCurrentFilterId = currentFilterId;
    }

    public int getCurrentBrandIndex() {
        return mCurrentBrandIndex;
    }

    public void setCurrentBrandIndex(int currentBrandIndex) {
        mCurrentBrandIndex = currentBrandIndex;
    }

    public int getLastCategoryTabIndex() {
        return mLastCategoryTabIndex;
    }

    public void setLastCategoryTabIndex(int lastCategoryTabIndex) {
        mLastCategoryTabIndex = lastCategoryTabIndex;
    }

    public int getArticleOverviewScrollPosition() {
        return mArticleOverviewScrollPosition;
    }

    public void setArticleOverviewScrollPosition(int articleOverviewScrollPosition) {
        mArticleOverviewScrollPosition = articleOverviewScrollPosition;
    }

    /**
     * Date of the last successful initial data request, null before the first one.
     */
    public Date getLastRequestDate() {
        return mLastRequestDate;
    }

    public void setLastRequestDate(Date lastRequestDate) {
        mLastRequestDate = lastRequestDate;
    }

    public LDRequest getLastSearchRequest() {
        return mLastSearchRequest;
    }

    public void setLastSearchRequest(LDRequest lastSearchRequest) {
        mLastSearchRequest = lastSearchRequest;
    }

    public boolean isShouldFinishActivity() {
        return mShouldFinishActivity;
    }

    public void setShouldFinishActivity(boolean shouldFinishActivity) {
        mShouldFinishActivity = shouldFinishActivity;
    }

    public void setDidExitFromImageGallery(boolean didExitFromImageGallery) {
        mDidExitFromImageGallery = didExitFromImageGallery;
    }

    public boolean didRestartAfterLanguageSwitch() {
        return mRestartAfterLanguageSwitch;
    }

    public void setRestartAfterLanguageSwitch(boolean restartAfterLanguageSwitch) {
        mRestartAfterLanguageSwitch = restartAfterLanguageSwitch;
    }

    public boolean isOnline() {
        // Asks LdHttpWrapper each time; no result is cached here.
        return LdHttpWrapper.hasInternetConnection();
    }

    public boolean isHifitestInternational() {
        // Boolean.getBoolean is true only if the system property exists and equals "true",
        // ignoring case; e.g. -Dtestbase.international=TRUE gives true, while "yes" or an unset
        // property gives false, which selects the national variant.
        return Boolean.getBoolean(INTERNATIONAL_PROPERTY);
    }

    /**
     * The value the REST interface takes as article type.
     */
    public String getArticleFetchTypeValue(ArticleFetchType fetchType) {
        // A null fetch type throws NullPointerException here, because a switch on an enum does not
        // accept null.
        switch (fetchType) {
            case FETCH_TYPE_REVIEWS:
                return "review";
            case FETCH_TYPE_NEWS:
                return "news";
            case FETCH_TYPE_CATEGORY:
                return "category";
            case FETCH_TYPE_BRAND:
                return "brand";
            case FETCH_TYPE_SEARCH:
                return "search";
            default:
                return "all";
        }
    }

    /**
     * The side menu key (a string resource name) of a fetch type.
     */
    public String getMenuKeyForFetchType(ArticleFetchType fetchType) {
        // The result is resolved with StringUtils.getStringResourceByName in
        // getTitleForCurrentFetchType, so every key must exist as a string resource name.
        switch (fetchType) {
            case FETCH_TYPE_REVIEWS:
                return "menu_reviews";
            case FETCH_TYPE_NEWS:
                return "menu_news";
            case FETCH_TYPE_CATEGORY:
                return "menu_categories";
            case FETCH_TYPE_BRAND:
                return "menu_brands";
            case FETCH_TYPE_SEARCH:
                return "menu_search_result";
            default:
                return "menu_whats_hot";
        }
    }

    /**
     * The fetch type's menu title; a category or brand list shows the name of its filter.
     */
    public String getTitleForCurrentFetchType() {
        // Stays null for every fetch type except category and brand, which leads to the menu text
        // below.
        String title = null;
        if (mCurrentArticleFetchType == ArticleFetchType.FETCH_TYPE_CATEGORY) {
            // If DataStore knows no category for the filter id, for instance -1, the title falls
            // back to the menu text.
            Category category = DataStore.getInstance().getCategoryForId(mCurrentFilterId);
            title = (category != null) ? category.getName() : null;
        } else if (mCurrentArticleFetchType == ArticleFetchType.FETCH_TYPE_BRAND) {
            // Works the same way for brands; a missing brand or a null name falls back to the
            // "menu_brands" text.
            Brand brand = DataStore.getInstance().getBrandForId(mCurrentFilterId);
            title = (brand != null) ? brand.getName() : null;
        }
        // E.g. FETCH_TYPE_CATEGORY with a filter id whose category is named "Speakers" gives
        // "Speakers", while FETCH_TYPE_NEWS gives the text of the "menu_news" resource.
        return (title != null) ? title : StringUtils.getStringResourceByName(getMenuKeyForFetchType(mCurrentArticleFetchType));
    }
}
