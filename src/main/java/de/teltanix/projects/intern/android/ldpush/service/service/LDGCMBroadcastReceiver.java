/*
 * Receives GCM intents and hands each one to LDGCMIntentService while holding a wake lock, which
 * the service releases when done.
 */
package de.teltanix.projects.intern.android.ldpush.service.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

public class LDGCMBroadcastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Pointing the same intent at an explicit component inside this app keeps all of its
        // extras for the service.
        ComponentName comp = new ComponentName(context.getPackageName(), LDGCMIntentService.class.getName());
        // Start the service, keeping the device awake while it is launching.
        startWakefulService(context, (intent.setComponent(comp)));
        // Marks the broadcast as handled for ordered delivery.
        setResultCode(Activity.RESULT_OK);
    }
}
