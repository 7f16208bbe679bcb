/*
 * Runs on the IntentService worker thread for each GCM intent the receiver forwards. Only
 * non-empty regular messages are processed: their title, message, push id and any "ldpush_" extras
 * are rebroadcast inside the app, then the backend is told the push arrived. The wake lock is
 * released for every intent, processed or not.
 */
package de.teltanix.projects.intern.android.ldpush.service.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.teltanix.projects.intern.android.ldpush.service.common.LDConstants;

public class LDGCMIntentService extends IntentService {

    public LDGCMIntentService() {
        // The name is used for the worker thread.
        super(LDGCMIntentService.class.getName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // only regular messages are forwarded, other message types are ignored
        if (!extras.isEmpty() && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            // Deleted-message and send-error types, and messages without extras, skip this and go
            // straight to releasing the wake lock.
            broadcastNotification(intent);
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        LDGCMBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void broadcastNotification(Intent intent) {
        Intent broadcastIntent = new Intent();
        // The action is the package name plus ".PushNotificationReceiver", so the host app must
        // register a receiver for exactly that action.
        broadcastIntent.setAction(getPackageName() + LDConstants.PUSH_NOTIFICATION_BROADCAST_RECEIVER_ACTION_NAME);
        // Setting the package limits delivery to receivers inside this app.
        broadcastIntent.setPackage(getPackageName());

        broadcastIntent.putExtra(LDConstants.KEY_PUSH_TITLE, intent.getStringExtra(LDConstants.KEY_PUSH_TITLE));
        broadcastIntent.putExtra(LDConstants.KEY_PUSH_MESSAGE, intent.getStringExtra(LDConstants.KEY_PUSH_MESSAGE));
        broadcastIntent.putExtra(LDConstants.KEY_PUSH_ID, intent.getStringExtra(LDConstants.KEY_PUSH_ID));

        Bundle intentBundle = intent.getExtras();
        // Extras starting with "ldpush_" are copied with the prefix removed, for example
        // "ldpush_url" becomes "url". Their values are cast to String, so a non-string value under
        // such a key throws here.
        for (String dataKey : intentBundle.keySet()) {
            if (dataKey.startsWith(LDConstants.KEY_PUSH_PREFIX)) {
                String key = dataKey.substring(LDConstants.KEY_PUSH_PREFIX.length());
                broadcastIntent.putExtra(key, (String) intentBundle.get(dataKey));
            }
        }

        sendBroadcast(broadcastIntent);

        // Runs after the broadcast, so the app's receiver is notified even if the acknowledgement
        // request later fails.
        LDPushService.getInstance().didReceiveNotification(intent.getStringExtra(LDConstants.KEY_PUSH_ID), getApplicationContext());
    }
}
