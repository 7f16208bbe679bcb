/*
 * Checks the path from an article detail into the image gallery. A tap on the second image in the
 * article's strip starts the gallery on that image, and the gallery's strip then highlights the
 * current page. A tap on a page toggles the strip and the caption, the pages come back after a
 * recreate, and back finishes only the gallery. The gallery is built by hand from the started
 * intent, because Robolectric only records that intent and does not launch the activity.
 */
package de.teltanix.projects.customer.brieden.testbase.imagegallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import de.teltanix.projects.customer.brieden.testbase.AppTestBase;
import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.imagegallery.adapter.ImageFragmentAdapter;
import de.teltanix.projects.customer.brieden.testbase.imagegallery.ui.GalleryActivity;
import de.teltanix.projects.customer.brieden.testbase.imagegallery.ui.HorizontalImageScrollView;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.ui.ArticleDetailFragment;
import de.teltanix.projects.customer.brieden.testbase.ui.MainActivity;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVHorizontalImageScrollView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class GalleryTest extends AppTestBase {

    /**
     * An item counts as highlighted when the background view of its cell is selected; the cells
     * are the children of the strip's first child.
     */
    private static boolean isHighlighted(HorizontalImageScrollView strip, int item) {
        return ((ViewGroup) strip.getChildAt(0)).getChildAt(item).findViewById(R.id.image_gallery_horizontalScrollView_cell_background).isSelected();
    }

    @Test
    public void anArticleImageOpensTheGalleryOnItWhoseStripFollowsThePages() {
        MainActivity mainActivity = startApp();
        // article 57, with two images
        clickItem((GridView) mainActivity.findViewById(R.id.gridView_article_overview), 8);
        BRVHorizontalImageScrollView images = (BRVHorizontalImageScrollView) Logic.getInstance().getCurrentFragment().getView()
                .findViewById(R.id.articleDetail_imageScrollView);

        // Item 1 is the second image, so the gallery is expected to open on page 1.
        tapStripItem(images, 1);

        Intent galleryIntent = shadowOf(mainActivity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), galleryIntent.getComponent().getClassName());
        // Opening the gallery must not flag the main activity to finish.
        assertFalse(Logic.getInstance().isShouldFinishActivity());

        // setup runs create, start and resume on a gallery built from the recorded intent.
        ActivityController<GalleryActivity> controller = Robolectric.buildActivity(GalleryActivity.class, galleryIntent).setup();
        settle();
        GalleryActivity gallery = controller.get();
        HorizontalImageScrollView strip = gallery.getImageScrollView();
        assertEquals(2, gallery.getViewPager().getAdapter().getCount());
        assertEquals(1, gallery.getViewPager().getCurrentItem());
        assertTrue(isHighlighted(strip, 1));
        assertFalse(isHighlighted(strip, 0));

        // Paging in code must move the highlight as well, so the strip follows the pager and not
        // only the taps.
        gallery.getViewPager().setCurrentItem(0);
        settle();
        assertTrue(isHighlighted(strip, 0));
        assertFalse(isHighlighted(strip, 1));

        ImageFragmentAdapter pages = (ImageFragmentAdapter) gallery.getViewPager().getAdapter();
        // getRegisteredFragment returns the fragment that the adapter holds for page 0, and the
        // caption is read from that fragment's view.
        TextView caption = (TextView) pages.getRegisteredFragment(0).getView().findViewById(R.id.image_gallery_imageFragment_textView);
        assertEquals("Fenwick Aria, view 1", caption.getText().toString());

        // a tap on the image fades the strip and the captions out, another one in
        View page = pages.getRegisteredFragment(0).getView().findViewById(R.id.image_gallery_imageFragment_layout);
        // The first tap hides both the strip and the caption; the second tap shows them again.
        page.performClick();
        settle();
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(View.GONE, caption.getVisibility());
        page.performClick();
        settle();
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(View.VISIBLE, caption.getVisibility());

        // the pages come back when the gallery is rebuilt, e.g. on rotation
        controller.recreate();
        settle();
        gallery = controller.get();
        pages = (ImageFragmentAdapter) gallery.getViewPager().getAdapter();
        // The page shown after the recreate is read, not assumed, and its caption must match it:
        // page n reads "view n+1".
        int shown = gallery.getViewPager().getCurrentItem();
        caption = (TextView) pages.getRegisteredFragment(shown).getView().findViewById(R.id.image_gallery_imageFragment_textView);
        assertEquals("Fenwick Aria, view " + (shown + 1), caption.getText().toString());

        // Back finishes the gallery; pause and stop then run the rest of the lifecycle, as when
        // the user leaves.
        gallery.onBackPressed();
        controller.pause().stop();
        assertTrue(gallery.isFinishing());
        // Once the gallery closes, the finish flag is set, yet the main activity keeps running
        // with the article detail current.
        assertTrue(Logic.getInstance().isShouldFinishActivity());
        assertFalse(mainActivity.isFinishing());
        assertTrue(Logic.getInstance().getCurrentFragment() instanceof ArticleDetailFragment);
    }
}
