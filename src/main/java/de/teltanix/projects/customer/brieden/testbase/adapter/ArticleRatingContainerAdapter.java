package de.teltanix.projects.customer.brieden.testbase.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.domain.Rating;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVRatingStarView;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVTextView;

import java.util.List;

/**
 *
 * Adapter for the rating elements of the details fragment view.
 */
public class ArticleRatingContainerAdapter extends BaseAdapter{
    // *****************************************************************************************************************
    // Variables
    private List<Rating> mRatings;
    /**
     * The adapter holds the caller's list itself, so later changes to that list show up on the
     * next getView call, as long as notifyDataSetChanged is called.
     */
    private Context mContext;

    // *****************************************************************************************************************

    /**
     * Constructor of the rating adapter.
     * @param context - Context of the application where the Adapter is used.
     * @param ratingList - The list with rating entries. Can be part of a hierarchy.
     */
    public ArticleRatingContainerAdapter(Context context, List<Rating> ratingList) {
        // Set rating list.
        mRatings = ratingList;

        // Set context.
        mContext = context;
    }

    // *****************************************************************************************************************

// *****************************************************************************************************************
//                 BaseAdapter delegate methods
// *****************************************************************************************************************

    /**
     * {@inheritDoc}
     */
    public int getCount() {
        // Return amount of rating entries.
        return mRatings.size();
    }

    /**
     * {@inheritDoc}
     */
    public Object getItem(int i) {
        // Return the item from the rating list.
        return mRatings.get(i);
    }

    /**
     * {@inheritDoc}
     */
    public long getItemId(int i) {
        // Return the index.
        return i;
    }

    /**
     * {@inheritDoc}
     */
    public int getViewTypeCount() {
        // Top level and child entries have their own layouts.
        return 2;
    }

    /**
     * {@inheritDoc}
     */
    public int getItemViewType(int i) {
        return mRatings.get(i).getParentId() == -1 ? 0 : 1;
    }

    /**
     * {@inheritDoc}
     */
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Declare return view.
        View returnView = view;

        // Grab entry at position.
        Rating currentRating = mRatings.get(i);

        // Create cell if necessary.
        if (view == null) {
            // Create inflater.
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Load cell based on item type; a parent id of -1 marks a top level entry.
            if (currentRating.getParentId() == -1) {
                // Get inflated cell.
                returnView = inflater.inflate(R.layout.cell_container_rating_parent, null);
            }
            else {
                // Get inflated cell.
                returnView = inflater.inflate(R.layout.cell_container_rating_child, null);
            }
        }

// *****************************************************************************************************************
//                 Update views.
// *****************************************************************************************************************

        // Get views from return view.
        BRVTextView ratingName = (BRVTextView) returnView.findViewById(R.id.textView_container_rating_name);
        // The view types keep parent and child cells apart, so a recycled view has this entry's
        // layout; lookups here rely on both layouts sharing these ids.
        BRVTextView ratingWeight = (BRVTextView) returnView.findViewById(R.id.textView_container_rating_weight);
        // If a layout lacks one of these ids, findViewById returns null and the setters below
        // throw.
        BRVRatingStarView ratingScore = (BRVRatingStarView) returnView.findViewById(R.id.starView_container_rating_score);

        // Set weighting.
        String ratingWeighting = "";
        // A missing weighting leaves the weight text empty. Only a literal ".00" is removed, so
        // "25.00" becomes "25" while "25.50" stays unchanged.
        if (currentRating.getScoreWeighting() != null) {
            // Remove .00 from String.
            ratingWeighting = currentRating.getScoreWeighting().replace(".00","");
        }

        // Set score.
        String ratingScoreValue = "0.0";
        // A missing score falls back to "0.0", which draws zero stars.
        if (currentRating.getScoreReached() != null) {
            // Float.parseFloat only accepts a dot as the decimal separator, so "3,5" becomes
            // "3.5". Any other non-numeric text still throws NumberFormatException below.
            ratingScoreValue = currentRating.getScoreReached().replaceAll(",",".");
        }

        // Set title.
        ratingName.setHTMLText(currentRating.getName());

        // Set weight text.
        ratingWeight.setHTMLText(ratingWeighting);

        // Set star based on the view type.
        if (currentRating.getParentId() == -1) {
            // Get floated ratings value from string.
            float ratingValue = Float.parseFloat(ratingScoreValue);

            // Set up the view.
            ratingScore.setRatingStars(ratingValue, BRVRatingStarView.StarSize.STAR_SIZE_BIG);
        }
        else {
            // Get floated ratings value from string.
            float ratingValue = Float.parseFloat(ratingScoreValue);

            // Set up the view.
            ratingScore.setRatingStars(ratingValue, BRVRatingStarView.StarSize.STAR_SIZE_SMALL);
        }

// *****************************************************************************************************************

        return returnView;
    }

}
