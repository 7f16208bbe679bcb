/*
 * Turns an incoming push broadcast into a system notification. The title and message come from the
 * intent extras, and the message is shown as big text. The notification cancels itself when tapped
 * and opens StartActivity. When a splash asset can be read, a random one becomes its wearable
 * background.
 */
package de.teltanix.projects.customer.brieden.testbase.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.ui.StartActivity;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;
import de.teltanix.projects.intern.android.ldpush.service.common.LDConstants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;

public class PushNotificationBroadcastReceiver extends BroadcastReceiver{

	/**
	 * Every push is posted under this one id, so a new push replaces the notification still
	 * showing from the previous one.
	 */
	public final static int NOTIFICATION_ID = 1;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// A push without these extras leaves the title or text null.
		String message = intent.getStringExtra(LDConstants.KEY_PUSH_MESSAGE);
		String title = intent.getStringExtra(LDConstants.KEY_PUSH_TITLE);
		
		NotificationManager mNotifyMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Tapping the notification opens StartActivity with the push id; the pending intent uses
		// request code 0 and carries the id of the latest push.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				new Intent(context, StartActivity.class).putExtra(LDConstants.KEY_PUSH_ID, intent.getStringExtra(LDConstants.KEY_PUSH_ID)), PendingIntent.FLAG_UPDATE_CURRENT);

		//building the new notification
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.ic_stat_notify_message)
				.setWhen(System.currentTimeMillis()).setContentTitle(title)
				.setStyle(new NotificationCompat.BigTextStyle().bigText(message))
				.setContentText(message).setAutoCancel(true);
		
		
		Bitmap splashImage = getRandomSplashImage(context);
		if(splashImage != null)
			mBuilder.extend(new NotificationCompat.WearableExtender().setBackground(splashImage));
		
		mBuilder.setContentIntent(contentIntent);
		mNotifyMgr.notify(NOTIFICATION_ID, mBuilder.build());
	}
	
	
	/**
	 * Lists the small splash folder in the assets and picks the first file after shuffling. It
	 * returns null when the folder is empty, when listing or opening throws an IOException (which
	 * is printed), or when decoding fails.
	 */
	public static Bitmap getRandomSplashImage (Context context){
		AssetManager assetManager = context
				.getAssets();
		Bitmap bitmap = null;

		if (assetManager != null) {
			try {
				String[] list = assetManager
						.list(Constants.SPLASH_IMAGES_SMALL_FOLDER);
				// Arrays.asList is backed by the array, so shuffling it reorders list itself and
				// list[0] becomes a random file.
				Collections.shuffle(Arrays.asList(list));

				if (list.length > 0) {
					InputStream open = assetManager
							.open(Constants.SPLASH_IMAGES_SMALL_FOLDER
									+ "/" + list[0]);
					// A decode failure yields null.
					bitmap = BitmapFactory.decodeStream(open);
					open.close();
				}

				
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
		return bitmap;
	}
}
