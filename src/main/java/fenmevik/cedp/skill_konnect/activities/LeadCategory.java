package fenmevik.cedp.skill_konnect.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.Spinner;
import android.widget.TextView;

import d.i_2;
import d.v_2;

import fenmevik.cedp.skill_konnect.R;

import java.util.ArrayList;

public class LeadCategory extends i_2 {

    ArrayList<String> statusIdList = new ArrayList<>();

    /**
     * Back opens LeadList without calling finish(), so this screen stays in the back stack beneath
     * it, unlike Enquiry.
     */
    @Override
    public void onBackPressed() {
        g.b();
        Intent intent  = new Intent(this, LeadList.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_category);
        ((v_2)s()).e(2, 2);
        ((v_2)s()).e.k(R.drawable.skilllogo);
        ((v_2)s()).e(1, 1);
        ((v_2)s()).d.setPrimaryBackground(new ColorDrawable(Color.parseColor( "#363838" )));
        TextView leadCategoryTitle = findViewById(R.id.catgoryTxt);
        Spinner statusSpinner = findViewById(R.id.spCompany);
    }
}
