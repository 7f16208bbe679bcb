/*
 * Shows the main categories as swipeable pages in a ViewPager, mirrored by one action bar tab per
 * category. The tab listener moves the pager and the page listener selects the tab. Both store the
 * current index in Logic, so swiping and tapping stay in step. setSelectedTab chooses the starting
 * page before the view is built, and onStop takes the tabs away again.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import android.app.ActionBar;
import android.app.ActionBar.Tab;
import android.app.ActionBar.TabListener;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.adapter.CategoryFragmentAdapter;
import de.teltanix.projects.customer.brieden.testbase.domain.Category;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.singelton.Workflow;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVBaseFragment;

import java.util.List;

public class CategoryFragment extends BRVBaseFragment {

	private int mSelectedTab;
	private CategoryFragmentAdapter mCategoryFragmentAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.fragment_category, container, false);

		final ActionBar actionBar = getActivity().getActionBar();

		final ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewPager_category);
		final List<Category> categories = DataStore.getInstance().getMainCategories();
		// The pages are managed by the support fragment manager of the activity that Logic holds
		// as current, not by this fragment's own manager.
		mCategoryFragmentAdapter = new CategoryFragmentAdapter(Logic.getInstance().getCurrentActivity().getSupportFragmentManager(), categories);
		viewPager.setAdapter(mCategoryFragmentAdapter);
		// keeps the selected action bar tab in sync with the visible page
		viewPager.setOnPageChangeListener(new CategoryOnPageListener());

		// Tabs only show in this mode; onStop switches back to standard navigation.
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		TabListener tabListener = new CategoryTabListener(viewPager);

		// Tabs are added in list order, so a tab position and a page position name the same
		// category. The first tab added becomes selected, which calls onTabSelected with position
		// 0.
		for (Category category : categories) {
			actionBar.addTab(actionBar.newTab().setText(category.getName())
					.setTabListener(tabListener));
		}

		
		// This runs after the tabs exist because the resulting onPageSelected selects the matching
		// tab; false jumps to the page without a scroll animation.
		viewPager.setCurrentItem(mSelectedTab, false);
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		Logic logic = Logic.getInstance();
		logic.setCurrentFragment(this);
		logic.setSaveFragment(this);
		
		MainActivity.getInstance().hideProgressDialog();
		
		MainActivity.getInstance().getDrawerToggle().setDrawerIndicatorEnabled(true);
	}

	@Override
	public void onStop() {
		super.onStop();

		// The tabs belong to the activity's action bar, so without removing them they would stay
		// visible on other fragments and be added a second time when this view is rebuilt.
		getActivity().getActionBar().removeAllTabs();
		getActivity().getActionBar().setNavigationMode(
				ActionBar.NAVIGATION_MODE_STANDARD);
	}

	private class CategoryTabListener implements TabListener {

		private ViewPager mViewPager;

		public CategoryTabListener(ViewPager viewPager) {
			mViewPager = viewPager;
		}

		@Override
		public void onTabSelected(Tab tab, FragmentTransaction fragmentTransaction) {
			Logic.getInstance().setLastCategoryTabIndex(tab.getPosition());
			mViewPager.setCurrentItem(tab.getPosition(),false);
		}

		@Override
		public void onTabUnselected(Tab tab, FragmentTransaction fragmentTransaction) {
		}

		@Override
		public void onTabReselected(Tab tab, FragmentTransaction fragmentTransaction) {
		}

	}

	private class CategoryOnPageListener extends
			ViewPager.SimpleOnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			Logic.getInstance().setLastCategoryTabIndex(position);
			// Selecting the tab calls onTabSelected, which asks the pager for the page it is
			// already on.
			getActivity().getActionBar().setSelectedNavigationItem(position);
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
		case android.R.id.home:
			Workflow.getInstance().showCurrentFetchTypeView();
			return true;

		default:
			return super.onOptionsItemSelected(menuItem);
		}
	}

	public void setSelectedTab(int position) {
		mSelectedTab = position;
	}

}
