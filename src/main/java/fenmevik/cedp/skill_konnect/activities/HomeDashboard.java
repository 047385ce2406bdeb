/*
 * Runs the home dashboard screen. On create it shows a one-time terms dialog; once the terms are
 * agreed, now or on an earlier run, initDashboard decrypts the stored login and profile JSON,
 * wires the player, drawer toggle, push receiver and tap handlers, and starts background work, and
 * updateFcmToken sends the stored push token. Server replies chain into one another:
 * fetchStudentData or fetchRewards fill the wallet views and then call fetchEnquiryCounts, whose
 * reply fills the count tickers, calls fetchUserProfile and rebuilds the drawer through
 * setupNavigation. decrypt and encrypt are the AES pair behind the LoginData and ProfileData
 * preference entries. onResume and onPause add and remove the push receiver.
 */
package fenmevik.cedp.skill_konnect.activities;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;
import com.robinhood.ticker.TickerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.ActionBarDrawerToggle;

import background.DashboardService;

import broadcast.BroadcastManager;

import fcm.Messaging;

import fenmevik.cedp.skill_konnect.R;
import fenmevik.cedp.skill_konnect.services.UpdateLoginLog;

import http.ConnectionError;
import http.Request;
import http.RequestError;
import http.RequestQueue;
import http.Response;
import http.TimeoutError;

import instanceid.TokenResult;

import app.listeners.DashboardCallbacks;
import app.listeners.DashboardGiftHandler;
import app.listeners.DismissDialogListener;
import app.listeners.HomeDashboardClickListener;
import app.listeners.JsonLogger;
import app.listeners.DashboardLogoutDialogListener;
import app.listeners.NoOpDashboardErrorListener;

import com.google.gson.Gson;

import leads.LoginData;
import app.leads.UserData;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

import utils.DebugLog;
import utils.SessionManager;

import app.network.JsonObjectRequest;
import utils.RequestHelper;

import startup.StartupTasks;

import tasks.SuccessListener;
import tasks.SuccessListenerEntry;
import tasks.Task;
import tasks.TaskExecutors;
import tasks.TaskImpl;

import androidx.core.app.JobIntentService;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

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
 * Fields hold views and decoded session state that are filled in across onCreate, initDashboard
 * and the server replies; they are public, and several listener objects are handed this activity.
 */
public class HomeDashboard extends AppCompatActivity{

    public JSONArray prizes;
    /**
     * Decoded from the encrypted LoginData preference in initDashboard; its userType ("student",
     * "fba" or other) and status decide which texts and menu entries show.
     */
    public LoginData loginData;
    /**
     * Decoded from ProfileData in initDashboard and read by setupNavigation for the drawer header;
     * fetchUserProfile writes its newer copy only to preferences, so that copy reaches this field
     * on the next initDashboard.
     */
    public UserData profile;
    /**
     * Copied from loginData when that value is non-null, and sent as user_id or id in every
     * request here; while it is null, org.json's put removes the key, so the body goes out without
     * it.
     */
    public String userId;
    /**
     * Shared by the terms dialog and the policy dialog; each agree button dismisses whatever this
     * field holds when it is clicked, which is the dialog assigned just before show.
     */
    public AlertDialog dialog;
    public NumberProgressBar progressBar;
    public TextView commissionText, continueCourseText,onlineCourseText, headingText, fbaText;
    /**
     * Fallback wallet amount: when it is 0 the failure branches print "000" instead, and
     * fetchRewards folds it into a reward sum that is still 0.
     */
    public int defaultAmount = 0;
    /**
     * Static, so the reference outlives any one instance; setupNavigation assigns it and
     * onOptionsItemSelected closes the drawers through it.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public ActionBarDrawerToggle drawerToggle;
    public TextView enquiryImage;
    public TextView nameText , emailText, uniqueIdText, numberText;
    public SessionManager sessionManager;
    public  TickerView walletTicker ;
    public TickerView enquiryCountTicker , admissionCountTicker , dailyEnquiryTicker, dailyAdmissionTicker;
    public ConstraintLayout enquiryIllLayout, enquiryInnerLayout, admissionIllLayout, admissionInnerLayout;

    public AlertDialog.Builder alertBuilder;

    /**
     * Received amount minus transferred amount as text, set only by a 200 student reply in
     * fetchStudentData; cc and oc pass it on as "amount", and it is null before that reply.
     */
    public String walletBalance;
    /**
     * Both come from the first entry of the student-data reply; setupNavigation shows the unique
     * id in the drawer header for students.
     */
    public String studentUniqueId, dropoutStatus;
    public String transferredAmount;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Holds the "tandm" flag; the value "1" means the terms were accepted, so onCreate skips the
     * dialog.
     */
    public SharedPreferences tandmPrefs;

    /**
     * Built in initDashboard, so it stays null until the terms are accepted; onResume registers it
     * for two actions and onPause removes both records.
     */
    public BroadcastReceiver pushReceiver;

    /**
     * True for the 2000 ms after a first back press; a second press inside that window leaves the
     * screen.
     */
    public boolean backPressed = false;
    List<Integer> random = new ArrayList<>();

    /**
     * Rebuilds the drawer menu, header and item listener from loginData and profile;
     * fetchEnquiryCounts calls it after each parsed reply, so the header can pick up
     * studentUniqueId once fetchStudentData has set it.
     */
    public void setupNavigation() {
        // Assigns the static field that onOptionsItemSelected relies on to close the drawer.
        drawerLayout = findViewById(R.id.drawer_layout);
        // initializing navigation menu
        navigationView = findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
        navigationView.setItemTextColor(ColorStateList.valueOf(getResources().getColor(R.color.black)));

        // A login status of "1" hides the points entry; the other entries keep their menu
        // visibility.
        if (loginData.status.equals("1")) {
            navigationView.getMenu().findItem(R.id.myPointsIcon).setVisible(false);
        }

        // The header is the first header view of the navigation view; its text views are refilled
        // on every rebuild.
        View headerView = navigationView.getHeaderView(0);
        nameText = headerView.findViewById(R.id.nameTxt);
        emailText = headerView.findViewById(R.id.newEmailTxt);
        uniqueIdText = headerView.findViewById(R.id.unique_id);
        numberText = headerView.findViewById(R.id.numberTxt);
        ImageView profileImage =  headerView.findViewById(R.id.profileDpHeader);

        // With no decoded profile the header keeps whatever text the layout gives it.
        if (profile != null){
            nameText.setText(profile.name);
            emailText.setText(profile.email);
            numberText.setText(profile.mobile);
            // The unique-id line shows only for students; for every other user type it is removed
            // from the layout with GONE.
            if(loginData.userType.equals("student")) {
                uniqueIdText.setVisibility(View.VISIBLE);
                uniqueIdText.setText("ID: " + studentUniqueId);
            } else{
                uniqueIdText.setVisibility(View.GONE);
            }
        }

        // A fresh manager and dialog builder are made on each rebuild, replacing the ones from the
        // previous call and from initDashboard.
        sessionManager=new SessionManager(getApplicationContext());
        alertBuilder = new AlertDialog.Builder(HomeDashboard.this);

        // Every branch returns false, so the tapped entry is never shown as selected. The profile,
        // points, offers and dashboard branches fall out of the if chain to the finish call below,
        // so the new screen replaces this one; the policy, share and logout branches return early
        // and keep this screen.
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        int id=menuItem.getItemId();
                        Intent intent;
                        if(id==R.id.proIcon){
                            intent=new Intent(HomeDashboard.this,Profile.class);
                            startActivity(intent);
                        } else if(id==R.id.myPointsIcon){
                            intent=new Intent(HomeDashboard.this,MyPoints.class);
                            startActivity(intent);
                        }else if(id==R.id.offers){
                            intent=new Intent(HomeDashboard.this,OffersActivity.class);
                            startActivity(intent);
                        }else if(id==R.id.dashIcon){
                            // Starts a fresh dashboard and then finishes this one, so the new
                            // instance runs onCreate and its whole request chain again.
                            intent=new Intent(HomeDashboard.this,HomeDashboard.class);
                            startActivity(intent);
                        }else if(id==R.id.pp) {
                            // Inflated against the content root with attachToRoot false, so the
                            // layout gets that parent's layout params without being added to it;
                            // the builder's setView then owns it.
                            AlertDialog.Builder builder = new AlertDialog.Builder(HomeDashboard.this);
                            ViewGroup viewGroup = findViewById(android.R.id.content);
                            View dialogView = LayoutInflater.from(HomeDashboard.this).inflate(R.layout.pandp, viewGroup, false);
                            View agreebtn = dialogView.findViewById(R.id.btn);
                            agreebtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The field is assigned below before show, and a click can
                                    // only come after show, so this dismisses this policy dialog.
                                    dialog.dismiss();
                                }
                            });
                            builder.setView(dialogView);
                            dialog = builder.create();
                            dialog.setCancelable(true);
                            dialog.show();
                            // Closing the drawers and returning here skips the finish call, so
                            // this screen stays under the dialog.
                            drawerLayout.closeDrawers();
                            return false;

                        }else if (id== R.id.refer) {
                            // Plain-text share through the system chooser with a fixed subject and
                            // message; the chooser lets the user pick the target app each time.
                            Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                            shareIntent.setType("text/plain");
                            shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Skill Konnect");
                            String link = "https://play.google.com/store/apps/details?id=fenmevik.cedp.skill_konnect&hl=en";
                            shareIntent.putExtra(Intent.EXTRA_TEXT, "I've found an application which helps you to refer unskilled people to get skilled & Employed "+ link);
                            startActivity(Intent.createChooser(shareIntent, "Select to refer"));
                            return false;
                        } else if (id == R.id.logoutIcon) {
                            // alertBuilder is reused, so each setter overwrites the previous
                            // setup; the confirmation cannot be cancelled, which leaves only the
                            // Yes and No buttons, and their listener objects are handed this
                            // activity.
                            alertBuilder.setMessage("Are You sure to logout?");
                            alertBuilder.setCancelable(false);
                            alertBuilder.setPositiveButton("Yes", new DashboardLogoutDialogListener(HomeDashboard.this));
                            alertBuilder.setNegativeButton("No", new DismissDialogListener(HomeDashboard.this));
                            AlertDialog alertDialog = alertBuilder.create();
                            alertDialog.setTitle("");
                            alertDialog.show();
                            return false;
                        } else {
                            return false;
                        }
                        // Reached only after one of the four screen launches above.
                        HomeDashboard.this.finish();
                        return false;
                    }
                });
    }

    /**
     * Completes setup once the terms are accepted. onCreate calls it either directly or from the
     * terms agree button, and in both paths only after the heading, course and type views have
     * been found, since the userType branch below writes to them.
     */
    public void initDashboard(){
        YouTubePlayerView youTubePlayerView = findViewById(R.id.youtube_player_view);
        // Adding the player as a lifecycle observer lets it follow this activity's lifecycle
        // events without manual calls.
        getLifecycle().addObserver(youTubePlayerView);

        // When the player reports ready it loads the fixed video from second 0 and starts
        // playback.
        AbstractYouTubePlayerListener listener = new AbstractYouTubePlayerListener() {
            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                String videoId = "s35CoPM8j14";
                float startSeconds = 0f;
                youTubePlayer.loadVideo(videoId, startSeconds);
                youTubePlayer.play();
            }
        };

        youTubePlayerView.addYouTubePlayerListener(listener);


        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // onOptionsItemSelected hands menu events to this toggle first; syncState matches its
        // indicator to the drawer's current open state.
        drawerToggle = new ActionBarDrawerToggle(this, drawer,  R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        TextView heading = findViewById(R.id.tooltitle);
        heading.setText("DASHBOARD");
        // The toolbar's back view opens the drawer from the start edge rather than navigating
        // back.
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer(Gravity.START);
            }
        });

        // Made here so a session manager exists before the first drawer rebuild replaces it.
        sessionManager=new SessionManager(getApplicationContext());

        // Handles the two actions that onResume and the terms agree button register it for; any
        // other action does nothing.
        this.pushReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // checking for type intent filter
                if (Objects.equals(intent.getAction(), "registrationComplete")) {
                    // gcm successfully registered
                    // now subscribe to `global` topic to receive app wide notifications
                    Messaging messaging;
                    // The shared Messaging object is created lazily under a class lock, so two
                    // receivers on different threads cannot each build one.
                    synchronized (Messaging.class) {
                        if (Messaging.instance == null) {
                            Messaging.instance = new Messaging(FirebaseInstanceId.getInstance());
                        }
                        messaging = Messaging.instance;
                    }
                    // The topic name is checked against the allowed pattern before queueing; a
                    // name that does not match throws from inside onReceive.
                    if (!Messaging.TOPIC_PATTERN.matcher("global").matches()) {
                        throw new IllegalArgumentException("Invalid topic name: " + "global"
                                + " does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}");
                    }
                    // The prefixed topic operation is added to the instance id's queue and sync is
                    // called under the same lock, so no other holder of that lock can change the
                    // queue between the add and the sync.
                    FirebaseInstanceId instanceId = messaging.instanceId;
                    String topicOperation = "S!".concat("global");
                    synchronized (instanceId) {
                        instanceId.topicQueue.add(topicOperation);
                        instanceId.sync();
                    }
                } else if (Objects.equals(intent.getAction(), "pushNotification")) {
                    // new push notification is received
                    String message = intent.getStringExtra("message");
                    // Shows the broadcast's "message" extra in a long toast; a missing extra
                    // prints as null.
                    Toast.makeText(getApplicationContext(), "Push notification: " + message, Toast.LENGTH_LONG).show();
                }
            }
        };

        // if no ULLOG saved, then run the ULLOG Service
        SharedPreferences prefs = getSharedPreferences("screens", MODE_PRIVATE);
        // A missing id reads as the empty default.
        String prefULLOG = prefs.getString("ull_id", ""); //no id: default value
        // Only a missing or empty ull_id starts the push log job. Job id 2 matches the one used in
        // onBackPressed, as JobIntentService needs a single job id for each service class.
        if (prefULLOG.equals("")) {
            Intent intent = new Intent(this, UpdateLoginLog.class);
            intent.putExtra("type", "push");
            JobIntentService.enqueueWork(this, UpdateLoginLog.class, 2, intent);

        }

        // The simple class name is appended only when the trail does not already contain it, so
        // recreating the screen adds no duplicate.
        if (!DebugLog.getScreenTrail(this).contains(getClass().getSimpleName()))
            DebugLog.append(this, getClass().getSimpleName());

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        Gson jsonDecoder = new Gson();
        // A missing entry yields an empty payload. A failed decrypt or parse only prints the trace
        // and leaves loginData as it was before this call.
        String payload = preferences.getString("LoginData", "");
        try {
            loginData = jsonDecoder.fromJson(decrypt(payload, getString(R.string.EnryptKey)), LoginData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Students see the Wallet heading and both course links; every other type sees Reward and
        // has both course links hidden.
        if(loginData.userType.equals("student")) {
            headingText.setText("Wallet");
        } else {
            headingText.setText("Reward");
            continueCourseText.setVisibility(View.GONE);
            onlineCourseText.setVisibility(View.GONE);
        }
        // A null user id from the login data keeps whatever userId already holds.
        if (loginData.userId != null)
            userId = loginData.userId;

        // The extra label shows only for the "fba" user type.
        if (loginData.userType.equals("fba"))
            fbaText.setVisibility(View.VISIBLE);
        else
            fbaText.setVisibility(View.GONE);

        // The prize request's reply goes to the gift handler; errors go to a listener that takes
        // this activity and is not used elsewhere here.
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", userId);
            Log.e("Params ", "giftle: " + params);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/get_prize1", params,
                    new DashboardGiftHandler(this),
                    new NoOpDashboardErrorListener(this));
            RequestHelper.getQueue(getApplicationContext()).add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StartupTasks.run(this);

        SharedPreferences profilePreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Gson profileDecoder = new Gson();

        String profilePayload = profilePreferences.getString("ProfileData", "");

        // Started on each setup; the double-back exit in onBackPressed stops it.
        this.startService(new Intent(getBaseContext(), DashboardService.class));

        try {
            // Same decrypt and Gson path as the login data; on failure profile keeps its earlier
            // value, and setupNavigation skips the header texts while it is null.
            profile = profileDecoder.fromJson(decrypt(profilePayload, getString(R.string.EnryptKey)), UserData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }


        ViewTreeObserver vto = findViewById(R.id.scroll).getViewTreeObserver();
        // A one-shot listener: it removes itself on the first global layout pass, so it never runs
        // on later layouts.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                findViewById(R.id.scroll).getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });

        TextView lead = findViewById(R.id.txt_lead);

        enquiryImage = findViewById(R.id.enquiry_img);
        refreshLayout = findViewById(R.id.refrsh);
        walletTicker = findViewById(R.id.uploadDpBtn);
        // setCharacterLists tells each TickerView the characters it may animate through; all five
        // tickers get the same list.
        walletTicker.setCharacterLists("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");

        enquiryIllLayout = findViewById(R.id.enquiry_ill);
        enquiryInnerLayout = findViewById(R.id.enquiry_inll);
        admissionIllLayout = findViewById(R.id.admission_ill);
        admissionInnerLayout = findViewById(R.id.admission_inll);
        enquiryCountTicker = findViewById(R.id.totalCountsEnq_txt);
        enquiryCountTicker.setCharacterLists("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
        admissionCountTicker = findViewById(R.id.totalCountsAdm_txt);
        admissionCountTicker.setCharacterLists("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
        dailyAdmissionTicker = findViewById(R.id.dailyCountsAdm_txt);
        dailyAdmissionTicker.setCharacterLists("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");
        dailyEnquiryTicker = findViewById(R.id.dailyCountsEnq_txt);
        dailyEnquiryTicker.setCharacterLists("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ");

        // request the instance id token, bound to this activity's lifecycle
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance();
        // Asks for the instance id token for the app's default sender id with the "*" scope; the
        // reply arrives through the task listener below.
        Task<TokenResult> tokenTask = instanceId.getInstanceId(com.google.firebase.iid.Metadata.getDefaultSenderId(instanceId.app), "*");
        SuccessListener tokenListener = new SuccessListener() {
            @Override
            public void onSuccess(Object result) {
                TokenResult instanceIdResult = (TokenResult) result;
                String newToken = instanceIdResult.getToken();
            }
        };
        // The listener is wrapped in an entry that runs on the main thread, queued on the task,
        // and registered with a holder tied to this activity.
        TaskImpl taskImpl = (TaskImpl) tokenTask;
        SuccessListenerEntry listenerEntry = new SuccessListenerEntry<>(TaskExecutors.MAIN_THREAD, tokenListener);
        taskImpl.listenerQueue.add(listenerEntry);
        TaskImpl.LifecycleHolder.forActivity(this).register(listenerEntry);
        // The entry is queued before the flush is called, so the flush can reach it if the task
        // has already completed.
        taskImpl.flushIfComplete();

        // The same callback class serves as this refresh listener with index 0 and as
        // fetchUserProfile's error listener with index 1.
        refreshLayout.setOnRefreshListener(new DashboardCallbacks(this, 0));

        // Each tappable view gets its own listener object of one class, and the integer from 0 to
        // 5 is the only thing that tells them apart.
        walletTicker.setOnClickListener(new HomeDashboardClickListener(this, 0));

        enquiryImage.setOnClickListener(new HomeDashboardClickListener(this, 1));
        enquiryIllLayout.setOnClickListener(new HomeDashboardClickListener(this, 2));
        enquiryInnerLayout.setOnClickListener(new HomeDashboardClickListener(this, 3));

        admissionIllLayout.setOnClickListener(new HomeDashboardClickListener(this, 4));
        admissionInnerLayout.setOnClickListener(new HomeDashboardClickListener(this, 5));
    }

    @Override
    public void onBackPressed() {
        // Second press inside the window: the press goes on to the back dispatcher, the login log
        // job is queued as an "update", and the dashboard service is stopped.
        if (backPressed) {
            getOnBackPressedDispatcher().onBackPressed();
            Intent intent = new Intent(this, UpdateLoginLog.class);
            intent.putExtra("type", "update");

            JobIntentService.enqueueWork(this, UpdateLoginLog.class, 2, intent);
            this.stopService(new Intent(getBaseContext(), DashboardService.class));

            return;
        }

        // First press only arms the flag and warns; nothing else happens.
        this.backPressed = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        // The Handler binds to this thread's looper, so the reset runs on the UI thread 2000 ms
        // later, and a later press starts over.
        new Handler().postDelayed(() -> backPressed = false, 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_dashboard);

        commissionText = findViewById(R.id.commission);
        continueCourseText = findViewById(R.id.continuecourse);
        onlineCourseText = findViewById(R.id.onlinecourse);
        progressBar = findViewById(R.id.number_progress_bar);
        // The progress bar and commission text stay hidden until a fetchRewards reply shows them.
        progressBar.setVisibility(View.INVISIBLE);
        commissionText.setVisibility(View.INVISIBLE);
        headingText = findViewById(R.id.textView10);
        fbaText = findViewById(R.id.textView5);

        tandmPrefs = getSharedPreferences("tandm", Context.MODE_PRIVATE);
        String val = tandmPrefs.getString("tandm", "");
        // Any value other than "1", including the empty default on a first run, shows the terms
        // dialog.
        if (!val.equals("1")) {
            AlertDialog.Builder builder = new AlertDialog.Builder(HomeDashboard.this);
            ViewGroup viewGroup = findViewById(android.R.id.content);
            View dialogView = LayoutInflater.from(HomeDashboard.this).inflate(R.layout.tandm, viewGroup, false);
            CheckBox checkBox = dialogView.findViewById(R.id.checkedTextView);
            Button agreebtn = dialogView.findViewById(R.id.agreebtn);

            // Sets the agree button to match the checkbox's starting state, so an unchecked box
            // leaves the button grey and disabled.
            if (!checkBox.isChecked()) {
                agreebtn.setBackgroundColor(agreebtn.getResources().getColor(R.color.grey));
                agreebtn.setEnabled(false);
            } else {
                agreebtn.setEnabled(true);
                agreebtn.setBackgroundColor(agreebtn.getResources().getColor(R.color.cedpblue));
            }
            // Checking the box asks for confirmation before enabling agree; unchecking disables it
            // at once.
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(HomeDashboard.this);

                        builder.setTitle("Confirm!");
                        builder.setMessage("Are you sure? Want to continue with our Disclosure and User Data policy? ");
                        builder.setCancelable(false);
                        builder.setPositiveButton("Yes, Continue", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // The box is already checked, so setChecked(true) changes nothing
                                // and does not call this listener again.
                                checkBox.setChecked(true);
                                agreebtn.setBackgroundColor(agreebtn.getResources().getColor(R.color.cedpblue));
                                agreebtn.setEnabled(true);

                            }
                        });
                        builder.setNegativeButton("Let me read", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Unchecking here calls the listener again with false, which
                                // repeats the grey and disabled state.
                                checkBox.setChecked(false);
                                agreebtn.setEnabled(false);
                                agreebtn.setBackgroundColor(agreebtn.getResources().getColor(R.color.grey));

                            }
                        });
                        builder.show();
                    } else {
                        agreebtn.setEnabled(false);
                        agreebtn.setBackgroundColor(agreebtn.getResources().getColor(R.color.grey));
                    }

                }
            });
            Button exitbtn = dialogView.findViewById(R.id.exitbtn);
            agreebtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is stored before setup runs, so later creations go straight to
                    // initDashboard.
                    tandmPrefs.edit().putString("tandm", "1").apply();
                    dialog.dismiss();
                    initDashboard();
                    // updateFcmToken comes after initDashboard because it sends userId, which
                    // initDashboard copies from the login data.
                    updateFcmToken();
                    // The screen is already resumed, so the receiver initDashboard built is registered here.
                    BroadcastManager.getInstance(HomeDashboard.this).registerReceiver(pushReceiver, new IntentFilter("registrationComplete"));
                    BroadcastManager.getInstance(HomeDashboard.this).registerReceiver(pushReceiver, new IntentFilter("pushNotification"));
                }
            });

            exitbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Exiting stores no flag, so the dialog shows again on the next launch.
                    finish();
                }
            });
            builder.setView(dialogView);

            dialog = builder.create();
            // Not cancelable, so back and outside taps cannot dismiss it; only agree, once
            // enabled, or exit closes it.
            dialog.setCancelable(false);
            dialog.show();
        } else{
            // Same order as the agree path: setup first, then the token that needs userId.
            initDashboard();
            updateFcmToken();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle takes the home button first and consumes it.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // Compares the item id with a string resource id and, on a match, consumes the event
        // without touching the drawer.
        if(item.getItemId() == R.string.nonselection )
            return true;

        // For students the points entry is hidden when it is selected; every item that reaches
        // this point is checked and the drawers close.
        if (loginData.userType.equals("student") && item.getItemId() == R.id.myPointsIcon) {
            item.setVisible(false);
        }
        item.setChecked(true);
        drawerLayout.closeDrawers();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        // unregister the push receiver from the local broadcast manager
        BroadcastManager broadcastManager = BroadcastManager.getInstance(this);
        BroadcastReceiver receiver = this.pushReceiver;
        // Removes the receiver by hand under the receivers lock: its records come out of the
        // receiver map and are marked dead, and for each action in each record's filter, the
        // matching records leave that action's list.
        synchronized (broadcastManager.receivers) {
            ArrayList<BroadcastManager.ReceiverRecord> records = broadcastManager.receivers.remove(receiver);
            // Null when this receiver holds no registration, for example before the terms were
            // agreed, and then nothing is removed.
            if (records != null) {
                // The loops run backwards, so remove(k) shifts only entries that have already been
                // visited.
                for (int i = records.size() - 1; i >= 0; i--) {
                    BroadcastManager.ReceiverRecord record = records.get(i);
                    record.dead = true;
                    for (int j = 0; j < record.filter.countActions(); j++) {
                        String action = record.filter.getAction(j);
                        ArrayList<BroadcastManager.ReceiverRecord> actionRecords = broadcastManager.actions.get(action);
                        if (actionRecords != null) {
                            for (int k = actionRecords.size() - 1; k >= 0; k--) {
                                BroadcastManager.ReceiverRecord actionRecord = actionRecords.get(k);
                                if (actionRecord.receiver == receiver) {
                                    actionRecord.dead = true;
                                    actionRecords.remove(k);
                                }
                            }
                            // An action list left empty is dropped from the map.
                            if (actionRecords.size() <= 0) {
                                broadcastManager.actions.remove(action);
                            }
                        }
                    }
                }
            }
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // One registration per action gives two records for the same receiver; onPause removes
        // both.
        // Until the terms are agreed, initDashboard has not built the receiver yet.
        if (pushReceiver != null) {
        BroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("registrationComplete"));
        BroadcastManager.getInstance(this).registerReceiver(pushReceiver, new IntentFilter("pushNotification"));
        }

        // clears notification bar
        NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, each time the screen resumes.
        notificationManager.cancelAll();
    }

    /**
     * Reverses encrypt. The key string's UTF-8 bytes are cut or zero-padded to 16 bytes and used
     * both as the AES key and as the CBC IV, and the Base64 text is decoded, decrypted and
     * unpadded with PKCS5. A 20-byte key keeps its first 16 bytes; a 10-byte key gets six zero
     * bytes after it. A wrong key, bad Base64 or bad padding throws to the caller.
     */
    public static String decrypt(String cipherText, String ENCRYPTION_KEY)
            throws Exception {

        Cipher cipher;
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        int len = ENCRYPTION_KEY.getBytes("UTF-8").length;

        if (ENCRYPTION_KEY.getBytes("UTF-8").length > 16)
            len = 16;

        byte[] keyBytes = new byte[16];
        System.arraycopy(ENCRYPTION_KEY.getBytes("UTF-8"), 0, keyBytes, 0, len);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);

        cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);

        // Base64.DEFAULT is used on both sides, so the line breaks in encrypt's output are
        // accepted here.
        byte[]  encrypted = Base64.decode(cipherText, Base64.DEFAULT);
        byte[] result = cipher.doFinal(encrypted);
        return new  String(result, "UTF-8");
    }

    /**
     * Derives the key and IV the same way as decrypt, so text encrypted with one key string
     * decrypts with the same string; Base64.DEFAULT wraps the output with line breaks.
     */
    public static String encrypt(String plainText, String ENCRYPTION_KEY)
            throws UnsupportedEncodingException,
            InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

        int len = ENCRYPTION_KEY.getBytes("UTF-8").length;

        if (ENCRYPTION_KEY.getBytes("UTF-8").length > 16)
            len = 16;

        byte[] keyBytes = new byte[16];
        System.arraycopy(ENCRYPTION_KEY.getBytes("UTF-8"), 0, keyBytes, 0, len);
        SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
        IvParameterSpec ivSpec = new IvParameterSpec(keyBytes);

        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivSpec);

        byte[] results = cipher.doFinal(plainText.getBytes("UTF-8"));
        return Base64.encodeToString(results, Base64.DEFAULT);
    }

    /**
     * Posts user_id for the student record. A 200 reply fills studentUniqueId and dropoutStatus
     * from the first result entry and, for students, the wallet; a non-200 reply shows the
     * fallback amount. Any reply that parses then chains to fetchEnquiryCounts.
     */
    public final void fetchStudentData() {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("user_id", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/get_studentdata2", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JsonLogger.logJson("onResponse: ", response, "rewards ");
                try {
                    String status=response.getString("status");
                    if(status.equals("200")){
                        JSONArray jsonArray=response.getJSONArray("result");
                        // Only the first entry is read; an empty result array throws
                        // JSONException, which skips the rest, including the count request.
                        JSONObject jsonObject = jsonArray.getJSONObject(0);

                        studentUniqueId = jsonObject.getString("student_unique_id");
                        dropoutStatus = jsonObject.getString("is_dropdout");

                        if(loginData.userType.equals("student")) {
                            headingText.setText("Wallet");
                            progressBar.setVisibility(View.INVISIBLE);
                            commissionText.setVisibility(View.INVISIBLE);
                            // With receive_amount "1200" and transferred_amount 200 the balance is
                            // 1000 and the ticker reads "₹ 1000".
                            int received = Integer.parseInt(jsonObject.getString("receive_amount"));
                            // A null transferred amount counts as nothing transferred.
                            int transferred = jsonObject.optInt("transferred_amount");
                            // Keeps the raw transferred text, which reads "null" when the reply
                            // has a JSON null there.
                            transferredAmount = jsonObject.getString("transferred_amount");
                            walletBalance = String.valueOf(received - transferred);
                            Log.e("Rewwwww", "onCreate: 5");
                            walletTicker.setText("₹ " + walletBalance);
                        } else{
                            headingText.setText("Reward");
                        }

                    } else {
                        Log.e("Rewwwww", "onCreate: 6");
                        // A defaultAmount of 0 shows "000"; any other value shows that amount.
                        if (defaultAmount == 0)
                            walletTicker.setText("₹ " + "000");
                        else
                            walletTicker.setText("₹ " + defaultAmount);

                        progressBar.setVisibility(View.INVISIBLE);
                        commissionText.setVisibility(View.INVISIBLE);
                    }

                    fetchEnquiryCounts();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                // With no HTTP reply, only timeouts and connection failures get a toast. With a
                // reply, 404, 401, 400 and 500 each get their own toast, and every status then
                // also gets "Server busy".
                String errorMessage="Unknown error";

                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        Toast.makeText(HomeDashboard.this, errorMessage, Toast.LENGTH_SHORT).show();
                    } else if (error.getClass().equals(ConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        Toast.makeText(HomeDashboard.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else{
                    String result = new String(error.networkResponse.data);
                    // Only 404 changes the logged message; other statuses keep "Unknown error".
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            Toast.makeText(HomeDashboard.this, errorMessage, Toast.LENGTH_SHORT).show();
                            break;
                        case 401:
                            Toast.makeText(HomeDashboard.this, "Please login again", Toast.LENGTH_SHORT).show();
                            break;
                        case 400:
                            Toast.makeText(HomeDashboard.this, "Check your inputs", Toast.LENGTH_SHORT).show();
                            break;
                        case 500:
                            Toast.makeText(HomeDashboard.this, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                            break;
                    }

                    Toast.makeText(HomeDashboard.this, "Server busy", Toast.LENGTH_SHORT).show();
                }

                Log.i("Error", errorMessage);
                error.printStackTrace();
            }
        });
        RequestHelper.getQueue(getApplicationContext()).add(objectRequest);
    }

    /**
     * Sends the stored registration token with userId by PUT; the reply is only logged, and
     * failures use the same toast pattern as the other requests.
     */
    public void updateFcmToken() {
        SharedPreferences sharedPreferences
                = getApplicationContext()
                .getSharedPreferences(
                        "ah_firebase", Context.MODE_PRIVATE);
        String token
                = sharedPreferences
                .getString("regId", null);

        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("id", userId);
            // Without a regId entry the token is null, and org.json's put removes the key, so only
            // the id is sent.
            jsonObject.put("fcm", token);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // PUT rather than POST; the body is the same kind of JSON object as the other requests.
        JsonObjectRequest postReq = new JsonObjectRequest(Request.Method.PUT, "https://backend.example/api/fcm", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JsonLogger.logJson("onResponse: ", response, "profile update ");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                String errorMessage = "Unknown error";

                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        Toast.makeText(HomeDashboard.this, errorMessage, Toast.LENGTH_SHORT).show();
                    } else if (error.getClass().equals(ConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        Toast.makeText(HomeDashboard.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    String result = new String(error.networkResponse.data);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            Toast.makeText(HomeDashboard.this, errorMessage, Toast.LENGTH_SHORT).show();
                            break;
                        case 401:
                            Toast.makeText(HomeDashboard.this, "Please login again", Toast.LENGTH_SHORT).show();
                            break;
                        case 400:
                            Toast.makeText(HomeDashboard.this, "Check your inputs", Toast.LENGTH_SHORT).show();
                            break;
                        case 500:
                            Toast.makeText(HomeDashboard.this, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                            break;
                    }

                    Toast.makeText(HomeDashboard.this, "Server busy", Toast.LENGTH_SHORT).show();
                }

                Log.i("Error", errorMessage);
                error.printStackTrace();
            }
        });

        RequestHelper.getQueue(getApplicationContext()).add(postReq);

    }

    /**
     * Passes walletBalance to the course screen as "amount"; it is null until fetchStudentData's
     * student reply has arrived.
     */
    public void cc(View view) {
        Intent intent = new Intent(this, ContinueCourse.class);
        intent.putExtra("amount", walletBalance);
        startActivity(intent);
    }

    /**
     * Same as cc but opens the online course screen.
     */
    public void oc(View view) {
        Intent intent = new Intent(this, OnlineCourse.class);
        intent.putExtra("amount", walletBalance);
        startActivity(intent);
    }

    /**
     * The device's current date as yyyy-MM-dd in the default locale, the form formatDate produces
     * for comparison.
     */
    public String getToday() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Keeps only the yyyy-MM-dd part of a "yyyy-MM-dd hh:mm:ss" stamp; any other text comes back
     * as it is.
     */
    public String formatDate(String input){
        // The stamp is parsed in the device's time zone.
        SimpleDateFormat currentDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        Date currentDate = null;
        try {
            currentDate = currentDateFormat.parse(input);
        } catch (ParseException e) {
            e.printStackTrace();
            // A stamp in another form is compared whole, as LeadList compares it.
            return input;
        }
        // The parsed instant is printed back in that same zone, so the date part comes through
        // unchanged.
        SimpleDateFormat newDateformat = new SimpleDateFormat("yyyy-MM-dd");
        return newDateformat.format(currentDate);
    }

    /**
     * Filled by fetchUserProfile's 200 reply and saved encrypted as ProfileData; the drawer reads
     * profile, not this field.
     */
    public UserData userProfile;

    /**
     * The parameter shadows the userId field; fetchEnquiryCounts passes loginData.userId.
     */
    public void fetchUserProfile(String userId) {

        JSONObject params = new JSONObject();
        try {
            params.put("user_id", userId);
            Log.e("object : ", "getHeaders: " + params);
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST, "https://backend.example/api/get_userb", params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            JSONObject result;

                            try {
                                String status = response.getString("status");
                                String message = response.getString("message");
                                Log.d("User Res HD ", "onResponse: " + response);
                                if (status.equals("200")) {
                                    result = response.getJSONObject("result");
                                    Log.d("User Res HD ", "onResponse: " + result);

                                    userProfile = new UserData();

                                    userProfile.name = result.getString("name");
                                    userProfile.mobile = result.getString("mobile_number");
                                    // org.json's getString returns "null" for a JSON null, so a
                                    // null email falls back to the username.
                                    if (result.getString("email").equals("null"))
                                        userProfile.email = result.getString("username");
                                    else
                                        userProfile.email = result.getString("email");
                                    // Every profile saved here carries status "1".
                                    userProfile.status = "1";

                                    SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(HomeDashboard.this).edit();
                                    String profileJson = new Gson().toJson(userProfile);
                                    try {
                                        // If encryption throws, nothing is put, and apply still
                                        // runs, so ProfileData keeps its old value.
                                        edit.putString("ProfileData", encrypt(profileJson, getString(R.string.EnryptKey)));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    edit.apply();

                                } else if (status.equals("400")) {
                                    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new DashboardCallbacks(this, 1));
            RequestHelper.getQueue(getApplicationContext()).add(jsonObjectRequest);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts user_id for enquiries and admissions. On 200 the totals are the array lengths, the
     * daily figures count entries whose check_in date is today, and fetchUserProfile runs; on 400
     * all four tickers read "00". Any reply that parses ends in setupNavigation.
     */
    public void fetchEnquiryCounts() {

        // fetch all enquiry and admission data
        JSONObject params = new JSONObject();
        try {
            params.put("user_id", userId);
            Request jsonObjectRequest = new JsonObjectRequest(
                    Request.Method.POST, "https://backend.example/api/get_enquiry_count", params,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {

                            try {
                                Log.e("Total : ", "Response............: " + response);
                                String status = response.getString("status");
                                if (status.equals("200")) {

                                    // daily count logic
                                    try {
                                        JSONObject result = response.getJSONObject("result");
                                        JSONArray eJsonArray = result.getJSONArray("enquiry_count");
                                        JSONArray aJsonArray = result.getJSONArray("admission_count");

                                        // Concatenating with "" turns the count into the text the
                                        // ticker needs.
                                        enquiryCountTicker.setText("" + eJsonArray.length());
                                        admissionCountTicker.setText("" + aJsonArray.length());

                                        // getting daily count enquiry date
                                        int dailyEnquiryCount = 0;
                                        String checkInDate = "";
                                        // For entries whose check_in holds today's date with some
                                        // time, an earlier date, and an empty string, the total is
                                        // 3 and the daily count is 1.
                                        for (int i = 0; i < eJsonArray.length(); i++) {
                                            JSONObject jsonObject = (JSONObject) eJsonArray.get(i);

                                            // check in
                                            if(!jsonObject.getString("check_in").equals("")){
                                                checkInDate = formatDate(jsonObject.getString("check_in"));
                                                if(checkInDate.equals(getToday()))
                                                    dailyEnquiryCount++;
                                                Log.d("C D and G D Enquiry ", "onResponse: " + checkInDate +" "+ getToday());
                                            }

                                        }

                                        // getting daily count admission date
                                        int dailyAdmissionCount = 0;
                                        for (int i = 0; i < aJsonArray.length(); i++) {
                                            JSONObject jsonObject = (JSONObject) aJsonArray.get(i);

                                            // check in
                                            if(!jsonObject.getString("check_in").equals("")){
                                                checkInDate = formatDate(jsonObject.getString("check_in"));
                                                if(checkInDate.equals(getToday()))
                                                    dailyAdmissionCount++;
                                                Log.d("C D and G D Admission ", "onResponse: " + checkInDate +" "+ getToday());
                                            }
                                        }

                                        dailyEnquiryTicker.setText("" + dailyEnquiryCount);
                                        dailyAdmissionTicker.setText("" + dailyAdmissionCount);

                                        // Runs only on a 200 reply whose arrays parsed; a
                                        // JSONException inside the block skips it, but the outer
                                        // setupNavigation still runs.
                                        fetchUserProfile(loginData.userId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                } else if (status.equals("400")) {
                                    dailyEnquiryTicker.setText("00");
                                    dailyAdmissionTicker.setText("00");
                                    enquiryCountTicker.setText("00");
                                    admissionCountTicker.setText("00");
                                }

                                // set up the navigation drawer after getting the enquiry and admission counts
                                setupNavigation();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(RequestError error) {
                            String errorMessage="Unknown error";
                            if (error.networkResponse == null) {
                                if (error.getClass().equals(TimeoutError.class)) {
                                    errorMessage = "Request timeout";
                                    Toast.makeText(HomeDashboard.this, errorMessage, Toast.LENGTH_SHORT).show();
                                } else if (error.getClass().equals(ConnectionError.class)) {
                                    errorMessage = "Please check internet connection";
                                    Toast.makeText(HomeDashboard.this, errorMessage, Toast.LENGTH_SHORT).show();
                                }
                            }else{
                                String result = new String(error.networkResponse.data);
                                try {
                                    // The error body is parsed as JSON for its status and message.
                                    // If it does not parse, the status toasts are skipped, and
                                    // "server busy" still shows.
                                    JSONObject response = new JSONObject(result);
                                    String status = response.getString("status");
                                    String message = response.getString("message");

                                    Log.e("Error Status", status);
                                    Log.e("Error Message", message);

                                    switch (error.networkResponse.statusCode){
                                        case 404:
                                            errorMessage = "Resource not found";
                                            Toast.makeText(HomeDashboard.this, errorMessage, Toast.LENGTH_SHORT).show();
                                            break;
                                        case 401:
                                            errorMessage = message+" Please login again";
                                            Toast.makeText(HomeDashboard.this, "Please login again", Toast.LENGTH_SHORT).show();
                                            break;
                                        case 400:
                                            errorMessage = message+" Check your inputs";
                                            Toast.makeText(HomeDashboard.this, "Check your inputs", Toast.LENGTH_SHORT).show();
                                            break;
                                        case 500:
                                            errorMessage = message+" Something is getting wrong";
                                            Toast.makeText(HomeDashboard.this, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                                            break;
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Toast.makeText(HomeDashboard.this, "server busy", Toast.LENGTH_SHORT).show();
                            }

                            Log.i("Error", errorMessage);
                            error.printStackTrace();
                        }
                    });
            RequestQueue queue = RequestHelper.getQueue(getApplicationContext());
            queue.add(jsonObjectRequest);
            Log.e("Total ", "getTotalCount: " + queue.toString() + " @ " + jsonObjectRequest.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sums rewards and course amounts for userId. The non-null rewards add up, with defaultAmount
     * added once, and commission is 10% of the course total. With rewards 100 and 150, course amounts
     * 5000 and 3000 and defaultAmount 0: res is 250, commission is 800 and progress is 31.
     */
    public final void fetchRewards () {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put("user_id", userId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest objectRequest = new JsonObjectRequest(Request.Method.POST, "https://backend.example/api/get_rewardsb", jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JsonLogger.logJson("onResponse: ", response, "rewards ");
                try {
                    String status = response.getString("status");
                    // Both start at 0, so a non-200 reply ends with commission text "₹ 0" and zero
                    // progress.
                    double percent = 0, commission = 0;
                    int res = 0;
                    if (status.equals("200")) {
                        JSONArray jsonArray=response.getJSONArray("result");
                        res = 0;
                        int courseTotal = 0;
                        for(int i = 0; i < jsonArray.length(); i++){
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            if(!jsonObject.getString("reward").equals("null")) {
                                // defaultAmount joins the sum whenever res is still 0 at the
                                // moment a non-null reward is added.
                                res += (res == 0 ? defaultAmount : 0);
                                res = res +  Integer.parseInt(jsonObject.getString("reward"));
                            } else{
                                Log.e("Rewwwww", "onCreate: 2");
                                // A null reward shows the running sum at once; the write after the
                                // loop replaces it with the final sum.
                                walletTicker.setText("₹ " + res);
                            }

                            if(!jsonObject.getString("course_amount").equals("null")) {
                                courseTotal = courseTotal + Integer.parseInt(jsonObject.getString("course_amount"));
                            }

                            // Recomputed on every pass from the running total, so after the loop
                            // it is 10% of the whole course total; the float cast keeps fractions,
                            // so 5050 gives 505.
                            commission = (float) courseTotal / 100 * 10;
                        }
                        walletTicker.setText("₹ " + res);

                        // res is an int divided by a double, so the share is fractional before
                        // rounding.
                        percent = (res / commission * 100);
                        // With no course amounts the commission is 0, which gives NaN or Infinity,
                        // and the share is reset to 0.
                        if(commission == 0){
                            percent = 0;
                        }
                    } else{
                        Log.e("Rewwwww", "onCreate: 3");
                        if (defaultAmount == 0)
                            walletTicker.setText("₹ " + "000");
                        else
                            walletTicker.setText("₹ " + defaultAmount);
                        commissionText.setText("₹ " + "000");
                    }

                    Log.e("Rewwwww", "onCreate: 4" + res);
                    // A 200 reply with a zero total shows defaultAmount.
                    if (res == 0 && status.equals("200"))
                        walletTicker.setText("₹ " + defaultAmount);

                    commissionText.setVisibility(View.VISIBLE);
                    commissionText.setText("₹ " + String.format("%.0f",commission));
                    Log.d("Percent ", "onResponse: res : " + res + " com : " + String.format("%.0f",commission) + " per : " + percent);
                    progressBar.setVisibility(View.VISIBLE);
                    // %.0f rounds half up, so a share of 62.5 sets progress 63.
                    progressBar.setProgress(Integer.parseInt(String.format("%.0f", percent)));
                    // Chains to the count request after any parsed reply, as fetchStudentData
                    // does.
                    fetchEnquiryCounts();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(RequestError error) {
                String errorMessage="Unknown error";

                // Same error handling as the other requests: toasts for a timeout or connection
                // failure, per-status toasts, then "Server busy" whenever there is an HTTP reply.
                if (error.networkResponse == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                        errorMessage = "Request timeout";
                        Toast.makeText(HomeDashboard.this, errorMessage, Toast.LENGTH_SHORT).show();
                    } else if (error.getClass().equals(ConnectionError.class)) {
                        errorMessage = "Failed to connect server";
                        Toast.makeText(HomeDashboard.this, "Please check internet connection", Toast.LENGTH_SHORT).show();
                    }
                } else{
                    String result = new String(error.networkResponse.data);
                    switch (error.networkResponse.statusCode) {
                        case 404:
                            errorMessage = "Resource not found";
                            Toast.makeText(HomeDashboard.this, errorMessage, Toast.LENGTH_SHORT).show();
                            break;
                        case 401:
                            Toast.makeText(HomeDashboard.this, "Please login again", Toast.LENGTH_SHORT).show();
                            break;
                        case 400:
                            Toast.makeText(HomeDashboard.this, "Check your inputs", Toast.LENGTH_SHORT).show();
                            break;
                        case 500:
                            Toast.makeText(HomeDashboard.this, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                            break;
                    }

                    Toast.makeText(HomeDashboard.this, "Server busy", Toast.LENGTH_SHORT).show();
                }

                Log.i("Error", errorMessage);
                error.printStackTrace();
            }
        });
        RequestHelper.getQueue(getApplicationContext()).add(objectRequest);
    }
}
