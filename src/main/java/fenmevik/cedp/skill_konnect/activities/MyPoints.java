/*
 * Shows the signed-in user's reward points screen inside a navigation drawer. onCreate decodes the
 * saved login and profile records from default shared preferences with decrypt, then posts the
 * user's id to the server three times: a prize request at start, another from the prize card, and
 * a profile request. Each result goes to a listener object built with this activity.
 * setupNavigation must run after both records are decoded, since it reads loginData and
 * profileData to fill the drawer header and menu. The static progressDialog is shared through
 * showProgress and dismissProgress, so calls made before a dismiss reuse one dialog.
 */
package fenmevik.cedp.skill_konnect.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.material.navigation.NavigationView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBarDrawerToggle;

import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import fenmevik.cedp.skill_konnect.R;

import app.listeners.LogoutDialogListener;
import app.listeners.MyPointsCancelListener;
import app.listeners.MyPointsErrorListener;
import app.listeners.MyPointsProfileErrorListener;
import app.listeners.MyPointsPrizeResponse;
import app.listeners.MyPointsResponseListener;
import app.listeners.NoOpMyPointsErrorListener;
import app.listeners.UserProfileResponse;

import com.google.gson.Gson;

import leads.LoginData;
import app.leads.UserData;

import http.Request;

import app.network.JsonObjectRequest;
import utils.RequestHelper;

import utils.DebugLog;
import utils.SessionManager;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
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

public class MyPoints extends AppCompatActivity {

    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;
    public AlertDialog policyDialog;
    public LoginData loginData;
    /**
     * profileData is decoded from the saved "ProfileData" preference; setupNavigation and
     * DownloadImageTask read its name, email, mobile and imageUrl.
     */
    public UserData profileData, profileBackup;
    public NavigationView navigationView;
    public TextView nameTxt, emailTxt, numberTxt, uniqueIdTxt;
    public ImageView profileImage;
    public String studentId;
    public TextView totalPointsTxt;
    public CardView rewardCard, leaderCard, myPrizeCard;
    public JSONArray prizes;
    public String userId;
    public SessionManager sessionManager;
    /**
     * Static so the static showProgress and dismissProgress can reach it; it stays bound to the
     * context passed when it was first created until dismissProgress sets it back to null.
     */
    public static ProgressDialog progressDialog;
    public int prizePoints = 0;
    /**
     * Built once in setupNavigation and reused for every logout prompt; each tap sets its message
     * and buttons again before create is called.
     */
    public AlertDialog.Builder alertBuilder;

    @Override
    public void onBackPressed() {

        // The superclass call ends this activity and the dashboard is then opened, so Back always
        // leads to HomeDashboard whatever screen came before.
        super.onBackPressed();
        startActivity(new Intent(MyPoints.this, HomeDashboard.class));
        finish();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.points);

        sessionManager = new SessionManager(this);
        rewardCard = findViewById(R.id.reward_card);
        leaderCard = findViewById(R.id.leader_card);
        myPrizeCard = findViewById(R.id.myprize_card);
        NumberProgressBar numberProgressBar = findViewById(R.id.number_progress_bar);


        // The login record is stored encrypted and Base64-encoded; decrypt turns it back into JSON
        // with the key from the EnryptKey string resource, and Gson maps it onto LoginData. Any
        // exception from either step is only printed.
        final SharedPreferences sharedPreferencess = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());;
        final String loginDataString = sharedPreferencess.getString("LoginData","");
        Gson jsonDecoder = new Gson();

        try {

            loginData = jsonDecoder.fromJson(decrypt(loginDataString, getString(R.string.EnryptKey)), LoginData.class );

        } catch (Exception e) {
            e.printStackTrace();

        }

        // Kept in a field because every request body built below, including the one sent by the
        // prize card's click, carries it as user_id.
        userId = loginData.userId;

        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final Gson profileDecoder = new Gson();
        final String profileDataString = sharedPreferences.getString("ProfileData","");
        try {
            // Same scheme as the login record, read from the "ProfileData" key.
            profileData = profileDecoder.fromJson(decrypt(profileDataString, getString(R.string.EnryptKey)), UserData.class );
        } catch (Exception e) {
            e.printStackTrace();

        }

        // Shown before the first request is queued; it is not cancelable, so the user cannot close
        // it with Back and it stays until dismissProgress is called.
        showProgress(MyPoints.this,"Loading...","Please wait.....",false);

        final JSONObject object = new JSONObject();
        try {
            object.put("user_id",userId);

            // Success goes to MyPointsResponseListener and failure to MyPointsErrorListener, each
            // constructed with this activity.
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/get_prize1",object, new MyPointsResponseListener(MyPoints.this), new MyPointsErrorListener(MyPoints.this));

            RequestHelper.getQueue(getApplicationContext()).add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        totalPointsTxt = findViewById(R.id.totalPoint_txt);

        // A tap while the dialog is already up reuses it rather than stacking a second one. An error
        // from this request closes the dialog and says so.
        myPrizeCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showProgress(MyPoints.this,"Loading...","Please wait.....",false);

                final JSONObject object = new JSONObject();
                try {
                    object.put("user_id",userId);
                    JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/get_prize",object, new MyPointsPrizeResponse(MyPoints.this), new NoOpMyPointsErrorListener(MyPoints.this));

                    RequestHelper.getQueue(getApplicationContext()).add(jsonObjectRequest);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // Must come after the decoding above, because it reads loginData and profileData directly.
        setupNavigation();


        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id",userId);
            Log.e("object : ", "getHeaders: " + jsonObject);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/get_userb",jsonObject, new UserProfileResponse(MyPoints.this), new MyPointsProfileErrorListener(MyPoints.this));
            RequestHelper.getQueue(getApplicationContext()).add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Points history and the leaderboard open on top of this screen without finishing it.
        rewardCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyPoints.this, PointsHistory.class));

            }
        });

        leaderCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MyPoints.this, LeaderBoard.class));
            }
        });

        // Appends this class's simple name to the stored screen trail, so a trail of "Login,
        // HomeDashboard" becomes "Login, HomeDashboard, MyPoints".
        DebugLog.saveScreenTrail(MyPoints.this, DebugLog.getScreenTrail(this) + ", " + getClass().getSimpleName());

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle is asked first, so a tap on the home icon opens or closes the drawer
        // and handling stops here.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        if (item.getItemId() == R.string.nonselection) {
            return true;
        } else {
            item.setChecked(true);
            // Close the navigation drawer
            drawerLayout.closeDrawers();
        }
        return super.onOptionsItemSelected(item);
    }



    public void setupNavigation() {
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        navigationView.setItemTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));

        // A status of "1" hides the My Points entry in the drawer menu.
        if(loginData.status.equals("1")) {
            navigationView.getMenu().findItem(R.id.myPointsIcon).setVisible(false);
        }

        View header = navigationView.getHeaderView(0);
        nameTxt = header.findViewById(R.id.nameTxt);
        emailTxt = header.findViewById(R.id.newEmailTxt);
        numberTxt = header.findViewById(R.id.numberTxt);
        profileImage = header.findViewById(R.id.profileDpHeader);
        uniqueIdTxt = header.findViewById(R.id.unique_id);

        // Only users whose type is "student" see the ID line; for everyone else it is removed from
        // the layout with GONE.
        if (loginData.userType.equals("student")) {
            uniqueIdTxt.setVisibility(View.VISIBLE);
            uniqueIdTxt.setText("ID: " + studentId);
        } else {
            uniqueIdTxt.setVisibility(View.GONE);
        }


        // When imageUrl is "1" the header keeps the layout's own text and no picture is fetched;
        // otherwise name, email and mobile are filled in and the picture download starts.
        if(!profileData.imageUrl.equals("1")) {

            nameTxt.setText(profileData.name);
            emailTxt.setText(profileData.email);
            numberTxt.setText(profileData.mobile);
            numberTxt.setText(profileData.mobile);

            // The download runs off the main thread; the header image is set later, in
            // onPostExecute.
            new DownloadImageTask().execute(profileData.imageUrl);


        }


        alertBuilder = new AlertDialog.Builder(MyPoints.this);

        // Navigation drawer open and close icon
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        // syncState makes the toggle icon match the drawer's current open or closed state.
        drawerToggle.syncState();

        TextView tootitle = findViewById(R.id.tooltitle);
        tootitle.setText("MY REWARDS");
        // The toolbar's back view opens the drawer from the start edge instead of going back.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {

                // Screens reached from the menu finish this activity so it does not stay behind
                // them; the policy dialog, refer and logout keep it open.
                switch(menuItem.getItemId()) {

                    case R.id.proIcon:
                        startActivity(new Intent(MyPoints.this, Profile.class));
                        finish();
                        break;

                    case R.id.pp:
                        AlertDialog.Builder builder = new AlertDialog.Builder(MyPoints.this);
                        // The content view is passed only so the inflated layout gets proper
                        // layout parameters; attachToRoot is false, so the dialog layout is not
                        // added to it.
                        ViewGroup viewGroup = findViewById(android.R.id.content);

                        View dialogView = LayoutInflater.from(MyPoints.this).inflate(R.layout.pandp, viewGroup, false);

                        dialogView.findViewById(R.id.btn).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                policyDialog.dismiss();
                            }
                        });

                        builder.setView(dialogView);

                        // Held in the policyDialog field so the dialog's own button can dismiss
                        // it.
                        policyDialog = builder.create();
                        policyDialog.setCancelable(true);
                        policyDialog.show();

                        drawerLayout.closeDrawers();

                        break;

                    case R.id.dashIcon:
                        startActivity(new Intent(MyPoints.this, HomeDashboard.class));
                        finish();
                        break;
                    case R.id.offers:
                        startActivity(new Intent(MyPoints.this, OffersActivity.class));
                        finish();
                        break;
                    case R.id.refer:
                        Intent shareIntent=new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT,"Skill Konnect");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, "I've found an application which helps you to refer unskilled people to get skilled & Employed https://play.google.com/store/apps/details?id=fenmevik.cedp.skill_konnect&hl=en");
                        // The chooser lets the user pick an app to send the text; this activity is
                        // not finished, so the user comes back here afterwards.
                        startActivity(Intent.createChooser(shareIntent,"Select to refer"));
                        break;
                    case R.id.myPointsIcon:
                        // Picking My Points while already on it starts a fresh copy and finishes
                        // this one, which runs onCreate and its requests again.
                        startActivity(new Intent(MyPoints.this, MyPoints.class));
                        finish();
                        break;
                    case R.id.logoutIcon:
                        // Reuses the shared builder; the setter calls replace the earlier message
                        // and buttons, so repeated logout taps do not stack buttons.
                        AlertDialog.Builder logoutBuilder = alertBuilder;
                        logoutBuilder.setMessage("Are You sure to logout?");

                        // Not cancelable, so the prompt only closes through Yes or No.
                        logoutBuilder.setCancelable(false);
                        logoutBuilder.setPositiveButton("Yes", new LogoutDialogListener(MyPoints.this));
                        logoutBuilder.setNegativeButton("No", new MyPointsCancelListener(MyPoints.this));

                        AlertDialog logoutAlert = logoutBuilder.create();
                        logoutAlert.setTitle("");
                        logoutAlert.show();

                        break;

                }
                // Returning false leaves the tapped item unselected in the NavigationView.
                return false;
            }
        });

    }


    /**
     * Fetches the profile picture on a background thread only to check that the URL yields a
     * decodable image; on success Picasso loads the same URL again into the header view.
     */
    public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        @Override
        public Bitmap doInBackground(String... strings) {

            String url = strings[0];
            Bitmap bmp = null;
            try {
                // A network error is caught, and BitmapFactory returns null for bytes it cannot
                // decode; either way bmp stays null.
                InputStream inputStream = new URL(url).openStream();
                bmp = BitmapFactory.decodeStream(inputStream);
                inputStream.close();

            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bmp;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // A null bitmap means the check failed, so the header keeps its current image.
            if (bitmap != null) {

                // Picasso shows the placeholder while it loads; noFade skips the fade-in once the
                // image arrives.
                RequestCreator requestBuilder = Picasso.with(MyPoints.this).load(profileData.imageUrl);
                requestBuilder.noFade();
                requestBuilder.placeholder(R.drawable.new_profile_image);
                requestBuilder.into(profileImage);

            }
        }
    }

    /**
     * Reverses encrypt: the input is Base64-decoded, decrypted with AES in CBC mode with PKCS5
     * padding, and the bytes are read back as UTF-8. Cipher and encoding exceptions are not caught
     * here but pass to the caller, as the throws clause lists.
     */
    public static String decrypt(String encryptedData, String key)  throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key is cut or zero-padded to 16 bytes and also serves as the IV
        byte[] keyBytes = new byte[16];
        byte[] b = key.getBytes("UTF-8");
        int len = b.length;

        // For a 24-byte key len becomes 16, so only the first 16 bytes are copied; a 10-byte key
        // copies 10 bytes and the last 6 stay zero.
        if (len > keyBytes.length) len = keyBytes.length;
        System.arraycopy(b, 0, keyBytes, 0, len);

        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);

        cipher.init(Cipher.DECRYPT_MODE,keySpec,ivSpec);

        // Decoding with DEFAULT skips the line breaks that encrypt's DEFAULT output contains.
        byte [] results = cipher.doFinal(Base64.decode(encryptedData, Base64.DEFAULT));

        return new String(results,"UTF-8");
    }

    /**
     * Builds the key and IV exactly as decrypt does, so text encrypted here decrypts there with
     * the same key string. The Base64 output uses DEFAULT flags, which wrap long lines and end
     * with a newline.
     */
    public static String encrypt(String data, String key)  throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] keyBytes = new byte[16];
        byte[] b = key.getBytes("UTF-8");
        int len = b.length;
        if (len > keyBytes.length) len = keyBytes.length;
        System.arraycopy(b, 0, keyBytes, 0, len);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);

        cipher.init(Cipher.ENCRYPT_MODE,keySpec,ivSpec);
        byte[] results = cipher.doFinal(data.getBytes("UTF-8"));

        return Base64.encodeToString(results, Base64.DEFAULT);
    }



    /**
     * Only a dialog that is showing is dismissed and cleared; a hidden one stays in the field and
     * showProgress shows it again. Setting the field to null makes the next showProgress build a
     * new dialog on the caller's context. Exceptions are printed, not rethrown.
     */
    public static void dismissProgress() {
        try {
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Creates and shows a dialog only when none exists, so title, message and isCancelable take
     * effect only then; a reused dialog keeps its earlier text and setting. An existing dialog
     * that is hidden is shown again.
     */
    public static void showProgress(Context context, String title, String message, boolean isCancelable) {
        try {
            if (null == progressDialog) {
                progressDialog = ProgressDialog.show(context, title, message);
                progressDialog.setCancelable(isCancelable);
            }
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



}
