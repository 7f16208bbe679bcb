/*
 * Entry activity that runs the app's startup setup in onCreate and then hands over to MainActivity
 * in onResume. The setup order matters: constants first, then the HTTP library license, a version
 * check that resets the app when the stored version differs, the app language, the default image
 * resize, and push registration, which reads the language stored by the step before it. Shared
 * state passes through the Logic singleton and SharedPreferencesService. If the activity was
 * opened from a tapped push notification, the push id in the intent is reported as viewed.
 */
package de.teltanix.projects.customer.brieden.testbase.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import de.teltanix.intern.ldhttp.wrapper.LdHttpWrapper;
import de.teltanix.projects.customer.brieden.testbase.app.BRVApplication;
import de.teltanix.projects.customer.brieden.testbase.service.SharedPreferencesService;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;
import de.teltanix.projects.customer.brieden.testbase.utils.ImageUtils;
import de.teltanix.projects.intern.android.ldpush.service.common.LDConstants;
import de.teltanix.projects.intern.android.ldpush.service.helper.LDRegisterData;
import de.teltanix.projects.intern.android.ldpush.service.helper.LDRegisterListenerInterface;
import de.teltanix.projects.intern.android.ldpush.service.service.LDPushService;
import de.teltanix.projects.intern.android.ldpush.service.service.LDRegisterService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class StartActivity extends FragmentActivity {

    protected static Logger LOG = LoggerFactory.getLogger("brieden.testbase");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logic.getInstance().setCurrentActivity(this);
        Logic.getInstance().setStartActivity(this);

        // Run first, because later steps read values from Constants such as the license, the app
        // version, image sizes and push settings.
        Constants.initializeConstants();

        // activate HTTP License
        activateHttpLicense();

        // Reset app when the app version changed
        validateMediaCache();

        // Check language settings
        initializeAppLanguage();

        // Resize article default image
        resizeArticleDefaultImage();

        // Register for push notifications
        registerForPushNotifications();

        // A tapped push notification counts as viewed
        String pushId = getIntent().getStringExtra(LDConstants.KEY_PUSH_ID);
        // The push id extra is only present when the launch intent carries one, so a normal launch
        // skips reporting.
        if (pushId != null) {
            LDPushService.getInstance().didViewNotification(pushId, getApplicationContext());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The boolean result is not used here; the call matters for its side effect of finishing
        // the activity when Play services are missing and the error cannot be recovered.
        checkPlayServices();

        // MainActivity is started on every resume, not only on the first one.
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Checks for Google Play services and registers device for push notifications
     */
    private void registerForPushNotifications() {
        if (checkPlayServices()) {

            // The register data includes the app language, so initializeAppLanguage must have run
            // before this point.
            final LDRegisterData registerData = getRegisterData();

            final LDRegisterService registerService = new LDRegisterService(getApplicationContext());
            registerService.setLDRegisterData(registerData);
            registerService.setLDRegisterListenerInterface(new LDRegisterListenerInterface() {
                @Override
                public void didRegisterWithSuccess() {
                    LOG.info("Successfully registered for push notifications");

                    // Once registration succeeds, the same register data is passed on to the push
                    // service to update the device record.
                    LDPushService.getInstance().updateDevice(registerData, getApplicationContext());
                }

                @Override
                public void didRegisterWithError() {
                    LOG.info("Error while registration for push notifications");
                }
            });
            registerService.register();

        } else {
            LOG.info("Google Play not found");
        }
    }

    private void activateHttpLicense() {
        LdHttpWrapper.setLicense(Constants.LD_HTTP_FRAMEWORK_LICENCE);
    }

    private void initializeAppLanguage() {
        // An empty stored language falls back to the device locale's language code, for example
        // "de", and is saved so later launches use the stored value.
        if (SharedPreferencesService.getAppLanguage().isEmpty()) {
            SharedPreferencesService.setAppLanguage(Locale.getDefault().getLanguage());
        }
        BRVApplication.setLocale(SharedPreferencesService.getAppLanguage());
    }

    private void validateMediaCache() {
        // A stored version that differs from the current one resets the app; the current version
        // is saved afterwards, so the reset happens once per version change.
        if (!Constants.APP_VERSION.equals(SharedPreferencesService.getAppVersion())) {
            BRVApplication.resetApp();
        }

        // Save current app version
        SharedPreferencesService.setAppVersion(Constants.APP_VERSION);
    }

    private void resizeArticleDefaultImage() {
        // The resize helper takes a list of size maps, so a single width/height map is wrapped in
        // a one-element list.
        Map<String, Integer> imageSizes = new HashMap<String, Integer>();
        imageSizes.put(ImageUtils.WIDTH_KEY, Constants.IMAGE_WIDTH);
        imageSizes.put(ImageUtils.HEIGHT_KEY, Constants.IMAGE_HEIGHT);

        ArrayList<Map<String, Integer>> imageSizesArray = new ArrayList<Map<String, Integer>>();
        imageSizesArray.add(imageSizes);

        ImageUtils.resizeArticleDetailDefaultImage(imageSizesArray);
    }

    private boolean checkPlayServices() {
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        // Three outcomes: available returns true; a user-recoverable error only logs a warning and
        // returns false; any other error finishes this activity and returns false.
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                LOG.warn("Could not register device, did not find PlayStore.");
            } else {
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Returns all needed register data for push notification service.
     *
     * @return LDRegisterData
     */
    public LDRegisterData getRegisterData() {
        // A new LDRegisterData is built on each call, with the language taken from preferences at
        // that moment and sandbox mode turned off.
        final LDRegisterData registerData = new LDRegisterData();

        registerData.setSenderID(Constants.GCM_SENDER_ID);
        registerData.setRegisterUrl(Constants.URL_REST_PUSH_NOTIFICATION_REGISTER);
        registerData.setRestApiKey(Constants.PUSH_NOTIFICATION_API_KEY);
        registerData.setLanguageCode(SharedPreferencesService.getAppLanguage());
        registerData.setSandboxMode(false);

        return registerData;
    }
}
