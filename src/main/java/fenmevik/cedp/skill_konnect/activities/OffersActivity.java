/*
 * Displays one offer, with a title, text and picture, and lets the user start an enquiry from it.
 * onCreate fills the views from saved data or, with no saved title, leaves for the dashboard. The
 * Start card opens Enquiry carrying the signed-in user's id.
 */
package fenmevik.cedp.skill_konnect.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Picasso;

import fenmevik.cedp.skill_konnect.R;

import leads.LoginData;
import utils.DebugLog;

/**
 * Shows the offer saved in the "Notydata" preferences. A title, text or image passed in the
 * launching intent replaces the saved one.
 */
public class OffersActivity extends AppCompatActivity {

    public String title, body, savedImageUrl;
    public TextView titleTxt, bodyTxt;
    public ImageView offerImage;
    public String imageUrl;
    public ProgressDialog progressDialog;

    @Override
    public void onBackPressed() {

        // The superclass call finishes this screen; the dashboard is then opened on top.
        super.onBackPressed();
        startActivity(new Intent(OffersActivity.this, HomeDashboard.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);

        titleTxt  = findViewById(R.id.title);
        bodyTxt = findViewById(R.id.body);
        offerImage = findViewById(R.id.imageView2);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait.. ");
        // Not cancelable, so it stays up until one of the branches below dismisses it.
        progressDialog.show();
        progressDialog.setCancelable(false);

        final SharedPreferences sharedPreferences = getSharedPreferences("Notydata",MODE_PRIVATE);
        title = sharedPreferences.getString("title", "");
        body = sharedPreferences.getString("body", "");
        savedImageUrl = sharedPreferences.getString("imageurl", "");
        String pageScreenVisit = DebugLog.getScreenTrail(this);
        Log.e("title str", "onCreate: " + title);

        // Only a non-empty saved title counts as an offer; the saved body and image URL are shown
        // with it.
        if(!title.equals("")) {
            titleTxt.setText(title);
            bodyTxt.setText(body);
            RequestCreator savedImageRequest = Picasso.with(OffersActivity.this).load(savedImageUrl);
            savedImageRequest.noFade();
            savedImageRequest.placeholder(R.drawable.skillkonnect);
            savedImageRequest.into(offerImage);
            // With a trail of "Login" and a title of "Sale", the stored trail becomes "Login,
            // Offer : Sale, OffersActivity".
            pageScreenVisit += ", Offer : " + title + ", " + getClass().getSimpleName();
            DebugLog.saveScreenTrail(OffersActivity.this, pageScreenVisit);
            progressDialog.dismiss();
        } else {
            Toast.makeText(this, "No Offers yet", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(OffersActivity.this, HomeDashboard.class);
            progressDialog.dismiss();
            // Here the trail gains ", Offer : NA OffersActivity", with no comma before the class
            // name.
            pageScreenVisit += ", Offer : NA " + getClass().getSimpleName();
            DebugLog.saveScreenTrail(OffersActivity.this, pageScreenVisit);
            startActivity(intent);
            finish();
        }

        Intent intent = getIntent();

        // Each extra is checked on its own, so an intent carrying only a title changes the title
        // view and keeps the saved text and image. The extras change the views only; the title and
        // body fields keep the saved values.
        if(intent.getStringExtra("title") != null) {
            String title = intent.getStringExtra("title");
            titleTxt.setText(title);
        }

        if(intent.getStringExtra("body") != null) {
            String body = intent.getStringExtra("body");
            bodyTxt.setText(body);
        }


        if(intent.getStringExtra("imageurl") != null) {
            imageUrl = intent.getStringExtra("imageurl");
            RequestCreator imageRequest = Picasso.with(OffersActivity.this).load(imageUrl);
            imageRequest.noFade();
            // An image passed in the intent gets a different placeholder from a saved one.
            imageRequest.placeholder(R.drawable.noimage);
            imageRequest.into(offerImage);
            progressDialog.dismiss();
        }

        CardView start  = findViewById(R.id.start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OffersActivity.this, Enquiry.class);
                // The referral is made for the logged-in user, as the dashboard's Refer makes it.
                String loginData = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("LoginData", "");
                try {
                    // If reading or decoding the login record throws, passID is left out and
                    // Enquiry still opens.
                    intent.putExtra("passID", new Gson().fromJson(HomeDashboard.decrypt(loginData, getString(R.string.EnryptKey)), LoginData.class).userId);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                startActivity(intent);
            }
        });

    }
}
