/*
 * Feeds a list view with the articles held in the shared DataStore. It inserts an advertisement
 * cell after each run of articles and, in international search, adds a final cell for loading more
 * results. getCount, getItemViewType, getItem and getView all map list positions to article
 * indices with the same ADVERTISING_ARTICLE_RATE arithmetic, so the four must change together. As
 * a scroll listener it asks WebServiceClient for the next page of the current fetch type when the
 * visible rows near the end, using the last held article's id as the cursor. RequestListener
 * callbacks then append the parsed articles to DataStore and may start preloading, while the flags
 * isReloading, shouldReload and moreArticlesAvailable decide whether the next request may go out.
 */
package de.teltanix.projects.customer.brieden.testbase.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.gson.Gson;

import de.teltanix.intern.ldhttp.wrapper.domain.LDDataRequestListener;
import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.domain.Article;
import de.teltanix.projects.customer.brieden.testbase.domain.ArticleCategory;
import de.teltanix.projects.customer.brieden.testbase.domain.Category;
import de.teltanix.projects.customer.brieden.testbase.domain.ReviewType;
import de.teltanix.projects.customer.brieden.testbase.service.AdvertisementService;
import de.teltanix.projects.customer.brieden.testbase.service.ArticlePreloadService;
import de.teltanix.projects.customer.brieden.testbase.service.SharedPreferencesService;
import de.teltanix.projects.customer.brieden.testbase.service.TrackingService;
import de.teltanix.projects.customer.brieden.testbase.service.WebServiceClient;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic.ArticleFetchType;
import de.teltanix.projects.customer.brieden.testbase.ui.ArticleOverviewAdvertisementView;
import de.teltanix.projects.customer.brieden.testbase.ui.MainActivity;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVImageView;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVTextView;
import de.teltanix.projects.customer.brieden.testbase.utils.LDUtils;

import static de.teltanix.projects.customer.brieden.testbase.utils.Constants.ARTICLE_OVERVIEW_COLUMN_CELL_WIDTH;
import static de.teltanix.projects.customer.brieden.testbase.utils.Constants.DISPLAY_WIDTH;
import static de.teltanix.projects.customer.brieden.testbase.utils.Constants.GAD_SIZE_MEDIUM_RECTANGLE_WIDTH;
import static de.teltanix.projects.customer.brieden.testbase.utils.Constants.IS_TABLET;
import static de.teltanix.projects.customer.brieden.testbase.utils.Constants.LIMIT;
import static de.teltanix.projects.customer.brieden.testbase.utils.Constants.THUMBNAIL_HEIGHT;
import static de.teltanix.projects.customer.brieden.testbase.utils.Constants.THUMBNAIL_WIDTH;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * For onScroll to drive paging, an instance must also be registered as the list's scroll listener;
 * notifyArticleDataSetChanged is the DataSetListener entry that refreshes the list and re-enables
 * paging.
 */
public class ArticleOverviewAdapter extends BaseAdapter implements OnScrollListener, DataSetListener
{
	// Logging
	private static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

	/**
	 * View type ids, which Android needs to run from zero to one less than getViewTypeCount, so a
	 * new cell type needs a new constant here and a higher count there.
	 */
	private static final int CELL_TYPE_ARTICLE = 0;
	private static final int CELL_TYPE_ADVERTISEMENT = 1;
	private static final int CELL_TYPE_SEARCH_RESULTS_LOAD_MORE = 2;

	/**
	 * Read once when the class loads. It must be above one, since getCount divides by it less one,
	 * and getItem and getView divide by it and take it modulo.
	 */
	private static final int ADVERTISING_ARTICLE_RATE = AdvertisementService.getInstance().getAdvertisingArticleRate();

	/**
	 * Used only to reach the layout inflater and to build the non-international ad view.
	 */
	private Context mContext;

	/**
	 * True while a page request is in flight, so onScroll sends no second one; cleared by
	 * articleListFetched or by a failed request.
	 */
	private boolean isReloading = false;
	/**
	 * Cleared when a response arrives with null text and set again only by
	 * notifyArticleDataSetChanged; while false, scrolling fetches nothing.
	 */
	private boolean shouldReload = true;
	/**
	 * Set false once a page comes back empty; nothing in this class sets it true again, so paging
	 * then stops for the adapter's lifetime.
	 */
	private boolean moreArticlesAvailable = true;

	// Advertisement
	private AdSize mAdSize = (IS_TABLET == true) ? AdSize.MEDIUM_RECTANGLE : AdSize.SMART_BANNER;
	/**
	 * A single ad view shared by every ad cell; each ad cell detaches it from its previous parent
	 * and adds it to its own layout, so only the most recently bound ad cell shows it.
	 */
	private View mAdView;
	/**
	 * International only: wraps mAdView so the ad can be scaled as a whole on tablets, and is
	 * reused and moved between cells the same way.
	 */
	private ScrollView mAdmobScrollView;
	/**
	 * Height of the last laid-out article cell, used as the minimum height of ad and load-more
	 * cells so they line up with articles; it stays zero until an article cell has been through a
	 * layout pass.
	 */
	private int mCellMinHeight;

	public ArticleOverviewAdapter(final Context context)
	{
		super();

		this.mContext = context;
	}

	@Override
	public int getCount()
	{
		// The list shows every article plus one ad cell after each full run of rate-minus-one
		// articles. With a rate of 5 and 12 articles that is 12 + 12/4 = 15 cells. In
		// international search, one more cell is added for loading further results, but only while
		// fewer articles are held than the cached count.
		int result = 0;
		// The same three conditions appear in getItemViewType and getView; all three places must
		// agree, or the count and the load-more cell drift apart.
		if(Logic.getInstance().isHifitestInternational() && Logic.getInstance().getCurrentArticleFetchType() == ArticleFetchType.FETCH_TYPE_SEARCH && DataStore.getInstance().getArticleList().size() < SharedPreferencesService.getNumberOfCachedArticles())
		{
			result = DataStore.getInstance().getArticleList().size() + DataStore.getInstance().getArticleList().size() / (ADVERTISING_ARTICLE_RATE - 1) + 1;
		}
		else
		{
			result = DataStore.getInstance().getArticleList().size() + (DataStore.getInstance().getArticleList().size() / (ADVERTISING_ARTICLE_RATE - 1));
		}
		return result;
	}

	@Override
	public Object getItem(int position)
	{
		Object result;

		// position needs to be beautified to take care of advertisement pageBreaks
		// position will only be changed, when it already fetched an article before position of actual item.
		int beautifiedPosition = (((position + 1) % ADVERTISING_ARTICLE_RATE) != 0) ? position - ((position + 1) / ADVERTISING_ARTICLE_RATE) : position;

		// beautified position need to be checked
		try
		{
			// With a rate of 5, position 6 maps to 6 - 7/5 = 5, the sixth article; an ad position
			// such as 4 is left as is, so getItem returns article 4 there rather than an ad.
			result = DataStore.getInstance().getArticleList().get(beautifiedPosition);
		}
		catch(Exception e)
		{
			// An index past the end falls back to the last held article: with 12 articles, a rate
			// of 5 and a load-more cell, position 15 maps to 15 - 16/5 = 12, one past the end.
			result = DataStore.getInstance().getArticleList().get(DataStore.getInstance().getArticleList().size() - 1);
		}

		return result;
	}

	@Override
	public long getItemId(int position)
	{
		// Ids are positions, not article ids, so ad and load-more cells get ids too and an id
		// names a slot rather than an article.
		return position;
	}

	@Override
	public int getViewTypeCount()
	{
		return 3; // article, advertisement, moreSearchResults
	}

	@Override
	public int getItemViewType(int position)
	{
		// The ad test comes first, so a position that is both an ad slot and the last cell is
		// shown as an ad; with a rate of 5 the ads sit at positions 4, 9 and 14.
		int result = CELL_TYPE_ARTICLE;
		// Make every n-th cell an advertisement
		if(((position + 1) % ADVERTISING_ARTICLE_RATE) == 0)
		{
			result = CELL_TYPE_ADVERTISEMENT;
		}
		// Make last item for more automatic searchresults when in hifitest international
		else if(Logic.getInstance().isHifitestInternational() && Logic.getInstance().getCurrentArticleFetchType() == ArticleFetchType.FETCH_TYPE_SEARCH && DataStore.getInstance().getArticleList().size() < SharedPreferencesService.getNumberOfCachedArticles() && position == getCount() - 1)
		{
			result = CELL_TYPE_SEARCH_RESULTS_LOAD_MORE;
		}
		return result;
	}

	@Override
	public View getView(int pPosition, View pView, ViewGroup pGroup)
	{
		View result = pView;

		int cellType = this.getItemViewType(pPosition);

		// Article
		Article currentArticle = null;
		// Ad and load-more slots get an empty placeholder Article marked as advertising; it is not
		// read further, since those cell types never enter the article branch.
		if(((pPosition + 1) % ADVERTISING_ARTICLE_RATE) == 0)
		{
			currentArticle = new Article();
			currentArticle.setAdvertisingArticle(true);
		}
		else if(Logic.getInstance().isHifitestInternational() && Logic.getInstance().getCurrentArticleFetchType() == ArticleFetchType.FETCH_TYPE_SEARCH && DataStore.getInstance().getArticleList().size() < SharedPreferencesService.getNumberOfCachedArticles() && pPosition == this.getCount() - 1)
		{
			currentArticle = new Article();
			currentArticle.setAdvertisingArticle(true);

		}
		else
		{
			// Same mapping as getItem but without its fallback: with a rate of 5, position 7 gives
			// 7 - 8/5 = 6.
			int offset = pPosition - ((pPosition + 1) / ADVERTISING_ARTICLE_RATE);
			currentArticle = DataStore.getInstance().getArticleList().get(offset);
		}

		if(cellType == CELL_TYPE_ARTICLE)
		{
			// First time inits?
			ViewHolderArticle vh;
			// A recycled view is taken to carry the holder of this cell type, which holds because
			// the list recycles views per getItemViewType.
			if(pView == null)
			{
				// Yes, inflate, create holder and store on tag of view
				LayoutInflater vi = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				result = vi.inflate(R.layout.cell_article_overview, null);

				vh = new ViewHolderArticle();
				vh.textViewHead1 = (BRVTextView)result.findViewById(R.id.textView_articleOverview_head1);
				vh.textViewHead2 = (BRVTextView)result.findViewById(R.id.textView_articleOverview_head2);
				vh.textViewReviewType = (BRVTextView)result.findViewById(R.id.textView_articleOverview_reviewType);
				vh.textViewCategory = (BRVTextView)result.findViewById(R.id.textView_articleOverview_category);
				vh.imageView = (BRVImageView)result.findViewById(R.id.imageView_articleOverview);

				result.setTag(vh);
			}
			else
			{
				// No, get holder from tag
				vh = (ViewHolderArticle)pView.getTag();
			}

			// Set all values
			ReviewType articleReviewType = DataStore.getInstance().getReviewTypeForId(currentArticle.getReviewTypeId());
			Category articleCategory = null;
			// Only the first of an article's categories is shown; a missing review type or
			// category leaves its label empty.
			if(currentArticle.getArticleCategories() != null && currentArticle.getArticleCategories().size() > 0)
			{
				ArticleCategory articleCategoryContainer = currentArticle.getArticleCategories().get(0);
				articleCategory = DataStore.getInstance().getCategoryForId(articleCategoryContainer.getCategoryId());
			}

			String categoryText = (articleCategory != null) ? articleCategory.getName() : "";
			String reviewTypeText = (articleReviewType != null) ? articleReviewType.getName() : "";

			// Start loading image
			vh.imageView.setShowDefaultImage(true);
			if(currentArticle.getImage() != null)
			{
				vh.imageView.setImageId(currentArticle.getImage().getId(), THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);
			}
			else
			{
				vh.imageView.setNoImage(THUMBNAIL_WIDTH, THUMBNAIL_HEIGHT);
			}

			vh.textViewHead1.setHTMLText(currentArticle.getHead1());
			vh.textViewHead2.setHTMLText(currentArticle.getHead2());

			vh.textViewCategory.setHTMLText(categoryText);
			vh.textViewReviewType.setHTMLText(reviewTypeText);

			ViewTreeObserver vto = result.getViewTreeObserver();
			final View viewCopy = result;
			// A listener is added on every bind; each removes itself after its first layout pass
			// and copies the measured cell height into mCellMinHeight for ad and load-more cells.
			if(vto.isAlive())
			{
				vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener()
				{
					@Override
					public void onGlobalLayout()
					{
						// removeOnGlobalLayoutListener exists from Jelly Bean on, while older
						// releases only offer the earlier-named removeGlobalOnLayoutListener.
						if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
						{
							viewCopy.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
						else
						{
							viewCopy.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}

						// Read inside the layout callback, so the height is the measured one
						// rather than the zero a view has before layout.
						mCellMinHeight = viewCopy.getHeight();
					}
				});
			}
		}
		else if(cellType == CELL_TYPE_ADVERTISEMENT)
		{
			// First time inits?
			ViewHolderAdvertisement vh;
			if(pView == null)
			{
				// Yes, inflate, create holder and store on tag of view
				LayoutInflater vi = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				result = vi.inflate(R.layout.cell_article_overview_advertisement, null);

				vh = new ViewHolderAdvertisement();
				vh.adViewLayout = (LinearLayout)result.findViewById(R.id.article_overview_advertisement_layout);

				result.setTag(vh);
			}
			else
			{
				// No, get holder from tag
				vh = (ViewHolderAdvertisement)pView.getTag();
			}

			// Load admob or custom ad for international brand
			if(this.mAdView == null)
			{
				// The ad view is created once and then reused; international builds get a network
				// ad of mAdSize, others a custom ArticleOverviewAdvertisementView.
				if(Logic.getInstance().isHifitestInternational())
				{
					this.mAdView = AdvertisementService.getInstance().loadAdView(new AdListener() {
						@Override
						public void onAdLoaded() {
							super.onAdLoaded();

							// IF we have a tablet, resize cell view to medium rectangle size
							if ((IS_TABLET) &&
								(GAD_SIZE_MEDIUM_RECTANGLE_WIDTH > ARTICLE_OVERVIEW_COLUMN_CELL_WIDTH))
							{
								// Shrinks the ad to fit the column: with, say, a cell width of 250
								// and an ad width of 300 the ratio is about 0.83, applied on both
								// axes to keep the ad's aspect.
								float horizontalScaleRatio = (float)ARTICLE_OVERVIEW_COLUMN_CELL_WIDTH / (float)GAD_SIZE_MEDIUM_RECTANGLE_WIDTH;
								// Vertical scaling uses the same ratio as horizontal
								float verticalScaleRatio = horizontalScaleRatio;
								// In international mode getView adds mAdView into
								// mAdmobScrollView, so its parent here is that wrapper.
								ScrollView adScrollView = (ScrollView) mAdView.getParent();
								adScrollView.setScaleX(horizontalScaleRatio);
								adScrollView.setScaleY(verticalScaleRatio);
							}
							// Bring ad to front
							mAdView.bringToFront();
						}
					}, this.mAdSize);
				}
				else
				{
					this.mAdView = new ArticleOverviewAdvertisementView(this.mContext);
				}
			}
			else
			{
				// Reusing old content, just remove from parent, if present
				ViewGroup vg = (ViewGroup)this.mAdView.getParent();
				// A view can have only one parent and addView throws otherwise, so the shared ad
				// is detached from the cell or wrapper it was in before being added again below.
				if(vg != null)
				{
					vg.removeView(this.mAdView);
				}
			}

			// Init adview (admob either reloads automatic or manuell)
			if(!Logic.getInstance().isHifitestInternational())
			{
				((ArticleOverviewAdvertisementView)this.mAdView).reloadAd();
			}

			// Zero until an article cell has laid out, in which case this minimum has no effect.
			vh.adViewLayout.setMinimumHeight(this.mCellMinHeight);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);

			vh.adViewLayout.setLayoutParams(lp);
			vh.adViewLayout.setGravity(Gravity.CENTER);

			// Handle ad for international brand
			if(Logic.getInstance().isHifitestInternational())
			{
				// Built with the application context of the current activity and at the full
				// display width; later ad cells reuse it.
				if(this.mAdmobScrollView == null)
				{
					this.mAdmobScrollView = new ScrollView(Logic.getInstance().getCurrentActivity().getApplicationContext());
					this.mAdmobScrollView.setBackgroundColor(Color.TRANSPARENT);
					this.mAdmobScrollView.setLayoutParams(new ViewGroup.LayoutParams(DISPLAY_WIDTH, LayoutParams.WRAP_CONTENT));
				}
				else
				{
					// Reusing old content, just remove from parent, if present
					ViewGroup vg = (ViewGroup)this.mAdmobScrollView.getParent();
					if(vg != null)
					{
						// No, remove from parent
						vg.removeView(this.mAdmobScrollView);
					}
				}

				// mAdView was detached above, so it can be added back; the wrapper, also detached,
				// then goes into this cell's layout.
				this.mAdmobScrollView.addView(this.mAdView);
				vh.adViewLayout.addView(this.mAdmobScrollView);

			}
			else
			{
				vh.adViewLayout.addView(this.mAdView);
			}
		}
		else if(cellType == CELL_TYPE_SEARCH_RESULTS_LOAD_MORE)
		{
			// First time inits?
			ViewHolderMoreSearchResults vh;
			if(pView == null)
			{
				// Yes, inflate, create holder and store on tag of view
				LayoutInflater vi = (LayoutInflater)this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				result = vi.inflate(R.layout.cell_article_overview_more_search_results, null);

				vh = new ViewHolderMoreSearchResults();
				vh.searchResultsViewLayout = (LinearLayout)result.findViewById(R.id.article_overview_more_search_results_layout);

				result.setTag(vh);
			}
			else
			{
				// No, get holder from tag
				vh = (ViewHolderMoreSearchResults)pView.getTag();
			}

			// The load-more cell only gets sizing and centring here; no click or load action is
			// attached to it in this method.
			vh.searchResultsViewLayout.setMinimumHeight(this.mCellMinHeight);

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(RelativeLayout.CENTER_IN_PARENT);

			vh.searchResultsViewLayout.setLayoutParams(lp);
			vh.searchResultsViewLayout.setGravity(Gravity.CENTER);
		}

		return result;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int i)
	{
		// Leave empty for now
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if(this.moreArticlesAvailable)
		{
			// Loads when fewer than five rows lie past the visible ones: with first 10, 6 visible
			// and 20 in total, 10 + 6 + 5 = 21 > 20 sends a request. totalItemCount counts ad
			// cells too.
			if(((firstVisibleItem + visibleItemCount + 5) > totalItemCount) && !this.isReloading && this.shouldReload)
			{
				// Near the end of the list -- let's load more data
				if(DataStore.getInstance().getArticleList().size()-1 >= 0)
				{
					// At least one article must be held, because the last one's id is the paging
					// cursor for each request below.
					LOG.debug("first: " + firstVisibleItem + ", visibleCount: " + visibleItemCount + ", total: " + totalItemCount);

					// Each handled fetch type sets isReloading before its request; search and any
					// other type fall to the default, so they never page here.
					switch(Logic.getInstance().getCurrentArticleFetchType())
					{
					case FETCH_TYPE_WHATS_HOT:
							this.isReloading = true;
							// The preload offset is the multiple of ten just above
							// firstVisibleItem's tens: 23 gives 23/10 = 2 by integer division,
							// round(2.5) = 3, so 30; 0 gives 10.
							WebServiceClient.getInstance().fetchArticlesWithLimit(LIMIT, (DataStore.getInstance().getArticleList().get(DataStore.getInstance().getArticleList().size() - 1)).getId(),
									new RequestListener(SharedPreferencesService.getNumberOfPreloadedArticles(), (int)Math.round(firstVisibleItem / 10 + 0.5) * 10));
							break;

					case FETCH_TYPE_REVIEWS:
							this.isReloading = true;
							WebServiceClient.getInstance().fetchArticleReviewsWithLimit(LIMIT, (DataStore.getInstance().getArticleList().get(DataStore.getInstance().getArticleList().size() - 1)).getId(),
									new RequestListener(SharedPreferencesService.getNumberOfPreloadedArticles(), (int)Math.round(firstVisibleItem / 10 + 0.5) * 10));
							break;

					case FETCH_TYPE_CATEGORY:
							this.isReloading = true;
							// Category and brand requests also pass the current filter id along
							// with the cursor.
							WebServiceClient.getInstance().fetchArticlesForCategoryId(LIMIT, (DataStore.getInstance().getArticleList().get(DataStore.getInstance().getArticleList().size() - 1)).getId(), Logic.getInstance().getCurrentFilterId(),
									new RequestListener(SharedPreferencesService.getNumberOfPreloadedArticles(), (int)Math.round(firstVisibleItem / 10 + 0.5) * 10));
							break;

					case FETCH_TYPE_NEWS:
							this.isReloading = true;
							WebServiceClient.getInstance().fetchArticleNewsWithLimit(LIMIT, (DataStore.getInstance().getArticleList().get(DataStore.getInstance().getArticleList().size() - 1)).getId(),
									new RequestListener(SharedPreferencesService.getNumberOfPreloadedArticles(), (int)Math.round(firstVisibleItem / 10 + 0.5) * 10));
							break;

					case FETCH_TYPE_BRAND:
							this.isReloading = true;
							WebServiceClient.getInstance().fetchArticlesForBrandId(LIMIT, (DataStore.getInstance().getArticleList().get(DataStore.getInstance().getArticleList().size() - 1)).getId(), Logic.getInstance().getCurrentFilterId(),
									new RequestListener(SharedPreferencesService.getNumberOfPreloadedArticles(), (int)Math.round(firstVisibleItem / 10 + 0.5) * 10));
							break;

					default:
							// other fetch types are not reloaded on scroll
							break;
					}
				}
			}
		}
	}

	@Override
	public void notifyArticleDataSetChanged()
	{
		// Refreshes the list and re-allows paging that a null response had switched off;
		// moreArticlesAvailable is not reset here.
		this.notifyDataSetChanged();
		this.shouldReload = true;

		// Hide progress dialog
		MainActivity.getInstance().hideProgressDialog();
	}

	/*
	 * ViewHolderObject for improving getView usage
	 */
	private class ViewHolderArticle
	{
		BRVTextView textViewHead1;
		BRVTextView textViewHead2;
		BRVTextView textViewReviewType;
		BRVTextView textViewCategory;
		BRVImageView imageView;
	}

	private class ViewHolderAdvertisement
	{
		LinearLayout adViewLayout;
	}

	public class ViewHolderMoreSearchResults
	{
		LinearLayout searchResultsViewLayout;
	}


	/**
	 * Carries the preload size and offset from onScroll to the response; as an inner class it
	 * writes the adapter's flags directly.
	 */
	public class RequestListener extends LDDataRequestListener
	{
		private int count;
		private int offset;

		protected RequestListener(int count, int offset)
		{
			super(MainActivity.getInstance().getApplicationContext());
			this.count = count;
			this.offset = offset;
		}


		@Override
		public void didFetchData(byte[] data)
		{
			LOG.info("ArticleOverviewAdapter response didFetchData");

			String jsonResponse = LDUtils.getStringFromBytes(data);
			// articleListFetched returns the moreArticlesAvailable field, so once any batch has
			// come back empty no further preloading starts.
			boolean shouldPreload = ArticleOverviewAdapter.this.articleListFetched(jsonResponse);
			if(shouldPreload)
			{
				ArticlePreloadService.preloadArticles(count, offset);
			}
		}

		@Override
		public void didFetchDataWithError(int code, String message, String responseData)
		{
			LOG.error("Error while fetching AllBrands, code: " + code + ", message: " + message);
			// Clearing isReloading lets the next scroll retry; shouldReload and
			// moreArticlesAvailable stay as they were, and the progress dialog is not hidden on
			// this path.
			isReloading = false;
		}

		@Override
		public void didFetchCachedData(byte[] data, boolean valid)
		{
			LOG.info("ArticleOverviewAdapterData response didFetchCachedData");

			// Cached data goes through the same append path as fresh data, so it updates the flags
			// and hides the dialog too, but its return value is dropped.
			String jsonResponse = LDUtils.getStringFromBytes(data);
			// cached data does not start preloading
			ArticleOverviewAdapter.this.articleListFetched(jsonResponse);
		}
	}

	// Handles articleList for responses.
	private boolean articleListFetched(String jsonResponse)
	{
		// Null text turns paging off through shouldReload instead of moreArticlesAvailable, so
		// notifyArticleDataSetChanged can turn it back on.
		if(jsonResponse != null)
		{
			Gson gson = new Gson();
			// The response must be a JSON array of articles.
			Article result[] = gson.fromJson(jsonResponse, Article[].class);

			List<Article> articleList = new ArrayList<>();
			Collections.addAll(articleList, result);

			// A new list is built from a copy of the held articles plus the batch and handed to
			// DataStore, rather than adding to the held list in place.
			List<Article> allArticles = new ArrayList<>(DataStore.getInstance().getArticleList());
			allArticles.addAll(articleList);

			DataStore.getInstance().setArticleList(allArticles);

			TrackingService.getInstance().trackAction("show-articles", Logic.getInstance().getTitleForCurrentFetchType() + " filter id: (" + Logic.getInstance().getCurrentFilterId() + ")", "articles");

			// An empty batch marks the end of the data; onScroll stops requesting from then on.
			if(articleList.size() == 0)
			{
				this.moreArticlesAvailable = false;
			}
		}
		else
		{
			this.shouldReload = false;
		}
		// Reset on both paths, so every finished response frees onScroll for the next request.
		this.isReloading = false;

		// Hide progress dialog
		MainActivity.getInstance().hideProgressDialog();

		return moreArticlesAvailable;
	}

}
