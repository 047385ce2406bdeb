/*
 * Receives a broadcast that carries a ready Notification and posts it through the system
 * NotificationManager.
 */
package fenmevik.cedp.skill_konnect.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyNotificationPublisher extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification  = intent.getParcelableExtra("notification");
        // A missing id defaults to 0; posting with an id already shown replaces that notification.
        int id = intent.getIntExtra("notification_id", 0);
        notificationManager.notify(id, notification);
    }
}
