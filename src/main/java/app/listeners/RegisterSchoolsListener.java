/*
 * Builds the Register screen's school list from a JSON reply that arrives as a string. On status
 * "200" each result becomes a "school_name - id" entry in a new franchiseList. The entry whose id
 * is "12" is written into franchiseeInput. A fresh ArrayAdapter and a
 * RegisterSchoolItemClickListener are then attached, so picking an entry sets organization.
 */
package app.listeners;

import android.util.Log;
import android.widget.ArrayAdapter;

import fenmevik.cedp.skill_konnect.R;
import fenmevik.cedp.skill_konnect.activities.Register;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import http.Response;

public class RegisterSchoolsListener implements Response.Listener {
    public final Register register;

    public RegisterSchoolsListener(Register register) {
        this.register = register;
    }

    @Override
    public void onResponse(Object response) {
        String str;
        // The reply comes in as a String and is parsed here; any other type throws
        // ClassCastException.
        str = (String) response;
        Log.d("strrrrr", ">>" + str);
        try {
            JSONObject jsonObject = new JSONObject(str);

            // optString returns an empty string when status is missing, so such a reply is skipped
            // without throwing.
            if (jsonObject.optString("status").equals("200")) {
                // The list is replaced, not added to, so a repeated reply does not duplicate
                // schools.
                register.franchiseList = new ArrayList<>();

                JSONArray jsonArray = jsonObject.getJSONArray("result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    // The " - " separator is what RegisterSchoolItemClickListener splits on to get
                    // the id back.
                    register.franchiseList.add(object.getString("school_name")+" - "+ object.getString("id"));

                    // This only fills the text field. organization stays unset until the user
                    // picks an item.
                    if (object.getString("id").equals("12")){
                        register.franchiseeInput.setText(object.getString("school_name")+" - "+  object.getString("id"));
                    }
                }
                register.adapter = new ArrayAdapter<>(register, R.layout.support_simple_spinner_dropdown_item, register.franchiseList);
                register.franchiseeInput.setThreshold(0);
                register.franchiseeInput.setAdapter(register.adapter);
                // Passing this gives the click listener access to Register through the register
                // field.
                register.franchiseeInput.setOnItemClickListener(new RegisterSchoolItemClickListener(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
