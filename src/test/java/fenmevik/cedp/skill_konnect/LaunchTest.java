package fenmevik.cedp.skill_konnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.preference.PreferenceManager;

import fenmevik.cedp.skill_konnect.activities.Login;

import com.google.gson.Gson;

import leads.LoginData;
import utils.SessionManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Start, first run, intro, login and help. */
public class LaunchTest extends AppTest {

    @Test
    public void loginStoresTheUserAndOpensTheDashboard() throws Exception {
        Intent dashboard = login("9000000001", "ravi123", true);
        assertEquals("Student", dashboard.getStringExtra("role"));
        String stored = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("LoginData", "");
        LoginData user = new Gson().fromJson(Login.decrypt(stored, RuntimeEnvironment.getApplication().getString(R.string.EnryptKey)), LoginData.class);
        assertEquals("101", user.userId);
        assertEquals("student", user.userType);
        assertTrue(new SessionManager(RuntimeEnvironment.getApplication()).isLoggedIn());
    }
}
