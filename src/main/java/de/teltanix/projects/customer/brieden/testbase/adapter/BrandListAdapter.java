/*
 * Feeds a list view with the brands held in the shared DataStore. Every method reads the store's
 * current brand list instead of keeping a copy, so the row count and contents follow whatever the
 * store holds when the view asks. Each row shows the brand's name and its article count, with a
 * singular or plural label.
 */
package de.teltanix.projects.customer.brieden.testbase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.domain.Brand;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVTextView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrandListAdapter extends BaseAdapter {

    private static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

    private Context mContext;

    public BrandListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getCount() {
        return DataStore.getInstance().getBrandList().size();
    }

    @Override
    public Object getItem(int i) {

        return DataStore.getInstance().getBrandList().get(i);
    }

    @Override
    public long getItemId(int i) {
        Brand brand = DataStore.getInstance().getBrandList().get(i);
        // The row ID is the brand's own id rather than its position in the list.
        return brand.getId();
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        Brand brand = DataStore.getInstance().getBrandList().get(i);

        // A recycled row is reused as is, and only a missing row is inflated from the cell layout.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.cell_brand_list, null);
        }

        // get all the cell related objects
        BRVTextView title = (BRVTextView) view.findViewById(R.id.brand_list_title_textView);
        BRVTextView count = (BRVTextView) view.findViewById(R.id.brand_list_count_textView);

        title.setHTMLText(brand.getName());
        // For an article count of 3 this yields "(3 " plus the plural string plus ")". Counts of 1
        // or 0 take the singular string, because only values above 1 select the plural.
        count.setHTMLText("(" + brand.getArticleCount() + " " + ((brand.getArticleCount() > 1) ? mContext.getResources().getString(R.string.brands_cell_count) : mContext.getResources().getString(R.string.brands_cell_count_single)) + ")");
        // Both colours are set on every call, so a recycled row never keeps colours from an
        // earlier use.
        title.setTextColor(mContext.getResources().getColor(android.R.color.black));
        count.setTextColor(mContext.getResources().getColor(R.color.light_gray));

        return view;
    }
}
