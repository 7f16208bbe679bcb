/*
 * Feeds a pager with one ImageFragment per URL in ImageGalleryService's list and tracks which
 * fragments are currently live. Pages are recorded by position when instantiated and dropped when
 * destroyed, so getRegisteredFragment can reach the fragment now shown at a position.
 */
package de.teltanix.projects.customer.brieden.testbase.imagegallery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService;
import de.teltanix.projects.customer.brieden.testbase.imagegallery.ui.ImageFragment;

public class ImageFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Holds only pages that are live now; entries are added in instantiateItem and getItem and
     * removed in destroyItem.
     */
    private SparseArray<Fragment> mRegisteredFragments = new SparseArray<Fragment>();

    public ImageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        // Each page is built fresh; instantiateItem registers it, as it does pages the pager
        // restores from saved state.
        Fragment currentFragment = new ImageFragment(i);
        mRegisteredFragments.put(i, currentFragment);
        return currentFragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        mRegisteredFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        // Gives 0 pages when the service or its URL list is null.
        return ImageGalleryService.getInstance() != null && ImageGalleryService.getInstance().getImageUrlList() != null? ImageGalleryService.getInstance().getImageUrlList().size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removed before the superclass saves and detaches the page, so a stale fragment is never
        // returned.
        mRegisteredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    /**
     * Returns null for any position not currently instantiated, such as one outside the pager's
     * offscreen window.
     */
    public Fragment getRegisteredFragment(int position)
    {
        return mRegisteredFragments.get(position);
    }
}
