/*
 * Runs the registration form. Each tap on the register button checks the fields in a fixed order;
 * when all pass, registerPostRequest builds a JSON body and queues a POST whose reply and errors
 * go to listener objects built with this activity. Intent extras from the opening screen set role
 * and receiveAmount. The role extra "student" also prefills name, email and mobile and supplies
 * userId, which the POST then carries. onCreate also queues a GET for the school list, wires the
 * association-date picker and a link to Login, and appends this screen to the debug screen trail.
 */
package fenmevik.cedp.skill_konnect.activities;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.royrodriguez.transitionbutton.TransitionButton;

import androidx.appcompat.app.AppCompatActivity;

import fenmevik.cedp.skill_konnect.R;

import app.listeners.RegisterDateSetListener;
import app.listeners.RegisterErrorListener;
import app.listeners.RegisterResponse;
import app.listeners.RegisterSchoolsListener;
import app.listeners.RegisterVolleyErrorListener;

import http.Request;

import app.network.JsonObjectRequest;
import app.network.StringRequest;
import utils.RequestHelper;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import utils.DebugLog;

public class Register extends AppCompatActivity {

    public EditText emailInput;
    public EditText confirmPasswordInput;
    public static final int defaultCode = 0;
    /**
     * Set to today's date each time the date button is tapped, just before the picker opens on
     * that date.
     */
    public int pickedYear;
    public int pickedMonth;
    public int pickedDay;
    public AutoCompleteTextView franchiseeInput;
    public Button mouDateBtn;
    public EditText pocNameInput;
    public ArrayList<String> franchiseList;
    /**
     * Empty unless the intent's role extra is "student"; sent as user_id only when role contains
     * "student".
     */
    public String userId = "";
    public Intent intent;
    /**
     * "0" when is_dropout is "0"; otherwise the amount extra, unless that extra is the text
     * "null", which also gives "0". Stays null when is_dropout is absent.
     */
    public String receiveAmount;

    @Override
    public void onBackPressed() {
        // Default back handling of the base activity
        super.onBackPressed();
        finish();
    }

    /**
     * Sent trimmed as the organization field of every registration.
     */
    public String organization = "12";
    /**
     * Stays empty when no is_dropout extra arrives; "student" and "studentba" both contain
     * "student", so both add the student fields to the POST.
     */
    public String role = "";
    /**
     * Sent as date_of_association only when non-null, after parsing as an int.
     */
    public String dateOfAssociation;
    public TextView oldUserText;
    public TextView mouDateText;
    public EditText pocMobileInput;
    public EditText pocEmailInput;
    public EditText mobileInput;
    public String studentUniqueId;

    public ProgressDialog progressDialog;
    public String mouDate = "";
    public EditText locationInput;
    public TransitionButton registerButton;
    public EditText nameInput;


    public EditText passwordInput;
    public ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mobileInput = findViewById(R.id.mobReg_ediTxt);
        oldUserText = findViewById(R.id.oldUser_txt);
        mouDateText = findViewById(R.id.mouDate_txt);
        nameInput = findViewById(R.id.fullName_ediTxt);
        franchiseeInput = findViewById(R.id.franchisee);
        emailInput = findViewById(R.id.mailReg_ediTxt);
        locationInput = findViewById(R.id.locReg_ediTxt);
        pocNameInput = findViewById(R.id.pocName_Editext);
        pocMobileInput = findViewById(R.id.pocNum_Editext);
        passwordInput = findViewById(R.id.passReg_ediTxt);
        confirmPasswordInput = findViewById(R.id.confirmpass_edt);
        pocEmailInput = findViewById(R.id.pocE);
        mouDateBtn = findViewById(R.id.mouDate_btn);
        registerButton = findViewById(R.id.register_btn);
        progressDialog = new ProgressDialog(this);
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getApplicationContext().getString(R.string.pre_file), MODE_PRIVATE);

        intent = getIntent();
        // The role comes from is_dropout, not from the role extra: "0" gives studentba with amount
        // "0", and any other value gives student. For example, is_dropout "1" with amount "500"
        // gives role student and receiveAmount "500"; amount "null" gives "0".
        if (intent.getStringExtra("is_dropout") != null) {
            if (intent.getStringExtra("is_dropout").equals("0")) {
                role = "studentba";
                receiveAmount = "0";
            } else {
                role = "student";
                if (!intent.getStringExtra("amount").equals("null")) {
                    receiveAmount = intent.getStringExtra("amount");
                } else {
                    receiveAmount = "0";
                }
            }
            // Read only in the is_dropout branch, so it stays null otherwise, and putting a null
            // value leaves student_unique_id out of the JSON.
            studentUniqueId = intent.getStringExtra("student_unique_id");
        }
        Log.e("IS_DP_NULL", "onCreate: ELSEEE");
        // GET request for the school list
        StringRequest textRequest = new StringRequest(Request.Method.GET, "https://portal.example/api/get_schools",
                new RegisterSchoolsListener(this),
                new RegisterVolleyErrorListener(this));
        // The request runs asynchronously, so the rest of onCreate continues before the school
        // list arrives.
        RequestHelper.getQueue(this).add(textRequest);
        // Only the role extra "student" hides the franchisee field and prefills name, email,
        // mobile and userId; the other fields are left for the user to fill.
        if (intent.getStringExtra("role") != null) {
            if (intent.getStringExtra("role").equals("student")) {
                franchiseeInput.setVisibility(View.GONE);
                nameInput.setText(intent.getStringExtra("name"));
                emailInput.setText(intent.getStringExtra("email"));
                mobileInput.setText(intent.getStringExtra("mob"));

                userId = intent.getStringExtra("userid");
            }
        }

        registerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                registerButton.startAnimation();
                // Checks run top to bottom and stop at the first failure, so only one field shows
                // an error at a time. Every failing branch calls stopAnimation(SHAKE, null) on the
                // button before setting the error.
                if (TextUtils.isEmpty(nameInput.getText().toString().trim())) {
                    registerButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                    nameInput.setError("Please enter name");
                    nameInput.requestFocus();
                } else if (TextUtils.isEmpty(emailInput.getText().toString().trim())) {
                    registerButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                    emailInput.setError("Please enter your email");
                    emailInput.requestFocus();
                } else if (!Patterns.EMAIL_ADDRESS.matcher(emailInput.getText().toString().trim()).matches()) {
                    registerButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                    emailInput.setError("Enter a valid email");
                    emailInput.requestFocus();
                } else if (!Patterns.PHONE.matcher(mobileInput.getText().toString().trim()).matches()) {
                    registerButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                    mobileInput.setError("Enter a valid mobile number");
                    mobileInput.requestFocus();
                } else if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                    registerButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                    passwordInput.setError("Please enter password");
                    passwordInput.requestFocus();
                } else if (!passwordInput.getText().toString().equals(confirmPasswordInput.getText().toString())) {
                    registerButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                    confirmPasswordInput.setError("Confirm password not matches with Password");
                    confirmPasswordInput.requestFocus();
                } else if (TextUtils.isEmpty(locationInput.getText().toString().trim())) {
                    registerButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                    locationInput.setError("Please enter Location");
                    locationInput.requestFocus();
                } else {
                    // Only a truly empty POC field becomes "NA", and it is written back into the
                    // field so the user sees it. A field of spaces is kept, and POC email gets no
                    // default and may be sent empty. POC mobile is sent untrimmed.
                    if (TextUtils.isEmpty(pocMobileInput.getText().toString())) {
                        pocMobileInput.setText("NA");
                    }
                    if (TextUtils.isEmpty(pocNameInput.getText().toString())) {
                        pocNameInput.setText("NA");
                    }
                    // Argument order must match registerPostRequest's parameters, where POC mobile
                    // comes before POC name.
                    registerPostRequest(
                            nameInput.getText().toString().trim(),
                            emailInput.getText().toString().trim(),
                            locationInput.getText().toString().trim(),
                            pocMobileInput.getText().toString(),
                            pocNameInput.getText().toString().trim(),
                            pocEmailInput.getText().toString().trim(),
                            passwordInput.getText().toString().trim(),
                            mobileInput.getText().toString().trim());
                }
            }
        });
        mouDateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Calendar today = Calendar.getInstance();
                pickedYear = today.get(Calendar.YEAR);
                pickedMonth = today.get(Calendar.MONTH);
                pickedDay = today.get(Calendar.DAY_OF_MONTH);

                // Launch Date Picker Dialog
                new DatePickerDialog(Register.this, new RegisterDateSetListener(Register.this), pickedYear, pickedMonth, pickedDay).show();
            }
        });
        oldUserText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens Login and finishes this screen, so going back from Login does not return
                // here.
                Intent intent = new Intent(Register.this, Login.class);
                startActivity(intent);
                finish();
            }
        });
        // Appends ", Register" to the trail read from DebugLog and saves the result.
        DebugLog.saveScreenTrail(this, DebugLog.getScreenTrail(this) + ", " + this.getClass().getSimpleName());
    }

    /**
     * Builds the JSON body from the validated values plus this activity's fields and queues the
     * POST. It returns before any reply, which reaches RegisterResponse or RegisterErrorListener.
     */
    private void registerPostRequest(final String name, final String email, final String location, final String poc_mob, final String poc_name, final String poc_email, final String password, final String mobileNumber) {
        try {

            JSONObject params = new JSONObject();
            params.put("status", "1");
            // android_id is read from the device's secure settings at send time.
            params.put("android_id", Settings.Secure.getString(this.getContentResolver(),
                    Settings.Secure.ANDROID_ID));
            params.put("name", name);
            params.put("email", email);
            params.put("location", location);
            params.put("organization", organization.trim());
            params.put("poc_mob", poc_mob);
            params.put("poc_name", poc_name);
            params.put("poc_email", poc_email);
            params.put("password", password);
            params.put("mobile", mobileNumber);
            // Student roles add user_id, the raw is_dropout extra, receive_amount and
            // student_unique_id. An empty role skips them but still sends role as an empty string.
            if (role.contains("student")) {
                params.put("user_id", userId);
                params.put("is_dropout", intent.getStringExtra("is_dropout"));
                params.put("receive_amount", receiveAmount);
                params.put("student_unique_id", studentUniqueId);
            }
            params.put("role", role);
            // A value that is not a decimal integer throws NumberFormatException, which the
            // JSONException catch below does not handle.
            if (dateOfAssociation != null)
                params.put("date_of_association", Integer.parseInt(dateOfAssociation));
            // Log a copy with the password masked
            JSONObject loggedParams = new JSONObject(params.toString());
            loggedParams.put("password", "***");
            Log.e("Status ", "Json object : " + loggedParams);

            // POST request for the registration
            JsonObjectRequest jsonRequest = new JsonObjectRequest(
                    Request.Method.POST,
                    "https://portal.example/api/regb",
                    params,
                    new RegisterResponse(this),
                    new RegisterErrorListener(this)

            );
            RequestHelper.getQueue(getApplicationContext()).add(jsonRequest);


        } catch (JSONException e) {
            // On a JSONException only the trace is printed, and no request is queued.
            e.printStackTrace();
        }
    }


}
