/*
 * Shows each entry of a string map as a key/value row in the child cell layout. The keys are
 * copied into an array once, so row order follows HashMap iteration, not insertion.
 */
package de.teltanix.projects.customer.brieden.testbase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVTextView;

import java.util.HashMap;

public class ArticleKeyValueContainerAdapter extends BaseAdapter
{
	private HashMap<String, String> mData;
	private String[]                mKeys;
	private Context                 mContext;

	public ArticleKeyValueContainerAdapter(Context context, HashMap<String, String> data)
	{
		mData = data;
		// The map must stay unchanged after construction, because getCount reads the live map size
		// while rows index this snapshot.
		mKeys = mData.keySet()
					 .toArray(new String[data.size()]);
		mContext = context;
	}

	@Override
	public int getCount()
	{
		return mData.size();
	}

	@Override
	public Object getItem(int i)
	{
		return mData.get(mKeys[i]);
	}

	@Override
	public long getItemId(int i)
	{
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup)
	{
		String key = mKeys[i];
		// Values must be non-null, because toString on a null value throws NullPointerException.
		String value = getItem(i)
			.toString();

		if(view == null)
		{
			LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(R.layout.cell_container_base_child, null);
		}

		BRVTextView title = (BRVTextView)view.findViewById(R.id.textView_container_base_key);
		BRVTextView brvTextView = (BRVTextView)view.findViewById(R.id.textView_container_base_value);

		title.setHTMLText(key);
		brvTextView.setHTMLText(value);

		return view;
	}
}
