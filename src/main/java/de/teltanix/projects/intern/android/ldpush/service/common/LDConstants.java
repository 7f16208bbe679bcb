/*
 * Holds the library's shared settings: its logger and logger name, the keys read from incoming
 * push payloads, the broadcast action suffix, header names and the REST paths that callers append
 * to the stored base URL.
 */
package de.teltanix.projects.intern.android.ldpush.service.common;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LDConstants {

    /**
     * LOGGER is a compile-time constant, so it is already set when this field is initialised, even
     * though it is declared further down.
     */
    public static Logger LOG = LoggerFactory.getLogger(LDConstants.LOGGER);

    public static final String LOGGER = "ld-push-lib";

    public static final String KEY_PUSH_PREFIX = "ldpush_";

    public static final String KEY_PUSH_ID = "push_id";
    public static final String KEY_PUSH_MESSAGE = "message";
    public static final String KEY_PUSH_TITLE = "title";

    /**
     * Callers prefix this with the app's package name, so each host app gets its own broadcast
     * action.
     */
    public static final String PUSH_NOTIFICATION_BROADCAST_RECEIVER_ACTION_NAME = ".PushNotificationReceiver";

    public static final String OPERATING_SYSTEM = "Android";

    public static final String KEY_HEADER_FROM = "From";
    public static final String KEY_HEADER_AUTHORIZATION = "Authorization";

    /**
     * Urls
     */
    public static final String REST_REGISTRATION_URL_PATH = "rest/device";
    /**
     * The %s is filled with the push id through String.format, for example id 42 gives
     * "rest/notification/42/received".
     */
    public static final String REST_NOTIFICATION_RECEIVED_URL_PATH = "rest/notification/%s/received";
    public static final String REST_NOTIFICATION_VIEWED_URL_PATH = "rest/notification/%s/viewed";

}
