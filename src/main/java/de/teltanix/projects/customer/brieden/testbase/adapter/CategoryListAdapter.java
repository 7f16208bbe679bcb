/*
 * Shows a caller-supplied list of categories in a list view, one text cell per category name. The
 * list is held by reference, so the caller's later changes are what getCount and getView see.
 */
package de.teltanix.projects.customer.brieden.testbase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.domain.Category;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVTextView;

import java.util.List;

public class CategoryListAdapter extends BaseAdapter {

    private List<Category> mCategories;
    private Context mContext;


    public CategoryListAdapter(Context context, List<Category> categories) {

        mCategories = categories;
        mContext = context;
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }

    @Override
    public Object getItem(int i) {
        return mCategories.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The ID is just the position, so it identifies a row slot rather than a particular
        // category.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A view is inflated only when the list view has no recycled one to offer.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.cell_catgegory_detail, null);
        }

        Category currentCategory = mCategories.get(i);

        BRVTextView title = (BRVTextView) view.findViewById(R.id.textView_category_detail);
        // The name is set on every call, so a reused cell never shows the text of the row it came
        // from.
        title.setHTMLText(currentCategory.getName());

        return view;
    }
}
