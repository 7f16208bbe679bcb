/*
 * Shows the brands as a list and opens a brand's detail screen when a row is tapped. A tap records
 * the row position in Logic and takes the brand at that position from DataStore's brand list, so
 * the adapter's rows must follow that list's order. onResume marks this as the current and save
 * fragment, turns the drawer indicator on (this is a top-level screen) and hides the progress
 * dialog.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.adapter.BrandListAdapter;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.singelton.Workflow;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVBaseFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrandListFragment extends BRVBaseFragment
{
    private static final Logger LOG = LoggerFactory.getLogger("sample.testbase");

	BrandListAdapter mAdapter;
	ListView mListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		
		View brandListView =  inflater.inflate(R.layout.fragment_brand_list, container, false);
		
		mListView = (ListView) brandListView.findViewById(R.id.brandList_listView);

		// The adapter gets only the activity, so it is not handed the brand list that the click
		// handler indexes into.
		mAdapter = new BrandListAdapter(getActivity());

		mListView.setAdapter(mAdapter);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				// The index is stored before the detail screen is shown, so Logic knows which
				// brand is open.
				Logic.getInstance().setCurrentBrandIndex(position);
				// The position indexes straight into DataStore's list, and this would fail if that
				// list were shorter than the rows shown.
				Workflow.getInstance().showBrandDetailFragment(DataStore.getInstance().getBrandList().get(position));
			}
			
		});
		
		return brandListView;
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		Logic.getInstance().setSaveFragment(this);
		MainActivity instance = MainActivity.getInstance();
		instance.getDrawerToggle().setDrawerIndicatorEnabled(true);
		Logic.getInstance().setCurrentFragment(this);
		// Closes the progress dialog once the list screen is in front.
		MainActivity.getInstance().hideProgressDialog();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		MainActivity instance = MainActivity.getInstance();
		// Keeps the drawer indicator on while the options menu is built. No menu items are added.
		instance.getDrawerToggle().setDrawerIndicatorEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case android.R.id.home:
				// Home shows the view for the current fetch type, the same target as the detail
				// screen's up button.
				Workflow.getInstance().showCurrentFetchTypeView();
				return true;
			default:
				return super.onOptionsItemSelected(menuItem);
		}
	}

}
