package de.teltanix.projects.customer.brieden.testbase.ui.customized;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;

import java.util.LinkedList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Customized HorizontalImageScroolView, which works with standard android-Adapters
 **/
public class BRVHorizontalImageScrollView extends HorizontalScrollView implements View.OnTouchListener {
    //region VARIABLES

    private static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

    private int mWidth;
    private int mHeight;
    private int mCurrentItem;
    private LinearLayout mLinearLayout;
    private List<View> mViewList;
    private long mStartClickEventTime = 0;
    private float mStartPosition = 0;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private Adapter mAdapter;
    private boolean mWasInitialized = false;

    //endregion

    //region CONSTRUCTOR

    public BRVHorizontalImageScrollView(Context context) {
        super(context);
    }

    public BRVHorizontalImageScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BRVHorizontalImageScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    //endregion

    //region GETTER/SETTER

    public void setAdapter(Adapter adapter) {
        mAdapter = adapter;
        // The adapter is only read on the first call. Later calls replace mAdapter but build no
        // new views.
        doInitialise();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    //endregion

    //region METHODS

	@SuppressWarnings("deprecation")
    private void doInitialise() {
        // Is it already initialized? If yes do nothing
        if (!mWasInitialized) {
            setBackgroundColor(Logic.getInstance()
                    .getCurrentActivity()
                    .getResources()
                    .getColor(android.R.color.white));

            // Remove horizontal scrollbar from scroll view
            setHorizontalScrollBarEnabled(false);

            // The list indices follow the adapter positions, and onTouch relies on that when it
            // looks up the clicked view.
            mViewList = new LinkedList<>();

            // Create Layout container
            mLinearLayout = new LinearLayout(this.getContext());
            LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mLinearLayout.setLayoutParams(layout);
            this.addView(mLinearLayout);
            this.setOnTouchListener(this);

            // Check if there are already created views. If yes we create the first visible item
            // immediately
            if (mAdapter.getCount() > 0) {
                // The first view is created right away and inflated against mLinearLayout. Its
                // size, once measured, is taken as the size of every item.
                final View firstView = mAdapter.getView(0, null, mLinearLayout);
                mLinearLayout.addView(firstView);
                mViewList.add(0, firstView);

                // Observe the rendering period of the first created element to retrieve info
                // about size for further processing
                final ViewTreeObserver viewTreeObserver = firstView.getViewTreeObserver();

                if (viewTreeObserver.isAlive()) {
                    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Remove layout listener from current ViewTreeObserver ...
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                // Removes the listener first so that later layout passes,
                                // including those caused by adding the remaining items below, do
                                // not run this block again.
                                firstView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            } else {
                                firstView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                            }

                            // ... then we save the size of it and put it in local variables
                            mWidth = firstView.getWidth();
                            mHeight = firstView.getHeight();

                            // identify the amount of currently load items to later retrieve
                            // values from the adapter by index
                            mCurrentItem = 0;
                            // Loads every item after the first one only after the first view has
                            // been laid out, so that mWidth and mHeight are known. mCurrentItem
                            // ends at the adapter count, and the break stops the loop once the
                            // last index has been added.
                            for (int i = 0; i < mAdapter.getCount(); i++) {
                                mCurrentItem++;

                                // Retrieve next item from adapter and add it if index is not
                                // out of array index
                                if (mAdapter.getCount() > mCurrentItem) {
                                    final View v = mAdapter.getView(mCurrentItem, null, mLinearLayout);
                                    mLinearLayout.addView(v);
                                    mViewList.add(v);
                                } else {
                                    break;
                                }
                            }
                        }
                    });
                }
            }

            // This is set even when the adapter is empty, so an empty first adapter means no item
            // views are ever built.
            mWasInitialized = true;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = false;

        switch (event.getAction()) {
            // Beginn to track how long does the touch event last
            case MotionEvent.ACTION_DOWN:
                // Save the position of the event for calculating the scroll offset afterwards (in
                // case first conditional passes)
                mStartPosition = event.getX();
                // The start time and position are stored for the duration and movement checks on
                // ACTION_UP.
                mStartClickEventTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_UP:
                result = false;

                final long currentSystemTimeInMilliseconds = System.currentTimeMillis();
                float currentPosition = event.getX();

                if (mOnItemClickListener != null) {
                    // First verify if the time the touch event lasted is not to long seconds
                    if ((currentSystemTimeInMilliseconds - mStartClickEventTime) < 150) {
                        // Calculate if the x-position minus the start position is not larger than
                        // 25 pixels. If yes we handle the request as click
                        if (Math.abs((currentPosition - mStartPosition)) < 25) {
                            // Retrieve the view with the given id to save as result
                            int elementIndex = calculateItemClicked(event.getX());
                            // A touch behind the last item hits no view
                            if (elementIndex >= 0 && elementIndex < mViewList.size()) {
                                // The parent and the id are given as null and the index, because
                                // no AdapterView exists here.
                                mOnItemClickListener.onItemClick(null, mViewList.get(elementIndex), elementIndex, elementIndex);
                                result = true;
                            }
                        }
                    }
                }
                break;
        }

        // The result stays false for everything except a handled click, so drags still reach the
        // HorizontalScrollView's own scrolling.
        return result;
    }

    private int calculateItemClicked(float touchPosition) {
        LOG.info("Touch position: " + touchPosition);
        // Maps a touch x to an item index by dividing the scrolled content x by the slot width,
        // taken as the first item's width plus twice the thumbnail margin. Example: width 100,
        // margin 10, touch 50, scrollX 250 gives (50 + 250) / 120 = 2. Until the first layout pass
        // mWidth is 0, so the divisor is only the margins.
        return (int) ((touchPosition + getScrollX()) / (mWidth + Logic.getInstance().getCurrentActivity().getResources().getDimensionPixelOffset(R.dimen.image_gallery_thumbnail_margin) * 2));
    }

    /**
     * Hides every item and drops it from the list, but keeps the list size. After this, a click
     * whose index is in range hands the listener a null view.
     */
    public void destroy() {

        if (mViewList != null) {
            // We iterate over every referenced view, set its visibility to GONE and then set
            // it to null
            for (int i = 0; i < mViewList.size(); i++) {
                if (mViewList.get(i) != null) {
                    mViewList.get(i).setVisibility(View.GONE);
                    mViewList.set(i, null);
                }
            }
        }

        // Set adapter to null
        mAdapter = null;

    }

    //endregion

}
