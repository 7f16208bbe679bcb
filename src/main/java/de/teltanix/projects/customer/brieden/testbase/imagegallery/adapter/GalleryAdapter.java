/*
 * Binds a list of image URLs to thumbnail cells in an adapter-backed view, sizing every cell from
 * the thumbnail width and height held by ImageGalleryService. getView reuses a recycled cell or
 * inflates a new one, then lays out three nested views: the outer layout, a centred background
 * frame and the image view. It applies the service's background colour and highlight drawable,
 * then hands the cell's URL and thumbnail size to the image view. The service singleton is read on
 * every call, so its size and colour must be set before the list is first drawn.
 */
package de.teltanix.projects.customer.brieden.testbase.imagegallery.adapter;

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
import de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVImageView;

import java.util.List;

public class GalleryAdapter extends BaseAdapter
{

    /**
     * Only read here, never copied; a change in the list's size shows up the next time getCount is
     * called.
     */
    private List<String> mImageList;
    private Context mContext;

    public GalleryAdapter(List<String> imageList, Context context)
    {
        mImageList = imageList;
        mContext = context;
    }

    @Override
    public int getCount()
    {
        return mImageList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return mImageList.get(i);
    }

    /**
     * The position is the id, so ids are stable only while the list order stays the same.
     */
    @Override
    public long getItemId(int i)
    {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {

        View currentView;

        // A recycled cell already has its children, so it is only laid out and bound again, not
        // inflated.
        if(view == null)
        {
            LayoutInflater inflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the root's own layout params are left unset here; the
            // sizes below are set in code instead.
            currentView = inflater.inflate(R.layout.image_gallery_horizontal_cell,null);
        }
        else
        {
            currentView = view;
        }

        BRVImageView currentImageView = (BRVImageView) currentView.findViewById(R.id.image_gallery_horizontalScrollView_cell_imageView);
        View currentBackgroundView = currentView.findViewById(R.id.image_gallery_horizontalScrollView_cell_background);
        RelativeLayout currentLayout = (RelativeLayout) currentView.findViewById(R.id.image_gallery_horizontalScrollView_cell_layout);

        // The margins are horizontal thumbnail_margin and vertical large_image_margin, and the
        // outer layout below is sized to match them.
        LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ImageGalleryService.getInstance().getThumbnailWidth(), ImageGalleryService.getInstance().getThumbnailHeight());
        layout.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.image_gallery_thumbnail_margin),
                          mContext.getResources().getDimensionPixelOffset(R.dimen.image_gallery_large_image_margin),
                          mContext.getResources().getDimensionPixelOffset(R.dimen.image_gallery_thumbnail_margin),
                          mContext.getResources().getDimensionPixelOffset(R.dimen.image_gallery_large_image_margin));

        currentImageView         .doInitialise(   ImageGalleryService.getInstance().getThumbnailWidth(), ImageGalleryService.getInstance().getThumbnailHeight());
        currentImageView         .setLayoutParams(layout);
        currentImageView.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);

        // Outer size is thumbnail plus both margins; for example, a 100x80 thumbnail with margins
        // of 4 and 6 gives a 108x92 cell.
        RelativeLayout.LayoutParams currentLayoutLayout = new RelativeLayout.LayoutParams((ImageGalleryService.getInstance().getThumbnailWidth()+(mContext.getResources().getDimensionPixelOffset(R.dimen.image_gallery_thumbnail_margin )*2)),(ImageGalleryService.getInstance().getThumbnailHeight() + (mContext.getResources().getDimensionPixelOffset(R.dimen.image_gallery_large_image_margin )*2)));
        currentLayout.setLayoutParams(currentLayoutLayout);

        // Thumbnail plus one stroke width on each side, centred, so the background shows as a
        // frame of stroke width around the image.
        RelativeLayout.LayoutParams backgroundLayout = new RelativeLayout.LayoutParams((ImageGalleryService.getInstance().getThumbnailWidth()+(mContext.getResources().getDimensionPixelOffset(R.dimen.image_gallery_horizontalScrollView_stroke )*2)),(ImageGalleryService.getInstance().getThumbnailHeight() + (mContext.getResources().getDimensionPixelOffset(R.dimen.image_gallery_horizontalScrollView_stroke )*2)));
        backgroundLayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        currentBackgroundView.setLayoutParams(backgroundLayout);

        // A colour of 0 skips this block, leaving the backgrounds as inflated or as a recycled
        // cell last had them.
        if(ImageGalleryService.getInstance().getBackgroundColor() != 0)
        {
            currentImageView.setBackgroundColor(ImageGalleryService.getInstance().getBackgroundColor());
            currentView.setBackgroundColor(ImageGalleryService.getInstance().getBackgroundColor());
            currentBackgroundView.setBackgroundColor(ImageGalleryService.getInstance().getBackgroundColor());
        }

        // setBackground exists only from API 16 (Jelly Bean); older devices need the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            currentBackgroundView.setBackground(mContext.getResources().getDrawable(R.drawable.image_gallery_horizontal_highlight));
        else
            //noinspection deprecation
            currentBackgroundView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.image_gallery_horizontal_highlight));

        // Clears any selected state a recycled cell may carry over from another position.
        currentBackgroundView.setSelected(false);
        currentImageView.setImageUrl(mImageList.get(i),ImageGalleryService.getInstance().getThumbnailWidth(),ImageGalleryService.getInstance().getThumbnailHeight());
        return currentView;


    }
}
