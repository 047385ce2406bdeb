/*
 * Drives the rewards screens under Robolectric against a local HTTP server, whose data each test
 * reads back through server.snapshot() and can replace through restartServer. Each test logs in,
 * launches a screen, waits for its asynchronous load, then checks the shown text, the stored
 * preferences, the next started activity or the server's saved rows. Failure paths come from
 * pointing the app's base URL at an unknown path with gone(true), and each such block switches
 * back with gone(false) before the success path runs. reseed adds a second rewarded enquiry and a
 * prize row, so totals can be checked when more than one row counts.
 */
package fenmevik.cedp.skill_konnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import app.leads.UserData;
import app.network.HttpStack;
import fenmevik.cedp.skill_konnect.activities.Enquiry;
import fenmevik.cedp.skill_konnect.activities.HomeDashboard;
import fenmevik.cedp.skill_konnect.activities.LeaderBoard;
import fenmevik.cedp.skill_konnect.activities.MyPoints;
import fenmevik.cedp.skill_konnect.activities.OffersActivity;
import fenmevik.cedp.skill_konnect.activities.PointsHistory;
import fenmevik.cedp.skill_konnect.activities.PrizeView;
import fenmevik.cedp.skill_konnect.activities.Profile;
import fenmevik.cedp.skill_konnect.activities.SpinWheel;
import fenmevik.cedp.skill_konnect.activities.SpinWheell;
import fenmevik.cedp.skill_konnect.services.SpinWheelVieww;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My points, points history, leaderboard, the two prize wheels, the prize, offers and the profile. */
public class RewardsTest extends AppTest {

    /**
     * Robolectric's application context, used here for preferences, resources, system services and
     * building intents.
     */
    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The screen that activity has just started. */
    private static String nextScreen(Activity activity) {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so two
        // calls in a row see two different starts. With nothing started it returns null,
        // getComponent throws, and the test fails.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private JsonObject prizeOf(String userId) {
        // Scans the server's current prize rows in order and returns the first whose user_id
        // matches, as in prizeOf("104") after that user spins. Returns null when no row matches.
        for (JsonElement p : server.snapshot().getAsJsonArray("prizes")) {
            if (p.getAsJsonObject().get("user_id").getAsString().equals(userId)) {
                return p.getAsJsonObject();
            }
        }
        return null;
    }

    /** Points the app at a path the stand-in server doesn't know (every request finds no such resource), or back. */
    private void gone(boolean gone) {
        System.setProperty(HttpStack.SERVER_BASE, "http://127.0.0.1:" + server.port() + (gone ? "/gone" : ""));
    }

    /** Vikas admitted too, so Anil has two rewarded rows (1200 and 600), and Priya has won an iPod. */
    private void reseed() throws IOException {
        JsonObject seed = server.snapshot();
        // Marking the enquiry at index 3 admitted is what adds the 600 row to the totals checked
        // later.
        seed.getAsJsonArray("enquiries").get(3).getAsJsonObject().addProperty("admission_done", "1");
        // The second prize row is deep-copied, so editing the copy leaves the existing row
        // untouched; the copy keeps its other fields and changes only owner and prize name.
        JsonObject ipod = seed.getAsJsonArray("prizes").get(1).getAsJsonObject().deepCopy();
        ipod.addProperty("user_id", "104");
        ipod.addProperty("prizename", "iPod");
        seed.getAsJsonArray("prizes").add(ipod);
        // Later launches in the same test read from the restarted server's data.
        restartServer(seed);
    }

    @Test
    public void myPointsShowsTheTotalAndHeaderAndOpensItsCards() throws Exception {
        login("anil@example.com", "anil123", false);
        // A stale profile is stored, encrypted with the app's key, so the test can show that a
        // successful load replaces it with the server's copy.
        UserData stale = new UserData();
        stale.name = "Old name";
        PreferenceManager.getDefaultSharedPreferences(app()).edit()
                .putString("ProfileData", MyPoints.encrypt(new Gson().toJson(stale), app().getString(R.string.EnryptKey))).commit();
        // The first launch runs against the unknown path, so its load fails. Waiting for the
        // static progressDialog to clear lets that failure finish before the real load starts.
        gone(true);
        launch(MyPoints.class, null);
        waitFor(() -> MyPoints.progressDialog == null);
        gone(false);
        MyPoints points = launch(MyPoints.class, null);
        // 1450 is the 1200 shown for this associate on the leaderboard plus 250 from the prize
        // "0250".
        waitFor(() -> "₹ 1450".equals(points.totalPointsTxt.getText().toString()) && "Anil Mehta".equals(points.nameTxt.getText().toString()));
        assertEquals("anil@example.com", points.emailTxt.getText().toString());
        assertEquals("9000000003", points.numberTxt.getText().toString());
        String stored = PreferenceManager.getDefaultSharedPreferences(app()).getString("ProfileData", "");
        // Decrypting the stored profile proves that the loaded name overwrote the stale one.
        assertEquals("Anil Mehta", new Gson().fromJson(MyPoints.decrypt(stored, app().getString(R.string.EnryptKey)), UserData.class).name);

        // The history and leaderboard cards start their screens at once. The prize card first
        // fetches the prize, so its failing attempt is run and waited out before the working one.
        points.rewardCard.performClick();
        assertEquals(PointsHistory.class.getName(), nextScreen(points));
        points.leaderCard.performClick();
        assertEquals(LeaderBoard.class.getName(), nextScreen(points));
        gone(true);
        points.myPrizeCard.performClick();
        waitFor(() -> MyPoints.progressDialog == null);
        gone(false);
        points.myPrizeCard.performClick();
        // The prize screen receives the prize name and its date as extras.
        Intent prize = waitForStart(points);
        assertEquals(PrizeView.class.getName(), prize.getComponent().getClassName());
        assertEquals("0250", prize.getStringExtra("prize"));
        assertEquals("2024-04-20", prize.getStringExtra("pdate"));
        // Back from this screen goes to the dashboard.
        points.onBackPressed();
        assertEquals(HomeDashboard.class.getName(), nextScreen(points));

        reseed();
        MyPoints two = launch(MyPoints.class, null);    // the prize's 250 counts once
        // After reseeding, 1200 + 600 + 250 = 2050: the prize is still counted once although two
        // rewarded rows now exist.
        waitFor(() -> "₹ 2050".equals(two.totalPointsTxt.getText().toString()));
        login("priya@example.com", "priya123", false);
        MyPoints ipod = launch(MyPoints.class, null);
        // The added prize row leaves user 104's total at 900, the same as before reseeding.
        waitFor(() -> "₹ 900".equals(ipod.totalPointsTxt.getText().toString()));
    }

    @Test
    public void myPointsWithoutAPrizeOpensTheWheel() {
        login("priya@example.com", "priya123", false);
        MyPoints points = launch(MyPoints.class, null);
        // With no prize row, the screen opens the wheel on its own once loading finds none; the
        // card click later opens it again.
        assertEquals(SpinWheel.class.getName(), waitForStart(points).getComponent().getClassName());
        waitFor(() -> "₹ 900".equals(points.totalPointsTxt.getText().toString()));
        points.myPrizeCard.performClick();
        assertEquals(SpinWheel.class.getName(), waitForStart(points).getComponent().getClassName());
    }

    @Test
    public void pointsHistoryShowsTheTotalAndAdmissionShare() throws Exception {
        // Without a stored login, the screen finishes at once with a relogin toast.
        PointsHistory noLogin = launch(PointsHistory.class, null);
        assertTrue(noLogin.isFinishing());
        assertEquals("Please relogin", ShadowToast.getTextOfLatestToast());

        login("anil@example.com", "anil123", false);
        PointsHistory history = launch(PointsHistory.class, null);
        // The admission share is the value waited on; once it shows, the total is already set.
        waitFor(() -> "81%".equals(history.admissionView.getText().toString()));
        assertEquals("₹ 1450", history.totalPointsView.getText().toString());
        gone(true);
        // Launched against the unknown path, this screen's dialog is waited out before the base
        // URL is restored.
        PointsHistory failed = launch(PointsHistory.class, null);
        waitFor(() -> failed.progressDialog == null);
        gone(false);

        login("priya@example.com", "priya123", false);
        PointsHistory none = launch(PointsHistory.class, null);
        // A user without a prize is sent to the wheel from this screen too.
        assertEquals(SpinWheel.class.getName(), waitForStart(none).getComponent().getClassName());
        waitFor(() -> "₹ 900".equals(none.totalPointsView.getText().toString()));

        reseed();
        PointsHistory ipod = launch(PointsHistory.class, null);
        waitFor(() -> "₹ 900".equals(ipod.totalPointsView.getText().toString()));
        login("anil@example.com", "anil123", false);
        PointsHistory two = launch(PointsHistory.class, null);     // the prize's 250 counts once
        waitFor(() -> "₹ 2050".equals(two.totalPointsView.getText().toString()));

        // Left before it loaded, then opened again: the new screen shows its own loading dialog.
        reopensWithItsOwnLoadingDialog(PointsHistory.class);
    }

    @Test
    public void leaderBoardRanksTheAssociates() throws Exception {
        login("anil@example.com", "anil123", false);
        LeaderBoard board = launch(LeaderBoard.class, null);
        // The test treats the adapter being set as the end of loading.
        waitFor(() -> board.rewardList.getAdapter() != null);
        // The top three show name and points joined by a newline, highest first. The third place
        // at 0 shows that associates without rewards are still ranked.
        assertEquals("Anil Mehta\n1200", board.firstRankName.getText().toString());
        assertEquals("Priya Shah\n900", board.secondRankName.getText().toString());
        assertEquals("Sita Rao\n0", board.thirdRankName.getText().toString());
        // All four associates are in the list, the top three included.
        assertEquals(4, board.rewardList.getAdapter().getCount());
        // populateItems lays out the list's rows so that getChildAt can reach them.
        shadowOf(board.rewardList).populateItems();
        View second = board.rewardList.getChildAt(1);
        assertEquals("Priya Shah", ((TextView) second.findViewById(R.id.txt_getName)).getText().toString());
        // The contact is masked, keeping its first two and last three characters with five stars
        // between.
        assertEquals("90*****004", ((TextView) second.findViewById(R.id.txt_getEmail)).getText().toString());
        assertEquals("2.", ((TextView) second.findViewById(R.id.txt_getRank)).getText().toString());
        assertEquals("900", ((TextView) second.findViewById(R.id.txt_getPoint)).getText().toString());
        board.onBackPressed();
        assertEquals(MyPoints.class.getName(), nextScreen(board));

        JsonObject seed = server.snapshot();    // Anil and Priya are the only associates
        // Index 4 is removed before index 1, so the first removal does not shift the second index.
        seed.getAsJsonArray("users").remove(4);
        seed.getAsJsonArray("users").remove(1);
        restartServer(seed);
        LeaderBoard two = launch(LeaderBoard.class, null);
        waitFor(() -> two.rewardList.getAdapter() != null);
        shadowOf(two.rewardList).populateItems();
        // With only two associates, the list still holds both, ranked 1200 then 900.
        assertEquals("Anil Mehta", ((TextView) two.rewardList.getChildAt(0).findViewById(R.id.txt_getName)).getText().toString());
        assertEquals("900", ((TextView) two.rewardList.getChildAt(1).findViewById(R.id.txt_getPoint)).getText().toString());
    }

    private static String spin(Activity wheelScreen) {
        // Play sets spinning at once. Advancing the main looper by 11 seconds runs the spin to its
        // end, which the second check confirms, and the selected item is what the screen saves and
        // passes on.
        SpinWheelVieww wheel = wheelScreen.findViewById(R.id.wheel);
        wheelScreen.findViewById(R.id.play).performClick();
        assertTrue(wheel.spinning);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(wheel.spinning);
        return (String) wheel.getSelectedItem();
    }

    @Test
    public void prizeWheelSavesTheWonPrize() {
        login("priya@example.com", "priya123", false);
        gone(true);
        launch(SpinWheel.class, null);
        launch(SpinWheell.class, null);
        // Both wheels keep their dialog in a static field, so this one wait covers both failed
        // loads, and the latest toast is the failure message.
        waitFor(() -> SpinWheel.progressDialog == null && SpinWheell.progressDialog == null);
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        gone(false);
        SpinWheel wheel = launch(SpinWheel.class, null);
        waitFor(() -> SpinWheel.progressDialog == null);

        // The active network is saved and then cleared, so the play button refuses with a toast
        // and does not spin; it is restored afterwards so the later spin goes through.
        ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        wheel.playButton.performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(((SpinWheelVieww) wheel.findViewById(R.id.wheel)).spinning);
        shadowOf(connectivity).setActiveNetworkInfo(network);

        String item = spin(wheel);
        // A finished spin opens the prize screen with the won item, finishes the wheel and saves
        // the item as user 104's prize on the server.
        Intent prize = waitForStart(wheel);
        assertEquals(PrizeView.class.getName(), prize.getComponent().getClassName());
        assertEquals(item, prize.getStringExtra("prize"));
        assertTrue(wheel.isFinishing());
        assertEquals(item, prizeOf("104").get("prizename").getAsString());

        // The card now opens the saved prize instead of the wheel.
        MyPoints points = launch(MyPoints.class, null);
        points.myPrizeCard.performClick();
        assertEquals(item, waitForStart(points).getStringExtra("prize"));
    }

    @Test
    public void prizeWheelWithAPrizeOpensIt() {
        // With no stored login, both wheels still load and clear their dialogs.
        launch(SpinWheel.class, null);          // no login stored yet: both wheels still open
        launch(SpinWheell.class, null);
        waitFor(() -> SpinWheel.progressDialog == null && SpinWheell.progressDialog == null);

        // This login already has a Smartwatch prize, so each wheel forwards to the prize screen
        // instead of offering a spin.
        login("9000000001", "ravi123", true);
        SpinWheel wheel = launch(SpinWheel.class, null);
        Intent prize = waitForStart(wheel);
        assertEquals(PrizeView.class.getName(), prize.getComponent().getClassName());
        assertEquals("Smartwatch", prize.getStringExtra("prize"));

        SpinWheell gifts = launch(SpinWheell.class, null);
        prize = waitForStart(gifts);
        assertEquals(PrizeView.class.getName(), prize.getComponent().getClassName());
        assertEquals("Smartwatch", prize.getStringExtra("prize"));
    }

    @Test
    public void giftWheelFromTheDashboardSavesThePrize() {
        Intent dashboardIntent = login("farhan@example.com", "farhan123", false);
        // With the "tandm" preference set to "1", the dashboard's first started screen is the gift
        // wheel, which follow then launches.
        app().getSharedPreferences("tandm", Context.MODE_PRIVATE).edit().putString("tandm", "1").commit();
        HomeDashboard home = launch(HomeDashboard.class, dashboardIntent);
        SpinWheell gifts = follow(waitForStart(home), SpinWheell.class);
        waitFor(() -> SpinWheell.progressDialog == null);
        String item = spin(gifts);
        // Unlike the prize wheel, this wheel returns to the dashboard with the won item as the
        // prize extra, and saves it as user 105's prize.
        Intent back = waitForStart(gifts);
        assertEquals(HomeDashboard.class.getName(), back.getComponent().getClassName());
        assertEquals(item, back.getStringExtra("prize"));
        assertEquals(item, prizeOf("105").get("prizename").getAsString());
    }

    @Test
    public void prizeViewCongratulatesWithThePrizeImage() {
        login("9000000001", "ravi123", true);
        PrizeView view = launch(PrizeView.class, new Intent(app(), PrizeView.class)
                .putExtra("prize", "Smartphone").putExtra("pd", "Refer 5").putExtra("pdate", "Valid today"));
        assertEquals("Congratulations Ravi Kumar", view.congratulationText.getText().toString());
        assertEquals("Smartphone", view.prizeName.getText().toString());
        // The image is chosen from the prize name, so "Smartphone" maps to the smartphone
        // drawable; confetti systems are already running once the screen is up.
        assertEquals(R.drawable.smartphone, shadowOf(view.giftImage.getDrawable()).getCreatedFromResId());
        assertTrue(view.confettiView.getActiveSystems().size() > 0);

        // A won prize of four characters would be read as points on every later screen.
        for (int wheel : new int[]{R.array.dummy1, R.array.dummy2}) {
            for (String item : app().getResources().getStringArray(wheel)) {
                // Each item on both wheel arrays is checked, and the item itself serves as the
                // failure message.
                assertNotEquals(item, 4, item.length());
            }
        }
        // Item 5 of the second wheel array maps to its own drawable, checked here by resource id.
        PrizeView other = launch(PrizeView.class, new Intent(app(), PrizeView.class)
                .putExtra("prize", app().getResources().getStringArray(R.array.dummy2)[5]));
        assertEquals(R.drawable.amazon_echo, shadowOf(other.giftImage.getDrawable()).getCreatedFromResId());
        other.onBackPressed();
        Intent back = shadowOf(other).getNextStartedActivity();
        assertEquals(MyPoints.class.getName(), back.getComponent().getClassName());
        // Masking with the flag checks that it is set, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Test
    public void offersShowTheStoredOfferOrSendHome() {
        login("anil@example.com", "anil123", false);
        // With nothing in the offer preferences, the screen toasts and sends the user home.
        OffersActivity none = launch(OffersActivity.class, null);
        assertEquals("No Offers yet", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeDashboard.class.getName(), nextScreen(none));

        app().getSharedPreferences("Notydata", Context.MODE_PRIVATE).edit()
                .putString("title", "Diwali offer").putString("body", "Double rewards").putString("imageurl", "http://127.0.0.1:1/offer.png").commit();
        // The offer text comes from the "Notydata" preferences; with the image URL on port 1, the
        // app's own drawable is what shows.
        OffersActivity offer = launch(OffersActivity.class, null);
        assertEquals("Diwali offer", offer.titleTxt.getText().toString());
        assertEquals("Double rewards", offer.bodyTxt.getText().toString());
        assertEquals(R.drawable.skillkonnect, shadowOf(offer.offerImage.getDrawable()).getCreatedFromResId());

        // Intent extras win over the stored offer, which still holds other text; this launch shows
        // the no-image drawable.
        OffersActivity pushed = launch(OffersActivity.class, new Intent(app(), OffersActivity.class)
                .putExtra("title", "New batch").putExtra("body", "Starts Monday").putExtra("imageurl", "http://127.0.0.1:1/batch.png"));
        assertEquals("New batch", pushed.titleTxt.getText().toString());
        assertEquals("Starts Monday", pushed.bodyTxt.getText().toString());
        assertEquals(R.drawable.noimage, shadowOf(pushed.offerImage.getDrawable()).getCreatedFromResId());
        pushed.findViewById(R.id.start).performClick();
        // The start button opens the enquiry form with "103" as passID.
        Intent refer = shadowOf(pushed).getNextStartedActivity();
        assertEquals(Enquiry.class.getName(), refer.getComponent().getClassName());
        assertEquals("103", refer.getStringExtra("passID"));
    }

    @Test
    public void profileShowsUpdatesAndSaves() throws Exception {
        login("anil@example.com", "anil123", false);
        Profile profile = launch(Profile.class, null);
        // Address and reward are waited on together because both arrive only after loading; the
        // reward is the same 1450 total.
        waitFor(() -> "Mumbai".equals(profile.addressEdit.getText().toString()) && "₹ 1450".equals(profile.rewardText.getText().toString()));
        assertEquals("Anil Mehta", profile.nameEdit.getText().toString());
        assertEquals("anil@example.com", profile.emailText.getText().toString());
        assertEquals("9000000003", profile.contactText.getText().toString());

        // The name is entered with spaces around it; the server receives it trimmed, and the field
        // is later reloaded with the trimmed value.
        profile.nameEdit.setText(" Anil Mehta Jr ");
        profile.addressEdit.setText("Pune");
        profile.updateButton.performClick();
        waitFor(() -> "Profile succesfully updated".equals(ShadowToast.getTextOfLatestToast()));
        // Users index 2 is the logged-in account's row.
        JsonObject user = server.snapshot().getAsJsonArray("users").get(2).getAsJsonObject();
        assertEquals("Anil Mehta Jr", user.get("name").getAsString());
        assertEquals("Pune", user.get("location").getAsString());
        waitFor(() -> "Anil Mehta Jr".equals(profile.nameEdit.getText().toString()));

        // A 4x4 PNG is served for the picked content URI, so a width of 4 on the shown bitmap
        // proves the picked image was decoded and set.
        Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(app().getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        profile.findViewById(R.id.btn_uploadDp).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // receiveResult delivers the pick result to the screen as if the chooser had returned it.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(4, ((BitmapDrawable) profile.profileImage.getDrawable()).getBitmap().getWidth());

        // Save leaves for the dashboard.
        profile.saveButton.performClick();
        assertEquals(HomeDashboard.class.getName(), nextScreen(profile));

        reseed();
        Profile twoRewards = launch(Profile.class, null);
        // With the reseeded rows, the profile reaches the same 2050 as the points screens.
        waitFor(() -> "₹ 2050".equals(twoRewards.rewardText.getText().toString()));

        login("9000000001", "ravi123", true);
        JsonObject seed = server.snapshot();    // no transferred amount known: the whole 1200 shows
        // The field is set to JSON null rather than removed, so the row still carries the key.
        seed.getAsJsonArray("students").get(0).getAsJsonObject().add("transferred_amount", JsonNull.INSTANCE);
        restartServer(seed);
        Profile student = launch(Profile.class, null);
        waitFor(() -> "₹ 1200".equals(student.rewardText.getText().toString()));

        login("priya@example.com", "priya123", false);
        Profile allPaid = launch(Profile.class, null);
        // User 104's profile shows the same 900 as the points screens.
        waitFor(() -> "₹ 900".equals(allPaid.rewardText.getText().toString()));
    }
}
