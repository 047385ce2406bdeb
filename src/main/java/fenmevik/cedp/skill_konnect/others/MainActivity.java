package fenmevik.cedp.skill_konnect.others;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fenmevik.cedp.skill_konnect.R;
import fenmevik.cedp.skill_konnect.activities.HomeDashboard;
import fenmevik.cedp.skill_konnect.activities.Login;

import utils.SessionManager;

public class MainActivity extends AppCompatActivity {
    public SessionManager sessionManager;
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().hide();

        sessionManager = new SessionManager(getApplicationContext());

        // Sleeping off the main thread lets onCreate return, so the splash layout stays visible
        // for about one second.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000L);

                    // The saved login flag picks the next screen, and finish then drops this
                    // splash from the back stack.
                    if (sessionManager.isLoggedIn()) {
                        final Intent next = new Intent(MainActivity.this, HomeDashboard.class);
                        MainActivity.this.startActivity(next);
                    } else {
                        final Intent next = new Intent(MainActivity.this.getBaseContext(), Login.class);
                        MainActivity.this.startActivity(next);
                    }

                    MainActivity.this.finish();
                } catch (Exception e) {

                }
            }
        }.start();

    }
}
