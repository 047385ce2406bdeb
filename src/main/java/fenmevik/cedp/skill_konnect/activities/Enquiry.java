/*
 * Shows a referral form that loads a course list from a server, fills a course spinner from it,
 * and posts the entered details as a JSON enquiry. onCreate shows a static progress dialog and
 * queues a GET for courses. The response listener and the error listener each receive this
 * activity, so they can reach its public fields and views. Picking a spinner position copies
 * course id, name and fee from courseList into fields that the submit handler checks and sends.
 * Submit validates the form in a fixed order, asks for confirmation, and then queues one POST that
 * is guarded by the submitting flag.
 */
package fenmevik.cedp.skill_konnect.activities;

import http.Request;

import app.network.JsonObjectRequest;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.royrodriguez.transitionbutton.TransitionButton;

import androidx.appcompat.app.AppCompatActivity;

import fenmevik.cedp.skill_konnect.R;

import com.google.gson.Gson;

import app.network.StringRequest;
import utils.RequestHelper;

import app.leads.CourseItem;
import leads.LoginData;

import app.listeners.CourseListResponseListener;
import app.listeners.EnquiryAddListener;
import app.listeners.EnquiryErrorFallbackListener;
import app.listeners.EnquiryErrorListener;

import utils.DebugLog;

import text.TextJoiner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class Enquiry extends AppCompatActivity {

    /**
     * These views are bound in onCreate after setContentView; the submit handler reads them, and
     * any access before then finds null.
     */
    public EditText nameEditText,phoneEditText,
            alternatePhoneEditText,
            emailEditText,
            noteEditText,locationEditText;

    public TransitionButton submitButton;

    // Progress views that the error listeners hide before showing the submit button again.
    public View progressL, progressD;

    /**
     * Read from the "passID" extra and sent as user_id. If the extra is absent this is null, and
     * JSONObject.put with a null value leaves user_id out of the body.
     */
    public String userId;

    /**
     * Spinner position p maps to index p-1 here, because position 0 is not a course. The list must
     * hold the courses before any selection other than 0 arrives.
     */
    public ArrayList<CourseItem> courseList;

    public ArrayList<String > courseNames = new ArrayList<>();

    /**
     * Null until a course is chosen. It is the first thing the submit handler checks.
     */
    public String courseId;

    public CourseItem selectedCourse;

    /**
     * Both are copied from the chosen course item together with courseId and sent as course_name
     * and course_amount.
     */
    public String courseName;
    public String courseAmount;

    public Spinner courseSpinner;

    // guards against sending the same enquiry twice
    public boolean submitting = false;

    /**
     * Runs the default back handling, then starts HomeDashboard and calls finish(), so Back and
     * the toolbar arrow both land on the dashboard.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent  = new Intent(this,HomeDashboard.class);
        startActivity(intent);
        finish();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enquiry2);

        // Keeps the soft keyboard closed when the screen opens, even though the form starts with
        // text fields.
        getWindow().setSoftInputMode(

                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        userId = Enquiry.this.getIntent().getStringExtra("passID");

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Gson decoder = new Gson();
        String jsonData = prefs.getString("LoginData", "");
        // A failure to decrypt or parse the stored login data is only printed, so the screen still
        // loads.
        try {
            LoginData loginData = decoder.fromJson(Login.decrypt(jsonData, getString(R.string.EnryptKey)), LoginData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TextView toolTitle = findViewById(R.id.tooltitle);
        toolTitle.setText("Refer");
        ImageView backButton = findViewById(R.id.back);
        backButton.setImageResource(R.drawable.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar arrow goes through onBackPressed, so it takes the same path as the
                // hardware Back key.
                Enquiry.this.onBackPressed();
            }
        });
        nameEditText = findViewById(R.id.enqNameEditText);
        phoneEditText = findViewById(R.id.enqPhonEditText);
        alternatePhoneEditText = findViewById(R.id.enqP_PhonEditText);
        emailEditText = findViewById(R.id.enqEmailEditText);
        noteEditText = findViewById(R.id.enqComditText);
        locationEditText = findViewById(R.id.enqLocditText);
        submitButton = findViewById(R.id.subEnqBtn);
        progressL = findViewById(R.id.progressL);
        progressD = findViewById(R.id.progressD);

        SharedPreferences prefs2 = getApplicationContext().getSharedPreferences(getString(R.string.pre_file), MODE_PRIVATE);

        courseSpinner = findViewById(R.id.spCousers);
        // An exception while building or showing the dialog is caught here, so the course request
        // below is still queued.
        try {

            // progressDialog is static, so all Enquiry instances share it; onDestroy releases
            // it, so the next open builds one for its own window. Making it
            // non-cancelable stops Back from closing it while courses load.
            if(fenmevik.cedp.skill_konnect.activities.Enquiry.progressDialog==null) {
                fenmevik.cedp.skill_konnect.activities.Enquiry.progressDialog = ProgressDialog.show(this, "Loading...", "Please wait.....");
                fenmevik.cedp.skill_konnect.activities.Enquiry.progressDialog.setCancelable(false);
            }
            // Re-shows a dialog that exists but is hidden, for example when the field was not
            // cleared.
            if (!fenmevik.cedp.skill_konnect.activities.Enquiry.progressDialog.isShowing())
                fenmevik.cedp.skill_konnect.activities.Enquiry.progressDialog.show();

        } catch (Exception e)
        {
            e.printStackTrace();
        }
        // A GET for the course list. Success goes to CourseListResponseListener and failure to
        // EnquiryErrorFallbackListener, and both are given this activity.
        StringRequest courseListRequest = new StringRequest(
                Request.Method.GET,
                "https://erp.example/api/get_courses",
                new CourseListResponseListener(Enquiry.this),
                new EnquiryErrorFallbackListener(Enquiry.this));
        RequestHelper.getQueue( Enquiry.this ).add(courseListRequest);
        // Builds a new screen trail from the stored one, the text ", Add" and this class's simple
        // name, then saves it back.
        DebugLog.saveScreenTrail( Enquiry.this, TextJoiner.join(DebugLog.getScreenTrail( Enquiry.this ), ", Add").append( Enquiry.this.getClass().getSimpleName() ).toString());

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animation starts before any check, so every failing branch below and the No
                // button must stop it.
                submitButton.startAnimation();
                // Checks run in this order and stop at the first failure. Each failing branch
                // calls stopAnimation(SHAKE, null) on the button and opens no dialog. courseId
                // stays null until a spinner position other than 0 has been chosen.
                if(courseId ==null){
                    submitButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                    Toast.makeText(Enquiry.this, "Please select course", Toast.LENGTH_SHORT).show();
                }
                else if (nameEditText.getText().toString().trim().equals("")){
                    submitButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                    nameEditText.setError("Please enter student name");
                    nameEditText.requestFocus();
                }
                else if(phoneEditText.getText().toString().trim().equals("")){
                    submitButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);

                    phoneEditText.setError("Please enter mobile number");
                    phoneEditText.requestFocus();
                }
                else if(phoneEditText.getText().toString().trim().length()<10)
                {
                    submitButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);

                    phoneEditText.setError("Please enter at least 10 digit");
                    phoneEditText.requestFocus();
                }
                else if(phoneEditText.getText().toString().trim().equals(alternatePhoneEditText.getText().toString())) {
                    submitButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);

                    alternatePhoneEditText.setError("Kindly input alternate number");
                    alternatePhoneEditText.requestFocus();
                }

                else if(!Patterns.EMAIL_ADDRESS.matcher(emailEditText.getText().toString()).matches()){
                    submitButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);

                    emailEditText.setError("Enter a valid email");
                    emailEditText.requestFocus();
                }

                    else {
                    // The dialog is not cancelable, so only Yes or No can close it; tapping
                    // outside does nothing.
                    AlertDialog.Builder builder = new AlertDialog.Builder(Enquiry.this);
                    builder.setMessage("Are You sure do you want to submit?");
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    dialog.dismiss();

                                    // The flag is set before the request is built and cleared
                                    // only when the request fails, so one confirmed "Yes" on
                                    // this activity queues a request until then.
                                    if(!submitting) {
                                        submitting = true;
                                        // Text fields are trimmed before sending. The course
                                        // values come from the last spinner selection, not from
                                        // the spinner's current state.
                                        JSONObject postparams = new JSONObject();
                                        try {
                                            postparams.put("name", nameEditText.getText().toString().trim());
                                            postparams.put("email", emailEditText.getText().toString().trim());
                                            postparams.put("phone", phoneEditText.getText().toString().trim());
                                            postparams.put("coming_from", locationEditText.getText().toString().trim());
                                            postparams.put("user_id",userId);
                                            postparams.put("note", noteEditText.getText().toString().trim());
                                            postparams.put("p_phone",alternatePhoneEditText.getText().toString().trim() );
                                            postparams.put("course_name", courseName);
                                            postparams.put("course_amount", courseAmount);
                                            postparams.put("course_id",courseId);
                                            postparams.put("is_online","5");
                                            postparams.put("username","Alex(A)");
                                            Log.e("object : ", "getHeaders: " + postparams);
                                            JsonObjectRequest addLeadRequest = new JsonObjectRequest(
                                                    Request.Method.POST, "https://erp.example/api/pass",
                                                    postparams,
                                                    new EnquiryAddListener(Enquiry.this),
                                                    new EnquiryErrorListener(Enquiry.this)
                                            );
                                            // The queue comes from the application context, but
                                            // both listeners still hold this activity.
                                            RequestHelper.getQueue(getApplicationContext()).add(addLeadRequest);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                    builder.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                // No leaves submitting unchanged and shakes the button, so the
                                // user can edit the form and submit again.
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                    submitButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                                }
                            });

                    builder.create().show();

                }

            }
        });

        courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing position 0 leaves the previously chosen course fields as they were. For
                // example, position 3 reads courseList.get(2).
                if(position!=0){
                    courseId = courseList.get(position-1).id;
                    courseName = courseList.get(position-1).name;
                    courseAmount = courseList.get(position-1).fee;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 1 with RESULT_OK and non-null data is handled. Only
        // IOException from opening or closing the Uri is caught, and content that is no image
        // is skipped. The JPEG is written at quality 100, the highest setting.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            Uri uri = data.getData();

            // try-with-resources closes the stream on every path, including the early return when
            // decoding fails.
            try (InputStream imageStream = getContentResolver().openInputStream(uri)) {
                Bitmap bitmap = BitmapFactory.decodeStream(imageStream);
                if (bitmap == null) {
                    return;
                }

                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

                Log.e("Enquiry", "onActivityResult: " + bitmap );

                bitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);

                byte[] imagedata = byteArrayOutputStream.toByteArray();

                Toast.makeText(this, "Uploaded successfully", Toast.LENGTH_SHORT).show();

            } catch (IOException e) {
                e.printStackTrace();
            }


        }

    }

    /**
     * The dialog keeps a reference to the activity that built it until dismissProgress sets this
     * field back to null.
     */
    public static ProgressDialog progressDialog;

    /**
     * The field is static, so destroying any Enquiry instance dismisses and clears the shared
     * dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
    }

    /**
     * Dismisses and releases the shared dialog, so the next open builds one for its own window.
     */
    public static void dismissProgress() {
        // The null check makes repeated calls harmless, for example a listener calling this before
        // onDestroy does.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
