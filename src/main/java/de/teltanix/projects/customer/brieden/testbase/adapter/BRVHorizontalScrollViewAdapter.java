package de.teltanix.projects.customer.brieden.testbase.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVImageView;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;

import java.util.List;

/**
 * Adapter for the horizontal SCrollView based image Gallery.
 */
public class BRVHorizontalScrollViewAdapter extends BaseAdapter{
    // *****************************************************************************************************************
    // Variables
    private Context mContext;
    /**
     * The list holds URLs that are handed straight to the image view. Adapter positions index
     * directly into this list.
     */
    private List<String> mImageList;

    // *****************************************************************************************************************

    /**
     * Constructor of Adapter class.
     * @param imageList - List containing image URLs.
     * @param context - Current application context.
     */
    public BRVHorizontalScrollViewAdapter(List<String> imageList, Context context) {
        // Set image list.
        mImageList = imageList;

        // Set context.
        mContext = context;
    }

    // *****************************************************************************************************************

// *****************************************************************************************************************
//                 BaseAdapter delegate methods.
// *****************************************************************************************************************

    /**
     * {@inheritDoc}
     */
    public int getCount() {
        // Return image list size.
        return mImageList.size();
    }

    /**
     * {@inheritDoc}
     */
    public Object getItem(int i) {
        // Return specified image URL.
        return mImageList.get(i);
    }

    /**
     * {@inheritDoc}
     */
    public long getItemId(int i) {
        // Return adapter position.
        return i;
    }

    /**
     * {@inheritDoc}
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Set return view.
        View returnView = view;

        // Create cell if necessary.
        if (view == null) {
            // Create inflater.
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Get inflated cell.
            returnView = inflater.inflate(R.layout.fragment_article_detail_images_cell, null);
        }

// *****************************************************************************************************************
//                 Set view style.
// *****************************************************************************************************************

        // Get views.
        BRVImageView currentImageView = (BRVImageView) returnView.findViewById(R.id.image_gallery_horizontalScrollView_cell_imageView);
        // Sizes and colours are set again on every call, not only at inflation, so a recycled cell
        // always ends up with the same look as a new one.
        View background = returnView.findViewById(R.id.image_gallery_horizontalScrollView_cell_background);
        // The outer layout is sized to the thumbnail plus the thumbnail margin on each side
        // horizontally and the large margin on each side vertically. For example, a width of 100
        // with a margin of 5 gives 110.
        RelativeLayout mainLayout = (RelativeLayout) returnView.findViewById(R.id.image_gallery_horizontalScrollView_cell_layout);

        // Set parameters for imaveview
        LinearLayout.LayoutParams imageViewLayout = new LinearLayout.LayoutParams(Constants.IMAGE_GALLERY_THUMBNAIL_WIDTH, Constants.IMAGE_GALLERY_THUMBNAIL_HEIGHT);

        // Update layout margin.
        imageViewLayout.setMargins(
                mContext.getResources().getDimensionPixelOffset(R.dimen.image_scroll_thumbnail_margin),
                mContext.getResources().getDimensionPixelOffset(R.dimen.image_scroll_large_margin),
                mContext.getResources().getDimensionPixelOffset(R.dimen.image_scroll_thumbnail_margin),
                mContext.getResources().getDimensionPixelOffset(R.dimen.image_scroll_large_margin));

        // Set frame width and height.
        currentImageView.doInitialise(Constants.IMAGE_GALLERY_THUMBNAIL_WIDTH, Constants.IMAGE_GALLERY_THUMBNAIL_HEIGHT);

        // Put parameters in the image view.
        currentImageView.setLayoutParams(imageViewLayout);

        // Set scaling type on BRVImageView.
        currentImageView.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Set parameters for main layout.
        RelativeLayout.LayoutParams mainLayoutLayout = new RelativeLayout.LayoutParams(Constants.IMAGE_GALLERY_THUMBNAIL_WIDTH + mContext.getResources()
                .getDimensionPixelOffset(R.dimen.image_scroll_thumbnail_margin) * 2,
                Constants.IMAGE_GALLERY_THUMBNAIL_HEIGHT + mContext.getResources()
                .getDimensionPixelOffset(R.dimen.image_scroll_large_margin) * 2);

        // Set layout params.
        mainLayout.setLayoutParams(mainLayoutLayout);

        // Set parameters for background frame view.
        RelativeLayout.LayoutParams backgroundLayout = new RelativeLayout.LayoutParams(Constants.IMAGE_GALLERY_THUMBNAIL_WIDTH + mContext.getResources()
                .getDimensionPixelOffset(R.dimen.image_scroll_thumbnail_stroke) * 2,
                Constants.IMAGE_GALLERY_THUMBNAIL_HEIGHT + mContext.getResources()
                        .getDimensionPixelOffset(R.dimen.image_scroll_thumbnail_stroke) * 2);

        // Center background frame in layout.
        backgroundLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

        // Set background frame layout params on view.
        background.setLayoutParams(backgroundLayout);

        // Set background/parent view background color as white.
        int whiteColor = mContext.getResources().getColor(android.R.color.white);
        // White is applied to the image view, the cell and the frame. After that, the frame's
        // colour is replaced by the highlight drawable, because setBackground overrides a
        // background colour set earlier.
        currentImageView.setBackgroundColor(whiteColor);
        returnView.setBackgroundColor(whiteColor);
        // The frame is sized to the thumbnail plus one stroke width on each side and centred. Only
        // this stroke border shows around the image as the highlight.
        background.setBackgroundColor(whiteColor);

        // Update background drawable based on Android API version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            //noinspection deprecation
            background.setBackground(mContext.getResources().getDrawable(R.drawable.article_detail_images_highlight));
        }
        else {
            //noinspection deprecation
            background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.article_detail_images_highlight));
        }

        // Update selector.
        background.setSelected(false);

// *****************************************************************************************************************

        // Update thumbnail.
        currentImageView.setImageUrl(mImageList.get(i), Constants.IMAGE_GALLERY_THUMBNAIL_WIDTH, Constants.IMAGE_GALLERY_THUMBNAIL_HEIGHT);

        // Return View.
        return returnView;
    }

}
