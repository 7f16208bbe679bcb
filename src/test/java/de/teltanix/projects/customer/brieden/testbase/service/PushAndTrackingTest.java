/*
 * Checks push and usage tracking against the backend. The tests cover push registration once per
 * app version, an incoming push handled by the push library's intent service with its
 * acknowledgements, and tracking records that are sent while online or held in a file store while
 * offline. Helpers read the push settings from the library's preferences service, the actions the
 * backend recorded, and the tracking store parsed as JSON from the app's "stored_data" file. Each
 * test starts the app first, and the helpers read state through the current activity that this
 * start provides.
 */
package de.teltanix.projects.customer.brieden.testbase.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import de.teltanix.projects.customer.brieden.testbase.AppTestBase;
import de.teltanix.projects.customer.brieden.testbase.R;
import de.teltanix.projects.customer.brieden.testbase.domain.LocalTracking;
import de.teltanix.projects.customer.brieden.testbase.domain.Tracking;
import de.teltanix.projects.customer.brieden.testbase.singelton.DataStore;
import de.teltanix.projects.customer.brieden.testbase.singelton.Logic;
import de.teltanix.projects.customer.brieden.testbase.ui.MainActivity;
import de.teltanix.projects.customer.brieden.testbase.ui.StartActivity;
import de.teltanix.projects.customer.brieden.testbase.utils.Constants;
import de.teltanix.projects.intern.android.ldpush.service.service.LDGCMIntentService;
import de.teltanix.projects.intern.android.ldpush.service.service.LDSharedPreferencesService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushAndTrackingTest extends AppTestBase {

    /**
     * The instance is obtained with the application context of the Robolectric runtime.
     */
    private static LDSharedPreferencesService pushSettings() {
        return LDSharedPreferencesService.getInstance(RuntimeEnvironment.getApplication());
    }

    private List<String> trackedActions() {
        List<String> actions = new ArrayList<>();
        for (JsonObject tracking : backend.getTrackings()) {
            // Records with an action name contribute that name; all others are written as "end:"
            // plus their article id, e.g. "end:57", so the closing record of an article view can
            // be matched.
            actions.add(tracking.has("actionName") ? tracking.get("actionName").getAsString() : "end:" + tracking.get("articleId").getAsInt());
        }
        return actions;
    }

    private static LocalTracking storedTrackings() throws Exception {
        // Reads the file from the private files of the current activity and maps its JSON to
        // LocalTracking; a missing file makes readAllBytes throw.
        File file = Logic.getInstance().getCurrentActivity().getFileStreamPath("stored_data");
        return new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), LocalTracking.class);
    }

    @Test
    public void theStartRegistersForPushOnceAVersion() {
        startApp();
        String registrationId = pushSettings().getRegistrationID();
        // The registration id must begin with the sender id and a colon, and the stored app
        // version must be 1.
        assertTrue(registrationId.startsWith(Constants.GCM_SENDER_ID + ":"));
        assertEquals(Integer.valueOf(1), pushSettings().getApplicationVersion());

        JsonObject device = backend.getPushDevices().get(0);
        assertEquals(registrationId, device.get("deviceToken").getAsString());
        assertEquals("de.teltanix.projects.customer.brieden.testbase", device.get("appIdentifier").getAsString());
        assertEquals("1", device.get("appVersion").getAsString());
        assertEquals("1.0", device.get("buildNumber").getAsString());
        assertEquals("de", device.get("languageCode").getAsString());
        assertEquals(Constants.PUSH_NOTIFICATION_API_KEY, device.get("authorization").getAsString());
        assertEquals("de.teltanix.projects.customer.brieden.testbase", device.get("from").getAsString());

        // the same version keeps its registration and only updates the device
        Robolectric.buildActivity(StartActivity.class).setup();
        settle();
        // A second start with the same stored version keeps the id and adds no new device entry at
        // the backend.
        assertEquals(registrationId, pushSettings().getRegistrationID());
        assertEquals(1, backend.getPushDevices().size());

        // another version registers anew
        pushSettings().setApplicationVersion(0);
        Robolectric.buildActivity(StartActivity.class).setup();
        settle();
        // With the stored version set to 0, the start counts as a new version: it gets a new id,
        // and that id is the last one sent to the backend.
        assertNotEquals(registrationId, pushSettings().getRegistrationID());
        List<JsonObject> devices = backend.getPushDevices();
        assertEquals(pushSettings().getRegistrationID(), devices.get(devices.size() - 1).get("deviceToken").getAsString());

        // a registration the backend refuses is dropped
        pushSettings().setApplicationVersion(0);
        // With the backend stopped the registration request fails; the test expects the id to be
        // cleared and the version to stay at 0.
        backend.stop();
        Robolectric.buildActivity(StartActivity.class).setup();
        settle();
        assertEquals("", pushSettings().getRegistrationID());
        assertEquals(Integer.valueOf(0), pushSettings().getApplicationVersion());
    }

    @Test
    public void anIncomingPushIsShownAcknowledgedAndItsTapCountsAsViewed() {
        startApp();
        Context context = RuntimeEnvironment.getApplication();
        // Uses the GCM receive action and carries the push's title, message, push id and article
        // id as extras.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("title", "New test");
        push.putExtra("message", "The Fenwick Aria is tested.");
        push.putExtra("push_id", "17");
        push.putExtra("ldpush_articleId", "57");

        // GCM delivers a push as an ordered broadcast
        context.sendOrderedBroadcast(push, null);
        settle();
        // The receiver must hand the push to LDGCMIntentService; Robolectric only records the
        // started service, so the test builds it and runs handleIntent itself.
        Intent serviceIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(LDGCMIntentService.class.getName(), serviceIntent.getComponent().getClassName());
        Robolectric.buildIntentService(LDGCMIntentService.class, serviceIntent).create().handleIntent();
        settle();

        Intent broadcast = null;
        // If several broadcasts carry the app's PushNotificationReceiver action, the last one is
        // kept.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ((context.getPackageName() + ".PushNotificationReceiver").equals(intent.getAction())) {
                broadcast = intent;
            }
        }
        assertEquals("57", broadcast.getStringExtra("articleId"));
        // The article id must arrive under "articleId", and the key with the library's prefix must
        // be gone.
        assertNull(broadcast.getStringExtra("ldpush_articleId"));

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The push is expected to appear as the notification with id 1.
        Notification notification = shadowOf(notificationManager).getNotification(1);
        assertEquals("New test", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The Fenwick Aria is tested.", notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The intent saved in the content PendingIntent is what a tap would start, and it must be
        // StartActivity.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());

        // The first acknowledgement, with state received, is sent for the registered device before
        // any tap.
        JsonObject received = backend.getNotificationAcks().get(0);
        assertEquals("17", received.get("pushId").getAsString());
        assertEquals("received", received.get("state").getAsString());
        assertEquals(pushSettings().getRegistrationID(), received.get("deviceToken").getAsString());

        // Launching StartActivity with the saved tap intent replays the user's tap, which must
        // send a second acknowledgement with state viewed.
        Robolectric.buildActivity(StartActivity.class, tap).setup();
        settle();
        JsonObject viewed = backend.getNotificationAcks().get(1);
        assertEquals("17", viewed.get("pushId").getAsString());
        assertEquals("viewed", viewed.get("state").getAsString());
    }

    @Test
    public void usageIsTrackedForTheRegisteredDeviceAndSentOnesLeaveTheStore() throws Exception {
        MainActivity mainActivity = startApp();
        // After the start, both the stored preference and the data store hold division device id
        // 1.
        assertEquals(1, SharedPreferencesService.getDivisionDeviceId());
        assertEquals(1, DataStore.getInstance().getDivisionDeviceId());

        // article 57, then back to the list
        clickItem((GridView) mainActivity.findViewById(R.id.gridView_article_overview), 8);
        // Going back from the detail ends the article view, which must produce the "end:57"
        // record.
        mainActivity.onBackPressed();
        settle();

        List<String> actions = trackedActions();
        // The first record sent is the application use.
        assertEquals("application-use", actions.get(0));
        assertTrue(actions.contains("show-article"));
        assertTrue(actions.contains("end:57"));
        // Every record the backend received carries the registered division device id.
        for (JsonObject tracking : backend.getTrackings()) {
            assertEquals(1, tracking.get("divisionDeviceId").getAsInt());
        }
        // Records that were sent must not remain in the file store.
        assertTrue(storedTrackings().getTrackingList().isEmpty());

        // one tracked offline waits in the store and follows the next one sent
        setOnline(false);
        // While offline the record is kept in the file store instead of being sent.
        TrackingService.getInstance().trackAction("offline-action", null, "test");
        settle();
        assertEquals(1, storedTrackings().getTrackingList().size());
        setOnline(true);
        TrackingService.getInstance().trackAction("online-action", null, "test");
        settle();
        actions = trackedActions();
        // The online action goes out first and the stored offline one follows, after which the
        // store is empty again.
        assertTrue(actions.indexOf("online-action") < actions.indexOf("offline-action"));
        assertTrue(storedTrackings().getTrackingList().isEmpty());
    }

    @Test
    public void storedTrackingsAreNumberedRemovedByIdAndResentOldestFirst() throws Exception {
        startApp();
        setOnline(false);
        // an emptied store starts anew
        Files.write(Logic.getInstance().getCurrentActivity().getFileStreamPath("stored_data").toPath(), new byte[0]);
        // The empty file makes numbering start over, and because the app is offline all three
        // records stay in the store.
        List<Tracking> trackings = new ArrayList<>();
        for (String action : new String[] {"first", "second", "third"}) {
            Tracking tracking = new Tracking();
            tracking.setActionName(action);
            // The id set by sendTracking is read back from these same objects, which the list
            // keeps for the checks below.
            DataStore.getInstance().sendTracking(tracking);
            trackings.add(tracking);
        }
        settle();
        LocalTracking stored = storedTrackings();
        int firstId = stored.getTrackingList().get(0).getId();
        // Ids are consecutive: the second record has the first id plus 1, and the store's counter
        // ends at the first plus 3, e.g. ids 1, 2, 3 and a counter of 4.
        assertEquals(firstId + 1, trackings.get(1).getId());
        assertEquals(firstId + 3, stored.getCurrentTrackingId());

        // Removal goes by id: the middle record is removed, two remain, and the second of them no
        // longer has the removed id.
        DataStore.getInstance().removeTrackingFromDisk(trackings.get(1));
        settle();
        assertEquals(2, storedTrackings().getTrackingList().size());
        assertFalse(storedTrackings().getTrackingList().get(1).getId() == trackings.get(1).getId());

        setOnline(true);
        // Counting the backend's records before the resend lets the test look only at the records
        // the resend adds.
        int sent = backend.getTrackings().size();
        DataStore.getInstance().checkForUnsentTrackingData();
        settle();
        List<String> actions = trackedActions().subList(sent, backend.getTrackings().size());
        // The remaining records are sent oldest first, and the store is left empty.
        assertEquals(List.of("first", "third"), actions);
        assertTrue(storedTrackings().getTrackingList().isEmpty());
    }
}
