/*
 * Abstract base for the app's support fragments that holds a title, can push a title to the host
 * activity's action bar, and sends the action bar home item to Workflow's current fetch-type view.
 * On detach it clears the child fragment manager through a field looked up once by reflection.
 */
package de.teltanix.projects.customer.brieden.testbase.ui.customized;

import android.support.v4.app.Fragment;
import android.view.MenuItem;

import de.teltanix.projects.customer.brieden.testbase.singelton.Workflow;

import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BRVBaseFragment extends Fragment{
	
	protected static Logger LOG = LoggerFactory.getLogger("brieden.testbase");
	
	protected String mTitle;
	
	/**************************************************************************************
	 * 
	 * Reflective access to the fragment's child fragment manager, which is reset to
	 * NULL in onDetach so a reattached fragment does not keep the old one.
	 * 
	 */
	private static final Field sChildFragmentManagerField;
	
	static {
        // Stays null if the lookup fails; the error is logged, and onDetach then skips the reset.
        Field f = null;
        try {
            f = Fragment.class.getDeclaredField("mChildFragmentManager");
            f.setAccessible(true);
        } catch (NoSuchFieldException e) {
            LOG.error("Error getting mChildFragmentManager field", e);
        }
        sChildFragmentManagerField = f;
    }
	/**************************************************************************************/
	
	@Override
    public void onDetach() {
        super.onDetach();

        if (sChildFragmentManagerField != null) {
            try {
                // Any failure while writing the field is only logged and does not stop the detach.
                sChildFragmentManagerField.set(this, null);
            } catch (Exception e) {
                LOG.error("Error setting mChildFragmentManager field", e);
            }
        }
    }
	
	public String getTitle(){
		
		return mTitle;
	}
	
	public void setTitle(String title){
		mTitle = title;
	}
	
	
	public void setActivityTitle(String title){
		
		// Does nothing while the fragment has no activity or the activity has no action bar.
		if(getActivity()!=null && getActivity().getActionBar()!=null){
			getActivity().getActionBar().setTitle(title);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		
		boolean result;
		
		switch (menuItem.getItemId()){
		
		case android.R.id.home:
			Workflow.getInstance().showCurrentFetchTypeView();
			result = true;
			break;
		default:
			// Any other item falls back to the support fragment's default handling.
			result = super.onOptionsItemSelected( menuItem);
			break;
		}

		return result;
	}
	

}
