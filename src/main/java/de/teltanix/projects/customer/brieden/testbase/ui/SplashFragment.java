/*
 * Fetches the initial data as soon as its view is built, and on failure replaces the progress bar
 * with a reload button that starts the same fetch again. On success it shows the banner if none
 * exists yet and hands over to Workflow.handleAppStart, which replaces this fragment with the
 * What's Hot list. It then shows the action bar again, which onResume had hidden for the splash.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.teltanix.intern.ldhttp.wrapper.domain.LDDataRequestListener;
import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.service.WebServiceClient;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.singelton.Workflow;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Splash shown while the initial data loads; then the app starts. After a failed load its reload
 * button tries again.
 */
public class SplashFragment extends Fragment {

    private static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

    /**
     * Both views are toggled by loadInitialData and its error callback.
     */
    private View mProgressBar;
    private View mReloadButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View splashView = inflater.inflate(R.layout.fragment_splash, container, false);

        mProgressBar = splashView.findViewById(R.id.loading_progressBar);
        mReloadButton = splashView.findViewById(R.id.button_reload);
        mReloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadInitialData();
            }
        });

        // Started only after both views are found, since loadInitialData toggles them immediately.
        loadInitialData();
        return splashView;
    }

    private void loadInitialData() {
        // Hiding the button prevents a second request from starting while one is running.
        mReloadButton.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);

        WebServiceClient.getInstance().fetchInitialData(new LDDataRequestListener(getActivity().getApplicationContext()) {
            @Override
            public void didFetchData(byte[] data) {
                // the banner is shown already when the advertisement config failed
                if (MainActivity.getInstance().getAdLayout() == null) {
                    MainActivity.getInstance().showAdvertisement();
                }
                // Handing over replaces this fragment in the main layout with the What's Hot list.
                Workflow.getInstance().handleAppStart();
                // The action bar is shown on the activity that Logic holds as current, not through
                // this fragment.
                Logic.getInstance().getCurrentActivity().getActionBar().show();
            }

            @Override
            public void didFetchDataWithError(int code, String message, String responseData) {
                LOG.error("Error loading initial data, code: " + code + ", message: " + message);
                mProgressBar.setVisibility(View.GONE);
                // The reload button is the only way to retry; no automatic retry happens here.
                mReloadButton.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logic.getInstance().setCurrentFragment(this);
        // Hidden for the splash; only a successful load shows it again.
        getActivity().getActionBar().hide();
    }
}
