/*
 * Shows the signed-in user's leads, fetched from the backend and filtered on the device. onCreate
 * reads the intent extras, then decrypts the stored profile and login JSON from the default
 * SharedPreferences with Login.decrypt and Gson. It then calls setupDrawer to build the drawer and
 * header, and fetchLeads to POST the user id. fetchLeads filters the returned "result" array by
 * listName and currentDate, refills the shared leads list and binds a new LeadAdapter. The static
 * loginData, currentDate and listName must be set by onCreate before either method runs, and
 * swipe-to-refresh simply repeats both calls.
 */
package fenmevik.cedp.skill_konnect.activities;

import app.network.JsonObjectRequest;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.navigation.NavigationView;

import androidx.appcompat.app.AppCompatActivity;

import fenmevik.cedp.skill_konnect.R;

import app.listeners.CancelDialogListener;
import app.listeners.LeadLogoutDialogListener;

import http.ConnectionError;
import http.Request;
import http.Response;
import http.TimeoutError;
import http.RequestError;

import com.google.gson.Gson;

import app.leads.LeadAdapter;
import app.leads.LeadModel;
import leads.LoginData;
import app.leads.UserData;

import utils.RequestHelper;

import utils.SessionManager;
import utils.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeadList extends AppCompatActivity {
    /**
     * Public and static, so any class can read it after this screen has loaded it. fetchLeads
     * dereferences it for the user id, which is why onCreate closes the screen when it is null.
     */
    public static LoginData loginData;
    /**
     * The same list instance is reused for every fetch. It is cleared when each parsed response
     * arrives, refilled, and handed to the LeadAdapter built for that response.
     */
    public ArrayList<LeadModel> leads = new ArrayList<>();
    public UserData profileData;
    /**
     * Only the value "0" makes the filter spinner visible; null or any other value keeps it
     * hidden.
     */
    public String passValue;
    public ProgressDialog progressDialog;
    public RecyclerView recyclerView;
    public Spinner filterSpinner;
    /**
     * Filled from intent extras in onCreate. currentDate "Today" limits rows to today's check-ins,
     * listName "Admission" keeps only admitted leads, and listName "Enquiry" picks the drawer
     * title.
     */
    public static String currentDate,listName,amount;
    /**
     * System date in yyyy-MM-dd form, compared with the date token of each lead's check_in value.
     */
    public String today;
    public RecyclerView.LayoutManager layoutManager;
    public LeadAdapter leadAdapter;
    public SwipeRefreshLayout swipeRefresh;
    public SessionManager sessionManager;
    public TextView emptyText;
    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    public ActionBarDrawerToggle drawerToggle;
    public AlertDialog.Builder alertBuilder;
    public TextView navNameText,navEmailText,navNumberText;

    /**
     * The back arrow wired in setupDrawer also routes here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();

    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_list);

        // Retrieve information passed from the previous activity
        Intent intent = getIntent();
        // listName and currentDate must be present, because setupDrawer and the response handler
        // call equals on them without a null check.
        passValue = intent.getStringExtra("passValue");
        currentDate = intent.getStringExtra("currentdate");
        String category = intent.getStringExtra("category");
        listName = intent.getStringExtra("name");
        amount = intent.getStringExtra("amount");
        String txnAmount = intent.getStringExtra("tamount");

        //Get Sharedpref data
        SharedPreferences sharedPrefProfile = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Gson gsonProfile = new Gson();
        String storedProfile = sharedPrefProfile.getString("ProfileData","");

        try {
            String decryptionProfile = Login.decrypt(storedProfile, getString(R.string.EnryptKey));
            profileData = gsonProfile.fromJson(decryptionProfile,UserData.class);

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("DAY ", "onCreate: " + currentDate);

        recyclerView = findViewById(R.id.lv);
        alertBuilder = new AlertDialog.Builder(this);


        swipeRefresh = findViewById(R.id.refrsh);
        // A pull re-runs setupDrawer and posts a fresh request. setRefreshing(false) runs at once,
        // so the refresh spinner hides before the response arrives while the progress dialog
        // covers the wait.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                setupDrawer();
                fetchLeads();
                swipeRefresh.setRefreshing(false);
            }
        });

        // Create variables with the referred spinner widgets
        String[] values = getResources().getStringArray(R.array.lead_category);
        filterSpinner = findViewById(R.id.filter_spinner);

        // Show the filter only when passValue is "0"
        filterSpinner.setVisibility(View.GONE);
        if (passValue != null && passValue.equals("0")) {
            filterSpinner.setVisibility(View.VISIBLE);
            // Preselects the second entry of the spinner's adapter, with animation, whenever the
            // spinner is shown.
            filterSpinner.setSelection(1, true);
        }

        // To get the system date
        Date now = Calendar.getInstance().getTime();
        // The pattern must match how check_in dates are written. Only the first space-separated
        // token of check_in is compared, so a date written in any other form never counts as
        // today.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        today = dateFormat.format(now);

        Log.e("System Date ", "dd: " + today);

        sessionManager = new SessionManager(getApplicationContext());

        // Stays hidden until a response leaves the list empty or reports status 400.
        emptyText = findViewById(R.id.null_obj);
        emptyText.setVisibility(View.GONE);

        //Get sharedpref Login data
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        Gson gson = new Gson();
        String storedLogin = sharedPref.getString("LoginData","");

        try {
            // Must succeed before fetchLeads, which reads loginData.userId; without it the screen
            // closes below before any request is sent.
            String decrypted = Login.decrypt(storedLogin,getString(R.string.EnryptKey));
            loginData = gson.fromJson(decrypted,LoginData.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loginData == null) {
            Toast.makeText(this, "Please relogin", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Drawer before request: setupDrawer needs listName and profileData, and fetchLeads needs
        // loginData, all of which are set above.
        setupDrawer();

        fetchLeads();

        // To disable swipe refresh
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The top of the first visible child is 0 when the list rests at its start and
                // negative once it has scrolled. For example, a top of -40 disables refresh, so
                // pulling down scrolls the list instead. An empty list counts as 0, so refresh
                // stays enabled.
                int topRowVerticalPosition =
                        recyclerView.getChildCount() == 0 ? 0 : recyclerView.getChildAt(0).getTop();
                swipeRefresh.setEnabled(topRowVerticalPosition >= 0);

            }

        });
        // Appends ", ", then currentDate, a space, listName and the class name with no separator
        // between the last two. For example, "Today" and "Admission" add ", Today
        // AdmissionLeadList" to the saved trail.
        DebugLog.saveScreenTrail(this, DebugLog.getScreenTrail(this) + ", " + LeadList.currentDate +" "+ LeadList.listName
                + getClass().getSimpleName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle consumes the home or up button first. Every other item is checked and
        // the drawers are closed before the default handling runs.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // Handle item selection
        switch (item.getItemId()) {
            case R.string.nonselection:
                return true;
            default:
                item.setChecked(true);
                drawerLayout.closeDrawers();
                return super.onOptionsItemSelected(item);
        }
    }

    public void fetchLeads() {
        // A new dialog is created on each call, including refreshes. It cannot be cancelled by the
        // user and is dismissed in the response handler or in the error handler.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait.. ");
        progressDialog.show();
        progressDialog.setCancelable(false);

        String url_get = "https://backend.example/api/get_enquiry_list";

        JSONObject object_list = new JSONObject();
        try {
            // put can throw JSONException, which is caught at the end of the method, so the
            // request is then never queued.
            object_list.put("user_id", loginData.userId);
            Log.e("object : ", "getHeaders: " + object_list);

            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url_get, object_list, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    JSONObject jsonObject = (JSONObject) response;
                    try {
                        // A missing status or message key throws here. The catch below then
                        // dismisses the dialog and leaves the list view as it was.
                        String status = jsonObject.getString("status");
                        String message = jsonObject.getString("message");

                        Log.d("Get enquiry ", "onResponse: " + jsonObject);
                        // Cleared before the status check, so a 400 response binds an adapter over
                        // an empty list.
                        leads.clear();
                        // Status is compared as a string taken from the response body, not as the
                        // HTTP code.
                        if (status.equals("200")) {

                            JSONArray dataArray = jsonObject.getJSONArray("result");
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject dataobj = dataArray.getJSONObject(i);


                                // For "Admission", records whose admission_done is the string
                                // "null" are skipped. Only admission_done "1" is kept; any other
                                // value falls through both checks and is dropped. Other lists keep
                                // records whatever their admission_done is.
                                if(listName.equals("Admission")) {
                                    if (dataobj.getString("admission_done").equals("null")) {
                                        continue;
                                    }
                                    if (dataobj.getString("admission_done").equals("1")) {
                                        if (currentDate.equals("Today")) {
                                            String check_in_date = dataobj.getString("check_in");
                                            // Splitting on a space keeps only the date token. A
                                            // check_in with no space is compared whole, so it only
                                            // matches when it equals today exactly.
                                            String[] Date = check_in_date.split(" ");
                                            if (today.equals(Date[0])) {
                                                // Every field is read with getString, so one record
                                                // missing any of these keys throws. That abandons
                                                // the whole response in the catch below: leads keeps
                                                // only the rows added so far and no adapter is set.
                                                LeadModel r = new LeadModel();
                                                r.id = dataobj.getString("id");
                                                r.studentName = dataobj.getString("name");
                                                r.contactNumber = dataobj.getString("phone");
                                                r.email = dataobj.getString("email");
                                                r.location = dataobj.getString("coming_from");
                                                r.comment = dataobj.getString("note");
                                                r.counsellorName = dataobj.getString("counsellor");
                                                r.counsellorMobile = dataobj.getString("counsellor_mob");
                                                r.studentId = dataobj.getString("student_id");
                                                r.grossAmount = dataobj.getString("course_amount");
                                                r.courseName = dataobj.getString("course_interested");
                                                r.transferable = dataobj.getString("admission_done");
                                                r.transferredAmount = dataobj.getString("transferred_wallet_amount");
                                                leads.add(r);
                                            }
                                        } else {
                                            // Any currentDate other than "Today" applies no date
                                            // filter.
                                            LeadModel r = new LeadModel();
                                            r.id = dataobj.getString("id");
                                            r.studentName = dataobj.getString("name");
                                            r.contactNumber = dataobj.getString("phone");
                                            r.email = dataobj.getString("email");
                                            r.location = dataobj.getString("coming_from");
                                            r.comment = dataobj.getString("note");
                                            r.counsellorName = dataobj.getString("counsellor");
                                            r.counsellorMobile = dataobj.getString("counsellor_mob");
                                            r.studentId = dataobj.getString("student_id");
                                            r.grossAmount = dataobj.getString("course_amount");
                                            r.courseName = dataobj.getString("course_interested");
                                            r.transferable = dataobj.getString("admission_done");
                                            r.transferredAmount = dataobj.getString("transferred_wallet_amount");
                                            leads.add(r);
                                        }
                                    }
                                }
                                else{

                                    // Lists other than "Admission" use the same date rule, without
                                    // the admission check.
                                    if (currentDate.equals("Today")) {
                                        String check_in_date = dataobj.getString("check_in");
                                        String[] Date = check_in_date.split(" ");
                                        if (today.equals(Date[0])) {
                                            LeadModel r = new LeadModel();
                                            r.id = dataobj.getString("id");
                                            r.studentName = dataobj.getString("name");
                                            r.contactNumber = dataobj.getString("phone");
                                            r.email = dataobj.getString("email");
                                            r.location = dataobj.getString("coming_from");
                                            r.comment = dataobj.getString("note");
                                            r.counsellorName = dataobj.getString("counsellor");
                                            r.counsellorMobile = dataobj.getString("counsellor_mob");
                                            r.studentId = dataobj.getString("student_id");
                                            r.grossAmount = dataobj.getString("course_amount");
                                            r.courseName = dataobj.getString("course_interested");
                                            r.transferable = dataobj.getString("admission_done");
                                            r.transferredAmount = dataobj.getString("transferred_wallet_amount");
                                            leads.add(r);
                                        }
                                    } else {
                                        LeadModel r = new LeadModel();
                                        r.id = dataobj.getString("id");
                                        r.studentName = dataobj.getString("name");
                                        r.contactNumber = dataobj.getString("phone");
                                        r.email = dataobj.getString("email");
                                        r.location = dataobj.getString("coming_from");
                                        r.comment = dataobj.getString("note");
                                        r.counsellorName = dataobj.getString("counsellor");
                                        r.counsellorMobile = dataobj.getString("counsellor_mob");
                                        r.studentId = dataobj.getString("student_id");
                                        r.grossAmount = dataobj.getString("course_amount");
                                        r.courseName = dataobj.getString("course_interested");
                                        r.transferable = dataobj.getString("admission_done");
                                        r.transferredAmount = dataobj.getString("transferred_wallet_amount");
                                        leads.add(r);
                                    }
                                }
                            }
                            // Both branches build a new adapter over the same leads list. Only the
                            // non-empty branch replaces the RecyclerView's layout manager, while
                            // the empty branch only hands a new one to the adapter.
                            if (leads.size() > 0){
                                emptyText.setVisibility(View.GONE);
                                leadAdapter = new LeadAdapter(LeadList.this, leads, currentDate, layoutManager);
                                leadAdapter.notifyDataSetChanged();

                                recyclerView = findViewById(R.id.lv);
                                layoutManager = new LinearLayoutManager(LeadList.this);
                                recyclerView.setLayoutManager(layoutManager);
                                recyclerView.setHasFixedSize(true);
                                recyclerView.setNestedScrollingEnabled(false);
                            }
                            else {
                                emptyText.setVisibility(View.VISIBLE);
                                emptyText.setText("No data available");

                                recyclerView = findViewById(R.id.lv);
                                layoutManager = new LinearLayoutManager(LeadList.this);
                                leadAdapter = new LeadAdapter(LeadList.this, leads, currentDate, layoutManager);
                                leadAdapter.notifyDataSetChanged();
                            }

                            // Reached for every 200 response, so the adapter built in either
                            // branch replaces whatever was bound before.
                            recyclerView.setAdapter(leadAdapter);
                        }

                        else if(status.equals("400")){
                            emptyText.setVisibility(View.VISIBLE);
                            emptyText.setText("No data available");

                            recyclerView = findViewById(R.id.lv);
                            layoutManager = new LinearLayoutManager(LeadList.this);
                            leadAdapter = new LeadAdapter(LeadList.this, leads, currentDate, layoutManager);
                            leadAdapter.notifyDataSetChanged();

                            recyclerView.setAdapter(leadAdapter);
                            Toast.makeText(getApplicationContext(),message,Toast.LENGTH_SHORT).show();
                        }
                    progressDialog.dismiss();
                            }catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.dismiss();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    // "Unknown error" doubles as a marker: if it is still unchanged after a server
                    // response has been handled, the generic toast below is shown.
                    String message = "Unknown error";


                    // With error.networkResponse null, the message depends only on the error's exact class;
                    // equals does not match subclasses of TimeoutError or ConnectionError, so those fall into the last
                    // branch.
                    if (error.networkResponse == null) {
                        if (error.getClass().equals(TimeoutError.class)) {
                            message = "Request timeout";
                            progressDialog.dismiss();
                            Toast.makeText(LeadList.this, message, Toast.LENGTH_SHORT).show();
                        } else if (error.getClass().equals(ConnectionError.class)) {
                            message = "Please check internet connection";
                            progressDialog.dismiss();
                            Toast.makeText(LeadList.this, message, Toast.LENGTH_SHORT).show();
                        } else {
                            message = "Unknown error";
                            progressDialog.dismiss();
                            Toast.makeText(LeadList.this, message, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // The error body is decoded with the platform default charset and parsed
                        // as JSON. A body that is not JSON goes straight to the catch below, with
                        // message unchanged.
                        String result = new String(error.networkResponse.data);
                        try {
                            JSONObject response = new JSONObject(result);
                            String status = response.getString("status");
                            String serverMessage = response.getString("message");

                            Log.e("Error Status", status);
                            Log.e("Error Message", serverMessage);

                            // Only 404, 401, 400 and 500 get their own toast. The composed
                            // message, prefixed with the server's text, is only logged at the end,
                            // while the toast shows fixed text. Any other code, for example 403,
                            // keeps "Unknown error" and gets the generic toast.
                            if (error.networkResponse.statusCode == 404) {
                                message = "Resource not found";
                                progressDialog.dismiss();
                                Toast.makeText(LeadList.this, message, Toast.LENGTH_SHORT).show();


                            } else if (error.networkResponse.statusCode == 401) {
                                message = serverMessage + " Please login again";
                                progressDialog.dismiss();
                                Toast.makeText(LeadList.this, "Please login again", Toast.LENGTH_SHORT).show();


                            } else if (error.networkResponse.statusCode == 400) {
                                message = serverMessage + " Check your inputs";
                                progressDialog.dismiss();
                                Toast.makeText(LeadList.this, "Check your inputs", Toast.LENGTH_SHORT).show();


                            } else if (error.networkResponse.statusCode == 500) {
                                message = serverMessage + " Something is getting wrong";
                                progressDialog.dismiss();
                                Toast.makeText(LeadList.this, "Something is getting wrong", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Runs for every error that carries error.networkResponse; the generic toast
                        // is shown only when no status-specific toast was shown above.
                        progressDialog.dismiss();
                        if (message.equals("Unknown error")) {
                            Toast.makeText(LeadList.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                        }
                    }
                    // Logs the final message for both branches: the local error text, or the
                    // server text plus suffix.
                    Log.i("Error", message);
                    error.printStackTrace();
                }
            });



        // Requests go through the app queue of RequestHelper.getQueue, given the application context, so the queue
        // does not hold this activity.
        RequestHelper.getQueue(getApplicationContext()).add(jsonObjectRequest);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Runs again on every refresh. The previous toggle is removed before a new one is added, so
     * drawer listeners do not pile up.
     */
    public void setupDrawer(){
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // A fresh builder is made on each call, and the logout item reuses it.
        alertBuilder = new AlertDialog.Builder(this);

        // To state the button and also to specify the strings
        if (drawerToggle != null) {
            drawerLayout.removeDrawerListener(drawerToggle);
        }
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,R.string.open, R.string.close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Set up the title for the selected index
        TextView titleText = findViewById(R.id.tooltitle);
        // "Enquiry" gives "Referred List"; any other listName, including "Admission", gives
        // "Success List".
        titleText.setText(listName.equals("Enquiry") ? "Referred List" : "Success List");

        // Set up the back press
        ImageView backPress = findViewById(R.id.back);
        backPress.setImageResource(R.drawable.back);
        backPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });

        // Set up the User info
        View header = navigationView.getHeaderView(0);
        navNameText = header.findViewById(R.id.nameTxt);
        navEmailText = header.findViewById(R.id.newEmailTxt);
        navNumberText = header.findViewById(R.id.numberTxt);
        ImageView imageViewHeader = header.findViewById(R.id.profileDpHeader);

        // With no profile, the header labels keep their layout text, and a toast is shown on each
        // call, including each refresh.
        if (profileData != null) {
            navNameText.setText(profileData.name);
            navEmailText.setText(profileData.email);
            navNumberText.setText(profileData.mobile);
        } else {
            // Handle the case where the data is null
            Toast.makeText(this, "Please relogin", Toast.LENGTH_LONG).show();
        }
        // To select the index method
        navigationView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(MenuItem menuItem) {
                        // The profile, dashboard and points items start their screen and finish
                        // this one. Share opens a chooser and keeps this screen. Logout asks for
                        // confirmation through the listener classes. Every case returns false, so
                        // no item stays checked.
                        int id = menuItem.getItemId();

                        switch (id) {
                            case R.id.proIcon:
                                Intent intent;
                                intent = new Intent(LeadList.this, Profile.class);
                                startActivity(intent);
                                finish();
                                return false;
                            case R.id.dashIcon:
                                startActivity(new Intent(LeadList.this, HomeDashboard.class));
                                finish();
                                return false;
                            case R.id.refer:
                                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Skill Konnect");
                                shareIntent.putExtra(Intent.EXTRA_TEXT, "I've found an application which helps you to refer unskilled people to get skilled & Employed https://play.google.com/store/apps/details?id=fenmevik.cedp.skill_konnect&hl=en");
                                startActivity(Intent.createChooser(shareIntent, "Select to refer"));
                                return false;
                            case R.id.myPointsIcon:
                                Intent myPoints = new Intent(LeadList.this, MyPoints.class);
                                startActivity(myPoints);
                                finish();
                                return false;
                            case R.id.logoutIcon:
                                // The shared builder is reconfigured each time the item is chosen.
                                // Message, cancelability and both buttons are set again before
                                // create, so nothing from an earlier use carries over.
                                AlertDialog.Builder alertBuilder = LeadList.this.alertBuilder;
                                alertBuilder.setMessage("Are You sure to logout?");
                                alertBuilder.setCancelable(false);
                                alertBuilder.setPositiveButton("Yes", new LeadLogoutDialogListener(LeadList.this));
                                alertBuilder.setNegativeButton("No", new CancelDialogListener(LeadList.this));
                                AlertDialog alertDialog = alertBuilder.create();
                                alertDialog.setTitle("");
                                alertDialog.show();

                                return false;
                        }
                        return false;
                    }
                });
    }
}
