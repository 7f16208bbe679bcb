/*
 * Builds the advertisement block for an article detail screen inside a LinearLayout. Each
 * constructor stores the context, then inflates a fixed layout into this view and points the
 * offline ad view in it at a URL from the AdvertisementService singleton. Constants.IS_TABLET
 * picks the tablet or the smartphone URL. The ad loads once, at construction.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.service.AdvertisementService;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVOfflineAddView;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArticleDetailAdvertisementView extends LinearLayout {

    /**
     * Read by initializeAd, so each constructor must assign it before calling initializeAd.
     */
    private Context mContext;
    private View mOfflineView;
    private boolean isAdLoaded;

    protected static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

    public ArticleDetailAdvertisementView(Context context) {
        super(context);
        this.mContext = context;
        initializeAd();
    }

    public ArticleDetailAdvertisementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initializeAd();
    }

    public ArticleDetailAdvertisementView(Context context, AttributeSet attrs,
                                          int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initializeAd();
    }

    /**
     * Runs from every constructor, after super and after mContext is set.
     */
    private void initializeAd() {
        LOG.debug("initialize ad");
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this with attachToRoot true adds the inflated views as children of this layout,
        // which lets findViewById below find them.
        inflater.inflate(R.layout.view_article_detail_advertisement, this, true);
        BRVOfflineAddView offlineAdView = (BRVOfflineAddView) findViewById(R.id.view_advertisement_offline);
        // Tablets get the tablet article ad URL and all other devices the smartphone
        // medium-rectangle one.
        if (Constants.IS_TABLET) {
            offlineAdView.loadUrl(AdvertisementService.getInstance().getTabletMedArticle());
        } else {
            offlineAdView.loadUrl(AdvertisementService.getInstance().getSmartphoneMedRectArticle());
        }
    }

}
