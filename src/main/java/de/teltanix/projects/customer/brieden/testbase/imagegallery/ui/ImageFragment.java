/*
 * One gallery page: it shows a single large image and its HTML description, and a tap on the page
 * hides or shows the description and the activity's image scroll view. All data comes from the
 * ImageGalleryService singleton: the image URL list, the description list, the large image size
 * and a show-text flag that every page reads. A tap fades this page's text and the scroll view out
 * or in over one second. At the start of the fade it flips the shared flag and calls
 * adjustTextView on the registered neighbour pages, so the pages on either side already match when
 * swiped to. adjustTextView reads mTextView, so it depends on onCreateView having run first.
 */
package de.teltanix.projects.customer.brieden.testbase.imagegallery.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.imagegallery.adapter.ImageFragmentAdapter;
import de.teltanix.projects.customer.brieden.testbase.imagegallery.service.ImageGalleryService;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVImageView;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVTextView;

public class ImageFragment extends Fragment {

    private static final String ARGUMENT_INDEX = "index";

    private int mIndex;
    private BRVTextView mTextView;
    /**
     * Set true when a fade starts and false when it ends; the click handler ignores taps while it
     * is true, so a tap during a running fade starts nothing.
     */
    private boolean isAnimating;

    /**
     * The framework re-creates fragments through this no-argument constructor; the index is then
     * read back from the arguments in onCreateView.
     */
    public ImageFragment() {
    }

    /**
     * The index selects this page's entry in both the image URL list and the description list. It
     * is kept in the arguments, so a page the system rebuilds gets it back.
     */
    public ImageFragment(int index) {
        mIndex = index;
        Bundle arguments = new Bundle();
        arguments.putInt(ARGUMENT_INDEX, index);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.image_gallery_image_fragment, container, false);

        // Until this line a fragment built by the no-argument constructor has mIndex 0, so the
        // index must come from the arguments.
        mIndex = getArguments().getInt(ARGUMENT_INDEX);

        // A freshly built view has no fade running, so the flag starts cleared.
        isAnimating = false;

        BRVImageView imageView = (BRVImageView) rootView.findViewById(R.id.image_gallery_imageView);
        imageView.doInitialise(ImageGalleryService.getInstance().getLargeImageWidth(), ImageGalleryService.getInstance().getLargeImageHeight());

        // A width or height of 0 means no known size, so the layout's own size for the image view
        // is kept.
        if(ImageGalleryService.getInstance().getLargeImageWidth() != 0 && ImageGalleryService.getInstance().getLargeImageHeight() != 0) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ImageGalleryService.getInstance().getLargeImageWidth(), ImageGalleryService.getInstance().getLargeImageHeight());
            imageView.setLayoutParams(params);
        }

        // mIndex must lie inside the image URL list, or get throws an IndexOutOfBoundsException.
        imageView.setImageUrl(ImageGalleryService.getInstance().getImageUrlList().get(mIndex), ImageGalleryService.getInstance().getLargeImageWidth(), ImageGalleryService.getInstance().getLargeImageHeight());

        // set text
        mTextView = (BRVTextView) rootView.findViewById(R.id.image_gallery_imageFragment_textView);
        // Applies the current shared flag, so a newly created page starts in the same shown or
        // hidden state as the pages already on screen.
        adjustTextView();

        // set click listener for layout
        RelativeLayout layout = (RelativeLayout) rootView.findViewById(R.id.image_gallery_imageFragment_layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a description list the text counts as empty; a null entry at mIndex
                // still throws here.
                final String tempText = ImageGalleryService.getInstance().getDescriptionList() != null ? ImageGalleryService.getInstance().getDescriptionList().get(mIndex) : "";
                // Trimming makes a whitespace-only description count as empty: "  " becomes ""
                // with length 0, so the text view is neither faded nor hidden.
                final String currentText = tempText.trim();

                // Which branch runs depends on the scroll view: VISIBLE leads to hiding and GONE
                // leads to showing. INVISIBLE matches neither branch, so a tap then does nothing.
                if (((GalleryActivity) getActivity()).getImageScrollView().getVisibility() == View.VISIBLE && !isAnimating) {

                    // Alpha runs from 1 to 0, so the views fade away over 1000 ms.
                    Animation fadeInAnimation = new AlphaAnimation(1.0f, 0.0f);
                    fadeInAnimation.setDuration(1000);
                    fadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                            // The flag is cleared before the neighbours are adjusted, so their
                            // adjustTextView reads false and hides their text at once.
                            ImageGalleryService.getInstance().setShowText(false);
                            isAnimating = true;

                            // re-init text views of left and right fragments
                            if(mIndex-1 >= 0) {
                                ImageFragment fragment = (ImageFragment) ((ImageFragmentAdapter) ImageGalleryService.getInstance().getImageGalleryActivity().getViewPager().getAdapter()).getRegisteredFragment(mIndex - 1);
                                if(fragment != null) fragment.adjustTextView();
                            }

                            if(mIndex+1 < ImageGalleryService.getInstance().getImageUrlList().size()) {
                                ImageFragment fragment = (ImageFragment) ((ImageFragmentAdapter) ImageGalleryService.getInstance().getImageGalleryActivity().getViewPager().getAdapter()).getRegisteredFragment(mIndex + 1);
                                if(fragment != null) fragment.adjustTextView();
                            }

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            // An alpha animation does not keep its end state, so without setting
                            // GONE here the views would pop back to full opacity when the fade
                            // ends. The text condition matches the one used to start the text
                            // fade.
                            if(ImageGalleryService.getInstance().getDescriptionList() != null && currentText.length() > 0) {
                                mTextView.setVisibility(View.GONE);
                            }

                            ((GalleryActivity) getActivity()).getImageScrollView().setVisibility(View.GONE);
                            isAnimating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });

                    // The text fades only when there is a non-empty description; otherwise only
                    // the scroll view fades.
                    if(ImageGalleryService.getInstance().getDescriptionList() != null && currentText.length() > 0) {
                        mTextView.startAnimation(fadeInAnimation);
                    }
                    ((GalleryActivity) getActivity()).getImageScrollView().startAnimation(fadeInAnimation);
                } else if(((GalleryActivity) getActivity()).getImageScrollView().getVisibility() == View.GONE && !isAnimating){

                    // Alpha runs from 0 to 1, so the hidden views appear over 1000 ms.
                    Animation fadeOutAnimation = new AlphaAnimation(0.0f, 1.0f);
                    fadeOutAnimation.setDuration(1000);
                    fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                            // Views that are GONE do not draw, so visibility must be restored at
                            // the start or the fade-in would not be seen.
                            if(ImageGalleryService.getInstance().getDescriptionList() != null && currentText.length() > 0) {
                                mTextView.setVisibility(View.VISIBLE);
                            }
                            ((GalleryActivity) getActivity()).getImageScrollView().setVisibility(View.VISIBLE);
                            // The flag is set before the neighbours are adjusted, so their
                            // adjustTextView shows any non-empty description.
                            ImageGalleryService.getInstance().setShowText(true);
                            isAnimating = true;

                            // re-init text views of left and right fragments
                            if(mIndex-1 >= 0) {
                                ImageFragment fragment = (ImageFragment) ((ImageFragmentAdapter) ImageGalleryService.getInstance().getImageGalleryActivity().getViewPager().getAdapter()).getRegisteredFragment(mIndex - 1);
                                if(fragment != null) fragment.adjustTextView();
                            }

                            // The upper bound is the page count, the size of the image URL list.
                            if(mIndex+1 < ImageGalleryService.getInstance().getImageUrlList().size()) {
                                ImageFragment fragment = (ImageFragment) ((ImageFragmentAdapter) ImageGalleryService.getInstance().getImageGalleryActivity().getViewPager().getAdapter()).getRegisteredFragment(mIndex + 1);
                                if(fragment != null) fragment.adjustTextView();
                            }
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // The views are already visible from onAnimationStart, so the end only
                            // clears the flag.
                            isAnimating = false;
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }
                    });
                    ((GalleryActivity) getActivity()).getImageScrollView().startAnimation(fadeOutAnimation);

                    if(ImageGalleryService.getInstance().getDescriptionList() != null && currentText.length() > 0) {
                        mTextView.startAnimation(fadeOutAnimation);
                    }
                }
            }
        });

        return rootView;
    }

    /**
     * Brings this page's text view in line with the description at mIndex and the shared show-text
     * flag. For example, with the flag true, "Caption " is shown as "Caption", while " " is
     * hidden.
     */
    public void adjustTextView() {
        if(ImageGalleryService.getInstance().getDescriptionList() != null) {
            String currentText = ImageGalleryService.getInstance().getDescriptionList().get(mIndex);
            currentText = currentText.trim();

            mTextView.setHTMLText(currentText);

            // The text is visible only when both the shared flag is true and the trimmed
            // description is non-empty; either one failing hides it.
            if (ImageGalleryService.getInstance().isShowText() == true && currentText.length() > 0) {
                mTextView.setVisibility(View.VISIBLE);
            } else {
                mTextView.setVisibility(View.GONE);
            }

        } else {
            // Without a description list the text view is hidden whatever the flag says.
            mTextView.setVisibility(View.GONE);
        }

    }
}
