package startup;

import android.app.Activity;

/**
 * Work the dashboard runs once it is built. The dashboard does its own start-up requests, so
 * nothing is left to run here.
 */
public class StartupTasks {
    public static void run(Activity activity) {
    }
}
