/*
 * Shows the article list in a grid and opens an article's detail page when a non-advertisement
 * cell is tapped. Grid positions mix in advertisement cells at a fixed rate and a "more search
 * results" footer, so tap positions are mapped back to indices in the shared data store's article
 * list. The lifecycle hooks register the fragment with the shared logic singleton, save and
 * restore the grid scroll position there, and start article preloading on resume. The options menu
 * is built only for certain fetch types, and it creates the search and refresh listener that both
 * the search box and the footer tap use.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SearchView;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.adapter.ArticleOverviewAdapter;
import de.teltanix.projects.customer.brieden.testbase.adapter.SearchAndRefreshOnClickListener;
import de.teltanix.projects.customer.brieden.testbase.service.AdvertisementService;
import de.teltanix.projects.customer.brieden.testbase.service.ArticlePreloadService;
import de.teltanix.projects.customer.brieden.testbase.service.SharedPreferencesService;
import de.teltanix.projects.customer.brieden.testbase.service.TrackingService;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.singelton.Workflow;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVBaseFragment;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;

/**
 * Fragment for article overview.
 */
public class ArticleOverviewFragment extends BRVBaseFragment {

    /**
     * Read once when the class loads; a cell is an advertisement when its 1-based position is a
     * multiple of this rate.
     */
    private final static int ADVERTISING_ARTICLE_RATE = AdvertisementService.getInstance().getAdvertisingArticleRate();

    private GridView                        mArticleGridView;
    private MenuItem                        mRefreshMenuItem;
    private SearchView                      mSearchView;
    private SearchAndRefreshOnClickListener mSearchAndRefreshListener;


    /**
     * True when the fragment sits inside a view pager; onResume then skips storing it as the save
     * fragment.
     */
    private boolean mHasParent;


    /**
     * Default constructor for standalone use, so mHasParent stays false.
     */
    public ArticleOverviewFragment() {
        setHasOptionsMenu(true);
        mHasParent = false;
    }

    /**
     * @param hasParent true, if this fragment is contained in a viewpager.
     */
    @SuppressLint ("ValidFragment")
    public ArticleOverviewFragment(boolean hasParent) {
        setHasOptionsMenu(true);
        mHasParent = hasParent;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_article_overview, container, false);
        mArticleGridView = (GridView) rootView.findViewById(R.id.gridView_article_overview);
        mArticleGridView.setColumnWidth(Constants.ARTICLE_OVERVIEW_COLUMN_WIDTH);
        final ArticleOverviewAdapter currentAdapter = new ArticleOverviewAdapter(getActivity());
        // The adapter that fills the grid is also registered as the data store's data-set listener
        // and, below, as the grid's scroll listener.
        DataStore.getInstance().setDataSetListener(currentAdapter);
        mArticleGridView.setAdapter(currentAdapter);

        // set onclick listener
        mArticleGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // if the view is a footer item (more search results), load more results
                if (view.getTag().getClass() == ArticleOverviewAdapter.ViewHolderMoreSearchResults.class) {
                    // Passes true as the last argument, whereas a submitted query passes false.
                    mSearchAndRefreshListener.searchArticlesWithSearchKey(mSearchView.getQuery().toString(), ArticleOverviewFragment.this, true);
                } else {
                    int offsetPosition = position;

                    // ignore ad cells; otherwise subtract the preceding ads from the position
                    if ((position + 1) % ADVERTISING_ARTICLE_RATE != 0) {
                        offsetPosition = offsetPosition - (position + 1) / ADVERTISING_ARTICLE_RATE;
                        int articleId = DataStore.getInstance().getArticleList().get(offsetPosition).getId();
                        Workflow.getInstance().showArticleDetail(articleId);
                    }
                }
            }
        });


        mArticleGridView.setOnScrollListener(currentAdapter);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
        Logic.getInstance().setCurrentFragment(this);
        if (!mHasParent) {
            Logic.getInstance().setSaveFragment(this);
        }
        // The tracking label joins the fetch-type title directly to "filter id: (id)", with no
        // separator between them.
        TrackingService.getInstance().trackAction("show-articles", Logic.getInstance().getTitleForCurrentFetchType() + "filter id: " + "(" + Logic.getInstance().getCurrentFilterId() + ")", "articles");

        // if the articles list has items, restore the stored scroll position
        if (this.mArticleGridView.getAdapter().getCount() > 0) {
            mArticleGridView.setSelection(Logic.getInstance().getArticleOverviewScrollPosition());
        }
        getActivity().invalidateOptionsMenu();

        // preload articles
        ArticlePreloadService.preloadArticles(SharedPreferencesService.getNumberOfPreloadedArticles(), 0);
    }


    @Override
    public void onPause() {
        super.onPause();

        // store scrollposition (for setSelection)
        Logic.getInstance().setArticleOverviewScrollPosition(mArticleGridView.getFirstVisiblePosition());
    }


    public void scrollToTop() {
        // The reset is posted to the grid's queue, so it runs after any pending work there. The
        // stored position is also cleared, so a later onResume does not scroll back.
        this.mArticleGridView.post(new Runnable() {
            @Override
            public void run() {
                Logic.getInstance().setArticleOverviewScrollPosition(0);
                ArticleOverviewFragment.this.mArticleGridView.setSelection(0);
            }
        });
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Only these four fetch types get the title, menu, search, refresh and drawer indicator.
        // For any other type, nothing is inflated and the search and refresh fields are not set
        // here.
        if (
                Logic.getInstance().getCurrentArticleFetchType() == Logic.ArticleFetchType.FETCH_TYPE_WHATS_HOT ||
                        Logic.getInstance().getCurrentArticleFetchType() == Logic.ArticleFetchType.FETCH_TYPE_NEWS ||
                        Logic.getInstance().getCurrentArticleFetchType() == Logic.ArticleFetchType.FETCH_TYPE_REVIEWS ||
                        Logic.getInstance().getCurrentArticleFetchType() == Logic.ArticleFetchType.FETCH_TYPE_SEARCH) {

            setActivityTitle(Logic.getInstance().getTitleForCurrentFetchType());

            inflater.inflate(R.menu.menu_article_overview, menu);

            // refresh
            this.mRefreshMenuItem = menu.findItem(R.id.action_overview_refresh);
            // A new listener is made each time the menu is created. It is shared by the refresh
            // item, query submission and the footer tap.
            this.mSearchAndRefreshListener = new SearchAndRefreshOnClickListener();
            this.mRefreshMenuItem.setOnMenuItemClickListener(this.mSearchAndRefreshListener);

            // search
            this.mSearchView = (SearchView) menu.findItem(R.id.action_overview_search).getActionView();
            this.mSearchView.setOnQueryTextListener(new SearchViewTextListener());
            MenuItem searchViewItem = menu.findItem(R.id.action_overview_search);
            searchViewItem.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }


                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    ArticleOverviewFragment.this.mSearchView.setIconified(true);
                    // Collapsing the search restores the previous fetch type and then runs the
                    // side-menu handling for "menu_whats_hot".
                    Logic.getInstance().setCurrentArticleFetchType(Logic.getInstance().getLastFetchType());
                    Workflow.getInstance().handleSideMenuClick("menu_whats_hot");
                    return true;
                }
            });

            super.onCreateOptionsMenu(menu, inflater);
            MainActivity mainActivity = MainActivity.getInstance();
            mainActivity.getDrawerToggle().setDrawerIndicatorEnabled(true);
        }
    }


    //////////////////////////////////////////////////////////////////////////////
    //
    // Stuff for search view
    //
    //////////////////////////////////////////////////////////////////////////////

    private class SearchViewTextListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String s) {
            // Focus is taken off the search field before the search starts.
            mSearchView.clearFocus();
            mSearchAndRefreshListener.searchArticlesWithSearchKey(s, ArticleOverviewFragment.this, false);
            return true;
        }


        @Override
        public boolean onQueryTextChange(String searchString) {
            // Returning false leaves typed text to the default handling, so searches run only on
            // submit.
            return false;
        }
    }
}
