/*
 * Builds each REST request as an LDRequest, attaches either the caller's listener or a wrapping
 * one, and hands it to sendRequest with a priority: initial data and advertisement config go
 * VERY_HIGH, searches HIGH, lists, images and device registration NORMAL, trackings LOW, and a
 * single article whatever its caller asks. Wrapping listeners parse the answer with Gson and store
 * results in DataStore, Logic or SharedPreferencesService before or instead of calling back.
 * Tracking works as a chain: a successful device registration or sent tracking asks DataStore to
 * check for unsent trackings again.
 */
package de.teltanix.projects.customer.brieden.testbase.service;

import com.google.gson.Gson;

import de.teltanix.intern.ldhttp.wrapper.domain.LDDataRequestListener;
import de.teltanix.intern.ldhttp.wrapper.domain.LDHttpMethod;
import de.teltanix.intern.ldhttp.wrapper.domain.LDPriority;
import de.teltanix.intern.ldhttp.wrapper.domain.LDRequest;
import de.teltanix.projects.customer.brieden.testbase.domain.Brand;
import de.teltanix.projects.customer.brieden.testbase.domain.Category;
import de.teltanix.projects.customer.brieden.testbase.domain.Device;
import de.teltanix.projects.customer.brieden.testbase.domain.DeviceRegister;
import de.teltanix.projects.customer.brieden.testbase.domain.Editor;
import de.teltanix.projects.customer.brieden.testbase.domain.RatingClass;
import de.teltanix.projects.customer.brieden.testbase.domain.ReviewType;
import de.teltanix.projects.customer.brieden.testbase.domain.Tracking;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.ui.MainActivity;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;
import de.teltanix.projects.customer.brieden.testbase.utils.ImageUtils;
import de.teltanix.projects.customer.brieden.testbase.utils.LDUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends every request to the app's REST interface through the request queue of MainActivity.
 * Responses reach the given listeners on the main thread.
 */
public class WebServiceClient {

	private static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

	/**
	 * Created when the class loads; the private constructor keeps this the single instance.
	 */
	private static WebServiceClient mInstance = new WebServiceClient();

	private WebServiceClient() {
	}

	public static WebServiceClient getInstance() {
		return mInstance;
	}

	/**
	 * Shape of the initial data answer.
	 */
	private static class InitialData {
		/**
		 * Gson fills these fields by matching their names to the JSON keys, so renaming a field
		 * drops that list from the answer and leaves it null.
		 */
		List<Category> categories;
		List<Brand> brands;
		List<ReviewType> reviewTypes;
		List<Editor> editors;
		List<RatingClass> ratingClasses;
		List<String> deactivatedLanguages;
	}

	/**
	 * Starting the queue right after each add means no caller has to start it.
	 */
	private void sendRequest(LDRequest request, LDPriority priority) {
		MainActivity.getInstance().addToRequestQueue(request, priority);
		MainActivity.getInstance().startRequestQueue();
	}

	/**
	 * Builds a POST whose body is the object serialized as JSON by Gson, with caching switched
	 * off; the caller still has to set the listener.
	 */
	private LDRequest getJsonPostRequest(String url, Object body) {
		LDRequest request = LDUtils.getRequestForUrl(url);
		request.setHttpMethod(LDHttpMethod.POST);
		request.setContentType("application/json");
		request.setCacheEnabled(false);
		request.setRequestDataString(new Gson().toJson(body));
		return request;
	}

	//===========================================================================
	// articles
	//===========================================================================

	/**
	 * A positive limit asks for the articles older than lastId, a negative one for the articles
	 * newer than lastId; lastId 0 starts with the newest.
	 */
	private void fetchArticles(int limit, int lastId, String filter, LDDataRequestListener listener) {
		// The filter is appended as it is, so it must be empty or begin with "&"; e.g. limit 20,
		// lastId 0 and filter "&categoryId=7" give "articles?limit=20&lastId=0&categoryId=7".
		LDRequest request = LDUtils.getRequestForUrl(Constants.URL_REST + "articles?limit=" + limit + "&lastId=" + lastId + filter);
		request.setRequestListener(listener);
		sendRequest(request, LDPriority.NORMAL);
	}

	public void fetchArticlesWithLimit(int limit, int lastId, LDDataRequestListener listener) {
		fetchArticles(limit, lastId, "", listener);
	}

	public void fetchArticleReviewsWithLimit(int limit, int lastId, LDDataRequestListener listener) {
		// Logic maps FETCH_TYPE_REVIEWS to "review", so the filter becomes "&type=review".
		fetchArticles(limit, lastId, "&type=" + Logic.getInstance().getArticleFetchTypeValue(Logic.ArticleFetchType.FETCH_TYPE_REVIEWS), listener);
	}

	public void fetchArticleNewsWithLimit(int limit, int lastId, LDDataRequestListener listener) {
		// Logic maps FETCH_TYPE_NEWS to "news", so the filter becomes "&type=news".
		fetchArticles(limit, lastId, "&type=" + Logic.getInstance().getArticleFetchTypeValue(Logic.ArticleFetchType.FETCH_TYPE_NEWS), listener);
	}

	public void fetchArticlesForCategoryId(int limit, int lastId, int categoryId, LDDataRequestListener listener) {
		fetchArticles(limit, lastId, "&categoryId=" + categoryId, listener);
	}

	public void fetchArticlesForBrandId(int limit, int lastId, int brandId, LDDataRequestListener listener) {
		fetchArticles(limit, lastId, "&brandId=" + brandId, listener);
	}

	/**
	 * Searches the articles of one fetch type; categoryId -1 searches all categories. The request
	 * is kept in Logic so that the next search can cancel it.
	 */
	public void fetchArticleForSearchKey(int limit, int offset, String searchKey, String fetchTypeValue, int categoryId, LDDataRequestListener listener) {
		String key;
		// Encoding keeps spaces, "&" and "=" in the key from splitting the query; e.g. "hi fi"
		// becomes "hi+fi".
		try {
			key = URLEncoder.encode(searchKey, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this fallback to the raw key is not
			// reached in practice.
			key = searchKey;
		}
		// Unlike the lists, which page by lastId, a search pages by offset; e.g. limit 10, offset
		// 20, key "tv", type "review", category -1 give
		// "articles/search?limit=10&offset=20&key=tv&type=review&categoryId=-1".
		LDRequest request = LDUtils.getRequestForUrl(Constants.URL_REST + "articles/search?limit=" + limit + "&offset=" + offset
				+ "&key=" + key + "&type=" + fetchTypeValue + "&categoryId=" + categoryId);
		request.setRequestListener(listener);
		// Stored before it is queued, so Logic holds the request from the moment it can start.
		Logic.getInstance().setLastSearchRequest(request);
		sendRequest(request, LDPriority.HIGH);
	}

	public void fetchArticleWithId(int articleId, LDDataRequestListener listener, LDPriority priority) {
		// The priority comes from the caller, so the same detail request can be queued ahead of
		// lists or behind them.
		LDRequest request = LDUtils.getRequestForUrl(Constants.URL_REST + "articles/" + articleId);
		request.setRequestListener(listener);
		sendRequest(request, priority);
	}

	//===========================================================================
	// images
	//===========================================================================

	/**
	 * The listener gets the image with id 0.
	 */
	public void fetchImageWithURL(String url, ImageResponseListener listener) {
		fetchImage(url, 0, listener);
	}

	public void fetchThumbnailImageWithIdAndSize(int imageId, ImageResponseListener listener, int width, int height) {
		// The image id is passed through so a listener handling several thumbnails can tell which
		// bitmap belongs to which request.
		fetchImage(Constants.URL_IMAGE(imageId, width, height), imageId, listener);
	}

	/**
	 * Fresh and cached data both decode to a bitmap and reach the listener the same way; an error
	 * reaches it as an IOException carrying the code and message.
	 */
	private void fetchImage(String url, final int imageId, final ImageResponseListener listener) {
		LDRequest request = LDUtils.getRequestForUrl(url);
		request.setRequestListener(new LDDataRequestListener(MainActivity.getInstance().getApplicationContext()) {
			@Override
			public void didFetchData(byte[] data) {
				listener.didFinishLoadingImage(ImageUtils.getBitmapFromBytes(data), imageId);
			}

			@Override
			public void didFetchCachedData(byte[] data, boolean isUpToDate) {
				listener.didFinishLoadingImage(ImageUtils.getBitmapFromBytes(data), imageId);
			}

			@Override
			public void didFetchDataWithError(int code, String message, String responseData) {
				listener.didFinishedWithError(new IOException("Error loading image, code: " + code + ", message: " + message));
			}
		});
		sendRequest(request, LDPriority.NORMAL);
	}

	//===========================================================================
	// initial data and advertisement
	//===========================================================================

	/**
	 * Loads categories, brands, review types, editors, rating classes and deactivated languages
	 * into the DataStore, then tells the listener. Only an answer from the server sets the last
	 * request date; a cached one is used as it is.
	 */
	public void fetchInitialData(final LDDataRequestListener listener) {
		LDRequest request = LDUtils.getRequestForUrl(Constants.URL_REST + "initial");
		request.setRequestListener(new LDDataRequestListener(MainActivity.getInstance().getApplicationContext()) {
			@Override
			public void didFetchData(byte[] data) {
				// The data is stored before the callback, so the listener already finds DataStore
				// filled.
				initialDataFetched(data);
				Logic.getInstance().setLastRequestDate(new Date());
				listener.didFetchData(data);
			}

			@Override
			public void didFetchCachedData(byte[] data, boolean isUpToDate) {
				initialDataFetched(data);
				// The caller hears didFetchData for cached data too, so it cannot tell a cached
				// answer from a fresh one.
				listener.didFetchData(data);
			}

			@Override
			public void didFetchDataWithError(int code, String message, String responseData) {
				LOG.error("Error loading initial data, code: " + code + ", message: " + message);
				listener.didFetchDataWithError(code, message, responseData);
			}
		});
		// VERY_HIGH, the same priority as the advertisement config.
		sendRequest(request, LDPriority.VERY_HIGH);
	}

	/**
	 * A key missing from the JSON leaves its field null, and that null is passed on to DataStore
	 * unchanged.
	 */
	private void initialDataFetched(byte[] data) {
		InitialData initialData = new Gson().fromJson(LDUtils.getStringFromBytes(data), InitialData.class);
		DataStore dataStore = DataStore.getInstance();
		dataStore.setReviewTypeList(initialData.reviewTypes);
		dataStore.setBrandList(initialData.brands);
		dataStore.setEditorList(initialData.editors);
		dataStore.setRatingClassList(initialData.ratingClasses);
		dataStore.setActivatedLanguages(initialData.deactivatedLanguages);
		// last, because it fills the side menu
		dataStore.setCategoryList(initialData.categories);
	}

	/**
	 * The caller's listener gets the raw bytes; AdvertisementService does its own parsing.
	 */
	public void fetchAdvertisementConfig(LDDataRequestListener listener) {
		LDRequest request = LDUtils.getRequestForUrl(Constants.URL_REST + "advertisement");
		request.setRequestListener(listener);
		sendRequest(request, LDPriority.VERY_HIGH);
	}

	//===========================================================================
	// tracking
	//===========================================================================

	/**
	 * The answer carries the id under which the server tracks this device.
	 */
	public void sendTrackingRegistrationWithDevice(DeviceRegister deviceRegister) {
		// Posts the DeviceRegister as a JSON body.
		LDRequest request = getJsonPostRequest(Constants.URL_REST + "tracking/device", deviceRegister);
		request.setRequestListener(new LDDataRequestListener(MainActivity.getInstance().getApplicationContext()) {
			@Override
			public void didFetchData(byte[] data) {
				// The answer holds the device id, which is kept in DataStore for the running app
				// and in SharedPreferencesService so that it survives a restart.
				Device device = new Gson().fromJson(LDUtils.getStringFromBytes(data), Device.class);
				LOG.info("TRACKING: device registered with id " + device.getId());
				DataStore.getInstance().setDivisionDeviceId(device.getId());
				SharedPreferencesService.setDivisionDeviceId(device.getId());
				// The check for unsent trackings runs only after the id has been stored.
				DataStore.getInstance().checkForUnsentTrackingData();
			}

			@Override
			public void didFetchDataWithError(int code, String message, String responseData) {
				// On error no id is stored and unsent trackings are not checked from here.
				LOG.error("Error registering device for tracking, code: " + code + ", message: " + message);
			}
		});
		sendRequest(request, LDPriority.NORMAL);
	}

	/**
	 * A sent tracking is removed from the local store, and the next unsent one follows.
	 */
	public void sendTracking(final Tracking tracking) {
		LDRequest request = getJsonPostRequest(Constants.URL_REST + "tracking", tracking);
		request.setRequestListener(new LDDataRequestListener(MainActivity.getInstance().getApplicationContext()) {
			@Override
			public void didFetchData(byte[] data) {
				// Removing it before the check keeps the check from finding this tracking again.
				DataStore.getInstance().removeTrackingFromDisk(tracking);
				DataStore.getInstance().checkForUnsentTrackingData();
			}

			@Override
			public void didFetchDataWithError(int code, String message, String responseData) {
				// On error the tracking stays on disk and the chain stops until something calls
				// checkForUnsentTrackingData again.
				LOG.error("Error sending tracking, code: " + code + ", message: " + message);
			}
		});
		// LOW, so trackings queue behind every other request this client sends.
		sendRequest(request, LDPriority.LOW);
	}
}
