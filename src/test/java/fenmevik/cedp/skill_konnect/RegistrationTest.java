/*
 * Covers account creation through the screens, backed by AppTest's stub server. This includes
 * associate registration, the student check, student sign-up with a one-time code, forgotten
 * passwords and a change of number. The helpers wrap Robolectric steps: idle drains the main
 * looper, refusal taps Register and reads a field's error, and pick drives an autocomplete
 * dropdown. row and otp read the server's current snapshot, and verify requests a code and types
 * the one sent. Each test checks the next started intent and its extras, and then the records the
 * server now holds. Several tests end by logging in through AppTest's login, proving the account
 * works.
 */
package fenmevik.cedp.skill_konnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import app.network.HttpStack;
import fenmevik.cedp.skill_konnect.activities.ChangePassword;
import fenmevik.cedp.skill_konnect.activities.Login;
import fenmevik.cedp.skill_konnect.activities.Register;
import fenmevik.cedp.skill_konnect.activities.StuVerification;
import fenmevik.cedp.skill_konnect.activities.StudentVerification;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Registration, student check and sign-up, forgot password, change of number. */
public class RegistrationTest extends AppTest {

    private static void idle() {
        // The main looper is paused under Robolectric, so posted work runs only when it is idled
        // here.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitForToast(String text) {
        // Polls because the toast appears only after an asynchronous reply.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps Register with the form as it is and returns the error the field then shows. */
    private static CharSequence refusal(Register register, EditText field) {
        // The error is cleared first so a message left from an earlier tap is not mistaken for
        // this one.
        field.setError(null);
        register.registerButton.performClick();
        idle();
        return field.getError();
    }

    /** Picks an entry of an autocomplete list as a user would. */
    private static void pick(AutoCompleteTextView input, int position) {
        // The dropdown must be showing for the list selection to take effect.
        input.showDropDown();
        idle();
        input.setListSelection(position);
        // performCompletion takes the selected list item into the field, just as a tap on the list
        // would.
        input.performCompletion();
        idle();
    }

    private JsonObject row(String table, String key, String value) {
        // A linear scan of a fresh snapshot that returns the first row whose value under key
        // matches as a string, or null. A row that lacks the key would throw.
        for (JsonElement row : server.snapshot().getAsJsonArray(table)) {
            if (row.getAsJsonObject().get(key).getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    private String otp(String mobile) {
        // The code the server stored for the number, read from its "otps" object in place of an
        // SMS.
        return server.snapshot().getAsJsonObject("otps").get(mobile).getAsString();
    }

    /** Asks for a code for the number on the verification screen and types the one sent. */
    private void verify(StudentVerification screen, String mobile) {
        screen.mobileInput.setText(mobile);
        // The same button first requests the code and later submits it.
        screen.loader.performClick();
        // A non-null verificationResult marks the code request as answered. Typing the code before
        // that would race the reply.
        waitFor(() -> screen.verificationResult != null);
        screen.codeInput.setText(otp(mobile));
        screen.loader.performClick();
    }

    private static Intent chooseNewUser(int item) {
        Login login = launch(Login.class, null);
        login.newUserText.performClick();
        // Item 0 leads to the Business Associate role, and item 1 leads to student sign-up with fb
        // "M".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // The shadow records the started intent instead of starting the screen.
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void businessAssociateRegistersAndLoginOpens() throws Exception {
        Intent start = chooseNewUser(0);
        assertEquals("Business Associate", start.getStringExtra("role"));
        Register register = follow(start, Register.class);
        waitFor(() -> register.franchiseList != null);
        // The franchise list comes from the server, and its first entry is filled in.
        assertEquals(Arrays.asList("Central Training Centre - 12", "West Side Skills School - 14"), register.franchiseList);
        assertEquals("Central Training Centre - 12", register.franchiseeInput.getText().toString());

        register.mouDateBtn.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based, so 0 is January. The date is shown unpadded as 15-1-2024.
        picker.updateDate(2024, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("15-1-2024", register.mouDateText.getText().toString());

        // Each refusal reports the first failing rule, so fields are filled one at a time in
        // validation order.
        assertEquals("Please enter name", refusal(register, register.nameInput));
        register.nameInput.setText("Nisha Verma");
        assertEquals("Please enter your email", refusal(register, register.emailInput));
        register.emailInput.setText("nisha@example");
        assertEquals("Enter a valid email", refusal(register, register.emailInput));
        register.emailInput.setText("nisha@example.com");
        assertEquals("Enter a valid mobile number", refusal(register, register.mobileInput)); // no mobile yet
        register.mobileInput.setText("9000000003");
        assertEquals("Please enter password", refusal(register, register.passwordInput));
        register.passwordInput.setText("nisha123");
        register.confirmPasswordInput.setText("nisha124");
        assertEquals("Confirm password not matches with Password", refusal(register, register.confirmPasswordInput));
        register.confirmPasswordInput.setText("nisha123");
        assertEquals("Please enter Location", refusal(register, register.locationInput));
        register.locationInput.setText("Pune");

        // The number 9000000003 already belongs to an account, so the server refuses it.
        register.registerButton.performClick(); // Anil's number
        waitForToast("Mobile number already registered");
        // The button is re-enabled after a refusal so the form can be sent again.
        assertTrue(register.registerButton.isEnabled());
        register.mobileInput.setText("9000000031");
        register.emailInput.setText("anil@example.com");
        register.registerButton.performClick();
        waitForToast("Email already registered");
        assertTrue(register.registerButton.isEnabled());
        // Neither refused attempt created a user.
        assertNull(row("users", "mobile", "9000000031"));

        register.emailInput.setText("nisha@example.com");
        register.registerButton.performClick();
        Intent login = waitForStart(register);
        assertEquals(Login.class.getName(), login.getComponent().getClassName());
        assertEquals("nisha@example.com", login.getStringExtra("email"));
        // The login screen receives identifier "0" along with the email.
        assertEquals("0", login.getStringExtra("identifier"));
        JsonObject user = row("users", "mobile", "9000000031");
        assertEquals("ba", user.get("role").getAsString());
        assertEquals("12", user.get("organization").getAsString());
        // The stored date is the picked day's local midnight in seconds since the epoch, that is
        // milliseconds divided by 1000. This relies on the test's default time zone matching the
        // one the screen used.
        long midnight = new SimpleDateFormat("dd-MM-yyyy").parse("15-01-2024").getTime() / 1000;
        assertEquals(String.valueOf(midnight), user.get("date_of_association").getAsString());

        Register other = launch(Register.class, null);
        other.oldUserText.performClick();
        // The existing-user link opens Login and closes the form.
        assertEquals(Login.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }

    @Test
    public void studentRegistersFromTheFoundRecordAndLogsIn() {
        Intent found = new Intent(RuntimeEnvironment.getApplication(), Register.class).putExtra("role", "student")
                .putExtra("name", "Arjun Nair").putExtra("email", "arjun@example.com").putExtra("mob", "9000000012")
                .putExtra("userid", "202").putExtra("is_dropout", "0").putExtra("amount", "0")
                .putExtra("student_unique_id", "SK1004");
        Register register = launch(Register.class, found);
        // The student role hides the franchise field.
        assertEquals(View.GONE, register.franchiseeInput.getVisibility());
        assertEquals("Arjun Nair", register.nameInput.getText().toString());
        assertEquals("arjun@example.com", register.emailInput.getText().toString());
        assertEquals("9000000012", register.mobileInput.getText().toString());
        register.passwordInput.setText("arjun123");
        register.confirmPasswordInput.setText("arjun123");
        register.locationInput.setText("Thane");
        register.registerButton.performClick();
        assertEquals(Login.class.getName(), waitForStart(register).getComponent().getClassName());

        JsonObject user = row("users", "user_id", "202");
        // A student who registers gets the role "studentba".
        assertEquals("studentba", user.get("role").getAsString());
        assertEquals("9000000012", user.get("mobile").getAsString());
        assertEquals("0", user.get("is_dropout").getAsString());
        assertEquals("0", user.get("receive_amount").getAsString());
        assertEquals("SK1004", user.get("student_unique_id").getAsString());
        login("9000000012", "arjun123", true);
    }

    @Test
    public void studentCheckFindsTheStudentByCourseNameAndNumber() {
        StuVerification check = launch(StuVerification.class, null);
        waitFor(() -> check.courseAdapter != null);
        // Four courses are loaded when the screen opens.
        assertEquals(4, check.courseAdapter.getCount());
        String base = System.getProperty(HttpStack.SERVER_BASE);
        System.setProperty(HttpStack.SERVER_BASE, base + "/gone");     // the lists find no such resource
        // Picking a course triggers the student list request, which fails here.
        pick(check.courseInput, 0);
        waitForToast("Something went wrong");
        launch(StuVerification.class, null);
        // The test waits for the static progressDialog to return to null before restoring the
        // base.
        waitFor(() -> StuVerification.progressDialog == null);
        System.setProperty(HttpStack.SERVER_BASE, base);
        pick(check.courseInput, 0);
        waitFor(() -> check.studentAdapter != null);
        // The students of the chosen course, each shown with its id.
        assertEquals(Arrays.asList("Ravi Kumar - 1", "Meena Joshi - 3", "Divya Iyer - 6"), check.nameList);
        pick(check.studentInput, 0);
        assertEquals("Ravi Kumar - 1", check.studentInput.getText().toString());

        View next = check.findViewById(R.id.nextbtn);
        // Pairs of a number and the toast it should give: a nine-digit number, a number matching
        // no student, and another student's number.
        String[][] refusals = {{"900000000", "Less Than Nine"}, {"9000000099", "Incorrect mobile number"},
                {"9000000011", "Check Name"}};
        for (String[] refusal : refusals) {
            check.numberInput.setText(refusal[0]);
            next.performClick();
            assertEquals(refusal[1], ShadowToast.getTextOfLatestToast());
        }
        check.numberInput.setText("9000000001");
        next.performClick();
        // The matching number leads to the verification screen for a new number, with fb "N".
        assertEquals("Enter new number to register", ShadowToast.getTextOfLatestToast());
        Intent verify = shadowOf(check).getNextStartedActivity();
        assertEquals(StudentVerification.class.getName(), verify.getComponent().getClassName());
        assertEquals("N", verify.getStringExtra("fb"));
        assertEquals("9000000001", verify.getStringExtra("no"));
        // The id extra is trimmed because it can carry a leading space, as the change-of-number
        // case passes " 1".
        assertEquals("1", verify.getStringExtra("id").trim());
        assertTrue(check.isFinishing());
    }

    @Test
    public void newStudentSignUpChecksTheCodeAndOpensRegister() throws Exception {
        Intent start = chooseNewUser(1);
        assertEquals("M", start.getStringExtra("fb"));
        StudentVerification signUp = follow(start, StudentVerification.class);
        signUp.mobileInput.setText("9000000012");
        signUp.loader.performClick();
        waitFor(() -> signUp.verificationResult != null);
        // Appending a digit makes the code wrong.
        signUp.codeInput.setText(otp("9000000012") + "0");
        signUp.loader.performClick();
        idle();
        assertEquals("Wrong code", signUp.codeInput.getError().toString());
        assertNull(shadowOf(signUp).getNextStartedActivity());

        signUp.codeInput.setText(otp("9000000012"));
        signUp.loader.performClick();
        Intent register = waitForStart(signUp);
        assertEquals(Register.class.getName(), register.getComponent().getClassName());
        assertEquals("student", register.getStringExtra("role"));
        assertEquals("Arjun Nair", register.getStringExtra("name"));
        assertEquals("arjun@example.com", register.getStringExtra("email"));
        assertEquals("9000000012", register.getStringExtra("mob"));
        assertEquals("202", register.getStringExtra("userid"));
        assertEquals("0", register.getStringExtra("is_dropout"));
        assertEquals("0", register.getStringExtra("amount"));
        assertEquals("SK1004", register.getStringExtra("student_unique_id"));

        // A number two students share (Meena and her sister): the list dialog
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // A deep copy, so the student at index 2 stays unchanged while the copy shares that
        // student's phone number.
        JsonObject sister = data.getAsJsonArray("students").get(2).getAsJsonObject().deepCopy();
        sister.addProperty("id", "7");
        sister.addProperty("user_id", "205");
        sister.addProperty("name", "Asha Joshi");
        sister.addProperty("student_unique_id", "SK1007");
        data.getAsJsonArray("students").add(sister);
        // The server restarts with both students now sharing the number.
        restartServer(data);

        StudentVerification shared = launch(StudentVerification.class, new Intent().putExtra("fb", "M"));
        verify(shared, "9000000011");
        // After the code is accepted, a list dialog opens for choosing between the matches.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog list = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, list.getListView().getCount());
        // Item 1 is the student added above.
        shadowOf(list).clickOnItem(1);
        Intent chosen = shadowOf(shared).getNextStartedActivity();
        assertEquals(Register.class.getName(), chosen.getComponent().getClassName());
        assertEquals("Asha Joshi", chosen.getStringExtra("name"));
        assertEquals("205", chosen.getStringExtra("userid"));
        assertEquals("SK1007", chosen.getStringExtra("student_unique_id"));
    }

    @Test
    public void forgotPasswordSetsANewPasswordThatLoginTakes() {
        Login login = launch(Login.class, null);
        login.usermailField.setText("9000000001");
        login.forgetPasswordText.performClick();
        StudentVerification check = follow(waitForStart(login), StudentVerification.class);
        assertEquals("S", check.getIntent().getStringExtra("fb"));
        assertEquals("9000000001", check.mobileInput.getText().toString());
        // The number came from the login form and is locked.
        assertFalse(check.mobileInput.isEnabled());
        verify(check, "9000000001");
        ChangePassword change = follow(shadowOf(check).getNextStartedActivity(), ChangePassword.class);
        assertEquals("9000000001", ((TextView) change.findViewById(R.id.number_txt)).getText().toString());

        View button = change.findViewById(R.id.change_btn);
        change.newPasswordInput.setText("ravi456");
        change.confirmPasswordInput.setText("ravi465");
        button.performClick();
        assertEquals("Passwords do not match", change.confirmPasswordInput.getError().toString());
        // A mismatched confirmation leaves the stored password unchanged.
        assertEquals("ravi123", row("users", "user_id", "101").get("password").getAsString());
        change.confirmPasswordInput.setText("ravi456");
        String base = System.getProperty(HttpStack.SERVER_BASE);
        System.setProperty(HttpStack.SERVER_BASE, base + "/?");    // the address check's plain text: no JSON, no HTTP error
        button.performClick();
        // The non-JSON reply ends with the progress dialog dismissed and the toast below.
        waitFor(() -> !change.progressDialog.isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        System.setProperty(HttpStack.SERVER_BASE, base);
        button.performClick();
        assertEquals(Login.class.getName(), waitForStart(change).getComponent().getClassName());
        assertEquals("Password created successfully, please login with new password", ShadowToast.getTextOfLatestToast());

        Login old = launch(Login.class, null);
        old.usermailField.setText("9000000001");
        old.passwordField.setText("ravi123");
        // The old password is now refused.
        old.loginButton.performClick();
        waitForToast("Wrong mobile number or password");
        login("9000000001", "ravi456", true);
    }

    @Test
    public void changeOfNumberMovesTheStudentAndLoginTakesTheNewNumber() {
        Intent fromCheck = new Intent(RuntimeEnvironment.getApplication(), StudentVerification.class)
                .putExtra("no", "9000000001").putExtra("id", " 1").putExtra("fb", "N");
        StudentVerification change = launch(StudentVerification.class, fromCheck);
        // With fb "N" the number stays editable.
        assertTrue(change.mobileInput.isEnabled());
        verify(change, "9000000003");
        // The code is accepted, but the new number is refused because it is already taken.
        waitForToast("Mobile number already registered");
        // The button is re-enabled after the refusal.
        assertTrue(change.loader.isEnabled());
        change.mobileInput.setText("9000000031");
        // Only the number changes, while the code typed earlier stays in its field.
        change.loader.performClick();
        assertEquals(Login.class.getName(), waitForStart(change).getComponent().getClassName());
        assertEquals("Number changed, Creating account with new number", ShadowToast.getTextOfLatestToast());
        // Both the student row and the user row now carry the new number.
        assertEquals("9000000031", row("students", "id", "1").get("phone").getAsString());
        assertEquals("9000000031", row("users", "user_id", "101").get("mobile").getAsString());
        login("9000000031", "ravi123", true);
    }
}
