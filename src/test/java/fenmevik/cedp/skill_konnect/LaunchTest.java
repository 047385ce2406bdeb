/*
 * Robolectric tests cover the app's entry screens: the splash and intro flow, MainActivity's
 * delayed route, the report sent by the UpdateLog job, and Login's form, forgot-password,
 * new-user, help and back handling. Outcomes are read from the activity starts that Robolectric
 * records, from myPrefs and the default preferences, from toasts and dialogs, and from the local
 * server's snapshot. A server failure is simulated by pointing the HttpStack base property at a
 * path that does not exist, and the property is restored before the successful attempt.
 */
package fenmevik.cedp.skill_konnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import fenmevik.cedp.skill_konnect.activities.HomeDashboard;
import fenmevik.cedp.skill_konnect.activities.Login;
import fenmevik.cedp.skill_konnect.activities.OnBoarding;
import fenmevik.cedp.skill_konnect.activities.Register;
import fenmevik.cedp.skill_konnect.activities.SplashScreen;
import fenmevik.cedp.skill_konnect.activities.StudentVerification;
import fenmevik.cedp.skill_konnect.others.MainActivity;
import fenmevik.cedp.skill_konnect.services.UpdateLog;

import app.leads.UserData;
import app.network.HttpStack;
import leads.LoginData;
import utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Start, first run, intro, the app log, login, forgot password, new user, help and back. */
public class LaunchTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * myPrefs holds the splash and intro flags clearedPrefData and isIntroOpnend.
     */
    private SharedPreferences myPrefs() {
        return app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
    }

    @Test
    public void firstLaunchShowsTheIntroOnceThenTheSessionDecides() {
        // The stale key shows that the first splash launch wipes myPrefs before it sets
        // clearedPrefData.
        myPrefs().edit().putString("stale", "x").apply();
        SplashScreen splash = launch(SplashScreen.class, null);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Job 1 is scheduled asynchronously, hence the wait; it runs UpdateLog.
        waitFor(() -> jobs.getPendingJob(1) != null);
        assertEquals(UpdateLog.class.getName(), jobs.getPendingJob(1).getService().getClassName());
        assertFalse(myPrefs().contains("stale"));
        assertTrue(myPrefs().getBoolean("clearedPrefData", false));
        // On first launch the splash stays open and offers Get started instead of moving on.
        assertFalse(splash.isFinishing());

        splash.findViewById(R.id.btn_get_started).performClick();
        follow(shadowOf(splash).getNextStartedActivity(), Login.class);
        assertTrue(myPrefs().getBoolean("isIntroOpnend", false));

        // With the intro marked as seen, the splash moves straight on and finishes: to Login
        // without a session, and to HomeDashboard once SessionManager reports logged in.
        SplashScreen later = launch(SplashScreen.class, null);
        assertEquals(Login.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
        new SessionManager(app).setLoggedIn(true);
        later = launch(SplashScreen.class, null);
        assertEquals(HomeDashboard.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void introShowsItsPageAndGetStartedOpensLogin() {
        OnBoarding intro = launch(OnBoarding.class, null);
        // Opening the intro directly also sets clearedPrefData.
        assertTrue(myPrefs().getBoolean("clearedPrefData", false));
        ViewPager pager = intro.findViewById(R.id.screen_viewpager);
        assertEquals(1, pager.getAdapter().getCount());
        View page = pager.getChildAt(0);
        // The single page's first child holds the image and its second the title; page.toString()
        // serves as the failure message.
        assertTrue(page.toString(), ((TextView) ((android.view.ViewGroup) page).getChildAt(1)).getText().toString().equals("Skill Konnect"));
        assertTrue(((ImageView) ((android.view.ViewGroup) page).getChildAt(0)).getDrawable() != null);

        // With a single page, Skip leaves the pager on item 0.
        intro.skipTxt.performClick();
        assertEquals(0, pager.getCurrentItem());
        // Next on the last page swaps the controls: Get started appears while Next, Skip and the
        // tab indicator become invisible.
        intro.nextButton.performClick();
        assertEquals(View.VISIBLE, intro.getStartedButton.getVisibility());
        assertEquals(View.INVISIBLE, intro.nextButton.getVisibility());
        assertEquals(View.INVISIBLE, intro.skipTxt.getVisibility());
        assertEquals(View.INVISIBLE, intro.tabIndicator.getVisibility());

        intro.getStartedButton.performClick();
        follow(shadowOf(intro).getNextStartedActivity(), Login.class);
        assertTrue(myPrefs().getBoolean("isIntroOpnend", false));
    }

    @Test
    public void mainActivityGoesOnAfterASecondBySession() {
        // MainActivity moves on after a delay, so waitForStart waits for the start rather than
        // reading it at once; the session flag picks Login or HomeDashboard.
        MainActivity main = launch(MainActivity.class, null);
        assertEquals(Login.class.getName(), waitForStart(main).getComponent().getClassName());
        new SessionManager(app).setLoggedIn(true);
        main = launch(MainActivity.class, null);
        assertEquals(HomeDashboard.class.getName(), waitForStart(main).getComponent().getClassName());
    }

    @Test
    public void appLogSendsThePlaceOfThisAddressWithTheCachedToken() {
        // Setting the Android id lets the log's android_id be checked as device-1.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // Syncing first caches a token, which the job must send as fcm_token.
        FirebaseInstanceId.getInstance().sync();
        String token = FirebaseInstanceId.getInstance().getCachedToken().token;
        UpdateLog job = Robolectric.buildService(UpdateLog.class).create().get();
        // onHandleWork is called directly here, and the log reaches the server later, hence the
        // wait until app_logs has exactly one entry.
        job.onHandleWork(new Intent(app, UpdateLog.class));
        waitFor(() -> server.snapshot().getAsJsonArray("app_logs").size() == 1);
        JsonObject log = server.snapshot().getAsJsonArray("app_logs").get(0).getAsJsonObject();
        assertEquals("127.0.0.1", log.get("ip_address").getAsString());
        assertTrue(log.get("location").getAsString().startsWith("Pune, "));
        assertTrue(log.get("lat_lng").getAsString().contains(","));
        assertEquals("1.38", log.get("app_version").getAsString());
        assertEquals(token, log.get("fcm_token").getAsString());
        assertEquals("device-1", log.get("android_id").getAsString());
        assertTrue(log.has("isp") && log.has("zip") && log.has("meter"));
    }

    @Test
    public void loginChecksTheFormThenStoresTheUserAndOpensTheDashboard() throws Exception {
        Login login = launch(Login.class, null);
        TextInputLayout field = login.findViewById(R.id.emailphone);
        // Child 1 of the radio group is the Business Associate option, which switches the field
        // hint to Email ID.
        login.radioGroup.check(login.radioGroup.getChildAt(1).getId());
        assertEquals("Email ID", field.getHint().toString());
        assertEquals("Business Associate", login.selectedType);
        // Empty submissions get an error on the user field that depends on the type, then a
        // password error once the number is filled.
        login.loginButton.performClick();
        assertEquals("Enter email", login.usermailField.getError().toString());
        login.radioGroup.check(R.id.studentrdo);
        assertEquals("Mobile Number", field.getHint().toString());
        assertEquals("Student", login.selectedType);
        login.loginButton.performClick();
        assertEquals("Enter Mobile number", login.usermailField.getError().toString());
        login.usermailField.setText("9000000001");
        login.loginButton.performClick();
        assertEquals("Enter password", login.passwordField.getError().toString());

        // A wrong password clears the field and shows a toast without starting a screen.
        login.passwordField.setText("wrong");
        login.loginButton.performClick();
        waitFor(() -> login.passwordField.getText().length() == 0);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);

        login.passwordField.setText("ravi123");
        // With the base at a missing path the login fails with a toast and the button is enabled
        // again; restoring the base lets the same form succeed.
        System.setProperty(HttpStack.SERVER_BASE, "http://127.0.0.1:" + server.port() + "/gone");
        login.loginButton.performClick();
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(login.loginButton.isEnabled());
        System.setProperty(HttpStack.SERVER_BASE, "http://127.0.0.1:" + server.port());
        login.loginButton.performClick();
        // Success starts HomeDashboard with role Student, finishes Login and marks the session as
        // logged in.
        Intent dashboard = waitForStart(login);
        assertEquals(HomeDashboard.class.getName(), dashboard.getComponent().getClassName());
        assertEquals("Student", dashboard.getStringExtra("role"));
        assertTrue(login.isFinishing());
        assertTrue(new SessionManager(app).isLoggedIn());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        String key = app.getString(R.string.EnryptKey);
        // LoginData is stored encrypted, so the raw value must not contain the name; decrypting it
        // with the EnryptKey resource yields the user JSON.
        assertFalse(prefs.getString("LoginData", "").contains("Ravi"));
        LoginData user = new Gson().fromJson(Login.decrypt(prefs.getString("LoginData", ""), key), LoginData.class);
        assertEquals("101", user.userId);
        assertEquals("student", user.userType);
        // ProfileData is decrypted with the same key and holds the number and the email.
        UserData profile = new Gson().fromJson(Login.decrypt(prefs.getString("ProfileData", ""), key), UserData.class);
        assertEquals("9000000001", profile.mobile);
        assertEquals("ravi@example.com", profile.email);
    }

    @Test
    public void forgotPasswordVerifiesAKnownNumber() {
        Login login = launch(Login.class, null);
        // Forgot password needs a mobile number first.
        login.forgetPasswordText.performClick();
        assertEquals("Enter Mobile Number", login.usermailField.getError().toString());

        login.usermailField.setText("9000000077");
        login.forgetPasswordText.performClick();
        // An unknown number closes the progress dialog and shows a toast without starting
        // verification.
        waitFor(() -> !login.progressDialog.isShowing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);

        login.usermailField.setText("9000000001");
        login.forgetPasswordText.performClick();
        // A known number starts StudentVerification with fb S and the number as num.
        Intent verify = waitForStart(login);
        assertEquals(StudentVerification.class.getName(), verify.getComponent().getClassName());
        assertEquals("S", verify.getStringExtra("fb"));
        assertEquals("9000000001", verify.getStringExtra("num"));
    }

    @Test
    public void newUserPicksStudentVerificationOrRegister() {
        Login login = launch(Login.class, null);
        login.newUserText.performClick();
        // Item 1 of the new-user chooser is the student path, opening StudentVerification with fb
        // M; item 0 opens Register for a Business Associate.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent student = shadowOf(login).getNextStartedActivity();
        assertEquals(StudentVerification.class.getName(), student.getComponent().getClassName());
        assertEquals("M", student.getStringExtra("fb"));

        login.newUserText.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent associate = shadowOf(login).getNextStartedActivity();
        assertEquals(Register.class.getName(), associate.getComponent().getClassName());
        assertEquals("Business Associate", associate.getStringExtra("role"));
    }

    @Test
    public void helpExplainsTheLoginAndBackTwiceLeaves() {
        Login login = launch(Login.class, null);
        login.findViewById(R.id.help).performClick();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
        assertEquals("Help", shadowOf(help).getTitle().toString());

        // The first back press only shows a toast; a second press finishes Login.
        login.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }
}
