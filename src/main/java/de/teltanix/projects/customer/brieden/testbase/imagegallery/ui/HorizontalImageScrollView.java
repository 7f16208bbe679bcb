package de.teltanix.projects.customer.brieden.testbase.imagegallery.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Adapter;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVHorizontalImageScrollView;

/**
 * The gallery's thumbnail strip: the customized HorizontalImageScrollView, which also reports when
 * all its items are loaded, scrolls to an item and highlights one.
 */
public class HorizontalImageScrollView extends BRVHorizontalImageScrollView {

	private DidFinishLoadingListener mDidFinishLoadingListener;

	public HorizontalImageScrollView(Context context) {
		super(context);
	}

	public HorizontalImageScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalImageScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDidFinishLoadingListener(DidFinishLoadingListener didFinishLoadingListener) {
		mDidFinishLoadingListener = didFinishLoadingListener;
	}

	/**
	 * The strip adds all items but the first once the first is laid out; the listener hears when
	 * all of them are laid out.
	 */
	@Override
	public void setAdapter(final Adapter adapter) {
		super.setAdapter(adapter);
		// Items arrive over several layout passes, so this check runs on each pass until all of
		// them are present and measured.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// A width of 0 means the first item is not measured yet. Reporting then would
				// leave scrollTo and isVisible multiplying by 0.
				if (getItems().getChildCount() == adapter.getCount() && getItemWidth() > 0) {
					// Removed before notifying, so later layouts do not report again. Each
					// setAdapter call adds its own listener.
					getViewTreeObserver().removeOnGlobalLayoutListener(this);
					if (mDidFinishLoadingListener != null) {
						mDidFinishLoadingListener.didFinishLoading();
					}
				}
			}
		});
	}

	private ViewGroup getItems() {
		// The scroll view's single child holds the item views in adapter order.
		return (ViewGroup) getChildAt(0);
	}

	/**
	 * All items are as wide as the first one.
	 */
	private int getItemWidth() {
		return (getItems().getChildCount() > 0) ? getItems().getChildAt(0).getWidth() : 0;
	}

	/**
	 * True when the item lies completely within the visible part of the strip.
	 */
	public boolean isVisible(int index) {
		// Item i starts at i * width, e.g. width 120 and index 3 give 360. It is visible when 360
		// to 480 lies within scrollX to scrollX + getWidth().
		int left = index * getItemWidth();
		return left >= getScrollX() && left + getItemWidth() <= getScrollX() + getWidth();
	}

	public void scrollTo(int index) {
		// Before the items are measured the width is 0, so this scrolls to the start.
		smoothScrollTo(index * getItemWidth(), 0);
	}

	public void highlightItem(int index) {
		// Selects the given item's background and deselects all others; an index out of range
		// deselects every item.
		for (int i = 0; i < getItems().getChildCount(); i++) {
			getItems().getChildAt(i).findViewById(R.id.image_gallery_horizontalScrollView_cell_background).setSelected(i == index);
		}
	}
}
