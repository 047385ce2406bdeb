/*
 * Verifies a student before opening StudentVerification. onCreate wires the Next button, shows a
 * static progress dialog and queues a GET of the course list handled by
 * StudentSpinnerResponseHandler. Next compares the typed number and chosen text with studentList,
 * so that list must be set before Next is tapped. onDestroy releases the dialog.
 */
package fenmevik.cedp.skill_konnect.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.royrodriguez.transitionbutton.TransitionButton;

import androidx.appcompat.app.AppCompatActivity;

import fenmevik.cedp.skill_konnect.R;

import app.listeners.StudentSpinnerResponseHandler;
import app.listeners.VerificationErrorLogger;

import http.Request;

import app.network.StringRequest;
import utils.RequestHelper;

import java.util.ArrayList;

import utils.DebugLog;
import utils.StudentRecord;

/**
 * Verifies a student by mobile number and by the "name - code" text chosen from studentList, then
 * moves on to StudentVerification.
 */
public class StuVerification extends AppCompatActivity {

    public String selectedCourseId = "";
    /**
     * Passed as the id extra to StudentVerification; empty until assigned.
     */
    public String selectedId = "";
    public static ProgressDialog progressDialog;
    public ArrayList<String> nameList;
    public ArrayList<String> courseList;
    public AutoCompleteTextView studentInput;
    public ArrayList<StudentRecord> studentList;
    public AppCompatEditText numberInput;
    public AutoCompleteTextView courseInput;
    public ArrayAdapter<String> studentAdapter;
    public ArrayAdapter<String> courseAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stu_verification);
        courseInput = findViewById(R.id.autoCompleteTextView);
        studentInput = findViewById(R.id.autoCompleteTextView2);
        numberInput = findViewById(R.id.autoCompleteTextView3);
        TransitionButton nextbtn = findViewById(R.id.nextbtn);
        nextbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stays "a" until some record's number contains the input; only then is the
                // wrong-number toast skipped.
                String numberMatchFlag="a";
                // Needs at least 10 characters after trimming; 9 or fewer get the "Less Than Nine"
                // toast.
                if (numberInput.getText().toString().trim().length()>9) {
                    // The loop has no break, so every record whose number matches is checked, and
                    // each can show a toast or start the next screen.
                    for (int i=0; i<studentList.size();i++){
                        // This is a substring match: the typed number only has to appear somewhere
                        // in the stored one, for example when the stored number carries a prefix.
                        if (studentList.get(i).number.trim().contains(numberInput.getText().toString().trim())) {
                            String concate=studentList.get(i).name.trim()+" - "+studentList.get(i).code;
                            // The selected text must equal trimmed name + " - " + code, as the list
                            // shows it. For example, name "Student" and code "S12" give "Student - S12".
                            if (concate.equals(studentInput.getText().toString().trim())) {
                                Toast.makeText(StuVerification.this,"Enter new number to register",Toast.LENGTH_SHORT).show();
                                Intent intent=new Intent(StuVerification.this,StudentVerification.class);
                                // The stored number, trimmed, is passed on rather than the typed
                                // text.
                                intent.putExtra("no",studentList.get(i).number.trim());
                                intent.putExtra("id",selectedId);
                                intent.putExtra("fb","N");
                                startActivity(intent);
                                // finish() removes this screen, so going back from
                                // StudentVerification skips it.
                                finish();
                            } else {
                                // Shown when the number matched but the chosen text differs, such
                                // as a different code for the same name.
                                Toast.makeText(StuVerification.this,"Check Name",Toast.LENGTH_SHORT).show();
                            }
                            numberMatchFlag="b";
                        }
                    }
                    if (numberMatchFlag.equals("a")) {
                        Toast.makeText(StuVerification.this,"Incorrect mobile number",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(StuVerification.this,"Less Than Nine",Toast.LENGTH_SHORT).show();
                }
            }
        });
        try {
            // The dialog is static and shared across instances. It is only created when null;
            // onDestroy releases it.
            if (progressDialog == null) {
                progressDialog = ProgressDialog.show(this, "Loading...","Please wait.....");
                progressDialog.setCancelable(false);
            }
            if (!progressDialog.isShowing())
            {
                progressDialog.show();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        // GET request for the course list
        StringRequest textRequest = new StringRequest(Request.Method.GET, "https://portal.example/api/get_courses",
                new StudentSpinnerResponseHandler(this),
                new VerificationErrorLogger(this));
        RequestHelper.getQueue(this).add(textRequest);
        // Appends a fixed label, not the class name, to the saved screen trail.
        DebugLog.saveScreenTrail(this, DebugLog.getScreenTrail(this)+", "+"AdvancedStudentVerification");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();
    }

    public static void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Unlike the wheel screens, the field is nulled even when the dialog was not showing,
            // so the next onCreate always builds a new dialog.
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
