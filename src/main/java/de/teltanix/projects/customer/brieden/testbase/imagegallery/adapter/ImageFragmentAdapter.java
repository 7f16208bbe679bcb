package de.teltanix.projects.customer.brieden.testbase.imagegallery.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService;
import de.teltanix.projects.customer.brieden.testbase.imagegallery.ui.ImageFragment;

/**
 * Keeps a position-to-fragment map so callers can reach the live page fragment for a position.
 */
public class ImageFragmentAdapter extends FragmentStatePagerAdapter {

    private SparseArray<Fragment> mRegisteredFragments = new SparseArray<Fragment>();

    public ImageFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        // Each page is built fresh; only fragments created here and not yet destroyed are
        // registered.
        Fragment currentFragment = new ImageFragment(i);
        mRegisteredFragments.put(i, currentFragment);
        return currentFragment;
    }

    @Override
    public int getCount() {
        // Reports zero pages while the service or its URL list is null.
        return ImageGalleryService.getInstance() != null && ImageGalleryService.getInstance().getImageUrlList() != null? ImageGalleryService.getInstance().getImageUrlList().size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Drops the entry so lookups for destroyed pages return null instead of a detached
        // fragment.
        mRegisteredFragments.remove(position);
        super.destroyItem(container, position, object);
    }

    public Fragment getRegisteredFragment(int position)
    {
        return mRegisteredFragments.get(position);
    }
}
