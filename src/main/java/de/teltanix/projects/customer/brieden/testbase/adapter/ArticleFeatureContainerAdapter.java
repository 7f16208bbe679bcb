/*
 * Feeds a ListView from a flat list of Feature rows using three row layouts. A row with parentId
 * other than -1 is a child. A row with parentId -1 is a parent when it has a value and a parent
 * head when its value is null or empty. getItemViewType and getView apply the same rule, so a
 * recycled view always matches its row's layout. Child rows get fixed widths for key and value,
 * and value markup is turned into symbols before being set as HTML.
 */
package de.teltanix.projects.customer.brieden.testbase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.domain.Feature;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVTextView;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ArticleFeatureContainerAdapter extends BaseAdapter
{
	private List<Feature> mFeatures;
	private Context       mContext;

	private LinearLayout.LayoutParams leftLayout;
	private LinearLayout.LayoutParams rightLayout;

	private static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

	public ArticleFeatureContainerAdapter(Context context, List<Feature> data)
	{
		mFeatures = data;
		mContext = context;
		// Computed once from Constants.DISPLAY_WIDTH. For example, 1080 px gives 378 for the key
		// and 594 for the value. These same two LayoutParams objects are set on every child row.
		leftLayout = new LinearLayout.LayoutParams((int)(Constants.DISPLAY_WIDTH * 0.35),
												   ViewGroup.LayoutParams.WRAP_CONTENT);
		rightLayout = new LinearLayout.LayoutParams((int)(Constants.DISPLAY_WIDTH * 0.55),
													ViewGroup.LayoutParams.WRAP_CONTENT);

	}

	@Override
	public int getCount()
	{
		return mFeatures.size();
	}

	@Override
	public Object getItem(int i)
	{
		return mFeatures.get(i);
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public int getViewTypeCount()
	{
		return 3; // child, parent, parent head
	}

	@Override
	public int getItemViewType(int i)
	{
		Feature feature = mFeatures.get(i);
		// For example, parentId 3 gives 0, parentId -1 with value "" gives 2, and parentId -1 with
		// value "Steel" gives 1. This must match the layout chosen in getView.
		if(feature.getParentId() != -1)
		{
			return 0;
		}
		return (feature.getValue() == null || feature.getValue().length() == 0) ? 2 : 1;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{
		Feature feature = mFeatures.get(i);
		String key = feature.getName();
		String value = feature.getValue();

		if(value != null)
		{
			if(value.length() > 0)
			{
				// replaceAll takes a regex, but these patterns contain no special characters, so
				// each tag is matched literally.
				value = value.replaceAll("<av/>", " ✅ ")
						.replaceAll("<nav/>", " ⛔ ");
			}
		}

		if(view == null)
		{
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			int resId = R.layout.cell_container_base_child;
			if(feature.getParentId() == -1)
			{
				resId = R.layout.cell_container_base_parent;

				if(feature.getValue() == null || feature.getValue().length() == 0)
				{
					resId = R.layout.cell_container_base_parent_head;
				}
			}
			// The view types keep the layouts apart, so a recycled view always has this row type.
			view = inflater.inflate(resId, null);
		}

		BRVTextView title = (BRVTextView)view.findViewById(R.id.textView_container_base_key);
		title.setHTMLText(key);

		// Only child rows get the narrowed key width; parent layouts keep their own params.
		if(feature.getParentId() != -1)
		{
			title.setLayoutParams(this.leftLayout);
		}

		// With no value, only the title is set; a recycled row's value view is emptied.
		if(feature.getValue() == null || feature.getValue().length() == 0)
		{
			BRVTextView oldValue = (BRVTextView)view.findViewById(R.id.textView_container_base_value);
			// findViewById returns null when the inflated layout has no value view, so the reset
			// is skipped then.
			if(oldValue != null)
			{
				oldValue.setHTMLText("");
			}
			return view;
		}

		BRVTextView brvTextView = (BRVTextView)view.findViewById(R.id.textView_container_base_value);
		brvTextView.setHTMLText(value);

		// Child rows also get the fixed value width next to the key.
		if(feature.getParentId() != -1)
		{
			brvTextView.setLayoutParams(this.rightLayout);
		}

		return view;
	}
}
