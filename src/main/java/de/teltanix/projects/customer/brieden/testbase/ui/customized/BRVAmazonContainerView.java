/*
 * Linear layout used as the container for Amazon links, which fills itself from the
 * view_article_amazon_container layout when it is built from XML.
 */
package de.teltanix.projects.customer.brieden.testbase.ui.customized;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import de.teltanix.projects.customer.brieden.testbase.R;

/**
 * Container for amazon links
 *
 */
public class BRVAmazonContainerView extends LinearLayout {

	private Context mContext;
	
	public static final int AMAZON_CODE_LENGTH = 10;
	
	
	/**
	 * This code-only constructor, unlike the XML one, inflates no layout, so the view starts
	 * empty.
	 */
	public BRVAmazonContainerView(Context context) {
		super(context);
		mContext = context;
	}
	
	public BRVAmazonContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		LayoutInflater viewInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewInflater.inflate(R.layout.view_article_amazon_container, this, true);
	}
}
