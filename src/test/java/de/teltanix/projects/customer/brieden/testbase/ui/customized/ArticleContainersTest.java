/*
 * Checks how JSON turns into the article detail's rows. Products are parsed with Gson into
 * ArticleProduct, bound to a BRVProductContainerView and read back as "key value" strings. Ratings
 * are rendered through ArticleRatingContainerAdapter and read back as the resource ids their star
 * images were made from. One plain Activity serves as the context for both.
 */
package de.teltanix.projects.customer.brieden.testbase.ui.customized;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import de.teltanix.projects.customer.brieden.testbase.AppTestBase;
import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.adapter.ArticleRatingContainerAdapter;
import de.teltanix.projects.customer.brieden.testbase.domain.ArticleProduct;
import de.teltanix.projects.customer.brieden.testbase.domain.Rating;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The rules of the article detail's product and rating rows.
 */
public class ArticleContainersTest extends AppTestBase {

    /**
     * A bare Activity is enough context to inflate these views, and JUnit 4 builds a new test
     * instance for each test method, so each test gets its own.
     */
    private final Activity mActivity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Wraps the given JSON as the product field of an ArticleProduct and binds it to a new
     * container. It returns each row of the product list as its key text and value text joined by
     * one space, for example "Price 4 EUR".
     */
    private List<String> productRows(String productJson) {
        ArticleProduct articleProduct = new Gson().fromJson("{\"product\":" + productJson + "}", ArticleProduct.class);
        BRVProductContainerView container = new BRVProductContainerView(mActivity, Robolectric.buildAttributeSet().build());
        container.setArticleProduct(articleProduct);
        List<String> rows = new ArrayList<>();
        ViewGroup list = (ViewGroup) container.findViewById(R.id.listView_productContainer);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView key = (TextView) list.getChildAt(i).findViewById(R.id.textView_container_base_key);
            // Children of the list that have no key text view are left out of the result.
            if (key != null) {
                rows.add(key.getText() + " " + ((TextView) list.getChildAt(i).findViewById(R.id.textView_container_base_value)).getText());
            }
        }
        return rows;
    }

    @Test
    public void thePriceShowsInTheNationalVariantRoundedToCentsAndOnlyWhenKnown() {
        // 3.999 rounded to cents is 4.00 and is expected as 4, and 12.5 as 12.5, so trailing zeros
        // are dropped. A price of 0 counts as unknown and gives no row.
        assertEquals(Arrays.asList("Price 4 EUR"), productRows("{\"price\":3.999}"));
        assertEquals(Arrays.asList("Price 12.5 EUR"), productRows("{\"price\":12.5}"));
        assertTrue(productRows("{\"price\":0}").isEmpty());

        // With the international property set to true, the same price of 12.5 gives no row at all.
        System.setProperty(Logic.INTERNATIONAL_PROPERTY, "true");
        assertTrue(productRows("{\"price\":12.5}").isEmpty());
    }

    /**
     * Reads, through the Robolectric shadow, the resource id each star image's drawable was
     * created from, so full, half and grey stars can be compared as ids.
     */
    private static List<Integer> stars(View ratingRow) {
        List<Integer> stars = new ArrayList<>();
        ViewGroup starView = (ViewGroup) ratingRow.findViewById(R.id.starView_container_rating_score);
        for (int i = 0; i < starView.getChildCount(); i++) {
            stars.add(shadowOf(((ImageView) starView.getChildAt(i)).getDrawable()).getCreatedFromResId());
        }
        return stars;
    }

    @Test
    public void ratingStarsFollowACommaScoreInHalfSteps() {
        // There are three ratings. The first is top level (parentId -1) with the comma score 4,5
        // and weighting 25.00. The second is a child (parentId 1) with 2.5 and 12.50. The third is
        // top level with no score or weighting.
        List<Rating> ratings = Arrays.asList(new Gson().fromJson("[{\"parentId\":-1,\"scoreReached\":\"4,5\",\"scoreWeighting\":\"25.00\"},"
                + "{\"parentId\":1,\"scoreReached\":\"2.5\",\"scoreWeighting\":\"12.50\"},{\"parentId\":-1}]", Rating[].class));
        ArticleRatingContainerAdapter adapter = new ArticleRatingContainerAdapter(mActivity, ratings);
        LinearLayout parent = new LinearLayout(mActivity);

        // Top-level rows are expected to use the big star drawables, while child rows use the
        // small ones.
        int full = R.drawable.table_view_rating_star_big;
        int half = R.drawable.table_view_rating_star_big_half;
        int grey = R.drawable.table_view_rating_star_big_grey;
        View first = adapter.getView(0, null, parent);
        // 4,5 is read as 4.5, which gives four full stars and one half out of five.
        assertEquals(Arrays.asList(full, full, full, full, half), stars(first));
        // The top-level weighting 25.00 is expected as 25, while the child's 12.50 keeps both
        // decimals.
        assertEquals("25", ((TextView) first.findViewById(R.id.textView_container_rating_weight)).getText().toString());

        View second = adapter.getView(1, null, parent);
        // 2.5 gives two full small stars, one half and two grey ones.
        assertEquals(Arrays.asList(R.drawable.table_view_rating_star_small, R.drawable.table_view_rating_star_small,
                R.drawable.table_view_rating_star_small_half, R.drawable.table_view_rating_star_small_grey,
                R.drawable.table_view_rating_star_small_grey), stars(second));
        assertEquals("12.50", ((TextView) second.findViewById(R.id.textView_container_rating_weight)).getText().toString());

        // A rating with no score still shows five stars, all grey.
        assertEquals(Arrays.asList(grey, grey, grey, grey, grey), stars(adapter.getView(2, null, parent)));
    }
}
