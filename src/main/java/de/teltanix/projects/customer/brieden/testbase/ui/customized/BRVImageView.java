/*
 * Shows a remotely loaded image inside a fixed-size RelativeLayout, with a small centred progress
 * bar until the bitmap arrives. setImageId and setImageUrl build the child views on first use,
 * blank the image, and post a shared runnable 500 ms later. That runnable asks WebServiceClient
 * for either a sized thumbnail by id or a full image by URL. The view receives the results itself
 * through ImageResponseListener: a bitmap whose id matches is shown by setup, while an error falls
 * back to setNoImage with the last requested size.
 */
package de.teltanix.projects.customer.brieden.testbase.ui.customized;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import de.teltanix.projects.customer.brieden.testbase.service.ImageResponseListener;
import de.teltanix.projects.customer.brieden.testbase.service.WebServiceClient;
import de.teltanix.projects.customer.brieden.testbase.utils.ImageUtils;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BRVImageView extends RelativeLayout implements ImageResponseListener {

	private Context mContext;
	private String mImageUrl;
	private int mImageId = 0;
	private Bitmap mBitmap;
	private int width, height;
	private boolean mWasInitialised = false;
	/**
	 * Handler() binds to the looper of the constructing thread, so the delayed load and its fetch
	 * call run on that thread.
	 */
	private Handler mHandler = new Handler();

	private ProgressBar mProgressBar;
    private ImageView mImageView;
    private boolean showDefaultImage = false;

	/**
	 * Loading the image later. Otherwise the image is loaded multiple
	 * times if it is set again within a short time
	 */
	private Runnable loadImageRunnable = new Runnable()
    {
        // Fields are read when the runnable fires, not when it is posted, so the fetch uses the
        // latest id, URL and size.
        public void run()
        {
        	// A null URL selects the thumbnail request by id; setImageId clears the URL.
        	if(mImageUrl == null) {
        		WebServiceClient.getInstance().fetchThumbnailImageWithIdAndSize(mImageId, BRVImageView.this, width, height);
        	} else {
        		WebServiceClient.getInstance().fetchImageWithURL(mImageUrl, BRVImageView.this);
        	}
        }
    };

	private static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

	public BRVImageView(Context context) {
		super(context);
		this.mContext = context;
	}

	public BRVImageView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.mContext = context;
	}

	public BRVImageView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.mContext = context;
	}

	/**
	 * Builds the progress bar and image view only once; later calls, including ones with a
	 * different size, are ignored because of mWasInitialised. Every other method that touches
	 * mImageView or mProgressBar needs this to have run first.
	 */
	public void doInitialise(final int width, final int height){
		if(!mWasInitialised) {

			mWasInitialised = true;

			// The view sizes itself with LinearLayout parameters, while its children use
			// RelativeLayout rules to stay centred inside it.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
			setLayoutParams(layoutParams);

			mProgressBar = new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall);
			LayoutParams progressBarLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			progressBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mProgressBar.setLayoutParams(progressBarLayoutParams);
			mProgressBar.setVisibility(VISIBLE);
			addView(mProgressBar);

			mImageView = new ImageView(mContext);
			LayoutParams imageViewLayoutParams = new LayoutParams(width, height);
            imageViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mImageView.setLayoutParams(imageViewLayoutParams);
            addView(mImageView);

		}
	}

	public void setImageId(int pImageId, int width, int height) {

		if(!mWasInitialised) {
			doInitialise(width, height);
		}

		// Passing the id already held, including 0 on a freshly built view, skips the reload, so
		// no fetch is posted and the progress bar stays as it was.
		if(mImageId != pImageId) {

			this.width = width;
			this.height = height;

			mImageView.setImageBitmap(null);
            mImageView.setVisibility(INVISIBLE);
            mProgressBar.setVisibility(VISIBLE);

			mImageId = pImageId;
			// Clearing the URL makes the runnable take the thumbnail branch, and it also means a
			// later setImageUrl with any URL counts as a change.
			mImageUrl = null;

			// Removing before posting debounces: setImageId(5, ...) then setImageId(7, ...) within
			// 500 ms cancels the first post, so only one fetch, for 7, is made.
			mHandler.removeCallbacks(loadImageRunnable);
	        mHandler.postDelayed(loadImageRunnable, 500);
		}
	}

	public void setImageUrl(String pUrl, int width, int height) {

		if(!mWasInitialised) {
			doInitialise(width, height);
		}

		// A null pUrl while mImageUrl is already null still passes this test; the URL stays null
		// and the runnable then requests the thumbnail for mImageId.
		if(mImageUrl == null || !mImageUrl.equals(pUrl)) {

			this.width = width;
			this.height = height;

			mImageView.setImageBitmap(null);
			mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageView.setVisibility(INVISIBLE);
            mProgressBar.setVisibility(VISIBLE);

			mImageUrl = pUrl;

			mHandler.removeCallbacks(loadImageRunnable);
	        mHandler.postDelayed(loadImageRunnable, 500);
		}
	}

	public void setNoImage(int width, int height){
		if(!mWasInitialised) {
			doInitialise(width, height);
		}

		this.width = width;
		this.height = height;

		mProgressBar.setVisibility(INVISIBLE);

        // Without the default image only the background turns white; the image view's visibility
        // is left as the last set call made it.
        if(showDefaultImage){
            mImageView.setVisibility(VISIBLE);
            mImageView.setImageBitmap(ImageUtils.getArticleDetailDefaultImage(width, height));
        } else {
		    mImageView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
        }
	}

	/**
	 * Unlike the sized overload this does not initialise, so it must follow doInitialise or a set
	 * call.
	 */
	public void setNoImage(){
		mImageView.setBackgroundColor(mContext.getResources().getColor(android.R.color.white));
		mProgressBar.setVisibility(INVISIBLE);
        mImageView.setVisibility(VISIBLE);
	}

	/**
	 * Drops the bitmap references and cancels a pending delayed load.
	 */
	public void destroy(){
		mHandler.removeCallbacks(loadImageRunnable);
		mImageView.setImageBitmap(null);
		mBitmap = null;
	}

	private void setup(){
		mProgressBar.setVisibility(INVISIBLE);
        mImageView.setVisibility(VISIBLE);
        mImageView.setImageBitmap(mBitmap);
	}

	public ImageView getImageView()
	{
		return mImageView;
	}

    public void setShowDefaultImage(boolean showDefaultImage) {
        this.showDefaultImage = showDefaultImage;
    }

    @Override
	public void didFinishLoadingImage(Bitmap image, int imageId) {
		// Results whose id differs from the current one are dropped, so a slow reply for an
		// earlier id cannot replace a newer image. A null bitmap is stored but leaves the progress
		// bar showing.
		if(imageId == mImageId) {

			mBitmap = image;

			if(image != null) {
				setup();
			}
		}
	}

	@Override
	public void didFinishedWithError(Exception error){
		if(error != null) {
			LOG.error("Error loading image", error);
		}
		// Uses the size stored by the last set call; before any such call both values are 0.
		setNoImage(width, height);
	}
}
