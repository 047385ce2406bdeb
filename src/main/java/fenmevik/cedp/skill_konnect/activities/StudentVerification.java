/*
 * One button drives both stages. While verificationResult is null, a tap posts the number and
 * record id to the code-sending endpoint, using a listener pair chosen by purpose. Once a reply
 * has set verificationResult and the typed code matches it, verified acts on the purpose. For the
 * default purpose, StudentListPresenter handles the students found and stops the button animation.
 * The number is read from the field on each tap, so verified gets the number typed at the tap
 * whose code matched.
 */
package fenmevik.cedp.skill_konnect.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.royrodriguez.transitionbutton.TransitionButton;

import fenmevik.cedp.skill_konnect.R;

import app.listeners.StudentVerificationErrorListener;
import app.listeners.NewNumberVerificationErrorListener;
import app.listeners.StudentVerificationFailureListener;
import app.listeners.StudentVerificationResponse;
import app.listeners.StudentVerificationResponseListener;
import app.listeners.NewNumberVerificationResponseListener;
import app.listeners.StudentVerificationUpdateListener;
import app.listeners.StudentVerificationVolleyErrorListener;

import app.network.JsonObjectRequest;
import http.Request;
import http.Response;
import utils.RequestHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks a mobile number with a code the server sends to it, then goes on by "fb": "M" signs a
 * student up (Register), "S" sets a new password (ChangePassword), "N" moves the student record
 * "id" to the new number (Login).
 */
public class StudentVerification extends AppCompatActivity {

    /** A student found for the number, as Register takes it. */
    public static class Student {
        /**
         * Copied as strings from one result row: "phone" fills mobile, "receive_amount" fills
         * amount.
         */
        public String name, email, mobile, userId, isDropout, amount, studentUniqueId;
    }

    public TransitionButton loader;
    public EditText mobileInput, codeInput;
    /**
     * The "fb" extra; null takes the default branch in both sendCode and verified, the same branch
     * as "M".
     */
    public String purpose;
    /**
     * Null until a reply sets it, which makes the next tap send a code instead of checking one;
     * NewNumberVerificationResponseListener sets it on status "200".
     */
    public String verificationResult;
    /**
     * Starts from the "id" extra; NewNumberVerificationResponseListener overwrites it on status
     * "200", and numberParams sends it with every later request.
     */
    public String verificationId;
    public List<Student> students = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_verification);
        purpose = getIntent().getStringExtra("fb");
        mobileInput = findViewById(R.id.mobile_edit);
        codeInput = findViewById(R.id.code_edit);
        loader = findViewById(R.id.verify_btn);
        // Caps input at 10 characters; with the length check on tap, only exactly 10 passes.
        mobileInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        // Forgot password verifies the number Login found; a change of number the new number the
        // user types ("no" is the old one).
        String number = "S".equals(purpose) ? getIntent().getStringExtra("num") : null;
        // A null extra leaves the field editable, as it is for the other purposes.
        if (number != null) {
            mobileInput.setText(number);
            mobileInput.setEnabled(false);
        }
        verificationId = getIntent().getStringExtra("id");
        ((TextView) findViewById(R.id.title_txt)).setText("N".equals(purpose) ? "Verify your new number" : "Verify your mobile number");

        loader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mobile = mobileInput.getText().toString().trim();
                // Checked first on every tap, so a shortened number blocks both sending and
                // checking.
                if (mobile.length() < 10) {
                    mobileInput.setError("Enter a 10 digit mobile number");
                } else if (verificationResult == null) {
                    sendCode(mobile);
                } else if (!codeInput.getText().toString().trim().equals(verificationResult)) {
                    // Reached when the typed code, trimmed, differs from verificationResult as a
                    // string; "0123" does not match "123".
                    codeInput.setError("Wrong code");
                } else {
                    verified(mobile);
                }
            }
        });
    }

    /** Asks the server to send a code to the number; the reply stores it as verificationResult. */
    public void sendCode(String mobile) {
        // The animation runs until a listener stops it.
        loader.startAnimation();
        JSONObject params = numberParams(mobile);
        String url = "https://portal.example/api/send_otp";
        JsonObjectRequest request;
        // Each purpose sends the same endpoint and body, but with its own pair of listeners.
        if ("S".equals(purpose)) {
            request = new JsonObjectRequest(Request.Method.POST, url, params, new StudentVerificationResponse(this), new StudentVerificationVolleyErrorListener(this));
        } else if ("N".equals(purpose)) {
            request = new JsonObjectRequest(Request.Method.POST, url, params, new NewNumberVerificationResponseListener(this), new NewNumberVerificationErrorListener(this));
        } else {
            request = new JsonObjectRequest(Request.Method.POST, url, params, new StudentVerificationResponseListener(this), new StudentVerificationErrorListener(this));
        }
        RequestHelper.getQueue(getApplicationContext()).add(request);
    }

    /** The number checked, and the student record it is for, if any. */
    public JSONObject numberParams(String mobile) {
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", mobile);
            // A null verificationId makes put leave out the "id" key.
            params.put("id", verificationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Called only after the code matched. "S" needs no request and passes the number on; the other
     * purposes restart the animation and send the number and id.
     */
    public void verified(String mobile) {
        JSONObject params = numberParams(mobile);
        if ("S".equals(purpose)) {
            startActivity(new Intent(this, ChangePassword.class).putExtra("num", mobile));
            // finish removes this screen, so pressing back in ChangePassword does not return here.
            finish();
        } else if ("N".equals(purpose)) {
            loader.startAnimation();
            RequestHelper.getQueue(getApplicationContext()).add(new JsonObjectRequest(Request.Method.POST, "https://portal.example/api/update_mobile",
                    params, new StudentVerificationUpdateListener(this), new StudentVerificationFailureListener(this)));
        } else {
            loader.startAnimation();
            RequestHelper.getQueue(getApplicationContext()).add(new JsonObjectRequest(Request.Method.POST, "https://portal.example/api/get_studentdatabymobile",
                    params, new StudentListPresenter(), new StudentVerificationFailureListener(this)));
        }
    }

    /**
     * Takes the students found for the number: one goes straight on to Register once the button
     * has expanded, several are offered in a list.
     */
    public class StudentListPresenter implements Response.Listener {
        /**
         * The outer activity, used as the Context for toasts and the dialog.
         */
        public final StudentVerification activity = StudentVerification.this;

        @Override
        public void onResponse(Object response) {
            JSONObject reply = (JSONObject) response;
            try {
                // A missing "status" key throws into the catch, which also stops the animation.
                if (!reply.getString("status").equals("200")) {
                    loader.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                    Toast.makeText(activity, reply.getString("message"), Toast.LENGTH_LONG).show();
                    return;
                }
                JSONArray result = reply.getJSONArray("result");
                // Exactly one row skips the list: EXPAND plays and JsonStudentTransitionListener
                // gets the raw row. Zero rows fall through to an empty chooser.
                if (result.length() == 1) {
                    loader.stopAnimation(TransitionButton.StopAnimationStyle.EXPAND, new JsonStudentTransitionListener(this, result.getJSONObject(0)));
                    return;
                }
                // Cleared before refilling, so row i becomes both students.get(i) and names[i].
                students.clear();
                String[] names = new String[result.length()];
                for (int i = 0; i < result.length(); i++) {
                    JSONObject row = result.getJSONObject(i);
                    Student student = new Student();
                    student.name = row.getString("name");
                    student.email = row.getString("email");
                    student.mobile = row.getString("phone");
                    student.userId = row.getString("user_id");
                    student.isDropout = row.getString("is_dropdout");
                    student.amount = row.getString("receive_amount");
                    // A missing key sends the loop to the catch; students then holds only the rows
                    // read before it.
                    student.studentUniqueId = row.getString("student_unique_id");
                    students.add(student);
                    // A row with name "N" and id "7" is listed as "N - 7".
                    names[i] = student.name + " - " + student.studentUniqueId;
                }
                loader.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                new AlertDialog.Builder(activity).setTitle("Select student")
                        .setItems(names, new StudentListClickListener(this)).show();
            } catch (JSONException e) {
                e.printStackTrace();
                // Stops the animation so the button does not keep spinning after a malformed
                // reply.
                loader.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
            }
        }
    }

    /**
     * Empty subclass with no members of its own.
     */
    public static class Placeholder extends Fragment {}
}
