/*
 * Pages through a fixed list of prebuilt brand fragments in a ViewPager and keeps them in step
 * with the action bar tabs both ways. Selecting a tab moves the pager to that page. Swiping to a
 * page selects the matching navigation item on the main activity's action bar and sends a tracking
 * action for the brand. Tab positions and list indices are used interchangeably, so the fragment
 * list must be in tab order.
 */
package de.teltanix.projects.customer.brieden.testbase.adapter;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import de.teltanix.projects.customer.brieden.testbase.domain.Brand;
import de.teltanix.projects.customer.brieden.testbase.service.TrackingService;
import de.teltanix.projects.customer.brieden.testbase.ui.MainActivity;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVBaseFragment;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BrandFragmentAdapter extends FragmentPagerAdapter implements ActionBar.TabListener, ViewPager.OnPageChangeListener {

    private static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

    private Context mContext;

    private List<BRVBaseFragment> mFragmentList;

    private ViewPager mPager;
    private Brand mBrand;

    public BrandFragmentAdapter(FragmentManager fm, Context context, ViewPager pager, List<BRVBaseFragment> fragments, Brand brand) {
        super(fm);

        mContext = context;

        mFragmentList = fragments;

        mPager = pager;
        mBrand = brand;
    }

    @Override
    public Fragment getItem(int i) {
        // Hands back the fragment instance the caller supplied, not a new one, so position i must
        // match list index i.
        return mFragmentList.get(i);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
        // The tab position becomes the page index directly, and moving the pager then runs
        // onPageSelected as well.
        mPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Reaches the action bar through the MainActivity singleton. Each page change, whether
        // from a swipe or from a tab, sends one tracking action carrying the brand name rather
        // than the page index.
        MainActivity.getInstance().getActionBar().setSelectedNavigationItem(i);
        TrackingService.getInstance().trackAction("show-articles", mBrand.getName(), "articles");
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
