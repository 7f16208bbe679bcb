/*
 * Shows one brand as swipeable pages with matching action-bar tabs, one page for each brand
 * section that has content. The brand comes in through the constructor and is kept as JSON in the
 * arguments, and onCreate parses it back if the field is empty. onCreateView builds the page list
 * and hands it to BrandFragmentAdapter, which acts as the pager adapter, the page-change listener
 * and the tab listener at once. It then adds one tab per page. onStop puts the action bar back
 * into standard mode without tabs.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.adapter.BrandFragmentAdapter;
import de.teltanix.projects.customer.brieden.testbase.domain.Brand;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.singelton.Workflow;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVBaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrandDetailFragment extends BRVBaseFragment {

    private static final Logger LOG = LoggerFactory.getLogger("sample.testbase");
	private static final String ARGUMENT_BRAND = "brand";

	/**
	 * Set either by the brand constructor or by onCreate from the arguments, and onCreateView
	 * needs it to be non-null.
	 */
	private Brand mBrand;
	/**
	 * Holds the pages in tab order, so entry i here is the page for the tab added at index i in
	 * onCreateView.
	 */
	private List<BRVBaseFragment> mFragmentList;

	private ViewPager mViewPager;
	private BrandFragmentAdapter mBrandFragmentAdapter;

	public BrandDetailFragment() {
	}

	/**
	 * Creates the detail fragment for the given brand and starts loading
	 * the brand's articles. The brand is also kept in the arguments, so a fragment rebuilt by the
	 * system gets it back.
	 */
	public BrandDetailFragment(Brand brand) {

		this.mBrand = brand;
		Bundle arguments = new Bundle();
		// Gson turns the Brand into a string that the Bundle can hold, and onCreate reverses this.
		arguments.putString(ARGUMENT_BRAND, new Gson().toJson(brand));
		setArguments(arguments);
		// Only this constructor starts the article load, so a fragment rebuilt through the no-arg
		// constructor does not start it again.
		Workflow.getInstance().loadArticleForBrandId(mBrand.getId());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is null only when the fragment was built through the no-arg constructor. The JSON
		// stored by the brand constructor is then parsed back.
		if (mBrand == null) {
			mBrand = new Gson().fromJson(getArguments().getString(ARGUMENT_BRAND), Brand.class);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.fragment_brand_detail_base, container, false);

		mViewPager = (ViewPager) v.findViewById(R.id.brand_detail_ViewPager);

		mFragmentList = new ArrayList<>();

		// A section becomes a page only when its text is non-null and non-empty, so there are zero
		// to five pages, always in the order profile, products, consulting, dealer, sources. For
		// example, a brand with profile text, 3 articles and nothing else gets two pages: profile
		// at 0 and products at 1.
		if (mBrand.getProfileDescription() != null && mBrand.getProfileDescription().length() > 0) {
			// The profile page gets the whole brand, because it shows the image as well as the
			// description. The other text pages get only their string.
			BrandTextFragment mBrandTextFragment = new BrandTextFragment(mBrand, true);
			mBrandTextFragment.setTitle(getString(R.string.brand_detail_tab_profile));
			mFragmentList.add(mBrandTextFragment);
		}

		// The products page depends on the brand's article count, not on whether the articles have
		// been loaded yet.
		if (mBrand.getArticleCount() > 0) {

			ArticleOverviewFragment articleOverviewFragment = new ArticleOverviewFragment(true);
			articleOverviewFragment.setTitle(getString(R.string.brand_detail_tab_products));
			mFragmentList.add(articleOverviewFragment);
		}

		if (mBrand.getConsulting() != null && mBrand.getConsulting().length() > 0) {
			BrandTextFragment mBrandTextFragment = new BrandTextFragment(mBrand.getConsulting(), false);
			mBrandTextFragment.setTitle(getString(R.string.brand_detail_tab_consulting));
			mFragmentList.add(mBrandTextFragment);
		}

		if (mBrand.getDealer() != null && mBrand.getDealer().length() > 0) {
			BrandTextFragment mBrandTextFragment = new BrandTextFragment(mBrand.getDealer(), false);
			mBrandTextFragment.setTitle(getString(R.string.brand_detail_tab_dealer));
			mFragmentList.add(mBrandTextFragment);
		}
		if (mBrand.getSupplySource() != null && mBrand.getSupplySource().length() > 0) {
			BrandTextFragment mBrandTextFragment = new BrandTextFragment(mBrand.getSupplySource(), false);
			mBrandTextFragment.setTitle(getString(R.string.brand_detail_tab_sources));
			mFragmentList.add(mBrandTextFragment);

		}

		// bind the tab fragments to the view pager
		mBrandFragmentAdapter = new BrandFragmentAdapter(getChildFragmentManager(),
				getActivity(), mViewPager, mFragmentList, mBrand);
		// One adapter object serves as pager adapter, page-change listener and tab listener, which
		// links swiping and tab selection through one place.
		mViewPager.setAdapter(mBrandFragmentAdapter);
		mViewPager.setOnPageChangeListener(mBrandFragmentAdapter);

		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		// The loop count comes from the adapter, but the titles come from mFragmentList, so the
		// two must have the same size.
		for (int i = 0; i < mBrandFragmentAdapter.getCount(); i++)
		{
			actionBar.addTab(actionBar.newTab()
					.setText(mFragmentList.get(i).getTitle())
					.setTabListener(mBrandFragmentAdapter));
		}

		return v;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Registers this fragment in the shared Logic singleton, and turns off the drawer
		// indicator so the home button acts as up.
		Logic.getInstance().setSaveFragment(this);
		MainActivity instance = MainActivity.getInstance();
        instance.getDrawerToggle().setDrawerIndicatorEnabled(false);
		Logic.getInstance().setCurrentFragment(this);

	}

    @Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();

		// Undoes the tab mode set in onCreateView, so the next screen does not show this brand's
		// tabs.
		ActionBar actionBar = getActivity().getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.removeAllTabs();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		// Adds no menu items and only keeps the drawer indicator off while the menu is built.
		MainActivity instance = MainActivity.getInstance();
		instance.getDrawerToggle().setDrawerIndicatorEnabled(false);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			// Home/up leaves the brand and shows the view for the current fetch type again.
			case android.R.id.home:
				Workflow.getInstance().showCurrentFetchTypeView();
				return true;
			default:
				return super.onOptionsItemSelected(menuItem);
		}
	}

}
