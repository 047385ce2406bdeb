package app.listeners;

import android.util.Log;
import android.widget.Toast;

import fenmevik.cedp.skill_konnect.activities.StudentVerification;

import i1.q_2;
import i1.t_2;

public class StudentVerificationErrorListener implements q_2.a_2 {
    public final StudentVerification studentVerification;

    public StudentVerificationErrorListener(StudentVerification studentVerification) {
        this.studentVerification = studentVerification;
    }

    /**
     * Calls loader.c(2, null) on every error before showing the error text in a toast.
     */
    @Override
    public void a(t_2 error) {
        Log.e("e", "onErrorResponse: " + error);
        studentVerification.loader.c(2, null);
        Toast.makeText(studentVerification, "Error :" + error, Toast.LENGTH_SHORT).show();
    }
}
