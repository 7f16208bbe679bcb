/*
 * Shows the splash base screen and starts loading the advertisement configuration, then moves to
 * the splash fragment once loading ends. Before it starts the load, it registers a listener with
 * AdvertisementService. Both success and error lead to Workflow.showSplashFragment; on error it
 * also asks MainActivity to show the advertisement. On resume it records itself as the current
 * fragment in Logic, and it hides the action bar on both start and resume.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.service.AdvertisementService;
import de.teltanix.projects.customer.brieden.testbase.service.DidFinishLoadingAddConfigListener;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.singelton.Workflow;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SplashBaseFragment extends Fragment {

    private static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

    private ImageView mImageView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View splashBaseView = inflater.inflate(R.layout.fragment_splash_base, container, false);

        // The listener is set before doInitialise is called, so a completion that
        // AdvertisementService reports during or after initialisation reaches this callback.
        AdvertisementService.getInstance().setDidFinishLoadingConfigListener(new DidFinishLoadingAddConfigListener() {

            @Override
            public void didFinishLoadingAddConfig() {
                //go to splash screen
                Workflow.getInstance().showSplashFragment();
            }

            @Override
            public void didFinishLoadingAddConfigWithError() {

                // An error does not stop the flow: the user still reaches the splash screen, and
                // the advertisement is requested directly from MainActivity.
                LOG.error("Error loading Add or Splash Config!");

                //go to splash screen
                Workflow.getInstance().showSplashFragment();

                //show advertisement
                MainActivity.getInstance().showAdvertisement();
            }
        });

        AdvertisementService.getInstance().doInitialise();

        mImageView = (ImageView) splashBaseView.findViewById(R.id.splash_base_imageView);

        return splashBaseView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logic keeps this fragment as the current one each time it comes back to the foreground.
        Logic.getInstance().setCurrentFragment(this);

        getActivity().getActionBar().hide();
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().getActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
