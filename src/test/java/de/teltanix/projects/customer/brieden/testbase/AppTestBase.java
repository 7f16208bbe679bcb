/*
 * Base for the Robolectric tests of the app. Before each test it puts a newly constructed instance
 * into the singleton field of five app classes and clears the static self-typed fields of the main
 * activity and two push library helpers. It also removes the international property and starts a
 * backend from AppHost, which is stopped after the test. Subclasses drive the UI through helpers
 * that click or touch the way the framework delivers a user's input, then call settle so queued
 * work has run before they assert. The requests helper filters the backend's request log by
 * prefix.
 */
package de.teltanix.projects.customer.brieden.testbase;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import de.teltanix.projects.customer.brieden.testbase.backend.BackendServer;
import de.teltanix.projects.customer.brieden.testbase.host.AppHost;
import de.teltanix.projects.customer.brieden.testbase.service.AdvertisementService;
import de.teltanix.projects.customer.brieden.testbase.service.TrackingService;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.singelton.Workflow;
import de.teltanix.projects.customer.brieden.testbase.ui.MainActivity;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVHorizontalImageScrollView;
import de.teltanix.projects.intern.android.ldpush.service.common.LDRequestHelper;
import de.teltanix.projects.intern.android.ldpush.service.service.LDSharedPreferencesService;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Runs each test on a fresh app: new singletons, the national variant, a new backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Set anew in startFresh and stopped in stopBackend; subclasses read the requests, devices and
     * trackings it has recorded.
     */
    protected BackendServer backend;

    @Before
    public void startFresh() throws Exception {
        // Robolectric keeps static state between tests; the app's singletons start anew
        for (Class<?> singleton : new Class<?>[] {Logic.class, DataStore.class, Workflow.class, AdvertisementService.class, TrackingService.class}) {
            // Each class needs a no-argument constructor, which may be private, hence
            // setAccessible; without one getDeclaredConstructor throws and the test setup fails.
            Constructor<?> constructor = singleton.getDeclaredConstructor();
            constructor.setAccessible(true);
            // The new instance goes into each static field declared in the class whose type is
            // exactly that class.
            setStatic(singleton, constructor.newInstance());
        }
        // Clears these fields so that no instance from an earlier test stays reachable through
        // them.
        setStatic(MainActivity.class, null);
        setStatic(LDSharedPreferencesService.class, null);
        setStatic(LDRequestHelper.class, null);
        // Removes a property an earlier test may have set, so the outcome does not depend on the
        // order of the tests.
        System.clearProperty(Logic.INTERNATIONAL_PROPERTY);
        backend = AppHost.startBackend();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    private static void setStatic(Class<?> type, Object value) throws IllegalAccessException {
        for (Field field : type.getDeclaredFields()) {
            // Exact type match only: non-static fields and fields of any other type, subtypes
            // included, are left alone.
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                field.setAccessible(true);
                field.set(null, value);
            }
        }
    }

    protected MainActivity startApp() {
        return AppHost.startApp();
    }

    protected void settle() {
        AppHost.settle();
    }

    /**
     * Offline means no active network at all; online means a connected Wi-Fi network.
     */
    protected static void setOnline(boolean online) {
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * Taps the side menu entry of a menu key, as the user does in the drawer.
     */
    protected void clickSideMenu(MainActivity mainActivity, String menuKey) {
        // The group index is the key's position in the side menu items array; a key that is not in
        // it yields -1.
        int group = Arrays.asList(mainActivity.getResources().getStringArray(R.array.side_menu_items)).indexOf(menuKey);
        ExpandableListView sideMenu = (ExpandableListView) mainActivity.findViewById(R.id.navigation_drawer_list);
        // The adapter builds a new group view, which is passed as the clicked view, just as a real
        // tap would pass one.
        View view = sideMenu.getExpandableListAdapter().getGroupView(group, false, null, sideMenu);
        // performItemClick needs the flat list position, which getFlatListPosition derives from
        // the packed group position; the group index serves as the id.
        sideMenu.performItemClick(view, sideMenu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), group);
        settle();
    }

    /**
     * Taps a main category in the side menu's categories entry.
     */
    protected void clickSideMenuCategory(MainActivity mainActivity, int categoryPosition) {
        int group = Arrays.asList(mainActivity.getResources().getStringArray(R.array.side_menu_items)).indexOf("menu_categories");
        ExpandableListView sideMenu = (ExpandableListView) mainActivity.findViewById(R.id.navigation_drawer_list);
        // The group is expanded first, so that its children are part of the flat list that the
        // click position refers to.
        sideMenu.expandGroup(group);
        View view = sideMenu.getExpandableListAdapter().getChildView(group, categoryPosition, false, null, sideMenu);
        sideMenu.performItemClick(view, sideMenu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, categoryPosition)), categoryPosition);
        settle();
    }

    /**
     * Taps an item of a list or grid, with the view its adapter makes for it.
     */
    protected void clickItem(AdapterView<?> adapterView, int position) {
        Adapter adapter = adapterView.getAdapter();
        // The view and the id both come from the adapter, so the listener receives what a real tap
        // on that row delivers.
        adapterView.performItemClick(adapter.getView(position, null, adapterView), position, adapter.getItemId(position));
        settle();
    }

    /**
     * A short touch on an item of an image strip.
     */
    protected void tapStripItem(BRVHorizontalImageScrollView strip, int item) {
        // The item width is read from the first cell of the strip's inner layout, so all cells are
        // taken to be equally wide; x is the middle of the item, e.g. width 200 and item 1 give
        // 300.
        float x = ((ViewGroup) strip.getChildAt(0)).getChildAt(0).getWidth() * (item + 0.5f);
        // Down at time 0 and up at 10 ms on the same point make a short tap rather than a scroll
        // or a long press.
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        strip.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, 10, 0));
        settle();
    }

    /**
     * The backend requests whose path starts with the prefix, e.g. "GET /app/rest/articles?".
     */
    protected List<String> requests(String prefix) {
        List<String> requests = new ArrayList<>();
        // Matching requests keep the order in which the backend recorded them.
        for (String request : backend.getRequests()) {
            if (request.startsWith(prefix)) {
                requests.add(request);
            }
        }
        return requests;
    }
}
