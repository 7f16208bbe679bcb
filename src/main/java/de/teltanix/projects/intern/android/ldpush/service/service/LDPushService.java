/*
 * Sends the library's REST calls to the push backend. updateDevice posts the device registration
 * built by LDConverter, and the two notification methods send PUT acknowledgements carrying the
 * stored GCM token. Base URL, API key and token come from LDSharedPreferencesService, so
 * LDRegisterService.register must have stored them first. Every request goes through the shared
 * LDRequestHelper queue and reports to a listener.
 */
package de.teltanix.projects.intern.android.ldpush.service.service;

import android.content.Context;

import de.teltanix.intern.ldhttp.wrapper.domain.LDHttpMethod;
import de.teltanix.intern.ldhttp.wrapper.domain.LDRequest;
import de.teltanix.intern.ldhttp.wrapper.domain.LDRequestListener;
import de.teltanix.projects.intern.android.ldpush.service.common.LDConstants;
import de.teltanix.projects.intern.android.ldpush.service.common.LDConverter;
import de.teltanix.projects.intern.android.ldpush.service.common.LDRequestHelper;
import de.teltanix.projects.intern.android.ldpush.service.helper.LDDeviceHelper;
import de.teltanix.projects.intern.android.ldpush.service.helper.LDRegisterData;

import java.util.HashMap;

import org.json.JSONObject;
import org.slf4j.Logger;

public class LDPushService {
    /**
     * Created lazily on the first getInstance call.
     */
    private static LDPushService _instance;

    private static Logger LOG = LDConstants.LOG;

    private LDPushService() {

    }

    public static LDPushService getInstance() {
        if (_instance == null) {
            _instance = new LDPushService();
        }
        return _instance;
    }

    /**
     * Sends the registration with a listener that only logs the outcome, for callers refreshing
     * device data after registration.
     */
    public void updateDevice(final LDRegisterData registerData, final Context context) {
        updateDevice(registerData, context, new LDRequestListener(context) {
            @Override
            public void didFetchData() {
                LOG.info("Did update device data");
            }

            @Override
            public void didFetchDataWithError(int httpStatusCode, String errorMessage, String responseData) {
                LOG.error("Error while update device data, code=" + httpStatusCode + "  , message=" + errorMessage
                          + " , responseData=" + responseData);
            }
        });
    }

    /**
     * Reads the registration id from shared preferences, so LDRegisterService stores it before
     * calling this. The URL is the register URL from registerData joined directly with
     * "rest/device", so the base needs its trailing slash: "base/" gives "base/rest/device". The
     * Authorization header carries the stored REST API key and From carries the package name.
     */
    protected void updateDevice(final LDRegisterData registerData,
                                final Context context,
                                LDRequestListener requestListener) {
        JSONObject jsonObject = LDConverter.generateJsonObject(registerData,
                                                                          context.getPackageName(),
                                                                          LDSharedPreferencesService
                                                                              .getInstance(context)
                                                                              .getRegistrationID(),
                                                                          LDDeviceHelper.getAppVersion(context),
                                                                          LDDeviceHelper.getAppVersionName(context),
                                                                          LDDeviceHelper.getResolution(context),
                                                                          LDDeviceHelper.isTablet(context));

        // Instantiate a new LDRequest
        final LDRequest request = LDRequestHelper.getInstance().getRequestForUrl(registerData.getRegisterUrl() +
                                                                                     LDConstants.REST_REGISTRATION_URL_PATH,
                                                                                 context);
        request.setHttpMethod(LDHttpMethod.POST);
        request.setRequestDataString(jsonObject.toString());
        request.setRequestListener(requestListener);
        request.addRequestHeaderFieldWithKey(LDConstants.KEY_HEADER_AUTHORIZATION,
                                             LDSharedPreferencesService.getInstance(context).getRestApiKey());
        request.addRequestHeaderFieldWithKey(LDConstants.KEY_HEADER_FROM, context.getPackageName());
        // Add the request to the RequestQueue
        LDRequestHelper.getInstance().addToRequestQueue(request);
    }

    /**
     * Tells the backend a push arrived by sending PUT to the stored register URL plus
     * "rest/notification/<pushID>/received" with body {"deviceToken": <stored id>}. It uses the
     * stored URL, not registerData, because it runs from the intent service, which has no
     * registration data.
     */
    public void didReceiveNotification(String pushID, Context context) {

        HashMap<String, String> jsonMap = new HashMap<>();
        jsonMap.put(LDConverter.KEY_GCM_REGISTER_TOKEN, LDSharedPreferencesService
            .getInstance(context)
            .getRegistrationID());
        String jsonBody = LDConverter.getJSONOfMap(jsonMap);

        // Instantiate a new LDRequest
        LDRequest request = LDRequestHelper.getInstance().getRequestForUrl(LDSharedPreferencesService.getInstance(context).getRegisterURL() +
                                                                               String.format(LDConstants.REST_NOTIFICATION_RECEIVED_URL_PATH, pushID)
            , context);
        request.setHttpMethod(LDHttpMethod.PUT);
        request.setRequestDataString(jsonBody);
        request.addRequestHeaderFieldWithKey(LDConstants.KEY_HEADER_AUTHORIZATION,
                                             LDSharedPreferencesService.getInstance(context).getRestApiKey());
        request.addRequestHeaderFieldWithKey(LDConstants.KEY_HEADER_FROM, context.getPackageName());

        // The outcome is only logged; a failed acknowledgement is neither retried nor reported to
        // the app.
        request.setRequestListener(new LDRequestListener(context) {
            @Override
            public void didFetchData() {
                LOG.info("Did ACK received notification");
            }

            @Override
            public void didFetchDataWithError(int httpStatusCode, String errorMessage, String responseData) {
                LOG.error("Error while ack received notification, code=" + httpStatusCode + "  , message=" + errorMessage + " , responseData=" + responseData);
            }
        });
        // Add the request to the RequestQueue
        LDRequestHelper.getInstance().addToRequestQueue(request);
    }

    /**
     * Acknowledges that the user viewed a push; same shape as didReceiveNotification with the
     * "viewed" path.
     */
    public void didViewNotification(String pushID, Context context) {

        // The body holds only the stored GCM token under the "deviceToken" key.
        HashMap<String, String> jsonMap = new HashMap<>();
        jsonMap.put(LDConverter.KEY_GCM_REGISTER_TOKEN, LDSharedPreferencesService
            .getInstance(context)
            .getRegistrationID());
        String jsonBody = LDConverter.getJSONOfMap(jsonMap);

        // Instantiate a new LDRequest
        LDRequest request = LDRequestHelper.getInstance().getRequestForUrl(LDSharedPreferencesService.getInstance(context).getRegisterURL() +
                                                                               String.format(LDConstants.REST_NOTIFICATION_VIEWED_URL_PATH, pushID)
            , context);
        request.setHttpMethod(LDHttpMethod.PUT);
        request.setRequestDataString(jsonBody);
        request.addRequestHeaderFieldWithKey(LDConstants.KEY_HEADER_AUTHORIZATION,
                                             LDSharedPreferencesService.getInstance(context).getRestApiKey());
        request.addRequestHeaderFieldWithKey(LDConstants.KEY_HEADER_FROM, context.getPackageName());

        // As with the received acknowledgement, the result is only logged.
        request.setRequestListener(new LDRequestListener(context) {
            @Override
            public void didFetchData() {
                LOG.info("Did ACK viewed notification");
            }

            @Override
            public void didFetchDataWithError(int httpStatusCode, String errorMessage, String responseData) {
                LOG.error("Error while ack received notification, code=" + httpStatusCode + "  , message=" + errorMessage + " , responseData=" + responseData);
            }
        });
        // Add the request to the RequestQueue
        LDRequestHelper.getInstance().addToRequestQueue(request);
    }

}
