/*
 * Builds the advertisement block for the article overview and can load it again later. Each
 * constructor stores the context, inflates a fixed layout into this LinearLayout and keeps the
 * offline ad view found in it. That view is pointed at a URL from the AdvertisementService
 * singleton, chosen by Constants.IS_TABLET. reloadAd repeats that choice on the kept view, so it
 * relies on a constructor having already run initializeAd.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.service.AdvertisementService;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVOfflineAddView;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArticleOverviewAdvertisementView extends LinearLayout {

    private Context mContext;
    private boolean isAdLoaded;
    /**
     * Set once in initializeAd and reused by reloadAd, so both load into the same child view.
     */
    private BRVOfflineAddView mOfflineView;

    protected static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

    public ArticleOverviewAdvertisementView(Context context) {
        super(context);
        this.mContext = context;
        initializeAd();
    }

    public ArticleOverviewAdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initializeAd();
    }

    /**
     * Must run after mContext is set, because it reads mContext to get the inflater.
     */
    private void initializeAd() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_article_overview_advertisement, this, true);
        // Found only because inflate above attached the layout to this view.
        mOfflineView = (BRVOfflineAddView) findViewById(R.id.view_advertisement_overview_offline);
        if (Constants.IS_TABLET) {
            mOfflineView.loadUrl(AdvertisementService.getInstance().getTabletMedRectOverview());
        } else {
            mOfflineView.loadUrl(AdvertisementService.getInstance().getSmartphoneBannerOverview());
        }
    }

    /**
     * Asks the service for the URL again on each call, so a URL the service returns differently
     * now is loaded. The tablet/smartphone branch matches initializeAd and should be kept in step
     * with it.
     */
    public void reloadAd() {
        if (Constants.IS_TABLET) {
            mOfflineView.loadUrl(AdvertisementService.getInstance().getTabletMedRectOverview());
        } else {
            mOfflineView.loadUrl(AdvertisementService.getInstance().getSmartphoneBannerOverview());
        }
    }

}
