/*
 * Shows the subcategories of one main category as a grid and opens the article overview of
 * whichever subcategory is tapped. The main category id is kept both in a field and in the
 * arguments bundle. onCreate reads it back from the bundle, so the id must be put there before the
 * fragment is created, either through the one-argument constructor or through setMainCategoryId.
 * onResume registers the fragment with Logic as the current one. The home button returns to the
 * view that Workflow picks for the current fetch type.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.adapter.CategoryListAdapter;
import de.teltanix.projects.customer.brieden.testbase.domain.Category;
import de.teltanix.projects.customer.brieden.testbase.service.TrackingService;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.singelton.Workflow;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVBaseFragment;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CategoryDetailFragment extends BRVBaseFragment {

	protected static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

	private static final String ARGUMENT_MAIN_CATEGORY_ID = "mainCategoryId";

	private int mMainCategoryId;

	public CategoryDetailFragment() {
	}

	/**
	 * The id is also put in the arguments bundle, so a fragment rebuilt by the system gets it back.
	 */
	public CategoryDetailFragment(int mainCategoryId) {
		mMainCategoryId = mainCategoryId;
		Bundle arguments = new Bundle();
		arguments.putInt(ARGUMENT_MAIN_CATEGORY_ID, mainCategoryId);
		setArguments(arguments);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Overwrites the field with the bundle value, so an instance recreated through the empty
		// constructor still shows the right category.
		mMainCategoryId = getArguments().getInt(ARGUMENT_MAIN_CATEGORY_ID);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View rootView = inflater.inflate(R.layout.fragment_category_detail, container, false);
		final List<Category> categories = DataStore.getInstance().getSubCategoriesForMainCategoryId(mMainCategoryId);

		int padding = (int) getResources().getDimension(R.dimen.activity_horizontal_margin);
		// On tablets the column takes half the display width less twice the padding: with
		// DISPLAY_WIDTH 1200 and padding 16 that is 600 - 32 = 568. On phones a column spans the
		// whole display width.
		int columnWidth = -1;
		if (Constants.IS_TABLET){
			columnWidth = Constants.DISPLAY_WIDTH/2 - padding*2;
		}else{
			columnWidth = Constants.DISPLAY_WIDTH;
		}

		GridView gv = (GridView) rootView.findViewById(R.id.gridView_category_detail);
		gv.setColumnWidth(columnWidth);

		CategoryListAdapter adapter = new CategoryListAdapter(getActivity().getBaseContext(), categories);
		gv.setAdapter(adapter);

		gv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position indexes the same list handed to the adapter, so that list must stay
				// unchanged while the grid shows it; it is final so the listener can capture it.
				int categoryId = categories.get(position).getId();
				// The label joins the name and the id, for example "Tools id=5".
				TrackingService.getInstance().trackAction("show-categories", categories.get(position).getName() + " id=" + categoryId, "categories");
				Workflow.getInstance().showArticleOverviewForCategoryId(categoryId);
			}
		});

		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		Logic logic = Logic.getInstance();
		logic.setCurrentFragment(this);
		
		MainActivity.getInstance().getDrawerToggle().setDrawerIndicatorEnabled(true);
	}

	public void setMainCategoryId(int mainCategoryId) {
		mMainCategoryId = mainCategoryId;
		// Keeps the bundle in step with the field, so a later onCreate reads the new id rather
		// than the old one.
		getArguments().putInt(ARGUMENT_MAIN_CATEGORY_ID, mainCategoryId);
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
