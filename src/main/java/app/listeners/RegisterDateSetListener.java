/*
 * Turns the date picked in Register's dialog into two values on the activity, a display string and
 * a Unix time in seconds, and then shows the string in mouDateText.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import fenmevik.cedp.skill_konnect.activities.Register;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public class RegisterDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final Register activity;

    public RegisterDateSetListener(Register activity) { this.activity = activity; }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // DatePicker months start at 0, hence the +1: day 5 with month index 2 gives "5-3-"
        // followed by the year.
        activity.mouDate = dayOfMonth + "-" + (month + 1) + "-" + year;
        Objects.requireNonNull(activity);
        // SimpleDateFormat uses the default time zone, so the seconds stand for local midnight of
        // that day. If parsing fails, dateOfAssociation keeps its earlier value, but the text
        // below still updates.
        DateFormat datePattern = new SimpleDateFormat("dd-MM-yyyy");
        Date setDate;
        try {
            setDate = datePattern.parse(activity.mouDate);
            long timeInMilliseconds = Long.parseLong(String.valueOf(setDate.getTime()));
            activity.dateOfAssociation = String.valueOf(TimeUnit.MILLISECONDS.toSeconds(timeInMilliseconds));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        activity.mouDateText.setText(activity.mouDate);
    }
}
