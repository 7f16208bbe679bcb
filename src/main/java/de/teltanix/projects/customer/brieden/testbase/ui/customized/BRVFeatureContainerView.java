package de.teltanix.projects.customer.brieden.testbase.ui.customized;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.adapter.ArticleFeatureContainerAdapter;
import de.teltanix.projects.customer.brieden.testbase.domain.ArticleProduct;
import de.teltanix.projects.customer.brieden.testbase.domain.Product;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Cell container with features of an article
 * 
 * changes in class:
 * Implement toggle mechanismus for full view
 * Set title view for separated view in article fragment 
 *
 */
public class BRVFeatureContainerView extends LinearLayout {

	private Context mContext;
	
	private RelativeLayout list;
	
	private ArticleProduct mArticleProduct;
	private int listHeight = 0;
	private boolean mIsCollapsed;
	private View mTitleView;
	
	private static Logger LOG = LoggerFactory.getLogger("brieden.testbase");
	
	public BRVFeatureContainerView(Context context) {
		super(context);
		mContext = context;
	}
	
	public BRVFeatureContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	public void setArticleProduct(ArticleProduct articleProduct){
		
		this.mArticleProduct = articleProduct;
		
		layoutFeatureList();
		
	}
	
	/**
	 * Each call inflates the header and list again into this view, so setArticleProduct should be
	 * called only once per instance.
	 */
	private void layoutFeatureList(){
		
		LayoutInflater viewInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewInflater.inflate(R.layout.view_article_feature_container, this, true);
		
		// Store reference to title view
		mTitleView = findViewById(R.id.textView_featureContainer_header);
		
		if(mArticleProduct != null){
			
			Product prod = mArticleProduct.getProduct();
			
			if(prod != null && prod.getFeatures() != null && prod.getFeatures().size() > 0){
				
				// Get view components
				list = (RelativeLayout) findViewById(R.id.listView_featureContainer);
				
				// Layout
				ArticleFeatureContainerAdapter adapter = new ArticleFeatureContainerAdapter(mContext, prod.getFeatures());
				// The first getCount result is unused.
				adapter.getCount();
				for(int i = 0; i < adapter.getCount(); i++){
					
					View layout = adapter.getView(i, null, null);
					list.addView(layout);
					// Items get the odd ids 1, 3, 5 and so on, the separator after each the next even
					// id, since RelativeLayout takes id 0 for no anchor; each item after the first
					// is placed BELOW the separator before it.
					layout.setId(2 * i + 1);
					
					// Set relative layout params to view
					if(i > 0){
						
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.BELOW, 2 * i);
						

						layout.setLayoutParams(lp);
					}
					
					// Add separator, if view is not last view of list
					if(!(i == adapter.getCount()-1)){
						
						BRVContainerSeparator seperator = new BRVContainerSeparator(mContext);
						seperator.setId(2 * i + 2);
						// Set relative layout params to view; the separator sits below item i
						RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						lp.addRule(RelativeLayout.BELOW, 2 * i + 1);
						seperator.setLayoutParams(lp);
						
						list.addView(seperator);
					}
					
				}
				// The list starts hidden; toggleList shows it.
				list.setVisibility(View.GONE);
			}
			
			// Set even when there are no features, in which case list stays null and toggleList
			// only switches the indicator.
			mIsCollapsed = true;
		}
		else{
			// With no article product the whole container is hidden.
			setVisibility(View.GONE);
		}
		
	}
	
	public void toggleList(){
		
		ImageView indicator = (ImageView) findViewById(R.id.imageView_featureContainer_indicator);
		// The view is shown when it was collapsed, and the indicator switches to collapse, then
		// the flag flips, so two calls return to the start state.
		int visibilityList = mIsCollapsed ? View.VISIBLE : View.GONE;
		int visibilityIndicator = mIsCollapsed ? R.drawable.table_view_collapse_small : R.drawable.table_view_expand_small;
		
		if(list != null){
			list.setVisibility(visibilityList);
		}
		indicator.setImageResource(visibilityIndicator);
		
		mIsCollapsed = !mIsCollapsed;
		
	}
	
	public View getTitleView(){
		
		return mTitleView;
	}
}
