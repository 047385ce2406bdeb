package app.listeners;

import android.widget.Toast;

import fenmevik.cedp.skill_konnect.activities.MyPoints;

import http.Response;
import http.RequestError;

/**
 * Closes the loading dialog when the opening prize request fails, and says so in a toast.
 */
public class MyPointsErrorListener implements Response.ErrorListener {
    public final MyPoints myPoints;

    public MyPointsErrorListener(MyPoints myPoints) {
        this.myPoints = myPoints;
    }
    @Override
    public void onErrorResponse(RequestError error) {
        MyPoints.dismissProgress();
        Toast.makeText(myPoints, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
