/*
 * Shows the signed-in user's profile screen. It decrypts stored login and profile data from the
 * default shared preferences, then posts the user id to backend endpoints for user details, prize
 * data, and either student data or rewards, depending on the user type. The user-details reply
 * fills the form, re-encrypts and stores the profile, and only then builds the navigation drawer.
 * Stored values go through the static encrypt and decrypt pair, which must get the same key
 * string. Back and save both lead to the dashboard, and a gallery image picked with the upload
 * button is shown as the profile picture.
 */
package fenmevik.cedp.skill_konnect.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBarDrawerToggle;

import fenmevik.cedp.skill_konnect.R;

import app.listeners.ProfileCancelDialogListener;
import app.listeners.ProfileErrorListener;
import app.listeners.ProfileResponseListener;
import app.listeners.LogoutClickListener;
import app.listeners.ProfileSaveClickListener;
import app.listeners.JsonLogger;

import http.Request;
import http.NetworkResponse;
import http.ConnectionError;
import http.Response;
import http.TimeoutError;
import http.RequestError;

import com.google.gson.Gson;

import leads.LoginData;
import app.leads.UserData;

import app.network.JsonObjectRequest;
import utils.RequestHelper;

import utils.DebugLog;
import utils.SessionManager;

import text.TextJoiner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in public fields that the network callbacks below fill in as replies arrive, and
 * several listener classes are constructed with this activity as their argument.
 */
public class Profile extends AppCompatActivity {

    /**
     * Initial value for rewardTotal.
     */
    public static final int ZERO = 0x0;

    public DrawerLayout drawerLayout;
    public NavigationView navView;
    public ActionBarDrawerToggle drawerToggle;
    public SessionManager sessionStore;
    public TextView headerName;
    public TextView headerEmail;
    public TextView headerNumber;

    /**
     * Taken from the decrypted login data in onCreate and sent as user_id in every request this
     * screen makes.
     */
    public String userId;
    /**
     * fetchedUser is built from the user-details reply and written back to preferences. savedUser
     * is what was decrypted from preferences when the activity was created, and it is what the
     * drawer header shows.
     */
    public UserData fetchedUser, savedUser;
    /**
     * Decrypted from the LoginData preference. Its userType picks the student or rewards request,
     * and its status decides whether the My Points menu entry is shown.
     */
    public LoginData loginData;
    public ImageView profileImage;

    public AlertDialog.Builder dialogBuilder;
    /**
     * Holds the privacy dialog so that the dialog's own button listener, created before the dialog
     * exists, can dismiss it at click time.
     */
    public AlertDialog dialog;
    public JSONArray rewardList;
    public TextView uniqueIdText;
    /**
     * Set from the student-data reply and stays null until that reply arrives.
     */
    public String studentUniqueId;

    public Button updateButton, saveButton;
    public EditText nameEdit, addressEdit;
    public TextView emailText, contactText, rewardText;
    /**
     * Added to the reward sum, and shown on its own when no reward is counted; nothing in this
     * class writes it after this initial ZERO.
     */
    public int rewardTotal = ZERO;

    @Override
    public void onBackPressed() {
        // Default back handling runs first, then the dashboard is started and this activity
        // finished, so leaving by back always opens the dashboard.
        super.onBackPressed();
        startActivity(new Intent(Profile.this, HomeDashboard.class));
        finish();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    @SuppressLint({"ClickableViewAccessibility", "WrongConstant"})
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        sessionStore = new SessionManager(getApplicationContext());

        // The view that a picked gallery image is shown in.
        profileImage = findViewById(R.id.profileDp);

        final TextView vText= findViewById(R.id.ver);
        TextView versionText= findViewById(R.id.ver);
        versionText.setText("V 1.38");
        Button uploadBtn = findViewById(R.id.btn_uploadDp);
        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image comes back to onActivityResult under request code 1.
                startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1);
            }
        });

        updateButton = findViewById(R.id.update);
        saveButton = findViewById(R.id.saveProDataBtn);
        nameEdit = findViewById(R.id.nameProEdiTxt);
        addressEdit = findViewById(R.id.addProEdiTxt);
        emailText = findViewById(R.id.mailProEdiTxt);
        contactText = findViewById(R.id.contactNum);
        // Written by the rewards reply or the student-data reply, whichever of the two onCreate
        // requests.
        rewardText = findViewById(R.id.rewardPts_img);


        updateButton.setOnClickListener(new ProfileSaveClickListener(this));
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        Gson jsonDecoder=new Gson();

        // Any decrypt or JSON parse failure is only printed, which leaves loginData unassigned.
        String loginEncrData = preferences.getString("LoginData", "");
        try {
            // The stored value is Base64 text of AES data, so decrypt must get the same key
            // resource that encrypt used when the value was written.
            loginData =  jsonDecoder.fromJson(decrypt(loginEncrData,getString(R.string.EnryptKey)),LoginData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // userId has to be read after loginData is decoded, because every request below posts it.
        userId = loginData.userId;

        SharedPreferences profilePreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Holds what fetchUserData stored after an earlier successful reply, encrypted the same
        // way as the login data.
        String profileEncrData = profilePreferences.getString("ProfileData", "");
        Gson profileDecoder = new Gson();
        try {
            savedUser = profileDecoder.fromJson(decrypt(profileEncrData,getString(R.string.EnryptKey)), UserData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Queues the user-details request. Its success path is the only place setupDrawer is
        // called, so the drawer exists only after that reply succeeds.
        fetchUserData();

        JSONObject object = new JSONObject();
        try {
            // The prize request posts the same user_id and hands its reply and errors to listener
            // classes that get this activity.
            object.put("user_id", userId);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/get_prize1", object, new ProfileResponseListener(Profile.this),
                    new ProfileErrorListener(Profile.this));
            RequestHelper.getQueue(getApplicationContext()).add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only an exact userType of "student" gets the student-data request, which shows received
        // minus transferred amount. Every other user type gets the rewards request, which sums
        // rewards.
        if (loginData.userType.equals("student")) {
            fetchStudentData();
        } else {
            fetchRewards();
        }

        // The save button sends nothing itself; it goes through onBackPressed, which opens the
        // dashboard.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The keyboard stays hidden when the screen opens, so the touch listeners below focus the
        // field and ask for the keyboard themselves.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        nameEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Focus is requested, focus in touch mode enabled and the keyboard shown.
                // Returning false lets the EditText still handle the touch itself, such as placing
                // the cursor.
                nameEdit.requestFocus();
                nameEdit.setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(nameEdit, InputMethodManager.SHOW_IMPLICIT);
                return false;
            }
        });

        addressEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Same handling as the name field, applied to the address field.
                addressEdit.requestFocus();
                addressEdit.setFocusableInTouchMode(true);
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(addressEdit, InputMethodManager.SHOW_IMPLICIT);
                return false;
            }
        });

        // Passes DebugLog the stored screen trail, joined by TextJoiner with ", ", with this
        // class's simple name appended.
        DebugLog.saveScreenTrail(this, TextJoiner.join(DebugLog.getScreenTrail(this), ", ").append(getClass().getSimpleName()).toString());
    }

    /**
     * drawerToggle is assigned only in setupDrawer, which runs after a successful user-details
     * reply.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The toggle handles the home button first; if it used the event, the event is consumed
        // here.
        if (drawerToggle.onOptionsItemSelected(menuItem))
            return true;

        if (menuItem.getItemId() == R.string.nonselection)
            return true;

        // Any other item is marked checked and the drawer closed before the default handling runs.
        menuItem.setChecked(true);
        drawerLayout.closeDrawers();

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Builds the drawer from loginData and savedUser. It is called from the user-details success
     * path, so it reads whatever studentUniqueId holds at that moment.
     */
    public void setupDrawer() {

        drawerLayout = findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.nav_view);
        // Icons and text of every menu item are tinted black.
        navView.setItemIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        navView.setItemTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));

        // A login status of "1" hides the My Points entry.
        if (loginData.status.equals("1")) {
            Menu menu = navView.getMenu();
            MenuItem pointItem = menu.findItem(R.id.myPointsIcon);
            pointItem.setVisible(false);
        }

        // The header views are looked up in the navigation view's first header.
        View headerView = navView.getHeaderView(0);
        headerName = headerView.findViewById(R.id.nameTxt);
        headerEmail = headerView.findViewById(R.id.newEmailTxt);
        headerNumber = headerView.findViewById(R.id.numberTxt);
        ImageView dpImage = headerView.findViewById(R.id.profileDpHeader);

        uniqueIdText = headerView.findViewById(R.id.unique_id);
        // The header is filled from savedUser, decoded once in onCreate, so details stored by the
        // current fetch appear only when the activity is created again. When savedUser is null,
        // the header keeps its layout text.
        if (savedUser != null) {
            headerName.setText(savedUser.name);
            headerEmail.setText(savedUser.email);
            headerNumber.setText(savedUser.mobile);

            // If the student-data reply has not arrived yet, studentUniqueId is still null at this
            // point, and that reply rewrites the text later.
            if (loginData.userType.contains("student")) {
                uniqueIdText.setVisibility(View.VISIBLE);
                uniqueIdText.setText("ID: " + studentUniqueId);
            } else {
                uniqueIdText.setVisibility(View.GONE);
            }
        }


        // One builder is shared, and the logout case sets its message and buttons again each time
        // it is used.
        dialogBuilder = new AlertDialog.Builder(Profile.this);


        // Registering the toggle as a drawer listener and syncing it keeps its indicator in step
        // with whether the drawer is open.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();


        TextView titleTv = findViewById(R.id.tooltitle);
        titleTv.setText("Profile");

        // The toolbar's back view opens the drawer from the start edge instead of going back.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        navView.setNavigationItemSelectedListener(

                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override

                    public boolean onNavigationItemSelected(MenuItem menuItem) {

                        // Entries that break open an activity and then reach finish(), so this
                        // screen closes. Entries that return early leave this screen open. Every
                        // path returns false, so the tapped item is not shown as selected.
                        Intent intent;
                        switch (menuItem.getItemId()) {
                            case R.id.dashIcon:
                                intent = new Intent(Profile.this, HomeDashboard.class);
                                startActivity(intent);
                                break;

                            // Selecting Profile starts a fresh Profile and finishes this one,
                            // which reloads all of its data.
                            case R.id.proIcon:
                                intent = new Intent(Profile.this, Profile.class);
                                startActivity(intent);
                                break;
                            case R.id.myPointsIcon:
                                intent = new Intent(Profile.this, MyPoints.class);
                                startActivity(intent);
                                break;

                            case R.id.refer:
                                // Sharing uses a chooser over ACTION_SEND with a plain-text
                                // subject and message, and this screen stays open.
                                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Skill Konnect");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "I've found an application which helps you to refer unskilled people to get skilled & Employed" + " https://play.google.com/store/apps/details?id=fenmevik.cedp.skill_konnect&hl=en");
                                startActivity(Intent.createChooser(shareIntent, "Select to refer"));

                                return false;

                            case R.id.logoutIcon:
                                // setCancelable(false) means only Yes or No closes the logout
                                // dialog; what each button does is in the listener classes, which
                                // get this activity.
                                dialogBuilder.setMessage("Are You sure to logout?");
                                dialogBuilder.setCancelable(false);
                                dialogBuilder.setPositiveButton("Yes", new LogoutClickListener(Profile.this));
                                dialogBuilder.setNegativeButton("No", new ProfileCancelDialogListener(Profile.this));
                                AlertDialog logoutDialog = dialogBuilder.create();
                                logoutDialog.setTitle("");
                                logoutDialog.show();
                                return false;

                            case R.id.pp:

                                // The privacy layout is inflated against the content view for its
                                // layout parameters but not attached to it, since the third
                                // argument is false.
                                AlertDialog.Builder builder = new AlertDialog.Builder(Profile.this);
                                ViewGroup viewGroup = findViewById(android.R.id.content);

                                View dialogView = LayoutInflater.from(Profile.this).inflate(R.layout.pandp, viewGroup, false);
                                dialogView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });

                                builder.setView(dialogView);
                                // dialog must be assigned before the button can be tapped, because
                                // the click listener reads this field.
                                dialog = builder.create();
                                dialog.setCancelable(true);

                                dialog.show();
                                drawerLayout.closeDrawers();

                                return false;

                            // Offers opens its activity and, like the other cases that break, then
                            // finishes this screen.
                            case R.id.offers:
                                intent = new Intent(Profile.this, OffersActivity.class);
                                startActivity(intent);
                                break;

                            // Unknown items return before finish(), so the screen stays open.
                            default:
                                return false;
                        }
                        finish();
                        return false;
                    }
                }
        );

    }

    /**
     * Reverses encrypt: the Base64 text is decoded, then AES/CBC with PKCS5 padding is removed
     * using a 16-byte key built from the key string, with the same bytes serving as the IV. The
     * result is read as UTF-8 JSON.
     */
    public static String decrypt(String encryptedData,String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // The key string's UTF-8 bytes are copied into a fixed 16-byte array. A 20-byte key keeps
        // its first 16 bytes, and a 10-byte key is followed by six zero bytes, so two key strings
        // that share their first 16 bytes give the same key.
        byte[] keyBytes = new byte[16];
        byte[] b = key.getBytes("UTF-8");
        int len = b.length;
        if (len > keyBytes.length) len = keyBytes.length;
        System.arraycopy(b, 0, keyBytes, 0, len);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        // The IV is the key array itself, so decrypt and encrypt must build it the same way for a
        // round trip to work.
        IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);

        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        byte[] jsonEncrypted = Base64.decode(encryptedData, Base64.DEFAULT);
        // A wrong key or corrupted text usually fails here with BadPaddingException; the callers
        // in this class catch it and print it.
        byte[] jsonDecrypted = cipher.doFinal(jsonEncrypted);
        String clearJason = new String(jsonDecrypted, "UTF-8");

        return clearJason;
    }

    /**
     * Produces the text decrypt expects: the JSON's UTF-8 bytes are encrypted with AES/CBC and
     * PKCS5 padding under the same 16-byte key and IV, then Base64-encoded with DEFAULT flags.
     * Padding always adds 1 to 16 bytes, so a 20-byte JSON becomes 32 bytes of ciphertext.
     */
    public static String encrypt(String json,String key) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        // Same key derivation as decrypt; the two must stay identical.
        byte[] keyBytes = new byte[16];
        byte[] b = key.getBytes("UTF-8");
        int len = b.length;
        if (len > keyBytes.length) len = keyBytes.length;
        System.arraycopy(b, 0, keyBytes, 0, len);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);

        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

        byte[] results = cipher.doFinal(json.getBytes("UTF-8"));
        // DEFAULT flags insert line breaks into longer output, and decrypt decodes the stored text
        // with the same flags.
        String jsonEncrypted = Base64.encodeToString(results, Base64.DEFAULT);
        return jsonEncrypted;
    }

    /**
     * Handles the gallery pick started by the upload button. Any other request code, a cancelled
     * pick or a null intent is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();

            try {

                // The first read decodes the picked image and compresses it to JPEG at quality 100
                // into a byte array.
                InputStream inputStream = getContentResolver().openInputStream(selectedImage);
                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                inputStream.close();
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                Log.e("Profile", "onActivityResult: " + bitmap);
                // Content that is no image decodes to null.
                if (bitmap != null)
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                byte[] byteArrayVar = byteArrayOutputStream.toByteArray();

                // The same URI is opened a second time, because the first stream was already read
                // and closed. The newly decoded bitmap is shown, and a null bitmap clears the
                // image view.
                Uri finalUri = data.getData();

                // An IOException from this second read is printed and does not affect the first
                // read.
                try {
                    InputStream imageStream = getContentResolver().openInputStream(finalUri);
                    Bitmap selectedImageBitmap = BitmapFactory.decodeStream(imageStream);
                    imageStream.close();
                    profileImage.setImageBitmap(selectedImageBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } catch (IOException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Posts user_id. On a status of "200" it fills the form, stores an encrypted copy of the user
     * and builds the drawer. A "400" status shows the server message as a toast, and any other
     * status does nothing.
     */
    public void fetchUserData() {

        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userId);
            Log.e("object : ", "getHeaders: " + object);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/get_userb", object, new Response.Listener() {
                @Override
                public void onResponse(Object response) {

                    // The status arrives as a string, so "200" and "400" are compared as text.
                    JSONObject object = (JSONObject) response;
                    String status = null;
                    try {
                        status = object.getString("status");
                        String message = object.getString("message");
                        Log.d("User Res ", "onResponse: " + response);
                        if (status.equals("200")) {

                            JSONObject userJson = object.getJSONObject("result");
                            fetchedUser = new UserData();
                            fetchedUser.name = userJson.getString("name");
                            fetchedUser.mobile = userJson.getString("mobile_number");
                            // The stored copy always gets status "1", whatever the reply contains.
                            fetchedUser.status = "1";
                            nameEdit.setText(userJson.getString("name"));
                            // On Android, org.json's getString turns a JSON null into the text
                            // "null", so a null email falls back to the username both on screen
                            // and in the stored copy.
                            if (userJson.getString("email").equals("null")) {
                                emailText.setText(userJson.getString("username"));
                                fetchedUser.email = userJson.getString("username");
                            } else {
                                emailText.setText(userJson.getString("email"));
                                fetchedUser.email = userJson.getString("email");
                            }

                            contactText.setText(userJson.getString("mobile_number"));
                            addressEdit.setText(userJson.getString("location"));

                            String fetchedUserEncrdata = null;
                            try {

                                // The encrypted JSON goes under ProfileData, the key that onCreate
                                // decrypts into savedUser the next time; apply writes it in the
                                // background.
                                SharedPreferences.Editor profEditor = PreferenceManager.getDefaultSharedPreferences(Profile.this).edit();
                                Gson jsonEncoder = new Gson();
                                fetchedUserEncrdata = encrypt(jsonEncoder.toJson(fetchedUser), getString(R.string.EnryptKey));
                                profEditor.putString("ProfileData", fetchedUserEncrdata);
                                profEditor.apply();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // setupDrawer runs only after the form and the stored copy are
                            // updated, and only on this success path.
                            setupDrawer();
                        } else if (status.equals("400")) {
                            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }
            }, new Response.ErrorListener() {
                // A missing networkResponse means no HTTP reply arrived. The error's exact class
                // then picks the toast, so a subclass of either error type is logged as "Unknown
                // error".
                @Override
                public void onErrorResponse(RequestError error) {
                    String result = "Unknown error";
                    NetworkResponse errResponse = error.networkResponse;
                    if (errResponse == null) {
                        if (error.getClass().equals(TimeoutError.class)) {
                            Toast.makeText(Profile.this, "Request timeout", Toast.LENGTH_SHORT).show();
                            result = "Request timeout";
                        } else if (error.getClass().equals(ConnectionError.class)) {
                            Toast toast = Toast.makeText(Profile.this, "Please check internet connection", Toast.LENGTH_SHORT);
                            toast.show();
                            result = "Please check internet connection";
                        }
                    } else {
                        // When there is an HTTP reply, its body is parsed for status and message.
                        // For example, a 401 whose message is "Token expired" shows "Please login
                        // again" and logs "Token expired Please login again".
                        String json = new String(errResponse.data);
                        try {
                            JSONObject errObject = new JSONObject(json);
                            String status = errObject.getString("status");
                            String message = errObject.getString("message");

                            Log.e("Error Status", status);
                            Log.e("Error Message", message);

                            if (errResponse.statusCode == 404) {
                                Toast.makeText(Profile.this, "Resource not found", Toast.LENGTH_SHORT).show();
                                result = "Resource not found";
                            } else if (errResponse.statusCode == 401) {
                                Toast.makeText(Profile.this, "Please login again", Toast.LENGTH_SHORT).show();
                                result = message + " Please login again";
                            } else if (errResponse.statusCode == 400) {
                                Toast.makeText(Profile.this, "Check your inputs", Toast.LENGTH_SHORT).show();
                                result = message + " Check your inputs";
                            } else if (errResponse.statusCode == 500) {
                                Toast.makeText(Profile.this, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                                result = message + " Something is getting wrong";
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON with these fields skips the status-specific
                            // toast.
                            e.printStackTrace();
                        }
                        // This general toast follows any HTTP error reply, coming after the
                        // specific one when there is one.
                        Toast toast = Toast.makeText(Profile.this, "Something went wrong", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                    Log.i("Error", result);
                    error.printStackTrace();

                }

            });
            // The request is queued only if putting user_id succeeded.
            RequestHelper.getQueue(getApplicationContext()).add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums the reward values from a "200" reply and shows the total after a rupee sign. Any other
     * status shows rewardTotal, or 000 when rewardTotal is zero.
     */
    public final void fetchRewards() {
        JSONObject object = new JSONObject();
        try {
            // If put fails, the request is still built and queued, without user_id.
            object.put("user_id", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/get_rewardsb", object, new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                JSONObject object = (JSONObject) response;
                JsonLogger.logJson("onResponse: ", object, "rewards ");
                try {
                    int presentReward = 0;
                    // For example, with rewardTotal 3 and rewards "10", "null" and "5": the first
                    // entry gives 0 + 3 + 10 = 13, "null" is skipped, and the last gives 13 + 0 +
                    // 5 = 18, shown as ₹ 18.
                    if (object.getString("status").equals("200")) {
                        JSONArray arr = object.getJSONArray("result");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            // Entries whose reward is JSON null read as the text "null" and are
                            // skipped.
                            if (!obj.getString("reward").equals("null")) {

                                // rewardTotal, the prize points, is added once, with the first reward.
                                presentReward = presentReward + (presentReward == 0 ? rewardTotal : 0) + Integer.parseInt(obj.getString("reward"));

                            }
                        }
                        rewardText.setText("\u20B9 " + presentReward);
                    } else {
// User-level status error
                        if (rewardTotal == 0) {
                            rewardText.setText("\u20B9 000");
                        } else {
                            rewardText.setText("\u20B9 " + rewardTotal);
                        }
                    }
                    // A "200" reply that adds nothing, such as an empty result or only null
                    // rewards, falls back to showing rewardTotal.
                    if (presentReward == 0 && object.getString("status").equals("200")) {
                        rewardText.setText("\u20B9 " + rewardTotal);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // The no-reply handling matches fetchUserData, except that a connection failure is
            // logged as "Failed to connect server".
            @Override
            public void onErrorResponse(RequestError error) {
// Networking failure
                String result = "Unknown error";
                NetworkResponse errResponse = error.networkResponse;
                if (errResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        Toast toast = Toast.makeText(Profile.this, "Request timeout", Toast.LENGTH_SHORT);
                        toast.show();
                        result = "Request timeout";
                    } else if (error.getClass().equals(ConnectionError.class)) {
                        Toast.makeText(Profile.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
                        result = "Failed to connect server";
                    }
                } else {
// Request-error status
                    String json = new String(errResponse.data);
                    // The body is not parsed here. Only 404 sets a logged result, so 401, 400 and
                    // 500 are logged as "Unknown error", and a "Server busy" toast follows every
                    // HTTP error reply.
                    if (errResponse.statusCode == 404) {
                        Toast.makeText(Profile.this, "Resource not found", Toast.LENGTH_SHORT).show();
                        result = "Resource not found";
                    } else if (errResponse.statusCode == 401) {
                        Toast.makeText(Profile.this, "Please login again", Toast.LENGTH_SHORT).show();
                    } else if (errResponse.statusCode == 400) {
                        Toast.makeText(Profile.this, "Check your inputs", Toast.LENGTH_SHORT).show();
                    } else if (errResponse.statusCode == 500) {
                        Toast.makeText(Profile.this, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                    }
                    Toast toast = Toast.makeText(Profile.this, "Server busy", Toast.LENGTH_SHORT);
                    toast.show();
                }
                Log.i("Error", result);
                error.printStackTrace();

            }

        });
        RequestHelper.getQueue(getApplicationContext()).add(jsonObjectRequest);
    }

    /**
     * Requests the student record, shows receive_amount minus transferred_amount after a rupee
     * sign, and keeps student_unique_id for the drawer header.
     */
    public final void fetchStudentData() {
        JSONObject object = new JSONObject();
        try {
            object.put("user_id", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/get_studentdata2", object, new Response.Listener() {
            @Override
            public void onResponse(Object response) {

                JSONObject object = (JSONObject) response;
                JsonLogger.logJson("onResponse: ", object, "rewards ");
                try {
                    String presentReward = "0";
                    // Each row overwrites presentReward and studentUniqueId, so the last row with
                    // a receive_amount decides the amount, and the last row decides the ID.
                    if (object.getString("status").equals("200")) {
                        JSONArray arr = object.getJSONArray("result");
                        for (int i = 0; i < arr.length(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            if (!obj.getString("receive_amount").equals("null")) {

                                Integer.parseInt(obj.getString("receive_amount"));
                                // A null transferred amount counts as nothing transferred.
                                presentReward = String.valueOf(Integer.parseInt(obj.getString("receive_amount")) - obj.optInt("transferred_amount"));
                                rewardText.setText("\u20B9 " + presentReward);
                            } else {
                                // A row with a null receive_amount shows ₹ 0 for the moment but
                                // leaves presentReward unchanged.
                                rewardText.setText("\u20B9 0");
                            }
                            // getString throws if a row has no student_unique_id, which ends the
                            // loop in the catch below.
                            studentUniqueId = obj.getString("student_unique_id");
                            // The drawer may have been set up before this reply came.
                            if (uniqueIdText != null)
                                uniqueIdText.setText("ID: " + studentUniqueId);
                        }
                    } else {
                        rewardText.setText("\u20B9 0");
                    }
                    // The text set after the loop is what stays on screen. For a row receiving 50
                    // with 20 transferred followed by a row with a null amount, it shows ₹ 30.
                    // With no rows or a non-"200" status, it shows ₹ 0.
                    rewardText.setText("\u20B9 " + presentReward);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // Error handling matches fetchRewards: the toast is chosen by the error's class when
            // no reply arrived, or by the HTTP status otherwise, followed by "Server busy" for any
            // HTTP error reply.
            @Override
            public void onErrorResponse(RequestError error) {
// Networking failure
                String result = "Unknown error";
                NetworkResponse errResponse = error.networkResponse;
                if (errResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        Toast toast = Toast.makeText(Profile.this, "Request timeout", Toast.LENGTH_SHORT);
                        toast.show();
                        result = "Request timeout";
                    } else if (error.getClass().equals(ConnectionError.class)) {
                        Toast.makeText(Profile.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
                        result = "Failed to connect server";
                    }
                } else {
// Request-error status
                    String json = new String(errResponse.data);
                    if (errResponse.statusCode == 404) {
                        Toast.makeText(Profile.this, "Resource not found", Toast.LENGTH_SHORT).show();
                        result = "Resource not found";
                    } else if (errResponse.statusCode == 401) {
                        Toast.makeText(Profile.this, "Please login again", Toast.LENGTH_SHORT).show();
                    } else if (errResponse.statusCode == 400) {
                        Toast.makeText(Profile.this, "Check your inputs", Toast.LENGTH_SHORT).show();
                    } else if (errResponse.statusCode == 500) {
                        Toast.makeText(Profile.this, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                    }
                    Toast toast = Toast.makeText(Profile.this, "Server busy", Toast.LENGTH_SHORT);
                    toast.show();
                }
                Log.i("Error", result);
                error.printStackTrace();

            }

        });
        // Queued even if putting user_id failed, the same as in fetchRewards.
        RequestHelper.getQueue(getApplicationContext()).add(jsonObjectRequest);
    }
}
