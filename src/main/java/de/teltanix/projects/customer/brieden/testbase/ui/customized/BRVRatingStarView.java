package de.teltanix.projects.customer.brieden.testbase.ui.customized;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import de.teltanix.projects.customer.brieden.testbase.R;

/**
 * Five stars showing a rating of 0 to 5 in half steps.
 */
public class BRVRatingStarView extends LinearLayout {

	public enum StarSize {
		STAR_SIZE_BIG,
		STAR_SIZE_SMALL
	}

	/**
	 * Star i, counted from 0, stands for the rating range from i to i + 1.
	 */
	private static final int[] STAR_IDS = {R.id.imageView_rating_star_1, R.id.imageView_rating_star_2,
			R.id.imageView_rating_star_3, R.id.imageView_rating_star_4, R.id.imageView_rating_star_5};

	public BRVRatingStarView(Context context) {
		super(context);
		inflate(context);
	}

	public BRVRatingStarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context);
	}

	private void inflate(Context context) {
		LayoutInflater viewInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewInflater.inflate(R.layout.view_article_rating_star_view, this, true);
	}

	/**
	 * A star is full when the rating reaches it, half when the rating reaches its half, else grey;
	 * e.g. 3.5 gives three full stars, a half and a grey one.
	 */
	public void setRatingStars(float rating, StarSize starSize) {
		boolean big = starSize == StarSize.STAR_SIZE_BIG;
		for (int i = 0; i < STAR_IDS.length; i++) {
			int star;
			// A rating of 0, or any rating below 0.5, leaves all stars grey; 5 or more fills all
			// of them; 0.7 gives one half star and four grey ones.
			if (rating >= i + 1) {
				star = big ? R.drawable.table_view_rating_star_big : R.drawable.table_view_rating_star_small;
			} else if (rating >= i + 0.5f) {
				star = big ? R.drawable.table_view_rating_star_big_half : R.drawable.table_view_rating_star_small_half;
			} else {
				star = big ? R.drawable.table_view_rating_star_big_grey : R.drawable.table_view_rating_star_small_grey;
			}
			((ImageView) findViewById(STAR_IDS[i])).setImageResource(star);
		}
	}
}
