/*
 * Stand-in for Google Cloud Messaging: register() hands out a new registration id for the sender,
 * getMessageType() reads the type a delivered intent carries (a plain message when none).
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final String EXTRA_MESSAGE_TYPE = "message_type";

    private static GoogleCloudMessaging sInstance;

    private GoogleCloudMessaging() {
    }

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GoogleCloudMessaging();
        }
        return sInstance;
    }

    /**
     * Blocks like the real call, so it must not run on the main thread.
     */
    public String register(String... senderIds) throws IOException {
        if (senderIds == null || senderIds.length == 0 || senderIds[0] == null || senderIds[0].isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        // Only the first sender counts and no server is contacted, unlike the real call.
        return senderIds[0] + ":" + UUID.randomUUID();
    }

    public String getMessageType(Intent intent) {
        String messageType = intent.getStringExtra(EXTRA_MESSAGE_TYPE);
        return (messageType != null) ? messageType : MESSAGE_TYPE_MESSAGE;
    }
}
