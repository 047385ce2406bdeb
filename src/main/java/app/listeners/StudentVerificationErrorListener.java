package app.listeners;

import android.util.Log;
import android.widget.Toast;

import fenmevik.cedp.skill_konnect.activities.StudentVerification;

import http.Response;
import http.RequestError;

public class StudentVerificationErrorListener implements Response.ErrorListener {
    public final StudentVerification studentVerification;

    public StudentVerificationErrorListener(StudentVerification studentVerification) {
        this.studentVerification = studentVerification;
    }

    /**
     * Calls loader.c(2, null) on every error before showing the error text in a toast.
     */
    @Override
    public void onErrorResponse(RequestError error) {
        Log.e("e", "onErrorResponse: " + error);
        studentVerification.loader.c(2, null);
        Toast.makeText(studentVerification, "Error :" + error, Toast.LENGTH_SHORT).show();
    }
}
