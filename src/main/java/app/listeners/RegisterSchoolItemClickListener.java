/*
 * When a school is picked from the Register dropdown, this stores the text after the last "-" in
 * Register.organization. Entries are built as "name - id", so "Green Valley - 12" gives " 12",
 * with its leading space.
 */
package app.listeners;

import android.view.View;
import android.widget.AdapterView;

public class RegisterSchoolItemClickListener implements AdapterView.OnItemClickListener {
    public final RegisterSchoolsListener schoolListener;

    public RegisterSchoolItemClickListener(RegisterSchoolsListener schoolListener) {
        this.schoolListener = schoolListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = schoolListener.register.adapter.getItem(position);
        String[] parts = item.split("-");
        // Splitting on every hyphen and taking the last part keeps the id even when the school
        // name itself contains a hyphen.
        schoolListener.register.organization = parts[(parts.length - 1)];
    }
}
