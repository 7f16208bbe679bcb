/*
 * Backs an expandable side menu whose groups are the given string keys. Each key is turned into
 * display text by looking it up as a string resource name. Only the "menu_categories" group has
 * children, one row per category name. The category list starts empty and is replaced through
 * setMainCategories, which also refreshes the list view. getChild returns null, so a child row's
 * data is reached only through the adapter's category list.
 */
package de.teltanix.projects.customer.brieden.testbase.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.domain.Category;
import de.teltanix.projects.customer.brieden.testbase.service.SharedPreferencesService;
import de.teltanix.projects.customer.brieden.testbase.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class SideMenuAdapter extends BaseExpandableListAdapter {
	private String[] mSideMenuItems;
	private Context mContext;
	private List<Category> mMainCategories;

	/**
	 * The category list starts empty, so "menu_categories" reports zero children until
	 * setMainCategories is called.
	 */
	public SideMenuAdapter(Context context, String[] sideMenuItems) {
		super();
		this.mSideMenuItems = sideMenuItems;
		this.mContext = context;
		mMainCategories = new ArrayList<Category>();
	}

	@Override
	public int getGroupCount() {
		return mSideMenuItems.length;
	}

	@Override
	public int getChildrenCount(int position) {
		int result = 0;
		String menuItemKey = mSideMenuItems[position];
		// setMainCategories may store null, which is treated here as zero children. Any other key
		// never has children.
		if (mMainCategories != null && "menu_categories".equals(menuItemKey)) {
			result = mMainCategories.size();
		}
		return result;
	}

	@Override
	public Object getGroup(int position) {
		return mSideMenuItems[position];
	}

	@Override
	public Object getChild(int parentPosition, int childPosition) {
		return null;
	}

	@Override
	public long getGroupId(int position) {
		return position;
	}

	@Override
	public long getChildId(int parentPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
		// A recycled row is reused as it is, and a new one is inflated only when none is passed
		// in.
		if (view == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(R.layout.cell_side_menu_parent, null);
		}
		TextView currentTextView = (TextView) view
				.findViewById(R.id.textView_side_menu);
		currentTextView.setMaxLines(1);
		currentTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// The language is named in its own locale. For example, a stored code "de" gives the title
		// followed by " (Deutsch)".
		if (mSideMenuItems[i].equals("menu_language")) {
			currentTextView.setText(StringUtils.getStringResourceById(R.string.settings_language_title) + " (" + new Locale(SharedPreferencesService.getAppLanguage()).getDisplayName(new Locale(SharedPreferencesService.getAppLanguage())) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		} else {
			// Every other key is used directly as a string resource name.
			currentTextView.setText(StringUtils
					.getStringResourceByName(mSideMenuItems[i]));
		}

		return view;
	}

	@Override
	public View getChildView(int parentPosition, int childPosition, boolean b,
			View view, ViewGroup parent) {
		if (view == null) {
			LayoutInflater mInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = mInflater.inflate(R.layout.cell_side_menu_child, null);
		}
		TextView currentTextView = (TextView) view
				.findViewById(R.id.textView_side_menu);
		// Falls back to blank text when the category list is null.
		String categoryName = ""; //$NON-NLS-1$
		if (mMainCategories != null) {
			categoryName = mMainCategories.get(childPosition).getName();
		}
		currentTextView.setText(categoryName);
		return view;
	}

	@Override
	public boolean isChildSelectable(int parentPosition, int childPosition) {
		return true;
	}

	/**
	 * Stores the caller's list itself and notifies the view so that group child counts and rows
	 * are rebuilt.
	 */
	public void setMainCategories(List<Category> mMainCategories) {
		this.mMainCategories = mMainCategories;
		notifyDataSetChanged();
	}
}
