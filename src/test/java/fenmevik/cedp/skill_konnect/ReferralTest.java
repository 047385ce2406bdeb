/*
 * Drives the referral, lead-list, wallet-transfer and course screens against the stub server that
 * AppTest supplies through server, snapshot and restartServer. It also uses AppTest's login,
 * launch, follow, waitFor and waitForStart helpers. Each test logs a user in, opens a screen by a
 * click or by launch, and waits on visible state for the network reply. It then acts on the screen
 * and checks both the UI and the server's JSON state from snapshot. Some steps point
 * HttpStack.SERVER_BASE at a "/gone" path or at a second server to provoke failures. restartServer
 * reseeds the stub with an edited snapshot to create edge cases such as a lead with no note or a
 * course amount with paise.
 */
package fenmevik.cedp.skill_konnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.ActionBarContainer;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.network.HttpStack;
import fenmevik.cedp.skill_konnect.activities.ContinueCourse;
import fenmevik.cedp.skill_konnect.activities.Enquiry;
import fenmevik.cedp.skill_konnect.activities.HomeDashboard;
import fenmevik.cedp.skill_konnect.activities.LeadCategory;
import fenmevik.cedp.skill_konnect.activities.LeadList;
import fenmevik.cedp.skill_konnect.activities.Login;
import fenmevik.cedp.skill_konnect.activities.OnlineCourse;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import leads.LoginData;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Referring a person, the lead lists, wallet transfer, and the course screens. */
public class ReferralTest extends AppTest {

    /** Logs in and opens the dashboard (terms already accepted), once wallet, counts and profile have arrived. */
    private HomeDashboard dashboard(String user, String password, boolean student) {
        // login returns the intent that the login screen started, which home then follows into the
        // dashboard.
        Intent intent = login(user, password, student);
        // The "tandm" flag is committed synchronously, so it is already written when the dashboard
        // reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("tandm", Context.MODE_PRIVATE)
                .edit().putString("tandm", "1").commit();
        return home(intent);
    }

    private static HomeDashboard home(Intent intent) {
        HomeDashboard home = follow(intent, HomeDashboard.class);
        // A non-null userProfile is taken as the sign that the dashboard's replies have arrived,
        // per the javadoc above.
        waitFor(() -> home.userProfile != null);
        return home;
    }

    /** What another device of the same user sends meanwhile. */
    private void post(String api, String body) throws Exception {
        // The stub's /api endpoint is called directly, bypassing the app, so the app sees the
        // change only when it reloads.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/api/" + api).openConnection();
        // setDoOutput makes the connection send a request body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // Opening the input stream forces the request to complete before the test goes on.
        c.getInputStream().close();
    }

    /** Opens the lead list that the dashboard view starts, once its rows have arrived. */
    private static LeadList leads(HomeDashboard home, View view) {
        view.performClick();
        LeadList list = follow(shadowOf(home).getNextStartedActivity(), LeadList.class);
        // A hidden progress dialog is taken as the sign that the list's reply has arrived.
        waitFor(() -> !list.progressDialog.isShowing());
        return list;
    }

    private static View row(LeadList list, int position) {
        // The RecyclerView binds holders only after layout, so the test waits until one exists at
        // that position.
        waitFor(() -> list.recyclerView.findViewHolderForAdapterPosition(position) != null);
        return list.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A library view's own state, that it shows but has no getter for. */
    private static Object field(Class<?> type, String name, Object of) throws Exception {
        // getDeclaredField finds only fields declared on that exact class, so type must be the
        // class that declares the field, not a subclass.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(of);
    }

    private static void click(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work posted by the click, so the next dialog or toast is already in
        // place when read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static JsonObject row(JsonObject state, String table, int index) {
        // Returns the index-th object of the named array in a snapshot, and throws if that index
        // is absent.
        return state.getAsJsonArray(table).get(index).getAsJsonObject();
    }

    private static JsonObject last(JsonArray rows) {
        // Returns the most recently appended row. An empty array makes the index -1 and the get
        // throws.
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    @Test
    public void referChecksTheFormSendsTheEnquiryOnceAndTheCountRises() {
        HomeDashboard home = dashboard("9000000001", "ravi123", true);
        // The count this user starts with, before any referral is sent.
        assertEquals("2", home.enquiryCountTicker.getText());
        String base = System.getProperty(HttpStack.SERVER_BASE);
        System.setProperty(HttpStack.SERVER_BASE, base + "/gone");     // the course list finds no such resource
        // Enquiry is opened once while its course list fails, leaving the static progressDialog
        // set.
        launch(Enquiry.class, null);
        // progressDialog is static and shared by every Enquiry screen, so the test waits for the
        // failed screen to clear it before the next one opens.
        waitFor(() -> Enquiry.progressDialog == null);
        System.setProperty(HttpStack.SERVER_BASE, base);
        home.enquiryImage.performClick();
        Enquiry refer = follow(shadowOf(home).getNextStartedActivity(), Enquiry.class);
        // Five entries: the "Select Course" placeholder at position 0, followed by the courses
        // from the server.
        waitFor(() -> refer.courseSpinner.getCount() == 5);
        assertEquals("Select Course", refer.courseSpinner.getItemAtPosition(0));
        assertEquals("Office Skills", refer.courseSpinner.getItemAtPosition(2));

        // Each tap reports only the first rule that fails, so the fields are filled in this order:
        // course, name, phone, phone length, an alternate number that differs, and email.
        refer.submitButton.performClick();
        assertEquals("Please select course", ShadowToast.getTextOfLatestToast());
        refer.courseSpinner.setSelection(2);
        waitFor(() -> "2".equals(refer.courseId));
        refer.submitButton.performClick();
        assertEquals("Please enter student name", refer.nameEditText.getError());
        refer.nameEditText.setText("Manoj Gupta");
        refer.submitButton.performClick();
        assertEquals("Please enter mobile number", refer.phoneEditText.getError());
        // Five digits, which is below the 10-digit minimum.
        refer.phoneEditText.setText("90000");
        refer.submitButton.performClick();
        assertEquals("Please enter at least 10 digit", refer.phoneEditText.getError());
        refer.phoneEditText.setText("9000000031");
        // An alternate number equal to the main number is refused.
        refer.alternatePhoneEditText.setText("9000000031");
        refer.submitButton.performClick();
        assertEquals("Kindly input alternate number", refer.alternatePhoneEditText.getError());
        refer.alternatePhoneEditText.setText("9000000032");
        refer.emailEditText.setText("manoj@");
        refer.submitButton.performClick();
        assertEquals("Enter a valid email", refer.emailEditText.getError());

        refer.emailEditText.setText("manoj@example.com");
        refer.submitButton.performClick();
        // Answering no on the confirmation dialog sends nothing and leaves the button enabled.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(refer.submitButton.isEnabled());
        System.setProperty(HttpStack.SERVER_BASE, base + "/gone");     // the enquiry is not added: the form can be sent again
        refer.submitButton.performClick();
        // After confirming, the failed send re-enables the button so the form can be sent again.
        click(ShadowAlertDialog.getLatestAlertDialog());
        waitFor(() -> refer.submitButton.isEnabled());
        System.setProperty(HttpStack.SERVER_BASE, base);
        // Two taps and two confirmations, with the second made while the first may still be in
        // flight. The dashboard count rising by exactly one below shows only one enquiry was
        // added.
        for (int i = 0; i < 2; i++) {
            refer.submitButton.performClick();
            click(ShadowAlertDialog.getLatestAlertDialog());
        }
        Intent next = waitForStart(refer);
        // Once sent, the button has been scaled up.
        assertTrue(refer.submitButton.getScaleX() > 1);
        JsonArray enquiries = server.snapshot().getAsJsonArray("enquiries");
        // The total of enquiry rows for all users held by the stub.
        assertEquals(6, enquiries.size());
        JsonObject sent = last(enquiries);
        assertEquals("101", sent.get("user_id").getAsString());
        assertEquals("Manoj Gupta", sent.get("name").getAsString());
        assertEquals("9000000032", sent.get("p_phone").getAsString());
        assertEquals("Office Skills", sent.get("course_interested").getAsString());
        // The amount of the chosen course is sent along with its name.
        assertEquals("9000", sent.get("course_amount").getAsString());
        assertEquals("Enquiry added successfully", ShadowToast.getTextOfLatestToast());

        HomeDashboard after = home(next);
        // The count goes from 2 to 3.
        assertEquals("3", after.enquiryCountTicker.getText());

        // Left before the courses came, then opened again: the new screen shows its own loading dialog.
        reopensWithItsOwnLoadingDialog(Enquiry.class);
    }

    @Test
    public void leadListsShowTheirRowsDetailsAndReload() throws Exception {
        Intent total = new Intent(RuntimeEnvironment.getApplication(), LeadList.class).putExtra("passValue", "1")
                .putExtra("name", "Enquiry").putExtra("currentdate", "Total");
        // With no login stored, the list shows a toast and finishes.
        assertTrue(launch(LeadList.class, total).isFinishing());     // no one logged in yet
        assertEquals("Please relogin", ShadowToast.getTextOfLatestToast());

        HomeDashboard home = dashboard("9000000001", "ravi123", true);
        // The total enquiry list, opened from the dashboard.
        LeadList list = leads(home, home.enquiryInnerLayout);
        assertEquals("Referred List", text(list.getWindow().getDecorView(), R.id.tooltitle));
        assertEquals(View.GONE, list.filterSpinner.getVisibility());
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
        View kiran = row(list, 0);
        assertEquals("Kiran Patil", text(kiran, R.id.studentListviewa));
        // Rows start collapsed, and a click expands their drop-down section.
        assertEquals(View.GONE, kiran.findViewById(R.id.drop_down).getVisibility());
        kiran.performClick();
        assertEquals(View.VISIBLE, kiran.findViewById(R.id.drop_down).getVisibility());
        assertEquals("Wants evening batch", text(kiran, R.id.getComment));
        View rahul = row(list, 1);
        rahul.performClick();
        assertEquals("Rahul Desai", text(rahul, R.id.getStudent));
        // A lead whose row has no comment keeps the comment section hidden even when expanded.
        assertEquals(View.GONE, rahul.findViewById(R.id.comment_ll).getVisibility());

        // Today's enquiry list, which starts empty.
        LeadList today = leads(home, home.enquiryIllLayout);
        assertEquals(View.VISIBLE, today.emptyText.getVisibility());
        // A lead added by another device after the list was loaded.
        post("pass", "{\"user_id\":\"101\",\"name\":\"Leela Menon\",\"phone\":\"9000000041\",\"course_name\":\"Web Design\"}");
        ((SwipeRefreshLayout.OnRefreshListener) field(SwipeRefreshLayout.class, "mListener", today.swipeRefresh)).onRefresh();
        // The swipe listener is read by reflection and invoked above because no real gesture
        // exists here. The adapter reaching one row shows the new lead was fetched again.
        waitFor(() -> today.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, today.emptyText.getVisibility());
        assertEquals("Leela Menon", text(row(today, 0), R.id.studentListviewa));

        LeadList admissions = leads(home, home.admissionInnerLayout);
        // The admission list gets its own title.
        assertEquals("Success List", text(admissions.getWindow().getDecorView(), R.id.tooltitle));
        assertEquals(1, admissions.recyclerView.getAdapter().getItemCount());
        assertEquals("Kiran Patil", text(row(admissions, 0), R.id.studentListviewa));
        LeadList todayAdmissions = leads(home, home.admissionIllLayout);
        assertEquals(0, todayAdmissions.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, todayAdmissions.emptyText.getVisibility());
        // An empty list shows this fixed text.
        assertEquals("No data available", todayAdmissions.emptyText.getText().toString());

        Intent category = new Intent(home, LeadList.class).putExtra("passValue", "0")
                .putExtra("name", "Enquiry").putExtra("currentdate", "Total");
        // With passValue "0", the filter spinner that the total list hid is shown.
        assertEquals(View.VISIBLE, launch(LeadList.class, category).filterSpinner.getVisibility());

        JsonObject seed = server.snapshot();     // a lead saved without a note
        // The note field is removed from the first enquiry, and the screen must still finish
        // loading without it.
        row(seed, "enquiries", 0).remove("note");
        restartServer(seed);
        LeadList noNote = launch(LeadList.class, category);
        waitFor(() -> !noNote.progressDialog.isShowing());

        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);     // answers with an empty page
        page.createContext("/", exchange -> {
            // A length of -1 means the reply has no body, and closing the exchange sends it.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        page.start();
        System.setProperty(HttpStack.SERVER_BASE, "http://127.0.0.1:" + page.getAddress().getPort());
        LeadList emptyPage = launch(LeadList.class, category);
        waitFor(() -> !emptyPage.progressDialog.isShowing());
        // A 200 reply with an empty body ends in the generic "Unknown error" toast.
        assertEquals("Unknown error", ShadowToast.getTextOfLatestToast());
        page.stop(0);
    }

    @Test
    public void transferToAnAdmissionRefusesTooMuchThenPaysItsFee() throws Exception {
        HomeDashboard home = dashboard("9000000001", "ravi123", true);
        // The wallet balance before any transfer.
        assertEquals("₹ 700", home.walletTicker.getText());
        LeadList list = leads(home, home.admissionInnerLayout);
        // Admission rows offer the transfer control.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.tranfer_amount).getVisibility());

        // Three attempts: an empty amount is refused, 800 exceeds the 700 wallet, and 200 goes
        // through.
        for (String amount : new String[]{"", "800", "200"}) {
            transfer(list, amount);
        }
        assertTrue(ShadowToast.showedToast("Please enter the amount to transfer"));
        assertTrue(ShadowToast.showedToast("Entered amount is greater than your wallet amount, Try again"));
        Intent next = waitForStart(list);
        assertEquals("Fee recorded", ShadowToast.getTextOfLatestToast());
        JsonObject state = server.snapshot();
        // The figures fit outstanding = course amount − total transferred, that is 14300 + 700 =
        // 15000.
        assertEquals("700", row(state, "students", 0).get("transferred_amount").getAsString());
        assertEquals("700", row(state, "enquiries", 0).get("transferred_wallet_amount").getAsString());
        JsonObject fee = last(row(state, "students", 4).getAsJsonArray("fees"));
        assertEquals("700", fee.get("previously_paid").getAsString());
        assertEquals("14300", fee.get("present_outstanding").getAsString());
        // The fee note records the paying associate's name with their user id in brackets.
        assertEquals("Ravi Kumar(101)", fee.get("note").getAsString());

        HomeDashboard after = home(next);
        // The wallet falls from 700 to 500, which is the 200 transferred.
        waitFor(() -> "₹ 500".equals(after.walletTicker.getText()));

        JsonObject seed = server.snapshot();    // a course amount with paise
        // A fractional course amount is seeded so the paise can be checked.
        row(seed, "enquiries", 0).addProperty("course_amount", "15000.50");
        restartServer(seed);
        LeadList again = leads(after, after.admissionInnerLayout);
        transfer(again, "100");
        waitForStart(again);
        fee = last(row(server.snapshot(), "students", 4).getAsJsonArray("fees"));
        // 15000.50 − (700 + 100) = 14200.50, so the paise survive the arithmetic.
        assertEquals("14200.50", fee.get("present_outstanding").getAsString());
    }

    /** Taps the first row's transfer, accepts the terms and confirms the amount. */
    private static void transfer(LeadList list, String amount) {
        row(list, 0).findViewById(R.id.tranfer_amount).performClick();
        AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
        // The terms dialog names the lead in capitals.
        assertTrue(shadowOf(terms).getMessage().toString().contains("KIRAN PATIL"));
        click(terms);
        // Accepting the terms opens a new dialog, so the latest dialog is looked up again.
        AlertDialog entry = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) entry.findViewById(R.id.entamount)).setText(amount);
        click(entry);
    }

    @Test
    public void leadCategoryShowsItsBarTitleAndSpinnerAndBackOpensTheList() throws Exception {
        login("9000000001", "ravi123", true);
        LeadCategory category = launch(LeadCategory.class, null);
        Toolbar bar = category.findViewById(androidx.appcompat.R.id.action_bar);
        // The shadow drawable remembers the resource it was created from.
        assertEquals(R.drawable.skilllogo, shadowOf(bar.getLogo()).getCreatedFromResId());
        View container = category.findViewById(androidx.appcompat.R.id.action_bar_container);
        // The bar's background colour is read by reflection, since the container has no getter for
        // it.
        assertEquals(0xFF363838, ((ColorDrawable) field(ActionBarContainer.class, "mBackground", container)).getColor());
        assertEquals("Lead category", text(category.getWindow().getDecorView(), R.id.catgoryTxt));
        Spinner spinner = category.findViewById(R.id.spCompany);
        // "Enquiry" sits at position 1 of the category spinner.
        assertEquals("Enquiry", spinner.getItemAtPosition(1));
        // Going back starts the lead list rather than only closing the screen.
        category.onBackPressed();
        LeadList list = follow(waitForStart(category), LeadList.class);
        waitFor(() -> !list.progressDialog.isShowing());
        assertEquals(2, list.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void onlineCourseShowsTheFreshBalanceAndEnrols() throws Exception {
        HomeDashboard home = dashboard("9000000001", "ravi123", true);
        // A transfer of 100 is made elsewhere after the dashboard showed 700, so a shown balance
        // of 600 proves the online screen fetched the balance again.
        post("tranfer_amount", "{\"user_id\":\"101\",\"id\":\"1\",\"amount\":\"100\"}");
        home.onlineCourseText.performClick();
        OnlineCourse online = follow(shadowOf(home).getNextStartedActivity(), OnlineCourse.class);
        assertEquals("Wallet", online.rewardLabel.getText().toString());
        waitFor(() -> "₹ 600".equals(online.totalpoints.getText().toString()));

        ArrayList<View> enrol = new ArrayList<>();
        // The button is found by its text rather than by an id.
        online.getWindow().getDecorView().findViewsWithText(enrol, "Enrol in an online course", View.FIND_VIEWS_WITH_TEXT);
        enrol.get(0).performClick();
        // Enrolling returns to the dashboard.
        assertEquals(HomeDashboard.class.getName(), waitForStart(online).getComponent().getClassName());
        JsonObject sent = last(server.snapshot().getAsJsonArray("enquiries"));
        // The online-course enrolment is recorded with is_online "4".
        assertEquals("4", sent.get("is_online").getAsString());
        assertEquals("Ravi Kumar", sent.get("name").getAsString());
        assertEquals("9000000001", sent.get("phone").getAsString());
    }

    @Test
    public void onlineCourseClosesWithoutAStudentRecord() {
        OnlineCourse noLogin = launch(OnlineCourse.class, null);
        // Without a stored login, the screen shows a toast and finishes.
        assertTrue(noLogin.isFinishing());
        assertEquals("Please relogin", ShadowToast.getTextOfLatestToast());

        // A non-student login, as the false flag marks it.
        login("anil@example.com", "anil123", false);
        OnlineCourse online = launch(OnlineCourse.class, null);
        // Non-students see the label "Reward" instead of "Wallet".
        assertEquals("Reward", online.rewardLabel.getText().toString());
        // With no student record for this account, the screen closes after showing a toast.
        waitFor(online::isFinishing);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void continueCourseShowsWhatRemainsAndEnrols() {
        HomeDashboard home = dashboard("9000000001", "ravi123", true);
        home.continueCourseText.performClick();
        ContinueCourse course = follow(shadowOf(home).getNextStartedActivity(), ContinueCourse.class);
        // The remaining amount is filled last, so the other fields are in place once it is
        // non-empty.
        waitFor(() -> course.remainingText.getText().length() > 0);
        assertEquals("Web Design", course.courseNameText.getText().toString());
        assertEquals("₹ 12000", course.feesText.getText().toString());
        assertEquals("₹ 700", course.balanceText.getText().toString());
        assertEquals("₹ 10100", course.remainingText.getText().toString());
        course.findViewById(R.id.continue_btn).performClick();
        assertEquals(HomeDashboard.class.getName(), waitForStart(course).getComponent().getClassName());
        JsonObject sent = last(server.snapshot().getAsJsonArray("enquiries"));
        // Continuing a course is recorded with is_online "3", unlike the "4" of the online
        // enrolment.
        assertEquals("3", sent.get("is_online").getAsString());
        assertEquals("Web Design", sent.get("course_interested").getAsString());
    }

    @Test
    public void continueCourseShowsTheMessageOfAFailedReply() throws Exception {
        login("9000000001", "ravi123", true);
        // The account has since gone from the server.
        Context app = RuntimeEnvironment.getApplication();
        // The stored login is decrypted with the app's key, its user id is changed to one the
        // server lacks, and it is encrypted again. This relies on the two screens' encrypt and
        // decrypt using the same format.
        String key = app.getString(R.string.EnryptKey);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        LoginData user = new Gson().fromJson(Login.decrypt(prefs.getString("LoginData", ""), key), LoginData.class);
        user.userId = "199";
        // commit writes synchronously, so the screen launched next reads the changed id.
        prefs.edit().putString("LoginData", HomeDashboard.encrypt(new Gson().toJson(user), key)).commit();

        ContinueCourse course = launch(ContinueCourse.class, null);
        course.findViewById(R.id.continue_btn).performClick();
        // The server's failure message is shown as a toast.
        waitFor(() -> "User not found".equals(ShadowToast.getTextOfLatestToast()));
        // A failed reply opens no other screen.
        assertNull(shadowOf(course).getNextStartedActivity());
    }
}
