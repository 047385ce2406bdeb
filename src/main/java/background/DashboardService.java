package background;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Runs while the dashboard is in use: HomeDashboard starts it and stops it when the user leaves.
 */
public class DashboardService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
