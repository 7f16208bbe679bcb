/*
 * Web view that shows ad or publisher pages and can fall back to its on-disk app cache when the
 * app is offline. Settings are fixed once in every constructor, while loadUrl chooses the cache
 * mode per call and installs a fresh client. That client keeps publisher links in the view, opens
 * other links externally and, for a banner, toggles MainActivity's ad layout.
 */
package de.teltanix.projects.customer.brieden.testbase.ui.customized;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.ui.MainActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import java.util.Locale;

public class BRVOfflineAddView extends WebView {

	private boolean mIsBanner = false;

	private static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

	public BRVOfflineAddView(Context context) {
		super(context);
		doInitialise();
	}

	public BRVOfflineAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
		doInitialise();
	}

	public BRVOfflineAddView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		doInitialise();
	}

	public BRVOfflineAddView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
		super(context, attrs, defStyle, privateBrowsing);
		doInitialise();
	}

	/**
	 * Runs from every constructor, so Logic must already have a current activity. 5242880 bytes is
	 * a 5 MiB cache limit in that activity's application cache directory.
	 */
	public void doInitialise() {

		getSettings().setAppCacheMaxSize(5242880);
		getSettings().setAppCachePath(Logic.getInstance().getCurrentActivity().getApplicationContext().getCacheDir().getAbsolutePath());
		getSettings().setAllowFileAccess(true);
		getSettings().setAppCacheEnabled(true);

		getSettings().setJavaScriptEnabled(true);

	}

	public void setIsGoogleBanner(boolean banner){
		this.mIsBanner = banner;
	}

	@Override
	public void loadUrl(String url) {
		// Offline, LOAD_CACHE_ELSE_NETWORK serves cached copies even if stale, so pages loaded
		// earlier can still show.
		if (Logic.getInstance().isOnline()) {
			getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		}

		setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				if(mIsBanner){
					// Only a null URL counts as a failed banner; any other finished page makes the
					// ad layout visible.
					if(url == null){
						MainActivity.getInstance().getAdLayout().setVisibility(View.GONE);
                        setVisibility(GONE);
					} else{
						MainActivity.getInstance().getAdLayout().setVisibility(View.VISIBLE);
					}
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean retVal = false;
				// External links are opened outside of this view
				if(!isPublisherUrl(url)) {
					Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
					view.getContext().startActivity(intent);
					// Returning true stops the web view from loading the URL itself, while false
					// lets publisher pages load in place.
					retVal = true;
				}
				return retVal;
			}
		});

		super.loadUrl(url);
	}

	private static boolean isPublisherUrl(String url) {
		if (url == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		if (host == null) {
			return false;
		}
		host = host.toLowerCase(Locale.ROOT);
		// The dotted suffix check accepts ads.publisher.example but rejects notpublisher.example
		// and publisher.example.org.
		return host.equals("publisher.example") || host.endsWith(".publisher.example");
	}
}
