/*
 * Shows an article's overall star rating, its rating class and a collapsible list of individual
 * ratings inside an inflated container layout. The two-argument constructor inflates
 * view_article_rating_container and keeps the header view. setArticleProduct then fills or hides
 * the child views according to what the ArticleProduct holds. toggleList flips the list and its
 * summary views between visible and gone using the mIsCollapsed flag, and destroy clears the rows
 * that setArticleProduct built.
 */
package de.teltanix.projects.customer.brieden.testbase.ui.customized;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.adapter.ArticleRatingContainerAdapter;
import de.teltanix.projects.customer.brieden.testbase.domain.ArticleProduct;
import de.teltanix.projects.customer.brieden.testbase.domain.Product;
import de.teltanix.projects.customer.brieden.testbase.domain.RatingClass;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;

public class BRVRatingContainerView extends LinearLayout {

	/**
	 * Set only when setArticleProduct finds ratings, so it stays null otherwise; destroy handles
	 * both cases.
	 */
	private LinearLayout mList;
	private ArticleRatingContainerAdapter mAdapter;
	private Context mContext;
	/**
	 * Starts false, so the first toggleList call hides the content and each later call reverses
	 * the previous one.
	 */
	private boolean mIsCollapsed;
	/**
	 * Header view found in the two-argument constructor; with the one-argument constructor nothing
	 * is inflated and getTitleView returns null.
	 */
	private View mTitleView;

	public BRVRatingContainerView(Context context) {
		super(context);
		mContext = context;
	}

	public BRVRatingContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE );
		layoutInflater.inflate( R.layout.view_article_rating_container, this, true );

		mTitleView = findViewById( R.id.textView_ratingContainer_header );
	}

	public void setArticleProduct(ArticleProduct articleProduct) {
		BRVRatingStarView overall_rating_stars = (BRVRatingStarView) findViewById(
				R.id.textView_ratingContainer_overall_rating_stars );
		BRVTextView rating_class = (BRVTextView) findViewById(
				R.id.textView_ratingContainer_rating_class );
		TextView rating_title = (TextView) findViewById(
				R.id.textView_ratingContainer_overall_title );

		// A missing or empty score hides the stars, the overall title and the header together.
		if( articleProduct.getRatingScore() != null && articleProduct.getRatingScore()
				.length() > 0 ) {
			// Comma decimals are turned into dots, so "4,5" parses as 4.5. Text that is still not
			// a number after that makes parseFloat throw NumberFormatException.
			Float ratings_stars =
					Float.parseFloat( (articleProduct.getRatingScore() != null) ?
							articleProduct.getRatingScore().replaceAll( ",", "." ) : "0.0" );
			overall_rating_stars.setRatingStars( ratings_stars,
					BRVRatingStarView.StarSize.STAR_SIZE_BIG );
		} else {
			overall_rating_stars.setVisibility( GONE );
			rating_title.setVisibility( GONE );
			mTitleView.setVisibility( GONE );
		}

		Product product = articleProduct.getProduct();
		// The list is built only when the product exists and holds at least one rating. Otherwise
		// the list view is hidden and the rating class label keeps whatever the layout defines.
		if( product != null && articleProduct.getRatings() != null && articleProduct.getRatings()
				.size() > 0 ) {

			// A rating class id of zero or below means there is none, so the class label is
			// hidden.
			if( product.getRatingClassId() > 0 ) {
				RatingClass ratingClass = DataStore.getInstance()
						.getRatingClassForId( product.getRatingClassId() );
				rating_class.setHTMLText( ratingClass.getName() );
			} else {
				rating_class.setVisibility( GONE );
			}

			mList = (LinearLayout) findViewById( R.id.listView_ratingContainer );

			mAdapter = new ArticleRatingContainerAdapter( mContext, articleProduct.getRatings() );

			// Rows are appended with a separator only between neighbours; for example, two ratings
			// give row, separator, row.
			for( int i = 0; i < mAdapter.getCount(); i++ ) {
				// Add the view to list
				View v = mAdapter.getView( i, null, null );
				mList.addView( v );
				// Add a separator
				if( i != mAdapter.getCount() - 1 ) {
					BRVContainerSeparator sep = new BRVContainerSeparator( mContext );
					mList.addView( sep );
				}
			}
		} else {
			LinearLayout list = (LinearLayout) findViewById( R.id.listView_ratingContainer );
			list.setVisibility( GONE );
		}
	}

	public void toggleList() {

		View list = findViewById( R.id.listView_ratingContainer );
		View title = findViewById( R.id.textView_ratingContainer_overall_title );
		View stars = findViewById( R.id.textView_ratingContainer_overall_rating_stars );
		View ratingClass = findViewById( R.id.textView_ratingContainer_rating_class );
		ImageView
				indicatorImage =
				(ImageView) findViewById( R.id.imageView_ratingContainer_indicator );

		// While collapsed, the views are made visible and the collapse icon is shown; while
		// expanded, they are made gone and the expand icon is shown. The flag is flipped last so
		// that it then describes the new state.
		int expand = mIsCollapsed ? VISIBLE : GONE;
		int imageResource =
				mIsCollapsed ? R.drawable.table_view_collapse_small :
						R.drawable.table_view_expand_small;

		list.setVisibility( expand );
		title.setVisibility( expand );
		stars.setVisibility( expand );
		ratingClass.setVisibility( expand );

		indicatorImage.setImageResource( imageResource );

		mIsCollapsed = ! mIsCollapsed;
	}

	public View getTitleView() {
		return mTitleView;
	}

	/**
	 * Removes the rating rows and drops the list and adapter references; when no list was built it
	 * only clears the references.
	 */
	public void destroy() {
		if( mList != null ) {
			mList.removeAllViews();
		}
		mList = null;
		mAdapter = null;
	}
}
