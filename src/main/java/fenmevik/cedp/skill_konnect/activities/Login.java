/*
 * Signs a user in from a role, a mobile number or email, and a password, and offers ways to
 * register or to verify a mobile number. A login click that passes validation calls login(), which
 * posts the credentials. A "200" reply stores an encrypted LoginData record and chains to
 * fetchUserProfile, whose own "200" reply stores an encrypted UserData record and expands the
 * button to hand off through LoginTransitionListener. The forgot-password link calls verifyMobile,
 * which opens StudentVerification with the number the server returns. The static encrypt and
 * decrypt helpers share one AES key derivation, so stored text can only be read back with the same
 * key string.
 */
package fenmevik.cedp.skill_konnect.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.royrodriguez.transitionbutton.TransitionButton;

import androidx.appcompat.app.AppCompatActivity;

import fenmevik.cedp.skill_konnect.R;

import listeners.HelpListener;
import app.listeners.RoleRadioListener;

import http.Request;
import http.NetworkResponse;
import http.ConnectionError;
import http.Response;
import http.TimeoutError;
import http.RequestError;

import leads.LoginData;
import app.leads.UserData;

import app.network.JsonObjectRequest;
import utils.RequestHelper;

import utils.DebugLog;
import utils.SessionManager;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class Login extends AppCompatActivity {
    public TextView newUserText, forgetPasswordText;
    /**
     * A single-element array so the anonymous dialog listener can change it; it holds the index
     * last picked in the new-user dialog, and the starting -1 tells setSingleChoiceItems to
     * preselect nothing.
     */
    public final int[] value = {-1};
    public EditText passwordField;
    public EditText usermailField;
    public TransitionButton loginButton;
    /**
     * Set by the first back press and cleared by a delayed task 2000 ms later; a second press
     * while it is still true reaches the default back handling.
     */
    public boolean doubleBackToExitPressedOnce = false;
    /**
     * The role sent with login and read by the forgot-password check and by fetchUserProfile; it
     * starts as "Student" to match the radio button checked in onCreate, and nothing in this class
     * assigns it afterwards.
     */
    public String selectedType = "Student";
    public RadioGroup radioGroup;
    /**
     * A new dialog is created on each verifyMobile call and closed from that request's callbacks.
     */
    public ProgressDialog progressDialog;
    /**
     * Filled from a successful get_userb reply and stored encrypted under the "ProfileData"
     * preference key.
     */
    public UserData profileData;
    public SessionManager sessionManager;
    /**
     * Filled from a successful login reply and stored encrypted under "LoginData" before the
     * profile request starts.
     */
    public LoginData userData;

    @Override
    public void onBackPressed() {
        // The first press only arms the flag and shows a hint; only a press inside the 2000 ms
        // window finishes the activity.
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // The Handler is created on the main thread, so the reset runs there; two presses 3
        // seconds apart each only show the toast.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        newUserText = findViewById(R.id.newUserText);
        ((TextView) findViewById(R.id.ver)).setText("V 1.38");
        loginButton = findViewById(R.id.loginBtn);
        usermailField = findViewById(R.id.usermailEditText);
        // The field starts in number mode with a 10-character limit and the "Mobile Number" hint,
        // matching the Student default; login validation tells the modes apart by comparing
        // getInputType with these exact constants.
        usermailField.setInputType(InputType.TYPE_CLASS_NUMBER);
        passwordField = findViewById(R.id.pwdEditText);
        forgetPasswordText = findViewById(R.id.forgetPwdText);
        radioGroup = findViewById(R.id.radio);

        Button help = findViewById(R.id.help);

        help.setOnClickListener(new HelpListener(this));

        RadioButton studentRadio = findViewById(R.id.studentrdo);
        TextInputLayout emailPhoneLayout = findViewById(R.id.emailphone);

        emailPhoneLayout.setHint("Mobile Number");
        usermailField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});

        studentRadio.setChecked(true);
        // The listener is attached after setChecked, so checking Student above does not trigger
        // it; it receives the activity and the text layout.
        radioGroup.setOnCheckedChangeListener(new RoleRadioListener(this, emailPhoneLayout));


        sessionManager = new SessionManager(getApplicationContext());
        // Keeps the soft keyboard hidden when the window gains focus, so it appears only after the
        // user taps a field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        // Set a click listener for login button
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The animation starts before validation; each field check below that fails stops
                // it with a shake so the button can be pressed again.
                loginButton.startAnimation();
                // With the "Student" default, this branch is reached only if selectedType has been
                // set to an empty string.
                if (selectedType.equals("")) {
                    Toast.makeText(Login.this, "Kindly select type first", Toast.LENGTH_SHORT).show();
                    radioGroup.requestFocus();
                } else {


                    // Checks run in order and the first failure wins: empty email, empty mobile,
                    // malformed email, then empty password. An empty field in number mode stops at
                    // "Enter Mobile number", and number mode has no format or length check, so a
                    // 7-digit number still reaches login().
                    if (usermailField.getInputType() == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS && usermailField.getText().toString().equals("")) {
                        loginButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                        usermailField.setError("Enter email");
                        usermailField.requestFocus();
                    } else if (usermailField.getInputType() == InputType.TYPE_CLASS_NUMBER && usermailField.getText().toString().equals("")) {
                        loginButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                        usermailField.setError("Enter Mobile number");
                        usermailField.requestFocus();
                    } else if (usermailField.getInputType() == InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS && !android.util.Patterns.EMAIL_ADDRESS.matcher(usermailField.getText().toString()).matches()) {
                        loginButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                        usermailField.setError("Enter a valid email");
                        usermailField.requestFocus();
                    } else if (passwordField.getText().toString().isEmpty()) {
                        loginButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                        passwordField.setError("Enter password");
                        passwordField.requestFocus();
                    } else {
                        // Call the login method

                        login();
                    }


                }

            }
        });

        newUserText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // value[0] is passed in as the checked index, so reopening the dialog shows the
                // previous pick.
                AlertDialog.Builder alt_bld = new AlertDialog.Builder(Login.this);
                alt_bld.setIcon(R.drawable.ic_person);
                alt_bld.setTitle("Select user type ");

                final String[] items = {"Business Associate", "Student"};
                alt_bld.setSingleChoiceItems(items, value[0], new DialogInterface.OnClickListener() {

                    @SuppressLint("SetTextI18n")
                    @Override
                    public void onClick(DialogInterface dialog, int item) {

                        // Stored before the next screen starts, so the choice is still marked if
                        // the user comes back and reopens the dialog.
                        value[0] = item;


                        // Student opens StudentVerification with "fb" set to "M", while
                        // verifyMobile opens the same screen with "S"; the other item opens
                        // Register with the role text and an explicit null is_dropout extra.
                        if (items[item].equals("Student")) {
                            Intent intent = new Intent(Login.this, StudentVerification.class);
                            intent.putExtra("fb", "M");
                            startActivity(intent);

                        } else {
                            Intent intent = new Intent(Login.this, Register.class);
                            intent.putExtra("role", items[item]);
                            intent.putExtra("is_dropout", (String) null);
                            startActivity(intent);
                        }

                        dialog.dismiss();// dismiss the alertbox after chose option

                    }
                });

                // The handler is empty because AlertDialog buttons close the dialog on their own;
                // value[0] keeps its last value.
                alt_bld.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }
                });


                AlertDialog alert = alt_bld.create();

                alert.show();


            }

        });

        forgetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked, after trimming, so "   " counts as empty. The error
                // wording follows selectedType, but both roles then call verifyMobile with the
                // same field text.
                if (selectedType.equals("Student")) {
                    if (usermailField.getText().toString().trim().equals("")) {
                        usermailField.setError("Enter Mobile Number");
                        usermailField.requestFocus();
                        return;
                    }
                } else {
                    if (usermailField.getText().toString().trim().equals("")) {
                        usermailField.setError("Enter Email");
                        usermailField.requestFocus();
                        return;
                    }
                }
                verifyMobile();
            }
        });


        // Appends this class's simple name to the stored screen trail with a ", " separator; a
        // trail of "Home" becomes "Home, Login".
        DebugLog.saveScreenTrail(this, DebugLog.getScreenTrail(this) + ", " + this.getClass().getSimpleName());
    }

    /**
     * The handler of the get_userb reply. Once the login button has expanded, LoginTransitionListener
     * opens the dashboard for login.
     */
    public abstract class LoginFormHandler implements Response.Listener {
        /**
         * An inner-class field that captures the enclosing activity, so code that receives only
         * the handler, such as LoginTransitionListener in fetchUserProfile, can still reach this
         * Login.
         */
        public final Login login = Login.this;
    }

    /**
     * The algorithm name for SecretKeySpec; the full transformation, with CBC mode and PKCS5
     * padding, is passed separately to Cipher.getInstance in both helpers.
     */
    private static final String AES = "AES";

    /**
     * The inverse of encrypt: it Base64-decodes the input, decrypts it with the same 16-byte key
     * and IV, and reads the bytes as UTF-8. A different key string or damaged input throws one of
     * the declared exceptions, which the caller must handle.
     */
    public static String decrypt(String strToDecrypt, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key is fixed at 16 bytes (AES-128). The UTF-8 bytes are copied in and the rest stay
        // zero, so "abc" gives 3 bytes followed by 13 zeros, while a 20-byte key keeps only its
        // first 16 bytes.
        byte[] k = new byte[16];
        byte[] b = key.getBytes("UTF-8");
        int len = b.length;
        if (len > k.length)
            len = k.length;
        System.arraycopy(b, 0, k, 0, len);
        SecretKeySpec secretKeySpec = new SecretKeySpec(k, AES);
        // The IV is built from the same key bytes, so either helper can rebuild it from the key
        // alone and only the ciphertext needs storing.
        IvParameterSpec iv = new IvParameterSpec(k);
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, iv);

        byte[] decryptedEncryptedString = cipher.doFinal(Base64.decode(strToDecrypt, Base64.DEFAULT));
        return new String(decryptedEncryptedString, "UTF-8");
    }

    public static String encrypt(String str, String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Same 16-byte key derivation as decrypt; the two must stay identical, or values already
        // stored can no longer be read.
        byte[] k = new byte[16];
        byte[] b = key.getBytes("UTF-8");
        int len = b.length;
        if (len > k.length)
            len = k.length;
        System.arraycopy(b, 0, k, 0, len);
        SecretKeySpec secretKeySpec = new SecretKeySpec(k, AES);
        IvParameterSpec iv = new IvParameterSpec(k);
        cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, iv);

        // PKCS5 padding rounds the data up to the next multiple of 16 bytes, so a 20-byte string
        // becomes 32 bytes of ciphertext, and a string of exactly 16 bytes gains a full extra
        // block.
        byte[] resultString = cipher.doFinal(str.getBytes("UTF-8"));
        // Base64.DEFAULT output includes line breaks, so the stored string can contain newline
        // characters; decrypt decodes it with the same flag.
        return Base64.encodeToString(resultString, Base64.DEFAULT);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, and only the first grant result is read; an empty result
        // array reports "Permission Denied!".
        switch (requestCode) {
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "Permission Granted!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "Permission Denied!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Posts the trimmed field text to verify_user under a "mobile" key whatever role is selected.
     * A progress dialog stays up while the request is pending, and the response and error
     * callbacks close it.
     */
    public void verifyMobile() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait.. ");
        progressDialog.show();
        // Non-cancelable, so a back press or an outside tap cannot hide the dialog while the
        // request is pending.
        progressDialog.setCancelable(false);

        String mobile = usermailField.getText().toString().trim();


        JSONObject object = new JSONObject();

        try {

            object.put("mobile", mobile);


            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://portal.example/api/verify_user", object, new Response.Listener() {

                @Override
                public void onResponse(Object response) {
                    // The reply must hold both "status" and "message"; if either is missing,
                    // getString throws and the catch only prints the stack trace.
                    JSONObject reply = (JSONObject) response;
                    try {
                        String status = reply.getString("status");

                        String message = reply.getString("message");
                        Log.e("Login Data ", "onResponse: " + reply);

                        // "status" is a string field in the JSON body, separate from the HTTP
                        // code. "200" opens StudentVerification with "fb" "S" and the returned
                        // number, "400" shows the server message, and any other value only closes
                        // the dialog.
                        if (status.equals("200")) {
                            Intent intent = new Intent(Login.this, StudentVerification.class);
                            intent.putExtra("fb", "S");
                            intent.putExtra("num", reply.getString("number"));
                            startActivity(intent);
                        } else if (status.equals("400")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }
                        progressDialog.dismiss();


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    String message;
                    // A null networkResponse means no HTTP reply arrived. The error's exact class
                    // picks the message, so any other class falls to "Unknown error", which is
                    // only logged.
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class)) {
                            progressDialog.dismiss();
                            message = "Request timeout";
                            Toast.makeText(Login.this, message, Toast.LENGTH_SHORT).show();
                        } else if (error.getClass().equals(ConnectionError.class)) {
                            message = "Please check internet connection";
                            progressDialog.dismiss();
                            Toast toast = Toast.makeText(Login.this, message, Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            progressDialog.dismiss();
                            message = "Unknown error";
                        }
                    } else {
                        // The error body is parsed as JSON with "status" and "message", and a
                        // missing key sends it to the catch as "Unknown error". The generic toast
                        // below runs after every branch here, so a 404 shows "Resource not found"
                        // and then "Something went wrong".
                        String errorString = new String(networkResponse.data);
                        try {
                            JSONObject jsonObject = new JSONObject(errorString);
                            String status = jsonObject.getString("status");
                            String serverMessage = jsonObject.getString("message");

                            Log.e("Error Status", status);
                            Log.e("Error Message", serverMessage);

                            if (networkResponse.statusCode == 404) {
                                progressDialog.dismiss();
                                message = "Resource not found";
                                Toast.makeText(Login.this, "Resource not found", Toast.LENGTH_SHORT).show();
                            } else if (networkResponse.statusCode == 401) {
                                progressDialog.dismiss();
                                message = serverMessage + " Please login again";
                                Toast.makeText(Login.this, "Please login again", Toast.LENGTH_SHORT).show();
                            } else if (networkResponse.statusCode == 400) {
                                progressDialog.dismiss();
                                message = serverMessage + " Check your inputs";
                                Toast.makeText(Login.this, "Check your inputs", Toast.LENGTH_SHORT).show();
                            } else if (networkResponse.statusCode == 500) {
                                progressDialog.dismiss();
                                message = serverMessage + " Something is getting wrong";
                                Toast.makeText(Login.this, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                            } else {
                                message = "Unknown error";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            message = "Unknown error";
                        }
                        // Also closes the dialog for codes other than 404, 401, 400 and 500 and
                        // for bodies that don't parse; closing a dialog that is already closed has
                        // no further effect.
                        progressDialog.dismiss();

                        Toast toast = Toast.makeText(Login.this, "Something went wrong", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    // message is only logged here; the user sees only the toasts shown above.
                    Log.i("Error", message);
                    error.printStackTrace();
                }
            });
            RequestHelper.getQueue(getApplicationContext()).add(jsonObjectRequest);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The second step of a login, called from login()'s success callback with the returned
     * user_id. A "200" reply ends the button animation with the expand transition, and the other
     * branches shake it.
     */
    public void fetchUserProfile(String user_id) {

        JSONObject object = new JSONObject();

        try {
            object.put("user_id", user_id);

            Log.e("object : ", "getHeaders: " + object);


            // The listener is a LoginFormHandler, so inside onResponse `this` is the handler, not
            // the activity. That handler is what LoginTransitionListener receives, and it reaches
            // the activity through its login field.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://portal.example/api/get_userb", object, new LoginFormHandler() {

                @Override
                public void onResponse(Object response) {
                    JSONObject reply = (JSONObject) response;
                    try {

                        String status = reply.getString("status");

                        String message = reply.getString("message");
                        Log.e("UserB ", "onResponse: " + reply);

                        if (status.equals("200")) {
                            JSONObject result = reply.getJSONObject("result");

                            profileData = new UserData();
                            profileData.name = result.getString("name");
                            profileData.mobile = result.getString("mobile_number");
                            // The email slot is read from "email" for Student and from "username"
                            // for any other role; a missing key throws JSONException, and the
                            // catch below shakes the button.
                            if (selectedType.equals("Student"))
                                profileData.email = result.getString("email");
                            else
                                profileData.email = result.getString("username");

                            // status is set locally to "1" and is not read from the reply.
                            profileData.status = "1";


                            SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(Login.this).edit();

                            String json = new com.google.gson.Gson().toJson(profileData);

                            try {
                                // Encrypted with the key from the EnryptKey string resource. If
                                // encryption throws, only the stack trace is printed and no value
                                // is put, yet apply() still runs and the expand transition still
                                // starts.
                                pref.putString("ProfileData", encrypt(json, getString(R.string.EnryptKey)));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // apply() updates the in-memory preferences at once and writes to disk
                            // in the background, so the next screen can read ProfileData without
                            // waiting for the write.
                            pref.apply();


                            loginButton.stopAnimation(TransitionButton.StopAnimationStyle.EXPAND, new LoginTransitionListener(this));


                        } else {

                            // A status other than "200" shakes the button and shows the server's
                            // message; the LoginData that login() saved stays in preferences.
                            loginButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);

                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        loginButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    String message;
                    NetworkResponse networkResponse = error.networkResponse;
                    // Same mapping as verifyMobile's error handler, with a shake of the button
                    // instead of closing a progress dialog.
                    if (networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class)) {
                            loginButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                            message = "Request timeout";
                            Toast.makeText(Login.this, message, Toast.LENGTH_SHORT).show();
                        } else if (error.getClass().equals(ConnectionError.class)) {
                            message = "Please check internet connection";
                            loginButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                            Toast toast = Toast.makeText(Login.this, message, Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            loginButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                            message = "Unknown error";
                        }
                    } else {
                        String errorString = new String(networkResponse.data);
                        try {
                            JSONObject jsonObject = new JSONObject(errorString);
                            String status = jsonObject.getString("status");
                            String serverMessage = jsonObject.getString("message");
                            loginButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);

                            Log.e("Error Status", status);
                            Log.e("Error Message", serverMessage);

                            if (networkResponse.statusCode == 404) {
                                message = "Resource not found";
                                Toast.makeText(Login.this, "Resource not found", Toast.LENGTH_SHORT).show();
                            } else if (networkResponse.statusCode == 401) {
                                message = serverMessage + " Please login again";
                                Toast.makeText(Login.this, "Please login again", Toast.LENGTH_SHORT).show();
                            } else if (networkResponse.statusCode == 400) {
                                message = serverMessage + " Check your inputs";
                                Toast.makeText(Login.this, "Check your inputs", Toast.LENGTH_SHORT).show();
                            } else if (networkResponse.statusCode == 500) {
                                message = serverMessage + " Something is getting wrong";
                                Toast.makeText(Login.this, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                            } else {
                                message = "Unknown error";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            message = "Unknown error";
                        }

                        Toast toast = Toast.makeText(Login.this, "Something went wrong", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    Log.i("Error", message);
                    error.printStackTrace();
                }
            });
            RequestHelper.getQueue(getApplicationContext()).add(jsonObjectRequest);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @SuppressLint("HardwareIds")
    public void login() {
        // Both fields are trimmed, so leading or trailing spaces in the password are not sent.
        String email = usermailField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();


        JSONObject object = new JSONObject();

        try {
            // The field text goes under "email" whether it holds an email or a mobile number; the
            // role comes from selectedType, and the device's ANDROID_ID is sent with it.
            object.put("email", email);
            object.put("password", password);
            object.put("role", selectedType);
            object.put("android_id", Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID));


            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://portal.example/api/loginb", object, new Response.Listener() {

                @Override
                public void onResponse(Object response) {
                    JSONObject reply = (JSONObject) response;
                    try {

                        String status = reply.getString("status");

                        String message = reply.getString("message");
                        Log.e("Login Data ", "onResponse: " + reply);

                        // On "200", the result fields fill a LoginData that is stored encrypted
                        // before the profile request; "is_dropdout" is the key read as it stands.
                        // All the getString calls run before the store, so a missing key skips
                        // both the store and fetchUserProfile and shakes the button.
                        if (status.equals("200")) {
                            JSONObject result = reply.getJSONObject("result");

                            userData = new LoginData();
                            userData.name = result.getString("name");
                            userData.phone = result.getString("mobile_number");
                            userData.email = result.getString("email");
                            userData.location = result.getString("location");
                            userData.userType = result.getString("actual_type");
                            userData.isDropout = result.getString("is_dropdout");
                            userData.status = "1";
                            userData.userId = result.getString("user_id");

                            SharedPreferences.Editor pref = PreferenceManager.getDefaultSharedPreferences(Login.this).edit();

                            String json = new com.google.gson.Gson().toJson(userData);

                            try {
                                pref.putString("LoginData", encrypt(json, getString(R.string.EnryptKey)));

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            pref.apply();

                            // The button keeps animating; fetchUserProfile's callbacks decide
                            // whether it expands or shakes.
                            fetchUserProfile(result.getString("user_id"));


                        } else {

                            // A rejected login clears only the password, so the next try keeps the
                            // mobile or email text.
                            loginButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);

                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                            passwordField.setText("");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        loginButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    // The shake runs first for every error here, so unlike the other two error
                    // handlers, no branch below needs its own stop call.
                    loginButton.stopAnimation(TransitionButton.StopAnimationStyle.SHAKE, null);
                    String message;
                    NetworkResponse networkResponse = error.networkResponse;
                    if (networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class)) {

                            message = "Request timeout";
                            Toast.makeText(Login.this, message, Toast.LENGTH_SHORT).show();
                        } else if (error.getClass().equals(ConnectionError.class)) {
                            message = "Please check internet connection";

                            Toast toast = Toast.makeText(Login.this, message, Toast.LENGTH_SHORT);
                            toast.show();
                        } else {
                            message = "Unknown error";
                        }
                    } else {
                        String errorString = new String(networkResponse.data);
                        try {
                            JSONObject jsonObject = new JSONObject(errorString);
                            String status = jsonObject.getString("status");
                            String serverMessage = jsonObject.getString("message");


                            Log.e("Error Status", status);
                            Log.e("Error Message", serverMessage);

                            if (networkResponse.statusCode == 404) {

                                message = "Resource not found";
                                Toast.makeText(Login.this, "Resource not found", Toast.LENGTH_SHORT).show();
                            } else if (networkResponse.statusCode == 401) {

                                message = serverMessage + " Please login again";
                                Toast.makeText(Login.this, "Please login again", Toast.LENGTH_SHORT).show();
                            } else if (networkResponse.statusCode == 400) {

                                message = serverMessage + " Check your inputs";
                                Toast.makeText(Login.this, "Check your inputs", Toast.LENGTH_SHORT).show();
                            } else if (networkResponse.statusCode == 500) {

                                message = serverMessage + " Something is getting wrong";
                                Toast.makeText(Login.this, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                            } else {
                                message = "Unknown error";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            message = "Unknown error";
                        }

                        Toast toast = Toast.makeText(Login.this, "Something went wrong", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    Log.i("Error", message);
                    error.printStackTrace();
                }
            });
            RequestHelper.getQueue(getApplicationContext()).add(jsonObjectRequest);


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
