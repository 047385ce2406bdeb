/*
 * Checks two notification paths under Robolectric. First, the publisher receiver is handed an
 * intent carrying a built Notification and an id, and the notification is read back from the
 * shadow NotificationManager under that id. Second, the app is made to look backgrounded and a
 * receiver is registered on the app's BroadcastManager for "pushNotification". A message is then
 * delivered to the messaging service from a worker thread. The main looper is idled only after the
 * worker finishes, so everything the service posted has run before the broadcast text and the
 * toast are checked.
 */
package fenmevik.cedp.skill_konnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import broadcast.BroadcastManager;
import fenmevik.cedp.skill_konnect.activities.MyNotificationPublisher;
import fenmevik.cedp.skill_konnect.others.MyFirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void publisherPostsTheNotificationItCarriesUnderItsId() {
        Context context = RuntimeEnvironment.getApplication();
        Notification notification = new Notification.Builder(context, "offers")
                .setContentTitle("New offer").build();
        // "notification" and "notification_id" are the extra keys the publisher reads, as the
        // lookup by id 7 below shows.
        Intent intent = new Intent(context, MyNotificationPublisher.class)
                .putExtra("notification", notification).putExtra("notification_id", 7);

        // onReceive is called directly as a plain method, with no broadcast dispatch involved.
        new MyNotificationPublisher().onReceive(context, intent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow manager records posted notifications by id, and the title is read back from
        // the notification's extras.
        assertEquals("New offer", shadowOf(manager).getNotification(7).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aNotificationReachingTheBackgroundAppOnAWorkerThreadIsBroadcastAndToasted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), 1, new String[]{context.getPackageName()});
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE;    // no screen of the app shown
        // This replaces the shadow's process list, so any lookup of running processes sees only
        // this entry, ranked as a service.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(app));
        BroadcastManager.getInstance(context).receivers.clear();    // receivers of earlier tests' screens
        BroadcastManager.getInstance(context).actions.clear();
        // Filled by the receiver on the main thread and checked only after the looper is idled.
        List<String> messages = new ArrayList<>();
        BroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                messages.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("pushNotification"));
        Bundle message = new Bundle();
        // The message carries only a notification body, and the broadcast is expected to pass that
        // same text on as its "message" extra.
        message.putString("notification.body", "New course");
        // setupService creates the service and runs its onCreate, as the system would before
        // delivering a message.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);

        // The service is called off the main thread, so any UI work it posts waits in the main
        // looper.
        Thread worker = new Thread(() -> service.onMessageReceived(new RemoteMessage(message)));
        worker.start();
        // join ensures onMessageReceived has returned before the looper is drained.
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("New course"), messages);
        // The toast is checked against the fixed text the service shows, not the message body.
        assertTrue(ShadowToast.showedToast("asd"));
    }
}
