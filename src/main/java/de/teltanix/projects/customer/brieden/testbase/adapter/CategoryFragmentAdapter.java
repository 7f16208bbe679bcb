/*
 * Pages through a list of categories with a state-saving pager adapter. It builds a detail
 * fragment from each category's id and titles each page with the category's name.
 */
package de.teltanix.projects.customer.brieden.testbase.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import de.teltanix.projects.customer.brieden.testbase.domain.Category;
import de.teltanix.projects.customer.brieden.testbase.ui.CategoryDetailFragment;

import java.util.List;

public class CategoryFragmentAdapter extends FragmentStatePagerAdapter {

    List<Category> mCategories;

    public CategoryFragmentAdapter(FragmentManager fragmentManager, List<Category> categories) {
        super(fragmentManager);

        mCategories = categories;
    }

    @Override
    public Fragment getItem(int i) {

        Category currentCategory = mCategories.get(i);
        // A new fragment is built on each request, because FragmentStatePagerAdapter may drop
        // pages that scroll away and keeps only their saved state.
        return new CategoryDetailFragment(currentCategory.getId());
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return mCategories.get(position).getName();
    }

    @Override
    public int getCount() {
        return mCategories.size();
    }
}
