package de.teltanix.projects.customer.brieden.testbase.service;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import de.teltanix.intern.ldhttp.wrapper.domain.LDDataRequestListener;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.ui.MainActivity;
import de.teltanix.projects.customer.brieden.testbase.utils.LDUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds the advertisement config loaded from the server: how often ads appear and the pages shown
 * when no ad network answers.
 */
public class AdvertisementService {

	private static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

	/**
	 * Created eagerly; the AdConfig defaults apply until doInitialise has loaded the server
	 * answer.
	 */
	private static AdvertisementService mInstance = new AdvertisementService();

	/**
	 * Shape of the config answer; the defaults hold until it is loaded.
	 */
	private static class AdConfig {
		/**
		 * Gson builds AdConfig through its no-arg constructor, so these initial values also stay
		 * for keys missing from the answer.
		 */
		int articleRate = 5;
		int interstitialRate = 0;
		String adUnitId;
		String smartphoneBannerOverview;
		String smartphoneBannerOverviewGoogle;
		String tabletBannerOverviewGoogle;
		String smartphoneMedRectArticle;
		String tabletMedArticle;
		String tabletMedRectOverview;
	}

	private AdConfig mConfig = new AdConfig();
	private DidFinishLoadingAddConfigListener mDidFinishLoadingConfigListener;

	private AdvertisementService() {
	}

	public static AdvertisementService getInstance() {
		return mInstance;
	}

	public void setDidFinishLoadingConfigListener(DidFinishLoadingAddConfigListener listener) {
		mDidFinishLoadingConfigListener = listener;
	}

	/**
	 * Loads the config and reports to the listener set before.
	 */
	public void doInitialise() {
		// The listener has to be set before this call; every callback reaches it without a null
		// check.
		WebServiceClient.getInstance().fetchAdvertisementConfig(new LDDataRequestListener(MainActivity.getInstance().getApplicationContext()) {
			@Override
			public void didFetchData(byte[] data) {
				configFetched(data);
			}

			@Override
			public void didFetchCachedData(byte[] data, boolean isUpToDate) {
				// A cached answer counts as a loaded config whether or not it is up to date.
				configFetched(data);
			}

			@Override
			public void didFetchDataWithError(int code, String message, String responseData) {
				LOG.error("Error loading advertisement config, code: " + code + ", message: " + message);
				// On error mConfig keeps its previous value, which is the defaults on first load.
				mDidFinishLoadingConfigListener.didFinishLoadingAddConfigWithError();
			}
		});
	}

	private void configFetched(byte[] data) {
		// The whole config is replaced. Keys missing from the answer fall back to the AdConfig
		// defaults, not to the previous values.
		mConfig = new Gson().fromJson(LDUtils.getStringFromBytes(data), AdConfig.class);
		mDidFinishLoadingConfigListener.didFinishLoadingAddConfig();
	}

	/**
	 * Every n-th cell of an article list is an advertisement.
	 */
	public int getAdvertisingArticleRate() {
		return mConfig.articleRate;
	}

	/**
	 * Every n-th article detail shown brings an interstitial; 0 for none.
	 */
	public int getInterstitialArticleRate() {
		return mConfig.interstitialRate;
	}

	/**
	 * Creates an ad view of the given size and starts loading it; the listener hears the result.
	 */
	public AdView loadAdView(AdListener adListener, AdSize adSize) {
		// The ad view belongs to the current activity, so call this only while Logic holds one.
		AdView adView = new AdView(Logic.getInstance().getCurrentActivity());
		adView.setAdSize(adSize);
		adView.setAdUnitId(mConfig.adUnitId);
		adView.setAdListener(adListener);

		AdRequest.Builder requestBuilder = new AdRequest.Builder();
		// A location is added only when the permission is granted and the network provider knows
		// one.
		if (getLastLocation() != null) {
			requestBuilder.setLocation(getLastLocation());
		}
		adView.loadAd(requestBuilder.build());
		return adView;
	}

	/**
	 * The last location the device knows, null without one or without the permission.
	 */
	public Location getLastLocation() {
		Context context = Logic.getInstance().getCurrentActivity();
		// Coarse permission is enough because only the network provider is asked.
		if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
	}

	public String getSmartphoneBannerOverview() {
		return mConfig.smartphoneBannerOverview;
	}

	public String getSmartphoneBannerOverviewGoogle() {
		return mConfig.smartphoneBannerOverviewGoogle;
	}

	public String getTabletBannerOverviewGoogle() {
		return mConfig.tabletBannerOverviewGoogle;
	}

	public String getSmartphoneMedRectArticle() {
		return mConfig.smartphoneMedRectArticle;
	}

	public String getTabletMedArticle() {
		return mConfig.tabletMedArticle;
	}

	public String getTabletMedRectOverview() {
		return mConfig.tabletMedRectOverview;
	}
}
