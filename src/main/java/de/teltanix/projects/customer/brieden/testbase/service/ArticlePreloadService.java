/*
 * Preloads a window of articles in the background so they are fetched before the user opens them.
 * A caller uses preloadArticles with a count and an offset; this builds an instance, whose
 * Runnable is posted to its Handler about 10 ms later. When it runs, it walks the DataStore
 * article list from the offset and asks WebServiceClient for each article not yet in Logic's
 * preload list. It only does so while the current fragment is the article overview. The shared
 * preload list in Logic is the state that keeps repeated calls from requesting the same id twice.
 */
package de.teltanix.projects.customer.brieden.testbase.service;

import android.os.Handler;

import de.teltanix.intern.ldhttp.wrapper.domain.LDDataRequestListener;
import de.teltanix.intern.ldhttp.wrapper.domain.LDPriority;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.ui.ArticleOverviewFragment;
import de.teltanix.projects.customer.brieden.testbase.ui.MainActivity;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArticlePreloadService {
	
	protected static Logger LOG;
	
	private int offset = 0;
	private int count = 0;
	
	/**
	 * Only logs the outcome; the fetched bytes are not kept here. Building one needs
	 * MainActivity.getInstance() to return an activity, since its application context goes to the
	 * superclass.
	 */
	public class RequestListener extends LDDataRequestListener {

		protected RequestListener() {
			super(MainActivity.getInstance().getApplicationContext());
		}

		@Override
		public void didFetchData(byte[] data) {
			LOG.info("ArticlePreloadService response didFetchData");
		}

		@Override
		public void didFetchCachedData(byte[] data, boolean valid) {
			LOG.info("ArticlePreloadService response didFetchCachedData");
		}

		@Override
		public void didFetchDataWithError(int code, String message,
				String responseData) {
			LOG.error("Error while fetching ArticlePreloadService, " + "code: "
					+ code + ", message: " + message);
		}
	}

	
	static {
		LOG = LoggerFactory.getLogger("brieden.testbase");
	}
	
	public ArticlePreloadService (int count, int offset){
		this.offset = offset;
		this.count = count;
	}

	
	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the instance, so
	 * loadArticles runs on that thread, which must have a Looper.
	 */
	public Handler handler = new Handler();
	
	public Runnable loadArticles = new Runnable(){
		
		public void run(){
			
			LOG.info("PRELOADARTICLES: should load " + count +
					" articles with offset " + offset);
			
			// The index runs from offset up to count+offset, so up to count articles are
			// requested, and it stops early at the end of the article list.
			for(int i = offset; i<count+offset && i<DataStore.getInstance().getArticleList().size(); i++){
				
				// This is checked again for each index with exact class equality, so a subclass
				// does not pass, and leaving the overview mid-loop makes the remaining indexes do
				// nothing.
				if (Logic.getInstance().getCurrentFragment().getClass() == ArticleOverviewFragment.class ){
				
					if(!Logic.getInstance().articlesPreloadList.contains(DataStore.getInstance().getArticleList().get(i).getId())){
						
						WebServiceClient.getInstance().fetchArticleWithId(DataStore.getInstance().getArticleList().get(i).getId(), new RequestListener(), LDPriority.LOW);
						// The id is recorded as soon as the request is issued, not when it
						// succeeds, so a failed fetch is not requested again by later preloads.
						Logic.getInstance().articlesPreloadList.add(DataStore.getInstance().getArticleList().get(i).getId());
					}
				}			
			}	
		}
	};

	/**
	 * For example, preloadArticles(5, 10) requests indexes 10 to 14 about 10 ms later, skipping
	 * ids already preloaded.
	 */
	public static void preloadArticles(int count, int offset){
		
		ArticlePreloadService articlePreload = new ArticlePreloadService(count, offset);
		articlePreload.handler.postDelayed(articlePreload.loadArticles, 10);	
	}
}
