/*
 * Decides what follows the splash screen. When the myPrefs flag clearedPrefData is unset, it
 * clears myPrefs and stays on the intro. Otherwise, once the intro was dismissed, it jumps to
 * HomeDashboard or Login depending on the session's login state. The Get Started button marks the
 * intro as seen and opens Login, and each onCreate enqueues UpdateLog work from a background
 * thread.
 */
package fenmevik.cedp.skill_konnect.activities;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import fenmevik.cedp.skill_konnect.R;
import fenmevik.cedp.skill_konnect.services.UpdateLog;

import utils.SessionManager;

import androidx.core.app.JobIntentService;

public class SplashScreen extends Activity {

    public static final int startupCode = 0;
    public SessionManager session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        session = new SessionManager (getApplicationContext());
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Enqueue the UpdateLog work
                Intent logIntent = new Intent(SplashScreen.this, UpdateLog.class);
                // JobIntentService needs one fixed job id per service class, so every enqueue for
                // UpdateLog here uses 1.
                JobIntentService.enqueueWork(SplashScreen.this, UpdateLog.class, 1, logIntent);
            }
        });

        // The first launch, or any launch after myPrefs is wiped, takes this branch;
        // clearPreferences then sets clearedPrefData, so later launches skip it.
        if (!((getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE))).getBoolean("clearedPrefData", false)) {
            Log.e("ELSEEEEEEEE ", "onCreate: ELSEEEEEEEE");
            clearPreferences();
        } else {
            if (getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE).getBoolean("isIntroOpnend", false)) {
                Intent intent = session.isLoggedIn() ?
                        new Intent(SplashScreen.this, HomeDashboard.class) :
                        new Intent(getBaseContext(), Login.class);
                startActivity(intent);
                finish();
            }
        }
        Button btnGetStarted = findViewById(R.id.btn_get_started);
        btnGetStarted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), Login.class));
                // Cleared before isIntroOpnend is written, since clearing afterwards would erase
                // that flag.
                clearPreferences();
                SharedPreferences.Editor editor = (getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE)).edit();
                editor.putBoolean("isIntroOpnend", true);
                editor.apply();

                finish();
            }
        });
    }

    public final void clearPreferences() {
        SharedPreferences sharedPreferences = (getApplicationContext().getSharedPreferences("myPrefs", MODE_PRIVATE));
        sharedPreferences.edit().clear().apply();
        // Written in a second editor after the clear, so the clear does not remove it.
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("clearedPrefData", true);
        editor.apply();
    }
}
