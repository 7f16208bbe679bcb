/*
 * Shows a product's description title and a key-value list of price, brand and website inside an
 * inflated container layout. The two-argument constructor inflates view_article_product_container
 * into this view, and the setters then look up its child views by id, so they need that layout to
 * be in place. setArticleProduct gathers the rows into a map, hands the map to
 * ArticleKeyValueContainerAdapter, and adds each row view the adapter returns, with a separator
 * between rows, to the inner LinearLayout.
 */
package de.teltanix.projects.customer.brieden.testbase.ui.customized;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.adapter.ArticleKeyValueContainerAdapter;
import de.teltanix.projects.customer.brieden.testbase.domain.ArticleProduct;
import de.teltanix.projects.customer.brieden.testbase.domain.Brand;
import de.teltanix.projects.customer.brieden.testbase.domain.Product;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.HashMap;

public class BRVProductContainerView extends LinearLayout {

	/**
	 * Kept for creating the adapter and the separator views in setArticleProduct.
	 */
	private Context mContext;

	public BRVProductContainerView(Context context) {
		super(context);
		mContext = context;
	}

	public BRVProductContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;

		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE );
		// attachToRoot true puts the inflated children directly under this LinearLayout, which is
		// what lets findViewById in the setters reach them.
		layoutInflater.inflate( R.layout.view_article_product_container, this, true);
	}

	public void setProductDescription(String productDescription) {
		BRVTextView title = (BRVTextView) findViewById( R.id.textView_productContainer_title );
		title.setHTMLText( productDescription );
	}

	public void setArticleProduct(ArticleProduct articleProduct) {
		Product product = articleProduct.getProduct();
		if( product != null ) {
			HashMap<String, String> elements = new HashMap<String, String>();

			// The price row is left out entirely when isHifitestInternational is true; the brand
			// rows are not affected by this check.
			if( ! Logic.getInstance().isHifitestInternational() ) {
				if( product.getPrice() > 0 ) {
					DecimalFormatSymbols otherSymbols = DecimalFormatSymbols.getInstance();
					otherSymbols.setDecimalSeparator( '.' ); // force '.' as decimal separator
					// Formatting and then parsing rounds the price to at most two decimals and
					// drops trailing zeros: 19.999 formats as "20" and parses back to Long 20,
					// while 12.5 stays "12.5" and parses to Double 12.5. The forced '.' keeps
					// format and parse in agreement whatever the default locale is.
					DecimalFormat df = new DecimalFormat( "#.##", otherSymbols );

					Number number = null;
					try {
						number = df.parse( df.format( product.getPrice() ) );
					} catch( ParseException e ) {
						e.printStackTrace();
					}

					if( number != null ) {
						elements.put( getResources().getString( R.string.article_detail_price ),
								number.toString() + " " + getResources().getString(
										R.string.article_detail_currency ) );
					}
				}
			}

			// The brand and website rows each appear only if the DataStore lookup returns a brand
			// with that field set.
			if( product.getBrandId() > 0 ) {
				Brand brand = null;
				if( product != null && product.getBrandId() > 0 ) {
					brand = DataStore.getInstance().getBrandForId( product.getBrandId() );
				}
				if( brand != null && brand.getName() != null ) {
					elements.put( getResources().getString( R.string.article_detail_brand ),
							brand.getName() );
				}
				if( brand != null && brand.getWebsite() != null ) {
					elements.put( getResources().getString( R.string.article_detail_website ),
							brand.getWebsite() );
				}
			}

			LinearLayout list = (LinearLayout) findViewById( R.id.listView_productContainer );

			ArticleKeyValueContainerAdapter adapter = new ArticleKeyValueContainerAdapter(
					mContext, elements );

			// With three rows this adds row, separator, row, separator, row: five children, with
			// no separator after the last row.
			for( int i = 0; i < adapter.getCount(); i++ ) {
				// Add the view to list
				View v = adapter.getView( i, null, null );
				list.addView( v );
				// Add a separator
				if( i != adapter.getCount() - 1 ) {
					BRVContainerSeparator sep = new BRVContainerSeparator( mContext );
					list.addView( sep );
				}
			}
		}
	}
}
