/*
 * Handles the refresh menu item and article searches by sending requests through WebServiceClient
 * and giving each one a listener whose callbacks parse the JSON reply with Gson and store the
 * resulting article list in DataStore. The isRefreshing flag is shared by every path: it is set
 * before a request goes out, so further clicks or searches are dropped until a callback clears it.
 * A refresh picks its endpoint by the current fetch type in Logic. A search switches that type to
 * search mode and remembers the type that was active before, and a later refresh in search mode
 * reuses that type with the static last search key.
 */
package de.teltanix.projects.customer.brieden.testbase.adapter;

import android.view.MenuItem;
import android.widget.Toast;

import com.google.gson.Gson;

import de.teltanix.intern.ldhttp.wrapper.domain.LDDataRequestListener;
import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.domain.Article;
import de.teltanix.projects.customer.brieden.testbase.service.ArticlePreloadService;
import de.teltanix.projects.customer.brieden.testbase.service.TrackingService;
import de.teltanix.projects.customer.brieden.testbase.service.WebServiceClient;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.ui.ArticleOverviewFragment;
import de.teltanix.projects.customer.brieden.testbase.ui.MainActivity;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;
import de.teltanix.projects.customer.brieden.testbase.utils.LDUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchAndRefreshOnClickListener implements MenuItem.OnMenuItemClickListener {
	private static final Logger LOG = LoggerFactory.getLogger("brieden.testbase");

	/**
	 * Written by each accepted search and read when refreshing in search mode; being static, it is
	 * shared by every instance of this listener.
	 */
	private static String sLastSearchKey;

	/**
	 * Per instance, so only requests started through the same listener block each other; it is
	 * cleared in each error callback and after results are processed.
	 */
	private boolean isRefreshing = false;

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		refreshMenuItemClicked(menuItem);
		// Returning true consumes the click, even when the refresh is skipped because a request is
		// still running.
		return true;
	}

	public void refreshMenuItemClicked(MenuItem menuItem) {
		// While a request is in flight the click is ignored and nothing tells the user.
		if (!isRefreshing) {
			LOG.info("refresh clicked.");
			isRefreshing = true;
			switch (Logic.getInstance().getCurrentArticleFetchType()) {
				case FETCH_TYPE_WHATS_HOT:
					MainActivity.getInstance().showProgressDialog();
					// Passes the negated limit and the id of the first stored article, or 0 when
					// the list is empty; refreshArticleListFetched puts the result in front of the
					// stored list.
					WebServiceClient.getInstance().fetchArticlesWithLimit(-Constants.LIMIT,
							DataStore.getInstance().getArticleList().size() > 0 ? DataStore.getInstance()
									.getArticleList().get(0).getId() : 0, new LDDataRequestListener(MainActivity
							.getInstance().getApplicationContext()) {
						@Override
						public void didFetchData(byte[] data) {
							LOG.info("fetchArticleForSearchKey response didFetchData");
							String jsonResponse = LDUtils.getStringFromBytes(data);
							refreshArticleListFetched(jsonResponse);
						}

						@Override
						public void didFetchDataWithError(final int code, final String message, final String data) {
							LOG.error("Error loading search, code: " + code + ", message: " + message);
							// Clearing the flag on failure lets the user try again; otherwise
							// every later refresh would be ignored.
							isRefreshing = false;
							MainActivity.getInstance().hideProgressDialog();
						}
					});
					break;
				// Same request shape as the previous case, sent to the reviews endpoint.
				case FETCH_TYPE_REVIEWS:
					MainActivity.getInstance().showProgressDialog();
					WebServiceClient.getInstance().fetchArticleReviewsWithLimit(-Constants.LIMIT,
							DataStore.getInstance().getArticleList().size() > 0 ? DataStore.getInstance()
									.getArticleList().get(0).getId() : 0, new LDDataRequestListener(MainActivity
							.getInstance().getApplicationContext()) {
						@Override
						public void didFetchData(byte[] data) {
							LOG.info("fetchArticleForSearchKey response didFetchData");
							String jsonResponse = LDUtils.getStringFromBytes(data);
							refreshArticleListFetched(jsonResponse);
						}

						@Override
						public void didFetchDataWithError(final int code, final String message, final String data) {
							LOG.error("Error loading search, code: " + code + ", message: " + message);
							isRefreshing = false;
							MainActivity.getInstance().hideProgressDialog();
						}
					});
					break;
				// Same request shape again, sent to the news endpoint.
				case FETCH_TYPE_NEWS:
					MainActivity.getInstance().showProgressDialog();
					WebServiceClient.getInstance().fetchArticleNewsWithLimit(-Constants.LIMIT,
							DataStore.getInstance().getArticleList().size() > 0 ? DataStore.getInstance()
									.getArticleList().get(0).getId() : 0, new LDDataRequestListener(MainActivity
							.getInstance().getApplicationContext()) {
						@Override
						public void didFetchData(byte[] data) {
							LOG.info("fetchArticleForSearchKey response didFetchData");
							String jsonResponse = LDUtils.getStringFromBytes(data);
							refreshArticleListFetched(jsonResponse);
						}

						@Override
						public void didFetchDataWithError(final int code, final String message, final String data) {
							LOG.error("Error loading search, code: " + code + ", message: " + message);
							isRefreshing = false;
							MainActivity.getInstance().hideProgressDialog();
						}
					});
					break;
				case FETCH_TYPE_SEARCH:
					MainActivity.getInstance().showProgressDialog();
					// Repeats the last search; its key is static, so it outlives the overview
					// fragment that is built anew, e.g. back from a detail. The search runs
					// against the type that was active before searching began.
					WebServiceClient.getInstance().fetchArticleForSearchKey(Constants.LIMIT, 0, sLastSearchKey.trim(),
							Logic.getInstance().getArticleFetchTypeValue(Logic.getInstance().getLastFetchType()), -1,
							new LDDataRequestListener(MainActivity.getInstance().getApplicationContext()) {
								@Override
								public void didFetchData(final byte[] data) {
									LOG.info("fetchArticleForSearchKey response didFetchData");
									String jsonResponse = LDUtils.getStringFromBytes(data);
									// Unlike the other refresh cases, search results replace the
									// stored list and are sorted by id instead of being prepended.
									articleListFetched(jsonResponse, false);
								}

								@Override
								public void didFetchDataWithError(final int code, final String message,
										final String data) {
									LOG.error("Error loading search, code: " + code + ", message: " + message);
									isRefreshing = false;
									MainActivity.getInstance().hideProgressDialog();
								}

								// A cached reply is handled exactly like a fresh one, so whichever
								// arrives later decides the stored list.
								@Override
								public void didFetchCachedData(final byte[] data, final boolean isCacheValid) {
									LOG.info("fetchArticleForSearchKey response didFetchCachedData");
									String jsonResponse = LDUtils.getStringFromBytes(data);
									articleListFetched(jsonResponse, false);
								}
							});
					break;
			}
		}
	}

	public void searchArticlesWithSearchKey(final String searchKey, final ArticleOverviewFragment currentFragment,
			final boolean appendArticles) {
		// The offline check runs before the isRefreshing check, so the toast shows even while
		// another request is running, and no state is changed.
		if (!Logic.getInstance().isOnline()) {
			Toast.makeText(Logic.getInstance().getCurrentActivity(),
					R.string.offline_search_error, Toast.LENGTH_LONG).show();
			return;
		}
		if (!isRefreshing) {
			TrackingService.getInstance().trackAction("search-article", searchKey, "articles");
			// The key is stored before the request is sent, so a later refresh in search mode
			// repeats it even if this request fails.
			sLastSearchKey = searchKey;
			isRefreshing = true;
			MainActivity.getInstance().showProgressDialog();
			Logic.ArticleFetchType fetchType = null; // Add old search fetch
														// type
			if (Logic.getInstance().getCurrentArticleFetchType() == Logic.ArticleFetchType.FETCH_TYPE_SEARCH) {
				fetchType = Logic.getInstance().getLastFetchType();
			} else {
				fetchType = Logic.getInstance().getCurrentArticleFetchType();
			}

			// Cancels the previous search request by its id so that an older reply does not arrive
			// after this one.
			if (Logic.getInstance().getLastSearchRequest() != null) {
				MainActivity.getInstance().getRequestQueue()
						.cancelAsyncRequestById(Logic.getInstance().getLastSearchRequest());
			}

			// More results continue after the ones already shown.
			WebServiceClient.getInstance().fetchArticleForSearchKey(Constants.LIMIT, appendArticles ? DataStore.getInstance().getArticleList().size() : 0, searchKey.trim(),
					Logic.getInstance().getArticleFetchTypeValue(fetchType), -1, new LDDataRequestListener(
					MainActivity.getInstance().getApplicationContext()) {
				@Override
				public void didFetchData(final byte[] data) {
					LOG.info("fetchArticleForSearchKey response didFetchData");
					// Fresh and cached replies take the same path, which also switches the app
					// into search mode.
					searchArticlesFetched(data, currentFragment, appendArticles);
				}

				@Override
				public void didFetchDataWithError(final int code, final String message, final String data) {
					LOG.error("Error loading search, code: " + code + ", message: " + message);
					isRefreshing = false;
					MainActivity.getInstance().hideProgressDialog();
				}

				@Override
				public void didFetchCachedData(final byte[] data, final boolean isCacheValid) {
					LOG.info("fetchArticleForSearchKey response didFetchCachedData");
					searchArticlesFetched(data, currentFragment, appendArticles);
				}
			});
		}
	}

	private void searchArticlesFetched(byte[] data, final ArticleOverviewFragment currentFragment,
			final boolean appendArticles) {
		// The previous type is recorded only when leaving a non-search mode. Example: from news,
		// the first search stores news; a second search finds search mode current and leaves news
		// in place.
		if (Logic.getInstance().getCurrentArticleFetchType() != Logic.ArticleFetchType.FETCH_TYPE_SEARCH) {
			Logic.getInstance().setLastFetchType(Logic.getInstance().getCurrentArticleFetchType());
		}
		// Search mode is entered only after a reply arrives, so a failed first search leaves the
		// current type unchanged.
		Logic.getInstance().setCurrentArticleFetchType(Logic.ArticleFetchType.FETCH_TYPE_SEARCH);
		String jsonResponse = LDUtils.getStringFromBytes(data);
		articleListFetched(jsonResponse, appendArticles);
		// Only a new search scrolls to the top; an appended page keeps the user's scroll position.
		if (!appendArticles) {
			currentFragment.scrollToTop();
		}
	}

	/**
	 * Replaces or extends the stored list with the parsed articles in ascending id order. A null
	 * response leaves the list unchanged.
	 */
	private void articleListFetched(final String jsonResponse, boolean appendArticles) {
		if (jsonResponse != null) {
			Gson gson = new Gson();

			Article[] articles = gson.fromJson(jsonResponse, Article[].class);
			List<Article> articleList = new ArrayList<Article>();
			Collections.addAll(articleList, articles);
			// Sorts by id in ascending order; for example, ids 7, 3, 5 become 3, 5, 7.
			Collections.sort(articleList, new Comparator<Article>() {
				@Override
				public int compare(Article article1, Article article2) {
					if (article1.getId() > article2.getId()) {
						return 1;
					} else {
						return -1;
					}
				}
			});

			// When appending, the stored list is copied first and the new page is added at its
			// end, so DataStore is given a new list object.
			if (appendArticles) {
				List<Article> oldArticleList = new ArrayList<Article>(DataStore.getInstance().getArticleList());
				oldArticleList.addAll(articleList);
				DataStore.getInstance().setArticleList(oldArticleList);
			} else {
				DataStore.getInstance().setArticleList(articleList);
			}
			// On success the progress dialog is not hidden in this method, unlike the null branch.
			isRefreshing = false;
		} else {
			// A null response keeps the current list but still ends the request, so the dialog
			// closes and new requests are allowed again.
			MainActivity.getInstance().hideProgressDialog();
			isRefreshing = false;
		}
	}

	/**
	 * Puts newly fetched articles in front of the stored ones, in the order they arrive, without
	 * sorting. Like articleListFetched, it clears isRefreshing even when the response is null.
	 */
	private void refreshArticleListFetched(final String jsonResponse) {
		if (jsonResponse != null) {
			Gson gson = new Gson();

			Article[] articles = gson.fromJson(jsonResponse, Article[].class);
			List<Article> articleList = new ArrayList<Article>();
			Collections.addAll(articleList, articles);

			List<Article> oldArticleList = new ArrayList<Article>(DataStore.getInstance().getArticleList());
			// Example: stored ids [10, 9] and fetched [12, 11] become [12, 11, 10, 9].
			oldArticleList.addAll(0, articleList);
			DataStore.getInstance().setArticleList(oldArticleList);

			// Preloads as many articles as were fetched, starting at index 0, which is exactly the
			// range that was just prepended.
			ArticlePreloadService.preloadArticles(articleList.size(), 0);
		} else {
			MainActivity.getInstance().hideProgressDialog();
		}
		// Cleared in both branches, so a refresh never stays blocked after a reply has been
		// handled.
		isRefreshing = false;
	}
}
