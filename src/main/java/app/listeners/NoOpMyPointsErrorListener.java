package app.listeners;

import android.widget.Toast;

import http.Response;
import http.RequestError;

import fenmevik.cedp.skill_konnect.activities.MyPoints;

/**
 * Closes the loading dialog when the MyPoints prize request fails, and says so in a toast.
 */
public class NoOpMyPointsErrorListener implements Response.ErrorListener {
    public final MyPoints myPoints;

    public NoOpMyPointsErrorListener(MyPoints myPoints) {
        this.myPoints = myPoints;
    }

    @Override
    public void onErrorResponse(RequestError error) {
        MyPoints.dismissProgress();
        Toast.makeText(myPoints, "Something went wrong", Toast.LENGTH_SHORT).show();
    }
}
