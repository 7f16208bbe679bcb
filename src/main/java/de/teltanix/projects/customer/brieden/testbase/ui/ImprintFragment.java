/*
 * Shows a fixed imprint layout and has no logic of its own. On resume it registers itself with
 * Logic as both the current and the save fragment. The home button hands navigation back to the
 * view that Workflow picks for the current fetch type.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.singelton.Workflow;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVBaseFragment;

public class ImprintFragment extends BRVBaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		View rootView = inflater.inflate(R.layout.fragment_imprint, container,
				false);
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		Logic logic = Logic.getInstance();
		logic.setCurrentFragment(this);
		// CategoryFragment sets the save fragment in the same way, but CategoryDetailFragment only
		// sets the current fragment.
		logic.setSaveFragment(this);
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

}
