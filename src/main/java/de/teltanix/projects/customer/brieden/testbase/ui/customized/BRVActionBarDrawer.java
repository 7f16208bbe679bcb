/*
 * Action bar drawer toggle that keeps the support library behaviour and also sends a "toggle-menu"
 * tracking action whenever the drawer has opened.
 */
package de.teltanix.projects.customer.brieden.testbase.ui.customized;

import android.app.Activity;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import de.teltanix.projects.customer.brieden.testbase.service.TrackingService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Drawer class
 * 
 * changes in class:
 * Call tracking on open 
 *
 */
public class BRVActionBarDrawer extends ActionBarDrawerToggle {
	
	private static Logger LOG = LoggerFactory.getLogger("brieden.testbase");
	
	public BRVActionBarDrawer(Activity activity, DrawerLayout drawerLayout, int drawerImageRes, int openDrawerContentDescRes, int closeDrawerContentDescRes){
		
		// Hands every argument unchanged to the support toggle.
		super(activity, drawerLayout, drawerImageRes, openDrawerContentDescRes, closeDrawerContentDescRes);
		
	}
	
	
	@Override
	public void onDrawerOpened(View view) {
		
		super.onDrawerOpened(view);
		
		// Tracking follows the base call, so the toggle's own open handling runs first; only the
		// action name is sent, and the other two arguments are null.
		TrackingService.getInstance().trackAction("toggle-menu", null, null);		
		
	}

}
