/*
 * Hosts a screen with a navigation drawer built from the side_menu_items array, an action bar that
 * starts hidden, a shared progress dialog, banner and interstitial ads, and an LD request queue,
 * all exposed to other code through the static getInstance(). onCreate registers the activity with
 * Logic, wires the drawer, then picks a start path. Offline with cached articles goes straight to
 * Workflow.handleAppStart. Online with an unexpired request waits for AdvertisementService to load
 * its config before skipSplashScreen, and an expired request shows the splash fragment. Drawer
 * clicks and the back key become Workflow calls chosen by menu keys and by Logic's current
 * fragment and fetch type.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import de.teltanix.intern.ldhttp.wrapper.domain.LDPriority;
import de.teltanix.intern.ldhttp.wrapper.domain.LDRequest;
import de.teltanix.intern.ldhttp.wrapper.domain.LDRequestQueue;
import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.adapter.SideMenuAdapter;
import de.teltanix.projects.customer.brieden.testbase.service.AdvertisementService;
import de.teltanix.projects.customer.brieden.testbase.service.DidFinishLoadingAddConfigListener;
import de.teltanix.projects.customer.brieden.testbase.service.TrackingService;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.singelton.Workflow;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVActionBarDrawer;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVOfflineAddView;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;
import de.teltanix.projects.customer.brieden.testbase.utils.LDUtils;
import de.teltanix.projects.customer.brieden.testbase.utils.StringUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainActivity extends FragmentActivity {

    private static Logger LOG = LoggerFactory.getLogger("brieden.testbase");
    /**
     * Set in onCreate and not cleared anywhere here, so getInstance returns the most recently
     * created activity, or null before any onCreate has run.
     */
    private static MainActivity sInstance;

    /**
     * Created lazily by getRequestQueue; it stays null until then, which cancelPendingRequests
     * relies on so it does not create a queue just to stop it.
     */
    private LDRequestQueue mRequestQueue;
    private DrawerLayout mDrawerLayout;
    private ExpandableListView mDrawerList;
    /**
     * Menu keys indexed by drawer group position; the group click listener and selectItem look up
     * keys here by the clicked group position.
     */
    private String[] mSideMenuItems;
    private BRVActionBarDrawer mDrawerToggle;
    private ProgressDialog mProgressDialog;
    private AdView mAdView;
    private RelativeLayout mAdLayout;
    private InterstitialAd interstitialAd;
    /**
     * mOfflineAddView and mAdLayout are looked up only in showAdvertisement; the banner AdListener
     * touches both when the ad load reports back.
     */
    private BRVOfflineAddView mOfflineAddView;
    private BRVOfflineAddView mOfflineSideBanner;

    /**
     * A new receiver is created and registered on each onResume and unregistered in onPause, so at
     * most one registration is live at a time.
     */
    private BroadcastReceiver mCloseReceiver;

    public MainActivity() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        // Logic gets the activity first because later start-up steps, such as the offline branch,
        // reach the action bar back through Logic.getCurrentActivity().
        Logic.getInstance().setCurrentActivity(this);

        setContentView(R.layout.activity_main);
        // Assigned before any start-up path runs, since skipSplashScreen reaches this activity
        // through MainActivity.getInstance().
        MainActivity.sInstance = this;

        mSideMenuItems = getResources().getStringArray(R.array.side_menu_items);

        // The adapter is kept in Logic so the start-up paths can push main categories into it
        // through setMainCategories.
        Logic.getInstance().setSideMenuAdapter(new SideMenuAdapter(this, mSideMenuItems));

        // create the drawer menu
        mDrawerList = (ExpandableListView) findViewById(R.id.navigation_drawer_list);

        // Set the adapter for the list view
        mDrawerList.setAdapter(Logic.getInstance().getSideMenuAdapter());

        // Set the list's click listener
        mDrawerList.setOnGroupClickListener(new DrawerGroupItemClickListener());
        mDrawerList.setOnChildClickListener(new DrawerChildItemClickListener());

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The same app_name string serves as both the open and the close description of the drawer
        // toggle.
        mDrawerToggle = new BRVActionBarDrawer(this, mDrawerLayout, R.drawable.ic_drawer, R.string.app_name, R.string.app_name);
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        // The side banner is only coloured here; showAdvertisement looks it up again and loads its
        // URL.
        mOfflineSideBanner = (BRVOfflineAddView) findViewById(R.id.drawer_side_banner);
        mOfflineSideBanner.setBackgroundColor(getResources().getColor(R.color.color_side_menu_parent_background));

        // initialise Actionbar and ProgressBar
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setBackgroundDrawable(new ColorDrawable(Color.rgb(248, 248, 248)));
            getActionBar().setTitle(StringUtils.getStringResourceByName("menu_whats_hot"));
            getActionBar().hide();
        }
        mProgressDialog = new ProgressDialog(this);

        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Back cannot dismiss the dialog; only hideProgressDialog closes it, and that also runs on
        // every onStop.
        mProgressDialog.setCancelable(false);

        // Runs on every onCreate, including a restart launched with the language-switch extra.
        TrackingService.getInstance().registerDeviceForTracking();
        TrackingService.getInstance().trackApplicationStart();


        // handle international switching
        if (getIntent().getBooleanExtra(Constants.HT_INTERNATIONAL_LANGUAGE_SWITCH, false)) {
            Logic.getInstance().setRestartAfterLanguageSwitch(true);
        }

        // The offline path needs both no connection and at least one cached article; an offline
        // device with an empty article list falls into the else branch and is logged as online.
        if (!Logic.getInstance().isOnline() && DataStore.getInstance().getArticleList().size() != 0) {
            LOG.info("device is offline");
            Logic.getInstance().getSideMenuAdapter().setMainCategories(DataStore.getInstance().getMainCategories());
            // Offline start skips ads and the splash fragment and fills the drawer from cached
            // main categories.
            Workflow.getInstance().handleAppStart();

            // show action bar
            Logic.getInstance().getCurrentActivity().getActionBar().show();

        } else {
            LOG.info("device is online");
            // Request expiry alone decides between the splash fragment and the direct start below.
            if (LDUtils.isRequestExpired()) {
                LOG.debug("request is expired, so showing splashBaseFragment.");
                Workflow.getInstance().showSplashBaseFragment();
            } else {
                LOG.debug("request not yet expired, skipping splashBaseFragment");
                // The listener is installed before doInitialise so it is in place when
                // initialisation reports back; success and error both end in skipSplashScreen, so
                // a failed ad config does not stop start-up.
                AdvertisementService.getInstance().setDidFinishLoadingConfigListener(new DidFinishLoadingAddConfigListener() {
                    @Override
                    public void didFinishLoadingAddConfig() {
                        skipSplashScreen();
                    }

                    @Override
                    public void didFinishLoadingAddConfigWithError() {
                        LOG.error("Error loading Add Config!");
                        skipSplashScreen();
                    }
                });
                AdvertisementService.getInstance().doInitialise();
            }
        }

    }

    /**
     * Performs the start-up that otherwise follows the splash: ads, main categories into the
     * drawer adapter, Workflow.handleAppStart, then the action bar shown with a title for the
     * current fetch type.
     */
    private void skipSplashScreen() {
        MainActivity.getInstance().showAdvertisement();
        Logic.getInstance().getSideMenuAdapter().setMainCategories(DataStore.getInstance().getMainCategories());
        Workflow.getInstance().handleAppStart();
        // show action bar
        Logic.getInstance().getCurrentActivity().getActionBar().show();
        // The title is resolved in two steps: Logic maps the current fetch type to a side-menu
        // key, then StringUtils loads the string resource of that name, the same scheme as the
        // menu_whats_hot title set in onCreate.
        String menuTitle = StringUtils.getStringResourceByName(Logic.getInstance().getMenuKeyForFetchType(Logic.getInstance().getCurrentArticleFetchType()));
        Logic.getInstance().getCurrentActivity().getActionBar().setTitle(menuTitle);
    }

    /**
     * Loads a smart banner through AdvertisementService and centres it in ad_layout, and prepares
     * an offline web banner as the fallback shown when the Google banner fails to load.
     */
    public void showAdvertisement() {
        /* Load AddView */
        mAdView = AdvertisementService.getInstance().loadAdView(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // mAdLayout and mOfflineAddView are assigned further down in this method, so this
                // callback depends on the load completing after they are set.
                mAdLayout.setVisibility(View.VISIBLE);
                mOfflineAddView.setVisibility(View.GONE);
                mAdView.bringToFront();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // show the offline banner instead
                mOfflineAddView.setVisibility(View.VISIBLE);
                mOfflineAddView.bringToFront();

            }
        }, AdSize.SMART_BANNER);
        // WRAP_CONTENT plus CENTER_IN_PARENT centres the banner inside ad_layout whatever its
        // smart-banner width turns out to be.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mAdView.setLayoutParams(lp);

        mAdLayout = (RelativeLayout) findViewById(R.id.ad_layout);
        mAdLayout.addView(mAdView);


        mOfflineAddView = (BRVOfflineAddView) findViewById(R.id.add_offline_webView);
        mOfflineAddView.setBackgroundColor(getResources().getColor(android.R.color.white));
        // The fallback URL depends on Constants.IS_TABLET, choosing the tablet or the smartphone
        // Google overview banner.
        mOfflineAddView.setIsGoogleBanner(true);
        if (Constants.IS_TABLET) {
            mOfflineAddView.loadUrl(AdvertisementService.getInstance().getTabletBannerOverviewGoogle());
        } else {
            mOfflineAddView.loadUrl(AdvertisementService.getInstance().getSmartphoneBannerOverviewGoogle());
        }


        mOfflineSideBanner = (BRVOfflineAddView) findViewById(R.id.drawer_side_banner);
        mOfflineSideBanner.setBackgroundColor(getResources().getColor(R.color.color_side_menu_parent_background));
        // The international edition leaves the side banner unloaded, showing only its background
        // colour.
        if (!Logic.getInstance().isHifitestInternational()) {
            mOfflineSideBanner.loadUrl(Constants.URL_BANNER_SIDE);
        }
    }

    /**
     * Each call builds a new InterstitialAd and shows it as soon as it loads; a failed load shows
     * nothing, since only onAdLoaded is overridden.
     */
    public void showInterstitial() {
        // Create and set the InterstitialAd Unit ID
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(Constants.GAD_INTERSTITIAL_AD_ID);

        // Create ad listener
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                interstitialAd.show();
            }
        });

        AdRequest.Builder requestBuilder = new AdRequest.Builder();

        // A location is attached only when the service has one; otherwise the request is built
        // without it.
        if (AdvertisementService.getInstance().getLastLocation() != null) {
            requestBuilder.setLocation(AdvertisementService.getInstance().getLastLocation());
        }

        // Create and set request
        interstitialAd.loadAd(requestBuilder.build());
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * The toggle gets first refusal; when LanguageFragment is current, every item the toggle
     * leaves unhandled returns to settings and never reaches the switch.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home/up action should open or close the drawer.
        // ActionBarDrawerToggle will take care of this.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (Logic.getInstance().getCurrentFragment() instanceof LanguageFragment) {
            Workflow.getInstance().showSettingsFragment();
            return true;
        }

        // Handle action buttons
        switch (item.getItemId()) {
            // Reached only when the toggle did not consume home; it reshows the view for the
            // current fetch type.
            case android.R.id.home:
                Workflow.getInstance().showCurrentFetchTypeView();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("de.teltanix.projects.customer.brieden.testbase.ACTION_LOGOUT");
        mCloseReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A logout broadcast ends the activity, but only while it is resumed, because the
                // receiver exists only between onResume and onPause.
                MainActivity.this.finish();
            }
        };
        registerReceiver(mCloseReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume so each registered receiver is removed.
        unregisterReceiver(mCloseReceiver);
    }

    /**
     * The shouldFinishActivity flag is one-shot: a stop that finds it false keeps the activity and
     * sets it back to true, so the next stop finishes it. Setting it false before leaving spares
     * the activity for exactly one stop.
     */
    @Override
    public void onStop() {
        super.onStop();

        TrackingService.getInstance().trackApplicationEnd();

        if (Logic.getInstance().isShouldFinishActivity()) {
            finish();
        } else {
            Logic.getInstance().setShouldFinishActivity(true);
        }

        hideProgressDialog();
    }

    /**
     * Returns null until the first onCreate has assigned sInstance.
     */
    public static synchronized MainActivity getInstance() {
        return sInstance;
    }

    /**
     * Every queue method here goes through this lazy getter except cancelPendingRequests, which
     * only stops an existing queue.
     */
    public LDRequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            mRequestQueue = new LDRequestQueue();
        }
        return mRequestQueue;
    }

    /**
     * Starts the queue only when it is not running, so repeated calls start it at most once while
     * it runs.
     */
    public void startRequestQueue() {
        if (!getRequestQueue().isRunning()) {
            getRequestQueue().start();
        }
    }

    /**
     * Each request is also appended to Logic.ldRequestList before it is queued; nothing here
     * removes entries from that list.
     */
    public void addToRequestQueue(LDRequest req, LDPriority priority) {
        Logic.getInstance().ldRequestList.add(req);
        getRequestQueue().addAsyncRequestAndPrepare(req, priority);
    }

    /**
     * Same as the overload above but leaves the priority to the queue's own default.
     */
    public void addToRequestQueue(LDRequest req) {
        Logic.getInstance().ldRequestList.add(req);
        getRequestQueue().addAsyncRequestAndPrepare(req);
    }

    /**
     * Stops the queue but keeps the instance, so a later getRequestQueue returns this same stopped
     * queue.
     */
    public void cancelPendingRequests() {
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    /**
     * Back is routed by the current fragment. For example, on ArticleOverviewFragment with
     * FETCH_TYPE_NEWS, back switches to WHATS_HOT and reshows; a second back sends the home
     * intent. Fragments not listed do nothing, as super is never called.
     */
    @Override
    public void onBackPressed() {

        if (Logic.getInstance().getCurrentFragment() instanceof ArticleDetailFragment || Logic.getInstance().getCurrentFragment() instanceof MultiArticleDetailFragment) {
            if (Logic.getInstance().getCurrentArticleFetchType() == Logic.ArticleFetchType.FETCH_TYPE_BRAND) {
                // Returns to the brand last opened; the current brand index must be valid for
                // DataStore's brand list.
                Workflow.getInstance().showBrandDetailFragment(DataStore.getInstance().getBrandList().get(Logic.getInstance().getCurrentBrandIndex()));
            } else {
                Workflow.getInstance().showArticleOverview();
            }
        } else if (Logic.getInstance().getCurrentFragment() instanceof ArticleOverviewFragment ||
                Logic.getInstance().getCurrentFragment() instanceof BrandListFragment ||
                Logic.getInstance().getCurrentFragment() instanceof BrandDetailFragment ||
                Logic.getInstance().getCurrentFragment() instanceof BrandTextFragment) {

            if (Logic.getInstance().getCurrentArticleFetchType() == Logic.ArticleFetchType.FETCH_TYPE_WHATS_HOT) {
                // From the what's-hot list, back sends the app to the home screen rather than
                // finishing the activity.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);
            } else {
                if (Logic.getInstance().getCurrentArticleFetchType() == Logic.ArticleFetchType.FETCH_TYPE_SEARCH) {
                    // Search returns to the fetch type that was active before it, e.g. a search
                    // started from reviews goes back to reviews.
                    Logic.getInstance().setCurrentArticleFetchType(Logic.getInstance().getLastFetchType());
                } else if (Logic.getInstance().getCurrentArticleFetchType() == Logic.ArticleFetchType.FETCH_TYPE_REVIEWS ||
                        Logic.getInstance().getCurrentArticleFetchType() == Logic.ArticleFetchType.FETCH_TYPE_NEWS ||
                        Logic.getInstance().getCurrentArticleFetchType() == Logic.ArticleFetchType.FETCH_TYPE_BRAND) {
                    Logic.getInstance().setCurrentArticleFetchType(Logic.ArticleFetchType.FETCH_TYPE_WHATS_HOT);
                }

                // A fetch type not handled above is reshown unchanged.
                Workflow.getInstance().showCurrentFetchTypeView();
            }
        } else if (Logic.getInstance().getCurrentFragment() instanceof CategoryDetailFragment ||
                Logic.getInstance().getCurrentFragment() instanceof SettingsFragment ||
                Logic.getInstance().getCurrentFragment() instanceof ImprintFragment) {
            Logic.getInstance().setCurrentArticleFetchType(Logic.ArticleFetchType.FETCH_TYPE_WHATS_HOT);
            Workflow.getInstance().showCurrentFetchTypeView();
        } else if (Logic.getInstance().getCurrentFragment() instanceof LanguageFragment) {
            Workflow.getInstance().showSettingsFragment();
        }
    }

    public ActionBarDrawerToggle getDrawerToggle() {
        return mDrawerToggle;
    }

    /* The click listener for Drawer Child */
    private class DrawerChildItemClickListener implements ExpandableListView.OnChildClickListener {

        /**
         * parentPosition is used only for the checked highlight; selectCategory receives
         * childPosition alone and always reports it under menu_categories.
         */
        @Override
        public boolean onChildClick(ExpandableListView parent, View view, int parentPosition, int childPosition, long id) {
            // highlight the selected item
            view.setSelected(true);
            // Marks the child's flat list position as checked in the drawer list, as is done for
            // groups.
            mDrawerList.setItemChecked(mDrawerList.getFlatListPosition(ExpandableListView.getPackedPositionForChild(parentPosition, childPosition)), true);
            selectCategory(childPosition);
            return true;
        }
    }

    /* The click listener for Drawer Group */
    private class DrawerGroupItemClickListener implements ExpandableListView.OnGroupClickListener {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View view, int position, long id) {
            // Returning false for menu_categories lets ExpandableListView expand or collapse that
            // group itself; true for other groups consumes the click so they navigate instead of
            // expanding.
            boolean result = true;
            String menuItemKey = mSideMenuItems[position];
            if ("menu_categories".equals(menuItemKey)) {
                result = false;
            } else {
                view.setSelected(true);
                mDrawerList.setItemChecked(mDrawerList.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(position)), true);
                selectItem(position);
            }
            return result;
        }
    }

    /* Handles a click on a side menu item */
    private void selectItem(int position) {
        // The third argument carries a category position; plain menu items pass 0, while
        // selectCategory passes the clicked child index.
        String menuKey = mSideMenuItems[position];
        Workflow.getInstance().handleSideMenuClick(menuKey, true, 0);
        // The drawer closes after Workflow handles the click, for both items and categories.
        mDrawerLayout.closeDrawers();
    }

    private void selectCategory(int categoryPosition) {
        Workflow.getInstance().handleSideMenuClick("menu_categories", true, categoryPosition);
        mDrawerLayout.closeDrawers();
    }

    /**
     * mProgressDialog is created in onCreate, so the null check only matters for calls made before
     * that.
     */
    public void showProgressDialog() {
        if (mProgressDialog != null) {
            LOG.info("show progress dialog");
            mProgressDialog.setMessage(getString(R.string.article_overview_loading));
            mProgressDialog.show();
        }
    }

    public void showProgressDialogWithMessage(String message) {
        if (mProgressDialog != null) {
            LOG.info("show progress dialog");
            mProgressDialog.setMessage(message);
            mProgressDialog.show();
        }
    }

    /**
     * Also called from onStop, so a dialog left open never outlives the visible activity.
     */
    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            LOG.info("hide progress dialog");
            mProgressDialog.dismiss();
        }
    }

    /**
     * Returns null until showAdvertisement has run.
     */
    public RelativeLayout getAdLayout() {
        return mAdLayout;
    }

    /**
     * setDrawerEnabled(false) uses LOCK_MODE_LOCKED_CLOSED, so afterwards this returns false; any
     * other lock mode also reads as disabled.
     */
    public boolean isDrawerEnabled() {
        // The lock mode of the start drawer, which setDrawerEnabled sets; only LOCK_MODE_UNLOCKED
        // counts as enabled.
        return mDrawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED;
    }

    /**
     * setDrawerLockMode without a gravity applies to every drawer in the layout, while
     * isDrawerEnabled checks only the start drawer.
     */
    public void setDrawerEnabled(boolean drawerEnabled) {
        if (drawerEnabled) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        } else {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

}
