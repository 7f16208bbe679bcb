/*
 * Builds the detail screen for one article. The constructor stores the article as JSON in the
 * fragment arguments, onCreate restores it when the system rebuilds the fragment, and onCreateView
 * requests the full article by id at high priority. When the response arrives, articleFetched
 * hides MainActivity's progress dialog and fills the views, hiding every section whose data is
 * absent. Web views that received text are kept so the options menu can change their font size,
 * and the new size is saved in SharedPreferencesService. onResume and onPause start and end
 * article tracking, and any switch to another activity first tells Logic not to finish
 * MainActivity.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;

import de.teltanix.intern.ldhttp.wrapper.domain.LDDataRequestListener;
import de.teltanix.intern.ldhttp.wrapper.domain.LDPriority;
import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.adapter.BRVHorizontalScrollViewAdapter;
import de.teltanix.projects.customer.brieden.testbase.adapter.HorizontalScrollViewMultiArticleAdapter;
import de.teltanix.projects.customer.brieden.testbase.domain.Article;
import de.teltanix.projects.customer.brieden.testbase.domain.ArticleProduct;
import de.teltanix.projects.customer.brieden.testbase.domain.Editor;
import de.teltanix.projects.customer.brieden.testbase.domain.Image;
import de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService;
import de.teltanix.projects.customer.brieden.testbase.service.SharedPreferencesService;
import de.teltanix.projects.customer.brieden.testbase.service.TrackingService;
import de.teltanix.projects.customer.brieden.testbase.service.WebServiceClient;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVBaseFragment;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVEditorImageContainerView;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVFeatureContainerView;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVHorizontalImageScrollView;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVImageView;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVProductContainerView;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVRatingContainerView;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVTextView;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVWebView;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;
import de.teltanix.projects.customer.brieden.testbase.utils.LDUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one article: texts, images, product, features, ratings, editor and ad. The article passed
 * in only needs its id; the whole article is loaded when the view is created.
 */
public class ArticleDetailFragment extends BRVBaseFragment {

	/**
	 * Change of the text size per menu step.
	 */
	public static final int TEXT_SIZE_STEP = 2;

	/**
	 * Keys into the arguments bundle; the article is stored under its key as Gson JSON.
	 */
	private static final String ARGUMENT_ARTICLE = "article";
	private static final String ARGUMENT_MULTI_ARTICLE = "multiArticle";

	/**
	 * Starts as the article passed in; articleFetched replaces it with the full fetched article.
	 */
	private Article mArticle;
	private boolean mIsMultiArticle;

	/**
	 * Kept because articleFetched fills the views after onCreateView has already returned.
	 */
	private View mRootView;
	/**
	 * Holds only web views that received text, in the order introduction, text, conclusion;
	 * setTextSizeDelta resizes just these.
	 */
	private List<BRVWebView> mWebViews = new ArrayList<>();

	public ArticleDetailFragment() {
		// The system rebuilds the fragment through this constructor; the article then comes from
		// the arguments in onCreate.
		setHasOptionsMenu(true);
	}

	/**
	 * @param isMultiArticle true, if the fragment is a page of a multi article. Both values are
	 * also kept in the arguments, so a fragment rebuilt by the system gets them back.
	 */
	@SuppressLint("ValidFragment")
	public ArticleDetailFragment(Article article, boolean isMultiArticle) {
		mArticle = article;
		mIsMultiArticle = isMultiArticle;
		setHasOptionsMenu(true);
		Bundle arguments = new Bundle();
		// The JSON is a snapshot taken at construction; later changes to the object are not
		// reflected in the arguments.
		arguments.putString(ARGUMENT_ARTICLE, new Gson().toJson(article));
		arguments.putBoolean(ARGUMENT_MULTI_ARTICLE, isMultiArticle);
		setArguments(arguments);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null only after the empty constructor, that is, when the system recreated the fragment.
		if (mArticle == null) {
			mArticle = new Gson().fromJson(getArguments().getString(ARGUMENT_ARTICLE), Article.class);
			mIsMultiArticle = getArguments().getBoolean(ARGUMENT_MULTI_ARTICLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mRootView = inflater.inflate(R.layout.fragment_article_detail, container, false);

		// The request is sent every time the view is built; until the response arrives the views
		// show only the inflated layout.
		WebServiceClient.getInstance().fetchArticleWithId(mArticle.getId(), new LDDataRequestListener(getActivity().getApplicationContext()) {
			@Override
			public void didFetchData(byte[] data) {
				articleFetched(data);
			}

			@Override
			public void didFetchCachedData(byte[] data, boolean isUpToDate) {
				articleFetched(data);
			}

			@Override
			public void didFetchDataWithError(int code, String message, String responseData) {
				LOG.error("Error loading article, code: " + code + ", message: " + message);
				// Hides the dialog that Workflow.showArticleDetail opened.
				MainActivity.getInstance().hideProgressDialog();
				Toast.makeText(MainActivity.getInstance(), R.string.article_detail_loading_error, Toast.LENGTH_LONG).show();
			}
		}, LDPriority.HIGH);

		return mRootView;
	}

	private void articleFetched(byte[] data) {
		// Hidden before the activity check, so the dialog closes even when the fragment is no
		// longer attached.
		MainActivity.getInstance().hideProgressDialog();
		// the user may have left the article meanwhile
		if (getActivity() == null) {
			return;
		}
		// Later menu actions such as share read the fetched article rather than the one passed in.
		mArticle = new Gson().fromJson(LDUtils.getStringFromBytes(data), Article.class);
		showArticle();
	}

	/**
	 * Must run once, after mRootView is inflated: the editor view is appended with addView and web
	 * views are added to mWebViews, so a second call would add them again.
	 */
	private void showArticle() {
		((BRVTextView) mRootView.findViewById(R.id.article_detail_head1)).setHTMLText(mArticle.getHead1());
		((BRVTextView) mRootView.findViewById(R.id.article_detail_name)).setHTMLText(mArticle.getName());

		BRVImageView imageView = (BRVImageView) mRootView.findViewById(R.id.article_detail_image);
		imageView.setShowDefaultImage(true);
		if (mArticle.getImage() != null) {
			// Both branches use the same fixed size from Constants.
			imageView.setImageId(mArticle.getImage().getId(), Constants.IMAGE_WIDTH, Constants.IMAGE_HEIGHT);
		} else {
			imageView.setNoImage(Constants.IMAGE_WIDTH, Constants.IMAGE_HEIGHT);
		}

		// Only the introduction is rendered bold.
		showHtml(R.id.article_detail_introduction, mArticle.getIntroduction(), true);
		showHtml(R.id.article_detail_text, mArticle.getText(), false);
		showHtml(R.id.article_detail_conclusion, mArticle.getConclusion(), false);

		showImages();
		showMultiArticles();
		showProduct();

		// The editor is looked up in the DataStore by the article's editor id; if none is found,
		// no editor view is added.
		Editor editor = DataStore.getInstance().getEditorForId(mArticle.getEditorId());
		if (editor != null) {
			((LinearLayout) mRootView.findViewById(R.id.image_container_editor)).addView(new BRVEditorImageContainerView(getActivity(), editor));
		}

		View amazonView = mRootView.findViewById(R.id.article_detail_amazonContainer);
		// A null or empty code hides the store link.
		if (mArticle.getAmazonCode() != null && mArticle.getAmazonCode().length() > 0) {
			amazonView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The code is appended to the product URL, and the view is opened through
					// startOtherActivity so MainActivity is not finished.
					startOtherActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constants.URL_AMAZON_PRODUCT + mArticle.getAmazonCode())));
				}
			});
		} else {
			amazonView.setVisibility(View.GONE);
		}
	}

	/**
	 * Font size is the layout's normal size plus the saved delta; e.g. a normal size of 16 and a
	 * delta of 4 give 20. Empty text hides the view and keeps it out of mWebViews.
	 */
	private void showHtml(int webViewId, String html, boolean bold) {
		BRVWebView webView = (BRVWebView) mRootView.findViewById(webViewId);
		if (html != null && html.length() > 0) {
			webView.setCustomHtmlText(html, getResources().getInteger(R.integer.articleDetail_font_normal) + SharedPreferencesService.getTextSizeDelta(), bold);
			mWebViews.add(webView);
		} else {
			webView.setVisibility(View.GONE);
		}
	}

	/**
	 * The strip of the article's images; a tap opens the gallery on the tapped image.
	 */
	private void showImages() {
		BRVHorizontalImageScrollView imageScrollView = (BRVHorizontalImageScrollView) mRootView.findViewById(R.id.articleDetail_imageScrollView);
		if (mArticle.getImages() == null || mArticle.getImages().isEmpty()) {
			imageScrollView.setVisibility(View.GONE);
			return;
		}

		// Three parallel lists, indexed like the images, so a tapped position selects the same
		// image in the gallery.
		final List<String> thumbnailUrls = new ArrayList<>();
		final List<String> imageUrls = new ArrayList<>();
		final List<String> captions = new ArrayList<>();
		for (Image image : mArticle.getImages()) {
			thumbnailUrls.add(Constants.URL_IMAGE(image.getId(), Constants.IMAGE_GALLERY_THUMBNAIL_WIDTH, Constants.IMAGE_GALLERY_THUMBNAIL_HEIGHT));
			imageUrls.add(Constants.URL_IMAGE(image.getId(), Constants.IMAGE_WIDTH, Constants.IMAGE_HEIGHT));
			// A null caption becomes an empty string.
			captions.add((image.getCaption() != null) ? image.getCaption() : "");
		}

		imageScrollView.setAdapter(new BRVHorizontalScrollViewAdapter(thumbnailUrls, getActivity()));
		imageScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// MainActivity stays while the gallery is shown
				Logic.getInstance().setShouldFinishActivity(false);
				// The gallery must be initialised with the lists before it is shown at the tapped
				// position.
				ImageGalleryService.getInstance().initImageGallery(imageUrls, thumbnailUrls, captions, getActivity());
				ImageGalleryService.getInstance().showImageGallery(position);
			}
		});
	}

	/**
	 * On a page of a multi article, the strip of the multi article's other articles; a tap turns
	 * to the tapped article.
	 */
	private void showMultiArticles() {
		BRVHorizontalImageScrollView multiArticleScrollView = (BRVHorizontalImageScrollView) mRootView.findViewById(R.id.articleDetail_MultiArticle_ScrollView);
		if (!mIsMultiArticle) {
			multiArticleScrollView.setVisibility(View.GONE);
			return;
		}

		// The strip lists the DataStore's current multi article, not a list held by this fragment.
		final HorizontalScrollViewMultiArticleAdapter adapter = new HorizontalScrollViewMultiArticleAdapter(getActivity(), DataStore.getInstance().getCurrentMultiArticle());
		multiArticleScrollView.setAdapter(adapter);
		multiArticleScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The adapter's item id serves as the page index in the pager of the
				// MultiArticleDetailFragment that Logic holds.
				Logic.getInstance().getMultiArticleDetailFragment().getViewPager().setCurrentItem((int) adapter.getItemId(position));
			}
		});
	}

	/**
	 * Product, features and ratings of the article's first product; the headers of features and
	 * ratings fold them in and out.
	 */
	private void showProduct() {
		BRVProductContainerView productView = (BRVProductContainerView) mRootView.findViewById(R.id.article_detail_productContainer);
		final BRVFeatureContainerView featureView = (BRVFeatureContainerView) mRootView.findViewById(R.id.article_detail_featureContainer);
		final BRVRatingContainerView ratingView = (BRVRatingContainerView) mRootView.findViewById(R.id.article_detail_ratingContainer);

		// Without a product, all three sections are hidden.
		if (mArticle.getArticleProducts() == null || mArticle.getArticleProducts().isEmpty()) {
			productView.setVisibility(View.GONE);
			featureView.setVisibility(View.GONE);
			ratingView.setVisibility(View.GONE);
			return;
		}

		// Only the first product is shown; any further products are ignored.
		ArticleProduct articleProduct = mArticle.getArticleProducts().get(0);
		productView.setProductDescription(articleProduct.getProduct().getName());
		productView.setArticleProduct(articleProduct);

		// Features are hidden when the list is null or empty.
		if (articleProduct.getProduct().getFeatures() != null && !articleProduct.getProduct().getFeatures().isEmpty()) {
			featureView.setArticleProduct(articleProduct);
			featureView.getTitleView().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					featureView.toggleList();
				}
			});
		} else {
			featureView.setVisibility(View.GONE);
		}

		// Ratings are shown for every product that reaches this point.
		ratingView.setArticleProduct(articleProduct);
		ratingView.getTitleView().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ratingView.toggleList();
			}
		});
	}

	/**
	 * Starts an activity that covers MainActivity, which stays meanwhile.
	 */
	private void startOtherActivity(Intent intent) {
		// Set before startActivity, so the flag is already in place when MainActivity leaves the
		// foreground.
		Logic.getInstance().setShouldFinishActivity(false);
		startActivity(intent);
	}

	@Override
	public void onResume() {
		super.onResume();
		Logic.getInstance().setCurrentFragment(this);
		// Paired with the end call in onPause; the id is known from construction or from the
		// arguments, so tracking works before the fetch completes.
		TrackingService.getInstance().startArticleTrackWithArticleId(mArticle.getId());
	}

	@Override
	public void onPause() {
		super.onPause();
		TrackingService.getInstance().endArticleTrackWithArticleId(mArticle.getId());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_article_detail, menu);
		super.onCreateOptionsMenu(menu, inflater);
		// home leads back instead of opening the side menu
		MainActivity.getInstance().getDrawerToggle().setDrawerIndicatorEnabled(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.action_detail_share:
				share();
				return true;
			case R.id.action_detail_text_size_larger:
				// Each step adds or removes 2 from the saved delta; e.g. from 0, larger twice
				// gives 4 and then smaller once gives 2.
				setTextSizeDelta(SharedPreferencesService.getTextSizeDelta() + TEXT_SIZE_STEP);
				return true;
			case R.id.action_detail_text_size_normal:
				// Normal resets the delta to 0.
				setTextSizeDelta(0);
				return true;
			case R.id.action_detail_text_size_smaller:
				setTextSizeDelta(SharedPreferencesService.getTextSizeDelta() - TEXT_SIZE_STEP);
				return true;
			default:
				return super.onOptionsItemSelected(menuItem);
		}
	}

	private void setTextSizeDelta(int textSizeDelta) {
		// Saved first, so web views built later through showHtml, on this or any other article,
		// start at the new size.
		SharedPreferencesService.setTextSizeDelta(textSizeDelta);
		for (BRVWebView webView : mWebViews) {
			webView.changeFontSizeTo(getResources().getInteger(R.integer.articleDetail_font_normal) + textSizeDelta);
		}
	}

	private void share() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_mail_subject));
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_mail_body_header) + "\n\n" + mArticle.getHead1() + "\n"
				+ mArticle.getName() + "\n\n" + getString(R.string.share_mail_body_footer));
		// The chooser also goes through startOtherActivity, so MainActivity stays while the user
		// shares.
		startOtherActivity(Intent.createChooser(intent, getString(R.string.menu_share)));
	}
}
