/*
 * Takes the number from the "num" extra and checks the two password fields. When the new password
 * is non-empty and equal to the confirmation, it shows a progress dialog and posts the mobile and
 * password as JSON to the password endpoint. The response and error listeners are given this
 * activity, whose progressDialog field holds the dialog on screen.
 */
package fenmevik.cedp.skill_konnect.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import fenmevik.cedp.skill_konnect.R;

import app.listeners.ChangePasswordErrorListener;
import app.listeners.ChangePasswordResponseListener;

import http.Request;

import app.network.JsonObjectRequest;
import utils.RequestHelper;

import utils.SessionManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a new password for the number verified before (extra "num"); Login then takes it.
 */
public class ChangePassword extends AppCompatActivity {

    public EditText newPasswordInput, confirmPasswordInput;
    public ProgressDialog progressDialog;
    public SessionManager sessionManager;
    public String number;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // A missing extra leaves number null; put then drops the "mobile" key from the request.
        number = getIntent().getStringExtra("num");
        ((TextView) findViewById(R.id.number_txt)).setText(number);
        newPasswordInput = findViewById(R.id.new_password);
        confirmPasswordInput = findViewById(R.id.confirm_password);
        sessionManager = new SessionManager(getApplicationContext());

        Button change = findViewById(R.id.change_btn);
        change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String password = newPasswordInput.getText().toString().trim();
                // Both fields are trimmed before the checks, so "  " counts as empty and "abc "
                // matches "abc".
                if (password.isEmpty()) {
                    newPasswordInput.setError("Enter password");
                    newPasswordInput.requestFocus();
                } else if (!password.equals(confirmPasswordInput.getText().toString().trim())) {
                    confirmPasswordInput.setError("Passwords do not match");
                    confirmPasswordInput.requestFocus();
                } else {
                    changePassword(password);
                }
            }
        });
    }

    public void changePassword(String password) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait.. ");
        // Not cancellable, so back presses and taps outside do not close it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        // put throws only for a null key or a non-finite number, which these two string values
        // with literal keys cannot cause.
        JSONObject params = new JSONObject();
        try {
            params.put("mobile", number);
            params.put("password", password);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestHelper.getQueue(getApplicationContext()).add(new JsonObjectRequest(Request.Method.POST, "https://portal.example/api/change_password",
                params, new ChangePasswordResponseListener(this), new ChangePasswordErrorListener(this)));
    }
}
