/*
 * Switches the Login identifier field when a role radio button is chosen. The student button asks
 * for a mobile number of at most 10 characters, and any other button asks for an email address of
 * at most 60. It also records the role in login.selectedType and relabels the given
 * TextInputLayout.
 */
package app.listeners;

import android.text.InputFilter;
import android.text.InputType;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.android.material.textfield.TextInputLayout;

import fenmevik.cedp.skill_konnect.R;
import fenmevik.cedp.skill_konnect.activities.Login;

public class RoleRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final Login login;
    public final TextInputLayout layout;

    public RoleRadioListener(Login login, TextInputLayout layout) {
        this.login = login;
        this.layout = layout;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton radioButton=group.findViewById(checkedId);
        if(radioButton.isChecked()) {
            if (radioButton.getId() == R.id.studentrdo) {
                // Clearing the text first keeps a value typed for one role from staying after the
                // input type changes.
                login.usermailField.setText("");
                login.usermailField.setInputType(InputType.TYPE_CLASS_NUMBER);
                login.usermailField.setHintTextColor(login.usermailField.getResources().getColor(R.color.white));
                layout.setHint("Mobile Number");
                login.selectedType = "Student";
                // setFilters replaces any filters set before, so the most recently chosen role
                // sets the length limit.
                login.usermailField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
            } else {
                // Any checked button other than studentrdo takes this branch.
                login.usermailField.setText("");
                login.usermailField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                login.usermailField.setHintTextColor(login.usermailField.getResources().getColor(R.color.white));
                layout.setHint("Email ID");
                login.selectedType = "Business Associate";
                login.usermailField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(60)});

            }
        }
    }
}
