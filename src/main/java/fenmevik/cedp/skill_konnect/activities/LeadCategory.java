/*
 * Shows a lead category screen with a styled action bar. Back leads to LeadList with fixed extras
 * that ask for the total referred list.
 */
package fenmevik.cedp.skill_konnect.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import fenmevik.cedp.skill_konnect.R;

import java.util.ArrayList;

public class LeadCategory extends AppCompatActivity {

    ArrayList<String> statusIdList = new ArrayList<>();

    /**
     * Back opens LeadList's total referred list without calling finish(), so this screen stays in
     * the back stack beneath it, unlike Enquiry.
     */
    @Override
    public void onBackPressed() {
        // Runs the default back handling, then opens LeadList with four string extras.
        super.onBackPressed();
        Intent intent  = new Intent(this, LeadList.class);
        intent.putExtra("name", "Enquiry");
        intent.putExtra("category", "3");
        intent.putExtra("passValue", "1");
        intent.putExtra("currentdate", "Total");
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_category);
        // getSupportActionBar() returns null under a theme without an action bar, so these calls
        // need a theme that has one.
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setLogo(R.drawable.skilllogo);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        // The action bar colour is given as a six-digit RGB hex string, which parseColor treats as
        // fully opaque.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor( "#363838" )));
        TextView leadCategoryTitle = findViewById(R.id.catgoryTxt);
        Spinner statusSpinner = findViewById(R.id.spCompany);
    }
}
