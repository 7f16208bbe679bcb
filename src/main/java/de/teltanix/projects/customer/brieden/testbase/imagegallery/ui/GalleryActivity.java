/*
 * Shows the gallery images held by the ImageGalleryService singleton in a swipeable ViewPager,
 * with a horizontal thumbnail strip kept in sync with it. A thumbnail tap moves the pager, and a
 * swipe scrolls the strip when needed, with the didClick flag passed between the two listeners.
 * Once the strip reports it has loaded, it jumps to the service's selected index. On stop, a flag
 * in the Logic singleton decides whether the activity broadcasts a logout action and finishes, or
 * only re-arms that flag.
 */
package de.teltanix.projects.customer.brieden.testbase.imagegallery.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.imagegallery.adapter.GalleryAdapter;
import de.teltanix.projects.customer.brieden.testbase.imagegallery.adapter.ImageFragmentAdapter;
import de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GalleryActivity extends FragmentActivity {

	private static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

	private ViewPager mViewPager;
	private HorizontalImageScrollView mHorizontalImageScrollView;

	/**
	 * Set by a thumbnail tap that changes the page, so the next onPageSelected does not scroll the
	 * strip the user just tapped in.
	 */
	private boolean didClick = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Window features must be requested before setContentView, otherwise Android throws.
		getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

		ImageGalleryService.getInstance().setImageGalleryActivity(this);

		setContentView(R.layout.image_gallery_gallery_activity);

		// Set up the ViewPager with the sections adapter.
		mViewPager = (ViewPager) findViewById(R.id.image_gallery_viewPager);
		mViewPager.setAdapter(new ImageFragmentAdapter(getSupportFragmentManager()));

		// The listener reads mHorizontalImageScrollView, which is only assigned further down;
		// pages are selected no earlier than the setCurrentItem call at the end of onCreate.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int i, float v, int i2) {
			}

			@Override
			public void onPageSelected(int i) {
				// If the currently selected page is not visible anymore scroll so it is again visible in the ImageScrollView.
				if (!didClick && !mHorizontalImageScrollView.isVisible(i)) {
					mHorizontalImageScrollView.scrollTo(i);
				}
				// Cleared after each selection, so only the page change caused by one tap skips
				// the scroll, and later swipes scroll again.
				didClick = false;
				mHorizontalImageScrollView.highlightItem(i);
			}

			@Override
			public void onPageScrollStateChanged(int i) {
			}
		});

		final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.image_gallery_layout);
		// A colour of 0 counts as unset, so the layout keeps its own background; fully transparent
		// black cannot be chosen here.
		if (ImageGalleryService.getInstance().getBackgroundColor() != 0) {
			relativeLayout.setBackgroundColor(ImageGalleryService.getInstance().getBackgroundColor());
		}

		mHorizontalImageScrollView = (HorizontalImageScrollView) findViewById(R.id.image_gallery_gridView);

		// The strip shows the thumbnail list, but taps are bounded by the image list below: with 5
		// thumbnails and 4 images, tapping index 4 does nothing.
		final GalleryAdapter galleryAdapter = new GalleryAdapter(ImageGalleryService.getInstance().getThumbnailUrlList(), this);
		mHorizontalImageScrollView.setAdapter(galleryAdapter);

		mHorizontalImageScrollView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				if (i < ImageGalleryService.getInstance().getImageUrlList().size()) {
					// A tap on the page already shown selects no page, so it sets no flag either.
					didClick = mViewPager.getCurrentItem() != i;
					mViewPager.setCurrentItem(i);
					mHorizontalImageScrollView.highlightItem(i);
					LOG.info("Show image: " + i);
				}
			}
		});

		mHorizontalImageScrollView.setDidFinishLoadingListener(new DidFinishLoadingListener() {
			@Override
			public void didFinishLoading() {
				mHorizontalImageScrollView.scrollTo(ImageGalleryService.getInstance().getSelectedIndex());
				mHorizontalImageScrollView.highlightItem(ImageGalleryService.getInstance().getSelectedIndex());
			}
		});

		// An index at or past the image count leaves the pager on page 0; with 3 images, index 3
		// is ignored.
		if (ImageGalleryService.getInstance().getSelectedIndex() < ImageGalleryService.getInstance().getImageUrlList().size()) {
			mViewPager.setCurrentItem(ImageGalleryService.getInstance().getSelectedIndex());
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	public void onResume() {
		super.onResume();
	}

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();

		// After a back press the flag is false, so this stop only sets it back to true; any other
		// stop marks the exit, broadcasts the logout action and finishes.
		if (Logic.getInstance().isShouldFinishActivity()) {
			Logic.getInstance().setDidExitFromImageGallery(true);
			final Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("de.teltanix.projects.customer.brieden.testbase.ACTION_LOGOUT");
			sendBroadcast(broadcastIntent);
			finish();
		} else {
			Logic.getInstance().setShouldFinishActivity(true);
		}

	}

	@Override
	public void onBackPressed() {
		// Cleared before super so the stop that follows back navigation neither broadcasts logout
		// nor finishes.
		Logic.getInstance().setShouldFinishActivity(false);
		super.onBackPressed();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without adding any items.
		return true;
	}

	/**
	 * Null until onCreate has found the pager.
	 */
	public ViewPager getViewPager() {
		return mViewPager;
	}

	public HorizontalImageScrollView getImageScrollView() {
		return mHorizontalImageScrollView;
	}

}
