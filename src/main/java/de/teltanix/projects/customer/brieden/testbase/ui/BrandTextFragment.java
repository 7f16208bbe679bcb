/*
 * Shows one text page of a brand's detail screen in a custom web view. In profile mode it also
 * loads the brand's image. One constructor takes plain text and the other takes the whole brand.
 * Both store their value and the profile flag in the arguments, and onCreate restores them when
 * the fragment was rebuilt. onCreateView picks the profile branch only when the flag is set and a
 * brand is present, and otherwise renders the stored text.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.domain.Brand;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVBaseFragment;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVImageView;
import de.teltanix.projects.customer.brieden.testbase.ui.customized.BRVWebView;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;

public class BrandTextFragment extends BRVBaseFragment {


    private static final String ARGUMENT_TEXT = "text";
    private static final String ARGUMENT_BRAND = "brand";
    private static final String ARGUMENT_PROFILE = "profile";

    /**
     * True only for the profile page built from a whole brand. Text pages pass false.
     */
    private boolean isProfile;
    private BRVWebView profileTextWebView;
    /**
     * Set only through the brand constructor. It stays null for plain text pages.
     */
    private Brand mBrand;

    /**
     * Set only through the text constructor. It stays null for the profile page.
     */
    private String mText;

    private BRVImageView imageWebView;

    public BrandTextFragment() {
    }

    /**
     * Used for non-profile tabs, where only the given text is rendered. Both constructors also
     * keep their values in the arguments, so a fragment rebuilt by the system gets them back.
     */
    public BrandTextFragment(String text, boolean isProfile) {

        mText = text;
        this.isProfile = isProfile;
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_TEXT, text);
        arguments.putBoolean(ARGUMENT_PROFILE, isProfile);
        setArguments(arguments);
    }

    public BrandTextFragment(Brand brand, boolean isProfile) {

        this.mBrand = brand;
        this.isProfile = isProfile;
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_BRAND, new Gson().toJson(brand));
        arguments.putBoolean(ARGUMENT_PROFILE, isProfile);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are null only after a rebuild through the no-arg constructor. Only one of
        // the text key or the brand key was stored, so one of the two fields comes back and the
        // other stays unset.
        if (mText == null && mBrand == null) {
            mText = getArguments().getString(ARGUMENT_TEXT);
            mBrand = new Gson().fromJson(getArguments().getString(ARGUMENT_BRAND), Brand.class);
            isProfile = getArguments().getBoolean(ARGUMENT_PROFILE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View brandProfileFragmentView = inflater.inflate(R.layout.fragment_brand_profile, container, false);

        profileTextWebView = (BRVWebView) brandProfileFragmentView.findViewById(R.id.brand_profile_textView);

        // Needs both the flag and a brand. A page built with text and true would still fall to the
        // text branch.
        if (isProfile && mBrand != null) {

            // The profile description is rendered at the font size taken from an integer resource.
            profileTextWebView.setCustomHtmlText(mBrand.getProfileDescription(), getActivity().getResources().getInteger(R.integer.articleDetail_font_normal), false);

            imageWebView = (BRVImageView) brandProfileFragmentView.findViewById(R.id.brand_profile_webView);

            LOG.info("Show Image : " + String.format("https://app-host.example/app/%s", mBrand.getImageFilename()) + ", pure filename is: " + mBrand.getImageFilename());
            // The image height is three quarters of the display width, and the cast truncates it.
            // For example, a width of 1366 gives 1024.5, which becomes 1024.
            imageWebView.setImageUrl(String.format("https://app-host.example/app/%s", mBrand.getImageFilename()), Constants.DISPLAY_WIDTH, (int) (Constants.DISPLAY_WIDTH * 0.75));

        } else {
            // Plain text pages render mText at the same font size as the profile page.
            profileTextWebView.setCustomHtmlText(mText, getActivity().getResources().getInteger(R.integer.articleDetail_font_normal), false);
        }



		return brandProfileFragmentView;

    }

    @Override
    public void onResume() {
        super.onResume();

        MainActivity instance = MainActivity.getInstance();
        // Turns off the drawer indicator and marks this page as current. Unlike the two screens
        // above, it does not set itself as the save fragment.
        instance.getDrawerToggle().setDrawerIndicatorEnabled(false);
        Logic.getInstance().setCurrentFragment(this);
    }
}
