/*
 * Robolectric tests drive HomeDashboard and the screens reached from its tiles and drawer against
 * a local HTTP server; tests read its data back with snapshot() or reseed it with restartServer().
 * Most tests start through dashboard(), which logs in, agrees to the terms when their dialog
 * appears and then waits in opened() for the drawer and the server replies, so later assertions
 * see loaded values. Dialog buttons are pressed through confirm(), which idles the main looper so
 * their handlers run before the next check. Request timing is steered by hold(), which parks the
 * request threads, and by pointing the HttpStack base property at a path the server lacks.
 */
package fenmevik.cedp.skill_konnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import app.network.HttpStack;
import background.DashboardService;
import broadcast.BroadcastManager;
import fenmevik.cedp.skill_konnect.activities.ContinueCourse;
import fenmevik.cedp.skill_konnect.activities.Enquiry;
import fenmevik.cedp.skill_konnect.activities.HomeDashboard;
import fenmevik.cedp.skill_konnect.activities.LeadList;
import fenmevik.cedp.skill_konnect.activities.Login;
import fenmevik.cedp.skill_konnect.activities.MyPoints;
import fenmevik.cedp.skill_konnect.activities.OffersActivity;
import fenmevik.cedp.skill_konnect.activities.OnlineCourse;
import fenmevik.cedp.skill_konnect.activities.Profile;
import fenmevik.cedp.skill_konnect.activities.SpinWheell;
import fenmevik.cedp.skill_konnect.activities.SplashScreen;
import fenmevik.cedp.skill_konnect.others.MyFirebaseMessagingService;
import fenmevik.cedp.skill_konnect.services.UpdateLoginLog;
import utils.RequestHelper;
import utils.SessionManager;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dashboard, its drawer, logout, push messages and the login log. */
public class DashboardTest extends AppTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void termsAreAskedUntilAgreed() {
        // One login intent is reused for all three launches, so what differs between them is the
        // stored tandm answer.
        Intent next = login("9000000001", "ravi123", true);
        HomeDashboard home = launch(HomeDashboard.class, next);
        assertTrue(home.dialog.isShowing());
        // Exit finishes the dashboard without storing an answer, so the next launch shows the
        // terms dialog again.
        home.dialog.findViewById(R.id.exitbtn).performClick();
        assertTrue(home.isFinishing());

        HomeDashboard again = launch(HomeDashboard.class, next);
        CheckBox box = again.dialog.findViewById(R.id.checkedTextView);
        View agree = again.dialog.findViewById(R.id.agreebtn);
        assertFalse(agree.isEnabled());
        // Ticking the box does not enable Agree by itself; it raises a confirmation alert whose
        // answer decides both the box and the button.
        box.performClick();
        assertFalse(agree.isEnabled());
        // Declining the confirmation unticks the box and leaves Agree disabled.
        confirm(AlertDialog.BUTTON_NEGATIVE);
        assertFalse(box.isChecked());
        assertFalse(agree.isEnabled());
        agree(again);
        // Agreeing stores "1" under tandm in its own preferences file, and the later launch then
        // has a null dialog.
        assertEquals("1", app.getSharedPreferences("tandm", Context.MODE_PRIVATE).getString("tandm", ""));
        waitFor(() -> again.navigationView != null);

        HomeDashboard later = launch(HomeDashboard.class, next);
        assertNull(later.dialog);
        waitFor(() -> later.navigationView != null);
    }

    @Test
    public void studentSeesWalletCountsAndHeader() throws Exception {
        // Posting to the pass endpoint adds one referral for the student before the dashboard
        // loads, which is why the enquiry count reads 3 here but 2 in the refresh test until that
        // test posts its own.
        post("pass", "{\"user_id\":\"101\",\"name\":\"Asha\",\"phone\":\"9000000031\"}");
        HomeDashboard home = dashboard("9000000001", "ravi123", true);
        assertEquals("Wallet", home.headingText.getText().toString());
        assertNull(shadowOf(home).getNextStartedActivity());
        // The wallet arrives asynchronously, so it is awaited before the counts and the profile
        // header are checked.
        waitFor(() -> "₹ 700".equals(home.walletTicker.getText()));
        assertEquals("3", home.enquiryCountTicker.getText());
        assertEquals("1", home.admissionCountTicker.getText());
        assertEquals("1", home.dailyEnquiryTicker.getText());
        assertEquals("0", home.dailyAdmissionTicker.getText());
        assertEquals("Ravi Kumar", home.nameText.getText().toString());
        assertEquals("ravi@example.com", home.emailText.getText().toString());
        assertEquals("9000000001", home.numberText.getText().toString());
        assertEquals("ID: SK1001", home.uniqueIdText.getText().toString());

        JsonObject seed = server.snapshot();    // no transferred amount known: the whole 1200 is in the wallet
        seed.getAsJsonArray("students").get(0).getAsJsonObject().add("transferred_amount", JsonNull.INSTANCE);
        // The relaunched dashboard fetches the edited seed, and the wallet rises from 700 to 1200
        // once the transfer is unknown.
        restartServer(seed);
        HomeDashboard unknown = opened(launch(HomeDashboard.class, home.getIntent()));
        waitFor(() -> "₹ 1200".equals(unknown.walletTicker.getText()));
    }

    @Test
    public void associateSeesRewardsCommissionAndProgress() throws Exception {
        // Associates log in by email with the student flag false; Anil's dashboard is headed
        // Reward and hides both course tiles and the fba label.
        HomeDashboard home = dashboard("anil@example.com", "anil123", false);
        assertEquals("Reward", home.headingText.getText().toString());
        assertEquals(View.GONE, home.continueCourseText.getVisibility());
        assertEquals(View.GONE, home.onlineCourseText.getVisibility());
        assertEquals(View.GONE, home.fbaText.getVisibility());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Anil's prize adds defaultAmount 250 to the wallet: 1450 here drops to 1200 when the
        // prize becomes an iPod below, and it is the whole 250 when his leads carry no course fee.
        assertEquals(250, home.defaultAmount);
        assertEquals("₹ 1450", home.walletTicker.getText());
        assertEquals("₹ 1800", home.commissionText.getText().toString());
        // Progress reads 81 against an 1800 commission; it reads 0 when the commission is 0 below,
        // and 100 for Priya's 900 of 900.
        assertEquals(81, home.progressBar.getProgress());
        assertEquals("2", home.enquiryCountTicker.getText());

        JsonObject start = server.snapshot(), seed = start.deepCopy();    // Vikas admitted too: two rewards, the prize's 250 counted once
        // start stays unedited so that the iPod case can begin from the original seed; deepCopy
        // keeps this edit off it.
        seed.getAsJsonArray("enquiries").get(3).getAsJsonObject().addProperty("admission_done", "1");
        restartServer(seed);
        // The second admission adds 600, taking the wallet from 1450 to 2050.
        assertEquals("₹ 2050", opened(launch(HomeDashboard.class, home.getIntent())).walletTicker.getText());

        seed = server.snapshot();    // Anil's leads at no course fee, one checked in today by date alone
        JsonArray leads = seed.getAsJsonArray("enquiries");
        leads.get(2).getAsJsonObject().addProperty("course_amount", "0");
        leads.get(3).getAsJsonObject().addProperty("course_amount", "0");
        // check_in is set to today's ISO date, so this lead counts as today's enquiry from the
        // date alone and dailyEnquiryTicker becomes 1.
        leads.get(3).getAsJsonObject().addProperty("check_in", LocalDate.now().toString());
        restartServer(seed);
        HomeDashboard free = opened(launch(HomeDashboard.class, home.getIntent()));
        assertEquals("₹ 250", free.walletTicker.getText());
        assertEquals("₹ 0", free.commissionText.getText().toString());
        assertEquals(0, free.progressBar.getProgress());
        assertEquals("1", free.dailyEnquiryTicker.getText());

        HomeDashboard allPaid = dashboard("priya@example.com", "priya123", false);
        // Priya's dashboard starts SpinWheell on its own, while Anil's and Ravi's dashboards start
        // nothing when they open.
        assertEquals(SpinWheell.class.getName(), shadowOf(allPaid).getNextStartedActivity().getComponent().getClassName());
        assertEquals("₹ 900", allPaid.walletTicker.getText());
        assertEquals("₹ 900", allPaid.commissionText.getText().toString());
        assertEquals(100, allPaid.progressBar.getProgress());

        // start is the untouched first snapshot, so this seed carries none of the admission or
        // zero-fee edits.
        seed = start;    // Anil's prize is an iPod: no amount to add
        seed.getAsJsonArray("prizes").get(1).getAsJsonObject().addProperty("prizename", "iPod");
        restartServer(seed);
        assertEquals("₹ 1200", dashboard("anil@example.com", "anil123", false).walletTicker.getText());

        // Farhan's dashboard shows the fba label and renders every count as the two-digit 00,
        // while Ravi's dashboard shows a zero count as 0.
        HomeDashboard fba = dashboard("farhan@example.com", "farhan123", false);
        assertEquals(View.VISIBLE, fba.fbaText.getVisibility());
        assertEquals("00", fba.enquiryCountTicker.getText());
        assertEquals("00", fba.admissionCountTicker.getText());
        assertEquals("00", fba.dailyEnquiryTicker.getText());
        assertEquals("00", fba.dailyAdmissionTicker.getText());
    }

    @Test
    public void tilesOpenTheirScreens() {
        HomeDashboard home = dashboard("9000000001", "ravi123", true);
        // The tiles pass walletBalance on as the amount extra, so the test waits for it to load
        // before clicking.
        waitFor(() -> "700".equals(home.walletBalance));
        // For a student the wallet figure opens nothing, while the associate's wallet opens
        // MyPoints at the end.
        home.walletTicker.performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        home.enquiryImage.performClick();
        // The enquiry image passes the student's user id 101 as passID.
        assertEquals("101", follows(home, Enquiry.class).getStringExtra("passID"));
        // Each layout in views maps by index to a list name and a period; every LeadList start
        // also carries the wallet amount 700.
        String[][] tiles = {{"Enquiry", "Today"}, {"Enquiry", "Total"}, {"Admission", "Today"}, {"Admission", "Total"}};
        View[] views = {home.enquiryIllLayout, home.enquiryInnerLayout, home.admissionIllLayout, home.admissionInnerLayout};
        for (int i = 0; i < views.length; i++) {
            views[i].performClick();
            Intent list = follows(home, LeadList.class);
            assertEquals(tiles[i][0], list.getStringExtra("name"));
            assertEquals(tiles[i][1], list.getStringExtra("currentdate"));
            assertEquals("700", list.getStringExtra("amount"));
        }
        home.continueCourseText.performClick();
        assertEquals("700", follows(home, ContinueCourse.class).getStringExtra("amount"));
        home.onlineCourseText.performClick();
        assertEquals("700", follows(home, OnlineCourse.class).getStringExtra("amount"));

        HomeDashboard associate = dashboard("anil@example.com", "anil123", false);
        associate.walletTicker.performClick();
        follows(associate, MyPoints.class);
    }

    @Test
    public void drawersOpenTheirScreens() {
        Intent next = login("anil@example.com", "anil123", false);
        // The terms are agreed once here, so each fresh dashboard that the drawer helper launches
        // opens without the dialog.
        agree(launch(HomeDashboard.class, next));
        drawer(() -> opened(launch(HomeDashboard.class, next)), true, R.id.proIcon, Profile.class,
                R.id.myPointsIcon, MyPoints.class, R.id.offers, OffersActivity.class, R.id.dashIcon, HomeDashboard.class);
        drawer(() -> launch(MyPoints.class, null), true, R.id.proIcon, Profile.class,
                R.id.myPointsIcon, MyPoints.class, R.id.offers, OffersActivity.class, R.id.dashIcon, HomeDashboard.class);
        // Profile builds its drawer later than its launch, so its supplier waits for navView
        // before handing the screen over.
        drawer(() -> {
            Profile profile = launch(Profile.class, null);
            waitFor(() -> profile.navView != null);
            return profile;
        }, true, R.id.proIcon, Profile.class, R.id.myPointsIcon, MyPoints.class, R.id.offers, OffersActivity.class,
                R.id.dashIcon, HomeDashboard.class);
        // LeadList needs its list name and period extras; its drawer has no Offers item and no
        // Privacy Policy and keeps My Points visible, hence policy false.
        Intent leads = new Intent(app, LeadList.class).putExtra("name", "Enquiry").putExtra("currentdate", "Total");
        drawer(() -> launch(LeadList.class, leads), false, R.id.proIcon, Profile.class,
                R.id.myPointsIcon, MyPoints.class, R.id.dashIcon, HomeDashboard.class);
    }

    @Test
    public void logoutClearsTheUserEverywhere() {
        // Marking the prefs as cleared and the intro as seen lets the final SplashScreen launch go
        // straight to Login, which shows the logout holds there too.
        app.getSharedPreferences("myPrefs", Context.MODE_PRIVATE).edit()
                .putBoolean("clearedPrefData", true).putBoolean("isIntroOpnend", true).apply();
        Intent next = login("anil@example.com", "anil123", false);
        agree(launch(HomeDashboard.class, next));
        HomeDashboard home = opened(launch(HomeDashboard.class, next));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logoutIcon, 0);
        // Declining the logout alert keeps the session, as the next line checks.
        confirm(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(new SessionManager(app).isLoggedIn());
        logsOut(home);
        // Each screen's drawer logs out on its own, so the user logs in again before the next
        // screen is tried.
        login("anil@example.com", "anil123", false);
        logsOut(launch(MyPoints.class, null));
        login("anil@example.com", "anil123", false);
        logsOut(launch(Profile.class, null));
        login("anil@example.com", "anil123", false);
        logsOut(launch(LeadList.class, new Intent().putExtra("name", "Enquiry").putExtra("currentdate", "Total")));
        follows(launch(SplashScreen.class, null), Login.class);
    }

    @Test
    public void pullToRefreshFetchesAgainAndProfileErrorsAreShown() throws Exception {
        HomeDashboard home = dashboard("9000000001", "ravi123", true);
        waitFor(() -> "2".equals(home.enquiryCountTicker.getText()));
        post("pass", "{\"user_id\":\"101\",\"name\":\"Asha\",\"phone\":\"9000000031\"}");
        // The refresh listener is read from SwipeRefreshLayout's private mListener field so that
        // the refresh can be fired directly, as a pull gesture would fire it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // dispatchers is the executor running the app's requests; hold() fills it so that each
        // stage below is let through in turn.
        ExecutorService requests = RequestHelper.getQueue(app).dispatchers;
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.refreshLayout)).onRefresh();
        CountDownLatch held = hold(requests);   // the student data is answered; the counts wait
        idle();
        held.countDown();
        held = hold(requests);                  // the counts are answered; the profile request waits
        // The base is switched while the profile request is still held, so it goes to a path the
        // server lacks once released.
        System.setProperty(HttpStack.SERVER_BASE, "http://127.0.0.1:" + server.port() + "/gone");
        idle();
        // The refreshed counts now include the posted referral: 3 instead of 2.
        assertEquals("3", home.enquiryCountTicker.getText());
        held.countDown();                       // the profile request finds no such resource
        waitFor(() -> "Something went wrong".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pushMessagesTokensAndTopic() {
        BroadcastManager.getInstance(app).receivers.clear();    // receivers of earlier tests' screens
        BroadcastManager.getInstance(app).actions.clear();
        // Clearing the topics makes the global subscription below visible as a new entry.
        FirebaseInstanceId.getInstance().topics.clear();
        HomeDashboard home = dashboard("9000000001", "ravi123", true);
        // A NEW_TOKEN intent delivers token t1; the app stores it as regId in ah_firebase and
        // subscribes to the global topic.
        Robolectric.buildService(MyFirebaseMessagingService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t1")).create().startCommand(0, 1);
        assertEquals("t1", app.getSharedPreferences("ah_firebase", Context.MODE_PRIVATE).getString("regId", null));
        waitFor(() -> FirebaseInstanceId.getInstance().topics.contains("global"));

        // A MESSAGING_EVENT from the global topic carrying a notification body is shown as a toast
        // prefixed with Push notification.
        Robolectric.buildService(MyFirebaseMessagingService.class, new Intent("com.google.firebase.MESSAGING_EVENT")
                .putExtra("from", "/topics/global").putExtra("notification.title", "Offer")
                .putExtra("notification.body", "New course")).create().startCommand(0, 1);
        waitFor(() -> "Push notification: New course".equals(ShadowToast.getTextOfLatestToast()));

        // Reopening the dashboard sends the stored token to the server; toString keeps the JSON
        // quotes, hence the quoted t1.
        opened(launch(HomeDashboard.class, home.getIntent()));
        waitFor(() -> "\"t1\"".equals(server.snapshot().getAsJsonArray("users").get(0).getAsJsonObject().get("fcm").toString()));
    }

    @Test
    public void loginLogIsOpenedAndGetsTheScreens() throws Exception {
        HomeDashboard home = dashboard("9000000001", "ravi123", true);
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The dashboard has scheduled UpdateLoginLog as job 2 by the time it opens.
        assertEquals(UpdateLoginLog.class.getName(), jobs.getPendingJob(2).getService().getClassName());
        // The push run creates the server's login log for user 101 and keeps its id as ull_id in
        // the screens preferences.
        runLoginLog("push");
        SharedPreferences screens = app.getSharedPreferences("screens", Context.MODE_PRIVATE);
        waitFor(() -> !screens.getString("ull_id", "").isEmpty());
        assertEquals("101", server.snapshot().getAsJsonArray("login_logs").get(0).getAsJsonObject().get("user_id").getAsString());
        jobs.cancel(2);                 // the scheduler is done with it

        // The first back press leaves job 2 unscheduled; the second schedules it again and stops
        // DashboardService.
        home.onBackPressed();
        assertNull(jobs.getPendingJob(2));
        home.onBackPressed();
        assertEquals(UpdateLoginLog.class.getName(), jobs.getPendingJob(2).getService().getClassName());
        assertEquals(DashboardService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // The screens preference has recorded the visited screens, HomeDashboard among them.
        String trail = screens.getString("screens", "");
        assertTrue(trail.contains("HomeDashboard"));
        // The update run sends that trail to the same log entry and then empties the screens
        // preferences.
        runLoginLog("update");
        waitFor(() -> screens.getAll().isEmpty());
        assertEquals(trail, server.snapshot().getAsJsonArray("login_logs").get(0).getAsJsonObject().get("screens").getAsString());
    }

    /** Logs in, opens the dashboard, agrees to the terms and waits for its drawer. */
    private HomeDashboard dashboard(String user, String password, boolean student) {
        HomeDashboard home = launch(HomeDashboard.class, login(user, password, student));
        // dialog is null when the terms were agreed on an earlier launch, and agreeing is then
        // skipped.
        if (home.dialog != null) {
            agree(home);
        }
        return opened(home);
    }

    /**
     * Waits until the drawer exists and then for outstanding server replies, so the values loaded
     * at start are in place.
     */
    private static HomeDashboard opened(HomeDashboard home) {
        waitFor(() -> home.navigationView != null);
        waitForReplies();
        return home;
    }

    /** Ticks the terms box, confirms, and agrees. */
    private static void agree(HomeDashboard home) {
        home.dialog.findViewById(R.id.checkedTextView).performClick();
        // Ticking raises the confirmation alert, and accepting it is what enables Agree.
        confirm(AlertDialog.BUTTON_POSITIVE);
        View agree = home.dialog.findViewById(R.id.agreebtn);
        assertTrue(agree.isEnabled());
        agree.performClick();
    }

    /**
     * Presses a button of the most recent alert, then idles the main looper so its handler
     * finishes before the caller checks.
     */
    private static void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes the next activity start recorded for from, asserts that it targets screen and returns
     * its intent for checking extras; each call uses up one recorded start.
     */
    private static Intent follows(Activity from, Class<? extends Activity> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Picks each item on the drawer of a fresh screen, given as item id and the screen it opens,
     * then Refer and, where the drawer has it, Privacy Policy; policy also means My Points is hidden.
     */
    private static void drawer(Supplier<Activity> screen, boolean policy, Object... items) {
        // items alternate between a menu item id and the activity it should start, so the index
        // steps by two; each item gets a freshly built screen because picking it finishes the
        // current one.
        for (int i = 0; i < items.length; i += 2) {
            Activity open = screen.get();
            NavigationView nav = open.findViewById(R.id.nav_view);
            // My Points visibility is checked only on the first screen.
            if (i == 0) {
                assertEquals(!policy, nav.getMenu().findItem(R.id.myPointsIcon).isVisible());
            }
            nav.getMenu().performIdentifierAction((Integer) items[i], 0);
            follows(open, (Class<? extends Activity>) items[i + 1]);
            assertTrue(open.isFinishing());
        }
        Activity open = screen.get();
        NavigationView nav = open.findViewById(R.id.nav_view);
        // Refer starts a share chooser rather than a screen, so this screen stays open, as the
        // last assertion shows.
        nav.getMenu().performIdentifierAction(R.id.refer, 0);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(open).getNextStartedActivity().getAction());
        if (policy) {
            nav.getMenu().performIdentifierAction(R.id.pp, 0);
            Dialog policyDialog = ShadowDialog.getLatestDialog();
            assertTrue(policyDialog.isShowing());
            policyDialog.findViewById(R.id.btn).performClick();
            assertFalse(policyDialog.isShowing());
        }
        assertFalse(open.isFinishing());
    }

    /**
     * Once the screen's replies are in, logs out through its drawer and checks that the user and
     * the session are gone.
     */
    private void logsOut(Activity screen) {
        waitForReplies();
        NavigationView nav = screen.findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.logoutIcon, 0);
        confirm(AlertDialog.BUTTON_POSITIVE);
        follows(screen, Login.class);
        assertTrue(screen.isFinishing());
        assertFalse(new SessionManager(app).isLoggedIn());
        // LoginData and ProfileData in the default preferences must be gone or empty after logout.
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("LoginData", ""));
        assertEquals("", PreferenceManager.getDefaultSharedPreferences(app).getString("ProfileData", ""));
    }

    /** Occupies every request thread until the returned latch is counted down. */
    private static CountDownLatch hold(ExecutorService requests) throws InterruptedException {
        // Four tasks are queued, and busy reaches zero only when all four are running at once;
        // gate then keeps them parked, so any request queued meanwhile waits behind them.
        CountDownLatch busy = new CountDownLatch(4);
        CountDownLatch gate = new CountDownLatch(1);
        for (int i = 0; i < 4; i++) {
            requests.execute(() -> {
                busy.countDown();
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag so that the executor thread still sees it.
                    Thread.currentThread().interrupt();
                }
            });
        }
        busy.await();
        return gate;
    }

    /** Runs UpdateLoginLog's work off the main thread, as the job scheduler would. */
    private static void runLoginLog(String type) throws InterruptedException {
        UpdateLoginLog service = Robolectric.buildService(UpdateLoginLog.class).create().get();
        // The work runs on its own thread and is joined, so it is finished before the caller
        // checks and does not run on the main looper.
        Thread work = new Thread(() -> service.onHandleWork(new Intent().putExtra("type", type)));
        work.start();
        work.join();
    }

    private void post(String api, String body) throws Exception {
        // Writing output makes HttpURLConnection send a POST; the request goes straight to the
        // server, outside the app, and must get HTTP 200.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/" + api).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        assertEquals(200, c.getResponseCode());
    }
}
