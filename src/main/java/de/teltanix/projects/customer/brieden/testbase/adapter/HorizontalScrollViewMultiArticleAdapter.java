/*
 * Shows every article except the first one as thumbnail cells for a horizontal list, since the
 * first article is treated as the top article and shown elsewhere. The count, item and id methods
 * all shift positions by one, so adapter position 0 maps to list index 1. getView reuses a
 * passed-in cell when there is one, then resets all sizes, colours and content on each call. Cell
 * sizes come from the thumbnail constants plus margin and stroke dimensions, so the image, its
 * frame, the cell and the caption stay aligned.
 */
package de.teltanix.projects.customer.brieden.testbase.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.domain.Article;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVImageView;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVTextView;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;

import java.util.List;

public class HorizontalScrollViewMultiArticleAdapter extends BaseAdapter {

    private Context mContext;

    private List<Article> mArticleList;

    public HorizontalScrollViewMultiArticleAdapter(Context context, List<Article> articleList) {
        this.mArticleList = articleList;
        this.mContext = context;
    }

    /**
     * Expects the list to hold at least the top article; with only that one entry the count is
     * zero, and three articles give two cells.
     */
    @Override
    public int getCount() {
        // Don't include the top article (index 0) in the hsv
        return (mArticleList.size() - 1);
    }

    @Override
    public Object getItem(int i) {
        // Return the article including the index + 1 (index + 1 due to removing the top article in the hsv)
        return mArticleList.get(i + 1);
    }

    /**
     * Ids equal the list index rather than the adapter position, so they match the ids of the
     * articles' places in the full list.
     */
    @Override
    public long getItemId(int i) {
        // Return the index + 1 (index + 1 due to removing the top article in the hsv)
        return i + 1;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {

        // Added + 1 to the index, because the first article is the top article
        int articleIndex = index + 1;

        // A recycled view still carries the previous article's image, text and state, which is why
        // every property below is set again on each call instead of only after inflating.
        if (view == null) {
            view = ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.cell_horizontal_multi_article, null);
        }

        BRVImageView imageView = (BRVImageView) view.findViewById(R.id.multiArticle_horizontalScrollView_cell_imageView);
        BRVTextView textView = (BRVTextView) view.findViewById(R.id.multiArticle_horizontalScrollView_textView);
        View background = view.findViewById(R.id.multiArticle_horizontalScrollView_cell_background);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.multiArticle_horizontalScrollView_cell_layout);

        LinearLayout.LayoutParams imageViewParms = new LinearLayout.LayoutParams(Constants.IMAGE_GALLERY_THUMBNAIL_WIDTH, Constants.IMAGE_GALLERY_THUMBNAIL_HEIGHT);
        imageViewParms.setMargins(mContext.getResources().getDimensionPixelOffset(R.dimen.image_scroll_thumbnail_margin), mContext.getResources().getDimensionPixelOffset(R.dimen.image_scroll_thumbnail_stroke), mContext.getResources().getDimensionPixelOffset(R.dimen.image_scroll_thumbnail_margin), mContext.getResources().getDimensionPixelOffset(R.dimen.image_scroll_large_margin));

        imageView.doInitialise(Constants.IMAGE_GALLERY_THUMBNAIL_WIDTH, Constants.IMAGE_GALLERY_THUMBNAIL_HEIGHT);
        imageView.setLayoutParams(imageViewParms);
        imageView.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Constants.IMAGE_GALLERY_THUMBNAIL_WIDTH + (mContext.getResources().getDimensionPixelOffset(R.dimen.image_scroll_thumbnail_margin) * 2), Constants.IMAGE_GALLERY_THUMBNAIL_HEIGHT + (mContext.getResources().getDimensionPixelOffset(R.dimen.image_scroll_large_margin) * 4));
        layout.setLayoutParams(layoutParams);

        // The frame is one stroke wider than the thumbnail on each side and is centred, so it
        // shows as a border around the image.
        RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(Constants.IMAGE_GALLERY_THUMBNAIL_WIDTH + (mContext.getResources().getDimensionPixelOffset(R.dimen.image_scroll_thumbnail_stroke) * 2), Constants.IMAGE_GALLERY_THUMBNAIL_HEIGHT + (mContext.getResources().getDimensionPixelOffset(R.dimen.image_scroll_thumbnail_stroke) * 2));
        backgroundParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        background.setLayoutParams(backgroundParams);

        imageView.setBackgroundColor(Color.WHITE);
        view.setBackgroundColor(Color.WHITE);
        background.setBackgroundColor(Color.WHITE);

        // setBackground only exists from API 16, so older devices fall back to the deprecated
        // setBackgroundDrawable with the same drawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            background.setBackground(mContext.getResources().getDrawable(R.drawable.article_detail_images_highlight));
        else
            background.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.article_detail_images_highlight));

        // A reused cell may have been selected before, so it is reset here to start unselected.
        background.setSelected(false);

        // Articles without an image get a placeholder at the same thumbnail size, so every cell
        // keeps the same layout.
        if (mArticleList.get(articleIndex).getImage() != null)
            imageView.setImageId(mArticleList.get(articleIndex).getImage().getId(), Constants.THUMBNAIL_WIDTH, Constants.THUMBNAIL_HEIGHT);
        else
            imageView.setNoImage(Constants.THUMBNAIL_WIDTH, Constants.THUMBNAIL_HEIGHT);

        textView.setHTMLText(mArticleList.get(articleIndex).getHead2());
        textView.getLayoutParams().width = Constants.IMAGE_GALLERY_THUMBNAIL_WIDTH + (mContext.getResources().getDimensionPixelOffset(R.dimen.image_scroll_thumbnail_stroke) * 2);

        return view;
    }
}
