package fenmevik.cedp.skill_konnect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import fenmevik.cedp.skill_konnect.activities.MyNotificationPublisher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Test
    public void publisherPostsTheNotificationItCarriesUnderItsId() {
        Context context = RuntimeEnvironment.getApplication();
        Notification notification = new Notification.Builder(context, "offers")
                .setContentTitle("New offer").build();
        Intent intent = new Intent(context, MyNotificationPublisher.class)
                .putExtra("notification", notification).putExtra("notification_id", 7);

        new MyNotificationPublisher().onReceive(context, intent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("New offer", shadowOf(manager).getNotification(7).extras.getString(Notification.EXTRA_TITLE));
    }
}
